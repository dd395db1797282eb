package and.ixriza.war.ar.sultanmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SultanPluginTest {

    /** Unity's first GetInstance attaches the plugin once and starts the helpers; the plugin copies text. */
    @Test
    public void getInstanceAttachesOnceAndCopiesText() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SultanPlugin plugin = SultanPlugin.GetInstance("GameServices");
        assertSame(plugin, SultanPlugin.GetInstance("Other"));
        activity.getFragmentManager().executePendingTransactions();
        assertSame(plugin, activity.getFragmentManager().findFragmentByTag("MyPlugin"));
        assertTrue(JavaUtils.getMemInfo().contains("totalMem"));

        plugin.CopyTextToClipboard("player-42");
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("en", SultanPlugin.getCurrentLanguage());
    }

    /** The language Unity asks for follows the device's locale; Chinese outside mainland China is zh-TW. */
    @Test
    public void languageFollowsDeviceLocale() {
        RuntimeEnvironment.setQualifiers("ar");
        assertEquals("ar", SultanPlugin.getCurrentLanguage());
        RuntimeEnvironment.setQualifiers("zh-rTW");
        assertEquals("zh-TW", SultanPlugin.getCurrentLanguage());
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals("zh", SultanPlugin.getCurrentLanguage());
    }
}
