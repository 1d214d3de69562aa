/*
 * Converts between AuxPeriodTaskInfo and the BLDataPassthroughPeriodTaskInfo form used natively.
 * Put copies the task settings into an AuxInfo, encodes it through BLAuxParse.controlAux into
 * data, copies the schedule fields and packs the settings into desc[0]. Get reverses only the
 * packing and ignores data.
 */
package com.norvidor.blauxparse;

import android.util.Log;

public class DescWrapUnit {

	/**
	 * Length of each desc array put allocates. Only desc[0] is written, and a count below 1 makes
	 * put throw ArrayIndexOutOfBoundsException.
	 */
	private int DESC_CNT = 2;
	
	public DescWrapUnit() {  }

	public DescWrapUnit(int cnt) {
		DESC_CNT = cnt;
	}

	/**
	 * Starts from a fresh AuxInfo, so every setting not copied from the task stays 0, except
	 * showDisplyBoard, which is set to 1.
	 */
	public  BLDataPassthroughPeriodTaskInfo put(AuxPeriodTaskInfo mInfo) {
		AuxInfo mAuxInfo = new  AuxInfo();
		BLDataPassthroughPeriodTaskInfo returnInfo = new BLDataPassthroughPeriodTaskInfo();
		BLAuxParse mAuxParse = new BLAuxParse();
		
		mAuxInfo.open = mInfo.onOrOff;
		mAuxInfo.hasClean = 0;
		mAuxInfo.hasSleep = 0;
		mAuxInfo.mode = mInfo.mode;
		mAuxInfo.tem = mInfo.temp;
		mAuxInfo.showDisplyBoard = 1;
		mAuxInfo.setTem05 = 0;
		mAuxInfo.windSpeed = mInfo.windSpeed;
		if (mInfo.voice) {
			mAuxInfo.voice = mInfo.windSpeed;
		} else {
			mAuxInfo.voice = 0;
		}
		
		returnInfo.data = mAuxParse.controlAux(mAuxInfo);
		returnInfo.isEnable = mInfo.isEnable;
		returnInfo.index = mInfo.index;
		returnInfo.weekDay = mInfo.weekDay;
		returnInfo.hour = mInfo.hour;
		returnInfo.min = mInfo.min;
		returnInfo.sec = 0;

		// Pack the task settings into desc[0]: bit 0 on/off, bits 1-8 temp, bits 9-12 mode, bits 13+ wind speed, bit 17 voice
		returnInfo.desc = new int[DESC_CNT];
		// Fields are added rather than masked, so temp must stay within 0-255 and mode and wind
		// speed within 0-15. Otherwise a value carries into the next slot. Example: on 1, temp 26,
		// mode 2, wind 3, voice on gives 1+52+1024+24576+131072 = 156725.
		returnInfo.desc[0] += mInfo.onOrOff;
		returnInfo.desc[0] += mInfo.temp << 1;
		returnInfo.desc[0] += mInfo.mode << 9;
		returnInfo.desc[0] += mInfo.windSpeed << 13;
		if (mInfo.voice) {
			returnInfo.desc[0] += (1 << 17);
		}
		
		Log.i("echo", String.format("AuxWraper_put----> %d", returnInfo.desc[0]));
		
		return returnInfo;
	}
	
	/**
	 * Writes into the caller's AuxInfo, so open, mode, tem, setTem05, windSpeed and voice stay
	 * changed after the call.
	 */
	public  BLDataPassthroughPeriodTaskInfo put(AuxInfo mAuxInfo, AuxPeriodTaskInfo mInfo) {
		BLDataPassthroughPeriodTaskInfo returnInfo = new BLDataPassthroughPeriodTaskInfo();
		BLAuxParse mAuxParse = new BLAuxParse();
		
		mAuxInfo.open = mInfo.onOrOff;
		mAuxInfo.mode = mInfo.mode;
		mAuxInfo.tem = mInfo.temp;
		mAuxInfo.setTem05 = 0;
		mAuxInfo.windSpeed = mInfo.windSpeed;
		if (mInfo.voice) {
			mAuxInfo.voice = mInfo.windSpeed;
		} else {
			mAuxInfo.voice = 0;
		}
		
		returnInfo.data = mAuxParse.controlAux(mAuxInfo);
		returnInfo.isEnable = mInfo.isEnable;
		returnInfo.index = mInfo.index;
		returnInfo.weekDay = mInfo.weekDay;
		returnInfo.hour = mInfo.hour;
		returnInfo.min = mInfo.min;
		returnInfo.sec = 0;

		returnInfo.desc = new int[DESC_CNT];
		returnInfo.desc[0] += mInfo.onOrOff;
		returnInfo.desc[0] += mInfo.temp << 1;
		returnInfo.desc[0] += mInfo.mode << 9;
		returnInfo.desc[0] += mInfo.windSpeed << 13;
		if (mInfo.voice) {
			returnInfo.desc[0] += (1 << 17);
		}
		
		Log.i("echo", String.format("AuxWraper_put----> %d", returnInfo.desc[0]));
		
		return returnInfo;
	}
	
	public static AuxPeriodTaskInfo get(BLDataPassthroughPeriodTaskInfo mInfo) {
		
		Log.i("echo", String.format("AuxWraper_get----> %d", mInfo.desc[0]));
		// Keeps bits 0-17, the span put fills. From 156725, shifting and masking yields temp 26,
		// mode 2, wind 3 and voice true.
		int desc = mInfo.desc[0] & 0x3FFFF;
		Log.i("echo", String.format("AuxWraper_get after zing ;)----> %d", desc));
		
		AuxPeriodTaskInfo mSlconfig = new AuxPeriodTaskInfo();
		mSlconfig.index = mInfo.index;
		mSlconfig.isEnable = mInfo.isEnable;
		mSlconfig.hour = mInfo.hour;
		mSlconfig.min = mInfo.min;
		mSlconfig.weekDay = mInfo.weekDay;
		mSlconfig.onOrOff = desc & 1;
		mSlconfig.temp = (desc >> 1) & 0xFF;
		mSlconfig.mode = (desc >> 9) & 0xF;
		mSlconfig.windSpeed = (desc >> 13) & 0xF;
		mSlconfig.voice = ((desc >> 17) & 1) == 1 ? true : false;
		
		return mSlconfig;
	}
	
	
	
}
