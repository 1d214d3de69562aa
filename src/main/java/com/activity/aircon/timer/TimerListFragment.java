/*
 * Shows the cached timers of one aircon in a pull-to-refresh list and lets the user open, add or
 * delete them. Loading and deletion go through the AirconTimerLoader singleton with two callbacks,
 * mLoadHandler and mRemoveHandler, and refreshUI rebuilds the adapter and the list-or-empty view
 * from the loader's stored timers for mAircon's device id. Opening or adding a timer starts
 * EditTimerActivity with a bundle under the AUX_FRAGMENT_BUNDLE key; a tapped row also carries the
 * timer as a Parcelable, while the add path sends only the device id. mIsLoading ties onResume to
 * a running query so the list is not rebuilt from the cache mid-load.
 */
package com.activity.aircon.timer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.common.BaseAirconFragment;
import com.mi.miotservice.R;
import com.model.airconTimer.AirconTimer;
import com.model.airconTimer.AirconTimerLoader;
import com.model.airconTimer.TimerAdapter;

import java.util.List;

import miot.service.common.widget.CustomPullDownRefreshListView;
import miot.service.common.widget.dialog.MLAlertDialog;
import miot.service.common.widget.dialog.XQProgressDialog;

/**
 *  It's fragment to manage the aircon timer.
 */
public class TimerListFragment extends BaseAirconFragment {
    private final static String TAG = TimerListFragment.class.getSimpleName();

    /**
     * These fields stay non-private because the injector in this package assigns them directly,
     * and reset nulls them in onDestroyView.
     */
    @InjectView(com.elrorel.smarthome.R.id.iv_title_return)       ImageView ivTitleReturn;
    @InjectView(com.elrorel.smarthome.R.id.tv_title)              TextView tvTitle;
    @InjectView(com.elrorel.smarthome.R.id.tv_title_sure)         TextView tvTitleSure;
    @InjectView(com.elrorel.smarthome.R.id.view_timer_list)       LinearLayout viewTimerList;
    @InjectView(com.elrorel.smarthome.R.id.lv_timers)             CustomPullDownRefreshListView lvTimers;
    @InjectView(com.elrorel.smarthome.R.id.tv_add_timer)          TextView tvAddTimer;
    @InjectView(com.elrorel.smarthome.R.id.view_empty_timer)      LinearLayout viewEmptyTimer;
    @InjectView(com.elrorel.smarthome.R.id.view_add_timer)        LinearLayout viewAddTimer;
    @InjectView(com.elrorel.smarthome.R.id.btn_add_timer)         Button btnAddTimer;

    private TimerAdapter mTimerAdapter;
    private XQProgressDialog mXQProgressDialog;

    /**
     * True only between a query that queryTimers accepted with code 0 and either callback of
     * mLoadHandler; onResume skips its refresh while it is set.
     */
    private boolean mIsLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.elrorel.smarthome.R.layout.fragment_timer_list, container, false);
        ButterKnife.inject(this, view);

        // When mAircon is null the activity is finished and the view is returned with no adapter
        // or listeners attached.
        if (mAircon == null) {
            // no aircon, close the activity.
            getActivity().finish();
        } else {
            initTitle();
            initProgressDialog();

            mTimerAdapter = new TimerAdapter(getActivity());
            lvTimers.setAdapter(mTimerAdapter);

            lvTimers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AirconTimer airconTimer = (AirconTimer) parent.getItemAtPosition(position);
                    // A null item is ignored, so the edit screen never opens without a timer.
                    if (airconTimer != null) {
                        // goto edit timer activity.
                        Bundle bundle = new Bundle();
                        bundle.putString("aux.device.id", mAircon.getDeviceId());
                        // EditTimerActivity reads this bundle back with getBundleExtra and hands
                        // it to its edit fragment; unlike addTimer, this path also puts the timer
                        // in it.
                        bundle.putParcelable("com.elrorel.smarthome.TIMER_INTENT_EXTRA", airconTimer);
                        Intent intent = new Intent(getActivity(), EditTimerActivity.class);
                        intent.putExtra("com.elrorel.smarthome.AUX_FRAGMENT_BUNDLE", bundle);
                        startActivity(intent);
                    }
                }
            });

            lvTimers.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long
                        id) {
                    AirconTimer airconTimer = (AirconTimer) parent.getItemAtPosition(position);
                    if (airconTimer != null) {
                        removeTimer(airconTimer);
                    }
                    // Returning true consumes the long press, so the same row does not also get
                    // the item click that opens the editor.
                    return true;
                }
            });

            lvTimers.setRefreshListener(new CustomPullDownRefreshListView.OnRefreshListener() {
                @Override
                public void startRefresh() {
                    AirconTimerLoader loader = AirconTimerLoader.getInstance();
                    int code = loader.queryTimers(mAircon.getDeviceId(), mLoadHandler);
                    // A nonzero code leaves mIsLoading false, so onResume goes on refreshing from
                    // the cached timers.
                    if (code == 0) {
                        mIsLoading = true;
                    }
                }
            });

            tvAddTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTimer();
                }
            });

            viewAddTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTimer();
                }
            });

            btnAddTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTimer();
                }
            });

            // Called last, once the adapter and every listener are in place.
            lvTimers.doRefresh();
        }

        return view;
    }

    private void initTitle() {
        ivTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        tvTitle.setText(com.elrorel.smarthome.R.string.aircon_schedule);
    }

    private void initProgressDialog() {
        mXQProgressDialog = new XQProgressDialog(getActivity());
        // The message string comes from the imported com.mi.miotservice.R. Layouts and view ids
        // are qualified with com.elrorel.smarthome.R.
        mXQProgressDialog.setMessage(getString(R.string.timer_setting));
        // Being cancelable, the dialog can be closed by the user while the removal still runs;
        // both remove callbacks dismiss it again.
        mXQProgressDialog.setCancelable(true);
    }

    private void addTimer() {
        // goto add timer activity.
        Bundle bundle = new Bundle();
        bundle.putString("aux.device.id", mAircon.getDeviceId());
        Intent intent = new Intent(getActivity(), EditTimerActivity.class);
        intent.putExtra("com.elrorel.smarthome.AUX_FRAGMENT_BUNDLE", bundle);
        startActivity(intent);
    }

    /**
     * Deletion is confirmed first: only the positive button shows the progress dialog and asks the
     * loader to remove the timer, and mRemoveHandler handles the result.
     */
    private void removeTimer(final AirconTimer timer) {
        new MLAlertDialog.Builder(getActivity())
                .setTitle(R.string.plug_timer_del)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.plug_timer_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mXQProgressDialog.show();

                        AirconTimerLoader timerLoader = AirconTimerLoader.getInstance();
                        timerLoader.removeTimer(timer, mRemoveHandler);
                    }
                })
                .show();
    }

    /**
     * Both outcomes clear mIsLoading before the isAdded check, so the flag is reset even when the
     * fragment has been detached; views and toasts are touched only while attached.
     */
    private AirconTimerLoader.TimerCallback mLoadHandler = new AirconTimerLoader.TimerCallback() {
        @Override
        public void onSucceed() {
            mIsLoading = false;

            if (isAdded()) {
                // postRefresh runs on success and failure alike; only success rebuilds the list
                // from the loader.
                lvTimers.postRefresh();
                
                refreshUI();
            }
        }

        @Override
        public void onFailed(int errorCode, String description) {
            Log.e(TAG, "mLoadHandler onFailed " + errorCode + description);
            mIsLoading = false;

            if (isAdded()) {
                lvTimers.postRefresh();
                
                showShortToast(R.string.load_timer_failed);
            }
        }
    };

    private AirconTimerLoader.TimerCallback mRemoveHandler = new AirconTimerLoader.TimerCallback() {
        @Override
        public void onSucceed() {
            if (isAdded()) {
                mXQProgressDialog.dismiss();

                // The list is rebuilt from the loader's stored timers instead of dropping the row
                // from the adapter here.
                refreshUI();
            }

        }

        @Override
        public void onFailed(int errorCode, String description) {
            Log.e(TAG, "mRemoveHandler onFailed " + errorCode + description);

            if (isAdded()) {
                mXQProgressDialog.dismiss();

                showShortToast(R.string.remove_timer_failed);
            }
        }
    };

    /**
     * Returning from EditTimerActivity lands here, so edits show up by rereading the loader's
     * cache; during a load that is left to mLoadHandler's success path.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!mIsLoading) {
            refreshUI();
        }
    }

    /**
     * Example: an empty list from the loader hides viewTimerList and shows viewEmptyTimer; three
     * timers fill the adapter and swap the two views back.
     */
    private void refreshUI() {
        List<AirconTimer> timers = AirconTimerLoader.getInstance().getTimers(mAircon.getDeviceId());

        mTimerAdapter.updateTimers(timers);
        mTimerAdapter.notifyDataSetChanged();

        if (timers.size() == 0) {
            viewTimerList.setVisibility(View.GONE);
            viewEmptyTimer.setVisibility(View.VISIBLE);
        } else {
            viewTimerList.setVisibility(View.VISIBLE);
            viewEmptyTimer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // The progress dialog is closed before the view goes, and ButterKnife.reset then nulls
        // every injected field, so code running after this point cannot use them.
        if (mXQProgressDialog != null) {
            mXQProgressDialog.dismiss();
        }
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
