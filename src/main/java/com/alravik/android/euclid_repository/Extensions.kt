/*
 * Splits a string on commas and joins a list back with commas.
 */
package com.alravik.android.euclid_repository

fun String.commaSeparatedStringToList() = this.split(",")
fun List<String>.toCommaSeparatedString() = joinToString(separator = ",")
