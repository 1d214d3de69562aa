/*
 * Lists the aircon's sleep curves and lets the user pick one to send to the device, delete a
 * user-made one with a long press, open the add and edit screens, and toggle sleep mode.
 * onCreateView binds the views, builds the broadcast filter and starts GetSleepCurveTask. That
 * task loads the curves in the background, or creates and stores a built-in default when storage
 * returns none. It then copies them into mData on the UI thread and records which curve is
 * selected. A tap runs EditSleepCurveTask, which spreads the chosen curve over its hours, sends it
 * to the aircon, stores the new selection flags and then moves mSelectedIndex. mData and
 * mSelectedIndex are shared by the adapter, the listeners and both tasks.
 */
package com.activity.aircon.sleepcurve;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activity.aircon.sleepcurve.SleepCurveManager.SleepCurveItemData;
import com.elrorel.smarthome.R;
import com.common.BaseAirconFragment;
import com.db.record.SleepCurveRecord;
import com.model.AirconDeviceModel.ActionCallback;
import com.model.aircon.AirConditionAdditionalService;
import com.model.aircon.AirConditionBaseService;
import com.util.AsyncTaskUtils;
import com.widget.SwitchButtonLayout;

import java.util.ArrayList;
import java.util.List;

import miot.service.common.widget.dialog.MLAlertDialog;

public class SleepCurveListFragment extends BaseAirconFragment {

    private static final String TAG = SleepCurveListFragment.class.getSimpleName();

    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.sleep_curve_title_tv)
    TextView mSleepTitleTv;
    @InjectView(R.id.add_sleep_curve)
    TextView mAddCurveTv;
    @InjectView(R.id.sleep_curve_list)
    ListView mListView;
    @InjectView(R.id.sleep_toggle)
    SwitchButtonLayout mSwitchButtonLayout;

    /**
     * The adapter reads this list directly. It is refilled in place with clear and addAll rather
     * than reassigned, so every holder keeps seeing the same object. Its positions are the list
     * positions that mSelectedIndex refers to.
     */
    private List<SleepCurveItemData> mData = new ArrayList<>();
    private SleepCurveAdapter mAdapter;
    private IntentFilter       mIntentFilter;
    /**
     * Any of the three actions in mIntentFilter reloads the whole list. The receiver is registered
     * only between onResume and onPause.
     */
    private BroadcastReceiver mSleepDataChangeReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            AsyncTaskUtils.exe(new GetSleepCurveTask(), new Void[0]);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_curve_list, container, false);
        // Views are bound and the list is loaded only when an aircon is available. Otherwise the
        // inflated layout is returned unbound.
        if (mAircon != null) {

            ButterKnife.inject(this, view);


            initTitle();

            // The filter must exist before onResume registers the receiver with it.
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("add_sleep_curve_add_success");
            mIntentFilter.addAction("delete_sleep_curve_add_success");
            mIntentFilter.addAction("update_sleep_curve_add_success");

            // initViews uses the injected views, so it must follow ButterKnife.inject. The load
            // starts last so the adapter exists when onPostExecute calls notifyDataSetChanged.
            initViews();

            AsyncTaskUtils.exe(new GetSleepCurveTask(), new Void[0]);
        }
        return view;
    }


    private void initViews() {
        mAdapter = new SleepCurveAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setLongClickable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // mSelectedIndex still holds the previous selection here, so it is passed as the
                // old index. The task clears that item's flag, and only its onPostExecute moves
                // mSelectedIndex to the tapped position.
                if (isSleepValid()) {
                    if (position >= 0 && position < mData.size()) {
                        mData.get(position).setSelected(true);
                        AsyncTaskUtils.exe(new EditSleepCurveTask(mSelectedIndex, position), new Void[0]);
                    }
                }
            }
        });


        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
                boolean result = false;
                SleepCurveItemData item = (SleepCurveItemData) mAdapter.getItem(pos);
                // The built-in default curve cannot be deleted. For it the method returns false,
                // so the long press is not consumed and no dialog appears.
                if (item != null && !item.isDefaultCurve()) {
                    new MLAlertDialog.Builder(getActivity())
                            .setTitle(R.string.sleep_cureve_delete_title)
                            .setMessage(getString(R.string.sleep_cureve_delete_msg, item.getTitle()))
                            .setCancelable(true)
                            .setPositiveButton(com.mi.miotservice.R.string.ok_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // pos is checked again when OK is pressed because the list may
                                    // have been reloaded while the dialog was open.
                                    if (pos >= 0 && pos < mData.size()) {
                                        SleepCurveItemData item = mData.get(pos);
                                        if (item != null) {
                                            if (item.isSelected()) {
                                            }
                                            // The delete runs on the UI thread, and the row is
                                            // removed only when it reports a positive count.
                                            int ret = SleepCurveManager.deleteSleepCurveSync(item);
                                            if (ret > 0) {
                                                mData.remove(pos);
                                                // Keeps mSelectedIndex on the same curve after the
                                                // removal. Deleting the selected row clears it to
                                                // -1, and deleting a row above it shifts it down.
                                                // For example, with 3 selected, deleting row 1
                                                // leaves it at 2.
                                                if (pos == mSelectedIndex) {
                                                    mSelectedIndex = -1;
                                                } else if (pos < mSelectedIndex) {
                                                    mSelectedIndex--;
                                                }
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }

                                }
                            }).setNegativeButton(com.mi.miotservice.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    result = true;
                }
                return result;
            }
        });

        mAddCurveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = new AddSleepCurveFragment();
                Bundle b = new Bundle();
                // Sends the list size minus one, so with three curves listed item_count is 2.
                b.putInt("item_count", mData.size() - 1);
                b.putString("aux.device.id", mAircon.getDeviceId());
                f.setArguments(b);
                gotoFragment(f);
            }
        });

        mSleepTitleTv.setText(R.string.select_curve_title);

        mTitleTv.setText(R.string.sleep_curve_title);

        // The switch starts from the sleep status the aircon reports, and setSleepStatus applies
        // the same checked state again.
        boolean isChecked = mAircon.getSleepStatus() == AirConditionAdditionalService.SleepStatus.V_on;
        mSwitchButtonLayout.setChecked(isChecked);
        mSwitchButtonLayout.setTitle(getString(R.string.sleep_toggle));
        setSleepStatus(isChecked);
        mSwitchButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches make the same toggle call with the same callback. On success the
                // switch is reset from the status the aircon now reports rather than flipped
                // locally. On failure it is left as it was.
                if (isSleepValid()) {
                    mSwitchButtonLayout.isChecked();
                    if (mAircon.isVirtual()) {
                        mAircon.toggleSleepStatus(new ActionCallback() {
                            @Override
                            public void onSucceed() {
                                // isAdded skips the update when the callback arrives after the
                                // fragment has left its activity.
                                if (isAdded()) {
                                    boolean isChecked = mAircon.getSleepStatus() == AirConditionAdditionalService.SleepStatus.V_on ? true : false;
                                    mSwitchButtonLayout.setChecked(isChecked);
                                    setSleepStatus(isChecked);
                                }
                            }

                            @Override
                            public void onFailed(int errCode, String description) {
                            }
                        });
                    } else {
                        mAircon.toggleSleepStatus(new ActionCallback() {
                            @Override
                            public void onSucceed() {
                                if (isAdded()) {
                                    boolean isChecked = mAircon.getSleepStatus() == AirConditionAdditionalService.SleepStatus.V_on ? true : false;
                                    mSwitchButtonLayout.setChecked(isChecked);
                                    setSleepStatus(isChecked);
                                }
                            }

                            @Override
                            public void onFailed(int errCode, String description) {
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Returns false whenever the aircon does not report the SleepStatus property. A toast explains
     * power off or wind mode, and any other unsupported state returns false silently. When the
     * property is supported it returns true whatever the power or mode.
     */
    private boolean isSleepValid() {
        boolean result = true;
        if (mAircon.isPropertySupport("SleepStatus") == false) {
            if (mAircon.getPowerStatus() == AirConditionBaseService.PowerStatus.V_off) {
                showShortToast(R.string.sleep_curve_not_allowed_power_off);
            } else if (mAircon.getMode() == AirConditionBaseService.Mode.V_wind) {
                showShortToast(R.string.sleep_curve_not_allowed_wind);
            }
            result = false;
        }
        return result;
    }


    /**
     * Has the same effect as setChecked(sleepStatus).
     */
    private void setSleepStatus(boolean sleepStatus) {
        if (sleepStatus) {
            mSwitchButtonLayout.setChecked(true);
        } else {
            mSwitchButtonLayout.setChecked(false);
        }
    }


    /**
     * Replaces the view_fragment container with f and adds it to the back stack, so Back returns
     * here. This fragment's view is then recreated through onCreateView, which reloads the list.
     */
    private void gotoFragment(Fragment f) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.view_fragment, f, null);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * The back arrow finishes the whole activity, not just this fragment.
     */
    private void initTitle() {
        ivTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Broadcasts sent while this fragment is paused are not received. Coming back from the
        // back stack rebuilds the view, and that reload covers them.
        mLocalBroadcastManager.registerReceiver(mSleepDataChangeReceiver, mIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocalBroadcastManager.unregisterReceiver(mSleepDataChangeReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The thread is started the first time postDBOperation runs. A non-null mWorkerHandler records
     * that it is running, and onDestroy quits its looper only in that case.
     */
    private HandlerThread mHandlerThread = new HandlerThread("sleep_curve");
    private WorkerHandler mWorkerHandler = null;

    /**
     * Builds the built-in curve from the aircon's current state. It has five temperature points,
     * all set to the current temperature cut to an int (25.7 gives 25 in every slot). It has five
     * wind points, all set to the wind speed on the wind chart's scale. Returns null when the fragment has no
     * activity.
     */
    private SleepCurveItemData createDefault() {
        Context context = getActivity();
        if (context != null) {
            SleepCurveItemData data = null;
            int temperature = (int) mAircon.getTemp();
            data = new SleepCurveItemData();
            data.setTitle(context.getString(R.string.default_sleep_curve_title));
            data.setDesc(context.getString(R.string.default_sleep_curve_desc));

            float[] tempData = new float[5];
            for (int i = 0; i < tempData.length; i++) {
                tempData[i] = temperature;
            }

            data.setTempData(tempData);

            float[] windData = new float[5];
            // The wind chart's levels 1, 2 and 3 are speeds 1, 3 and 5 (0 and 4 are silent and
            // strong), so the current speed is put on that scale; auto and unknown sit at 2.
            long speed = mAircon.getWindSpeed().getValue();
            // Worked values: speed 1 gives 1.0, speed 2 gives 1.5, speed 3 gives 2.0 and speed 5
            // gives 3.0. A value of 0 or above 5 gives 2.
            float wind = speed >= 1 && speed <= 5 ? (speed + 1) / 2f : 2;
            for (int i = 0; i < windData.length; i++) {
                windData[i] = wind;
            }

            data.setWindData(windData);
            data.setDefaultCurve(true);
            return data;
        }
        return null;
    }


    @Override
    public void onDestroy() {
        // The injected views are released before superclass teardown, and the worker looper is
        // quit afterwards.
        ButterKnife.reset(this);
        super.onDestroy();
        if (mWorkerHandler != null) {
            mWorkerHandler.getLooper().quit();
        }
    }

    private static final int MSG_WORKER_UPDATE_DB = 1;

    /**
     * Queues the curve to be written by updateSleepCurveSync on the worker thread. One thread
     * handles the messages in the order they were sent, so writes never run at the same time.
     */
    private void postDBOperation(SleepCurveItemData data) {
        if (mWorkerHandler == null) {
            mHandlerThread.start();
            mWorkerHandler = new WorkerHandler(mHandlerThread.getLooper());
        }
        Message msg = mWorkerHandler.obtainMessage(MSG_WORKER_UPDATE_DB);
        msg.obj = data;
        mWorkerHandler.sendMessage(msg);
    }

    /**
     * Returns null for any index outside mData, including -1 when nothing is selected.
     */
    private SleepCurveItemData getItem(int index) {
        return (index >= 0 && index < mData.size()) ? mData.get(index) : null;
    }


    /**
     * doInBackground fills its own data field and leaves mData alone. onPostExecute on the UI
     * thread is where mData is replaced.
     */
    private class GetSleepCurveTask extends AsyncTask<Void, Void, Void> {

        List<SleepCurveItemData> data;

        @Override
        protected Void doInBackground(Void... params) {
            data = SleepCurveManager.getAllSleepCurveDataSync();
            // Only a null result, not an empty list, creates the default curve, and it is stored
            // before being shown. If the fragment has no activity, createDefault returns null and
            // the list stays empty.
            if (data == null) {
                SleepCurveItemData item = createDefault();
                data = new ArrayList<>();
                if (item != null) {
                    SleepCurveRecord.insert(item.toSleepCurveRecord());
                    data.add(item);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Activity activity = getActivity();
            // Skips the update when the activity is finishing or destroyed. isDestroyed exists
            // only from API 17, so older versions check isFinishing alone.
            if (activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())) {
                mData.clear();
                // only the first selected curve stays selected
                boolean hasSelected = false;
                // index counts positions in data, which stay the same after addAll into the
                // cleared mData, so mSelectedIndex matches the adapter. For example, with flags on
                // items 1 and 3, item 1 stays selected and item 3 is cleared.
                int index = 0;
                for(SleepCurveItemData item: data){
                    if(item.isSelected()){
                        if(hasSelected){
                            item.setSelected(false);
                        }else{
                            hasSelected = true;
                            mSelectedIndex = index;
                        }
                    }
                    index++;
                }
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the position in mData of the curve currently applied, or -1 for none. The load task
     * and the edit task set it, and deleting a row adjusts it.
     */
    private int mSelectedIndex = -1;

    private class EditSleepCurveTask extends AsyncTask<Void, Void, Void> {

        private int mNewSelectIndex = -1;
        private int mOldSelectIndex = -1;
        private SleepCurveItemData mNewSelect;
        private SleepCurveItemData mOldSelect;


        /**
         * Both items are looked up now on the UI thread. The task then works on the objects
         * present at tap time even if mData changes before it runs.
         */
        public EditSleepCurveTask(int oldSelectIndex, int newSelectIndex) {
            mNewSelectIndex = newSelectIndex;
            mOldSelectIndex = oldSelectIndex;
            mNewSelect = getItem(newSelectIndex);
            mOldSelect = getItem(oldSelectIndex);
        }

        @Override
        protected Void doInBackground(Void... params) {
            SleepCurveItemData newSelect = mNewSelect;
            SleepCurveItemData oldSelect = mOldSelect;

            if (newSelect != null) {
                float[] windData = newSelect.getWindData();
                float[] tempData = newSelect.getTempData();
                // Stops before sending or storing anything when either array is empty or their
                // lengths differ. Example: 5 temperature points with 4 wind points.
                if (tempData.length <= 0 || windData.length <= 0 || tempData.length != windData.length) {
                    return null;
                }
                newSelect.setSelected(true);
                if (oldSelect != null) {
                    oldSelect.setSelected(false);
                }
                // Both series are spread over the curve's hours and combined into one sleep wave
                // for the device.
                final float[] spreadWindData = SleepCurveManager.spreadSleepCurve(windData, newSelect.getHours());
                float[] spreadTempData = SleepCurveManager.spreadSleepCurve(tempData, newSelect.getHours());
                // On success the switch is re-read from the sleep status the aircon reports. On
                // failure a toast is shown, and both cases apply only while the fragment is still
                // added.
                mAircon.setSleepWave(SleepCurveManager.generateAirconSleepCurveData(spreadWindData, spreadTempData), new ActionCallback() {
                    @Override
                    public void onSucceed() {
                        if (isAdded()) {
                            boolean isChecked = mAircon.getSleepStatus() == AirConditionAdditionalService.SleepStatus.V_on ? true : false;
                            mSwitchButtonLayout.setChecked(isChecked);
                            setSleepStatus(isChecked);
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        if (isAdded()) {
                            showShortToast(R.string.aux_set_failed);
                        }
                    }
                });
            }

            // Stores the new and old selection flags. This line is also reached when newSelect is
            // null.
            SleepCurveManager.updateItemSelected(newSelect, oldSelect);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The next tap passes this new value as its old index.
            if(isAdded()){
                mSelectedIndex = mNewSelectIndex;
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Reads mData directly and uses each row's position as its id.
     */
    private class SleepCurveAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public SleepCurveAdapter() {
            mInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mData != null && position >= 0 && position < mData.size() ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // The holder caches the view lookups, so recycled rows skip findViewById. The
                // category and divider views are looked up but not set in this method.
                convertView = mInflater.inflate(R.layout.sleep_curve_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mContentContainer = convertView.findViewById(R.id.content_container);
                viewHolder.mTitle = (TextView) convertView.findViewById(R.id.curve_name);
                viewHolder.mDesc = (TextView) convertView.findViewById(R.id.curve_desc);
                viewHolder.mBtn = (ImageView) convertView.findViewById(R.id.radio_btn);
                viewHolder.mCategoryTv = (TextView) convertView.findViewById(R.id.category_tv);
                viewHolder.mDividerUpper = convertView.findViewById(R.id.divider_upper);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final SleepCurveItemData data = (SleepCurveItemData) getItem(position);

            // The default curve hides its edit button with INVISIBLE, which keeps the button's
            // space in the row layout.
            if (data.isDefaultCurve()) {
                viewHolder.mBtn.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mBtn.setVisibility(View.VISIBLE);
            }
            viewHolder.mTitle.setFocusable(false);
            viewHolder.mTitle.setClickable(false);
            // The listeners are set on every bind because a recycled row would otherwise keep the
            // previous row's position and data.
            viewHolder.mContentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSleepValid()) {
                        data.setSelected(true);
                        AsyncTaskUtils.exe(new EditSleepCurveTask(mSelectedIndex, position), new Void[0]);
                    }
                }
            });

            viewHolder.mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment f = new EditSleepCurveFragment();
                    Bundle b = new Bundle();
                    // The edit screen gets the curve as a Parcelable together with the device id.
                    b.putParcelable("data", data);
                    b.putString("aux.device.id", mAircon.getDeviceId());
                    f.setArguments(b);
                    gotoFragment(f);
                }
            });

            // The selected row shows the "taken effect" text and the selected title colour. Other
            // rows hide the description with GONE.
            if (data.isSelected()) {
                viewHolder.mDesc.setVisibility(View.VISIBLE);
                viewHolder.mDesc.setText(R.string.taken_effect);
                viewHolder.mTitle.setTextColor(getResources().getColor(R.color.sleep_curve_slected_title_color));
            } else {
                viewHolder.mDesc.setVisibility(View.GONE);
                viewHolder.mTitle.setTextColor(getResources().getColor(R.color.sleep_curve_title_color));
            }
            viewHolder.mTitle.setText(data.getTitle());

            return convertView;
        }

        private class ViewHolder {
            View      mContentContainer;
            TextView  mTitle;
            TextView  mDesc;
            ImageView mBtn;
            TextView mCategoryTv;
            View      mDividerUpper;
        }
    }


    /**
     * Runs on mHandlerThread's looper. MSG_WORKER_UPDATE_DB is the only message it handles, and
     * any other message is ignored.
     */
    class WorkerHandler extends Handler {

        WorkerHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WORKER_UPDATE_DB:
                    SleepCurveItemData data = (SleepCurveItemData) msg.obj;
                    SleepCurveManager.updateSleepCurveSync(data);
                    break;
            }
        }
    }
}
