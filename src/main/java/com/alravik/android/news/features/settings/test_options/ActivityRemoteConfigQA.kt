/*
 * A QA screen for choosing which dynamic config file the app loads. Up to three saved file
 * suffixes, stored together as one comma-joined preference, label three numbered radio buttons,
 * and editing one rewrites that preference and relabels the buttons. Loading first stores the
 * chosen full URL, or an empty string for placeholders and production, as the selected remote
 * config URL. It then passes ConfigLoader a DynamicConfig that carries the legacy data source's
 * setAppConfig as its action.
 */
package com.alravik.android.news.features.settings.test_options

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AlertDialog

import com.alravik.android.configuration.ApplicationConfigurationLegacyDataSource
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ConfigLoader
import com.alravik.android.news.features.configuration.entities.DynamicConfig

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class ActivityRemoteConfigQA : Hilt_ActivityRemoteConfigQA() {
    @Inject
    lateinit var appConfig: IApplicationConfiguration

    @Inject
    lateinit var analytics: IAnalyticsService

    @Inject
    lateinit var configLoader: ConfigLoader

    @Inject
    lateinit var preferences: IPreferencesRepository

    @Inject
    lateinit var applicationConfigurationLegacyDataSource: ApplicationConfigurationLegacyDataSource

    var cancelableRequest: CancelableRequest? = null
    /**
     * Shared prefix for building and matching URLs; the suffix "qa1" becomes this prefix plus
     * "qa1.js".
     */
    var remoteConfigUrl = "https://cdn.example/android/news/dynamic_config_"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_config_qa)

        val group = findViewById<RadioGroup>(R.id.radioConfig)

        findViewById<Button>(R.id.loadRemoteConfig).setOnClickListener {
            val selectedId = group.checkedRadioButtonId
            val radioButton = group.findViewById<RadioButton>(selectedId)

            radioButton?.let {
                // Drop the "N. " prefix set by radioButtonUI
                val fileSuffix = radioButton.text.subSequence(3, radioButton.text.length).toString().trim()

                // Placeholder labels and any production suffix clear the selection, so the
                // produced default URL is used below.
                if (fileSuffix.isNullOrEmpty() || fileSuffix.contains("[ADD URL") || fileSuffix.contains("config_production")) {
                    preferences.setSelectedRemoteConfigURL("")
                } else {
                    // For example, the label "2. qa1" yields the prefix followed by "qa1.js".
                    val updatedUrl = "$remoteConfigUrl$fileSuffix.js"
                    preferences.setSelectedRemoteConfigURL(updatedUrl)
                }

                val remoteURL = UrlProducer.produceDynamicConfigUrl(applicationContext)
                // An empty stored value means the default URL from UrlProducer is loaded instead.
                val url = if (preferences.getSelectedRemoteConfigURL() != "") preferences.getSelectedRemoteConfigURL() else remoteURL

                configLoader.loadConfig(
                    DynamicConfig(
                        url = url,
                        isLocal = false,
                        setAppConfigAction = applicationConfigurationLegacyDataSource::setAppConfig
                    )
                )
            }
        }

        findViewById<Button>(R.id.btnLocalConfig).setOnClickListener {
            // The URL is stored as the app version followed by "2.js", but this load is marked
            // local and is given no url.
            val updatedUrl = "$remoteConfigUrl${Utils.getAppVersion(applicationContext)}2.js"
            preferences.setSelectedRemoteConfigURL(updatedUrl)

            configLoader.loadConfig(
                DynamicConfig(
                    isLocal = true,
                    setAppConfigAction = applicationConfigurationLegacyDataSource::setAppConfig
                )
            )
        }

        radioButtonUI()

        // Each edit button owns one slot of the saved suffix list: 0, 1 or 2.
        findViewById<Button>(R.id.editTargetingURL1).setOnClickListener { view ->
            updateDialog(view, 0)
        }
        findViewById<Button>(R.id.editTargetingURL2).setOnClickListener { view ->
            updateDialog(view, 1)
        }
        findViewById<Button>(R.id.editTargetingURL3).setOnClickListener { view ->
            updateDialog(view, 2)
        }
    }

    private fun radioButtonUI() {
        // A missing list becomes three nulls, so every button shows its placeholder.
        val fileSuffixArray = preferences.getSavedRemoteConfigURLs() ?: Array<String?>(3) { null }
        val configURL = preferences.getSelectedRemoteConfigURL()

        // The text "null" counts as empty, because joinToString in updateDialog writes a null slot
        // as that text. A button is checked only when the prefix plus its suffix plus ".js" equals
        // the selected URL.
        if (fileSuffixArray[0].isNullOrEmpty() || fileSuffixArray[0] == "null") {
            findViewById<RadioButton>(R.id.radioZero).text = "1. [ADD URL (1)]"
        } else {
            findViewById<RadioButton>(R.id.radioZero).text = "1. ${fileSuffixArray[0]}"
            if ("$remoteConfigUrl${fileSuffixArray[0]}.js" == configURL) {
                findViewById<RadioButton>(R.id.radioZero).isChecked = true
            }
        }

        if (fileSuffixArray[1].isNullOrEmpty() || fileSuffixArray[1] == "null") {
            findViewById<RadioButton>(R.id.radioOne).text = "2. [ADD URL (2)]"
        } else {
            findViewById<RadioButton>(R.id.radioOne).text = "2. ${fileSuffixArray[1]}"
            if ("$remoteConfigUrl${fileSuffixArray[1]}.js" == configURL) {
                findViewById<RadioButton>(R.id.radioOne).isChecked = true
            }
        }

        if (fileSuffixArray[2].isNullOrEmpty() || fileSuffixArray[2] == "null") {
            findViewById<RadioButton>(R.id.radioTwo).text = "3. [ADD URL (3)]"
        } else {
            findViewById<RadioButton>(R.id.radioTwo).text = "3. ${fileSuffixArray[2]}"
            if ("$remoteConfigUrl${fileSuffixArray[2]}.js" == configURL) {
                findViewById<RadioButton>(R.id.radioTwo).isChecked = true
            }
        }
    }

    private fun updateDialog(view: View, index: Int) {
        // Re-reads storage so the edit starts from the latest saved suffixes, not the labels on
        // screen.
        val fileSuffixArray = preferences.getSavedRemoteConfigURLs() ?: Array<String?>(3) { null }

        val builder = AlertDialog.Builder(view.context)
        builder.setTitle("Update URL")
        val URLInput = EditText(view.context)
        URLInput.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // An index outside the list shows an empty field.
        URLInput.setText(if (index in fileSuffixArray.indices) fileSuffixArray[index] else "")

        builder.setView(URLInput)

        builder.setPositiveButton("Save") { dialog, _ ->
            fileSuffixArray[index] = URLInput.text.toString()
            preferences.setSavedRemoteConfigURLs(fileSuffixArray.joinToString(","))
            radioButtonUI()
            dialog?.cancel()
        }
        builder.setNegativeButton("Cancel") { dialog, _ ->
            dialog?.cancel()
        }
        builder.show()
    }

    override fun onStop() {
        super.onStop()
        cancelableRequest?.cancel()
    }
}
