/*
 * Keeps at most one SDK dialog in front, through a lazily created singleton. Each skipTo method
 * dismisses the dialog last shown, builds a new dialog for the given Activity, shows it and
 * records it as currentDialog. Account dialogs are also kept in their own per-type fields, while
 * the post-handle and picker dialogs are tracked only through currentDialog. onRelease dismisses
 * the current dialog and clears every stored reference.
 */
package com.ixriza.sdk.gamco.common;

import android.app.Activity;
import android.view.View;

import com.ixriza.sdk.gamco.account.CommonWarnDialog;
import com.ixriza.sdk.gamco.account.LoginDialog;
import com.ixriza.sdk.gamco.account.email.BindEmailDialog;
import com.ixriza.sdk.gamco.account.email.ForgetPasswordDialog;
import com.ixriza.sdk.gamco.account.email.ModifyPwdDialog;
import com.ixriza.sdk.gamco.account.email.ResetPasswordDialog;
import com.ixriza.sdk.gamco.account.email.SignupDialog;
import com.ixriza.sdk.gamco.account.email.StartNewGameDialog;
import com.ixriza.sdk.gamco.account.email.SwitchAccountDialog;
import com.ixriza.sdk.gamco.account.email.UserCenterBindDialog;
import com.ixriza.sdk.gamco.base.BaseDialog;
import com.ixriza.sdk.gamco.common.dialog.picker.CommonHandleAdapter;
import com.ixriza.sdk.gamco.common.dialog.picker.CommonHandleInfo;
import com.ixriza.sdk.gamco.common.dialog.picker.PickerDialog;
import com.ixriza.sdk.gamco.social.post.dialog.PostHandleDialog;

import java.util.List;

public class DialogSkipManager {
    /** 单例对象 */
    private volatile static DialogSkipManager instance;

    /**
     * Last dialog shown by any skipTo method; dismissing does not clear it, so a later
     * dismissCurrentDialog calls dismiss on it again.
     */
    private BaseDialog currentDialog;

    /**
     * Each of these holds the most recent dialog of its type, is replaced on the next call for
     * that type, and is cleared only in onRelease.
     */
    private LoginDialog loginDialog;
    private SignupDialog signupDialog;
    private ForgetPasswordDialog forgetPasswordDialog;
    private ResetPasswordDialog resetPasswordDialog;
    private UserCenterBindDialog userCenterBindDialog;
    private SwitchAccountDialog switchAccountDialog;
    private StartNewGameDialog startNewGameDialog;
    private CommonWarnDialog commonWarnDialog;
    private ModifyPwdDialog modifyPwdDialog;
    private BindEmailDialog bindEmailDialog;

    private DialogSkipManager() {
    }

    /**
     * 静态工厂方法，获取单例对象
     */
    public static DialogSkipManager getInstance() {
        // Created on the first call and reused for every call after that.
        if (instance == null) {
            instance = new DialogSkipManager();
        }
        return instance;
    }

    /**
     * Every skipTo method follows the same order: dismiss the previous dialog, create the new one,
     * show it, then record it as current.
     */
    public void skipToLoginDialog(Activity activity, boolean isCancelable) {
        dismissCurrentDialog();
        // isCancelable is passed straight to the login dialog.
        loginDialog = new LoginDialog(activity, isCancelable);
        loginDialog.show();
        currentDialog = loginDialog;
    }

    public void skipToSignupDialog(Activity activity) {
        dismissCurrentDialog();
        signupDialog = new SignupDialog(activity);
        signupDialog.show();
        currentDialog = signupDialog;
    }

    public void skipToForgetPasswordDialog(Activity activity, int forgetPasswordDialogType) {
        dismissCurrentDialog();
        // The type value is forwarded unchanged; its meaning is defined by ForgetPasswordDialog.
        forgetPasswordDialog = new ForgetPasswordDialog(activity, forgetPasswordDialogType);
        forgetPasswordDialog.show();
        currentDialog = forgetPasswordDialog;
    }

    public void skipToResetPasswordDialog(Activity activity, String email, int forgetPwdType) {
        dismissCurrentDialog();
        // The email and the forget-password type are handed on to the reset dialog.
        resetPasswordDialog = new ResetPasswordDialog(activity, email, forgetPwdType);
        resetPasswordDialog.show();
        currentDialog = resetPasswordDialog;
    }

    public void skipToUserCenterBindDialog(Activity activity) {
        dismissCurrentDialog();
        userCenterBindDialog = new UserCenterBindDialog(activity);
        userCenterBindDialog.show();
        currentDialog = userCenterBindDialog;
    }

    public void skipToSwicthAccountDialog(Activity activity) {
        dismissCurrentDialog();
        switchAccountDialog = new SwitchAccountDialog(activity);
        switchAccountDialog.show();
        currentDialog = switchAccountDialog;
    }

    public void skipToStartNewGameDialog(Activity activity) {
        dismissCurrentDialog();
        startNewGameDialog = new StartNewGameDialog(activity);
        startNewGameDialog.show();
        currentDialog = startNewGameDialog;
    }

    public void skipToCommonWarnDialog(Activity activity, int commonWarnDialogType) {
        dismissCurrentDialog();
        // This overload lets CommonWarnDialog choose its own text from the type alone.
        commonWarnDialog = new CommonWarnDialog(activity, commonWarnDialogType);
        commonWarnDialog.show();
        currentDialog = commonWarnDialog;
    }

    /**
     * @param cancelable 是否可以通过触摸外部或返回按钮将其取消
     */
    public void skipToCommonWarnDialog(Activity activity, int type, String title, String content, boolean cancelable, View.OnClickListener listener) {
        dismissCurrentDialog();
        // This overload supplies the title, content, cancel behaviour and click listener directly.
        commonWarnDialog = new CommonWarnDialog(activity, type, title, content, cancelable, listener);
        commonWarnDialog.show();
        currentDialog = commonWarnDialog;
    }

    /**
     * @param cancelable 是否可以通过触摸外部或返回按钮将其取消
     */
    public void skipToCommonWarnDialog(Activity activity, int type, int titleResid, int contentResis, boolean cancelable, View.OnClickListener listener) {
        dismissCurrentDialog();
        // The string resource ids are resolved through the Activity first, then the same
        // constructor as the string overload is used.
        commonWarnDialog = new CommonWarnDialog(activity, type, activity.getString(titleResid), activity.getString(contentResis), cancelable, listener);
        commonWarnDialog.show();
        currentDialog = commonWarnDialog;
    }

    public void skipToModifyPasswordDialog(Activity activity) {
        dismissCurrentDialog();
        modifyPwdDialog = new ModifyPwdDialog(activity);
        modifyPwdDialog.show();
        currentDialog = modifyPwdDialog;
    }

    public void skipToBindEmailDialog(Activity activity) {
        dismissCurrentDialog();
        bindEmailDialog = new BindEmailDialog(activity);
        bindEmailDialog.show();
        currentDialog = bindEmailDialog;
    }

    public void skipToPostHandleDialog(Activity activity, String[] labels, PostHandleDialog.OnItemClickListener onItemClickListener) {
        dismissCurrentDialog();
        // Kept only in currentDialog, so onRelease reaches it solely through that field.
        PostHandleDialog postHandleDialog = new PostHandleDialog(activity, labels);
        postHandleDialog.setOnItemClickListener(onItemClickListener);
        postHandleDialog.show();
        currentDialog = postHandleDialog;
    }

    public void skipToPickerDialog(Activity activity, List<CommonHandleInfo> handleInfos, boolean isCancelRequestIfDismiss, PickerDialog.onItemClickListener<CommonHandleInfo> onItemClickListener) {
        dismissCurrentDialog();
        // The handle infos are wrapped in a CommonHandleAdapter, and the adapter and listener are
        // set before the picker is shown.
        CommonHandleAdapter commonHandleAdapter = new CommonHandleAdapter(activity, handleInfos);
        PickerDialog pickerDialog = new PickerDialog(activity);
        // Whether dismissing the picker also cancels a request is passed in by the caller.
        pickerDialog.setCancelRequestIfDismiss(isCancelRequestIfDismiss);
        pickerDialog.setAdapter(commonHandleAdapter);
        pickerDialog.setOnItemClickListener(onItemClickListener);
        pickerDialog.show();
        currentDialog = pickerDialog;
    }

    public void skipToPickerDialog(Activity activity, List<CommonHandleInfo> handleInfos, PickerDialog.onItemClickListener<CommonHandleInfo> onItemClickListener) {
        // Defaults to not cancelling a request when the picker is dismissed.
        skipToPickerDialog(activity, handleInfos, false, onItemClickListener);
    }

    public void dismissCurrentDialog() {
        // Does nothing when no dialog has been shown yet.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    public void onRelease() {
        dismissCurrentDialog();
        // Cleared after the dismiss so that the dialog can still be closed before its reference is
        // dropped.
        currentDialog = null;
        loginDialog = null;
        signupDialog = null;
        forgetPasswordDialog = null;
        resetPasswordDialog = null;
        userCenterBindDialog = null;
        switchAccountDialog = null;
        startNewGameDialog = null;
        commonWarnDialog = null;
        modifyPwdDialog = null;
        bindEmailDialog = null;
    }
}
