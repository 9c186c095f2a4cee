/*
 * Single-method contract whose implementers report, as a Boolean, whether Flutter can go back.
 */
package com.alravik.android.utils

interface FlutterBack {
  fun canFlutterGoBack(): Boolean
}
