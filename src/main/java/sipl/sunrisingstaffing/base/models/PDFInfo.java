/*
 * Holds one PDF's name, path, File, Bitmap image, creation date and size.
 */
package sipl.sunrisingstaffing.base.models;

import android.graphics.Bitmap;

import java.io.File;

public class PDFInfo {

    public String PdfSimpleName;
    public String PdfAbsolutePath;
    public File PdfAbsoluteFile;
    public Bitmap PdfImage;
    public String PdfCreationDate;
    public long PdfSize;
}
