/*
 * Turns a deep-link URL into an Intent for one of the app's screens, or for an outside app.
 * determineIntent first looks for a numeric article id in the path. With an id, promo URLs go
 * straight to ActivityPromo; other ids are loaded asynchronously, and ContentListener hands the
 * result to determineContentIntent, which picks a screen by content type. URLs without an id go to
 * getNonContentIntent, which tries a navigation-module match, then the system settings check, then
 * the actions pattern table, and finally an external handler. canDisplayNavUrl and
 * isInternalDeepLink answer a narrower question synchronously without loading any content.
 */
package com.alravik.android.news.features.deeplinks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.R;
import com.alravik.android.news.features.augmented_reality.ActivityAugmentedReality;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.enlarged_photo.ActivityEnlargedPhoto;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.gallery_pager.ActivityGallery;
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery;
import com.alravik.android.news.features.promo_detail.ActivityPromo;
import com.alravik.android.news.features.sports_scores.ActivityScores;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews;
import com.alravik.android.news.features.topic_front.ActivityTopic;
import com.alravik.android.news.features.video.ActivityVideo;
import com.alravik.android.news.features.videoplaylist.ActivityVideoPlaylist;
import com.alravik.android.news.utils.SupportedFeaturesKt;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.StringTags;
import com.alravik.android.weather.ActivityWeather;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("WeakerAccess")
public class DeepLinkUtilities {
    /**
     * Used only while asking the package manager for handlers of http(s) links in
     * getExternalIntent; the real URI is put back on the intent before it is returned.
     */
    private static final String samsungFakeoutUrl = "https://samsung.sucks/";
    /**
     * Compiled forms of column 0 of actions, index for index. Rows are tried top to bottom and the
     * first row that yields an intent wins, so the query-bound /subscribe/? row must stay ahead of
     * the general group row that also matches "/subscribe".
     */
    private static Pattern[] patterns;
    /**
     * Must match a whole path segment, so "12345" counts as an article id while "1234" or
     * "12ab345" do not.
     */
    private static Pattern digitPattern = Pattern.compile("\\d\\d\\d\\d\\d+"); // allow 5 digits or more

    // each entry: path pattern, target class, title, extra key for the match, query key, extra key for the query value
    private static String[][] actions = new String[][] {
            {"/sports/(.*)/scores/?", ActivityScores.class.getCanonicalName(),
                "%s Scores", "CURRENT_LEAGUE_NAME"},
            {"/weather.*", ActivityWeather.class.getCanonicalName(),
                "Weather"},
            {"/settings/?(.+)/?", ActivityNavigation.class.getCanonicalName(),
                "%s", "SETTINGS_TARGET"},
            {"/saved_articles/?", ActivityNavigation.class.getCanonicalName(),
                "Saved Articles", "SAVED_ARTICLES_TARGET"},
            {"/enewspaper/?", ActivityNavigation.class.getCanonicalName(),
                "enewspaper", "FRONT_TARGET"},
            {"/front_element/(.*)/?", ActivityNavigation.class.getCanonicalName(),
                "%s", "FRONT_TARGET"},
            {"/subscribe/?", ActivityNavigation.class.getCanonicalName(),
                "subscribe", "FRONT_TARGET", "offer", StringTags.OFFER},
            {"/(subscribe|account_create|settings|ad_free_subscribe|ad_free_subscribe_retarget|" +
                    "ad_free_dialog|alerts|mytopics)/?",
                ActivityNavigation.class.getCanonicalName(),
                "%s", "FRONT_TARGET"},
            {"/?", ActivityNavigation.class.getCanonicalName(),
                "next", "FRONT_TARGET", "next", StringTags.NEXT_TARGET},
            {"/topic/.*", ActivityTopic.class.getCanonicalName(),
                "Topic", null, "guid", "TOPIC_ID"},
            {"/ar_experience/?", ActivityAugmentedReality.class.getCanonicalName(),
                    "Augmented Reality", null, "experienceID", "AR_EXPERIENCE_ID" },
            {"/coupon/?", ActivityPromo.class.getCanonicalName(),
                    "coupon", "COUPON_TARGET", "url", "article_url" },
            {"/quicklink/12/(.+)", ActivityPromo.class.getCanonicalName(),
                    "quicklink", "quicklinks_target" }
    };

    /**
     * Each path through determineIntent ends in exactly one of these two calls, either
     * synchronously or later from the content loader's callback.
     */
    @SuppressWarnings("WeakerAccess")
    public interface ResponseListener {
        void onIntentDetermined(Intent intent);
        void onError(Exception e);
    }

    /**
     * Static flag with a plain getter and setter; nothing in this class reads or writes it itself.
     */
    private static boolean fromDeepLink;

    public static boolean isFromDeepLink() {
        return fromDeepLink;
    }

    public static void setFromDeepLink(boolean fromDeepLinkIn) {
        fromDeepLink = fromDeepLinkIn;
    }

    public static void determineIntent(Context context, String url, ResponseListener listener) {
        if (url == null || url.isBlank()) {
            listener.onError(new NullPointerException("null url"));
            return;
        }
        String id = parseArticleId(url);
        if (id != null) {
            // The promo check looks at the full URL, not the id, so a promo link that also
            // contains a numeric segment never reaches the content API.
            if (NewsContent.isPromoContent(url)) {
                listener.onIntentDetermined(getBrowserIntent(context, url));
            } else {
                // The environment flag selects production or non-production content. The answer
                // arrives later through ContentListener, which keeps the URL so it can fall back
                // to an external handler on failure.
                ContentApiKt.loadContent(ApiEnvironmentManager.isProduction(context), id, ContentRetriever.CachePolicy.PREFER_FRESH,
                    new ContentListener(context, url, listener));
            }
        }
        else {
            determineNonContentIntent(context, url, listener);
        }
    }

    /**
     * Any URL with an article id is accepted without checking that the content exists. Otherwise
     * this depends on getNonContentTarget, which substitutes ActivityPromo when no pattern row
     * matches. The result is false only for blank input or for a matched row whose target fails
     * checkCapabilities.
     */
    public static boolean canDisplayNavUrl(Context context, String url) {
        if (url == null || url.isBlank()) {
            return false;
        }
        String id = parseArticleId(url);
        if (id != null) {
            return true;
        }
        // now map onto an internal Android class
        String mapped = getNonContentTarget(context, url);
        return mapped != null;
    }

    /**
     * Unlike canDisplayNavUrl, this runs the full getNonContentIntent with external handlers
     * excluded. Nav modules, the system settings link and accepted pattern rows count as internal,
     * while URLs only an outside app could open do not.
     */
    public static boolean isInternalDeepLink(Context context, String url) {
        // internal or not depends on being able to map it onto a known internal link
        if (url == null || url.isBlank()) {
            return false;
        }
        String id = parseArticleId(url);
        if (id != null) {
            return true;
        }
        // now map onto an internal Android class
        Intent navIntent = getNonContentIntent(context, url, false);
        return navIntent != null;
    }

    /**
     * Always answers synchronously, and external handlers are allowed here.
     */
    static void determineNonContentIntent(Context context, String url, ResponseListener listener) {
        Intent intent = getNonContentIntent(context, url, true);
        if (intent == null) {
            listener.onError(new Exception("Could not determine handler for url"));
        } else {
            listener.onIntentDetermined(intent);
        }
    }

    /**
     * Returns null when nothing claims the URL. allowExternal controls only the final fallback to
     * another app.
     */
    static Intent getNonContentIntent(Context context, String url, boolean allowExternal) {

        Intent intent = null;
        NavModule module = parseNavModule(context, url);
        if (module != null) {
            // A navigation-module match goes straight to ActivityNavigation and skips the
            // capability check and all later steps.
            intent = getFrontIntent(context, module);
        } else {
            // The settings check runs before the pattern table, so a URL containing
            // "settings/system" never reaches the "/settings/?(.+)/?" row.
            intent = getSystemSettingsIntent(context, url);
            if (intent != null) {
                // check if this is a system settings
                return intent;
            }
            intent = parseTargetPatterns(context, url);

            // The external fallback is tried only when no pattern row produced an intent. A
            // matched row whose target class fails checkCapabilities becomes null here and is not
            // retried externally.
            if (intent == null && allowExternal) {
                intent = getExternalIntent(context, url);
            } else if (intent != null && intent.getComponent() != null && !checkCapabilities(intent.getComponent().getClassName())) {
                intent = null;
            }
        }
        return intent;
    }

    /**
     * Returns a class name rather than an Intent. When no row matches, or the URL is not a valid
     * URI, the result is the simple name "ActivityPromo" instead of a canonical name from the
     * table. A matched target that fails checkCapabilities gives null.
     */
    static String getNonContentTarget(Context context, String url) {
        // returns the internal Android class the URL maps onto, if any
        String mapped = getPatternTargetClass(context, url);
        if (mapped == null) {
            mapped = "ActivityPromo";
        } else {
            if (!checkCapabilities(mapped)) {
                // disabled
                mapped = null;
            }
        }
        return mapped;
    }

    /**
     * Carries the original context, URL and listener across the asynchronous load so that either
     * callback can finish the request.
     */
    private static class ContentListener implements ContentRetrievalListener<Content> {
        private Context context;
        private String url;
        private ResponseListener listener;
        ContentListener(Context context,String url, ResponseListener listener) {
            this.context = context;
            this.url = url;
            this.listener = listener;
        }
        @Override
        public void onResponse(Content content) {
            DeepLinkUtilities.determineContentIntent(context, url, content, listener);
        }
        @Override
        public void onError(Exception e) {
            // give it one last try as an external intent
            Intent externalIntent = DeepLinkUtilities.getExternalIntent(context, url);
            // A host lookup failure is always passed on as an error, even when an outside app
            // could open the URL. Other errors become an external intent when one resolves.
            if (e instanceof UnknownHostException || externalIntent == null) {
                listener.onError(e);
            }
            else {
                listener.onIntentDetermined(externalIntent);
            }
        }
    }

    /**
     * Resolves a module from the last one or two path segments. A null token, meaning an empty
     * path, gives the first headlines module of the bundled nav config. A token such as
     * "local-news" is retried as "localnews". With no parent, a FOLDER module is replaced by its
     * top headlines. With a parent, "/news/local" keeps "local" only if that module's own parent
     * is named "news", ignoring case, and otherwise gives null.
     */
    private static NavModule determineNavModule(Context context, Navigation navigation, String token, String parent) {
        NavModule retVal = null;

        if (token == null) {
            // This branch reads the nav config through NewsContent instead of using the navigation
            // argument.
            retVal = NewsContent.getNavigation(context, R.raw.nav_config).getFirstHeadlinesModule();
        }
        else {
            retVal = navigation.getModuleByName(token);
            // retry the name without dashes
            if (retVal == null && token.contains("-")) {
                retVal = navigation.getModuleByName(token.replace("-", ""));
            }

            if (retVal != null) {
                if (parent == null) {
                    // selection only includes the module
                    if (retVal.getNavigationType() == NavModule.NavType.FOLDER) {
                        retVal = retVal.getTopHeadlines();
                    }
                }
                else {
                    // check if the parent matches
                    NavModule testParent = retVal.getParent();
                    if (testParent != null && testParent.getName().equalsIgnoreCase(parent)) {
                        retVal = retVal;
                    }
                    else {
                        retVal = null;
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * Fallback that compares each module's configured URL against the whole raw URL string. It
     * searches top-level modules and their direct children only, one level deep, and returns the
     * first match in iteration order.
     */
    private static NavModule determineNavModule(Navigation navigation, String url) {
        //search for the page with the matching url
        for (NavModule navModule : navigation.getAllModules()) {
            if (urlMatches(navModule.getUrl(), url)) {
                return navModule;
            }
            if (navModule.getChildren() != null) {
                for (NavModule nestedChild : navModule.getChildren()) {
                    if (urlMatches(nestedChild.getUrl(), url)) {
                        return nestedChild;
                    }
                }
            }
        }
        return null;
    }

    private static boolean urlMatches(String url1, String url2) {
        if (url1 == null || url2 == null || url1.length() < 2 || url2.length() < 2) {

            return false;
        }
        if (Math.abs(url1.length() - url2.length()) == 1) {
            if (url1.charAt(url1.length()-1) == '/' && url2.charAt(url2.length()-1) != '/') {
                url1 = url1.substring(0, url1.length()-1);
            }
            else if (url1.charAt(url1.length()-1) != '/' && url2.charAt(url2.length()-1) == '/') {
                url2 = url2.substring(0, url2.length()-1);
            }
        }

        return (url1.equalsIgnoreCase(url2));
    }

    static String parseArticleId(String url) {
        try {
            // might come passed in as full URL, try to pull out path
            URL uri = new URL(url);
            url = uri.getPath();
        } catch (MalformedURLException e) {
            // it's not, just use it as-is
        }

        String[] pathSegments = url.split("/");
        for (int i=pathSegments.length-1; i >= 0; i--) {
            if (digitPattern.matcher(pathSegments[i]).matches()) {
                return pathSegments[i];
            }
        }
        return null;
    }

    /**
     * Returns null for invalid URI syntax, for a missing path, and for an http(s) host that
     * differs from the configured website, ignoring case. The host check is skipped when either
     * side is null, so custom-scheme links are never rejected by domain. Only paths of zero to two
     * segments are tried by name before falling back to the full-URL search.
     */
    private static NavModule parseNavModule(Context context, String url) {
        NavModule retVal = null;
        URI uri = null;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            return retVal;
        }
        String path = getPath(uri);
        String domain = null;
        if (isHttp(uri)) {
            domain = uri.getHost();
        }

        if (path == null) {
            return null;
        }

        // remove '/' on the front
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        // String.split on an empty string returns one empty element. This guard makes "/" produce
        // zero tokens, which gives a null token and so the headlines module.
        String[] tokens = path.length() == 0 ? new String[0] : path.split("/");

        String domainStr = ApplicationConfiguration.getAppConfig(context).getWebsite();


        if (domainStr != null && domain != null) {
            if (!domainStr.equalsIgnoreCase(domain)) {
                // non-local domain
                return retVal;
            }
        }

        int occurs = tokens.length;

        // check if nav page match
        Navigation navigation = NewsContent.getNavigation(context, R.raw.nav_config);

        // Paths deeper than two segments, such as "/a/b/c", skip name lookup entirely and rely on
        // the URL comparison below.
        if (occurs <= 2) {
            retVal = determineNavModule(context, navigation,
                    occurs > 0 ? tokens[occurs-1] : null,
                    occurs > 1 ? tokens[occurs-2] : null);
        }

        if (retVal == null) {
            retVal = determineNavModule(navigation, url);
        }

        if (retVal != null) {
            // A shortcut is followed once. If the shortcut target names another shortcut, that
            // module is returned as is, and a missing target gives null.
            if (retVal.getNavigationType() == NavModule.NavType.SHORTCUT) {
                String shortcutTarget = retVal.getAttributes().getShortcutTarget();
                retVal = navigation.getModuleByName(shortcutTarget);
            }
        }

        return retVal;
    }

    /**
     * The scheme prefix test is case-sensitive, so it accepts "http" and "https" but not "HTTP".
     */
    private static boolean isHttp(URI uri) {
        return (uri.getScheme() != null && uri.getScheme().startsWith("http"));
    }

    private static String getPath(URI uri) {
        String path = uri.getPath();
        if (!isHttp(uri)) {
            // The authority, as a name with '_' (saved_articles, ar_experience) is no host to URI.
            String host = uri.getAuthority();
            if (host != null) {
                if (path == null || path.isEmpty()) {
                    path = host;
                }
                else {
                    path = host + path;
                }
                if (!path.startsWith("/")) {
                    path = "/" + path;
                }
            }
        }
        return path;
    }

    /**
     * Row layout: [0] is a pattern matched against the whole path, [1] the target class, [2] the
     * title format, [3] the extra key for the first group, [4] a required query parameter and [5]
     * the extra key for its value. For example, "/sports/nfl/scores/" captures "nfl" into
     * CURRENT_LEAGUE_NAME and gets the title "nfl Scores".
     */
    private static Intent parseTargetPatterns(Context context, String url) {
        Intent intent = null;

        URI uri = null;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            return intent;
        }
        
        String path = getPath(uri);
        final String query = uri.getQuery();

        if (path == null) {
            return null;
        }

        // Filled in a local array and assigned whole. Either this method or getPatternTargetClass
        // may build it first, and both build the same array from actions.
        if (patterns == null) {
            // init first time thru
            Pattern[] tempPattern = new Pattern[actions.length];
            for (int i=0; i<actions.length; i++) {
                String construct = actions[i][0];
                tempPattern[i] = Pattern.compile(construct);
            }
            patterns = tempPattern;
        }

        for (int i=0; i<actions.length; i++) {
            String[] action = actions[i];

            Pattern pattern = patterns[i];
            Matcher matcher = pattern.matcher(path);
            if (matcher.matches()) {
                intent = new Intent();
                intent.setClassName(context, action[1]);

                // group(1) is null when the group did not take part in the match. It is normalised
                // to "" so the checks below need no null test.
                String match = matcher.groupCount() > 0 ? matcher.group(1) : "";
                if (match == null) {
                    match = "";
                }

                //Strip trailing slash
                if (match.endsWith("/")) {
                    match = match.substring(0, match.length() - 1);
                }

                String title = action[2];

                // A three-entry row such as weather gets no match extra, no raw-query extra and no
                // title formatting.
                if (action.length >= 4) {
                    if (action[3] != null) {
                        if (!match.isEmpty()) {
                            // record what the match is
                            intent.putExtra(action[3], match);
                        }
                        else {
                            // With nothing captured, the title text itself is stored under the
                            // key. For example, "/subscribe" ends up with FRONT_TARGET="subscribe"
                            // through the group row.
                            intent.putExtra(action[3], action[2]);
                        }
                    }
                    title = String.format(title, match);
                    if (query != null) {
                        intent.putExtra(StringTags.DEEP_LINK_QUERY, query);
                    }
                }
                // A six-entry row is rejected unless the query contains its parameter.
                // "/subscribe" without "offer" is dropped here, so the scan continues to the
                // general row. "/topic/x?guid=abc" puts "abc" under TOPIC_ID with the title
                // "Topic".
                if (action.length == 6) {
                    if (query != null) {
                        String queryKey = action[4];
                        if (queryKey != null) {
                            if (match.isEmpty() && action[3] != null) {
                                intent.putExtra(action[3], action[2]);
                            }
                            String extraVal = Utils.splitQuery(query).get(queryKey);
                            if (extraVal != null) {
                                intent.putExtra(action[5], extraVal);
                            } else {
                                intent = null;
                            }
                        } else {
                            intent = null;
                        }
                    } else {
                        intent = null;
                    }
                }
                // The loop stops only on an accepted row, so rejected query-bound rows let later
                // rows try.
                if (intent != null) {
                    intent.putExtra(StringTags.DEEP_LINK_TITLE, title);
                    // match
                    break;
                }
            }

        }

        return intent;
    }

    /**
     * Uses the same row order, but a six-entry row only needs some query to be present, not its
     * specific parameter. It can therefore name a row that parseTargetPatterns would reject.
     */
    private static String getPatternTargetClass(Context context, String url) {

        URI uri = null;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            return null;
        }

        String path = getPath(uri);

        if (path == null) {
            return null;
        }

        if (patterns == null) {
            // init first time thru
            Pattern[] tempPattern = new Pattern[actions.length];
            for (int i=0; i<actions.length; i++) {
                String construct = actions[i][0];
                tempPattern[i] = Pattern.compile(construct);
            }
            patterns = tempPattern;
        }

        for (int i=0; i<actions.length; i++) {
            String[] action = actions[i];
            Pattern pattern = patterns[i];
            Matcher matcher = pattern.matcher(path);
            if (matcher.matches()) {
                // we have a pattern hit; entries that need a query only count when one is present
                if (actions[i].length < 6 || uri.getQuery() != null) {
                    return action[1];
                }
            }
        }

        return null;
    }

    /**
     * The only rule is that a class name containing "AugmentedReality" is refused when the "AR"
     * feature is unsupported. Null and every other name pass.
     */
    private static boolean checkCapabilities(String target) {
        boolean allowed = true;

        if (!SupportedFeaturesKt.supports("AR") && target != null && target.contains("AugmentedReality")) {
            allowed = false;
        }

        return allowed;
    }

    /**
     * For a child "local" under "news", SECTION is "news" and MODULE is "local". A top-level
     * module uses its own name for both.
     */
    public static Intent getFrontIntent(Context context, NavModule navModule){
        Intent intent = new Intent(context, ActivityNavigation.class);

        if (navModule.getParent() != null){
            intent.putExtra(StringTags.SECTION, navModule.getParent().getName());
        } else {
            intent.putExtra(StringTags.SECTION, navModule.getName());
        }
        intent.putExtra(StringTags.MODULE, navModule.getName());
        intent.putExtra(StringTags.DEEP_LINK_TITLE, navModule.getAnalyticsTrackingName());

        return intent;
    }

    /**
     * This is a plain substring test anywhere in the URL, so it matches a web path and a
     * custom-scheme link alike. url must be non-null.
     */
    public static Intent getSystemSettingsIntent(Context context, String url)
    {
        Intent intent = null;
        if (url.contains("settings/system")) {
            intent = Utils.getSystemNotificationsIntent(context);
        }
        return intent;
    }


    /**
     * For http and https the lookup uses the placeholder URL, so the handlers found are those for
     * a generic web link rather than ones registered for this link's host.
     */
    private static Intent getExternalIntent(Context context, String url) {
        Intent externalIntent = null;

        // see if there's an external handler for this url
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        if (uri != null) {
            intent.setData(uri);
            String scheme = uri.getScheme();
            if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                // resolve http(s) links against a fixed placeholder url
                Uri fakeoutUri = Uri.parse(samsungFakeoutUrl);
                intent.setData(fakeoutUri);
            }
        }
        // Only activities that accept the default category are returned.
        int flags = PackageManager.MATCH_DEFAULT_ONLY;
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, flags);
        intent.setData(uri);
        boolean areWeSafe = resolveInfos.size() > 0;
        if (areWeSafe) {
            // take the first handler outside this app, keeping sbrowser only as a fallback
            for (ResolveInfo info : resolveInfos) {
                if (!info.activityInfo.packageName.equals(context.getPackageName())) {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    if (!info.activityInfo.packageName.contains("sbrowser")) {
                        return intent;
                    }
                    externalIntent = intent;
                }
            }
        }
        return externalIntent;
    }

    /**
     * The URL doubles as the title because no headline is known without loading the content.
     */
    private static Intent getBrowserIntent(Context context, String url) {
            Intent intent = new Intent(context, ActivityPromo.class);
            intent.putExtra("article_url", url);
            intent.putExtra(StringTags.DEEP_LINK_TITLE, url);
            return intent;
    }


    /**
     * The title starts as the URL and is replaced by the headline for every known type. An
     * augmented-reality id takes precedence over the content type. The casts rely on each content
     * type being reported by its matching class.
     */
    static void determineContentIntent(Context context, String url, Content content, ResponseListener listener) {
        Intent intent = null;

        // what kind of content do we have?

        String title = url;

        if (content.getAugmentedRealityId() != null) {
            title = content.getHeadline();
            intent = getStandaloneNewsIntent(context, content);
        } else {
            switch (content.getContentType()) {
                case TEXT: {
                    title = content.getHeadline();
                    intent = getStandaloneNewsIntent(context, content);
                    break;
                }
                case PHOTOS: {
                    AssetGallery assetGallery = (AssetGallery)content;
                    title = assetGallery.getHeadline();
                    // The isTablet resource chooses a paged gallery on tablets and a vertical
                    // gallery otherwise.
                    if (context.getResources().getBoolean(R.bool.isTablet)) {
                        intent = ActivityGallery.getLaunchIntentForFrontAssetGallery(context.getApplicationContext(), assetGallery, -1, null, "");
                    } else {
                        intent = ActivityVerticalGallery.createIntent(context, assetGallery);
                    }
                    break;
                }
                case VIDEO: {
                    Video video = (Video)content;
                    title = video.getHeadline();
                    intent = ActivityVideo.getExternalIntentForDeepLink(context, video, "appindexing");
                    break;
                }
                case VIDEO_PLAYLIST: {
                    VideoPlaylist playlist = (VideoPlaylist)content;
                    title = playlist.getHeadline();
                    intent = ActivityVideoPlaylist.getExternalIntentForDeepLink(context, playlist);
                    break;
                }
                case IMAGE: {
                    Image image = (Image) content;
                    title = image.getHeadline();
                    intent = ActivityEnlargedPhoto.getExternalIntent(context, image, "appindexing");
                    break;
                }
                default:
                    // unknown content goes to a webview
                    intent = getBrowserIntent(context, url);
            }
        }
        // stash headline
        intent.putExtra(StringTags.DEEP_LINK_TITLE, title);

        listener.onIntentDetermined(intent);
    }

    /**
     * Has a side effect: when called from inside ActivityStandaloneNews, it finishes that
     * activity, so back navigation does not return to it. Only TEXT content carries a section,
     * read through the Article cast.
     */
    static Intent getStandaloneNewsIntent(Context context, Content content) {

        // only allow one ActivityStandaloneNews at a time
        if (context instanceof ActivityStandaloneNews) {
            // just kill it ... no back button navigation
            ((ActivityStandaloneNews)context).finish();
        }

        Intent intent = new Intent(context, ActivityStandaloneNews.class);
        intent.putExtra(StringTags.ARTICLE_ID, content.getId());
        // pass the section for articles
        if (content.getContentType() == Content.ContentType.TEXT) {
            intent.putExtra("section_name", ((Article) content).getSection());
        }

        return intent;
    }

    public static boolean handleCustomTabsUrl(Context context, String urlIn) {
        boolean returnVal = false;
        String url = urlIn;
        String deepLinkCustomScheme = ApplicationConfiguration.getAppConfig(context).getDeepLinkCustomScheme(context);
        if (deepLinkCustomScheme != null) {
            if (url.startsWith(deepLinkCustomScheme)) {
                // pass the path after the custom scheme to the subscription flow
                returnVal = SubscriptionManager.handleCustomTabsPath(url.substring(deepLinkCustomScheme.length()));
            }
        }
        return returnVal;
    }

}
