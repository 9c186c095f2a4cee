package com.alravik.android.data_rec_ai.models

/**
 * The product (asset) a recommendation event is about, by its content id.
 */
data class RecAiProduct(val id: String)
