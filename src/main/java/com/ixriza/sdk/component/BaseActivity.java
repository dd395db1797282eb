/*
 * Provides an abstract activity shell that builds a base layout with a header slot, a content slot
 * and an optional close button, with subclasses supplying layout ids and the header view through
 * hook methods. onCreate either finishes at once, while ActivityManager2 still has no flow state,
 * or runs initLayout. initLayout configures GameConfig, inflates the base layout, fills the header
 * and then the content, and registers the activity with ActivityManager2; onDestroy unregisters
 * it. Touch down and up events are posted on the default EventBus, tagged with this activity's
 * toString. A first back-key press can be consumed by an optional BackPressListener.
 */
package com.ixriza.sdk.component;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixriza.sdk.component.app.ActivityManager2;
import com.ixriza.sdk.component.event.TouchEndEvent;
import com.ixriza.sdk.component.event.TouchStartEvent;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.HttpResultHandler;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends HttpResultHandler {
    /**
     * Set to this in initLayout and used as the inflation context, so it stays null when onCreate
     * finishes early.
     */
    protected Activity activity;
    protected RelativeLayout baseContainer;
    protected FrameLayout headerContainer;
    protected FrameLayout contentContainer;
    protected ViewGroup contentView;
    protected View headerView;
    protected ImageView closeButton;
    /**
     * Holds at most one listener; setting another replaces it, and null turns back handling off.
     */
    private BackPressListener backPressListener;

    public interface BackPressListener {
        /**
         * Called when the back key is pressed.
         *
         * @return true to consume the event, false to pass it on.
         */
        boolean onBackPressed();
    }


    @Override
    final protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityManager2.getInstance().isStateUnset()) {
            super.finish();
        } else {
            initLayout(savedInstanceState);
        }

    }

    /**
     * Overrides must call super first, since the containers are looked up only here.
     */
    protected void initLayout(Bundle savedInstanceState) {
        this.activity = this;
        GameConfig.init(activity);
        setContentView(R.layout.ixriza_base_activity);

        baseContainer = (RelativeLayout) findViewById(R.id.base_container);
        headerContainer = (FrameLayout) findViewById(R.id.header_container);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);

        // The close button is added to baseContainer after the layout's own children, so it draws
        // above the header and content.
        setupHeader();
        setupContent();

        // Registration comes last, after the views exist.
        ActivityManager2.getInstance().addActivity(BaseActivity.this);
    }


    /**
     * A non-null custom header wins and is not stored in headerView; createHeaderView runs only
     * when there is no custom header and hasHeader is true.
     */
    private void setupHeader() {
        View header = getCustomHeaderView();
        if (header != null) {
            headerContainer.addView(header);
        } else if (hasHeader()) {
            headerView = createHeaderView();
            headerContainer.addView(headerView);
        }
        if (hasCloseButton()) {
            int id = getCloseButtonLayoutId();
            // Inflating with a null parent drops the XML root's layout params, hence the explicit
            // WRAP_CONTENT params below. The layout's root must be an ImageView for the cast.
            closeButton = (ImageView) LayoutInflater.from(activity).inflate(id, null);
            closeButton.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses this.finish(), so a subclass override of finish does run here.
                    BaseActivity.this.finish();
                }
            });
            baseContainer.addView(closeButton);
        }
    }

    private void setupContent() {
        int resId = getContentLayoutId();
        // An id of zero or less skips inflation and leaves contentView null; otherwise the layout
        // root must be a ViewGroup.
        if (resId > 0) {
            contentView = (ViewGroup) LayoutInflater.from(activity).inflate(resId, null);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentContainer.addView(contentView);
        }
    }

    /**
     * Valid only after initLayout has found contentContainer.
     */
    protected void setContentBackgroundColor(int color) {
        contentContainer.setBackgroundColor(color);
    }

    protected boolean hasHeader() {
        return true;
    }

    protected boolean hasCloseButton() {
        return true;
    }

    protected abstract int getCloseButtonLayoutId();

    protected abstract int getContentLayoutId();

    protected abstract View createHeaderView();

    protected View getCustomHeaderView() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameConfig.init(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager2.getInstance().removeActivity(BaseActivity.this);
    }


    /**
     * After setContentView this is the root view of the base layout.
     */
    protected View getContentRoot() {
        ViewGroup rootVg = ((ViewGroup) findViewById(android.R.id.content));
        return rootVg.getChildAt(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only down and up post events, before normal dispatch and whether or not a child consumes
        // the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new TouchStartEvent(ev, toString()));
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(new TouchEndEvent(ev, toString()));
        }

        return super.dispatchTouchEvent(ev);


    }


    public void setBackPressListener(BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // Only the first press reaches the listener; auto-repeats of a held key go straight to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            consumed = this.backPressListener != null ? this.backPressListener.onBackPressed() : false;
        } else {
            consumed = false;
        }
        // A consumed press returns true without calling super, so the default back handling
        // (finishing) is skipped.
        return consumed ? consumed : super.onKeyDown(keyCode, event);
    }
}
