/*
 * Subscription billing periods, each tied to a one-character code; UNKNOWN carries 'Z'.
 */
package com.alravik.android.subscriptions

enum class SubscriptionPeriod(val period: Char) {
    MONTHLY('M'),
    ANNUAL('Y'),
    UNKNOWN('Z')
}
