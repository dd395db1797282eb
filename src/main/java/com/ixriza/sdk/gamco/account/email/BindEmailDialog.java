/*
 * Shows a form for binding an email to the logged-in account. The field is prefilled from the
 * current account's name, and a click on the button validates the input. A valid address goes to
 * EmailManager.bindWithEmail together with the button, which the manager switches into and out of
 * its loading state while the request runs.
 */
package com.ixriza.sdk.gamco.account.email;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.base.BaseDialog;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.gamco.common.util.StringUtil;

public class BindEmailDialog extends BaseDialog {
    private EditText etEmail;
    private TextView ivTitle;
    private SendButton btnDone;

    public BindEmailDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_verify_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        etEmail = (EditText) findViewById(R.id.etEmail);
        btnDone = (SendButton) findViewById(R.id.btnDone);
        ivTitle = (TextView)findViewById(R.id.ivTitle);

        ivTitle.setText(activity.getString(R.string.sdk_email_verification_title));
        btnDone.setText(activity.getText(R.string.sdk_send_button));
        btnDone.setTextSize(14);
        btnDone.setTextColor(Color.WHITE);
        btnDone.setLoadingImageResource(R.drawable.ixriza_loading_white);
        btnDone.setLoadingDrawablePadding(10);

        // Reads the current login account directly, so this dialog expects an account to be logged
        // in when it is created.
        String defaultEmail = AccountManager.getInstance().getCurrentLoginAccount().getName();
        etEmail.setText(defaultEmail);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before any toast or request.
                TelephoneUtil.closeInput(getWindow().getDecorView());

                String email = etEmail.getText().toString();
                // Emptiness is checked before format, so a blank field gets the blank message
                // rather than the invalid-format one.
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showToastShort(activity, R.string.sdk_email_cannot_be_blank_message);
                } else if (!StringUtil.isEmailValid(email)) {
                    ToastUtil.showToastShort(getContext(), R.string.sdk_email_format_invalid_message);
                }else {
                    // The button is handed over so that the request's start and finish drive its
                    // loading state.
                    EmailManager.getInstance().bindWithEmail(activity, email, btnDone);
                }
            }
        });
    }
}
