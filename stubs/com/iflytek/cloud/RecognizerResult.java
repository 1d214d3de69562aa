package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's recognition result: the result JSON.
 */
public class RecognizerResult {
	private final String mResultString;

	public RecognizerResult(String resultString) {
		mResultString = resultString;
	}

	public String getResultString() {
		return mResultString;
	}
}
