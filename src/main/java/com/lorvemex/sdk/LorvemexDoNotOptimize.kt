/*
 * Declares a marker annotation kept in compiled class files but not visible through runtime
 * reflection.
 */
package com.lorvemex.sdk

@Retention(AnnotationRetention.BINARY)
annotation class LorvemexDoNotOptimize
