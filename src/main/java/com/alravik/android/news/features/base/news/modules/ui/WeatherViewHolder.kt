/*
 * Hosts the adapter's weather module in a FrameLayout row and records an impression on each bind.
 * The module is created by the first holder and stored on the adapter, so later holders reuse the
 * same instance.
 */
package com.alravik.android.news.features.base.news.modules.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.news.SectionNewsListAdapter
import com.alravik.android.news.features.front.modules.weather.WeatherModule
import com.alravik.android.weather.utils.IWeatherUrlProducer

class WeatherViewHolder(context: Context,
                        adapter: SectionNewsListAdapter,
                        preferencesRepository: IPreferencesRepository,
                        weatherUrlProducer: IWeatherUrlProducer) : RecyclerView.ViewHolder(FrameLayout(context)) {
    private val weatherFrame = itemView as FrameLayout

    init {
        // The weather module is shared through the adapter
        if (adapter.weatherModule == null) {
            // Built only when the adapter has none, so the shared module keeps the context and
            // listener of the first holder that created it.
            adapter.weatherModule = WeatherModule(weatherFrame.context, adapter.newsListClickListener, weatherUrlProducer, preferencesRepository)
        }
        weatherFrame.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Every new holder calls getView on the same shared module, passing its own frame as
        // parent.
        weatherFrame.addView(adapter.weatherModule?.getView(weatherFrame))
    }

    fun bind() {
        AnalyticsUtility.gaModuleImpression(itemView.context, "weatherModule")
    }
}
