/*
 * A QA screen for targeting configuration: the tester picks one of the saved targeting URLs shown
 * as radio buttons, edits any slot in a dialog, and asks ConfigLoader to load either the chosen
 * remote URL or the local config. Saved URLs come from preferences as an indexable, mutable list,
 * and radioButtonUI turns them into numbered labels. The load button parses the URL back out of
 * the checked label, so the label format written in radioButtonUI and the split in onCreate must
 * stay in step.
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
import com.alravik.android.content.CancelableRequest
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ConfigLoader
import com.alravik.android.news.features.configuration.entities.TargetingConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ActivityTargetingQA: Hilt_ActivityTargetingQA() {

    @Inject
    lateinit var configLoader: ConfigLoader

    @Inject
    lateinit var preferences: IPreferencesRepository

    var cancelableRequest: CancelableRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_targeting_q)
        val radioGroup = findViewById<RadioGroup>(R.id.radioConfig)

        findViewById<Button>(R.id.loadRemoteConfig).setOnClickListener {

            // With nothing checked, checkedRadioButtonId is -1 and the lookup yields null, so the
            // click does nothing.
            val selectedRadioButton = radioGroup.findViewById<RadioButton>(radioGroup.checkedRadioButtonId)
                ?: return@setOnClickListener
            // Radio text is "N. <url>"; keep everything after the numbering
            val url = selectedRadioButton.text.toString().split(".", limit = 2)[1].trim()

            // Empty slots carry the placeholder label, so they are never saved or loaded. For "2.
            // cfg.json", the split with limit 2 gives "cfg.json" and keeps any later dots. The URL
            // is stored before loading so radioButtonUI can re-check it on the next launch.
            if (url.isNotEmpty() && !url.contains("[ADD URL")) {
                preferences.setSelectedTargetingURL(url)
                configLoader.loadConfig(targetingConfig = TargetingConfig(url))
            }
        }

        findViewById<Button>(R.id.btnLocalConfig).setOnClickListener {
            // This path ignores the radio selection and saves nothing to preferences.
            configLoader.loadConfig(targetingConfig = TargetingConfig(null, true))
        }

        // This must run after setContentView because radioButtonUI looks up the radio views.
        radioButtonUI()

        // Each edit button's index matches the slot radioButtonUI shows in the paired radio:
        // editTargetingURL1 is index 0, which is radioZero.
        findViewById<Button>(R.id.editTargetingURL1).setOnClickListener {
            updateDialog(it, 0)
        }

        findViewById<Button>(R.id.editTargetingURL2).setOnClickListener {
            updateDialog(it, 1)
        }

        findViewById<Button>(R.id.editTargetingURL3).setOnClickListener {
            updateDialog(it, 2)
        }

    }


    /**
     * Labels are 1-based. An empty slot at index 1 becomes "2. [ADD URL (2)]", and a filled slot
     * becomes "2. <url>". Only a filled slot whose URL equals the selected URL gets checked.
     */
    private fun radioButtonUI() {
        val urls = preferences.getSavedTargetingURLs()
        val selectedURL = preferences.getSelectedTargetingURL()

        val radioButtons = listOf(
            Pair(R.id.radioZero, 0),
            Pair(R.id.radioOne, 1),
            Pair(R.id.radioTwo, 2)
        )

        for ((radioButtonId, urlIndex) in radioButtons) {
            val radioButton = findViewById<RadioButton>(radioButtonId)

            if (urls[urlIndex].isNullOrEmpty()) {
                radioButton.text = "${urlIndex + 1}. [ADD URL (${urlIndex + 1})]"
            } else {
                radioButton.text = "${urlIndex + 1}. ${urls[urlIndex]}"

                if (urls[urlIndex] == selectedURL) {
                    radioButton.isChecked = true
                }
            }
        }
    }

    /**
     * The list is reread from preferences on each call, so the dialog starts from the current
     * stored value of that slot.
     */
    private fun updateDialog(view: View, index: Int) {
        val urls = preferences.getSavedTargetingURLs()

        val builder = AlertDialog.Builder(view.context)
        builder.setTitle("Update URL")

        val input = EditText(view.context)
        input.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT)
        input.setText(urls[index])
        builder.setView(input)

        builder.setPositiveButton("Save") { dialog, _ ->
            urls[index] = input.text.toString()
            // The whole list is persisted as one comma-joined string, not just the edited slot.
            preferences.setSavedTargetingURLs(urls.joinToString(","))
            // Relabels the radios from the freshly saved preferences so the screen shows the edit
            // straight away.
            radioButtonUI()
            dialog?.cancel()
        }

        builder.setNegativeButton("Cancel") { dialog, _ -> dialog?.cancel() }

        builder.show()
    }

    override fun onStop() {
        super.onStop()
        cancelableRequest?.cancel()
    }

}
