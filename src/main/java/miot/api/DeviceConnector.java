package miot.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import miot.api.device.AbstractDevice;
import miot.service.connection.wifi.BaseDeviceConnection;
import miot.service.connection.wifi.DeviceConnectionNormal;

/**
 * Connects a new device (found by its Wi-Fi access point) to the phone's network and binds it to
 * the signed-in account, through the smart-config screen.
 */
public class DeviceConnector {

    private Context context;

    public DeviceConnector(Context context) {
        this.context = context;
    }

    /**
     * @return 0 when the screen is started; the outcome comes to the handler
     */
    public int connectToCloud(AbstractDevice device, final ConnectHandler handler) {
        Intent intent = new Intent(context, DeviceConnectionNormal.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BaseDeviceConnection.EXTRA_DEVICE, device.getDevice());
        intent.putExtra(BaseDeviceConnection.EXTRA_RESULT, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 0) {
                    handler.onSucceed();
                } else {
                    handler.onFailed(resultCode, resultData.getString(BaseDeviceConnection.EXTRA_MESSAGE));
                }
            }
        });
        context.startActivity(intent);
        return 0;
    }

    public interface ConnectHandler {
        void onSucceed();

        void onFailed(int errCode, String description);
    }
}
