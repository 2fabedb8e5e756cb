/*
 * Robolectric tests drive MainActivity end to end against the stub API server that AppHost starts
 * and points the app at. Most tests begin with launchMap, which skips the intro and waits for the
 * first search. They then read the screen back through small helpers: list rows reduced to their
 * name column, marker views named by content description, the footer text and the sliding panel's
 * state. Expected truck names come from expectedTrucks, which encodes the weekday schedule of the
 * stub data for whichever segment the activity picked. settle advances the main looper in frame
 * steps so panel and drawer animations finish before state is read.
 */
package com.app.moovinfood;

import static com.app.moovinfood.AppHost.footer;
import static com.app.moovinfood.AppHost.launchMap;
import static com.app.moovinfood.AppHost.rows;
import static com.app.moovinfood.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.moovinfood.activities.AboutActivity;
import com.app.moovinfood.activities.DetailsActivity;
import com.app.moovinfood.activities.IntroActivity;
import com.app.moovinfood.activities.MainActivity;
import com.app.moovinfood.activities.RegisterTrucksActivity;
import com.app.moovinfood.fragments.Fragment_list;
import com.app.moovinfood.models.TruckResponse;
import com.app.moovinfood.utils.Constants;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs under Robolectric, so activities, views and the main looper are simulated in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The trucks of stubs/trucks.json open today in the morning or the afternoon window. */
    static List<String> expectedTrucks(boolean am) {
        // ISO weekday minus one gives Monday 0 to Sunday 6. For example, Wednesday is 3 - 1 = 2,
        // an even day, so the morning list is Taco Loco then Le Burger Bus and the afternoon list
        // is Taco Loco alone.
        int day = LocalDate.now().getDayOfWeek().getValue() - 1;
        // Taco Loco heads every list, and names are added in the order rows and markers are
        // expected to show them.
        List<String> names = new ArrayList<>(Arrays.asList("Taco Loco"));
        // Even days below 6 are Monday, Wednesday and Friday; Sunday (6) is even but excluded.
        if (am && day % 2 == 0 && day < 6) {
            names.add("Le Burger Bus");
        }
        // Odd days, Tuesday, Thursday and Saturday, add the crêpe truck in the afternoon only.
        if (!am && day % 2 == 1) {
            names.add("Crêpes & Co");
        }
        // Only Sunday afternoon adds the pizza truck.
        if (!am && day == 6) {
            names.add("Pizza Nomade");
        }
        return names;
    }

    static boolean amChecked(MainActivity activity) {
        // Whichever segment the activity checked on its own decides which window the expectations
        // use.
        return ((RadioButton) activity.findViewById(R.id.am_radio_button)).isChecked();
    }

    static List<String> names(List<String> rows) {
        List<String> names = new ArrayList<>();
        for (String row : rows) {
            // The separator is escaped because split takes a regex. The first field is the name,
            // so "Taco Loco | x | 850 m | 11:00 - 14:00" gives "Taco Loco".
            names.add(row.split(" \\| ")[0]);
        }
        return names;
    }

    static List<String> markerTitles(MainActivity activity) {
        // Each child of the map fragment's view is read as one marker titled by its content
        // description, so child order is marker order.
        ViewGroup map = (ViewGroup) activity.getFragmentMap().getView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            titles.add(map.getChildAt(i).getContentDescription().toString());
        }
        return titles;
    }

    static View marker(MainActivity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        // Markers are matched by content description rather than text, and get(0) throws when no
        // marker has that title.
        activity.getFragmentMap().getView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    static SlidingUpPanelLayout panel(MainActivity activity) {
        return activity.findViewById(R.id.sliding_layout);
    }

    /** Lets animations run for two seconds, drawing a frame every 16 ms as a device would. */
    static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size, so frames are drawn at screen size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 125 frames of 16 ms come to 2000 ms of looper time, and drawing every frame lets
        // draw-driven animations reach their end state.
        for (int frame = 0; frame < 125; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    @Test
    public void firstLaunchShowsTheIntroUntilItReturnsOk() throws Exception {
        // Starts the stub server and sets the API URL property before any activity is built.
        AppHost.server();
        // Cancel runs first and must leave the first-run flag set; otherwise the second pass would
        // see no intro request and time out in waitFor.
        for (int resultCode : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowActivity shadowMain = shadowOf(main);
            // Waits until MainActivity has asked for a result, then takes that request.
            waitFor(() -> shadowMain.peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult intro = shadowMain.getNextStartedActivityForResult();
            assertEquals(IntroActivity.class.getName(), intro.intent.getComponent().getClassName());

            // The intro is built from the exact intent MainActivity sent, as the system would.
            IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro.intent).setup().get();
            if (resultCode == Activity.RESULT_OK) {
                introActivity.findViewById(R.id.intro_start_button).performClick();
            } else {
                // Back leaves the result at the default RESULT_CANCELED, which the next assertion
                // checks.
                introActivity.onBackPressed();
            }
            assertTrue(introActivity.isFinishing());
            assertEquals(resultCode, shadowOf(introActivity).getResultCode());
            // Hands the intro's result back to MainActivity as the system would deliver it.
            shadowMain.receiveResult(intro.intent, resultCode, null);
            settle(main);
            // Only an OK result leads to a search, so the footer is empty after cancel and filled
            // after OK.
            assertEquals(resultCode == Activity.RESULT_OK, !footer(main).isEmpty());
        }
        // After OK the first-run flag is stored as false. The default of true makes a missing key
        // fail here.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("com.example.appuser.foodtruck_pre", Context.MODE_PRIVATE)
                .getBoolean("firstrun", true));

        // launchMap writes false itself, so this checks that a regular launch asks for no intro.
        MainActivity later = launchMap();
        assertNull(shadowOf(later).getNextStartedActivityForResult());
    }

    @Test
    public void mapSearchFillsTheListTheMarkersAndTheFooter() throws Exception {
        MainActivity activity = launchMap();
        // The segment the activity chose decides the expected names, and rows and marker titles
        // must match them in content and order.
        List<String> expected = expectedTrucks(amChecked(activity));
        assertEquals(expected, names(rows(activity)));
        assertEquals(expected, markerTitles(activity));
        // One truck gives "One truck" and two give "2 trucks".
        assertEquals(expected.size() == 1 ? "One truck" : expected.size() + " trucks", footer(activity));
        // With trucks found, the sliding button is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_sliding).getVisibility());
        // A dialog must exist here, and it is no longer showing once the first results are on
        // screen.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchesShowNoTruckOrOfflineWhenNothingAnswers() throws Exception {
        MainActivity activity = launchMap();
        // Row count taken before the refused request, to show that request leaves the list alone.
        int rowsBefore = rows(activity).size();

        // A non-2xx answer (the server refuses a radius of 0) keeps the list.
        activity.searchTrucks(new LatLng(Constants.MAP_DEFAULT_POSITION_LAT, Constants.MAP_DEFAULT_POSITION_LON), 0);
        // A refused request sets the footer to "No truck here" but keeps the rows in place.
        waitFor(() -> footer(activity).equals("No truck here"));
        assertEquals(rowsBefore, rows(activity).size());

        // Around a point, within 2 km.
        activity.searchTrucks(new LatLng(Constants.MAP_DEFAULT_POSITION_LAT, Constants.MAP_DEFAULT_POSITION_LON), 2000);
        // The successful point search changes the footer, and its rows match the visible segment.
        waitFor(() -> !footer(activity).equals("No truck here"));
        assertEquals(expectedTrucks(amChecked(activity)), names(rows(activity)));

        // An area without trucks.
        Location far = new Location("");
        far.setLatitude(45);
        far.setLongitude(5);
        // Centring the camera makes it come to rest, and Fragment_map's idle listener then
        // searches the visible region around the new centre.
        activity.getFragmentMap().centerMapCamera(far);
        waitFor(() -> footer(activity).equals("No truck here"));
        // An empty answer, unlike the refused request above, empties the list and hides the
        // sliding button.
        assertEquals(0, rows(activity).size());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_sliding).getVisibility());

        // With the server stopped, the same visible-region search cannot connect, and the footer
        // reports that.
        AppHost.setServerUp(false);
        try {
            activity.getFragmentMap().searchTrucks();
            waitFor(() -> footer(activity).equals("No internet connection"));
        } finally {
            // Restarts on the same port inside finally, because the base URL property is set only
            // when the server is first created and later tests rely on it.
            AppHost.setServerUp(true);
        }
    }

    @Test
    public void theOtherSegmentSearchesItsTimeWindow() throws Exception {
        MainActivity activity = launchMap();
        // Picks the segment that is not checked, so checking it is a real change.
        boolean am = !amChecked(activity);
        View refresh = activity.findViewById(R.id.refresh_truck_layout);
        ((RadioButton) activity.findViewById(am ? R.id.am_radio_button : R.id.pm_radio_button)).setChecked(true);
        // The refresh overlay shows as soon as the segment changes.
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // The overlay hiding again marks the end of the new search.
        waitFor(() -> refresh.getVisibility() == View.INVISIBLE);
        assertEquals(expectedTrucks(am), names(rows(activity)));
        // The first row is Taco Loco, and its last column holds the hours of the chosen window.
        assertTrue(rows(activity).get(0).endsWith(am ? "11:00 - 14:00" : "18:00 - 22:00"));
    }

    @Test
    public void listRowOpensDetailsAndLocateCentresTheMapOnTheTruck() throws Exception {
        MainActivity activity = launchMap();
        ListView list = activity.findViewById(R.id.listView);
        // A fresh row for position 0, which is Taco Loco in either segment.
        View row = list.getAdapter().getView(0, null, list);

        row.performClick();
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        // 110 is the request code a DetailsActivity result comes back with.
        assertEquals(110, details.requestCode);
        assertEquals(1L, details.intent.getLongExtra("truck_id", -1));
        // The stubs give Taco Loco five picture URLs, passed as a string list beside its addresses
        // and hours.
        assertEquals(5, details.intent.getStringArrayListExtra("truck_pictures").size());
        assertTrue(details.intent.hasExtra("truck_addresses") && details.intent.hasExtra("truck_hours"));

        panel(activity).setPanelState(PanelState.ANCHORED);
        settle(activity);
        assertEquals(PanelState.ANCHORED, panel(activity).getPanelState());
        // Locate collapses the anchored panel, fills the selection bar as a marker tap would and
        // centres the camera on the truck.
        row.findViewById(R.id.locate_truck_button).performClick();
        settle(activity);
        assertEquals(PanelState.COLLAPSED, panel(activity).getPanelState());
        assertEquals("Taco Loco", ((TextView) activity.findViewById(R.id.selected_truck_name)).getText().toString());
        View map = activity.getFragmentMap().getView();
        PointF truck = activity.getFragmentMap().getGoogleMap().getProjection().toScreenLocation(
                new LatLng(amChecked(activity) ? 47.0480f : 47.0455f, amChecked(activity) ? 2.8725f : 2.8690f));
        assertEquals(map.getWidth() / 2f, truck.x, 1);
        assertEquals(map.getHeight() / 2f, truck.y, 1);
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnTruck() throws Exception {
        MainActivity activity = launchMap();
        ListView list = activity.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        // Without a device location no distance is computed, so the distance text is gone.
        assertEquals(View.GONE, row.findViewById(R.id.item_distance_text).getVisibility());
        Gson gson = new Gson();
        // Two hand-built responses: a truck with no hours whose address carries only a ready-made
        // distance, and a response with no truck at all.
        List<TruckResponse> trucks = Arrays.asList(
                gson.fromJson("{'truck':{'name':'No hours','pictures':{}},'address':{'formattedDistance':'850 m'}}", TruckResponse.class),
                gson.fromJson("{'address':{}}", TruckResponse.class));
        ((Fragment_list) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_list)).updateTrucks(trucks);
        // Markers skip the truckless response, so only one title remains.
        activity.getFragmentMap().updateMarkers(trucks);
        assertEquals(Arrays.asList("No hours"), markerTitles(activity));

        // Passing the same view back as convertView checks that the row resets what Taco Loco left
        // in it.
        list.getAdapter().getView(0, row, list);
        for (int id : new int[]{R.id.item_location_view, R.id.item_separator, R.id.item_distance_text}) {
            assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
        }
        // With no hours the open text is empty rather than the previous truck's hours.
        assertEquals("", ((TextView) row.findViewById(R.id.item_open_text)).getText().toString());

        // A row of a response without a truck opens nothing, and it has no marker.
        list.getAdapter().getView(1, row, list).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void markerTapSelectsTheTruckAndThePanelOpensItsDetails() throws Exception {
        MainActivity activity = launchMap();
        View truckSelected = activity.findViewById(R.id.truck_select_layout);
        // Nothing is selected before a tap.
        assertEquals(View.INVISIBLE, truckSelected.getVisibility());

        // Tapping the marker view reaches onMarkerClick, which fills and shows the selection bar.
        marker(activity, "Taco Loco").performClick();
        assertEquals(View.VISIBLE, truckSelected.getVisibility());
        assertEquals("Taco Loco", ((TextView) activity.findViewById(R.id.selected_truck_name)).getText().toString());
        // Tapping the selection bar opens the selected truck's details with the same request code
        // and id a list row uses.
        truckSelected.performClick();
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(110, details.requestCode);
        assertEquals(1L, details.intent.getLongExtra("truck_id", -1));

        panel(activity).setPanelState(PanelState.ANCHORED);
        settle(activity);
        assertEquals(PanelState.ANCHORED, panel(activity).getPanelState());
        View map = activity.getFragmentMap().getView();
        long now = SystemClock.uptimeMillis();
        // A down and an up at (5, 5) with one timestamp make a tap near the map's corner, and that
        // map tap collapses the anchored panel.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        settle(activity);
        assertEquals(PanelState.COLLAPSED, panel(activity).getPanelState());
    }

    @Test
    public void myLocationMovesTheMapAndADetailsResultSelectsItsTruck() throws Exception {
        MainActivity activity = launchMap();
        // Gives the device a GPS fix and grants the fine permission that getAvailableLocation
        // checks.
        AppHost.setDeviceLocation(47.0500, 2.8750);
        // The button centres the camera on the fix, which then lies within a pixel of the map
        // view's middle.
        activity.findViewById(R.id.my_location_background).performClick();
        PointF device = activity.getFragmentMap().getGoogleMap().getProjection().toScreenLocation(new LatLng(47.0500, 2.8750));
        View map = activity.getFragmentMap().getView();
        assertEquals(map.getWidth() / 2f, device.x, 1);
        assertEquals(map.getHeight() / 2f, device.y, 1);
        // Waits for a search made with the device location known, seen as a non-empty distance
        // column.
        waitFor(() -> !rows(activity).get(0).split(" \\| ")[2].isEmpty());
        // Taco Loco is about 290 m from the fix in the morning window and about 680 m in the
        // afternoon. Both are under 1 km, so the distance shows in whole metres.
        assertTrue(rows(activity).get(0).matches("Taco Loco \\| .* \\| \\d+ m \\| .*"));

        ListView list = activity.findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).performClick();
        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An OK details result carrying truck id 1 selects that truck on the map and shows the
        // selection bar.
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, new Intent().putExtra("truck_id", 1L));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.truck_select_layout).getVisibility());
        assertEquals("Taco Loco", ((TextView) activity.findViewById(R.id.selected_truck_name)).getText().toString());
    }

    @Test
    public void slidingButtonDrawerAndBack() throws Exception {
        MainActivity activity = launchMap();
        View button = activity.findViewById(R.id.button_sliding);
        // One tap anchors the panel and turns the button to 180 degrees; a second tap collapses
        // the panel and turns the button back to 0.
        button.performClick();
        settle(activity);
        assertEquals(PanelState.ANCHORED, panel(activity).getPanelState());
        assertEquals(180f, button.getRotation(), 0);
        button.performClick();
        settle(activity);
        assertEquals(PanelState.COLLAPSED, panel(activity).getPanelState());
        assertEquals(0f, button.getRotation(), 0);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The menu button opens the drawer from the start edge.
        activity.findViewById(R.id.button_drawer_menu).performClick();
        settle(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Each drawer item starts its own screen, and the footer link opens the register URL as a
        // view intent.
        navigation.getMenu().performIdentifierAction(R.id.nav_add_truck, 0);
        assertEquals(RegisterTrucksActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(R.id.nav_info, 0);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.footer_nav_text).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Constants.URL_REGISTER_WEB_VIEW, browser.getDataString());

        // Back first closes the drawer without finishing.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        button.performClick();
        settle(activity);
        // With the panel anchored, back collapses it and still does not finish.
        activity.onBackPressed();
        settle(activity);
        assertEquals(PanelState.COLLAPSED, panel(activity).getPanelState());
        assertFalse(activity.isFinishing());
        // Only once nothing is open does back finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
