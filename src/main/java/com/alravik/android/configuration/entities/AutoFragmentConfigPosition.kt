/*
 * Holds two reassignable string-to-integer maps, one for ads and one for adFree.
 */
package com.alravik.android.configuration.entities

interface AutoFragmentConfigPosition {
    var ads: Map<String, Int>
    var adFree: Map<String, Int>
}
