/*
 * Narrows Transformer so that input and output share the type T, and declares
 * InvalidEntityException on transform.
 */
package com.alravik.android.content

import com.alravik.android.exceptions.InvalidEntityException

interface DataTransformer<T> : Transformer<T, T> {
  @Throws(InvalidEntityException::class)
  override fun transform(input: T): T
}
