/*
 * Base class for the email dialog's fragments. onCreateView casts the hosting activity to
 * Navigation and reads the "email" argument. It lets a subclass read more arguments through
 * parseArguments, inflates the layout from getContentViewId and wires the btnSend view to
 * sendRequest. Only then does it call initView, so host, email and sendButton are already set when
 * a subclass builds its screen.
 */
package com.ixriza.sdk.user.email.dialog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.user.email.R;
import com.ixriza.sdk.user.email.dialog.Navigation;

public abstract class BaseEmailFragment extends Fragment {
    public Navigation host;
    public String email;
    public SendButton sendButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the activity does not implement Navigation. host
        // is assigned again each time the view is created.
        host = (Navigation) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            email = args.getString("email");
            // This runs before inflation, so subclass fields such as needVerify are ready when
            // initView reads them. With no arguments, email stays null and parseArguments is
            // skipped.
            parseArguments(args);
        }

        View view = inflater.inflate(getContentViewId(), container, false);

        // A layout without btnSend leaves sendButton null, yet every subclass calls
        // sendButton.startLoading() in its callbacks.
        sendButton = view.findViewById(R.id.btnSend);
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendRequest();
                }
            });
        }

        initView(view);

        return view;
    }

    /**
     * No-op hook that subclasses override to read their own keys. It is called only when arguments
     * exist.
     */
    public void parseArguments(Bundle args) {
    }

    public abstract int getContentViewId();

    public abstract void initView(View view);

    public abstract void sendRequest();

}
