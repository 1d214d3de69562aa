/*
 * Builds and shows a bottom-anchored dialog whose grid lets the user toggle air-conditioner
 * features stored in a shared AuxInfo object. showAlert stores the AuxInfo, inflates the layout,
 * wires a GridView to ModeAdapter and starts a one-second timer that cycles the close button's
 * image through three frames. Each grid tap changes fields of the static mAuxInfo, passes it to
 * the caller's OnAlertSelectId callback and redraws the grid, and ModeAdapter colours each cell
 * from the same static object. All state is static, so refresh, isDlgShow and setDialogGone act on
 * whatever dialog and adapter the most recent showAlert created.
 */
package com.norvidor.auxair.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.activity.SetTimerActivity;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.blauxparse.AuxInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Static-only helper; one dialog exists at a time because every field is static and showAlert
 * overwrites them on each call.
 */
public class BLMoreTypeCabinetTwoAlert {
    private static Dialog dlg = null;

    private static ModeAdapter modeAdapter;
    private static GridView gridView = null;

    /**
     * Device state read by ModeAdapter.getView and mutated in place by grid taps; the same object
     * is passed back to the caller, so the caller sees every change.
     */
    private static AuxInfo mAuxInfo;
    private static Timer mMoreAnimationTimer = null;
    /**
     * Frame index for the close-button animation, cycling 0, 1, 2 and back to 0 once per timer
     * tick.
     */
    private static int count = 0;

    /**
     * Swaps in a new AuxInfo and redraws the grid without re-showing the dialog. It needs
     * showAlert to have run first, because modeAdapter is only assigned there; the context
     * argument is unused.
     */
    public static Dialog refresh(Context context, AuxInfo airTemperatureEntity) {
        mAuxInfo = airTemperatureEntity;
        // getView reads the static mAuxInfo, so notifying is enough to recolour every cell from
        // the new state.
        modeAdapter.notifyDataSetChanged();
        return dlg;
    }

    public static boolean isDlgShow() {
        if (dlg != null && dlg.isShowing())
            return true;
        else
            return false;
    }

    /**
     * Dismisses only when a dialog exists and is visible, so calling it with no dialog is a no-op.
     */
    public static void setDialogGone() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    /**
     * Creates a new dialog on every call, replacing the static references, and returns it after
     * show(); alertDo is invoked after each accepted grid tap.
     */
    public static Dialog showAlert(final Context context, AuxInfo airTemperatureEntity,
                                   final OnAlertSelectId alertDo) {
        mAuxInfo = airTemperatureEntity;
        dlg = new Dialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.bl_more_type_hang_three_layout, null);
        // A minimum width far above any screen width makes the layout stretch to the full width
        // the window allows.
        layout.setMinimumWidth(10000);

        gridView = (GridView) layout.findViewById(R.id.more_grilview);
        final ImageButton btnMore = (ImageButton) layout.findViewById(R.id.dialog_btn_more);

        modeAdapter = new ModeAdapter(context);
        gridView.setAdapter(modeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each case either changes mAuxInfo and breaks, so the callback and redraw below
                // run, or returns early with a toast, so neither runs and the state stays
                // unchanged.
                switch (position) {
                    case 0:// 健康
                        // Plain 0/1 toggle; any value other than 1 becomes 1.
                        mAuxInfo.hasHealth = (mAuxInfo.hasHealth == 1) ? 0 : 1;
                        break;
                    case 1:// ECO
                        // ECO can only be toggled while mode equals 1; in any other mode a toast
                        // is shown and nothing changes.
                        if (mAuxInfo.mode == 1) {
                            mAuxInfo.hasEco = (mAuxInfo.hasEco == 1) ? 0 : 1;
                        } else {
                            CommonUnit.toastShow(context, R.string.eco_cool_use);
                            return;
                        }
                        break;
                    case 2:// 电辅热
                        // Electric heat toggles only while mode equals 4; otherwise a toast is
                        // shown and nothing changes.
                        if (mAuxInfo.mode == 4) {
                            mAuxInfo.hasElectHeat = (mAuxInfo.hasElectHeat == 1) ? 0 : 1;
                        } else {
                            CommonUnit.toastShow(context, R.string.heat_hot_use);
                            return;
                        }
                        break;
                    case 3:// 睡眠
                        // Sleep toggles only in modes 1, 2 or 4; for example mode 3 shows a toast
                        // and returns before hasSleep is touched.
                        if (mAuxInfo.mode != 1 && mAuxInfo.mode != 4 && mAuxInfo.mode != 2) {
                            CommonUnit.toastShow(context, R.string.cool_hot_are_use);
                            return;
                        }
                        mAuxInfo.hasSleep = (mAuxInfo.hasSleep == 1) ? 0 : 1;
                        break;
                    case 4:// 扫风
                        // Selecting sweep only ever sets panMode to 6; tapping it again while it
                        // is already 6 returns without a callback, so this cell cannot switch
                        // sweep off by itself.
                        if (mAuxInfo.panMode != 6)
                            mAuxInfo.panMode = 6;
                        else
                            return;
                        break;
                    case 5:// 位置
                        // Steps the fixed position 1 to 2 to 3 to 4 to 5 and wraps to 1. Any other
                        // value, including the sweep value 6, lands on 1, so a tap here while
                        // sweeping also ends the sweep.
                        switch (mAuxInfo.panMode) {
                            case 1:
                                mAuxInfo.panMode = 2;
                                break;
                            case 2:
                                mAuxInfo.panMode = 3;
                                break;
                            case 3:
                                mAuxInfo.panMode = 4;
                                break;
                            case 4:
                                mAuxInfo.panMode = 5;
                                break;
                            default:
                                mAuxInfo.panMode = 1;
                                break;
                        }
                        break;
                    case 6:// 左右扫风
                        // Cases 6, 7 and 8 all write panType, so turning one on replaces whichever
                        // value another set; e.g. panType 5 from case 7, then a tap on case 6
                        // gives 1. Here any value other than 1 becomes 1, and 1 becomes 2.
                        mAuxInfo.panType = (mAuxInfo.panType == 1) ? 2 : 1;
                        break;
                    case 7:// 摇头
                        // Toggles 5 and 6; any value other than 5 becomes 5.
                        mAuxInfo.panType = (mAuxInfo.panType == 5) ? 6 : 5;
                        break;
                    case 8:// 上下扫风
                        // Toggles 0 and 7; any value other than 0 becomes 0.
                        mAuxInfo.panType = (mAuxInfo.panType == 0) ? 7 : 0;
                        break;
                    case 9:// 定时
                        // Hands the current AuxInfo to SetTimerActivity as an extra; putExtra
                        // accepts it only because AuxInfo is Serializable or Parcelable.
                        Intent intent = new Intent();
                        intent.setClass(context, SetTimerActivity.class);
                        intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
                        context.startActivity(intent);
                        // After dismissing, the break still reaches the callback and redraw below,
                        // so the caller is notified even for the timer cell.
                        dlg.dismiss();
                        break;
                    case 10:// 高音
                        // Cases 10 and 11 share voice: 1 and 2 are each toggled against 0, so
                        // voice 2 followed by a tap here gives 1, not 0.
                        mAuxInfo.voice = (mAuxInfo.voice == 1) ? 0 : 1;
                        break;
                    case 11:// 语音
                        mAuxInfo.voice = (mAuxInfo.voice == 2) ? 0 : 2;
                        break;
                    case 12:// 显示屏
                        mAuxInfo.showDisplyBoard = (mAuxInfo.showDisplyBoard == 1) ? 0 : 1;
                        break;
                    case 13:// 人体感应
                        mAuxInfo.isFollow = (mAuxInfo.isFollow == 1) ? 0 : 1;
                        break;
                    case 14:// 童锁
                        mAuxInfo.electronicLock = (mAuxInfo.electronicLock == 1) ? 0 : 1;
                        break;
                    default:
                        break;
                }
                // Runs only for cells that changed state (or the timer cell); default positions
                // beyond 14 also reach it with mAuxInfo untouched.
                alertDo.onClick(mAuxInfo);
                modeAdapter.notifyDataSetChanged();
            }
        });

        // The timer is created only while the field is null; later showAlert calls skip this
        // block, so the running task keeps using the button and context captured when it was first
        // created.
        if (mMoreAnimationTimer == null) {
            mMoreAnimationTimer = new Timer();
            // Ticks immediately and then every 1000 ms on a background thread, so drawing is
            // posted to the UI thread; context must be an Activity or the cast throws on each
            // tick.
            mMoreAnimationTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (count == 0) {
                                btnMore.setImageResource(R.drawable.to_hidden_1);
                                count = 1;
                            } else if (count == 1) {
                                btnMore.setImageResource(R.drawable.to_hidden_2);
                                count = 2;
                            } else if (count == 2) {
                                btnMore.setImageResource(R.drawable.to_hidden_3);
                                count = 0;
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
        // The close button only dismisses the dialog; the animation timer keeps running.
        btnMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dlg.dismiss();
            }
        });
        // Window parameters are changed before setContentView and show so the dialog opens already
        // anchored to the bottom edge.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMargin = -1000;
        // With bottom gravity y is an offset from the bottom edge, so this negative value pushes
        // the window down against it rather than lifting it.
        lp.y = cMargin;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touching outside the dialog dismisses it without any callback.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * Receives the same mutated AuxInfo after each accepted tap; the caller decides what to do
     * with the new state.
     */
    public interface OnAlertSelectId {
        void onClick(AuxInfo t);
    }

    /**
     * Cell count comes from the string array, while colours and icons come from the static
     * mAuxInfo, so cells past position 14 show only their text.
     */
    static class ModeAdapter extends BaseAdapter {

        private LayoutInflater mInflater; // 动态布局映射

        private Context context;
        private String[] moreArray;

        public ModeAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            // The array order must match the position numbers used in both switch statements,
            // since position alone decides which field a cell reads and writes.
            moreArray = context.getResources().getStringArray(R.array.more_cabinet_array_two);
        }

        @Override
        public int getCount() {
            return moreArray.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position; nothing in this class reads items by object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder pattern: a recycled convertView already carries its TextView in its
            // tag, so findViewById runs only when a new row is inflated.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.alert_more_item_layout, null);
                viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Text is reset from the array on every bind so that a recycled row whose text was
            // changed by position 5 does not keep that label.
            viewHolder.itemView.setText(moreArray[position]);
            // Blue text with a pressed icon marks an active feature and gray with the plain icon
            // an inactive one; every state branch sets both so recycled rows never keep the old
            // colour.
            switch (position) {
                case 0:// 健康
                    // Compares with 0, so any non-zero value shows as active, while the click
                    // handler treats only 1 as on.
                    if (mAuxInfo.hasHealth == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_pressed, 0, 0);
                    }
                    break;
                case 1:// ECO
                    if (mAuxInfo.hasEco == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.eco_valid_pressed, 0, 0);
                    }
                    break;
                case 2:// 电辅热
                    if (mAuxInfo.hasElectHeat == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.electric_heating_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.electric_heating_valid_pressed, 0, 0);
                    }
                    break;
                case 3:// 睡眠
                    if (mAuxInfo.hasSleep == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.sleep_valid_pressed, 0, 0);
                    }
                    break;
                case 4:// 扫风
                    // Unlike the 0/1 flags, sweep is active only for the exact value 6.
                    if (mAuxInfo.panMode == 6) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.wind_swinging_valid_pressed, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.wind_swinging_valid, 0, 0);
                    }
                    break;
                case 5:// 位置
                    // While sweeping, the position cell shows a generic label in gray and breaks
                    // early, skipping the blue styling below.
                    if (mAuxInfo.panMode == 6) {
                        viewHolder.itemView.setText(context.getString(R.string.pan_control));
                        viewHolder.itemView.setTextColor(context.getResources()
                                .getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
                        break;
                    }
                    // Values outside 1 to 5 keep the array label but still fall through to blue
                    // styling, so an unknown panMode looks active.
                    switch (mAuxInfo.panMode) {
                        case 1:// 1号位置
                            viewHolder.itemView.setText(context.getString(R.string.pan_postion_1));
                            break;
                        case 2:// 2号位置
                            viewHolder.itemView.setText(context.getString(R.string.pan_postion_2));
                            break;
                        case 3:// 3号位置
                            viewHolder.itemView.setText(context.getString(R.string.pan_postion_3));
                            break;
                        case 4:// 4号位置
                            viewHolder.itemView.setText(context.getString(R.string.pan_postion_4));
                            break;
                        case 5:// 5号位置
                            viewHolder.itemView.setText(context.getString(R.string.pan_postion_5));
                            break;
                        default:
                            break;
                    }
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
                    break;
                case 6:// 左右扫风
                    // Each of cases 6, 7 and 8 is active for one specific panType value (1, 5 and
                    // 0), so at most one of the three shows blue at a time.
                    if (mAuxInfo.panType == 1) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.wind_swinging_valid_pressed, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.wind_swinging_valid, 0, 0);
                    }
                    break;
                case 7:// 摇头
                    if (mAuxInfo.panType == 5) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.wind_swinging_valid_pressed, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.wind_swinging_valid, 0, 0);
                    }
                    break;
                case 8:// 上下扫风
                    if (mAuxInfo.panType == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.wind_swinging_valid_pressed, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
                    }
                    break;
                case 9:// 定时
                    // The timer cell has no on/off state and is always drawn gray.
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal, 0, 0);
                    break;
                case 10:// 高音
                    // Cases 10 and 11 read the same voice field: 1 lights only this cell, 2 lights
                    // only the next, and 0 leaves both gray.
                    if (mAuxInfo.voice == 1) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_invalid, 0, 0);
                    }
                    break;
                case 11:// 语音
                    if (mAuxInfo.voice == 2) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_invalid, 0, 0);
                    }
                    break;
                case 12:// 显示屏
                    if (mAuxInfo.showDisplyBoard == 1) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.show_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_invalid, 0, 0);
                    }
                    break;
                case 13:// 人体感应
                    if (mAuxInfo.isFollow == 1) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.person_sense_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.person_sense_invalid, 0, 0);
                    }
                    break;
                case 14:// 童锁
                    if (mAuxInfo.electronicLock == 1) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.child_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.child_invalid, 0, 0);
                    }
                    break;
                default:
                    break;
            }
            return convertView;
        }

        /**
         * Caches the row's TextView in the view tag for reuse by getView.
         */
        class ViewHolder {
            TextView itemView;
        }
    }


}
