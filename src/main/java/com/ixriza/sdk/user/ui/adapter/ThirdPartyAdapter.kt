/*
 * Lists third-party platforms for a login, bind or register screen, with one row per LoginTypeInfo
 * in either a horizontal or a vertical layout. actionType picks the texts: 1 is login, 2 is bind,
 * and any other value is register. In bind mode, accountInfo decides whether a row is disabled as
 * already bound. setAccountInfo() swaps the account and redraws every row so that bound states
 * refresh.
 */
package com.ixriza.sdk.user.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixriza.sdk.component.util.StringUtil
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.AccountInfo
import com.ixriza.sdk.user.base.model.LoginTypeInfo
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.getWidgetId
import com.ixriza.sdk.user.ui.BaseViewHolder
import com.ixriza.sdk.user.ui.ItemClickListener

/**
 * 第三方登录平台
 */
open class ThirdPartyAdapter(
    val context: Context,
    accountInfo: AccountInfo?,
    val thirdParties: List<LoginTypeInfo>,
    private val useHorizontalLayout: Boolean,
    val actionType: Int = 2,
    val clickListener: ItemClickListener<LoginTypeInfo>? = null
) : RecyclerView.Adapter<BaseViewHolder>() {

    private var accountInfo: AccountInfo? = accountInfo

    override fun getItemCount(): Int {
        return thirdParties.size
    }

    fun setAccountInfo(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        // The view with id stub is hidden on the last row only; for example, with 3 platforms,
        // position 2 hides it and positions 0 and 1 show it.
        if (position == itemCount - 1) {
            holder.getView<View>(R.id.stub)?.visibility = View.GONE
        } else {
            holder.getView<View>(R.id.stub)?.visibility = View.VISIBLE
        }

        val item = thirdParties[position]
        holder.setImageSrc(item.logoResId, R.id.ivIcon)
        // Vertical rows take their text colour and background from the item, while horizontal rows
        // keep the ones from their layout.
        if (!useHorizontalLayout) {
            val tvNameResId = context.getWidgetId("tvName")
            holder.getView<TextView>(tvNameResId)
                ?.setTextColor(context.resources.getColorStateList(item.normalTextColor))
            holder.itemView.setBackgroundResource(item.normalBackground)
        }

        when (actionType) {
            // 绑定
            2 -> {
                // A null accountInfo counts as not bound, so every row stays enabled.
                val alreadyBound = (accountInfo?.hasBoundTo(item.platform) == true)
                if (!useHorizontalLayout && !alreadyBound) {
                    holder.setImageSrc(item.buttonLogoResId, R.id.ivIcon)
                }
                // Bound rows are disabled and show the bound label with the platform's third-party
                // name from accountInfo filled in; unbound rows show the bind text instead.
                holder.itemView.isEnabled = !alreadyBound
                val tvNameResId = context.getWidgetId("tvName")
                if (holder.itemView.isEnabled) {
                    holder.getView<TextView>(tvNameResId)?.isEnabled = true
                    holder.setText(item.bindStringId, tvNameResId)
                } else {
                    holder.getView<TextView>(tvNameResId)?.isEnabled = false
                    holder.setText(
                        StringUtil.documentReplace(
                            context.getStringById(R.string.sdk_uc_bound_btn_text),
                            accountInfo?.getThirdPartyName(item.platform)
                        ), tvNameResId
                    )
                }
            }
            // 登录
            1 -> {
                // tvName is looked up by name at runtime through getWidgetId rather than through
                // an R id.
                holder.setText(item.loginStringId, context.getWidgetId("tvName"))
                if (!useHorizontalLayout) {
                    holder.setImageSrc(item.buttonLogoResId, R.id.ivIcon)
                }
            }
            else -> {
                holder.setText(item.registerStringId, context.getWidgetId("tvName"))
            }
        }

        // Clicks report the position from bind time; bound rows in bind mode also get the
        // listener, but because their view is disabled, taps never reach it.
        holder.itemView.setOnClickListener {
            clickListener?.onItemClicked(position, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = if (useHorizontalLayout) {
            inflater.inflate(R.layout.uc_main_third_party_horizontal_item, parent, false)
        } else {
            inflater.inflate(R.layout.uc_main_third_party_vertical_item, parent, false)
        }
        // Each holder is an anonymous BaseViewHolder subclass; only one view type exists, and its
        // layout is fixed by useHorizontalLayout.
        return object : BaseViewHolder(view) {}
    }


}
