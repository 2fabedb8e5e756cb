/*
 * Contact links, phone, email and legal business data of a truck, plus an events flag read through
 * isEvents. All fields are private with getters only, and nothing in the class sets them.
 */
package com.app.moovinfood.models;

public class TruckDetails {
    private String email;
    private String phoneNumber;
    private String facebookLink;
    private String twitterLink;
    private String websiteLink;
    private String menuLink;

    private String businessLegalName;
    private String businessLegalId;
    private boolean events;

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public String getTwitterLink() {
        return twitterLink;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public String getMenuLink() {
        return menuLink;
    }

    public String getBusinessLegalName() {
        return businessLegalName;
    }

    public String getBusinessLegalId() {
        return businessLegalId;
    }

    public boolean isEvents() {
        return events;
    }

}
