/*
 * Renders the more-functions grid: each cell shows one function constant as a label with an icon
 * on top, coloured blue when that function is on. Subclasses choose which constants appear, and in
 * what order, through getItems. getCount, getItem and getView all call it afresh, so the list can
 * change between calls. Cell state comes from the AuxInfo given at construction or swapped in by
 * RefreshAuxInfo. The timer cell is the exception: it reads the period tasks of
 * AuxApplication.mControlDevice. interface_type picks gray (type 1) or white for off cells.
 */
package com.norvidor.auxair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多功能格子：第position格是功能getItem(position)，开着的功能为蓝色。
 * 各机型的子类给出格子的顺序，与控制界面点击处理的顺序一致
 */
public abstract class MoreGridAdapter extends BaseAdapter {
	/**
	 * Function codes are also indexes into LABELS, so they must stay 0 to 10 in LABELS' order;
	 * getView's switch matches on the same values.
	 */
	public static final int HEALTH = 0;// 健康
	public static final int ECO = 1;
	public static final int ELECT_HEAT = 2;// 电辅热
	public static final int SLEEP = 3;// 睡眠
	public static final int PAN_UP_DOWN = 4;// 上下风向
	public static final int PAN_LEFT_RIGHT = 5;// 左右风向
	public static final int TIMER = 6;// 定时
	public static final int STRONG = 7;// 强风
	public static final int MUTE = 8;// 静音
	public static final int DISPLAY = 9;// 显示板
	public static final int SLEEP_LINE = 10;// 睡眠曲线

	private static final int[] LABELS = { R.string.more_health, R.string.more_eco, R.string.more_elect_heat,
			R.string.more_sleep, R.string.pan_up_down_flap, R.string.pan_left_right_flap, R.string.more_timer,
			R.string.more_strong, R.string.more_mute, R.string.more_display, R.string.more_sleep_line };

	private LayoutInflater mInflater;
	private Context context;
	private AuxInfo mAuxInfo;
	/**
	 * Reused buffer that holds a copy of the device's task list; it is refilled each time a timer
	 * cell is drawn.
	 */
	private List<BLDataPassthroughPeriodTaskInfo> list = new ArrayList<BLDataPassthroughPeriodTaskInfo>();
	/** 1 经典界面，2、3 儿童界面：关着的功能在儿童界面为白色 */
	private int interface_type;

	protected MoreGridAdapter(Context context, AuxInfo mAuxInfo, int interface_type) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.mAuxInfo = mAuxInfo;
		this.interface_type = interface_type;
	}

	/** 格子顺序 */
	protected abstract int[] getItems();

	/**
	 * 只替换引用，调用者需再调用notifyDataSetChanged
	 */
	public void RefreshAuxInfo(AuxInfo mAuxInfo) {
		this.mAuxInfo = mAuxInfo;
	}

	public void setInterface_type(int interface_type) {
		this.interface_type = interface_type;
	}

	@Override
	public int getCount() {
		return getItems().length;
	}

	/**
	 * 该格子的功能
	 */
	@Override
	public Object getItem(int position) {
		// Boxes the constant at this position; a position outside getItems throws.
		return getItems()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is, and its text, colour and icon are all set again below,
		// so nothing from the previous function carries over.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
		}
		TextView itemView = (TextView) convertView.findViewById(R.id.item);
		int item = getItems()[position];
		// The two swing cases below replace this label with the flap or fixed text.
		itemView.setText(LABELS[item]);
		boolean on;
		int onIcon;
		int offIcon;
		switch (item) {
		case HEALTH:
			on = mAuxInfo.hasHealth == 1;
			onIcon = R.drawable.healthy_valid_pressed;
			offIcon = R.drawable.healthy_valid;
			break;
		case ECO:
			on = mAuxInfo.hasEco == 1;
			onIcon = R.drawable.eco_valid_pressed;
			offIcon = R.drawable.eco_valid;
			break;
		case ELECT_HEAT:
			on = mAuxInfo.hasElectHeat == 1;
			onIcon = R.drawable.electric_heating_valid_pressed;
			offIcon = R.drawable.electric_heating_valid;
			break;
		case SLEEP:
			on = mAuxInfo.hasSleep == 1;
			onIcon = R.drawable.sleep_valid_pressed;
			offIcon = R.drawable.sleep_valid;
			break;
		case PAN_UP_DOWN:
			// 0为摆风，其它为定向
			on = mAuxInfo.panMode == 0;
			itemView.setText(on ? R.string.pan_up_down_flap : R.string.pan_up_down_fix);
			onIcon = R.drawable.wind_swinging_valid_pressed;
			offIcon = R.drawable.wind_swinging_valid;
			break;
		case PAN_LEFT_RIGHT:
			// Same pattern as up-down but driven by panType: 0 counts as on and shows the flap
			// label, any other value the fixed label.
			on = mAuxInfo.panType == 0;
			itemView.setText(on ? R.string.pan_left_right_flap : R.string.pan_left_right_fix);
			onIcon = R.drawable.wind_swinging_valid_pressed;
			offIcon = R.drawable.wind_swinging_valid;
			break;
		case TIMER:
			// 有一个定时任务开着即为蓝色
			on = false;
			// With no control device, or with a null task list, the timer cell shows as off.
			if (AuxApplication.mControlDevice != null) {
				list.clear();
				if (AuxApplication.mControlDevice.getPeriodTaskList() != null) {
					list.addAll(AuxApplication.mControlDevice.getPeriodTaskList());
				}
				for (BLDataPassthroughPeriodTaskInfo task : list) {
					on |= task.isEnable;
				}
			}
			onIcon = R.drawable.btn_timer_blue;
			// Only the timer has its own white off icon, used for every interface type other than
			// 1.
			offIcon = interface_type == 1 ? R.drawable.btn_timer_nomal : R.drawable.btn_timer_nomal_white;
			break;
		case STRONG:
			// STRONG and MUTE share the voice field: 1 lights STRONG and 2 lights MUTE, so at most
			// one is on, and any other value leaves both off.
			on = mAuxInfo.voice == 1;
			onIcon = R.drawable.high_valid;
			offIcon = R.drawable.high_invalid;
			break;
		case MUTE:
			on = mAuxInfo.voice == 2;
			onIcon = R.drawable.voice_valid;
			offIcon = R.drawable.voice_invalid;
			break;
		case DISPLAY:
			on = mAuxInfo.showDisplyBoard == 1;
			onIcon = R.drawable.show_valid;
			offIcon = R.drawable.show_invalid;
			break;
		// Catches SLEEP_LINE and any other code, but a code above 10 has already thrown at
		// LABELS[item].
		default:
			on = mAuxInfo.sleepMode == 1;
			onIcon = R.drawable.sleep_valid_pressed;
			offIcon = R.drawable.sleep_valid;
			break;
		}
		// Off text is gray on type 1 and white on any other type. For example, on type 2 an off
		// DISPLAY cell gets white text but still the show_invalid icon.
		int offColor = interface_type == 1 ? R.color.color_gray : R.color.color_white;
		itemView.setTextColor(context.getResources().getColor(on ? R.color.color_blue : offColor));
		// The icon goes in the top slot; the zeros clear any side drawables left on a recycled
		// cell.
		itemView.setCompoundDrawablesWithIntrinsicBounds(0, on ? onIcon : offIcon, 0, 0);
		return convertView;
	}
}
