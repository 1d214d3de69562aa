/*
 * Copies the return arrow, the confirm text and the assign button of a BandNoFragment out of its
 * layout into the fragment's fields, and nulls them again on reset. Each lookup throws an error
 * naming the field if the view is missing or of the wrong type.
 */
package com.activity.aircon.miband;

import android.view.View;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class BandNoFragment$$ViewInjector<T extends BandNoFragment> implements ButterKnife.Injector<T>
{
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
		target.ivTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
		view = finder.findRequiredView(source, R.id.tv_title_sure, "field 'tvTitleSure'");
		target.tvTitleSure = finder.castView(view, R.id.tv_title_sure, "field 'tvTitleSure'");
		view = finder.findRequiredView(source, R.id.btn_assign_band, "field 'btnAssignBand'");
		target.btnAssignBand = finder.castView(view, R.id.btn_assign_band, "field 'btnAssignBand'");
	}

	@Override
	public void reset(T target)
	{
		target.ivTitleReturn = null;
		target.tvTitleSure = null;
		target.btnAssignBand = null;
	}
}
