/*
 * Screen shown when no band is bound. Its button opens the add-band fragment for the current
 * device, and the title's return arrow closes the host activity. Like the other band screens, it
 * closes at once if it has no device model.
 */
package com.activity.aircon.miband;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseAirconFragment;

/**
 * 未绑定小米手环界面
 */
public class BandNoFragment extends BaseAirconFragment {

    private AirconBandActivity mAirconBandActivity;

    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;
    @InjectView(R.id.tv_title_sure)
    TextView tvTitleSure;
    @InjectView(R.id.btn_assign_band)
    Button btnAssignBand;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_band_no, container, false);
        ButterKnife.inject(this, view);

        // With no device model the activity is closed, and the view is returned without any
        // listeners attached.
        if (null == mAircon) {
            getActivity().finish();
            return view;
        }

        initTitle();

        btnAssignBand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The device ID is passed under "aux.device.id" so the add-band screen binds to
                // the same air conditioner.
                bundle.putString("aux.device.id", mAircon.getDeviceId());
                showFragment(R.id.view_fragment, "fragment.band.add", bundle, false);
            }
        });

        return view;
    }

    private void initTitle() {
        ivTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // INVISIBLE hides the confirm text but keeps its space, so the title layout does not
        // shift.
        tvTitleSure.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to an AirconBandActivity host.
        mAirconBandActivity = (AirconBandActivity)activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
