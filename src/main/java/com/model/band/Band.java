/*
 * Carries a scanned Bluetooth LE device together with the signal strength it was seen at, so it
 * can travel as a Parcelable Intent extra and be sorted. Equality looks only at the device, while
 * ordering looks only at the strength.
 */
package com.model.band;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class Band implements Parcelable, Comparable<Band> {
    public BluetoothDevice mDevice;
    public int mRssi;

    public Band(BluetoothDevice device, int rssi) {
        mDevice = device;
        mRssi = rssi;
    }

    public String getAddress() {
        return mDevice.getAddress();
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (!(obj instanceof Band)) {
            ret = false;
        } else {
            Band other = (Band)obj;
            // Two Bands for the same device are equal even when their mRssi differs, so a contains
            // check finds a fresh sighting of a device already listed.
            ret = this.mDevice.equals(other.mDevice);
        }

        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the device and then mRssi; the Parcel constructor reads them back in that same
        // order, so the two must change together.
        dest.writeParcelable(mDevice, 0);
        dest.writeInt(mRssi);
    }

    public static final Creator<Band> CREATOR = new Parcelable.Creator<Band>() {
        public Band createFromParcel(Parcel source) {
            return new Band(source);
        }

        public Band[] newArray(int size) {
            return new Band[size];
        }
    };

    private Band(Parcel in) {
        mDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        mRssi = in.readInt();
    }

    @Override
    public int compareTo(@NonNull Band other) {
        int ret = 0;
        // Sorts by descending mRssi: -40 against -70 returns -1, so the stronger band comes first.
        if (this.mRssi > other.mRssi) {
            ret = -1;
        } else if (this.mRssi == other.mRssi) {
            ret = 0;
        } else if (this.mRssi < other.mRssi) {
            ret = 1;
        }
        return ret;
    }
}
