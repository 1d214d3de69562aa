/*
 * Binds AuxH5Activity's title text and web view, and sends clicks on the return icon to its
 * titleReturn method. ButterKnife.inject(this) in onCreate calls inject with the activity as
 * source.
 */
package com.activity.aoux;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrorel.smarthome.R;

public class AuxH5Activity$$ViewInjector<T extends AuxH5Activity>
        implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.wv_aux, "field 'wvAux'");
        target.wvAux = (WebView) finder.castView(view, R.id.wv_aux, "field 'wvAux'");
        view = (View) finder.findRequiredView(source, R.id.iv_title_return, "method 'titleReturn'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap calls titleReturn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.titleReturn();
            }
        });
    }

    /**
     * Only the two fields are cleared; the click listener stays on the return view.
     */
    @Override public void reset(T target) {
        target.tvTitle = null;
        target.wvAux = null;
    }
}
