/*
 * Truck data with its addresses, food type, details and pictures, read through getters.
 * getMainPictureUrl supplies the list image, and getIntentWithData packs the id, name, description
 * and ordered picture URLs into an Intent for a details screen; addresses, food type and details
 * are not put into that Intent.
 */
package com.app.moovinfood.models;

import android.content.Context;
import android.content.Intent;

import com.app.moovinfood.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Truck {

    private Long id;
    private String name;
    private String description;
    private List<Address> addresses;
    private FoodType foodType;
    private long foodTypeId;
    private TruckDetails details;
    // pictures are keyed by their index as a string ("0", "1", ...)
    private Map<String, Picture> pictures = new HashMap<>();


    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public FoodType getFoodType() {
        return foodType;
    }

    public long getFoodTypeId() {
        return foodTypeId;
    }

    public TruckDetails getDetails() {
        return details;
    }

    public Map<String, Picture> getPictures() {
        return pictures;
    }

    public String getMainPictureUrl() {
        // On an empty map this returns null at once; otherwise only the picture under key "0"
        // counts, so a map holding only "1" also gives null.
        if (pictures.size() > 0) {
            Picture picture = pictures.get("0");
            if (picture != null) {
                return picture.getUrl();
            }
        }
        return null;
    }

    public Intent getIntentWithData(Context context, Class<?> activity){
        ArrayList<String> picturesList = new ArrayList<>();
        // Keys are looked up as "0" up to size minus 1, so with keys "0" and "2" the size is 2 and
        // only "0" is added; the URL order follows the numeric keys.
        for (int i = 0; i < pictures.size(); i++) {
            Picture picture = pictures.get(Integer.toString(i));
            if (picture != null) {
                picturesList.add(picture.getUrl());
            }
        }

        Intent intent  = new Intent(context, activity);
        // id is a boxed Long, so this call resolves to the Serializable overload of putExtra.
        intent.putExtra(Constants.TRUCK_ID, id);
        intent.putExtra(Constants.TRUCK_NAME, name);
        intent.putExtra(Constants.TRUCK_DESCRIPTION, description);
        intent.putStringArrayListExtra(Constants.TRUCK_PICTURES, picturesList);

        return intent;
    }

}
