/*
 * Drives the truck screens under Robolectric and checks what they show and which intents they
 * start. DetailsActivity is reached in one of two ways: by clicking the first row of the map's
 * list and building the activity from the intent the map recorded, or by building it straight from
 * an intent with a truck_id and an empty truck_pictures list. Either way, the test then waits
 * until the food loading view is gone. Started activities are not launched: Robolectric records
 * them, started() pops them, and the gallery and schedule tests build the next activity from that
 * recorded intent. Expected names, hours, links and day patterns come from the truck data the
 * tests run against.
 */
package com.app.moovinfood;

import static com.app.moovinfood.AppHost.launchMap;
import static com.app.moovinfood.AppHost.rows;
import static com.app.moovinfood.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.moovinfood.activities.AboutActivity;
import com.app.moovinfood.activities.DetailsActivity;
import com.app.moovinfood.activities.GalleryActivity;
import com.app.moovinfood.activities.MainActivity;
import com.app.moovinfood.activities.RegisterTrucksActivity;
import com.app.moovinfood.activities.ScheduleActivity;
import com.app.moovinfood.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TruckScreensTest {

    /** Opens the details of the first row of the map's list, as the user does, and waits for the full truck. */
    static DetailsActivity openFirstRow() throws Exception {
        MainActivity main = launchMap();
        android.widget.ListView list = main.findViewById(R.id.listView);
        // Builds the first row's view straight from the adapter and clicks it, so only the row
        // view's own click listener can react; a click routed through the list's item listener
        // would not be reached this way.
        list.getAdapter().getView(0, null, list).performClick();
        // The map is expected to start the details screen for a result; Robolectric only records
        // that intent, so the test builds the activity from it.
        return open(shadowOf(main).getNextStartedActivityForResult().intent);
    }

    static DetailsActivity open(Intent intent) throws Exception {
        AppHost.server();
        // setup() takes the activity through create, start and resume and makes it visible.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // The loading view turning GONE is taken as the sign that the truck's own request has
        // finished.
        waitFor(() -> details.findViewById(R.id.details_food_loading).getVisibility() == View.GONE);
        return details;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static float weight(Activity activity, int id) {
        // Assumes the view sits in a LinearLayout; any other parent makes the cast throw.
        return ((LinearLayout.LayoutParams) activity.findViewById(id).getLayoutParams()).weight;
    }

    static Intent started(Activity activity, int clickedId) {
        activity.findViewById(clickedId).performClick();
        // Robolectric hands back and removes the oldest started intent not yet read, or null when
        // the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void detailsShowTheFullTruck() throws Exception {
        // Puts the device near the truck, so the distance is expected as whole metres followed by
        // a space.
        AppHost.setDeviceLocation(47.0500, 2.8750);
        DetailsActivity details = openFirstRow();
        assertEquals("Taco Loco", text(details, R.id.truck_name));
        assertEquals("Mexican", text(details, R.id.details_food_type));
        assertEquals("Open today", text(details, R.id.details_availability));
        assertEquals(ContextCompat.getColor(details, R.color.green), ((TextView) details.findViewById(R.id.details_availability)).getCurrentTextColor());
        // The schedule text must match the fourth ' | '-separated field of the map's first row;
        // the pipe is escaped because split takes a regular expression.
        assertEquals(rows(launchMap()).get(0).split(" \\| ")[3], text(details, R.id.details_schedule));
        assertEquals("Place du Marché, Villebourg", text(details, R.id.details_location));
        assertTrue(text(details, R.id.details_distance).matches("\\d+ m "));
        assertEquals(View.VISIBLE, details.findViewById(R.id.details_rent).getVisibility());
        for (int id : new int[]{R.id.details_gallery_layout_1, R.id.details_gallery_layout_2, R.id.details_gallery_layout_3,
                R.id.contact_layout_icon1, R.id.contact_layout_icon2, R.id.contact_layout_icon3,
                R.id.menu_layout_icon1, R.id.menu_layout_icon2, R.id.menu_layout_icon3}) {
            // Each of the nine slots is expected at weight 33, so a row of three filled items
            // shares its width in thirds; the delta of 0 demands the exact value.
            assertEquals(33, weight(details, id), 0);
        }
    }

    @Test
    public void availabilityAndIconsFollowEachTruck() throws Exception {
        // Monday is 1 in java.time, so subtracting 1 gives the 0-based index the day lists use,
        // from Monday 0 to Sunday 6. The test therefore depends on the real current date.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        // Wraps around the week: on Sunday, today is 6 and tomorrow is (6 + 1) % 7 = 0, Monday.
        int tomorrow = (today + 1) % 7;
        // Opening days of trucks 2, 3 and 4, picked by id - 2.
        List<List<Integer>> days = Arrays.asList(Arrays.asList(0, 2, 4), Arrays.asList(1, 3, 5), Arrays.asList(6));
        for (long id = 2; id <= 4; id++) {
            // The id goes in as a long extra, with an empty picture list.
            Intent intent = new Intent().putExtra("truck_id", id).putStringArrayListExtra("truck_pictures", new ArrayList<String>());
            DetailsActivity details = open(intent.setClassName("com.app.moovinfood", DetailsActivity.class.getName()));
            List<Integer> open = days.get((int) id - 2);
            // Today wins over tomorrow. Truck 4 opens only on day 6: run on a Saturday (5) it
            // expects Open tomorrow, and on a Monday (0) it expects Closed today and tomorrow.
            String expected = open.contains(today) ? "Open today" : open.contains(tomorrow) ? "Open tomorrow" : "Closed today and tomorrow";
            assertEquals(expected, text(details, R.id.details_availability));
            // The location row is expected hidden only when the truck is closed on both days.
            assertEquals(expected.startsWith("Closed") ? View.GONE : View.VISIBLE, details.findViewById(R.id.details_location_layout).getVisibility());
            // None of these trucks shows the rent button, unlike the first row's truck checked in
            // the first test.
            assertEquals(View.GONE, details.findViewById(R.id.details_rent).getVisibility());
            if (id == 2) {
                // In the order contact1, contact2, contact3, menu1, menu2, menu3: two contact
                // icons split the row 50/50, and a single menu icon takes the whole row from the
                // middle slot.
                assertEquals(Arrays.asList(50f, 50f, 0f, 0f, 100f, 0f), Arrays.asList(
                        weight(details, R.id.contact_layout_icon1), weight(details, R.id.contact_layout_icon2),
                        weight(details, R.id.contact_layout_icon3), weight(details, R.id.menu_layout_icon1),
                        weight(details, R.id.menu_layout_icon2), weight(details, R.id.menu_layout_icon3)));
            }
            if (id == 3) {
                // Truck 3 is expected to hide both sections entirely.
                assertEquals(View.GONE, details.findViewById(R.id.contact_layout).getVisibility());
                assertEquals(View.GONE, details.findViewById(R.id.menu_layout).getVisibility());
            }
        }
        // The server has no truck 99 and answers 404: the screen stays as the intent filled it.
        DetailsActivity unknown = open(new Intent().putExtra("truck_id", 99L).putStringArrayListExtra("truck_pictures", new ArrayList<String>())
                .setClassName("com.app.moovinfood", DetailsActivity.class.getName()));
        // After the 404, the calendar entry is expected to stay hidden.
        assertEquals(View.GONE, unknown.findViewById(R.id.calendar_layout).getVisibility());
    }

    @Test
    public void detailsActionsStartTheirIntents() throws Exception {
        DetailsActivity details = openFirstRow();
        // Expects a geo URI with coordinates near 47.04, 2.8, a query ending in the URL-encoded
        // name in parentheses, and zoom 16.
        Intent geo = started(details, R.id.details_locate_string);
        assertTrue(geo.getDataString().matches("geo:47\\.04\\d+,2\\.8\\d+\\?q=.*\\(Taco%20Loco\\)&z=16"));
        // Each call clicks and then pops one recorded intent, so each assertion sees only the
        // intent from its own click.
        assertEquals("https://facebook.example/tacoloco", started(details, R.id.contact_layout_icon3).getDataString());
        assertEquals("https://tacoloco.example/menu", started(details, R.id.menu_layout_icon1).getDataString());
        assertEquals("https://tacoloco.example", started(details, R.id.menu_layout_icon2).getDataString());
        assertEquals("https://twitter.example/tacoloco", started(details, R.id.menu_layout_icon3).getDataString());
        assertEquals(RegisterTrucksActivity.class.getName(), started(details, R.id.details_rent).getComponent().getClassName());

        // The first contact icon opens a dialog showing the mail address instead of starting an
        // intent.
        details.findViewById(R.id.contact_layout_icon1).performClick();
        TextView mail = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info);
        assertEquals("hola@tacoloco.example", mail.getText().toString());
        // Clicking the address is expected to close the dialog and start a chooser whose
        // EXTRA_INTENT carries the email intent.
        mail.performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList("hola@tacoloco.example"), Arrays.asList(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        details.findViewById(R.id.contact_layout_icon2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info).performClick();
        // The phone dialog works the same way; ACTION_DIAL opens the dialer with the number filled
        // in, without placing the call.
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0601020304", dial.getDataString());

        // Called directly with a null view, the way a layout click handler would be called with
        // the tapped view; the test thus relies on the handler not touching its argument.
        details.backPressed(null);
        assertTrue(details.isFinishing());
    }

    @Test
    public void galleryShowsEveryPicture() throws Exception {
        // The picture entry is expected to start the gallery; its recorded intent is used to build
        // GalleryActivity.
        Intent intent = started(openFirstRow(), R.id.details_images);
        ViewGroup gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get().findViewById(R.id.scroll_gallery_view);
        ImageView large = (ImageView) gallery.getChildAt(0);
        // Child 0 is the large picture, and child 1 is a horizontal scroll view whose only child
        // is the thumbnail row.
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) gallery.getChildAt(1)).getChildAt(0);
        assertEquals(5, thumbnails.getChildCount());
        // Pictures load asynchronously, so the test waits until both the large picture and the
        // fifth thumbnail have a drawable.
        waitFor(() -> large.getDrawable() != null && ((ImageView) thumbnails.getChildAt(4)).getDrawable() != null);
    }

    @Test
    public void scheduleShowsEachDaysSlots() throws Exception {
        Intent intent = started(openFirstRow(), R.id.calendar_layout);
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        assertEquals("Taco Loco", text(schedule, R.id.schedule_truckname));
        for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            List<String> slots = new ArrayList<>();
            for (String part : new String[]{"availability", "time1", "location1", "time2", "location2"}) {
                // Looks each view up by a built name such as schedule_monday_time1; a missing name
                // gives id 0, and the lookup then fails.
                slots.add(text(schedule, schedule.getResources().getIdentifier("schedule_" + day + "_" + part, "id", schedule.getPackageName())));
            }
            // Every day is expected to look the same: an empty availability text and two slots,
            // each a time and a place.
            assertEquals(Arrays.asList("", "11:00 - 14:00", "Villebourg, Place du Marché", "18:00 - 22:00", "Villebourg, Rue de la Gare"), slots);
        }
    }

    @Test
    public void aboutAndRegistrationScreens() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", text(about, R.id.about_version));
        // Back on the about screen, also called with a null view, is expected to finish it.
        about.backPressed(null);
        assertTrue(about.isFinishing());
        WebView page = Robolectric.buildActivity(RegisterTrucksActivity.class).setup().get().findViewById(R.id.register_truck_web_view);
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals(Constants.URL_REGISTER_WEB_VIEW, shadowOf(page).getLastLoadedUrl());
    }
}
