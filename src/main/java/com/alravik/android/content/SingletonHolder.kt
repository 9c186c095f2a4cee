/*
 * Keeps one Parser, created on first access to this object, for use inside the module.
 */
package com.alravik.android.content

internal object SingletonHolder{
    val instance = Parser()
}
