/*
 * Holds app-wide constants: the default map centre, a result code, preference keys for the user's
 * location and first run, minute-of-day bounds for two search windows, intent extra keys for truck
 * details, a web page URL and the shared-preferences file name.
 */
package com.app.moovinfood.utils;

public class Constants {

    //map defaults
    public final static double MAP_DEFAULT_POSITION_LAT = 47.047547;
    public final static double MAP_DEFAULT_POSITION_LON = 2.871974;
    public final static int RESULT_LOCATE_ON_MAP = 110;
    public final static String USER_LOCATION = "user_location";
    public final static String USER_LATITUDE = "user_latitude";
    public final static String USER_LONGITUDE = "user_longitude";
    public final static String FIRST_RUN_PARAMETER = "firstrun";

    //time ranges in minutes of the day
    public final static int START_TIME_IN_MINUTES_AM = 0;
    public final static int END_TIME_IN_MINUTES_AM = 960;
    public final static int START_TIME_IN_MINUTES_PM = 961;
    public final static int END_TIME_IN_MINUTES_PM = 1440;

    //truck extras keys
    public final static String TRUCK_ID = "truck_id";
    public final static String TRUCK_NAME = "truck_name";
    public final static String TRUCK_DESCRIPTION = "truck_description";
    public final static String TRUCK_ADDRESSES = "truck_addresses";
    public final static String TRUCK_PICTURES = "truck_pictures";
    public final static String TRUCK_HOURS = "truck_hours";


    //URL WebView
    public final static String URL_REGISTER_WEB_VIEW = "https://www.foodtrucks.example/#/owner_benefits";

    public final static String PREFERENCES_CONFIG_NAME = "com.example.user.movinfood_pre";


}
