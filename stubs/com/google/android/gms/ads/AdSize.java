/*
 * Stand-in for Google Mobile Ads' AdSize: the banner size that BannerActivity asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * This BANNER has no size, unlike the library's 320x50 one.
     */
    public static final AdSize BANNER = new AdSize();
}
