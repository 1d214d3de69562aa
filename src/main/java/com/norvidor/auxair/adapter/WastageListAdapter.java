/*
 * Lists energy-use figures newest first, one row per day of a month or, when type is 2, one row
 * per month of a year. The constructor and refreshData trim the input to the periods that have
 * finished. getView reads that array back to front to format each row's date and value. Tapping a
 * row's check area builds a dash-separated date string and passes it, with the row index and type,
 * to the listener set through setMyOnCheckListener.
 */
package com.norvidor.auxair.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrorel.smarthome.R;

import java.util.Calendar;

public class WastageListAdapter extends BaseAdapter{

	private LayoutInflater mInflater = null;
	private Calendar mCalendar = null;
	/**
	 * Values in order with the first day or month at index 0. The rows display the array back to
	 * front.
	 */
	private float [] datas = null;
	private Resources mResources = null;
	/**
	 * A value of 2 selects yearly mode, and every other value is treated as monthly.
	 */
	private int type = 0;

	private MyonCheckListener listener = null;

	public WastageListAdapter(Context context, Calendar calendar, float [] datas, int type){
		mCalendar = calendar;
		mInflater = LayoutInflater.from(context);
		mResources = context.getResources();
		this.type = type;
		if(this.type != 2){
			// For the current month, the first today - 1 entries are kept. Example: on the 15th,
			// 14 entries are kept, and on the 1st the copy is empty and the list has no rows. The
			// source array must hold at least that many entries, or System.arraycopy throws.
			if(mCalendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)){
				//当前比较的月份  与   当前月份相同
				int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				this.datas = new float[today - 1];	//本月的最后一天为今天  所以减一
				System.arraycopy(datas, 0, this.datas, 0, today -1);
			}else {
				this.datas = datas;
			}
		}else {
			//需要比较的是年份
			if(mCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)){
				//当前比较的年  与   当前年份  相同
				int months = Calendar.getInstance().get(Calendar.MONTH) + 1;
				// Calendar.MONTH is zero-based, so in March it is 2 and the first 3 entries are
				// kept.
				this.datas = new float[months];
				System.arraycopy(datas, 0, this.datas, 0, months);
			}else {
				this.datas = datas;
			}
		}



	}
	
	public void setMyOnCheckListener(MyonCheckListener listener){
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.wastage_layout_item, null);
			holder = new ViewHolder();
			holder.mDateView = (TextView)convertView.findViewById(R.id.wastage_date);
			holder.mWastageView = (TextView)convertView.findViewById(R.id.wastage_waste);
			holder.mCheckView = (TextView)convertView.findViewById(R.id.wastage_btn);
			holder.mCheckLayout = (RelativeLayout)convertView.findViewById(R.id.check_layout);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}


		String date = null;
		if(type == 2){
			String month = String.valueOf(mCalendar.get(Calendar.YEAR));
			String day = String.valueOf(datas.length - index);
			date = String.format(mResources.getString(R.string.wastage_list_date_year), month, day);
		}else{
			String month = String.valueOf((mCalendar.get(Calendar.MONTH) + 1));
			String day = String.valueOf(datas.length - index);
			date = String.format(mResources.getString(R.string.wastage_list_date), month, day);
		}
		holder.mDateView.setText(date);
		// Row 0 shows the last element, and its date number is that element's one-based place.
		// Example: with 14 entries, row 0 shows datas[13] labelled 14, and row 13 shows datas[0]
		// labelled 1.
		float temp = datas[datas.length -1 - index];
		// Rounds to two decimals: 3.14159 becomes 314 after Math.round, then 3.14.
		String wastage = String.valueOf(Math.round(temp*100)/100f);
		wastage = String.format(mResources.getString(R.string.wastage_list_waste), wastage);
		holder.mWastageView.setText(wastage);

		// A fresh click listener is attached on every bind, so the captured index always matches
		// the row now shown. With no MyonCheckListener set, taps do nothing.
		holder.mCheckLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String date = null;
				if(listener != null){
					if(type == 2){
						//年
						String year = String.valueOf(mCalendar.get(Calendar.YEAR));
						String month = String.valueOf(datas.length - index);
						date = year + "-" + month; 

					}else{
						date = String.valueOf(mCalendar.get(Calendar.YEAR))
								+ "-" + String.valueOf(mCalendar.get(Calendar.MONTH) + 1)
								+ "-" + String.valueOf(datas.length - index);
					}
					// The id passed on is the list position, not the day or month number.
					listener.onChecked(date, index, type);
				}
				
				
			}
		});

		return convertView;
	}

	/**
	 * Applies the same trimming as the constructor. The rows change only once the list redraws.
	 */
	public void refreshData(Calendar calendar, float [] datas, int type){
		this.mCalendar = calendar;
		this.type = type;
		if(this.type != 2){
			if(mCalendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)){
				//当前比较的月份  与   当前月份相同
				int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				this.datas = new float[today - 1];	//本月的最后一天为今天  所以减一
				System.arraycopy(datas, 0, this.datas, 0, today -1);
			}else {
				this.datas = datas;
			}
		}else {
			//需要比较的是年份
			if(mCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)){
				//当前比较的年  与   当前年份  相同
				int months = Calendar.getInstance().get(Calendar.MONTH) + 1;
				this.datas = new float[months];
				System.arraycopy(datas, 0, this.datas, 0, months);
			}else {
				this.datas = datas;
			}
		}
	}

	class ViewHolder{
		TextView mDateView;
		TextView mWastageView;
		TextView mCheckView;
		RelativeLayout mCheckLayout;
	}

	public interface MyonCheckListener{
		void onChecked(String date, int id, int type);
	}

}
