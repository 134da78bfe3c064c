/*
 * Decodes Base64 text to bytes and those bytes to a Bitmap; bytes that are not an image give null.
 */
package sipl.sunrisingstaffing.base.supportclasses;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapFactoryClass {

    public static Bitmap base64StringToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
