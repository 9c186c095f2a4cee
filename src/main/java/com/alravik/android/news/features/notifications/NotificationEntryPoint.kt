/*
 * Hilt entry point that hands the Airship controller and the notification modal callbacks from the
 * application-level component to code outside injection.
 */
package com.alravik.android.news.features.notifications

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface NotificationEntryPoint {
    val urbanAirshipController: UrbanAirshipController
    val notificationModalCallbacks: NotificationModalLifeCycleCallbacks
}
