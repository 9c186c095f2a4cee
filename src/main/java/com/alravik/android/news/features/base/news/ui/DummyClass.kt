/*
 * Prints a fixed test message to standard output when foo is called.
 */
package com.alravik.android.news.features.base.news.ui

class DummyClass {
    fun foo() {
        println("hi world (test) 5!")
    }
}
