/*
 * Groups a truck with one address and its opening hours; the list adapter and fragment read each
 * part.
 */
package com.app.moovinfood.models;

public class TruckResponse {
    private Truck truck;
    private Address address;
    private TruckHours hours;

    public Truck getTruck() {
        return truck;
    }

    public Address getAddress() {
        return address;
    }

    public TruckHours getHours() {
        return hours;
    }
}
