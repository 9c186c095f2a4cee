// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): the
// androidx.startup component that hands the SDK the application context before the app initializes it.
package com.selmemex.ats

import android.content.Context
import androidx.startup.Initializer

class LRAtsInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        LRAtsManagerHelper.context = context.applicationContext
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
