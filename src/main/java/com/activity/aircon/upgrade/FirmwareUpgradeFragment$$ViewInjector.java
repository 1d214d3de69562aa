/*
 * Binds the ten views of the firmware upgrade layout, including the circular progress bar, into
 * FirmwareUpgradeFragment's package-private fields. It does this when the fragment calls
 * ButterKnife.inject(this, view), and clears them when ButterKnife.reset runs in onDestroyView.
 * The field names and types here must match the fragment's declarations, since they are assigned
 * directly.
 */
package com.activity.aircon.upgrade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;
import com.widget.CircleProgressBar;

public class FirmwareUpgradeFragment$$ViewInjector<T extends FirmwareUpgradeFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every view is required. findRequiredView fails with the quoted field name if
        // fragment_firmware_upgrade has no such id, and castView fails with the same name if the
        // widget is not the field's type. Layout changes therefore show up as soon as onCreateView
        // binds the views.
        view = finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
        target.ivTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.cpr_firmware_upgrading, "field 'cprFirmwareUpgrading'");
        // The cast must yield a CircleProgressBar, because the fragment calls setProgress on it
        // with values from 0 to 100 while polling.
        target.cprFirmwareUpgrading = finder.castView(view, R.id.cpr_firmware_upgrading, "field 'cprFirmwareUpgrading'");
        view = finder.findRequiredView(source, R.id.view_firmware_upgrading, "field 'viewFirmwareUpgrading'");
        target.viewFirmwareUpgrading = finder.castView(view, R.id.view_firmware_upgrading, "field 'viewFirmwareUpgrading'");
        view = finder.findRequiredView(source, R.id.btn_firmware_upgrade_succeed, "field 'btnFirmwareUpgradeSucceed'");
        target.btnFirmwareUpgradeSucceed = finder.castView(view, R.id.btn_firmware_upgrade_succeed, "field 'btnFirmwareUpgradeSucceed'");
        view = finder.findRequiredView(source, R.id.view_firmware_upgrade_succeed, "field 'viewFirmwareUpgradeSucceed'");
        target.viewFirmwareUpgradeSucceed = finder.castView(view, R.id.view_firmware_upgrade_succeed, "field 'viewFirmwareUpgradeSucceed'");
        view = finder.findRequiredView(source, R.id.tv_firmware_upgrade_failed, "field 'tvFirmwareUpgradeFailed'");
        target.tvFirmwareUpgradeFailed = finder.castView(view, R.id.tv_firmware_upgrade_failed, "field 'tvFirmwareUpgradeFailed'");
        view = finder.findRequiredView(source, R.id.btn_firmware_upgrade_return, "field 'btnFirmwareUpgradeReturn'");
        target.btnFirmwareUpgradeReturn = finder.castView(view, R.id.btn_firmware_upgrade_return, "field 'btnFirmwareUpgradeReturn'");
        view = finder.findRequiredView(source, R.id.btn_firmware_upgrade_retry, "field 'btnFirmwareUpgradeRetry'");
        target.btnFirmwareUpgradeRetry = finder.castView(view, R.id.btn_firmware_upgrade_retry, "field 'btnFirmwareUpgradeRetry'");
        view = finder.findRequiredView(source, R.id.view_firmware_upgrade_failed, "field 'viewFirmwareUpgradeFailed'");
        target.viewFirmwareUpgradeFailed = finder.castView(view, R.id.view_firmware_upgrade_failed, "field 'viewFirmwareUpgradeFailed'");
    }

    @Override
    public void reset(T target) {
        // All ten fields are nulled so the destroyed view tree is no longer held; the next
        // onCreateView binds new instances.
        target.ivTitleReturn = null;
        target.tvTitle = null;
        target.cprFirmwareUpgrading = null;
        target.viewFirmwareUpgrading = null;
        target.btnFirmwareUpgradeSucceed = null;
        target.viewFirmwareUpgradeSucceed = null;
        target.tvFirmwareUpgradeFailed = null;
        target.btnFirmwareUpgradeReturn = null;
        target.btnFirmwareUpgradeRetry = null;
        target.viewFirmwareUpgradeFailed = null;

    }
}
