/*
 * Shows the picture URLs passed in the intent as a zoomable, scrollable gallery with thumbnails,
 * loading each image through a Picasso-based loader.
 */
package com.app.moovinfood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.moovinfood.R;
import com.app.moovinfood.utils.Constants;
import com.app.moovinfood.utils.PicassoImageLoader;
import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {


    ArrayList<String> truckPictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Intent intent = getIntent();

        // The list must be present; DetailsActivity.openGallery sends it only when it is
        // non-empty.
        truckPictures = intent.getStringArrayListExtra(Constants.TRUCK_PICTURES);

        List<MediaInfo> infos = new ArrayList<>(truckPictures.size());

        for (String url : truckPictures) {

            // Adds one MediaInfo per URL in list order, so gallery positions match the indexes of
            // the picture list.
            infos.add(MediaInfo.mediaLoader(new PicassoImageLoader(url)));

        }

        ScrollGalleryView scrollGalleryView = findViewById(R.id.scroll_gallery_view);

        // Sets the thumbnail size to 100, enables zoom and passes the support fragment manager
        // before the media list is added.
        scrollGalleryView
                .setThumbnailSize(100)
                .setZoom(true)
                .setFragmentManager(getSupportFragmentManager())
                .addMedia(infos);


    }
}
