/*
 * Sealed two-case type: b_2 holds a Sampled value, a_2 holds none.
 */
package com.lorvemex.sdk.a

import com.lorvemex.sdk.Sampled

internal sealed class y {
    class b_2(val a: Sampled): y()
    object a_2: y()
}
