/*
 * Stores and loads sleep curves, each a pair of wind and temperature float arrays with a title,
 * hours and a selected flag, and converts them into the forms other code needs. Loading reads
 * every record and parses its JSON column back into a SleepCurveItemData. Saving goes the other
 * way through SleepCurveItemData.toSleepCurveRecord, and each successful add or update sends a
 * local broadcast so listeners can reload. The selection helpers clear the previously selected
 * curve before saving the new one. The remaining static helpers round, stretch and encode curve
 * values.
 */
package com.activity.aircon.sleepcurve;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.Application.AuxApplication;
import com.db.record.SleepCurveRecord;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SleepCurveManager {
    /**
     * Only the add and update actions are broadcast by this class. deleteSleepCurveSync sends
     * nothing, so ACTION_DELETE_DATA_SUCCESS is never sent from here.
     */
    public static final String ACTION_ADD_DATA_SUCCESS = "add_sleep_curve_add_success";
    public static final String ACTION_DELETE_DATA_SUCCESS = "delete_sleep_curve_add_success";
    public static final String ACTION_UPDATE_DATA_SUCCESS = "update_sleep_curve_add_success";
    public static final int AXIS_POINTS = 5;
    public static final int AUX_SLEEP_CURVE_RANGE = 12;

    public static final int DEFAULT_SLEEP_HOURS = 8;
    /**
     * Length of every array spreadSleepCurve returns: 6 slots per hour for up to 12 hours (6 × 12
     * = 72).
     */
    public static final int AUX_SLEEP_CURVE_TOTAL = 72;

    private static final String TAG = SleepCurveManager.class.getSimpleName();

    /**
     * Builds one item per stored record by parsing the JSON column written by toSleepCurveRecord.
     * Returns null, not an empty list, when there are no records, so callers must null-check. A
     * record is dropped if its JSON is empty or malformed, or if a wind or temp key holds an empty
     * array. A record whose key is absent or JSON null is still returned, with that array left
     * null.
     */
    public static List<SleepCurveItemData> getAllSleepCurveDataSync() {
        List<SleepCurveRecord> recordList = SleepCurveRecord.querySyncAll();
        List<SleepCurveItemData> itemDataList = null;
        if (recordList == null || recordList.size() == 0) {
            return itemDataList;
        }
        itemDataList = new ArrayList<SleepCurveItemData>();
        for (SleepCurveRecord record : recordList) {
            SleepCurveItemData data = new SleepCurveItemData();
            data.setId(record.id);
            data.setUserId(record.userId);
            if (TextUtils.isEmpty(record.json)) {
                continue;
            }
            try {
                JSONObject jo = new JSONObject(record.json);
                if (!jo.isNull("wind")) {
                    JSONArray ja = jo.getJSONArray("wind");
                    if(ja.length() <= 0){
                        continue;
                    }
                    float[] windData = new float[ja.length()];
                    for (int i = 0; i < windData.length; i++) {
                        windData[i] = (float) ja.getDouble(i);
                    }
                    data.setWindData(windData);
                }
                if (!jo.isNull("temp")) {
                    JSONArray ja = jo.getJSONArray("temp");
                    if(ja.length() <= 0){
                        continue;
                    }
                    float[] tempData = new float[ja.length()];
                    for (int i = 0; i < tempData.length; i++) {
                        tempData[i] = (float) ja.getDouble(i);
                    }
                    data.setTempData(tempData);
                }
                // The scalar columns are copied only after both arrays have parsed, so every
                // continue above skips the whole record.
                data.setTitle(record.title);
                data.setDesc(record.desc);
                data.setSelected(record.selected);
                data.setHours(record.hours);
                data.setDefaultCurve(record.defaultCurve);
                itemDataList.add(data);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
        }
        return itemDataList;
    }

    /**
     * Writes the item back through SleepCurveRecord.update. Nothing is written or broadcast if
     * either array is null or empty, because toSleepCurveRecord then returns null. No broadcast
     * goes out when update returns -1.
     */
    public static void updateSleepCurveSync(SleepCurveItemData data) {
        SleepCurveRecord record = data.toSleepCurveRecord();

        if (record == null) {
            return;
        }

        long id = SleepCurveRecord.update(record);
        if (id == -1) {
            return;
        }

        LocalBroadcastManager.getInstance(AuxApplication.getAppContext())
                .sendBroadcast(new Intent(ACTION_UPDATE_DATA_SUCCESS));

    }

    /**
     * Moves the selected flag to data. If the previous item is known, only that one is cleared. If
     * it is null, every stored item is reloaded and each selected one is cleared and saved,
     * costing a full query plus one update and broadcast per cleared row. data is marked last, so
     * it ends up selected even if its stored copy was among those just cleared.
     */
    public static void updateItemSelected(SleepCurveItemData data, SleepCurveItemData lastSelectedItem) {
        if (lastSelectedItem == null) {
            List<SleepCurveItemData> allData = SleepCurveManager.getAllSleepCurveDataSync();
            if (allData != null) {
                for (SleepCurveItemData item : allData) {
                    if (item.isSelected()) {
                        item.setSelected(false);
                        SleepCurveManager.updateSleepCurveSync(item);
                    }
                }
            }
        } else {
            lastSelectedItem.setSelected(false);
            SleepCurveManager.updateSleepCurveSync(lastSelectedItem);
        }
        data.setSelected(true);
        SleepCurveManager.updateSleepCurveSync(data);
    }


    /**
     * Uses the same clearing step as updateItemSelected, then inserts a new curve. The new row's
     * flag comes from the selected argument, so passing false leaves no curve selected after the
     * clear.
     */
    public static void addItemSelected(String title, float[] windData, float[] tempData, int hours,
                                       boolean selected, SleepCurveItemData lastSelectedItem) {
        if (lastSelectedItem == null) {
            List<SleepCurveItemData> allData = SleepCurveManager.getAllSleepCurveDataSync();
            if (allData != null) {
                for (SleepCurveItemData item : allData) {
                    if (item.isSelected()) {
                        item.setSelected(false);
                        SleepCurveManager.updateSleepCurveSync(item);
                    }
                }
            }
        } else {
            lastSelectedItem.setSelected(false);
            SleepCurveManager.updateSleepCurveSync(lastSelectedItem);
        }
        SleepCurveManager.addSleepCurveSync(title, windData, tempData, hours, selected);
    }

    /**
     * Returns 0 for a null item without touching storage; otherwise returns whatever
     * SleepCurveRecord.delete returns. No broadcast is sent.
     */
    public static int deleteSleepCurveSync(SleepCurveItemData data) {
        if (data == null) {
            return 0;
        }
        SleepCurveRecord record = data.toSleepCurveRecord();
        return SleepCurveRecord.delete(record);
    }

    /**
     * Creates and inserts a new curve with a null desc and defaultCurve false. Returns null when
     * insert reports -1. On success it broadcasts ACTION_ADD_DATA_SUCCESS and returns the item.
     * The item's id field stays at its default 0, because the value from insert is only checked
     * for -1.
     */
    public static SleepCurveItemData addSleepCurveSync(String title, float[] windData, float[] tempData,
                                                       int hours, boolean selected) {
        SleepCurveItemData data = new SleepCurveItemData();
        data.setTitle(title);
        data.setWindData(windData);
        data.setTempData(tempData);
        data.setHours(hours);
        data.setSelected(selected);

        SleepCurveRecord record = data.toSleepCurveRecord();
        long id = SleepCurveRecord.insert(record);
        if (id == -1) {
            return null;
        }

        LocalBroadcastManager.getInstance(AuxApplication.getAppContext())
                .sendBroadcast(new Intent(ACTION_ADD_DATA_SUCCESS));

        return data;
    }

    /**
     * Rounds every element in place to point decimal places by formatting it and parsing it back.
     * A null or empty array, or a negative point, leaves the array untouched. Example: point 1
     * builds the pattern "#.0", so 23.46f formats as "23.5" and is stored as 23.5f.
     */
    public static void formatDecimalPoint(float[] arr, int point) {
        if (arr == null || arr.length == 0) {
            return;
        }
        if (point < 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (point == 0) {
            sb.append("#");
        } else {
            sb.append("#.");
            for (int i = 0; i < point; i++) {
                sb.append("0");
            }
        }

        // Locale.US fixes '.' as the decimal separator, so Float.parseFloat can read the formatted
        // text back whatever the device locale.
        DecimalFormat df = new DecimalFormat(sb.toString(), new DecimalFormatSymbols(Locale.US));
        for (int i = 0; i < arr.length; i++) {
            arr[i] = Float.parseFloat(df.format(arr[i]));
        }
    }

    /**
     * Mark: 扩大温度数据点 divide 的Array
     */

    public static float[] spreadSleepCurve(float[] input, int targetHour) {
        // Stretches input to 6 slots per hour over targetHour hours, then pads the result to
        // AUX_SLEEP_CURVE_TOTAL by repeating the last value. Expects targetHour from 1 to 12 and
        // input.length no more than 6 × targetHour, so that every point gets at least one slot.
        if (input == null || input.length == 0) {
            return input;
        }

        float aixsPoint = AUX_SLEEP_CURVE_RANGE / (float) targetHour;

        // Slots per input point: p is the whole number of slots each point always gets, and
        // decimals is the fraction carried forward. Example: 5 points over 8 hours gives 48 / 5 =
        // 9.6, so p = 9 and decimals = 0.6.
        float temp = (6.0f * targetHour) / input.length;

        int p = (int) temp;

        float decimals = temp - p;

        float[] output = new float[AUX_SLEEP_CURVE_TOTAL];


        int lastIndex = 6 * targetHour;
        float prevValue = 0.0f;

        // count is the number of slots written for the current point. d is the number of extra
        // repeat slots inserted so far; it is subtracted from i so that (i - d) / p still picks
        // the right input index.
        int count = 0;

        int d = 0;
        for (int i = 0; i < lastIndex; i++) {
            // After p slots of a point, that point's fraction is added to the carry. Once the
            // carry reaches about 1, this slot repeats the previous value instead of starting the
            // next point. In the 9.6 example the carries run 0.6, 1.2, 0.8, 1.4, 1.0, so points 1,
            // 3 and 4 get 10 slots, points 0 and 2 get 9, and exactly 48 slots are filled.
            if (count == p) {
                prevValue += decimals;
                count = 0;
            } else {
                output[i] = input[(i - d) / p];
                count++;
                continue;
            }
            // The 0.999 threshold, rather than 1, lets a sum of float fractions that should be
            // exactly 1, such as 0.4 + 0.6, still count if it lands a hair below.
            if (prevValue > 0.999f) {
                prevValue = prevValue - 1.0f;
                output[i] = output[i - 1];
                d++;
            } else {
                output[i] = input[(i - d) / p];
                count++;
            }
        }


        // Slots past 6 × targetHour repeat the last value; for 8 hours, slots 48 to 71 all copy
        // slot 47.
        for (int j = lastIndex; j < output.length; j++) {
            output[j] = output[j - 1];
        }

        return output;
    }

    /**
     * Truncates toward zero, so 26.9 becomes 26 and -0.5 becomes 0.
     */
    public static int formatTemp(float temp) {
        return (int) temp;
    }

    /**
     * Rounds up only when the fraction is strictly above one half: 2.6 gives 3 but 2.5 gives 2. A
     * result of 6 is sent as 0xff (255), so 5.7 also becomes 255.
     */
    public static int formatWind(float wind) {
        int value = (int) wind;
        if (wind - value > 0.5f) {
            value++;
        }
        if (value == 6) {
            value = 0xff;
        }
        return value;
    }

    /**
     * Encodes the curves as nested pairs of formatted wind and temperature values. Example: wind
     * {2.6, 6} and temp {26.9, 24} give "[[3,26],[255,24]]", and two empty arrays give "[]".
     * Returns null if either array is null or their lengths differ.
     */
    public static String generateAirconSleepCurveData(float[] windData, float[] tmpData) {

        if (windData == null || tmpData == null || windData.length != tmpData.length) {
            return null;
        }
        StringBuffer sb = new StringBuffer(256);
        String temp = "[";
        String temp1 = "]";
        String temp2 = ",";
        sb.append(temp);

        for (int i = 0; i < windData.length; i++) {
            sb.append(temp);
            sb.append(formatWind(windData[i]));
            sb.append(temp2);
            sb.append(formatTemp(tmpData[i]));
            sb.append(temp1);
            if (i != windData.length -1) {
                sb.append(temp2);
            }
        }
        sb.append(temp1);
        return sb.toString();
    }

    /**
     * Holds one sleep curve in memory: its stored row id plus two parallel value arrays. It is
     * Parcelable, so it can be passed inside Intents and Bundles.
     */
    public static class SleepCurveItemData implements Parcelable {
        private int id;

        private String userId;
        private String title;
        private String desc;

        private boolean selected = false;

        private boolean defaultCurve = false;

        private int hours = DEFAULT_SLEEP_HOURS;

        private float[] windData;
        private float[] tempData;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public float[] getWindData() {
            return windData;
        }

        public void setWindData(float[] windData) {
            this.windData = windData;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public float[] getTempData() {
            return tempData;
        }

        public void setTempData(float[] tempData) {
            this.tempData = tempData;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getHours() {
            return hours;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public boolean isDefaultCurve() {
            return defaultCurve;
        }

        public void setDefaultCurve(boolean defaultCurve) {
            this.defaultCurve = defaultCurve;
        }

        /**
         * An item counts as storable only when both arrays hold at least one value; their lengths
         * are not compared.
         */
        private boolean validate() {
            return !(tempData == null || tempData.length == 0 || windData == null ||
                    windData.length == 0);
        }

        /**
         * Returns null for an item that fails validate, so callers must check the result before
         * passing it on. Otherwise it copies every field and packs the arrays as
         * {"wind":[...],"temp":[...]}, the shape getAllSleepCurveDataSync parses back.
         */
        public SleepCurveRecord toSleepCurveRecord() {
            if (!validate()) {
                return null;
            }
            SleepCurveRecord record = new SleepCurveRecord();
            record.id = id;
            record.userId = userId;
            record.title = title;
            record.desc = desc;
            record.selected = selected;
            record.hours = hours;
            record.defaultCurve = defaultCurve;

            JSONObject jo = new JSONObject();

            if (windData != null) {
                try {
                    JSONArray windArray = new JSONArray();
                    for (float wind : windData) {
                        windArray.put(wind);
                    }
                    jo.put("wind", windArray);

                    JSONArray tempArray = new JSONArray();
                    for(float temp : tempData){
                        tempArray.put(temp);
                    }
                    jo.put("temp",tempArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                record.json = jo.toString();
            }


            return record;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.userId);
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeInt(this.selected ? 1 : 0);
            dest.writeFloatArray(this.windData);
            dest.writeFloatArray(this.tempData);
        }

        private void readFromParcel(Parcel in) {
            this.id = in.readInt();
            this.userId = in.readString();
            this.title = in.readString();
            this.desc = in.readString();

            this.selected = in.readInt() == 1;
            // A null array written by writeFloatArray comes back from createFloatArray as null.
            this.windData = in.createFloatArray();
            this.tempData = in.createFloatArray();
        }

        public static final Parcelable.Creator<SleepCurveItemData> CREATOR = new Creator<SleepCurveItemData>() {
            @Override
            public SleepCurveItemData createFromParcel(Parcel source) {
                // Starts from a default item, so fields missing from the parcel keep their
                // defaults.
                SleepCurveItemData data = new SleepCurveItemData();
                data.readFromParcel(source);
                return data;
            }

            @Override
            public SleepCurveItemData[] newArray(int size) {
                return new SleepCurveItemData[size];
            }
        };
    }
}
