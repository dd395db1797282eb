package com.ixriza.sdk.user.viewmodels

import com.ixriza.sdk.user.base.AccountManager
import com.ixriza.sdk.user.base.model.AccountInfo
import com.ixriza.sdk.user.base.util.NoStickyLiveData

/**
 * The logged-in account for the user-centre screens; every account change is published on
 * [getAccountChangedLiveData] while the view model lives.
 */
class AccountViewModel : BaseUCViewModel() {

    /** Real-name verification status (1 = verified); the account replies carry none yet. */
    var authCNStatus = 0

    val accountInfo: AccountInfo?
        get() = AccountManager.getInstance().loginedAccount

    private val accountChangedLiveData = NoStickyLiveData<AccountInfo?>()

    private val accountListener = AccountManager.AccountListener {
        accountChangedLiveData.postValue(AccountManager.getInstance().loginedAccount)
    }

    init {
        AccountManager.getInstance().addListener(accountListener)
    }

    override fun onCleared() {
        AccountManager.getInstance().removeListener(accountListener)
    }

    fun getAccountChangedLiveData() = accountChangedLiveData
}
