/*
 * A download accessor that runs the base exception handling and then, unless switched off, shows a
 * short toast for the error. Socket, interrupted-IO, unknown-host and unknown-service exceptions
 * get the network message, and any other exception gets the system message.
 */
package com.norvidor.auxair.data.http;

import android.content.Context;
import android.widget.Toast;

import com.elrorel.smarthome.R;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public class ApkAccessor extends DownloadAccessor {

    private boolean mToastError = true;
    
    public ApkAccessor(Context context) {
        super(context);
    }

    @Override
    protected void onException(Exception e) {
        // The base handling runs first, so it still happens when toasts are off.
        super.onException(e);
        if (mToastError) {
            int msgId = R.string.err_system;
            // SocketTimeoutException extends InterruptedIOException, so timeouts also get the
            // network message.
            if (e instanceof SocketException || e instanceof InterruptedIOException
                || e instanceof UnknownHostException || e instanceof UnknownServiceException) {
                msgId = R.string.err_network;
            }
            // msgId is reassigned above, so a final copy is needed for the anonymous Runnable to
            // capture it.
            final int msgResId = msgId;
            // The toast is posted through the inherited handler instead of being shown directly,
            // so it runs on that handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msgResId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    
    public boolean isToastError() {
        return mToastError;
    }

    public void setToastError(boolean toastError) {
        mToastError = toastError;
    }

}
