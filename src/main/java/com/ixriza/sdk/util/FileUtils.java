package com.ixriza.sdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean delete(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static boolean rename(String fromPath, String toPath) {
        File to = new File(toPath);
        if (to.exists()) {
            to.delete();
        }
        return new File(fromPath).renameTo(to);
    }

    /**
     * Copies src over dest; false on any I/O error.
     */
    public static boolean copyFile(File src, File dest) {
        try {
            return writeFileFromIS(dest, new FileInputStream(src));
        } catch (IOException e) {
            return false;
        }
    }

    public static byte[] readFileBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Writes the whole stream into the file and closes the stream; false on any I/O error.
     */
    public static boolean writeFileFromIS(File file, InputStream in) {
        try {
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }


    /**
     * 读取assets目录下得文件文件
     * 
     */
    public static String readAssetFile(Context context, String filename) {
        // Null is returned when the asset cannot be opened or read. An empty asset yields "".
        String res = null;
        try {
            InputStream in = context.getAssets().open(filename);// 打开文件
            try {
                res = "" + readStream(in);
            } finally {
                in.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns null if the file is missing or unreadable, the same as readAssetFile.
     */
    public static String readFile(String filePath) {
        String res = null;
        try {
            File file = new File(filePath);
            InputStream in = new FileInputStream(file);
            try {
                res = "" + readStream(in);
            } finally {
                in.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 读取一个流，转化成字符串
     */
    public static StringBuffer readStream(InputStream is) throws Exception {
        // Every line, including the last, is followed by "\n", so "a\r\nb" becomes "a\nb\n". The
        // given stream is closed here too.
        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
        BufferedReader br = new BufferedReader(isr);
        String line = "";
        StringBuffer sb = new StringBuffer("");
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        br.close();
        isr.close();
        return sb;
    }

    public static void copyAssetToFile(Context context, String assetPath, String outPutPath, String fileName) {
        try {
            File dirFile = new File(outPutPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // Any existing file is deleted first, so the copy always replaces it.
            File file = new File(outPutPath, fileName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            InputStream in = context.getAssets().open(assetPath);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                } finally {
                    fileOutputStream.close();
                }
            } finally {
                in.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
