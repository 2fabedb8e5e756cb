package com.app.moovinfood;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.app.moovinfood.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.TruckApiServer;

/** The host's part for tests and the launcher: the stub API server and the main looper. */
public final class AppHost {
    private static TruckApiServer server;

    /** Starts the stub API server once, on a free loopback port, and points the app at it. */
    public static synchronized TruckApiServer server() throws IOException {
        if (server == null) {
            server = new TruckApiServer(Path.of("stubs"), 0);
            System.setProperty("moovinfood.api_url", server.getBaseUrl());
        }
        return server;
    }

    /** Stops the server, or starts it again on the same port. */
    public static synchronized void setServerUp(boolean up) throws IOException {
        int port = server().getPort();
        server.stop();
        if (up) {
            server = new TruckApiServer(Path.of("stubs"), port);
        }
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most. The clock moves on
     * with it, so delayed messages of background loopers (Picasso's) come too.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches MainActivity after the first run, as the user would, and waits for its first search. */
    public static MainActivity launchMap() throws IOException {
        server();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.example.appuser.foodtruck_pre", Context.MODE_PRIVATE)
                .edit().putBoolean("firstrun", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !footer(activity).isEmpty());
        return activity;
    }

    /** Grants the location permission and gives the device this last known location. */
    public static void setDeviceLocation(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    public static String footer(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.sliding_footer_text)).getText().toString();
    }

    /** Each row of the truck list as "name | description | distance | hours". */
    public static List<String> rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.list_name) + " | " + text(row, R.id.list_description) + " | "
                    + text(row, R.id.item_distance_text) + " | " + text(row, R.id.item_open_text));
        }
        return rows;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
