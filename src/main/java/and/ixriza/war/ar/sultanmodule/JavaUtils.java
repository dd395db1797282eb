/*
 * Collects static helpers called from the game: device and memory details, notification requests
 * handed to SultanNotificator as JSON, launch-link tracking, file MD5 and deletion, free storage,
 * CPU bitness, a writable storage directory and manifest meta-data lookup. Several helpers use the
 * Activity stored by init, so init must run before getCarrier, getMemInfo, the notify methods,
 * getAppLink and getExternalStorageDirectory. The two link fields hold state across calls.
 */
package and.ixriza.war.ar.sultanmodule;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaUtils {
    /**
     * Last link returned by getAppLink; it persists between calls, so a later call with no new
     * link returns it again.
     */
    private static String AppLinking_URL="";
    /**
     * Link queued by setAppLink; an empty value means none is pending.
     */
    private static String First_Setup_Applinking_URL="";
    private static String JAVAUTILS = "JAVAUTILS";
    private static Activity instance;
    public static void init(Activity activity)
    {
        instance = activity;
    }

    public static String getDeviceModel()
    {
        return android.os.Build.MODEL;
    }

    public static String getSystemVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getCarrier()
    {
        TelephonyManager telephonyManager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's operator code; a null or empty value yields the
        // placeholder [no Carrier].
        String carrier = telephonyManager.getSimOperator();
        if (null != carrier && carrier.length() > 0)
        {
            return carrier;
        }
        else
        {
            return "[no Carrier]";
        }
    }

    /**
     * Returns a JSON object with freeMem and totalMem in bytes and the boolean isSysMemLow, for
     * example {"freeMem":123,"totalMem":456,"isSysMemLow":false}.
     */
    public static String getMemInfo()
    {
            ActivityManager actManager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);
            JSONObject jsonGameInfo = new JSONObject();
            try
            {
                jsonGameInfo.put("freeMem",memInfo.availMem);
                jsonGameInfo.put("totalMem",memInfo.totalMem);
                jsonGameInfo.put("isSysMemLow",memInfo.lowMemory);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            return jsonGameInfo.toString();
    }
    /**
     * Packs the notification into JSON for SultanNotificator.alarmNotify, with the app name as
     * title and content2 as both ticker and text. triggerTimeMillis must parse as a decimal long;
     * a non-numeric value throws NumberFormatException, which is not caught here.
     */
    public static void addNotify(String content1, String content2, String triggerTimeMillis, int notifyId, int interval)
    {
        String appName = instance.getResources().getString(R.string.app_name);
        long timeOffset = Long.parseLong(triggerTimeMillis);
        JSONObject message = new JSONObject();
        try
        {
            message.put("ticker",content2);
            message.put("title",appName);
            message.put("text",content2);
            // An interval of zero or less marks a one-shot notification with tag once; a positive
            // interval, such as 60000, is sent as intervalAtMillis instead and no tag is set.
            if(interval<=0)
                message.put("tag","once");
            else
                message.put("intervalAtMillis", interval);
            message.put("triggerOffset",timeOffset);
            message.put("id", notifyId);
            message.put("packageName",instance.getPackageName());
            SultanNotificator.alarmNotify(instance, message.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static void removeNotify(int notifyId)
    {
        SultanNotificator.cancelNotify(instance, notifyId);
    }

    public static void removeAllNotify(String tag)
    {
        Log.e("KOH","removeAllNotify:"+tag);
        SultanNotificator.cancelNotify(instance,tag);
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    //读取启动Intent中的应用链接
    public static String getAppLink()
    {
        // A link set by setAppLink takes priority and is used once, then cleared. Otherwise the
        // launch intent's data URI is taken; with neither, AppLinking_URL keeps its previous
        // value. The C# caller gets the link.
        Intent intent = instance.getIntent();
        if (intent != null){
            String action = intent.getAction();
            Uri uri = intent.getData();
            Log.e("KOH","getLink:"+uri);
            if(First_Setup_Applinking_URL.compareTo("")==0)
            {
                if(uri != null)
                {
                    String host = uri.getHost();
                    AppLinking_URL = uri.toString();
                }
            }
            else
            {
                AppLinking_URL = First_Setup_Applinking_URL;
                First_Setup_Applinking_URL = "";
            }
        }
        return AppLinking_URL;
    }

    public static void setAppLink(String applink)
    {
        First_Setup_Applinking_URL = applink;
    }

    //获取MD5码方法开始
    public static String getFileMD5(File file)
    {
        // Returns null for a path that is not a regular file and for any read or digest failure.
        if (!file.isFile())
        {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try
        {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks so the whole file is never held in memory; read returns -1
            // at end of file.
            while ((len = in.read(buffer, 0, 1024)) != -1)
            {
                digest.update(buffer, 0, len);
            }
            in.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception ignored)
                {
                }
            }
            return null;
        }
        byte[] digestBytes = digest.digest();
        String bigStr = "";
        // Builds lowercase hex with two characters per byte. Byte 0x0A gives 10, which is at most
        // 15, so a leading 0 makes 0a; 0xAB gives ab directly. The 16-byte MD5 digest yields 32
        // characters.
        for (int i = 0; i < digestBytes.length; i++)
        {
            int oneStr = digestBytes[i] & 0xFF;
            if (oneStr <= 15)
            {
                bigStr += "0";
            }
            bigStr += Integer.toHexString(oneStr);
        }
        return bigStr;
    }
    //删除文件
    public static void deleteFile(String path)
    {
        File file = new File(path);
        // Only regular files are removed; a directory or missing path is left alone without error.
        if (file.isFile())
        {
            file.delete();
        }
    }
    //删除路径
    public static void deleteDir(String path)
    {
        File file = new File(path);
        deleteDirWihtFile(file);
    }
    //递归删除包括文件的文件
    public static void deleteDirWihtFile(File dir)
    {
        // Null, missing and non-directory inputs return without doing anything.
        if (dir == null || !dir.exists() || !dir.isDirectory())
        {
            return;
        }
        // Depth-first: contents go first because File.delete fails on a non-empty directory;
        // delete results are not checked.
        for (File file : dir.listFiles())
        {
            if (file.isFile())
            {
                file.delete();
            }
            else if (file.isDirectory())
            {
                deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }
    //获取数据分区的可用空间
    public static String getSystemFreeMem()
    {
        // Measures the data partition; available blocks count only space usable by apps, not
        // reserved blocks.
        File path  = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        long availableBlocks = stat.getAvailableBlocksLong();

        Log.d(JAVAUTILS,"block大小:"+blockSize+ ",block数目:"+ totalBlocks +",总大小:"+blockSize*totalBlocks/1024 + "KB");
        Log.d(JAVAUTILS,"可用的block数目：:"+ availableBlocks +",可用大小:"+ availableBlocks*blockSize/1024 +"KB");
        // Returns bytes as a decimal string: 1000 available blocks of 4096 bytes give 4096000. The
        // log lines above divide by 1024 to show KB.
        return Long.toString(availableBlocks*blockSize);
    }

    /**
     * On API 23 and later the answer comes from Process.is64Bit, which describes the running
     * process. Older releases check whether the first supported ABI (API 21+) or CPU_ABI contains
     * arm64, so 64-bit x86 ABIs give false.
     */
    public static boolean is64BitCPU() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.os.Process.is64Bit();
        }
        String arch = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.SUPPORTED_ABIS.length > 0) {
                arch = Build.SUPPORTED_ABIS[0];
            }
        } else {
            arch = Build.CPU_ABI;
        }
        return arch != null && arch.contains("arm64");
    }

    /**
     * Below API 29 the result is a Sultans/<package> folder at the shared external storage root.
     * From API 29 it is the app's external files directory when storage is mounted, else its
     * internal files directory. The directory is created if missing, and the absolute path comes
     * back without a trailing separator.
     */
    public static String getExternalStorageDirectory() {
        if (Build.VERSION.SDK_INT < 29) {
            String packageName = instance.getPackageName();
            File externalDir =  new File(Environment.getExternalStorageDirectory(), "Sultans/" + packageName + "/");
            if (!externalDir.exists())
            {
                externalDir.mkdirs();
            }
            return  externalDir.getAbsolutePath();
        } else {
            String filePath = "";
            if("mounted".equals(Environment.getExternalStorageState())){
                filePath  = instance.getExternalFilesDir("").toString();
            } else {
                filePath = instance.getFilesDir() + File.separator;
            }
            File fileDir = new File(filePath);
            if(!fileDir.exists()){
                fileDir.mkdirs();
            }
            return fileDir.getAbsolutePath();
        }
    }
    /**
     * Returns the toString of a manifest meta-data entry, or null when the key is absent or any
     * exception occurs, including when the app declares no meta-data and metaData is null.
     */
    public static String getMetaData(Context context, String metaName) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(metaName);
            if (value != null) {
                return value.toString();
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

}
