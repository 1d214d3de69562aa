/*
 * Copies the six title and switch views of a BandControlFragment out of its inflated layout into
 * the fragment's fields, and clears those fields again. The fragment calls ButterKnife.inject
 * right after inflating, and ButterKnife.reset in onDestroyView.
 */
package com.activity.aircon.miband;

import android.view.View;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class BandControlFragment$$ViewInjector<T extends BandControlFragment> implements ButterKnife.Injector<T>
{
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// Each view is looked up by ID and then cast to its field's type. If the ID is missing or
		// the type does not match, ButterKnife throws an error whose message names the field.
		view = finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
		target.ivTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
		view = finder.findRequiredView(source, R.id.tv_title_sure, "field 'tvTitleSure'");
		target.tvTitleSure = finder.castView(view, R.id.tv_title_sure, "field 'tvTitleSure'");
		view = finder.findRequiredView(source, R.id.sb_into_sleep, "field 'sbIntoSleep'");
		target.sbIntoSleep = finder.castView(view, R.id.sb_into_sleep, "field 'sbIntoSleep'");
		view = finder.findRequiredView(source, R.id.sb_go_home, "field 'sbGoHome'");
		target.sbGoHome = finder.castView(view, R.id.sb_go_home, "field 'sbGoHome'");
		view = finder.findRequiredView(source, R.id.sb_near_by, "field 'sbNearBy'");
		target.sbNearBy = finder.castView(view, R.id.sb_near_by, "field 'sbNearBy'");
		view = finder.findRequiredView(source, R.id.tv_assign_other_band, "field 'tvAssignOtherBand'");
		target.tvAssignOtherBand = finder.castView(view, R.id.tv_assign_other_band, "field 'tvAssignOtherBand'");
	}

	@Override
	public void reset(T target)
	{
		// All six fields are nulled, so the fragment stops holding its old views once its view is
		// destroyed.
		target.ivTitleReturn = null;
		target.tvTitleSure = null;
		target.sbIntoSleep = null;
		target.sbGoHome = null;
		target.sbNearBy = null;
		target.tvAssignOtherBand = null;
	}
}
