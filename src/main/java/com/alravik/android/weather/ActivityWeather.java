/*
 * Shows weather for a list of locations, with a radar map that is shown beside the forecast on
 * screens at least 800dp wide and toggled full-screen on narrower ones. Each resume shows the
 * progress view and rebuilds the location list, placing the last device location first when
 * location permission is held. It then reuses or rebuilds a WeatherLoaderMultiLocation, whose
 * results arrive through updateWeather and whose failures arrive through onWeatherError.
 * presentNewWeather merges results into cachedWeatherMap and passes them with the locations to the
 * presenter; displayWeather takes view models keyed by location id and fills both views.
 * uiInitViews must run before uiSetActionBar because it fills the toolbar and logo fields that
 * uiSetActionBar reads.
 */
package com.alravik.android.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alravik.android.common.ui.view.ErrorHandlingView;
import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.content.news.weather.entities.Weather;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.IDeeplinking;
import com.alravik.android.utils.INavModuleService;
import com.alravik.android.utils.ISectionEnum;
import com.alravik.android.utils.PermissionsUtility;
import com.alravik.android.weather.adapter.WeatherLocationPagerAdapter;
import com.alravik.android.weather.presenter.ActivityWeatherPresenter;
import com.alravik.android.weather.utils.IWeatherUrlProducer;
import com.alravik.android.weather.utils.WeatherLoaderMultiLocation;
import com.alravik.android.weather.views.WeatherMultiLocationView;
import com.alravik.android.weather.views.WeatherRadarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class ActivityWeather extends Hilt_ActivityWeather implements ActivityWeatherPresenter.ViewInterface, WeatherMultiLocationView.LocationChangeListener, WeatherLoaderMultiLocation.WeatherLoaderMultiLocationListener, WeatherLocationPagerAdapter.OnTempClickListener {

    public static final String CST = "weather/main";
    // Adloader position for the section
    public static final String AD_POSITION_WEATHER_BANNER = "section_front_top_banner";
    public static final String AD_POSITION_WEATHER_POSTER = "section_front_top_poster";

    /**
     * Saved-state bundle keys, written in onSaveInstanceState and read back in onCreate.
     */
    public static final String PARAM_LOCATION_POSITION = "weather_location_position";
    public static final String PARAM_TEN_DAYS_TO_HOURLY_POSITION = "weather_ten_days_to_hourly_position";

    @Inject IAnalyticsService analytics;
    @Inject INavModuleService navigationModuleService;
    @Inject IPreferencesRepository preferencesRepository;
    @Inject ISectionEnum sectionEnum;
    @Inject IApplicationConfiguration applicationConfiguration;
    @Inject IWeatherUrlProducer weatherUrlProducer;
    @Inject IDeeplinking deeplinking;

    private Toolbar toolbar;
    private ImageView logo;
    private Toolbar toolbarUnderlay;
    private ImageView logoUnderlay;
    private Toolbar toolbarMap;
    private MenuItem temperatureMenuItem;
    private MenuItem temperatureUnderlayMenuItem;
    // Weather loader and response
    private WeatherLoaderMultiLocation loader;
    private List<Location> locations;
    /**
     * Weather keyed by location id. Both the forecast view and the radar view read it. It is
     * cleared when the location list changes or when setWeather is called.
     */
    private Map<String, Weather> cachedWeatherMap = new HashMap<>();
    /**
     * Overwritten from the selected-location preference in displayWeather and presentNewWeather,
     * so that preference decides which page is shown.
     */
    private int locationPosition;
    /**
     * Restored from saved state, defaulting to 0, and passed to the forecast view each time
     * weather is displayed.
     */
    private int tenDaysToHourlyPosition;
    /**
     * Read from preferences in onCreate and flipped by uiToggleTempPreference, which also saves it
     * back.
     */
    private Weather.TempPreference tempPreference;
    // Presenter
    private ActivityWeatherPresenter activityWeatherPresenter;
    // Views
    private WeatherMultiLocationView weatherMultiLocationView;
    private WeatherRadarView weatherRadarView;
    private View weatherToolbarMapWrapper;
    private View progressBar;
    private ErrorHandlingView errorHandlingView;
    private String moduleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set content view
        setContentView(R.layout.activity_weather);
        // Init presenter before doing any UI work
        activityWeatherPresenter = new ActivityWeatherPresenter(this);
        // Read state if needed
        if (savedInstanceState != null)
        {
            // A missing key yields 0, the first page.
            final int locationPosition = savedInstanceState.getInt(PARAM_LOCATION_POSITION, 0);
            final int tenDaysToHourlyPosition = savedInstanceState.getInt(PARAM_TEN_DAYS_TO_HOURLY_POSITION, 0);
            this.locationPosition = locationPosition;
            this.tenDaysToHourlyPosition = tenDaysToHourlyPosition;
        }

        // Omniture
        trackOmniture();
        // On wide screens the map is visible from the start, so the map view is tracked at
        // creation as well as the conditions view.
        if (isInMultiColumn()) {
            trackOmnitureMap();
        }

        // Get preferences
        tempPreference = preferencesRepository.getTempPreference();

        // Init and show ActionBar
        uiInitViews();
        // Relies on uiInitViews having already set toolbar, logo and the underlay fields.
        uiSetActionBar(toolbar, toolbarUnderlay, toolbarMap, tempPreference);

        // If there is no selected location in preferences then check with location permissions
        if ( ! preferencesRepository.containsSelectedWeatherLocation()) {
            // If permission was granted preset the last device location as the selected location
            // otherwise launch the location picker screen
            if (PermissionsUtility.hasLocationPermissions(getApplicationContext())) {
                // Index 0 is chosen because retrieveWeather puts the last device location at index
                // 0 whenever permission is held and such a location exists.
                preferencesRepository.setSelectedWeatherLocation(0);
            } else {
                // This path passes jump-to mode 3, while the menu and error paths pass 0;
                // ActivityWeatherLocations decides what each mode does.
                launchActivityWeatherLocationsActivity(3);
            }
        }

        //Set Status Bar for Section Color
        getWindow().setStatusBarColor(ContextCompat.getColor(this,sectionEnum.getStatusBarColorForSection(this,"WEATHER")));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retrieve the weather.
        uiDisplayProgress();
        // Runs on every resume, so a location list changed in the locations screen is picked up on
        // return.
        retrieveWeather();
    }
    @Override
    protected void onDestroy() {
        // loader stays null when no location was ever found, so the null check is needed.
        if (loader != null) {
            loader.cancel();
        }
        super.onDestroy();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save view pager data
        outState.putInt(PARAM_LOCATION_POSITION, weatherMultiLocationView.getLocationPagerPosition());
        outState.putInt(PARAM_TEN_DAYS_TO_HOURLY_POSITION, weatherMultiLocationView.getTenDaysToHourlyPagerPosition());
    }
    @Override
    public void onBackPressed() {
        // Leaves the screen only when the back press was not used to close the full-screen map.
        if (!onBackPressedAndHandled()) {
            analytics.trackAction("backbutton", getApplicationContext());

            deeplinking.setFromDeepLink(false);
            super.onBackPressed();
        }
    }
    /**
     * Clears the deep-link flag on every back press, even when the press is consumed. Returns true
     * only when a single-column screen closes a visible radar view.
     */
    private boolean onBackPressedAndHandled() {
        deeplinking.setFromDeepLink(false);
        // On larger screens (multi column) the back button is not used to hide the map
        if( ! isInMultiColumn() ) {
            // If fullscreen map is shown then hide it
            if ((weatherRadarView != null) && (weatherRadarView.getVisibility() == View.VISIBLE) && (weatherToolbarMapWrapper != null)) {
                uiToggleWeatherMapVisibility();
                return true;
            }
        }
        return false;
    }

    //------------------------------- Interface Implementations ----------------------------------

    @Override
    public void onLocationChanged(String locationId) {
        // An id with no cached weather yet passes null to the radar view.
        weatherRadarView.setData(cachedWeatherMap.get(locationId));

        // Save current selected location
        preferencesRepository.setSelectedWeatherLocation(weatherMultiLocationView.getLocationPagerPosition());
    }
    @Override
    public void displayWeather(Map<String, WeatherLocationViewModel> weatherUiModelsMap) {
        // Grab saved location position
        locationPosition = preferencesRepository.getSelectedWeatherLocation();
        // The nav module is passed to the forecast view along with the weather.
        final NavModule navModule = navigationModuleService.getModule("weather");

        // Show weather
        weatherMultiLocationView.setData(locationPosition, tenDaysToHourlyPosition, tempPreference, locations, cachedWeatherMap, weatherUiModelsMap, isInMultiColumn(), navModule);
        // Update radar data
        weatherRadarView.setData(cachedWeatherMap.get(weatherMultiLocationView.getCurrentLocationId()));

        // Update UI
        uiDisplayWeather();
    }
    @Override
    public void updateWeather(Map<String, Weather> weatherMap) {
        // Merges into the existing cache. setWeather, below, replaces the cache instead.
        presentNewWeather(weatherMap);
    }
    public void setWeather(Map<String, Weather> weatherMap) {
        // Clearing first drops ids missing from the new map; for example, a cache of {A, B} given
        // {A} ends with only A.
        cachedWeatherMap.clear();
        presentNewWeather(weatherMap);
    }
    public Map<String, Weather> getWeather() {
        // Returns the live cache field itself, so callers see later merges.
        return cachedWeatherMap;
    }
    public List<Location> getLocations() {
        return locations;
    }
    @Override
    public void onWeatherError(Exception exception) {
        // The exception is not inspected; uiDisplayError chooses its message from the locations
        // list alone.
        uiDisplayError();
    }
    @Override
    public void onTempClicked() {
        uiToggleTempPreference();
    }

    //------------------------------------- General ----------------------------------------------

    private void uiInitViews() {
        weatherMultiLocationView = (WeatherMultiLocationView) findViewById(R.id.weather_multi_location_view);
        weatherMultiLocationView.setLocationChangeListener(this);
        weatherMultiLocationView.setOnTempClickListener(this);
        weatherRadarView = (WeatherRadarView) findViewById(R.id.weather_radar_view);

        weatherToolbarMapWrapper = findViewById(R.id.weather_toolbar_map_wrapper);

        // The toolbars come from the forecast view, but on wide screens the main toolbar is
        // replaced by the activity-level one below.
        toolbar = weatherMultiLocationView.getToolbar();
        toolbarUnderlay = weatherMultiLocationView.getToolbarUnderlay();
        toolbarMap = (Toolbar) findViewById(R.id.weather_toolbar_map);

        progressBar = findViewById(R.id.weather_progress_bar);
        errorHandlingView = (ErrorHandlingView) findViewById(R.id.faiure_view);

        if (isInMultiColumn()) {
            toolbar = (Toolbar) findViewById(R.id.weather_toolbar);
        }

        // logo is looked up only when a toolbar exists, and uiSetActionBar uses it under the same
        // condition.
        if (toolbar != null) {
            logo = (ImageView) toolbar.findViewById(R.id.toolbar_logo);
        }
        if (toolbarUnderlay != null) {
            logoUnderlay = (ImageView) toolbarUnderlay.findViewById(R.id.toolbar_underlay_logo);
        }
    }
    private void uiSetActionBar(Toolbar weatherToolbar, Toolbar weatherToolbarUnderlay, Toolbar weatherToolbarMap, Weather.TempPreference tempPref) {
        final View.OnClickListener navClickListener = new BackClickListener();
        final Toolbar.OnMenuItemClickListener menuItemListener = new ToolbarMenuClickListener();

        if (weatherToolbar != null) {
            // Assumes the toolbar layout contains the logo view whenever the toolbar exists.
            logo.setImageResource(R.drawable.logo_weather);
            weatherToolbar.inflateMenu(R.menu.activity_weather);
            temperatureMenuItem = weatherToolbar.getMenu().findItem(R.id.weather_toolbar_menu_item_temperature);
            uiUpdateTempPreferenceMenuItem(temperatureMenuItem, tempPref);
            weatherToolbar.setNavigationOnClickListener(navClickListener);
            weatherToolbar.setOnMenuItemClickListener(menuItemListener);

        }
        if (weatherToolbarUnderlay != null) {
            if (logoUnderlay != null) {
                logoUnderlay.setImageResource(R.drawable.logo_weather_trans);
            }

            // The underlay toolbar gets its own menu and temperature item; both items are kept in
            // step by uiToggleTempPreference.
            weatherToolbarUnderlay.inflateMenu(R.menu.activity_weather_underlay);
            temperatureUnderlayMenuItem = weatherToolbarUnderlay.getMenu().findItem(R.id.weather_toolbar_underlay_menu_item_temperature);
            uiUpdateTempPreferenceMenuItem(temperatureUnderlayMenuItem, tempPref);

            weatherToolbarUnderlay.setNavigationOnClickListener(navClickListener);
            weatherToolbarUnderlay.setOnMenuItemClickListener(menuItemListener);
        }
        if (weatherToolbarMap != null) {
            weatherToolbarMap.setNavigationOnClickListener(navClickListener);
        }
    }

    private void uiUpdateTempPreferenceMenuItem(MenuItem menuItem, Weather.TempPreference tempPref) {
        if (menuItem != null) {
            // Any preference other than FAHRENHEIT, null included, shows Celsius.
            String toolbarMenuTitle = getString(R.string.settings_temperature_unit_celsius); //Default view to C
            int toolbarMenuIcon = R.drawable.ic_menu_temp_unit_c;
            if (tempPref == Weather.TempPreference.FAHRENHEIT) {
                toolbarMenuTitle = getString(R.string.settings_temperature_unit_fahrenheit);
                toolbarMenuIcon = R.drawable.ic_menu_temp_unit_f;
            }
            menuItem.setTitle(toolbarMenuTitle);
            menuItem.setIcon(toolbarMenuIcon);
        }
    }

    private void uiToggleTempPreference() {
        // Any value other than FAHRENHEIT becomes FAHRENHEIT; only FAHRENHEIT becomes CELSIUS.
        Weather.TempPreference newPreference = Weather.TempPreference.FAHRENHEIT;
        if (tempPreference == Weather.TempPreference.FAHRENHEIT) {
            newPreference = Weather.TempPreference.CELSIUS;
        }

        tempPreference = newPreference;

        // Save new temperature preference
        preferencesRepository.setTempPreference(tempPreference);
        // Handle change in current presented visibility
        weatherMultiLocationView.updateTempPreference(tempPreference);
        // Both menu items are refreshed, and uiUpdateTempPreferenceMenuItem skips whichever one is
        // null.
        uiUpdateTempPreferenceMenuItem(temperatureMenuItem, tempPreference);
        uiUpdateTempPreferenceMenuItem(temperatureUnderlayMenuItem, tempPreference);
    }

    private void uiDisplayWeather() {
        // The map toolbar wrapper only appears while loading, on error, or while the full-screen
        // map is open.
        if (weatherToolbarMapWrapper != null) {
            weatherToolbarMapWrapper.setVisibility(View.GONE);
        }
        weatherMultiLocationView.setVisibility(View.VISIBLE);
        // On narrow screens the radar keeps the GONE state set by uiDisplayProgress until the user
        // toggles it.
        if (isInMultiColumn()) {
            weatherRadarView.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        errorHandlingView.setVisibility(View.GONE);
    }
    private void uiDisplayProgress() {
        if (weatherToolbarMapWrapper != null) {
            weatherToolbarMapWrapper.setVisibility(View.VISIBLE);
        }
        weatherMultiLocationView.setVisibility(View.GONE);
        // The radar is hidden even on wide screens, and uiDisplayWeather brings it back there.
        weatherRadarView.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        errorHandlingView.setVisibility(View.GONE);
    }
    private void uiDisplayError() {
        if (weatherToolbarMapWrapper != null) {
            weatherToolbarMapWrapper.setVisibility(View.VISIBLE);
        }
        weatherMultiLocationView.setVisibility(View.GONE);

        // With locations present, a failure is treated as connectivity and the action retries.
        // With none, the action opens the locations screen.
        if ((locations != null) && (! locations.isEmpty())) {
            errorHandlingView.setData(getResources().getString(R.string.connectivity_title), getResources().getString(R.string.connectivity_error_message), true, new ErrorClickListener());
        } else {
            errorHandlingView.setData(getResources().getString(R.string.no_weather_locations_title), getResources().getString(R.string.error_message_weather_no_locations), true, new NoLocationsErrorClickListener(), getResources().getString(R.string.okay_button));

        }
        errorHandlingView.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);
    }

    private void uiToggleWeatherMapVisibility() {
        // Decides the direction from the radar's current visibility, so the forecast and the map
        // are always shown one at a time.
        if (weatherRadarView.getVisibility() != View.VISIBLE) {
            weatherToolbarMapWrapper.setVisibility(View.VISIBLE);
            weatherRadarView.setVisibility(View.VISIBLE);
            weatherMultiLocationView.setVisibility(View.GONE);

            // Track Omniture for map view
            trackOmnitureMap();
        } else {
            weatherToolbarMapWrapper.setVisibility(View.GONE);
            weatherRadarView.setVisibility(View.GONE);
            weatherMultiLocationView.setVisibility(View.VISIBLE);
        }
    }

    private void launchActivityWeatherLocationsActivity(int jumpToMode) {
        final Intent intent = new Intent(this, ActivityWeatherLocations.class);
        // The extra selects how the locations screen opens.
        intent.putExtra(ActivityWeatherLocations.JUMP_TO_MODE_TAG, jumpToMode);
        startActivity(intent);
    }

    private void trackOmniture() {
        analytics.trackWeather("conditions", getApplicationContext());
    }
    private void trackOmnitureMap() {
        analytics.trackWeather("maps", getApplicationContext());
    }
    private boolean isInMultiColumn() {
        // For example, a 1280dp-wide landscape tablet gets two columns and a 411dp phone gets one;
        // rotation can change the result.
        return getResources().getConfiguration().screenWidthDp >= 800;
    }

    //------------------------------------- Private Utils ----------------------------------------

    private void retrieveWeather() {
        // Get current locations list setup to compare it to previous list, then build loader with new locations list
        List<Location> oldLocations = locations;
        // Saved locations come first; the device location is added in front of them below.
        locations = WeatherUtility.getCurrentLocations(applicationConfiguration, preferencesRepository);

        // Add live device location if any found and we have location permissions
        if (PermissionsUtility.hasLocationPermissions(getApplicationContext())) {
            final Location lastDeviceLocation = preferencesRepository.getLastLiveWeatherLocation();
            if (lastDeviceLocation != null) {
                // Prepending shifts the saved locations by one; for example, saved [A, B] with
                // device location D becomes [D, A, B].
                final List<Location> newLocations = new ArrayList<>(locations.size() + 1);
                newLocations.add(lastDeviceLocation);
                newLocations.addAll(locations);
                locations = newLocations;
            }
        }

        if (! locations.isEmpty()) {
            // Check the locations list changes to clear previous weather saved if any
            if (WeatherUtility.isLocationListChanged(oldLocations, locations)) {
                cachedWeatherMap.clear();
                loader = null;
            }

            if (loader == null) {
                loader = new WeatherLoaderMultiLocation.Builder(getApplicationContext())
                        .withLocations(locations, weatherUrlProducer)
                        .build();
            }
            // The activity is the listener, so results return through updateWeather or
            // onWeatherError.
            loader.load(ContentRetriever.CachePolicy.PREFER_FRESH, this);
        }
        // No locations present, display error
        else {
            // With no locations no load starts, and the error view offers the locations screen.
            uiDisplayError();
        }
    }
    private void presentNewWeather(Map<String, Weather> newWeatherMap) {
        // Update current weather map shown
        for (final String locationId : newWeatherMap.keySet()) {
            cachedWeatherMap.put(locationId, newWeatherMap.get(locationId));
        }

        // Grab saved location position
        locationPosition = preferencesRepository.getSelectedWeatherLocation();

        // Trigger presenter
        activityWeatherPresenter.setData(locations, cachedWeatherMap);
    }

    //-------------------------------------- Interfaces ------------------------------------------

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
    private class ToolbarMenuClickListener implements Toolbar.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            final int itemId = item.getItemId();
            // Map
            if ((itemId == R.id.weather_toolbar_menu_item_radar) || (itemId == R.id.weather_toolbar_underlay_menu_item_radar)) {
                uiToggleWeatherMapVisibility();
                return true;
            }
            // Location
            else if (itemId == R.id.weather_toolbar_menu_item_location) {
                launchActivityWeatherLocationsActivity(0);
                return true;
            }
            // Temperature
            else if ((itemId == R.id.weather_toolbar_menu_item_temperature) || (itemId == R.id.weather_toolbar_underlay_menu_item_temperature)) {
                uiToggleTempPreference();
            }
            // Every item is reported as handled, including the temperature item and any unknown
            // id.
            return true;
        }
    }
    private class ErrorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Retry shows the progress view first, then runs the same load path as onResume.
            uiDisplayProgress();
            retrieveWeather();
        }
    }
    private class NoLocationsErrorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // After locations are added, the next onResume reloads the weather.
            launchActivityWeatherLocationsActivity(0);
        }
    }
}
