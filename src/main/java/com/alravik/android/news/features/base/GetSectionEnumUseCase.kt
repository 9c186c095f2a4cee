/*
 * An injectable use case that turns a section name into a SectionEnum by passing it, with the
 * application context, to SectionEnum.toUpperCaseValueOf.
 */
package com.alravik.android.news.features.base

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class GetSectionEnumUseCase @Inject constructor(
    @ApplicationContext private val context: Context
) {

    operator fun invoke(name: String): SectionEnum =
        SectionEnum.toUpperCaseValueOf(name, context)
}
