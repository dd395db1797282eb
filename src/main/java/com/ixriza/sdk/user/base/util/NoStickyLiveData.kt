package com.ixriza.sdk.user.base.util

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer

/**
 * A LiveData that gives an observer only the values set after it started observing: a value set
 * before (a result of an earlier screen) is not replayed to a new observer.
 */
class NoStickyLiveData<T> : MutableLiveData<T>() {

    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        val startVersion = version
        super.observe(owner, Observer<T> { value ->
            if (version > startVersion) {
                observer.onChanged(value)
            }
        })
    }
}
