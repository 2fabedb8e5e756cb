package com.app.moovinfood.models;

/**
 * Food category with an id and a name, read through getters.
 */
public class FoodType {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
