/*
 * Hosts a titled screen with a back control, a close control and a fragment container, and
 * implements Navigation by swapping fragments into that container. Subclasses call super.onCreate
 * first, which sets the layout and the fragmentManager, tv_title and iv_back fields; only after
 * that can they use setTitle, findByTagOrCreate or the open methods. Each open method replaces the
 * container's fragment and pushes a back-stack entry. The back-stack listener shows the back
 * control only while entries exist, so back pops one screen before it closes the activity.
 */
package com.ixriza.sdk.user.email.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixriza.sdk.user.email.R;
import com.ixriza.sdk.user.email.dialog.fragment.NotRegisteredFragment;
import com.ixriza.sdk.user.email.dialog.fragment.RegisteredFragment;
import com.ixriza.sdk.user.email.dialog.fragment.ResetPasswordFragment;

public class BaseDialogActivity extends AppCompatActivity implements Navigation {

    /**
     * Intent and argument keys: TYPE selects the operation, while EMAIL and NEED_VERIFY travel to
     * fragments in their argument bundles.
     */
    public static final String TYPE = "type";
    public static final String NEED_VERIFY = "need_verify";
    public static final String EMAIL = "email";
    public TextView tv_title;
    public View iv_back;
    public FragmentManager fragmentManager;
    /**
     * Operation code returned by getType; it stays 0 unless a subclass sets it.
     */
    public int opType;

    /**
     * Built when the field is initialised, so the same instance is added in onCreate and removed
     * in onDestroy.
     */
    public FragmentManager.OnBackStackChangedListener backStackChangedListener = new BackStackChangedListener();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixriza_user_email_base);

        tv_title = findViewById(R.id.tv_title);
        fragmentManager = getSupportFragmentManager();
        // Registered before any transaction a subclass commits, so the first push already updates
        // the back control.
        fragmentManager.addOnBackStackChangedListener(backStackChangedListener);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed makes the control pop a stacked fragment, or close
                // the screen when none is stacked.
                onBackPressed();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close ends the activity at once, whatever the back stack holds.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragmentManager != null) {
            // Drops the listener, which as an inner class refers to this activity, from the
            // manager.
            fragmentManager.removeOnBackStackChangedListener(backStackChangedListener);
        }
    }

    public class BackStackChangedListener implements FragmentManager.OnBackStackChangedListener {

        /**
         * Private, so in this code only the field initialiser creates it.
         */
        private BackStackChangedListener() {
        }

        @Override
        public void onBackStackChanged() {
            toggleBackButton();
        }
    }

    private void toggleBackButton() {
        // An empty stack hides the back control but keeps its space, because it is INVISIBLE and
        // not GONE. Example: after openRegistered the count is 1 and the control shows; popping
        // back to 0 hides it.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() == 0) {
            iv_back.setVisibility(View.INVISIBLE);
        } else {
            iv_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the fragment with the given tag after removing it, or a new instance of the given class.
     */
    public Fragment findByTagOrCreate(String tag, Class<? extends Fragment> clazz) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                // Class.newInstance needs a public no-argument constructor; any exception leaves a
                // bare Fragment in its place.
                fragment = clazz.newInstance();
            } catch (Exception e) {
                fragment = new Fragment();
            }
        } else {
            // The removal is committed in its own transaction, so the caller can add the same
            // instance again under the same tag.
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        return fragment;
    }

    @Override
    public int getType() {
        // Fragments read this through Navigation to tell which operation they serve.
        return this.opType;
    }

    @Override
    public void openResetPwd(String email) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment resetPasswordFragment = findByTagOrCreate("ResetPasswordFragment", ResetPasswordFragment.class);
        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        // Each call builds a fresh bundle, so the fragment always gets the email of this request.
        resetPasswordFragment.setArguments(args);
        ft.replace(R.id.container, resetPasswordFragment, "ResetPasswordFragment");
        // The entry name equals the tag, and each call pushes one entry, so opening the same
        // screen twice stacks two entries.
        ft.addToBackStack("ResetPasswordFragment");
        ft.commit();
    }

    @Override
    public void openNotRegistered(String email, boolean bindAccount) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment notRegisteredFragment = findByTagOrCreate("NotRegisteredFragment", NotRegisteredFragment.class);
        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        // bindAccount reaches the fragment under the NEED_VERIFY key.
        args.putBoolean(NEED_VERIFY, bindAccount);
        notRegisteredFragment.setArguments(args);
        ft.replace(R.id.container, notRegisteredFragment, "NotRegisteredFragment");
        ft.addToBackStack("NotRegisteredFragment");
        ft.commit();
    }

    @Override
    public void openRegistered(String email) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment registeredFragment = findByTagOrCreate("RegisteredFragment", RegisteredFragment.class);
        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        registeredFragment.setArguments(args);
        ft.replace(R.id.container, registeredFragment, "RegisteredFragment");
        ft.addToBackStack("RegisteredFragment");
        ft.commit();
    }

    public void showBack() {
        // Shows back whatever the stack depth; the next back-stack change applies the listener's
        // rule again.
        iv_back.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        // Takes a String, so it overloads Activity.setTitle and writes to the layout's title view
        // instead of the window title.
        tv_title.setText(title);
    }

}
