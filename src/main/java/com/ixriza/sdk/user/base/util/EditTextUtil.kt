/*
 * Bundles EditText helpers for autofill setup and requests, focusing an empty field, a clear
 * button tied to the field's content, and a checkbox that toggles password masking. Null views are
 * accepted and skipped. setAutoFill should run before requestAutoFillView, because the request
 * only fires when the mode set there makes the field important for autofill. Both autofill methods
 * do nothing below API 26, and they log exceptions instead of throwing them.
 */
package com.ixriza.sdk.user.base.util

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.autofill.AutofillManager
import android.widget.CheckBox
import android.widget.EditText
import com.ixriza.sdk.component.util.LogUtil

object EditTextUtil {
    /**
     * 为EditText设置自动填充功能
     * @param editText 需要设置自动填充的EditText
     * @param mode 自动填充模式，使用 [android.view.View.IMPORTANT_FOR_AUTOFILL_YES] / [android.view.View.IMPORTANT_FOR_AUTOFILL_NO]
     * @param fillHint 自动填充提示，使用 [android.view.View] 中的 AUTOFILL_HINT_ 常量；为空字符串时不设置提示
     */
    fun setAutoFill(editText: EditText?, mode: Int, fillHint: String? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // A null or empty hint leaves any existing hints in place, but the mode on the
                // next line is applied either way.
                if (!fillHint.isNullOrEmpty()) {
                    editText?.setAutofillHints(fillHint)
                }
                editText?.importantForAutofill = mode
            } catch (e: Exception) {
                LogUtil.e(Log.getStackTraceString(e))
            }
        }
    }

    /**
     * 请求自动填充视图，请确保调用此方法之前已经设置了自动填充模式和自动填充提示
     * @param context 上下文
     * @param editText 需要设置自动填充的EditText
     */
    fun requestAutoFillView(context: Context, editText: EditText?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && editText != null) {
            try {
                // A request is made only when the field is empty, so a field that already holds
                // text never opens the autofill UI from here.
                if (editText.isImportantForAutofill && TextUtils.isEmpty(editText.text?.toString())) {
                    val autofillManager =
                        context.getSystemService(AutofillManager::class.java)
                    autofillManager?.requestAutofill(editText)
                }
            } catch (e: Exception) {
                LogUtil.e(Log.getStackTraceString(e))
            }
        }
    }

    /**
     * 当内容为空时设置焦点到当前输入框
     */
    fun requestFocusNotEmpty(editText: EditText?) {
        // Focus moves only when the text is null or empty; a filled field is left alone.
        if (editText?.text?.toString().isNullOrEmpty()) {
            editText?.requestFocus()
        }
    }

    /**
     * 注册输入框和清除输入框按钮的联动
     * @param editText 需要注册监听的EditText
     * @param delView 清除输入框按钮
     */
    fun registerDeleteListener(editText: EditText?, delView: View?) {
        // Clearing the text fires afterTextChanged below, which then hides this button.
        delView?.setOnClickListener { editText?.setText("") }
        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Visibility changes only on text edits, so before the first edit the button keeps
                // whatever state the layout gave it.
                delView?.apply {
                    if (TextUtils.isEmpty(s.toString())) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * 勾选时明文显示密码，取消勾选时隐藏密码
     */
    fun togglePwd(editText: EditText?, checkBox: CheckBox?) {
        checkBox?.setOnCheckedChangeListener { _, isChecked ->
            editText?.let {
                // HideReturnsTransformationMethod shows the characters in clear text, and
                // PasswordTransformationMethod masks them.
                it.transformationMethod = if (isChecked) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                // Moves the cursor to the end of the text after the display mode changes; a null
                // text gives position 0.
                it.setSelection(it.text?.length ?: 0)
            }
        }
    }
}
