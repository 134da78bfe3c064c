/*
 * Hands a PDF file to whichever installed app views PDFs, or shows a toast when none is installed.
 */
package sipl.sunrisingstaffing.base.supportclasses;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import sipl.sunrisingstaffing.base.app.Application;

public class PDFClass {

    /** Opens the file in a PDF viewer through the app's FileProvider. */
    public static void viewPDFUsingIntent(Context context, File file) {
        // A content URI from the FileProvider is needed because a file URI cannot be shared with
        // other apps on current Android; getUriForFile throws if the file lies outside the
        // provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, "sipl.sunrisingstaffing.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Application.showToast("No application found to open the PDF.");
        }
    }
}
