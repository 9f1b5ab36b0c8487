package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;

public class SimpleYoutubeHelper {

    /** Loads the image at this address into the thumbnail view, through Volley's threads. */
    public static void DownloadThumbnailImageYoutubeVideo(String url, YouTubeThumbnailView thumbnailView) {
        AppControler.getInstance().getImageLoader().get(url, ImageLoader.getImageListener(thumbnailView, 0, 0));
    }
}
