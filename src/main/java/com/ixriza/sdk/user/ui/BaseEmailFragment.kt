package com.ixriza.sdk.user.ui

/**
 * Base of the email and mobile register / reset-password screens of the user centre.
 */
abstract class BaseEmailFragment : BaseUCFragment() {

    override fun setup() {
    }
}
