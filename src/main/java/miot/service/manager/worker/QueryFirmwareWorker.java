/*
 * Runs firmware-query jobs from the work executor: handleJob unpacks the job's account, device and
 * result handler, then routes both supported operations to one cloud version check. queryFirmware
 * asks MiotccApi for the device's version data. It checks the HTTP-level code first and then the
 * code inside the JSON body, and copies the result fields into a MiotFirmware that is passed to
 * the handler's onSucceed. Each failure path calls onFailed once and returns before any later
 * step.
 */
package miot.service.manager.worker;

import android.content.Context;
import android.os.RemoteException;

import miot.aidl.IQueryFirmwareHandler;
import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manager.worker.job.firmware.JobQueryFirmware;
import miot.typedef.device.Device;
import miot.typedef.device.firmware.MiotFirmware;
import miot.typedef.people.People;

import org.json.JSONObject;

public class QueryFirmwareWorker extends Worker {

    public QueryFirmwareWorker(Context context, int type) {
        super(context, type);
    }

    @Override
    public void handleJob(Job job) {
        JobQueryFirmware queryFirmwareJob = (JobQueryFirmware)job;
        People people = queryFirmwareJob.getPeople();
        Device device = queryFirmwareJob.getDevice();
        IQueryFirmwareHandler handler = queryFirmwareJob.getQueryHandler();
        // Operations other than QueryInfo and QueryUpgradeInfo fall to default and get no handler
        // callback at all.
        switch (queryFirmwareJob.getOperation()) {
            case QueryInfo:
                queryFirmware(people, device, handler);
                break;
            case QueryUpgradeInfo:
                queryUpgradeInfo(people, device, handler);
                break;
            default:
                break;
        }
    }

    @Override
    public void release() {

    }

    /**
     * Failure codes come from three layers in order: 1005 when no account is present, then the
     * HTTP response code, then the code inside the JSON body. A body with no result object reports
     * code 0 with a null message. A RemoteException from either callback is only printed, since
     * there is no further channel to report it on.
     */
    private void queryFirmware(
            People people, Device device, IQueryFirmwareHandler handler)
    {
        try {
            Context context = getContext();

            if (people == null) {
                handler.onFailed(1005, "XiaomiAccount not login");
                return;
            }

            MiotccHttpResponse response = MiotccApi.checkDeviceVersion(context, people, device.getDeviceId());
            if (response.getCode() != 0) {
                handler.onFailed(response.getCode(), response.getDescription());
                return;
            }

            MiotccJsonResponse jsonResponse = new MiotccJsonResponse(response.getJsonResponse());

            if (jsonResponse.getCode() != 0) {
                handler.onFailed(jsonResponse.getCode(), jsonResponse.getMessage());
                return;
            }

            JSONObject result = jsonResponse.getResult();
            if (result == null) {
                handler.onFailed(0, null);
                return;
            }

            // Missing keys fall back to defaults: false for the flags, an empty string for the
            // strings and 0 for ota_progress, so a sparse result still yields a complete
            // MiotFirmware.
            boolean isUpgrading = result.optBoolean("updating", false);
            String curVer = result.optString("curr");
            String latestVer = result.optString("latest");
            boolean isLatest = result.optBoolean("isLatest", false);
            String description = result.optString("description");
            int otaProgress = result.optInt("ota_progress");
            String otaStatus = result.optString("ota_status");

            MiotFirmware fm = new MiotFirmware();
            fm.setIsUpgrading(isUpgrading);
            fm.setCurrentVersion(curVer);
            fm.setLatestVersion(latestVer);
            fm.setIsLatest(isLatest);
            fm.setDescription(description);
            fm.setOtaProgress(otaProgress);
            fm.setOtaStatus(otaStatus);

            handler.onSucceed(fm);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upgrade info is served by the same query, so both operations return identical MiotFirmware
     * data.
     */
    private void queryUpgradeInfo(People people, Device device, IQueryFirmwareHandler handler) {
        queryFirmware(people, device, handler);
    }
}
