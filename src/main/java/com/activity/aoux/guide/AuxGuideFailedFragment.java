/*
 * Screen shown when the device search times out. Its only action is the retry button, which shows
 * "fragment.aux.guide" in the same view_fragment container. A newly created AuxGuideFragment view
 * starts its timers and timeout again in onCreateView.
 */
package com.activity.aoux.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseFragment;

public class AuxGuideFailedFragment extends BaseFragment {

    private static final String TAG = AuxGuideFailedFragment.class.getSimpleName();
    @InjectView(R.id.btn_connect_retry)
    Button btnConnectRetry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aux_guide_failed, container, false);
        ButterKnife.inject(this, view);

        btnConnectRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(R.id.view_fragment, "fragment.aux.guide", null, false);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected button after the view is destroyed so the fragment holds no stale
        // view.
        ButterKnife.reset(this);
    }
}
