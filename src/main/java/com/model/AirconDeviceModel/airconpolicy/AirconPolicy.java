/*
 * Base for per-type air-conditioner rules, in which subclasses decide which modes, wind speeds and
 * property names a type supports. This class builds on those answers to cycle to the next
 * supported mode or speed, list the supported values, and map a mode to a string resource id. Four
 * static tables from enum value to string resource are built once at class load and shared by all
 * subclasses, and each subclass's getSpeedResId picks the three-level or five-level speed table.
 * Null or unsupported values yield a fixed default resource.
 */
package com.model.AirconDeviceModel.airconpolicy;

import android.util.Log;

import com.elrorel.smarthome.R;
import com.model.aircon.AirConditionBaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AirconPolicy {
    private static final String TAG = AirconPolicy.class.getSimpleName();

    /**
     * Short mode labels, read by getModeResId.
     */
    protected static final Map<AirConditionBaseService.Mode, Integer> sModeMap;
    /**
     * Longer mode labels, read by getModeDetailResId.
     */
    protected static final Map<AirConditionBaseService.Mode, Integer> sModeDetailMap;
    /**
     * Three-level table: V_1, V_2 and V_3 map to the labels for levels 1, 3 and 5, and V_255 maps
     * to auto, so a three-step unit spans the same label range as a five-step one.
     */
    protected static final Map<AirConditionBaseService.WindSpeed, Integer> s3SpeedMap;
    /**
     * Five-level table: V_1 to V_5 map one to one onto the labels for levels 1 to 5, and V_255
     * maps to auto.
     */
    protected static final Map<AirConditionBaseService.WindSpeed, Integer> s5SpeedMap;

    static {
        // Runs once when the class loads, so the tables exist before any subclass method reads
        // them.
        sModeMap = genModeMap();
        sModeDetailMap = genModeDetailMap();
        s3SpeedMap = gen3SpeedMap();
        s5SpeedMap = gen5SpeedMap();
    }

    private static Map<AirConditionBaseService.Mode, Integer> genModeMap(){
        Map<AirConditionBaseService.Mode, Integer> modeMap = new HashMap<>();
        modeMap.put(AirConditionBaseService.Mode.V_auto, R.string.aircon_auto);
        modeMap.put(AirConditionBaseService.Mode.V_cold, R.string.aircon_cold);
        modeMap.put(AirConditionBaseService.Mode.V_dehumidifier, R.string.aircon_dehumidifier);
        modeMap.put(AirConditionBaseService.Mode.V_hot, R.string.aircon_hot);
        modeMap.put(AirConditionBaseService.Mode.V_wind, R.string.aircon_wind);
        return modeMap;
    }

    private static Map<AirConditionBaseService.Mode, Integer> genModeDetailMap() {
        Map<AirConditionBaseService.Mode, Integer> modeDetailMap = new HashMap<>();
        modeDetailMap.put(AirConditionBaseService.Mode.V_auto, R.string.aircon_auto_mode);
        modeDetailMap.put(AirConditionBaseService.Mode.V_cold, R.string.aircon_cold_mode);
        modeDetailMap.put(AirConditionBaseService.Mode.V_dehumidifier, R.string.aircon_dehumidifier_mode);
        modeDetailMap.put(AirConditionBaseService.Mode.V_hot, R.string.aircon_hot_mode);
        modeDetailMap.put(AirConditionBaseService.Mode.V_wind, R.string.aircon_wind_mode);
        return modeDetailMap;
    }

    private static Map<AirConditionBaseService.WindSpeed, Integer> gen3SpeedMap() {
        Map<AirConditionBaseService.WindSpeed, Integer> speedMap = new HashMap<>();
        speedMap.put(AirConditionBaseService.WindSpeed.V_255, R.string.aircon_wind_speed_auto);
        speedMap.put(AirConditionBaseService.WindSpeed.V_1, R.string.aircon_wind_speed_1);
        speedMap.put(AirConditionBaseService.WindSpeed.V_2, R.string.aircon_wind_speed_3);
        speedMap.put(AirConditionBaseService.WindSpeed.V_3, R.string.aircon_wind_speed_5);
        return speedMap;
    }

    private static Map<AirConditionBaseService.WindSpeed, Integer> gen5SpeedMap() {
        Map<AirConditionBaseService.WindSpeed, Integer> speedMap = new HashMap<>();
        speedMap.put(AirConditionBaseService.WindSpeed.V_255, R.string.aircon_wind_speed_auto);
        speedMap.put(AirConditionBaseService.WindSpeed.V_1, R.string.aircon_wind_speed_1);
        speedMap.put(AirConditionBaseService.WindSpeed.V_2, R.string.aircon_wind_speed_2);
        speedMap.put(AirConditionBaseService.WindSpeed.V_3, R.string.aircon_wind_speed_3);
        speedMap.put(AirConditionBaseService.WindSpeed.V_4, R.string.aircon_wind_speed_4);
        speedMap.put(AirConditionBaseService.WindSpeed.V_5, R.string.aircon_wind_speed_5);
        return speedMap;
    }

    /**
     * 循环模式
     * @return 下一个模式
     */
    public AirConditionBaseService.Mode changeMode(AirConditionBaseService.Mode currentMode) {
        // Walks the enum constants in declaration order, wrapping with the modulo. Whenever the
        // held mode equals the constant at the current index, it moves to the next constant. If
        // that one is unsupported, the following iteration matches it and moves on again, so
        // unsupported constants are skipped. The 2n+1 bound covers starting at the last index and
        // then walking a full lap. A start that is the only supported mode returns to itself after
        // n steps, and a null start matches nothing and is returned unchanged.
        AirConditionBaseService.Mode mode = currentMode;
        AirConditionBaseService.Mode[] modes = AirConditionBaseService.Mode.values();
        int modeNum = modes.length;
        for (int i = 0; i < modeNum * 2 + 1; i++) {
            if (mode == modes[i % modeNum]) {
                mode = modes[(i + 1) % modeNum];
                if (isModeSupport(mode)) {
                    break;
                }
            }
        }
        Log.d(TAG, "currentMode: " + currentMode + "   mode: " + mode);

        return mode;
    }

    /**
     * 循环风速
     * @return 下一个风速
     */
    public AirConditionBaseService.WindSpeed changeSpeed(AirConditionBaseService.WindSpeed currentSpeed) {
        // Uses the same wrap-around walk as changeMode over the wind-speed constants, but tests
        // each with the subclass's isSpeedSupport; a null start is returned as is.
        AirConditionBaseService.WindSpeed speed = currentSpeed;
        AirConditionBaseService.WindSpeed[] speeds = AirConditionBaseService.WindSpeed.values();
        int speedNum = speeds.length;
        for (int i = 0; i < speedNum * 2 + 1; i++) {
            if (speed == speeds[i % speedNum]) {
                speed = speeds[(i + 1) % speedNum];
                if (isSpeedSupport(speed)) {
                    break;
                }
            }
        }
        Log.d(TAG, "currentSpeed: " + currentSpeed + "  speed: " + speed);

        return speed;
    }

    /**
     * 该模式是否支持
     */
    public abstract boolean isModeSupport(AirConditionBaseService.Mode mode);

    /**
     * 该风速是否支持
     */
    public abstract boolean isSpeedSupport(AirConditionBaseService.WindSpeed speed);

    /**
     * 根据模式获取对应文本id
     */
    public int getModeResId(AirConditionBaseService.Mode mode) {
        // Null or unsupported modes fall back to the cold label, and supported modes are read from
        // sModeMap.
        int resId = R.string.aircon_cold;
        if (mode == null || !isModeSupport(mode)) {
            return resId;
        } else {
            return sModeMap.get(mode);
        }
    }

    /**
     * 获取不同机型详细模式文本
     */
    public int getModeDetailResId(AirConditionBaseService.Mode mode) {
        // Follows the same rule as getModeResId, but falls back to the cold detail label and reads
        // from sModeDetailMap.
        int resId = R.string.aircon_cold_mode;
        if (mode == null || !isModeSupport(mode)) {
            return resId;
        } else {
            return sModeDetailMap.get(mode);
        }
    }

    /**
     * 根据风速获取文本id
     */
    public abstract int getSpeedResId(AirConditionBaseService.WindSpeed speed);

    /**
     * 获取该机型支持的模式
     */
    public List<AirConditionBaseService.Mode> getSupportModes() {
        // 获取所有模式列表
        AirConditionBaseService.Mode[] modes = AirConditionBaseService.Mode.values();
        // Builds a new list on each call, in enum declaration order, holding only the modes the
        // subclass's isModeSupport accepts.
        List<AirConditionBaseService.Mode> supportModes = new ArrayList<>();
        for (AirConditionBaseService.Mode mode : modes) {
            // 根据不同机型筛选出该机型支持的模式
            if (isModeSupport(mode)) supportModes.add(mode);
        }

        return supportModes;
    }

    /**
     * 获取该机型支持的风速
     */
    public List<AirConditionBaseService.WindSpeed> getSupportSpeeds() {
        // 获取所有风速列表
        AirConditionBaseService.WindSpeed[] speeds = AirConditionBaseService.WindSpeed.values();
        // The list reflects isSpeedSupport only, not the folding that some getSpeedResId
        // implementations do. It can therefore hold a speed such as V_2 that displays another
        // speed's label.
        List<AirConditionBaseService.WindSpeed> supportSpeeds = new ArrayList<>();
        for (AirConditionBaseService.WindSpeed speed : speeds) {
            // 根据不同机型筛选出该机型支持的风速
            if (isSpeedSupport(speed)) supportSpeeds.add(speed);
        }

        return supportSpeeds;
    }

    /**
     * 该属性是否支持
     */
    public abstract boolean isPropertySupport(String props);
}
