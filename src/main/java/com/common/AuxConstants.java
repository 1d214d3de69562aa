/*
 * Holds the app's shared string keys: extra and argument keys, broadcast action names and a few
 * asset or model identifiers. Every use compares these values by string equality. For example,
 * AUX_DEVICE_ID is the intent extra read by BaseAirconActivity and the argument key read by
 * BaseAirconFragment. Changing a value therefore changes what every sender and receiver must agree
 * on.
 */
package com.common;

public class AuxConstants {

    /**
     * Fragment argument
     */
    public static final String AUX_FRAGMENT_BUNDLE = "com.elrorel.smarthome.AUX_FRAGMENT_BUNDLE";

    public static final String AUX_FIRMWARE = "com.elrorel.smarthome.AUX_FIRMWARE";

    public static final String VIRTUAL_DEVICE_ID = "000000";

    public static final String AUX_AIRCONDITION_CH1 = "aux.aircondition.ch1";
    public static final String AUX_AIRCONDITION_HH1 = "aux.aircondition.hh1";
    public static final String AUX_AIRCONDITION_CC1 = "aux.aircondition.cc1";
    public static final String AUX_AIRCONDITION_HC1 = "aux.aircondition.hc1";
    public static final String AUX_AIRCONDITION_V1 = "aux.aircondition.v1";
    public static final String AUX_AIRCONDITION_V1_URL = "ddd_AuxAircondition.xml";

    /**
     * device manager
     */
    public static final String ABSTRACT_DEVICES = "com.aux.smarthome.abstract.devices";
    /**
     * ACTION_DEVICE_LOST is the action that BaseAirconActivity and BaseAirconFragment filter on
     * through LocalBroadcastManager, so it reaches them only when sent through that local manager,
     * not through Context.sendBroadcast.
     */
    public static final String ACTION_DEVICE_UPDATE = "com.aux.smarthome.action.DEVICE_UPDATE";
    public static final String ACTION_DEVICE_FOUND = "com.aux.smarthome.action.DEVICE_FOUND";
    public static final String ACTION_DEVICE_LOST = "com.aux.smarthome.action.DEVICE_LOST";

    public static final String FONTNAME = "fonts/DINCond-Medium.otf";

    /**
     * Handler service action
     */
    public static final String ACTION_DISCOVERY_DEVICE_SUCCEED = "com.elrorel.smarthome.action.DISCOVERY_DEVICE_SUCCEED";
    /**
     * These actions come in SUCCEED/FAILED pairs and are matched on their string value. The
     * take-ownership pair's values, for instance, read as bind-device, so filters should reference
     * these constants rather than literals retyped from the names.
     */
    public static final String ACTION_DISCOVERY_DEVICE_FAILED = "com.elrorel.smarthome.action.DISCOVERY_DEVICE_FAILED";
    public static final String ACTION_TAKE_OWNERSHIP_SUCCEED = "com.elrorel.smarthome.action.BIND_DEVICE_SUCCEED";
    public static final String ACTION_TAKE_OWNERSHIP_FAILED = "com.elrorel.smarthome.action.BIND_DEVICE_FAILED";
    public static final String ACTION_QUERY_UPGRADE_INFO_SUCCEED = "com.elrorel.smarthome.action.QUERY_UPGRADE_FIRMWARE_SUCCEED";
    public static final String ACTION_QUERY_UPGRADE_INFO_FAILED = "com.elrorel.smarthome.action.QUERY_UPGRADE_FIRMWARE_FAILED";
    public static final String ACTION_BIND_SERVICE_SUCCEED = "com.elrorel.smarthome.action.BIND_SERVICE_SUCCEED";
    public static final String ACTION_BIND_SERVICE_FAILED = "com.elrorel.smarthome.action.BIND_SERVICE_FAILED";
    public static final String ACTION_LOGIN_SUCCEED = "com.elrorel.smarthome.action.LOGIN_SUCCEED";
    public static final String ACTION_LOGOUT_SUCCEED = "com.elrorel.smarthome.action.LOGOUT_SUCCEED";
    public static final String ACTION_START_UPGRADE_FIRMWARE_SUCCEED = "com.elrorel.smarthome.action.START_UPGRADE_FIRMWARE_SUCCEED";
    public static final String ACTION_START_UPGRADE_FIRMWARE_FAILED = "com.elrorel.smarthome.action.START_PGRADE_FIRMWARE_FAILED";
    public static final String ACTION_QUERY_FIRMWARE_SUCCEED = "com.elrorel.smarthome.action.QUERY_FIRMWARE_SUCCEED";
    public static final String ACTION_QUERY_FIRMWARE_FAILED = "com.elrorel.smarthome.action.QUERY_FIRMWARE_FAILED";

    /**
     * DEVICE ID
     */
    public static final String AUX_DEVICE_ID = "aux.device.id";

    /**
     * aux tag
     */
    public static final String AUX_H5_TAG = "aux.h5";
    public static final String AUX_H5_SCHEDULE_REPAIR = "aux.h5.schedule.repair";
    public static final String AUX_H5_REPAIR_PROGRESS = "aux.h5.repair.progress";

    /**
     * Device discovery action
     */
    public static final String ACTION_BLUETOOTH_FOUND = "android.bluetooth.device.action.FOUND";
    public static final String ACTION_BLUETOOTH_DISCOVERY_FINISHED = "android.bluetooth.adapter.action.DISCOVERY_FINISHED";

    public static final String EXTRA_BLUETOOTH_DEVICE = "android.bluetooth.device.extra.DEVICE";

}
