package com.ixriza.sdk.user.base.util

/** The page-view name a user-centre screen is reported under. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AnalyticsPVName(val pvName: String)
