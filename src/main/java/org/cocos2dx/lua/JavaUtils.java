/*
 * Gives the Lua side of a Cocos2d-x game helper calls for the clipboard, storage paths, file
 * deletion and MD5 hashing, device facts, deep links and scheduled local notifications. Every
 * method that touches the activity reads the static instance, so init must run before them. Deep
 * links take two steps: setAppLink or the launch intent fills AppLinking_URL through getAppLink,
 * then post2luaAppLink hands it to a Lua global on the GL thread and clears it. Notifications are
 * built as a JSON string and passed to Cocos2dxAlarmManager, which schedules and cancels them by
 * id or tag.
 */
package org.cocos2dx.lua;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;

import io.agora.rtc.R;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.util.SamsungNotificationUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaUtils {

    public static String JAVAUTILS = "JAVAUTILS";
    /**
     * Activity shared by every method here; it stays null until init runs.
     */
    public static Cocos2dxActivity instance;
    //深度链接动态链接获取字符串
    public static String AppLinking_URL = "";
    /**
     * One-shot override set by setAppLink; getAppLink takes it ahead of the intent data and then
     * empties it.
     */
    public static String First_Setup_Applinking_URL = "";

    public static void init(Cocos2dxActivity context) {
        instance = context;
    }


    public static void copy(final String text) {
        // The clipboard is set from the UI thread, so callers on the GL thread can use this
        // method.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clip = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(text);
            }
        });
    }

    public static String getSystemFreeMem() {//获取数据分区可用字节数
        File sdcardDir = Environment.getDataDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();
        String sdsize = "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + blockSize * blockCount / 1024 + "KB";
        sdsize = sdsize + "\n可用的block数目：:" + availCount + ",可用大小:" + availCount * blockSize / 1024 + "KB";
        // Only the free byte count is returned, as a decimal string: 4096-byte blocks with 1000 of
        // them available give "4096000".
        return "" + blockSize * availCount;
    }


    /**
     * Deletes depth-first, so each subdirectory is emptied before it is removed. A missing path, a
     * null path or a plain file returns without doing anything.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        // Runs last because File.delete does not remove a directory that still has entries.
        dir.delete();// 删除目录本身
    }


    //删除文件夹
    public static void deleteDir(String path) {
        File dir = new File(path);
        deleteDirWihtFile(dir);
    }

    //删除文件
    public static void deleteFile(String path) {
        File file = new File(path);
        // Only regular files are deleted; a directory path is left alone.
        if (file.isFile())
            file.delete();
    }

    public static String getExternalStorageDirectory() {
        String path = "";
        // Below API 29 a folder named after the package is created under the shared external
        // storage root. On newer versions the app-specific external directory is used, or the
        // internal files directory when external storage is not mounted. mkdirs makes sure the
        // returned directory exists.
        if (Build.VERSION.SDK_INT < 29) {
            path = instance.getPackageName();
            File file = new File(Environment.getExternalStorageDirectory(),
                    "Sultans" + "/" + path + "/");
            if (!file.exists()) {
                file.mkdirs();
            }
            path = file.getAbsolutePath();

        } else {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                path = instance.getExternalFilesDir("").toString();
            } else {
                path = instance.getFilesDir() + File.separator;
            }

            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            path = file.getAbsolutePath();
        }
        return path;
    }

    //获取文件md5
    public static String getFileMD5(File file) {
        MessageDigest digest;
        FileInputStream in = null;
        // Returns null for a missing path or a directory, and also for any failure while reading.
        if (!file.isFile()) {
            return null;
        }
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        String ret = "";

        byte lenmd5[] = digest.digest();
        // Builds lowercase hex with two digits per byte, so the result has 32 characters.
        for (int i = 0; i < lenmd5.length; i++) {
            // Masking turns the signed byte into 0..255: -1 becomes 255, which gives "ff".
            int nByte = (lenmd5[i]) & 0xFF;
            // Pads single-digit values: 10 gives "a", so "0a" is written to keep the width fixed.
            if (nByte <= 0xf) {
                ret += "0";
            }
            ret += Integer.toHexString(nByte);
        }
        return ret;
    }


    public static void getAppLink() {
        {
            Intent intents = instance.getIntent();
            String actions = null;
            Uri datas = null;
            if (intents != null) {
                actions = intents.getAction();
                datas = intents.getData();
                // A link stored by setAppLink wins over the intent URI. When neither exists,
                // AppLinking_URL keeps its old value.
                if (First_Setup_Applinking_URL.compareTo("") == 0) {
                    if (datas != null) {
                        String host = datas.getHost();
                        AppLinking_URL = datas.toString();
                    }
                } else {
                    AppLinking_URL = First_Setup_Applinking_URL;
                    First_Setup_Applinking_URL = "";
                }
            }
        }
    }

    public static void setAppLink(String link) {
        First_Setup_Applinking_URL = link;
    }

    public static void post2luaAppLink() {
        //回调回去
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("DeepLinking_Android_CallBackisDeepLinking", AppLinking_URL);
                AppLinking_URL = "";
            }
        });
    }

    /**
     * 获取手机系统版本
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getCarrier() {
        TelephonyManager telManager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC+MNC code; an empty or null result becomes the
        // placeholder text.
        String operator = telManager.getSimOperator();
        if (operator != null && operator.length() > 0) {
            return operator;
        } else {
            return "[no Carrier]";
        }
    }

    @SuppressLint("NewApi")
    public static boolean is64BitCPU() {
        int SDK_INT = Build.VERSION.SDK_INT;
        // From API 23 this reports whether the current process runs 64-bit. Older versions look at
        // the preferred ABI name, and only names containing "arm64" count as 64-bit.
        if (SDK_INT >= Build.VERSION_CODES.M) {
            return android.os.Process.is64Bit();
        } else {
            String cpuBits = null;
            if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //SDK Version 5.0 or above, get Cpu 32 or 64 bits
                String[] supportedAbis = Build.SUPPORTED_ABIS;
                if (supportedAbis.length > 0) {
                    cpuBits = supportedAbis[0];
                }
            } else { //SDK Version 4.4 or below, use "ro.product.cpu.abi" property get CPU 32 bits or 64 bits
                cpuBits = Build.CPU_ABI;
            }
            if (cpuBits != null) {
                return cpuBits.contains("arm64");
            }
        }
        return false;

    }


    public static void addNotify(String title, String message, String triggerOffset, int id, int alarmFlag) {
        String channel = TargetConfigure.getChannel();
        // The title argument is always replaced by a name picked from the channel; any other
        // channel gets the English app name.
        if (channel.compareTo("ar") == 0) {
            title = instance.getResources().getString(R.string.app_name);
        } else if (channel.compareTo("fa") == 0) {
            title = instance.getResources().getString(and.ixriza.war.ar.R.string.app_name_ir);
        }else if ((0 == channel.compareTo("ko_android"))||(channel.compareTo("ko_onestore")==0)){
			title = "리벤지 오브 술탄";
		} else {
            title = instance.getResources().getString(and.ixriza.war.ar.R.string.app_name_en);
        }
        // A non-numeric triggerOffset throws NumberFormatException out of this method, because
        // only JSONException is caught.
        long triggerOffsetLong = (long) Long.parseLong(triggerOffset);
        JSONObject jsonExtra = new JSONObject();
        try {
            jsonExtra.put("ticker", message);
            jsonExtra.put("title", title);
            jsonExtra.put("text", message);
            // alarmFlag 0 or less marks a one-time notification. A positive value, such as
            // 3600000, is sent as the repeat interval in milliseconds.
            if (alarmFlag <= 0) {
                jsonExtra.put("tag", "once");
            } else {
                jsonExtra.put("intervalAtMillis", alarmFlag);
            }
            jsonExtra.put("triggerOffset", triggerOffsetLong);
            jsonExtra.put("id", id);
            jsonExtra.put("packageName", instance.getPackageName());
            Cocos2dxAlarmManager.alarmNotify(instance, jsonExtra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void removeNotify(int id) {
        Cocos2dxAlarmManager.cancelNotify(instance, id);
    }

    public static void removeAllNotify(String tag) {
        // Cancels every notification with the tag, then resets the launcher badge count to 0 on
        // the UI thread.
        Cocos2dxAlarmManager.cancelNotify(instance, tag);
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SamsungNotificationUtil.setBadge(instance, 0);
            }
        });
    }
}
