/*
 * Binds the seven views of a device list row to the matching ViewHolder fields by resource id, and
 * clears them again. inject finds each id in the source view and casts it to the field's type.
 * reset sets every field back to null, so the holder no longer references those views.
 */
package com.obsaDex;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class AuxBlDeviceAdapter$ViewHolder$$ViewInjector<T extends AuxBlDeviceAdapter.ViewHolder> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// ButterKnife uses the quoted field description in the error it raises when the id is
		// missing or the view has the wrong type.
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
		// The id tv_aux_device_loading fills tvDeviceStatusLoading, whose name does not follow the
		// id.
		view = finder.findRequiredView(source, R.id.tv_aux_device_loading, "field 'tvDeviceStatusLoading'");
		target.tvDeviceStatusLoading = finder.castView(view, R.id.tv_aux_device_loading, "field 'tvDeviceStatusLoading'");
		view = finder.findRequiredView(source, R.id.view_loading, "field 'viewLoading'");
		target.viewLoading = finder.castView(view, R.id.view_loading, "field 'viewLoading'");
	}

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
