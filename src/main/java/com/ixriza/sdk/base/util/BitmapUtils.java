/*
 * Turns Bitmaps into encoded bytes or smaller Bitmaps, and loads image files at a reduced size.
 * Most paths encode with Bitmap.compress into an in-memory stream. While the result is over a size
 * limit, they lower JPEG quality by 10 and encode again. The scaling loaders first decode only the
 * image bounds, pick an inSampleSize from them and then decode for real. The file-based helpers
 * combine BitmapDecoder sampling with readExifRotation and rotateBitmap so the pixels come out
 * upright. Some methods recycle the Bitmap they are given, and some return null on error, so
 * callers should use the returned value and check it.
 */
package com.ixriza.sdk.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ixriza.sdk.util.BitmapDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * PNG is lossless, so the quality argument of 100 has no effect and the bytes depend only on
     * the pixels.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bytes = bos.toByteArray();
        return bytes;
    }

    /**
     * Encodes the same way as toPngBytes. When needRecycle is true, the bitmap is recycled right
     * after encoding and the caller must not draw or reuse it.
     */
    public static byte[] toPngBytesAndRecycle(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        if (needRecycle) {
            bitmap.recycle();
        }
        // Copying the bytes after the recycle is fine, because the stream already holds the
        // finished encoding.
        byte[] bytes = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 压缩图片 总大小必须要比50kb小
     */
    public static byte[] compressToJpegUnder50Kb(Bitmap bitmap) {
        // Size is measured in whole kilobytes by integer division. For example, 52223 bytes gives
        // 51 and passes, while 52224 bytes gives 51 and triggers another pass; 60000 bytes gives
        // 58.
        int qualityRatio = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, qualityRatio, baos);
        // Quality goes 100, 90, and so on down to 0. At 0 the loop stops whatever the size, and
        // the quality-0 encoding is returned.
        while (baos.toByteArray().length / 1024 > 50 && qualityRatio > 0) { // 循环判断如果压缩后大于50kb,再进行压缩
            baos.reset(); // 重置baos即清空baos
            qualityRatio -= 10; // 每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, qualityRatio, baos); // 按qualityRatio质量压缩，把压缩后的数据存放到baos中
        }
        return baos.toByteArray();
    }

    /**
     * 压缩图片
     */
    public static Bitmap compressToJpegUnder100Kb(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        // 首次以80压缩，之后从90开始逐次递减
        int options = 100;
        int size = 100;
        // The limit is 100 KB, checked with the same whole-kilobyte division. Quality ends at 0 if
        // the size is never met.
        while (baos.toByteArray().length / 1024 > size && options > 0) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // The chosen JPEG bytes are decoded into a new Bitmap, so the result carries the
        // compression loss but keeps the same pixel dimensions.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * get the allocation byte count of a bitmap
     */
    public static long getBitmapByteSize(Bitmap bitmap) {
        // getByteCount exists from API 12. Earlier versions multiply row stride by height; for
        // example, a 100x100 ARGB_8888 bitmap gives 400 * 100 = 40000 bytes.
        if (Build.VERSION.SDK_INT >= 12) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 压缩并取得缩放后的图片
     */
    public static Bitmap compressBitmapScaled(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Images over 1024 KB at quality 100 are encoded again at quality 50 before the two decode
        // passes.
        if (baos.toByteArray().length / 1024 > 1024) { // 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset(); // 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos); // 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight, and bm is not
        // a usable image.
        Bitmap bm = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 目标高和宽
        float hh = 800f;
        float ww = 480f;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        // Landscape images wider than 480 are sampled by width / 480, and portrait images taller
        // than 800 by height / 800, both truncated. For example, 1920x1080 gives 4 and about
        // 480x270, and 1080x1920 gives 2 and about 540x960. Square images keep 1.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置压缩比例
        // RGB_565 stores 2 bytes per pixel instead of the default 4, halving the memory of the
        // sampled decode.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // A fresh stream is needed because the bounds pass already consumed the first one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bm = BitmapFactory.decodeStream(isBm, null, newOpts);
        return compressToJpegUnder100Kb(bm);
    }

    /**
     * 加载缩放的图片
     */
    public static Bitmap loadScaledBitmap(String path) {
        // Uses the same bounds-then-sample scheme as compressBitmapScaled, reading straight from
        // the file path and keeping the default pixel config.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(path, newOpts);
        newOpts.inJustDecodeBounds = false;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 目标高和宽
        float hh = 800f;
        float ww = 480f;
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置压缩比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bm = BitmapFactory.decodeFile(path, newOpts);

        return compressToJpegUnder100Kb(bm);
    }

    /**
     * Writes a quality-100 JPEG, named after the current epoch milliseconds, into a fixed folder
     * under the external storage root. A null bitmap returns null, and IO errors propagate to the
     * caller.
     */
    public static File saveToIxrizaFolder(Bitmap bitmap) throws Throwable {
        if (bitmap == null) return null;

        File folder = new File(Environment.getExternalStorageDirectory(), "Acme");

        if (!folder.exists()) {
            // mkdir creates only this last folder, so the storage root itself must already exist.
            folder.mkdir();
        }
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(folder, filename);

        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // close runs even when compress or flush throws, so the file handle is released before
            // the error propagates.
            out.close();
        }
        return file;
    }

    /**
     * 300 KB, which is 307200 bytes. This limit is compared against raw byte counts, not whole
     * kilobytes.
     */
    private static final long MAX_IMAGE_SIZE_BYTES = 1024 * 300; //300K
    /**
     * 适当压缩图片 返回二进制数据
     */
    public static byte[] compressImageToBytes(Context context,String imagePath,int imageWith,int imageHeight) {
        // A null context, an empty path or a zero target dimension returns null before any file
        // access.
        if(context == null || TextUtils.isEmpty(imagePath) || imageHeight == 0 || imageWith == 0){
            return null;
        }
        byte[] fileBytes = null;
        try {
            File tempRawFile = new File(imagePath);
            if (!tempRawFile.exists()) return null;
            // BitmapDecoder samples the file toward the requested size, then the EXIF rotation is
            // applied so the encoded JPEG is upright.
            Bitmap tempCompressedBitmap = BitmapDecoder.decodeSampledBitmap(tempRawFile, imageWith, imageHeight);
            tempCompressedBitmap = rotateBitmap(readExifRotation(imagePath), tempCompressedBitmap);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int quality = 100;
            tempCompressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // Quality drops from 100 in steps of 10 while the output exceeds 300 KB; at 0 that
            // encoding is kept. Throwable is caught, so even an out-of-memory error ends in a null
            // result.
            while (output.size() > MAX_IMAGE_SIZE_BYTES && quality > 0) {
                quality -= 10;
                output.reset();
                tempCompressedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            }
            fileBytes = output.toByteArray();
            output.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return fileBytes;
    }

    /**
     * 适当压缩图片 返回二进制数据
     */
    public static byte[] compressFileToBytes(String imagePath, int imageWith, int imageHeight,int maxSize) {
        if(TextUtils.isEmpty(imagePath) || imageHeight == 0 || imageWith == 0){
            return null;
        }
        byte[] fileBytes = null;
        try {
            File tempRawFile = new File(imagePath);
            if (!tempRawFile.exists()) return null;
            BitmapFactory.Options tempNewOpts = new BitmapFactory.Options();
            // 只读取图片标题
            tempNewOpts.inJustDecodeBounds = true;
            // tempRawFile是一个你的图片路径的File类
            FileInputStream tempStream = new FileInputStream(tempRawFile);
            try {
                BitmapFactory.decodeStream(tempStream, null, tempNewOpts);
            } finally {
                tempStream.close();
            }
            // Fast path: when the image is strictly smaller than the target in both dimensions and
            // the file is under maxSize bytes, the original bytes are returned with no re-encoding
            // and no EXIF rotation. For example, an 800x600 file of 200000 bytes with target
            // 1080x1920 and maxSize 500000 is returned as is.
            if ((tempNewOpts.outWidth < imageWith)
                    && (tempNewOpts.outHeight < imageHeight) && tempRawFile.length() < maxSize) {
                return FileUtils.readFileBytes(tempRawFile);
            }
            Bitmap tempCompressedBitmap = BitmapDecoder.decodeSampledBitmap(tempRawFile, imageWith, imageHeight);
            tempCompressedBitmap = rotateBitmap(readExifRotation(imagePath), tempCompressedBitmap);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Otherwise the image is sampled, rotated and encoded as JPEG, starting at quality 80
            // and dropping by 10 while the bytes exceed maxSize.
            int quality = 80;
            tempCompressedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            fileBytes = output.toByteArray();
            while (fileBytes.length > maxSize && quality > 0) {
                quality -= 10;
                output.reset();
                tempCompressedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                fileBytes = output.toByteArray();
            }
            output.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return fileBytes;
    }

    /**
     * 加载 Bitmap,并根据文件取向映射
     */
    public static Bitmap loadRotatedBitmap(String imagePath, int imageWith, int imageHeight) {
        // Uses the same decode-and-rotate steps as the byte helpers, without their path and size
        // checks.
        File tempRawFile = new File(imagePath);
        Bitmap tempCompressedBitmap = BitmapDecoder.decodeSampledBitmap(tempRawFile, imageWith, imageHeight);
        return rotateBitmap(readExifRotation(imagePath), tempCompressedBitmap);
    }

    /**
     * 读取file exif 信息
     * @return 旋转角度
     */
    public static int readExifRotation(String imagePath)
    {
        // EXIF orientations for 90, 180 and 270 map to those degrees. Any other value, a missing
        // tag or an IOException gives 0.
        int imageRotation = 0;
        try
        {
            ExifInterface imageExif = new ExifInterface(imagePath);
            int exifOrientation = imageExif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch ( exifOrientation )
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    imageRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    imageRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    imageRotation = 270;
                default:
            }
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        return imageRotation;
    }

    /**
     * 旋转 bitmap
     *
     * @param rotation     角度
     * @param bitmap 旋转前的 bitmap
     * @return 旋转后的 bitmap
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap )
    {
        LogUtils.logDebug( "BitmapUtil rotaingBitmap:" + rotation );
        // A rotation of 0 or a null bitmap returns the argument unchanged.
        if ( rotation != 0 && bitmap != null )
        {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap result = null;
            try
            {
                // Builds a filtered, rotated copy. If it runs out of memory, the original is
                // returned unrotated.
                result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            catch ( OutOfMemoryError e)
            {
            }
            if ( result == null )
            {
                result = bitmap;
            }
            // The source is recycled only when a separate rotated copy was made, so callers must
            // keep the returned bitmap and drop the one they passed in.
            if (bitmap != result)
            {
                bitmap.recycle();
            }
            return result;
        }
        return bitmap;
    }

}
