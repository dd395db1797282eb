/*
 * Feeds a RecyclerView a flat list that mixes String section titles with CountryMobileAreaCodeInfo
 * rows, choosing the row layout from the runtime type of each entry. setItems() replaces the whole
 * list and redraws it. Binding fills in the name, area code and flag, and it wires taps to the
 * optional listener with the row's position. Flag images are requested through Glide on bind and
 * released through it when a row is recycled.
 */
package com.ixriza.sdk.user.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.CountryMobileAreaCodeInfo
import com.ixriza.sdk.user.ui.ItemClickListener
import com.bumptech.glide.Glide

/**
 * 国家列表适配器
 */
class CountryPickerAdapter(
    private val context: Context,
    private val clickListener: ItemClickListener<CountryMobileAreaCodeInfo>? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater by lazy { LayoutInflater.from(context) }

    /**
     * Entries are meant to be Strings or CountryMobileAreaCodeInfo; any other type gets the title
     * layout, and its cast to String in bindTitleItem throws.
     */
    private val items = mutableListOf<Any>()
    val titleViewType = 0
    val itemViewType = 1

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 判断Item是分类标题还是国家
     */
    override fun getItemViewType(position: Int): Int {
        // Every entry that is not a country counts as a title; for example, "A" maps to 0 and a
        // country entry maps to 1.
        return if (items[position] is CountryMobileAreaCodeInfo) {
            itemViewType
        } else {
            titleViewType
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder.itemViewType == itemViewType) {
            bindCountryItem(viewHolder as CountryItemView, position)
        } else {
            bindTitleItem(viewHolder as TitleItemView, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == itemViewType) {
            val view = inflater.inflate(R.layout.uc_coutry_mobile_area_code_list_item, parent, false)
            CountryItemView(view)
        } else {
            val view = inflater.inflate(R.layout.uc_coutry_mobile_area_code_list_category, parent, false)
            TitleItemView(view)
        }
    }

    /**
     * Failures while releasing the flag view are only logged, so recycling always goes on to
     * super.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is CountryItemView) {
            try {
                Glide.with(context).clear(holder.flagView)
            } catch (e: Exception) {
                LogUtil.e(Log.getStackTraceString(e))
            }
        }
        super.onViewRecycled(holder)
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen until
     * setItems is called again.
     */
    @Synchronized
    fun setItems(items: List<Any>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    private fun bindTitleItem(view: TitleItemView, position: Int) {
        with(view.titleView) {
            text = items[position] as String
        }
    }

    private fun bindCountryItem(view: CountryItemView, position: Int) {
        val text = items[position] as CountryMobileAreaCodeInfo
        with(view.itemView) {
            // The listener is set again on every bind so it carries the current entry, along with
            // the position it had at bind time.
            setOnClickListener {
                clickListener?.onItemClicked(position, text)
            }
        }
        with(view.nameView) {
            setText(text.countryName)
        }
        with(view.codeView) {
            setText(text.areaCode)
        }
        Glide.with(context)
            .load(text.icon)
            .error(R.drawable.uc_country_flag_placeholder)
            .into(view.flagView)
    }

    class CountryItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var flagView: ImageView = itemView.findViewById(R.id.iv_flag)
        var nameView: TextView = itemView.findViewById(R.id.tv_name)
        var codeView: TextView = itemView.findViewById(R.id.tv_code)
    }

    class TitleItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Title rows reuse the tv_name id from the category layout.
         */
        var titleView: TextView = itemView.findViewById(R.id.tv_name)
    }
}
