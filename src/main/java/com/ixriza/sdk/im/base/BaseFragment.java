package com.ixriza.sdk.im.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.component.DelegateFragment;
import com.ixriza.sdk.component.placeholder.ViewFactory;
import com.ixriza.sdk.im.base.component.TitleHeaderView;
import com.ixriza.sdk.im.base.component.loadstate.LoadStateViewFactory;
import com.ixriza.sdk.im.base.sound.SoundPlayer;

/**
 * Base page that inflates a shared layout with header, content and back-button slots, and
 * registers itself with FragmentTracker while its view exists.
 */
public abstract class BaseFragment extends DelegateFragment implements View.OnTouchListener {

    protected FragmentActivity activity;
    private View rootView;

    protected RelativeLayout baseContainer;

    protected FrameLayout headerContainer;

    protected FrameLayout contentContainer;

    private TextView titleView;

    protected TitleHeaderView headerView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host context is a FragmentActivity. The field is
        // non-null only between attach and detach.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                    @Nullable Bundle icicle) {
        View mainView = inflater.inflate(R.layout.ixriza_base_activity, container, false);
        // This must run first, because every container field used below stays null until bindViews
        // assigns it.
        bindViews(mainView);

        if (shouldShowHeader()) {
            // A non-null custom header replaces the default title header. titleView then stays
            // null, so setTitle does nothing.
            View headerContentView = createHeaderContent();
            if (headerContentView!=null) {
                headerContainer.addView(headerContentView);
            } else {
                headerContainer.addView(initController());
                // headerView is assigned only in initController, so an override of that method
                // must still set it before this lookup.
                titleView = (TextView) headerView.findViewById(R.id.ixriza_im_title_tv);
            }
        }

        View contentView = createContent();
        // A null content view is allowed and leaves the content slot empty.
        if (contentView!=null) {
            contentContainer.addView(contentView);
        }

        if (shouldShowBackButton()) {
            View backButton = createBackButton();
            // A null back button means no button is added and no listener is set.
            if (backButton != null) {
                baseContainer.addView(backButton);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackClicked();
                    }
                });
            }
        }

        // This is paired with the removal in onDestroyView, so the tracker holds this fragment
        // only while its view exists.
        FragmentTracker.getInstance().addFragment(this);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // onTouch always returns true, so touches on the page never reach views underneath it.
        rootView.setOnTouchListener(this);
    }

    private void bindViews(View mainView) {
        baseContainer = (RelativeLayout) mainView.findViewById(R.id.base_container);
        headerContainer = (FrameLayout) mainView.findViewById(R.id.header_container);
        contentContainer = (FrameLayout) mainView.findViewById(R.id.content_container);
    }

    protected void setContentBackgroundColor(int color) {
        contentContainer.setBackgroundColor(color);
    }

    protected View initController() {
        headerView = new TitleHeaderView(getContext());
        return headerView;
    }
    abstract protected View createContent();
    abstract protected View createHeaderContent();

    @Override
    protected ViewFactory createProvider() {
        return new LoadStateViewFactory();
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            rootView.setOnTouchListener(null);
            rootView = null;
        }
        super.onDestroyView();
        FragmentTracker.getInstance().removeFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no Activity reference after detach.
        activity = null;
    }

    protected View createBackButton() {
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied.
        return LayoutInflater.from(getContext()).inflate(R.layout.ixriza_im_base_back,null);
    }

    protected void onBackClicked() {
        SoundPlayer.getInstance(getContext()).play();
        getFragmentManager().popBackStack();
    }

    protected void setTitle(String title) {
        // titleView is null when the header is hidden or custom, and the call is then ignored.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected boolean shouldShowBackButton() {
        return true;
    }

    protected boolean shouldShowHeader() {
        return true;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 阻止触摸穿透
        return true;
    }


}
