/*
 * Lazily creates one shared Retrofit client whose APIService is what callers use for network
 * calls. The first getSharedInstance call builds Retrofit with a Gson converter and an OkHttp
 * client with 20-second connect and read timeouts; later calls return the same instance and the
 * same service.
 */
package com.app.moovinfood.helpers;

import com.app.moovinfood.network.APIService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DataManager {

    static final int SERVER_TIMEOUT_CONNECTION = 20;
    static final int SERVER_TIMEOUT_READ = 20;

    private final String API_URL = "https://api.mobile-backend.example/api/mobile/";

    private static DataManager dataManagerInstance;
    private APIService apiService;

    private DataManager() {

        // The base URL ends in '/', which Retrofit needs to resolve relative endpoint paths. The
        // system property moovinfood.api_url points it at another server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("moovinfood.api_url", API_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(getDefaultClient())
                .build();
        apiService = retrofit.create(APIService.class);

    }

    public static DataManager getSharedInstance(){
        // Built on the first request; every later call returns that object and its service.
        if (dataManagerInstance == null){
            dataManagerInstance = new DataManager();
        }
        return dataManagerInstance;
    }

    public APIService getApiService() {
        return apiService;
    }

    OkHttpClient getDefaultClient() {
        // Both limits are read as seconds, as TimeUnit.SECONDS sets.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(SERVER_TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .readTimeout(SERVER_TIMEOUT_READ, TimeUnit.SECONDS);

        return client.build();

    }
}
