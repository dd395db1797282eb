package com.ixriza.sdk.gamco.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search box: the keyboard's search/done action hands the trimmed text to onDone; clearing the
 * text calls onClear.
 */
public class SearchView extends LinearLayout {
    private EditText editText;
    private OnActionListener listener;

    public SearchView(Context context) {
        super(context);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = v.getText().toString().trim();
                if (listener != null && text.length() > 0) {
                    listener.onDone(text);
                }
                return true;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0 && listener != null) {
                    listener.onClear();
                }
            }
        });
    }


    public void setOnActionDoneListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void onClear();

        void onDone(String searchWord);
    }
}
