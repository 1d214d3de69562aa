/*
 * Binds the views of BandAddFragment's layout to its package-visible fields and unbinds them
 * again. inject looks up each required id in the source and casts it to the field's type. reset
 * nulls the same nine fields. The fragment drives both through ButterKnife.inject after inflating
 * its layout and ButterKnife.reset in onDestroyView, so the fields are only usable between those
 * two calls.
 */
package com.activity.aircon.miband;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class BandAddFragment$$ViewInjector<T extends BandAddFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is not in the layout, so a
   * layout lacking any of these views stops the binding instead of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
    // castView converts to the field's declared type; a view of another class fails here and names
    // the field in its message.
    target.ivTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
    view = finder.findRequiredView(source, R.id.tv_title_sure, "field 'tvTitleSure'");
    target.tvTitleSure = finder.castView(view, R.id.tv_title_sure, "field 'tvTitleSure'");
    view = finder.findRequiredView(source, R.id.tv_connected_band_title, "field 'tvConnectedBandTitle'");
    target.tvConnectedBandTitle = finder.castView(view, R.id.tv_connected_band_title, "field 'tvConnectedBandTitle'");
    view = finder.findRequiredView(source, R.id.tv_band_mac, "field 'tvBandMac'");
    target.tvBandMac = finder.castView(view, R.id.tv_band_mac, "field 'tvBandMac'");
    view = finder.findRequiredView(source, R.id.iv_band_selected, "field 'ivBandSelected'");
    target.ivBandSelected = finder.castView(view, R.id.iv_band_selected, "field 'ivBandSelected'");
    view = finder.findRequiredView(source, R.id.view_connected_band, "field 'viewConnectedBand'");
    target.viewConnectedBand = finder.castView(view, R.id.view_connected_band, "field 'viewConnectedBand'");
    view = finder.findRequiredView(source, R.id.lv_scaned_band, "field 'lvScanedBand'");
    target.lvScanedBand = finder.castView(view, R.id.lv_scaned_band, "field 'lvScanedBand'");
    view = finder.findRequiredView(source, R.id.iv_scan_band, "field 'ivScanBand'");
    target.ivScanBand = finder.castView(view, R.id.iv_scan_band, "field 'ivScanBand'");
    view = finder.findRequiredView(source, R.id.view_scan_band, "field 'viewScanBand'");
    target.viewScanBand = finder.castView(view, R.id.view_scan_band, "field 'viewScanBand'");
  }

  /**
   * Dropping every reference lets the destroyed view hierarchy be released; the fields stay null
   * until the next inject.
   */
  @Override public void reset(T target) {
    target.ivTitleReturn = null;
    target.tvTitleSure = null;
    target.tvConnectedBandTitle = null;
    target.tvBandMac = null;
    target.ivBandSelected = null;
    target.viewConnectedBand = null;
    target.lvScanedBand = null;
    target.ivScanBand = null;
    target.viewScanBand = null;
  }
}
