/*
 * Carries one set of unit settings and status values. It is the input BLAuxParse.controlAux
 * encodes into a command byte array, and the result of parseAuxInfo and parseAuxComInfo.
 * DescWrapUnit sets a handful of its fields from a period task before encoding and leaves the rest
 * alone. All fields are primitive ints, so clone yields a fully independent copy.
 */
package com.norvidor.blauxparse;

import java.io.Serializable;

public class AuxInfo implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 1371178464412013081L;
	
	public int tem;
	
	public int panMode;
	public int panType;
	public int nowTimeHour;
	public int setTem05;
	public int antoSenseYards;
	public int nowTimeMin;
	public int windSpeed;
	public int timerHour;
	public int voice;
	public int timerMin;

	public int mode;
	public int hasDew;
	public int hasSenseYards;
	public int hasSleep;
	public int isFollow;
	public int roomTem;

	public int roomHum;
	
	public int timeEnable;
	public int open;
	
	public int charge;
	public int charge_percent;
	
	public int hasElectHeat;
	public int hasEco;
	public int hasClean;
	public int hasHealth;
	public int hasAir;
	public int weedSet;
	public int electronicLock;
	public int showDisplyBoard;
	public int mouldProof;
	public int wise_eye;
	public int controlMode;
	public int displyBoardMode;
	public int sleepMode;

	@Override
	public AuxInfo clone() {
		AuxInfo o = null;
        try {
            o = (AuxInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
	}

	@Override
	public String toString() {
		return "AuxInfo [tem=" + tem + ", panMode=" + panMode + ", panType="
				+ panType + ", nowTimeHour=" + nowTimeHour + ", setTem05="
				+ setTem05 + ", antoSenseYards=" + antoSenseYards
				+ ", nowTimeMin=" + nowTimeMin + ", windSpeed=" + windSpeed
				+ ", timerHour=" + timerHour + ", voice=" + voice
				+ ", timerMin=" + timerMin + ", mode=" + mode + ", hasDew="
				+ hasDew + ", hasSenseYards=" + hasSenseYards + ", hasSleep="
				+ hasSleep + ", isFollow=" + isFollow + ", roomTem=" + roomTem
				+ ", roomHum=" + roomHum + ", timeEnable=" + timeEnable
				+ ", open=" + open + ", hasElectHeat=" + hasElectHeat
				+ ", hasEco=" + hasEco + ", hasClean=" + hasClean
				+ ", hasHealth=" + hasHealth + ", hasAir=" + hasAir
				+ ", weedSet=" + weedSet + ", electronicLock=" + electronicLock
				+ ", showDisplyBoard=" + showDisplyBoard + ", mouldProof="
				+ mouldProof + ", controlMode=" + controlMode + ", sleepMode=" + sleepMode + "]";
	}
	

}
