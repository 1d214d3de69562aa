package com.norvidor.auxair.common;

import android.util.Log;

import com.Application.AuxApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckSerDataUnit {

	/**
	 * If the server time is null or fails to parse, mTimeDiff and mDiffDay keep their previous
	 * values.
	 */
	public void getSerDateDiff() {
		try {
			String serverTime = AuxApplication.mBlNetworkUnit.getServerTime();
			if (serverTime != null) {
				Log.i("serverTime", "" + serverTime);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date sd = df.parse(serverTime);
				// Integer division truncates toward zero, so the offset is in whole seconds. If
				// the server is 1500 ms behind, this gives -1000. The +1000 recompute below then
				// gives (-500)/1000*1000 = 0.
				AuxApplication.mTimeDiff = (sd.getTime() - System.currentTimeMillis()) / (1000) * 1000;
				
				if(AuxApplication.mTimeDiff<0){
					AuxApplication.mTimeDiff = (sd.getTime() - System.currentTimeMillis()+1000) / (1000) * 1000;
				}
				
				int serWeekDay = CommonUnit.getWeekDayByMill(sd.getTime());
				int phoneWeekDay = CommonUnit.getWeekDayByMill(System.currentTimeMillis());
				
				// mDiffDay is 1 when the server's weekday is ahead, -1 when it is behind and 0
				// when they match. Weekday 0 on the server against 6 on the phone counts as ahead,
				// and 6 against 0 as behind.
				if (serWeekDay > phoneWeekDay) {
					AuxApplication.mDiffDay = (serWeekDay == 6 && phoneWeekDay == 0) ? -1 : 1;
				}else if (serWeekDay < phoneWeekDay) {
					if (serWeekDay == 0 && phoneWeekDay == 6) {
						AuxApplication.mDiffDay = 1;
					}else {
						AuxApplication.mDiffDay = -1;
					}
				}else if (serWeekDay == phoneWeekDay) {
					AuxApplication.mDiffDay  = 0;
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
