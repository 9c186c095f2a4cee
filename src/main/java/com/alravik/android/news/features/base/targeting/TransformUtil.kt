/*
 * Runs a parsing lambda on a map, doing nothing for null, and rethrows any ClassCastException as
 * InvalidEntityException naming className.
 */
package com.alravik.android.news.features.base.targeting

import com.alravik.android.exceptions.InvalidEntityException

class TransformUtil {

    companion object {
        @JvmStatic
        fun transform(predicate: (Map<String, *>) -> Unit, input: Map<String, *>?, className: String) {
            try {
                input?.let {
                    predicate(it)
                }
            } catch (ex: ClassCastException) {
                throw InvalidEntityException("Element is wrong type. Check $className", ex)
            }
        }
    }
}
