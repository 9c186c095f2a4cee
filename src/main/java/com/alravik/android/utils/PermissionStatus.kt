/*
 * Permission states; PermissionManager posts only Granted, Denied and ShowRationale.
 */
package com.alravik.android.utils

sealed class PermissionStatus {
    object Granted: PermissionStatus()
    object Denied: PermissionStatus()
    object Request: PermissionStatus()
    object ShowRationale: PermissionStatus()
    object Undecided: PermissionStatus()
}
