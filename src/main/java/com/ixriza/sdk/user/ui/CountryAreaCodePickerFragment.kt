package com.ixriza.sdk.user.ui

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.country.CountryManager
import com.ixriza.sdk.user.base.country.db.CountryDBManager
import com.ixriza.sdk.user.base.model.CountryMobileAreaCodeInfo
import com.ixriza.sdk.user.base.util.closeInput
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.showPreviousFromBackStack
import com.ixriza.sdk.user.base.widget.SearchInputView
import com.ixriza.sdk.user.ui.adapter.CountryPickerAdapter

/**
 * The country (dialing code) picker of the mobile screens (route "country_area_code_picker"): the
 * hot countries, then all countries under their initials; the search field lists the matches. A
 * tapped country goes to the screen below through the shared view models, is saved as the last
 * chosen one and closes the picker; back closes it with no change.
 */
class CountryAreaCodePickerFragment : BaseUCFragment() {

    private val adapter: CountryPickerAdapter by lazy {
        CountryPickerAdapter(requireContext(), object : ItemClickListener<CountryMobileAreaCodeInfo> {
            override fun onItemClicked(index: Int, item: CountryMobileAreaCodeInfo) {
                CountryManager.getInstance().saveLastSelectCountry(item)
                mobileViewModel.countryLiveData().value = item
                countryViewModel.countryLiveData().value = item
                handleBackPressed()
            }
        })
    }

    override fun layoutId(): Int = R.layout.uc_country_area_code_picker_fragment

    override fun setup() {
        setTitle(getStringById(R.string.sdk_uc_country_picker_title))
        view?.findViewById<RecyclerView>(R.id.rvCountries)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@CountryAreaCodePickerFragment.adapter
        }
        view?.findViewById<SearchInputView>(R.id.searchCountry)?.setEditTextAfterTextChanged(
            object : SearchInputView.EditTextAfterTextChanged {
                override fun onAfterTextChanged(text: String?) {
                    load(text?.trim())
                }
            })
        load(null)
    }

    override fun handleBackPressed() {
        closeInput()
        showPreviousFromBackStack()
        finish()
    }

    /** Reads the countries on the country thread (which seeds the table) and shows them. */
    private fun load(filter: String?) {
        val hotTitle = getStringById(R.string.sdk_uc_country_hot_title)
        CountryManager.getInstance().singleThreadExecutor.execute {
            val db = CountryDBManager.instance
            db.openDatabase()
            val items = mutableListOf<Any>()
            if (filter.isNullOrEmpty()) {
                val hot = db.hotCountries()
                if (hot.isNotEmpty()) {
                    items.add(hotTitle)
                    items.addAll(hot)
                }
                var initial: String? = null
                for (country in db.allCountries()) {
                    val next = CountryManager.getInstance().convertInitials(country.countryName)
                    if (next != initial) {
                        initial = next
                        items.add(next)
                    }
                    items.add(country)
                }
            } else {
                items.addAll(db.searchCountries(filter))
            }
            db.closeDatabase()
            Handler(Looper.getMainLooper()).post {
                if (view != null) {
                    adapter.setItems(items)
                }
            }
        }
    }
}
