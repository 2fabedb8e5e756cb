/*
 * Stand-in for the Google Maps SDK's Marker. The map shows it as a small clickable view at its
 * projected place, described by its title.
 */
package com.google.android.gms.maps.model;

import android.view.View;

public final class Marker {
    private final LatLng position;
    private final View view;
    private Object tag;

    public Marker(MarkerOptions options, View view) {
        this.position = options.position;
        this.view = view;
        view.setContentDescription(options.title);
    }

    public LatLng getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
