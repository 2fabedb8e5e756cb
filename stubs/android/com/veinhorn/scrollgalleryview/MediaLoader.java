/* Stand-in for the ScrollGalleryView library (not served): how one picture of the gallery loads. */
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.widget.ImageView;

public interface MediaLoader {
    void loadMedia(Context context, ImageView imageView);

    void loadThumbnail(Context context, ImageView thumbnailView);
}
