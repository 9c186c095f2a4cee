/*
 * Lists the subscription states a SubscriptionState can report through its status.
 */
package com.alravik.android.content.gup.impl

enum class SubscriptionStatus {
    ACTIVE,
    CANCELLED,
    IN_GRACE_PERIOD,
    ON_HOLD,
    PAUSED,
    EXPIRED,
    INVALID,
}
