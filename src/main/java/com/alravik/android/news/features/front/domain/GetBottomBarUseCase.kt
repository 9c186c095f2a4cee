/*
 * Builds the bottom bar's tab set from the application configuration. invoke either maps a given
 * configuration or, without one, starts a refresh and returns an empty bar. map picks a starting
 * group of tabs from the device type and the For You, topics and popular flags. It then adds or
 * removes single tabs in a fixed order, so a later step can undo an earlier one: Topics, Popular,
 * Obits, e-newspaper, Puzzles and, last, Saved.
 */
package com.alravik.android.news.features.front.domain

import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.configuration.IConfigurationRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GetBottomBarUseCase @Inject constructor(
    private val configurationRepository: IConfigurationRepository,
    private val appConfiguration: IApplicationConfiguration,
) {
    /**
     * With no configuration, the refresh is launched in the caller's scope and is not awaited.
     * This call therefore returns an empty bar, and the refreshed configuration can only reach a
     * later call.
     */
    operator fun invoke(appConfig: IApplicationConfiguration?, scope: CoroutineScope): BottomBar {
        return if (appConfig != null) {
            map(appConfig)
        } else {
            scope.launch {
                configurationRepository.refreshConfig()
            }
            BottomBar(items = mutableSetOf())
        }
    }


    private fun map(
        config: IApplicationConfiguration
    ): BottomBar {
        val isTablet = configurationRepository.isTablet
        val forYouEnabled = config.isForYouFrontEnabled
        val topicsEnabled = config.isFollowTopicsEnabled
        val popularEnabled = if (isTablet) {
            config.isPopularFrontEnabledOnTablet
        } else {
            config.isPopularFrontEnabledOnPhone
        }
        val topicsOnTabletEnabled = config.isTopicsFrontEnabledOnTablet
        val phoneTopicsTabEnabled = config.isTopicsFrontEnabledOnPhone
        val puzzlesEnabled = config.puzzlesTabConfig.enabled
        val savedFrontEnabledForPhone = config.isSavedFrontEnabledOnPhone
        val savedFrontEnabledForTablet = config.isSavedFrontEnabledOnTablet
        val phoneObitsTabEnabled = config.isObitsFrontEnabledOnPhone
        val tabletObitsTabEnabled = config.isObitsFrontEnabledOnTablet
        // Traced case by case: with For You on, a phone gets ForYou when topics are off and
        // Version2 otherwise, and a tablet gets Tablet. With For You off, no topics and no popular
        // gives Base, no topics gives Popular, no popular gives Saved, and both on gives Tablet.
        val tldGroup = when {
            forYouEnabled && !isTablet && !topicsEnabled && !forYouEnabled -> TldGroup.Base
            forYouEnabled && !isTablet && !topicsEnabled -> TldGroup.ForYou
            forYouEnabled && !isTablet && !forYouEnabled -> TldGroup.Saved
            forYouEnabled && !isTablet -> TldGroup.Version2
            forYouEnabled && isTablet -> TldGroup.Tablet
            !topicsEnabled && !popularEnabled -> TldGroup.Base
            !topicsEnabled -> TldGroup.Popular
            !popularEnabled -> TldGroup.Saved
            else -> TldGroup.Tablet
        }
        // Starts from a copy of the group's set, which every bar shares; later steps add and remove
        // items on that copy.
        val tabs = BottomBar(
            items = tldGroup.menu.toMutableSet()
        )
        // Topics is only ever removed in this method, never added. It shows only when the group's
        // menu already has it and the device's topics flag is on.
        if (isTablet) {
            if (!topicsOnTabletEnabled) {
                tabs.items.remove(BottomBarItem.Topics)
            }
        } else {
            if (!phoneTopicsTabEnabled) {
                tabs.items.remove(BottomBarItem.Topics)
            }
        }
        // Popular, and Obits below it, is made to match its flag whatever the group held.
        // toMutableSet keeps insertion order, so an added tab comes after the group's tabs.
        if (popularEnabled && !tabs.items.contains(BottomBarItem.Popular)) {
            tabs.items.add(BottomBarItem.Popular)
        }
        if (!popularEnabled && tabs.items.contains(BottomBarItem.Popular)) {
            tabs.items.remove(BottomBarItem.Popular)
        }
        if (isTablet) {
            if (tabletObitsTabEnabled) {
                if (!tabs.items.contains(BottomBarItem.Obits)) {
                    tabs.items.add(BottomBarItem.Obits)
                }
            } else {
                if (tabs.items.contains(BottomBarItem.Obits)) {
                    tabs.items.remove(BottomBarItem.Obits)
                }
            }
        } else {
            if (phoneObitsTabEnabled) {
                if (!tabs.items.contains(BottomBarItem.Obits)) {
                    tabs.items.add(BottomBarItem.Obits)
                }
            } else {
                if (tabs.items.contains(BottomBarItem.Obits)) {
                    tabs.items.remove(BottomBarItem.Obits)
                }
            }
        }

        // This check reads the injected appConfiguration, not the config argument. It writes the
        // title onto the shared ENewspaper object, and the e-newspaper tab takes Saved's place.
        if (this.appConfiguration.eNewspaperConfig.paperEnabled) {
            BottomBarItem.ENewspaper.titleString = this.appConfiguration.eNewspaperConfig.blocker.toolbarTitle
            if (tabs.items.contains(BottomBarItem.Saved)) {
                tabs.items.remove(BottomBarItem.Saved)
            }
            tabs.items.add(BottomBarItem.ENewspaper)
        }
        // Puzzles replaces Saved if present, else Popular. With the e-newspaper on, Saved is
        // already gone, so Popular is the tab dropped if it is there.
        if (puzzlesEnabled) {
            BottomBarItem.Puzzles.titleString = config.puzzlesTabConfig.title
            if (tabs.items.contains(BottomBarItem.Saved)) {
                tabs.items.remove(BottomBarItem.Saved)
            } else if (tabs.items.contains(BottomBarItem.Popular)) {
                tabs.items.remove(BottomBarItem.Popular)
            }
            tabs.items.add(BottomBarItem.Puzzles)
        }
        // This step runs last, so it overrides the earlier Saved removals. For example, on a phone
        // with e-newspaper, puzzles and phone saved all on, Saved is removed, Puzzles then drops
        // Popular, and Saved is added back at the end of the order.
        if (isTablet) {
            if (savedFrontEnabledForTablet) {
                if (!tabs.items.contains(BottomBarItem.Saved)) {
                    tabs.items.add(BottomBarItem.Saved)
                }
            } else {
                if(tabs.items.contains(BottomBarItem.Saved)) {
                    tabs.items.remove(BottomBarItem.Saved)
                }
            }
        } else {
            if (savedFrontEnabledForPhone) {
                if (!tabs.items.contains(BottomBarItem.Saved)) {
                    tabs.items.add(BottomBarItem.Saved)
                }
            } else {
                if (tabs.items.contains(BottomBarItem.Saved)) {
                    tabs.items.remove(BottomBarItem.Saved)
                }
            }
        }
        return tabs
    }
}
