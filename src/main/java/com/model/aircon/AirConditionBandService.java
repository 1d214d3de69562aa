package com.model.aircon;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import miot.api.DeviceManipulator;
import miot.api.MiotManager;
import miot.api.device.AbstractDevice;
import miot.api.device.AbstractService;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.device.invocation.ActionInfoFactory;
import miot.typedef.device.invocation.EventInfo;
import miot.typedef.device.invocation.EventInfoFactory;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.device.invocation.PropertyInfoFactory;
import miot.typedef.permission.ActionPermission;
import miot.typedef.property.Property;
import miot.typedef.property.PropertyList;

/**
 * Wraps one service of a device. Each public call returns a status code at once: 1004 for a null
 * parameter, 2000 when the device is not connected, and 2001, 2004 or 2006 when the request could
 * not be built. Otherwise it returns the value from DeviceManipulator. The outcome of the request
 * itself comes later through the handler passed in.
 */
public class AirConditionBandService extends AbstractService {

    private final static String TAG = AirConditionBandService.class.getSimpleName();
    /**
     * Used only to check the connection before each action or read. The service definitions come
     * from getService, inherited from AbstractService.
     */
    private AbstractDevice device = null;

    public AirConditionBandService(AbstractDevice device) {
        this.device = device;
    }

    private ActionPermission actionPermission = null;

    public void setActionPermission(ActionPermission actionPermission) {
        this.actionPermission = actionPermission;
    }

    //Interface of CompletionHandler
    public static interface CompletionHandler {
        //called if succeeded.
        void onSucceed();

        //called if failed.
        void onFailed(int errorCode, String description);
    }

    //Enumeration of EventType.
    public static enum EventType {
        /**
         * Unknown stands for any event name not listed below. toEventName gives it no name, so it
         * is never subscribed or unsubscribed.
         */
        Unknown,
        onBandSleep,
        onBandClose,
        onBandAway;

        public static EventType retrieveType(String eventName) {
            // eventName must not be null, since equals is called on it. Any name other than the
            // three listed yields Unknown.
            return eventName.equals("onBandSleep") ? EventType.onBandSleep :
                    eventName.equals("onBandClose") ? EventType.onBandClose :
                            eventName.equals("onBandAway") ? EventType.onBandAway : EventType.Unknown;
        }

        public String toEventName() {
            // Unknown maps to null, and the subscribe and unsubscribe loops use that null to leave
            // it out of the request.
            return this == EventType.onBandSleep ? "onBandSleep" :
                    this == EventType.onBandClose ? "onBandClose" :
                            this == EventType.onBandAway ? "onBandAway" : null;
        }
    }

    /**
     * These strings must stay equal to the ones in EventType.retrieveType and toEventName, or
     * events will not map to their constants.
     */
    public static final String EVENT_onBandSleep = "onBandSleep";
    public static final String EVENT_onBandClose = "onBandClose";
    public static final String EVENT_onBandAway = "onBandAway";

    public static interface EventListener {
        //called when onBandSleep event has received.
        void onBandSleep(String arg_BandAddress);

        //called when onBandClose event has received.
        void onBandClose(String arg_BandAddress);

        //called when onBandAway event has received.
        void onBandAway(String arg_BandAddress);
    }

    /**
     * description:
     * Subscribe events defined by @EventType. When an event is received, the matching
     * method of listener is called with the band address.
     * params:
     * eventTypes        Events to be subscribed.
     * handler            Callback function which is called when request was completed.
     * listener        The event listener.
     * returns:
     * 1004 if eventTypes or handler is null, otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called when event is subscribed.
     * onFailed:    Called when event is not subscribed due to some reasons.
     */
    public int subscribeEvents(List<EventType> eventTypes, final CompletionHandler handler, final EventListener listener) {
        // The 0 here is never returned. Every path either returns a code early or returns what
        // addEventListener gives back.
        int ret = 0;

        if (eventTypes == null) {
            return 1004; // invalid parameter
        }
        if (handler == null) {
            return 1004; // invalid parameter
        }

        List<EventInfo> eventInfos = new ArrayList<EventInfo>();
        // Every element must be non-null, since toEventName is called on each one. An empty list,
        // or one holding only Unknown, still reaches addEventListener with an empty request.
        for (EventType eventType : eventTypes) {
            String eventName = eventType.toEventName();
            if (eventName != null) {
                EventInfo eventInfo = EventInfoFactory.create(this.getService(), eventName);

                // A failed EventInfo is only logged. The request goes on with the rest, and the
                // handler is not told which event was left out.
                if (null == eventInfo) {
                    Log.e(TAG, "EventInfo create failed");
                } else {
                    eventInfos.add(eventInfo);
                }
            }
        }
        // The returned int is the immediate result of the call. Whether the subscription itself
        // succeeded arrives later through handler.
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.addEventListener(eventInfos, new DeviceManipulator.CompletionHandler() {
            @Override
            public void onSucceed() {
                handler.onSucceed();
            }

            @Override
            public void onFailed(int errCode, String description) {
                handler.onFailed(errCode, description);
            }
        }, new DeviceManipulator.EventListener() {
            // listener is not checked above. It is only used when an event arrives, so it must be
            // non-null by then.
            @Override
            public void onEvent(String event, PropertyList args) {
                // Names that match no event come back as Unknown, which has no case below, so such
                // events are dropped without calling the listener.
                EventType eventType = EventType.retrieveType(event);
                switch (eventType) {
                    // Each case sits in its own block so that arg_BandAddress can be declared
                    // again in the next case.
                    case onBandSleep: {
                        // Every band event is expected to carry BandAddress as a String. A
                        // non-String value makes the cast throw.
                        String arg_BandAddress = (String) args.getPropertyDataValue(PROPERTY_BandAddress);
                        listener.onBandSleep(arg_BandAddress);
                    }
                    break;
                    case onBandClose: {
                        String arg_BandAddress = (String) args.getPropertyDataValue(PROPERTY_BandAddress);
                        listener.onBandClose(arg_BandAddress);
                    }
                    break;
                    case onBandAway: {
                        String arg_BandAddress = (String) args.getPropertyDataValue(PROPERTY_BandAddress);
                        listener.onBandAway(arg_BandAddress);
                    }
                    break;
                }
            }
        });

        return ret;
    }

    /**
     * description:
     * Unsubscribe events defined by @EventType.
     * params:
     * eventTypes        Events to be unsubscribed.
     * handler            Callback function which is called when request was completed.
     * returns:
     * 1004 if eventTypes or handler is null, otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called when event is unsubscribed.
     * onFailed:    Called when event is not unsubscribed due to some reasons.
     */
    public int unsubscribeEvents(List<EventType> eventTypes, final CompletionHandler handler) {
        int ret = 0;

        // Same checks and list building as subscribeEvents. Only the registration step below
        // differs.
        if (eventTypes == null) {
            return 1004; // invalid parameter
        }
        if (handler == null) {
            return 1004; // invalid parameter
        }

        List<EventInfo> eventInfos = new ArrayList<EventInfo>();
        for (EventType eventType : eventTypes) {
            String eventName = eventType.toEventName();
            if (eventName != null) {
                EventInfo eventInfo = EventInfoFactory.create(this.getService(), eventName);

                if (null == eventInfo) {
                    Log.e(TAG, "EventInfo create failed");
                } else {
                    eventInfos.add(eventInfo);
                }
            }
        }
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        // No event listener is passed here. Removal goes by the EventInfo list alone.
        ret = op.removeEventListener(eventInfos, new DeviceManipulator.CompletionHandler() {
            @Override
            public void onSucceed() {
                handler.onSucceed();
            }

            @Override
            public void onFailed(int errCode, String description) {
                handler.onFailed(errCode, description);
            }
        });

        return ret;
    }

    public static final String ACTION_getBandAt = "getBandAt";
    public static final String PROPERTY_BandIndex = "BandIndex";
    /**
     * BandAddress is shared by several calls. It is the argument of addBand and removeBand, the
     * result of getBandAt, and the payload of every band event.
     */
    public static final String PROPERTY_BandAddress = "BandAddress";

    /**
     * Unlike the other action handlers, onSucceed here carries the band address read from the
     * reply.
     */
    public static interface getBandAt_CompletedHandler {
        //called when failed.
        void onFailed(int errCode, String description);

        //called when succeeded.
        void onSucceed(String BandAddress);
    }

    /**
     * description:
     * Invoke action getBandAt.
     * params:
     * BandIndex    Index of the band.
     * completedHandler    Callback function which is called when request was
     * completed.
     * returns:
     * 2000 if the device is not connected, 2001 if the action could not be created,
     * 2004 if the argument could not be set, otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called with the band address when the action succeeded.
     * onFailed:    Called when action was not invoked, or the invocation is failed.
     */
    public int getBandAt(
            final Long arg_BandIndex,
            final getBandAt_CompletedHandler completedHandler) {
        int ret = 0;
        // The connection is checked first, so a disconnected device returns 2000 even when the
        // action or the argument would also fail.
        if (this.device.isConnectionEstablished() == false) {
            return 2000; // device not connected
        }
        ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_getBandAt);

        if (null == actionInfo) {
            return 2001; // action could not be created
        }
        // arg_BandIndex is passed as a Long object. A null goes on to setArgumentValue unchanged.
        if (actionInfo.setArgumentValue(PROPERTY_BandIndex, arg_BandIndex) == false) {
            return 2004; // argument rejected
        }
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        // On success only the address is passed on. Other properties in the reply are ignored.
        ret = op.invoke(
                actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                    @Override
                    public void onSucceed(PropertyList properties) {
                        // The address is taken from the BandAddress property of the reply, and the
                        // cast needs it to be a String.
                        completedHandler.onSucceed((String) properties.getPropertyDataValue(PROPERTY_BandAddress));
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        completedHandler.onFailed(errCode, description);
                    }
                });
        return ret;
    }

    //Enumeration of BandGohomeMode.
    public static enum BandGohomeMode {
        /**
         * undefined is both the parsed form of "undefined" and the fallback for unrecognized
         * strings. It has no value of its own in getValue.
         */
        undefined,
        V_on,
        V_off;

        /**
         * CONST_undefined is only used when parsing. getValue never returns it.
         */
        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        /**
         * value must not be null, since equals is called on it. The string "undefined" and any
         * unrecognized string both map to undefined, so the result alone cannot tell them apart.
         */
        public static BandGohomeMode retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : BandGohomeMode.undefined;
        }

        /**
         * undefined has no case here, so it yields null. A setter given undefined passes that null
         * straight to setArgumentValue.
         */
        public String getValue() {
            String value = null;
            switch (this) {
                case V_on:
                    value = CONST_on;
                    break;
                case V_off:
                    value = CONST_off;
                    break;
            }
            return value;
        }
    }

    public static final String ACTION_setBandGohomeMode = "setBandGohomeMode";
    public static final String PROPERTY_BandGohomeMode = "BandGohomeMode";

    public static interface setBandGohomeMode_CompletedHandler {
        //called when failed.
        void onFailed(int errCode, String description);

        //called when succeeded.
        void onSucceed();
    }

    /**
     * description:
     * Invoke action setBandGohomeMode.
     * params:
     * BandGohomeMode    Mode to be set.
     * completedHandler    Callback function which is called when request was
     * completed.
     * returns:
     * 2000 if the device is not connected, 2001 if the action could not be created,
     * 2004 if the argument could not be set, otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called when action was invoked successfully.
     * onFailed:    Called when action was not invoked, or the invocation is failed.
     */
    public int setBandGohomeMode(
            final BandGohomeMode arg_BandGohomeMode,
            final setBandGohomeMode_CompletedHandler completedHandler) {
        int ret = 0;
        if (this.device.isConnectionEstablished() == false) {
            return 2000; // device not connected
        }
        ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setBandGohomeMode);

        if (null == actionInfo) {
            return 2001; // action could not be created
        }
        // arg_BandGohomeMode must not be null, since getValue is called on it before any check.
        if (actionInfo.setArgumentValue(PROPERTY_BandGohomeMode, arg_BandGohomeMode.getValue()) == false) {
            return 2004; // argument rejected
        }
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.invoke(
                actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                    @Override
                    public void onSucceed(PropertyList properties) {
                        // Any properties returned with the reply are ignored. Only the fact of
                        // success reaches the handler.
                        completedHandler.onSucceed();
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        completedHandler.onFailed(errCode, description);
                    }
                });
        return ret;
    }

    public static final String ACTION_addBand = "addBand";
    /**
     * BandCount belongs to no action. Only GetAllProperties and GetBandCount read it.
     */
    public static final String PROPERTY_BandCount = "BandCount";

    public static interface addBand_CompletedHandler {
        //called when failed.
        void onFailed(int errCode, String description);

        //called when succeeded.
        void onSucceed();
    }

    /**
     * description:
     * Invoke action addBand.
     * params:
     * BandAddress    Address of the band to be added.
     * completedHandler    Callback function which is called when request was
     * completed.
     * returns:
     * 2000 if the device is not connected, 2001 if the action could not be created,
     * 2004 if the argument could not be set, otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called when action was invoked successfully.
     * onFailed:    Called when action was not invoked, or the invocation is failed.
     */
    public int addBand(
            final String arg_BandAddress,
            final addBand_CompletedHandler completedHandler) {
        int ret = 0;
        if (this.device.isConnectionEstablished() == false) {
            return 2000; // device not connected
        }
        ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_addBand);

        if (null == actionInfo) {
            return 2001; // action could not be created
        }
        if (actionInfo.setArgumentValue(PROPERTY_BandAddress, arg_BandAddress) == false) {
            return 2004; // argument rejected
        }
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.invoke(
                actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                    @Override
                    public void onSucceed(PropertyList properties) {
                        completedHandler.onSucceed();
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        completedHandler.onFailed(errCode, description);
                    }
                });
        return ret;
    }

    public static final String ACTION_removeAllBand = "removeAllBand";

    public static interface removeAllBand_CompletedHandler {
        //called when failed.
        void onFailed(int errCode, String description);

        //called when succeeded.
        void onSucceed();
    }

    /**
     * description:
     * Invoke action removeAllBand.
     * params:
     * completedHandler    Callback function which is called when request was
     * completed.
     * returns:
     * 2000 if the device is not connected, 2001 if the action could not be created,
     * otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called when action was invoked successfully.
     * onFailed:    Called when action was not invoked, or the invocation is failed.
     */
    public int removeAllBand(
            final removeAllBand_CompletedHandler completedHandler) {
        int ret = 0;
        if (this.device.isConnectionEstablished() == false) {
            return 2000; // device not connected
        }
        // removeAllBand takes no argument, so unlike the other actions it has no 2004 path.
        ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_removeAllBand);

        if (null == actionInfo) {
            return 2001; // action could not be created
        }
        // The action has no argument to set, so the call goes straight to invoke.
        ;
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.invoke(
                actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                    @Override
                    public void onSucceed(PropertyList properties) {
                        completedHandler.onSucceed();
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        completedHandler.onFailed(errCode, description);
                    }
                });
        return ret;
    }

    public static final String ACTION_removeBand = "removeBand";

    public static interface removeBand_CompletedHandler {
        //called when failed.
        void onFailed(int errCode, String description);

        //called when succeeded.
        void onSucceed();
    }

    /**
     * description:
     * Invoke action removeBand.
     * params:
     * BandAddress    Address of the band to be removed.
     * completedHandler    Callback function which is called when request was
     * completed.
     * returns:
     * 2000 if the device is not connected, 2001 if the action could not be created,
     * 2004 if the argument could not be set, otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called when action was invoked successfully.
     * onFailed:    Called when action was not invoked, or the invocation is failed.
     */
    public int removeBand(
            final String arg_BandAddress,
            final removeBand_CompletedHandler completedHandler) {
        int ret = 0;
        if (this.device.isConnectionEstablished() == false) {
            return 2000; // device not connected
        }
        ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_removeBand);

        if (null == actionInfo) {
            return 2001; // action could not be created
        }
        if (actionInfo.setArgumentValue(PROPERTY_BandAddress, arg_BandAddress) == false) {
            return 2004; // argument rejected
        }
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.invoke(
                actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                    @Override
                    public void onSucceed(PropertyList properties) {
                        completedHandler.onSucceed();
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        completedHandler.onFailed(errCode, description);
                    }
                });
        return ret;
    }

    //Enumeration of BandSleepingMode.
    public static enum BandSleepingMode {
        /**
         * Same mapping as BandGohomeMode: undefined is also the fallback for unknown strings and
         * has no value of its own.
         */
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        /**
         * Same parsing as BandGohomeMode: a null value throws, and unknown strings fall back to
         * undefined.
         */
        public static BandSleepingMode retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : BandSleepingMode.undefined;
        }

        /**
         * As in BandGohomeMode, undefined yields null here, and that null goes on to
         * setArgumentValue unchanged.
         */
        public String getValue() {
            String value = null;
            switch (this) {
                case V_on:
                    value = CONST_on;
                    break;
                case V_off:
                    value = CONST_off;
                    break;
            }
            return value;
        }
    }

    public static final String ACTION_setBandSleepingMode = "setBandSleepingMode";
    public static final String PROPERTY_BandSleepingMode = "BandSleepingMode";

    public static interface setBandSleepingMode_CompletedHandler {
        //called when failed.
        void onFailed(int errCode, String description);

        //called when succeeded.
        void onSucceed();
    }

    /**
     * description:
     * Invoke action setBandSleepingMode.
     * params:
     * BandSleepingMode    Mode to be set.
     * completedHandler    Callback function which is called when request was
     * completed.
     * returns:
     * 2000 if the device is not connected, 2001 if the action could not be created,
     * 2004 if the argument could not be set, otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called when action was invoked successfully.
     * onFailed:    Called when action was not invoked, or the invocation is failed.
     */
    public int setBandSleepingMode(
            final BandSleepingMode arg_BandSleepingMode,
            final setBandSleepingMode_CompletedHandler completedHandler) {
        int ret = 0;
        if (this.device.isConnectionEstablished() == false) {
            return 2000; // device not connected
        }
        ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setBandSleepingMode);

        if (null == actionInfo) {
            return 2001; // action could not be created
        }
        // arg_BandSleepingMode must not be null, since getValue is called on it before any check.
        if (actionInfo.setArgumentValue(PROPERTY_BandSleepingMode, arg_BandSleepingMode.getValue()) == false) {
            return 2004; // argument rejected
        }
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.invoke(
                actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                    @Override
                    public void onSucceed(PropertyList properties) {
                        completedHandler.onSucceed();
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        completedHandler.onFailed(errCode, description);
                    }
                });
        return ret;
    }

    //Enumeration of BandNearbyMode.
    public static enum BandNearbyMode {
        /**
         * Same mapping as BandGohomeMode: undefined is also the fallback for unknown strings and
         * has no value of its own.
         */
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        /**
         * Same parsing as BandGohomeMode: a null value throws, and unknown strings fall back to
         * undefined.
         */
        public static BandNearbyMode retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : BandNearbyMode.undefined;
        }

        /**
         * As in BandGohomeMode, undefined yields null here, and that null goes on to
         * setArgumentValue unchanged.
         */
        public String getValue() {
            String value = null;
            switch (this) {
                case V_on:
                    value = CONST_on;
                    break;
                case V_off:
                    value = CONST_off;
                    break;
            }
            return value;
        }
    }

    public static final String ACTION_setBandNearbyMode = "setBandNearbyMode";
    public static final String PROPERTY_BandNearbyMode = "BandNearbyMode";

    public static interface setBandNearbyMode_CompletedHandler {
        //called when failed.
        void onFailed(int errCode, String description);

        //called when succeeded.
        void onSucceed();
    }

    /**
     * description:
     * Invoke action setBandNearbyMode.
     * params:
     * BandNearbyMode    Mode to be set.
     * completedHandler    Callback function which is called when request was
     * completed.
     * returns:
     * 2000 if the device is not connected, 2001 if the action could not be created,
     * 2004 if the argument could not be set, otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called when action was invoked successfully.
     * onFailed:    Called when action was not invoked, or the invocation is failed.
     */
    public int setBandNearbyMode(
            final BandNearbyMode arg_BandNearbyMode,
            final setBandNearbyMode_CompletedHandler completedHandler) {
        int ret = 0;
        if (this.device.isConnectionEstablished() == false) {
            return 2000; // device not connected
        }
        ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setBandNearbyMode);

        if (null == actionInfo) {
            return 2001; // action could not be created
        }
        // arg_BandNearbyMode must not be null, since getValue is called on it before any check.
        if (actionInfo.setArgumentValue(PROPERTY_BandNearbyMode, arg_BandNearbyMode.getValue()) == false) {
            return 2004; // argument rejected
        }
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.invoke(
                actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                    @Override
                    public void onSucceed(PropertyList properties) {
                        completedHandler.onSucceed();
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        completedHandler.onFailed(errCode, description);
                    }
                });
        return ret;
    }

    /**
     * Each mode reaches the handler already converted to its enum, while BandCount comes as a Long
     * that may be null.
     */
    public static interface GetAllProperties_CompletedHandler {
        //called when succeeded.
        void onSucceed(
                BandGohomeMode BandGohomeMode,
                Long BandCount,
                BandNearbyMode BandNearbyMode,
                BandSleepingMode BandSleepingMode
        );

        //called when failed.
        void onFailed(int errCode, String description);
    }

    /**
     * description:
     * Read all properties of the service.
     * params:
     * handler            Callback function which is called when request was completed.
     * returns:
     * 2000 if the device is not connected, otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called when data is received successfully.
     * onFailed:    Called when data is not received due to some reasons.
     */
    public int GetAllProperties(final GetAllProperties_CompletedHandler handler) {
        int ret = 0;
        if (this.device.isConnectionEstablished() == false) {
            return 2000; // device not connected
        }

        List<PropertyInfo> propertyInfos = new ArrayList<PropertyInfo>();
        PropertyInfo propertyInfo2read = PropertyInfoFactory.create(this.getService());

        // All four properties go into one read request, each set up with a null value. The reply
        // is read back by name, so this order does not have to match the handler's order.
        propertyInfo2read.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_BandGohomeMode), null);
        propertyInfo2read.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_BandCount), null);
        propertyInfo2read.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_BandNearbyMode), null);
        propertyInfo2read.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_BandSleepingMode), null);
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        // The returned int is the immediate result of the read call. The values arrive later
        // through handler.
        ret = op.readProperty(
                propertyInfo2read, new DeviceManipulator.ReadPropertyCompletionHandler() {
                    @Override
                    public void onSucceed(PropertyList properties) {
                        // The three modes are parsed through retrieveType, so a null value for any
                        // of them in the reply throws inside this callback. The count is cast as
                        // it is and may reach the handler as null.
                        BandGohomeMode bGohomeMode = BandGohomeMode.retrieveType((String)properties.getPropertyDataValue(PROPERTY_BandGohomeMode));
                        // The device must send BandCount as a Long. Any other boxed type makes
                        // this cast throw ClassCastException.
                        Long BandCount = (Long)properties.getPropertyDataValue(PROPERTY_BandCount);
                        BandNearbyMode bNearbyMode = BandNearbyMode.retrieveType((String)properties.getPropertyDataValue(PROPERTY_BandNearbyMode));
                        BandSleepingMode bSleepingMode = BandSleepingMode.retrieveType((String)properties.getPropertyDataValue(PROPERTY_BandSleepingMode));
                        handler.onSucceed(bGohomeMode, BandCount, bNearbyMode, bSleepingMode);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        handler.onFailed(errCode, description);
                    }
                });
        return ret;
    }

    public static interface GetBandGohomeMode_CompletedHandler {
        //called when succeeded.
        void onSucceed(
                BandGohomeMode BandGohomeMode
        );

        //called when failed.
        void onFailed(int errCode, String description);
    }

    /**
     * description:
     * Read property BandGohomeMode.
     * params:
     * handler            Callback function which is called when request was completed.
     * returns:
     * 2000 if the device is not connected, 2006 if the property could not be created,
     * otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called when data is received successfully.
     * onFailed:    Called when data is not received due to some reasons.
     */
    public int GetBandGohomeMode(final GetBandGohomeMode_CompletedHandler handler) {
        int ret = 0;
        if (this.device.isConnectionEstablished() == false) {
            return 2000; // device not connected
        }

        // Builds a request holding only this property. A null result returns 2006 before anything
        // is sent.
        PropertyInfo propertyInfo2read = PropertyInfoFactory.create(this.getService(), PROPERTY_BandGohomeMode);
        if (null == propertyInfo2read) {
            return 2006; // property could not be created
        }
        ;
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.readProperty(
                propertyInfo2read, new DeviceManipulator.ReadPropertyCompletionHandler() {
                    @Override
                    public void onSucceed(PropertyList properties) {
                        // The value is read through the Property object, not through
                        // getPropertyDataValue as in GetAllProperties. It goes to retrieveType, so
                        // it must be a non-null String.
                        Property property = properties.getProperty(PROPERTY_BandGohomeMode);
                        Object objValue = property.getCurrentValue();
                        BandGohomeMode value = BandGohomeMode.retrieveType((String)objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        handler.onFailed(errCode, description);
                    }
                });
        return ret;
    }

    public static interface GetBandCount_CompletedHandler {
        //called when succeeded.
        void onSucceed(
                Long BandCount
        );

        //called when failed.
        void onFailed(int errCode, String description);
    }

    /**
     * description:
     * Read property BandCount.
     * params:
     * handler            Callback function which is called when request was completed.
     * returns:
     * 2000 if the device is not connected, 2006 if the property could not be created,
     * otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called when data is received successfully.
     * onFailed:    Called when data is not received due to some reasons.
     */
    public int GetBandCount(final GetBandCount_CompletedHandler handler) {
        int ret = 0;
        if (this.device.isConnectionEstablished() == false) {
            return 2000; // device not connected
        }

        // Builds a request holding only BandCount. A null result returns 2006 before anything is
        // sent.
        PropertyInfo propertyInfo2read = PropertyInfoFactory.create(this.getService(), PROPERTY_BandCount);
        if (null == propertyInfo2read) {
            return 2006; // property could not be created
        }
        ;
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.readProperty(
                propertyInfo2read, new DeviceManipulator.ReadPropertyCompletionHandler() {
                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_BandCount);
                        Object objValue = property.getCurrentValue();
                        // Same rule as in GetAllProperties: the current value must be a Long or
                        // null, or the cast throws.
                        Long value = (Long)objValue;
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        handler.onFailed(errCode, description);
                    }
                });
        return ret;
    }

    public static interface GetBandNearbyMode_CompletedHandler {
        //called when succeeded.
        void onSucceed(
                BandNearbyMode BandNearbyMode
        );

        //called when failed.
        void onFailed(int errCode, String description);
    }

    /**
     * description:
     * Read property BandNearbyMode.
     * params:
     * handler            Callback function which is called when request was completed.
     * returns:
     * 2000 if the device is not connected, 2006 if the property could not be created,
     * otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called when data is received successfully.
     * onFailed:    Called when data is not received due to some reasons.
     */
    public int GetBandNearbyMode(final GetBandNearbyMode_CompletedHandler handler) {
        int ret = 0;
        if (this.device.isConnectionEstablished() == false) {
            return 2000; // device not connected
        }

        // Builds a request holding only BandNearbyMode. A null result returns 2006 before anything
        // is sent.
        PropertyInfo propertyInfo2read = PropertyInfoFactory.create(this.getService(), PROPERTY_BandNearbyMode);
        if (null == propertyInfo2read) {
            return 2006; // property could not be created
        }
        ;
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.readProperty(
                propertyInfo2read, new DeviceManipulator.ReadPropertyCompletionHandler() {
                    @Override
                    public void onSucceed(PropertyList properties) {
                        // The current value goes to retrieveType, so it must be a non-null String.
                        Property property = properties.getProperty(PROPERTY_BandNearbyMode);
                        Object objValue = property.getCurrentValue();
                        BandNearbyMode value = BandNearbyMode.retrieveType((String)objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        handler.onFailed(errCode, description);
                    }
                });
        return ret;
    }

    public static interface GetBandSleepingMode_CompletedHandler {
        //called when succeeded.
        void onSucceed(
                BandSleepingMode BandSleepingMode
        );

        //called when failed.
        void onFailed(int errCode, String description);
    }

    /**
     * description:
     * Read property BandSleepingMode.
     * params:
     * handler            Callback function which is called when request was completed.
     * returns:
     * 2000 if the device is not connected, 2006 if the property could not be created,
     * otherwise the result of the request.
     * RESULT:
     * onSucceed:    Called when data is received successfully.
     * onFailed:    Called when data is not received due to some reasons.
     */
    public int GetBandSleepingMode(final GetBandSleepingMode_CompletedHandler handler) {
        int ret = 0;
        if (this.device.isConnectionEstablished() == false) {
            return 2000; // device not connected
        }

        // Builds a request holding only BandSleepingMode. A null result returns 2006 before
        // anything is sent.
        PropertyInfo propertyInfo2read = PropertyInfoFactory.create(this.getService(), PROPERTY_BandSleepingMode);
        if (null == propertyInfo2read) {
            return 2006; // property could not be created
        }
        ;
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.readProperty(
                propertyInfo2read, new DeviceManipulator.ReadPropertyCompletionHandler() {
                    @Override
                    public void onSucceed(PropertyList properties) {
                        // The current value goes to retrieveType, so it must be a non-null String.
                        Property property = properties.getProperty(PROPERTY_BandSleepingMode);
                        Object objValue = property.getCurrentValue();
                        BandSleepingMode value = BandSleepingMode.retrieveType((String)objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        handler.onFailed(errCode, description);
                    }
                });
        return ret;
    }
}
