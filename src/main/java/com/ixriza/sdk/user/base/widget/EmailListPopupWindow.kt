/*
 * A dropdown popup that lists saved users' names beneath an anchor view and matches the anchor's
 * width. The adapter reads userList directly. Tapping a row reports its position and item to
 * onItemClickListener and dismisses the popup. Tapping a row's close icon removes that entry from
 * userList, but only when the list is really mutable, and then refreshes. Once the list becomes
 * empty, the popup dismisses itself and calls onEmailEmpty, so the caller can react to having no
 * saved entries left.
 */
package com.ixriza.sdk.user.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.UserListInfo
import com.ixriza.sdk.user.ui.BaseViewHolder
import com.ixriza.sdk.user.ui.ItemClickListener

@SuppressLint("InflateParams")
class EmailListPopupWindow(
    activity: Context,
    anchor: View,
    val userList:List<UserListInfo>,
    val onItemClickListener:ItemClickListener<UserListInfo>,
    val onEmailEmpty:()->Unit
):PopupWindow() {
    /**
     * Inflated with no parent because a popup's content has no view parent to attach to.
     */
    private var rootView: View = LayoutInflater.from(activity).inflate(R.layout.uc_email_list_popup, null)
    private val rvEmail:RecyclerView by lazy{
        rootView.findViewById<RecyclerView>(R.id.rvEmail)
    }

    init {
        contentView = rootView
        isFocusable = true
        isOutsideTouchable = true
        rvEmail.layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
        rvEmail.adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
            override fun getItemCount(): Int {
                return userList.size
            }
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                val userInfo = userList[position]
                holder.setText(userInfo.name, R.id.tvEmail)
                holder.getView<View>(R.id.ivClose)?.setOnClickListener {
                    (userList as? MutableList<UserListInfo>)?.remove(userInfo)
                    notifyDataSetChanged()
                    if (userList.isEmpty()) {
                        dismiss()
                        onEmailEmpty()
                    }
                }
                holder.itemView.setOnClickListener {
                    // The position is the one captured at bind time. After a removal,
                    // notifyDataSetChanged rebinds the rows, so their positions are refreshed.
                    onItemClickListener.onItemClicked(position, userInfo)
                    dismiss()
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val itemView = LayoutInflater.from(activity).inflate(
                    R.layout.uc_email_list_popup_item,
                    parent, false
                )
                return object : BaseViewHolder(itemView) {}
            }
        }
        // A non-null background is what lets outside touches dismiss a PopupWindow on older
        // Android versions.
        setBackgroundDrawable(BitmapDrawable())

        // set size
        width = anchor.width
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Overrides the earlier true, so the popup does not take key focus away from the window
        // that holds the anchor.
        isFocusable = false
        // On API 29 and later, the public setter keeps the popup inside the screen. Older versions
        // call the hidden method by reflection, and a failure is only printed, leaving the popup
        // unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setIsClippedToScreen(true)
        } else {
            try {
                val m = PopupWindow::class.java.getMethod("setClipToScreenEnabled", Boolean::class.java)
                m.invoke(this, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
