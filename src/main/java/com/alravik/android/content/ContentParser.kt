/*
 * Declares ContentParser as a class with no members and no behaviour.
 */
package com.alravik.android.content

class ContentParser
