/*
 * Turns weather provider data into values the UI can show: condition codes become a description,
 * icon, video and background, temperatures and precipitation are converted between units, date
 * strings are re-formatted, and card padding is computed. All members are static and no mutable
 * state is kept here; the only shared values are the video URI constants, which the condition
 * mapping hands out. Location choice goes through the preferences repository: getCurrentLocation
 * prefers the last live location when location permission is held and otherwise falls back to
 * getCurrentLocations, which returns the stored list or builds it once from the application
 * configuration. isLocationListChanged compares two such lists by provider location ID.
 */
package com.alravik.android.weather;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.IStoreData;
import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.content.news.weather.entities.Weather;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.PermissionsUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds only static methods and constants, so callers never need an instance; each method works
 * from its arguments, the constants below, app resources and the repositories or context passed
 * in.
 */
public class WeatherUtility {
    /**
     * These URIs point at raw resources in the com.alravik.android.news package. They only resolve
     * when that package is installed, so moving the files or changing the package name breaks
     * video playback.
     */
    public static final String FDH_URI = "android.resource://com.alravik.android.news/raw/fdh";
    /**
     * Played for codes 24, 25 and 26, so ice, sleet and freezing rain share one clip and the ice
     * background; FDH_URI above serves only codes 5 and 11.
     */
    public static final String ICE_URI = "android.resource://com.alravik.android.news/raw/ice";
    /**
     * Played for codes 12, 13, 14 and 18, always paired with the rain background.
     */
    public static final String RAIN_URI = "android.resource://com.alravik.android.news/raw/rain";
    /**
     * Played for the daytime snow codes 19, 20, 21, 22, 23 and 29, always paired with the day snow
     * background.
     */
    public static final String SNOW_URI = "android.resource://com.alravik.android.news/raw/snow";
    /**
     * Played only for code 32.
     */
    public static final String WIND_URI = "android.resource://com.alravik.android.news/raw/wind";
    /**
     * Played for codes 1, 2, 3, 4, 30 and 31, so sunny, hot and cold conditions all show the same
     * clip and background.
     */
    public static final String CLEAR_DAY_URI = "android.resource://com.alravik.android.news/raw/clear_day";
    /**
     * Played only for night code 33.
     */
    public static final String CLEAR_NIGHT_URI = "android.resource://com.alravik.android.news/raw/clear_night";
    /**
     * Played for codes 6, 7 and 8, each paired with the overcast background.
     */
    public static final String CLOUDY_DAY_URI = "android.resource://com.alravik.android.news/raw/cloudy_day";
    /**
     * Played for night codes 34 to 38, each paired with the cloudy night background.
     */
    public static final String CLOUDY_NIGHT_URI = "android.resource://com.alravik.android.news/raw/cloudy_night";
    /**
     * Played for night codes 39, 40, 43 and 44, including the two night shower codes.
     */
    public static final String SNOW_NIGHT_URI = "android.resource://com.alravik.android.news/raw/snow_night";
    /**
     * Played for codes 15, 16 and 17 by day and 41 and 42 by night; unlike the other conditions,
     * thunderstorms have no separate night clip.
     */
    public static final String THUNDERSTORM_URI = "android.resource://com.alravik.android.news/raw/thunderstorm";


    /**
     * Wrapper around WeatherDisplayData object.
     * Related to current conditions
     *
     * @param conditionCode weather condition code
     * @return display data for the condition; left empty for unknown codes
     */
    public static WeatherDisplayData compileWeatherDisplayData(int conditionCode) {
        // A new object is built on each call, so a caller can change the result without touching
        // anyone else's; every filled case below sets all four fields: description, icon, video
        // URI and background.
        WeatherDisplayData weatherDisplayData = new WeatherDisplayData();
        // Codes 1 to 32 are treated as daytime and 33 to 44 as night. Cases match by value, so
        // their order here (4 before 3, 11 before 5) has no effect on the result.
        switch (conditionCode) {
            case 1: //sunny (also clear)
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_sunny);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_sunny_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLEAR_DAY_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_clear_day);
                break;
            case 2: //m-sunny
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_m_sunny);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_msunny_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLEAR_DAY_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_clear_day);
                break;
            // Code 4 uses the partly cloudy icon but keeps the clear-day clip and background, the
            // same as codes 1 to 3.
            case 4: //i-clouds
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_i_clouds);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_ptcloud_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLEAR_DAY_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_clear_day);
                break;
            // Code 3 shares the msunny icon and all assets with code 2; only the description
            // string tells them apart.
            case 3: //p-sunny
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_p_sunny);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_msunny_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLEAR_DAY_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_clear_day);
                break;
            case 6: //m-cloudy
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_m_cloudy);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_mcloudy_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLOUDY_DAY_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_overcast);
                break;
            // Codes 7 and 8 fall through to one branch, so dreary is shown exactly like cloudy.
            case 7: //cloudy
            case 8: //dreary
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_cloudy);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_cloudy_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLOUDY_DAY_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_overcast);
                break;
            // Fog (11) and haze (5) share FDH_URI and the dsfs background; only the description
            // and icon differ between them.
            case 11: //fog
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_fog);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_fog_m);
                weatherDisplayData.setCurrentConditionsVideoURI(FDH_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_dsfs);
                break;
            case 5: //h-sunshine
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_h_sunshine);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_haze_m);
                weatherDisplayData.setCurrentConditionsVideoURI(FDH_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_dsfs);
                break;
            case 15: //t-storm
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_Thunderstorms);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_tstorm_m);
                weatherDisplayData.setCurrentConditionsVideoURI(THUNDERSTORM_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_thunderstorm);
                break;
            case 18: //rain
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_Rain);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_rain_m);
                weatherDisplayData.setCurrentConditionsVideoURI(RAIN_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_rain);
                break;

            case 19: //flurries
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_Flurries);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_flurries_m);
                weatherDisplayData.setCurrentConditionsVideoURI(SNOW_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_snow_day);
                break;
            case 22: //snow
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_Snow);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_snow_m);
                weatherDisplayData.setCurrentConditionsVideoURI(SNOW_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_snow_day);
                break;
            case 24: //ice
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_Ice);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_ice_m);
                weatherDisplayData.setCurrentConditionsVideoURI(ICE_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_ice);
                break;
            case 25: //sleet
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_Sleet);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_sleet_m);
                weatherDisplayData.setCurrentConditionsVideoURI(ICE_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_ice);
                break;
            case 26: //freezing rain
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_f_rain);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_frzingrain_m);
                weatherDisplayData.setCurrentConditionsVideoURI(ICE_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_ice);
                break;
            case 29: //mixed rain/snow
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_rs_mix);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_snowrain_m);
                weatherDisplayData.setCurrentConditionsVideoURI(SNOW_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_snow_day);
                break;

            // Three shower codes share this branch; a further code that should look the same can
            // be added as another case label here.
            case 12: //showers
            case 13: //mcw showers
            case 14: //pcw showers
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_showers);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_showers_m);
                weatherDisplayData.setCurrentConditionsVideoURI(RAIN_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_rain);
                break;
            case 16: //mc t-storms
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_mc_scatts);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_scatts_m);
                weatherDisplayData.setCurrentConditionsVideoURI(THUNDERSTORM_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_thunderstorm);
                break;
            case 17: //ps t-storms
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_ps_scatts);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_scatts_m);
                weatherDisplayData.setCurrentConditionsVideoURI(THUNDERSTORM_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_thunderstorm);
                break;
            case 20: //mc flurries
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_mc_flurries);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_scatsno_m);
                weatherDisplayData.setCurrentConditionsVideoURI(SNOW_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_snow_day);
                break;
            case 21: //snowshowers
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_snowshow);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_snowshow_m);
                weatherDisplayData.setCurrentConditionsVideoURI(SNOW_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_snow_day);
                break;
            case 23: //mc snow
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_mc_snow);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_snow_m);
                weatherDisplayData.setCurrentConditionsVideoURI(SNOW_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_snow_day);
                break;
            case 30: //hot
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_Hot);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_hot_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLEAR_DAY_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_clear_day);
                break;
            // Cold (31) reuses the sunny icon and clear-day assets, so only its description
            // differs from code 1.
            case 31: //cold
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_Cold);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_sunny_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLEAR_DAY_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_clear_day);
                break;
            case 32: //windy
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_Windy);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_windy_m);
                weatherDisplayData.setCurrentConditionsVideoURI(WIND_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_windy);
                break;
            //Night
            case 33: //clear
                // From here on, night codes switch to the night clips and backgrounds, except 41
                // and 42, which use the thunderstorm clip and background shared with the daytime
                // codes.
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_Clear);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_clearnit_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLEAR_NIGHT_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_clear_night);
                break;
            case 34: //m-clear
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_m_clear);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_mcldnit_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLOUDY_NIGHT_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_cloudy_night);
                break;
            case 35: //p-cloudy
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_p_cloudy);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_mcldnit_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLOUDY_NIGHT_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_cloudy_night);
                break;
            // Code 36 uses the same description string as daytime code 4, paired with a night icon
            // and the cloudy night assets.
            case 36: //i-clouds
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_i_clouds);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_mcldnit_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLOUDY_NIGHT_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_cloudy_night);
                break;
            case 37: //hazy
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_Hazy);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_mcloudynite_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLOUDY_NIGHT_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_cloudy_night);
                break;
            case 38: //m-cloudy
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_m_cloudy);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_mcloudynite_m);
                weatherDisplayData.setCurrentConditionsVideoURI(CLOUDY_NIGHT_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_cloudy_night);
                break;
            // Codes 39 and 40 carry shower descriptions but get the snow night clip and
            // background, as the two assignments below show.
            case 39: //pcw showers
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_pcw_showers);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_sctshownite_m);
                weatherDisplayData.setCurrentConditionsVideoURI(SNOW_NIGHT_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_snow_night);
                break;
            case 40: //mcw showers
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_mcw_showers);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_sctshownite_m);
                weatherDisplayData.setCurrentConditionsVideoURI(SNOW_NIGHT_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_snow_night);
                break;
            case 41: //pc t-storms
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_pc_scatts);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_scttstormnite_m);
                weatherDisplayData.setCurrentConditionsVideoURI(THUNDERSTORM_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_thunderstorm);
                break;
            case 42: //mc t-storms
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_mc_scatts);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_scttstormnite_m);
                weatherDisplayData.setCurrentConditionsVideoURI(THUNDERSTORM_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_thunderstorm);
                break;
            // Code 43 reuses the daytime flurries icon, while code 44 takes the scatsno icon that
            // daytime code 20 also uses.
            case 43: //mc flurries
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_mc_flurries);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_flurries_m);
                weatherDisplayData.setCurrentConditionsVideoURI(SNOW_NIGHT_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_snow_night);
                break;
            case 44: // mc snow
                weatherDisplayData.setShortWeatherDescriptionResId(R.string.weather_description_mc_snow);
                weatherDisplayData.setIconResId(R.drawable.weather_icon_scatsno_m);
                weatherDisplayData.setCurrentConditionsVideoURI(SNOW_NIGHT_URI);
                weatherDisplayData.setBackgroundResId(R.drawable.weather_background_snow_night);
                break;
            //Currently unused
            case 9:
            case 10:
            case 27:
            case 28:
                break;
        }
        return weatherDisplayData;
    }

    /**
     * Parses the whole string as an int, so input such as "72.5" or " 72" throws
     * NumberFormatException, which is not caught here. The result is a plain integer string with
     * no degree sign or unit.
     */
    public static String convertFahrenheitToCelsius(String tempFahrenheit) {
        int tempF = Integer.parseInt(tempFahrenheit);
        // Multiplies before dividing, in float, then rounds half up: "72" gives 5 × 40 / 9 = 22.22
        // and so "22", "33" gives 0.56 and so "1", and "-40" gives "-40".
        return "" + Math.round((5f * (tempF - 32)) / 9f);
    }

    /**
     * Parses a decimal amount, multiplies by 2.54 and always prints two decimals: "0.5" gives
     * "1.27" and "1" gives "2.54". String.format uses the default locale, so the separator can be
     * a comma; input that is not a number throws NumberFormatException.
     */
    public static String convertInchesToCentimeters(String precip) {
        return String.format("%.2f", (Double.parseDouble(precip) * 2.54));
    }

    /**
     * Applies the same rounding formula as the String version to each value; the returned array
     * keeps the length and index order, and a call with no arguments returns an empty array.
     * Example: (32, 212) gives {0, 100}.
     */
    public static int[] convertFahrenheitToCelcius(int... fahrenheitTemps) {
        int[] celciusTemps = new int[fahrenheitTemps.length];
        for (int i = 0; i < fahrenheitTemps.length; i++) {
            celciusTemps[i] = Math.round((5f * (fahrenheitTemps[i] - 32)) / 9f);
        }

        return celciusTemps;
    }

    /**
     * Opens the URL supplied by storeData with a generic view intent, leaving it to the system to
     * choose the store app or browser. If no installed app can handle the URL, startActivity
     * throws ActivityNotFoundException, and it is not caught here.
     */
    public static void navigateToAccuweatherOnAppStore(Context context,
                                                       IStoreData storeData) {
        Intent i = new Intent(Intent.ACTION_VIEW);

        i.setData(Uri.parse(storeData.getAccuweatherAppUrl(context)));

        context.startActivity(i);
    }

    /**
     * Returns the stored list whenever the repository reports one; otherwise it builds a list from
     * the configuration, saves it and returns it. Once a list is saved the configuration is no
     * longer read, so later configuration changes do not replace it.
     */
    public static List<Location> getCurrentLocations(IApplicationConfiguration applicationConfiguration,
                                                     IPreferencesRepository preferencesRepository) {

        if (preferencesRepository.containsWeatherLocations()) {
            return preferencesRepository.getWeatherLocations();
        } else {
            List<com.alravik.android.configuration.entities.Location> locations = applicationConfiguration.getLocations();
            List<Location> locationList = new ArrayList<>();

            // With no configured locations, a single New York entry with provider ID "349727" is
            // used, so the list returned from this branch is never empty.
            if (locations == null || locations.isEmpty()) {
                locationList.add(Location.createLocation("New York", "New York", "United States", "349727", false));
            } else {
                // Each configured entry is copied field by field, with its numeric city ID turned
                // into a string. Order is kept, which matters because getCurrentLocation takes the
                // first entry and isLocationListChanged compares by position.
                for (com.alravik.android.configuration.entities.Location location : locations) {
                    locationList.add(Location.createLocation(location.getCity(), location.getState(), location.getCountry(),
                            String.valueOf(location.getAccuweatherCityId()), false));
                }
            }
            // Saving here makes the next call take the repository branch above instead of
            // rebuilding the list.
            preferencesRepository.setWeatherLocations(locationList);
            return locationList;
        }
    }

    /**
     * Without location permission, any stored live location is ignored even if one exists. The
     * fallback is the first entry of getCurrentLocations, which may save a new location list as a
     * side effect; null is returned only when there is no live location and the stored list is
     * empty.
     */
    public static Location getCurrentLocation(Context context,
                                              IApplicationConfiguration applicationConfiguration,
                                              IPreferencesRepository preferencesRepository) {

        Location toReturn = null;

        if (PermissionsUtility.hasLocationPermissions(context)) {
            toReturn = preferencesRepository.getLastLiveWeatherLocation();
        }

        if (toReturn == null) {
            List<Location> locations = getCurrentLocations(applicationConfiguration, preferencesRepository);
            // Index 0 is the first configured location, or the New York default when the list was
            // built with nothing configured.
            if (locations.size() > 0) toReturn = locations.get(0);
        }

        return toReturn;
    }


    /**
     * Returns only the degree sign, with no C or F after it.
     */
    public static String getDegreeChar() {
        return "°";
    }

    /**
     * For forecast item
     *
     * @param tempPrefs: if Fahrenheit "in" is appended, if Celcius "cm" is appended
     * @return: "cm" or "in"
     */
    public static String getPrecipitationSuffix(Weather.TempPreference tempPrefs) {
        // Any value other than FAHRENHEIT, null included, yields "cm".
        return (tempPrefs == Weather.TempPreference.FAHRENHEIT) ? "in" : "cm";
    }

    /**
     * Parses with inputPattern and prints with outputPattern, both in the default locale and time
     * zone; for example "14:05" with "HH:mm" and "h:mm a" gives "2:05 PM" in an English locale.
     * parse reads from the start of the string and may ignore trailing text.
     */
    public static String reFormatDate(String inputDate, String inputPattern, String outputPattern) {
        SimpleDateFormat fromFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat toFormat = new SimpleDateFormat(outputPattern);
        Date myDate = null;
        // Starts as the input, so when parsing fails the caller gets inputDate back unchanged
        // after the stack trace is printed. An invalid pattern makes the constructors above throw
        // IllegalArgumentException instead, which is not caught.
        String toReturn = inputDate;
        try {
            myDate = fromFormat.parse(inputDate);
            toReturn = toFormat.format(myDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return toReturn;
    }

    /**
     * Compares by position and by provider location ID only, so [A, B] against [B, A] counts as
     * changed, while entries that differ only in city or state text do not. A null old list counts
     * as changed; newList must be non-null, and each old entry's ID must be non-null for equals to
     * be called on it.
     */
    public static boolean isLocationListChanged(List<Location> oldList, List<Location> newList) {
        if (oldList == null || oldList.size() != newList.size()) {
            return true;
        }
        for (int i = 0; i < oldList.size(); i++) {
            if (!oldList.get(i).getAccuWeatherLocationId().equals(newList.get(i).getAccuWeatherLocationId()))
                return true;
        }
        return false;
    }

    /**
     * Centres an item in a wider container by splitting the leftover width evenly: an item of 300
     * in a container of 360 gives 30 on each side. When the item is as wide as the container or
     * wider, the result is 0 rather than negative; both values must be in the same unit, since
     * none is converted here.
     */
    public static float getSidePadding(float itemWidthDP, float collectionViewWidthDP) {
        float sidePadding;
        if (collectionViewWidthDP > itemWidthDP) {
            sidePadding = (collectionViewWidthDP - itemWidthDP) / 2;
        } else {
            sidePadding = 0;
        }
        return sidePadding;
    }
}
