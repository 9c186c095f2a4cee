/*
 * Promotional header text in which only type is non-null; the other fields may be absent.
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.configuration.impl.PromoHeaderImpl

/**
 * Jackson builds a PromoHeaderImpl whenever this interface is requested.
 */
@JsonDeserialize(`as` = PromoHeaderImpl::class)
interface PromoHeader {
    val type: CharSequence
    val body: CharSequence?
    val subheader: CharSequence?
    val sale: CharSequence?
    val accessTitle: CharSequence?
}
