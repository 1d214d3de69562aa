/*
 * Shows the firmware state of the current air conditioner and offers an upgrade when a newer
 * version exists. onCreateView inflates the layout and binds the views. If mAircon is set, it then
 * sets up the title bar and reads the device's MiotFirmware. Whether that firmware reports itself
 * as latest picks one of two panels, and the other panel is hidden. The upgrade button replaces
 * this page with the fragment tagged fragment.firmware.upgrade and passes the device id. Bound
 * views are valid only between onCreateView and onDestroyView.
 */
package com.activity.aircon.upgrade;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseAirconFragment;

import miot.typedef.device.firmware.MiotFirmware;

/**
 * 固件版本页
 */
public class FirmwareVersionFragment extends BaseAirconFragment {
    private static final String TAG = FirmwareVersionFragment.class.getSimpleName();

    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_firmware_latest_version)
    TextView tvFirmwareLatestVersion;
    @InjectView(R.id.btn_firmware_ok)
    Button btnFirmwareOk;
    @InjectView(R.id.view_firmware_latest_version)
    LinearLayout viewFirmwareLatestVersion;
    @InjectView(R.id.tv_firmware_current_version)
    TextView tvFirmwareCurrentVersion;
    @InjectView(R.id.tv_firmware_new_version)
    TextView tvFirmwareNewVersion;
    @InjectView(R.id.tv_firmware_new_version_description)
    TextView tvFirmwareNewVersionDescription;
    @InjectView(R.id.btn_firmware_upgrade_now)
    Button btnFirmwareUpgradeNow;
    @InjectView(R.id.view_firmware_new_version)
    LinearLayout viewFirmwareNewVersion;
    /**
     * Set in parseFirmware and read by both panel setup methods and their click handlers, so it
     * must be assigned before either panel is built.
     */
    private MiotFirmware mMiotFirmware;
    /**
     * The host activity, assigned by the cast in onAttach.
     */
    private AirconUpgradeActivity mAirconUpgradeActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firmware_version, container, false);
        ButterKnife.inject(this, view);

        // With no device there is nothing to show, so the host activity is closed and the views
        // keep their layout defaults.
        if (mAircon == null) {
            getActivity().finish();
        } else {
            initTitle();
            parseFirmware();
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
        tvTitle.setText(R.string.firmware_upgrade);
    }

    /**
     * Must run after ButterKnife.inject, since both branches write to bound views. When
     * isLatestVersion returns true, latestVersion runs; when it returns false, newVersion runs.
     */
    private void parseFirmware() {
        mMiotFirmware = mAircon.getMiotFirmware();
        boolean isLatest = mMiotFirmware.isLatestVersion();
        if (isLatest) {
            latestVersion();
        } else {
            newVersion();
        }
    }

    /**
     * Shows only the latest-version panel. Its text is the current-version label string with the
     * current version appended directly, with no separator. Its OK button closes the host
     * activity.
     */
    private void latestVersion() {
        viewFirmwareLatestVersion.setVisibility(View.VISIBLE);
        viewFirmwareNewVersion.setVisibility(View.GONE);

        tvFirmwareLatestVersion.setText(getString(R.string.firmware_current_version) + mMiotFirmware.getCurrentVersion());
        btnFirmwareOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Shows only the new-version panel. It fills in the current version, the available version
     * (each appended to its label string) and the firmware description.
     */
    private void newVersion() {
        viewFirmwareLatestVersion.setVisibility(View.GONE);
        viewFirmwareNewVersion.setVisibility(View.VISIBLE);

        tvFirmwareCurrentVersion.setText(getString(R.string.firmware_current_version) + mMiotFirmware.getCurrentVersion());
        tvFirmwareNewVersion.setText(getString(R.string.firmware_can_upgrade) + mMiotFirmware.getLatestVersion());
        tvFirmwareNewVersionDescription.setText(mMiotFirmware.getDescription());
        btnFirmwareUpgradeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device id is stored under key aux.device.id, so a page reading this bundle
                // must use that same key. The page is shown in the view_fragment container under
                // tag fragment.firmware.upgrade.
                Bundle bundle = new Bundle();
                bundle.putString("aux.device.id", mAircon.getDeviceId());
                showFragment(R.id.view_fragment, "fragment.firmware.upgrade", bundle, false);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AirconUpgradeActivity; with any other host this cast throws
        // ClassCastException.
        mAirconUpgradeActivity = (AirconUpgradeActivity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so the fragment keeps no reference to the destroyed view tree.
        // The views must not be used again until the next onCreateView.
        ButterKnife.reset(this);
    }
}
