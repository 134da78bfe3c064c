package sipl.sunrisingstaffing.base.supportclasses;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class ProgressDialogManager {

    private static ProgressDialogManager mInstance;

    public static synchronized ProgressDialogManager getInstance() {
        if (mInstance == null) {
            mInstance = new ProgressDialogManager();
        }
        return mInstance;
    }

    /** A dialog with a spinner, for the caller to show while a request runs. */
    public Dialog progressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }
}
