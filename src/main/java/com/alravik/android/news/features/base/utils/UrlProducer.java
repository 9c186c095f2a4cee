/*
 * Builds request URLs and file paths from string resources, the environment returned by
 * ApiEnvironmentManager, and stored preferences. Most builders attach an API key as a query
 * parameter, joining it with '?' or '&' depending on whether the URL already contains '?'. The
 * recommendation endpoints are built in two steps: getTaboolaBase formats the environment's base
 * address and appends the endpoint, then produceUrl adds the URL-encoded parameters in insertion
 * order. The class holds only constants and no mutable state.
 */
package com.alravik.android.news.features.base.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alravik.android.ads.ConsentService;
import com.alravik.android.analytics.OmnitureTracker;
import com.alravik.android.configuration.entities.Environment;
import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.news.R;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.local_storage.PreferencesManager;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlProducer {
    private static final String LOG_TAG = "UrlProducer";

    /**
     * Returned unchanged by produceCrosswordsUrl; the next constant is the template that
     * getAllCrosswordsUrl fills in.
     */
    private static final String CROSSWORDS_API_URL = "https://api.puzzle-cdn.example/puzzles/v1/?game=crossword&date=8-2-2017&api_key=YOUR_API_KEY&allGames=true";
    private static final String CROSSWORDS_API_URL1 = "https://api.puzzle-cdn.example/puzzles/v1/?game=crossword&date=[DATE]&api_key=YOUR_API_KEY&allGames=true";
    private static final String SAVED_ARTICLES_FILE_NAME = "favorites.json";

    /**
     * Reads a boolean resource, so the result follows whichever resource variant the system
     * selects for the current device configuration.
     */
    private static boolean isTablet( Context context ) {
        return context.getResources().getBoolean( R.bool.isTablet );
    }

    /**
     * Returns the tablet or phone feed suffix of the module, depending on isTablet.
     */
    public static String getModuleId( Context context, NavModule navModule ) {
        return isTablet(context) ? navModule.getFeedUrlSuffixTablet() : navModule.getFeedUrlSuffixPhone();
    }

    public static String produceLocalNewsModuleId( Context context, LocalProperty localProperty ) {
        return isTablet(context) ? localProperty.getHomeFrontTablet() : localProperty.getHomeFrontPhone();
    }

    /**
     * Resolves the local property currently selected in Utils and delegates, so it inherits the
     * same tablet/phone choice.
     */
    public static String produceCurrentLocalNewsModuleId( Context context ) {
        LocalProperty currentLocalProperty = Utils.getCurrentlySelectedLocalProperty( context  );
        return produceLocalNewsModuleId( context, currentLocalProperty );
    }

    /**
     * Plain concatenation with no separator added, so baseurl must already start the way the base
     * URL expects.
     */
    public static String getNativeScoresUrl(Context context, String baseurl){
        Environment environment = ApiEnvironmentManager.getApiEnvironment(context);

        return environment.getNativeScoresBaseUrl() + baseurl;
    }

    /**
     * Returns "" when either argument is null. Example: "a/b" becomes "a/b?api_key=K", and "a?x=1"
     * becomes "a?x=1&api_key=K". The key is appended without encoding.
     */
    public static String getNativeProdUrl(Context context, String baseurl){
        String result = "";

        if (null != context && null != baseurl) {
            String apiKey = context.getString(R.string.articles_api_key);
            result = baseurl.contains("?") ? baseurl + "&api_key=" + apiKey : baseurl + "?api_key=" + apiKey;
            Log.d(LOG_TAG, "URL requested: " + result);
        }

        return result;
    }

    public static String getScoresLeagueUrl(Context context){
        Environment environment = ApiEnvironmentManager.getApiEnvironment(context);

        return getNativeProdUrl(context.getApplicationContext(), environment.getNativeScoresLeaguesBaseUrl());
    }

    public static String produceDynamicConfigUrl( Context context ) {
        String url = context.getResources().getString(R.string.dynamic_config_url);

        String useDevCdn = PreferencesManager.getUseDevCdnAppConfig(context);
        // The null check comes first so that a missing preference leaves the production URL in
        // place; only a value equal to the on-value switches to dev.
        if ((null != useDevCdn) && (useDevCdn.equals(PreferencesManager.getOnValue()))) {
            // The regex is anchored at the end, so "config.js" becomes "config-dev.js", and a URL
            // that does not end in ".js" is left unchanged.
            url = url.replaceAll("\\.js$", "-dev.js");
        }

        Log.d(LOG_TAG, "Dynamic config URL requested: " + url);
        return url;
    }

    public static String produceAtomsConfigUrl( Context context ) {
        String url;

        // The comparison ignores case, and any tag other than PRODUCTION selects the stage URL.
        if (PreferencesManager.getAtomsConfigTag(context).equalsIgnoreCase("PRODUCTION")) {
            url = context.getResources().getString(R.string.atoms_config_prod_url);
        } else {
            url = context.getResources().getString(R.string.atoms_config_stage_url);
        }

        Log.d(LOG_TAG, "ATOMS config URL requested: " + url);
        return url;
    }

    public static String produceLocalPropsConfigUrl( Context context ) {
        String url = context.getResources().getString(R.string.local_props_config_url );
        Log.d(LOG_TAG, "Local Properties config URL requested: " + url);
        return url;
    }

    public static String produceNavigationConfigUrl( Context context ) {
        return context.getResources().getString(R.string.nav_config_url );
    }

    public static String produceWeatherCurrentConditionsUrl(Context context,  String hubCode) {
        // The path already contains "?details=true", so addApiKey joins the key with '&'. The
        // other weather paths have no query and get '?'.
        String url = addWeatherApiKey(context, String.format(getWeatherBaseUrl(context) + "currentconditions/v1/%1$s.json?details=true", hubCode));
        Log.d(LOG_TAG, "Weather Current Conditions URL requested: " + url);
        return url;
    }

    public static String produceWeatherRadarUrl(Context context, String hubCode) {
        String url = addWeatherApiKey(context, String.format(getWeatherBaseUrl(context) + "imagery/v1/maps/radsat/1024x1024/%1$s.json", hubCode));
        Log.d(LOG_TAG, "Weather Radar URL requested: " + url);
        return url;
    }

    public static String produceWeatherHourlyUrl(Context context, String hubCode) {
        String url = addWeatherApiKey(context, String.format(getWeatherBaseUrl(context) + "forecasts/v1/hourly/12hour/%1$s.json", hubCode));
        Log.d(LOG_TAG, "Weather Hourly URL requested: " + url);
        return url;
    }

    public static String produceWeatherDailyUrl(Context context, String hubCode) {
        String url = addWeatherApiKey(context, String.format(getWeatherBaseUrl(context) + "forecasts/v1/daily/10day/%1$s.json", hubCode));
        Log.d(LOG_TAG, "Weather Daily URL requested: " + url);
        return url;
    }

    public static String produceWeatherSearchUrl(Context context, String query) {
        // Only the free-text query is encoded with Uri.encode; hub codes in the other weather
        // builders are inserted as given.
        String url = addWeatherApiKey(context, String.format(getWeatherBaseUrl(context) + "locations/v1/search.json?q=%1$s", Uri.encode(query)));
        Log.d(LOG_TAG, "Weather Search URL requested: " + url);
        return url;
    }

    private static String getWeatherBaseUrl(Context context) {
        return context.getString(R.string.weather_base_url);
    }

    private static String addWeatherApiKey(Context context, String urlParams) {
        return addApiKey(urlParams, context.getString(R.string.weather_api_key), "apikey");
    }

    /**
     * The first parameter is joined with '?' and the rest with '&', so the builder must not
     * already hold a query. Values are URL-encoded in UTF-8 but keys are not. The passed builder
     * is mutated and its final contents returned. UTF-8 support is required of every Java
     * platform, so the catch is not expected to run; if it did, that value would be left as an
     * empty "key=".
     */
    private static String produceUrl(StringBuilder builder, Map<String, String> params) {
        boolean needsAmpersand = false;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(needsAmpersand ? '&' : '?');
            builder.append(entry.getKey());
            builder.append('=');
            try {
                builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Ignore.
            }

            needsAmpersand = true;
        }

        return builder.toString();
    }

    /**
     * The environment's base address is a format pattern that takes the publisher id (the video or
     * standard resource, chosen by the video flag) and the ping key, and the endpoint name is
     * appended right after it.
     */
    private static StringBuilder getTaboolaBase(Context context, String endpoint, boolean video) {
        Environment environment = ApiEnvironmentManager.getApiEnvironment(context);
        int id = video ? R.string.taboola_video_publisher_id : R.string.taboola_publisher_id;
        String publisherVideoId = context.getResources().getString(id);
        String baseAddress = String.format(environment.getTaboolaBaseUrl(), publisherVideoId, context.getString(R.string.ping_api_key));
        return new StringBuilder(baseAddress).append(endpoint);
    }

    public static URI appendUri(String uri, String appendQuery) throws URISyntaxException {
        URI oldUri = new URI(uri);
        String newQuery = oldUri.getQuery();
        if (newQuery == null) {
            newQuery = appendQuery;
        } else {
            newQuery += "&" + appendQuery;
        }

        return new URI(oldUri.getScheme(), oldUri.getAuthority(),
                oldUri.getPath(), newQuery, oldUri.getFragment());
    }

    public static String produceTaboolaVideoRequestUrl(Context context, String mediaId,
                                                       String sourceUrl, String userSession,
                                                       boolean visible, String uuid) {
        StringBuilder taboolaBase = getTaboolaBase(context, "get", true);

        // A LinkedHashMap keeps insertion order, so the parameters appear in the URL in the order
        // they are put.
        Map<String, String> params = new LinkedHashMap<>(12);
        params.put("app.type", "mobile");
        params.put("app.apikey", context.getString(R.string.taboola_app_video_apikey));
        params.put("placement.rec-count", "5");
        params.put("source.type", "video");
        // The ID of the associated video asset.
        params.put("source.id", mediaId);
        params.put("placement.organic-type", "video");
        params.put("device.id", uuid);
        params.put("user.id", OmnitureTracker.getClientId());
        // Only the initial request is expected to have a session of "init".  Afterwards, it
        // should always contain the response session received in a previous request.
        params.put("user.session", userSession != null ? userSession : "init");

        // The parameter is sent only for a hidden placement; a visible one omits it.
        if (!visible) {
            params.put("placement.visible", "false");
        }

        // When consent for this ID is denied, the do-not-sell flag is added to the request.
        if (ConsentService.authorizationStatus(context, ConsentService.TABOOLA_ID) ==
                ConsentService.DENIED) {
            params.put("user.ccpa.dns", "true");
        }

        // produceUrl always writes at least one parameter here, so the extra parameters can safely
        // begin with '&'.
        StringBuilder builder = new StringBuilder(produceUrl(taboolaBase, params));
        // The source url is appended as given, without encoding.
        builder.append("&source.url=").append(sourceUrl);
        // The space in this fixed value is already percent-encoded, so it is appended directly.
        builder.append("&placement.name=Video%20Endcard");
        String result = builder.toString();
        Log.d(LOG_TAG, "Taboola Recommendations Video Url: " + result);
        return result;
    }

    /**
     * The video flag selects both the publisher id in the base address and the app key, so a click
     * on a video recommendation is sent with the video credentials.
     */
    public static String produceTaboolaClickUrl(Context context, String responseId,
                                                String itemId, String sessionId, boolean video) {
        StringBuilder taboolaBase = getTaboolaBase(context, "notify-click", video);

        Map<String, String> params = new LinkedHashMap<>(10);
        params.put("app.type", "mobile");
        params.put("app.apikey", context.getString(video ? R.string.taboola_app_video_apikey :
                R.string.taboola_app_apikey));
        params.put("response.id", responseId);
        params.put("item.id", itemId);
        params.put("response.session", sessionId);

        String result = produceUrl(taboolaBase, params);

        Log.d(LOG_TAG, "Taboola click URL requested: " + result);
        return result;
    }

    /**
     * Same construction as the click URL, except that no item id is sent, because visibility is
     * reported for the whole response.
     */
    public static String produceTaboolaVisibilityUrl(Context context, String responseId,
                                                     String sessionId, boolean video) {
        StringBuilder taboolaBase = getTaboolaBase(context, "notify-visible", video);

        Map<String, String> params = new LinkedHashMap<>(10);
        params.put("app.type", "mobile");
        params.put("app.apikey", context.getString(video ? R.string.taboola_app_video_apikey :
                R.string.taboola_app_apikey));
        params.put("response.id", responseId);
        params.put("response.session", sessionId);

        String result = produceUrl(taboolaBase, params);

        Log.d(LOG_TAG, "Taboola visibility URL requested: " + result);
        return result;
    }

    /**
     * Example: ("u?a=1", "K", "apikey") gives "u?a=1&apikey=K", and ("u", "K", "apikey") gives
     * "u?apikey=K".
     */
    private static String addApiKey( String baseUrl, String apiKey, String apiKeyParam ) {
        return baseUrl.contains("?") ? String.format("%1$s%2$s%3$s=%4$s", baseUrl, "&", apiKeyParam, apiKey)
                : String.format("%1$s%2$s%3$s=%4$s", baseUrl, "?", apiKeyParam, apiKey);
    }

    /**
     * Replaces every literal "[DATE]" with the date string, unencoded, so the caller must supply
     * it in the format the API expects.
     */
    public static String getAllCrosswordsUrl(String date){
        return CROSSWORDS_API_URL1.replace("[DATE]", date);
    }

    /**
     * Uses the application's private files directory, so the path does not depend on which context
     * is passed in.
     */
    public static String getSavedArticlesFilePath(Context context) {
        return context.getApplicationContext().getFilesDir().getAbsoluteFile() + "/" + SAVED_ARTICLES_FILE_NAME;
    }

    public static String produceNewsletterSignupUrl(Context context){
        Environment environment = ApiEnvironmentManager.getApiEnvironment(context);
        String endpoint = environment.getNewsletterSignupUrl();
        String apikey = context.getString(R.string.newsletter_api_key);
        // Always joins with '?', so the configured endpoint must not already contain a query
        // string.
        return String.format("%1$s?api_key=%2$s", endpoint, apikey);
    }

    public static String produceCrosswordsUrl(){
        return CROSSWORDS_API_URL;
    }

    public static String getLeagueFavorites(Context context){
        // This PreferencesManager is the one from the content utils package, not the one imported
        // at the top.
        String zipcode = com.alravik.android.content.utils.prefs.PreferencesManager.getLastKnownZip(context);
        // Returns null when no ZIP code is stored or it is blank. A non-blank ZIP is inserted
        // untrimmed and unencoded.
        if (zipcode == null || zipcode.trim().length() == 0) {
            return null;
        }

        String url = String.format("%1$s?%2$s&apiKey=%3$s", context.getString(R.string.favorite_teams_url), String.format("zipcode=%s", zipcode), context.getString(R.string.favorite_teams_api_key) );
        Log.d("url", url);
        return url;
    }

    public static String produceTagTeamUrl(Context context, String tag, String sportname){
        try {
            // Only the tag is encoded; if encoding fails the tag becomes empty, and sportname is
            // inserted as a raw path segment.
            tag = URLEncoder.encode(tag, "UTF-8" );
        } catch (UnsupportedEncodingException e) {
            tag = "";
        }
        String url = String.format("%1$s/%2$s?t=%3$s&apiKey=%4$s", context.getString(R.string.team_tag_url), sportname, tag, context.getString(R.string.favorite_teams_api_key));
        Log.d("url", url);
        return url;
    }

    public static String produceShareEventImage(Context context, String eventid){
        // The event id is inserted as a raw path segment.
        return String.format("%1$s/%2$s?apiKey=%3$s", context.getString(R.string.event_image_url), eventid, context.getString(R.string.favorite_teams_api_key));
    }

    public static String produceTargetingConfigUrl(Context context, String environment) {

        String url;
        // Both null and "" fall back to the "config_production" value in the template; any other
        // string is inserted as given.
        if (environment == null || environment.equals("")) {
            url = String.format(context.getString(R.string.targeting_config_url_template), "config_production");
        } else {
            url = String.format(context.getString(R.string.targeting_config_url_template), environment);
        }

        return url;
    }
}
