/*
 * Pairs an address with its truck hours and a flag saying whether the entry is for today. The flag
 * is fixed at construction, and the address and hours are set afterwards.
 */
package com.app.moovinfood.utils;

import com.app.moovinfood.models.Address;
import com.app.moovinfood.models.TruckHours;

public class SimpleAdrress {

    Address address;
    TruckHours truckHours;
    boolean today;

    public SimpleAdrress(boolean isToday) {
        this.today = isToday;
    }


    public void setAddress(Address address) {
        this.address = address;
    }

    public void setTruckHours(TruckHours truckHours) {
        this.truckHours = truckHours;
    }

    public Address getAddress() {
        return address;
    }

    public TruckHours getTruckHours() {
        return truckHours;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Boolean isToday() {
        return today;
    }
}
