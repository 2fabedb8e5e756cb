/*
 * Drives the am/pm time filter segment: at construction it checks the segment that matches the
 * current time, and later reads which segment is checked to give a start and an end in minutes of
 * the day. The calendar is taken once, when the helper is created, so getTotalMinutesOfDay and
 * getDayOfWeek report that moment, not the time of each call.
 */
package com.app.moovinfood.helpers;

import android.app.Activity;

import com.app.moovinfood.R;
import com.app.moovinfood.utils.Constants;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.Calendar;

public class SegmentRadioHelper {

    private Calendar calendar = Calendar.getInstance();
    private SegmentedGroup segmentedGroup;

    public SegmentRadioHelper(Activity activity) {
        this.segmentedGroup = activity.findViewById(R.id.time_filter_segment);
        int currentMinutes = getTotalMinutesOfDay();
        // up to 16:00 (960 minutes) the "am" segment is selected
        if (currentMinutes >= Constants.START_TIME_IN_MINUTES_AM && currentMinutes <= Constants.END_TIME_IN_MINUTES_AM) {
            segmentedGroup.check(R.id.am_radio_button);
        } else {
            segmentedGroup.check(R.id.pm_radio_button);
        }
    }

    /**
     * For 14:35 this gives 14 * 60 + 35 = 875.
     */
    public int getTotalMinutesOfDay(){
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        return (hours * 60) + minutes;
    }

    public FilterHours getFilterHours() {
        // The PM bounds are the default; the AM bounds replace them only when the am button is
        // checked.
        int start = Constants.START_TIME_IN_MINUTES_PM;
        int end = Constants.END_TIME_IN_MINUTES_PM;
        if (segmentedGroup.getCheckedRadioButtonId() == R.id.am_radio_button) {
            start = Constants.START_TIME_IN_MINUTES_AM;
            end = Constants.END_TIME_IN_MINUTES_AM;
        }
        return new FilterHours(start, end);
    }

    // Monday is 0, Sunday is 6
    public int getDayOfWeek() {
        // Calendar counts Sunday as 1 and Monday as 2, so subtracting 2 gives Monday 0 up to
        // Saturday 5, and Sunday is mapped to 6 by hand.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SUNDAY) {
            dayOfWeek = 6;
        } else {
            dayOfWeek = dayOfWeek - 2;
        }
        return dayOfWeek;
    }

    public SegmentedGroup getSegmentedGroup() {
        return segmentedGroup;
    }

    /**
     * An inner class, so each instance keeps a reference to its helper; start and end are minutes
     * since midnight.
     */
    public class FilterHours {
        public int start, end;

        FilterHours(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

}
