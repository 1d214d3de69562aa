/*
 * Supplies AirconTimer rows to an Android list view. getView reuses row views through a ViewHolder
 * kept in the view's tag, and fills the label and time text according to which of the on and off
 * times are set. It shows the remark only when that remark differs from two default strings. It
 * also wires the switch so that toggling it enables or disables the timer through
 * AirconTimerLoader. After updateTimers or removeTimer, callers must refresh the view themselves.
 */
package com.model.airconTimer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class TimerAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Held by reference rather than copied, so changes the caller makes to this list appear at the
     * next layout.
     */
    private List<AirconTimer> mAirconTimers;

    public TimerAdapter(Context context) {
        // The delegated constructor sets the list to null, so it is replaced with an empty list
        // right away to keep getCount from dereferencing null.
        this(context, null);
        mAirconTimers = new ArrayList<>();
    }

    public TimerAdapter(Context context, List<AirconTimer> airconTimers) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mAirconTimers = airconTimers;
    }

    @Override
    public int getCount() {
        return mAirconTimers.size();
    }

    @Override
    public Object getItem(int position) {
        return mAirconTimers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when timers are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final AirconTimer timer = mAirconTimers.get(position);

        // A recycled row already carries its ViewHolder in its tag, which saves the view lookups
        // on each bind.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.listview_aircon_timer, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // When both times are set the row shows a period such as "08:00 - 18:30"; when only one is
        // set it shows that time alone under the matching label.
        if (timer.mOn && timer.mOff) {// on & off
            viewHolder.tvOn.setText(com.mi.miotservice.R.string.plug_timer_on_period);
            viewHolder.tvOnTime.setText(TimerUtils.formatTime(timer.getOnHour(), timer.getOnMinute()) + " - "
                                        + TimerUtils.formatTime(timer.getOffHour(), timer.getOffMinute()));
        } else if (timer.mOn) { // for on time
            viewHolder.tvOn.setText(com.mi.miotservice.R.string.plug_timer_on_time);
            viewHolder.tvOnTime.setText(TimerUtils.formatTime(timer.getOnHour(), timer.getOnMinute()));
        } else if (timer.mOff) { // for off time
            viewHolder.tvOn.setText(com.mi.miotservice.R.string.plug_timer_off_time);
            viewHolder.tvOnTime.setText(TimerUtils.formatTime(timer.getOffHour(), timer.getOffMinute()));
        }

        // mRemark must be non-null. A remark equal to either default string counts as no remark,
        // and then both the remark and its separator are hidden.
        if (!timer.mRemark.equals(mContext.getString(R.string.timer_remark_default)) && !timer.mRemark.equals(mContext.getString(R.string.timer_name))) {
            viewHolder.tvRemark.setText(timer.mRemark);
            viewHolder.viewSeparator.setVisibility(View.VISIBLE);
            viewHolder.tvRemark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvRemark.setVisibility(View.GONE);
            viewHolder.viewSeparator.setVisibility(View.GONE);
        }

        viewHolder.tvTimerDetail.setText(timer.getTimerDetail(mContext));
        // Clearing the listener before setChecked keeps a recycled row's earlier listener from
        // calling enableTimer for another timer while the switch is set to this timer's state.
        viewHolder.sbTimer.setOnCheckedChangeListener(null);
        viewHolder.sbTimer.setChecked(timer.mEnabled);
        viewHolder.sbTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The captured timer is the one bound at this position; the null third argument is
                // passed to enableTimer as is.
                AirconTimerLoader.getInstance().enableTimer(timer, isChecked, null);
            }
        });
        return convertView;
    }

    /**
     * Only changes the list; notifyDataSetChanged is needed for the view to reflect the removal.
     */
    public void removeTimer(AirconTimer timer) {
        mAirconTimers.remove(timer);
    }

    /**
     * A null list is ignored and the current list is kept.
     */
    public void updateTimers(List<AirconTimer> timers) {
        if (null != timers) {
            mAirconTimers = timers;
        }
    }

    static class ViewHolder {
        @InjectView(R.id.tv_on) TextView tvOn;
        @InjectView(R.id.tv_on_time) TextView tvOnTime;
        @InjectView(R.id.tv_timer_detail) TextView tvTimerDetail;
        @InjectView(R.id.view_separator) View viewSeparator;
        @InjectView(R.id.tv_remark) TextView tvRemark;
        @InjectView(R.id.sb_timer) SwitchButton sbTimer;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
