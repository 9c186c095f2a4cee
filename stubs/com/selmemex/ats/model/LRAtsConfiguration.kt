// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): how the
// app starts the SDK.
package com.selmemex.ats.model

data class LRAtsConfiguration(
    val configurationId: String,
    val apiKey: String? = null,
    val isTestMode: Boolean = false,
    val logToFileEnabled: Boolean = false,
)
