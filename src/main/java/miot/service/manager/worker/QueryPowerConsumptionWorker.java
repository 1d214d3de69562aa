/*
 * Answers a power-consumption query for a time range: handleJob validates the job, fetches raw
 * readings from the cloud through MiotccApi, and hands the response to buildPowerConsumptions.
 * That method first splits the range into consecutive calendar buckets of the requested TimeUnit,
 * each marked invalid. It then uses parsePowerData to turn the response's CSV-like rows into
 * timestamped readings and adds each reading into the bucket that contains it. The finished list
 * goes to the job's handler through onSucceed; a response with no usable readings still yields the
 * bucket list, with every entry left invalid.
 */
package miot.service.manager.worker;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manager.worker.job.power.JobQueryPowerConsumption;
import miot.typedef.power.PowerConsumption;
import miot.typedef.power.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPowerConsumptionWorker extends Worker {
    public QueryPowerConsumptionWorker(Context context, int type) {
        super(context, type);
    }

    @Override
    public void handleJob(Job job) {
        try {
            JobQueryPowerConsumption queryPcJob = (JobQueryPowerConsumption)job;

            // Both this missing-account check and the empty-range check below report code 1005
            // with the same message; a range where start equals end is rejected too.
            if (queryPcJob.getPeople() == null) {
                queryPcJob.getPowerHandler().onFailed(1005, "XiaomiAccount not login");
                return;
            }

            if (queryPcJob.getStartTime() >= queryPcJob.getEndTime()) {
                queryPcJob.getPowerHandler().onFailed(1005, "XiaomiAccount not login");
                return;
            }

            // The job's range must be the exact name of a TimeUnit constant, because the enum's
            // valueOf is used to convert it.
            TimeUnit timeUnit = TimeUnit.valueOf(queryPcJob.getRange());

            MiotccHttpResponse response = MiotccApi.getDevicePowerData(getContext(), queryPcJob.getPeople(),
                    queryPcJob.getScope(), queryPcJob.getStartTime(), queryPcJob.getEndTime(), timeUnit);
            if (response.getCode() != 0) {
                queryPcJob.getPowerHandler().onFailed(response.getCode(), response.getDescription());
                return;
            }

            // Job times are in seconds and are scaled by 1000 here because Date and the bucket
            // comparisons work in milliseconds.
            List<PowerConsumption> powerConsumptions = buildPowerConsumptions(
                    new Date(queryPcJob.getStartTime() * 1000L),
                    new Date(queryPcJob.getEndTime() * 1000L),
                    timeUnit,
                    response.getJsonResponse());

            queryPcJob.getPowerHandler().onSucceed(powerConsumptions);


        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {

    }

    private List<PowerConsumption> buildPowerConsumptions(Date startDate, Date endDate, TimeUnit timeUnit, JSONObject response) {
        List<PowerConsumption> consumptions = new ArrayList<>();

        // Each pass snaps curDate to the start of its unit and moves curDate to the following
        // boundary. As a result, the first bucket can begin before the requested start and the
        // last can end after the requested end.
        Date curDate = startDate;
        int index = 0;
        while (curDate.getTime() < endDate.getTime()) {
            Date localStartDate;
            Date localEndDate;

            Calendar calendarLocal = Calendar.getInstance();
            switch (timeUnit) {
                case MONTH:
                    calendarLocal.setTime(curDate);
                    calendarLocal.set(Calendar.DAY_OF_MONTH, 1);
                    calendarLocal.set(Calendar.HOUR_OF_DAY, 0);
                    calendarLocal.set(Calendar.MINUTE, 0);
                    calendarLocal.set(Calendar.SECOND, 0);
                    localStartDate = new Date(calendarLocal.getTime().getTime());

                    // Adding the month's actual length to day 1 lands on day 1 of the next month:
                    // for a 30-day month, day 1 plus 30 days is the next month's day 1.
                    calendarLocal.add(Calendar.DAY_OF_MONTH, calendarLocal.getActualMaximum(Calendar.DATE));
                    localEndDate = new Date(calendarLocal.getTime().getTime());
                    curDate = localEndDate;
                    break;

                case WEEK:
                    calendarLocal.setTime(curDate);
                    // Moves to the Sunday of the same calendar week, at midnight, so each bucket
                    // spans seven days from that Sunday.
                    calendarLocal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    calendarLocal.set(Calendar.HOUR_OF_DAY, 0);
                    calendarLocal.set(Calendar.MINUTE, 0);
                    calendarLocal.set(Calendar.SECOND, 0);
                    localStartDate = new Date(calendarLocal.getTime().getTime());

                    calendarLocal.add(Calendar.DAY_OF_WEEK, 7);
                    localEndDate = new Date(calendarLocal.getTime().getTime());
                    curDate = localEndDate;
                    break;

                case DAY:
                    calendarLocal.setTime(curDate);
                    calendarLocal.set(Calendar.HOUR_OF_DAY, 0);
                    calendarLocal.set(Calendar.MINUTE, 0);
                    calendarLocal.set(Calendar.SECOND, 0);
                    localStartDate = new Date(calendarLocal.getTime().getTime());

                    calendarLocal.add(Calendar.DAY_OF_MONTH, 1);
                    localEndDate = new Date(calendarLocal.getTime().getTime());
                    curDate = localEndDate;
                    break;

                case HOUR:
                    calendarLocal.setTime(curDate);
                    calendarLocal.set(Calendar.MINUTE, 0);
                    calendarLocal.set(Calendar.SECOND, 0);
                    localStartDate = new Date(calendarLocal.getTime().getTime());

                    calendarLocal.add(Calendar.HOUR_OF_DAY, 1);
                    localEndDate = new Date(calendarLocal.getTime().getTime());
                    curDate = localEndDate;
                    break;

                // For any other unit curDate is not advanced, so the loop only ends through the
                // size cap below, producing zero-length buckets.
                default:
                    localStartDate = curDate;
                    localEndDate = curDate;
                    break;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Log.d("QueryPowerConWorker", String.format("[%d] (%s -> %s)", index++, sdf.format(localStartDate), sdf.format(localEndDate)));

            PowerConsumption pc = new PowerConsumption();
            pc.setUnit(timeUnit.value());
            pc.setStartDate(localStartDate);
            pc.setEndDate(localEndDate);
            pc.setConsumptionValid(false);

            consumptions.add(pc);

            // Caps the list at 366 buckets: the check runs after the add, so the loop stops once
            // the size reaches 366.
            if (consumptions.size() > 365) {
                break;
            }
        }

        List<PowerData> pds = parsePowerData(response);

        // Each reading is matched against every bucket by the half-open interval [start, end), so
        // a reading exactly on a boundary goes to the later bucket.
        for (PowerData pd : pds) {
            for (PowerConsumption pc : consumptions) {

                if (pd.timeMillis >= pc.getStartDate().getTime() && pd.timeMillis < pc.getEndDate().getTime()) {
                    // Raw powerCost is scaled by 1/32; for example, a reading of 64 adds 2.0. The
                    // first reading in a bucket sets the value and marks it valid, later ones add
                    // to it, and buckets with no readings stay invalid.
                    double consumption = 1 / 32.0 * pd.powerCost;

                    if (pc.isConsumptionValid()) {
                        consumption += pc.getConsumption();
                    }

                    pc.setConsumption(consumption);
                    pc.setConsumptionValid(true);
                }
            }
        }

        return consumptions;
    }

    /**
     * Expects result to be an array of objects whose value field is itself a JSON array of
     * strings: a header "time,powerCost" followed by rows of the form seconds,cost. A malformed
     * element or a wrong header stops all remaining elements, while a bad row stops only the rows
     * of its own element; readings collected before the stop are kept.
     */
    private List<PowerData> parsePowerData(JSONObject response) {
        List<PowerData> pds = new ArrayList<>();

        JSONArray result = null;
        try {
            result = response.getJSONArray("result");

        } catch (JSONException e) {
            e.printStackTrace();
            // Without a result array no readings are produced, and the caller returns buckets that
            // are all invalid.
            return pds;
        }

        for (int i = 0; i < result.length(); ++i) {
            JSONObject jo = null;

            try {
                jo = result.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }

            String uid = jo.optString("uid");
            String did = jo.optString("did");
            long time = jo.optLong("time");
            String type = jo.optString("type");
            String key = jo.optString("key");
            String value = jo.optString("value");

            JSONArray settings = null;

            try {
                settings = new JSONArray(value);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }

            // An empty value array is skipped rather than treated as an error.
            if (settings.length() <= 0) {
                continue;
            }

            String header = null;
            try {
                header = settings.getString(0).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }

            if (!"time,powerCost".equals(header)) {
                Log.e("QueryPowerConWorker",String.format("error: %s", header));
                break;
            }

            for (int j = 1; j < settings.length(); ++j) {
                String item = null;

                try {
                    item = settings.getString(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }

                String[] lines = item.split(",");
                if (lines.length != 2) {
                    Log.e("QueryPowerConWorker",String.format("error: %s", item));
                    break;
                }

                PowerData pd = new PowerData();
                // Row times are in seconds and are scaled to milliseconds to match the bucket
                // dates.
                pd.timeMillis = Long.valueOf(lines[0]) * 1000L;
                pd.powerCost = Integer.valueOf(lines[1]);

                pds.add(pd);
            }
        }

        return pds;
    }

    /**
     * One parsed reading: its time in milliseconds and its raw cost before the 1/32 scaling.
     */
    private class PowerData {
        long timeMillis;
        int powerCost;
    }
}
