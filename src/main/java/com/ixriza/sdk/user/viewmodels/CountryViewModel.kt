package com.ixriza.sdk.user.viewmodels

import android.arch.lifecycle.MutableLiveData
import com.ixriza.sdk.user.base.country.CountryManager
import com.ixriza.sdk.user.base.country.db.CountryDBManager
import com.ixriza.sdk.user.base.model.CountryMobileAreaCodeInfo

/**
 * The country (dialing code) chosen on a mobile screen, read from the country table on the country
 * worker thread (which also seeds and updates it).
 */
class CountryViewModel : BaseUCViewModel() {

    private val selectedCountryLiveData = MutableLiveData<CountryMobileAreaCodeInfo>()

    /** Forgets the chosen country when the screen is left. */
    fun clearSelectedCountry() {
        selectedCountryLiveData.value = null
    }

    /** Chooses the country of this region code. */
    fun selectCountryByRegion(regionCode: String) {
        CountryManager.getInstance().singleThreadExecutor.execute {
            val db = CountryDBManager.instance
            db.openDatabase()
            val country = db.searchCountry(regionCode)
            db.closeDatabase()
            if (country != null) {
                selectedCountryLiveData.postValue(country)
            }
        }
    }

    fun countryLiveData(): MutableLiveData<CountryMobileAreaCodeInfo> = selectedCountryLiveData

    /** Chooses the default country: the last one chosen, else the server's region, else the table's. */
    fun selectDefaultCountry() {
        CountryManager.getInstance().singleThreadExecutor.execute {
            val country = CountryManager.getInstance().defaultCountry
            if (country != null) {
                selectedCountryLiveData.postValue(country)
            }
        }
    }
}
