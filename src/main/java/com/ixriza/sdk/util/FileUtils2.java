package com.ixriza.sdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils2 {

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
