package com.alravik.android.news.features.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Widget configuration screen; subclasses name the widget provider to update once a section is
 * picked.
 */
public abstract class USATWidgetConfigActivity extends Activity {

    private static final String LOG_TAG = USATWidgetConfigActivity.class.getSimpleName();

    String[] items, values;

    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        items = getResources().getStringArray(R.array.widget_update_times_strings);
        values = getResources().getStringArray(R.array.widget_update_times_values);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Zero is used when there are no extras, which passes the invalid-id check below.
        int appWidgetId = 0;
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Default to a canceled result until a section is chosen.
        setResult(RESULT_CANCELED, intent);

        // Widgets that already have a stored section skip configuration and just close.
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID &&
                !PreferencesSynchKeeper.getSharedPreferences(getApplicationContext()).contains(String.valueOf(appWidgetId))) {

            //
            // Build the sections list for this widget.
            //
            Log.v(LOG_TAG, " appWidgetId = " + appWidgetId);

            // Firefly configured sections
            Navigation navigation = NewsContent.getNavigation(getApplicationContext(), R.raw.nav_config, null);

            // Keep the modules that have top headlines.
            List<? extends NavModule> sections = navigation.getAllModules();
            final ArrayList<String> sectionNames = new ArrayList<String>();
            final ArrayList<String> moduleNames = new ArrayList<String>();
            for (NavModule module : sections) {
                // Only modules with top headlines are offered; both lists stay index-aligned with
                // the list rows.
                if (module.getTopHeadlines() != null) {
                    sectionNames.add(module.getDisplayName());
                    moduleNames.add(module.getName());
                }
            }

            String[] sectionsStrings = sectionNames.toArray(new String[0]);
            String[] sectionNamesStrings = moduleNames.toArray(new String[0]);

            // Select the section the user clicks
            LayoutInflater factory = getLayoutInflater();
            final View updateTimeConfigurationView = factory.inflate(R.layout.widget_config_layout, null);

            //
            // Spinner
            //
            ArrayList<String> spinnerList = new ArrayList<String>(Arrays.asList(items));
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            Spinner spinner = (Spinner) updateTimeConfigurationView.findViewById(R.id.widgetUpdateSpinner);
            spinner.setAdapter(spinnerArrayAdapter);
            // Preselects the second update time, so the items array needs at least two entries.
            spinner.setSelection(1);
            spinner.setOnItemSelectedListener(new WidgetUpdateTimesItemSelectedListener());

            //
            // List view of sections
            //
            ListView lv = (ListView) updateTimeConfigurationView.findViewById(R.id.widgetSectionsListView);
            lv.setAdapter(new ArrayAdapter<String>(this, R.layout.widget_config_layout_rowview, R.id.widget_config_textview, sectionsStrings));
            lv.setOnItemClickListener(new SectionOnItemClickListener(sectionNamesStrings, values, spinner, appWidgetId));

            //
            // Build the dialog by adding the list view to the dialog.
            //
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(updateTimeConfigurationView);


            // If the alert dialog is canceled, then close the activity
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    USATWidgetConfigActivity.this.finish();
                }
            });

            alertDialog = builder.show();
        } else {
            finish();
        }
    }

    static class WidgetUpdateTimesItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(view.getContext(), R.color.text_dark));

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Stores the chosen section and interval for one widget, refreshes it and returns success to
     * the host.
     */
    private class SectionOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private String[] names, values;
        private Spinner updateSpinner;
        private int appWidgetId;

        /**
         * Takes an array of section names, indexed like the list rows, and an array of update
         * interval values, indexed like the update time spinner's items.
         * The chosen section and interval are stored for the given AppWidgetId.
         *
         * @param names
         * @param values
         * @param updateSpinner
         * @param appWidgetId
         */
        public SectionOnItemClickListener(String[] names, String[] values, Spinner updateSpinner, int appWidgetId) {
            this.names = names;
            this.values = values;
            this.updateSpinner = updateSpinner;
            this.appWidgetId = appWidgetId;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String section = names[position];
            // The values array is indexed by spinner position, so it must match the items array in
            // length and order.
            String timeValue = values[updateSpinner.getSelectedItemPosition()];

            Log.v(LOG_TAG, "you clicked section = " + section + " with an update interval of " + timeValue + " milliseconds.");

            // Store the section in the shared preferences keyed by the appWidgetId.
            // the values in the SharedPreferences is keyed based on the ids of the android widget(s)
            // whose behavior is configured by this activity
            PreferencesSynchKeeper.setStringPreference(getApplicationContext(), String.valueOf(appWidgetId), section);

            // Store the timeValue in shared preferences so that we can set the time the widget gets updated.
            PreferencesSynchKeeper.setIntPreference(getApplicationContext(), "pref_updateInvervalForWidget" + appWidgetId, Integer.parseInt(timeValue));

            // Report that this widget has been added
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            AnalyticsUtility.trackAction("androidwidget4x1|add", getApplicationContext());

            // Ask the widget provider to update this widget's content.
            Context context = USATWidgetConfigActivity.this;
            Intent updateWidgetsIntent = new Intent(USATWidgetConfigActivity.this, getWidgetProviderClass());
            updateWidgetsIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // The update broadcast targets only this widget id.
            updateWidgetsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
            updateWidgetsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            context.sendBroadcast(updateWidgetsIntent);

            setResult(RESULT_OK, resultValue);
            finish();

        }
    }

    protected abstract Class<?> getWidgetProviderClass();

    @Override
    protected void onResume() {
        super.onResume();
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses on pause so the dialog is not left attached to a window that is going away.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
