package com.ixriza.sdk.common.global;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the older SDK screens: the application context (set at start-up), their
 * folder on external storage and the listeners of their activities' resume/pause.
 */
public class Global {

    public static Context appContext;

    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Gamco" + File.separator;

    private static final List<OnActivityActionListener> listeners = new ArrayList<>();

    public interface OnActivityActionListener {
        void onActivityAction(Activity activity, String action);
    }

    public static void addOnActivityActionListener(OnActivityActionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeOnActivityActionListener(OnActivityActionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners an activity's action ("activity_action_resume", "activity_action_pause").
     */
    public static void notifyActivityAction(Activity activity, String action) {
        for (OnActivityActionListener listener : new ArrayList<>(listeners)) {
            listener.onActivityAction(activity, action);
        }
    }

    /**
     * The movement method that lets the spans of SDK text views take clicks. A touch that lands on
     * no span is not taken, so it falls to the text's parent (a tap on a post's text opens the post).
     */
    public static class SDKLinkMovementMethod extends LinkMovementMethod {

        private static SDKLinkMovementMethod instance;

        public static SDKLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new SDKLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();
            Layout layout = widget.getLayout();
            if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && layout != null) {
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                if (buffer.getSpans(offset, offset, ClickableSpan.class).length == 0) {
                    Selection.removeSelection(buffer);
                    return false;
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
