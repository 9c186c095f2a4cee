// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): the
// files the SDK keeps in the app's storage.
package com.selmemex.ats.storage

import android.content.Context
import com.selmemex.ats.util.logW
import java.io.File

open class ConfigurationStorage(protected val context: Context) {
    /** Deletes a stored file; a missing path does nothing. */
    fun deleteFile(path: String?) {
        if (path.isNullOrEmpty()) return
        val file = File(path)
        if (file.exists() && !file.delete()) logW("Unable to delete $path")
    }
}
