/*
 * Keeps only the truck search results whose address lies strictly inside a map's visible bounds.
 * It returns a new list and leaves the input unchanged.
 */
package com.app.moovinfood.utils;

import com.app.moovinfood.models.Address;
import com.app.moovinfood.models.TruckResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {


    /**
     * Trucks with a null address are dropped, and an empty input gives an empty list.
     */
    public static  List<TruckResponse> filterByBounds(List<TruckResponse> truckResponseList, LatLngBounds bounds) {

        LatLng northeast = bounds.northeast;
        LatLng southwest = bounds.southwest;

        List<TruckResponse> resultList = new ArrayList<>();

        for (TruckResponse truckResponse : truckResponseList) {
            Address address = truckResponse.getAddress();

            if (address != null) {
                float latitude = address.getLatitude();
                float longitude = address.getLongitude();

                // The comparisons are strict, so a truck exactly on an edge is excluded. If the
                // bounds cross the 180th meridian, for example west 170 and east -170, no
                // longitude can pass, so the result is empty.
                if (latitude < northeast.latitude && latitude > southwest.latitude &&
                        longitude < northeast.longitude && longitude > southwest.longitude) {

                    resultList.add(truckResponse);
                }
            }
        }

        return resultList;
    }

}
