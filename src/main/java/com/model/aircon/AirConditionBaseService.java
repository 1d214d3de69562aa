/*
 * Wraps one air-conditioner service of a device reached through the miot SDK, turning its string
 * and number property values into typed enums and its actions and reads into callback-style calls.
 * Each setter builds an ActionInfo from getService(), fills its arguments and hands it to the
 * shared DeviceManipulator from MiotManager. Each getter builds a PropertyInfo, asks the
 * manipulator to read it, and converts the returned values in the completion callback.
 * Subscriptions register a listener that copies each pushed value back into the service, forwards
 * it to an optional ActionPermission, and dispatches it to one typed listener method. Every call
 * returns an int status right away; the real outcome arrives later through the supplied handler.
 */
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
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.device.invocation.PropertyInfoFactory;
import miot.typedef.permission.ActionPermission;
import miot.typedef.property.Property;
import miot.typedef.property.PropertyDefinition;
import miot.typedef.property.PropertyList;

/**
 * State is limited to the device handle, used only for connection checks, and an optional
 * permission object fed by subscription updates; all property and action metadata comes from
 * getService().
 */
public class AirConditionBaseService extends AbstractService {

    /**
     * Tag for the Log calls that report properties skipped while building a subscription.
     */
    private static final String TAG = AirConditionBaseService.class.getSimpleName();

    /**
     * Once set, every property change delivered through a subscription registered by
     * subscribeNotifications is also passed to this object's setStateValue; leaving it null skips
     * that step.
     */
    public void setActionPermission(ActionPermission permission) {
        this.actionPermission = permission;
    }

    /**
     * Typed form of the Mode property, whose device value is a string; undefined stands for both
     * the literal "undefined" and any string the device sends that is not listed here.
     */
    public enum Mode {
        undefined,
        V_auto,
        V_cold,
        V_dehumidifier,
        V_hot,
        V_wind;

        /**
         * Compares the string against each constant in turn and falls back to undefined, so "cold"
         * gives V_cold while "turbo" or "undefined" both give undefined. The value must not be
         * null, because equals is called on it.
         */
        public static Mode retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_auto) ? V_auto :
                            value.equals(CONST_cold) ? V_cold :
                                    value.equals(CONST_dehumidifier) ? V_dehumidifier :
                                            value.equals(CONST_hot) ? V_hot :
                                                    value.equals(CONST_wind) ? V_wind :
                                                            undefined;
        }

        private static final String CONST_auto = "auto";
        private static final String CONST_cold = "cold";
        private static final String CONST_dehumidifier = "dehumidifier";
        private static final String CONST_hot = "hot";
        private static final String CONST_undefined = "undefined";
        private static final String CONST_wind = "wind";

        /**
         * Inverse of retrieveType for the five real modes; undefined matches no case and returns
         * null, so it does not round-trip back through retrieveType.
         */
        public String getValue() {
            String value = null;
            switch (this) {
                case V_auto:
                    value = CONST_auto;
                    break;
                case V_cold:
                    value = CONST_cold;
                    break;
                case V_dehumidifier:
                    value = CONST_dehumidifier;
                    break;
                case V_hot:
                    value = CONST_hot;
                    break;
                case V_wind:
                    value = CONST_wind;
                    break;
            }
            return value;
        }
    }

    /**
     * Typed form of the PowerStatus property, a string on the device; unrecognised strings map to
     * undefined.
     */
    public enum PowerStatus {
        undefined,
        V_on,
        V_off;

        /**
         * Works like Mode.retrieveType: "on" gives V_on, "off" gives V_off, and anything else,
         * including "undefined", gives undefined. A null argument throws because equals is called
         * on it.
         */
        public static PowerStatus retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off :
                                    undefined;
        }

        private static final String CONST_on = "on";
        private static final String CONST_off = "off";
        private static final String CONST_undefined = "undefined";

        /**
         * Returns "on" or "off"; undefined keeps the initial null.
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

    /**
     * Typed form of the WindSpeed property, whose device value is a Long: levels 1 to 5 plus the
     * separate value 255.
     */
    public enum WindSpeed {
        undefined,
        V_255,
        V_1,
        V_2,
        V_3,
        V_4,
        V_5,
        ;

        /**
         * The Long argument is unboxed for each == against a long constant, so the comparison is
         * numeric rather than by reference, and a null argument throws NullPointerException. For
         * example, 3L gives V_3, 255L gives V_255, and 0L or 7L give undefined.
         */
        public static WindSpeed retrieveType(Long value) {
            return value == CONST_255 ? V_255 :
                    value == CONST_1 ? V_1 :
                            value == CONST_2 ? V_2 :
                                    value == CONST_3 ? V_3 :
                                            value == CONST_4 ? V_4 :
                                                    value == CONST_5 ? V_5 :
                                                            undefined;
        }

        private static final long CONST_255 = (long)255;
        private static final long CONST_1 = (long)1;
        private static final long CONST_2 = (long)2;
        private static final long CONST_3 = (long)3;
        private static final long CONST_4 = (long)4;
        private static final long CONST_5 = (long)5;

        /**
         * Starts from 0 so undefined returns 0L instead of null; retrieveType maps 0 back to
         * undefined, so every constant including undefined round-trips.
         */
        public Long getValue() {
            Long value = (long)0;
            switch (this) {
                case V_255:
                    value = CONST_255;
                    break;
                case V_1:
                    value = CONST_1;
                    break;
                case V_2:
                    value = CONST_2;
                    break;
                case V_3:
                    value = CONST_3;
                    break;
                case V_4:
                    value = CONST_4;
                    break;
                case V_5:
                    value = CONST_5;
                    break;
            }
            return value;
        }
    }

    /**
     * These strings serve as property friendly names for definition lookups, as argument names
     * when filling actions, and as keys when reading results, so each must match the name used in
     * the device's service definition.
     */
    public static final String PROPERTY_Temperature = "Temperature";
    public static final String PROPERTY_Mode = "Mode";
    public static final String PROPERTY_PowerStatus = "PowerStatus";
    public static final String PROPERTY_WindSpeed = "WindSpeed";
    public static final String PROPERTY_IndoorTemperature = "IndoorTemperature";

    /**
     * Action names looked up through ActionInfoFactory; if the service does not define one, the
     * matching setter returns 2001.
     */
    public static final String ACTION_setPowerModeTempSpeed = "setPowerModeTempSpeed";
    public static final String ACTION_setMode = "setMode";
    public static final String ACTION_setPower = "setPower";
    public static final String ACTION_setWindSpeed = "setWindSpeed";
    public static final String ACTION_setTemperature = "setTemperature";

    /**
     * Optional; null until setActionPermission is called, and checked for null before each use in
     * the change listener.
     */
    private ActionPermission actionPermission = null;

    /**
     * Used only by the connection check at the top of each setter and getter; the constructor does
     * not check it for null, and a null device would throw on the first such call.
     */
    private AbstractDevice device = null;

    public AirConditionBaseService(AbstractDevice device) {
        this.device = device;
    }

    /**
     * Result callback for subscribe and unsubscribe; the SDK's outcome is forwarded to it without
     * change.
     */
    public interface CompletionHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    /**
     * Selects which properties a subscription covers and labels incoming changes; Unknown has no
     * property name and is skipped when building a subscription.
     */
    public enum NotificationType {
        Unknown,
        TemperatureChanged,
        ModeChanged,
        PowerStatusChanged,
        WindSpeedChanged,
        IndoorTemperatureChanged;

        /**
         * Maps a property friendly name to its change type, e.g. "Mode" gives ModeChanged; any
         * other name gives Unknown, which the change listener's switch then ignores.
         */
        public static NotificationType retrieveType(String propertyName) {
            return propertyName.equals(PROPERTY_Temperature) ? TemperatureChanged :
                    propertyName.equals(PROPERTY_Mode) ? ModeChanged :
                            propertyName.equals(PROPERTY_PowerStatus) ? PowerStatusChanged :
                                    propertyName.equals(PROPERTY_WindSpeed) ? WindSpeedChanged :
                                            propertyName.equals(PROPERTY_IndoorTemperature) ? IndoorTemperatureChanged :
                                                    Unknown;
        }

        /**
         * Inverse of retrieveType; Unknown returns null, which the subscribe and unsubscribe loops
         * use to skip the entry.
         */
        public String toPropertyName() {
            return this == TemperatureChanged ? PROPERTY_Temperature :
                    this == ModeChanged ? PROPERTY_Mode :
                            this == PowerStatusChanged ? PROPERTY_PowerStatus :
                                    this == WindSpeedChanged ? PROPERTY_WindSpeed :
                                            this == IndoorTemperatureChanged ? PROPERTY_IndoorTemperature :
                                                    null;
        }
    }

    /**
     * Receives typed old and new values for subscribed properties. Both values are null whenever
     * the device supplied null for them, except Mode, PowerStatus and WindSpeed, which are
     * converted by retrieveType before this listener is called.
     */
    public interface PropertyNotificationListener {
        void onTemperatureChanged(Double oldValue, Double currentValue);

        void onModeChanged(Mode oldValue, Mode currentValue);

        void onPowerStatusChanged(PowerStatus oldValue, PowerStatus currentValue);

        void onWindSpeedChanged(WindSpeed oldValue, WindSpeed currentValue);

        void onIndoorTemperatureChanged(Long oldValue, Long currentValue);
    }

    /**
     * Registers listener for the listed properties and returns at once; handler learns whether
     * registration succeeded, and listener receives each later change. The returned int is 1004
     * for a null list or handler, otherwise whatever addPropertyChangedListener returns. listener
     * is not checked here, but it is called for every change of a known property.
     */
    public int subscribeNotifications(List<NotificationType> notifications, final AirConditionBaseService.CompletionHandler handler, final PropertyNotificationListener listener) {
        // invalid parameters
        int ret = 1004;
        // Both checks return 1004 before anything is built or registered, so neither callback is
        // ever invoked for these cases.
        if (null == notifications) {
            return ret;
        }

        if (null == handler) {
            return ret;
        }

        // One PropertyInfo collects every requested property so a single listener registration
        // covers them all.
        PropertyInfo info = PropertyInfoFactory.create(getService());
        // Entries that are Unknown, or whose name has no definition in this service, are logged
        // and skipped rather than failing the whole call; if every entry is skipped, an empty
        // PropertyInfo is still passed to the SDK. Duplicate entries call initProperty again for
        // the same definition.
        for (NotificationType n : notifications) {
            String name = n.toPropertyName();
            if (null == name) {
                Log.e(TAG, "property is not found");
                continue;
            }

            PropertyDefinition definition = getService().getPropertyDefinition(name);
            if (null == definition) {
                Log.d(TAG, String.format("PropertyDefinition not found: %s", name));
                continue;
            }

            // Only the definition is needed to register interest, so the initial value is null.
            info.getPropertyList().initProperty(definition, null);
        }

        DeviceManipulator op = MiotManager.getDeviceManipulator();
        // The outer handler is wrapped rather than passed directly, because the SDK expects its
        // own DeviceManipulator.CompletionHandler type.
        ret = op.addPropertyChangedListener(info, new DeviceManipulator.CompletionHandler() {
            @Override
            public void onSucceed() {
                handler.onSucceed();
            }

            @Override
            public void onFailed(int errCode, String description) {
                handler.onFailed(errCode, description);
            }
        }, new DeviceManipulator.PropertyChangedListener() {
            @Override
            public void onPropertyChanged(Property p) {
                // Stores the pushed value in the local service description first, so later reads
                // of getService() see it before the listener is told.
                getService().setPropertyValue(
                        p.getDefinition().getFriendlyName(), p.getCurrentValue());
                // Receives the raw Property, not the typed value, so the permission object works
                // on the same data the SDK delivered.
                if (null != actionPermission) {
                    actionPermission.setStateValue(p);
                }
                // Dispatch uses the property's friendly name from its definition; a name outside
                // the five known ones yields Unknown, which no case matches, so nothing is called.
                NotificationType t = NotificationType.retrieveType(p.getDefinition().getFriendlyName());
                switch (t) {
                    case TemperatureChanged: {
                        // The casts assume the device's value types: Double for Temperature,
                        // String for Mode and PowerStatus, Long for WindSpeed and
                        // IndoorTemperature. A different runtime type would throw
                        // ClassCastException inside this callback.
                        Double oldValue = (Double) p.getOldValue();
                        Double currentValue = (Double) p.getCurrentValue();
                        listener.onTemperatureChanged(oldValue, currentValue);
                    }
                    break;
                    case ModeChanged: {
                        // A null old value, as a first report may carry, would make
                        // Mode.retrieveType throw; the same holds for the PowerStatus and
                        // WindSpeed branches below.
                        Mode oldValue = Mode.retrieveType((String) p.getOldValue());
                        Mode currentValue = Mode.retrieveType((String) p.getCurrentValue());
                        listener.onModeChanged(oldValue, currentValue);
                    }
                    break;
                    case PowerStatusChanged: {
                        PowerStatus oldValue = PowerStatus.retrieveType((String) p.getOldValue());
                        PowerStatus currentValue = PowerStatus.retrieveType((String) p.getCurrentValue());
                        listener.onPowerStatusChanged(oldValue, currentValue);
                    }
                    break;
                    case WindSpeedChanged: {
                        // Conversion goes through WindSpeed.retrieveType, so a device level such
                        // as 4L arrives as V_4, and an unlisted number arrives as undefined.
                        WindSpeed oldValue = WindSpeed.retrieveType((Long) p.getOldValue());
                        WindSpeed currentValue = WindSpeed.retrieveType((Long) p.getCurrentValue());
                        listener.onWindSpeedChanged(oldValue, currentValue);
                    }
                    break;
                    case IndoorTemperatureChanged: {
                        Long oldValue = (Long) p.getOldValue();
                        Long currentValue = (Long) p.getCurrentValue();
                        listener.onIndoorTemperatureChanged(oldValue, currentValue);
                    }
                    break;
                }
            }
        });
        // The SDK status only says whether the request was accepted; the outcome comes later
        // through handler.
        return ret;
    }

    /**
     * Mirrors subscribeNotifications: it builds the same kind of PropertyInfo from the list and
     * asks the SDK to remove the listener for those properties. It returns 1004 for a null list or
     * handler, otherwise the SDK's status.
     */
    public int unsubscribeNotifications(List<NotificationType> notifications, final CompletionHandler handler) {
        // invalid parameters
        int ret = 1004;
        if (null == notifications) {
            return ret;
        }

        if (null == handler) {
            return ret;
        }
        // Unknown entries are skipped without logging here, unlike in subscribeNotifications;
        // names without a definition are still logged and skipped.
        PropertyInfo info = PropertyInfoFactory.create(getService());
        for (NotificationType n : notifications) {
            String name = n.toPropertyName();
            if (null == name) {
                continue;
            }
            PropertyDefinition definition = getService().getPropertyDefinition(name);
            if (null == definition) {
                Log.d(TAG, String.format("PropertyDefinition not found: %s", name));
                continue;
            }
            info.getPropertyList().initProperty(definition, null);
        }

        DeviceManipulator op = MiotManager.getDeviceManipulator();
        // Only a completion handler is supplied, since no change listener needs to be identified
        // when removing.
        ret = op.removePropertyChangedListener(info, new DeviceManipulator.CompletionHandler() {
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

    /**
     * Per-action result callback; the invoke result's PropertyList is dropped and only success or
     * the error is reported.
     */
    public interface setPowerModeTempSpeed_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    /**
     * Sends power, mode, temperature and wind speed in one action. It returns 2000 when the device
     * is not connected, 2001 when the action is missing, 2004 when any argument is rejected, and
     * otherwise the status from invoke. None of the enum or handler arguments may be null, because
     * getValue or the callback is called on them.
     */
    public int setPowerModeTempSpeed(final PowerStatus power, final Mode mode, final Double temp, final WindSpeed windSpeed, final setPowerModeTempSpeed_CompletedHandler handler) {
        int ret = 0;
        // The connection check runs before any metadata lookup, so an offline device always yields
        // 2000 even when the action is also missing.
        if (!this.device.isConnectionEstablished()) {
            // not connected
            ret = 2000;
            return ret;
        }
        // Arguments are filled in the fixed order power, mode, temperature, wind speed, and the
        // first rejected one returns 2004 without trying the rest or sending anything. An
        // undefined Mode or PowerStatus supplies a null value, while undefined WindSpeed supplies
        // 0L.
        ActionInfo actionInfo = ActionInfoFactory.create(getService(), ACTION_setPowerModeTempSpeed);
        if (null == actionInfo) {
            // action not found
            ret = 2001;
            return ret;
        }

        // 2004: argument type mismatch
        if (!actionInfo.setArgumentValue(PROPERTY_PowerStatus, power.getValue())) {
            ret = 2004;
            return ret;
        }
        if (!actionInfo.setArgumentValue(PROPERTY_Mode, mode.getValue())) {
            ret = 2004;
            return ret;
        }
        // The Double is passed through as given, null included; whether it is accepted depends on
        // setArgumentValue.
        if (!actionInfo.setArgumentValue(PROPERTY_Temperature, temp)) {
            ret = 2004;
            return ret;
        }
        if (!actionInfo.setArgumentValue(PROPERTY_WindSpeed, windSpeed.getValue())) {
            ret = 2004;
            return ret;
        }
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        // Only after all four arguments are accepted is the action sent; from here on, device-side
        // errors reach handler.onFailed instead of the return value.
        ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
            @Override
            public void onSucceed(PropertyList propertyList) {
                handler.onSucceed();
            }

            @Override
            public void onFailed(int errCode, String description) {
                handler.onFailed(errCode, description);
            }
        });
        return ret;
    }

    public interface setMode_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    /**
     * Same pattern as setPowerModeTempSpeed with the single Mode argument: 2000 when not
     * connected, 2001 for a missing action, 2004 for a rejected argument, otherwise the invoke
     * status.
     */
    public int setMode(final Mode mode, final setMode_CompletedHandler handler) {
        int ret = 0;
        if (!this.device.isConnectionEstablished()) {
            ret = 2000;
            return ret;
        }
        ActionInfo actionInfo = ActionInfoFactory.create(getService(), ACTION_setMode);
        if (null == actionInfo) {
            ret = 2001;
            return ret;
        }

        // Sends the string from Mode.getValue, e.g. V_hot becomes "hot"; undefined sends null.
        if (!actionInfo.setArgumentValue(PROPERTY_Mode, mode.getValue())) {
            ret = 2004;
            return ret;
        }
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
            @Override
            public void onSucceed(PropertyList propertyList) {
                handler.onSucceed();
            }

            @Override
            public void onFailed(int errCode, String description) {
                handler.onFailed(errCode, description);
            }
        });
        return ret;
    }

    public interface setPower_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    /**
     * Sends only the PowerStatus string ("on" or "off"); it returns 2000, 2001 or 2004 on the same
     * conditions as the other setters.
     */
    public int setPower(final PowerStatus power, final setPower_CompletedHandler handler) {
        int ret = 0;
        if (!this.device.isConnectionEstablished()) {
            ret = 2000;
            return ret;
        }
        ActionInfo actionInfo = ActionInfoFactory.create(getService(), ACTION_setPower);
        if (null == actionInfo) {
            ret = 2001;
            return ret;
        }

        if (!actionInfo.setArgumentValue(PROPERTY_PowerStatus, power.getValue())) {
            ret = 2004;
            return ret;
        }
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
            @Override
            public void onSucceed(PropertyList propertyList) {
                handler.onSucceed();
            }

            @Override
            public void onFailed(int errCode, String description) {
                handler.onFailed(errCode, description);
            }
        });
        return ret;
    }

    public interface setWindSpeed_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    /**
     * Sends only the wind-speed number; status codes match the other setters.
     */
    public int setWindSpeed(final WindSpeed speed, final setWindSpeed_CompletedHandler handler) {
        int ret = 0;
        if (!this.device.isConnectionEstablished()) {
            ret = 2000;
            return ret;
        }
        ActionInfo actionInfo = ActionInfoFactory.create(getService(), ACTION_setWindSpeed);
        if (null == actionInfo) {
            ret = 2001;
            return ret;
        }

        // getValue turns V_255 into 255L and undefined into 0L, so an undefined speed is still
        // sent as a number.
        if (!actionInfo.setArgumentValue(PROPERTY_WindSpeed, speed.getValue())) {
            ret = 2004;
            return ret;
        }
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
            @Override
            public void onSucceed(PropertyList propertyList) {
                handler.onSucceed();
            }

            @Override
            public void onFailed(int errCode, String description) {
                handler.onFailed(errCode, description);
            }
        });
        return ret;
    }

    public interface setTemperature_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    /**
     * Sends the temperature as the Double given; status codes match the other setters.
     */
    public int setTemperature(final Double temperature, final setTemperature_CompletedHandler handler) {
        int ret = 0;
        if (!this.device.isConnectionEstablished()) {
            ret = 2000;
            return ret;
        }
        ActionInfo actionInfo = ActionInfoFactory.create(getService(), ACTION_setTemperature);
        if (null == actionInfo) {
            ret = 2001;
            return ret;
        }

        if (!actionInfo.setArgumentValue(PROPERTY_Temperature, temperature)) {
            ret = 2004;
            return ret;
        }
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
            @Override
            public void onSucceed(PropertyList propertyList) {
                handler.onSucceed();
            }

            @Override
            public void onFailed(int errCode, String description) {
                handler.onFailed(errCode, description);
            }
        });
        return ret;
    }

    /**
     * Receives all five values from one read, already converted to the same types the change
     * listener uses.
     */
    public interface GetAllProperties_CompletedHandler {
        void onSucceed(Double temperature, Mode mode, PowerStatus powerStatus, WindSpeed windSpeed, Long indoorTemperature);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads all five properties in one request. Unlike the single-property getters, it never
     * returns 2006, because each definition is added without a null check.
     */
    public int GetAllProperties(final GetAllProperties_CompletedHandler handler) {
        int ret = 0;
        if (!this.device.isConnectionEstablished()) {
            ret = 2000;
            return ret;
        }
        List<String> list = new ArrayList<>();
        PropertyInfo info = PropertyInfoFactory.create(getService());
        // Each definition is registered with a null value, so the read fills in all five and the
        // callback can fetch each by name.
        info.getPropertyList().initProperty(getService().getPropertyDefinition(PROPERTY_Temperature), null);
        info.getPropertyList().initProperty(getService().getPropertyDefinition(PROPERTY_Mode), null);
        info.getPropertyList().initProperty(getService().getPropertyDefinition(PROPERTY_PowerStatus), null);
        info.getPropertyList().initProperty(getService().getPropertyDefinition(PROPERTY_WindSpeed), null);
        info.getPropertyList().initProperty(getService().getPropertyDefinition(PROPERTY_IndoorTemperature), null);
        DeviceManipulator op = MiotManager.getDeviceManipulator();
        // The return value is whatever readProperty returns; values and errors come only through
        // handler.
        ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {
            @Override
            public void onSucceed(PropertyList propertyList) {
                // Values are fetched by property name and cast to the same types as in the change
                // listener; an enum conversion throws if the device returns null for Mode,
                // PowerStatus or WindSpeed.
                Double theTemperature = (Double) propertyList.getPropertyDataValue(PROPERTY_Temperature);
                Mode theMode = Mode.retrieveType((String) propertyList.getPropertyDataValue(PROPERTY_Mode));
                PowerStatus thePowerStatus = PowerStatus.retrieveType((String) propertyList.getPropertyDataValue(PROPERTY_PowerStatus));
                WindSpeed theWindSpeed = WindSpeed.retrieveType((Long) propertyList.getPropertyDataValue(PROPERTY_WindSpeed));
                Long theIndoorTemperature = (Long) propertyList.getPropertyDataValue(PROPERTY_IndoorTemperature);
                handler.onSucceed(theTemperature, theMode, thePowerStatus, theWindSpeed, theIndoorTemperature);
            }

            @Override
            public void onFailed(int errCode, String description) {
                handler.onFailed(errCode, description);
            }
        });
        return ret;
    }

    /**
     * Single-value callback for GetTemperature.
     */
    public interface GetTemperature_CompletedHandler {
        void onSucceed(Double temperature);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads Temperature alone: 2000 when not connected, 2006 when the factory finds no such
     * property, otherwise the readProperty status.
     */
    public int GetTemperature(final GetTemperature_CompletedHandler handler){
        int ret = 0;
        if (!this.device.isConnectionEstablished()) {
            ret = 2000;
            return ret;
        }
        // The two-argument factory returns null when the name is unknown, which is why only the
        // single-property getters can return 2006.
        PropertyInfo info = PropertyInfoFactory.create(getService(), PROPERTY_Temperature);
        if (null == info) {
            // property not found
            ret = 2006;
            return ret;
        }

        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {
            @Override
            public void onSucceed(PropertyList propertyList) {
                // The property is looked up by name in the returned list, and its current value is
                // cast to Double; a null value is passed on as null.
                Property property = propertyList.getProperty(PROPERTY_Temperature);
                Object objValue = property.getCurrentValue();
                Double value = (Double)objValue;
                handler.onSucceed(value);
            }

            @Override
            public void onFailed(int errCode, String description) {
                handler.onFailed(errCode, description);
            }
        });
        return ret;
    }

    /**
     * Single-value callback for GetMode.
     */
    public interface GetMode_CompletedHandler {
        void onSucceed(Mode mode);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads Mode alone, with the same status codes as GetTemperature.
     */
    public int GetMode(final GetMode_CompletedHandler handler){
        int ret = 0;
        if (!this.device.isConnectionEstablished()) {
            ret = 2000;
            return ret;
        }
        PropertyInfo info = PropertyInfoFactory.create(getService(), PROPERTY_Mode);
        if (null == info) {
            ret = 2006;
            return ret;
        }

        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {
            @Override
            public void onSucceed(PropertyList propertyList) {
                Property property = propertyList.getProperty(PROPERTY_Mode);
                Object objValue = property.getCurrentValue();
                // Converts the device string, e.g. "wind" to V_wind; an unknown string gives
                // undefined, and null throws inside Mode.retrieveType.
                Mode value = Mode.retrieveType((String)objValue);
                handler.onSucceed(value);
            }

            @Override
            public void onFailed(int errCode, String description) {
                handler.onFailed(errCode, description);
            }
        });
        return ret;
    }

    /**
     * Single-value callback for GetPowerStatus.
     */
    public interface GetPowerStatus_CompletedHandler {
        void onSucceed(PowerStatus powerStatus);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads PowerStatus alone, with the same status codes as GetTemperature.
     */
    public int GetPowerStatus(final GetPowerStatus_CompletedHandler handler){
        int ret = 0;
        if (!this.device.isConnectionEstablished()) {
            ret = 2000;
            return ret;
        }
        PropertyInfo info = PropertyInfoFactory.create(getService(), PROPERTY_PowerStatus);
        if (null == info) {
            ret = 2006;
            return ret;
        }

        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {
            @Override
            public void onSucceed(PropertyList propertyList) {
                Property property = propertyList.getProperty(PROPERTY_PowerStatus);
                Object objValue = property.getCurrentValue();
                // "on" or "off" become V_on or V_off; any other string becomes undefined.
                PowerStatus value = PowerStatus.retrieveType((String)objValue);
                handler.onSucceed(value);
            }

            @Override
            public void onFailed(int errCode, String description) {
                handler.onFailed(errCode, description);
            }
        });
        return ret;
    }

    /**
     * Single-value callback for GetWindSpeed.
     */
    public interface GetWindSpeed_CompletedHandler {
        void onSucceed(WindSpeed winSpeed);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads WindSpeed alone, with the same status codes as GetTemperature.
     */
    public int GetWindSpeed(final GetWindSpeed_CompletedHandler handler){
        int ret = 0;
        if (!this.device.isConnectionEstablished()) {
            ret = 2000;
            return ret;
        }
        PropertyInfo info = PropertyInfoFactory.create(getService(), PROPERTY_WindSpeed);
        if (null == info) {
            ret = 2006;
            return ret;
        }

        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {
            @Override
            public void onSucceed(PropertyList propertyList) {
                Property property = propertyList.getProperty(PROPERTY_WindSpeed);
                Object objValue = property.getCurrentValue();
                // The value is cast to Long and matched numerically, e.g. 255L gives V_255; a null
                // value throws while unboxing inside retrieveType.
                WindSpeed value = WindSpeed.retrieveType((Long)objValue);
                handler.onSucceed(value);
            }

            @Override
            public void onFailed(int errCode, String description) {
                handler.onFailed(errCode, description);
            }
        });
        return ret;
    }

    /**
     * Single-value callback for GetIndoorTemperature.
     */
    public interface GetIndoorTemperature_CompletedHandler {
        void onSucceed(Long indoorTemperature);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads IndoorTemperature alone, with the same status codes as GetTemperature.
     */
    public int GetIndoorTemperature(final GetIndoorTemperature_CompletedHandler handler){
        int ret = 0;
        if (!this.device.isConnectionEstablished()) {
            ret = 2000;
            return ret;
        }
        PropertyInfo info = PropertyInfoFactory.create(getService(), PROPERTY_IndoorTemperature);
        if (null == info) {
            ret = 2006;
            return ret;
        }

        DeviceManipulator op = MiotManager.getDeviceManipulator();
        ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {
            @Override
            public void onSucceed(PropertyList propertyList) {
                Property property = propertyList.getProperty(PROPERTY_IndoorTemperature);
                Object objValue = property.getCurrentValue();
                // Unlike Temperature, which is a Double, this value is cast to Long and passed on
                // unconverted, null included.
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
}
