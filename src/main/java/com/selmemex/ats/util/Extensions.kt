/*
 * Extension that fills a file from an input stream, logging a warning instead of throwing when
 * copying fails.
 */
package com.selmemex.ats.util

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

internal fun File.copyTo(inputStream: InputStream?) {
    try {
        inputStream.use {
            // Opening the output stream creates or truncates the file first, so a null input
            // stream leaves an empty file.
            FileOutputStream(this).use { outputStream ->
                inputStream?.copyTo(outputStream)
            }
        }
    } catch (e: Exception) {
        logW("Error while copying file: ${e.localizedMessage}")
    } finally {
        inputStream?.close()
    }
}
