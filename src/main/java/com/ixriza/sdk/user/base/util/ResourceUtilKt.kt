/*
 * Extension helpers for autofill flags on the first child of the content view, string lookups that
 * fall back to an empty string, id lookup by name, screen size and orientation. The autofill
 * getter and setter act on the same view, so a caller can save the default value, change it, and
 * later restore it.
 */
@file:JvmName("ResourceUtilKt")

package com.ixriza.sdk.user.base.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import android.support.v4.app.Fragment
import com.ixriza.sdk.component.util.ScreenUtil

/**
 * Acts only when the first child of the content frame is a ViewGroup; a null model or an API level
 * below 26 leaves the view unchanged.
 */
internal fun Activity.setImportantForAutofillNo(model: Int?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        && model != null
    ) {
        val rootView: View? = findViewById(android.R.id.content)
        (rootView as? ViewGroup)?.getChildAt(0)?.let {
            (it as? ViewGroup)?.importantForAutofill = model
        }
    }
}

internal fun Activity.getDefaultImportantForAutofill(): Int? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val rootView: View? = findViewById(android.R.id.content)
        return (rootView as? ViewGroup)?.getChildAt(0)?.let {
            (it as? ViewGroup)?.importantForAutofill
        }
    }
    return null
}

/**
 * Any failure, such as an unknown id or a fragment that is not attached, returns "" instead of
 * throwing.
 */
internal fun Fragment.getStringById(@StringRes stringId: Int):String {
    return try {
        resources.getString(stringId)
    }catch (e:Exception){
        ""
    }
}

internal fun Context.getStringById(@StringRes stringId: Int):String {
    return try {
        resources.getString(stringId)
    }catch (e:Exception){
        ""
    }
}


/**
 * getIdentifier returns 0 when no id of that name exists in this package, so the result here is
 * never null.
 */
internal fun Context.getWidgetId(name: String): Int? {
    return resources.getIdentifier(name, "id", packageName)
}

internal fun Activity.getScreenWidth():Int{
    return ScreenUtil.getScreenWidth(this)
}
internal fun Activity.getScreenHeight():Int{
    return ScreenUtil.getScreenHeight(this)
}
internal fun Activity.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

internal fun Fragment.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
