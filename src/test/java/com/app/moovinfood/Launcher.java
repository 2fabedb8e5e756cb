package com.app.moovinfood;

import static org.robolectric.Shadows.shadowOf;


import com.app.moovinfood.activities.IntroActivity;
import com.app.moovinfood.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as a user's first launch would, against the stub API server: MainActivity, the
 * intro and its start button, then prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadowMain = shadowOf(main);
        AppHost.waitFor(() -> shadowMain.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult intro = shadowMain.getNextStartedActivityForResult();

        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro.intent).setup().get();
        introActivity.findViewById(R.id.intro_start_button).performClick();
        shadowMain.receiveResult(intro.intent, shadowOf(introActivity).getResultCode(), null);

        AppHost.waitFor(() -> !AppHost.footer(main).isEmpty());
        System.out.println("Main screen: " + AppHost.footer(main));
        for (String row : AppHost.rows(main)) {
            System.out.println("  " + row);
        }
    }
}
