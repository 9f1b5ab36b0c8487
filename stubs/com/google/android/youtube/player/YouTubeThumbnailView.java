/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no registry serves:
 * the thumbnail view is an ImageView, as the layouts inflate it.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
