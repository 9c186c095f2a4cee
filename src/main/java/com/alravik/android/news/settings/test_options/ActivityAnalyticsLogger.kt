/*
 * A test screen that lists the analytics events held by the injected `GaAnalyticsEventLogger`. It
 * filters them by name and expands any event to show its parameters. The activity passes `events`
 * and `finish` to `AnalyticsEventScreen`. That function keeps the search text and the set of
 * expanded events as Compose state, filters the events and passes everything down to
 * `EventListView`. `EventListView` holds no state of its own and draws each row with `EventItem`,
 * which reports clicks back up through callbacks.
 */
package com.alravik.android.news.settings.test_options

import android.os.Bundle
import androidx.activity.compose.setContent
import com.alravik.android.news.core.analytics.GaAnalyticsEventLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alravik.android.news.core.analytics.AnalyticsEvent

@AndroidEntryPoint
class ActivityAnalyticsLogger : Hilt_ActivityAnalyticsLogger() {

    @Inject
    lateinit var analyticsEventLogger: GaAnalyticsEventLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt fills `analyticsEventLogger` during `super.onCreate`, so the field is read only
        // after that call.
        super.onCreate(savedInstanceState)
        setContent {
            AnalyticsEventScreen(analyticsEventLogger.events, ::finish)
        }
    }
}

@Composable
fun AnalyticsEventScreen(events: List<AnalyticsEvent>, onFinish: () -> Unit) {
    // `remember` keeps the query across recompositions but not across a configuration change.
    var searchQuery by remember { mutableStateOf(TextFieldValue("")) }
    // Membership uses `AnalyticsEvent` equality, so equal events expand and collapse together.
    val expandedEvents = remember { mutableStateListOf<AnalyticsEvent>() }
    // Recomputed on every recomposition. An empty query matches every event, and matching ignores
    // case, so "click" matches "Button_Click".
    val filteredEvents = events.filter { it.eventName.contains(searchQuery.text, ignoreCase = true) }
    EventListView(
        events = filteredEvents,
        searchQuery = searchQuery,
        onSearchQueryChange = { searchQuery = it },
        expandedEvents = expandedEvents,
        onEventClick = { event ->
            if (expandedEvents.contains(event)) {
                expandedEvents.remove(event)
            } else {
                expandedEvents.add(event)
            }
        },
        onFinish = { onFinish() }
    )
}

/**
 * Holds no state; the search text, the expanded set and all changes come from the caller through
 * parameters and callbacks.
 */
@Composable
fun EventListView(
    events: List<AnalyticsEvent>,
    searchQuery: TextFieldValue,
    onSearchQueryChange: (TextFieldValue) -> Unit,
    expandedEvents: List<AnalyticsEvent>,
    onEventClick: (AnalyticsEvent) -> Unit,
    onFinish: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
            .padding(16.dp)
    ) {
        IconButton(onClick = onFinish) {
            Icon(imageVector = Icons.Default.Close, contentDescription = "Close")
        }

        Text(text = "Analytics Events", style = MaterialTheme.typography.h5)
        Spacer(modifier = Modifier.height(16.dp))

        BasicTextField(
            value = searchQuery,
            onValueChange = onSearchQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color.Black, RoundedCornerShape(8.dp))
                .padding(8.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White),
            decorationBox = { innerTextField ->
                Row(
                    Modifier.padding(8.dp).align(Alignment.Start),
                    verticalAlignment = Alignment.Top
                ) {
                    // The placeholder is drawn only while the field is empty and sits in the same
                    // row as the real field.
                    if (searchQuery.text.isEmpty()) {
                        Text("Search events...", color = MaterialTheme.colors.onSurface.copy(alpha = 0.3f))
                    }
                    innerTextField()
                }
            })

        Spacer(modifier = Modifier.height(16.dp))

        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            // No key is given, so rows are tracked by position in the filtered list.
            items(events) { event ->
                EventItem(
                    event = event,
                    expanded = expandedEvents.contains(event),
                    onEventClick = { onEventClick(event) }
                )
            }
        }
    }
}

/**
 * The whole row is clickable. The name and date each take half the width, with the date aligned to
 * the end.
 */
@Composable
fun EventItem(event: AnalyticsEvent, expanded: Boolean, onEventClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onEventClick() }
            .padding(vertical = 8.dp)
    ) {
        Column {
            // Lets the user select and copy the event name and date.
            SelectionContainer {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(text = event.eventName, modifier = Modifier.weight(1f))
                    Text(
                        text = event.formattedDate,
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.End
                    )
                }
            }

            // Parameters are shown only for expanded events, one bold "key: " label followed by
            // its value per line.
            if (expanded) {
                SelectionContainer {
                    Column(
                        modifier = Modifier.padding(top = 4.dp, start = 16.dp)
                    ) {
                        event.params.forEach { param ->
                            Row {
                                Text("${param.key}: ", fontWeight = FontWeight.Bold)
                                Text(param.value)
                            }
                        }
                    }
                }
            }
            // A divider follows every row, including the last one.
            Divider()
        }
    }
}
