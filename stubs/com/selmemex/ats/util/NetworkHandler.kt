// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): whether
// the device has a network with internet access.
package com.selmemex.ats.util

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkHandler(private val connectivityManager: ConnectivityManager?) {
    fun hasInternet(): Boolean {
        val manager = connectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
