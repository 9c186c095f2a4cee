/*
 * Declares a single-method callback interface that receives a result of the given type.
 */
package com.lorvemex.sdk

interface Completion<Type> {
    fun done(result: Type)
}
