/*
 * Generic conversion from InputType to OutputType whose result may be null and which may throw
 * InvalidEntityException.
 */
package com.alravik.android.content

import com.alravik.android.exceptions.InvalidEntityException

interface Transformer<InputType, OutputType> {
    @Throws(InvalidEntityException::class)
    fun transform(input: InputType) : OutputType?
}
