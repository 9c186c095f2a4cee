/*
 * Exposes a mutable top-level objectMapper, read from SingletonHolder.instance.mapper, to Java
 * callers under the class name ContentParserKt.
 */
@file:JvmName("ContentParserKt")

package com.alravik.android.content

import com.fasterxml.jackson.databind.ObjectMapper

var objectMapper: ObjectMapper = SingletonHolder.instance.mapper
