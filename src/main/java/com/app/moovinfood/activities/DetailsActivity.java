/*
 * Shows one food truck's detail screen in two stages. fillContent first fills the name,
 * description, banner and photo strip from the launching intent and then enqueues a request for
 * the full truck by id. detailsCallback stores the response body in fullTruck, which fillDetails,
 * calculateSchedule, formatTopIcons, formatBottomIcons and most click handlers read afterwards.
 * Handlers that read fullTruck depend on that response having arrived; the map, gallery, rent and
 * back handlers use only intent data or none. The contact and link rows are resized by layout
 * weight, so entries without data collapse to zero width.
 */
package com.app.moovinfood.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.moovinfood.R;
import com.app.moovinfood.helpers.DataManager;
import com.app.moovinfood.models.Address;
import com.app.moovinfood.models.Truck;
import com.app.moovinfood.models.TruckHours;
import com.app.moovinfood.utils.Constants;
import com.app.moovinfood.utils.SimpleAdrress;
import com.app.moovinfood.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class DetailsActivity extends AppCompatActivity {

    /**
     * Optional; when null, fillDetails hides the distance text instead of computing it.
     */
    private Location userLocation;

    /**
     * Hours passed in by the caller; when non-null, calculateSchedule uses them in place of the
     * stored hours for today's match.
     */
    private TruckHours truckHours;

    private String truckDescription;

    private ArrayList<String> truckPicturesURL;

    private Address truckAddress;

    /**
     * Holds -1 when the intent carries no id, and is sent unchanged to the details request.
     */
    private long truckID;

    private String truckName;

    private AppCompatDialog dialogPhone;

    private AppCompatDialog dialogEmail;

    /**
     * Null until detailsCallback receives a body, and every method that reads it assumes that has
     * already happened.
     */
    private Truck fullTruck;

    /**
     * Map keys used only inside formatTopIcons and formatBottomIcons to look the three values up
     * again.
     */
    private final String KEY_PHONE_NUMBER = "phoneNum";

    private final String KEY_FACEBOOK_LINK = "fbLink";

    private final String KEY_EMAIL_ADDRESS = "emailAdd";

    private final String KEY_MENU_LINK = "menu";

    private final String KEY_TWITTER_LINK = "twitter";

    private final String KEY_WEB_LINK = "webAdd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before fillContent, because fillContent looks views up by id.
        setContentView(R.layout.truck_details);
        fillContent();
    }

    public void fillContent() {
        Intent intent = getIntent();
        truckID = intent.getLongExtra(Constants.TRUCK_ID, -1);
        truckName = intent.getStringExtra(Constants.TRUCK_NAME);
        truckDescription = intent.getStringExtra(Constants.TRUCK_DESCRIPTION);
        truckPicturesURL = intent.getStringArrayListExtra(Constants.TRUCK_PICTURES);
        userLocation = intent.getParcelableExtra(Constants.USER_LOCATION);
        truckAddress = intent.getParcelableExtra(Constants.TRUCK_ADDRESSES);
        truckHours = intent.getParcelableExtra(Constants.TRUCK_HOURS);

        ImageView imageViewBanner = findViewById(R.id.details_banner_image);
        TextView textViewName = findViewById(R.id.truck_name);
        TextView textViewDescription = findViewById(R.id.details_food_description);

        // initGallery expects at least one URL, so the strip and banner are built only when the
        // list is non-empty; an empty list hides the whole picture area instead.
        if (truckPicturesURL.size() > 0) {
            initGallery(truckPicturesURL);
            Picasso.with(this).load(truckPicturesURL.get(0)).into(imageViewBanner);
        } else {
            findViewById(R.id.details_images).setVisibility(View.GONE);
        }

        textViewName.setText(truckName);
        textViewDescription.setText(truckDescription);

        // The request runs asynchronously, and the remaining sections are filled only when
        // detailsCallback answers.
        Call<Truck> truckCall = DataManager.getSharedInstance().getApiService().getTruckDetails(truckID);
        truckCall.enqueue(detailsCallback);

    }

    /**
     * Picks today's or tomorrow's stop through calculateSchedule and writes the availability,
     * hours, street and city, and distance. When neither day has a stop, it shows the closed text
     * and hides the schedule and location rows.
     */
    public void fillDetails() {

        TextView textViewType = findViewById(R.id.details_food_type);
        TextView textViewAvailability = findViewById(R.id.details_availability);
        TextView textViewSchedule = findViewById(R.id.details_schedule);
        TextView textViewLocation = findViewById(R.id.details_location);
        TextView textViewDistance = findViewById(R.id.details_distance);
        TextView textViewLocate = findViewById(R.id.details_locate_string);
        TextView textViewRent = findViewById(R.id.details_rent);

        textViewType.setText(fullTruck.getFoodType().getName());

        textViewLocate.setVisibility(View.VISIBLE);

        // The rent row is only ever made visible here, for trucks flagged for events; otherwise it
        // keeps the visibility the layout gives it.
        if (fullTruck.getDetails().isEvents()) {
            textViewRent.setVisibility(View.VISIBLE);
        }

        SimpleAdrress addressInfo = calculateSchedule();

        String currentAvailability = "";
        String currentSchedule = "";
        String currentAddress = "";
        String currentDistance = "";

        // A null address means that neither today nor tomorrow has hours, so the closed branch
        // runs.
        if (addressInfo.getAddress() != null) {

            //Availability and Schedule
            if (addressInfo.isToday()) {
                // Only an open-today result turns the text green; the tomorrow branch keeps the
                // layout's default colour.
                currentAvailability = getString(R.string.details_availability_open);
                textViewAvailability.setTextColor(ContextCompat.getColor(this, R.color.green));
                currentSchedule = addressInfo.getTruckHours().getFormattedHours();
            } else {
                currentAvailability = getString(R.string.details_availability_tomorrow);
                currentSchedule = addressInfo.getTruckHours().getFormattedHours();
            }

            //Location
            currentAddress = currentAddress.concat(addressInfo.getAddress().getStreet() +
                    ", " + addressInfo.getAddress().getCity());

            //Distance
            if (userLocation != null) {
                // The distance is computed on the address object itself, so calculateDistance must
                // run before getFormattedDistance reads the result.
                addressInfo.getAddress().calculateDistance(userLocation.getLatitude(), userLocation.getLongitude());
                currentDistance = addressInfo.getAddress().getFormattedDistance();
            } else {
                textViewDistance.setVisibility(View.GONE);
            }
        } else {

            //update text view

            currentAvailability = getString(R.string.details_availability_closed);
            textViewSchedule.setVisibility(View.GONE);
            findViewById(R.id.details_location_layout).setVisibility(View.GONE);
        }

        // All four texts are written in every case, so the hidden views still receive empty
        // strings in the closed branch.
        textViewAvailability.setText(currentAvailability);
        textViewSchedule.setText(currentSchedule);
        textViewLocation.setText(currentAddress);
        textViewDistance.setText(currentDistance + " ");


    }

    /**
     * Converts Calendar's day numbering to the stored one and scans every address's hours. The
     * first entry for today returns at once. Entries for tomorrow are only remembered, and a later
     * one overwrites an earlier one, so the last match wins. With no match for either day, the
     * returned object has no address.
     */
    public SimpleAdrress calculateSchedule() {

        Calendar calendar = Calendar.getInstance();

        SimpleAdrress simpleAdrressToday = new SimpleAdrress(true);

        //used when no schedule is found for today
        SimpleAdrress simpleAdrressTomorrow = new SimpleAdrress(false);


        //monday = 0 .......sunday = 6;

        int day = calendar.get(Calendar.DAY_OF_WEEK);


        // Calendar numbers Sunday 1, Monday 2 through Saturday 7. For example, Wednesday 4 becomes
        // 2, Monday 2 becomes 0 and Sunday becomes 6.
        if (day == Calendar.SUNDAY) {
            day = 6;
        } else {
            day = day - 2;
        }

        // Wraps the week so that Sunday 6 is followed by Monday 0; otherwise tomorrow is day + 1,
        // so Friday 4 gives 5.
        int tomorrow = (day == 6) ? 0 : day + 1;


        //find schedule from address
        for (Address address : fullTruck.getAddresses()) {
            for (TruckHours hour : address.getTruckHoursList()) {

                if (hour.getDayOfWeek() == day) {

                    simpleAdrressToday.setAddress(address);

                    // The intent's hours take priority over the matched entry's hours, while the
                    // address still comes from the match.
                    if (truckHours != null) {
                        simpleAdrressToday.setTruckHours(truckHours);
                    } else {
                        simpleAdrressToday.setTruckHours(hour);
                    }
                    return simpleAdrressToday;
                } else if (hour.getDayOfWeek() == tomorrow) {
                    simpleAdrressTomorrow.setAddress(address);
                    simpleAdrressTomorrow.setTruckHours(hour);
                }
            }
        }

        return simpleAdrressTomorrow;
    }


    /**
     * Index 0 already fills the banner, so with two or more URLs the gallery shows entries 1 to 3.
     * With a single URL it repeats the banner image in the middle slot. Each slot has zero width
     * and is sized purely by weight, so a slot left at weight 0 collapses. Four or more URLs show
     * entries 1 to 3.
     */
    private void initGallery(ArrayList<String> truckPicturesURL) {

        LinearLayout linearLayout1 = findViewById(R.id.details_gallery_layout_1);
        LinearLayout linearLayout2 = findViewById(R.id.details_gallery_layout_2);
        LinearLayout linearLayout3 = findViewById(R.id.details_gallery_layout_3);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);

        ImageView imageView1 = findViewById(R.id.details_gallery_image_1);
        ImageView imageView2 = findViewById(R.id.details_gallery_image_2);
        ImageView imageView3 = findViewById(R.id.details_gallery_image_3);

        // With five URLs, the default case puts entries 1, 2 and 3 at weight 33 each, and later
        // entries appear only in GalleryActivity. With two URLs, entry 1 sits in the middle slot
        // at 60 against 20 on each side, and the outer image views receive no image.
        switch (truckPicturesURL.size()) {

            default: {
                lp1.weight = 33;
                lp2.weight = 33;
                lp3.weight = 33;

                Picasso.with(this).load(truckPicturesURL.get(1)).into(imageView1);
                Picasso.with(this).load(truckPicturesURL.get(2)).into(imageView2);
                Picasso.with(this).load(truckPicturesURL.get(3)).into(imageView3);
                break;
            }
            case 3: {
                lp1.weight = 50;
                lp2.weight = 0;
                lp3.weight = 50;
                Picasso.with(this).load(truckPicturesURL.get(1)).into(imageView1);
                Picasso.with(this).load(truckPicturesURL.get(2)).into(imageView3);
                break;
            }
            case 2: {
                lp1.weight = 20;
                lp2.weight = 60;
                lp3.weight = 20;
                Picasso.with(this).load(truckPicturesURL.get(1)).into(imageView2);
                break;
            }
            case 1: {
                lp1.weight = 20;
                lp2.weight = 60;
                lp3.weight = 20;
                Picasso.with(this).load(truckPicturesURL.get(0)).into(imageView2);
                break;
            }
        }

        // The params are applied only after the switch, so all three slots take their chosen
        // weights together.
        linearLayout1.setLayoutParams(lp1);
        linearLayout2.setLayoutParams(lp2);
        linearLayout3.setLayoutParams(lp3);

    }

    /**
     * Counts how many of phone, Facebook and email are null or empty, shares the row equally among
     * the rest, and leaves missing entries at weight 0 so they collapse. For example, with email
     * empty and the other two set, the count is 1: phone and Facebook get 50 each and email gets
     * 0. When all three are missing, the contact row is hidden.
     */
    public void formatTopIcons() {

        HashMap<String, String> topIconValues = new HashMap<String, String>();

        topIconValues.put(KEY_PHONE_NUMBER, fullTruck.getDetails().getPhoneNumber());
        topIconValues.put(KEY_FACEBOOK_LINK, fullTruck.getDetails().getFacebookLink());
        topIconValues.put(KEY_EMAIL_ADDRESS, fullTruck.getDetails().getEmail());

        LinearLayout linearLayoutEmail = findViewById(R.id.contact_layout_icon1);
        LinearLayout linearLayoutPhone = findViewById(R.id.contact_layout_icon2);
        LinearLayout linearLayoutFb = findViewById(R.id.contact_layout_icon3);

        LinearLayout.LayoutParams lpPhone = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lpFb = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lpEmail = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);

        float weight = 0;

        // Collections.frequency matches by equals, and only a null argument counts null elements,
        // so empty strings and nulls need separate calls before the two counts are added.
        int iconMissingInfo = Collections.frequency(topIconValues.values(), "");

        iconMissingInfo += Collections.frequency(topIconValues.values(), null);

        switch (iconMissingInfo) {
            case 0: {
                weight = 33;
                break;
            }
            case 1: {
                weight = 50;
                break;
            }

            case 2: {
                weight = 100;
                break;
            }

            case 3: {
                findViewById(R.id.contact_layout).setVisibility(View.GONE);
                break;
            }
        }

        // This is the same null-or-empty test the count uses, so only icons with data receive the
        // shared weight.
        if (topIconValues.get(KEY_EMAIL_ADDRESS) != null && !topIconValues.get(KEY_EMAIL_ADDRESS).equals("")) {
            lpEmail.weight = weight;
        }

        if (topIconValues.get(KEY_PHONE_NUMBER) != null && !topIconValues.get(KEY_PHONE_NUMBER).equals("")) {
            lpPhone.weight = weight;
        }

        if (topIconValues.get(KEY_FACEBOOK_LINK) != null && !topIconValues.get(KEY_FACEBOOK_LINK).equals("")) {
            lpFb.weight = weight;
        }

        linearLayoutEmail.setLayoutParams(lpEmail);
        linearLayoutPhone.setLayoutParams(lpPhone);
        linearLayoutFb.setLayoutParams(lpFb);

    }

    /**
     * Follows the same weighting scheme as formatTopIcons for the menu, website and Twitter links.
     * When all three are missing, the menu row is hidden.
     */
    public void formatBottomIcons() {

        HashMap<String, String> bottomIconValues = new HashMap<String, String>();

        bottomIconValues.put(KEY_MENU_LINK, fullTruck.getDetails().getMenuLink());
        bottomIconValues.put(KEY_TWITTER_LINK, fullTruck.getDetails().getTwitterLink());
        bottomIconValues.put(KEY_WEB_LINK, fullTruck.getDetails().getWebsiteLink());

        LinearLayout linearLayoutMenu = findViewById(R.id.menu_layout_icon1);
        LinearLayout linearLayoutWeb = findViewById(R.id.menu_layout_icon2);
        LinearLayout linearLayoutTwitter = findViewById(R.id.menu_layout_icon3);

        LinearLayout.LayoutParams lpMenu = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lpWeb = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lpTwitter = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);

        float weight = 0;

        int iconMissingInfo = Collections.frequency(bottomIconValues.values(), "");

        iconMissingInfo += Collections.frequency(bottomIconValues.values(), null);

        switch (iconMissingInfo) {
            case 0: {
                weight = 33;
                break;
            }
            case 1: {
                weight = 50;
                break;
            }

            case 2: {
                weight = 100;
                break;
            }

            case 3: {
                weight = 0;
                findViewById(R.id.menu_layout).setVisibility(View.GONE);
                break;
            }
        }

        if (bottomIconValues.get(KEY_MENU_LINK) != null && !bottomIconValues.get(KEY_MENU_LINK).equals("")) {
            lpMenu.weight = weight;
        }

        if (bottomIconValues.get(KEY_WEB_LINK) != null && !bottomIconValues.get(KEY_WEB_LINK).equals("")) {
            lpWeb.weight = weight;
        }

        if (bottomIconValues.get(KEY_TWITTER_LINK) != null && !bottomIconValues.get(KEY_TWITTER_LINK).equals("")) {
            lpTwitter.weight = weight;
        }

        linearLayoutMenu.setLayoutParams(lpMenu);
        linearLayoutWeb.setLayoutParams(lpWeb);
        linearLayoutTwitter.setLayoutParams(lpTwitter);

    }

    /**
     * Builds a geo URI at the truck's coordinates with a labelled query and zoom 16. For example,
     * latitude 1.5, longitude 2.5 and name Taco give geo:1.5,2.5?q=1.5%2C2.5(Taco)&z=16. The
     * coordinates and label come from the intent data, not from fullTruck.
     */
    public void locateOnMapClick(View view) {
        String locationUri = "geo:" + truckAddress.getLatitude() + "," + truckAddress.getLongitude();
        String locationQuery = truckAddress.getLatitude() + "," + truckAddress.getLongitude() + "("
                + truckName + ")";
        // Encoding keeps spaces or punctuation in the name from breaking the query part of the
        // URI.
        String encodedLocationQuery = Uri.encode(locationQuery);
        String locationZoom = "?q=" + encodedLocationQuery + "&z=16";

        String url = locationUri + locationZoom;

        Uri gmmIntentUri = Uri.parse(url);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        startActivity(mapIntent);
    }

    /**
     * Does nothing when there are no pictures, so GalleryActivity always receives a non-empty
     * list.
     */
    public void openGallery(View view) {
        if (truckPicturesURL.size() != 0) {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putStringArrayListExtra(Constants.TRUCK_PICTURES, truckPicturesURL);
            startActivity(intent);
        }
    }

    public void openSchedule(View view) {
        // The cast requires getAddresses to return an ArrayList at run time, and the list travels
        // to ScheduleActivity as a Serializable extra.
        ArrayList<Address> addressList = (ArrayList<Address>) fullTruck.getAddresses();

        Intent intent = new Intent(this, ScheduleActivity.class);
        intent.putExtra(Constants.TRUCK_NAME, fullTruck.getName());
        intent.putExtra(Constants.TRUCK_ADDRESSES, addressList);
        intent.putExtra(Constants.TRUCK_PICTURES, truckPicturesURL);
        startActivity(intent);
    }

    /**
     * Uses Facebook's facewebmodal URI when the Facebook app is installed and enabled, and
     * otherwise keeps the plain link for any app that handles it. NameNotFoundException is how the
     * package manager reports that the app is absent, so the catch leaves the web URI in place.
     */
    public void openFaceBook(View view) {
        Uri uri = Uri.parse(fullTruck.getDetails().getFacebookLink());
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (ai.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + fullTruck.getDetails().getFacebookLink());
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            ignored.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void openMail(View view) {

        // A new dialog is built on each tap and kept in a field, so the click listener can dismiss
        // it after starting the mail intent.
        dialogEmail = new AppCompatDialog(this);
        dialogEmail.setContentView(R.layout.dialog_action);

        TextView textViewEmail = dialogEmail.findViewById(R.id.dialog_info);
        TextView textViewTitle = dialogEmail.findViewById(R.id.dialog_title);

        textViewEmail.setText(fullTruck.getDetails().getEmail());
        textViewTitle.setText(getString(R.string.dialog_mail_title));

        //On clik send email
        textViewEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(Utils.createEmailIntent(fullTruck.getDetails().getEmail(), DetailsActivity.this));
                dialogEmail.dismiss();
            }
        });

        // Clears the window's default background so that only the dialog layout is drawn.
        dialogEmail.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialogEmail.show();
    }

    /**
     * Uses the same dialog layout as openMail. Tapping the number opens the dialer with a tel:
     * URI; ACTION_DIAL only prefills the number and places no call.
     */
    public void openPhone(View view) {
        dialogPhone = new AppCompatDialog(this);
        dialogPhone.setContentView(R.layout.dialog_action);

        TextView textViewPhone = dialogPhone.findViewById(R.id.dialog_info);
        TextView textViewTitle = dialogPhone.findViewById(R.id.dialog_title);

        textViewPhone.setText(fullTruck.getDetails().getPhoneNumber());
        textViewTitle.setText(getString(R.string.dialog_phone_title));

        //On clik call phone number
        textViewPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + fullTruck.getDetails().getPhoneNumber()));
                startActivity(intent);
                dialogPhone.dismiss();
            }
        });

        dialogPhone.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialogPhone.show();


    }

    /**
     * Like openMenu and openTwitter, hands the stored link to whichever app handles ACTION_VIEW
     * for it.
     */
    public void openWeb(View view) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(fullTruck.getDetails().getWebsiteLink()));
        startActivity(webIntent);

    }

    public void openMenu(View view) {
        Intent menuIntent = new Intent(Intent.ACTION_VIEW);
        menuIntent.setData(Uri.parse(fullTruck.getDetails().getMenuLink()));
        startActivity(menuIntent);
    }

    public void openTwitter(View view) {
        Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
        twitterIntent.setData(Uri.parse(fullTruck.getDetails().getTwitterLink()));
        startActivity(twitterIntent);
    }

    public void backPressed(View view) {
        finish();
    }

    /**
     * Opens the truck registration screen from the rent row that fillDetails shows for event
     * trucks.
     */
    public void openRentTruck(View view) {
    Intent intent = new Intent(DetailsActivity.this, RegisterTrucksActivity.class);
    startActivity(intent);
    }

    /**
     * Reveals the sections that stay hidden until the details arrive. The gallery keeps the hidden
     * state fillContent gave it when there are no pictures.
     */
    public void setAllVisible() {

        ImageView imageViewFoodIcon = findViewById(R.id.food_icon);
        TextView textViewFoodType = findViewById(R.id.details_food_type);
        RelativeLayout relativeLayoutLocation = findViewById(R.id.schedule_distance_layout);
        LinearLayout linearLayoutGallery = findViewById(R.id.details_images);
        RelativeLayout relativeLayoutCalendar = findViewById(R.id.calendar_layout);
        RelativeLayout relativeLayoutContact = findViewById(R.id.contact_layout);
        RelativeLayout relativeLayoutMenu = findViewById(R.id.menu_layout);

        imageViewFoodIcon.setVisibility(View.VISIBLE);
        textViewFoodType.setVisibility(View.VISIBLE);
        relativeLayoutLocation.setVisibility(View.VISIBLE);
        linearLayoutGallery.setVisibility(truckPicturesURL.size() > 0 ? View.VISIBLE : View.GONE);
        relativeLayoutCalendar.setVisibility(View.VISIBLE);
        relativeLayoutContact.setVisibility(View.VISIBLE);
        relativeLayoutMenu.setVisibility(View.VISIBLE);
    }

    private void hideLoadingWheel() {
        findViewById(R.id.details_food_loading).setVisibility(View.GONE);
    }

    /**
     * Retrofit on Android delivers these callbacks on the main thread, so the views can be updated
     * directly.
     */
    final retrofit2.Callback<Truck> detailsCallback = new retrofit2.Callback<Truck>() {

        @Override
        public void onResponse(Call<Truck> call, Response<Truck> response) {

            hideLoadingWheel();

            // Every step below dereferences this body through fullTruck. An error status has no
            // body, and the screen stays as fillContent left it.
            Truck truck = response.body();
            if (truck == null) {
                return;
            }

            fullTruck = truck;

            // Must run before the fill and format calls, because those hide rows for missing data,
            // and showing everything afterwards would undo that.
            setAllVisible();

            fillDetails();
            formatTopIcons();
            formatBottomIcons();
        }

        @Override
        public void onFailure(Call<Truck> call, Throwable t) {

        }
    };
}
