package com.activity.aircon.miband;

import android.view.View;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

/**
 * Binds each view field of BandManageFragment from the inflated layout by id.
 */
public class BandManageFragment$$ViewInjector<T extends BandManageFragment> implements ButterKnife.Injector<T>
{
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// Any missing id makes findRequiredView throw, naming the field in its message.
		view = finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
		target.ivTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.tv_title_sure, "field 'tvTitleSure'");
		target.tvTitleSure = finder.castView(view, R.id.tv_title_sure, "field 'tvTitleSure'");
		view = finder.findRequiredView(source, R.id.lv_bind_band, "field 'lvBindBand'");
		target.lvBindBand = finder.castView(view, R.id.lv_bind_band, "field 'lvBindBand'");
		view = finder.findRequiredView(source, R.id.tv_add_band, "field 'tvAddBand'");
		target.tvAddBand = finder.castView(view, R.id.tv_add_band, "field 'tvAddBand'");
	}

	/**
	 * Clears exactly the fields set in inject once the view is destroyed.
	 */
	@Override
	public void reset(T target)
	{
		target.ivTitleReturn = null;
		target.tvTitle = null;
		target.tvTitleSure = null;
		target.lvBindBand = null;
		target.tvAddBand = null;
	}
}
