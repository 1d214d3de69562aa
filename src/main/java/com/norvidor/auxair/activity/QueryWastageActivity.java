/*
 * Shows a device's energy use as a bar graph, a point graph and a list, by hour for one day, by
 * day for one month or by month for one year, chosen from a three-option pop-up opened by the
 * title. A horizontal grid of labels picks the day, month or year. Each pick builds a query URL in
 * getURL and runs a QueryWastageTask, which fetches JSON in the background, parses it into a float
 * array scaled by 0.03125, caches it in lastDay, lastMonth or lastYear, and then feeds the graphs
 * (and, for month and year, the list). Switching views reuses a cached array when one exists.
 * QueryWastageMonth separately loads the current month for the list under the day view, and list
 * row picks return through onChecked. mCalendar, type and the caches are shared by all these
 * paths, so mCalendar must be on the queried month before getURL runs or a task sizes its array.
 */
package com.norvidor.auxair.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.adapter.WastageGridAdapter;
import com.norvidor.auxair.adapter.WastageListAdapter;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.SettingUnit;
import com.norvidor.auxair.common.Settings;
import com.norvidor.auxair.data.WastageInfo;
import com.norvidor.auxair.data.http.JSONAccessor;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.view.MyProgressDialog;
import com.norvidor.auxair.view.WastageFlagGraph;
import com.norvidor.auxair.view.WastageGraph;
import com.norvidor.blauxparse.BLAuxParse;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 能耗查询页面
 */
public class QueryWastageActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener, WastageListAdapter.MyonCheckListener {

	// UI
	private TextView mTitleView = null; // 顶部标题
	private WastageGraph mWastageGraph = null; // 能耗图
	private GridView mGridView = null; // 日期G控件
	private WastageGridAdapter mAdapter = null; // G适配器
	private List<String> mData = new ArrayList<String>(); // 日期数据
	private WastageFlagGraph mTempFlagGraph = null; // 能耗点图
	private Calendar mCalendar = null; // 日期获取
	private ManageDevice mControlDevice = null; // 控制设备信息
	private LinearLayout mDialog = null; // 对话框
	private HorizontalScrollView mHScrollView = null; // 水平滚动控件
	private Handler mHandler = new Handler(); // 消息操作
	private TextView mDayView = null; // 对话框日选择
	private TextView mMonthView = null; // 对话框月选择
	private TextView mYearView = null; // 对话框年选择
	private QueryWastageTask queryWastageTask = null; // 查询能耗任务
	private SettingUnit mSettingUnit = null; // 设置工具
	private MyProgressDialog mProgressDialog = null; // 进度
	private BLAuxParse mBlAuxParse = null; // 解析能耗工具
	private WastageListAdapter mListAdapter = null; // 数据显示适配器
	private ListView mListView = null; // 数据ListView
	private TextView mListNotice = null; // 没有数据提示

	/**
	 * Caches of the last parsed result per view: lastDay has 24 hourly values, lastMonth one value
	 * per day and lastYear 12 monthly values; a null cache makes the matching pop-up option fetch
	 * again instead of redrawing.
	 */
	private float[] lastMonth = null; // 上一次请求的月能耗值
	private float[] lastDay = null; // 上一次请求的日能耗值
	private float[] lastYear = null; // 上一次请求的能耗值
	/**
	 * Days of the current month up to today; only QueryWastageMonth fills it, and the day option
	 * reuses it for the list.
	 */
	private float[] thisMonth = null; // 本月能耗值
	/**
	 * Grid indices per view: the day index is day of month minus one, the month index is the
	 * 0-based month, and the year index counts from two years back, so 2 is the current year.
	 */
	private int dayPosition = -1; // 日位置
	private int monthPosition = -1; // 月位置
	private int yearPosition = 2; // 年位置
	private int thisYear = 0; // 今年

	/**
	 * Column width in pixels set by initGridView; the scroll offsets after a view switch depend on
	 * it.
	 */
	private int gridItemWidth = 0; // G每项宽度

	/**
	 * Sums written by parseData4Month and parseData4Year; QueryWastageMonth also overwrites
	 * total_month and copies it into totol_thisMonth for the day view's list header.
	 */
	private float total_month = 0; // 当前查询的月能耗值
	private float total_year = 0; // 当前查询的年能耗值
	private float totol_thisMonth = 0; // 本月能耗值

	private float density = 0;
	private Context mContext = null; // 上下文句柄

	/**
	 * 0 day, 1 month, 2 year; it picks the label set, grid width, array size and URL range. A
	 * task's own type may also be 4, from onChecked.
	 */
	private int type = 0; // 查询类型
	private boolean isMonth = false;

	private TextView mTotalView = null; // 总能耗

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wastage_layout);
		setBackVisible(); // 显示标题栏Back键，调用setContentView后再调用
		setTitle(R.string.wastage_title_default);
		// 查找控件
		findView();
		// 获得G日期
		getDate();
		// Order matters: findView supplies the views, getDate fills mData for initGridView and the
		// grid adapter, and init creates queryWastageTask, which is executed next.
		init();

		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		// The first query is today's hourly data from the raw-record endpoint (istoday true),
		// while type is still 0.
		queryWastageTask.execute(getURL(date.format(System.currentTimeMillis()), true, type));

		// 查询当前月
		new QueryWastageMonth().execute();
	}

	/**
	 * G初始化
	 */
	private void init() {

		mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wastage_title_drawable, 0);

		// 设置类
		mSettingUnit = new SettingUnit(this);

		// 日历对象
		mCalendar = Calendar.getInstance();

		// 控制设备
		mControlDevice = AuxApplication.mControlDevice;

		// 解析呢耗对象
		mBlAuxParse = new BLAuxParse();

		mContext = this;

		// 折线
		mTempFlagGraph.setTextColor(getResources().getColor(R.color.color_blue));
		mTempFlagGraph.setLineColor(getResources().getColor(R.color.color_gray));
		mTempFlagGraph.setIsDraw(true);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Density scales the dp sizes in initGridView, so it must be read before that call.
		density = dm.density;
		// 初始化能耗控件

		initWastageGraph(mCalendar, type);

		// 初始化G
		initGridView();

		mAdapter = new WastageGridAdapter(this, mData);

		// Today's grid indices: day of month 15 gives dayPosition 14; the month is already
		// 0-based, which matches the labels from getDate.
		dayPosition = mCalendar.get(Calendar.DAY_OF_MONTH) - 1;
		monthPosition = mCalendar.get(Calendar.MONTH);

		mAdapter.setSelected(dayPosition);
		mGridView.setAdapter(mAdapter);

		// Header row above the list showing the row count and total. It is added once, and later
		// code only toggles it and sets its text.
		mTotalView = new TextView(mContext);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		mTotalView.setLayoutParams(params);
		mTotalView.setGravity(Gravity.CENTER_HORIZONTAL);

		if (type == 0) {
			mDayView.setTextColor(getResources().getColor(R.color.color_blue));
			mMonthView.setTextColor(Color.BLACK);
		} else {
			mMonthView.setTextColor(getResources().getColor(R.color.color_blue));
			mDayView.setTextColor(Color.BLACK);
		}

		// 查询能耗对象
		queryWastageTask = new QueryWastageTask(this, true, type);

		mProgressDialog = MyProgressDialog.createDialog(this);
		mProgressDialog.setMessage(R.string.wastage_dialog_wait);
		mProgressDialog.setCancelable(false);

		// Posted so the scroll runs after layout, which leaves the newest label (the current
		// period) in view at the right end.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mHScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		});

		mListView.addHeaderView(mTotalView);

		// Fixed at creation; the day and month options put mCalendar back on this year, and the
		// year labels count back from it.
		thisYear = mCalendar.get(Calendar.YEAR);
	}

	/**
	 * 查找控件
	 */
	private void findView() {
		mTitleView = getTitleView();
		mWastageGraph = (WastageGraph) findViewById(R.id.wastage_gragh);
		mTempFlagGraph = (WastageFlagGraph) findViewById(R.id.wastage_wastage_graph);
		mGridView = (GridView) findViewById(R.id.date_gridview);
		mDayView = (TextView) findViewById(R.id.wastage_dialog_day);
		mMonthView = (TextView) findViewById(R.id.wastage_dialog_month);
		mYearView = (TextView) findViewById(R.id.wastage_dialog_year);
		mDialog = (LinearLayout) findViewById(R.id.wastage_dialog_ll);
		mHScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_view);
		mListView = (ListView) findViewById(R.id.wastage_day_list);
		mListNotice = (TextView) findViewById(R.id.notice_no_data);

		mDayView.setOnClickListener(this);
		mMonthView.setOnClickListener(this);
		mYearView.setOnClickListener(this);
		mTitleView.setOnClickListener(this);

		mGridView.setOnItemClickListener(this);
	}

	/**
	 * 初始化G
	 */
	public void initGridView() {

		// Lays all labels out in one row: the column count equals the label count, and the width
		// adds 4 dp of spacing per item. For example, 15 day labels at density 2 give (50+4)*15*2
		// = 1620 px with 100 px columns; year labels use 80 dp.
		int size = mData.size();
		int gridviewWidth = 0;
		if (type == 2) {
			gridviewWidth = (int) ((80 + 4) * size * density);
			gridItemWidth = (int) (80 * density);
		} else {
			gridviewWidth = (int) ((50 + 4) * size * density);
			gridItemWidth = (int) (50 * density);
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		mGridView.setLayoutParams(layoutParams);
		mGridView.setColumnWidth(gridItemWidth);
		mGridView.setNumColumns(size);

	}

	/**
	 * 初始化能耗控件
	 */
	public void initWastageGraph(Calendar calendar, int type) {
		// 设置显示样式
		mWastageGraph.setDateType(type, calendar);

		// The graph gets 24 points for a day, otherwise one per day of mCalendar's month, and its
		// width is P_WIDTH*points/15 in integer math; a P_WIDTH of 720 with 24 points gives 1152.
		int pointNumber = 0;

		if (type == 0) {
			pointNumber = 24;
		} else {
			pointNumber = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWastageGraph.getLayoutParams();
		layoutParams.width = Settings.P_WIDTH * pointNumber / 15;

		mWastageGraph.setLayoutParams(layoutParams);

	}

	/**
	 * get the date
	 */
	private void getDate() {

		// Labels run up to the current period: months 1 to this month, days 1 to today, or this
		// year and the two before it, oldest first. The last label is therefore the current
		// period, which other code tests as mData.size() - 1.
		mData.clear();
		Calendar calendar = Calendar.getInstance();
		if (type == 1) {
			int size = calendar.get(Calendar.MONTH) + 1;
			for (int i = 1; i <= size; i++) {
				mData.add(i + "月");
			}
		} else if (type == 0) {
			int size = calendar.get(Calendar.DAY_OF_MONTH);
			for (int i = 1; i <= size; i++) {
				mData.add(i + "日");
			}
		} else {

			// 获取当前年分
			int year = calendar.get(Calendar.YEAR);
			for (int i = 2; i >= 0; i--) {
				mData.add((year - i) + "年");
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title: // 标题
			// The title toggles the type pop-up.
			mDialog.setVisibility(mDialog.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.wastage_dialog_day: // 对话框中的日
			// Each option first returns to the current year, which the year view may have changed.
			mCalendar.set(Calendar.YEAR, thisYear);
			// Picking the view already shown only closes the pop-up, leaving type, mData and the
			// grid unchanged.
			if (type == 0) {

				mDialog.setVisibility(View.GONE);
				break;
			}
			type = 0;
			// 获取显示日期
			getDate();
			mAdapter.setSelected(dayPosition);
			// With no cached day array, the selected day of the current month is fetched, e.g.
			// dayPosition 4 appends -5. The last label is today, which uses the raw-record
			// endpoint.
			if (lastDay == null) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
				String date = dateFormat.format(System.currentTimeMillis());
				date += "-" + (dayPosition + 1);
				if (dayPosition == mData.size() - 1) {
					new QueryWastageTask(this, true, type).execute(getURL(date, true, type));
				} else {
					new QueryWastageTask(this, false, type).execute(getURL(date, false, type));
				}
			} else {
				// Cached path: the graphs redraw from lastDay, and the list is filled with the
				// current month's days, which are fetched first if QueryWastageMonth has stored
				// none.
				mWastageGraph.setDataArray(lastDay);
				mTempFlagGraph.setDataArray(lastDay);
				mTempFlagGraph.invalidate();

				if (thisMonth == null) {
					new QueryWastageMonth().execute();

				} else {

					mListAdapter.refreshData(Calendar.getInstance(), thisMonth, type);
					if (mListAdapter.getCount() == 0) {
						mTotalView.setVisibility(View.GONE);
					} else {
						mTotalView.setVisibility(View.VISIBLE);
						mListAdapter.notifyDataSetChanged();
						mTotalView.setVisibility(View.VISIBLE);
						mTotalView.setText(String.format(getResources().getString(R.string.wastage_month_total), mListAdapter.getCount(), totol_thisMonth));
					}

				}

			}

			// Grid size and graph width are recomputed after type changes, since both depend on
			// it.
			initGridView();
			// 重新初始化能耗控件
			initWastageGraph(mCalendar, type);

			mAdapter.notifyDataSetChanged();

			mDialog.setVisibility(View.GONE);
			mDayView.setTextColor(getResources().getColor(R.color.color_blue));
			mMonthView.setTextColor(Color.BLACK);
			mYearView.setTextColor(Color.BLACK);

			// The title shows a default text for today and the label text for any other day.
			if (dayPosition == mData.size() - 1) {
				mTitleView.setText(R.string.wastage_title_default);
			} else {
				mTitleView.setText(mData.get(dayPosition));
			}

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// This scrolls to an absolute offset meant to bring the selected item near the
					// center. For example, items of 100 px, position 10 and a width of 720 give
					// 1000-360+100 = 740. It is posted so it runs after the grid takes its new
					// width.
					mHScrollView.scrollTo(gridItemWidth * dayPosition - (mHScrollView.getWidth() / 2) + gridItemWidth, 0);
				}
			});
			break;
		case R.id.wastage_dialog_month:

			mCalendar.set(Calendar.YEAR, thisYear);

			if (type == 1) {
				mDialog.setVisibility(View.GONE);
				break;
			}
			type = 1;
			getDate();
			mAdapter.setSelected(monthPosition);
			// The year view's month rows move mCalendar, so it is put back on the selected month
			// (day 1 first, so the 31st does not roll over) for getURL, the task and the list.
			mCalendar.set(Calendar.DAY_OF_MONTH, 1);
			mCalendar.set(Calendar.MONTH, monthPosition);
			// 月能耗数据是否为空，空将要查询某年某月的数据，否则显示
			if (lastMonth == null) {
				// Only the year and the 1-based month go into the date; getURL adds day 1 and the
				// last day of mCalendar's month, which was set just above.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
				String date = dateFormat.format(System.currentTimeMillis());
				date += "-" + (monthPosition + 1);
				new QueryWastageTask(this, false, type).execute(getURL(date, false, type));

			} else {

				mWastageGraph.setDataArray(lastMonth);
				mTempFlagGraph.setDataArray(lastMonth);
				mTempFlagGraph.invalidate();

				// The list refills from the cache using mCalendar, so its rows match the selected
				// month.
				mListAdapter.refreshData(mCalendar, lastMonth, type);
				mListAdapter.notifyDataSetChanged();
				mTotalView.setVisibility(View.VISIBLE);
				mTotalView.setText(String.format(getResources().getString(R.string.wastage_month_total), mListAdapter.getCount(), total_month));
			}

			initGridView();
			// 重新初始化能耗控件
			initWastageGraph(mCalendar, type);

			mAdapter.notifyDataSetChanged();

			mDialog.setVisibility(View.GONE);

			mMonthView.setTextColor(getResources().getColor(R.color.color_blue));
			mDayView.setTextColor(Color.BLACK);
			mYearView.setTextColor(Color.BLACK);

			if (monthPosition == mData.size() - 1) {
				mTitleView.setText(R.string.wastage_title_month);
			} else {
				mTitleView.setText(mData.get(monthPosition));
			}

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mHScrollView.scrollTo(gridItemWidth * monthPosition - (mHScrollView.getWidth() / 2) + gridItemWidth, 0);
				}
			});
			break;
		case R.id.wastage_dialog_year:

			if (type == 2) {
				mDialog.setVisibility(View.GONE);
				break;
			}

			type = 2;
			mDialog.setVisibility(View.GONE);

			// 获取显示日期
			getDate();

			// Maps the grid index to a year: with three labels, index 2 gives thisYear and index 0
			// gives thisYear - 2.
			int select = thisYear - (mData.size() - 1) + yearPosition;
			mCalendar.set(Calendar.YEAR, select);
			mAdapter.setSelected(yearPosition);

			mYearView.setTextColor(getResources().getColor(R.color.color_blue));
			mDayView.setTextColor(Color.BLACK);
			mMonthView.setTextColor(Color.BLACK);

			if (lastYear == null) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
				// getURL uses only the year part of this string and spans the whole year.
				String date = select + "-" + dateFormat.format(System.currentTimeMillis());

				new QueryWastageTask(this, false, type).execute(getURL(date, false, type));
			} else {

				mWastageGraph.setDataArray(lastYear);
				mTempFlagGraph.setDataArray(lastYear);
				mTempFlagGraph.invalidate();

				mListAdapter.refreshData(mCalendar, lastYear, type);
				mListAdapter.notifyDataSetChanged();
				mTotalView.setVisibility(View.VISIBLE);
				mTotalView.setText(String.format(getResources().getString(R.string.wastage_year_total), mListAdapter.getCount(), total_year));
			}

			initGridView();
			// 重新初始化能耗控件
			initWastageGraph(mCalendar, type);

			mAdapter.notifyDataSetChanged();

			if (yearPosition == mData.size() - 1) {
				mTitleView.setText(R.string.wastage_title_year);
			} else {
				mTitleView.setText(mData.get(yearPosition));
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		boolean dispatch = true;
		// While the pop-up is open, a touch outside it closes the pop-up and returns true without
		// passing the touch on, so the view underneath never sees it; touches inside are
		// dispatched normally.
		if (mDialog.getVisibility() == View.VISIBLE) {
			if (!inRangeOfView(mDialog, ev)) {
				mDialog.setVisibility(View.GONE);
				dispatch = true;
			} else {
				dispatch = super.dispatchTouchEvent(ev);
			}
		} else {
			dispatch = super.dispatchTouchEvent(ev);
		}

		return dispatch;
	}

	// 是否点击在控件内
	private boolean inRangeOfView(View view, MotionEvent ev) {
		// Tests the event coordinates against the view's on-screen rectangle; points on the edges
		// count as inside.
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		int parentId = parent.getId();
		switch (parentId) {
		case R.id.date_gridview:
			// The highlight moves at once, before the query result arrives.
			mAdapter.setSelected(position);

			mAdapter.notifyDataSetChanged();

			// 获取查询URL
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
			String date = dateFormat.format(System.currentTimeMillis());

			if (type == 0) {
				// A day pick resets mCalendar to now, undoing any month or year set by other
				// views, and always queries the current month.
				mCalendar = Calendar.getInstance();
				dayPosition = position;
				date += "-" + (dayPosition + 1);
				if (position == mData.size() - 1) {
					mTitleView.setText(R.string.wastage_title_default);
					new QueryWastageTask(this, true, type).execute(getURL(date, true, type));
				} else {
					new QueryWastageTask(this, false, type).execute(getURL(date, false, type));

					mTitleView.setText(mData.get(position));
				}
			} else if (type == 1) {

				monthPosition = position;

				// Day 1 is set before the month so that a day such as 31 cannot roll into the next
				// month; getURL and the task then read this month's length.
				mCalendar.set(Calendar.DAY_OF_MONTH, 1);
				mCalendar.set(Calendar.MONTH, position);
				dateFormat = new SimpleDateFormat("yyyy");
				date = dateFormat.format(System.currentTimeMillis());
				date += "-" + (position + 1);

				new QueryWastageTask(this, false, type).execute(getURL(date, false, type));

				if (position == mData.size() - 1) {
					mTitleView.setText(R.string.wastage_title_month);
				} else {
					mTitleView.setText(mData.get(position));
				}

			} else {
				yearPosition = position;
				int select = thisYear - (mData.size() - 1) + position;
				mCalendar.set(Calendar.YEAR, select);
				dateFormat = new SimpleDateFormat("MM-dd");
				date = dateFormat.format(System.currentTimeMillis());
				date = select + "-" + date;

				new QueryWastageTask(this, false, type).execute(getURL(date, false, type));

				if (position == mData.size() - 1) {
					mTitleView.setText(R.string.wastage_title_year);
				} else {
					mTitleView.setText(mData.get(position));
				}
			}

			break;
		default:
			break;
		}
	}

	// 获得网络查询命令地址
	private String getURL(String date, boolean istoday, int type) {

		// Builds the query for the shown device: a start and an end time string, URL-encoded (the
		// space becomes + and colons %3A), placed into one of two endpoints.
		StringBuffer startTime = new StringBuffer();
		StringBuffer stopTime = new StringBuffer();
		String mac = mControlDevice.getDeviceMac();
		String url = null;

		if (type == 0) {
			startTime.append(date);
			startTime.append(" 00:00:00");
			stopTime.append(date);
			stopTime.append(" 23:59:59");

			String encodedStart = URLEncoder.encode(startTime.toString());
			String encodedStop = URLEncoder.encode(stopTime.toString());
			// Today's hours come from the history endpoint as raw records, which parseData4Day
			// reads one by one; a past day uses the statistics endpoint with unit day.
			if (istoday) {
				url = String.format("http://203.0.113.10:9090/history/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&offset=0&length=0&page_start=0&repetition=0",
						mac, encodedStart, encodedStop);
			} else {
				url = String.format("http://203.0.113.10:9090/statistics/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&unit=%4$s",
						mac, encodedStart, encodedStop, "day");
			}
		} else if (type == 1) {
			// Month range: date "Y-3" gives "Y-3-1 00:00:00" to "Y-3-31 23:59:59". The end day
			// comes from mCalendar, which callers must already have moved to that month.
			startTime.append(date + "-1");
			startTime.append(" 00:00:00");

			stopTime.append(date + "-" + mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			stopTime.append(" 23:59:59");

			String encodedStart = URLEncoder.encode(startTime.toString());
			String encodedStop = URLEncoder.encode(stopTime.toString());
			url = String.format("http://203.0.113.10:9090/statistics/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&unit=%4$s",
					mac, encodedStart, encodedStop, "month");
		} else if (type == 2) {
			// The year range keeps only the text before the first dash and spans January 1 to
			// December 31.
			startTime.append(date.split("-")[0] + "-1-1");
			startTime.append(" 00:00:00");

			stopTime.append(date.split("-")[0] + "-12-31");
			stopTime.append(" 23:59:59");

			String encodedStart = URLEncoder.encode(startTime.toString());
			String encodedStop = URLEncoder.encode(stopTime.toString());
			url = String.format("http://203.0.113.10:9090/statistics/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&unit=%4$s",
					mac, encodedStart, encodedStop, "year");
		} else {
			// Any other type, such as 4 from onChecked, builds the same month range as type 1.
			startTime.append(date + "-1");
			startTime.append(" 00:00:00");

			stopTime.append(date + "-" + mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			stopTime.append(" 23:59:59");

			String encodedStart = URLEncoder.encode(startTime.toString());
			String encodedStop = URLEncoder.encode(stopTime.toString());
			url = String.format("http://203.0.113.10:9090/statistics/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&unit=%4$s",
					mac, encodedStart, encodedStop, "month");

		}
		return url;
	}

	/**
	 * 查询能耗
	 * 
	 */
	public class QueryWastageTask extends AsyncTask<String, Void, WastageInfo> {

		private Context mContext = null;
		private boolean istoday = false;
		/**
		 * Shadows the activity's type, so a task keeps the view it was started for even if the
		 * user switches views before it ends.
		 */
		private int type = 0;
		/**
		 * Parsed array handed from doInBackground to onPostExecute; it stays null when the reply
		 * is missing or its code is not 200.
		 */
		private float[] data = null;

		public QueryWastageTask(Context context, boolean istoday, int type) {
			mContext = context;
			this.istoday = istoday;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Several tasks can run at once, so the dialog is shown only if it is not already up;
			// the first task to finish dismisses it.
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}

		@Override
		protected WastageInfo doInBackground(String... params) {

			WastageInfo result = null;

			String url = params[0];
			// 查询
			JSONAccessor mGetAccessor = new JSONAccessor(mContext, 2);
			mGetAccessor.enableJsonLog(true);
			// Runs on the background thread and maps the reply onto WastageInfo; a null result
			// means the request failed.
			result = mGetAccessor.execute(url, null, WastageInfo.class);

			if (result != null && result.getCode().equals("200")) {
				// 解析结果，包装成Float数据
				// 更新能耗控件数据
				float[] array;
				// Array length by type: 24 hours, 12 months, or the day count of mCalendar's month
				// for month-range queries.
				if (type == 1) {
					array = new float[mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
				} else if (type == 0) {
					array = new float[24];
				} else if (type == 2) {
					array = new float[12];
				} else {
					array = new float[mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
				}
				// An empty list still counts as success: for day, month and year a zero array is
				// cached and the sum is reset, so the view shows zeros instead of an error.
				if (result.getList().size() == 0) {
					for (int i = 0; i < array.length; i++) {
						array[i] = 0;
					}

					if (type == 0) {
						lastDay = array;
					} else if (type == 1) {
						lastMonth = array;
						total_month = 0;

					} else if (type == 2) {
						lastYear = array;
						total_year = 0;
					}

				} else {

					// Only types 0, 1 and 2 update the caches; a type 4 result from onChecked goes
					// to the graphs alone, so it never replaces lastMonth.
					if (type == 0) {
						array = parseData4Day(result, istoday, array);
						lastDay = array;
					} else if (type == 1) {
						array = parseData4Month(result, array);
						lastMonth = array;
					} else if (type == 2) {
						array = parseData4Year(result, array);
						lastYear = array;
					} else {
						array = parseData4Month(result, array);
					}

				}
				data = array;
			}
			return result;
		}

		@Override
		protected void onPostExecute(final WastageInfo result) {
			super.onPostExecute(result);

			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			if (result != null && result.getCode().equals("200")) {

				// The list adapter is created on first use and refreshed after that. Only month
				// and year arrays go into the list, so day and type 4 results leave it unchanged.
				if (type == 1 || type == 2) {

					if (mListAdapter == null) {
						mListAdapter = new WastageListAdapter(mContext, mCalendar, data, type);

						mListAdapter.setMyOnCheckListener(QueryWastageActivity.this);

					} else {
						mListAdapter.refreshData(mCalendar, data, type);
					}
				}
				mWastageGraph.setDataArray(data);

				mTempFlagGraph.setDataArray(data);

				mWastageGraph.setDrawable(true);
				mTempFlagGraph.invalidate();

				mListView.setVisibility(View.VISIBLE);
				mListNotice.setVisibility(View.GONE);

				if (type == 1 || type == 2) {
					// The adapter is attached once; later results only notify it.
					if (mListView.getAdapter() == null) {
						mListView.setAdapter(mListAdapter);
					} else {
						mListAdapter.notifyDataSetChanged();
					}
					if (mListAdapter.getCount() == 0) {
						mTotalView.setVisibility(View.GONE);
					} else {
						mTotalView.setVisibility(View.VISIBLE);
						if (type == 2) {
							mTotalView.setText(String.format(getResources().getString(R.string.wastage_year_total), mListAdapter.getCount(), total_year));
						} else {
							mTotalView.setText(String.format(getResources().getString(R.string.wastage_month_total), mListAdapter.getCount(), total_month));
						}
					}
				}
			} else if (result != null && result.getCode().equals("401")) {
				// Code 401 shows a not-supported message and hides the list, but keeps the caches.
				CommonUnit.toastShow(mContext, R.string.wastage_not_supposed);
				mListNotice.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				mListNotice.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mWastageGraph.setDrawable(false);
				// On other failures the day cache is dropped for type 0, lastYear for type 2 and
				// lastMonth otherwise, so the next switch fetches again.
				if (type == 0) {
					lastDay = null;
				} else if (type == 2) {
					lastYear = null;
				} else {

					lastMonth = null;
				}
				CommonUnit.toastShow(mContext, R.string.err_network);
			}

			// The graph is resized and redrawn for this task's type whatever the outcome.
			initWastageGraph(mCalendar, type);
			mWastageGraph.invalidate();

		}

		public class DataInfo {
			int hour = 0;
			int wastage = 0;
		}

	}

	/**
	 * 解析日
	 * 
	 */
	private float[] parseData4Day(WastageInfo result, boolean istoday, float[] array) {
		// For today, each record holds one Base64 reading. BLAuxParse turns the bytes into an int,
		// and the hour in dtval's time part picks the slot, where readings add up: a record at
		// 14:05:00 with value 64 adds 2.0 to slot 14.
		if (istoday) {
			for (int i = 0; i < result.getList().size(); i++) {
				byte[] wastageBytes = Base64.decode(result.getList().get(i).getDval(), Base64.DEFAULT);
				int wastageValue = mBlAuxParse.getWastage(wastageBytes);
				int hour = Integer.parseInt(result.getList().get(i).getDtval().split(" ")[1].split(":")[0]);
				array[hour] += wastageValue * 0.03125;
			}
		} else {
			// For a past day, the first record's dval is a JSON object with keys "0" to "23", one
			// value per hour, and each value is scaled by 0.03125.
			JsonParser jsonParser = new JsonParser();
			for (int i = 0; i < 24; i++) {
				String temp = jsonParser.parse(result.getList().get(0).getDval()).getAsJsonObject().get(String.valueOf(i)).toString();
				array[i] = (float) (Float.parseFloat(temp) * 0.03125);
			}
		}

		return array;
	}

	/**
	 * 解析月
	 * 
	 */
	private float[] parseData4Month(WastageInfo result, float[] array) {
		// Each record's dtval ends in the day number, and that day minus one is the slot, so
		// "…-07" fills index 6. Values are integers scaled by 0.03125 and summed into total_month,
		// which is reset first; days without a record stay 0.
		float temp = 0;
		total_month = 0;
		int day = 0;
		for (WastageInfo.WastageData data : result.getList()) {
			day = Integer.parseInt(data.getDtval().split("-")[2]);
			temp = (float) (Integer.parseInt(data.getDval()) * 0.03125);
			total_month += temp;
			array[day - 1] = temp;
		}
		return array;
	}

	/**
	 * 解析年
	 * 
	 */
	private float[] parseData4Year(WastageInfo result, float[] array) {
		float temp = 0;
		total_year = 0;
		int day = 0;
		for (WastageInfo.WastageData data : result.getList()) {
			// Works like the month parser, but the middle part of dtval is the month, so "…-03-…"
			// fills index 2, and the sum goes to total_year.
			day = Integer.parseInt(data.getDtval().split("-")[1]);
			temp = (float) (Integer.parseInt(data.getDval()) * 0.03125);
			total_year += temp;
			array[day - 1] = temp;
		}
		return array;
	}

	/**
	 * 查询月能耗，在选中日的时候需要查询 如果每次点击显示日能耗都需查询则不必执行此类
	 * 
	 */
	public class QueryWastageMonth extends AsyncTask<Void, Void, WastageInfo> {

		@Override
		protected WastageInfo doInBackground(Void... params) {
			WastageInfo result = null;
			// Always queries the current calendar month as type 1, whatever view is shown.
			SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM");
			String date = formate.format(System.currentTimeMillis());

			// 查询
			JSONAccessor mGetAccessor = new JSONAccessor(mContext, 2);
			mGetAccessor.enableJsonLog(true);
			result = mGetAccessor.execute(getURL(date, false, 1), null, WastageInfo.class);

			if (result != null && result.getCode().equals("200")) {
				// The array covers days 1 to today only, so the current month's list shows no
				// future days.
				int size = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				float[] array = new float[size];
				if (result.getList().size() == 0) {
					for (int i = 0; i < array.length; i++) {
						array[i] = 0;
					}
				} else {
					// parseData4Month writes total_month, so the sum is copied into
					// totol_thisMonth; a later month query can replace total_month with another
					// month's sum.
					totol_thisMonth = 0;
					array = parseData4Month(result, array);
					totol_thisMonth = total_month;
				}

				thisMonth = array;

			} else {
				// Any reply other than 200 becomes null, so onPostExecute does nothing.
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(final WastageInfo result) {
			if (result != null) {
				if (mListAdapter == null) {
					// The list uses the current date and the activity's type at the moment the
					// task finishes.
					mListAdapter = new WastageListAdapter(mContext, Calendar.getInstance(), thisMonth, type);
					mListAdapter.setMyOnCheckListener(QueryWastageActivity.this);
				} else {
					mListAdapter.refreshData(Calendar.getInstance(), thisMonth, type);
				}
				if (mListView.getAdapter() == null) {
					mListView.setAdapter(mListAdapter);
				} else {
					mListAdapter.notifyDataSetChanged();
				}

				if (mListAdapter.getCount() == 0) {
					mTotalView.setVisibility(View.GONE);
				} else {
					mTotalView.setVisibility(View.VISIBLE);
					mTotalView.setText(String.format(getResources().getString(R.string.wastage_month_total), mListAdapter.getCount(), total_month));
				}
			}

		}

	}

	@Override
	public void onChecked(String date, int position,int type) {
		// Called by the list adapter when a row is picked. In the year view a row is a month, so
		// mCalendar moves to it (day 1 first) so that getURL and the task size the range to that
		// month, and type 4 fetches it without touching lastMonth. Otherwise the row is a day,
		// fetched as hourly statistics.
		int queryType = 0;
		if(type == 2)
		{
			queryType = 4;
			String[] parts = date.split("-");
			mCalendar.set(Calendar.DAY_OF_MONTH, 1);
			mCalendar.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
		}else
		{
			queryType = 0;
		}
		new QueryWastageTask(mContext, false,queryType).execute(getURL(date, false, queryType));

		mTitleView.setText(date);

		// Only the day view moves the grid highlight to the row's position.
		if (this.type == 0) {
			mAdapter.setSelected(position);
			mAdapter.notifyDataSetChanged();
		}
	}

}
