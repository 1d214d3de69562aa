/*
 * Lets the user pick a Bluetooth band and assign it to the current air conditioner. A row for the
 * currently connected band is shown unless the device already stores that band. A scan adds found
 * devices to the list unless they match the connected band or a stored one. Confirming takes the
 * list selection, falling back to the visible connected row, asks for confirmation in a dialog,
 * then sends the lower-case address through addBand and switches to the control fragment on
 * success. Scan results reach mReceiver through the local broadcast manager only between onResume
 * and onPause, and a rotating icon spins until discovery finishes.
 */
package com.activity.aircon.miband;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseAirconFragment;
import com.model.AirconDeviceModel.ActionCallback;
import com.model.band.Band;
import com.model.band.BandListAdapter;
import com.model.band.BandManager;

import java.util.List;

import miot.service.common.widget.dialog.MLAlertDialog;

public class BandAddFragment extends BaseAirconFragment {

    private static final String TAG = BandAddFragment.class.getSimpleName();

    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;
    @InjectView(R.id.tv_title_sure)
    TextView tvTitleSure;

    @InjectView(R.id.tv_connected_band_title)
    TextView tvConnectedBandTitle;
    @InjectView(R.id.tv_band_mac)
    TextView tvBandMac;
    @InjectView(R.id.iv_band_selected)
    ImageView ivBandSelected;
    @InjectView(R.id.view_connected_band)
    RelativeLayout viewConnectedBand;

    @InjectView(R.id.lv_scaned_band)
    ListView lvScanedBand;

    @InjectView(R.id.iv_scan_band)
    ImageView ivScanBand;
    @InjectView(R.id.view_scan_band)
    LinearLayout viewScanBand;


    /**
     * mConnectedBand is the first device from getConnectBands, or null when none is connected.
     * mAssignBand is recomputed by getBandFromUi on each confirm click.
     */
    private BluetoothDevice mConnectedBand = null;
    private BluetoothDevice mAssignBand = null;

    private BandManager mBandManager;
    private BandListAdapter mBandListAdapter;

    private ObjectAnimator mRotateAnim;

    /**
     * Set in onAttach by a cast, so attaching this fragment to any other activity type throws
     * ClassCastException.
     */
    private AirconBandActivity mAirconBandActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_band_assign, container, false);
        ButterKnife.inject(this, view);

        // Without a device the host is finished, but the inflated view is still returned, with no
        // listeners, manager or animator set up.
        if (null == mAircon) {
            getActivity().finish();
        } else {
            initTitle();

            // Both must exist before initConnectedBand and scanBand below, which use them.
            mBandManager = new BandManager(getActivity());
            mBandListAdapter = new BandListAdapter(getActivity());

            //ListView

            lvScanedBand.setAdapter(mBandListAdapter);
            lvScanedBand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Header rows shift list positions, so subtracting the header count gives the
                    // adapter index. A click on a header gives a negative value and is ignored.
                    position = position - lvScanedBand.getHeaderViewsCount();
                    if (position >= 0) {
                        Band band = (Band) mBandListAdapter.getItem(position);
                        // The adapter holds the single selection; choosing a scanned band replaces
                        // it and hides the connected row's check mark.
                        mBandListAdapter.setDevice(band.mDevice);
                        ivBandSelected.setVisibility(View.INVISIBLE);
                    }
                }
            });
            initConnectedBand();
            viewConnectedBand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The connected device becomes the adapter's selection, so getBandFromUi
                    // returns it directly.
                    mBandListAdapter.setDevice(mConnectedBand);
                    ivBandSelected.setVisibility(View.VISIBLE);
                }
            });

            viewScanBand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scanBand();
                }
            });

            // initAnim must run before scanBand, which starts mRotateAnim.
            initAnim(ivScanBand);
            scanBand();
        }

        return view;
    }

    private void initTitle() {
        ivTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tvTitleSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBandFromUi();
                if (null != mAssignBand) {
                    showBandBroadcastDialog();
                } else {
                    Toast.makeText(getActivity(), R.string.aircon_band_must_assign_band, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void initConnectedBand(){
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            //蓝牙没打开
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(intent);
        }
        List<BluetoothDevice> list = mBandManager.getConnectBands();
        Log.d(TAG, "initConnectedBand size: "+list.size());
        // Only the first connected device is offered; with two connected bands, only the first
        // gets a row.
        if (list.size()>0){
            mConnectedBand = list.get(0);
            tvBandMac.setText(BandManager.getBandName(mConnectedBand));
            ivBandSelected.setVisibility(View.VISIBLE);
            tvConnectedBandTitle.setVisibility(View.VISIBLE);
            viewConnectedBand.setVisibility(View.VISIBLE);
        }else{
            tvConnectedBandTitle.setVisibility(View.GONE);
            viewConnectedBand.setVisibility(View.GONE);
        }
        // A connected band whose lower-case address is already among the device's bands gets its
        // row hidden. getBandFromUi then no longer falls back to it, so it cannot be offered for
        // assignment again.
        if (mConnectedBand != null && mAircon.getBands().contains(mConnectedBand.getAddress().toLowerCase())){
            tvConnectedBandTitle.setVisibility(View.GONE);
            viewConnectedBand.setVisibility(View.GONE);
        }
    }

    private void scanBand() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            //蓝牙没打开
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(intent);
        }
        // The icon spins until ACTION_DISCOVERY_FINISHED reaches mReceiver or onDestroyView
        // cancels it.
        mRotateAnim.start();
        mBandManager.scanBand();
    }

    private void showBandBroadcastDialog() {
        new MLAlertDialog.Builder(getActivity())
                .setMessage(R.string.aircon_band_broadcast_dialog_title)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Lower-casing matches the form that isContain and initConnectedBand look
                        // for in getBands.
                        String mac = mAssignBand.getAddress().toLowerCase();
                        Log.d(TAG, "assignBand mac: "+mac);
                        int ret = mAircon.addBand(mac, new ActionCallback() {
                            @Override
                            public void onSucceed() {
                                // The callback may arrive after the fragment has been detached;
                                // isAdded skips the fragment switch in that case.
                                if (isAdded()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("aux.device.id", mAircon.getDeviceId());
                                    showFragment(R.id.view_fragment,
                                            "fragment.band.control", bundle, false);
                                }
                            }

                            @Override
                            public void onFailed(int code, String desc) {
                                if (isAdded()) {
                                    showShortToast(R.string.aux_set_failed);
                                }
                            }
                        });
                        // A non-zero return from addBand counts as an immediate failure and gets
                        // the same toast as onFailed.
                        if (ret != 0) {
                            showShortToast(R.string.aux_set_failed);
                        }
                    }
                })
                .show();
    }

    /**
     * The adapter's selection takes priority. The fallback is the connected band when its row is
     * shown, which may also be null; the caller then shows the must-assign toast.
     */
    private void getBandFromUi() {
        mAssignBand = mBandListAdapter.getDevice();
        if (null == mAssignBand && viewConnectedBand.getVisibility() == View.VISIBLE) {
            mAssignBand = mConnectedBand;
        }
    }


    private void initAnim(View v) {
        // Turns once every 1000 ms at constant speed and restarts from 0 without end, so it only
        // stops when cancelled.
        mRotateAnim = ObjectAnimator.ofFloat(v, "rotation", 0f, 360f);
        mRotateAnim.setDuration(1000);
        mRotateAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mRotateAnim.setRepeatMode(ObjectAnimator.RESTART);
        mRotateAnim.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The filter admits only the two actions handled in mReceiver; registration here pairs
        // with the unregister in onPause.
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onPause() {
        // Unregistering on every pause keeps registration balanced with onResume, so the receiver
        // is never registered twice.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        super.onPause();
    }
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the two filtered actions reach this switch, so any other action falls through
            // without effect.
            switch (action) {
                case BluetoothDevice.ACTION_FOUND: {
                    Band band = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Skips devices equal to the connected band or already stored on the device;
                    // other devices are appended and the list redrawn.
                    if (!isContain(band.getAddress())) {
                        mBandListAdapter.addBand(band);
                        mBandListAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    // Discovery has ended, so the spinning icon stops; a new scan from
                    // viewScanBand starts it again.
                    mRotateAnim.cancel();
                    break;
            }
        }
    };

    /**
     * The connected band's address is compared ignoring case. Stored bands are lower-case, as
     * addBand sends them.
     */
    private boolean isContain(String mac) {
        boolean result = false;
        if (mConnectedBand != null && mac.equalsIgnoreCase(mConnectedBand.getAddress())) {
            result = true;
        } else if (mAircon.getBands().contains(mac.toLowerCase())) {
            result = true;
        }
        return result;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAirconBandActivity = (AirconBandActivity)activity;
    }

    @Override
    public void onDestroyView() {
        // mRotateAnim is still null when onCreateView returned early for a missing device, hence
        // the check.
        if (mRotateAnim != null) {
            mRotateAnim.cancel();
        }
        super.onDestroyView();
        // Clears the injected view fields after the view is torn down; they must not be touched
        // until onCreateView injects again.
        ButterKnife.reset(this);
    }
}
