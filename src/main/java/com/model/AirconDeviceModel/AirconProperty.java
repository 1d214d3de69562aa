/*
 * Holds the in-memory state of one aircon: base settings, a band list and the additional feature
 * switches, each starting from a default. Only five base values go through the store: power, mode,
 * wind speed, set temperature and indoor temperature. saveProperties encodes them as JSON under
 * the device id, and laodProperties parses them back. Band and additional fields start from their
 * defaults each time an instance is made. They change only through direct field writes or the band
 * methods, and they are never persisted.
 */
package com.model.AirconDeviceModel;

import com.model.aircon.AirConditionAdditionalService;
import com.model.aircon.AirConditionBandService;
import com.model.aircon.AirConditionBaseService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AirconProperty {
    // base
    AirConditionBaseService.PowerStatus mPowerStatus    = AirConditionBaseService.PowerStatus.V_off;
    AirConditionBaseService.Mode        mMode           = AirConditionBaseService.Mode.V_cold;
    /**
     * V_255 matches the 255 that laodProperties uses when the stored JSON has no WindSpeed.
     */
    AirConditionBaseService.WindSpeed   mSpeed          = AirConditionBaseService.WindSpeed.V_255;
    double                              mTemp           = 26;
    long                                mIndoorTemp     = 26;
    // band
    long                                mBandCount      = 0;
    List<String>                        mBands          = new ArrayList<>();
    AirConditionBandService.BandSleepingMode    mBandSleepingMode   = AirConditionBandService.BandSleepingMode.V_off;
    AirConditionBandService.BandGohomeMode      mBandGohomeMode     = AirConditionBandService.BandGohomeMode.V_off;
    AirConditionBandService.BandNearbyMode      mBandNearbyMode     = AirConditionBandService.BandNearbyMode.V_off;
    // additional
    AirConditionAdditionalService.SleepStatus           mSleepStatus        = AirConditionAdditionalService.SleepStatus.V_off;
    String                                              mSleepWave          = "";
    AirConditionAdditionalService.WindUpDownStatus      mWindUpDownStatus   = AirConditionAdditionalService.WindUpDownStatus.V_off;
    AirConditionAdditionalService.WindLeftRightStatus   mWindLeftRightStatus = AirConditionAdditionalService.WindLeftRightStatus.V_off;
    AirConditionAdditionalService.ElecHeatStatus        mElecHeatStatus     = AirConditionAdditionalService.ElecHeatStatus.V_off;
    AirConditionAdditionalService.ECOStatus             mECOStatus          = AirConditionAdditionalService.ECOStatus.V_off;
    AirConditionAdditionalService.Clean                 mClean              = AirConditionAdditionalService.Clean.V_off;
    AirConditionAdditionalService.KidLockStatus         mKidLockStatus      = AirConditionAdditionalService.KidLockStatus.V_off;
    AirConditionAdditionalService.Health                mHealth             = AirConditionAdditionalService.Health.V_off;
    AirConditionAdditionalService.ScreenDisplay         mScreenDisplay      = AirConditionAdditionalService.ScreenDisplay.V_off;
    AirConditionAdditionalService.MildewProof           mMildewProof        = AirConditionAdditionalService.MildewProof.V_off;
    AirConditionAdditionalService.Strong                mStrong             = AirConditionAdditionalService.Strong.V_off;
    AirConditionAdditionalService.Silent                mSilent             = AirConditionAdditionalService.Silent.V_off;
    // else
    int     mPowerPercent   = 100;

    /**
     * The store is created with this instance, so it is bound to whichever user is signed in when
     * this object is built.
     */
    private AirconPropertyStore mAirconPropertyStore = new AirconPropertyStore();

    public AirconProperty(){}

    /**
     * Adds the mac to the list and counts it; removeBand and removeAllBands undo this.
     */
    public void addBand(String mac) {
        mBands.add(mac);
        mBandCount ++;
    }
    /**
     * Adds the mac to the list but leaves mBandCount unchanged, so after this call the list can
     * hold more entries than the count.
     */
    public void requestBand(String mac){
        mBands.add(mac);
    }

    /**
     * List.remove drops the first equal entry. The count goes down by one whether or not the mac
     * was in the list.
     */
    public void removeBand(String mac) {
        mBands.remove(mac);
        mBandCount --;
    }

    public void removeAllBands(){
        mBands.clear();
        mBandCount = 0;
    }

    /**
     * If nothing is stored, or no user is signed in, every field keeps its current value. Missing
     * keys fall back to on, cold, speed 255, 26.0 and indoor 30. Each string or number is turned
     * back into its enum through that enum's retrieveType.
     */
    public void laodProperties(String deviceId) {
        String properties = mAirconPropertyStore.load(deviceId);
        if (properties != null) {
            // A malformed string throws from the JSONObject constructor before any field is
            // assigned, so all fields keep their earlier values.
            try {
                JSONObject jsonObject = new JSONObject(properties);
                String powerStatus = jsonObject.optString("PowerStatus", AirConditionBaseService.PowerStatus.V_on.getValue());
                String mode = jsonObject.optString("Mode", AirConditionBaseService.Mode.V_cold.getValue());
                long windSpeed = jsonObject.optLong("WindSpeed", 255);

                mTemp = jsonObject.optDouble("Temperature", 26.0);
                // optLong cuts off a fractional stored value, so 27.6 is read as 27.
                mIndoorTemp = jsonObject.optLong("IndoorTemperature", 30);

                mPowerStatus      = AirConditionBaseService.PowerStatus.retrieveType(powerStatus);
                mMode             = AirConditionBaseService.Mode.retrieveType(mode);
                mSpeed            = AirConditionBaseService.WindSpeed.retrieveType(windSpeed);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveProperties(String deviceId) {
        String properties = encodeProperties();
        mAirconPropertyStore.save(deviceId, properties);
    }

    /**
     * Writes only the base values, producing the string that laodProperties reads back. If a put
     * throws, for example on a NaN temperature, the keys already added are still returned.
     */
    private String encodeProperties() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PowerStatus", mPowerStatus.getValue());
            jsonObject.put("Mode", mMode.getValue());
            jsonObject.put("WindSpeed", mSpeed.getValue());
            jsonObject.put("Temperature", mTemp);
            jsonObject.put("IndoorTemperature", mIndoorTemp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
