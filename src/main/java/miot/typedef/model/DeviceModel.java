package miot.typedef.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device model the app supports: the model id, the asset holding its device description, and
 * the class that wraps devices of this model.
 */
public class DeviceModel implements Parcelable {
    private String model;
    private String url;
    private String clazzName;

    public DeviceModel(String model, String url, Class<?> clazz) {
        this.model = model;
        this.url = url;
        this.clazzName = clazz.getName();
    }

    public DeviceModel(Parcel in) {
        model = in.readString();
        url = in.readString();
        clazzName = in.readString();
    }

    public String getModel() {
        return model;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null when the class is not in this process.
     */
    public Class<?> getClazz() {
        try {
            return Class.forName(clazzName);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(model);
        dest.writeString(url);
        dest.writeString(clazzName);
    }

    public static final Creator<DeviceModel> CREATOR = new Creator<DeviceModel>() {
        public DeviceModel createFromParcel(Parcel in) {
            return new DeviceModel(in);
        }

        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };
}
