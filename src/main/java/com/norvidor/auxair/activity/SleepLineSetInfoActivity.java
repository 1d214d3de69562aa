/*
 * Collects a sleep curve's name and a length picked on a wheel, then hands both to
 * EditSleepLineActivity and closes. In edit mode it fills the name and wheel from the stored curve
 * and its points for the current mode, and saves the renamed curve before moving on. In add mode
 * the wheel starts at index 2. Wheel index and point count map as index = points / 3 - 1 and
 * points = (index + 1) * 3. A touch that no view handles hides the soft keyboard.
 */
package com.norvidor.auxair.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.db.data.SleepLine;
import com.norvidor.auxair.db.data.SleepLinePoint;
import com.norvidor.auxair.db.data.dao.SleepLineDao;
import com.norvidor.auxair.db.data.dao.SleepLinePointDao;
import com.norvidor.auxair.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SleepLineSetInfoActivity extends TitleActivity {
    private WheelView mTimeWheel;
    private EditText  mNameEdit;
    private SleepLineDao mSleepLineDao;
    private LinearLayout mNextStepLayout;
    private String       addOrEdit;
    private SleepLine    mSleepLine;
    private int          mode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_sleep_line_set_info_layout);
        try {
			mSleepLineDao = new SleepLineDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
        
        setBackVisible();
        findView();
        setListener();
        initWheelView();
        initView();
    }

    private void findView() {
        mNameEdit = (EditText)findViewById(R.id.sleep_line_name_edit);
        mTimeWheel = (WheelView)findViewById(R.id.wheel_sleep_line_time);
        mNextStepLayout = (LinearLayout)findViewById(R.id.next_step_layout);
    }

    private void initView() {
    	addOrEdit = getIntent().getStringExtra("addOrEdit");
        // Without a "mode" extra, 4 is used both to filter the loaded points and as the mode
        // passed to the next screen.
        mode = getIntent().getIntExtra("mode", 4);
        if(addOrEdit != null && addOrEdit.equals("edit")){
        	mSleepLine = (SleepLine)getIntent().getSerializableExtra("sleepLine");
            if(mSleepLine != null){
                try{
                    setTitle(mSleepLine.getName());
                    mNameEdit.setText(mSleepLine.getName());
                    SleepLinePointDao sleepLinePointDao = new SleepLinePointDao(getHelper());
                    
                    List<SleepLinePoint> listpoint1 = new ArrayList<SleepLinePoint>();
                    List<SleepLinePoint> listpoint2 = new ArrayList<SleepLinePoint>();
                    listpoint1.addAll(sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(1L, mode));
                    listpoint2.addAll(sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(3L, mode));
                    
                    List<SleepLinePoint> mSleepLinePointList = sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(mSleepLine.getId(), mode);
                    // The stored point count picks the wheel index, e.g. 9 points gives 9 / 3 - 1
                    // = 2. Any exception from the queries is swallowed, so the wheel keeps its
                    // default position.
                    mTimeWheel.setCurrentItem(mSleepLinePointList.size() / 3 -1);
                }catch (Exception e){
                	
                }
            }
        }else{
        	 setTitle(R.string.add_sleep_line);
             // Index 2 becomes (2 + 1) * 3 = 9 points when the next step is pressed.
             mTimeWheel.setCurrentItem(2);
        }
    }

    private void initWheelView() {
        mTimeWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, getResources().getStringArray(R.array.sleep_line_time_array)));
        mTimeWheel.setWheelBackground(R.drawable.timer_bg);
        mTimeWheel.setCyclic(true);
        mTimeWheel.setVisibleItems(7);
    }

    private void setListener() {

        mNextStepLayout.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SleepLineSetInfoActivity.this, EditSleepLineActivity.class);
                
            	// With no "addOrEdit" extra, neither branch runs and the next screen receives no
            	// "addOrEdit" value.
            	if(addOrEdit != null ) {
                	if(addOrEdit.equals("edit")){
                		intent.putExtra("addOrEdit","editTime");
                		intent.putExtra("sleepLine", mSleepLine);
                		
                		// The edited name is written onto the curve and saved before navigating. A
                		// failed save is only logged, and navigation still goes ahead.
                		mSleepLine.setName(mNameEdit.getText().toString());
                		if(mSleepLineDao != null){
                			try {
								mSleepLineDao.createOrUpdate(mSleepLine);
							} catch (SQLException e) {
								e.printStackTrace();
							}
                		}
                	}else{
                		intent.putExtra("addOrEdit","add");
                	}
                }
                intent.putExtra("mode", mode);
                intent.putExtra("sleepLineName", mNameEdit.getText().toString());

                // Inverse of the mapping in initView: wheel index 2 sends (2 + 1) * 3 = 9.
                intent.putExtra("sleepLinePointsNumber", (mTimeWheel.getCurrentItem() + 1) * 3);

                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the editor does
                // not return here.
                finish();
            }
        });
        
    }
    
  //关闭软键盘  
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	// Only the initial press closes the keyboard. The event is still passed to the superclass.
    	if(event.getAction() == MotionEvent.ACTION_DOWN) {
    		closeInputMethod();
    	}
    	return  super.onTouchEvent(event);
	}
    
	/**
     *	关闭软键盘
     */
	private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);      
        // The keyboard is hidden only when a focused view attached to a window exists.
        if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken()  != null) { 
        	imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}
}
