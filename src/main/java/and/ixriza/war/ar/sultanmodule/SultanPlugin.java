/*
 * Bridges Unity to native Android features through a single headless Fragment attached to the
 * Unity activity. GetInstance creates and attaches the fragment once and initialises the helper
 * modules, so it must be called before the other instance methods. Permission and activity results
 * reaching the fragment are handed to AchievementModule, and clipboard and locale helpers are
 * exposed for Unity to call.
 */
package and.ixriza.war.ar.sultanmodule;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class SultanPlugin extends Fragment {

    private static SultanPlugin Instance;
    private static final String TAG = "MyPlugin";
    /**
     * Name of the Unity GameObject passed on the first GetInstance call; later calls do not change
     * it.
     */
    private String gameObjectName;

    public static SultanPlugin GetInstance(String _gameobjectName)
    {
        // Only the first call creates and attaches the fragment; later calls return the same
        // object and ignore their argument.
        if (Instance == null)
        {
            Instance = new SultanPlugin();
            Instance.gameObjectName = _gameobjectName;

            UnityPlayer.currentActivity.getFragmentManager()
                    .beginTransaction()
                    .add(Instance, TAG)
                    .commitAllowingStateLoss();

            Instance.InitPlugin();
        }

        return Instance;
    }

    public void InitPlugin()
    {
        Log.d(TAG, "InitPlugin");
        // All three modules receive the Unity activity that is current when the plugin is first
        // created.
        PSNative.init(UnityPlayer.currentActivity);
        AchievementModule.init(UnityPlayer.currentActivity);
        JavaUtils.init(UnityPlayer.currentActivity);
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        //对象长期存在（不会随场景消亡）
        setRetainInstance(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The fragment receives these callbacks, so results are forwarded unchanged to the module
        // that made the request.
        AchievementModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AchievementModule.onShareResult(requestCode, resultCode, data);
    }

    public void CopyTextToClipboard(final String text)
    {
        //因为Android中无法像Unity一样随意拨动程序运行所在的线程 所以这里要加上在UI线程中执行的代码
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                ClipboardManager clipboardManager = ((ClipboardManager)UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE));
                // The clip is labelled "playerId" whatever text is copied.
                ClipData clipData = ClipData.newPlainText("playerId", text);

                clipboardManager.setPrimaryClip(clipData);
            }
        });
    }

    /**
     * Reads the device's locale: its language code, with "zh-TW" for Chinese outside mainland China.
     */
    public static String getCurrentLanguage() {
        String lg = "en";
        Locale locale = Locale.getDefault();
        if (locale != null) {
            lg = locale.getLanguage();
            String ut = locale.getCountry();
            // Worked cases: zh_CN gives "zh", zh_HK gives "zh-TW", zh with no country also gives
            // "zh-TW", and fr_FR gives "fr".
            if (lg.equals("zh")) {
                if (!ut.equals("CN") ){
                    lg = "zh-TW";
                }
            }
        }

        Log.e("---------", lg);
        return lg;
    }


}
