// Stand-in for the ATS SDK kept in the tree under com.selmemex (this type is not in the tree): told
// when a bloom filter download ended, with the file's path when it succeeded.
package com.selmemex.ats.bloomfilters

internal fun interface BloomFilterFileDownloadCallback {
    fun onDownloadFinished(success: Boolean, filePath: String?)
}
