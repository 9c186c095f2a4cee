/*
 * Shows a screen where the user picks which front opens as the default home. The activity builds a
 * DefaultHomeViewModel from the injected analytics and configuration, the preferences value
 * available to it, and the module names read from the navigation config. It lets the view model
 * adjust its list for tablet or phone, then hands it to a DefaultHomeAdapter that renders that
 * list in a vertical RecyclerView.
 */
package com.alravik.android.news.settings.home_selection

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.settings.R
import com.alravik.android.utils.NavigationTransformer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ActivityHomeScreenSelection : Hilt_ActivityHomeScreenSelection() {

    @Inject
    lateinit var analytics: IAnalyticsService

    @Inject
    lateinit var configs: IApplicationConfiguration

    /**
     * Assigned only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: DefaultHomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home_screen_selection)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setToolbarTitleDefault()

        // The navigation config is parsed from the raw resource on every onCreate, so its module
        // names reach the view model fresh each time.
        viewModel = DefaultHomeViewModel(
            analytics = analytics,
            configs = configs,
            repo = preferences,
            navModuleNames = NewsContent.getNavigation(this,
                R.raw.nav_config,
                NavigationTransformer()).allModulesNames
        )
        // The tablet flag comes from a resource boolean, so the list shape follows the device's
        // resource qualifiers.
        viewModel.adjustSelectionList(applicationContext.resources.getBoolean(R.bool.isTablet))

        val recycler = findViewById<RecyclerView>(R.id.home_selection_recycler)
        recycler.layoutManager = LinearLayoutManager(applicationContext)
        // The adapter shares this view model, so toggles made from list clicks change the same
        // state the activity built.
        recycler.adapter = DefaultHomeAdapter(viewModel)
    }
}
