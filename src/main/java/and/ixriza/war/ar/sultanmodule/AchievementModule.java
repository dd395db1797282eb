/*
 * Gives the game static entry points for saving an image to the device gallery, sharing it through
 * the system chooser, sending text to specific apps and opening the app's settings page. init must
 * store the Activity first, because nearly every method uses it. Saving and sharing need
 * WRITE_EXTERNAL_STORAGE. Without it, the request is parked in static fields and a permission
 * request starts; onRequestPermissionsResult replays the request once the host forwards the
 * result. Outcomes of save, share and permission requests go back as strings through LuaJavaBridge
 * on the UI thread.
 */
package and.ixriza.war.ar.sultanmodule;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AchievementModule {
    /**
     * Set by init and shared by every method; only sendShareResult2Lua checks it for null.
     */
    private static Activity instance;
    private static final String TAG = "AchievementClass";
    /**
     * Request codes: the first two tag permission requests so onRequestPermissionsResult knows
     * which pending action to replay, and the third tags the share chooser so onShareResult can
     * recognise its return.
     */
    public static final int SHARE_RESPONSE_PERMSSION_RESULT = 20001;
    public static final int SAVE_RESPONSE_PERMSSION_RESULT = 20002;
    public static final int SHARE_RESPONSE_POST2APP_RESULT = 20003;
    /**
     * Pending save and share arguments, stored while permission is missing and read back after a
     * grant; each new deferred call overwrites the previous values.
     */
    private static String saveFileName = "";
    private static String shareFileName = "";
    private static String shareWordString = "";

    public static void init(Activity activity)
    {
        instance = activity;
    }

    /**
     * Returns the app's external files directory when external storage is mounted, otherwise the
     * internal files directory with a trailing separator, creating it if absent; the path is
     * logged at error level.
     */
    public static String getDocumentPath() {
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
        Log.e(TAG, "filePath====>"+filePath);
        return filePath;
    }
    /**
     * With permission, decodes the file, re-encodes it through saveImage, registers the copy with
     * MediaStore, asks the media scanner to index it, then reports saveSuccess. A path that does
     * not exist reports nothing. An IOException, which includes the FileNotFoundException
     * insertImage may throw, reports saveFail.
     */
    public static void copyToPicturesDoucument(String pathName,String fileName)
    {
        // True here means permission was missing and a request is now pending, so the path is only
        // stored for the replay.
        if (!checkIfAlreadyhavePermission(SAVE_RESPONSE_PERMSSION_RESULT)) {
            File file =  new File(pathName);
            try {
                if(file.exists())
                {

                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    File saveFile = saveImage(bitmap);
                    MediaStore.Images.Media.insertImage(instance.getContentResolver(),saveFile.getAbsolutePath(),null, null);
                    Uri uri = Uri.fromFile(saveFile);
                    instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    sendShareResult2Lua("saveSuccess");
                }
            } catch (IOException e) {
                sendShareResult2Lua("saveFail");
                e.printStackTrace();
            }
        }
        else
        {
            //存储未授权时的文件路径，授权后再保存
            saveFileName = pathName;
        }
    }
    /**
     * Writes the bitmap as a full-quality JPEG named after the current time in milliseconds, as in
     * <millis>.jpg, under JavaUtils.getExternalStorageDirectory; write errors are printed, not
     * rethrown, and the File is returned either way.
     */
    public static File saveImage(Bitmap bitmap)
    {
        File file = null;
        String sdcardPath = JavaUtils.getExternalStorageDirectory();
        String fileName = System.currentTimeMillis() + ".jpg";
        file = new File(sdcardPath, fileName);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream when an exception skipped the close in the try block; closing an
            // already closed FileOutputStream again has no effect.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }
    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is not granted, after starting an asynchronous
     * request tagged with requestResult; returns false when it is granted, which is the only case
     * where callers go ahead.
     */
    private static boolean checkIfAlreadyhavePermission(int requestResult) {
        if (ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(instance,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestResult);
            return true;
        }
        return false;
    }
    /**
     * With permission, the work runs on the UI thread: the image is re-saved through saveImage,
     * wrapped in a Uri and offered with sayWord through the system chooser. Any exception,
     * including a null bitmap from a file that cannot be decoded, reports shareFail; a missing
     * file reports nothing.
     */
    public static void shareImages(String sayWord, String pathName) {
        if (!checkIfAlreadyhavePermission(SHARE_RESPONSE_PERMSSION_RESULT)) {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    File file =  new File(pathName);
                    if(file.exists()) {
                        Log.d(TAG,"file路径="+pathName);
                        try {
                            Bitmap shareImage = BitmapFactory.decodeFile(file.getPath());
                            Log.d(TAG,"图像大小="+shareImage.getByteCount());
                            File saveFile = saveImage(shareImage);
                            Uri uri;
                            // Before API 24 a file Uri is passed directly; from API 24 on, handing
                            // a file Uri to another app throws FileUriExposedException, so a
                            // FileProvider content Uri is used, whose authority (package name plus
                            // .provider) must match a provider in the manifest.
                            if (Build.VERSION.SDK_INT < 24){
                                uri = Uri.fromFile(saveFile);
                            } else {
                                uri = FileProvider.getUriForFile(instance, instance.getPackageName() + ".provider", saveFile);
                            }
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
                            shareIntent.putExtra(Intent.EXTRA_TEXT, sayWord);//添加分享内容，标题
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);//添加分享内容
                            shareIntent.setType("image/*");
                            // Lets the receiving app read the content Uri without holding storage
                            // permission itself.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Started for result with SHARE_RESPONSE_POST2APP_RESULT so the host's
                            // onActivityResult can pass the return to onShareResult.
                            instance.startActivityForResult(Intent.createChooser(shareIntent, ""),SHARE_RESPONSE_POST2APP_RESULT);//目标应用选择对话框的标题
                        } catch (Exception ex){
                            ex.printStackTrace();
                            sendShareResult2Lua("shareFail");
                        }
                    }
                }
            });
        }
        else
        {
            //存储未授权时的分享内容，授权后再分享
            shareFileName = pathName;
            shareWordString = sayWord;
        }

    }
    //打开应用详情设置界面
    public static void openAlbumSetting(){
        instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The package: scheme URI selects this app's details page in system settings.
                String packageName = "package:" + instance.getPackageName();
                Log.e("AchievementClass",packageName);
                Uri uri = Uri.parse(packageName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,uri);
                instance.startActivity(intent);
            }
        });
    }
    /**
     * Posts one of six outcomes (saveSuccess, saveFail, shareSuccess, shareFail, BigDeny or
     * SmallDeny) to the global function userSDKManager_commonShare_callBack on the UI thread; it
     * does nothing when init has not run.
     */
    private static void sendShareResult2Lua(final String ret)
    {
        if(instance!=null)
        {
            instance.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    LuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_commonShare_callBack", ret);
                }
            });
        }
    }
    //向其他APP分享返回时回调
    public static void onShareResult(int requestCode, int resultCode, Intent data)
    {
        // Any resultCode, including a cancelled chooser, is reported as shareSuccess; other
        // request codes are ignored.
        if(requestCode==SHARE_RESPONSE_POST2APP_RESULT)
        {
            Log.e(TAG,"resultCode:"+resultCode);
            sendShareResult2Lua("shareSuccess");
        }
    }
    //当授权结果回调的时候使用
    public static void onRequestPermissionsResult(int requestCode,  String permissions[], int[] grantResults)
    {
        // Checks the live permission state rather than grantResults; on a grant the stored
        // arguments are replayed, and the permission check repeated inside them now passes.
        if (ActivityCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            {
                switch (requestCode)
                {
                    case SHARE_RESPONSE_PERMSSION_RESULT:
                        Log.d(TAG,"授权回调SHARE_RESPONSE_PERMSSION_RESULT");
                        shareImages(shareWordString,shareFileName);
                        break;
                    case SAVE_RESPONSE_PERMSSION_RESULT:
                        Log.d(TAG,"授权回调SAVE_RESPONSE_PERMSSION_RESULT");
                        copyToPicturesDoucument(saveFileName,"");
                        break;
                }
            }
        }
        else
        {
            // After a denial, false from shouldShowRequestPermissionRationale means the system
            // will no longer show the dialog, reported as BigDeny; true means asking again can
            // still prompt, reported as SmallDeny. Unknown request codes fall through every
            // switch.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                switch (requestCode)
                {
                    case SHARE_RESPONSE_PERMSSION_RESULT:
                        Log.d(TAG,"授权回调SHARE_RESPONSE_PERMSSION_RESULT");
                        sendShareResult2Lua("BigDeny");
                        break;
                    case SAVE_RESPONSE_PERMSSION_RESULT:
                        Log.d(TAG,"授权回调SAVE_RESPONSE_PERMSSION_RESULT");
                        sendShareResult2Lua("BigDeny");
                        break;
                }
            } else {
                // User refused to grant permission.
                switch (requestCode) {
                    case SHARE_RESPONSE_PERMSSION_RESULT:
                        Log.d(TAG,"授权回调SHARE_RESPONSE_PERMSSION_RESULT");
                        sendShareResult2Lua("SmallDeny");
                        break;
                    case SAVE_RESPONSE_PERMSSION_RESULT:
                        Log.d(TAG,"授权回调SAVE_RESPONSE_PERMSSION_RESULT");
                        sendShareResult2Lua("SmallDeny");
                        break;
                }
            }
        }
    }
    /**
     * Opens originUrl as ACTION_VIEW when the checked app package is installed, otherwise
     * orginWebUrl; if no activity handles the Uri, the ActivityNotFoundException is swallowed and
     * nothing is reported.
     */
    public static void openWithFacebook(final  String originUrl, final String orginWebUrl)
    {
        instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if(checkApkExist("com.facebook.katana"))
                    {
                        Uri uri1 = Uri.parse(originUrl);
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                        instance.startActivity(intent1);
                    }
                    else
                    {
                        Uri uri1 = Uri.parse(orginWebUrl);
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                        instance.startActivity(intent1);
                    }
                }
                catch (ActivityNotFoundException ignored)
                {

                }
            }
        });


    }
    //twitter分享
    public static void sendTwitter(final String twitterText)
    {
        instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Sends plain text only to the named package by pinning it with setPackage; when
                // the package is absent a toast is shown instead, and a missing handler is
                // silently ignored.
                String twitterPackage = "com.twitter.android";
                if(checkApkExist(twitterPackage))
                {
                    try
                    {
                        Intent tIntent = new Intent(Intent.ACTION_SEND);
                        tIntent.setType("text/plain");
                        tIntent.setPackage(twitterPackage);
                        tIntent.putExtra(Intent.EXTRA_TEXT, twitterText);
                        instance.startActivity(tIntent);
                    }
                    catch (ActivityNotFoundException ignored)
                    {

                    }
                }
                else
                {
                    Toast.makeText(instance, "Twitter not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Returns whether the fixed package name below is present, using checkApkExist.
     */
    public static boolean judgeGooglePlay(){
        boolean isExist = AchievementModule.checkApkExist("com.android.vending");
        return isExist;
    }

    //Telegram分享
    public static void sendTelegram(final  String telegramText)
    {
        instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                String telegramPackage = "org.telegram.messenger";
                // Same pattern as the text share above: the target is pinned with setPackage, and
                // a toast is shown when the package is absent.
                if(checkApkExist(telegramPackage))
                {
                    Intent tIntent = new Intent(Intent.ACTION_SEND);
                    tIntent.setType("text/plain");
                    tIntent.setPackage(telegramPackage);
                    tIntent.putExtra(Intent.EXTRA_TEXT, telegramText);
                    try
                    {
                        instance.startActivity(tIntent);
                    }
                    catch (ActivityNotFoundException ignored)
                    {

                    }
                }
                else
                {
                    Toast.makeText(instance, "Telegram not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private static boolean IsNullOrEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }

    //whatsapp分享
    public static void sendWhatsApp(final String whatsappText){
        instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Null or empty text leaves the intent with no type or extras. Otherwise the text
                // goes out as image/jpg with the built path attached when that path is an existing
                // regular file, or as text/plain with a subject when it is not.
                if(checkApkExist("com.whatsapp"))
                {
                    Intent whatsappIntent = new Intent();
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.setPackage("com.whatsapp");
                    if(!IsNullOrEmpty(whatsappText)){
                        File file=new File(instance.getResources().getAssets() + "/client_logo.png");
                        Log.e("KOH",file.getPath());
                        Log.e("KOH",whatsappText);
                        if(file.exists() && file.isFile()){
                            Log.e("KOH","图文");
                            Uri uri=Uri.fromFile(file);
                            whatsappIntent.setType("image/jpg");
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM,uri);
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT,whatsappText);
                            whatsappIntent.putExtra(Intent.EXTRA_SUBJECT,"KOH");
                        }else{
                            Log.e("KOH","文字");
                            whatsappIntent.setType("text/plain");
                            whatsappIntent.putExtra(Intent.EXTRA_SUBJECT,"KOH");
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT,whatsappText);
                        }
                    }
                    try
                    {
                        instance.startActivity(whatsappIntent);
                    }
                    catch (ActivityNotFoundException ignored)
                    {

                    }
                }
                else
                {
                    // This toast uses UnityPlayer.currentActivity and a string resource rather
                    // than instance and a literal message.
                    Toast.makeText(UnityPlayer.currentActivity,R.string.whatsapp_fail_en,Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Null or empty names return false without a lookup, and NameNotFoundException also returns
     * false. GET_UNINSTALLED_PACKAGES lets the lookup match packages that were uninstalled but
     * kept their data.
     */
    private static boolean checkApkExist(String packageName)
    {
        if (packageName == null || "".equals(packageName))
            return false;
        try
        {
            ApplicationInfo info = instance.getPackageManager()
                    .getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
            return info != null;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
