package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the iFlytek speech recogniser. What is "heard" is a setting that a run gives, the
 * system property "iflytek.phrase": startListening reports, on the main thread, the begin and end
 * of speech, then the phrase as the last result, in the dictation JSON ({"ws":[{"cw":[{"w":...}]}]},
 * one word entry per space-separated word), or, without a phrase, the "no speech" error (10118).
 */
public class SpeechRecognizer {
	public static final int ERROR_NO_SPEECH = 10118;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		final String phrase = System.getProperty("iflytek.phrase");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBeginOfSpeech();
				listener.onEndOfSpeech();
				if (phrase == null || phrase.isEmpty()) {
					listener.onError(new SpeechError(ERROR_NO_SPEECH, "no speech"));
				} else {
					listener.onResult(new RecognizerResult(resultJson(phrase)), true);
				}
			}
		});
		return 0;
	}

	private static String resultJson(String phrase) {
		try {
			JSONArray ws = new JSONArray();
			for (String word : phrase.split("(?<= )")) {
				ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word))));
			}
			return new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void cancel() {
		mHandler.removeCallbacksAndMessages(null);
	}

	public boolean destroy() {
		cancel();
		return true;
	}
}
