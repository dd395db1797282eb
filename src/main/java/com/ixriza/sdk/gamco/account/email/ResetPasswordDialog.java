/*
 * Finishes a password reset for one email: the user types a new password twice plus the code sent
 * to that email, and a set that passes the checks goes to EmailManager.resetPassword. A Timer
 * started in onCreate ticks every second through mHandler into countDown, which shows a 60-step
 * resend countdown and then swaps it for a resend link. Resend asks EmailManager for a new code,
 * startCountDown hides the link and restarts the timer, and dismiss cancels the timer.
 */
package com.ixriza.sdk.gamco.account.email;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.global.IxriZaLanguage;
import com.ixriza.sdk.common.global.TextFontManager;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.base.BaseDialog;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.gamco.common.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Number of countdown steps before the resend link comes back; at one tick per COUNT_DOWN_TIME
     * milliseconds this is about 60 seconds.
     */
    private final int OVERTIME = 60;
    private static final int COUNT_DOWN_TIME = 1000;

    private TextView ivTitle;
    private Button btnBack;
    private SendButton btnDone;
    private EditText etNewPassword;
    private EditText etReNewPassword;
    private EditText etVCode;
    private TextView tvCountDown;
    private TextView tvResend;

    private String mEmail;
    private String resend;

    private int mCountDown = OVERTIME;

    private int forgetPwdType;
    private Timer mTimer = null;
    private TimerTask task = null;
    /**
     * Static, so every instance shares it and each constructor replaces it; the TimerTask reads
     * this field at each tick.
     */
    private static Handler mHandler;


    public ResetPasswordDialog(Activity activity, String email, int forgetPwdType) {
        super(activity);
        mEmail = email;
        this.forgetPwdType = forgetPwdType;
        // Timer ticks arrive as message 1 and update the countdown on the main thread
        mHandler = new Handler(){
            // The no-argument Handler attaches to the Looper of the thread running the
            // constructor, so countDown and its view updates happen there and not on the Timer's
            // background thread.
            public void handleMessage(Message msg){
                switch (msg.what){
                    case 1:
                        countDown();
                        break;
                }
            }
        };
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_reset_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        resend = activity.getString(R.string.sdk_resend_linkbutton);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etReNewPassword = (EditText) findViewById(R.id.etReNewPassword);
        etVCode = (EditText) findViewById(R.id.etVCode);
        tvCountDown = (TextView) findViewById(R.id.tvCountDown);
        tvResend = (TextView) findViewById(R.id.tvResend);
        tvResend.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnDone = (SendButton) findViewById(R.id.btnDone);
        btnBack = (Button)findViewById(R.id.btnback);
        ivTitle = (TextView)findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_reset_password_title));
        TextFontManager.getInstance().setBoldTypeface(btnBack);
        btnBack.setTextSize(15f);
        btnDone.setText(activity.getText(R.string.sdk_save_button));
        btnDone.setTextColor(Color.WHITE);
        btnDone.setTextSize(15f);
        btnDone.setLoadingDrawablePadding(10);
        btnDone.setLoadingImageResource(R.drawable.ixriza_loading_white);
        // German text gets smaller sizes and a wider loading padding; other languages keep the 15f
        // sizes and the padding of 10 set just above.
        if(GlobalManager.getInstance().getLanguage() == IxriZaLanguage.DEUTSCH){
            btnBack.setTextSize(13f);
            btnDone.setTextSize(13f);
            etVCode.setTextSize(12f);
            etNewPassword.setTextSize(12f);
            etReNewPassword.setTextSize(12f);
            tvCountDown.setTextSize(11f);
            tvResend.setTextSize(11f);
            btnDone.setLoadingDrawablePadding(20);
        }
        tvResend.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // The timer starts when the dialog is created, so the countdown shows at once with no
        // initial wait.
        createTimer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvResend) {
            EmailManager.getInstance().sendVerifyCodeToEmail(activity, mEmail, this, forgetPwdType, null);

        } else if (v.getId() == R.id.btnDone) {
            TelephoneUtil.closeInput(getWindow().getDecorView());
            String newPassword = etNewPassword.getText().toString();
            String reNewPassword = etReNewPassword.getText().toString();
            String emailVC = etVCode.getText().toString();
            // Passwords have no separate blank check, so an empty one is caught only if
            // isPasswordValid rejects it. The code gets a blank check before its format check, so
            // each of those cases has its own toast.
            if (!StringUtil.isPasswordValid(newPassword) || !StringUtil.isPasswordValid(reNewPassword)) {
                ToastUtil.showToastShort(activity, R.string.sdk_password_out_of_range_message);
            } else if (TextUtils.isEmpty(emailVC)) {
                ToastUtil.showToastShort(activity, R.string.sdk_verification_code_cannot_be_blank_message);
            } else if (!StringUtil.isEmailVCodeValid(emailVC)) {
                ToastUtil.showToastShort(activity, R.string.sdk_verification_code_invalid_message);
            } else if (!newPassword.equals(reNewPassword)) {
                ToastUtil.showToastShort(activity, R.string.sdk_passwords_do_not_match_message);
            } else {
                EmailManager.getInstance().resetPassword(activity, mEmail, emailVC, newPassword, btnDone);
            }

        } else if (v.getId() == btnBack.getId()) {
            // Returns to the forgot-password dialog, passing the forgetPwdType this dialog was
            // given.
            DialogSkipManager.getInstance().skipToForgetPasswordDialog(activity,forgetPwdType);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mTimer!=null){
            mTimer.cancel();
        }
    }

    @Override
    public void onBackPressed(){
        // Back closes the dialog through dismiss, which also stops the timer, rather than
        // switching dialogs as btnBack does.
        dismiss();
    }

    public void startCountDown() {
        tvResend.setVisibility(View.GONE);
        tvCountDown.setVisibility(View.VISIBLE);
        createTimer();
    }

    private void createTimer() {
        // The old timer is cancelled so that only one ticks at a time; mCountDown keeps its
        // current value and is not reset here.
        if(mTimer != null){
            mTimer.cancel();
        }

        mTimer = new Timer();
        task = new TimerTask(){
            public void run(){
                mHandler.sendEmptyMessage(1);
            }
        };

        mTimer.schedule(task, 0 ,COUNT_DOWN_TIME);
    }

    private void countDown() {
        // Trace: the ticks show 60, 59, ..., 1; the next tick finds 0, cancels the timer, resets
        // the count to 60 and swaps the countdown for the resend link, so a full run is 61 ticks,
        // about a minute.
        if (mCountDown > 0) {
            tvCountDown.setText(resend + "(" + mCountDown + ")");
            mCountDown--;
        } else {
            mTimer.cancel();
            mCountDown = OVERTIME;
            tvCountDown.setVisibility(View.GONE);
            tvResend.setVisibility(View.VISIBLE);
        }

    }
}
