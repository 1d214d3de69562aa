package miot.aidl;

import miot.typedef.timer.Timer;

interface ITimerHandler {
    void onSucceed(in List<Timer> timers);
    void onFailed(int error, String message);
}
