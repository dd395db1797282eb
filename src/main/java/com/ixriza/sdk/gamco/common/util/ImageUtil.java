package com.ixriza.sdk.gamco.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Pictures picked from the gallery for a post or a support reply. */
public class ImageUtil {
    /** Pictures larger than this (bytes) are refused for upload. */
    public static final long MAX_UPLOAD_SIZE = 5 * 1024 * 1024;
    private static final int PREVIEW_SIZE = 300;

    /** The picture at uri, or null when it can't be read or is larger than MAX_UPLOAD_SIZE. */
    public static Bitmap parseUploadBitmap(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
                if (buffer.size() > MAX_UPLOAD_SIZE) {
                    return null;
                }
            }
            byte[] data = buffer.toByteArray();
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /** A preview of the picture at uri, scaled down to about PREVIEW_SIZE pixels on its long side. */
    public static Bitmap generateCutedBitmap(Context context, Uri uri) {
        Bitmap bitmap = parseUploadBitmap(context, uri);
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= PREVIEW_SIZE) {
            return bitmap;
        }
        float scale = (float) PREVIEW_SIZE / longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /** Saves the bitmap as a JPEG in the app's files folder and returns the file's name. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        String name = "upload_" + System.currentTimeMillis() + ".jpg";
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(name, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return name;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
