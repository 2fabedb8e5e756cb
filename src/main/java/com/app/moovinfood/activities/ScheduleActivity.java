/*
 * Fills a fixed weekly schedule layout from intent extras: the truck name, its first picture as a
 * banner, and every address with its opening hours. For each hours entry, the day number selects a
 * weekday name, and the view ids are looked up by building resource names from string templates.
 * Each day has two time/location slots.
 */
package com.app.moovinfood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.moovinfood.R;
import com.app.moovinfood.models.Address;
import com.app.moovinfood.models.TruckHours;
import com.app.moovinfood.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ScheduleActivity extends AppCompatActivity {


    /**
     * Indexed by TruckHours.getDayOfWeek(), which must be 0 to 6 with 0 for Monday.
     */
    private String[] daysOfWeek = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    private final String DAY_PLACEHOLDER    = "#DAY#";
    /**
     * Templates for view id names. For day 2, DAY_TIME1 becomes "schedule_wednesday_time1", which
     * getIdentifier resolves in this package.
     */
    private final String DAY_AVAILABILITY   = "schedule_#DAY#_availability";
    private final String DAY_TIME1          = "schedule_#DAY#_time1";
    private final String DAY_LOCATION1      = "schedule_#DAY#_location1";
    private final String DAY_TIME2          = "schedule_#DAY#_time2";
    private final String DAY_LOCATION2      = "schedule_#DAY#_location2";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        fillSchedule();
    }

    private void fillSchedule()
    {
        Intent intent = getIntent();
        ArrayList<Address> addresses = intent.getParcelableArrayListExtra(Constants.TRUCK_ADDRESSES);
        ImageView imageViewBanner = findViewById(R.id.schedule_banner_image);
        ArrayList<String> arrayListPictures = intent.getStringArrayListExtra(Constants.TRUCK_PICTURES);
        // Only the first picture is loaded as the banner; an empty list leaves the banner image as
        // it is.
        if (arrayListPictures.size() > 0)
        {
            Picasso.with(this).load(arrayListPictures.get(0)).into(imageViewBanner);
        }

        TextView textViewName = findViewById(R.id.schedule_truckname);
        textViewName.setText(intent.getStringExtra(Constants.TRUCK_NAME));

        for (Address currentAddress : addresses)
        {
            List<TruckHours> truckHours = currentAddress.getTruckHoursList();
            for (TruckHours hours : truckHours)
            {
                int currentDay = hours.getDayOfWeek();
                int time1id = getResources().getIdentifier(DAY_TIME1.replace(DAY_PLACEHOLDER, daysOfWeek[currentDay]), "id", getPackageName());
                int time2id = getResources().getIdentifier(DAY_TIME2.replace(DAY_PLACEHOLDER, daysOfWeek[currentDay]), "id", getPackageName());
                int location1id = getResources().getIdentifier(DAY_LOCATION1.replace(DAY_PLACEHOLDER, daysOfWeek[currentDay]), "id", getPackageName());
                int location2id = getResources().getIdentifier(DAY_LOCATION2.replace(DAY_PLACEHOLDER, daysOfWeek[currentDay]), "id", getPackageName());
                int availabilityID = getResources().getIdentifier(DAY_AVAILABILITY.replace(DAY_PLACEHOLDER, daysOfWeek[currentDay]), "id", getPackageName());

                TextView textViewTime1 = findViewById(time1id);
                TextView textViewTime2 = findViewById(time2id);
                TextView textViewLocation1 = findViewById(location1id);
                TextView textViewLocation2 = findViewById(location2id);
                TextView textViewAvailability = findViewById(availabilityID);

                // The first entry for a day fills slot 1 and clears the availability text. Any
                // later entry goes to slot 2, so with three entries on one day the third
                // overwrites the second.
                if (textViewTime1.getText().equals(""))
                {
                    textViewTime1.setText(hours.getFormattedHours());
                    textViewLocation1.setText(currentAddress.getCity() + ", " + currentAddress.getStreet());
                    textViewAvailability.setText("");
                    textViewTime1.setVisibility(View.VISIBLE);
                    textViewLocation1.setVisibility(View.VISIBLE);
                }
                else
                {
                    textViewTime2.setText(hours.getFormattedHours());
                    textViewLocation2.setText(currentAddress.getCity() + ", " + currentAddress.getStreet());
                    textViewTime2.setVisibility(View.VISIBLE);
                    textViewLocation2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void backPressed(View view)
    {
        finish();
    }
}
