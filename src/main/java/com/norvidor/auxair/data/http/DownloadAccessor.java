/*
 * Streams an HTTP GET body into a temporary file and, only when the read ends without a stop,
 * moves it onto the save path by rename. execute wraps access and turns any exception into a
 * logged false. The stop flag mStoped and mHttpRequest are inherited from HttpAccessor. The loop
 * checks the flag before each read, so a stop ends the download after the current chunk.
 */
package com.norvidor.auxair.data.http;

import android.content.Context;
import android.util.Log;

import com.norvidor.auxair.common.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads a file into the parameter's temporary path and, once complete, moves it to the save
 * path. Progress is reported at most once per interval.
 */
public class DownloadAccessor extends HttpAccessor {

    private static final String TAG = DownloadAccessor.class.getName();

    public interface OnProgressListener {
        void onProgress(long current, long count);
    }

    private OnProgressListener mOnProgressListener;

    /**
     * Minimum milliseconds between progress callbacks; zero or less reports after every chunk.
     */
    private int mProgressInterval;

    public DownloadAccessor(Context context) {
        super(context, METHOD_GET);
    }

    public void setOnProgressListener(OnProgressListener listener, int intervalMillis) {
        mOnProgressListener = listener;
        mProgressInterval = intervalMillis;
    }

    /** True once the file is saved; false on failure or stop. */
    public Boolean execute(String url, DownloadParameter param) {
        try {
            return access(Settings.server(url), param);
        } catch (Exception e) {
            onException(e);
            return false;
        }
    }

    protected boolean access(String url, DownloadParameter param) throws Exception {
        mHttpRequest = new HttpGet(url);
        File tempFile = new File(param.getTempFilePath());
        // Creates the temp file's folder so that FileOutputStream can open the file.
        tempFile.getParentFile().mkdirs();
        try {
            HttpResponse response = getHttpClient().execute(mHttpRequest);
            // Any status but 200 throws, and execute turns that into false; for example, a 206
            // partial response also fails.
            if (response.getStatusLine().getStatusCode() != 200) {
                throw new SocketException("Status Code : " + response.getStatusLine().getStatusCode());
            }
            HttpEntity entity = response.getEntity();
            // The length is -1 when the server sends none; then count > 0 is false and no progress
            // is reported, though the download still runs.
            long count = entity.getContentLength();
            long current = 0;
            long lastReport = 0;
            InputStream is = entity.getContent();
            OutputStream os = new FileOutputStream(tempFile);
            try {
                byte[] buffer = new byte[8192];
                int size;
                while (!mStoped && (size = is.read(buffer)) != -1) {
                    os.write(buffer, 0, size);
                    current += size;
                    long now = System.currentTimeMillis();
                    // lastReport starts at 0, so the first chunk always reports. After that, with
                    // an interval of 500, chunks that arrive within 500 ms of the last report stay
                    // silent. The final chunk may go unreported, so a callback may never see
                    // current equal to count.
                    if (mOnProgressListener != null && count > 0 && now - lastReport >= mProgressInterval) {
                        lastReport = now;
                        mOnProgressListener.onProgress(current, count);
                    }
                }
            } finally {
                os.close();
                is.close();
            }
            // A stopped download leaves the partial temp file in place and the save file
            // untouched.
            if (mStoped) {
                return false;
            }
            File saveFile = new File(param.getSaveFilePath());
            // The old save file is deleted before the rename, so if the rename fails, neither file
            // is left at the save path and false is returned.
            saveFile.delete();
            return tempFile.renameTo(saveFile);
        } finally {
            // Runs whether the download succeeds, stops or throws, so the request is always
            // aborted before returning.
            mHttpRequest.abort();
        }
    }

    protected void onException(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
