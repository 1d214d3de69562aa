/*
 * Binds a device to the logged-in account through the cloud, or unbinds it, according to
 * JobOwnership's Take or Disclaim operation. takeOwnership binds with the device's stored token.
 * When no token is stored, it first fetches one from the device over the local network.
 * disclaimOwnership unbinds the device and then drops it from the WAN device cache. Both report
 * through the job's completion handler, and both require a non-null device.
 */
package miot.service.manager.worker;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.miio.MiioLocalAPI;
import com.xiaomi.miio.MiioLocalRpcResponse;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.connection.wifi.DeviceConnectionUap;
import miot.service.manager.worker.discovery.impl.device.MiotWanDeviceCache;
import miot.service.manager.worker.job.JobOwnership;
import miot.typedef.device.Device;
import miot.typedef.people.People;

import org.json.JSONObject;

public class OwnershipWorker extends Worker {

    private static final String TAG = OwnershipWorker.class.getSimpleName();

    public OwnershipWorker(Context ctx, int threadCount) {
        super(ctx, threadCount);
    }

    @Override
    public void handleJob(Job paramJob) {

        JobOwnership job = (JobOwnership)paramJob;
        People people = job.getPeople();
        Device device = job.getDevice();
        IGenericCompletionHandler handler = job.getCompletionHandler();

        // Operations other than Take and Disclaim are ignored, with no handler call.
        if (job.getOperation() == JobOwnership.OperationType.Take) {
            takeOwnership(people, device, handler);
        } else if (job.getOperation() == JobOwnership.OperationType.Disclaim) {
            disclaimOwnership(people, device, handler);
        }
    }

    @Override
    public void release() {
    }

    // take ownership

    private void takeOwnership(final People people, final Device device, final IGenericCompletionHandler handler) {

        try {
            // Ownership is checked before login, so an already-owned device fails with 1005
            // "invalid operation" even when no account is logged in.
            if (device.getOwnerShip() == Device.Ownership.MINE) {
                handler.onFailed(1005, "invalid operation");
                return;
            }

            if (people == null) {
                handler.onFailed(1005, "XiaomiAccount not login");
                return;
            }

            String token = device.getDeviceToken();
            final String did = device.getDeviceId();
            final String deviceModel = device.getDeviceModel();

            // With no stored token, the handler is called later from the asynchronous local reply,
            // so handleJob can return before the job completes.
            if (TextUtils.isEmpty(token)) {

                // no token known: ask the device for it over the local network first
                MiioLocalAPI.async_get_token(device.getHost(), new MiioLocalRpcResponse() {
                    @Override
                    public void onResponse(String jsonResponse) {

                        // A null parse result ends the job with code 1012, and no bind request is
                        // sent.
                        JSONObject resObj = DeviceConnectionUap.parseJsonResponse(jsonResponse);
                        try {
                            if (resObj != null) {
                                String localToken = resObj.optString("token");
                                Log.d(TAG, "localToken: " + localToken);
                                // The freshly read token is used only for this bind. The Device
                                // object's stored token is not updated.
                                MiotccHttpResponse response = MiotccApi.bindDevice(getContext(), people, did, localToken, deviceModel);
                                handleResponse(response, handler);
                            } else {
                                handler.onFailed(1012, "udp getDeviceToken failed");
                            }
                        } catch (RemoteException e) {
                            // A RemoteException from the handler has to be caught inside the
                            // callback, because by then the outer try has already returned.
                            e.printStackTrace();
                        }
                    }
                }, 9);
            } else {
                MiotccHttpResponse response = MiotccApi.bindDevice(getContext(), people, did, token, deviceModel);
                handleResponse(response, handler);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // handle cloud response

    private void handleResponse(
            MiotccHttpResponse response,
            IGenericCompletionHandler handler) throws RemoteException {

        // Errors are checked in two layers. A nonzero HTTP code reports its description; otherwise
        // a nonzero code in the JSON body reports its message. Success requires both codes to be
        // zero.
        if (response.getCode() != 0) {
            handler.onFailed(response.getCode(), response.getDescription());
        } else {
            MiotccJsonResponse jsonResponse = new MiotccJsonResponse(response.getJsonResponse());
            int code = jsonResponse.getCode();
            if (code != 0) {
                handler.onFailed(code, jsonResponse.getMessage());
            } else {
                handler.onSucceed();
            }
        }
    }

    // disclaim ownership

    private void disclaimOwnership(People people, Device device, IGenericCompletionHandler handler) {

        try {
            // Only a device already marked MINE can be disclaimed, and this check comes before the
            // login check.
            if (device.getOwnerShip() != Device.Ownership.MINE) {
                handler.onFailed(1005, "invalid operation");
                return;
            }

            if (people == null) {
                handler.onFailed(1005, "XiaomiAccount not login");
                return;
            }

            String did = device.getDeviceId();
            MiotccHttpResponse response = MiotccApi.unbindDevice(getContext(), people, did);
            if (response.getCode() != 0) {
                handler.onFailed(response.getCode(), response.getDescription());
            } else {
                MiotccJsonResponse jsonResponse = new MiotccJsonResponse(response.getJsonResponse());
                int code = jsonResponse.getCode();
                if (code != 0) {
                    handler.onFailed(code, jsonResponse.getMessage());
                } else {
                    // The WAN cache entry is removed only after the cloud confirms the unbind, so
                    // a failed request leaves the cache unchanged.
                    MiotWanDeviceCache.getInstance(getContext()).removeDevice(people, did);
                    handler.onSucceed();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
