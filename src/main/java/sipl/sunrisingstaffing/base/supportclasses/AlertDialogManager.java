/*
 * Builds and shows a non-cancellable AlertDialog with a title, a message, an OK button and an
 * optional Cancel button, each running an ICustomClickListener when one is supplied.
 */
package sipl.sunrisingstaffing.base.supportclasses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {

    private final Context context;

    public AlertDialogManager(Context context) {
        this.context = context;
    }

    /**
     * OK calls onOk when one is given; a Cancel button is shown only with showCancel, and calls
     * onCancel when one is given.
     */
    public void showDialog(String title, String message, boolean showCancel, final ICustomClickListener onOk, final ICustomClickListener onCancel) {
        // With setCancelable(false), Back and touches outside do nothing, so only a button closes
        // the dialog; AlertDialog dismisses itself after either button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onOk != null) {
                            onOk.onClick();
                        }
                    }
                });
        if (showCancel) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onCancel != null) {
                        onCancel.onClick();
                    }
                }
            });
        }
        // show creates and displays the dialog at once, so context must be an Activity context for
        // the dialog window to attach.
        builder.show();
    }
}
