/*
 * Exposes the mapper of a second, separately held Parser as a reassignable top-level ObjectMapper.
 */
package com.alravik.android.content

import com.fasterxml.jackson.databind.ObjectMapper

class UntypedParser

private object UntypedSingletonHolder {
    val instance = Parser()
}

var objectMapperUntyped: ObjectMapper = UntypedSingletonHolder.instance.mapper
