/*
 * Binds each view field of AuxDeviceAdapter.ViewHolder to a child view by resource id, and clears
 * those fields again. inject looks up all seven views under source in turn, casts each one to its
 * field's type and stores it on target. reset nulls the same seven fields, which undoes an earlier
 * inject.
 */
package com.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class AuxDeviceAdapter$ViewHolder$$ViewInjector<T extends AuxDeviceAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView is ButterKnife's lookup for a view that must be present under source. The
   * quoted string names the field for its error message. castView then turns the found View into
   * the field's declared type before it is assigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_aux_device, "field 'ivAuxDevice'");
    target.ivAuxDevice = finder.castView(view, R.id.iv_aux_device, "field 'ivAuxDevice'");
    view = finder.findRequiredView(source, R.id.tv_aux_device, "field 'tvAuxDevice'");
    target.tvAuxDevice = finder.castView(view, R.id.tv_aux_device, "field 'tvAuxDevice'");
    view = finder.findRequiredView(source, R.id.tv_device_status, "field 'tvDeviceStatus'");
    target.tvDeviceStatus = finder.castView(view, R.id.tv_device_status, "field 'tvDeviceStatus'");
    view = finder.findRequiredView(source, R.id.view_loaded, "field 'viewLoaded'");
    target.viewLoaded = finder.castView(view, R.id.view_loaded, "field 'viewLoaded'");
    view = finder.findRequiredView(source, R.id.iv_aux_device_loading, "field 'ivAuxDeviceLoading'");
    target.ivAuxDeviceLoading = finder.castView(view, R.id.iv_aux_device_loading, "field 'ivAuxDeviceLoading'");
    view = finder.findRequiredView(source, R.id.tv_aux_device_loading, "field 'tvDeviceStatusLoading'");
    target.tvDeviceStatusLoading = finder.castView(view, R.id.tv_aux_device_loading, "field 'tvDeviceStatusLoading'");
    view = finder.findRequiredView(source, R.id.view_loading, "field 'viewLoading'");
    target.viewLoading = finder.castView(view, R.id.view_loading, "field 'viewLoading'");
  }

  /**
   * Nulls the fields in the same order that inject filled them, so the holder no longer refers to
   * the row's views.
   */
  @Override public void reset(T target) {
    target.ivAuxDevice = null;
    target.tvAuxDevice = null;
    target.tvDeviceStatus = null;
    target.viewLoaded = null;
    target.ivAuxDeviceLoading = null;
    target.tvDeviceStatusLoading = null;
    target.viewLoading = null;
  }
}
