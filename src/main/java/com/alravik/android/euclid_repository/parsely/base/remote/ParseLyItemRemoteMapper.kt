/*
 * Maps one remote item to a ParseLyItem by decoding its metadata string as JSON and keeping only
 * story entries with an id; all other input yields null.
 */
package com.alravik.android.euclid_repository.parsely.base.remote

import com.alravik.android.content.parsely.ParseLyItem
import com.alravik.android.euclid_repository.utils.BaseMapper
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import timber.log.Timber

class ParseLyItemRemoteMapper : BaseMapper<ParseLyItemResponse?, ParseLyItem, Any>() {

    /**
     * Unknown keys are ignored so extra metadata fields don't fail decoding.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    override fun transform(input: ParseLyItemResponse?, vararg arguments: Any): ParseLyItem? {
        if (input?.metadata?.isNotEmpty() == true) {
            var metadata: ParseLyMetaDataResponse? = null
            try {
                metadata = json.decodeFromString<ParseLyMetaDataResponse>(input.metadata)
            } catch (e: Exception) {
                // Malformed metadata is logged and leaves metadata null, so the item maps to null
                // instead of throwing.
                Timber.d(e)
            }

            // Only stories with an id are mapped to items
            if (metadata?.id?.isNotEmpty() == true && metadata.type == "story") {
                return ParseLyItem(metadata.id)
            }
        }
        return null
    }
}
