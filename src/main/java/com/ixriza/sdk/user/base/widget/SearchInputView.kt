/*
 * Builds a horizontal search field whose clear icon is shown only while the field has focus and
 * holds non-empty text. The text watcher and the focus listener both apply this rule, so the icon
 * stays in step whether text or focus changes first. Tapping the icon empties the field, refocuses
 * it and tries to open the keyboard. A listener registered with setEditTextAfterTextChanged
 * receives the text after every change, including the empty string produced by clearing.
 */
package com.ixriza.sdk.user.base.widget

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.text.Editable
import android.text.TextWatcher
import com.ixriza.sdk.component.util.AppUtil
import com.ixriza.sdk.user.base.R

class SearchInputView : LinearLayout {

    interface EditTextAfterTextChanged {
        fun onAfterTextChanged(text: String?)
    }

    private var afterTextChanged: EditTextAfterTextChanged? = null

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.uc_common_input_search, this)
        //TypedArray
        var hint = ""
        // The hint comes from the EmailInputView styleable's textHint attribute, and the typed
        // array is recycled in the finally block even if reading it throws.
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.EmailInputView)
        try {
            hint = typedArray.getString(R.styleable.EmailInputView_textHint) ?: ""
        } finally {
            typedArray.recycle()
        }
        // Init parent view
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL

        // Init component
        findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            // Setting empty text fires afterTextChanged, which hides the icon and notifies the
            // listener with "".
            findViewById<EditText>(R.id.etSearch)?.setText("")
            findViewById<EditText>(R.id.etSearch)?.requestFocus()
            showSoftKeyword()
        }
        // With no hint attribute, whatever hint the layout defines is kept.
        if (!TextUtils.isEmpty(hint)) {
            findViewById<EditText>(R.id.etSearch)?.hint = hint
        }

        findViewById<EditText>(R.id.etSearch)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Text set while the field is unfocused leaves the icon hidden until the focus
                // listener re-checks it.
                if (TextUtils.isEmpty(s?.toString()) || findViewById<EditText>(R.id.etSearch)?.hasFocus() == false) {
                    findViewById<ImageView>(R.id.ivClose)?.visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.ivClose)?.visibility = View.VISIBLE
                }
                // The listener is notified on every change, whatever the icon's visibility.
                afterTextChanged?.onAfterTextChanged(s?.toString())
            }
        })
        findViewById<EditText>(R.id.etSearch)?.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                val search = findViewById<EditText>(R.id.etSearch)?.text?.toString()
                findViewById<ImageView>(R.id.ivClose)?.visibility =
                    if (hasFocus && !TextUtils.isEmpty(search)) VISIBLE else GONE
            }
    }

    private fun showSoftKeyword() {
        findViewById<EditText>(R.id.etSearch)?.apply {
            try {
                // Any exception while opening the keyboard is swallowed, leaving the field focused
                // without a keyboard.
                AppUtil.openInputMethod(this)
            } catch (ex: Exception) {
            }
        }
    }

    fun getEditText() = findViewById<EditText>(R.id.etSearch)

    fun getText() = findViewById<EditText>(R.id.etSearch)?.text.toString()

    fun setEditTextAfterTextChanged(action: EditTextAfterTextChanged) {
        this.afterTextChanged = action
    }
}
