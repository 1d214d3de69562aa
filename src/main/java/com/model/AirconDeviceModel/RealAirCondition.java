/*
 * Wraps one AuxAirConditionHH device behind the AbstractAircon interface. Identity, firmware and
 * control calls go to the device's base, additional and band services, and the values they return
 * are copied into the inherited mAirconProperty. Reads and firmware queries report their outcome
 * as local broadcasts, while set calls report to the caller's ActionCallback through mHandler and
 * change mAirconProperty only after the device confirms. After subscribe, device notifications
 * keep mAirconProperty current; each base notification also broadcasts and starts a full base
 * read. The four base setters open a five-second quiet window through cancelBroadcast. During that
 * window notifications update state without broadcasting, and when it ends both property groups
 * are read again.
 */
package com.model.AirconDeviceModel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.model.aircon.AirConditionAdditionalService;
import com.model.aircon.AirConditionBandService;
import com.model.aircon.AirConditionBaseService;
import com.model.aircon.AuxAirConditionHH;

import java.util.ArrayList;
import java.util.List;

import miot.api.DeviceManager;
import miot.service.common.utils.Logger;
import miot.typedef.device.Device;
import miot.typedef.device.firmware.MiotFirmware;

public class RealAirCondition extends AbstractAircon {
    /**
     * Tag for every Log call in this class; it is taken from the class at load time, so renaming
     * the class renames the tag.
     */
    private static final String TAG = RealAirCondition.class.getSimpleName();
    /**
     * Milliseconds passed to postDelayed. Because cancelBroadcast removes the pending task before
     * posting, each new base set call restarts the full 5000 ms count rather than adding to what
     * is left.
     */
    private static final int DELAY_DURATION = 5 * 1000;//设置属性时取消广播的时长

    /**
     * The wrapped device. Every query, setter, equals and hashCode goes through it, so it has to
     * be non-null from construction onward. It is also the only state that decides equality
     * between two instances.
     */
    private AuxAirConditionHH mAuxAirConditionHH;
    /**
     * Gate read by every notification handler before it broadcasts. It starts true, so
     * notifications broadcast as soon as subscribe succeeds. It is false only between a
     * cancelBroadcast call and the moment mBroadcaseTask runs.
     */
    private boolean mIsBroadcast = true;
    /**
     * One shared Runnable, so that removeCallbacks in cancelBroadcast can find and drop the
     * pending instance; a fresh Runnable per call could not be cancelled this way. When it runs it
     * reopens the gate and reads both property groups again, because notifications that arrived
     * during the quiet window updated state without telling any receiver.
     */
    private Runnable mBroadcaseTask = new Runnable() {
        @Override
        public void run() {
            mIsBroadcast = true;
            // The two reads are started one after the other without waiting. Their results arrive
            // independently, each as its own success or failure broadcast, so a receiver may see
            // the additional result before the base one.
            requestBaseProperty();
            requestAdditionalProperty();
        }
    };
    /**
     * Outcome of the latest finished base read: onFailed sets it and onSucceed clears it. It is
     * left alone while a read is pending, so during a new request it still reports whether the
     * previous one failed.
     */
    private boolean mIsRequestBasePropertyFailed = false;

    /**
     * True from the start of requestBaseProperty until one of its two callbacks runs. Only those
     * callbacks clear it, so if the device never calls back it stays true.
     */
    private boolean mIsRequestingBaseProperty = false;

    /**
     * Loads the saved properties for this device id before any request is made, so callers can
     * show last-known values straight away. The matching save happens only in
     * requestBaseProperty's success path.
     */
    public RealAirCondition(AuxAirConditionHH auxAirConditionHH, Context context) {
        super(context);
        mAuxAirConditionHH = auxAirConditionHH;
        mAirconProperty.laodProperties(auxAirConditionHH.getDeviceId());
    }

    /**
     * 取消广播
     * <p>
     * 设置属性的调用发出后暂停广播，延时后恢复广播并重新请求属性
     */
    private void cancelBroadcast() {
        // The gate is closed before the delayed task is rescheduled, so a notification that
        // arrives while the setter is still being dispatched is already kept from broadcasting.
        mIsBroadcast = false;
        // Removing before posting keeps at most one pending task. Example: with set calls at t=0 s
        // and t=3 s, the first post is dropped and the window ends at t=8 s, not at t=5 s.
        mHandler.removeCallbacks(mBroadcaseTask);
        mHandler.postDelayed(mBroadcaseTask, DELAY_DURATION);
    }

    @Override
    public boolean isVirtual() {
        // This getter and the identity getters below pass straight through to the wrapped device
        // and keep no copy, so their results change as soon as setAuxAirConditionHH swaps the
        // device.
        return mAuxAirConditionHH.isVirtual();

    }

    @Override
    public String getName() {
        return mAuxAirConditionHH.getName();
    }

    @Override
    public boolean setName(String name) {
        // The boolean is the device's own result; this class keeps no separate name, so getName
        // reflects the change only as far as the device does.
        return mAuxAirConditionHH.setName(name);
    }

    @Override
    public String getDeviceId() {
        return mAuxAirConditionHH.getDeviceId();
    }

    /**
     * Used by equals on the other instance, so two wrappers are compared through their devices
     * rather than through their fields directly.
     */
    public AuxAirConditionHH getAuxAirConditionHH() {
        return mAuxAirConditionHH;
    }

    /**
     * Swapping the device changes both equals and hashCode, so an instance kept in a hash-based
     * collection has to be removed before the swap and added again after it. This method does not
     * resubscribe, and mAirconProperty keeps whatever was loaded or read for the earlier device.
     */
    public void setAuxAirConditionHH(AuxAirConditionHH auxAirConditionHH) {
        mAuxAirConditionHH = auxAirConditionHH;
    }

    @Override
    public boolean isOnline() {
        // Online state is read live from the device on each call, with no caching here.
        return mAuxAirConditionHH.isOnline();
    }

    @Override
    public Device.Ownership getOwnerShip() {
        return mAuxAirConditionHH.getOwnerShip();
    }

    @Override
    public MiotFirmware getMiotFirmware() {
        // Returns whatever firmware object the device currently holds; it is not refreshed by this
        // call, queryFirmwareInfo does that asynchronously.
        return mAuxAirConditionHH.getMiotFirmware();
    }

    @Override
    public int queryFirmwareInfo() {
        // The returned int is only the dispatch result. The firmware arrives later in onSucceed
        // and goes out as a local broadcast carrying it as an extra; a failure sends a separate
        // action with no extra, after logging the error code and description.
        int ret = mAuxAirConditionHH.queryFirmwareInfo(new DeviceManager.QueryFirmwareHandler() {
            @Override
            public void onSucceed(MiotFirmware miotFirmware) {
                // The intent is built by hand instead of through sendBroadcast because this result
                // needs an extra. Receivers read it with the same extra key that
                // queryFirmwareUpgradeInfo uses.
                Intent intent = new Intent("com.elrorel.smarthome.action.QUERY_FIRMWARE_SUCCEED");
                intent.putExtra("com.elrorel.smarthome.AUX_FIRMWARE", miotFirmware);
                mLocalBroadcastManager.sendBroadcast(intent);
            }

            @Override
            public void onFailed(int errCode, String description) {
                Log.e(TAG, "queryFirmwareInfo onFailed: " + errCode + description);
                sendBroadcast("com.elrorel.smarthome.action.QUERY_FIRMWARE_FAILED");
            }
        });
        return ret;
    }

    @Override
    public int startUpgradeFirmware() {
        // Only the start result of the upgrade is reported, one broadcast for success and one for
        // failure; this class sends nothing further about the upgrade after that.
        int ret = mAuxAirConditionHH.startUpgradeFirmware(new DeviceManager.CompletionHandler() {
            @Override
            public void onSucceed() {
                sendBroadcast("com.elrorel.smarthome.action.START_UPGRADE_FIRMWARE_SUCCEED");
            }

            @Override
            public void onFailed(int errCode, String description) {
                Log.e(TAG, "startUpgradeFirmware onFailed: " + errCode + description);
                sendBroadcast("com.elrorel.smarthome.action.START_PGRADE_FIRMWARE_FAILED");
            }
        });
        return ret;
    }

    @Override
    public int queryFirmwareUpgradeInfo() {
        // Uses the same firmware extra key as queryFirmwareInfo but its own success and failure
        // actions, so a receiver registered for both can tell the two queries apart by action
        // alone.
        int ret = mAuxAirConditionHH.queryFirmwareUpgradeInfo(new DeviceManager.QueryFirmwareHandler() {
            @Override
            public void onSucceed(MiotFirmware miotFirmware) {
                Intent intent = new Intent("com.elrorel.smarthome.action.QUERY_UPGRADE_FIRMWARE_SUCCEED");
                intent.putExtra("com.elrorel.smarthome.AUX_FIRMWARE", miotFirmware);
                mLocalBroadcastManager.sendBroadcast(intent);
            }

            @Override
            public void onFailed(int errCode, String description) {
                Log.e(TAG, "queryFirmwareUpgradeInfo onFailed: " + errCode + description);
                sendBroadcast("com.elrorel.smarthome.action.QUERY_UPGRADE_FIRMWARE_FAILED");
            }
        });
        return ret;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        // Any object that is not a RealAirCondition, null included, fails the instanceof test and
        // compares unequal. Otherwise the result is the wrapped devices' equality, whatever the
        // cached properties or context.
        if (!(o instanceof RealAirCondition)) {
            result = false;
        } else {
            RealAirCondition dest = (RealAirCondition) o;
            result = mAuxAirConditionHH.equals(dest.getAuxAirConditionHH());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Derived from the same wrapped device that equals compares, which keeps the equals and
        // hashCode contract for as long as the device is not swapped while the instance is hashed.
        return mAuxAirConditionHH.hashCode();
    }

    /**
     * 订阅通知
     *
     * @return 返回0是调用成功
     */
    @Override
    public int subscribe() {
        // Five base notification types. This list has to stay in step with the one in unSubscribe,
        // or a type added here would stay subscribed after unSubscribe.
        List<AirConditionBaseService.NotificationType> notificationTypeList = new ArrayList<>();
        notificationTypeList.add(AirConditionBaseService.NotificationType.PowerStatusChanged);
        notificationTypeList.add(AirConditionBaseService.NotificationType.ModeChanged);
        notificationTypeList.add(AirConditionBaseService.NotificationType.WindSpeedChanged);
        notificationTypeList.add(AirConditionBaseService.NotificationType.TemperatureChanged);
        notificationTypeList.add(AirConditionBaseService.NotificationType.IndoorTemperatureChanged);
        // Only this base subscription's dispatch result becomes the return value. The additional
        // subscription further down is sent with its result ignored, and both completion handlers
        // only log a failure, so a 0 here does not show that both subscriptions were accepted.
        int result0 = mAuxAirConditionHH.myAirConditionBaseService.subscribeNotifications(notificationTypeList, new AirConditionBaseService.CompletionHandler() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFailed(int errCode, String description) {
                Log.e(TAG, "subscribeNotifications onFailed " + errCode + description);
            }
        }, new AirConditionBaseService.PropertyNotificationListener() {
            // Each base handler writes the new value into mAirconProperty before it checks
            // mIsBroadcast. State therefore stays current inside the quiet window; only the
            // broadcast and the follow-up full read are skipped.
            @Override
            public void onIndoorTemperatureChanged(Long oldValue, Long currentValue) {
                mAirconProperty.mIndoorTemp = currentValue;
                String msg = "onIndoorTemperatureChanged oldValue:" + oldValue + " currentValue:" + currentValue;
                Log.d(TAG, msg);
                // Base notifications go to Logger.saveLog as well as Log.d, while the additional
                // handlers below only use Log.d.
                Logger.saveLog(msg);
                if (mIsBroadcast) {
                    // Notification actions start with com.aux.smarthome, while request and
                    // firmware result actions start with com.elrorel.smarthome. Receivers must
                    // register the exact string.
                    sendBroadcast("com.aux.smarthome.action.BASE_PROPERTY_NOTIFICATION");
                    // The follow-up read refreshes all five base values and saves them on success.
                    // One notification thus gives a notification broadcast now and a request
                    // result broadcast once the read completes, and receivers may get both.
                    requestBaseProperty();
                }
            }


            // Target temperature arrives as Double and indoor temperature as Long, the same types
            // GetAllProperties delivers for these fields, so both paths write the fields the same
            // way.
            @Override
            public void onTemperatureChanged(Double oldValue, Double currentValue) {
                mAirconProperty.mTemp = currentValue;
                String msg = "onTemperatureChanged oldValue:" + oldValue + " currentValue:" + currentValue;
                Log.d(TAG, msg);
                Logger.saveLog(msg);
                if (mIsBroadcast) {
                    sendBroadcast("com.aux.smarthome.action.BASE_PROPERTY_NOTIFICATION");
                    requestBaseProperty();
                }
            }

            // Unlike setPowerStatus, which writes mPowerStatus only after the device confirms a
            // set made here, this path takes whatever power status the device reports, including
            // changes made elsewhere.
            @Override
            public void onPowerStatusChanged(AirConditionBaseService.PowerStatus oldValue,
                                             AirConditionBaseService.PowerStatus currentValue) {
                mAirconProperty.mPowerStatus = currentValue;
                String msg = "onPowerStatusChanged oldValue:" + oldValue + " currentValue:" + currentValue;
                Log.d(TAG, msg);
                Logger.saveLog(msg);
                if (mIsBroadcast) {
                    sendBroadcast("com.aux.smarthome.action.BASE_PROPERTY_NOTIFICATION");
                    requestBaseProperty();
                }
            }

            // Wind speed follows the same store, broadcast and read-again sequence as the other
            // base handlers; with the gate closed, only the store happens.
            @Override
            public void onWindSpeedChanged(AirConditionBaseService.WindSpeed oldValue,
                                           AirConditionBaseService.WindSpeed currentValue) {
                mAirconProperty.mSpeed = currentValue;
                String msg = "onWindSpeedChanged oldValue:" + oldValue + " currentValue:" + currentValue;
                Log.d(TAG, msg);
                Logger.saveLog(msg);
                if (mIsBroadcast) {
                    sendBroadcast("com.aux.smarthome.action.BASE_PROPERTY_NOTIFICATION");
                    requestBaseProperty();
                }
            }

            // Mode changes during the quiet window after setMode are stored here but not
            // broadcast; the delayed mBroadcaseTask read then announces the settled value.
            @Override
            public void onModeChanged(AirConditionBaseService.Mode oldValue, AirConditionBaseService.Mode currentValue) {
                mAirconProperty.mMode = currentValue;
                String msg = "onModeChanged oldValue:" + oldValue + " currentValue:" + currentValue;
                Log.d(TAG, msg);
                Logger.saveLog(msg);
                if (mIsBroadcast) {
                    sendBroadcast("com.aux.smarthome.action.BASE_PROPERTY_NOTIFICATION");
                    requestBaseProperty();
                }
            }

        });
        // Fifteen additional notification types, mirrored by the list in unSubscribe. Adding a
        // type means a matching listener method below and an entry in both lists.
        List<AirConditionAdditionalService.NotificationType> auxNotificationTypeList = new ArrayList<>();
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.StrongChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.CleanChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.MildewProofChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.KidLockStatusChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.HealthChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.RestrictPowerChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.SilentChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.ScreenDisplayChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.ElecHeatStatusChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.RestrictPowerPercentChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.ECOStatusChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.SleepWaveChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.WindLeftRightStatusChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.SleepStatusChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.WindUpDownStatusChanged);
        // Sent right after the base subscription without waiting for it; its dispatch result is
        // not kept and its failure is only logged.
        mAuxAirConditionHH.myAirConditionAdditionalService.subscribeNotifications(auxNotificationTypeList, new AirConditionAdditionalService.CompletionHandler() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFailed(int errCode, String description) {
                Log.e(TAG, "subAuxScribeNotifications onFailed " + errCode + description);
            }
        }, new AirConditionAdditionalService.PropertyNotificationListener() {
            // Additional handlers store the value and, if the gate is open, broadcast. Unlike base
            // handlers they start no follow-up read, so receivers take the new value straight from
            // mAirconProperty.
            @Override
            public void onStrongChanged(AirConditionAdditionalService.Strong oldValue, AirConditionAdditionalService.Strong currentValue) {
                mAirconProperty.mStrong = currentValue;
                Log.d(TAG, "onStrongChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            // Additional notifications are gated by the same mIsBroadcast flag, but only base set
            // calls close it, so these still broadcast while a base change is in its quiet window
            // only if the gate happens to be open.
            @Override
            public void onCleanChanged(AirConditionAdditionalService.Clean oldValue, AirConditionAdditionalService.Clean currentValue) {
                mAirconProperty.mClean = currentValue;
                Log.d(TAG, "onCleanChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            @Override
            public void onMildewProofChanged(AirConditionAdditionalService.MildewProof oldValue, AirConditionAdditionalService.MildewProof currentValue) {
                mAirconProperty.mMildewProof = currentValue;
                Log.d(TAG, "onMildewProofChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            @Override
            public void onKidLockStatusChanged(AirConditionAdditionalService.KidLockStatus oldValue, AirConditionAdditionalService.KidLockStatus currentValue) {
                mAirconProperty.mKidLockStatus = currentValue;
                Log.d(TAG, "onKidLockStatusChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            @Override
            public void onHealthChanged(AirConditionAdditionalService.Health oldValue, AirConditionAdditionalService.Health currentValue) {
                mAirconProperty.mHealth = currentValue;
                Log.d(TAG, "onHealthChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            @Override
            public void onRestrictPowerChanged(AirConditionAdditionalService.RestrictPower oldValue, AirConditionAdditionalService.RestrictPower currentValue) {
                Log.d(TAG, "onRestrictPowerChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            // Silent and strong are written separately by their own notifications; the local
            // pairing done in setStrong and setSilent does not apply here, so both values come
            // from the device as reported.
            @Override
            public void onSilentChanged(AirConditionAdditionalService.Silent oldValue, AirConditionAdditionalService.Silent currentValue) {
                mAirconProperty.mSilent = currentValue;
                Log.d(TAG, "onSilentChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            @Override
            public void onScreenDisplayChanged(AirConditionAdditionalService.ScreenDisplay oldValue, AirConditionAdditionalService.ScreenDisplay currentValue) {
                mAirconProperty.mScreenDisplay = currentValue;
                Log.d(TAG, "onScreenDisplayChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            @Override
            public void onElecHeatStatusChanged(AirConditionAdditionalService.ElecHeatStatus oldValue, AirConditionAdditionalService.ElecHeatStatus currentValue) {
                mAirconProperty.mElecHeatStatus = currentValue;
                Log.d(TAG, "onElecHeatStatusChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            @Override
            public void onECOStatusChanged(AirConditionAdditionalService.ECOStatus oldValue, AirConditionAdditionalService.ECOStatus currentValue) {
                mAirconProperty.mECOStatus = currentValue;
                Log.d(TAG, "onECOStatusChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            // The same field is also written by requestAdditionalProperty,
            // requestPowerLimitPercent and setRestrictPowerPercent, so whichever result comes in
            // last decides the stored percent.
            @Override
            public void onRestrictPowerPercentChanged(Integer oldValue, Integer currentValue) {
                mAirconProperty.mPowerPercent = currentValue;
                Log.d(TAG, "onRestrictPowerPercentChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            // Sleep wave is kept as the raw string. It is not part of the additional
            // GetAllProperties result, so this notification and setSleepWave are the only writers
            // of mSleepWave shown here.
            @Override
            public void onSleepWaveChanged(String oldValue, String currentValue) {
                mAirconProperty.mSleepWave = currentValue;
                Log.d(TAG, "onSleepWaveChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            // Swing state from the device replaces any value set locally by
            // setWindLeftRightStatus, which also only writes after confirmation.
            @Override
            public void onWindLeftRightStatusChanged(AirConditionAdditionalService.WindLeftRightStatus oldValue, AirConditionAdditionalService.WindLeftRightStatus currentValue) {
                mAirconProperty.mWindLeftRightStatus = currentValue;
                Log.d(TAG, "onWindLeftRightStatusChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            @Override
            public void onSleepStatusChanged(AirConditionAdditionalService.SleepStatus oldValue, AirConditionAdditionalService.SleepStatus currentValue) {
                mAirconProperty.mSleepStatus = currentValue;
                Log.d(TAG, "onSleepStatusChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }

            @Override
            public void onWindUpDownStatusChanged(AirConditionAdditionalService.WindUpDownStatus oldValue, AirConditionAdditionalService.WindUpDownStatus currentValue) {
                mAirconProperty.mWindUpDownStatus = currentValue;
                Log.d(TAG, "onWindUpDownStatusChanged oldValue:" + oldValue + " currentValue:" + currentValue);
                if (mIsBroadcast)
                    sendBroadcast("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
            }
        });
        // Callers that test for 0 learn only that the base subscription was dispatched.
        return result0;
    }

    /**
     * 取消订阅
     *
     * @return 始终返回0
     */
    @Override
    public int unSubscribe() {
        // Must list the same five base types that subscribe registers; a type left out here would
        // keep its handler receiving notifications.
        List<AirConditionBaseService.NotificationType> notificationTypeList = new ArrayList<>();
        notificationTypeList.add(AirConditionBaseService.NotificationType.PowerStatusChanged);
        notificationTypeList.add(AirConditionBaseService.NotificationType.ModeChanged);
        notificationTypeList.add(AirConditionBaseService.NotificationType.WindSpeedChanged);
        notificationTypeList.add(AirConditionBaseService.NotificationType.TemperatureChanged);
        notificationTypeList.add(AirConditionBaseService.NotificationType.IndoorTemperatureChanged);
        // Both unsubscribe calls are sent without waiting for their completion handlers. Failures
        // are only logged, so the fixed return value says nothing about whether notifications
        // actually stopped.
        mAuxAirConditionHH.myAirConditionBaseService.unsubscribeNotifications(notificationTypeList, new AirConditionBaseService.CompletionHandler() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFailed(int errCode, String description) {
                Log.e(TAG, "unsubscribeNotifications onFailed " + errCode + description);
            }
        });
        // Mirrors the fifteen additional types registered in subscribe, in the same order.
        List<AirConditionAdditionalService.NotificationType> auxNotificationTypeList = new ArrayList<>();
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.StrongChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.CleanChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.MildewProofChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.KidLockStatusChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.HealthChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.RestrictPowerChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.SilentChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.ScreenDisplayChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.ElecHeatStatusChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.RestrictPowerPercentChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.ECOStatusChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.SleepWaveChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.WindLeftRightStatusChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.SleepStatusChanged);
        auxNotificationTypeList.add(AirConditionAdditionalService.NotificationType.WindUpDownStatusChanged);
        mAuxAirConditionHH.myAirConditionAdditionalService.unsubscribeNotifications(auxNotificationTypeList, new AirConditionAdditionalService.CompletionHandler() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFailed(int errCode, String description) {
                Log.e(TAG, "unsubscribeNotifications onFailed " + errCode + description);
            }
        });
        return 0;
    }

    /**
     * 请求基础属性
     *
     * @return 返回0是请求成功
     */
    @Override
    public int requestBaseProperty() {
        // Set before dispatch so the flag is already true by the time either callback could clear
        // it; setting it afterwards could leave it stuck true after a fast callback.
        mIsRequestingBaseProperty = true;
        int intId = mAuxAirConditionHH.myAirConditionBaseService.GetAllProperties(new AirConditionBaseService.GetAllProperties_CompletedHandler() {
            // Success clears the failure flag and the in-progress flag, then overwrites all five
            // base fields together. Any value a set call wrote locally since the read went out is
            // replaced here by the device's value.
            @Override
            public void onSucceed(Double theTemperature, AirConditionBaseService.Mode theMode,
                                  AirConditionBaseService.PowerStatus thePowerStatus,
                                  AirConditionBaseService.WindSpeed theWindSpeed,
                                  Long theIndoorTemperature) {
                mIsRequestBasePropertyFailed = false;
                mIsRequestingBaseProperty = false;
                mAirconProperty.mPowerStatus = thePowerStatus;
                mAirconProperty.mMode = theMode;
                mAirconProperty.mSpeed = theWindSpeed;
                mAirconProperty.mTemp = theTemperature;
                mAirconProperty.mIndoorTemp = theIndoorTemperature;

                // The broadcast goes out before saveProperties, so persisting follows the notice
                // to listeners. The saved copy is what the constructor loads for this device id
                // next time.
                sendBroadcast("com.elrorel.smarthome.action.REQUEST_BASE_PROPERTY_SUCCEED");
                mAirconProperty.saveProperties(getDeviceId());

            }

            // A failure leaves every base field at its earlier value, so
            // isRequestBasePropertyFailed tells receivers that what they show may be stale.
            @Override
            public void onFailed(int errCode, String description) {
                Log.e(TAG, "requestBaseProperty onFailed " + errCode + description);
                mIsRequestBasePropertyFailed = true;
                mIsRequestingBaseProperty = false;
                sendBroadcast("com.elrorel.smarthome.action.REQUEST_BASE_PROPERTY_FAILED");
            }
        });
        // The service's dispatch result is passed through unchanged; the data itself only arrives
        // through the handler above.
        return intId;
    }

    @Override
    public boolean isRequestBasePropertyFailed() {
        // Reflects the last finished base read only; it is not cleared when a new read starts.
        return mIsRequestBasePropertyFailed;
    }

    @Override
    public boolean isRequestingBaseProperty() {
        // Stays true while a read is outstanding, including reads started by notifications or by
        // mBroadcaseTask rather than by the caller.
        return mIsRequestingBaseProperty;
    }

    /**
     * 设置开关机状态
     *
     * @param powerStatus 开或关
     * @return 返回0是设置成功
     */
    @Override
    public int setPowerStatus(final AirConditionBaseService.PowerStatus powerStatus, final ActionCallback callback) {
        // The local field changes only in onSucceed, after the device confirms, so a failed set
        // leaves mPowerStatus at its earlier value.
        int intId = mAuxAirConditionHH.myAirConditionBaseService.setPower(powerStatus, new AirConditionBaseService.setPower_CompletedHandler() {
            @Override
            public void onSucceed() {
                mAirconProperty.mPowerStatus = powerStatus;
                // The callback is posted to mHandler rather than called here, so the caller's code
                // runs through that handler. callback must be non-null: a null one throws inside
                // the posted Runnable, not in this method.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed();
                    }
                });
            }

            @Override
            public void onFailed(final int errCode, final String description) {
                Log.e(TAG, "setPowerStatus onFailed " + errCode + description);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errCode, description);
                    }
                });
            }
        });
        // The quiet window starts only when dispatch returned 0; a rejected call leaves
        // broadcasting on. It begins right after dispatch, before the device answers, so
        // notifications caused by this very change are stored but not broadcast until the delayed
        // read.
        if (intId == 0) {
            cancelBroadcast();
        }
        return intId;
    }

    /**
     * 设置模式
     *
     * @param mode 模式
     * @return 返回0是设置成功
     */
    @Override
    public int setMode(final AirConditionBaseService.Mode mode, final ActionCallback callback) {
        // Mode is written locally only on success; the quiet window opened below means receivers
        // hear about the new mode from the delayed base read rather than from the notification.
        int intId = mAuxAirConditionHH.myAirConditionBaseService.setMode(mode, new AirConditionBaseService.setMode_CompletedHandler() {
            @Override
            public void onSucceed() {
                mAirconProperty.mMode = mode;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed();
                    }
                });
            }

            @Override
            public void onFailed(final int errCode, final String description) {
                Log.e(TAG, "setMode onFailed " + errCode + description);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errCode, description);
                    }
                });
            }
        });
        // Same dispatch check as setPowerStatus: a nonzero result opens no quiet window and is
        // returned to the caller as is.
        if (intId == 0) {
            cancelBroadcast();
        }
        return intId;
    }

    /**
     * 设置温度
     *
     * @param temp 温度
     * @return 返回0是设置成功
     */
    @Override
    public int setTemp(final double temp, final ActionCallback callback) {
        // No range check is made here. The value goes to setTemperature unchanged, and mTemp takes
        // it only after the device confirms.
        int intId = mAuxAirConditionHH.myAirConditionBaseService.setTemperature(temp, new AirConditionBaseService.setTemperature_CompletedHandler() {
            @Override
            public void onSucceed() {
                mAirconProperty.mTemp = temp;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed();
                    }
                });
            }

            @Override
            public void onFailed(final int errCode, final String description) {
                Log.e(TAG, "setTemperature onFailed " + errCode + description);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errCode, description);
                    }
                });
            }
        });
        // A run of temperature changes, such as repeated taps, keeps pushing the end of the quiet
        // window back by the full delay from the last accepted call.
        if (intId == 0) {
            cancelBroadcast();
        }
        return intId;
    }

    /**
     * 设置风速
     *
     * @param windSpeed 风速
     * @return 返回0是设置成功
     */
    @Override
    public int setWindSpeed(final AirConditionBaseService.WindSpeed windSpeed, final ActionCallback callback) {
        // Wind speed follows the base setter pattern: write on confirmation, callback through
        // mHandler, and a quiet window only for an accepted dispatch.
        int intId = mAuxAirConditionHH.myAirConditionBaseService.setWindSpeed(windSpeed, new AirConditionBaseService.setWindSpeed_CompletedHandler() {
            @Override
            public void onSucceed() {
                mAirconProperty.mSpeed = windSpeed;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed();
                    }
                });
            }

            @Override
            public void onFailed(final int errCode, final String description) {
                Log.e(TAG, "setWindSpeed onFailed" + errCode + description);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errCode, description);
                    }
                });
            }
        });
        if (intId == 0) {
            cancelBroadcast();
        }
        return intId;
    }

    /**
     * 请求手环属性
     * 所有属性一起返回
     *
     * @return 返回0是请求成功
     */
    @Override
    public int requestBandProperty() {
        // Band fields are refreshed only on demand. subscribe registers no band notifications, so
        // without this call they keep whatever was set locally or loaded.
        int intId = mAuxAirConditionHH.myAirConditionBandService.GetAllProperties(new AirConditionBandService.GetAllProperties_CompletedHandler() {
            @Override
            public void onSucceed(AirConditionBandService.BandGohomeMode theBandGohomeMode,
                                  Long theBandCount,
                                  AirConditionBandService.BandNearbyMode theBandNearbyMode,
                                  AirConditionBandService.BandSleepingMode theBandSleepingMode) {
                // mBandCount is the device's count and is not checked here against the band list
                // kept through addBand, removeBand and requestBandAt.
                mAirconProperty.mBandCount = theBandCount;
                mAirconProperty.mBandGohomeMode = theBandGohomeMode;
                mAirconProperty.mBandNearbyMode = theBandNearbyMode;
                mAirconProperty.mBandSleepingMode = theBandSleepingMode;

                sendBroadcast("com.elrorel.smarthome.action.REQUEST_BAND_PROPERTY_SUCCEED");
            }

            // Failure leaves all four band fields untouched and is reported only by broadcast, not
            // through any callback.
            @Override
            public void onFailed(int errCode, String description) {
                Log.e(TAG, "requestBandProperty onFailed: " + errCode + description);
                sendBroadcast("com.elrorel.smarthome.action.REQUEST_BAND_PROPERTY_FAILED");
            }
        });
        return intId;
    }

    /**
     * 设置手环睡眠模式
     *
     * @param bandSleepingMode 睡眠模式
     * @return 返回0是设置成功
     */
    @Override
    public int setBandSleepingMode(final AirConditionBandService.BandSleepingMode bandSleepingMode, final ActionCallback callback) {
        // Band setters do not call cancelBroadcast, so base and additional notifications keep
        // broadcasting while they are pending.
        int intId = mAuxAirConditionHH.myAirConditionBandService.setBandSleepingMode(bandSleepingMode, new AirConditionBandService.setBandSleepingMode_CompletedHandler() {
            @Override
            public void onSucceed() {
                mAirconProperty.mBandSleepingMode = bandSleepingMode;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed();
                    }
                });

            }

            @Override
            public void onFailed(final int errCode, final String description) {
                Log.e(TAG, "setBandSleepingMode onFailed" + errCode + description);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errCode, description);
                    }
                });
            }
        });
        return intId;
    }

    /**
     * 设置回家模式
     *
     * @param bandGohomeMode 回家模式
     * @return 返回0是设置成功
     */
    @Override
    public int setBandGohomeMode(final AirConditionBandService.BandGohomeMode bandGohomeMode, final ActionCallback callback) {
        // The go-home mode is stored only on confirmation; the request result broadcast is not
        // sent by setters, so receivers rely on the callback.
        int intId = mAuxAirConditionHH.myAirConditionBandService.setBandGohomeMode(bandGohomeMode, new AirConditionBandService.setBandGohomeMode_CompletedHandler() {
            @Override
            public void onSucceed() {
                mAirconProperty.mBandGohomeMode = bandGohomeMode;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed();
                    }
                });
            }

            @Override
            public void onFailed(final int errCode, final String description) {
                Log.e(TAG, "setBandGoHomeMode onFailed " + errCode + description);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errCode, description);
                    }
                });
            }
        });
        return intId;
    }

    /**
     * 设置手环接近模式
     *
     * @param bandNearbyMode 接近模式
     * @return 返回0是设置成功
     */
    @Override
    public int setBandNearbyMode(final AirConditionBandService.BandNearbyMode bandNearbyMode, final ActionCallback callback) {
        // Same shape as the other band setters; the nearby mode stays at its earlier value when
        // the device rejects it.
        int intId = mAuxAirConditionHH.myAirConditionBandService.setBandNearbyMode(bandNearbyMode, new AirConditionBandService.setBandNearbyMode_CompletedHandler() {
            @Override
            public void onSucceed() {
                mAirconProperty.mBandNearbyMode = bandNearbyMode;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed();
                    }
                });
            }

            @Override
            public void onFailed(final int errCode, final String description) {
                Log.e(TAG, "setBandNearbyMode onFailed " + errCode + description);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errCode, description);
                    }
                });
            }
        });
        return intId;
    }

    /**
     * 添加手环
     *
     * @param mac 手环 mac 地址
     * @return 返回0是添加成功
     */
    @Override
    public int addBand(final String mac, final ActionCallback callback) {
        // The mac string is passed through without checks. mAirconProperty.addBand runs only after
        // the device accepts it, so a rejected add leaves the local band list unchanged.
        int intId = mAuxAirConditionHH.myAirConditionBandService.addBand(mac, new AirConditionBandService.addBand_CompletedHandler() {
            @Override
            public void onSucceed() {
                mAirconProperty.addBand(mac);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed();
                    }
                });
            }

            @Override
            public void onFailed(final int errCode, final String description) {
                Log.e(TAG, "addBand onFailed: " + errCode + description);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errCode, description);
                    }
                });
            }
        });
        return intId;
    }

    /**
     * 删除指定手环
     *
     * @param mac 手环 mac 地址
     * @return 返回0是移除成功
     */
    @Override
    public int removeBand(final String mac, final ActionCallback callback) {
        // Local removal happens only on confirmed success, so after a failure the local list still
        // shows the band the device kept.
        int intId = mAuxAirConditionHH.myAirConditionBandService.removeBand(mac, new AirConditionBandService.removeBand_CompletedHandler() {
            @Override
            public void onSucceed() {
                mAirconProperty.removeBand(mac);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed();
                    }
                });
            }

            @Override
            public void onFailed(final int errCode, final String description) {
                Log.e(TAG, "removeBand onFailed " + errCode + description);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errCode, description);
                    }
                });
            }
        });
        return intId;
    }

    /**
     * 读取手环
     *
     * @param index 序号
     * @return 返回0是请求成功
     */
    @Override
    public int requestBandAt(long index, final ActionCallback callback) {
        // index is passed to getBandAt as given; no bounds check against mBandCount is made here.
        int intId = mAuxAirConditionHH.myAirConditionBandService.getBandAt(index, new AirConditionBandService.getBandAt_CompletedHandler() {
            @Override
            public void onSucceed(String mac) {
                // On success the mac goes to mAirconProperty and a band property broadcast is
                // sent, then callback; success and failure both reach callback through mHandler.
                mAirconProperty.requestBand(mac);
                sendBroadcast("com.elrorel.smarthome.action.REQUEST_BAND_PROPERTY_SUCCEED");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed();
                    }
                });
            }

            // On failure nothing is stored and no band broadcast is sent; only the callback hears
            // of it.
            @Override
            public void onFailed(final int errCode, final String description) {
                Log.e(TAG, "getBandAt onFailed " + errCode + description);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errCode, description);
                    }
                });
            }
        });
        return intId;
    }

    /**
     * 删除所有手环
     *
     * @return 返回0是请求成功
     */
    @Override
    public int removeAllBands(final ActionCallback callback) {
        // The local list is cleared only on success; a failed call leaves every band in
        // mAirconProperty as it was.
        int intId = mAuxAirConditionHH.myAirConditionBandService.removeAllBand(new AirConditionBandService.removeAllBand_CompletedHandler() {
            @Override
            public void onSucceed() {
                mAirconProperty.removeAllBands();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed();
                    }
                });
            }

            @Override
            public void onFailed(final int errCode, final String description) {
                Log.e(TAG, "removeAllBands onFailed " + errCode + description);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errCode, description);
                    }
                });
            }
        });
        return intId;
    }

    /**
     * 请求附加属性
     * 所有属性一起返回
     *
     * @return 返回0是请求成功
     */
    @Override
    public int requestAdditionalProperty() {
        // Unlike requestBaseProperty, this path keeps no in-progress or failure flag and saves
        // nothing, so these values are not restored by the constructor's load.
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.GetAllProperties(
                new AirConditionAdditionalService.GetAllProperties_CompletedHandler() {
                    @Override
                    public void onSucceed(Integer theRestrictPowerPercent,
                                          AirConditionAdditionalService.Health theHealth,
                                          AirConditionAdditionalService.WindUpDownStatus theWindUpDownStatus,
                                          AirConditionAdditionalService.ScreenDisplay theScreenDisplay,
                                          AirConditionAdditionalService.Silent theSilent,
                                          AirConditionAdditionalService.WindLeftRightStatus theWindLeftRightStatus,
                                          AirConditionAdditionalService.Clean theClean,
                                          AirConditionAdditionalService.SleepStatus theSleepStatus,
                                          AirConditionAdditionalService.Strong theStrong,
                                          AirConditionAdditionalService.KidLockStatus theKidLockStatus,
                                          AirConditionAdditionalService.ElecHeatStatus theElecHeatStatus,
                                          AirConditionAdditionalService.RestrictPower theRestrictPower,
                                          AirConditionAdditionalService.ECOStatus theECOStatus,
                                          AirConditionAdditionalService.MildewProof theMildewProof) {
                        // Each stored value is overwritten, including any value a set call wrote
                        // since the read went out; the assignments pair each parameter with its
                        // field by name, not by parameter order.
                        mAirconProperty.mPowerPercent = theRestrictPowerPercent;
                        mAirconProperty.mHealth = theHealth;
                        mAirconProperty.mWindUpDownStatus = theWindUpDownStatus;
                        mAirconProperty.mWindLeftRightStatus = theWindLeftRightStatus;
                        mAirconProperty.mScreenDisplay = theScreenDisplay;
                        mAirconProperty.mStrong = theStrong;
                        mAirconProperty.mSilent = theSilent;
                        mAirconProperty.mSleepStatus = theSleepStatus;
                        mAirconProperty.mKidLockStatus = theKidLockStatus;
                        mAirconProperty.mElecHeatStatus = theElecHeatStatus;
                        mAirconProperty.mECOStatus = theECOStatus;
                        mAirconProperty.mClean = theClean;
                        mAirconProperty.mMildewProof = theMildewProof;

                        sendBroadcast("com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_SUCCEED");
                    }

                    // The failure broadcast is sent before logging, and none of the additional
                    // fields are changed.
                    @Override
                    public void onFailed(int errCode, String description) {
                        sendBroadcast("com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_FAILED");
                        Log.e(TAG, "requestAdditionalProperty onFailed: " + errCode + description);
                    }
                });
        return intId;
    }

    /**
     * 请求能效
     *
     * @return 返回0成功
     */
    @Override
    public int requestPowerLimitPercent() {
        // Reads only the percent but reports with the same success and failure actions as
        // requestAdditionalProperty, so a receiver cannot tell which request finished and has to
        // re-read every additional field it shows.
        int getRestrictPowerPercent = mAuxAirConditionHH.myAirConditionAdditionalService.GetRestrictPowerPercent(
                new AirConditionAdditionalService.GetRestrictPowerPercent_CompletedHandler() {
                    @Override
                    public void onSucceed(Integer theRestrictPowerPercent) {
                        mAirconProperty.mPowerPercent = theRestrictPowerPercent;

                        sendBroadcast("com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_SUCCEED");
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        sendBroadcast("com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_FAILED");
                        Log.e(TAG, "requestPowerLimitPercent onFailed: " + errCode + description);
                    }
                });
        // The dispatch result is returned as is; the percent arrives only through the handler.
        return getRestrictPowerPercent;
    }

    /**
     * 设置睡眠模式
     *
     * @param sleepStatus 睡眠模式
     * @return 返回0是设置成功
     */
    @Override
    public int setSleepStatus(final AirConditionAdditionalService.SleepStatus sleepStatus,
                              final ActionCallback callback) {
        // Additional setters leave mIsBroadcast alone, so the device's own change notification is
        // broadcast as usual and may reach receivers before or after this callback.
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.setSleep(sleepStatus,
                new AirConditionAdditionalService.setSleep_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        mAirconProperty.mSleepStatus = sleepStatus;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setSleepStatus onFailed " + errCode + description);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
        return intId;
    }

    /**
     * 设置上下摆风模式
     *
     * @param windUpDownStatus 上下摆风模式
     * @return 返回0是设置成功
     */
    @Override
    public int setWindUpDownStatus(final AirConditionAdditionalService.WindUpDownStatus windUpDownStatus,
                                   final ActionCallback callback) {
        // The up-down swing state is stored only on confirmation; the notification from the device
        // writes the same field independently.
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.setWindUpDown(windUpDownStatus,
                new AirConditionAdditionalService.setWindUpDown_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        mAirconProperty.mWindUpDownStatus = windUpDownStatus;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setWindUpDownStatus onFailed " + errCode + description);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
        return intId;
    }

    /**
     * 设置左右摆风模式
     *
     * @param windLeftRightStatus 左右摆风模式
     * @return 返回0是设置成功
     */
    @Override
    public int setWindLeftRightStatus(final AirConditionAdditionalService.WindLeftRightStatus windLeftRightStatus,
                                      final ActionCallback callback) {
        // Left-right swing follows the same confirm-then-store pattern, with the callback posted
        // through mHandler in both outcomes.
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.setWindLeftRight(windLeftRightStatus,
                new AirConditionAdditionalService.setWindLeftRight_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        mAirconProperty.mWindLeftRightStatus = windLeftRightStatus;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setWindLeftRightStatus onFailed " + errCode + description);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
        return intId;
    }

    /**
     * 设置电加热模式
     *
     * @param elecHeatStatus 电加热模式
     * @return 返回0是设置成功
     */
    @Override
    public int setElecHeatStatus(final AirConditionAdditionalService.ElecHeatStatus elecHeatStatus,
                                 final ActionCallback callback) {
        // Electric heat state is written locally only after success; a failed call leaves
        // mElecHeatStatus as it was and only reports through the callback.
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.setElecHeat(elecHeatStatus,
                new AirConditionAdditionalService.setElecHeat_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        mAirconProperty.mElecHeatStatus = elecHeatStatus;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setElecHeatStatus onFailed " + errCode + description);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
        return intId;
    }

    /**
     * 设置ECO模式
     *
     * @param ecoStatus ECO 模式
     * @return 返回0是设置成功
     */
    @Override
    public int setECOStatus(final AirConditionAdditionalService.ECOStatus ecoStatus,
                            final ActionCallback callback) {
        // ECO state is stored on success and the callback is posted; no other field is changed
        // alongside it.
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.setECO(ecoStatus,
                new AirConditionAdditionalService.setECO_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        mAirconProperty.mECOStatus = ecoStatus;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setECOStatus onFailed " + errCode + description);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
        return intId;
    }

    /**
     * 设置自清洁模式
     *
     * @param cleanStatus 自清洁模式
     * @return 返回0是设置成功
     */
    @Override
    public int setCleanStatus(final AirConditionAdditionalService.Clean cleanStatus,
                              final ActionCallback callback) {
        // The clean setting is stored only after the device confirms; receivers learn of it
        // through the broadcast from the matching notification, not from this method.
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.setClean(cleanStatus,
                new AirConditionAdditionalService.setClean_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        mAirconProperty.mClean = cleanStatus;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setCleanStatus onFailed " + errCode + description);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
        return intId;
    }

    /**
     * 设置儿童锁模式
     *
     * @param kidLockStatus 儿童锁模式
     * @return 返回0是设置成功
     */
    @Override
    public int setKidLockStatus(final AirConditionAdditionalService.KidLockStatus kidLockStatus,
                                final ActionCallback callback) {
        // Kid lock state is written only on success, and the error code and description reach the
        // callback unchanged on failure.
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.setKidLock(kidLockStatus,
                new AirConditionAdditionalService.setKidLock_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        mAirconProperty.mKidLockStatus = kidLockStatus;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setKidLockStatus onFailed " + errCode + description);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
        return intId;
    }

    /**
     * 设置健康模式
     *
     * @param health 健康模式
     * @return 返回0是设置成功
     */
    @Override
    public int setHealth(final AirConditionAdditionalService.Health health,
                         final ActionCallback callback) {
        // Health mode follows the same confirm-then-store path as the other additional setters.
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.setHealth(health,
                new AirConditionAdditionalService.setHealth_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        mAirconProperty.mHealth = health;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setHealth onFailed " + errCode + description);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
        return intId;
    }

    /**
     * 设置屏显模式
     *
     * @param screenDisplay 屏显模式
     * @return 返回0是设置成功
     */
    @Override
    public int setScreenDisplay(final AirConditionAdditionalService.ScreenDisplay screenDisplay,
                                final ActionCallback callback) {
        // Screen display state is stored only after confirmation; the callback is always posted
        // through mHandler, never called inline.
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.setScreenDisplay(screenDisplay,
                new AirConditionAdditionalService.setScreenDisplay_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        mAirconProperty.mScreenDisplay = screenDisplay;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setScreenDisplay onFailed " + errCode + description);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
        return intId;
    }

    /**
     * 设置防霉模式
     *
     * @param mildewProof 防霉模式
     * @return 返回0是设置成功
     */
    @Override
    public int setMildewProof(final AirConditionAdditionalService.MildewProof mildewProof,
                              final ActionCallback callback) {
        // Mildew proof state is written on success only; no quiet window is opened for this
        // setter.
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.setMildewProof(mildewProof,
                new AirConditionAdditionalService.setMildewProof_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        mAirconProperty.mMildewProof = mildewProof;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setMildewProof onFailed " + errCode + description);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
        return intId;
    }

    /**
     * 设置睡眠波
     *
     * @param data 睡眠波数据
     */
    @Override
    public void setSleepWave(final String data, final ActionCallback callback) {
        // Returns nothing: the dispatch result of setSleepWave is discarded, so the caller learns
        // the outcome only through callback, and a dispatch that never calls back gives no signal
        // at all.
        mAuxAirConditionHH.myAirConditionAdditionalService.setSleepWave(data,
                new AirConditionAdditionalService.setSleepWave_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        // data is stored as given once the device confirms, replacing any value
                        // from an earlier notification.
                        mAirconProperty.mSleepWave = data;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setSleepWave onSucceed: " + data);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
    }

    /**
     * 设置能效
     *
     * @param powerPercent 能效百分比
     * @return 返回0是设置成功
     */
    @Override
    public int setRestrictPowerPercent(final Integer powerPercent, final ActionCallback callback) {
        // powerPercent is passed through unchecked; on success it replaces mPowerPercent directly,
        // without a follow-up read.
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.setRestrictPowerPercent(powerPercent,
                new AirConditionAdditionalService.setRestrictPowerPercent_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        mAirconProperty.mPowerPercent = powerPercent;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });

                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setRestrictPowerPercent onFailed: " + errCode + description);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
        return intId;
    }

    /**
     * 设置强劲模式
     *
     * @param strong 强劲模式开关
     * @return 返回0是设置成功
     */
    @Override
    public int setStrong(final AirConditionAdditionalService.Strong strong,
                         final ActionCallback callback) {
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.setStrong(strong,
                new AirConditionAdditionalService.setStrong_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        // The pairing is local only: no setSilent call is sent, so mSilent shows
                        // V_off before any notification from the device confirms it. Turning
                        // strong off leaves mSilent untouched.
                        mAirconProperty.mStrong = strong;
                        if (strong == AirConditionAdditionalService.Strong.V_on) {
                            //当强劲模式开时，自动关闭静音模式
                            mAirconProperty.mSilent = AirConditionAdditionalService.Silent.V_off;
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setStrong onFailed " + errCode + description);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
        return intId;
    }

    /**
     * 设置静音模式
     *
     * @param silent 静音模式开关
     * @return 返回0是设置成功
     */
    @Override
    public int setSilent(final AirConditionAdditionalService.Silent silent,
                         final ActionCallback callback) {
        int intId = mAuxAirConditionHH.myAirConditionAdditionalService.setSilent(silent,
                new AirConditionAdditionalService.setSilent_CompletedHandler() {
                    @Override
                    public void onSucceed() {
                        // The mirror of setStrong: only mStrong is cleared locally, no setStrong
                        // call goes to the device, and turning silent off changes nothing else.
                        mAirconProperty.mSilent = silent;
                        if (silent == AirConditionAdditionalService.Silent.V_on) {
                            //当静音模式开时，自动关闭强劲模式
                            mAirconProperty.mStrong = AirConditionAdditionalService.Strong.V_off;
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errCode, final String description) {
                        Log.e(TAG, "setSilent onFailed " + errCode + description);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errCode, description);
                            }
                        });
                    }
                });
        return intId;
    }
}
