/*
 * A Compose QA screen with three buttons that change the stored "Your Sections" state. Enable
 * reads the bundled navigation config, offers the parent modules in a dialog, and saves the picked
 * one as a single-entry JSON engagement profile. Disable clears the engagement profile, the
 * selected section and every stored selected section. The third button resets the promo-closed
 * flag. All lasting state lives in the two PreferencesManager objects; the composables hold only
 * the dialog's visibility and the highlighted option.
 */
package com.alravik.android.news.features.settings.test_options

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.compose.setContent
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.fasterxml.jackson.core.JsonProcessingException
import com.alravik.android.content.Parser
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.news.R
import com.alravik.android.news.features.local_storage.PreferencesManager as AlravikPreferencesManager

/**
 * The activity only hosts YourSectionsQaContent through setContent and holds no state of its own.
 */
class YourSectionsQaActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            YourSectionsQaContent()
        }
    }
}

/**
 * This is a modal picker that back press and outside taps cannot dismiss, so only Cancel
 * (onDismiss) or OK (onConfirm) ends it. It needs a non-empty list, since the first module's name
 * is the initial selection. Options are matched by name, so modules sharing a name would show as
 * selected together.
 */
@Composable
fun PopUp(
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    data: List<NavModule>
) {
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
        // The remember has no keys, so the choice survives recomposition while the dialog is
        // shown. It resets to the first module each time the dialog reopens, because PopUp leaves
        // composition when hidden.
        val (selectedOption, onOptionSelected) = remember { mutableStateOf(data[0].name) }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .wrapContentHeight(),
            shape = RoundedCornerShape(16.dp),
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("Choose Section", modifier = Modifier.padding(vertical = 16.dp))
                data.forEach {
                    val selected = it.name == selectedOption
                    // The whole row is selectable, so tapping the label works like tapping the
                    // radio.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = selected,
                                onClick = { onOptionSelected(it.name) }
                            )
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(
                            selected = it.name == selectedOption,
                            onClick = { onOptionSelected(it.name) }
                        )
                        Text(it.name)
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    TextButton(
                        onClick = onDismiss,
                        modifier = Modifier.padding(8.dp),
                    ) {
                        Text("Cancel")
                    }
                    // OK only reports the chosen name; closing the dialog is left to the caller's
                    // onConfirm.
                    TextButton(
                        onClick = { onConfirm(selectedOption) },
                        modifier = Modifier.padding(8.dp)
                    ) {
                        Text("OK")
                    }
                }
            }
        }
    }
}

@Composable
fun EnableYourSections() {
    val context = LocalContext.current
    // This runs during composition, so the navigation config is read again on every recomposition
    // of this button.
    val navData = NewsContent.getNavigation(context, R.raw.nav_config)
    val excludedModules = listOf("contactus", "foryou_folder")
    // Only modules with a non-empty children list count; a null list fails the == true check.
    val parentModules = navData.allModules
        .filter { it.children?.isNotEmpty() == true }
    // The two excluded names are dropped from the offered options only; parentModules still counts
    // them.
    val filteredModules = parentModules.filter { it.name !in excludedModules }
    val showPopUp = remember { mutableStateOf(false) }

    Button(onClick = { showPopUp.value = true }) {
        Text("Enable Your Sections")
    }

    // PopUp stays in composition only while the flag is set; both Cancel and a finished confirm
    // clear it.
    if (showPopUp.value) {
        PopUp(
            onDismiss = { showPopUp.value = false },
            onConfirm = {
                // Store the chosen section as the engagement profile
                val parsedEngagementMap: Map<String, Int> = mapOf(Pair(it, parentModules.size + 1))
                try {
                    // If there are 5 parent modules and "sport" is picked, this writes
                    // {"sport":6}. The weight is parentModules.size + 1, which includes the
                    // excluded modules. The popup closes even when serialization fails, because
                    // the flag is reset after the try.
                    val jsonString = Parser.getObjectMapper().writeValueAsString(parsedEngagementMap)
                    PreferencesManager.setSectionEngagementProfile(context, jsonString)
                } catch (e: JsonProcessingException) {
                }
                showPopUp.value = false
             },
            data = filteredModules
        )
    }
}

/**
 * One tap clears the engagement profile, the selected Your Section and each entry returned by
 * getSelectedSections, then confirms with a long toast.
 */
@Composable
fun DisableYourSections() {
    val context = LocalContext.current
    Button(onClick = {
        PreferencesManager.setSectionEngagementProfile(context, null)

        AlravikPreferencesManager.setSelectedYourSection(context, null)

        val selections = AlravikPreferencesManager.getSelectedSections(context)
        selections.forEach { selection ->
            AlravikPreferencesManager.removeSelectedSections(context, selection)
        }

        Toast.makeText(context,"Your Sections Disabled",Toast.LENGTH_LONG).show()
    }) {
        Text("Disable Your Sections")
    }
}

/**
 * Setting the closed flag back to false lets the Your Sections promo count as not dismissed again.
 */
@Composable
fun ReEnableYourSectionsPromo() {
    val context = LocalContext.current
    Button(onClick = {
        AlravikPreferencesManager.setYourSectionPromoClosed(context, false)
        Toast.makeText(context,"Your Sections Promo Re-Enabled",Toast.LENGTH_LONG).show()
    }) {
        Text("Re-Enable Your Section Promo")
    }
}

/**
 * The QA screen: the three Your Sections test buttons, one under the other.
 */
@Composable
fun YourSectionsQaContent() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        EnableYourSections()
        DisableYourSections()
        ReEnableYourSectionsPromo()
    }
}
