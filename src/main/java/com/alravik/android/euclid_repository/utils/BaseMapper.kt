/*
 * Subclasses convert one input to an optional output, and the list overload reuses that conversion
 * on each item.
 */
package com.alravik.android.euclid_repository.utils

abstract class BaseMapper<Input, Output, Arguments> {
  abstract fun transform(input: Input, vararg arguments: Arguments) : Output?

  fun transform(inputItems: List<Input>?, vararg arguments: Arguments): List<Output> =
    if (inputItems != null) {
      // Null results are dropped, so the output list may be shorter than the input.
      inputItems.mapNotNull {
        transform(it, *arguments)
      }
    } else {
      emptyList()
    }

}
