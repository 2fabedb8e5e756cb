package com.app.moovinfood.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class Utils {

    /**
     * Tries a plain mailto intent first, then mailto typed as message/rfc822, and otherwise
     * returns a plain-text send chooser.
     */
    public static Intent createEmailIntent(String toEmail, Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", toEmail, null));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appsList = pm.queryIntentActivities(emailIntent, 0);

        if (appsList != null && appsList.size() > 0) {
            return  emailIntent;
        } else { // email rfc822
            emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", toEmail, null));
            // setType clears the data URI set in the constructor, so this intent no longer carries
            // the recipient.
            emailIntent.setType("message/rfc822");
            appsList = pm.queryIntentActivities(emailIntent, 0);
            if (appsList != null && appsList.size() > 0) {
                return emailIntent;
            } else {
                // This fallback never receives toEmail.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                Intent openInChooser = Intent.createChooser(sendIntent, "Select Email app");
                return openInChooser;
            }

        }
    }
}
