/*
 * Dialog that sends a verification request for an email address. It pre-fills the field from the
 * logged-in account, and the done button validates the text and calls EmailManager.verifyEmail.
 * The callback shows loading while the request runs. On success the dialog closes and a tip says a
 * confirmation link was sent. The question icon opens a help entry and the close icon dismisses
 * the dialog.
 */
package com.ixriza.sdk.user.email.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.core.provider.SocialProvider;
import com.ixriza.sdk.core.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.UserApiActionCallback;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.util.InputValidator;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.user.base.widget.TipDialog;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.email.R;

public class VerifyEmailDialog extends BaseDialog {

    public EditText etEmail;
    public SendButton btnDone;
    public ImageView questionBtn;

    public VerifyEmailDialog(Activity activity) {
        super(activity);
    }

    public static VerifyEmailDialog create(Activity activity) {
        return new VerifyEmailDialog(activity);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.ixriza_user_verify_email;
    }

    @Override
    public void onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        TextView tvTitle = (TextView) findViewById(R.id.ivTitle);
        tvTitle.setText(activity.getString(R.string.sdk_email_verification_title));

        etEmail = (EditText) findViewById(R.id.etEmail);
        AccountInfo accountInfo = AccountManager.getInstance().getLoginedAccount();
        // With no logged-in account the field starts empty; otherwise it shows the account's name.
        String emailAddr = accountInfo == null ? "" : accountInfo.getName();
        etEmail.setText(emailAddr);

        btnDone = (SendButton) findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard first; both the window and its decor view are checked
                // because either can be null.
                if (getWindow() != null && getWindow().getDecorView() != null) {
                    AppUtil.closeInputMethod(getWindow().getDecorView());
                }
                // Read again at click time, so any edit to the pre-filled address is what gets
                // sent.
                String emailAddr = etEmail.getText().toString();

                // When validation fails, no request is made and the dialog stays open.
                if (InputValidator.validateEmail(getContext(), emailAddr)) {
                    EmailManager.getInstance().verifyEmail(activity, emailAddr, new UserApiActionCallback() {
                        @Override
                        public void onComplete() {
                            // Loading runs from onStart to onComplete, around the request.
                            btnDone.stopLoading();
                        }

                        @Override
                        public void onStart() {
                            btnDone.startLoading();
                        }

                        @Override
                        public void onSuccess() {
                            // Dismissed before the tip appears; the tip is built on the activity,
                            // not on this dialog.
                            VerifyEmailDialog.this.dismiss();
                            new TipDialog.Builder(activity)
                                    .setMessage(R.string.sdk_email_confirmation_link_sent_tooltip)
                                    .setPositiveButton(R.string.sdk_ok_button, null).show();
                        }
                    });
                }
            }
        });

        questionBtn = (ImageView) findViewById(R.id.verify_question);
        questionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a fixed question id that does not depend on the entered email.
                SocialProvider.openFaqQuestion("100");
            }
        });
        // Not cancelable, so back presses and outside taps leave it open; only the close icon and
        // a successful request close it.
        this.setCancelable(false);
        this.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyEmailDialog.this.dismiss();
            }
        });
    }

}
