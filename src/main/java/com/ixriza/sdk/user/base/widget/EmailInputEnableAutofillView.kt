/*
 * An email input whose etEmail field opts into autofill as a username.
 */
package com.ixriza.sdk.user.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.EditTextUtil

class EmailInputEnableAutofillView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    EmailInputView(context, attrs, defStyle) {
    /**
     * Replaces the autofill hook inherited from EmailInputView with a username hint.
     */
    override fun importantForAutofill() {
        EditTextUtil.setAutoFill(
            findViewById<EditText?>(R.id.etEmail), View.IMPORTANT_FOR_AUTOFILL_YES,
            View.AUTOFILL_HINT_USERNAME
        )
    }
}
