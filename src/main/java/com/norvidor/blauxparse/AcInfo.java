/*
 * Holds a flat snapshot of an air conditioner's state as integer fields. BLAuxParse.parseAcInfo
 * and parseAcComInfo return it after decoding a raw byte array. Every field is a public int that
 * defaults to zero, so any field the parser leaves unset reads as 0 rather than null. Being
 * Serializable, a whole snapshot can be stored or passed between components, and its only
 * behaviour is a text form.
 */
package com.norvidor.blauxparse;

import java.io.Serializable;

public class AcInfo implements Serializable{

	/**
	 * A fixed serial version keeps data serialized earlier readable after compatible field
	 * changes. Altering the number makes old data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6031224142569781641L;

	public int acModel;
	public int acType;
	public int acFQ;
	public int mode;
	public int leftPanOn;
	public int rightPanOn;
	public int upDownPanOn;
	public int sleep;
	public int onOff;
	public int clean;
	public int mouldProof;
	
	public int defrost;
	public int exhaust;
	public int aireBlower;
	public int tapFan;
	public int air;
	
	public int roomWindSpeed;
	public int PGWindSpeed;
	
	public int roomEnvironTem;
	public int roomCoilInTem;
	public int roomCoilMidTem;
	public int roomCoilOutTem;
	public int roomExpansionValve;
	
	public int outDoorEnvironTem;
	public int outDoorCoilerTem;
	public int outDoorExhaustTem;
	public int outDoorReturnAirTem;
	
	public int compressorFQ;
	public int compressorElectricity;
	public int compressorVoltage;
	public int outDoorExpansionValve;
	public int power;
	
	public int error;
	public int acChild;
	public int dedusting;

	@Override
	public String toString() {
		return "AcInfo [acModel=" + acModel + ", acType=" + acType + ", acFQ="
				+ acFQ + ", mode=" + mode + ", leftPanOn=" + leftPanOn
				+ ", rightPanOn=" + rightPanOn + ", upDownPanOn=" + upDownPanOn
				+ ", sleep=" + sleep + ", onOff=" + onOff + ", clean=" + clean
				+ ", mouldProof=" + mouldProof + ", defrost=" + defrost
				+ ", exhaust=" + exhaust + ", aireBlower=" + aireBlower
				+ ", tapFan=" + tapFan + ", air=" + air + ", roomWindSpeed="
				+ roomWindSpeed + ", PGWindSpeed=" + PGWindSpeed
				+ ", roomEnvironTem=" + roomEnvironTem + ", roomCoilInTem="
				+ roomCoilInTem + ", roomCoilMidTem=" + roomCoilMidTem
				+ ", roomCoilOutTem=" + roomCoilOutTem + ", roomExpansionValve="
				+ roomExpansionValve + ", outDoorEnvironTem="
				+ outDoorEnvironTem + ", outDoorCoilerTem=" + outDoorCoilerTem
				+ ", outDoorExhaustTem=" + outDoorExhaustTem
				+ ", outDoorReturnAirTem=" + outDoorReturnAirTem
				+ ", compressorFQ=" + compressorFQ
				+ ", compressorElectricity=" + compressorElectricity
				+ ", compressorVoltage=" + compressorVoltage
				+ ", outDoorExpansionValve=" + outDoorExpansionValve
				+ ", power=" + power + ", error=" + error + "]";
	}
	
}
