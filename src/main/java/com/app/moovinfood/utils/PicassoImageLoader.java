package com.app.moovinfood.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.veinhorn.scrollgalleryview.MediaLoader;

/**
 * Loads one gallery picture from its URL with Picasso, into the large view and into its thumbnail.
 */
public class PicassoImageLoader implements MediaLoader {

    private String url;

    public PicassoImageLoader(String url) {
        this.url = url;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, ImageView thumbnailView) {
        Picasso.with(context).load(url).fit().centerCrop().into(thumbnailView);
    }
}
