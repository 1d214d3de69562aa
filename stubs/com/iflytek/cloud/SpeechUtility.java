package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's set-up: created once by the application, then found by
 * the screens. The recogniser (SpeechRecognizer) needs no service, so one is always installed.
 */
public class SpeechUtility {
	private static SpeechUtility sUtility;

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		sUtility = new SpeechUtility();
		return sUtility;
	}

	public static synchronized SpeechUtility getUtility() {
		return sUtility;
	}

	public boolean checkServiceInstalled() {
		return true;
	}
}
