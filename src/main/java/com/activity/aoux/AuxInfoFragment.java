/*
 * Builds the about screen from its layout: the back arrow in the title bar closes the hosting
 * activity, the title shows the about string, and the version line fills the aux_version format
 * with the version name that CommonUnit reads for the activity.
 */
package com.activity.aoux;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorel.smarthome.R;
import com.common.BaseFragment;
import com.norvidor.auxair.common.CommonUnit;

/**
 * About page: the app's name and version.
 */
public class AuxInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aux_info, container, false);

        view.findViewById(R.id.iv_title_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.aux_about);
        ((TextView) view.findViewById(R.id.tv_version)).setText(
                getString(R.string.aux_version, CommonUnit.getVersionName(getActivity())));
        return view;
    }

}
