package com.ixriza.sdk.user.ui

/** A tap on the row at [index] of a user-centre list. */
interface ItemClickListener<T> {
    fun onItemClicked(index: Int, item: T)
}
