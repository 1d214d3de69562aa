package miot.aidl;

import miot.typedef.power.PowerConsumption;

interface IPowerConsumeHandler {
    void onSucceed(in List<PowerConsumption> powerConsumptions);
    void onFailed(int error, String message);
}
