/*
 * Binds a Google map to MainActivity and Fragment_list. initMap requests the map. onMapReady
 * stores it, registers this fragment for marker, map and camera-idle events and places the camera.
 * Until then googleMap is null, so every method that uses it needs that callback first. Camera
 * rests turn into searches on MainActivity. updateMarkers rebuilds the markers and tags each one
 * with its response, and marker taps read that tag back. The tapped response is kept in
 * selectedTruck so openCurrentTruckDetails can pass it to the list fragment.
 */
package com.app.moovinfood.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.app.moovinfood.R;
import com.app.moovinfood.activities.MainActivity;
import com.app.moovinfood.models.Address;
import com.app.moovinfood.models.TruckResponse;
import com.app.moovinfood.utils.Constants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Map of trucks. Each time its camera comes to rest it asks MainActivity for the trucks of the
 * visible region; it shows one marker per truck, and a marker tap selects that truck.
 */
public class Fragment_map extends SupportMapFragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnCameraIdleListener {

    /**
     * Used only for the first camera placement; later moves through newLatLng keep whatever zoom
     * the map has.
     */
    private static final float DEFAULT_ZOOM = 14;

    /**
     * Null until onMapReady, so search, marker and camera calls made before the map arrives have
     * no map to use.
     */
    private GoogleMap googleMap;
    private MainActivity mainActivity;
    /**
     * Mirrors the markers on the map so simulateClickOnMarker can find one by truck id; cleared
     * together with the map in updateMarkers.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Null until the first marker tap; a map tap hides the selection bar but leaves this value as
     * it was.
     */
    private TruckResponse selectedTruck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is always MainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    /**
     * The map arrives later through onMapReady, not during this call.
     */
    public void initMap() {
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
        // The listeners are set before the camera move below, so the idle that ends that move is
        // handled by onCameraIdle as well.
        googleMap.setOnCameraIdleListener(this);

        // The camera starts at the device's last known location, else at the default position.
        Location location = getAvailableLocation(getContext());
        LatLng start = new LatLng(Constants.MAP_DEFAULT_POSITION_LAT, Constants.MAP_DEFAULT_POSITION_LON);
        if (location != null) {
            start = new LatLng(location.getLatitude(), location.getLongitude());
        }
        // newLatLngZoom fixes both the centre and the zoom level, here 14.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, DEFAULT_ZOOM));
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    @Override
    public void onCameraIdle() {
        // Every camera rest, whether from a user pan or from centerMapCamera, starts a fresh
        // search for what is now visible.
        searchTrucks();
    }

    public void searchTrucks() {
        // The visible rectangle is passed as its northeast and southwest corners, which is all
        // MainActivity gets about the area.
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        mainActivity.searchTrucks(bounds.northeast, bounds.southwest);
    }

    public void updateMarkers(List<TruckResponse> list) {
        // clear removes every marker and anything else drawn on the map, and the list is emptied
        // too, so no stale marker can match simulateClickOnMarker.
        googleMap.clear();
        markers.clear();
        // Markers are added in list order, skipping responses without a truck.
        for (TruckResponse truckResponse : list) {
            // Like its list row, a response without a truck gets nothing to tap.
            if (truckResponse.getTruck() == null) {
                continue;
            }
            Address address = truckResponse.getAddress();
            // The marker sits at the address's float coordinates, and its title is the truck's
            // name.
            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(address.getLatitude(), address.getLongitude()))
                    .title(truckResponse.getTruck().getName()));
            // The tag carries the whole response back to onMarkerClick and simulateClickOnMarker.
            marker.setTag(truckResponse);
            markers.add(marker);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The tag set in updateMarkers gives back the tapped truck's response.
        selectedTruck = (TruckResponse) marker.getTag();
        // The selection bar belongs to the activity layout, not the map view. Its texts are filled
        // before showTruckSelected makes it visible.
        View truckSelectedView = getActivity().findViewById(R.id.truck_select_layout);
        ((TextView) truckSelectedView.findViewById(R.id.selected_truck_name)).setText(selectedTruck.getTruck().getName());
        ((TextView) truckSelectedView.findViewById(R.id.selected_truck_description)).setText(selectedTruck.getTruck().getDescription());
        mainActivity.showTruckSelected();
        // Returning true consumes the tap, so the map skips its default marker behaviour of moving
        // the camera and opening an info window.
        return true;
    }

    @Override
    public void onMapClick(LatLng point) {
        // Fires only for taps that hit no marker.
        mainActivity.onMapClicked();
        mainActivity.hideTruckSelected();
    }

    public void openCurrentTruckDetails() {
        // The list fragment is looked up by its layout id. It receives selectedTruck as it stands,
        // which is null if no marker has been tapped yet.
        Fragment_list fragmentList = (Fragment_list) getFragmentManager().findFragmentById(R.id.fragment_list);
        fragmentList.openTruckDetails(selectedTruck);
    }

    public void simulateClickOnMarker(TruckResponse truckResponse) {
        // Delegates to the id-based search, so a response is matched by its truck id.
        simulateClickOnMarker(truckResponse.getTruck().getId());
    }

    /**
     * Linear search in which the first marker with this truck id wins and an unknown id does
     * nothing. Every marker's tag has a truck, because updateMarkers skips truckless responses.
     */
    public void simulateClickOnMarker(long truckId) {
        for (Marker marker : markers) {
            if (((TruckResponse) marker.getTag()).getTruck().getId() == truckId) {
                onMarkerClick(marker);
                return;
            }
        }
    }

    public void zoomLocation() {
        // Without the permission or any last fix, the camera stays where it is.
        Location location = getAvailableLocation(getContext());
        if (location != null) {
            centerMapCamera(location);
        }
    }

    public void centerMapCamera(Location location) {
        // newLatLng keeps the current zoom, and the move's camera idle triggers a search around
        // the new centre.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    /**
     * The last known location of any enabled provider, or null without the location permission.
     */
    public Location getAvailableLocation(Context context) {
        // Only the fine location permission is checked; coarse access alone yields null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists enabled providers only. The first one with a non-null last fix
        // wins in list order, which is not necessarily the freshest fix.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        // Reached when no enabled provider has a last fix.
        return null;
    }
}
