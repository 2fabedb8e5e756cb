/*
 * Stand-in for the ScrollGalleryView library (not served): one large picture over a scrolling row
 * of thumbnails; a tapped thumbnail shows large, and with zoom on a tap on the large picture
 * doubles its size or brings it back.
 */
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class ScrollGalleryView extends LinearLayout {
    private final ImageView image;
    private final LinearLayout thumbnails;
    private int thumbnailSize = 100;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        thumbnails = new LinearLayout(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(thumbnails);
        addView(scroll);
    }

    public ScrollGalleryView setThumbnailSize(int size) {
        thumbnailSize = size;
        return this;
    }

    public ScrollGalleryView setZoom(boolean zoom) {
        image.setOnClickListener(!zoom ? null : v -> {
            float scale = image.getScaleX() == 1 ? 2 : 1;
            image.setScaleX(scale);
            image.setScaleY(scale);
        });
        return this;
    }

    /** The pictures are plain views here, so the fragment manager is not used. */
    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        return this;
    }

    public ScrollGalleryView addMedia(List<MediaInfo> infos) {
        for (MediaInfo info : infos) {
            final MediaLoader loader = info.getLoader();
            ImageView thumbnail = new ImageView(getContext());
            thumbnails.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
            loader.loadThumbnail(getContext(), thumbnail);
            thumbnail.setOnClickListener(v -> show(loader));
            if (thumbnails.getChildCount() == 1) {
                show(loader);
            }
        }
        return this;
    }

    private void show(MediaLoader loader) {
        image.setScaleX(1);
        image.setScaleY(1);
        loader.loadMedia(getContext(), image);
    }
}
