/*
 * Holds one opening slot of a truck and can be written to a Parcel, so it can travel as an Intent
 * extra. writeToParcel and the private Parcel constructor must handle the fields in the same order
 * and with the same types, id first and the open flag last as one byte; changing one without the
 * other mixes the values up. getFormattedHours renders opening and closing as hours:minutes text.
 */
package com.app.moovinfood.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TruckHours implements Parcelable {

    private long id;
    private int dayOfWeek;
    private int sequenceNumber;
    private long opening;
    private long closing;
    private boolean isOpen;

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public long getOpening() {
        return opening;
    }

    public long getClosing() {
        return closing;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<TruckHours> CREATOR = new Parcelable.Creator<TruckHours>() {
        @Override
        public TruckHours createFromParcel(Parcel in) {
            return new TruckHours(in);
        }

        @Override
        public TruckHours[] newArray(int size) {
            return new TruckHours[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(dayOfWeek);
        dest.writeInt(sequenceNumber);
        dest.writeLong(opening);
        dest.writeLong(closing);
        dest.writeByte((byte) (isOpen ? 1 : 0));
    }

    private TruckHours(Parcel in) {
        this.id = in.readLong();
        this.dayOfWeek = in.readInt();
        this.sequenceNumber = in.readInt();
        this.opening = in.readLong();
        this.closing = in.readLong();
        this.isOpen = in.readByte() != 0x00;
    }

    public String getFormattedHours() {
        // An opening of 545 and a closing of 1290 give "9:05 - 21:30".
        return formatTime(opening) + " - " + formatTime(closing);
    }

    // time is given in minutes since midnight
    private String formatTime(Long time) {
        // Minutes are padded to two digits but hours are not, so 65 gives "1:05".
        int minutes = (int) (time % 60);
        int hours = (int) ((time - minutes) / 60);
        return hours + ":" + (minutes < 10 ? "0" + minutes : minutes);
    }
}
