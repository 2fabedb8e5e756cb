package com.app.moovinfood.models;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One place where a truck stands, with its hours there. It is Parcelable so it can travel in an
 * Intent as the "truck_addresses" extra.
 */
public class Address implements Parcelable {

    private long id;
    private String street;
    private String city;
    private float latitude;
    private float longitude;
    private List<TruckHours> truckHoursList = new ArrayList<>();
    // null until calculateDistance has run
    private String formattedDistance;

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public List<TruckHours> getTruckHoursList() {
        return truckHoursList;
    }

    public String getFormattedDistance() {
        return formattedDistance;
    }

    /**
     * Distance from the given point: under a kilometre in whole metres ("850 m"), else in
     * kilometres with one decimal ("1.2 km").
     */
    public void calculateDistance(double latitude, double longitude) {
        float[] results = new float[1];
        Location.distanceBetween(latitude, longitude, this.latitude, this.longitude, results);
        formattedDistance = results[0] < 1000 ? Math.round(results[0]) + " m" : String.format("%.1f km", results[0] / 1000);
    }

    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly.
        dest.writeLong(id);
        dest.writeString(street);
        dest.writeString(city);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeTypedList(truckHoursList);
        dest.writeString(formattedDistance);
    }

    private Address(Parcel in) {
        this.id = in.readLong();
        this.street = in.readString();
        this.city = in.readString();
        this.latitude = in.readFloat();
        this.longitude = in.readFloat();
        in.readTypedList(truckHoursList, TruckHours.CREATOR);
        this.formattedDistance = in.readString();
    }
}
