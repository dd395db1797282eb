/*
 * Shows two one-time guide dialogs in a chain: the switch-account guide first, then the setting
 * guide once the first is dismissed. Each dialog is gated by a server-config flag that must equal
 * the string "true". Each is also gated by a flag in the "sdkGuide" preferences, which defaults to
 * true and is set to false as soon as the dialog is shown. The preference object is created once,
 * in the constructor, from the application context.
 */
package com.ixriza.sdk.user.base;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.component.util.SharedPrefUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.serverconfig.ServerConfigManager;
import com.ixriza.sdk.user.ui.UCCommonGuideDialog;

public class UserGuideManger {

    public final String SP_NAME = "sdkGuide";
    public final String NEED_SHOW_SWITCH_GUIDE = "need_show_switch_guide";
    public final String NEED_SHOW_SETTING_GUIDE = "need_show_setting_guide";
    public SharedPrefUtil sharedPrefUtil;

    public static final class SingletonHolder {
        public static final UserGuideManger INSTANCE = new UserGuideManger();
    }

    public static UserGuideManger getInstance() {
        return UserGuideManger.SingletonHolder.INSTANCE;
    }

    private UserGuideManger() {
        sharedPrefUtil = new SharedPrefUtil(IxriZaCore.getApplicationContext(), SP_NAME);
    }

    /**
     * If the server disables the switch guide, this goes straight to the setting guide. If that
     * guide is enabled but was already shown, nothing further happens, not even the setting guide.
     */
    public void showSwitchAccountGuide(FragmentActivity activity) {
        if (TextUtils.equals("true", ServerConfigManager.getInstance().getServerConfig().getIsGuide())) {
            boolean needShow = sharedPrefUtil.getBoolean(NEED_SHOW_SWITCH_GUIDE, true);
            if (needShow) {
                UCCommonGuideDialog.showGuideDialog(activity, true, R.layout.uc_common_guide_dialog, new UCCommonGuideDialog.GuidDismissListener() {
                    @Override
                    public void onDismiss() {
                        showSettingGuide(activity);
                    }
                });
                // The flag is cleared right after the dialog is shown, not on dismiss, so the
                // guide counts as seen even if it is never dismissed.
                sharedPrefUtil.putBoolean(NEED_SHOW_SWITCH_GUIDE, false);
            }
        } else {
            showSettingGuide(activity);
        }
    }

    /**
     * Ends the chain: its dismiss listener does nothing. It also works when called on its own,
     * with the same server flag and one-time preference check.
     */
    public void showSettingGuide(FragmentActivity activity) {
        if (TextUtils.equals("true",
                ServerConfigManager.getInstance().getServerConfig().getIsSettingGuide())) {
            boolean needShow = sharedPrefUtil.getBoolean(NEED_SHOW_SETTING_GUIDE, true);
            if (needShow) {
                UCCommonGuideDialog.showGuideDialog(activity, true,
                        R.layout.uc_common_guide_setting_dialog, new UCCommonGuideDialog.GuidDismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        });
                sharedPrefUtil.putBoolean(NEED_SHOW_SETTING_GUIDE, false);
            }
        }
    }
}
