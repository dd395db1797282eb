/*
 * Base registration screen. setup connects two EmailViewModel state streams to the Int hooks that
 * subclasses override. When a passport is integrated, it also inflates the step stub. It then
 * fills a third-party list. The passport flag chooses which of two RecyclerViews is shown and how
 * it is laid out. Clicks on email or mobile passport items post a page number to emailViewModel.
 * Other clicks pass a throttle check and a network check, then go to thirdPartyViewModel.
 */
package com.ixriza.sdk.user.ui

import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixriza.sdk.user.base.LoginTypeMananger
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.LoginTypeInfo
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.isNetworkConnected
import com.ixriza.sdk.user.base.util.ThrottlerFastClicksHelper
import com.ixriza.sdk.user.ui.adapter.ThirdPartyAdapter

abstract class BaseRegisterFragment : BaseEmailFragment() {

    /**
     * The lookup runs on first access and its result is cached, including null if mRootView was
     * not set yet.
     */
    val vsStepOne: ViewStub? by lazy {
        mRootView?.findViewById(R.id.vsStepOne)
    }

    val vsStepTwo: ViewStub? by lazy {
        mRootView?.findViewById(R.id.vsStepTwo)
    }

    /**
     * Both values are read once, when the fragment is constructed, so later changes in
     * LoginTypeMananger are not seen.
     */
    val thirdParties: List<LoginTypeInfo> = LoginTypeMananger.getIntegratedThirdParties()
    val hasPassportIntegrated = LoginTypeMananger.hasPassportIntegrated()
    /**
     * The first access also makes the chosen list visible, so whichever RecyclerView is touched
     * first is the only one shown.
     */
    val rvThirdParty: RecyclerView? by lazy {
        if (hasPassportIntegrated) {
            view?.findViewById<RecyclerView>(R.id.rvThirdParties)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rvThirdParties)
        } else {
            view?.findViewById<RecyclerView>(R.id.rvThirdPartiesNoEmail)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rvThirdPartiesNoEmail)
        }
    }

    /**
     * The adapter receives this same list instance, so setup clears and refills it rather than
     * replacing it.
     */
    val loginTypes: MutableList<LoginTypeInfo> = mutableListOf()

    override fun layoutId() = R.layout.uc_register_fragment

    /**
     * Final, so subclasses customize the screen through inflateStub, initParties and the two Int
     * hooks.
     */
    final override fun setup() {
        super.setup()
        setTitle(getStringById(R.string.sdk_uc_register_account_view_title))
        // Null values are skipped. Each non-null state is handled by the receiver-style hooks
        // declared below.
        emailViewModel.operationState().observe(this, Observer { it?.onEmailOperationResult() })
        emailViewModel.verifyCodeState.observe(this, Observer { it?.onVerifyCodeSent() })

        if (hasPassportIntegrated) {
            inflateStub()
        }

        // If the list is empty, loginTypes keeps its contents and rvThirdParty is never accessed,
        // so neither RecyclerView is made visible.
        val arr = initParties()
        if (arr.isNotEmpty()) {
            loginTypes.clear()
            loginTypes.addAll(arr)
            initThirdParties()
        }
    }

    private fun initThirdParties() {
        if (hasPassportIntegrated) {
            // The label is shown only with the passport layout.
            view?.findViewById<TextView>(R.id.tvThirdLabel)?.visibility = View.VISIBLE
        }

        rvThirdParty?.apply {

            if (hasPassportIntegrated) {
                // The passport layout is a horizontal row that is reversed under RTL. Otherwise
                // the list is vertical in normal order.
                val isRTL = isRtl()
                layoutManager = LinearLayoutManager(this@BaseRegisterFragment.context, LinearLayoutManager.HORIZONTAL, isRTL)
            } else {
                layoutManager = LinearLayoutManager(this@BaseRegisterFragment.context, LinearLayoutManager.VERTICAL, false)
            }

            adapter = ThirdPartyAdapter(
                requireContext(),
                accountInfo,
                loginTypes,
                hasPassportIntegrated,
                3,
                object : ItemClickListener<LoginTypeInfo> {
                    override fun onItemClicked(position: Int, item: LoginTypeInfo) {
                        when {
                            // The email passport posts page 1 and the mobile passport posts page
                            // 2. postValue delivers the value asynchronously on the main thread.
                            item.isEmailPassport -> {
                                emailViewModel.emailMobilePageChangeLiveData.postValue(1)
                            }
                            item.isMobilePassport -> {
                                emailViewModel.emailMobilePageChangeLiveData.postValue(2)
                            }
                            else -> {
                                // Rapid repeat clicks under the "registerWithThird" tag are
                                // dropped, and so are clicks while offline.
                                if (!ThrottlerFastClicksHelper.isEffectiveClick("registerWithThird")) return
                                if (!this@BaseRegisterFragment.isNetworkConnected()) {
                                    return
                                }

                                thirdPartyViewModel.registerThirdParty(requireActivity(), item.platform)
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Returns the shared thirdParties list only when LoginTypeMananger reports a third party
     * integrated, and an empty list otherwise.
     */
    open fun initParties(): List<LoginTypeInfo> {
        return if (LoginTypeMananger.hasThirdPartyIntegrated()) {
            thirdParties
        } else {
            emptyList()
        }
    }

    /**
     * Called from setup only when a passport is integrated, before the third-party list is built.
     */
    abstract fun inflateStub()

    /** State of the register request (EmailViewModel.operationState()): 1 started, 2 completed. */
    open fun Int.onEmailOperationResult() {
    }

    /** State of the verification code request: 1 sending, 2 sent, 3 failed. */
    open fun Int.onVerifyCodeSent() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
