/*
 * Builds RecyclerView view holders for section news list modules, chosen by an integer view type.
 * Dagger injects the content factory and module config repository, while the adapter, preferences
 * repository and weather URL producer are supplied at runtime through the assisted factory's
 * create method. Each request goes to the content factory first, and the module switch runs only
 * when that factory returns null. An unknown type yields null, and binding is not done here.
 */
package com.alravik.android.news.features.base.news.ui

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.view.ModuleHeaderView
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.feature.foryou.catchup.ui.FrontCaughtUpView
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.news.PhoneSectionNewsListViewModel
import com.alravik.android.news.features.base.news.SectionNewsListAdapter
import com.alravik.android.news.features.base.news.TabletSectionNewsListViewModel
import com.alravik.android.news.features.base.news.modules.data.ModuleConfigRepository
import com.alravik.android.news.features.base.news.modules.ui.CaughtUpViewHolder
import com.alravik.android.news.features.base.news.modules.ui.PersonalizedViewHolder
import com.alravik.android.news.features.base.news.modules.ui.SavedArticlesViewHolder
import com.alravik.android.news.features.base.news.modules.ui.ScoresViewHolder
import com.alravik.android.news.features.base.news.modules.ui.SectionHeaderLocalViewHolder
import com.alravik.android.news.features.base.news.modules.ui.WeatherViewHolder
import com.alravik.android.news.features.saved.SavedArticlesModule
import com.alravik.android.weather.utils.IWeatherUrlProducer
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * ModuleViewHolderFactory instantiates RecyclerView.ViewHolder objects based on the module type
 * id. The [sectionNewsListAdapter] parameter is passed along to the modules that interact with
 * a SectionNewsListAdapter.
 */
class ModuleViewHolderFactory @AssistedInject constructor(
    private val contentViewHolderFactory: ContentViewHolderFactory,
    private val moduleConfigRepo: ModuleConfigRepository,
    @Assisted private val sectionNewsListAdapter: SectionNewsListAdapter,
    @Assisted private val preferencesRepository: IPreferencesRepository,
    @Assisted private val weatherUrlProducer: IWeatherUrlProducer
) : ViewHolderFactory<RecyclerView.ViewHolder> {

    /**
     * Creates an instance of the appropriate RecyclerView.ViewHolder based on the [id], which is
     * a value that identifies the type of module represented by the news list item. Module view
     * holders are only created when the content factory does not provide one.
     */
    override
    /**
     * The elvis operator lets any non-null holder from the content factory win, even for an id
     * that matches a module constant below.
     */
    fun getViewHolder(parent: ViewGroup, id: Int): RecyclerView.ViewHolder? =
        contentViewHolderFactory.getViewHolder(parent, id)
            ?: when (id) {
                // The LinearLayout root is created from the parent's context and is not added to
                // parent here.
                PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_PERSONALIZATION -> {
                    PersonalizedViewHolder(LinearLayout(parent.context), sectionNewsListAdapter)
                }
                // Inside run, this is the new caught-up view, which becomes the holder's item
                // view.
                PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_CAUGHT_UP -> {
                    FrontCaughtUpView(parent.context).run {
                        CaughtUpViewHolder(this)
                    }
                }
                // The tablet and phone local header types share this branch, and both pass the
                // adapter to the holder.
                TabletSectionNewsListViewModel.ViewTypes.VIEW_TYPE_HEADER_LOCAL, PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_HEADER_LOCAL -> {
                    FrontUtilities.getSectionHeaderLocalView(parent).run {
                        SectionHeaderLocalViewHolder(this, sectionNewsListAdapter)
                    }
                }
                // All four header types, phone and tablet alike, get a plain
                // ModuleHeaderViewHolder, and the label is set later by bindHeaderItem.
                TabletSectionNewsListViewModel.ViewTypes.VIEW_TYPE_HEADER_MORE_STORIES,
                PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_HEADER_MORE_STORIES,
                TabletSectionNewsListViewModel.ViewTypes.VIEW_TYPE_HEADER_EDITORS_PICKS,
                PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_HEADER_EDITORS_PICKS -> {
                    ModuleHeaderViewHolder(ModuleHeaderView(parent.context))
                }
                // Only this branch uses the preferences repository and the weather URL producer
                // passed to create.
                PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_WEATHER -> {
                    WeatherViewHolder(
                        parent.context,
                        sectionNewsListAdapter,
                        preferencesRepository,
                        weatherUrlProducer
                    )
                }
                // Only the phone scores constant is matched.
                PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_SCORES -> {
                    ScoresViewHolder(parent.context, sectionNewsListAdapter)
                }
                TabletSectionNewsListViewModel.ViewTypes.VIEW_TYPE_SAVED_ARTICLES, PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_SAVED_ARTICLES -> {
                    SavedArticlesModule(parent.context).run {
                        // The adapter is assigned to the module before the holder wraps it, so the
                        // module already has it when the holder exists.
                        frontAdapter = sectionNewsListAdapter
                        SavedArticlesViewHolder(this)
                    }
                }
                else -> null
            }

    /**
     * Returns false for every holder and position and changes nothing; ModuleHeaderViewHolder, for
     * one, exposes its own bindHeaderItem instead.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int): Boolean {
        return false
    }

    /**
     * The annotation is fully qualified because this nested interface is itself named
     * AssistedFactory.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            sectionNewsListAdapter: SectionNewsListAdapter,
            preferencesRepository: IPreferencesRepository,
            weatherUrlProducer: IWeatherUrlProducer
        ): ModuleViewHolderFactory
    }

}
