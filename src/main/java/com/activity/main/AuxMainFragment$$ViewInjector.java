/*
 * Binds the eight annotated view fields of AuxMainFragment to views in the inflated layout and
 * clears them again. inject looks up each id in source through the ButterKnife Finder and casts
 * the view to the field's declared type. reset sets each of those fields back to null. The
 * fragment calls ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView, so the
 * fields are non-null only between those two calls.
 */
package com.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;
import com.widget.CircleImageView;

import miot.service.common.widget.CustomPullDownRefreshListView;

public class AuxMainFragment$$ViewInjector<T extends com.activity.main.AuxMainFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when source has no view with this id, and the quoted field text is
    // what that failure names. The single view variable is reused for all eight lookups.
    view = finder.findRequiredView(source, R.id.iv_title_return, "field 'mIvTitleReturn'");
    target.mIvTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'mIvTitleReturn'");
    view = finder.findRequiredView(source, R.id.iv_title_new_device, "field 'ivTitleNewDevice'");
    target.ivTitleNewDevice = finder.castView(view, R.id.iv_title_new_device, "field 'ivTitleNewDevice'");
    view = finder.findRequiredView(source, R.id.iv_title, "field 'mIvTitle'");
    target.mIvTitle = finder.castView(view, R.id.iv_title, "field 'mIvTitle'");
    view = finder.findRequiredView(source, R.id.iv_title_more, "field 'mIvTitleMore'");
    target.mIvTitleMore = finder.castView(view, R.id.iv_title_more, "field 'mIvTitleMore'");
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'mCivAvatar'");
    target.mCivAvatar = finder.castView(view, R.id.civ_avatar, "field 'mCivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.view_offline, "field 'mViewOffline'");
    target.mViewOffline = finder.castView(view, R.id.view_offline, "field 'mViewOffline'");
    view = finder.findRequiredView(source, R.id.lv_aux_devices, "field 'mLvAuxDevices'");
    target.mLvAuxDevices = finder.castView(view, R.id.lv_aux_devices, "field 'mLvAuxDevices'");
  }

  /**
   * Must null exactly the fields that inject sets; a field added to inject but left out here keeps
   * its view after reset.
   */
  @Override public void reset(T target) {
    target.mIvTitleReturn = null;
    target.ivTitleNewDevice = null;
    target.mIvTitle = null;
    target.mIvTitleMore = null;
    target.mCivAvatar = null;
    target.mTvUserName = null;
    target.mViewOffline = null;
    target.mLvAuxDevices = null;
  }
}
