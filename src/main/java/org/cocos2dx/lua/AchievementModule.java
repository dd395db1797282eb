/*
 * Connects Lua game code to Android for image sharing and saving that depend on storage
 * permission, achievement calls into the IxriZaAccount SDK, and intents that open social apps.
 * Methods that touch the activity read it from the static instance set by init. When a share or
 * save lacks permission, its arguments are parked in static fields. onRequestPermissionsResult
 * replays them once the permission is granted, and reports a denial kind otherwise. Outcomes reach
 * Lua as strings through sendShareResult2Lua, which runs one global Lua callback on the GL thread.
 * Intents, toasts and SDK achievement calls are posted to the UI thread.
 */
package org.cocos2dx.lua;

import and.ixriza.war.ar.R;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixriza.sdk.entry.IxriZaAccount;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AchievementModule {
    /**
     * Stays null until init runs. sendShareResult2Lua is the only method here that checks it for
     * null before use.
     */
    public static Cocos2dxActivity instance;
    public static final String TAG = "AchievementClass";

    /**
     * These request codes go to requestPermissions, so that the permission result can be routed
     * back to the share or save that asked for it.
     */
    public static final int SHARE_RESPONSE_PERMSSION_RESULT = 20001;
    public static final int SAVE_RESPONSE_PERMSSION_RESULT = 20002;

    /**
     * The request code used to start the share chooser; onShareResult matches on it.
     */
    public static final int SHARE_RESPONSE_POST2APP_RESULT = 20003;

    /**
     * These hold the arguments of a share that is waiting on permission. Only the latest values
     * are kept, so a second share started before the result arrives replaces the first.
     */
    public static String shareFileName = "";
    public static String shareWordString = "";

    /**
     * The source path of a save that is waiting on permission, replayed after a grant.
     */
    public static String saveFileName = "";

    // Returns true when the permission is missing and a request has been started.
    public static boolean checkIfAlreadyhavePermission(int requestCode) {
        int result = ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            // A true result only means the dialog has been started; the user's answer arrives
            // later through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(instance, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return true;
        }
        return false;
    }

    /**
     * Checks the permission state again instead of reading grantResults. On a grant, it replays
     * the parked share or save through its public entry point, which now passes the permission
     * check. On a denial, shouldShowRequestPermissionRationale returning false means the user
     * chose not to be asked again, reported as BigDeny. Otherwise the result is SmallDeny. Request
     * codes other than the two permission codes are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case SHARE_RESPONSE_PERMSSION_RESULT:
                    shareImages(shareWordString, shareFileName);
                    break;
                case SAVE_RESPONSE_PERMSSION_RESULT:
                    copyToPicturesDoucument(saveFileName, "");
                    break;
                default:
                    break;
            }
            return;
        }

        if (!ActivityCompat.shouldShowRequestPermissionRationale(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            switch (requestCode) {
                case SHARE_RESPONSE_PERMSSION_RESULT:
                    sendShareResult2Lua("BigDeny");
                    break;
                case SAVE_RESPONSE_PERMSSION_RESULT:
                    sendShareResult2Lua("BigDeny");
                    break;
                default:
                    break;
            }

        } else {
            switch (requestCode) {
                case SHARE_RESPONSE_PERMSSION_RESULT:
                    sendShareResult2Lua("SmallDeny");
                    break;
                case SAVE_RESPONSE_PERMSSION_RESULT:
                    sendShareResult2Lua("SmallDeny");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * resultCode and intent are not read, so any return from the chooser started with this code
     * reports shareSuccess.
     */
    public static void onShareResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == SHARE_RESPONSE_POST2APP_RESULT) {
            sendShareResult2Lua("shareSuccess");
        }
    }

    /**
     * Cocos2d-x runs Lua on the GL thread, so the callback is posted there. Every share and save
     * outcome goes to the same Lua function. If init has not run, the message is dropped without
     * notice.
     */
    public static void sendShareResult2Lua(final String ret) {
        if (instance != null) {
            instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_commonShare_callBack", ret);
                }
            });
        }

    }

    public static boolean IsNullOrEmpty(final String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Only stores the activity; savedInstanceState is not read.
     */
    public static void init(Cocos2dxActivity activity, Bundle savedInstanceState) {
        instance = activity;
    }

    public static void initGoogleAchi() {
    }

    public static void unlockAchi(final String ID) {
        if ("fa" == TargetConfigure.getChannel()) {
            return;
        }
        String uid = "ID:";
        uid += ID;
        // The unlock happens on the UI thread, and only when the SDK reports achievements as
        // unlockable. Otherwise the ID is dropped and nothing is sent back to Lua.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (IxriZaAccount.isGoogleAchievementUnlockable()) {
                    IxriZaAccount.unlockGoogleAchievement(ID);
                }
            }
        });
    }

    public static void isConnect() {
        if ("fa" == TargetConfigure.getChannel()) {
            return;
        }
        // The SDK flag is read on the calling thread. Its text form, true or false, is then handed
        // to a separate Lua callback on the GL thread.
        final boolean isBinding = IxriZaAccount.isGoogleAchievementUnlockable();
        String uid = "isBinding:";
        uid += Boolean.toString(isBinding);
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("achievementModule_adnroid_callBackisConnect", Boolean.toString(isBinding));
            }
        });
    }

    public static void login2Google() {

    }

    public static void showGoogleAchi() {
        if ("fa" == TargetConfigure.getChannel()) {
            return;
        }
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAccount.viewGoogleAchievementInfo();
            }
        });
    }

    public static void upDateGoogleAchiList(final String achiList) {
        if ("fa" == TargetConfigure.getChannel()) {
            return;
        }
        String uid = "achiList:";
        uid += achiList;
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The IDs are split on commas without trimming. For example, a,b gives two unlock
                // calls, a, b sends the second ID with a leading space, and an empty string yields
                // one empty ID.
                String[] list = achiList.split(",");
                if (IxriZaAccount.isGoogleAchievementUnlockable()) {
                    for (int i = 0; i < list.length; i++) {
                        IxriZaAccount.unlockGoogleAchievement(list[i]);
                    }
                }
            }
        });
    }

    /**
     * Reports whether the Play Store package is installed, using checkApkExist.
     */
    public static boolean judgeGooglePlay() {
        return checkApkExist("com.android.vending");
    }

    public static void shareImages(final String sayWord, final String filePath) {
        // The helper returns false when permission is already held, so the share goes ahead. True
        // means the request dialog is up, and the arguments are parked for the replay. A missing
        // file ends the share without any message to Lua.
        if (!checkIfAlreadyhavePermission(SHARE_RESPONSE_PERMSSION_RESULT)) {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(filePath);
                    if (file.exists()) {
                        String path = "file路径=";
                        path += filePath;
                        try {
                            // An undecodable file gives a null bitmap. The exception that follows
                            // is caught below and Lua hears shareFail.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            String byteCount = "图像大小=";
                            byteCount += bitmap.getByteCount();
                            // The image is decoded and written again as a new JPEG by saveImage,
                            // so the original file is never handed to the receiving app.
                            File dicF = AchievementModule.saveImage(bitmap);

                            Uri uri = null;
                            // Before Android 7 a file Uri can be shared directly. From Android 7
                            // on, exposing a file Uri to another app throws
                            // FileUriExposedException, so a FileProvider content Uri is built
                            // instead. Its authority, the package name plus .provider, has to
                            // match the provider declared for this app.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                uri = Uri.fromFile(dicF);
                            } else {
                                uri = FileProvider.getUriForFile(instance, instance.getPackageName() + ".provider", dicF);
                            }
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, sayWord);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.setType("image/*");
                            // Lets the app chosen from the chooser read the content Uri.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(shareIntent, "");

                            // Started for a result so that onShareResult is called when the
                            // chooser returns.
                            instance.startActivityForResult(chooser, SHARE_RESPONSE_POST2APP_RESULT);
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendShareResult2Lua("shareFail");
                        }
                    }
                }
            });
        } else {
            shareFileName = filePath;
            shareWordString = sayWord;
        }
    }

    /**
     * Writes a JPEG at quality 100 to a file named by the current millisecond, so two calls in the
     * same millisecond overwrite each other. Returns null when writing failed.
     */
    public static File saveImage(Bitmap bm) {
        String filePath = JavaUtils.getExternalStorageDirectory();
        String fileName = System.currentTimeMillis() + ".jpg";
        File fileF = new File(filePath, fileName);
        try (FileOutputStream out = new FileOutputStream(fileF)) {
            // compress reports failure by returning false. Turning that into an IOException sends
            // it to the branch that deletes the partly written file.
            if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("compress failed");
            }
            // The flush happens before try-with-resources closes the stream.
            out.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            fileF.delete();
            return null;
        }
        return fileF;
    }

    /**
     * Unlike shareImages, this runs on the calling thread. A granted call copies the image to a
     * new JPEG, adds it to the MediaStore gallery, broadcasts a media scan for it, and reports
     * saveSuccess. A missing source file reports nothing to Lua.
     */
    public static void copyToPicturesDoucument(String oldFilePath, String newFilePath) {
        if (checkIfAlreadyhavePermission(SAVE_RESPONSE_PERMSSION_RESULT) != true) {
            File file = new File(oldFilePath);
            try {
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    // A file that cannot be decoded gives a null bitmap, which is reported as
                    // saveFail in the same way as a failed write.
                    File dicF = bitmap == null ? null : saveImage(bitmap);
                    if (dicF == null) {
                        sendShareResult2Lua("saveFail");
                        return;
                    }
                    // The path-based insertImage declares FileNotFoundException, which lands in
                    // the IOException handler below as saveFail.
                    MediaStore.Images.Media.insertImage(instance.getContentResolver(), dicF.getAbsolutePath(), null, null);
                    Uri uri = Uri.fromFile(dicF);
                    instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    sendShareResult2Lua("saveSuccess");
                }
            } catch (IOException e) {
                sendShareResult2Lua("saveFail");
                e.printStackTrace();
            }
        } else {
            saveFileName = oldFilePath;
        }
    }

    /**
     * Opens the system details page for this app, where a permission denied with no further
     * prompts can be switched back on.
     */
    public static void openAlbumSetting() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse("package:" + instance.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                instance.startActivity(intent);
            }
        });

    }

    public static void openWithFacebook(final String appURL, final String webURL) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the Facebook app is installed, appURL is opened; otherwise webURL goes to
                // whatever handles it. When no activity can handle the intent, nothing happens.
                boolean hasApp = checkApkExist("com.facebook.katana");
                try {
                    if (hasApp) {
                        Uri uri = Uri.parse(appURL);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        instance.startActivity(intent);
                    } else {
                        Uri uri = Uri.parse(webURL);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        instance.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {

                }
            }
        });
    }

    public static void sendTwitter(final String text) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setPackage limits the send intent to the Twitter app. A toast appears when that
                // app is absent.
                boolean hasTwitter = checkApkExist("com.twitter.android");
                try {
                    if (hasTwitter) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.setPackage("com.twitter.android");
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        instance.startActivity(intent);
                    } else {
                        Toast.makeText(instance, "Twitter not Installed", Toast.LENGTH_SHORT).show();
                    }
                } catch (ActivityNotFoundException e) {

                }
            }
        });
    }

    public static void sendTelegram(final String text) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same pattern as sendTwitter: the text goes only to the Telegram package, or
                // a toast appears when it is missing.
                boolean hasTelegram = checkApkExist("org.telegram.messenger");
                if (hasTelegram) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.setPackage("org.telegram.messenger");
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    try {
                        instance.startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                    }
                } else {
                    Toast.makeText(instance, "Telegram not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void sendWhatsApp(final String text) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean hasWhatsApp = checkApkExist("com.whatsapp");
                if (hasWhatsApp) {
                    String assetPic = "";
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setPackage("com.whatsapp");
                    // With empty or null text, the intent goes out with no type and no extras.
                    // Otherwise it carries the image when the file exists and is a regular file,
                    // or plain text if not.
                    if (AchievementModule.IsNullOrEmpty(text) == false) {
                        assetPic = instance.getResources().getAssets().toString() + "/client_logo.png";
                        File file = new File(assetPic);

                        if (file.exists() && file.isFile()) {
                            Uri uri = Uri.fromFile(file);
                            sendIntent.setType("image/jpg");
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "KOH");
                        } else {
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "KOH");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                        }
                    }

                    try {
                        instance.startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {

                    }
                } else {
                    // The channel check picks which of two string resources the toast shows.
                    if ("ar" == TargetConfigure.getChannel()) {
                        Toast.makeText(instance, R.string.whatsapp_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(instance, R.string.whatsapp_fail_en, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * GET_UNINSTALLED_PACKAGES also matches apps that were removed but kept their data. A null or
     * empty name, or a name the package manager does not know, gives false.
     */
    public static boolean checkApkExist(String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        ApplicationInfo info = null;
        try {
            info = instance.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return info != null;
    }

    public static String getDocumentPath() {
        String filePath = null;
        // Uses the app-specific external files directory when storage is mounted, and internal
        // files otherwise. The internal path ends with a separator and the external one does not.
        // The directory is created if it is missing before the path is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            filePath = instance.getExternalFilesDir("").toString();
        } else {
            filePath = instance.getFilesDir() + File.separator;
        }


        File fileDic = new File(filePath);
        if (!fileDic.exists()) {
            fileDic.mkdirs();
        }
        return filePath;
    }
}
