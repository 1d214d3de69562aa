/*
 * Binds a BandListAdapter.ViewHolder to its row: inject looks up the MAC text view and the
 * selection image by id, fails through findRequiredView if either is missing, and casts them into
 * the holder's fields; reset clears both fields.
 */
package com.model.band;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class BandListAdapter$ViewHolder$$ViewInjector<T extends BandListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_band_mac, "field 'tvBandMac'");
    target.tvBandMac = finder.castView(view, R.id.tv_band_mac, "field 'tvBandMac'");
    view = finder.findRequiredView(source, R.id.iv_band_selected, "field 'ivBandSelected'");
    target.ivBandSelected = finder.castView(view, R.id.iv_band_selected, "field 'ivBandSelected'");
  }

  @Override public void reset(T target) {
    target.tvBandMac = null;
    target.ivBandSelected = null;
  }
}
