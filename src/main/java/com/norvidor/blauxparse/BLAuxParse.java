/*
 * Declares the Java side of a native library that builds command byte arrays and parses device
 * replies into AuxInfo, AcInfo and list objects. It covers control, queries, period tasks,
 * sub-device names and sleep lists. Every method is native and the class holds no Java state, so
 * DescWrapUnit creates a fresh instance per call.
 */
package com.norvidor.blauxparse;

import java.util.ArrayList;

public class BLAuxParse {
	static {
		// Runs once when the class is first initialised. If the library is missing, that first use
		// fails with UnsatisfiedLinkError and later uses fail with NoClassDefFoundError.
		System.loadLibrary("BLAuxParse"); 
	}
	
	public native int init(int isRemoteCtrl);
	
	public native byte[] controlAux(AuxInfo amAuxInfo);
	
	public native byte[] controlAuxBySub(int subId, AuxInfo amAuxInfo);
	
	public native byte[] getAuxInfo();
	
	public native AuxInfo parseAuxInfo(byte[] param);
	
	public native byte[] querrySubDevName(byte[] param);
	
	public native ArrayList<SubDevName> parseSubName(byte[] param, int subId);
	
	public native AuxInfo parseAuxComInfo(byte[] param);
	
	public native AcInfo parseAcInfo(byte[] param);
	
	public native AcInfo parseAcComInfo(byte[] param);
	
	public native byte[] setSubDevName(byte[] tdner_param, int subId);
	
	public native byte[] querryOnlineDev();

	public native byte[] parseQuerryOnlineDev(byte[] param);
	
	public native byte[] querryPeriodTaskList();
	
	public native byte[] querryPeriodTaskListBySub(int subId);

	public native byte[] getTimerData(int subId, int periodType);
	
	/**
	 * Accepts the object DescWrapUnit.put builds, whose data field already holds the controlAux
	 * payload.
	 */
	public native byte[] addPeriodTask(int subId, BLDataPassthroughPeriodTaskInfo mAuxPeriodTask);
	public native byte[] deletePeriodTask(int deletIndex, int subId);
	public native byte[] editPeriodTask(int deletIndex, BLDataPassthroughPeriodTaskInfo mAuxPeriodTask);
	public native ArrayList<BLDataPassthroughPeriodTaskInfo> parsePeriodTaskList(byte[] param);
	public native byte[] querrySubDevData(int subId);
	public native int getWastage(byte[] param);
	public native int isCheckSumRight(byte[] param);
	public native byte[] querrySubDevState(int subId);
	
	public native byte[] setSleepInfoList(ArrayList<SleepInfo> mList);
	public native ArrayList<SleepInfo> parseSleepInfoList(byte[] param);
	
}
