/*
 * Binds the nine views of the firmware query layout into FirmwareQueryFragment's package-private
 * fields, and later clears them. ButterKnife.inject(this, view) in the fragment reaches this class
 * through its name, and ButterKnife.reset in onDestroyView calls reset. The fields are assigned
 * directly, so they must stay non-private and keep the types these casts produce.
 */
package com.activity.aircon.upgrade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class FirmwareQueryFragment$$ViewInjector<T extends FirmwareQueryFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each pair first finds the view by id, failing with the quoted field name if the layout
        // has no such id. It then casts the view to the field's declared type, again naming the
        // field if the widget type does not match. A renamed id or changed widget in
        // fragment_firmware_query therefore fails as soon as onCreateView binds the views, instead
        // of surfacing later as a null field.
        View view;
        view = finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
        target.ivTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_query_firmware, "field 'ivQueryFirmware'");
        target.ivQueryFirmware = finder.castView(view, R.id.iv_query_firmware, "field 'ivQueryFirmware'");
        view = finder.findRequiredView(source, R.id.btn_firmware_query_cancel, "field 'btnFirmwareQueryCancel'");
        target.btnFirmwareQueryCancel = finder.castView(view, R.id.btn_firmware_query_cancel, "field 'btnFirmwareQueryCancel'");
        view = finder.findRequiredView(source, R.id.view_query_firmware, "field 'viewFirmwareQuery'");
        target.viewFirmwareQuery = finder.castView(view, R.id.view_query_firmware, "field 'viewFirmwareQuery'");
        view = finder.findRequiredView(source, R.id.tv_firmware_upgrade_failed, "field 'tvFirmwareUpgradeFailed'");
        target.tvFirmwareUpgradeFailed = finder.castView(view, R.id.tv_firmware_upgrade_failed, "field 'tvFirmwareUpgradeFailed'");
        view = finder.findRequiredView(source, R.id.btn_firmware_query_return, "field 'btnFirmwareQueryReturn'");
        target.btnFirmwareQueryReturn = finder.castView(view, R.id.btn_firmware_query_return, "field 'btnFirmwareQueryReturn'");
        view = finder.findRequiredView(source, R.id.btn_firmware_query_retry, "field 'btnFirmwareQueryRetry'");
        target.btnFirmwareQueryRetry = finder.castView(view, R.id.btn_firmware_query_retry, "field 'btnFirmwareQueryRetry'");
        view = finder.findRequiredView(source, R.id.view_firmware_query_failed, "field 'viewFirmwareQueryFailed'");
        target.viewFirmwareQueryFailed = finder.castView(view, R.id.view_firmware_query_failed, "field 'viewFirmwareQueryFailed'");
    }

    @Override
    public void reset(T target) {
        // Nulling every bound field lets the fragment drop the old view tree once its view is
        // destroyed; a later onCreateView binds fresh instances.
        target.ivTitleReturn = null;
        target.tvTitle = null;
        target.ivQueryFirmware = null;
        target.btnFirmwareQueryCancel = null;
        target.viewFirmwareQuery = null;
        target.tvFirmwareUpgradeFailed = null;
        target.btnFirmwareQueryReturn = null;
        target.btnFirmwareQueryRetry = null;
        target.viewFirmwareQueryFailed = null;

    }
}
