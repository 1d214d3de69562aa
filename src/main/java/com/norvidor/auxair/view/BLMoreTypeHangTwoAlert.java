/*
 * Shows a bottom-anchored dialog with a grid of feature toggles for one AuxInfo object. It keeps
 * the dialog, grid, adapter and data in static fields so that refresh, isDlgShow and setDialogGone
 * can act on the most recent dialog. showAlert stores the AuxInfo and builds the grid through
 * ModeAdapter. Each tap flips one field of that object, hands the object to the caller's
 * OnAlertSelectId, then redraws the grid so ModeAdapter reads the new values. A Timer, created
 * only once, cycles the more-button image every second on the UI thread.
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

public class BLMoreTypeHangTwoAlert {

    /**
     * Holds the most recently built dialog; each showAlert call replaces it, and the static
     * helpers act on whichever is stored.
     */
    private static Dialog dlg = null;
    private static GridView gridView;
    private static ModeAdapter modeAdapter;
    /**
     * The click handler changes this object and ModeAdapter reads it, so both always see the same
     * values; refresh can swap in a new object without rebuilding the dialog.
     */
    private static AuxInfo mAuxInfo;
    /**
     * The null check below means only the first showAlert call creates this, so its task keeps
     * changing the button of the dialog that call built.
     */
    private static Timer mMoreAnimationTimer;

    /**
     * Called with the same AuxInfo instance after every tap, except taps turned away by a mode
     * check, which return early.
     */
    public interface OnAlertSelectId {
        public void onClick(AuxInfo auxInfo);
    }

    /**
     * Needs showAlert to have run first, because modeAdapter is only set there; it returns the
     * stored dialog, which may already be dismissed.
     */
    public static Dialog refresh(Context context, AuxInfo auxInfo) {
        mAuxInfo = auxInfo;
        modeAdapter.notifyDataSetChanged();
        return dlg;
    }

    /**
     * False when no dialog has been built yet or the last one is no longer showing.
     */
    public static boolean isDlgShow() {
        if (dlg != null && dlg.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing unless a dialog exists and is currently showing.
     */
    public static void setDialogGone() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    /**
     * Builds and shows a new dialog on each call and overwrites the static dialog, grid and
     * adapter. The context must be an Activity, because the timer task casts it to post work to
     * the UI thread.
     */
    public static Dialog showAlert(final Context context, AuxInfo auxInfo,
                                   final OnAlertSelectId alertDo) {
        mAuxInfo = auxInfo;
        dlg = new Dialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.bl_more_type_hang_three_layout, null);
        // A minimum width far larger than any screen makes the layout stretch across the whole
        // dialog window.
        layout.setMinimumWidth(10000);
        gridView = (GridView) layout.findViewById(R.id.more_grilview);
        final ImageButton btnMore = (ImageButton) layout
                .findViewById(R.id.dialog_btn_more);

        // The adapter reads mAuxInfo as it draws, which is why mAuxInfo is assigned before the
        // adapter is set.
        modeAdapter = new ModeAdapter(context);
        gridView.setAdapter(modeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Positions follow the order of the string array ModeAdapter shows. Most cases
                // flip one AuxInfo field between two values; for example, hasHealth 1 becomes 0,
                // and 0 or any other value becomes 1.
                switch (position) {
                    case 0:// 健康
                        mAuxInfo.hasHealth = (mAuxInfo.hasHealth == 1 ? 0 : 1);
                        break;
                    case 1:// 节能
                        // Eco changes only when mode is 1. In any other mode a toast appears, and
                        // the early return skips both the callback and the redraw.
                        if (mAuxInfo.mode == 1) {
                            mAuxInfo.hasEco = (mAuxInfo.hasEco == 1 ? 0 : 1);
                        } else {
                            CommonUnit.toastShow(context, R.string.eco_cool_use);
                            return;
                        }

                        break;

                    case 2:// 电辅热
                        // Allowed only when mode is 4; any other mode shows a toast and returns
                        // without calling back.
                        if (mAuxInfo.mode == 4) {
                            mAuxInfo.hasElectHeat = (mAuxInfo.hasElectHeat == 1 ? 0
                                    : 1);
                        } else {
                            CommonUnit.toastShow(context,
                                    R.string.heat_hot_use);
                            return;
                        }
                        break;
                    case 3:// 睡眠
                        // Accepts modes 1, 2 and 4; for example, mode 3 shows a toast and returns
                        // early.
                        if (mAuxInfo.mode == 1 || mAuxInfo.mode == 4
                                || mAuxInfo.mode == 2) {
                            mAuxInfo.hasSleep = (mAuxInfo.hasSleep == 1 ? 0 : 1);
                        } else {
                            CommonUnit.toastShow(context,
                                    R.string.cool_hot_are_use);
                            return;
                        }
                        break;
                    case 4:// 上下摆风
                        // panMode flips between 7 and 0, and any other value, say 3, becomes 7 on
                        // the first tap.
                        mAuxInfo.panMode = (mAuxInfo.panMode == 7 ? 0 : 7);
                        break;
                    case 5:// 左右摆风
                        // panType 0 becomes 7 and any other value becomes 0, which is the reverse
                        // of the panMode test above.
                        mAuxInfo.panType = (mAuxInfo.panType == 0 ? 7 : 0);
                        break;
                    case 6:// 定时器
                        // Opens the timer screen with the current AuxInfo as an extra and
                        // dismisses the dialog. Because this case uses break rather than return,
                        // the callback and redraw below still run.
                        Intent intent = new Intent();
                        intent.setClass(context, SetTimerActivity.class);
                        intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
                        context.startActivity(intent);
                        dlg.dismiss();
                        break;
                    case 7:// 关闭声音
                        // Items 7 and 8 share the voice field. Tapping 7 sets it to 1 unless it is
                        // already 1, and tapping 8 sets it to 2 unless it is already 2; for
                        // example, voice 1 followed by a tap on 8 gives 2.
                        mAuxInfo.voice = (mAuxInfo.voice == 1 ? 0 : 1);
                        break;
                    case 8:// 低音声音
                        mAuxInfo.voice = (mAuxInfo.voice == 2 ? 0 : 2);
                        break;
                    case 9:// 开关显示面板
                        mAuxInfo.showDisplyBoard = (mAuxInfo.showDisplyBoard == 1 ? 0 : 1);
                        break;
                }
                // The caller gets the same object the dialog keeps, so any change the caller makes
                // shows up in the next redraw.
                alertDo.onClick(mAuxInfo);
                modeAdapter.notifyDataSetChanged();

            }
        });

        if (null == mMoreAnimationTimer) {
            mMoreAnimationTimer = new Timer();
            // The task starts at once and repeats every 1000 ms on the Timer's own thread, which
            // is why the view change is posted to the UI thread.
            mMoreAnimationTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // count steps 0, 1, 2, then back to 0, so the button loops through
                            // three images every three seconds.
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


        // Tapping this button only dismisses the dialog; alertDo is not called.
        btnMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dlg.dismiss();

            }

        });

        // Sets bottom gravity with x 0 and pushes the attributes through onWindowAttributesChanged
        // before the content is set and the dialog is shown.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        int y = 1000;
        lp.y = -y;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touching outside cancels the dialog without calling alertDo.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    /**
     * Animation frame index shared by every timer tick; it only ever holds 0, 1 or 2.
     */
    private static int count = 0;


    /**
     * Draws one labelled icon per entry of the string array. It picks the text colour and top
     * drawable from the static mAuxInfo at draw time, so notifyDataSetChanged alone is enough to
     * show a toggle.
     */
    static class ModeAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private String[] moreArray;
        private Context context;

        public ModeAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            moreArray = context.getResources().getStringArray(R.array.more_hang_array_two);

        }

        @Override
        public int getCount() {
            // The count comes from the resource array, so a position past 9 would get text but
            // fall to the default case with no styling.
            return moreArray.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, because there are no separate item objects.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled view reuses the holder stored in its tag. Cases 0 to 9 each set both
            // colour and drawable, so a recycled view carries over no old styling at those
            // positions.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
                viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            viewHolder.itemView.setText(moreArray[position]);
            switch (position) {
                case 0: {
                    // A value of 0 is drawn gray with the plain icon; any non-zero value is drawn
                    // blue with the pressed icon.
                    if (mAuxInfo.hasHealth == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                R.drawable.healthy_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                R.drawable.healthy_valid_pressed, 0, 0);
                    }
                }
                break;
                case 1: {
                    if (mAuxInfo.hasEco == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.eco_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.eco_valid_pressed, 0, 0);
                    }
                }
                break;
                case 2: {
                    if (mAuxInfo.hasElectHeat == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.electric_heating_valid,
                                        0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.electric_heating_valid_pressed,
                                        0, 0);
                    }
                }
                break;
                case 3: {
                    if (mAuxInfo.hasSleep == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.sleep_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.sleep_valid_pressed, 0, 0);
                    }
                }

                break;
                case 4: {
                    // Here the value 7 is the gray state and any other value is blue, which is the
                    // opposite of the zero-is-gray cases above.
                    if (mAuxInfo.panMode == 7) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.wind_swinging_valid,
                                        0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.wind_swinging_valid_pressed,
                                        0, 0);
                    }
                }
                break;
                case 5: {
                    // panType 0 is the blue state and any other value is gray.
                    if (mAuxInfo.panType == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.wind_swinging_valid_pressed,
                                        0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.wind_swinging_valid, 0, 0);
                    }
                }
                break;
                // The timer entry has no state to show, so it is always gray.
                case 6: {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                    viewHolder.itemView
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    R.drawable.btn_timer_nomal, 0, 0);
                }
                break;
                case 7: {
                    // Blue only when voice is exactly 1; item 8 checks for 2, so voice 0 leaves
                    // both items gray.
                    if (mAuxInfo.voice == 1) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.high_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.high_invalid, 0, 0);
                    }
                }
                break;
                case 8: {
                    if (mAuxInfo.voice == 2) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.voice_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.voice_invalid, 0, 0);
                    }
                }
                break;

                case 9: {
                    // Only the value 1 is blue here; 0 or any other value is gray.
                    if (mAuxInfo.showDisplyBoard == 1) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.show_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        R.drawable.show_invalid, 0, 0);
                    }
                }
                break;

                default:
                    break;


            }


            return convertView;
        }

        /**
         * Caches the item TextView so findViewById runs once per inflated view.
         */
        class ViewHolder {
            TextView itemView;
        }

    }

}
