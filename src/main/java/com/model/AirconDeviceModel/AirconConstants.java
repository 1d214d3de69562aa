/*
 * Intent action names for property broadcasts: two notification actions, and a succeed/failed pair
 * for each of the base, additional and band requests.
 */
package com.model.AirconDeviceModel;

public class AirconConstants {

    /**
     * Notification actions carry no request outcome; request results are split into SUCCEED and
     * FAILED actions below.
     */
    public static final String ACTION_BASEPROPERTY_NOTIFICATION = "com.aux.smarthome.action.BASE_PROPERTY_NOTIFICATION";
    public static final String ACTION_ADDITIONALPROPERTY_NOTIFICATION = "com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION";

    /**
     * Request-result actions use the com.elrorel.smarthome prefix. Receivers must register the
     * exact string, since the two groups differ.
     */
    public static final String ACTION_REQUEST_BASEPROPERTY_SUCCEED = "com.elrorel.smarthome.action.REQUEST_BASE_PROPERTY_SUCCEED";
    public static final String ACTION_REQUEST_BASEPROPERTY_FAILED = "com.elrorel.smarthome.action.REQUEST_BASE_PROPERTY_FAILED";
    public static final String ACTION_REQUEST_ADDITIONALPROPERTY_SUCCEED = "com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_SUCCEED";
    public static final String ACTION_REQUEST_ADDITIONALPROPERTY_FAILED = "com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_FAILED";
    public static final String ACTION_REQUEST_BANDPROPERTY_SUCCEED = "com.elrorel.smarthome.action.REQUEST_BAND_PROPERTY_SUCCEED";
    public static final String ACTION_REQUEST_BANDPROPERTY_FAILED = "com.elrorel.smarthome.action.REQUEST_BAND_PROPERTY_FAILED";

}
