/*
 * Shows a list of sleep durations from 4 to 12 hours and highlights the one passed in. The user
 * moves the highlight by tapping, and on confirm the chosen hours are returned to the caller.
 * mValues and mDisplayValues are parallel arrays indexed by mSelectedIndex, which the click
 * listener updates and the adapter reads when drawing rows. The return icon closes the screen
 * without setting a result.
 */
package com.activity.aircon.sleepcurve;

import android.content.Intent;
import android.os.Bundle;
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
import butterknife.OnClick;

import com.elrorel.smarthome.R;
import com.common.BaseActivity;

public class SleepTimePickerActivity extends BaseActivity {

    public static final String KEY_CURRENT_HOURS = "current_hours";

    private static final String TAG = SleepTimePickerActivity.class.getSimpleName();
    /**
     * Hours and their labels share an index, so the two arrays must keep the same length and
     * order. Index 2 is 8 hours, the fallback selection.
     */
    private int[] mValues = {4, 6, 8, 10, 12};
    private String[] mDisplayValues = {"4小时", "6小时", "8小时（推荐）", "10小时",
            "12小时"};

    @InjectView(R.id.lv_time)
    ListView mListView;

    @InjectView(R.id.tv_title_sure)
    View mSureBtn;

    @InjectView(R.id.tv_title)
    TextView mTitleTv;

    private SimpleAdapter mAdapter;
    private int mSelectedIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 2, which findIndex does not find among the values, so the
            // selection falls back to index 2 (8 hours). Any hours value not in mValues does the
            // same.
            int hours = intent.getIntExtra(KEY_CURRENT_HOURS, 2);
            mSelectedIndex = findIndex(hours);
            if (mSelectedIndex >= mDisplayValues.length || mSelectedIndex < 0) {
                mSelectedIndex = 2;
            }
        }

        setContentView(R.layout.sleep_curve_time_picker_activity);
        // Must follow setContentView, because the fields are looked up in that layout and stay
        // null until then.
        ButterKnife.inject(this);
        mAdapter = new SimpleAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only moves the highlight and redraws; nothing is returned until the confirm
                // button is pressed.
                mSelectedIndex = position;
                mAdapter.notifyDataSetChanged();
            }
        });


        mSureBtn.setVisibility(View.VISIBLE);

        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(KEY_CURRENT_HOURS, mValues[mSelectedIndex]);
                // The chosen hours go back under KEY_CURRENT_HOURS with RESULT_CANCELED as the
                // result code, so a caller must read the extra rather than test for RESULT_OK.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        mTitleTv.setText(R.string.drawer_title);

    }

    /**
     * Closes without setResult, so the caller receives RESULT_CANCELED and no data.
     */
    @OnClick({R.id.iv_title_return})
    void titleReturn() {
        finish();
    }

    /**
     * Returns the position of hours in mValues, or 2 when it is absent; for example, 10 gives 3.
     */
    private int findIndex(int hours) {
        int index = 0;
        for (int value : mValues) {
            if (value == hours) {
                return index;
            }
            index++;
        }

        return 2;
    }


    private class SimpleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDisplayValues.length;
        }

        @Override
        public Object getItem(int position) {
            if (position >= 0 && position < mDisplayValues.length) {
                return mDisplayValues[position];
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SleepTimePickerActivity.this).inflate(R.layout
                        .sleep_curve_time_picker_item, null);
                holder = new ViewHolder();
                holder.mTitle = (TextView) convertView.findViewById(R.id.title);
                holder.mSelected = (ImageView) convertView.findViewById(R.id.select_indicator);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set the visibility and colour, because a recycled row keeps whatever
            // state its previous position left.
            if (position == mSelectedIndex) {
                holder.mSelected.setVisibility(View.VISIBLE);
                holder.mTitle.setTextColor(SleepTimePickerActivity.this.getResources()
                        .getColor(R.color.sleep_curve_slected_title_color));
            } else {
                holder.mSelected.setVisibility(View.GONE);
                holder.mTitle.setTextColor(SleepTimePickerActivity.this.getResources().getColor(R
                        .color.color_3));
            }
            holder.mTitle.setText(mDisplayValues[position]);
            return convertView;
        }

        class ViewHolder {
            TextView mTitle;
            ImageView mSelected;
        }
    }
}
