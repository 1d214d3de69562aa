/*
 * Turns touches on a circular temperature dial into a step from 0 to 32 and shows the matching
 * background image. dispatchTouchEvent converts each touch point to a clockwise screen angle
 * around the centre recorded in onDraw. It maps that angle onto a 270-degree arc and passes the
 * step to setBackgroundAccoridtoLevel, which picks the image from the set chosen by
 * interface_type. While the finger moves, the step goes to the OnRoundListener; on release, cancel
 * or outside touch it goes to the OnActionUpListener. setLock and setMode gate all of this: when
 * locked, or in mode 0 or 6, a press only shows a toast.
 */
package com.norvidor.auxair.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;

public class TempTouchView extends ViewGroup implements View.OnTouchListener {
    public static final int POSITION_UP = 0;
    public static final int POSITION_RIGHT = 1;
    public static final int POSITION_DOWN = 2;
    public static final int POSITION_LEFT = 3;

    private Context context;

    private int mPointX = 0;
    private int mPointY = 0;
    private OnRoundListener mOnRoundListener;
    private OnActionUpListener mOnActionUpListener;
    private int tempDegree = 0;// 上次或初始状态的角度
    /**
     * Angle of the latest touch, 1..360; computeMigrationAngle writes it itself as well as
     * returning it.
     */
    private int mLastDegree;
    private int mMaxDegree;
    
    /**
     * Current step, 0..32, shared by the DOWN, MOVE and UP branches so that a release reports the
     * last step reached.
     */
    private int mClickPostion = 0;
    public Drawable mBackgroundDrawable;
    private boolean isAirLock;
    
    /**
     * Stays Integer.MAX_VALUE until setMode is called, which falls into the normal dial branch;
     * modes 0 and 6 disable the dial.
     */
    private int mode=Integer.MAX_VALUE;
    /**
     * Chooses the image set: 1 classic, 2 boy, 3 girl; any other value leaves the background
     * unchanged.
     */
    private int interface_type=1;
    public int getInterface_type() {
		return interface_type;
	}

	public void setInterface_type(int interface_type) {
		this.interface_type = interface_type;
	}

	/**
	 * Each image array holds 33 entries, so every step 0..32 produced by the touch mapping is a
	 * valid index.
	 */
	private int[] classicImage;
    private int[] boyImage;
    private int[] girlImage; 
    
    
    
    private boolean inRound = false;

    // 360度开始的起始角度以及负数结束角度，即结束角度是startDegree+endDegree
    private int startDegree = 140;
    private int endDegree = 40;


    public TempTouchView(Context context) {
        super(context);
        init(context);
    }

    public TempTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Keeps the background the view had at construction; later setBackgroundResource calls
        // change the view but not this field.
        mBackgroundDrawable = getBackground();
        classicImage  = new int[] { R.drawable.temp_16, R.drawable.temp_16_5, R.drawable.temp_17,
                R.drawable.temp_17_5, R.drawable.temp_18, R.drawable.temp_18_5, R.drawable.temp_19,
                R.drawable.temp_19_5, R.drawable.temp_20, R.drawable.temp_20_5, R.drawable.temp_21,
                R.drawable.temp_21_5, R.drawable.temp_22, R.drawable.temp_22_5,
                R.drawable.temp_23, R.drawable.temp_23_5, R.drawable.temp_24, R.drawable.temp_24_5,
                R.drawable.temp_25, R.drawable.temp_25_5, R.drawable.temp_26,
                R.drawable.temp_26_5, R.drawable.temp_27, R.drawable.temp_27_5,
                R.drawable.temp_28, R.drawable.temp_28_5, R.drawable.temp_29, R.drawable.temp_29_5,
                R.drawable.temp_30, R.drawable.temp_30_5, R.drawable.temp_31,
                R.drawable.temp_31_5, R.drawable.temp_progress_bg };
        
        boyImage=new int[]{
        	 R.drawable.boy_temp0_2x,
        	 R.drawable.boy_temp1_2x,
        	 R.drawable.boy_temp2_2x,
        	 R.drawable.boy_temp3_2x,
        	 R.drawable.boy_temp4_2x,
        	 R.drawable.boy_temp5_2x,
        	 R.drawable.boy_temp6_2x,
        	 R.drawable.boy_temp7_2x,
        	 R.drawable.boy_temp8_2x,
        	 R.drawable.boy_temp9_2x,
        	 R.drawable.boy_temp10_2x,
        	 R.drawable.boy_temp11_2x,
        	 R.drawable.boy_temp12_2x,
        	 R.drawable.boy_temp13_2x,
        	 R.drawable.boy_temp14_2x,
        	 R.drawable.boy_temp15_2x,
        	 R.drawable.boy_temp16_2x,
        	 R.drawable.boy_temp17_2x,
        	 R.drawable.boy_temp18_2x,
        	 R.drawable.boy_temp19_2x,
        	 R.drawable.boy_temp20_2x,
        	 R.drawable.boy_temp21_2x,
        	 R.drawable.boy_temp22_2x,
        	 R.drawable.boy_temp23_2x,
        	 R.drawable.boy_temp24_2x,
        	 R.drawable.boy_temp25_2x,
        	 R.drawable.boy_temp26_2x,
        	 R.drawable.boy_temp27_2x,
        	 R.drawable.boy_temp28_2x,
        	 R.drawable.boy_temp29_2x,
        	 R.drawable.boy_temp30_2x,
        	 R.drawable.boy_temp31_2x,
        	 R.drawable.boy_temp32_2x
        };
        
        girlImage=new int[]{
	       	 R.drawable.girl_temp0_2x,
	       	 R.drawable.girl_temp1_2x,
	       	 R.drawable.girl_temp2_2x,
	       	 R.drawable.girl_temp3_2x,
	       	 R.drawable.girl_temp4_2x,
	       	 R.drawable.girl_temp5_2x,
	       	 R.drawable.girl_temp6_2x,
	       	 R.drawable.girl_temp7_2x,
	       	 R.drawable.girl_temp8_2x,
	       	 R.drawable.girl_temp9_2x,
	       	 R.drawable.girl_temp10_2x,
	       	 R.drawable.girl_temp11_2x,
	       	 R.drawable.girl_temp12_2x,
	       	 R.drawable.girl_temp13_2x,
	       	 R.drawable.girl_temp14_2x,
	       	 R.drawable.girl_temp15_2x,
	       	 R.drawable.girl_temp16_2x,
	       	 R.drawable.girl_temp17_2x,
	       	 R.drawable.girl_temp18_2x,
	       	 R.drawable.girl_temp19_2x,
	       	 R.drawable.girl_temp20_2x,
	       	 R.drawable.girl_temp21_2x,
	       	 R.drawable.girl_temp22_2x,
	       	 R.drawable.girl_temp23_2x,
	       	 R.drawable.girl_temp24_2x,
	       	 R.drawable.girl_temp25_2x,
	       	 R.drawable.girl_temp26_2x,
	       	 R.drawable.girl_temp27_2x,
	       	 R.drawable.girl_temp28_2x,
	       	 R.drawable.girl_temp29_2x,
	       	 R.drawable.girl_temp30_2x,
	       	 R.drawable.girl_temp31_2x,
	       	 R.drawable.girl_temp32_2x
       };
    }


    public void setMode( int mode ){
    	this.mode=mode;
    }
    
    public void setLock(boolean isAirLock) {
    	this.isAirLock =isAirLock;
    }
    

    /**
     * No children are positioned; the dial shows itself only through its background image.
     */
    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int type);
    }

    /**
     * Handles touches without calling super, so onTouchEvent and any child views never see them;
     * returning true keeps the rest of each gesture coming here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if ( !isAirLock ) {
	        switch ( mode ) {
	         	// In modes 0 and 6 a press only shows a hint, and the step and image stay as they
	         	// were.
	         	case 0:
	         	case 6:
	         		switch ( action ) {
			        	case MotionEvent.ACTION_DOWN:
			        	    if ( AuxApplication.mControlDevice.getAcInfo().acType == 1 ) {
			                    Toast.makeText( context, R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show(); 
			                } else {
			                    Toast.makeText( context, R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show(); 
			                }
			                break;
			        	default:
				        	break;
	         		}
	        		break;
	         	default :
		        	switch ( action ) {
					    case MotionEvent.ACTION_DOWN:
							inRound = false;
							// The angle is measured clockwise from the right because screen y
							// grows downward.
							mLastDegree = computeMigrationAngle(ev.getX(), ev.getY());
							// The arc starts at 140 degrees and runs clockwise 270 degrees, about
							// 8.4 degrees per step; for example 141 gives (1*32)/270 = 0 and 360
							// gives (220*32)/270 = 26.
							if ( mLastDegree > startDegree ) {
								mClickPostion = ((mLastDegree - startDegree ) * 32) / 270;
							} else if (mLastDegree <= 90) {
								// Past 0 degrees the count continues from 27: 1 gives 27, 40 gives
								// 4+27 = 31, and 43 or more gives 32, so the clamp holds
								// everything up to 90 at the top step.
								mClickPostion = ( mLastDegree * 32 ) / 270 + 27 ;
								if (mClickPostion > 32) {
									mClickPostion = 32;
								}
							} else if (mLastDegree > 90 && mLastDegree <= startDegree) {
								mClickPostion = 0;
							}
							
							setBackgroundAccoridtoLevel(mClickPostion);
				
					        break;
					        
					    case MotionEvent.ACTION_MOVE:
					        // This call also stores the angle in mLastDegree, so the mLastDegree
					        // tests below see the current move, not the press.
					        int degreeMove = computeMigrationAngle(ev.getX(), ev.getY());
					    	
					        if (degreeMove > startDegree) {
								mClickPostion = ((degreeMove - startDegree) * 32) / 270;
							} else if (mLastDegree <= 90) {
								mClickPostion = (degreeMove * 32) / 270 + 27 ;
								if (mClickPostion > 32) {
									mClickPostion = 32;
								}
							} else if (mLastDegree > 90 && mLastDegree <= startDegree) {
								mClickPostion = 0;
							}
					        
					    	setBackgroundAccoridtoLevel(mClickPostion);
					    	
					        // Only moves notify the round listener; a press alone updates the
					        // image without notifying.
					        if ( mOnRoundListener != null ) {
						        mOnRoundListener.onRoundListener(mClickPostion);
					        }
					        break;
					    // Up and cancel both redraw and report the last step reached;
					    // ACTION_OUTSIDE below reports without redrawing.
					    case MotionEvent.ACTION_UP:
					        inRound = false;
					    	setBackgroundAccoridtoLevel(mClickPostion);
					    	if ( mOnActionUpListener != null ) {
					    		mOnActionUpListener.onActionUpListener(mClickPostion);
			                }
					        break;
					    case MotionEvent.ACTION_CANCEL:
					        inRound = false;
					    	setBackgroundAccoridtoLevel(mClickPostion);
					    	if ( mOnActionUpListener != null ) {
					    		mOnActionUpListener.onActionUpListener(mClickPostion);
			                }
					        break;
					    case MotionEvent.ACTION_OUTSIDE:
					        inRound = false;
					    	if ( mOnActionUpListener != null ) {
					    		mOnActionUpListener.onActionUpListener(mClickPostion);
			                }
					    break;
		        	}
	         	}
		        
	        } else {
	        	// Locked: a press shows the lock hint and no step changes.
	        	switch ( action ) {
			        case MotionEvent.ACTION_DOWN:
					    Toast.makeText( context, R.string.hint_lock_air, Toast.LENGTH_SHORT).show(); 
					break;
	        	}
	        }
	
	        return true;
	    }
    
    

    public void setOnTempTouchister(OnRoundListener l) {
        mOnRoundListener = l;
    }

    public interface OnRoundListener {
        public void onRoundListener(int postion);
    }
    
    public void setOnTempTouchActionUpListener( OnActionUpListener l ) {
    	mOnActionUpListener = l;
    }
    
    public interface OnActionUpListener {
    	void onActionUpListener(int postion);
    }
    
	/**
	 * Returns false for any event passed here; the dial logic runs in dispatchTouchEvent instead.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		return false;
	}


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre used by computeMigrationAngle is refreshed on each draw; before the first
        // draw it stays (0,0).
        mPointX = this.getWidth() / 2;
        mPointY = this.getHeight() / 2;
    }

    /**
     * acos of the horizontal offset over the distance gives 0..180; points above the centre are
     * negated, and results of 0 or less get 360 added, so 0 comes back as 360. A touch exactly on
     * the centre gives 0/0 = NaN, which the int cast turns into 0, hence 360 and step 26.
     */
    private int computeMigrationAngle(float x, float y) {
        float mRadius = (float) Math.sqrt((x - mPointX) * (x - mPointX) + (y - mPointY) * (y - mPointY));
        mLastDegree = (int) (Math.acos((x - mPointX) / mRadius) * 180 / Math.PI);
		mLastDegree= (y < mPointY) ? -mLastDegree : mLastDegree;

		if (mLastDegree <= 0) {
			mLastDegree += 360;
		}
		return mLastDegree;
    }

    /**
     * Returns how far mLastDegree moved since the previous call and remembers it for next time; a
     * jump of more than 100 degrees, such as 355 to 5 across the wrap point, counts as 0.
     */
    private int getDegreeDiff() {
        // 角度是否改变
        int degree = mLastDegree - tempDegree;
        tempDegree = mLastDegree;
        if (degree > 100 || degree < -100) {
            degree = 0;
        }

        return degree;
    }
    
    /**
     * index must be 0..32; interface_type selects the array, and a type other than 1, 2 or 3 does
     * nothing.
     */
    public void setBackgroundAccoridtoLevel( int index ) {
    	switch ( interface_type ) {
    		case 1:
    			setBackgroundResource(classicImage[index]);
    			break;
    		case 2:
    			setBackgroundResource(boyImage[index]);
    			break;
    		case 3:
    			setBackgroundResource(girlImage[index]);
    			break;
    	}    	
    }
    

}
