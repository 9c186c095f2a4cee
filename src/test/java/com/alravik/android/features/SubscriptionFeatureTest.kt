/*
 * Checks that SubscriptionFeature.byName matches a feature's id rather than its constant name, and
 * that standaloneFeatures maps "adfree" to AdFree's id.
 */
package com.alravik.android.features

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SubscriptionFeatureTest {

    @Test
    fun byNameMatchesTheIdNotTheConstantName() {
        assertEquals(SubscriptionFeature.AdFree, SubscriptionFeature.byName("ad_free"))
        assertNull(SubscriptionFeature.byName("AdFree"))
        assertEquals(SubscriptionFeature.AdFree.id, SubscriptionFeature.standaloneFeatures["adfree"])
    }
}
