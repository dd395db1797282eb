package com.ixriza.sdk.component.util

import android.support.v4.app.Fragment
import android.view.View

/**
 * A view looked up by id on first use: in the given view, or in the fragment's view once it exists.
 */
class FindViewLazy<T : View> private constructor(
    private val root: () -> View?,
    private val id: Int
) : Lazy<T> {
    private var cached: T? = null
    private var cachedRoot: View? = null

    constructor(fragment: Fragment, id: Int) : this({ fragment.view }, id)
    constructor(view: View, id: Int) : this({ view }, id)

    override val value: T
        get() {
            val current = root()
            cached?.let { if (current === cachedRoot) return it }
            val found: T = current?.findViewById(id)
                ?: throw IllegalStateException("view $id not found")
            cached = found
            cachedRoot = current
            return found
        }

    override fun isInitialized(): Boolean = cached != null
}
