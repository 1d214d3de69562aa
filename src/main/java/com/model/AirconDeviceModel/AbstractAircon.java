/*
 * Models an air conditioner. It keeps the last known device state in an AirconProperty, leaves
 * every device command and query to subclasses as abstract methods, and adds UI-facing helpers
 * built on both. The toggle and step helpers read the current value from the property object, work
 * out the opposite or next value, and call the matching abstract setter with the caller's
 * ActionCallback. Support checks, mode and speed lists, and label resource ids go to the current
 * AirconPolicy, and AirconMutualLogic can also veto a property. The four name-based methods share
 * one set of nine string keys, the same names getAdditionalProperties can return.
 */
package com.model.AirconDeviceModel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.elrorel.smarthome.R;
import com.model.AirconDeviceModel.airconpolicy.AirconHHPolicy;
import com.model.AirconDeviceModel.airconpolicy.AirconPolicy;
import com.model.aircon.AirConditionAdditionalService;
import com.model.aircon.AirConditionBandService;
import com.model.aircon.AirConditionBaseService;

import java.util.ArrayList;
import java.util.List;

import miot.typedef.device.Device;
import miot.typedef.device.firmware.MiotFirmware;

public abstract class AbstractAircon {

    /**
     * Application context set in the constructor; used for string lookups and to obtain the
     * LocalBroadcastManager.
     */
    protected Context mContext;
    /**
     * Handler on the main looper; this class never posts to it, so it serves subclasses that need
     * to run work on the UI thread.
     */
    protected Handler mHandler;
    protected LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Second gate in isPropertySupport; it receives this instance and the property name.
     */
    protected AirconMutualLogic mMutualLogic;
    /**
     * Cached device state. Every getter below returns one of its fields directly, and nothing in
     * this class writes to it.
     */
    protected AirconProperty mAirconProperty;
    /**
     * Capability and labelling rules. It starts as an AirconHHPolicy, setAirconPolicy can replace
     * it, and each delegating method reads the field again on every call.
     */
    protected AirconPolicy mAirconPolicy;

    /**
     * Identity, ownership and firmware queries, implemented by the concrete device class.
     */
    abstract public String getDeviceId();

    abstract public String getName();

    abstract public boolean setName(String name);

    abstract public boolean isOnline();

    abstract public boolean isVirtual();

    abstract public Device.Ownership getOwnerShip();

    abstract public MiotFirmware getMiotFirmware();

    abstract public int queryFirmwareInfo();

    abstract public int queryFirmwareUpgradeInfo();

    abstract public int startUpgradeFirmware();

    abstract public boolean isRequestingBaseProperty();

    abstract public boolean isRequestBasePropertyFailed();

    /**
     * Refresh requests for the base, additional, power-limit and band property groups; each
     * returns an int status.
     */
    abstract public int requestBaseProperty();

    abstract public int requestAdditionalProperty();

    abstract public int requestPowerLimitPercent();

    abstract public int subscribe();

    abstract public int unSubscribe();

    /**
     * Device commands take the target value and an ActionCallback for the asynchronous result, and
     * return an int. The toggle, cycle and step helpers below all end in one of these.
     */
    abstract public int setPowerStatus(AirConditionBaseService.PowerStatus status, ActionCallback callback);

    abstract public int setMode(AirConditionBaseService.Mode mode, ActionCallback callback);

    abstract public int setTemp(double temp, ActionCallback callback);

    abstract public int setWindSpeed(AirConditionBaseService.WindSpeed speed, ActionCallback callback);

    abstract public int setSleepStatus(AirConditionAdditionalService.SleepStatus status, ActionCallback callback);

    abstract public int setWindUpDownStatus(AirConditionAdditionalService.WindUpDownStatus status, ActionCallback callback);

    abstract public int setWindLeftRightStatus(AirConditionAdditionalService.WindLeftRightStatus status, ActionCallback callback);

    abstract public int setElecHeatStatus(AirConditionAdditionalService.ElecHeatStatus status, ActionCallback callback);

    abstract public int setECOStatus(AirConditionAdditionalService.ECOStatus status, ActionCallback callback);

    abstract public int setCleanStatus(AirConditionAdditionalService.Clean status, ActionCallback callback);

    abstract public int setKidLockStatus(AirConditionAdditionalService.KidLockStatus status, ActionCallback callback);

    abstract public int setHealth(AirConditionAdditionalService.Health health, ActionCallback callback);

    abstract public int setScreenDisplay(AirConditionAdditionalService.ScreenDisplay screenDisplay, ActionCallback callback);

    abstract public int setMildewProof(AirConditionAdditionalService.MildewProof mildewProof, ActionCallback callback);

    /**
     * Bands are added and removed by name, while requestBandAt addresses one by a long index.
     */
    abstract public int addBand(String bandName, ActionCallback callback);

    abstract public int removeBand(String bandName, ActionCallback callback);

    abstract public int removeAllBands(ActionCallback callback);

    abstract public int setBandSleepingMode(AirConditionBandService.BandSleepingMode mode, ActionCallback callback);

    abstract public int setBandGohomeMode(AirConditionBandService.BandGohomeMode mode, ActionCallback callback);

    abstract public int setBandNearbyMode(AirConditionBandService.BandNearbyMode mode, ActionCallback callback);

    /**
     * Unlike the neighbouring commands, setSleepWave returns no int status.
     */
    abstract public void setSleepWave(String wave, ActionCallback callback);

    abstract public int requestBandProperty();

    abstract public int requestBandAt(long index, ActionCallback callback);

    abstract public int setStrong(AirConditionAdditionalService.Strong strong, ActionCallback callback);

    abstract public int setSilent(AirConditionAdditionalService.Silent silent, ActionCallback callback);

    /**
     * Takes a boxed Integer, while getRestrictPowerPercent returns a primitive int.
     */
    abstract public int setRestrictPowerPercent(Integer value, ActionCallback callback);

    /**
     * 发送广播数据
     *
     * @param actionName
     */
    public void sendBroadcast(String actionName) {
        // The intent carries only the action string and no extras; LocalBroadcastManager delivers
        // it only to receivers registered inside this app's process.
        Intent intet = new Intent(actionName);
        mLocalBroadcastManager.sendBroadcast(intet);
    }

    public AbstractAircon(Context context) {
        // Only the application context is kept, so the context passed in (for example an Activity)
        // is not referenced after construction.
        mContext = context.getApplicationContext();
        // Bound to the main looper, so anything posted through mHandler runs on the UI thread.
        mHandler = new Handler(mContext.getMainLooper());
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mMutualLogic = new AirconMutualLogic();
        // Default policy until setAirconPolicy is called.
        mAirconPolicy = new AirconHHPolicy();
        mAirconProperty = new AirconProperty();
    }

    /**
     * Takes effect for every delegating method from the next call on. A null policy is tolerated
     * only by changeMode and changeSpeed; the other policy-backed methods call it directly and
     * would throw NullPointerException.
     */
    public void setAirconPolicy(AirconPolicy policy) {
        mAirconPolicy = policy;
    }

    /**
     * 查询某属性是否支持
     *
     * @param propretyName
     * @return
     */
    public boolean isPropertySupport(String propretyName) {
        // Both checks must pass. Because && short-circuits, checkMutual is not called for a
        // property the policy already rejects.
        return mAirconPolicy.isPropertySupport(propretyName) &&
                mMutualLogic.checkMutual(this, propretyName);
    }

    /**
     * 返回当前已开启的附加功能描述
     *
     * @return
     */
    public String getCurrentAdditionalStatus() {
        // Each enabled feature adds a space and then its label, so a non-empty result starts with
        // a space and an empty string means nothing is on. Example: power on with up-down swing
        // and ECO enabled gives ' <up-down label> <ECO label>'.
        StringBuilder builder = new StringBuilder();
        // Only V_on selects the running-feature list of seven checks. Any other power value,
        // including an unread null, takes the else branch.
        if (getPowerStatus() == AirConditionBaseService.PowerStatus.V_on) {
            if (getWindUpDownStatus() == AirConditionAdditionalService.WindUpDownStatus.V_on) {
                builder.append(" ");
                builder.append(mContext.getString(R.string.auxiliary_wind_up_down));
            }
            if (getWindLeftRightStatus() == AirConditionAdditionalService.WindLeftRightStatus.V_on) {
                builder.append(" ");
                builder.append(mContext.getString(R.string.auxiliary_wind_left_right));
            }
            if (getKidLockStatus() == AirConditionAdditionalService.KidLockStatus.V_on) {
                builder.append(" ");
                builder.append(mContext.getString(R.string.auxiliary_kid_lock));
            }
            if (getHealth() == AirConditionAdditionalService.Health.V_on) {
                builder.append(" ");
                builder.append(mContext.getString(R.string.auxiliary_health));
            }
            if (getScreenDisplay() == AirConditionAdditionalService.ScreenDisplay.V_on) {
                builder.append(" ");
                builder.append(mContext.getString(R.string.auxiliary_screen_display));
            }
            if (getElecHeatStatus() == AirConditionAdditionalService.ElecHeatStatus.V_on) {
                builder.append(" ");
                builder.append(mContext.getString(R.string.auxiliary_elec_heat));
            }
            if (getECOStatus() == AirConditionAdditionalService.ECOStatus.V_on) {
                builder.append(" ");
                builder.append(mContext.getString(R.string.auxiliary_eco));
            }
        } else {
            // Checks done while not powered on: cleaning, mildew proofing and screen display.
            // Screen display is the only feature checked in both branches.
            if (getCleanStatus() == AirConditionAdditionalService.Clean.V_on) {
                builder.append(" ");
                builder.append(mContext.getString(R.string.auxiliary_clean_hcho));
            }
            if (getMildewProof() == AirConditionAdditionalService.MildewProof.V_on) {
                builder.append(" ");
                builder.append(mContext.getString(R.string.auxiliary_mildew_proof));
            }
            if (getScreenDisplay() == AirConditionAdditionalService.ScreenDisplay.V_on) {
                builder.append(" ");
                builder.append(mContext.getString(R.string.auxiliary_screen_display));
            }
        }
        return builder.toString();
    }

    /**
     * 返回支持的附加属性
     *
     * @return
     */
    public List<String> getAdditionalProperties() {
        // Nine candidates are checked in a fixed order, so the result keeps that order. Every name
        // added is a key that getPropertyValue, getPropertyNameResId and toggleProperty accept.
        List<String> props = new ArrayList<>();
        if (isPropertySupport("WindUpDownStatus"))
            props.add("WindUpDownStatus");
        if (isPropertySupport("WindLeftRightStatus"))
            props.add("WindLeftRightStatus");
        if (isPropertySupport("ElecHeatStatus"))
            props.add("ElecHeatStatus");
        if (isPropertySupport("ECOStatus"))
            props.add("ECOStatus");
        if (isPropertySupport("Health"))
            props.add("Health");
        if (isPropertySupport("ScreenDisplay"))
            props.add("ScreenDisplay");
        if (isPropertySupport("KidLockStatus"))
            props.add("KidLockStatus");
        if (isPropertySupport("Strong"))
            props.add("Strong");
        if (isPropertySupport("Silent"))
            props.add("Silent");
        return props;
    }

    /**
     * 根据属性名称获取属性值
     *
     * @param propertyName
     * @return
     */
    public String getPropertyValue(String propertyName) {
        // An unrecognised name falls through the switch and yields "off". A null name throws
        // NullPointerException, because a switch on a String calls hashCode on it.
        String value = "off";
        switch (propertyName) {
            case "Health":
                // The string is whatever the state enum's getValue returns, not a fixed on or off
                // literal.
                value = getHealth().getValue();
                break;
            case "WindUpDownStatus":
                value = getWindUpDownStatus().getValue();
                break;
            case "WindLeftRightStatus":
                value = getWindLeftRightStatus().getValue();
                break;
            case "Silent":
                value = getSilent().getValue();
                break;
            case "Strong":
                value = getStrong().getValue();
                break;
            case "KidLockStatus":
                value = getKidLockStatus().getValue();
                break;
            case "ElecHeatStatus":
                value = getElecHeatStatus().getValue();
                break;
            case "ECOStatus":
                value = getECOStatus().getValue();
                break;
            case "ScreenDisplay":
                value = getScreenDisplay().getValue();
                break;
        }
        return value;
    }

    /**
     * 根据属性名称获取该属性的名称的资源id
     *
     * @param propertyName
     * @return
     */
    public int getPropertyNameResId(String propertyName) {
        // An unrecognised name keeps the addtional_default label resource.
        int value = R.string.addtional_default;
        switch (propertyName) {
            case "Health":
                value = R.string.auxiliary_health;
                break;
            case "WindUpDownStatus":
                value = R.string.auxiliary_wind_up_down;
                break;
            case "WindLeftRightStatus":
                value = R.string.auxiliary_wind_left_right;
                break;
            case "Silent":
                value = R.string.auxiliary_silent;
                break;
            case "Strong":
                value = R.string.auxiliary_strong;
                break;
            case "KidLockStatus":
                value = R.string.auxiliary_kid_lock;
                break;
            case "ElecHeatStatus":
                value = R.string.auxiliary_elec_heat;
                break;
            case "ECOStatus":
                value = R.string.auxiliary_eco;
                break;
            case "ScreenDisplay":
                value = R.string.auxiliary_screen_display;
                break;
        }
        return value;
    }

    /**
     * 根据传入的属性名称切换属性
     *
     * @param propertyName
     * @param callback
     * @return
     */
    public int toggleProperty(String propertyName, ActionCallback callback) {
        // An unrecognised name returns 0 without calling any setter, so a 0 here does not prove
        // that a command was sent.
        int ret = 0;
        switch (propertyName) {
            case "Health":
                ret = toggleHealth(callback);
                break;
            case "WindUpDownStatus":
                ret = toggleWindUpDown(callback);
                break;
            case "WindLeftRightStatus":
                ret = toggleWindLeftRight(callback);
                break;
            case "Silent":
                ret = toggleSilent(callback);
                break;
            case "Strong":
                ret = toggleStrong(callback);
                break;
            case "KidLockStatus":
                ret = toggleKidLock(callback);
                break;
            case "ElecHeatStatus":
                ret = toggleElecHeat(callback);
                break;
            case "ECOStatus":
                ret = toggleEco(callback);
                break;
            case "ScreenDisplay":
                ret = toggleScreenDisplay(callback);
                break;
        }
        return ret;
    }

    /**
     * 获取支持的模式
     *
     * @return
     */
    public List<AirConditionBaseService.Mode> getSupportModes() {
        return mAirconPolicy.getSupportModes();
    }

    /**
     * 判断模式是否支持
     *
     * @param mode
     * @return
     */
    public boolean isModeSupport(AirConditionBaseService.Mode mode) {
        // Mode and speed support come only from the policy. Unlike isPropertySupport, no
        // mutual-logic check applies here.
        return mAirconPolicy.isModeSupport(mode);
    }

    /**
     * 获取当前模式的资源ID
     *
     * @return
     */
    public int getCurrentModeResId() {
        // Resolves the cached mode to a label through the policy's getModeResId.
        AirConditionBaseService.Mode mode = getMode();
        return getModeResId(mode);
    }

    /**
     * 根据模式获取该模式的名称的资源id
     *
     * @param mode
     * @return
     */
    public int getModeResId(AirConditionBaseService.Mode mode) {
        return mAirconPolicy.getModeResId(mode);
    }

    /**
     * 获取当前模式详细的资源ID
     *
     * @return
     */
    public int getCurrentModeDetailResId() {
        AirConditionBaseService.Mode mode = getMode();
        return getModeDetailResId(mode);
    }

    /**
     * 根据模式获取该模式的详细描述名称的资源id
     *
     * @param mode
     * @return
     */
    public int getModeDetailResId(AirConditionBaseService.Mode mode) {
        return mAirconPolicy.getModeDetailResId(mode);
    }

    /**
     * 获取支持的风速
     *
     * @return
     */
    public List<AirConditionBaseService.WindSpeed> getSupportSpeeds() {
        return mAirconPolicy.getSupportSpeeds();
    }

    /**
     * 获取当前模式支持的风速
     *
     * @return
     */
    public List<AirConditionBaseService.WindSpeed> getCurrentSupportSpeeds() {
        // In V_wind mode, V_255 is removed from the list the policy returns before that list is
        // handed back. In every other mode the policy's list is returned unchanged.
        List<AirConditionBaseService.WindSpeed> speeds = mAirconPolicy.getSupportSpeeds();
        if (getMode() == AirConditionBaseService.Mode.V_wind) {
            speeds.remove(AirConditionBaseService.WindSpeed.V_255);
        }
        return speeds;
    }

    /**
     * 判断风速是否支持
     *
     * @param speed
     * @return
     */
    public boolean isSpeedSupport(AirConditionBaseService.WindSpeed speed) {
        return mAirconPolicy.isSpeedSupport(speed);
    }

    /**
     * 根据风速获取该风速的名称的资源id
     *
     * @param speed
     * @return
     */
    public int getSpeedResId(AirConditionBaseService.WindSpeed speed) {
        return mAirconPolicy.getSpeedResId(speed);
    }

    /**
     * 获取当前风速的描述
     *
     * @return
     */
    public int getCurrentSpeedResId() {
        int resId;
        // Strong takes precedence over Silent, and both take precedence over the actual wind
        // speed. With Strong and Silent both on, the label is the strong one; with neither on, the
        // policy labels the cached speed.
        if (getStrong() == AirConditionAdditionalService.Strong.V_on)
            resId = R.string.auxiliary_strong;
        else if (getSilent() == AirConditionAdditionalService.Silent.V_on)
            resId = R.string.auxiliary_silent;
        else {
            AirConditionBaseService.WindSpeed speed = getWindSpeed();
            resId = getSpeedResId(speed);
        }
        return resId;
    }

    /**
     * 当前状态
     *
     * @return
     */
    public AirConditionBaseService.PowerStatus getPowerStatus() {
        return mAirconProperty.mPowerStatus;
    }

    /**
     * 切换开关状态
     *
     * @param callback
     * @return
     */
    public int togglePower(ActionCallback callback) {
        // Only V_on maps to V_off. Any other cached value, including V_off or an unread null,
        // sends V_on. Every toggle below follows this same rule.
        AirConditionBaseService.PowerStatus status = AirConditionBaseService.PowerStatus.V_on;
        if (getPowerStatus() == AirConditionBaseService.PowerStatus.V_on) {
            status = AirConditionBaseService.PowerStatus.V_off;
        }
        return setPowerStatus(status, callback);
    }

    /**
     * 当前模式
     *
     * @return
     */
    public AirConditionBaseService.Mode getMode() {
        return mAirconProperty.mMode;
    }

    /**
     *  修改模式
     *
     * @param callback
     * @return
     */
    public int changeMode(ActionCallback callback) {
        // The next mode comes from the policy's changeMode applied to the cached mode. Without a
        // policy, Mode.undefined is sent instead.
        AirConditionBaseService.Mode mode = AirConditionBaseService.Mode.undefined;
        if (mAirconPolicy != null) {
            mode = mAirconPolicy.changeMode(getMode());
        }
        return setMode(mode, callback);
    }

    /**
     * 获取设定的温度
     *
     * @return
     */
    public double getTemp() {
        return mAirconProperty.mTemp;
    }

    /**
     * 温度加0.5
     *
     * @param callback
     * @return
     */
    public int addTemp(ActionCallback callback) {
        // Steps 0.5 up from the cached setpoint with no range check in this method; for example,
        // 26.0 becomes 26.5. Any limit is up to the setTemp implementation.
        double temp = getTemp() + 0.5;
        return setTemp(temp, callback);
    }

    /**
     * 温度减0.5
     *
     * @param callback
     * @return
     */
    public int subTemp(ActionCallback callback) {
        // Mirror of addTemp: 26.0 becomes 25.5, also unclamped here.
        double temp = getTemp() - 0.5;
        return setTemp(temp, callback);
    }

    /**
     * 获取室内的温度
     *
     * @return
     */
    public long getIndoorTemp() {
        // Room temperature is a long, while the setpoint from getTemp is a double.
        return mAirconProperty.mIndoorTemp;
    }

    /**
     * 获取当前风速
     *
     * @return
     */
    public AirConditionBaseService.WindSpeed getWindSpeed() {
        return mAirconProperty.mSpeed;
    }

    /**
     * 修改风速
     *
     * @param callback
     * @return
     */
    public int changeSpeed(ActionCallback callback) {
        // As in changeMode, the policy picks the next speed from the cached one. Without a policy,
        // V_255 is sent.
        AirConditionBaseService.WindSpeed speed = AirConditionBaseService.WindSpeed.V_255;
        if (mAirconPolicy != null) {
            speed = mAirconPolicy.changeSpeed(getWindSpeed());
        }
        return setWindSpeed(speed, callback);
    }

    /**
     * 获取空调的睡眠模式
     *
     * @return
     */
    public AirConditionBandService.BandSleepingMode getBandSleepingMode() {
        return mAirconProperty.mBandSleepingMode;
    }

    /**
     * 空调的回家模式
     *
     * @return
     */
    public AirConditionBandService.BandGohomeMode getBandGohomeMode() {
        return mAirconProperty.mBandGohomeMode;
    }

    /**
     * 是否空调分机自动打开
     *
     * @return
     */
    public AirConditionBandService.BandNearbyMode getBandNearbyMode() {
        return mAirconProperty.mBandNearbyMode;
    }

    /**
     * 空调分机个数
     *
     * @return
     */
    public long getBandCount() {
        // Read from its own field, not computed from the size of getBands.
        return mAirconProperty.mBandCount;
    }

    /**
     * 获得空调分机名字
     *
     * @return
     */
    public List<String> getBands() {
        // Returns the cached list object itself, so any change the caller makes to it changes the
        // cached state.
        return mAirconProperty.mBands;
    }

    /**
     * 获取睡眠模式
     *
     * @return
     */
    public AirConditionAdditionalService.SleepStatus getSleepStatus() {
        return mAirconProperty.mSleepStatus;
    }

    /**
     * 切换睡眠模式
     *
     * @param callback
     * @return
     */
    public int toggleSleepStatus(ActionCallback callback) {
        AirConditionAdditionalService.SleepStatus status = AirConditionAdditionalService.SleepStatus.V_on;
        if (getSleepStatus() == AirConditionAdditionalService.SleepStatus.V_on) {
            status = AirConditionAdditionalService.SleepStatus.V_off;
        }
        return setSleepStatus(status, callback);
    }

    /**
     * 获取上下风的状态
     *
     * @return
     */
    public AirConditionAdditionalService.WindUpDownStatus getWindUpDownStatus() {
        return mAirconProperty.mWindUpDownStatus;
    }

    /**
     * 切换上下风模式
     *
     * @param callback
     * @return
     */
    public int toggleWindUpDown(ActionCallback callback) {
        AirConditionAdditionalService.WindUpDownStatus status = AirConditionAdditionalService.WindUpDownStatus.V_on;
        if (getWindUpDownStatus() == AirConditionAdditionalService.WindUpDownStatus.V_on) {
            status = AirConditionAdditionalService.WindUpDownStatus.V_off;
        }
        return setWindUpDownStatus(status, callback);
    }

    /**
     * 获取左右风的状态
     *
     * @return
     */
    public AirConditionAdditionalService.WindLeftRightStatus getWindLeftRightStatus() {
        return mAirconProperty.mWindLeftRightStatus;
    }

    /**
     * 切换左右风模式
     *
     * @param callback
     * @return
     */
    public int toggleWindLeftRight(ActionCallback callback) {
        AirConditionAdditionalService.WindLeftRightStatus status = AirConditionAdditionalService.WindLeftRightStatus.V_on;
        if (getWindLeftRightStatus() == AirConditionAdditionalService.WindLeftRightStatus.V_on) {
            status = AirConditionAdditionalService.WindLeftRightStatus.V_off;
        }
        return setWindLeftRightStatus(status, callback);
    }

    /**
     * 获取电辅热状态
     *
     * @return
     */
    public AirConditionAdditionalService.ElecHeatStatus getElecHeatStatus() {
        return mAirconProperty.mElecHeatStatus;
    }

    /**
     * 切换电辅热状态
     *
     * @param callback
     * @return
     */
    public int toggleElecHeat(ActionCallback callback) {
        AirConditionAdditionalService.ElecHeatStatus status = AirConditionAdditionalService.ElecHeatStatus.V_on;
        if (getElecHeatStatus() == AirConditionAdditionalService.ElecHeatStatus.V_on) {
            status = AirConditionAdditionalService.ElecHeatStatus.V_off;
        }
        return setElecHeatStatus(status, callback);
    }

    /**
     * 获取节能状态
     *
     * @return
     */
    public AirConditionAdditionalService.ECOStatus getECOStatus() {
        return mAirconProperty.mECOStatus;
    }

    /**
     * 切换节能状态
     *
     * @param callback
     * @return
     */
    public int toggleEco(ActionCallback callback) {
        AirConditionAdditionalService.ECOStatus status = AirConditionAdditionalService.ECOStatus.V_on;
        if (getECOStatus() == AirConditionAdditionalService.ECOStatus.V_on) {
            status = AirConditionAdditionalService.ECOStatus.V_off;
        }
        return setECOStatus(status, callback);
    }

    /**
     * 获取清新状态
     *
     * @return
     */
    public AirConditionAdditionalService.Clean getCleanStatus() {
        return  mAirconProperty.mClean;
    }

    /**
     * 切换清新状态
     * @param callback
     * @return
     */
    public int toggleClean(ActionCallback callback) {
        // Clean and MildewProof have toggles but are not among the nine keys of toggleProperty, so
        // they change only through direct calls like this one.
        AirConditionAdditionalService.Clean clean = AirConditionAdditionalService.Clean.V_on;
        if (getCleanStatus() == AirConditionAdditionalService.Clean.V_on) {
            clean = AirConditionAdditionalService.Clean.V_off;
        }
        return setCleanStatus(clean, callback);
    }

    /**
     * 获取儿童锁状态
     *
     * @return
     */
    public AirConditionAdditionalService.KidLockStatus getKidLockStatus() {
        return mAirconProperty.mKidLockStatus;
    }

    /**
     * 切换儿童锁状态
     *
     * @param callback
     * @return
     */
    public int toggleKidLock(ActionCallback callback) {
        AirConditionAdditionalService.KidLockStatus status = AirConditionAdditionalService.KidLockStatus.V_on;
        if (getKidLockStatus() == AirConditionAdditionalService.KidLockStatus.V_on) {
            status = AirConditionAdditionalService.KidLockStatus.V_off;
        }
        return setKidLockStatus(status, callback);
    }

    /**
     * 获取亲氧状态
     *
     * @return
     */
    public AirConditionAdditionalService.Health getHealth() {
        return mAirconProperty.mHealth;
    }

    /**
     * 切换亲氧状态
     *
     * @param callback
     * @return
     */
    public int toggleHealth(ActionCallback callback) {
        AirConditionAdditionalService.Health health = AirConditionAdditionalService.Health.V_on;
        if (getHealth() == AirConditionAdditionalService.Health.V_on) {
            health = AirConditionAdditionalService.Health.V_off;
        }
        return setHealth(health, callback);
    }

    /**
     * 获取屏显状态
     *
     * @return
     */
    public AirConditionAdditionalService.ScreenDisplay getScreenDisplay() {
        return mAirconProperty.mScreenDisplay;
    }

    /**
     * 切换屏显状态
     *
     * @param callback
     * @return
     */
    public int toggleScreenDisplay(ActionCallback callback) {
        AirConditionAdditionalService.ScreenDisplay screenDisplay = AirConditionAdditionalService.ScreenDisplay.V_on;
        if (getScreenDisplay() == AirConditionAdditionalService.ScreenDisplay.V_on) {
            screenDisplay = AirConditionAdditionalService.ScreenDisplay.V_off;
        }
        return setScreenDisplay(screenDisplay, callback);
    }

    /**
     * 获取防霉状态
     *
     * @return
     */
    public AirConditionAdditionalService.MildewProof getMildewProof() {
        return mAirconProperty.mMildewProof;
    }

    /**
     * 切换防霉状态
     *
     * @param callback
     * @return
     */
    public int toggleMildewProof(ActionCallback callback) {
        AirConditionAdditionalService.MildewProof status = AirConditionAdditionalService.MildewProof.V_on;
        if (getMildewProof() == AirConditionAdditionalService.MildewProof.V_on) {
            status = AirConditionAdditionalService.MildewProof.V_off;
        }
        return setMildewProof(status, callback);
    }

    /**
     * 获取限制功率百分比
     *
     * @return
     */
    public int getRestrictPowerPercent() {
        // Cached percentage; the matching command is setRestrictPowerPercent.
        return mAirconProperty.mPowerPercent;
    }

    /**
     * 获取强力状态
     *
     * @return
     */
    public AirConditionAdditionalService.Strong getStrong() {
        return mAirconProperty.mStrong;
    }

    /**
     * 切换强力状态
     *
     * @param callback
     * @return
     */
    public int toggleStrong(ActionCallback callback) {
        // Toggling Strong leaves the cached Silent value untouched here. getCurrentSpeedResId
        // still lets Strong win if both end up on.
        AirConditionAdditionalService.Strong status = AirConditionAdditionalService.Strong.V_on;
        if (getStrong() == AirConditionAdditionalService.Strong.V_on) {
            status = AirConditionAdditionalService.Strong.V_off;
        }
        return setStrong(status, callback);
    }

    /**
     * 获取静音状态
     *
     * @return
     */
    public AirConditionAdditionalService.Silent getSilent() {
        return mAirconProperty.mSilent;
    }

    /**
     * 切换静音状态
     *
     * @param callback
     * @return
     */
    public int toggleSilent(ActionCallback callback) {
        AirConditionAdditionalService.Silent status = AirConditionAdditionalService.Silent.V_on;
        if (getSilent() == AirConditionAdditionalService.Silent.V_on) {
            status = AirConditionAdditionalService.Silent.V_off;
        }
        return setSilent(status, callback);
    }

}
