package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's error: a code (10118 when no speech was heard) and its
 * text.
 */
public class SpeechError extends Exception {
	private final int mErrorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + " (" + mErrorCode + ")" : getMessage();
	}
}
