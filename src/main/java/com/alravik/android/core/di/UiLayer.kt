/*
 * Injection qualifier that CoroutinesModule applies to its Dispatchers.Default binding.
 */
package com.alravik.android.core.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class UiLayer
