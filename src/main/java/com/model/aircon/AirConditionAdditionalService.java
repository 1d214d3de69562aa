/*
 * Wraps one air conditioner's additional service from the miot library in typed Java calls.
 * Setters build an ActionInfo and pass it to invoke, getters build a PropertyInfo and pass it to
 * readProperty, and the subscribe methods register listeners, all through the DeviceManipulator
 * obtained from MiotManager. Every public operation returns an int right away and reports the
 * device's answer later through a handler. That int is either a fixed code from a local check or
 * whatever the manipulator call returned. The PROPERTY_ strings are the keys shared by
 * definitions, action arguments, reply lists and the NotificationType mapping, and each on/off
 * value travels as the string "on" or "off" mapped through its own three-value enum.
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
import miot.typedef.device.invocation.EventInfo;
import miot.typedef.device.invocation.EventInfoFactory;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.device.invocation.PropertyInfoFactory;
import miot.typedef.permission.ActionPermission;
import miot.typedef.property.Property;
import miot.typedef.property.PropertyDefinition;
import miot.typedef.property.PropertyList;

/**
 * Keeps no property values of its own; definitions and stored values live in the object returned
 * by getService(), which this class inherits from AbstractService and which every method below
 * uses to look up definitions and build requests. The only instance state is the device reference
 * and the optional permission object.
 */
public class AirConditionAdditionalService extends AbstractService {

    /**
     * Both the "property is not found" and "EventInfo create failed" error logs and the debug log
     * for a missing definition use this tag, the simple class name AirConditionAdditionalService.
     */
    private static final String TAG = AirConditionAdditionalService.class.getSimpleName();
    /**
     * The same string is passed to getPropertyDefinition, setArgumentValue, getPropertyDataValue
     * and getProperty, and is compared in NotificationType.retrieveType, so renaming one constant
     * changes every one of those lookups together. SleepWave is the only property carried as a
     * bare String with no enum; it can be set and subscribed but is not read by any getter here.
     */
    public static final String PROPERTY_SleepWave = "SleepWave";
    /**
     * The only numeric property: it is cast to Integer wherever it is read and passed to its
     * action without conversion.
     */
    public static final String PROPERTY_RestrictPowerPercent = "RestrictPowerPercent";
    public static final String PROPERTY_Health = "Health";
    public static final String PROPERTY_WindUpDownStatus = "WindUpDownStatus";
    public static final String PROPERTY_ScreenDisplay = "ScreenDisplay";
    public static final String PROPERTY_Silent = "Silent";
    public static final String PROPERTY_WindLeftRightStatus = "WindLeftRightStatus";
    public static final String PROPERTY_Clean = "Clean";
    public static final String PROPERTY_SleepStatus = "SleepStatus";
    public static final String PROPERTY_Strong = "Strong";
    public static final String PROPERTY_KidLockStatus = "KidLockStatus";
    public static final String PROPERTY_ElecHeatStatus = "ElecHeatStatus";
    public static final String PROPERTY_RestrictPower = "RestrictPower";
    public static final String PROPERTY_ECOStatus = "ECOStatus";
    public static final String PROPERTY_MildewProof = "MildewProof";
    /**
     * The only event name; EventType maps it in both directions, and the event callback in
     * subscribeEvents dispatches on it.
     */
    public static final String EVENT_onFault = "onFault";
    /**
     * Not subscribed or read as a property by this class; it is used only as the key for the fault
     * event's payload, whose value is cast to Long before it reaches EventListener.onFault.
     */
    public static final String PROPERTY_FaultDetail = "FaultDetail";
    /**
     * Action names given to ActionInfoFactory.create. Each setter pairs one action with one
     * argument whose name is a PROPERTY_ constant, and the two names often differ; for example,
     * setKidLock sends its argument under KidLockStatus, not under KidLock.
     */
    public static final String ACTION_setKidLock = "setKidLock";
    public static final String ACTION_setWindUpDown = "setWindUpDown";
    public static final String ACTION_setRestrictPowerPercent = "setRestrictPowerPercent";
    public static final String ACTION_setSleep = "setSleep";
    public static final String ACTION_setECO = "setECO";
    public static final String ACTION_setElecHeat = "setElecHeat";
    public static final String ACTION_setMildewProof = "setMildewProof";
    public static final String ACTION_setSleepWave = "setSleepWave";
    public static final String ACTION_setWindLeftRight = "setWindLeftRight";
    public static final String ACTION_setRestrictPower = "setRestrictPower";
    public static final String ACTION_setSilent = "setSilent";
    public static final String ACTION_setClean = "setClean";
    public static final String ACTION_setStrong = "setStrong";
    public static final String ACTION_setScreenDisplay = "setScreenDisplay";
    public static final String ACTION_setHealth = "setHealth";
    /**
     * Every setter and getter calls isConnectionEstablished on this field before doing anything
     * else, with no null check, so the constructor must receive a non-null device for those
     * methods to work.
     */
    private AbstractDevice device = null;
    /**
     * Optional. It stays null until setActionPermission is called. The property callback reads
     * this field each time it fires rather than capturing a copy, so a permission object set after
     * subscribing still receives later changes.
     */
    private ActionPermission actionPermission = null;

    /**
     * Only stores the device; nothing is subscribed or read until a method is called.
     */
    public AirConditionAdditionalService(AbstractDevice device) {
        super();
        this.device = device;
    }

    /**
     * May be called at any time, before or after subscribing. Passing null stops the setStateValue
     * forwarding for later notifications.
     */
    public void setActionPermission(ActionPermission _actionPermission) {
        this.actionPermission = _actionPermission;
    }

    /**
     * Collects every requested property into one PropertyInfo and registers it with a single
     * addPropertyChangedListener call. It returns 1004 without contacting the manipulator when
     * notifications or handler is null, and otherwise returns the manipulator's code. The listener
     * is not checked here but is called from the change callback, so callers must pass a non-null
     * one.
     */
    public int subscribeNotifications(List<NotificationType> notifications, CompletionHandler handler, PropertyNotificationListener listener) {
        int ret = 0;
        if (notifications == null) {
            ret = 1004;
        } else if (handler == null) {
            ret = 1004;
        } else {
            // Starts from an empty property list for this service; only entries that resolve to a
            // known definition are added below.
            PropertyInfo info = PropertyInfoFactory.create(this.getService());
            for (NotificationType n : notifications) {
                // NotificationType.Unknown maps to a null name, so including it only logs an error
                // and adds nothing to the request.
                String name = n.toPropertyName();
                if (name == null) {
                    Log.e(TAG, "property is not found");
                } else {
                    // A constant can map to a name that is absent from this service's definitions.
                    // Such an entry is logged at debug level and skipped, and the rest still go
                    // through; if every entry is skipped, an empty list is still registered.
                    PropertyDefinition definition = this.getService().getPropertyDefinition(name);
                    if (definition == null) {
                        Log.d(TAG, String.format("PropertyDefinition not found: %s", name));
                    } else {
                        // Adds the property to the request with a null starting value.
                        info.getPropertyList().initProperty(definition, null);
                    }
                }
            }
            // The manipulator is fetched from MiotManager on each call rather than kept in a
            // field.
            DeviceManipulator op = MiotManager.getDeviceManipulator();
            // The library's completion result is forwarded without change: onSucceed with no data,
            // onFailed with the same code and description. The int returned from this call is
            // separate from that later result.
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
                    // Runs before any listener call, so the service's stored value, keyed by the
                    // property's friendly name, already holds the new current value when the typed
                    // listener is invoked.
                    AirConditionAdditionalService.this.getService().setPropertyValue(p.getDefinition().getFriendlyName(), p.getCurrentValue());
                    // Permission state is updated from the same Property object, also before the
                    // typed listener sees the change; when no permission object is set, this step
                    // is skipped.
                    if (actionPermission != null) {
                        actionPermission.setStateValue(p);
                    }
                    // A friendly name outside the fifteen names in retrieveType gives Unknown.
                    // Unknown matches no case below, so such a change only updates the service and
                    // the permission state.
                    NotificationType t = NotificationType.retrieveType(p.getDefinition().getFriendlyName());
                    Object oldObj = p.getOldValue();
                    Object currentObj = p.getCurrentValue();
                    String oldStr = null, currentStr = null;
                    switch (t) {
                        case SleepWaveChanged:
                            // SleepWave has no enum, so both values are passed on as strings after
                            // a cast.
                            oldStr = (String) oldObj;
                            currentStr = (String) currentObj;
                            listener.onSleepWaveChanged(oldStr, currentStr);
                            break;
                        case RestrictPowerPercentChanged:
                            // Cast only, with no unboxing, so the listener receives the Integer
                            // objects exactly as they were reported.
                            Integer oldint = (Integer) oldObj, currentint = (Integer) currentObj;
                            listener.onRestrictPowerPercentChanged(oldint, currentint);
                            break;
                        case HealthChanged:
                            // retrieveType calls equals on its argument, so both the old and the
                            // current value must be non-null strings here. Text other than "on",
                            // "off" or "undefined" reaches the listener as undefined; for example,
                            // "ON" becomes undefined because the match is case-sensitive.
                            Health oldHealth = Health.retrieveType((String) oldObj);
                            Health currentHealth = Health.retrieveType((String) currentObj);
                            listener.onHealthChanged(oldHealth, currentHealth);
                            break;
                        case WindUpDownStatusChanged:
                            WindUpDownStatus oldWindUpDownStatus = WindUpDownStatus.retrieveType((String) oldObj);
                            WindUpDownStatus currentWindUpDownStatus = WindUpDownStatus.retrieveType((String) currentObj);
                            listener.onWindUpDownStatusChanged(oldWindUpDownStatus, currentWindUpDownStatus);
                            break;
                        case ScreenDisplayChanged:
                            ScreenDisplay oldScreenDisplay = ScreenDisplay.retrieveType((String) oldObj);
                            ScreenDisplay currentScreenDisplay = ScreenDisplay.retrieveType((String) currentObj);
                            listener.onScreenDisplayChanged(oldScreenDisplay, currentScreenDisplay);
                            break;
                        case SilentChanged:
                            Silent oldSilent = Silent.retrieveType((String) oldObj);
                            Silent currentSilent = Silent.retrieveType((String) currentObj);
                            listener.onSilentChanged(oldSilent, currentSilent);
                            break;
                        case WindLeftRightStatusChanged:
                            WindLeftRightStatus oldWindLeftRightStatus = WindLeftRightStatus.retrieveType((String) oldObj);
                            WindLeftRightStatus currentWindLeftRightStatus = WindLeftRightStatus.retrieveType((String) currentObj);
                            listener.onWindLeftRightStatusChanged(oldWindLeftRightStatus, currentWindLeftRightStatus);
                            break;
                        case CleanChanged:
                            Clean oldClean = Clean.retrieveType((String) oldObj);
                            Clean currentClean = Clean.retrieveType((String) currentObj);
                            listener.onCleanChanged(oldClean, currentClean);
                            break;
                        case SleepStatusChanged:
                            SleepStatus oldSleepStatus = SleepStatus.retrieveType((String) oldObj);
                            SleepStatus currentSleepStatus = SleepStatus.retrieveType((String) currentObj);
                            listener.onSleepStatusChanged(oldSleepStatus, currentSleepStatus);
                            break;
                        case StrongChanged:
                            Strong oldStrong = Strong.retrieveType((String) oldObj);
                            Strong currentStrong = Strong.retrieveType((String) currentObj);
                            listener.onStrongChanged(oldStrong, currentStrong);
                            break;
                        case KidLockStatusChanged:
                            KidLockStatus oldKidLockStatus = KidLockStatus.retrieveType((String) oldObj);
                            KidLockStatus currentKidLockStatus = KidLockStatus.retrieveType((String) currentObj);
                            listener.onKidLockStatusChanged(oldKidLockStatus, currentKidLockStatus);
                            break;
                        case ElecHeatStatusChanged:
                            ElecHeatStatus oldElecHeatStatus = ElecHeatStatus.retrieveType((String) oldObj);
                            ElecHeatStatus currentElecHeatStatus = ElecHeatStatus.retrieveType((String) currentObj);
                            listener.onElecHeatStatusChanged(oldElecHeatStatus, currentElecHeatStatus);
                            break;
                        // RestrictPower is only the on/off switch. The percentage is a separate
                        // property with its own case above, and each arrives as its own change.
                        case RestrictPowerChanged:
                            RestrictPower oldRestrictPower = RestrictPower.retrieveType((String) oldObj);
                            RestrictPower currentRestrictPower = RestrictPower.retrieveType((String) currentObj);
                            listener.onRestrictPowerChanged(oldRestrictPower, currentRestrictPower);
                            break;
                        case ECOStatusChanged:
                            ECOStatus oldECOStatus = ECOStatus.retrieveType((String) oldObj);
                            ECOStatus currentECOStatus = ECOStatus.retrieveType((String) currentObj);
                            listener.onECOStatusChanged(oldECOStatus, currentECOStatus);
                            break;
                        case MildewProofChanged:
                            MildewProof oldMildewProof = MildewProof.retrieveType((String) oldObj);
                            MildewProof currentMildewProof = MildewProof.retrieveType((String) currentObj);
                            // Each case calls exactly one listener method and breaks. A change
                            // therefore never triggers two listener calls, and unmatched types
                            // fall out of the switch with none.
                            listener.onMildewProofChanged(oldMildewProof, currentMildewProof);
                            break;
                    }
                }
            });
        }
        return ret;
    }

    /**
     * Mirrors subscribeNotifications with the same two 1004 checks and the same list building,
     * then makes one removePropertyChangedListener call. No listener is involved, so only the
     * handler reports the outcome.
     */
    public int unsubscribeNotifications(List<NotificationType> notifications, CompletionHandler handler) {
        int ret = 0;
        if (notifications == null) {
            ret = 1004;
        } else if (handler == null) {
            ret = 1004;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService());
            for (NotificationType n : notifications) {
                String name = n.toPropertyName();
                // Unlike subscribe, a null name from Unknown is skipped here without logging.
                if (name != null) {
                    PropertyDefinition definition = this.getService().getPropertyDefinition(name);
                    if (definition == null) {
                        Log.d(TAG, String.format("PropertyDefinition not found: %s", name));
                    } else {
                        info.getPropertyList().initProperty(definition, null);
                    }
                }
            }
            DeviceManipulator op = MiotManager.getDeviceManipulator();
            // The outcome is forwarded to the caller's handler unchanged, as in subscribe.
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
        }
        return ret;
    }

    /**
     * Builds one EventInfo per recognized event and registers them all in one addEventListener
     * call, returning 1004 when events or handler is null. Duplicates are not removed, so passing
     * onFault twice puts two EventInfo entries in the list.
     */
    public int subscribeEvents(List<EventType> events, CompletionHandler handler, EventListener listener) {
        int ret = 0;
        if (events == null) {
            ret = 1004;
        } else if (handler == null) {
            ret = 1004;
        } else {
            List<EventInfo> eventInfoList = new ArrayList<EventInfo>();
            for (EventType e : events) {
                // Unknown has no event name and is skipped without a log; onFault is the only
                // constant that yields a name.
                String name = e.toEventName();
                if (name == null) {
                    continue;
                }
                // When EventInfoFactory cannot build an entry for the name, it returns null; that
                // entry is logged and left out. If every entry is left out, an empty list is still
                // passed to addEventListener.
                EventInfo info = EventInfoFactory.create(this.getService(), name);
                if (info == null) {
                    Log.e(TAG, "EventInfo create failed");
                    continue;
                }
                eventInfoList.add(info);
            }
            DeviceManipulator op = MiotManager.getDeviceManipulator();
            ret = op.addEventListener(eventInfoList, new DeviceManipulator.CompletionHandler() {
                @Override
                public void onSucceed() {
                    handler.onSucceed();
                }

                @Override
                public void onFailed(int errCode, String description) {
                    handler.onFailed(errCode, description);
                }
            }, new DeviceManipulator.EventListener() {
                @Override
                public void onEvent(String eventName, PropertyList properties) {
                    // Any name other than onFault maps to Unknown and falls through the switch
                    // without calling the listener. A null event name would throw
                    // NullPointerException inside retrieveType.
                    EventType t = EventType.retrieveType(eventName);
                    switch (t) {
                        case onFault:
                            // Reads the payload by the FaultDetail key and casts it to Long, so
                            // the event must carry that value as a Long for the cast to succeed.
                            Long arg_FaultDetail = (Long) properties.getPropertyDataValue(PROPERTY_FaultDetail);
                            listener.onFault(arg_FaultDetail);
                            break;
                    }
                }
            });
        }
        return ret;
    }

    /**
     * Builds the list exactly as subscribeEvents does, skipping Unknown and any entry that cannot
     * be created, then makes one removeEventListener call and forwards its outcome to handler. It
     * returns 1004 when events or handler is null.
     */
    public int unsubscribeEvents(List<EventType> events, CompletionHandler handler) {
        int ret = 0;
        if (events == null) {
            ret = 1004;
        } else if (handler == null) {
            ret = 1004;
        } else {
            List<EventInfo> eventInfoList = new ArrayList<EventInfo>();
            for (EventType e : events) {
                String name = e.toEventName();
                if (name == null) {
                    continue;
                }
                EventInfo info = EventInfoFactory.create(this.getService(), name);
                if (info == null) {
                    Log.e(TAG, "EventInfo create failed");
                    continue;
                }
                eventInfoList.add(info);
            }
            DeviceManipulator op = MiotManager.getDeviceManipulator();
            ret = op.removeEventListener(eventInfoList, new DeviceManipulator.CompletionHandler() {
                @Override
                public void onSucceed() {
                    handler.onSucceed();
                }

                @Override
                public void onFailed(int errCode, String description) {
                    handler.onFailed(errCode, description);
                }
            });
        }
        return ret;
    }

    /**
     * Every set method follows this pattern. It returns 2000 when the device is not connected,
     * 2001 when ActionInfoFactory.create returns null, and 2004 when setArgumentValue returns
     * false; otherwise it returns the code from invoke. The connection check comes first, so a
     * disconnected device yields 2000 even if the action could not be created.
     */
    public int setScreenDisplay(ScreenDisplay screenDisplay, setScreenDisplay_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setScreenDisplay);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                // getValue turns V_on into "on" and V_off into "off". undefined turns into null,
                // and that null is what setArgumentValue receives. A null screenDisplay throws
                // NullPointerException here, because getValue is called on it.
                if (!actionInfo.setArgumentValue(PROPERTY_ScreenDisplay, screenDisplay.getValue())) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * Sends action setKidLock with one argument named KidLockStatus. As in the other setters, the
     * argument value is the enum's wire string, or null for undefined.
     */
    public int setKidLock(KidLockStatus kidLock, setKidLock_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setKidLock);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                if (!actionInfo.setArgumentValue(PROPERTY_KidLockStatus, kidLock.getValue())) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * Sends setWindUpDown with argument WindUpDownStatus. The connection, creation and argument
     * checks run in that order, and the first failure decides the returned code.
     */
    public int setWindUpDown(WindUpDownStatus windUpDown, setWindUpDown_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setWindUpDown);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                if (!actionInfo.setArgumentValue(PROPERTY_WindUpDownStatus, windUpDown.getValue())) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * Passes the Integer as given with no range check in this class; for example, 80 is sent as
     * 80. Whether a value is rejected depends on setArgumentValue's answer, and a false answer
     * returns 2004 without invoking anything.
     */
    public int setRestrictPowerPercent(Integer retrictPowerPercent, setRestrictPowerPercent_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setRestrictPowerPercent);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                // No enum conversion happens here, unlike the on/off setters, so a null Integer
                // reaches setArgumentValue unchanged.
                if (!actionInfo.setArgumentValue(PROPERTY_RestrictPowerPercent, retrictPowerPercent)) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * Sends action setSleep with argument SleepStatus; passing SleepStatus.undefined sends a null
     * argument value.
     */
    public int setSleep(SleepStatus sleep, setSleep_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setSleep);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                if (!actionInfo.setArgumentValue(PROPERTY_SleepStatus, sleep.getValue())) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * Sends action setECO with argument ECOStatus and reports the outcome through
     * setECO_CompletedHandler.
     */
    public int setECO(ECOStatus eco, setECO_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setECO);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                if (!actionInfo.setArgumentValue(PROPERTY_ECOStatus, eco.getValue())) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * Sends action setElecHeat with argument ElecHeatStatus, using the same three checks and codes
     * as the other setters.
     */
    public int setElecHeat(ElecHeatStatus elecHeat, setElecHeat_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setElecHeat);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                if (!actionInfo.setArgumentValue(PROPERTY_ElecHeatStatus, elecHeat.getValue())) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * Sends action setMildewProof with argument MildewProof; the action name and the argument name
     * differ only by the set prefix.
     */
    public int setMildewProof(MildewProof mildewProof, setMildewProof_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setMildewProof);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                if (!actionInfo.setArgumentValue(PROPERTY_MildewProof, mildewProof.getValue())) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * The only setter that takes a plain String, which is sent unchanged with no enum mapping and
     * no null conversion. No getter for SleepWave exists here, so its value is observed only
     * through SleepWaveChanged notifications.
     */
    public int setSleepWave(String sleepWave, setSleepWave_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setSleepWave);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                if (!actionInfo.setArgumentValue(PROPERTY_SleepWave, sleepWave)) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * Sends action setWindLeftRight with argument WindLeftRightStatus, the horizontal counterpart
     * of setWindUpDown.
     */
    public int setWindLeftRight(WindLeftRightStatus windLeftRight, setWindLeftRight_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setWindLeftRight);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                if (!actionInfo.setArgumentValue(PROPERTY_WindLeftRightStatus, windLeftRight.getValue())) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * Sends the on/off switch setRestrictPower with argument RestrictPower. The percentage has its
     * own action, setRestrictPowerPercent, and each call carries only its own single argument.
     */
    public int setRestrictPower(RestrictPower retrictPower, setRestrictPower_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setRestrictPower);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                if (!actionInfo.setArgumentValue(PROPERTY_RestrictPower, retrictPower.getValue())) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * Sends action setSilent with argument Silent; the returned int comes from invoke only after
     * all three local checks pass.
     */
    public int setSilent(Silent silent, setSilent_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setSilent);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                if (!actionInfo.setArgumentValue(PROPERTY_Silent, silent.getValue())) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * Sends action setClean with argument Clean, reporting through setClean_CompletedHandler.
     */
    public int setClean(Clean clean, setClean_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setClean);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                if (!actionInfo.setArgumentValue(PROPERTY_Clean, clean.getValue())) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * Sends action setStrong with argument Strong, reporting through setStrong_CompletedHandler.
     */
    public int setStrong(Strong strong, setStrong_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setStrong);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                if (!actionInfo.setArgumentValue(PROPERTY_Strong, strong.getValue())) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * Sends action setHealth with argument Health. This is the last of the fifteen setters, and
     * all of them share the same 2000, 2001 and 2004 codes.
     */
    public int setHealth(Health health, setHealth_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            ActionInfo actionInfo = ActionInfoFactory.create(this.getService(), ACTION_setHealth);
            if (actionInfo == null) {
                ret = 2001;
            } else {
                if (!actionInfo.setArgumentValue(PROPERTY_Health, health.getValue())) {
                    ret = 2004;
                } else {
                    DeviceManipulator op = MiotManager.getDeviceManipulator();
                    ret = op.invoke(actionInfo, new DeviceManipulator.InvokeCompletionHandler() {
                        @Override
                        public void onSucceed(PropertyList properties) {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            handler.onFailed(errCode, description);
                        }
                    });
                }
            }
        }
        return ret;
    }

    /**
     * @param in_out_restrictPowerPercent: Integer
     * @param in_out_health: Enum{undefined, on, off}
     * @param in_out_windUpDownStatus: Enum{undefined, on, off}
     * @param in_out_screenDisplay: Enum{undefined, on, off}
     * @param in_out_silent: Enum{undefined, on, off}
     * @param in_out_windLeftRightStatus: Enum{undefined, on, off}
     * @param in_out_clean: Enum{undefined, on, off}
     * @param in_out_sleepStatus: Enum{undefined, on, off}
     * @param in_out_strong: Enum{undefined, on, off}
     * @param in_out_kidLockStatus: Enum{undefined, on, off}
     * @param in_out_elecHeatStatus: Enum{undefined, on, off}
     * @param in_out_restrictPower: Enum{undefined, on, off}
     * @param in_out_ecoStatus: Enum{undefined, on, off}
     * @param in_out_mildewProof: Enum{undefined, on, off}
     */
    public interface GetAllProperties_CompletedHandler {
        /**
         * Values arrive in this fixed order: the power-limit percent first, then the thirteen
         * on/off enums. Any on/off value other than "on", "off" or "undefined" is delivered as
         * undefined.
         */
        void onSucceed(Integer in_out_restrictPowerPercent, Health in_out_health, WindUpDownStatus in_out_windUpDownStatus, ScreenDisplay in_out_screenDisplay, Silent in_out_silent, WindLeftRightStatus in_out_windLeftRightStatus, Clean in_out_clean, SleepStatus in_out_sleepStatus, Strong in_out_strong, KidLockStatus in_out_kidLockStatus, ElecHeatStatus in_out_elecHeatStatus, RestrictPower in_out_restrictPower, ECOStatus in_out_ecoStatus, MildewProof in_out_mildewProof);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads fourteen properties in one readProperty request and returns them through one callback.
     * It returns 2000 when the device is not connected and otherwise returns readProperty's code.
     * Unlike the single-property getters, it has no 2006 case, because the PropertyInfo here is
     * built without a property name.
     */
    public int GetAllProperties(GetAllProperties_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            List<PropertyDefinition> properties = new ArrayList<PropertyDefinition>();
            // Starts with no properties; each line below adds one definition, looked up by its
            // name, with a null starting value.
            PropertyInfo info = PropertyInfoFactory.create(this.getService());
            // The request lists thirteen on/off properties and the power-limit percent; SleepWave is not among them.
            // Values in the reply are looked up by name, so the order of these lines does not need
            // to match the handler's parameter order.
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_Health), null);
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_WindUpDownStatus), null);
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_ScreenDisplay), null);
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_Silent), null);
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_WindLeftRightStatus), null);
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_Clean), null);
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_SleepStatus), null);
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_Strong), null);
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_KidLockStatus), null);
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_ElecHeatStatus), null);
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_RestrictPower), null);
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_ECOStatus), null);
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_MildewProof), null);
            info.getPropertyList().initProperty(this.getService().getPropertyDefinition(PROPERTY_RestrictPowerPercent), null);
            DeviceManipulator op = MiotManager.getDeviceManipulator();
            // Either onSucceed receives all fourteen values or onFailed receives the library's
            // code; there is no partial result.
            ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                @Override
                public void onSucceed(PropertyList properties) {
                    // Values are taken from the reply by name with getPropertyDataValue, whereas
                    // the single getters go through getProperty(name).getCurrentValue().
                    Integer theRestrictPowerPercent = (Integer) properties.getPropertyDataValue(PROPERTY_RestrictPowerPercent);
                    Health theHealth;
                    // Each on/off value must be a non-null String, because retrieveType calls
                    // equals on it; for example, "off" becomes V_off and "Off" becomes undefined.
                    theHealth = Health.retrieveType((String) properties.getPropertyDataValue(PROPERTY_Health));
                    WindUpDownStatus theWindUpDownStatus;
                    theWindUpDownStatus = WindUpDownStatus.retrieveType((String) properties.getPropertyDataValue(PROPERTY_WindUpDownStatus));
                    ScreenDisplay theScreenDisplay;
                    theScreenDisplay = ScreenDisplay.retrieveType((String) properties.getPropertyDataValue(PROPERTY_ScreenDisplay));
                    Silent theSilent;
                    theSilent = Silent.retrieveType((String) properties.getPropertyDataValue(PROPERTY_Silent));
                    WindLeftRightStatus theWindLeftRightStatus;
                    theWindLeftRightStatus = WindLeftRightStatus.retrieveType((String) properties.getPropertyDataValue(PROPERTY_WindLeftRightStatus));
                    Clean theClean;
                    theClean = Clean.retrieveType((String) properties.getPropertyDataValue(PROPERTY_Clean));
                    SleepStatus theSleepStatus;
                    theSleepStatus = SleepStatus.retrieveType((String) properties.getPropertyDataValue(PROPERTY_SleepStatus));
                    Strong theStrong;
                    theStrong = Strong.retrieveType((String) properties.getPropertyDataValue(PROPERTY_Strong));
                    KidLockStatus theKidLockStatus;
                    theKidLockStatus = KidLockStatus.retrieveType((String) properties.getPropertyDataValue(PROPERTY_KidLockStatus));
                    ElecHeatStatus theElecHeatStatus;
                    theElecHeatStatus = ElecHeatStatus.retrieveType((String) properties.getPropertyDataValue(PROPERTY_ElecHeatStatus));
                    RestrictPower theRestrictPower;
                    theRestrictPower = RestrictPower.retrieveType((String) properties.getPropertyDataValue(PROPERTY_RestrictPower));
                    ECOStatus theECOStatus;
                    theECOStatus = ECOStatus.retrieveType((String) properties.getPropertyDataValue(PROPERTY_ECOStatus));
                    MildewProof theMildewProof;
                    theMildewProof = MildewProof.retrieveType((String) properties.getPropertyDataValue(PROPERTY_MildewProof));
                    // Arguments are passed in the handler's declared order, percent first, which
                    // differs from the order of the request lines above.
                    handler.onSucceed(theRestrictPowerPercent, theHealth, theWindUpDownStatus, theScreenDisplay, theSilent, theWindLeftRightStatus, theClean, theSleepStatus, theStrong, theKidLockStatus, theElecHeatStatus, theRestrictPower, theECOStatus, theMildewProof);
                }

                @Override
                public void onFailed(int errCode, String description) {

                    handler.onFailed(errCode, description);
                }
            });
        }
        return ret;
    }

    /**
     * @param in_out_restrictPowerPercent: Integer
     */
    public interface GetRestrictPowerPercent_CompletedHandler {
        /**
         * Receives the value as cast from the reply, with no conversion.
         */
        void onSucceed(Integer in_out_restrictPowerPercent);

        void onFailed(int errCode, String description);
    }

    /**
     * This is the single-property read pattern used by every Get method below. It returns 2000
     * when the device is not connected, 2006 when PropertyInfoFactory.create returns null for the
     * name, and otherwise readProperty's code. The value is then taken from the reply by the same
     * name.
     */
    public int GetRestrictPowerPercent(GetRestrictPowerPercent_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_RestrictPowerPercent);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        // Looks up the reply by the same name used to build the request; the
                        // returned Property is dereferenced without a check, so the reply must
                        // contain it.
                        Property property = properties.getProperty(PROPERTY_RestrictPowerPercent);
                        Object objValue = property.getCurrentValue();
                        // Cast only, with no conversion; a value that is not an Integer throws
                        // ClassCastException inside the callback.
                        Integer value = (Integer) objValue;
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * @param in_out_health: Enum{undefined, on, off}
     */
    public interface GetHealth_CompletedHandler {
        void onSucceed(Health in_out_health);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads Health alone; the reply string is mapped through Health.retrieveType, so "on" gives
     * V_on and any unrecognized string gives undefined.
     */
    public int GetHealth(GetHealth_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_Health);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_Health);
                        Object objValue = property.getCurrentValue();
                        // The current value must be a non-null String, since retrieveType calls
                        // equals on it.
                        Health value = Health.retrieveType((String) objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * @param in_out_windUpDownStatus: Enum{undefined, on, off}
     */
    public interface GetWindUpDownStatus_CompletedHandler {
        void onSucceed(WindUpDownStatus in_out_windUpDownStatus);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads WindUpDownStatus alone, with the same 2000 and 2006 codes as every single getter.
     */
    public int GetWindUpDownStatus(GetWindUpDownStatus_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_WindUpDownStatus);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_WindUpDownStatus);
                        Object objValue = property.getCurrentValue();
                        WindUpDownStatus value = WindUpDownStatus.retrieveType((String) objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * @param in_out_screenDisplay: Enum{undefined, on, off}
     */
    public interface GetScreenDisplay_CompletedHandler {
        void onSucceed(ScreenDisplay in_out_screenDisplay);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads ScreenDisplay alone; the reply's current value is mapped through
     * ScreenDisplay.retrieveType before it reaches the handler.
     */
    public int GetScreenDisplay(GetScreenDisplay_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_ScreenDisplay);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_ScreenDisplay);
                        Object objValue = property.getCurrentValue();
                        ScreenDisplay value = ScreenDisplay.retrieveType((String) objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * @param in_out_silent: Enum{undefined, on, off}
     */
    public interface GetSilent_CompletedHandler {
        void onSucceed(Silent in_out_silent);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads Silent alone; a reply of "undefined" and a reply of any unrecognized text both reach
     * the handler as Silent.undefined.
     */
    public int GetSilent(GetSilent_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_Silent);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_Silent);
                        Object objValue = property.getCurrentValue();
                        Silent value = Silent.retrieveType((String) objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * @param in_out_windLeftRightStatus: Enum{undefined, on, off}
     */
    public interface GetWindLeftRightStatus_CompletedHandler {
        void onSucceed(WindLeftRightStatus in_out_windLeftRightStatus);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads WindLeftRightStatus alone, building the request and looking up the reply with the same
     * PROPERTY_ name.
     */
    public int GetWindLeftRightStatus(GetWindLeftRightStatus_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_WindLeftRightStatus);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_WindLeftRightStatus);
                        Object objValue = property.getCurrentValue();
                        WindLeftRightStatus value = WindLeftRightStatus.retrieveType((String) objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * @param in_out_clean: Enum{undefined, on, off}
     */
    public interface GetClean_CompletedHandler {
        void onSucceed(Clean in_out_clean);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads Clean alone; the handler sees Clean.V_on for "on" and Clean.V_off for "off".
     */
    public int GetClean(GetClean_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_Clean);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_Clean);
                        Object objValue = property.getCurrentValue();
                        Clean value = Clean.retrieveType((String) objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * @param in_out_sleepStatus: Enum{undefined, on, off}
     */
    public interface GetSleepStatus_CompletedHandler {
        void onSucceed(SleepStatus in_out_sleepStatus);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads SleepStatus alone, with the same mapping and codes as the other on/off getters.
     */
    public int GetSleepStatus(GetSleepStatus_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_SleepStatus);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_SleepStatus);
                        Object objValue = property.getCurrentValue();
                        SleepStatus value = SleepStatus.retrieveType((String) objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * @param in_out_strong: Enum{undefined, on, off}
     */
    public interface GetStrong_CompletedHandler {
        void onSucceed(Strong in_out_strong);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads Strong alone; 2006 is returned without contacting the manipulator when no PropertyInfo
     * can be built for the name.
     */
    public int GetStrong(GetStrong_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_Strong);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_Strong);
                        Object objValue = property.getCurrentValue();
                        Strong value = Strong.retrieveType((String) objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * @param in_out_kidLockStatus: Enum{undefined, on, off}
     */
    public interface GetKidLockStatus_CompletedHandler {
        void onSucceed(KidLockStatus in_out_kidLockStatus);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads KidLockStatus alone, the value that setKidLock writes.
     */
    public int GetKidLockStatus(GetKidLockStatus_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_KidLockStatus);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_KidLockStatus);
                        Object objValue = property.getCurrentValue();
                        KidLockStatus value = KidLockStatus.retrieveType((String) objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * @param in_out_elecHeatStatus: Enum{undefined, on, off}
     */
    public interface GetElecHeatStatus_CompletedHandler {
        void onSucceed(ElecHeatStatus in_out_elecHeatStatus);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads ElecHeatStatus alone, the value that setElecHeat writes.
     */
    public int GetElecHeatStatus(GetElecHeatStatus_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_ElecHeatStatus);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_ElecHeatStatus);
                        Object objValue = property.getCurrentValue();
                        ElecHeatStatus value = ElecHeatStatus.retrieveType((String) objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * @param in_out_restrictPower: Enum{undefined, on, off}
     */
    public interface GetRestrictPower_CompletedHandler {
        void onSucceed(RestrictPower in_out_restrictPower);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads the RestrictPower switch alone; the percentage needs GetRestrictPowerPercent or
     * GetAllProperties.
     */
    public int GetRestrictPower(GetRestrictPower_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_RestrictPower);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_RestrictPower);
                        Object objValue = property.getCurrentValue();
                        RestrictPower value = RestrictPower.retrieveType((String) objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * @param in_out_ecoStatus: Enum{undefined, on, off}
     */
    public interface GetECOStatus_CompletedHandler {
        void onSucceed(ECOStatus in_out_ecoStatus);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads ECOStatus alone, the value that setECO writes.
     */
    public int GetECOStatus(GetECOStatus_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_ECOStatus);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_ECOStatus);
                        Object objValue = property.getCurrentValue();
                        ECOStatus value = ECOStatus.retrieveType((String) objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * @param in_out_mildewProof: Enum{undefined, on, off}
     */
    public interface GetMildewProof_CompletedHandler {
        void onSucceed(MildewProof in_out_mildewProof);

        void onFailed(int errCode, String description);
    }

    /**
     * Reads MildewProof alone. This is the last single getter, and its result could also be read
     * as part of GetAllProperties.
     */
    public int GetMildewProof(GetMildewProof_CompletedHandler handler) {
        int ret = 0;
        if (!device.isConnectionEstablished()) {
            ret = 2000;
        } else {
            PropertyInfo info = PropertyInfoFactory.create(this.getService(), PROPERTY_MildewProof);
            if (info == null) {
                ret = 2006;
            } else {
                DeviceManipulator op = MiotManager.getDeviceManipulator();
                ret = op.readProperty(info, new DeviceManipulator.ReadPropertyCompletionHandler() {

                    @Override
                    public void onSucceed(PropertyList properties) {
                        Property property = properties.getProperty(PROPERTY_MildewProof);
                        Object objValue = property.getCurrentValue();
                        MildewProof value = MildewProof.retrieveType((String) objValue);
                        handler.onSucceed(value);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                        handler.onFailed(errCode, description);
                    }
                });
            }

        }
        return ret;
    }

    /**
     * 继承本接口定义属性变化时的具体行为
     */
    public interface PropertyNotificationListener {
        /**
         * The only method that receives raw strings, because SleepWave has no enum.
         */
        void onSleepWaveChanged(String oldValue, String currentValue);

        /**
         * Receives the Integer objects as cast from the change, without conversion.
         */
        void onRestrictPowerPercentChanged(Integer oldValue, Integer currentValue);

        /**
         * From here on, every method receives enums produced by retrieveType, so any unrecognized
         * string reaches the listener as undefined.
         */
        void onHealthChanged(Health oldValue, Health currentValue);

        void onWindUpDownStatusChanged(WindUpDownStatus oldValue, WindUpDownStatus currentValue);

        void onScreenDisplayChanged(ScreenDisplay oldValue, ScreenDisplay currentValue);

        void onSilentChanged(Silent oldValue, Silent currentValue);

        void onWindLeftRightStatusChanged(WindLeftRightStatus oldValue, WindLeftRightStatus currentValue);

        void onCleanChanged(Clean oldValue, Clean currentValue);

        void onSleepStatusChanged(SleepStatus oldValue, SleepStatus currentValue);

        void onStrongChanged(Strong oldValue, Strong currentValue);

        void onKidLockStatusChanged(KidLockStatus oldValue, KidLockStatus currentValue);

        void onElecHeatStatusChanged(ElecHeatStatus oldValue, ElecHeatStatus currentValue);

        void onRestrictPowerChanged(RestrictPower oldValue, RestrictPower currentValue);

        void onECOStatusChanged(ECOStatus oldValue, ECOStatus currentValue);

        void onMildewProofChanged(MildewProof oldValue, MildewProof currentValue);

    }

    /**
     * Each constant except Unknown corresponds to one PROPERTY_ name. Adding a property means
     * updating retrieveType, toPropertyName and the switch in subscribeNotifications together;
     * otherwise its changes will not reach the listener.
     */
    public enum NotificationType {
        /**
         * Result for any unrecognized property name; toPropertyName returns null for it, and both
         * subscribe methods skip it.
         */
        Unknown,
        SleepWaveChanged,
        RestrictPowerPercentChanged,
        HealthChanged,
        WindUpDownStatusChanged,
        ScreenDisplayChanged,
        SilentChanged,
        WindLeftRightStatusChanged,
        CleanChanged,
        SleepStatusChanged,
        StrongChanged,
        KidLockStatusChanged,
        ElecHeatStatusChanged,
        RestrictPowerChanged,
        ECOStatusChanged,
        MildewProofChanged;

        public static NotificationType retrieveType(String propertyName) {
            // Compares the name with equals in a fixed order and returns the first match; for
            // example, "Silent" gives SilentChanged and "FaultDetail" gives Unknown. A null name
            // throws NullPointerException.
            return propertyName.equals(PROPERTY_SleepWave) ? SleepWaveChanged :
                    propertyName.equals(PROPERTY_RestrictPowerPercent) ? RestrictPowerPercentChanged :
                            propertyName.equals(PROPERTY_Health) ? HealthChanged :
                                    propertyName.equals(PROPERTY_WindUpDownStatus) ? WindUpDownStatusChanged :
                                            propertyName.equals(PROPERTY_ScreenDisplay) ? ScreenDisplayChanged :
                                                    propertyName.equals(PROPERTY_Silent) ? SilentChanged :
                                                            propertyName.equals(PROPERTY_WindLeftRightStatus) ? WindLeftRightStatusChanged :
                                                                    propertyName.equals(PROPERTY_Clean) ? CleanChanged :
                                                                            propertyName.equals(PROPERTY_SleepStatus) ? SleepStatusChanged :
                                                                                    propertyName.equals(PROPERTY_Strong) ? StrongChanged :
                                                                                            propertyName.equals(PROPERTY_KidLockStatus) ? KidLockStatusChanged :
                                                                                                    propertyName.equals(PROPERTY_ElecHeatStatus) ? ElecHeatStatusChanged :
                                                                                                            propertyName.equals(PROPERTY_RestrictPower) ? RestrictPowerChanged :
                                                                                                                    propertyName.equals(PROPERTY_ECOStatus) ? ECOStatusChanged :
                                                                                                                            propertyName.equals(PROPERTY_MildewProof) ? MildewProofChanged : Unknown;
        }

        public String toPropertyName() {
            // The inverse of retrieveType for the fifteen named constants, comparing by identity;
            // Unknown falls through to null.
            return this == SleepWaveChanged ? PROPERTY_SleepWave :
                    this == RestrictPowerPercentChanged ? PROPERTY_RestrictPowerPercent :
                            this == HealthChanged ? PROPERTY_Health :
                                    this == WindUpDownStatusChanged ? PROPERTY_WindUpDownStatus :
                                            this == ScreenDisplayChanged ? PROPERTY_ScreenDisplay :
                                                    this == SilentChanged ? PROPERTY_Silent :
                                                            this == WindLeftRightStatusChanged ? PROPERTY_WindLeftRightStatus :
                                                                    this == CleanChanged ? PROPERTY_Clean :
                                                                            this == SleepStatusChanged ? PROPERTY_SleepStatus :
                                                                                    this == StrongChanged ? PROPERTY_Strong :
                                                                                            this == KidLockStatusChanged ? PROPERTY_KidLockStatus :
                                                                                                    this == ElecHeatStatusChanged ? PROPERTY_ElecHeatStatus :
                                                                                                            this == RestrictPowerChanged ? PROPERTY_RestrictPower :
                                                                                                                    this == ECOStatusChanged ? PROPERTY_ECOStatus :
                                                                                                                            this == MildewProofChanged ? PROPERTY_MildewProof : null;
        }
    }

    /**
     * 继承本接口定义事件触发时的具体行为
     */
    public interface EventListener {
        /**
         * Receives the FaultDetail value exactly as cast to Long in subscribeEvents.
         */
        void onFault(Long arg_FaultDetail);
    }

    /**
     * Unknown is the result for unrecognized event names, and onFault is the only real event.
     */
    public enum EventType {
        Unknown,
        onFault;

        public static EventType retrieveType(String eventName) {
            // Any name other than "onFault" maps to Unknown; a null name throws
            // NullPointerException, because equals is called on the argument.
            return eventName.equals(EVENT_onFault) ? onFault :
                    Unknown;
        }

        public String toEventName() {
            // Returns null for Unknown, which both event subscribe methods skip without logging.
            return this == onFault ? EVENT_onFault :
                    null;
        }
    }

    /**
     * All per-action handlers share this shape. onSucceed carries no data because the setters
     * ignore the properties returned by invoke, and onFailed relays the library's code and
     * description unchanged.
     */
    public interface setKidLock_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    /**
     * Used only by setScreenDisplay; its callbacks run from the manipulator's completion, after
     * the method has already returned its int.
     */
    public interface setScreenDisplay_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    public interface setWindUpDown_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    /**
     * Used only by setRestrictPowerPercent, the one action whose argument is an Integer.
     */
    public interface setRestrictPowerPercent_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    public interface setSleep_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    public interface setECO_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    public interface setElecHeat_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    public interface setMildewProof_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    /**
     * Used only by setSleepWave, the one action whose argument is a plain String.
     */
    public interface setSleepWave_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    public interface setWindLeftRight_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    public interface setRestrictPower_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    public interface setSilent_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    public interface setClean_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    public interface setStrong_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    public interface setHealth_CompletedHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    /**
     * Shared by the four subscribe and unsubscribe methods; the library's CompletionHandler calls
     * are forwarded to it one for one.
     */
    public interface CompletionHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }

    /**
     * Maps between the wire strings and enum constants. The V_ prefix appears on the constants
     * only; the strings are plain "on" and "off".
     */
    public enum Health {
        undefined,
        V_on,
        V_off;

        /**
         * Matched by retrieveType but never produced by getValue, so "undefined" appears only on
         * the read side.
         */
        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        /**
         * Exact, case-sensitive match, and the argument must be non-null; for example, "On" gives
         * undefined, the same result as an unknown string.
         */
        public static Health retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : undefined;
        }

        /**
         * There is no case for undefined, so undefined.getValue() returns null, and setHealth
         * passes that null as its argument.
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
     * Same three-value mapping, used by setWindUpDown, GetWindUpDownStatus and
     * WindUpDownStatusChanged.
     */
    public enum WindUpDownStatus {
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        /**
         * Requires a non-null string; "on" gives V_on, "off" gives V_off, and everything else
         * gives undefined.
         */
        public static WindUpDownStatus retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : undefined;
        }

        /**
         * undefined yields null, which setWindUpDown hands to setArgumentValue.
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
     * Used by setScreenDisplay, GetScreenDisplay and ScreenDisplayChanged.
     */
    public enum ScreenDisplay {
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        public static ScreenDisplay retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : undefined;
        }

        /**
         * undefined yields null; only V_on and V_off produce a wire string.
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
     * Used by setSilent, GetSilent and SilentChanged.
     */
    public enum Silent {
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        /**
         * Case-sensitive, non-null input; unmatched text gives undefined.
         */
        public static Silent retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : undefined;
        }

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
     * Used by setWindLeftRight, GetWindLeftRightStatus and WindLeftRightStatusChanged.
     */
    public enum WindLeftRightStatus {
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        public static WindLeftRightStatus retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : undefined;
        }

        /**
         * undefined yields null for setWindLeftRight's argument.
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
     * Used by setClean, GetClean and CleanChanged.
     */
    public enum Clean {
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        /**
         * "undefined" and unmatched text both give undefined; a null input throws
         * NullPointerException.
         */
        public static Clean retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : undefined;
        }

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
     * Used by setSleep, GetSleepStatus and SleepStatusChanged.
     */
    public enum SleepStatus {
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        public static SleepStatus retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : undefined;
        }

        /**
         * undefined yields null, which setSleep passes as its argument.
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
     * Used by setStrong, GetStrong and StrongChanged.
     */
    public enum Strong {
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        public static Strong retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : undefined;
        }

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
     * Used by setKidLock, GetKidLockStatus and KidLockStatusChanged.
     */
    public enum KidLockStatus {
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        public static KidLockStatus retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : undefined;
        }

        /**
         * undefined yields null for setKidLock's argument.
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
     * Used by setElecHeat, GetElecHeatStatus and ElecHeatStatusChanged.
     */
    public enum ElecHeatStatus {
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        public static ElecHeatStatus retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : undefined;
        }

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
     * Used by setRestrictPower, GetRestrictPower and RestrictPowerChanged; the percentage has no
     * enum.
     */
    public enum RestrictPower {
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        public static RestrictPower retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : undefined;
        }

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
     * Used by setECO, GetECOStatus and ECOStatusChanged.
     */
    public enum ECOStatus {
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        public static ECOStatus retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : undefined;
        }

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
     * Used by setMildewProof, GetMildewProof and MildewProofChanged, and is the last of the
     * fourteen on/off enums.
     */
    public enum MildewProof {
        undefined,
        V_on,
        V_off;

        private static final String CONST_undefined = "undefined";
        private static final String CONST_on = "on";
        private static final String CONST_off = "off";

        /**
         * Exact match on a non-null string, as in every enum above.
         */
        public static MildewProof retrieveType(String value) {
            return value.equals(CONST_undefined) ? undefined :
                    value.equals(CONST_on) ? V_on :
                            value.equals(CONST_off) ? V_off : undefined;
        }

        /**
         * undefined yields null, which setMildewProof passes as its argument.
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
}
