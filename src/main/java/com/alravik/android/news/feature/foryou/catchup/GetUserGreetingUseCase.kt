/*
 * Builds the greeting from the time-of-day string resource, followed by the main user's welcome
 * name when the subscription repository supplies one.
 */
package com.alravik.android.news.feature.foryou.catchup

import android.content.Context

import com.alravik.android.subscriptions.SubscriptionRepository

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class GetUserGreetingUseCase @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val getTimeOfDayUseCase: GetTimeOfDayUseCase,
    private val subscriptionRepository: SubscriptionRepository
) {
    suspend operator fun invoke(): String {
        val timeOfDay = getTimeOfDayUseCase()
        val greeting = context.getString(timeOfDay.greetingRes)
        val name = subscriptionRepository.getMainGupUser()?.welcomeName
        // With no user or no welcome name, the greeting stands alone; otherwise the result is the
        // greeting, a comma, a space and the name.
        val nameWithComma = if (name == null) "" else ", $name"
        return "$greeting$nameWithComma"
    }
}
