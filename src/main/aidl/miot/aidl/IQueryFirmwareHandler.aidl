package miot.aidl;

import miot.typedef.device.firmware.MiotFirmware;

interface IQueryFirmwareHandler {
    void onSucceed(in MiotFirmware firmware);
    void onFailed(int error, String message);
}
