/*
 * A java.util.logging handler, installed by setup as the only root handler, that writes records to
 * Android logcat and can also append them to a daily log file. publish filters records, finds the
 * calling stack frame and builds two texts: a logcat line tagged with the package and version, and
 * a file entry carrying the thread name. A thrown exception's stack trace is added to both. The
 * companion flags decide what reaches logcat and whether the file is written. The first file write
 * on a new day packs older .log files into zips.
 */
package com.selmemex.ats.util

import android.util.Log
import androidx.annotation.VisibleForTesting
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.Locale
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogManager
import java.util.logging.LogRecord
import java.util.logging.Logger
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class SelmeMexLoggingHandler : Handler() {

    companion object {

        /**
         * Directory for daily log files. publish passes it to generateTodayDebugLog, and while it
         * is null no file is created or rotated.
         */
        @VisibleForTesting
        var logFilePath: File? = null

        /**
         * The current day's log file, set by generateTodayDebugLog. publish appends every file
         * entry to whatever file this last held.
         */
        @VisibleForTesting
        var logFile: File? = null

        /**
         * Checked with == false, so null behaves like true and sends every level to logcat. Only
         * false restricts logcat to warnings and errors.
         */
        @VisibleForTesting
        var isLoggingEnabled: Boolean? = false

        /**
         * Checked with == true, so null behaves like false and turns file output off.
         */
        @VisibleForTesting
        var isLoggingToFileEnabled: Boolean? = false

        /**
         * Every existing root handler is removed before this one is added, so records that reach
         * the root go only here. The root level FINE lets logD calls through while FINER and finer
         * levels are dropped.
         */
        fun setup() {
            val root: Logger = LogManager.getLogManager().getLogger("")
            for (h in root.handlers) {
                root.removeHandler(h)
            }
            root.addHandler(SelmeMexLoggingHandler())
            root.level = Level.FINE
        }

        /**
         * Builds the path <absolute dir>/<yyyy-MM-dd>.log from the current date. publish calls
         * this before each file write, so the first write on a new day finds no file. That write
         * zips and deletes the folder's older .log files, then creates the new one.
         */
        fun generateTodayDebugLog(dir: File) {
            val path = dir.absoluteFile
            val todayDate = DateTimeHandler.calendarToDate(Calendar.getInstance(), "yyyy-MM-dd")
            val fileName = "$path/$todayDate.log"
            logFile = File(fileName)
            // mkdir creates only the last directory level, not missing parents.
            if (!dir.exists()) {
                dir.mkdir()
            }
            if (!logFile!!.exists()) {
                // Zipping runs before today's file is created, so today's file is never packed
                // itself.
                zipOldFiles(dir)
                logFile!!.createNewFile()
            }
        }

        private fun zipOldFiles(fileFolder: File?) {
            fileFolder?.listFiles()?.let { filesList ->
                val filesToZip = arrayListOf<File>()
                for (file: File in filesList) {
                    println(file.extension.lowercase(Locale.ROOT))
                    // The extension match ignores case, so name.LOG is packed too.
                    if ("." + file.extension.lowercase(Locale.ROOT) == ".log") {
                        filesToZip.add(file)
                    }
                }
                for (file in filesToZip) {
                    // The original is deleted only after packing succeeds. A file that fails stays
                    // and is tried again at the next rollover.
                    if (packToZip(file)) {
                        file.delete()
                    }
                }
            }
        }

        private fun packToZip(path: File): Boolean {
            // Every .log in the absolute path becomes .zip, so name.log is packed into name.zip
            // beside it. An existing zip of that name is overwritten.
            val pathChange = path.absolutePath.replace(".log", ".zip")
            val zipFile = File(pathChange)

            return try {
                ZipOutputStream(FileOutputStream(zipFile)).use { output ->
                    val entryName = path.absolutePath.substringAfterLast(".")
                    val entry = ZipEntry(entryName)

                    output.putNextEntry(entry)
                    output.write(path.readBytes())
                    output.closeEntry()
                }
                true
            } catch (e: Exception) {
                logW("Log file exception: ${e.message}")
                false
            }
        }
    }

    override fun publish(record: LogRecord?) {
        if (!isLoggable(record)) return

        val stackTraceElement = Thread.currentThread().stackTrace
        val elementIndex = stackTraceElement.getElementIndex()
        // Frame 0 is never returned as a match, so an index of 0 means no caller frame was found
        // and the record is dropped.
        if (elementIndex == 0) return

        val element = stackTraceElement[elementIndex]

        // A null record is treated as FINE.
        val level = record?.level ?: Level.FINE

        val androidLevel = level.getAndroidLevel()
        val date = getTime()
        var formattedMessage = formatMessage(record, element, date)
        var logFileEntry = formatLogFileEntry(record, element, date)

        record?.thrown?.let {
            formattedMessage = "$formattedMessage: ${android.util.Log.getStackTraceString(it)}"
        }

        record?.thrown?.let {
            logFileEntry = "$logFileEntry: ${android.util.Log.getStackTraceString(it)}"
        }

        // Failures are caught below and reported straight to Log.e. A publish call therefore never
        // passes a RuntimeException or IOException back to the code that logged.
        try {
            if (isLoggingEnabled == false) {
                if (androidLevel == android.util.Log.WARN || androidLevel == android.util.Log.ERROR) {
                    android.util.Log.println(androidLevel, "SelmeMexLogger", formattedMessage)
                }
            } else {
                android.util.Log.println(androidLevel, "SelmeMexLogger", formattedMessage)
            }

            // File output needs both the flag and a known log file. With logFilePath null, entries
            // still go to a logFile set by an earlier call.
            if (isLoggingToFileEnabled == true) {
                logFilePath?.let { generateTodayDebugLog(it) }
                logFile?.appendText(logFileEntry)
            }
        } catch (runtimeException: RuntimeException) {
            android.util.Log.e("SelmeMexLoggingHandler", "Error logging message", runtimeException)
        } catch (ioException: java.io.IOException) {
            android.util.Log.e("SelmeMexLoggingHandler", "Error logging message", ioException)
        }
    }

    /**
     * Besides the handler's own level and filter check, this also rejects records whose logger
     * name is null.
     */
    override fun isLoggable(record: LogRecord?): Boolean {
        // Filters out OkHttp networking logs.
        return super.isLoggable(record) && record?.loggerName != null && !record.loggerName.contains(
            "okhttp3"
        )
    }

    override fun flush() {
        // Do nothing
    }

    override fun close() {
        // Do nothing
    }

    private fun Array<StackTraceElement>?.getElementIndex(): Int {
        if (this == null) {
            return 0
        }

        // Scanning starts at index 7 and returns the first frame whose class name does not contain
        // SelmeMexLoggingHandler. That frame is shown as the caller in the log line.
        for (i in 7 until size) {
            if (!this[i].className.orEmpty().contains("SelmeMexLoggingHandler")) {
                return i
            }
        }
        return 0
    }

    private fun Level.getAndroidLevel(): Int {
        // Levels are matched by their int value. CONFIG, FINER, FINEST and custom levels fall back
        // to DEBUG.
        return when (this.intValue()) {
            Level.SEVERE.intValue() -> Log.ERROR
            Level.WARNING.intValue() -> Log.WARN
            Level.INFO.intValue() -> Log.INFO
            Level.FINE.intValue() -> Log.DEBUG
            else -> Log.DEBUG
        }
    }

    private fun formatMessage(
        record: LogRecord?,
        element: StackTraceElement,
        date: String
    ): String {
        // A line reads <time> LEVEL com.selmemex.ats 2.3.0 (File.kt:42) method() message. For
        // these four levels a null message shows as the text null. Any other level gives the bare
        // message, or empty text when the message is null.
        return when (record?.level?.intValue()) {
            Level.SEVERE.intValue() -> {
                date + "ERROR " +
                "com.selmemex.ats 2.3.0 " +
                    getClassName(element) + getMethodName(element) + record?.message
            }
            Level.WARNING.intValue() -> {
                date + "WARNING " +
                "com.selmemex.ats 2.3.0 " +
                    getClassName(element) + getMethodName(element) + record?.message
            }
            Level.INFO.intValue() -> {
                date + "INFO " +
                "com.selmemex.ats 2.3.0 " +
                    getClassName(element) + getMethodName(element) + record?.message
            }
            Level.FINE.intValue() -> {
                date + "DEBUG " +
                "com.selmemex.ats 2.3.0 " +
                    getClassName(element) + getMethodName(element) + record?.message
            }
            else -> record?.message
        }.orEmpty()
    }

    private fun formatLogFileEntry(
        record: LogRecord?,
        element: StackTraceElement,
        date: String
    ): String {
        // Same layout as formatMessage, but without the package name, with the thread name before
        // the message and with a newline after it. Other levels give the bare message with no
        // newline.
        return when (record?.level?.intValue()) {
            Level.SEVERE.intValue() -> {
                date + "ERROR 2.3.0 " +
                    getClassName(element) + getMethodName(element) + getThreadId() + record?.message + "\n"
            }
            Level.WARNING.intValue() -> {
                date + "WARNING 2.3.0 " +
                    getClassName(element) + getMethodName(element) + getThreadId() + record?.message + "\n"
            }
            Level.INFO.intValue() -> {
                date + "INFO 2.3.0 " +
                    getClassName(element) + getMethodName(element) + getThreadId() + record?.message + "\n"
            }
            Level.FINE.intValue() -> {
                date + "DEBUG 2.3.0 " +
                    getClassName(element) + getMethodName(element) + getThreadId() + record?.message + "\n"
            }
            else -> record?.message
        }.orEmpty()
    }

    private fun getClassName(element: StackTraceElement): String {
        // Despite its name, this returns the source file and line, e.g. "(Foo.kt:42) " with a
        // trailing space.
        return "(${element.fileName}:${element.lineNumber}) "
    }

    /**
     * Method to get the method name from [StackTraceElement]
     * @param element - the [StackTraceElement] to extract method name.
     */
    private fun getMethodName(element: StackTraceElement): String {
        return element.methodName.let {
            // Methods named invoke… are treated as lambdas and named by the class-name segment
            // between the first two $ signs, so class Foo$load$1 gives load(). Otherwise any text
            // from the first $ on is cut, so load$default gives load().
            if (it.startsWith("invoke")) {
                // Lambda
                element.className.substringAfter("\$").substringBefore("\$") + "() "
            } else if (it.contains("\$")) {
                // Method name containing the character "$"
                it.substringBefore("\$") + "() "
            } else {
                element.methodName + "() "
            }
        }
    }

    /**
     * Method that gives the exact time of the event.
     *
     * @return - the time in a specific date format.
     */
    private fun getTime(): String {
        val cal = Calendar.getInstance()
        // The pattern includes milliseconds and the zone offset. The trailing space separates the
        // time from the level word that follows.
        return DateTimeHandler.calendarToDate(cal, "yyyy-MM-dd'T'HH:mm:ss.SSSZ") + " "
    }
    /**
     * Method to get thread ID.
     * @return Current thread name as a String.
     */
    private fun getThreadId(): String {
        return "${Thread.currentThread().name}: "
    }
}
