/*
 * Injection qualifier separating same-typed bindings; kept in bytecode, hidden from reflection.
 */
package com.alravik.android.core.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class Local
