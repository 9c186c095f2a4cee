/*
 * Builds application configs from small maps, with the puzzles tab on or off. It checks that
 * GetBottomBarUseCase puts the Puzzles item in the bar only when the config passed to the call
 * enables it. The repository is a phone fake whose config flow stays null and whose refresh and
 * set calls do nothing, so the bar depends only on the configs the test passes in.
 */
package com.alravik.android.news.features.front.domain

import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.news.features.configuration.ApplicationConfigurationImpl
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetBottomBarUseCaseTest {

    /**
     * transform returns a nullable config, and !! makes a map it can't read fail here. Only
     * siteCode and the puzzles tab are given.
     */
    private fun config(puzzles: Boolean): IApplicationConfiguration = ApplicationConfigurationImpl().transform(
        mapOf("generalConfig" to mapOf("siteCode" to "LOCAL", "puzzlesTab" to mapOf("enabled" to puzzles, "title" to "Puzzles")))
    )!!

    /**
     * isTablet is false, so the phone case is tested; applicationConfiguration is never set and
     * stays null.
     */
    private val phone = object : IConfigurationRepository {
        override val applicationConfiguration = MutableStateFlow<IApplicationConfiguration?>(null)
        override val isTablet = false
        override val isUsat = false
        override fun refreshConfig() {}
        override fun setAppConfig(newConfig: IApplicationConfiguration) {}
    }

    @Test
    fun eachBarFollowsItsOwnConfig() {
        val withPuzzles = config(puzzles = true)
        val bottomBar = GetBottomBarUseCase(phone, withPuzzles)
        // The use case was built with the puzzles config, and this call passes that same config.
        assertTrue(BottomBarItem.Puzzles in bottomBar(withPuzzles, MainScope()).items)
        // A later config without the puzzles tab gets a bar without it.
        assertFalse(BottomBarItem.Puzzles in bottomBar(config(puzzles = false), MainScope()).items)
    }
}
