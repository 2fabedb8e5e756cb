/*
 * Shows food trucks on a map fragment and a list fragment, with a sliding-up panel, a navigation
 * drawer and a segmented day/hours filter. The map fragment asks for a search through one of the
 * two searchTrucks methods, which shows a loading indicator and queues a Retrofit call with this
 * activity as its callback. onResponse keeps only trucks inside the visible map region, works out
 * their distance from the user, passes the list to both fragments and sets the footer text. A
 * stored flag marks the first launch: the intro screen opens for a result, and the map is set up
 * only once it returns OK. The firstLoadingDone field decides whether loading is shown as a modal
 * dialog or as the inline refresh view.
 */
package com.app.moovinfood.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.moovinfood.R;
import com.app.moovinfood.fragments.Fragment_list;
import com.app.moovinfood.fragments.Fragment_map;
import com.app.moovinfood.helpers.DataManager;
import com.app.moovinfood.helpers.SegmentRadioHelper;
import com.app.moovinfood.models.TruckResponse;
import com.app.moovinfood.utils.Constants;
import com.app.moovinfood.utils.MapUtils;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.net.SocketTimeoutException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends FragmentActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, SlidingUpPanelLayout.PanelSlideListener, RadioGroup.OnCheckedChangeListener, Callback<List<TruckResponse>>{

    /**
     * Request code that onActivityResult uses to recognise the result of the intro screen.
     */
    private static final int FIRST_TIME_RUN = 100;

    /**
     * Anchor position of the panel as a fraction of its sliding range; the sliding button and the
     * details result move between this ANCHORED state and COLLAPSED.
     */
    public static final float SLIDING_PERCENT_ANCHOR_POINT = 0.7f;

    /**
     * Set when the first-run flag is found, so onCreate skips initFragmentMap and leaves map setup
     * to onActivityResult.
     */
    private boolean firstLaunch = false;
    private SharedPreferences sharedPreferences;
    private DrawerLayout menuDrawerLayout;
    private Fragment_map fragmentMap;
    private Fragment_list fragmentList;
    private SlidingUpPanelLayout slidingUpLayout;

    private View buttonSlidingUpView;
    private View refreshLoadingView;
    private View descAndLocationView;
    private View truckSelectedView;
    private TextView footerTextView;
    private AppCompatDialog dialogLoading;
    private SegmentRadioHelper segmentRadioHelper;
    /**
     * False until the first search response or failure. Before that, loading is shown with
     * dialogLoading; after it, with refreshLoadingView.
     */
    private boolean firstLoadingDone = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        slidingUpLayout = findViewById(R.id.sliding_layout);
        slidingUpLayout.setAnchorPoint(SLIDING_PERCENT_ANCHOR_POINT);
        slidingUpLayout.addPanelSlideListener(this);

        initDrawableMenuButton();

        // The first-run flag defaults to true, so a preference file without the key counts as a
        // first launch.
        sharedPreferences = getSharedPreferences("com.example.appuser.foodtruck_pre", Context.MODE_PRIVATE);

        if (sharedPreferences.getBoolean(Constants.FIRST_RUN_PARAMETER, true))
        {
            firstLaunch = true;
            new FirstTimeRun().execute();
        }

        FragmentManager fm = getSupportFragmentManager();
        fragmentMap = (Fragment_map) fm.findFragmentById(R.id.fragment_map);
        fragmentList = (Fragment_list) fm.findFragmentById(R.id.fragment_list);

        descAndLocationView = findViewById(R.id.desc_and_location_layout);
        truckSelectedView = findViewById(R.id.truck_select_layout);
        truckSelectedView.setOnClickListener(this);
        truckSelectedView.setVisibility(View.INVISIBLE);

        buttonSlidingUpView = findViewById(R.id.button_sliding);
        buttonSlidingUpView.setOnClickListener(this);
        buttonSlidingUpView.setVisibility(View.INVISIBLE);

        footerTextView = findViewById(R.id.sliding_footer_text);

        final View myLocationBackgroundView = findViewById(R.id.my_location_background);
        myLocationBackgroundView.setOnClickListener(this);


        // hideTruckSelected reads truckSelectedView's height, which is 0 before layout. Waiting
        // for the first global layout gives the real offset for pushing descAndLocationView down.
        // The listener then removes itself, so later layout passes do not run it again.
        ViewTreeObserver vto = myLocationBackgroundView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                hideTruckSelected();

                ViewTreeObserver obs = myLocationBackgroundView.getViewTreeObserver();
                // removeGlobalOnLayoutListener is the name the method has below Jelly Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeGlobalOnLayoutListener(this);
                } else {
                    obs.removeOnGlobalLayoutListener(this);
                }
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        if (!firstLaunch)
        {
            initFragmentMap();
        }

        // The dialog cannot be cancelled, so it stays up until hideLoadingAndDialog dismisses it
        // after the first search finishes. The transparent decor shows only the dialog_loading
        // layout.
        dialogLoading = new AppCompatDialog(this);
        dialogLoading.setCancelable(false);
        dialogLoading.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLoading.setContentView(R.layout.dialog_loading);
        dialogLoading.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        refreshLoadingView = findViewById(R.id.refresh_truck_layout);

        segmentRadioHelper = new SegmentRadioHelper(this);
        segmentRadioHelper.getSegmentedGroup().setOnCheckedChangeListener(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The flag is cleared only on RESULT_OK. On any other result it stays true, the map is not
        // set up, and the intro opens again on the next onCreate.
        if(requestCode == FIRST_TIME_RUN && resultCode == Activity.RESULT_OK)
        {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(Constants.FIRST_RUN_PARAMETER, false).apply();
            initFragmentMap();
        }

        // Result from a truck details screen; processTruckDetailsResult reads the truck id from
        // it.
        if (requestCode == Constants.RESULT_LOCATE_ON_MAP && resultCode == Activity.RESULT_OK)
        {
            processTruckDetailsResult(data);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Close the main menu if is open
        if(menuDrawerLayout.isDrawerOpen(GravityCompat.START))
        {
            menuDrawerLayout.closeDrawer(GravityCompat.START);
        }
        // Otherwise check if the sliding menu should go back to Collapsed state if it's Anchored or Expanded
        else if (slidingUpLayout != null && (slidingUpLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingUpLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED))
        {
            slidingUpLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // If it is in collapsed state or there's no Sliding Up Layout, then close the app
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Unlike onMapClicked and onBackPressed, this collapses the panel without checking its current
     * state.
     */
    public void collapseSlidingUpLayout()
    {
        slidingUpLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    public Fragment_map getFragmentMap()
    {
        return fragmentMap;
    }


    /**
     * Used only to open IntroActivity for a result under FIRST_TIME_RUN. It returns null and
     * defines no onPostExecute.
     */
    private class FirstTimeRun extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... args)
        {
            Intent i = new Intent(MainActivity.this, IntroActivity.class);
            MainActivity.this.startActivityForResult(i, FIRST_TIME_RUN);
            return null;
        }
    }

    private void initDrawableMenuButton()
    {
        menuDrawerLayout = findViewById(R.id.drawer_layout);
        // When the layout has no drawer_layout, the menu button is left without a click listener.
        if (menuDrawerLayout != null)
        {
            ImageButton drawerButton = findViewById(R.id.button_drawer_menu);
            drawerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Open the main menu if is closed
                    if(!menuDrawerLayout.isDrawerOpen(GravityCompat.START))
                    {
                        menuDrawerLayout.openDrawer(GravityCompat.START);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.truck_select_layout:
            {
                fragmentMap.openCurrentTruckDetails();
                break;
            }
            case R.id.my_location_background:
            {
                fragmentMap.zoomLocation();
                break;
            }
            case R.id.button_sliding:
            {
                // EXPANDED or ANCHORED goes to COLLAPSED, and COLLAPSED goes to ANCHORED. Any
                // other state, such as DRAGGING, is ignored, so taps during a drag do nothing.
                if (slidingUpLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingUpLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)
                {
                    slidingUpLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                else if (slidingUpLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
                {
                    slidingUpLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                }
                break;
            }
            // Opens the registration URL in an external browser rather than in
            // RegisterTrucksActivity.
            case R.id.footer_nav_text:
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URL_REGISTER_WEB_VIEW));
                startActivity(browserIntent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.nav_add_truck:
            {
                Intent rentIntent = new Intent(this, RegisterTrucksActivity.class);
                startActivity(rentIntent);
                break;
            }
            case R.id.nav_info:
            {
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            }
        }

        // Uncheck the selected item after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                item.setChecked(false);
            }
        }, 500);

        // Returning true lets the navigation view mark the item as selected. The delayed uncheck
        // above removes that mark after 500 ms.
        return true;
    }


    // Sliding up panel layout callbacks
    @Override
    public void onPanelSlide(View panel, float slideOffset)
    {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState)
    {
        // The arrow turns to 180° only when a drag starts from COLLAPSED, and back to 0° when a
        // drag ends in COLLAPSED. Other transitions, such as ANCHORED to DRAGGING, leave the
        // rotation as it is.
        if (previousState == SlidingUpPanelLayout.PanelState.COLLAPSED && newState == SlidingUpPanelLayout.PanelState.DRAGGING)
        {
            animateUpSlidingButton();
        }
        else if (previousState == SlidingUpPanelLayout.PanelState.DRAGGING && newState == SlidingUpPanelLayout.PanelState.COLLAPSED)
        {
            animateDownSlidingButton();
        }
    }


    // Trucks response from server
    @Override
    public void onResponse(Call<List<TruckResponse>> call, Response<List<TruckResponse>> response)
    {
        if (response.isSuccessful())
        {
            List<TruckResponse> list = response.body();

            // Results are narrowed to the map's visible bounds, so a radius search that reaches
            // past the screen edges loses the trucks outside them.
            list = MapUtils.filterByBounds(list, fragmentMap.getGoogleMap().getProjection().getVisibleRegion().latLngBounds);

            allTrucksCalculateDistance(list);
            fragmentList.updateTrucks(list);
            fragmentMap.updateMarkers(list);

            // Footer text by count: 0 hides the sliding button and shows no_truck_found, 1 shows
            // one_truck_found, and 5 formats n_truck_found_plural with 5.
            int totalTrucks = list.size();
            if (totalTrucks == 0)
            {
                buttonSlidingUpView.setVisibility(View.INVISIBLE);
                footerTextView.setText(getString(R.string.no_truck_found));
            }
            else
            {
                buttonSlidingUpView.setVisibility(View.VISIBLE);
                if (totalTrucks == 1)
                {
                    footerTextView.setText(getString(R.string.one_truck_found));
                }
                else
                {
                    footerTextView.setText(getString(R.string.n_truck_found_plural,list.size()));
                }
            }
        }
        else
        {
            // An unsuccessful HTTP response sets only the footer text. The fragments and the
            // sliding button keep their previous state.
            footerTextView.setText(getString(R.string.no_truck_found));
        }

        // Reached on both branches, so the loading indicator is cleared whatever the response.
        hideLoadingAndDialog();
    }

    @Override
    public void onFailure(Call<List<TruckResponse>> call, Throwable t)
    {
        // Cancelled calls and socket timeouts leave the footer unchanged; any other failure shows
        // internet_off. The loading indicator is hidden in every case.
        if (!call.isCanceled() && !(t instanceof SocketTimeoutException))
        {
            footerTextView.setText(getString(R.string.internet_off));
        }

        hideLoadingAndDialog();
    }

    /**
     * The first call dismisses the dialog, drops the reference and sets firstLoadingDone. Later
     * calls only hide refreshLoadingView. Both searchTrucks methods check the same flag before
     * showing anything, so the dialog is never shown again after it is set to null.
     */
    private void hideLoadingAndDialog()
    {
        if (firstLoadingDone)
        {
            refreshLoadingView.setVisibility(View.INVISIBLE);
        }
        else
        {
            dialogLoading.dismiss();
            dialogLoading = null;
            firstLoadingDone = true;
        }
    }

    // Segment Radio Listener
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
    {
        // Any change of segment starts a new search through the map fragment. The day and hours
        // are read from segmentRadioHelper when searchTrucks builds the request.
        fragmentMap.searchTrucks();
    }

    private void initFragmentMap()
    {
        fragmentMap.initMap();
    }

    public void onMapClicked()
    {
        // A tap on the map closes an open panel; a collapsed or dragging panel is left alone.
        if (slidingUpLayout != null && (slidingUpLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingUpLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED))
        {
            slidingUpLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Radius search around a centre point. It passes null for the fourth API argument and uses the
     * day and hours chosen in the segment filter. The response arrives in onResponse or onFailure.
     */
    public void searchTrucks(LatLng latLng, int radius)
    {
        if (firstLoadingDone)
        {
            refreshLoadingView.setVisibility(View.VISIBLE);
        }
        else
        {
            dialogLoading.show();
        }

        final SegmentRadioHelper.FilterHours filterHours = segmentRadioHelper.getFilterHours();
        Call<List<TruckResponse>> trucksCall = DataManager.getSharedInstance().getApiService().searchTrucks_v2(latLng.latitude, latLng.longitude, radius, null, segmentRadioHelper.getDayOfWeek(), filterHours.start, filterHours.end);
        trucksCall.enqueue(this);
    }

    /**
     * Bounding-box search with the same loading handling and filter values as the radius search.
     * It shares the same callbacks, so results from both are handled identically.
     */
    public void searchTrucks(LatLng northeast, LatLng southwest)
    {
        if (firstLoadingDone)
        {
            refreshLoadingView.setVisibility(View.VISIBLE);
        }
        else
        {
            dialogLoading.show();
        }

        final SegmentRadioHelper.FilterHours filterHours = segmentRadioHelper.getFilterHours();
        Call<List<TruckResponse>> trucksCall = DataManager.getSharedInstance().getApiService().searchTrucks_v3(northeast.latitude, northeast.longitude, southwest.latitude, southwest.longitude, null, segmentRadioHelper.getDayOfWeek(), filterHours.start, filterHours.end);
        trucksCall.enqueue(this);
    }

    private void processTruckDetailsResult(Intent data)
    {
        // A missing extra gives -1, so only positive ids lead to a collapse and a marker
        // selection.
        long truckId = data.getLongExtra(Constants.TRUCK_ID, -1);
        if (truckId > 0)
        {
            // Collapse the panel if it's expanded or anchored
            if (slidingUpLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingUpLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)
            {
                slidingUpLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

            // Show the selected truck at the map
            fragmentMap.simulateClickOnMarker(truckId);
        }
    }


    /**
     * When the map fragment has no location, calculateDistance is not called for any truck in the
     * list.
     */
    private void allTrucksCalculateDistance(List<TruckResponse> list)
    {
        Location currentLocation = fragmentMap.getAvailableLocation(this);

        if (currentLocation != null)
        {
            for(TruckResponse truckResponse : list)
            {
                truckResponse.getAddress().calculateDistance(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
        }
    }

    public Location getLocation()
    {
        return fragmentMap.getAvailableLocation(this);
    }

    /**
     * Makes the selected-truck bar visible, then slides descAndLocationView from the bar's height
     * back to 0 over 400 ms.
     */
    public void showTruckSelected()
    {
        if (truckSelectedView != null)
        {
            truckSelectedView.setVisibility(View.VISIBLE);
            float yTrans = truckSelectedView.getHeight();
            ViewAnimator.animate(descAndLocationView).translationY(yTrans, 0f).duration(400).start();
        }
    }

    /**
     * Slides descAndLocationView down by the bar's height over 400 ms. It does not change
     * truckSelectedView's visibility.
     */
    public void hideTruckSelected()
    {
        if (truckSelectedView != null)
        {
            float yTrans = truckSelectedView.getHeight();
            ViewAnimator.animate(descAndLocationView).translationY(0, yTrans).duration(400).start();
        }
    }

    /**
     * The arrow turns over 300 ms, while turning back in animateDownSlidingButton takes 400 ms.
     */
    public void animateUpSlidingButton()
    {
        ViewAnimator.animate(buttonSlidingUpView).rotation(180f).duration(300).start();
    }

    public void animateDownSlidingButton()
    {
        ViewAnimator.animate(buttonSlidingUpView).rotation(0f).duration(400).start();
    }
}
