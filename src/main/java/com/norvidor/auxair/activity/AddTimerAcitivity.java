/*
 * Lets the user create or edit one weekly timer for the active air conditioner: power on or off,
 * mode, temperature, fan setting, start time and an enable switch. onCreate reads the intent
 * extras, builds the working AuxPeriodTaskInfo in initData, binds the views and attaches
 * listeners; the wheels and labels are then filled from that object in initViews on every
 * onResume. Each button, wheel and dialog writes straight back into mWeekTimeInfo, the one piece
 * of state they all share. Save checks a few mode, fan and temperature rules, then hands the
 * object to AcPeriodTaskUnit to add or edit the task, stores the returned device globally and
 * leaves the screen.
 */
package com.norvidor.auxair.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.parse.AcPeriodTaskUnit;
import com.norvidor.auxair.view.NumericWheelAdapter;
import com.norvidor.auxair.view.OnSingleClickListener;
import com.norvidor.auxair.view.OnWheelChangedListener;
import com.norvidor.auxair.view.SetWeekTimeAlert;
import com.norvidor.auxair.view.StringWheelAdapter;
import com.norvidor.auxair.view.WheelView;
import com.norvidor.blauxparse.AuxPeriodTaskInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;
import com.norvidor.blauxparse.DescWrapUnit;

/**
 * 添加Aux定时任务
 */
public class AddTimerAcitivity extends TitleActivity{

    /**
     * Held as the Context for toasts, the time dialog, the drawable helpers and AcPeriodTaskUnit,
     * so anonymous listeners can reach it without qualifying the outer class.
     */
    private Context                           mContext = this;
                                              
    /** 星期 */
    private int                               weekDay = CommonUnit.getWeekByDate();

    /** 滚轮 */
    private WheelView                         modeWheelView;
    private WheelView                         tempWheelView;
    private WheelView                         windWheelView;
    /**
     * Each up or down button moves its wheel one item and wraps from one end to the other; the
     * wheel listeners then turn the new index into a task value.
     */
    private Button                            btnModeUp;
    private Button                            btnModeDown;
    private Button                            btnTempUp;
    private Button                            btnTempDown;
    private Button                            btnWindUp;
    private Button                            btnWindDown;
                                              
    /** 时间任务 */
    private AuxPeriodTaskInfo                 mWeekTimeInfo;
    /**
     * Null means a new timer is being added; non-null means an existing task is being edited,
     * which decides between addTimer and editTimer on save.
     */
    private BLDataPassthroughPeriodTaskInfo   mPeriodTaskInfo = null;
                                              
    /** Broadlink parse */
    private BLAuxParse                        mBlAuxParse;
    /**
     * Created in initData only when a device is active; otherwise it stays null.
     */
    private DataPassthroughtUnit              mDataPassthroughtUnit;
    private AcPeriodTaskUnit                  mAcPeriodTaskUnit;

    /** 模式、风向、星期 */
    private String[]                          mModeArray;
    /**
     * The same wind string array is loaded for every device type; only the index-to-speed mapping
     * in initViews and the wind listener differs by acType.
     */
    private String[]                          mWindArray;
    private String[]                          mWeekArray;

    /** 激活设备 */
    private ManageDevice                      mControlDevice;
    /**
     * Shows the start time in local form, while mWeekTimeInfo keeps hour and min shifted by
     * AuxApplication.mTimeDiff.
     */
    private TextView                          onTimeViewEdit;
    private TextView                          toggle_edit;
    private Button                            btnCheck;

    @Override
    protected void onCreate( Bundle saveInstanceState ) {
        // The order matters: intent data must be read before initData uses weekDay and
        // mPeriodTaskInfo, and views must be bound before setListener attaches to them; filling
        // the views is left to onResume.
        super.onCreate( saveInstanceState );
        setContentView( R.layout.add_timer_activity );
        setBackVisible();
        setTitle( R.string.title_add_timer );
        getIntentData();
        initData();
        findViews();
        setListener();
    }

    /**
     * 获取传过来的Intent数据
     */
    private void getIntentData() {
        // The caller may pass a weekday under "INTENT_FILTER"; if absent, the current day from
        // CommonUnit.getWeekByDate is kept.
        weekDay = getIntent().getIntExtra( "INTENT_FILTER", weekDay );
        // A missing "INTENT_DATA" extra yields null, which puts the screen in add mode.
        mPeriodTaskInfo = (BLDataPassthroughPeriodTaskInfo) getIntent().getSerializableExtra( "INTENT_DATA" );
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Everything below depends on the globally selected device; with none, mWeekTimeInfo and
        // the arrays stay null and initViews returns early.
        mControlDevice = AuxApplication.mControlDevice;
        if( mControlDevice == null ) {
            // The device page is opened only when the activity list is not empty; with an empty
            // list no toast is shown and no screen is started.
            if( AuxApplication.getInstance().mActivityList.size() != 0 ) {
                CommonUnit.toastShow( mContext, R.string._select_another_deivce );
                CommonUnit.toActivity( mContext, DeviceActivity.class );
            }
        } else {
            if( mPeriodTaskInfo != null ) {
                // Edit mode: the stored task is converted into the editable AuxPeriodTaskInfo
                // form.
                mWeekTimeInfo = DescWrapUnit.get( mPeriodTaskInfo );
            } else {
                // Add mode: a default timer is built for the chosen weekday after
                // CommonUnit.setWeekDay converts it.
                mWeekTimeInfo = AcPeriodTaskUnit.getDefaultTimer( CommonUnit.setWeekDay( weekDay ) );
            }
            mBlAuxParse = new BLAuxParse();
            mDataPassthroughtUnit = new DataPassthroughtUnit( AuxApplication.mBlNetworkUnit );
            mAcPeriodTaskUnit = new AcPeriodTaskUnit( mContext );

            /** 模式参数 */
            if( (mControlDevice.getAcInfo().acType == 1) ) {
                if( mControlDevice.getAcInfo().acModel == 0 ) {
                    mModeArray = (getResources().getStringArray( R.array.mode_hang_kf_array ));
                } else {
                    mModeArray = (getResources().getStringArray( R.array.mode_hang_hp_array ));
                }
            } else {
                if( mControlDevice.getAcInfo().acModel == 0 ) {
                    mModeArray = (getResources().getStringArray( R.array.mode_cabinet_kf_array ));
                } else {
                    mModeArray = (getResources().getStringArray( R.array.mode_cabinet_hp_array ));
                }
            }

            /** 风向参数 */
            mWindArray = getResources().getStringArray( R.array.nomal_wind_array2 );
            /** 星期 */
            mWeekArray = getResources().getStringArray( R.array.week_array );

        }
    }

    /**
     * 绑定控件
     */
    private void findViews() {
        onTimeViewEdit = (TextView) findViewById( R.id.on_time_view_edit );
        toggle_edit = (TextView) findViewById( R.id.tv_toggle_edit );
        btnModeUp = (Button) findViewById( R.id.btn_mode_up );
        btnModeDown = (Button) findViewById( R.id.btn_mode_down );
        btnTempUp = (Button) findViewById( R.id.btn_temp_up );
        btnTempDown = (Button) findViewById( R.id.btn_temp_down );
        btnWindUp = (Button) findViewById( R.id.btn_wind_up );
        btnWindDown = (Button) findViewById( R.id.btn_wind_down );
        modeWheelView = (WheelView) findViewById( R.id.wheel_mode );
        tempWheelView = (WheelView) findViewById( R.id.wheel_temp );
        windWheelView = (WheelView) findViewById( R.id.wheel_wind );
        btnCheck = (Button) findViewById( R.id.btn_check_time_task );
    }

    /**
     * 主界面数据加载
     */
    private void initViews() {
        if( mControlDevice == null ) {
            return;
        }
        // The string adapter covers indices 0 through length − 1, so the mode index maps one to
        // one onto mModeArray.
        modeWheelView.setAdapter( new StringWheelAdapter( 0, mModeArray.length - 1, mModeArray ) );
        modeWheelView.setCyclic( true );
        modeWheelView.setVisibleItems( 1 );
        // The temperature wheel spans 16 to 32, which is 17 items; index equals temperature minus
        // 16, so the top index 16 is 32, the limit the temperature buttons wrap at.
        tempWheelView.setAdapter( new NumericWheelAdapter( 16, 32, null ) );
        tempWheelView.setCyclic( true );
        tempWheelView.setVisibleItems( 1 );
        tempWheelView.setLabel( getString( R.string.temp_unit ) );
        windWheelView.setAdapter( new StringWheelAdapter( 0, mWindArray.length - 1, mWindArray ) );
        windWheelView.setCyclic( true );
        windWheelView.setVisibleItems( 1 );

        // An hour of -1 marks a timer with no start time, shown as "--:--"; the dialog callback
        // sets this value when the user clears the time.
        if( mWeekTimeInfo.hour != -1 ) {
            // Subtracting mTimeDiff undoes the offset added when a time is picked, so the label
            // shows the time the user chose rather than the stored shifted one.
            long onTime = CommonUnit.changeDataToMill( mWeekTimeInfo.hour, mWeekTimeInfo.min ) - AuxApplication.mTimeDiff;
            int onHour = CommonUnit.getHourByMill( onTime );
            int onMin = CommonUnit.getMinByMill( onTime );
            onTimeViewEdit.setText( CommonUnit.toTime( onHour, onMin ) );
        } else {
            onTimeViewEdit.setText( "--:--" );
        }

        // Turns the protocol mode value into a wheel position, the exact inverse of the mode
        // listener's table for each of the four device variants; a mode with no case leaves the
        // wheel where it is.
        if( (mControlDevice.getAcInfo().acType == 1) ) {
            /** 挂式空调 */
            if( mControlDevice.getAcInfo().acModel == 0 ) {
                /** 挂式KF **/
                switch( mWeekTimeInfo.mode ) {
                // On wall KF units mode 0 is the last of four items, index 3; the listener maps
                // index 3 back to mode 0.
                case 0:
                    modeWheelView.setCurrentItem( 3 );
                    break;
                case 1:
                    modeWheelView.setCurrentItem( 0 );
                    break;
                case 2:
                    modeWheelView.setCurrentItem( 1 );
                    break;
                case 6:
                    modeWheelView.setCurrentItem( 2 );
                    break;
                }

            } else {
                /** 挂式HP **/
                switch( mWeekTimeInfo.mode ) {
                // On wall HP units the order is 1, 4, 2, 6, 0, so mode 0 ends up at index 4.
                case 0:
                    modeWheelView.setCurrentItem( 4 );
                    break;
                case 1:
                    modeWheelView.setCurrentItem( 0 );
                    break;
                case 2:
                    modeWheelView.setCurrentItem( 2 );
                    break;
                case 4:
                    modeWheelView.setCurrentItem( 1 );
                    break;
                case 6:
                    modeWheelView.setCurrentItem( 3 );
                    break;
                }
            }
        } else {
            if( mControlDevice.getAcInfo().acModel == 0 ) {
                /** 柜式KF **/
                switch( mWeekTimeInfo.mode ) {
                // Cabinet KF offers only modes 1, 2 and 6; mode 0 has no position here, so it
                // leaves the wheel unchanged.
                case 1:
                    modeWheelView.setCurrentItem( 0 );
                    break;
                case 2:
                    modeWheelView.setCurrentItem( 1 );
                    break;
                case 6:
                    modeWheelView.setCurrentItem( 2 );
                    break;
                }
            } else {
                /** 柜式HP **/
                switch( mWeekTimeInfo.mode ) {
                case 1:
                    modeWheelView.setCurrentItem( 0 );
                    break;
                case 2:
                    modeWheelView.setCurrentItem( 2 );
                    break;
                case 4:
                    modeWheelView.setCurrentItem( 1 );
                    break;
                case 6:
                    modeWheelView.setCurrentItem( 3 );
                    break;
                }
            }
        }

        // Each wind item stands for a (windSpeed, voice) pair; speeds 1 and 2 appear twice, once
        // with voice on and once off, so voice picks the item. For speeds with a single item voice
        // is forced to false so the object matches what the wind listener would write.
        if( mControlDevice.getAcInfo().acType == 1 ) {
            switch( mWeekTimeInfo.windSpeed ) {
            case 1:
                if( mWeekTimeInfo.voice ) {
                    // Wall units: speed 1 with voice is index 5 and speed 1 without voice is index
                    // 3, mirroring cases 5 and 3 of the wind listener.
                    windWheelView.setCurrentItem( 5 );
                    mWeekTimeInfo.voice = true;
                } else {
                    windWheelView.setCurrentItem( 3 );
                    mWeekTimeInfo.voice = false;
                }
                break;
            case 2:
                if( mWeekTimeInfo.voice ) {
                    // Wall units: speed 2 with voice is index 0 and without voice index 2.
                    windWheelView.setCurrentItem( 0 );
                    mWeekTimeInfo.voice = true;
                } else {
                    windWheelView.setCurrentItem( 2 );
                    mWeekTimeInfo.voice = false;
                }
                break;
            case 3:
                windWheelView.setCurrentItem( 1 );
                mWeekTimeInfo.voice = false;
                break;
            case 5:
                windWheelView.setCurrentItem( 4 );
                mWeekTimeInfo.voice = false;
                break;
            }
        } else {
            // Cabinet units use a different table: speed 2 has only the voice item at index 0,
            // speed 1 without voice sits at index 2, and speed 7 exists only here, at index 4.
            switch( mWeekTimeInfo.windSpeed ) {
            case 1:
                if( mWeekTimeInfo.voice ) {
                    windWheelView.setCurrentItem( 5 );
                    mWeekTimeInfo.voice = true;
                } else {
                    windWheelView.setCurrentItem( 2 );
                    mWeekTimeInfo.voice = false;
                }
                break;
            case 2:
                // The cabinet wind listener only produces speed 2 together with voice true, so
                // speed 2 is always shown at index 0 and voice is forced to true.
                windWheelView.setCurrentItem( 0 );
                mWeekTimeInfo.voice = true;
                break;
            case 3:
                windWheelView.setCurrentItem( 1 );
                mWeekTimeInfo.voice = false;
                break;
            case 5:
                windWheelView.setCurrentItem( 3 );
                mWeekTimeInfo.voice = false;
                break;
            case 7:
                windWheelView.setCurrentItem( 4 );
                mWeekTimeInfo.voice = false;
                break;
            }
        }
        // Temperature becomes a wheel index by subtracting the adapter's lower bound, for example
        // 24 gives index 8.
        tempWheelView.setCurrentItem( mWeekTimeInfo.temp - 16 );

        // The switch image reflects isEnable; the check button's listener flips both the flag and
        // the image together.
        if( mWeekTimeInfo.isEnable ) {
            btnCheck.setBackgroundResource( R.drawable.week_time_switch_on );
        } else {
            btnCheck.setBackgroundResource( R.drawable.week_time_switch_off );
        }

        // onOrOff 0 shows the power-off icon and gray text; any other value is drawn as power on
        // in blue.
        if( mWeekTimeInfo.onOrOff == 0 ) {
            CommonUnit.setTextViewLeftDrawable( mContext, toggle_edit, getResources().getDrawable(
                    R.drawable.power_off ) );
            toggle_edit.setText( R.string.timer_close_ac );
            toggle_edit.setTextColor( Color.GRAY );
        } else {
            CommonUnit.setTextViewLeftDrawable( mContext, toggle_edit,
                    getResources().getDrawable( R.drawable.power_on ) );
            toggle_edit.setText( R.string.timer_open_ac );
            toggle_edit.setTextColor( getResources().getColor( R.color.color_blue ) );
        }
    }

    /**
     * 事件监听
     */
    private void setListener() {
        // 使能或禁能
        btnCheck.setOnClickListener( new OnSingleClickListener() {

            @Override
            public void doOnClick( View v ) {
                // Flips isEnable and swaps the switch image in the same step so the two always
                // agree.
                if( mWeekTimeInfo.isEnable ) {
                    btnCheck.setBackgroundResource( R.drawable.week_time_switch_off );
                    mWeekTimeInfo.isEnable = false;
                } else {
                    btnCheck.setBackgroundResource( R.drawable.week_time_switch_on );
                    mWeekTimeInfo.isEnable = true;
                }
            }
        } );

        // 模式调节
        btnModeUp.setOnClickListener( new OnSingleClickListener() {

            @Override
            public void doOnClick( View v ) {
                // "Up" steps to the previous mode item and wraps from index 0 to the last one;
                // with four modes, index 0 goes to 3.
                if( modeWheelView.getCurrentItem() > 0 ) {
                    modeWheelView.setCurrentItem( modeWheelView.getCurrentItem() - 1 );
                } else {
                    modeWheelView.setCurrentItem( mModeArray.length - 1 );
                }
            }
        } );
        btnModeDown.setOnClickListener( new OnSingleClickListener() {

            @Override
            public void doOnClick( View v ) {
                // "Down" steps to the next item and wraps from the last index back to 0.
                if( modeWheelView.getCurrentItem() < mModeArray.length - 1 ) {
                    modeWheelView.setCurrentItem( modeWheelView.getCurrentItem() + 1 );
                } else {
                    modeWheelView.setCurrentItem( 0 );
                }
            }
        } );

        // 温度调节
        btnTempDown.setOnClickListener( new OnSingleClickListener() {

            @Override
            public void doOnClick( View v ) {
                // Index 0 (16 degrees) wraps to index 16 (32 degrees); 16 is the last index of the
                // 16 to 32 adapter.
                if( tempWheelView.getCurrentItem() > 0 ) {
                    tempWheelView.setCurrentItem( tempWheelView.getCurrentItem() - 1 );
                } else {
                    tempWheelView.setCurrentItem( 16 );
                }
            }
        } );
        btnTempUp.setOnClickListener( new OnSingleClickListener() {

            @Override
            public void doOnClick( View v ) {
                // Index 16 (32 degrees) wraps back to index 0 (16 degrees).
                if( tempWheelView.getCurrentItem() < 16 ) {
                    tempWheelView.setCurrentItem( tempWheelView.getCurrentItem() + 1 );
                } else {
                    tempWheelView.setCurrentItem( 0 );
                }
            }
        } );
        // 风向调节
        btnWindDown.setOnClickListener( new OnSingleClickListener() {

            @Override
            public void doOnClick( View v ) {
                // Wraps from the first wind item to the last one of mWindArray.
                if( windWheelView.getCurrentItem() > 0 ) {
                    windWheelView.setCurrentItem( windWheelView.getCurrentItem() - 1 );
                } else {
                    windWheelView.setCurrentItem( mWindArray.length - 1 );
                }
            }
        } );
        btnWindUp.setOnClickListener( new OnSingleClickListener() {

            @Override
            public void doOnClick( View v ) {
                // Wraps from the last wind item back to index 0.
                if( windWheelView.getCurrentItem() < mWindArray.length - 1 ) {
                    windWheelView.setCurrentItem( windWheelView.getCurrentItem() + 1 );
                } else {
                    windWheelView.setCurrentItem( 0 );
                }
            }
        } );

        // 模式滚轮选择事件
        modeWheelView.addChangingListener( new OnWheelChangedListener() {

            @Override
            public void onChanged( WheelView wheel, int oldValue, int newValue ) {
                // Turns the new wheel index into the protocol mode value with one table per device
                // variant; these tables are the inverses of the switches in initViews, so both
                // must change together.
                if( mControlDevice.getAcInfo().acType == 1 ) {
                    if( mControlDevice.getAcInfo().acModel == 0 ) {
                        switch( newValue ) {
                        case 0:
                            mWeekTimeInfo.mode = 1;
                            break;
                        case 1:
                            mWeekTimeInfo.mode = 2;
                            break;
                        case 2:
                            mWeekTimeInfo.mode = 6;
                            break;
                        case 3:
                            mWeekTimeInfo.mode = 0;
                            break;
                        }
                    } else {
                        switch( newValue ) {
                        case 0:
                            mWeekTimeInfo.mode = 1;
                            break;
                        case 1:
                            mWeekTimeInfo.mode = 4;
                            break;
                        case 2:
                            mWeekTimeInfo.mode = 2;
                            break;
                        case 3:
                            mWeekTimeInfo.mode = 6;
                            break;
                        case 4:
                            mWeekTimeInfo.mode = 0;
                            break;
                        }
                    }
                } else {

                    // Cabinet KF lists only three modes; no index produces mode 0.
                    if( mControlDevice.getAcInfo().acModel == 0 ) {
                        switch( newValue ) {
                        case 0:
                            mWeekTimeInfo.mode = 1;
                            break;
                        case 1:
                            mWeekTimeInfo.mode = 2;
                            break;
                        case 2:
                            mWeekTimeInfo.mode = 6;
                            break;
                        }
                    } else {

                        switch( newValue ) {
                        case 0:
                            mWeekTimeInfo.mode = 1;
                            break;
                        case 1:
                            mWeekTimeInfo.mode = 4;
                            break;
                        case 2:
                            mWeekTimeInfo.mode = 2;
                            break;
                        case 3:
                            mWeekTimeInfo.mode = 6;
                            break;
                        }
                    }
                }
            }
        } );

        // 温度滚轮选择事件
        tempWheelView.addChangingListener( new OnWheelChangedListener() {

            @Override
            public void onChanged( WheelView wheel, int oldValue, int newValue ) {
                // Index back to degrees, for example index 8 gives 24, the value the auto-mode
                // save check requires.
                mWeekTimeInfo.temp = newValue + 16;
            }
        } );

        // 风向滚轮选择事件
        windWheelView.addChangingListener( new OnWheelChangedListener() {

            @Override
            public void onChanged( WheelView wheel, int oldValue, int newValue ) {
                // Writes both windSpeed and voice for every index; indices 0 and 5 are the voice
                // items, at speeds 2 and 1 on wall units.
                if( mControlDevice.getAcInfo().acType == 1 ) {
                    switch( newValue ) {
                    case 0:
                        mWeekTimeInfo.windSpeed = 2;
                        mWeekTimeInfo.voice = true;
                        break;
                    case 1:
                        mWeekTimeInfo.windSpeed = 3;
                        mWeekTimeInfo.voice = false;
                        break;
                    case 2:
                        mWeekTimeInfo.windSpeed = 2;
                        mWeekTimeInfo.voice = false;
                        break;
                    case 3:
                        mWeekTimeInfo.windSpeed = 1;
                        mWeekTimeInfo.voice = false;
                        break;
                    case 4:
                        mWeekTimeInfo.windSpeed = 5;
                        mWeekTimeInfo.voice = false;
                        break;
                    case 5:
                        mWeekTimeInfo.windSpeed = 1;
                        mWeekTimeInfo.voice = true;
                        break;
                    }
                } else {
                    // Cabinet table: index 2 means speed 1 without voice and index 4 means speed
                    // 7; only index 0 gives speed 2.
                    switch( newValue ) {
                    case 0:
                        mWeekTimeInfo.windSpeed = 2;
                        mWeekTimeInfo.voice = true;
                        break;
                    case 1:
                        mWeekTimeInfo.windSpeed = 3;
                        mWeekTimeInfo.voice = false;
                        break;
                    case 2:
                        mWeekTimeInfo.windSpeed = 1;
                        mWeekTimeInfo.voice = false;
                        break;
                    case 3:
                        mWeekTimeInfo.windSpeed = 5;
                        mWeekTimeInfo.voice = false;
                        break;
                    case 4:
                        mWeekTimeInfo.windSpeed = 7;
                        mWeekTimeInfo.voice = false;
                        break;
                    case 5:
                        mWeekTimeInfo.windSpeed = 1;
                        mWeekTimeInfo.voice = true;
                        break;
                    }
                }
            }
        } );

        // 开机时间
        onTimeViewEdit.setOnClickListener( new OnSingleClickListener() {

            @Override
            public void doOnClick( View v ) {
                // The dialog opens at the stored time minus mTimeDiff, the same local value the
                // label shows, and receives whether the timer turns the unit on.
                SetWeekTimeAlert setWeekTimeAlert = new SetWeekTimeAlert( mContext );
                long onTime = CommonUnit.changeDataToMill( mWeekTimeInfo.hour, mWeekTimeInfo.min )
                        - AuxApplication.mTimeDiff;
                int onHour = CommonUnit.getHourByMill( onTime );
                int onMin = CommonUnit.getMinByMill( onTime );
                setWeekTimeAlert.showAlert( mWeekTimeInfo.onOrOff == 1 , onHour, onMin,
                        new SetWeekTimeAlert.OnAlertSelectId() {
                            @Override
                            public void onClick(int hour, int min, boolean isNotSetTime) {
                                // Clearing the time stores -1 for both fields, which initViews and
                                // this label treat as unset.
                                if (isNotSetTime) {
                                    mWeekTimeInfo.hour = -1;
                                    mWeekTimeInfo.min = -1;
                                    onTimeViewEdit.setText( "--:--" );
                                } else {
                                    int onHour = hour;
                                    int onMin = min;
                                    // The picked local time is shifted by mTimeDiff before
                                    // storing, the reverse of the subtraction used for display;
                                    // the label keeps the unshifted hour and minute the user
                                    // picked.
                                    long time = CommonUnit.changeDataToMill( onHour, onMin) + AuxApplication.mTimeDiff;
                                    onHour = CommonUnit.getHourByMill( time );
                                    onMin = CommonUnit.getMinByMill( time );
                                    mWeekTimeInfo.hour = onHour;
                                    mWeekTimeInfo.min = onMin;
                                    onTimeViewEdit.setText( CommonUnit.toTime(hour, min));
                                }
                            }
                        } );
            }
        } );
        // 开关机
        toggle_edit.setOnClickListener( new OnSingleClickListener() {

            @Override
            public void doOnClick( View v ) {
                // Only the value 1 counts as on here; any other value switches to on, so onOrOff
                // always ends up 0 or 1 after a tap.
                if( mWeekTimeInfo.onOrOff == 1 ) {
                    CommonUnit.setTextViewLeftDrawable( mContext, toggle_edit, getResources().getDrawable(
                            R.drawable.power_off ) );
                    toggle_edit.setText( R.string.timer_close_ac );
                    toggle_edit.setTextColor( Color.GRAY );
                    mWeekTimeInfo.onOrOff = 0;
                } else {
                    CommonUnit.setTextViewLeftDrawable( mContext, toggle_edit,
                            getResources().getDrawable( R.drawable.power_on ) );
                    toggle_edit.setText( R.string.timer_open_ac );
                    toggle_edit.setTextColor( getResources().getColor( R.color.color_blue ) );
                    mWeekTimeInfo.onOrOff = 1;
                }
            }
        } );

        // 右边按钮的点击
        setRightButtonClickListener( R.string.save, new OnSingleClickListener() {

            @Override
            public void doOnClick( View v ) {
                /** 增加逻辑判断 */
                if( mWeekTimeInfo.mode == 6
                        && ((mWeekTimeInfo.windSpeed == 5) || (mWeekTimeInfo.windSpeed == 7)) ) {
                    // Mode 6 may not be saved with wind speed 5 or 7; the toast is shown and
                    // nothing is sent.
                    Toast.makeText( mContext, R.string.blast_no_auto_wind, Toast.LENGTH_SHORT ).show();
                } else if( ((mWeekTimeInfo.mode == 0) && !(mWeekTimeInfo.temp == 24)) ) {
                    // Mode 0 is accepted only at exactly 24 degrees; any other temperature blocks
                    // the save.
                    Toast.makeText( mContext, R.string.auto_mode_temp_hint, Toast.LENGTH_SHORT ).show();
                } else if( ((mWeekTimeInfo.mode != 1) && (mWeekTimeInfo.mode != 4))
                        && (mWeekTimeInfo.voice && (mWeekTimeInfo.windSpeed == 1)) ) {
                    // Speed 1 with voice on is only accepted in modes 1 and 4; the rules are
                    // checked in order and only the first failing one is reported.
                    Toast.makeText( mContext, R.string.voice_high_cool_hot_hint, Toast.LENGTH_LONG ).show();
                } else {
                    try {
                        // An existing task is edited in place; otherwise a new one is added, both
                        // with the same callback.
                        if( mPeriodTaskInfo != null ) {
                            // The device info comes from the global device at save time, while
                            // mControlDevice is the copy read in initData.
                            mAcPeriodTaskUnit.editTimer( AuxApplication.mControlDevice.getAuxInfo(),
                                    mWeekTimeInfo, mControlDevice, new AcPeriodTaskUnit.ResultCallBack() {

                                        @Override
                                        public void onResult( ManageDevice device ) {
                                            // The callback returns the updated device, which
                                            // replaces the global selection before the screen
                                            // closes, so later screens see the changed timer list.
                                            AuxApplication.mControlDevice = device;
                                            back();
                                        }
                                    } );
                        } else {
                            mAcPeriodTaskUnit.addTimer( AuxApplication.mControlDevice.getAuxInfo(), mWeekTimeInfo,
                                    mControlDevice, new AcPeriodTaskUnit.ResultCallBack() {

                                        @Override
                                        public void onResult( ManageDevice device ) {
                                            AuxApplication.mControlDevice = device;
                                            back();
                                        }
                                    } );
                        }
                    } catch( NullPointerException e ) {
                        // A NullPointerException from either call is caught here, so the screen
                        // stays open and no message is shown.
                        e.getStackTrace();
                    }
                }
            }
        } );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filling the views in onResume repaints the wheels and labels from mWeekTimeInfo each
        // time the screen returns, after onCreate has bound views and attached listeners.
        initViews();
    }

}
