/*
 * Simulates an air conditioner with no hardware behind it. Each setter writes the new value into
 * the shared mAirconProperty at once, posts the callback's onSucceed to mHandler, and returns 0.
 * Success is therefore reported after the call has returned, never during it. Request methods
 * return 0 without fetching anything. Firmware and subscription calls return 2001. Identity calls
 * return fixed values. Nothing here writes to AirconPropertyStore, so the simulated state lasts
 * only as long as its AirconProperty.
 */
package com.model.AirconDeviceModel;

import android.content.Context;

import com.mi.miotservice.R;
import com.model.aircon.AirConditionAdditionalService;
import com.model.aircon.AirConditionBandService;
import com.model.aircon.AirConditionBaseService;

import miot.typedef.device.Device;
import miot.typedef.device.firmware.MiotFirmware;

public class VirtualAircon extends AbstractAircon {

    private static final String TAG = VirtualAircon.class.getSimpleName();


    public VirtualAircon(Context context) {
        super(context);
    }

    @Override
    public boolean isVirtual() {
        return true;
    }

    @Override
    public String getName() {
        // The display name comes from a string resource, read through the context passed to the
        // constructor.
        return mContext.getString(R.string.aux_virtual_aircon);
    }

    @Override
    public boolean setName(String name) {
        return false;
    }

    @Override
    public String getDeviceId() {
        return "000000";
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public Device.Ownership getOwnerShip() {
        return Device.Ownership.MINE;
    }

    @Override
    public MiotFirmware getMiotFirmware() {
        return null;
    }

    @Override
    public int queryFirmwareInfo() {
        return 2001;
    }

    @Override
    public int startUpgradeFirmware() {
        return 2001;
    }

    @Override
    public int queryFirmwareUpgradeInfo() {
        return 2001;
    }

    @Override
    public int subscribe() {
        return 2001;
    }

    @Override
    public int unSubscribe() {
        return 2001;
    }

    @Override
    public int requestBaseProperty() {
        return 0;
    }

    @Override
    public boolean isRequestBasePropertyFailed() {
        return false;
    }

    @Override
    public boolean isRequestingBaseProperty() {
        return false;
    }

    @Override
    public int setPowerStatus(final AirConditionBaseService.PowerStatus status, final ActionCallback callback) {
        mAirconProperty.mPowerStatus = status;
        // Posting rather than calling onSucceed directly keeps the callback asynchronous, so
        // callers cannot rely on it having run when the setter returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;

    }

    @Override
    public int setMode(final AirConditionBaseService.Mode mode, final ActionCallback callback) {
        mAirconProperty.mMode = mode;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;

    }

    @Override
    public int setTemp(final double temp, final ActionCallback callback) {
        mAirconProperty.mTemp = temp;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });

        return 0;
    }

    @Override
    public int setWindSpeed(final AirConditionBaseService.WindSpeed speed,final ActionCallback callback) {
        // In fan mode the 255 speed is replaced with V_1: setWindSpeed(V_255) while in V_wind
        // stores V_1. In any other mode, or with any other speed, the value is stored as given.
        // The mode is read before the write, so setting V_255 first and switching to fan mode
        // afterwards leaves V_255 stored.
        AirConditionBaseService.WindSpeed windSpeed = speed;
        if ((getMode() == AirConditionBaseService.Mode.V_wind)
                && (speed == AirConditionBaseService.WindSpeed.V_255)) {
            windSpeed = AirConditionBaseService.WindSpeed.V_1;
        }
        mAirconProperty.mSpeed = windSpeed;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;

    }

    @Override
    public int requestBandProperty() {
        return 0;
    }

    @Override
    public int setBandSleepingMode(final AirConditionBandService.BandSleepingMode mode, final ActionCallback callback) {
        mAirconProperty.mBandSleepingMode = mode;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;

    }

    @Override
    public int setBandGohomeMode(final AirConditionBandService.BandGohomeMode mode, final ActionCallback callback) {
        mAirconProperty.mBandGohomeMode = mode;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });

        return 0;
    }

    @Override
    public int setBandNearbyMode(final AirConditionBandService.BandNearbyMode mode, final ActionCallback callback) {
        mAirconProperty.mBandNearbyMode = mode;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;

    }

    @Override
    public int addBand(String mac, final ActionCallback callback) {
        mAirconProperty.addBand(mac);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });

        return 0;
    }

    @Override
    public int removeBand(String mac, final ActionCallback callback) {
        // The count drops by one even for a mac that was never added, and success is still posted.
        mAirconProperty.removeBand(mac);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });

        return 0;
    }

    @Override
    public int removeAllBands(final ActionCallback callback) {
        // Clears the list and sets the count to zero in one step before reporting success.
        mAirconProperty.removeAllBands();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });

        return 0;
    }

    @Override
    public int requestBandAt(long pos, final ActionCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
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
    public int setSleepStatus(final AirConditionAdditionalService.SleepStatus status, final ActionCallback callback) {
        mAirconProperty.mSleepStatus = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;

    }

    @Override
    public int setWindUpDownStatus(final AirConditionAdditionalService.WindUpDownStatus status, final ActionCallback callback) {
        mAirconProperty.mWindUpDownStatus = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;
    }

    @Override
    public int setWindLeftRightStatus(final AirConditionAdditionalService.WindLeftRightStatus status, final ActionCallback callback) {
        mAirconProperty.mWindLeftRightStatus = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;
    }

    @Override
    public int setElecHeatStatus(final AirConditionAdditionalService.ElecHeatStatus status, final ActionCallback callback) {
        mAirconProperty.mElecHeatStatus = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;
    }

    @Override
    public int setECOStatus(final AirConditionAdditionalService.ECOStatus status, final ActionCallback callback) {
        mAirconProperty.mECOStatus = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;
    }

    @Override
    public int setCleanStatus(final AirConditionAdditionalService.Clean status, final ActionCallback callback) {
        mAirconProperty.mClean = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;
    }

    @Override
    public int setKidLockStatus(final AirConditionAdditionalService.KidLockStatus status, final ActionCallback callback) {
        mAirconProperty.mKidLockStatus = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;
    }

    @Override
    public int setHealth(final AirConditionAdditionalService.Health status, final ActionCallback callback) {
        mAirconProperty.mHealth = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;
    }

    @Override
    public int setScreenDisplay(final AirConditionAdditionalService.ScreenDisplay status, final ActionCallback callback) {
        mAirconProperty.mScreenDisplay = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;
    }

    @Override
    public int setMildewProof(final AirConditionAdditionalService.MildewProof status, final ActionCallback callback) {
        mAirconProperty.mMildewProof = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;
    }

    @Override
    public void setSleepWave(String waves, final ActionCallback callback) {
        mAirconProperty.mSleepWave = waves;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
    }

    @Override
    public int setRestrictPowerPercent(final Integer value, final ActionCallback callback) {
        // The Integer is unboxed into the int field, so a null value throws here, before any
        // callback is posted.
        mAirconProperty.mPowerPercent = value;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;
    }

    @Override
    public int setStrong(final AirConditionAdditionalService.Strong status, final ActionCallback callback) {
        mAirconProperty.mStrong = status;
        // Strong and silent cannot both be on: turning strong on forces silent off, while turning
        // strong off leaves silent as it was.
        if (status == AirConditionAdditionalService.Strong.V_on) {
            mAirconProperty.mSilent = AirConditionAdditionalService.Silent.V_off;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;
    }

    @Override
    public int setSilent(final AirConditionAdditionalService.Silent status, final ActionCallback callback) {
        mAirconProperty.mSilent = status;
        // Mirrors setStrong: turning silent on forces strong off, while turning silent off leaves
        // strong unchanged.
        if (status == AirConditionAdditionalService.Silent.V_on) {
            mAirconProperty.mStrong = AirConditionAdditionalService.Strong.V_off;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed();
            }
        });
        return 0;
    }
}
