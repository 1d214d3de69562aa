/*
 * Holds a device's firmware state as plain fields with setters, and parcels it in a fixed order
 * with the two flags written as ints. Device keeps at most one of these and carries it through
 * updateFrom and its own parcel.
 */
package miot.typedef.device.firmware;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Firmware state of a device as the cloud reports it.
 */
public class MiotFirmware implements Parcelable {
    private String currentVersion;
    private String latestVersion;
    private boolean isLatest;
    private boolean isUpgrading;
    /**
     * Stored as given; nothing here bounds its range.
     */
    private int otaProgress;
    /**
     * Has a setter but no getter here; it is only carried through the parcel.
     */
    private String otaStatus;
    private String description;

    public MiotFirmware() {
    }

    /**
     * Must read in the order writeToParcel writes: two strings, two flag ints, the progress, then
     * two strings.
     */
    public MiotFirmware(Parcel in) {
        currentVersion = in.readString();
        latestVersion = in.readString();
        // Any nonzero int reads as true, matching writeToParcel's 1 for true and 0 for false.
        isLatest = in.readInt() != 0;
        isUpgrading = in.readInt() != 0;
        otaProgress = in.readInt();
        otaStatus = in.readString();
        description = in.readString();
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    /**
     * Returns isLatest; the getter and field names differ.
     */
    public boolean isLatestVersion() {
        return isLatest;
    }

    public void setIsLatest(boolean isLatest) {
        this.isLatest = isLatest;
    }

    public boolean isUpgrading() {
        return isUpgrading;
    }

    public void setIsUpgrading(boolean isUpgrading) {
        this.isUpgrading = isUpgrading;
    }

    public int getOtaProgress() {
        return otaProgress;
    }

    public void setOtaProgress(int otaProgress) {
        this.otaProgress = otaProgress;
    }

    public void setOtaStatus(String otaStatus) {
        this.otaStatus = otaStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null version string is written and read back as null.
        dest.writeString(currentVersion);
        dest.writeString(latestVersion);
        dest.writeInt(isLatest ? 1 : 0);
        dest.writeInt(isUpgrading ? 1 : 0);
        dest.writeInt(otaProgress);
        dest.writeString(otaStatus);
        dest.writeString(description);
    }

    public static final Creator<MiotFirmware> CREATOR = new Creator<MiotFirmware>() {
        public MiotFirmware createFromParcel(Parcel in) {
            return new MiotFirmware(in);
        }

        public MiotFirmware[] newArray(int size) {
            return new MiotFirmware[size];
        }
    };
}
