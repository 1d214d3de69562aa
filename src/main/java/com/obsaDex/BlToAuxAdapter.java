/*
 * Presents a stored device record (ManageDevice) as an AbstractAircon, so it can share lists with
 * other air conditioners and be told apart by its class. Name and device id read through to the
 * record, and setName writes the new name into it and returns true. The state queries report a
 * device that is not virtual, is offline, is owned by the user and has no firmware object. Every
 * int command and request method returns 0 without using its arguments or the record, and
 * setSleepWave does nothing.
 */
package com.obsaDex;

import android.content.Context;

import com.norvidor.auxair.db.data.ManageDevice;
import com.model.AirconDeviceModel.AbstractAircon;
import com.model.AirconDeviceModel.ActionCallback;
import com.model.aircon.AirConditionAdditionalService;
import com.model.aircon.AirConditionBandService;
import com.model.aircon.AirConditionBaseService;

import miot.typedef.device.Device;
import miot.typedef.device.firmware.MiotFirmware;

public class BlToAuxAdapter extends AbstractAircon {
    /**
     * The record is held for the object's lifetime and not checked in the constructor, so with a
     * null record getName, setName and getDeviceId throw.
     */
    private ManageDevice mManageDevice;

    public BlToAuxAdapter(Context context, ManageDevice manageDevice) {
        super(context);
        this.mManageDevice = manageDevice;
    }

    public ManageDevice getManageDevice() {
        return mManageDevice;
    }

    /**
     * AuxBlDeviceAdapter draws these entries with its own row filler, which consults neither this
     * flag nor isOnline.
     */
    @Override
    public boolean isVirtual() {
        return false;
    }

    @Override
    public String getName() {
        return mManageDevice.getDeviceName();
    }

    @Override
    public boolean setName(String mName) {
        mManageDevice.setDeviceName(mName);
        return true;
    }

    /**
     * Reads getDevice_id() of the record, a different field from the terminal id that
     * StartupActivity copies into scan devices.
     */
    @Override
    public String getDeviceId() {
        return mManageDevice.getDevice_id();
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public Device.Ownership getOwnerShip() {
        return Device.Ownership.MINE;
    }

    @Override
    public MiotFirmware getMiotFirmware() {
        // Callers must handle a null firmware object.
        return null;
    }

    /**
     * This method and the firmware, subscription and property requests that follow return 0 and
     * start no work.
     */
    @Override
    public int queryFirmwareInfo() {
        return 0;
    }

    @Override
    public int startUpgradeFirmware() {
        return 0;
    }

    @Override
    public int queryFirmwareUpgradeInfo() {
        return 0;
    }

    @Override
    public int subscribe() {
        return 0;
    }

    @Override
    public int unSubscribe() {
        return 0;
    }

    @Override
    public int requestBaseProperty() {
        return 0;
    }

    /**
     * Reports neither an in-progress nor a failed base property request, which matches
     * requestBaseProperty doing nothing.
     */
    @Override
    public boolean isRequestBasePropertyFailed() {
        return false;
    }

    @Override
    public boolean isRequestingBaseProperty() {
        return false;
    }

    /**
     * This command and every command after it return 0 and leave the device untouched; the
     * callback is never invoked.
     */
    @Override
    public int setPowerStatus(AirConditionBaseService.PowerStatus mStatus, ActionCallback callback) {
        return 0;
    }

    @Override
    public int setMode(AirConditionBaseService.Mode mode, ActionCallback callback) {
        return 0;
    }

    @Override
    public int setTemp(double temp, ActionCallback callback) {
        return 0;
    }

    @Override
    public int setWindSpeed(AirConditionBaseService.WindSpeed windSpeed, ActionCallback callback) {
        return 0;
    }

    /**
     * The band request and band commands likewise return 0 without invoking any callback.
     */
    @Override
    public int requestBandProperty() {
        return 0;
    }

    @Override
    public int setBandSleepingMode(AirConditionBandService.BandSleepingMode bandSleepingMode, ActionCallback callback) {
        return 0;
    }

    @Override
    public int setBandGohomeMode(AirConditionBandService.BandGohomeMode bandGohomeMode, ActionCallback callback) {
        return 0;
    }

    @Override
    public int setBandNearbyMode(AirConditionBandService.BandNearbyMode bandNearbyMode, ActionCallback callback) {
        return 0;
    }

    @Override
    public int addBand(String macAddr, ActionCallback callback) {
        return 0;
    }

    @Override
    public int removeBand(String macAddr, ActionCallback callback) {
        return 0;
    }

    @Override
    public int removeAllBands(ActionCallback callback) {
        return 0;
    }

    @Override
    public int requestBandAt(long index, ActionCallback callback) {
        return 0;
    }

    @Override
    public int requestAdditionalProperty() {
        return 0;
    }

    @Override
    public int requestPowerLimitPercent() {
        return 0;
    }

    @Override
    public int setSleepStatus(AirConditionAdditionalService.SleepStatus sleepStatus, ActionCallback callback) {
        return 0;
    }

    @Override
    public int setWindUpDownStatus(AirConditionAdditionalService.WindUpDownStatus windUpDownStatus, ActionCallback callback) {
        return 0;
    }

    @Override
    public int setWindLeftRightStatus(AirConditionAdditionalService.WindLeftRightStatus windLeftRightStatus, ActionCallback callback) {
        return 0;
    }

    @Override
    public int setElecHeatStatus(AirConditionAdditionalService.ElecHeatStatus elecHeatStatus, ActionCallback callback) {
        return 0;
    }

    @Override
    public int setECOStatus(AirConditionAdditionalService.ECOStatus ecoStatus, ActionCallback callback) {
        return 0;
    }

    @Override
    public int setCleanStatus(AirConditionAdditionalService.Clean cleanStatus, ActionCallback callback) {
        return 0;
    }

    @Override
    // supportKidLock
    public int setKidLockStatus(AirConditionAdditionalService.KidLockStatus status, ActionCallback callback) {
        return 0;
    }

    @Override
    // 健康模式
    public int setHealth(AirConditionAdditionalService.Health health, ActionCallback callback) {
        return 0;
    }

    @Override
    // 屏幕显示
    public int setScreenDisplay(AirConditionAdditionalService.ScreenDisplay screenDisplay, ActionCallback callback) {
        return 0;
    }

    @Override
    // 防霉
    public int setMildewProof(AirConditionAdditionalService.MildewProof mildewProof, ActionCallback callback) {
        return 0;
    }

    /**
     * The only void command: it does nothing and never calls mCallback.
     */
    @Override
    public void setSleepWave(String value, ActionCallback mCallback) {

    }

    @Override
    // 功率限制百分比
    public int setRestrictPowerPercent(Integer percent, ActionCallback callback) {
        return 0;
    }

    @Override
    // 强劲风
    public int setStrong(AirConditionAdditionalService.Strong on, ActionCallback callback) {
        return 0;
    }

    @Override
    // 静音
    public int setSilent(AirConditionAdditionalService.Silent on, ActionCallback callback) {
        return 0;
    }
}
