/*
 * Builds an intent for emailing one recipient. It tries broader forms in turn until the package
 * manager reports an activity that can handle the intent.
 */
package com.app.moovinfood.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class Utils {

    /**
     * The first attempt is a mailto ACTION_SENDTO. The second is the same action typed
     * message/rfc822 with the address in EXTRA_EMAIL. The last is a plain-text ACTION_SEND wrapped
     * in a chooser.
     */
    public static Intent createEmailIntent(String toEmail, Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", toEmail, null));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appsList = pm.queryIntentActivities(emailIntent, 0);

        // A null list and an empty list both mean no activity can handle the intent, so the next
        // form is tried.
        if (appsList != null && appsList.size() > 0) {
            return  emailIntent;
        } else { // email rfc822
            emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", toEmail, null));
            // setType clears the data URI set in the constructor, so the recipient goes in
            // EXTRA_EMAIL.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmail});
            appsList = pm.queryIntentActivities(emailIntent, 0);
            if (appsList != null && appsList.size() > 0) {
                return emailIntent;
            } else {
                // The chooser is returned without querying for handlers, so this branch always
                // produces an intent.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmail});
                return Intent.createChooser(sendIntent, "Select Email app");
            }

        }
    }
}
