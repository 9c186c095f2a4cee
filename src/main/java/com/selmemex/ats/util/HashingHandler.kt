/*
 * Each hash function trims its input and encodes it to bytes. It digests them with a new
 * MessageDigest per call, so no digest state is shared between calls, and renders the result as
 * lowercase hex.
 */
package com.selmemex.ats.util

import java.security.MessageDigest

/**
 * SHA-1, SHA-256 and MD5 hashing helpers.
 */
internal object HashingHandler {

    /**
     * Byte values format as unsigned, two characters each: -1 gives ff and 10 gives 0a. SHA-1
     * therefore yields 40 characters, SHA-256 yields 64 and MD5 yields 32.
     */
    fun ByteArray.toHex(): String = joinToString(separator = "") { byte -> "%02x".format(byte) }

    internal fun sha1(input: String): String = hashString(input, MessageDigest.getInstance("SHA-1"))

    internal fun sha256(input: String): String = hashString(input, MessageDigest.getInstance("SHA-256"))

    internal fun md5(input: String): String = hashString(input, MessageDigest.getInstance("MD5"))

    private fun hashString(input: String, algorithm: MessageDigest): String {
        return algorithm
            .digest(input.trim().toByteArray())
            .toHex()
    }
}
