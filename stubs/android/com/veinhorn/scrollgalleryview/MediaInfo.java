/* Stand-in for the ScrollGalleryView library (not served): one picture of the gallery. */
package com.veinhorn.scrollgalleryview;

public class MediaInfo {
    private final MediaLoader loader;

    private MediaInfo(MediaLoader loader) {
        this.loader = loader;
    }

    public static MediaInfo mediaLoader(MediaLoader loader) {
        return new MediaInfo(loader);
    }

    public MediaLoader getLoader() {
        return loader;
    }
}
