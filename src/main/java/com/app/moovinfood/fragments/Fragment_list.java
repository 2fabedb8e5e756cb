/*
 * Shows the truck list inside MainActivity and turns taps into actions. truckList is one list
 * shared with the LocationAdapter, so updateTrucks refills it in place and only needs to notify
 * the adapter; if it is called before the view exists, the data waits in the list until
 * onCreateView builds the adapter. A row tap opens DetailsActivity, while the locate button
 * collapses the sliding panel and moves the map to the truck's marker through MainActivity.
 */
package com.app.moovinfood.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.app.moovinfood.R;
import com.app.moovinfood.activities.DetailsActivity;
import com.app.moovinfood.activities.MainActivity;
import com.app.moovinfood.adapters.LocationAdapter;
import com.app.moovinfood.models.Address;
import com.app.moovinfood.models.TruckResponse;
import com.app.moovinfood.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class Fragment_list extends Fragment implements View.OnClickListener {

    private ListView mainListView ;
    private List<TruckResponse> truckList = new ArrayList<>();
    private LocationAdapter locationAdapter;
    private ProgressBar progressBar;
    /**
     * Set in onCreate by casting the host, so this fragment must be hosted by MainActivity or the
     * cast throws.
     */
    private MainActivity mainActivity;


    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View containerView = inflater.inflate(R.layout.fragment_list, container, false);
        mainListView = containerView.findViewById(R.id.listView);

        // The adapter receives truckList itself, not a copy, which is what lets updateTrucks
        // change what the list shows.
        locationAdapter = new LocationAdapter(getContext(), truckList, this);
        mainListView.setAdapter(locationAdapter);
        return containerView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void updateTrucks(List<TruckResponse> list) {
        // Clearing and adding into the same list keeps the adapter's reference valid; the null
        // check covers calls made before onCreateView.
        truckList.clear();
        truckList.addAll(list);
        if (locationAdapter != null) {
            locationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the row position set by LocationAdapter on both the row and its button,
        // unboxed from an Integer.
        int position = (int) view.getTag();
        TruckResponse truckResponse = truckList.get(position);
        if (truckResponse != null && truckResponse.getTruck() != null) {
            // The button id tells the two click sources apart; any other tagged view counts as a
            // row tap.
            if (view.getId() == R.id.locate_truck_button) {
                hideSlidingAndCenterOnMarker(truckResponse);
            } else {
                openTruckDetails(truckResponse);
            }
        }
    }

    /**
     * Opens the details screen of a truck, from a row here or from the selected marker of the map.
     */
    public void openTruckDetails(TruckResponse truckResponse) {
        Intent intent = truckResponse.getTruck().getIntentWithData(getContext(), DetailsActivity.class);
        intent.putExtra(Constants.TRUCK_ADDRESSES, truckResponse.getAddress());
        intent.putExtra(Constants.USER_LOCATION, mainActivity.getLocation());
        intent.putExtra(Constants.TRUCK_HOURS, truckResponse.getHours());
        // Started from the activity, so the result for RESULT_LOCATE_ON_MAP is delivered to the
        // activity rather than to this fragment.
        getActivity().startActivityForResult(intent, Constants.RESULT_LOCATE_ON_MAP);
    }

    private void hideSlidingAndCenterOnMarker(TruckResponse truckResponse) {
        mainActivity.collapseSlidingUpLayout();
        Address address = truckResponse.getAddress();
        // A Location is built only to carry the address coordinates to centerMapCamera.
        Location location = new Location("");
        location.setLatitude(address.getLatitude());
        location.setLongitude(address.getLongitude());
        // The camera is centered first, then a marker click is simulated for the same truck.
        mainActivity.getFragmentMap().centerMapCamera(location);
        mainActivity.getFragmentMap().simulateClickOnMarker(truckResponse);
    }
}
