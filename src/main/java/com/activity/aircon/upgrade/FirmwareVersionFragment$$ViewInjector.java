/*
 * Binds FirmwareVersionFragment's ten annotated view fields to views in an inflated layout, and
 * clears them again. ButterKnife.inject(this, view) in the fragment's onCreateView calls inject
 * with the root view as source. ButterKnife.reset in onDestroyView calls reset. Between those two
 * calls every field points at the current view tree.
 */
package com.activity.aircon.upgrade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class FirmwareVersionFragment$$ViewInjector<T extends FirmwareVersionFragment>
        implements ButterKnife.Injector<T> {
    /**
     * Each field takes two steps. findRequiredView looks the id up under source and throws, naming
     * the field in its message, if the id is absent. castView then casts the view to the field's
     * type, again naming the field if the cast fails. The quoted string is used only in those
     * messages, so a renamed field needs a matching change here.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
        target.ivTitleReturn = (ImageView) finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_firmware_latest_version, "field 'tvFirmwareLatestVersion'");
        target.tvFirmwareLatestVersion = (TextView) finder.castView(view, R.id.tv_firmware_latest_version, "field 'tvFirmwareLatestVersion'");
        view = (View) finder.findRequiredView(source, R.id.btn_firmware_ok, "field 'btnFirmwareOk'");
        target.btnFirmwareOk = (Button) finder.castView(view, R.id.btn_firmware_ok, "field 'btnFirmwareOk'");
        view = (View) finder.findRequiredView(source, R.id.view_firmware_latest_version, "field 'viewFirmwareLatestVersion'");
        target.viewFirmwareLatestVersion = (LinearLayout) finder.castView(view, R.id.view_firmware_latest_version, "field 'viewFirmwareLatestVersion'");
        view = (View) finder.findRequiredView(source, R.id.tv_firmware_current_version, "field 'tvFirmwareCurrentVersion'");
        target.tvFirmwareCurrentVersion = (TextView) finder.castView(view, R.id.tv_firmware_current_version, "field 'tvFirmwareCurrentVersion'");
        view = (View) finder.findRequiredView(source, R.id.tv_firmware_new_version, "field 'tvFirmwareNewVersion'");
        target.tvFirmwareNewVersion = (TextView) finder.castView(view, R.id.tv_firmware_new_version, "field 'tvFirmwareNewVersion'");
        view = (View) finder.findRequiredView(source, R.id.tv_firmware_new_version_description, "field 'tvFirmwareNewVersionDescription'");
        target.tvFirmwareNewVersionDescription = (TextView) finder.castView(view, R.id.tv_firmware_new_version_description, "field 'tvFirmwareNewVersionDescription'");
        view = (View) finder.findRequiredView(source, R.id.btn_firmware_upgrade_now, "field 'btnFirmwareUpgradeNow'");
        target.btnFirmwareUpgradeNow = (Button) finder.castView(view, R.id.btn_firmware_upgrade_now, "field 'btnFirmwareUpgradeNow'");
        view = (View) finder.findRequiredView(source, R.id.view_firmware_new_version, "field 'viewFirmwareNewVersion'");
        target.viewFirmwareNewVersion = (LinearLayout) finder.castView(view, R.id.view_firmware_new_version, "field 'viewFirmwareNewVersion'");
    }

    /**
     * Nulls every field set by inject, so the fragment keeps no views of a destroyed layout. A
     * field added to inject must also be cleared here.
     */
    @Override public void reset(T target) {
        target.ivTitleReturn = null;
        target.tvTitle = null;
        target.tvFirmwareLatestVersion = null;
        target.btnFirmwareOk = null;
        target.viewFirmwareLatestVersion = null;
        target.tvFirmwareCurrentVersion = null;
        target.tvFirmwareNewVersion = null;
        target.tvFirmwareNewVersionDescription = null;
        target.btnFirmwareUpgradeNow = null;
        target.viewFirmwareNewVersion = null;
    }
}
