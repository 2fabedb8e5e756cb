/*
 * Fills each row of a truck list from a TruckResponse: name, description, main picture, distance
 * and opening hours. Rows are recycled, so each view a truck can change is set in both branches of
 * its check. The row and its locate button are tagged with the item's position and given the
 * Fragment_list as click listener, which maps the tag back to the same list entry.
 */
package com.app.moovinfood.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.moovinfood.R;
import com.app.moovinfood.fragments.Fragment_list;
import com.app.moovinfood.models.Address;
import com.app.moovinfood.models.Truck;
import com.app.moovinfood.models.TruckHours;
import com.app.moovinfood.models.TruckResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LocationAdapter extends ArrayAdapter<TruckResponse> {

    private Context context;
    private Fragment_list fragment;

    /**
     * The layout id passed to the parent is 0 because getView inflates list_truck_item itself; the
     * fragment is kept only to serve as click listener.
     */
    public LocationAdapter(Context context, List<TruckResponse> objects, Fragment_list fragment) {
        super(context, 0, objects);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TruckResponse truckResponse = getItem(position);

        // A recycled row arrives as convertView; only a fresh row is inflated, with attach set to
        // false so the ListView adds it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_truck_item, parent, false);
        }
        // Fragment_list.onClick reads this position tag to find the entry, so it is reset on every
        // bind, recycled rows included.
        convertView.setTag(position);
        Truck truck = truckResponse.getTruck();
        if (truck != null){


            convertView.setOnClickListener(fragment);
            TextView listName = convertView.findViewById(R.id.list_name);
            TextView listDescription = convertView.findViewById(R.id.list_description);
            ImageView imageView = convertView.findViewById(R.id.list_image);
            Button locationButton = convertView.findViewById(R.id.locate_truck_button);
            // The button gets its own tag because its clicks reach the listener with the button as
            // the view, not the row.
            locationButton.setTag(position);
            locationButton.setOnClickListener(fragment);

            listName.setText(truck.getName());
            listDescription.setText(truck.getDescription());

            String url = truck.getMainPictureUrl();
            // Picasso shows the default truck image while the picture loads; with no main picture
            // the same drawable is set directly, so a recycled row does not keep the previous
            // truck's image.
            if (url != null) {
                Picasso.with(context)
                        .load(url)
                        .placeholder(R.drawable.ic_default_truck)
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.ic_default_truck);
            }

            TextView distanceText = convertView.findViewById(R.id.item_distance_text);
            TextView hoursText = convertView.findViewById(R.id.item_open_text);
            Address address = truckResponse.getAddress();
            String formattedDistance = address.getFormattedDistance();
            // With no distance, the pin icon and the text collapse, and the separator is hidden
            // but keeps its space. A recycled row shows them again for a truck with a distance.
            ImageView locationImageView = convertView.findViewById(R.id.item_location_view);
            View separatorView = convertView.findViewById(R.id.item_separator);
            if (formattedDistance != null) {
                distanceText.setText(formattedDistance);
                locationImageView.setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
                distanceText.setVisibility(View.VISIBLE);
            } else {
                locationImageView.setVisibility(View.GONE);
                separatorView.setVisibility(View.INVISIBLE);
                distanceText.setVisibility(View.GONE);
            }

            TruckHours hours = truckResponse.getHours();
            // The text is cleared when hours are absent, so a recycled row does not show another
            // truck's hours.
            if (hours != null) {
                hoursText.setText(hours.getFormattedHours());
            } else {
                hoursText.setText("");
            }
        }


        return convertView;
    }

}
