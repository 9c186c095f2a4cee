/*
 * A test screen for editing two stored values: the section engagement profile and the suggested
 * section channels. The activity sets up a back button and a list whose adapter always has exactly
 * one row. When bound, that row reads the current JSON through `PreferencesManager` and strips out
 * its brackets so it can be edited. Update wraps the text again and saves it through
 * `IPreferencesRepository`. Clear empties both values. Both buttons reset `lastSectionRead` to an
 * empty string.
 */
package com.alravik.android.news.settings.test_options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.euclid_repository.IReaderProfileRepository
import com.alravik.android.news.settings.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ActivityAppStateSetter: Hilt_ActivityAppStateSetter() {

    @Inject
    lateinit var preferences: IPreferencesRepository

    @Inject
    lateinit var readerProfileRepository: IReaderProfileRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_test_options_activity_app_state_setter)

        findViewById<ImageView>(R.id.back_button).setOnClickListener {
            finish()
        }

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        // The null check skips the list setup when the layout has no view with this id.
        recycler?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = AppStateRecyclerAdapter(preferences, readerProfileRepository)
        }
    }




    /**
     * `viewType` is ignored and `getItemCount` returns 1, so only one `SmartPrompt` row is ever
     * created and bound.
     */
    class AppStateRecyclerAdapter(val preferences: IPreferencesRepository, val readerProfileRepository: IReaderProfileRepository) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_smart_prompt, parent, false)
            return SmartPrompt(view, preferences, readerProfileRepository)
        }

        /**
         * The cast holds because `onCreateViewHolder` creates nothing but `SmartPrompt`.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as SmartPrompt).bind()
        }

        override fun getItemCount(): Int {
            return 1
        }

        class SmartPrompt(view: View, val preferences: IPreferencesRepository, val readerProfileRepository: IReaderProfileRepository) : RecyclerView.ViewHolder(view) {

            /**
             * The views are looked up once, when the holder is created, and reused by `bind`.
             */
            val sectionCounts: EditText = itemView.findViewById(R.id.sectionCountsInput)
            val suggested: EditText = itemView.findViewById(R.id.suggestedChannelsInputBox)
            val update: Button = itemView.findViewById(R.id.updateBtn)
            val clear: Button = itemView.findViewById(R.id.clearBtn)

            fun bind() {

                val sectionCountsJson = PreferencesManager.getSectionEngagementProfile(itemView.context)
                sectionCounts.setText(cleanUp(sectionCountsJson))

                val suggestedSpinnerJson = PreferencesManager.getSuggestedSectionChannels(itemView.context)
                suggested.setText(cleanUp(suggestedSpinnerJson))

                update.setOnClickListener {
                    readerProfileRepository.lastSectionRead = ""
                    // Wraps the text in the outer pair that `cleanUp` removed. For example, the
                    // box text `"a": 3` is saved as `{"a": 3}`, while the channels text gets
                    // square brackets.
                    preferences.setSuggestedSectionChannels("[${suggested.text}]")
                    preferences.setSectionEngagementProfile("{${sectionCounts.text}}")
                    Toast.makeText(it.context, "Success", Toast.LENGTH_LONG).show()
                }

                // Stores empty strings and empties both boxes, with no toast.
                clear.setOnClickListener {
                    readerProfileRepository.lastSectionRead = ""
                    preferences.setSectionEngagementProfile("")
                    preferences.setSuggestedSectionChannels("")
                    sectionCounts.setText("")
                    suggested.setText("")
                }
            }

            /**
             * Returns an empty string for null. It removes every square bracket and brace, not
             * only the outer pair, and adds a space after each colon and comma. For example,
             * `{"a":3,"b":1}` becomes `"a": 3, "b": 1`.
             */
            private fun cleanUp(json: String?): String {
                if (json == null) {
                    return ""
                }

                return json.replace("[", "").replace("]", "")
                    .replace("{", "").replace("}", "")
                    .replace(":", ": ").replace(",", ", ")
            }
        }
    }
}
