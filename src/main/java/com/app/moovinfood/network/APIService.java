/*
 * Declares the Retrofit HTTP endpoints the app calls: three variants of the truck search, a
 * single-truck lookup and a paged food-type listing. Each method returns an unexecuted Call, which
 * the caller must execute or enqueue. Relative paths such as "trucks" resolve against the base URL
 * of the Retrofit instance that creates the service.
 */
package com.app.moovinfood.network;

import com.app.moovinfood.models.FoodType;
import com.app.moovinfood.models.Truck;
import com.app.moovinfood.models.TruckResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIService {

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for the boxed
     * foodTypeId, dayOfWeek or time turns that filter off. The primitive coordinates and radius
     * are always sent.
     */
    @GET("trucks")
    Call<List<TruckResponse>> searchTrucks(
        @Query("latitude") double latitude,
        @Query("longitude") double longitude,
        @Query("radius") int radius,
        @Query("foodTypeId") Long foodTypeId,
        @Query("dayOfWeek") Integer dayOfWeek,
        @Query("timeInMinutes") Integer timeInMinutes);

    /**
     * Uses a window from startTimeMinutes to endTimeMinutes in place of one time, for example the
     * PM range 961 to 1440 from Constants.
     */
    @GET("trucks/v2")
    Call<List<TruckResponse>> searchTrucks_v2(
        @Query("latitude") double latitude,
        @Query("longitude") double longitude,
        @Query("radius") int radius,
        @Query("foodTypeId") Long foodTypeId,
        @Query("dayOfWeek") Integer dayOfWeek,
        @Query("startTimeMinutes") Integer startTimeMinutes,
        @Query("endTimeMinutes") Integer endTimeMinutes);

    /**
     * Searches inside a box given by its four edges instead of a centre and a radius.
     */
    @GET("trucks/v3")
    Call<List<TruckResponse>> searchTrucks_v3(
        @Query("north") double north,
        @Query("east") double east,
        @Query("south") double south,
        @Query("west") double west,
        @Query("foodTypeId") Long foodTypeId,
        @Query("dayOfWeek") Integer dayOfWeek,
        @Query("startTimeMinutes") Integer startTimeMinutes,
        @Query("endTimeMinutes") Integer endTimeMinutes);

    @GET("trucks/{truckId}")
    Call<Truck> getTruckDetails(
        @Path("truckId") Long truckId);

    @GET("foodtypes")
    Call<List<FoodType>> getAllFoodTypes(@Query("_filters" ) final String filter, @Query("_page") Integer page, @Query("_perPage") Integer perPage);
}
