package com.alravik.android.extensions

/**
 * Returns a new string in lower case with the first letter of each space-separated word capitalized.
 */
fun String?.capitalizeFirstLetters(): String? {
  if (this == null) return null
  if (this.isEmpty()) return ""
  val stringBuilder = StringBuilder()
  // Lowercases first so only word starts end up upper case, e.g. "hELLO wORLD" becomes "Hello
  // World".
  val words = this.lowercase().split(" ")
  for (i in words.indices) {
    val label: StringBuilder? = StringBuilder(words[i])
    // consecutive or edge spaces produce empty words
    if (label!!.isNotEmpty()) {
      label.setCharAt(0, words[i][0].uppercaseChar())
    }
    stringBuilder.append(label)
    stringBuilder.append(" ")
  }
  // Removes the trailing space appended after the last word; empty input returned earlier, so the
  // builder is never empty here.
  return stringBuilder.deleteCharAt(stringBuilder.length - 1).toString()
}
