/*
 * Adapts a list of consumption records into a RecyclerView bar chart, with one blank spacer cell
 * before the records and one after. Callers pass the records with setData, the scale with
 * setMaxMinValue and the label style with setMode, then refresh through
 * customNotifyDataSetChanged. Binding scales each bar's height against the maximum value, labels
 * it by date, colours it by the selected adapter position and plays a grow-in animation once per
 * position. A click stores the clicked position as the selection, tells the registered listener
 * and rebinds every row.
 */
package com.activity.aircon.elecconsume;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.aircon.elecconsume.ElectricityManager.ElecConsumption;
import com.common.FontManager;
import com.mi.miotservice.R;
import com.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SimpleRecyclerAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Records shown between the two spacers: record i sits at adapter position i + 1.
     */
    private List<ElecConsumption> mData = new ArrayList<ElecConsumption>();
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_TAIL = 2;
    private LinearLayoutManager mLayoutManager;
    private Context mContext;
    private Resources mResources;
    private float mDensity;
    /**
     * Written by setAnimation after each animation it starts; no method shown here reads it.
     */
    private int lastPosition = -1;
    /**
     * Adapter positions whose bar animation has already run; a missing key reads as -1, meaning
     * not yet animated.
     */
    private SparseIntArray mSparseIntArray = new SparseIntArray();
    /**
     * Adapter position of the selected bar, so it is one more than the index into mData; -1 means
     * no selection.
     */
    private int mSelectedIndex = -1;
    private OnItemClickedListener mItemClickListener;
    /**
     * -1 in either bound means no scale has been set, and the height code then falls back to a
     * fixed 110dp bar.
     */
    private float mMaxValue = -1;
    private float mMinValue = -1;
    private static final int ITEM_WIDTH = 52;
    private int mItemWidthInDp = ITEM_WIDTH;
    private int mMode = ElectricityManager.MODE_TODAY_CONSUMPTION;
    
    public interface OnItemClickedListener {
        void onItemClicked(int position, ElecConsumption data);

    }
    
    public SimpleRecyclerAdapter(Context context, LinearLayoutManager layoutManager) {
        mContext = context;
        mResources = mContext.getResources();
        mDensity = mResources.getDisplayMetrics().density;
        mLayoutManager = layoutManager;
    }

    /**
     * Keeps a reference to the caller's list without copying it. On null, the list held so far is
     * let go, not emptied: it may be the list ElectricityManager keeps cached for another mode.
     * Neither branch notifies the RecyclerView.
     */
    public void setData(List<ElecConsumption> data) {
        if (data == null) {
            mData = new ArrayList<ElecConsumption>();
        } else {
            mData = data;
        }
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }
    
    public int getSelectedIndex() {
        return mSelectedIndex;
    }
    
    /**
     * Turns the adapter position back into a data index, for example with three records position 3
     * returns mData.get(2); position 0 or 4 (the spacers) or -1 returns null.
     */
    public ElecConsumption getSelectedData() {
        if (mSelectedIndex >= 1 && mSelectedIndex < mData.size() +1 ) {
            return mData.get(mSelectedIndex -1);
        } else {
            return null;
        }
    }
    
    public void setOnItemClickListener(OnItemClickedListener listener) {
        mItemClickListener = listener;
    }
    
    public void setMaxMinValue(float max, float min) {
        mMaxValue = max;
        mMinValue = min;
    }
    
    /**
     * Each of the four known modes sets the item width to the same 52dp; any other mode keeps the
     * width it had and only changes the date labels.
     */
    public void setMode(int mode) {
        mMode = mode;
        if (mMode == ElectricityManager.MODE_TODAY_CONSUMPTION) {
            mItemWidthInDp = ITEM_WIDTH;
        } else if (mMode == ElectricityManager.MODE_DAYS_WEEK_CONSUMPTION) {
            mItemWidthInDp = ITEM_WIDTH;
        } else if (mMode == ElectricityManager.MODE_WEEK_CONSUMPTION) {
            mItemWidthInDp = ITEM_WIDTH;
        } else if (mMode == ElectricityManager.MODE_MONTH_CONSUMPTION) {
            mItemWidthInDp = ITEM_WIDTH;
        }
    }
    /**
     * Get the date label: the today mode shows the hour (HH:00),
     * the days mode shows today, yesterday, monday or month/day,
     * the week mode shows this week, last week or a date range,
     * the month mode shows this month, last month or the month.
     * 
     * @param timeStamp time in milliseconds
     * @return the label, empty for a negative time stamp
     */
    private String getDateTips(long timeStamp) {
        String ret = "";
        if (timeStamp < 0) {
            return ret;
        }
        Date date = new Date(timeStamp);
        Calendar calendar = Calendar.getInstance();

        // Minutes are cleared before the hour is read, so 14:37 gives "14:00"; the hour has no
        // zero padding, so 9:05 gives "9:00".
        if (mMode == ElectricityManager.MODE_TODAY_CONSUMPTION) {
            date = DateUtils.clearMinutes(date);
            calendar.setTime(date);
            ret = calendar.get(Calendar.HOUR_OF_DAY) + ":00";
        } else if (mMode == ElectricityManager.MODE_DAYS_WEEK_CONSUMPTION) {
            date = DateUtils.clearTime(date);
            calendar.setTime(date);
            if (DateUtils.isToday(date)) {
                ret = mContext.getString(R.string.plug_timer_today);
            } else if (DateUtils.isLastDay(date, Calendar.getInstance().getTime())) {
                ret = mContext.getString(R.string.plug_timer_yesterday);
            } else if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
                ret = mContext.getString(R.string.plug_timer_monday);
            } else {
                // Calendar.MONTH is zero-based, hence the + 1.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                ret = month + "/" + day;
            }
        } else if (mMode == ElectricityManager.MODE_WEEK_CONSUMPTION) {
            // The calendar still holds the current time here, so the first check compares against
            // this week and, after moving back one week, against last week.
            if (DateUtils.isSameWeek(calendar.getTime(), date)) {
                ret = mContext.getString( R.string.this_week);
            } else {
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                if (DateUtils.isSameWeek(calendar.getTime(), date)) {
                    ret = mContext.getString( R.string.last_week);
                } else {
                    // Older weeks are labelled as a Sunday-to-Saturday range: addStart steps back
                    // to the Sunday and addEnd - addStart is always 6, so a Wednesday (DAY_OF_WEEK
                    // 4) gives -3 then +6, for example "3/8-3/14".
                    calendar.setTime(date);
                    int addStart = 0;
                    int addEnd = 0;
                    if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
                        addStart = -1;
                        addEnd = 5;
                    } else if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
                        addStart = -2;
                        addEnd = 4;
                    } else if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
                        addStart = -3;
                        addEnd = 3;
                    } else if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
                        addStart = -4;
                        addEnd = 2;
                    } else if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
                        addStart = -5;
                        addEnd = 1;
                    } else if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
                        addStart = -6;
                        addEnd = 0;
                    } else if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                        addStart = 0;
                        addEnd = 6;
                    }
                    calendar.add(Calendar.DAY_OF_MONTH, addStart);
                    ret = calendar.get(Calendar.MONTH) + 1 + "/"
                            + calendar.get(Calendar.DAY_OF_MONTH);
                    calendar.add(Calendar.DAY_OF_MONTH, addEnd - addStart);
                    ret += "-" + (calendar.get(Calendar.MONTH) + 1) + "/"
                            + calendar.get(Calendar.DAY_OF_MONTH);
                }
            }
        } else if (mMode == ElectricityManager.MODE_MONTH_CONSUMPTION) {
            // As in week mode, the calendar first holds now, then one month back, before falling
            // through to the record's own month.
            if (DateUtils.isSameMonth(calendar.getTime(), date)) {
                ret = mContext.getString( R.string.this_month);
            } else {
                calendar.add(Calendar.MONTH, -1);
                if (DateUtils.isSameMonth(calendar.getTime(), date)) {
                    ret = mContext.getString( R.string.last_month);
                } else {
                    calendar.setTime(date);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    // Only January carries the year in front of the month, marking the year change
                    // in the list; other months show the month number and the month suffix alone.
                    if (month == 1) {
                        ret = calendar.get(Calendar.YEAR)
                                + mContext.getResources().getString(R.string.picker_year)
                                + month + mContext.getResources().getString(R.string.picker_month);
                    } else {
                        ret = month + mContext.getResources().getString(R.string.picker_month);
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
            int type) {
        // All three types inflate the same layout; the header and tail holders hide its contents
        // and size it as spacers, and an unknown type falls back to a normal item.
        if (type == TYPE_ITEM) {
            return new SimpleItemViewHolder(LayoutInflater.from(mContext)
                    .inflate(com.elrorel.smarthome.R.layout.elec_num_list_item_view, viewGroup, false));
        } else if (type == TYPE_HEADER) {
            return new SimpleHeaderViewHolder(LayoutInflater.from(mContext)
                    .inflate(com.elrorel.smarthome.R.layout.elec_num_list_item_view, viewGroup, false));
        } else if (type == TYPE_TAIL) {
            return new SimpleHeaderViewHolder(LayoutInflater.from(mContext)
                    .inflate(com.elrorel.smarthome.R.layout.elec_num_list_item_view, viewGroup, false));
        }
        return new SimpleItemViewHolder(LayoutInflater.from(mContext)
                .inflate(com.elrorel.smarthome.R.layout.elec_num_list_item_view, viewGroup, false));
    }

    /**
     * notify data change.
     * align to setSelectedIndex 
     */
    public void customNotifyDataSetChanged(int selectedIndex) {
        // Clearing the animated positions makes every bar replay its grow animation on its next
        // bind, which the plain notifyDataSetChanged calls in the click handlers do not do.
        mSelectedIndex = selectedIndex;
        mSparseIntArray.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
            final int position) {
        if (viewHolder instanceof SimpleItemViewHolder) {
            final SimpleItemViewHolder simpleHolder = (SimpleItemViewHolder) viewHolder;
            // Positions 1..size are items, so position - 1 indexes mData; the spacers at 0 and
            // size + 1 are bound by the empty branch below.
            final ElecConsumption data = mData.get(position - 1);
            ViewGroup.LayoutParams params = simpleHolder.mBarView.getLayoutParams();
            float height = caculateActualHeight(data.consumption);
            // Bars shorter than 0.01 pixels are hidden rather than drawn at zero height.
            if (height < 0.01f) {
                simpleHolder.mBarView.setVisibility(View.GONE);
            } else {
                simpleHolder.mBarView.setVisibility(View.VISIBLE);
                // The bar width is a fixed 15dp converted to pixels, while the height comes from
                // the consumption scale.
                params.width = (int) (15 * mDensity);
                params.height = (int) height;
                simpleHolder.mBarView.setMinimumHeight(params.height);
                simpleHolder.mBarView.setLayoutParams(params);
            }

            // The selection is compared against the adapter position, not the data index.
            if (mSelectedIndex == position) {
                simpleHolder.mDateTv.setTextColor(mContext.getResources()
                        .getColor(com.elrorel.smarthome.R.color.elec_bar_bg_select_text));
                simpleHolder.mBarView
                        .setBackgroundResource(com.elrorel.smarthome.R.drawable.elec_num_bar_bg_sel);
            } else {
                simpleHolder.mDateTv.setTextColor(mContext.getResources()
                        .getColor(com.elrorel.smarthome.R.color.elec_bar_bg_normal_text));
                simpleHolder.mBarView
                        .setBackgroundResource(com.elrorel.smarthome.R.drawable.elec_num_bar_bg_nor);
            }
            
            simpleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mSelectedIndex = position;
                    notifyDataSetChanged();
                }
            });
            simpleHolder.itemView.getLayoutParams().width = (int)(mItemWidthInDp * mDensity);
            // setOnClickListener keeps a single listener, so this one, set later, is what runs: a
            // click updates the selection and rebinds only when a listener has been registered.
            simpleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // position and data are captured at bind time; notifyDataSetChanged
                        // rebinds every row, which installs listeners holding fresh positions.
                        mSelectedIndex = position;
                        mItemClickListener.onItemClicked(position, data);
                        notifyDataSetChanged();
                    }
                }
            });

            simpleHolder.mDateTv.setTypeface(FontManager.getFont(mContext, ElectricityManager.FONTNAME));
            simpleHolder.mDateTv.setText(getDateTips(data.dateTime));
            // Runs after the bar's layout params are set, because the animation pivots on that
            // height.
            setAnimation(simpleHolder, position);
        } else if (viewHolder instanceof SimpleHeaderViewHolder) {

        }

    }
    
    /**
     * update the totalview
     * @param pos selected position
     * @param v whole card view.
     */
    public void updateSelectedView(int pos, View v) {
        if (v != null) {
            TextView dateTipsTv = (TextView) v.findViewById(com.elrorel.smarthome.R.id.date_tv);
            View barView = v.findViewById(com.elrorel.smarthome.R.id.v_bar);
            dateTipsTv.setTextColor(mContext.getResources().getColor(com.elrorel.smarthome.R.color.elec_bar_bg_select_text));
            barView.setBackgroundResource(com.elrorel.smarthome.R.drawable.elec_num_bar_bg_sel);
            v.invalidate();
        }
    }

    /**
     * calculate the consumption height.
     * min height is 10dp; max height is 220dp;
     */
    private float caculateHeight(float elecNum) {
        float ret = 0;
        if (mMaxValue == -1 || mMinValue == -1) {
            if (elecNum < 0.001) {
                ret = 0;
            } else {
                ret = 110 * mDensity;
            }
            return ret;
        }
        if (mMaxValue == mMinValue) {
            return 110 * mDensity;
        }
        if (elecNum < 0.005f) {
            return 0;
        }
        float data = elecNum < 0.01f ? 0.01f : elecNum;
        float max = 220 * mDensity;
        float min = 10 * mDensity;
        ret = (data - mMinValue) * (max - min) / (mMaxValue - mMinValue) + min;
        return ret;
    }
    
    private float caculateActualHeight(float elecNum) {
        float ret = 0;
        // With no scale set, or a maximum of zero, any consumption from 0.001 up gets a fixed
        // 110dp bar and anything smaller gets none.
        if (mMaxValue == -1 || mMinValue == -1 || mMaxValue == 0) {
            if (elecNum < 0.001) {
                ret = 0;
            } else {
                ret = 110 * mDensity;
            }
            return ret;
        }
        // When maximum and minimum are equal every bar is 110dp, including a zero reading.
        if (mMaxValue == mMinValue) {
            return 110 * mDensity;
        }
        // Heights are proportional to the maximum alone, with the maximum reaching 220dp: at
        // density 3 and max 4, unit is 165 pixels, so a reading of 2 gives 330 pixels (110dp).
        float unit = 220 * mDensity / mMaxValue;
        ret = elecNum * unit;
        return ret;
    }

    @Override
    public int getItemCount() {
        // Adds the leading and trailing spacer cells, so an empty list still has two positions.
        return mData.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {

        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        } else if (isTailPosition(position)) {
            return TYPE_TAIL;
        } else {
            return TYPE_ITEM;
        }
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    private boolean isTailPosition(int position) {
        // The tail is the position just after the last record, for example 4 when there are three
        // records.
        return position == mData.size() + 1;
    }

    /**
     * Holder for both spacer cells; it hides the bar and label so only its width matters.
     */
    public final class SimpleHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mDateTv;
        View mBarView;
        public SimpleHeaderViewHolder(View item) {
            super(item);
            mDateTv = (TextView) item.findViewById(com.elrorel.smarthome.R.id.date_tv);
            mBarView = item.findViewById(com.elrorel.smarthome.R.id.v_bar);
            mDateTv.setVisibility(View.INVISIBLE);
            mBarView.setVisibility(View.INVISIBLE);
            // The width is fixed when the holder is created, from the record count at that moment.
            // With records, the spacer is half the screen less 25dp, so a 52dp first item spans
            // from 25dp left of the screen centre to 27dp right of it.
            if (mData.size() > 0) {
                item.getLayoutParams().width = (int) (mResources.getDisplayMetrics().widthPixels / 2 - 25
                        * mResources.getDisplayMetrics().density);
            } else {
                // if size is zero show no data at screen center.
                item.getLayoutParams().width = mResources.getDisplayMetrics().widthPixels / 2;
            }
        }
    }

    // view holder.
    public final class SimpleItemViewHolder extends RecyclerView.ViewHolder {
        TextView mDateTv;
        View mBarView;

        public SimpleItemViewHolder(View item) {
            super(item);
            mDateTv = (TextView) item.findViewById(com.elrorel.smarthome.R.id.date_tv);
            mBarView = item.findViewById(com.elrorel.smarthome.R.id.v_bar);
        }
    }

    /**
     * Each adapter position animates only once until customNotifyDataSetChanged clears the record,
     * so scrolling back to a bar does not replay it.
     */
    private void setAnimation(SimpleItemViewHolder holder, int position) {
        if (mSparseIntArray.get(position, -1) == -1) {
            AnimatorSet animatorSet = new AnimatorSet();  
            // Setting the pivot at the bar's own height makes the vertical scale grow the bar
            // upward from its base.
            holder.mBarView.setPivotY(holder.mBarView.getLayoutParams().height);  
            ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(holder.mBarView, "scaleY", new float[]{0, 1});
            ObjectAnimator oaAlpha = ObjectAnimator.ofFloat(holder.mBarView, "alpha", new float[]{0, 1});
            ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(holder.mDateTv, "scaleX", new float[]{0, 1});
            animatorSet.play(oaScaleY).with(oaAlpha).with(oaScaleX);
            animatorSet.setDuration(600L);
            animatorSet.start();
            lastPosition = position;
            // Any stored value other than -1 marks the position as done, and item positions start
            // at 1, so storing the position itself is enough.
            mSparseIntArray.put(position, position);
        }
    }
}
