/*
 * Marker annotation kept only in source, so compiled classes never carry it.
 */
package com.alravik.android.news.core.entities.content.fronts

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class FrontId
