package com.dalmevio.chow.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dalmevio.chow.R;

import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Saves {@code bmp} as a JPEG in the device's picture gallery (Pictures/, through the media
     * store) and toasts "图片已保存到相册" or "图片保存失败".
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        boolean ok = false;
        if (bmp != null) {
            String name = "IMG_" + System.currentTimeMillis() + ".jpg";
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            Uri uri = null;
            try {
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    OutputStream out = resolver.openOutputStream(uri);
                    if (out != null) {
                        try {
                            ok = bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
                        } finally {
                            out.close();
                        }
                    }
                }
            } catch (Exception e) {
                ok = false;
            }
            if (!ok && uri != null) {
                try {
                    resolver.delete(uri, null, null);
                } catch (Exception ignored) {
                    // nothing left to clean
                }
            }
        }
        Toast.makeText(context, ok ? R.string.image_saved : R.string.image_save_failed, Toast.LENGTH_SHORT).show();
    }
}
