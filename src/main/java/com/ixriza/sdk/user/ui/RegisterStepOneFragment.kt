/*
 * Hosts the email and mobile first-step registration sub-fragments in one container and switches
 * between them. inflateStub adds both children with a shared bundle carrying canChange, commits
 * synchronously, and then shows the page chosen by firstFragment. Later page changes arrive
 * through emailViewModel's page LiveData. Each switch rebuilds the login-type list through
 * buildLoginTypes and, when the list is non-empty, replaces loginTypes and refreshes rvThirdParty.
 * initParties uses the same builder and falls back to the base class when it yields nothing.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.widget.ImageView
import android.support.v4.app.Fragment
import com.ixriza.sdk.user.base.LoginTypeMananger
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.LoginTypeInfo
import com.ixriza.sdk.user.base.util.cancelSaveAutofillDialog
import com.ixriza.sdk.user.base.util.closeInput
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.isLandscape
import com.ixriza.sdk.user.base.util.showPreviousFromBackStack
import com.ixriza.sdk.user.base.util.showSaveAutofillDialog
import com.ixriza.sdk.user.base.util.showSubFragmentAndHideOthersByTag
import com.ixriza.sdk.user.base.util.RouteUtil

internal class RegisterStepOneFragment : BaseRegisterFragment() {

    /**
     * An explicit "inner_can_change" argument wins. Without it, switching is allowed only when
     * both email and mobile are integrated.
     */
    private val canChange: Boolean by lazy {
        if(arguments != null && arguments!!.containsKey("inner_can_change")){
            arguments!!.getBoolean("inner_can_change", false)
        }else if (LoginTypeMananger.hasEmailIntegrated() && LoginTypeMananger.hasMobileIntegrated()) {
            true
        } else {
            false
        }
    }

    private val emailLoginType: LoginTypeInfo by lazy {
        LoginTypeInfo(
            0.0f,
            "email",
            bindStringId = R.string.sdk_uc_bind_btn_email,
            loginStringId = R.string.sdk_uc_login_btn_email,
            registerStringId = R.string.sdk_uc_reg_btn_email,
            logoResId = R.drawable.uc_register_icon_email,
            buttonLogoResId = R.drawable.uc_register_icon_email
        )
    }

    private val mobileLoginType: LoginTypeInfo by lazy {
        LoginTypeInfo(
            0.0f,
            "mobile",
            bindStringId = R.string.sdk_uc_bind_btn_mobile,
            loginStringId = R.string.sdk_uc_login_btn_mobile,
            registerStringId = R.string.sdk_uc_reg_btn_mobile,
            logoResId = R.drawable.uc_register_icon_mobile,
            buttonLogoResId = R.drawable.uc_register_icon_mobile
        )
    }

    // Page 1 is the email page, page 2 the mobile page.
    private val firstFragment: Int by lazy {
        // An explicit "first_fragment_page" argument wins. Otherwise the email page is used if
        // email is integrated, else the mobile page.
        if (arguments != null && arguments!!.containsKey("first_fragment_page")) {
            arguments!!.getInt(
                "first_fragment_page",
                1
            )
        } else if (LoginTypeMananger.hasEmailIntegrated()) {
            1
        } else {
            2
        }
    }

    // Offers the login type of the page that is not shown, followed by the third parties.
    private fun buildLoginTypes(firstPage: Int): MutableList<LoginTypeInfo> {
        val types = mutableListOf<LoginTypeInfo>()
        // The list stays empty in portrait, without passport integration, or when switching is not
        // allowed. For example, landscape with canChange and page 1 gives [mobile, third
        // parties...]. A page other than 1 or 2 gives third parties only.
        if (isLandscape() && hasPassportIntegrated && canChange) {
            when (firstPage) {
                1 -> {
                    types.add(mobileLoginType)
                }
                2 -> {
                    types.add(emailLoginType)
                }
            }
            if (LoginTypeMananger.hasThirdPartyIntegrated()) {
                types.addAll(thirdParties)
            }
        }
        return types
    }

    override fun inflateStub() {
        vsStepOne?.inflate()
        view?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            closeInput()
            showPreviousFromBackStack()
            finish()
        }
        emailViewModel.emailMobilePageChangeLiveData.observe(this){
            // A null page becomes 0, which matches no branch. No sub-fragment is switched, but the
            // input still closes and the parties are rebuilt.
            showPage(it ?: 0)
        }
        thirdPartyViewModel.getSaveAutofillDialogToggleLiveData().observe(this){
            // Only an explicit true isCommit shows the dialog; false or null cancels it.
            if(it?.isCommit == true){
                showSaveAutofillDialog()
            }else{
                cancelSaveAutofillDialog()
            }
        }
        val bundle = Bundle()
        // Both children receive this same bundle instance.
        bundle.putBoolean("inner_can_change", canChange)
        val emailFragment: Fragment? =
            RouteUtil.findOrCreateSubFragmentByTag(this, "register_email_step_one")
        emailFragment?.arguments = bundle
        val mobileFragment: Fragment? =
            RouteUtil.findOrCreateSubFragmentByTag(this, "register_mobile_step_one")
        mobileFragment?.arguments = bundle

        val ft = childFragmentManager.beginTransaction()
        // Skips adding a fragment that was found already attached under its tag, so it is not
        // added twice.
        if (emailFragment != null && !emailFragment.isAdded) {
            ft.add(
                R.id.subContainer,
                emailFragment,
                "register_email_step_one"
            )
        }

        if (mobileFragment != null && !mobileFragment.isAdded) {
            ft.add(
                R.id.subContainer,
                mobileFragment,
                "register_mobile_step_one"
            )
        }
        // Commits synchronously so both children are attached before showPage shows or hides them
        // by tag.
        ft.commitNow()
        showPage(firstFragment)
    }

    override fun initParties(): List<LoginTypeInfo> {
        val newParties = buildLoginTypes(firstFragment)
        // An empty list means the landscape switch conditions failed, so the base class's parties
        // are used.
        return if (newParties.isEmpty()) {
            super.initParties()
        } else {
            newParties
        }
    }

    private fun showPage(page: Int){
        closeInput()
        when(page){
            1->{
                showSubFragmentAndHideOthersByTag("register_email_step_one","register_mobile_step_one")
            }
            2->{
                showSubFragmentAndHideOthersByTag("register_mobile_step_one","register_email_step_one")
            }
        }
        val newParties = buildLoginTypes(page)
        // When the rebuilt list is empty, the current loginTypes are kept unchanged. Otherwise the
        // whole list is replaced, so the full adapter is refreshed.
        if(newParties.isNotEmpty()){
            loginTypes.clear()
            loginTypes.addAll(newParties)
            rvThirdParty?.adapter?.notifyDataSetChanged()
        }
    }
}
