package com.ixriza.sdk.user.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row of a user-centre list, looking its views up by id. */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <T : View> getView(id: Int?): T? {
        return if (id == null || id == 0) null else itemView.findViewById(id)
    }

    fun setImageSrc(resId: Int, viewId: Int) {
        getView<ImageView>(viewId)?.setImageResource(resId)
    }

    fun setText(resId: Int, viewId: Int?) {
        getView<TextView>(viewId)?.setText(resId)
    }

    fun setText(text: String?, viewId: Int?) {
        getView<TextView>(viewId)?.text = text
    }
}
