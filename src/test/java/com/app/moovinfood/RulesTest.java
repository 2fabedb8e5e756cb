/*
 * Checks app rules that need no running screen, under Robolectric so that Android classes such as
 * Parcel, Intent and the package manager work on the JVM. Each test builds its inputs, with Gson
 * where data is needed, calls one piece of app code and compares the result. The three checks are
 * an Address's distance text before and after calculateDistance and after a parcel round trip,
 * MapUtils.filterByBounds on a fixed box, and the intent Utils.createEmailIntent returns once one
 * mail activity is registered. The tests share no state.
 */
package com.app.moovinfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcel;

import com.app.moovinfood.models.Address;
import com.app.moovinfood.models.TruckResponse;
import com.app.moovinfood.utils.MapUtils;
import com.app.moovinfood.utils.Utils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Gson's lenient parsing accepts the unquoted names and single-quoted strings, so no
     * constructor is needed. The one hours entry is day 3 from minute 545 to minute 1230, that is
     * 9:05 to 20:30, as the parcel check later expects.
     */
    static Address address(double latitude, double longitude) {
        return new Gson().fromJson("{street: 'Quai du Canal', city: 'Villebourg', latitude: " + latitude + ", longitude: " + longitude
                + ", truckHoursList: [{dayOfWeek: 3, opening: 545, closing: 1230}]}", Address.class);
    }

    @Test
    public void addressDistanceIsInMetresThenKilometresAndSurvivesAParcel() {
        Address address = address(47.0440, 2.8760);
        assertNull(address.getFormattedDistance());
        // Only the longitude moves, by 0.006°, which at latitude 47° is about 456 m and is still
        // shown in whole metres. The next step, 0.026°, is about 1976 m and is expected as 2.0 km.
        address.calculateDistance(47.0440, 2.8700);
        assertEquals("456 m", address.getFormattedDistance());
        address.calculateDistance(47.0440, 2.8500);
        // Built with String.format in the default locale, so the expected decimal separator
        // follows the machine's locale.
        assertEquals(String.format("%.1f km", 2.0), address.getFormattedDistance());

        Parcel parcel = Parcel.obtain();
        address.writeToParcel(parcel, 0);
        // Rewinds the parcel; without it the creator would start reading after the data just
        // written.
        parcel.setDataPosition(0);
        Address copy = Address.CREATOR.createFromParcel(parcel);
        // The distance text is expected to come back as it was before writing, and the coordinates
        // as float values.
        assertEquals(Arrays.asList("Quai du Canal", "Villebourg", 47.0440f, 2.8760f, address.getFormattedDistance(), "9:05 - 20:30"),
                Arrays.asList(copy.getStreet(), copy.getCity(), copy.getLatitude(), copy.getLongitude(), copy.getFormattedDistance(),
                        copy.getTruckHoursList().get(0).getFormattedHours()));
        assertEquals(3, copy.getTruckHoursList().get(0).getDayOfWeek());
    }

    @Test
    public void boundsKeepOnlyTrucksStrictlyInside() {
        // The four trucks are inside the box, on its north edge at 48, east of it at 3.5, and
        // without an address. Only the first is expected to remain, so edges count as outside and
        // a truck with no address is dropped.
        List<TruckResponse> trucks = Arrays.asList(new Gson().fromJson("[{address: {latitude: 47.5, longitude: 2.5}},"
                + " {address: {latitude: 48, longitude: 2.5}}, {address: {latitude: 47.5, longitude: 3.5}}, {}]", TruckResponse[].class));
        List<TruckResponse> inside = MapUtils.filterByBounds(trucks, new LatLngBounds(new LatLng(47, 2), new LatLng(48, 3)));
        assertEquals(Arrays.asList(trucks.get(0)), inside);
    }

    @Test
    public void rfc822EmailIntentCarriesTheRecipient() {
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "Compose";
        // Registers one activity answering ACTION_SENDTO with type message/rfc822, so a
        // package-manager query for such an intent finds a mail app in the test environment.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO).setType("message/rfc822"), mailApp);
        Intent intent = Utils.createEmailIntent("bus@burger.example", RuntimeEnvironment.getApplication());
        assertEquals("message/rfc822", intent.getType());
        assertEquals(Arrays.asList("bus@burger.example"), Arrays.asList(intent.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }
}
