// Stand-in for the bloom filter of the identity SDK kept in the tree under com.selmemex (this class is
// not in the tree). The filter's bytes are its bit array (bit i is bit i % 8 of byte i / 8); a value is
// salted and hashed with SHA-256, and k positions are taken by double hashing from the digest, k being
// the optimal count for the filter's size and expected input size (or, without one, for its accuracy).
package com.selmemex.identity.bloom

import java.security.MessageDigest
import kotlin.math.ceil
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.roundToInt

class BloomFilterActual(
    private val bits: ByteArray,
    private val salt: String,
    private val inputSize: Int,
    private val accuracy: Double,
) {
    private val bitCount = bits.size.toLong() * 8

    private val hashCount: Int = when {
        inputSize > 0 && bitCount > 0 -> max(1, (bitCount.toDouble() / inputSize * ln(2.0)).roundToInt())
        accuracy > 0.0 && accuracy < 1.0 -> max(1, ceil(-ln(accuracy) / ln(2.0)).toInt())
        else -> 1
    }

    /** False when the value is surely not in the filter; true when it probably is. */
    fun exists(value: String): Boolean {
        if (bitCount == 0L) return false
        val digest = MessageDigest.getInstance("SHA-256").digest((salt + value).toByteArray(Charsets.UTF_8))
        val h1 = long(digest, 0)
        val h2 = long(digest, 8)
        for (i in 0 until hashCount) {
            val position = Math.floorMod(h1 + i * h2, bitCount)
            val byte = bits[(position / 8).toInt()].toInt()
            if (byte and (1 shl (position % 8).toInt()) == 0) return false
        }
        return true
    }

    private fun long(bytes: ByteArray, offset: Int): Long {
        var result = 0L
        for (i in 0 until 8) result = (result shl 8) or (bytes[offset + i].toLong() and 0xFF)
        return result
    }
}
