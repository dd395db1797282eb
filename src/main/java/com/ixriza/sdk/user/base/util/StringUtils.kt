/*
 * Adds nullable String extensions that map null to empty text, encrypt text with AES/CBC using the
 * app key from IxriZaCore and return it as Base64, and wrap text in left-to-right marks when
 * IxriZaCore reports an RTL layout.
 */
package com.ixriza.sdk.user.base.util

import android.util.Base64

import com.ixriza.sdk.core.IxriZaCore

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Null and empty receivers both give "", and any other text comes back unchanged.
 */
fun String?.convertNullToEmpty(): String {
    return if (this.isNullOrEmpty()) {
        ""
    } else {
        this
    }
}

/**
 * A null or empty app key throws even for empty input, because the text is checked only after the
 * key.
 */
@Throws(Exception::class)
fun String?.encrypt(): String {
    val key = IxriZaCore.getGameAppKey()
    if (key.isNullOrEmpty()) {
        throw Exception("key is null")
    }
    if (this.isNullOrEmpty()) {
        return ""
    }
    // AES key is the first 16 chars of the app key, IV the last 16
    val key1 = key.substring(0, 16)
    val iv = key.substring(key.length - 16)
    val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
    val keySpec = SecretKeySpec(key1.toByteArray(charset("UTF-8")), "AES")
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(iv.toByteArray(charset("UTF-8"))))
    val encrypted = cipher.doFinal(this.toByteArray(Charset.forName("UTF-8")))
    // NO_WRAP keeps the Base64 output on one line with no trailing newline.
    val base64Text = Base64.encode(encrypted, Base64.NO_WRAP)
    return String(base64Text, Charset.forName("UTF-8"))
}

fun String?.forceLTRInRTLLanguage(): String {
    if (this.isNullOrEmpty()) {
        return ""
    }
    return if (IxriZaCore.isRTL()) {
        "\u200e$this\u200e"
    } else {
        this
    }
}
