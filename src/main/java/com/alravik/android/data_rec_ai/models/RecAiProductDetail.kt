/*
 * Wraps a single RecAiProduct as one entry of a product detail list.
 */
package com.alravik.android.data_rec_ai.models

data class RecAiProductDetail(val product: RecAiProduct)
