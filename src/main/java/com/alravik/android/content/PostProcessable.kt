package com.alravik.android.content

/**
 * Models that finish their set-up once the whole configuration they belong to is read.
 */
interface PostProcessable {
    /**
     * Completes the model; false when it turns out unusable and should be dropped.
     */
    fun postProcess(): Boolean
}
