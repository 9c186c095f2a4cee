/*
 * Fetches the Tecnavia resources first and then the token, and combines them through
 * TecnaviaBuildProps.build. Because invoke is suspend, it must be called from a coroutine.
 */
package com.alravik.android.news.features.e_edition

import javax.inject.Inject

class GetTecnaviaBuildPropsUseCase @Inject constructor(
    private val getTecnaviaResourcesUseCase: GetTecnaviaResourcesUseCase,
    private val getTecnaviaTokenUseCase: GetTecnaviaTokenUseCase
) {
    suspend operator fun invoke(): TecnaviaBuildProps {
        val resources = getTecnaviaResourcesUseCase()
        val token = getTecnaviaTokenUseCase()
        return TecnaviaBuildProps.build(resources, token)
    }
}
