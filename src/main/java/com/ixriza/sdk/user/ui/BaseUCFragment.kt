package com.ixriza.sdk.user.ui

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.AccountInfo
import com.ixriza.sdk.user.base.model.SecurityVerifyPasswordResult
import com.ixriza.sdk.user.base.util.RouteUtil
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.showPreviousFromBackStack
import com.ixriza.sdk.user.viewmodels.AccountViewModel
import com.ixriza.sdk.user.viewmodels.CountryViewModel
import com.ixriza.sdk.user.viewmodels.EmailViewModel
import com.ixriza.sdk.user.viewmodels.MobileViewModel
import com.ixriza.sdk.user.viewmodels.SecurityPasswordViewModel
import com.ixriza.sdk.user.viewmodels.ThirdPartyViewModel

/**
 * Base of the user-centre screens: a header (ivBack, tvTitle, ivRight) above the screen's own
 * layout [layoutId], wired in [setup] once the view exists. The view models are shared by the
 * screens of one activity, so a result published by one screen reaches the others. The header's
 * back button goes to [handleBackPressed]; a passed security-password check goes to
 * [onVerifySecurityPwdSuccess], an account change to [onAccountInfoChanged].
 */
abstract class BaseUCFragment : Fragment() {

    var mRootView: View? = null

    val accountViewModel: AccountViewModel by activityViewModel()
    val securityViewModel: SecurityPasswordViewModel by activityViewModel()
    val thirdPartyViewModel: ThirdPartyViewModel by activityViewModel()
    val emailViewModel: EmailViewModel by activityViewModel()
    val mobileViewModel: MobileViewModel by activityViewModel()
    val countryViewModel: CountryViewModel by activityViewModel()

    /** The logged-in account, null when nobody is logged in. */
    val accountInfo: AccountInfo?
        get() = accountViewModel.accountInfo

    abstract fun layoutId(): Int

    abstract fun setup()

    /** A dialog-style screen sits on a mask over the screen below; others fill the screen. */
    open fun isDialogStyle(): Boolean = false

    /** Lets the screen size its views before [setup]. */
    open fun resetDimension() {
    }

    open fun handleBackPressed() {
        showPreviousFromBackStack()
        finish()
    }

    open fun onVerifySecurityPwdSuccess(event: SecurityVerifyPasswordResult) {
    }

    open fun onAccountInfoChanged(accountInfo: AccountInfo?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.uc_base_fragment, container, false)
        inflater.inflate(layoutId(), root.findViewById<ViewGroup>(R.id.flUCBody), true)
        mRootView = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isDialogStyle()) {
            view.setBackgroundColor(resources.getColor(R.color.uc_login_dialog_mask_bg_color))
            setContentBackgroundColor(null)
        }
        view.findViewById<View>(R.id.ivBack)?.setOnClickListener { handleBackPressed() }
        securityViewModel.getSecurityVerifyPwdLiveData().observe(viewLifecycleOwner, android.arch.lifecycle.Observer { result ->
            result?.let { onVerifySecurityPwdSuccess(it) }
        })
        accountViewModel.getAccountChangedLiveData().observe(viewLifecycleOwner, android.arch.lifecycle.Observer { account ->
            onAccountInfoChanged(account)
        })
        resetDimension()
        setup()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRootView = null
    }

    fun setTitle(title: String?) {
        mRootView?.findViewById<android.widget.TextView>(R.id.tvTitle)?.text = title
    }

    fun hideTitle() {
        mRootView?.findViewById<View>(R.id.tvTitle)?.visibility = View.GONE
    }

    fun hideBack() {
        mRootView?.findViewById<View>(R.id.ivBack)?.visibility = View.GONE
    }

    fun hideHeader() {
        mRootView?.findViewById<View>(R.id.rlUCHeader)?.visibility = View.GONE
    }

    fun showRightButton() {
        mRootView?.findViewById<View>(R.id.ivRight)?.visibility = View.VISIBLE
    }

    fun setRootBackground(background: Drawable?) {
        mRootView?.background = background
    }

    /** Colours the screen's content area; null leaves it transparent. */
    fun setContentBackgroundColor(color: Int?) {
        val content = mRootView?.findViewById<View>(R.id.llUCContent) ?: return
        if (color == null) {
            content.background = null
        } else {
            content.setBackgroundColor(color)
        }
    }

    /** Opens the user-centre screen of [route] in this activity. */
    fun openFragment(route: String, bundle: Bundle? = null) {
        RouteUtil.open(requireActivity(), route, bundle)
    }

    /** Opens the account-deletion screen (route "account_delete"). */
    fun openAccountDelete() {
        openFragment("account_delete")
    }

    /** Opens the notice that the account is being deleted (route "account_delete_dialog"). */
    fun openAccountDeleteDialog() {
        openFragment("account_delete_dialog")
    }

    fun isRtl(): Boolean {
        return ViewCompat.getLayoutDirection(requireActivity().window.decorView) == ViewCompat.LAYOUT_DIRECTION_RTL
    }

    /** A view model shared by the screens of this fragment's activity. */
    protected inline fun <reified VM : ViewModel> activityViewModel(): Lazy<VM> = lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(VM::class.java)
    }
}
