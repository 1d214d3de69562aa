package miot.service.common.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinning progress dialog with a message, shown while a command to the cloud is under way.
 */
public class XQProgressDialog extends ProgressDialog {
    public XQProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setProgressStyle(STYLE_SPINNER);
    }
}
