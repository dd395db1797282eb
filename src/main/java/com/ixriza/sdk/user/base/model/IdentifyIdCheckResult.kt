/*
 * Holds four boolean flags from an identity ID check; two of them can be changed.
 */
package com.ixriza.sdk.user.base.model

data class IdentifyIdCheckResult(
    val passportcreated: Boolean,
    val projectExisted: Boolean,
    var validflag: Boolean,
    var bindflag: Boolean,
)
