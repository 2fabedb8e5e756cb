/*
 * Holds a place's id, name, description, picture URL and float coordinates, read through getters
 * only; the fields have package access, so only code in map_utils can set them.
 */
package com.app.moovinfood.map_utils;

public class LocationItem {

    int id;

    String place_name;

    String description;

    String pictureURL;

    float latitude;

    float longitude;

    public int getId() {
        return id;
    }

    public String getPlace_name() {
        return place_name;
    }

    public String getDescription() {
        return description;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }
}
