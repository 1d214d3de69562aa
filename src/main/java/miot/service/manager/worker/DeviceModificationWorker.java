/*
 * Renames a device on the cloud for a JobModification and reports the outcome through the job's
 * completion handler. handleJob needs a logged-in People and a Device. It sends the device's id,
 * token and model, together with the job's new name, through MiotccApi.modifyDevice. The local
 * Device keeps its old name unless both the HTTP code and the JSON code are 0.
 */
package miot.service.manager.worker;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manager.worker.job.modification.JobModification;
import miot.typedef.device.Device;
import miot.typedef.people.People;

public class DeviceModificationWorker extends Worker {

    private static final String TAG = DeviceModificationWorker.class.getSimpleName();

    public DeviceModificationWorker(Context ctx, int threadCount) {
        super(ctx, threadCount);
    }

    @Override
    public void handleJob(Job paramJob) {

        JobModification job = (JobModification) paramJob;

        try {
            Context ctx = getContext();
            IGenericCompletionHandler handler = job.getCompletionHandler();

            People people = job.getPeople();
            // The missing-account case and the missing-device case both fail with code 1005 before
            // any network call. Only their messages differ.
            if (people == null) {
                Log.d(TAG, "getPeople is null");
                handler.onFailed(1005, "XiaomiAccount not login");
                return;
            }

            Device device = job.getDevice();
            if (device == null) {
                Log.d(TAG, "getDevice is null");
                handler.onFailed(1005, "device is null");
                return;
            }

            String did = device.getDeviceId();
            String token = device.getDeviceToken();
            String deviceModel = device.getDeviceModel();
            String deviceName = job.getDeviceName();

            MiotccHttpResponse response = MiotccApi.modifyDevice(
                    ctx,
                    people,
                    did,
                    token,
                    deviceModel,
                    deviceName);
            // Failures are checked in two layers: the HTTP response code first, then the code
            // inside the JSON body.
            if (response.getCode() != 0) {
                handler.onFailed(response.getCode(), response.getDescription());
            } else {
                MiotccJsonResponse jsonResponse = new MiotccJsonResponse(response.getJsonResponse());
                int code = jsonResponse.getCode();
                if (code != 0) {
                    handler.onFailed(code, jsonResponse.getMessage());
                } else {
                    // The Device object is renamed only after the cloud confirms the change, so a
                    // failed request leaves the in-memory name unchanged.
                    device.setName(deviceName);
                    handler.onSucceed();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() { }
}
