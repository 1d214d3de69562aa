/*
 * Turns one JSON entry of the account's cloud device list into a serializable value. parse reads
 * each key with the opt accessors, so absent keys give defaults instead of exceptions, and it
 * drops entries without a device id. Ownership is derived rather than stored: isMine compares the
 * permit level with the owner level, and isOthers looks at the owner object and the share flag.
 */
package miot.service.manager.worker.discovery.impl.device;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A device of the account's cloud device list. Serializable, so MiotWanDeviceCache can keep it.
 */
public class MiotWanDevice implements Serializable {
    /**
     * Pins the stream version, so cached instances are matched to this class by this value rather
     * than by one computed from its members.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The permit level the cloud gives the owner of a device.
     */
    private static final int PERMIT_OWNER = 16;

    private String deviceId;
    private String deviceToken;
    private String name;
    private String model;
    private String host;
    private boolean online;
    /**
     * Zero when the entry has no permitLevel, and zero never equals PERMIT_OWNER.
     */
    private int permitLevel;
    private int shareFlag;
    /**
     * Null when the entry carried no owner object.
     */
    private OwnerInfo ownerInfo;

    public static class OwnerInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String userId;
        private String icon;
        private String nickname;

        public String getUserId() {
            return userId;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * One entry of /user/device_list or /user/device_new; null when it has no device id.
     */
    public static MiotWanDevice parse(JSONObject obj) {
        String did = obj.optString("did");
        // optString gives an empty string for a missing key, so isEmpty rejects both a missing did
        // and an empty one.
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        MiotWanDevice device = new MiotWanDevice();
        device.deviceId = did;
        // The other strings are read the same way, so a missing key yields an empty string, never
        // null.
        device.deviceToken = obj.optString("token");
        device.name = obj.optString("name");
        device.model = obj.optString("model");
        device.host = obj.optString("localip");
        device.online = obj.optBoolean("isOnline");
        device.permitLevel = obj.optInt("permitLevel");
        device.shareFlag = obj.optInt("shareFlag");
        JSONObject owner = obj.optJSONObject("owner");
        if (owner != null) {
            device.ownerInfo = new OwnerInfo();
            device.ownerInfo.userId = owner.optString("userid");
            device.ownerInfo.icon = owner.optString("icon");
            device.ownerInfo.nickname = owner.optString("nickname");
        }
        return device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    /**
     * The device's address on the local network.
     */
    public String getHost() {
        return host;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isMine() {
        return permitLevel == PERMIT_OWNER;
    }

    /**
     * Owned by another account and shared with this one.
     */
    public boolean isOthers() {
        // Example: permitLevel 0, shareFlag 1 and no owner gives true. permitLevel 16 gives false
        // whatever the rest holds. permitLevel 0, shareFlag 0 and no owner makes the device
        // neither mine nor others.
        return !isMine() && (ownerInfo != null || shareFlag != 0);
    }

    public OwnerInfo getOwnerInfo() {
        return ownerInfo;
    }
}
