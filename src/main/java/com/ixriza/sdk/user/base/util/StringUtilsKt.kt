/*
 * String extensions for turning null into empty text, marking text as left to right in RTL
 * locales, and AES-encrypting it with the game app key from IxriZaCore.
 */
@file:JvmName("StringUtilsKt")

package com.ixriza.sdk.user.base.util

import android.util.Base64
import com.ixriza.sdk.core.IxriZaCore
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal fun String?.convertNullToEmpty(): String {
    return if(this.isNullOrEmpty()) "" else this
}

/**
 * 在RTL语言下强制从左到右显示
 */
internal fun String?.forceLTRInRTLLanguage(): String {
    if (this == null || this.isEmpty()) return ""
    // Wraps the text in U+200E left-to-right marks so it keeps its direction inside RTL layout;
    // for example, "abc" gains one mark on each side.
    return if (IxriZaCore.isRTL()) {
        "\u200E${this}\u200E"
    } else {
        this
    }
}


/**
 * 使用游戏AppKey的前16位作为密钥、后16位作为向量进行AES加密，结果为Base64编码
 */
@Throws(Exception::class)
internal fun String?.encrypt(): String {
    val key = IxriZaCore.getGameAppKey()
    // This check runs before the empty-input check, so even a null or empty string throws when no
    // key is set.
    if (key.isNullOrEmpty()) {
        throw Exception("key is null")
    }
    if (this == null || this.isEmpty()) return ""
    // The key's first 16 characters form the key and its last 16 form the IV; a key shorter than
    // 16 characters makes substring throw.
    val skey = key.substring(0, 16)
    val iv = key.substring((key.length - 16), key.length)
    val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
    val keySpec = SecretKeySpec(skey.toByteArray(Charset.forName("UTF-8")), "AES")
    val ivSpec = IvParameterSpec(iv.toByteArray(Charset.forName("UTF-8")))
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
    return String(
        Base64.encode(
            cipher.doFinal(this.toByteArray(Charset.forName("UTF-8"))),
            Base64.NO_WRAP
        ), Charset.forName("UTF-8")
    )
}
