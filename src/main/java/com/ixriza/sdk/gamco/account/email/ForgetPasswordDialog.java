/*
 * Dialog that asks for an email so that a password-reset code can be sent to it. The type given at
 * construction, TYPE_LOGIN or TYPE_SWITCH, decides whether the dialog can be cancelled and where
 * the back key and the login link lead. A valid address goes to EmailManager.sendVerifyCodeToEmail
 * with no reset dialog attached, so the manager shows its own tip on success and then opens the
 * reset dialog, passing this type on.
 */
package com.ixriza.sdk.gamco.account.email;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.base.BaseDialog;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.gamco.common.util.StringUtil;

public class ForgetPasswordDialog extends BaseDialog implements View.OnClickListener {
    private EditText etEmail;
    private SendButton btnSend;
    private TextView tvLogin;
    private TextView ivTitle;

    /**
     * Only TYPE_LOGIN is compared anywhere, so any other value, TYPE_SWITCH included, takes the
     * switch-account path.
     */
    private int currentType;
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_SWITCH = 2;

    public ForgetPasswordDialog(Activity activity, int forgetPasswordDialogType) {
        super(activity);
        this.currentType = forgetPasswordDialogType;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_reset_password_forget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In login mode the dialog cannot be cancelled; in switch mode it can.
        if(currentType == TYPE_LOGIN) {
            this.setCancelable(false);
        } else {
            this.setCancelable(true);
        }

        etEmail = (EditText) findViewById(R.id.etEmail);
        btnSend = (SendButton) findViewById(R.id.btnSend);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        // Draws the link text underlined.
        tvLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ivTitle = (TextView)findViewById(R.id.ivTitle);

        ivTitle.setText(activity.getString(R.string.sdk_reset_password_title));
        btnSend.setText(activity.getText(R.string.sdk_send_button));
        btnSend.setTextColor(Color.WHITE);
        btnSend.setTextSize(14);
        btnSend.setLoadingImageResource(R.drawable.ixriza_loading_white);
        btnSend.setLoadingDrawablePadding(10);
        btnSend.setTextBold(true);

        btnSend.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The send button is matched by its resource id, and the link by the id read from the
        // view.
        if (v.getId() == R.id.btnSend) {
            TelephoneUtil.closeInput(getWindow().getDecorView());

            // Blank input is rejected before the format check, so an empty field shows the blank
            // message.
            String email = etEmail.getText().toString();
            if (TextUtils.isEmpty(email)) {
                ToastUtil.showToastShort(activity, R.string.sdk_email_cannot_be_blank_message);
            } else if (!StringUtil.isEmailValid(email)) {
                ToastUtil.showToastShort(activity, R.string.sdk_email_format_invalid_message);
            } else {
                // The null dialog argument tells the manager to show its own tip on success rather
                // than start a countdown; the type travels on to the reset dialog.
                EmailManager.getInstance().sendVerifyCodeToEmail(activity, email,null, currentType, btnSend);
            }
        }else if(v.getId() == tvLogin.getId()){
            // Login mode returns to the login dialog without reload; switch mode returns to the
            // switch-account dialog.
            if (currentType == TYPE_LOGIN) {
                DialogSkipManager.getInstance().skipToLoginDialog(activity, false);
            } else {
                DialogSkipManager.getInstance().skipToSwicthAccountDialog(activity);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (currentType == TYPE_LOGIN) {
            DialogSkipManager.getInstance().skipToLoginDialog(activity, false);
        } else {
            DialogSkipManager.getInstance().skipToSwicthAccountDialog(activity);
        }
    }
}
