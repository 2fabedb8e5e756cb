package com.app.moovinfood.models;

/**
 * One picture of a truck. Filled by the JSON converter, like the other models.
 */
public class Picture {

    private String url;

    public String getUrl() {
        return url;
    }
}
