/*
 * Lists the Wi-Fi devices held by AuxDeviceManager and starts a cloud connection for the one the
 * user taps. onCreateView binds the views and wires the return icon. It then builds a
 * WifiDeviceAdapter over the manager's device list and sets it on the ListView. A tap on a
 * RealAirCondition item calls connectToCloud on its underlying device, and the outcome is only
 * logged.
 */
package com.activity.aoux;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseFragment;
import com.model.AirconDeviceModel.AbstractAircon;
import com.model.AirconDeviceModel.RealAirCondition;
import com.model.AuxDeviceManager;
import com.model.WifiDeviceAdapter;

import miot.api.DeviceConnector;
import miot.api.device.AbstractDevice;

public class ChooseDeviceFragment extends BaseFragment {

    private static final String TAG = ChooseDeviceFragment.class.getSimpleName();

    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv_new_devices)
    ListView lvNewDevices;
    private AuxDeviceManager mAuxDeviceManager;
    private WifiDeviceAdapter mWifiDeviceAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_device, container, false);
        ButterKnife.inject(this, view);

        initTitle();

        // The adapter receives whatever getWifiDevices returns at this point, from the manager
        // that getInstance supplies.
        mAuxDeviceManager = AuxDeviceManager.getInstance();
        mWifiDeviceAdapter = new WifiDeviceAdapter(getActivity(), mAuxDeviceManager.getWifiDevices());
        lvNewDevices.setAdapter(mWifiDeviceAdapter);
        //从Wifi扫描列表中选择一个设备
        lvNewDevices.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                // getItemAtPosition returns the adapter's item, cast to AbstractAircon. A null
                // item returns at once. An item that is not a RealAirCondition falls through both
                // branches and is also ignored.
                AbstractAircon airCon = (AbstractAircon) adapterView.getItemAtPosition(position);
                if (airCon == null) {
                    return;
                } else if (airCon instanceof RealAirCondition) {
                    final AbstractDevice airConHH = ((RealAirCondition) airCon).getAuxAirConditionHH();
                    // Both handler outcomes only write to the log, so the list and screen stay
                    // unchanged whether the connection succeeds or fails.
                    airConHH.connectToCloud(new DeviceConnector.ConnectHandler() {
                        @Override
                        public void onSucceed() {
                            Log.d(TAG, "connectDevice onSucceed");
                        }

                        @Override
                        public void onFailed(int errCode, String description) {
                            // The error code and description are joined with no separator: code -1
                            // with description timeout logs "connectDevice onFailed: -1timeout".
                            Log.e(TAG, "connectDevice onFailed: " + errCode + description);
                        }
                    });
                }
            }
        });
        return view;
    }

    /**
     * Only wires the return icon to close the host activity; the title text keeps its layout
     * value.
     */
    private void initTitle() {
        ivTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound views, while the manager and adapter fields keep their
        // references.
        ButterKnife.reset(this);
    }

}
