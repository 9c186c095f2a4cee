// Stand-in for the ATS SDK kept in the tree under com.selmemex: the forms in which its files call
// helpers that the tree declares in another form (logX(source, message) where the tree has
// source.logX(message), copyTo(file, stream) where it has file.copyTo(stream)). Each forwards to
// the tree's own declaration.
package com.selmemex.ats.util

import java.io.File
import java.io.InputStream

internal fun logD(source: Any, message: String?) = source.logD(message)

internal fun logI(source: Any, message: String?) = source.logI(message)

internal fun logW(source: Any, message: String?) = source.logW(message)

internal fun logE(source: Any, message: String?) = source.logE(message)

internal fun copyTo(file: File, inputStream: InputStream?) = file.copyTo(inputStream)
