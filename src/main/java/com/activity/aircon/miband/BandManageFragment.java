/*
 * Lists the bands bound to the air conditioner and lets the user remove one by long press or open
 * the add-band screen. The adapter is built once over the list returned by mAircon.getBands().
 * After a successful removal it is only told to redraw and is never given a new list. The title's
 * return arrow closes the host activity.
 */
package com.activity.aircon.miband;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseAirconFragment;
import com.model.AirconDeviceModel.ActionCallback;
import com.model.band.BindBandListAdapter;

import miot.service.common.widget.dialog.MLAlertDialog;

/**
 * 小米手环管理界面
 */
public class BandManageFragment extends BaseAirconFragment {

    private final static String TAG = BandManageFragment.class.getSimpleName();
    private AirconBandActivity mAirconBandActivity;

    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_title_sure)
    TextView tvTitleSure;
    @InjectView(R.id.lv_bind_band)
    ListView lvBindBand;
    @InjectView(R.id.tv_add_band)
    TextView tvAddBand;

    private BindBandListAdapter mBandListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_band_manage, container, false);
        ButterKnife.inject(this, view);

        if (null == mAircon) {
            getActivity().finish();
            return view;
        }

        initTitle();

        // The adapter holds the list from getBands() as it was when the view was created; later
        // redraws read from that same list.
        mBandListAdapter = new BindBandListAdapter(getActivity(), mAircon.getBands());
        lvBindBand.setAdapter(mBandListAdapter);

        lvBindBand.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views first, so subtracting the header count
                // gives the adapter index. With one header, a long press on the header gives -1
                // and is ignored, while position 1 becomes band 0.
                position -= (lvBindBand.getHeaderViewsCount());
                if (position >= 0){
                    // The cast assumes the adapter's items are MAC address strings; that string is
                    // what removeBand is given.
                    String mac = (String)mBandListAdapter.getItem(position);
                    delBand(mac);
                }
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });

        tvAddBand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("aux.device.id", mAircon.getDeviceId());
                showFragment(R.id.view_fragment, "fragment.band.add", bundle, false);
            }
        });

        return view;
    }

    private void delBand(final String mac) {
        // Asks for confirmation first. Cancel has no listener and only dismisses the dialog, so
        // the removal runs only from the OK button.
        new MLAlertDialog.Builder(getActivity())
                .setTitle(R.string.aircon_del_band)
                .setNegativeButton(R.string.aux_cancel, null)
                .setPositiveButton(R.string.aux_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On success the list shows the bands left; a failure is only logged.
                        mAircon.removeBand(mac, new ActionCallback() {
                            @Override
                            public void onSucceed() {
                                mBandListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                Log.e(TAG, "removeBand onFailed " + code + msg);
                            }
                        });
                    }
                }).show();
    }

    private void initTitle() {
        ivTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tvTitle.setText(R.string.aircon_band_manage);
        // GONE removes the confirm view from the layout, whereas the other band screens use
        // INVISIBLE, which keeps its space.
        tvTitleSure.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast requires the host to be an AirconBandActivity; any other activity throws a
        // ClassCastException.
        mAirconBandActivity = (AirconBandActivity)activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The injected view fields are nulled here and must not be used until the next
        // onCreateView.
        ButterKnife.reset(this);
    }
}
