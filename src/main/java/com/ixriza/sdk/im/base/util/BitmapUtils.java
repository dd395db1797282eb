/*
 * Encodes bitmaps to PNG or JPEG bytes, shrinks them toward size targets and writes them to
 * external storage. The JPEG routines re-encode with quality falling by 10 each pass until the
 * output fits a kilobyte limit or quality reaches 0. downscale and decodeScaledFile first pick an
 * integer sample size against a 480×800 box, then pass the decoded bitmap through compressBitmap,
 * so their result is smaller in pixels and re-decoded from JPEG.
 */
package com.ixriza.sdk.im.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Recycling happens only after compress has written the bytes, so the bitmap must not be used
     * again when recycle is true. Closing a ByteArrayOutputStream has no effect.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        if (recycle) {
            bitmap.recycle();
        }

        byte[] source = out.toByteArray();

        try {
            out.close();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return source;
    }

    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        int options = 100;
        // The limit uses whole kilobytes, so 52,000 bytes (50 KB after integer division) already
        // stops the loop. Output can reach 51,199 bytes, and it can be larger if quality hits 0
        // first.
        while (out.toByteArray().length / 1024 > 50 && options > 0) {
            // reset ByteArrayOutputStream, remove old data
            out.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
        }
        return out.toByteArray();
    }

    /**
     * Returns a new bitmap decoded from the final JPEG bytes, so any transparency in the input is
     * lost.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        int options = 100;
        while (baos.toByteArray().length  / 1024 > 100 && options > 0) {
            // reset ByteArrayOutputStream, remove old data
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * getByteCount exists only from API 12 on; on earlier versions, row bytes times height gives
     * the size of the same pixel buffer.
     */
    public static long getByteSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }else{
            return (long) (bitmap.getRowBytes() * bitmap.getHeight());
        }
    }

    public static Bitmap downscale(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length  / 1024 > 1024) {//判断如果图片大于1M,进行压缩
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里以质量50压缩，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片尺寸，此时把options.inJustDecodeBounds 设为true
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this only fills outWidth and outHeight. It consumes isBm,
        // so the real decode below reads a fresh stream over the same bytes.
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f; // 目标高度
        float ww = 480f; // 目标宽度
        //缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        // Example: 1920×1080 gives be = (int)(1920/480) = 4, about 480×270; 1080×1920 gives
        // (int)(1920/800) = 2. Square images, and images already inside the box, keep be = 1.
        if (w > h && w > ww) // 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        else if (w < h && h > hh)// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
        return compressBitmap(bitmap);
    }

    /**
     * Uses the same sizing as downscale but decodes the file directly, twice. An undecodable path
     * returns null instead of reaching compressBitmap.
     */
    public static Bitmap decodeScaledFile(String path) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片尺寸，此时把options.inJustDecodeBounds 设为true
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f; // 目标高度
        float ww = 480f; // 目标宽度
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        if (w > h && w > ww) // 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        else if (w < h && h > hh)// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        Bitmap scaled = BitmapFactory.decodeFile(path, newOpts);
        return scaled == null ? null : compressBitmap(scaled);
    }

    /**
     * Writes a full-quality JPEG, named after the current millisecond, into a folder under the
     * external storage root. Two saves in the same millisecond share a name. mkdir creates only
     * that one level; if the folder is still missing, the FileOutputStream constructor throws.
     */
    public static File saveToFile(Bitmap bitmap) throws Throwable {

        if (bitmap == null) {
            return null;
        }

        File targetDir = new File(Environment.getExternalStorageDirectory(),
                "Acme");
        if (!targetDir.exists()) {
            targetDir.mkdir();
        }

        String photoPath = System.currentTimeMillis() + ".jpg";
        File targetFile = new File(targetDir, photoPath);
        FileOutputStream fos = new FileOutputStream(targetFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }

        return targetFile;
    }
}
