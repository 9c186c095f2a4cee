/*
 * Static helpers for a news app: screen and window measurement, bitmap and rectangle geometry,
 * content-list filtering, relative and absolute timestamp text, paywall and meter decisions, ad
 * targeting parameters, HTML-to-Spannable conversion, query-string parsing, and intents for
 * settings, feedback and branded content. Most methods read current state on every call from
 * ApplicationConfiguration, SubscriptionManager and PreferencesManager, so their answers can
 * change between calls. The paywall predicates feed one another: showPaywallBlockingModal combines
 * isPaywallBlock, isPremiumPaywallBlock, isRegistrationRequiredBlock and isLocalContentBlock, and
 * isPaywallDisabledByMeter consults isPaywallDisabledByPreviousView and isPaywallDisabledByLogin.
 * The only cached state is a pair of repositories resolved lazily through Hilt entry points and
 * used by the local-publication lookup.
 */
package com.alravik.android.news.features.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.alravik.android.ads.AdParams;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.AdUtilityKt;
import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.content.gup.entities.GupUser;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.news.R;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.article.utils.DeLinker;
import com.alravik.android.news.features.article.utils.Linkifier;
import com.alravik.android.news.features.article.utils.LocalHrefLink;
import com.alravik.android.news.features.article.utils.LocalHrefLinkClickHandler;
import com.alravik.android.news.features.base.SectionEnum;
import com.alravik.android.news.features.base.StoreData;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.RemoteConfig;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase;
import com.alravik.android.news.features.promo_detail.ActivityPromo;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews;
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection;
import com.alravik.android.news.settings.ActivityLawyerese;
import com.alravik.android.news.settings.FeedbackActivity;
import com.alravik.android.news.utils.RenditionSelectorKt;
import com.alravik.android.news.utils.SupportedFeaturesKt;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.FragmentAlertDialog;
import com.alravik.android.utils.GeneralUtilities;
import com.alravik.android.utils.StringTags;

import dagger.hilt.EntryPoint;
import dagger.hilt.EntryPoints;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static; the only mutable state is the two repository fields, filled on first use
 * by the synchronized getters near the end of the class.
 */
@SuppressWarnings({ "SpellCheckingInspection", "unused", "RedundantSuppression" })
public class Utils {
    // Character-count defaults for ad placement in article text, one pair for standard articles
    // and one for the article-plus layout.
    public static final int DEFAULT_BOTTOM_AD_CHARACTER_COUNT = 350;
    public static final int DEFAULT_FIRST_AD_CHARACTER_COUNT = 150;
    public static final int DEFAULT_BOTTOM_AD_CHARACTER_COUNT_ARTICLE_PLUS = 350;
    public static final int DEFAULT_FIRST_AD_CHARACTER_COUNT_ARTICLE_PLUS = 350;
    // 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int; the timestamp methods use it as the
    // 24-hour cutoff between relative and absolute text.
    public static final int millisecondsInaDay = 1000 * 60 * 60 * 24;
    // Null until getPublicationRepository runs; once set it is never replaced, so every later call
    // shares the same instance.
    private static IPublicationRepository publicationRepository;
    // Null until getConfigurationRepository runs; like the publication repository, it is set once
    // and then reused.
    private static IConfigurationRepository configurationRepository;
    // Matches "<", optional whitespace, then a run of lowercase letters, so only opening tags are
    // found: a closing tag starts with "</" and uppercase tag names do not match at all.
    private static final Pattern htmlTagPattern = Pattern.compile("<\\s*(?:[a-z]+)");

    // Returns false for null, empty text, non-digits and values outside the int range such as
    // "3000000000", because each of these makes parseInt throw; a leading '+' or '-' is accepted.
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch(Exception e) {
            return false;
        }
        return true;
    }

    // Display.getSize reports the area available to the app, so this is the same width that
    // getAppUsableScreenSize returns.
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    // Density is the dp-to-pixel factor: 2.0 means a 10dp view is 20 pixels wide.
    public static float getScreenPixelDensity(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.density;
    }

    // The circle is centered and its radius is min(width / 2, height / 2). For a 200x100 bitmap the
    // radius is 50. Pixels outside the circle stay transparent in the ARGB_8888 output.
    public static Bitmap getBitmapClippedCircle(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        final Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Path path = new Path();
        path.addCircle(((float) width / 2), ((float) height / 2), Math.min((width / 2f), (height / 2f)), Path.Direction.CCW);
        final Canvas canvas = new Canvas(outputBitmap);
        // The clip must be set before drawBitmap; drawing first would copy the full rectangle,
        // corners included.
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return outputBitmap;
    }

    // Either true multi-touch or distinct fake-touch multi-touch support counts.
    public static boolean isMultiTouchSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FAKETOUCH_MULTITOUCH_DISTINCT);
    }

    // Shrinks or grows the rectangle about its center by trimming the same amount from each side.
    // For a 100-wide rect and scale 0.8, dx = (100 - 80) / 2 = 10, so left moves in by 10, right
    // moves in by 10, and the width becomes 80; a scale above 1 makes dx negative and enlarges it.
    // The int cast truncates odd halves.
    public static Rect getScaledRect(Rect rect, float scale) {
        int dx = (int)((rect.width() - rect.width()*scale) / 2);
        int dy = (int)((rect.height() - rect.height()*scale) / 2);
        return new Rect(rect.left + dx, rect.top + dy, rect.right - dx, rect.bottom - dy);
    }

    // Computes where the drawn image sits in window coordinates, using only the scale and
    // translation entries of the image matrix. With intrinsic size 400x300, scale 0.5, translation
    // (10, 20) and the view at window position (0, 100), the result is Rect(10, 120, 210, 270).
    // The view must have a drawable.
    public static Rect getImageMatrixRect(ImageView imageView) {
        Matrix m = imageView.getImageMatrix();
        float[] values = new float[9];
        m.getValues(values);
        float sx = values[Matrix.MSCALE_X];
        float sy = values[Matrix.MSCALE_Y];
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];
        float clipWidth = imageView.getDrawable().getIntrinsicWidth() * sx;
        float clipHeight = imageView.getDrawable().getIntrinsicHeight() * sy;
        int[] location = new int[2];
        imageView.getLocationInWindow(location);
        tx += location[0];
        ty += location[1];
        return new Rect((int)tx, (int)ty, (int)(clipWidth+tx), (int)(clipHeight+ty));
    }

    // Fits the image to the view's width and returns how much it must scale to fill the view's
    // height. A 1000x800 view with a 2000x1000 image has aspect ratio 2, so the fitted height is
    // 500 and the factor is 800 / 500 = 1.6.
    public static float getScalingFactorForVerticalFit(ImageView imageView) {
        float width = imageView.getWidth();
        float imageAspectRatio = (float) imageView.getDrawable().getIntrinsicWidth() / imageView.getDrawable().getIntrinsicHeight();
        float height = width / imageAspectRatio;
        return imageView.getHeight() / height;
    }

    // Always returns a new list, empty for null input; the caller's list is left unchanged and
    // order is kept.
    public static List<Content> removePromoContent(List<Content> contents) {
        if (contents == null)
            return new ArrayList<>();
        List<Content> filteredContents = new ArrayList<>();
        for (Content content : contents) {
            if (!content.isPromo())
                filteredContents.add(content);
        }
        return filteredContents;
    }

    /**
     * Given a list of contents, filter out all contents that are not TEXT
     */
    public static List<Content> filterArticles(List<Content> contents) {
        List<Content> articles = new ArrayList<>();
        for (Content content : contents) {
            if (content.getContentType() == Content.ContentType.TEXT) {
                articles.add(content);
            }
        }
        return articles;
    }

    // Keeps items in input order whose type is in contentTypes; null or empty arguments give an
    // empty list. The inner loop does not stop after a match, so a type listed twice adds each
    // matching item twice.
    public static List<Content> filterArticles(List<Content> contents, Content.ContentType[] contentTypes) {
        List<Content> articles = new ArrayList<>();
        if (contents == null || contentTypes == null || contentTypes.length == 0)
            return articles;
        for (int i = 0; i < contents.size(); i++) {
            Content content = contents.get(i);
            for (Content.ContentType contentType : contentTypes) {
                if (content.getContentType() == contentType) {
                    articles.add(content);
                }
            }
        }
        return articles;
    }

    // Keeps every TEXT, PHOTOS and VIDEO item in order; the count of returned items is not capped.
    public static List<Content> filterTopFiveContent(List<Content> contents) {
        List<Content> filteredContent = new ArrayList<>();
        for (Content content : contents) {
            if (content.getContentType() == Content.ContentType.TEXT || content.getContentType() == Content.ContentType.PHOTOS || content.getContentType() == Content.ContentType.VIDEO)
                filteredContent.add(content);
        }
        return filteredContent;
    }

    // Null gives an empty string; otherwise the instant in milliseconds goes to the private
    // overload for the relative text.
    public static String getDateToLastUpdated(Calendar updatedTimeStamp) {
        if (updatedTimeStamp == null)
            return "";
        long lastUpdatedMillis = updatedTimeStamp.getTimeInMillis();
        return getDateToLastUpdated(lastUpdatedMillis);
    }

    /**
     * Converts a date stamp to "Last Updated" time information
     *
     * @return e.g. "5 mins ago", "a day ago", or "" for a time in the future
     */
    private static String getDateToLastUpdated(long published) {

        Date currentDateTime = new Date();
        Date publishedDateTime = new Date(published);

        // Positive when the timestamp is in the past. For example, 10 minutes is 600,000 ms, which
        // falls between 90,000 and 2,700,000, so it rounds 600000 / 60000 = 10 and returns "10
        // mins ago".
        long timeDifference = currentDateTime.getTime() - publishedDateTime.getTime();

        if (timeDifference < 0) {
            return "";
        } else if (timeDifference < 1000 * 45) {
            return String.format("%1s secs ago", (timeDifference / 1000));
        } else if (timeDifference > 1000 * 45 && timeDifference < 1000 * 90) {
            return "a min ago";
        } else if (timeDifference > 1000 * 90 && timeDifference < 1000 * 60 * 45) {
            return String.format("%1$s mins ago", Math.round(timeDifference / (1000 * 60f)));
        } else if (timeDifference > 1000 * 60 * 45 && timeDifference < 1000 * 60 * 90) {
            return "an hr ago";
        } else if (timeDifference > 1000 * 60 * 90 && timeDifference < 1000 * 60 * 60 * 22) {
            return String.format("%1$s hrs ago", Math.round(timeDifference / (1000 * 60 * 60f)));
        } else if (timeDifference > 1000 * 60 * 60 * 22 && timeDifference < 1000 * 60 * 60 * 36) {
            return "a day ago";
        } else if (timeDifference > 1000 * 60 * 60 * 36 && timeDifference < 1000L * 60 *60 *24 *25) {
            return String.format("%1$s days ago", Math.round(timeDifference / (1000f *60 *60 *24)));
        } else if (timeDifference > 1000L * 60 * 60 * 24 * 25 && timeDifference < 1000L * 60 * 60 *24 *30) {
            return "a month ago";
        } else if (timeDifference > 1000L * 60 * 60 *24 *30 && timeDifference < 1000L * 60 * 60 *24 *365) {
            // Months are counted as 30 days and years below as 365 days, so a 90-day difference
            // gives Math.round(90 / 30) = 3 months.
            return String.format("%1$s months ago", Math.round(timeDifference / (1000f *60 *60 *24 *30)));
        } else if (timeDifference > 1000L * 60 * 60 *24 *365 && timeDifference < 1000L * 60 * 60 *24 *365 * 2) {
            return "a year ago";
        } else {
            return String.format("%1$s years ago", Math.round(timeDifference / (1000f *60 *60 *24 *365)));
        }

    }

    // Any failure in the package lookup yields "(error)"; on success it returns versionName as the
    // platform reports it. getApplicationVersionName below gives an empty string on failure
    // instead.
    public static String getAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
        }
        return "(error)";
    }

    // If the string is null, return null; if the string is an empty string, return an empty string.
    public static String capitalizeFirstLetters(String inputString)
    {
        // Lowercases everything, splits on single spaces, uppercases the first character of each
        // part and rejoins with single spaces. "hELLO  wORLD" splits into "hello", "" and "world"
        // and becomes "Hello  World", keeping the double space, while trailing spaces are lost
        // because split drops trailing empty parts.
        if (inputString == null)
            return null;
        if (inputString.isEmpty())
            return "";
        StringBuilder result = new StringBuilder();
        String[] parts = inputString.toLowerCase().split(" ");
        for (int i=0; i<parts.length; i++)
        {
            StringBuilder cascade = new StringBuilder(parts[i]);
            if (cascade.length() > 0)
                cascade.setCharAt(0, Character.toUpperCase(cascade.charAt(0)));
            result.append(cascade);
            result.append(" ");
        }
        // Removes the one space appended after the final part.
        if (result.length() > 0)
            result.deleteCharAt(result.length()-1);
        return result.toString();
    }

    // The first call creates a random UUID and stores it through PreferencesManager; later calls
    // return the stored value, so the id survives restarts until preferences are cleared.
    public static String getPersistentGuid(Context context) {
        String guid = PreferencesManager.getPersonalizationGuid(context);
        if (guid == null) {
            UUID localGuid = UUID.randomUUID();
            guid = localGuid.toString();
            PreferencesManager.setPersonalizationGuid(context, guid);
        }
        return guid;
    }

    // Values 0 through 10 index into the digit_words string array, which must therefore hold at
    // least 11 entries; anything else, such as 11 or -1, is formatted as digits.
    public static String numberString(Context context, int number) {
        String numberString;
        if (number >= 0 && number <= 10) {
            numberString = context.getResources().getStringArray(R.array.digit_words)[number];
        } else numberString = String.valueOf(number);
        return numberString;
    }

    // Switches to the application context, builds the publication use cases from the cached
    // repositories, asks which local publication id is selected, and looks that id up in the
    // local-properties configuration. Callers below treat a null result as no selection.
    public static LocalProperty getCurrentlySelectedLocalProperty(Context context) {
        context = context.getApplicationContext();
        IPublicationRepository publicationRepository = getPublicationRepository(context);
        GetLocalPublicationsUseCase getLocalPublicationsUseCase =
                new GetLocalPublicationsUseCase(publicationRepository, new GetLocalPublicationsLimitUseCase(getConfigurationRepository(context)));
        String currentlySelectedLocalPropertyId = new GetSelectedLocalPublicationUseCase(publicationRepository, getLocalPublicationsUseCase).invoke();
        return LocalPropertiesConfiguration.getLocalPropsConfig(context).
                getLocalPropertyByAppId(currentlySelectedLocalPropertyId);
    }

    public static String getCurrentlySelectedPublicationName(Context context) {
        LocalProperty localProperty = getCurrentlySelectedLocalProperty(context);
        return localProperty != null ? localProperty.getPublicationName() : null;
    }

    public static String getCurrentlySelectedLocalSiteCode(Context context) {
        LocalProperty localProperty = getCurrentlySelectedLocalProperty(context);
        return localProperty != null ? localProperty.getSiteCode() : null;
    }

    /**
     * @return The first child of the nav module matching the selected "Your Section", or null if no module matches.
     */
    public static NavModule getCurrentlySelectedYourSection(Context context) {
        // Navigation is read from the raw nav_config resource on every call.
        List<? extends NavModule> nav = NewsContent.getNavigation(context, R.raw.nav_config).getAllModules();
        String selectedSection = PreferencesManager.getSelectedYourSection(context);
        // When no section is stored, the first preferred section is used; if that list is empty
        // too, selectedSection stays null or empty and the loop below finds nothing.
        if (selectedSection == null || selectedSection.isEmpty()) {
            List<String> selectedPreferredSections = PreferencesManager.getSelectedSections(context);
            if (!selectedPreferredSections.isEmpty()) {
                selectedSection = selectedPreferredSections.get(0);
            }
        }
        for (NavModule module : nav) {
            // Names match ignoring case, and equalsIgnoreCase(null) is false, so a null selection
            // never matches.
            if (module.getName().equalsIgnoreCase(selectedSection)) {
                System.out.println("section: " + selectedSection);
                return module.getChildren().get(0);
            }
        }
        return null;
    }

    // Returns null when no local property is selected; otherwise the isTablet boolean resource
    // picks the tablet or phone home front.
    public static String getCurrentlySelectedLocalHomeFront(Context context) {
        LocalProperty localProperty = getCurrentlySelectedLocalProperty(context);
        if (localProperty == null)
            return null;
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if (isTablet)
            return localProperty.getHomeFrontTablet();
        return localProperty.getHomeFrontPhone();
    }

    // The context must be an Activity because of the cast. It returns the longer side of the
    // display regardless of orientation, so a 1080x2340 screen gives 2340.
    public static int getMaxScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    // Compares the build manufacturer, ignoring case, with a fixed name.
    public static boolean isAmazonBuild() {
        return Build.MANUFACTURER.equalsIgnoreCase("Amazon");
    }

    public static boolean isUsingGooglePlay(Context context) {
        return context.getResources().getBoolean(R.bool.usesGooglePlay);
    }

    // The rendition is chosen by bitrate; the flag passed is true only for VRVIDEO content.
    public static String extractVideoUrl(Video video) {
        return RenditionSelectorKt.pickRenditionOnBitrate(video.getRenditions(), video.getContentType() == Content.ContentType.VRVIDEO).getUrl();
    }

    public static int getStatusBarHeight(Context context) {
        return Utils.getStatusBarHeightForAnyVersion(context);
    }

    // Looks up the platform's status_bar_height dimension by name; if the resource is not defined
    // the id is 0 and the height stays 0.
    public static int getStatusBarHeightForAnyVersion(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the height of the navigation bar when it sits at the bottom of the screen, or 0 otherwise.
     */
    public static int getBottomNavBarHeight(Context context) {
        // A bottom bar is wider than it is tall. For a usable 1080x2200 and a real 1080x2340
        // screen, the size is (1080, 140) and 140 is returned; a bar on the right is taller than
        // wide, so 0 is returned.
        Point size = getNavigationBarSize(context);
        if (size.x > size.y && size.y > 0)
            return size.y;
        return 0;
    }

    // Compares the app-usable size with the full display size; the width gap is checked first, so
    // a right-hand bar wins if both sizes differ, and equal sizes give Point(0, 0).
    public static Point getNavigationBarSize(Context context) {
        Point appUsableSize = getAppUsableScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);

        // navigation bar on the right
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }

        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }
        return new Point();
    }

    public static Point getAppUsableScreenSize(Context context) {
        WindowManager  windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system decorations that getSize leaves out, which is what makes
        // the difference a bar size.
        display.getRealSize(size);
        return size;
    }

    // Resolves the theme's actionBarSize attribute in pixels, 0 when the theme does not set it.
    public static int getActionBarHeight(Context context) {
        int[] textSizeAttr = new int[]{android.R.attr.actionBarSize};
        TypedArray a = context.getTheme().obtainStyledAttributes(textSizeAttr);
        int actionBarSize = (int)a.getDimension(0, 0);
        // The TypedArray must be recycled after use.
        a.recycle();
        return actionBarSize;
    }

    // Requires an exact, case-sensitive section of "sponsor-story"; any exception, such as a null
    // classification or section, gives false. getBrandedContentAttributionText uses a looser
    // lowercase contains test.
    public static boolean isBrandedContent(Content content) {
        try {
            return content.getClassification().getSection().equals("sponsor-story");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    // On API 26 and above the intent opens this app's notification settings, named through the
    // package extra; older versions open the app details page, addressed by a package: URI.
    public static Intent getSystemNotificationsIntent(Context context) {
        Intent intent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        return intent;
    }

    // Walks the configured blocklist and returns true on the first entry that matches. Each entry
    // is compared at its most specific non-null level and every level above it, all ignoring case.
    // An entry with section "news", subsection "politics" and null topic compares only those two
    // fields, so content classified news/politics/elections matches it. The content's
    // classification must be non-null.
    public static boolean sstsStartsWith(Content content, Context context) {
        List<Classification> sstsBlocklist = ApplicationConfiguration.getAppConfig(context).getTaboolaSstsBlocklist();
        if (sstsBlocklist != null && !sstsBlocklist.isEmpty()) {
            String testSection;
            String testSubsection;
            String testTopic;
            String testSubtopic;

            for (Classification classification : sstsBlocklist) {
                // Compare subtopic, topic, subsection, and section:

                if (classification.getSubtopic() != null) {
                    testSection = classification.getSection();
                    testSubsection = classification.getSubsection();
                    testTopic = classification.getTopic();
                    testSubtopic = classification.getSubtopic();
                    if (catMatches(testSection, content.getClassification().getSection())
                            && catMatches(testSubsection, content.getClassification().getSubsection())
                            && catMatches(testTopic, content.getClassification().getTopic())
                            && catMatches(testSubtopic, content.getClassification().getSubtopic())) {
                        return true;
                    }
                    // Once an entry has been judged at its most specific level, continue stops it
                    // from also being tried at broader levels; without it, an entry whose subtopic
                    // failed could still match on section alone.
                    continue;
                }

                // Compare topic, subsection, and section:

                if (classification.getTopic() != null) {
                    testSection = classification.getSection();
                    testSubsection = classification.getSubsection();
                    testTopic = classification.getTopic();
                    if (catMatches(testSection, content.getClassification().getSection())
                            && catMatches(testSubsection, content.getClassification().getSubsection())
                            && catMatches(testTopic, content.getClassification().getTopic())) {
                        return true;
                    }
                    continue;
                }

                // Compare subsection and section

                if (classification.getSubsection() != null) {
                    testSection = classification.getSection();
                    testSubsection = classification.getSubsection();
                    if (catMatches(testSection, content.getClassification().getSection())
                            && catMatches(testSubsection, content.getClassification().getSubsection())) {
                        return true;
                    }
                    continue;
                }

                // Compare section alone.

                if (classification.getSection() != null) {
                    testSection = classification.getSection();
                    if (catMatches(testSection, content.getClassification().getSection())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // If either of the categories is null, return false.
    private static boolean catMatches(String a, String b) {
        return (a != null && b != null && a.toLowerCase().equals(b.toLowerCase()));
    }

    // When hasContentDeeplink is true, deepLinkId must be non-null because isEmpty is called on
    // it; an empty id falls back to the promo screen.
    public static void launchBrandedContent(Context context, boolean hasContentDeeplink, String deepLinkId, String promoId) {
        Intent intent;
        if (hasContentDeeplink && !deepLinkId.isEmpty()) {
            intent = ActivityStandaloneNews.getBrandedContentLaunchIntent(context, deepLinkId);
        } else {
            intent = ActivityPromo.getBrandedContentLaunchIntent(context, promoId, null);
        }
        // NEW_TASK lets the activity start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // No custom tag handler and no local-link handler, so any local links get a null click
    // handler.
    public static Spannable getTextFromHtml(String htmlSpan, int linkColor) {
        return getTextFromHtml(htmlSpan, null, linkColor, null);
    }

    // Converts HTML to a Spannable and replaces its URL spans with the app's own clickable spans
    public static Spannable getTextFromHtml(final String htmlSpan, Html.TagHandler tagHandler, int linkColor, LocalHrefLinkClickHandler localHrefLinkClickHandler) {
        // The three clean-up passes run on the raw HTML before parsing, in this order: zero-length
        // characters, image tag renaming, inline style removal.
        String processed = htmlSpan;
        processed = Hacks.removeZeroLengthUnicodeCharacters(processed);
        processed = Hacks.renameImgTagInArticleAsset(processed);
        processed = Hacks.removeInlineStyles(processed);

        // With a tag handler the custom parser runs; otherwise the plain parser does.
        Spanned spannedString = tagHandler != null ? Html.fromHtmlWithCustomTagHandler(processed, 0, tagHandler) : Html.fromHtml(processed, 0);
        // Empty parse output returns a fresh empty SpannableString instead of passing on the
        // parsed object.
        if (spannedString.length() == 0) {
            return new SpannableString("");
        }
        // The cast requires the trimmed text to be a Spannable so its spans can be swapped in
        // place.
        Spannable spannable = (Spannable) HtmlFormattingUtils.trimTrailingWhitespace(spannedString);
        // The URL spans are collected before any are replaced, so the loop works on a fixed array
        // while the text changes.
        URLSpan[] spannedSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan spannedSpan : spannedSpans) {
            System.out.println(spannedSpan.getURL() + " -- " + spannable.getSpanStart(spannedSpan) + " :: " + spannable.getSpanEnd(spannedSpan));

            ClickableSpan thisSpan;

            // The order sets priority: links marked for removal become DeLinker spans, local hrefs
            // become LocalHrefLink with the caller's handler, and everything else becomes an
            // external link span in linkColor.
            if (DeLinker.Companion.shouldRemoveLink(spannedSpan.getURL())) {
                thisSpan=new DeLinker();
            } else if(LocalHrefLink.Companion.isLocalLink(spannedSpan.getURL())) {
                thisSpan = new LocalHrefLink(localHrefLinkClickHandler, spannedSpan.getURL(), linkColor);
            } else {
                thisSpan = new Linkifier.LinkifierURLSpan(spannedSpan.getURL(), linkColor);
            }

            // Start and end must be read before removeSpan, because a span no longer attached
            // reports -1 for both.
            int start = spannable.getSpanStart(spannedSpan);
            int end = spannable.getSpanEnd(spannedSpan);
            spannable.removeSpan(spannedSpan);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
            spannable.setSpan(thisSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    // List.equals compares order and elements, so ["a","b"] and ["b","a"] count as changed; the
    // first list must be non-null.
    public static boolean hasStringListChanged(List<String> one, List<String> two) {
        return !one.equals(two);
    }

    // A null first list counts as unchanged only against an empty second list, which must then be
    // non-null; a non-null first list against null counts as changed.
    public static boolean hasNullableStringListChanged(List<String> one, List<String> two) {
        if (one == null)
            return !two.isEmpty();
        return !one.equals(two);
    }

    // The section is lowercased in Locale.US and trimmed before the contains test, so
    // "Sponsor-Story " qualifies. A display name of "Local Bakery" gives "STORY FROM LOCAL
    // BAKERY"; anything else, or a null section or display name, returns null.
    public static String getBrandedContentAttributionText(Classification classification){
        boolean isBrandedContent = classification.getSection() != null &&
                classification.getDisplayName() != null &&
                classification.getSection().toLowerCase(Locale.US).trim().contains("sponsor-story");

        if (isBrandedContent){
            return "STORY FROM " + classification.getDisplayName().toUpperCase(Locale.US);
        }

        return null;
    }

    // Returns an empty string when the package is not found, after printing the stack trace.
    public static String getApplicationVersionName(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    // White text in the app's night mode, black otherwise.
    public static int getBrandedContentColor(Context context){
        return ContextCompat.getColor(context, PreferencesManager.getNightModeEnabled(context) ? R.color.white : R.color.black);
    }

    public static boolean isFollowTopicsEnabled(Context context) {
        return ApplicationConfiguration.getAppConfig(context).isFollowTopicsEnabled();
    }

    public static boolean isFrontPaywallEnabled(Context context) {
        return ApplicationConfiguration.getAppConfig(context).getFireFlyConfig().getPaywallType() == FireflyConfig.PayWallType.FRONT;
    }

    // Both ASSET and METER paywall types count as asset paywalls here.
    public static boolean isAssetPaywallEnabled(FireflyConfig fireflyConfig) {
        return fireflyConfig.getPaywallType() == FireflyConfig.PayWallType.ASSET
                || fireflyConfig.getPaywallType() == FireflyConfig.PayWallType.METER;
    }

    public static boolean isFireflyEnabled(FireflyConfig fireflyConfig) {
        return !fireflyConfig.isFireflyDisabled();
    }

    // Premium content always counts; metered content counts only when the paywall type is METER.
    // Under ASSET this reduces to isPremiumContent, which is what isPremiumPaywallBlock and
    // usePremiumLabel rely on.
    public static boolean isArticleMetered(Article article, FireflyConfig articlePlusEntities) {
        return (article.isMeteredContent() &&
                articlePlusEntities.getPaywallType() == FireflyConfig.PayWallType.METER) ||
                article.isPremiumContent();
    }

    private static final String PAYWALL_PREMIUM_TAG = "premium";
    private static final String PAYWALL_METERED_TAG = "metered";

    // The remaining count kept in preferences depends on whether the user is logged in.
    public static int getRemainingMeteredContentViews(Context context) {
        return PreferencesManager.getRemainingMeteredContentViews(
                context, SubscriptionManager.isLoggedIn(context));
    }

    // Strictly greater: true only once used views exceed the maximum for the current login state,
    // not when they are equal.
    public static boolean hasUsedRegistrationViews(Context context) {
        FireflyConfig fireflyConfig = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();
        return PreferencesManager.getUsedMeteredContentViews(context) >
                PreferencesManager.getMaxMeteredContentViews(context, SubscriptionManager.isLoggedIn(context));
    }

    // Users with access get false because there is nothing to lift. For a TEXT item, a logged-in
    // user, or one counted as logged in when the login check fails open, has the paywall lifted
    // when unlimited non-premium reading for registered users is switched on.
    public static boolean isPaywallDisabledByLogin(Context context, Content content) {
        if (SubscriptionManager.hasAccess(context))
            return false;
        if (content.getContentType() == Content.ContentType.TEXT) {
            FireflyConfig fireflyConfig = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();
            if (SubscriptionManager.isLoggedInOrFailOpen(context) && fireflyConfig.getRegisterUnlimitedNonPremiumContentEnabled())
                return true;
        }
        return false;
    }

    public static boolean isPaywallDisabledByMeter(Context context, Content content) {
        // The analytics meter state is set on every call, before any early return.
        AnalyticsUtility.setMeterStateUserProperty(context, getUserMeterState(context));

        if (SubscriptionManager.hasAccess(context))
            return false;
        // A premium or local-content block cannot be lifted by the meter.
        if (isPremiumPaywallBlock(context, content) || isLocalContentBlock(context, content)) {
            return false;
        }
        if (content.getContentType() == Content.ContentType.TEXT) {
            FireflyConfig fireflyConfig = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();

            // With an asset paywall whose meter is enabled, TEXT content is unlocked without
            // counting views.
            if (isFireflyEnabled(fireflyConfig) && fireflyConfig.getAssetPaywallMeterEnabled() &&
                    fireflyConfig.getPaywallType() == FireflyConfig.PayWallType.ASSET) {
                return true;
            }

            if (isFireflyEnabled(fireflyConfig) && fireflyConfig.getPaywallType() == FireflyConfig.PayWallType.METER) {
                // Under a METER paywall, a metered article opens only while views remain and when
                // neither a previous view nor login already unlocks it, so this branch covers the
                // case where a new view is spent. TEXT content is cast to Article here.
                if (isArticleMetered((Article) content, fireflyConfig) &&
                        getRemainingMeteredContentViews(context) > 0 &&
                        !isPaywallDisabledByPreviousView(context, content)
                        && !isPaywallDisabledByLogin(context, content)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if metered content has already been viewed, which keeps it unlocked.
     */

    public static boolean isPaywallDisabledByPreviousView(Context context, Content content) {
        if (SubscriptionManager.hasAccess(context))
            return false;
        if (content.getContentType() == Content.ContentType.TEXT) {
            FireflyConfig fireflyConfig = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();
            if (isFireflyEnabled(fireflyConfig) && fireflyConfig.getPaywallType() == FireflyConfig.PayWallType.METER) {
                if (isArticleMetered((Article) content, fireflyConfig)) {
                    // Ids of metered articles already read come from preferences; membership by
                    // content id keeps a read article open.
                    List<String> viewedMeteredContentIds = PreferencesManager.getViewedMeteredContentIds(context);
                    return viewedMeteredContentIds.contains(content.getId());
                }
            }
        }
        return false;
    }

    // Promo content needs access plus either a login or an in-app-only subscription.
    // disableEvaluationEntirely or ignoreMeterEvaluation always gives false; otherwise only an
    // Article that is metered under an asset-type paywall, with the paywall enabled, is blocked.
    public static boolean isPaywallBlock(Context context, FireflyConfig fireflyConfig, Content content, boolean ignoreMeterEvaluation, boolean disableEvaluationEntirely) {
        boolean hasAccess = SubscriptionManager.hasAccess(context);
        if (content.isPromo()) {
            hasAccess = hasAccess && (SubscriptionManager.isLoggedIn(context) || SubscriptionManager.isInAppSubscriberOnly(context));
        }

        if (!hasAccess && !disableEvaluationEntirely) {
            if (!ignoreMeterEvaluation && isAssetPaywallEnabled(fireflyConfig) && isFireflyEnabled(fireflyConfig) && content instanceof Article) {
                Article article = ((Article) content);
                if (isArticleMetered(article, fireflyConfig)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Null content gives false, and promo content also requires a login to count as access. For
    // TEXT under an ASSET paywall the premium flag decides, since isArticleMetered reduces to it
    // there; under other types both the premium-paywall switch and the premium flag must be set.
    public static boolean isPremiumPaywallBlock(Context context, Content content) {
        if (content == null)
            return false;
        boolean hasAccess = SubscriptionManager.hasAccess(context);
        if (content.isPromo()) {
            hasAccess = hasAccess && SubscriptionManager.isLoggedIn(context);
        }
        if (hasAccess)
            return false;
        if (content.getContentType() == Content.ContentType.TEXT) {
            FireflyConfig fireflyConfig = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();
            if (fireflyConfig.getPaywallType() == FireflyConfig.PayWallType.ASSET) {
                return isArticleMetered((Article) content, fireflyConfig);
            } else {
                return ApplicationConfiguration.getAppConfig(context).getFireFlyConfig().isPremiumPaywallEnabled() && content.isPremiumContent();
            }
        }
        return false;
    }

    /**
     * Whether local content is blocked for a user without market or general access.
     */

    public static boolean isLocalContentBlock(Context context, Content content) {
        if (content == null)
            return false;
        boolean hasAccess = SubscriptionManager.hasAccess(context);
        // A local user record is fetched only when the content has a site code.
        GupUser localGupUser = (content.getSiteCode() != null) ? SubscriptionManager.getLocalGupUser(context, content.getSiteCode()) : null;
        // Market access for the content's site is checked first and beats every other rule.
        if (localGupUser != null && localGupUser.hasMarketAccess())
            return false;
        if (content.isPromo()) {
            hasAccess = hasAccess && SubscriptionManager.isLoggedIn(context);
        }
        if (hasAccess)
            return false;

        // is local content check should come after access checks.
        // because if they have access, it's no longer an issue
        return isLocalContent(context, content);
    }

    /**
     * Whether a text article requires registration from a user who is not logged in.
     */

    public static boolean isRegistrationRequiredBlock(Context context, Content content) {
        return content.getContentType() == Content.ContentType.TEXT &&
                !SubscriptionManager.isLoggedInOrFailOpen(context) &&
                content.isRegistrationRequired();
    }

    // Decides the label from content and configuration only, ignoring whether the user has access.
    // Outside ASSET it also requires the paywall system to be enabled.
    public static boolean usePremiumLabel(Context context, Content content) {
        FireflyConfig fireFlyConfig = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();
        if (content.getContentType() == Content.ContentType.TEXT) {
            if (fireFlyConfig.getPaywallType() == FireflyConfig.PayWallType.ASSET) {
                return isArticleMetered((Article) content, fireFlyConfig);
            } else {
                return !fireFlyConfig.isFireflyDisabled() && fireFlyConfig.isPremiumPaywallEnabled() && content.isPremiumContent();
            }
        }
        return false;
    }

    // Local content counts only when it is TEXT.
    public static boolean usePremiumLabelLocal(Context context, Content content) {
        return isLocalContent(context, content) && content.getContentType() == Content.ContentType.TEXT;
    }

    /**
     * Whether a 'sign in' label applies: a text article requiring registration for a user who is not logged in.
     */
    public static boolean useSignInLabel(Context context, Content content) {
        // Same three conditions as isRegistrationRequiredBlock.
        return (content.getContentType() == Content.ContentType.TEXT &&
                    !SubscriptionManager.isLoggedInOrFailOpen(context) &&
                    content.isRegistrationRequired());
    }

    /**
     * @param context An application context.
     * @param content A piece of content, article, video, or gallery.
     * @return True if the app's site code is USAT and differs from the site code of the content.
     */

    public static boolean isLocalContent(Context context, Content content) {
        // True only when the app's site code equals the fixed code checked here, ignoring case,
        // and the content's site code differs by case-sensitive equality; a null content site code
        // therefore counts as different.
        String defaultSiteCode = ApplicationConfiguration.getAppConfig(context).getSiteCode();
        return !defaultSiteCode.equals(content.getSiteCode()) && defaultSiteCode.equalsIgnoreCase("USAT");
    }

    // True when the text is not locked, the user has no access, an asset-type paywall is enabled,
    // and the article is either not metered or is shown in the article-plus layout.
    public static boolean isPaywallAppended(Context context, FireflyConfig fireflyConfig, Article article, boolean isArticlePlus, boolean isTextLocked) {
        return !isTextLocked &&
                !SubscriptionManager.hasAccess(context) &&
                isAssetPaywallEnabled(fireflyConfig) &&
                isFireflyEnabled(fireflyConfig) &&
                (!isArticleMetered(article, fireflyConfig) || isArticlePlus);
    }

    // Both extra conditions are repeated inside isFrontBlocked, so this returns exactly what
    // isFrontBlocked returns.
    public static boolean isNavLockEnabled(Context context, NavModule navModule) {
        return SubscriptionManager.isAccessControlActive() &&
                !SubscriptionManager.hasAccess(context) &&
                isFrontBlocked(context, navModule);
    }

    // Blocks a nav front only when access control is active, the module is not free, the front
    // paywall is configured, and the user has no access.
    public static boolean isFrontBlocked(Context context, NavModule navModule) {
        return SubscriptionManager.isAccessControlActive() &&
                !navModule.isFree() &&
                isFrontPaywallEnabled(context) &&
                !SubscriptionManager.hasAccess(context);
    }

    // Shows an alert with the configured paywall message and OK text and no negative button;
    // entryPoint becomes the fragment tag. Confirming opens the subscription preview with the
    // winback-adjusted manageEntryPoint, and dismissing does nothing.
    public static void startAlertedSubscriptionFlow(AppCompatActivity activity,
                                                    String entryPoint,
                                                    String errorMessageSubtitle,
                                                    String manageEntryPoint) {
        FireflyConfig fireflyConfig = ApplicationConfiguration.getAppConfig(activity).getFireFlyConfig();
        FragmentAlertDialog dialogFragment = FragmentAlertDialog.newInstance("",
                false,
                fireflyConfig.getPaywallAlertMessage(),
                true,
                fireflyConfig.getPaywallAlertButtonOk(),
                false,
                "",
                new FragmentAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onPositiveClicked(Activity activity) {
                        // clear the current analytics content
                        AnalyticsUtility.setContent(null, null);
                        // Analytics content was cleared on the previous line, so the preview is
                        // not tracked against the article.
                        ActivitySubscriptionSelection.showPreview(activity, WinbackUtils.winbackAdjustedEntryPoint(activity, manageEntryPoint));
                    }

                    @Override
                    public void onNegativeClicked(Activity activity) {
                    }
                });
        dialogFragment.show(activity.getFragmentManager(), entryPoint);
    }

    public static AdParams buildAdParamsForArticle(Context context, Article article, int counter, String targetingValue) {
        // "keypointsshown" requires both the config switch and at least one highlight; otherwise
        // "keypointshidden".
        String storyHighlights = ApplicationConfiguration.getAppConfig(context)
                .getStoryHighlightsConfig()
                .getEnabled()
                && article.getStoryHighlights().size() > 0 ? "keypointsshown" : "keypointshidden";
        // An empty qqid is sent when there is no user record.
        String qqid = SubscriptionManager.getGupUser(context) != null
                ? SubscriptionManager.getGupUser(context).getCommaSeparatedQqid() : "";
        AdParams.MutableBuilder builder = new AdParams.MutableBuilder(context)
                .setStoryHighlights(storyHighlights)
                .setQqid(qqid)
                .setAicParams(article.getAudienceInformedContextualParams())
                .setContentId(article.getId())
                .setPageType(AdUtility.PageType.STORY)
                .setSeries(article.getSeries())
                .setTitle(article.getTitle())
                .setAwsVariant(RemoteConfig.variantsAssigned())
                .setTopic(article.formatTopicNames())
                .setContentUrl(article.getUrl())
                .setIsNightMode(PreferencesManager.getNightModeEnabled(context))
                .setFrontAssignment(targetingValue)
                .setCst(article.getCst())
                .setSsts(article.getClassification())
                .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(context))
                .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(context))
                .setSubscriberStatus(SubscriptionManager.getLicenseDFP(context))
                .setUserGuid(SubscriptionManager.getAnonymousId(context));
        // A counter of 0 or less leaves the builder's own ad count unset.
        if (counter > 0) {
            builder.setAdCount(counter);
        }
        return builder.build();
    }

    // Uses an empty front assignment.
    public static AdParams buildAdParamsForArticle(Context context, Article article, int counter) {
        String frontAssignment = "";
        return buildAdParamsForArticle(context, article, counter, frontAssignment);
    }

    public static AdParams buildAdParamsForGallery(Context context, AssetGallery gallery, String targetingParam, Content content) {
        String qqid = SubscriptionManager.getGupUser(context) != null
                ? SubscriptionManager.getGupUser(context).getCommaSeparatedQqid() : "";
        // When article context is given, its contextual params replace the gallery's, and its
        // topics are merged with the gallery's below.
        String aicParams = content != null ? content.getAudienceInformedContextualParams()
                : gallery.getAudienceInformedContextualParams();
        return new AdParams.MutableBuilder(context)
                .setQqid(qqid)
                .setAicParams(aicParams)
                .setContentId(gallery.getId())
                .setPageType(AdUtility.PageType.GALLERY)
                .setTitle(gallery.getTitle())
                .setTopic(com.alravik.android.content.utils.Utils.mergeTopicNames(gallery.getRelatedTopics(), content == null ? null : content.getRelatedTopics()))
                .setContentUrl(gallery.getUrl())
                .setSsts(gallery.getClassification())
                .setFrontAssignment(targetingParam)
                .setCst(gallery.getCst())
                .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(context))
                .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(context))
                .setSubscriberStatus(SubscriptionManager.getLicenseDFP(context))
                .setUserGuid(SubscriptionManager.getAnonymousId(context))
                .build();
    }

    // No front assignment and no article context, so only the gallery's own params and topics are
    // used.
    public static AdParams buildAdParamsForGallery(Context context, AssetGallery gallery) {
        String frontAssignment = "";
        Content articleContext = null;
        return buildAdParamsForGallery(context, gallery, frontAssignment, articleContext);
    }

    // Defaults for a standalone video: STORY page type, no article context, and empty strings for
    // front assignment, position, start and player type.
    public static AdParams buildAdParamsForVideo(Context context, Video video) {
        String frontAssignment = "";
        String position = "";
        Content articleContext = null;
        AdUtility.PageType pageType = AdUtility.PageType.STORY;
        String videoStart = "";
        String playerType = "";
        return buildAdParamsForVideo(context, video, frontAssignment, position, articleContext, pageType, videoStart, playerType);
    }

    public static AdParams buildAdParamsForVideo(Context context,
                                                 Video video,
                                                 String frontAssignment,
                                                 String position,
                                                 Content articleContext,
                                                 AdUtility.PageType pageType,
                                                 String videoStart,
                                                 String playerType) {
        String qqid = SubscriptionManager.getGupUser(context) != null
                ? SubscriptionManager.getGupUser(context).getCommaSeparatedQqid() : "";
        // Article context, when given, supplies the contextual params and extra topics, as in the
        // gallery builder.
        String aicParams = articleContext != null ? articleContext.getAudienceInformedContextualParams()
                : video.getAudienceInformedContextualParams();
        return new AdParams.MutableBuilder(context)
                .setQqid(qqid)
                .setAicParams(aicParams)
                .setContentId(video.getId())
                .setPageType(pageType)
                .setTitle(video.getTitle())
                .setTopic(com.alravik.android.content.utils.Utils.mergeTopicNames(video.getRelatedTopics(), articleContext == null ? null : articleContext.getRelatedTopics()))
                .setContentUrl(video.getUrl())
                .setVideoId(video.getBrightcoveId())
                .setVideoTag(video.getTags())
                .setOrigin(video.getSource())
                .setFrontAssignment(frontAssignment)
                .setCst(video.getCst())
                .setSsts(video.getClassification())
                .setCategoryValue(position)
                .setPosition(AdUtilityKt.getAdPosition(context))
                .setVideoStart(videoStart)
                .setPlayerType(playerType)
                .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(context))
                .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(context))
                .setSubscriberStatus(SubscriptionManager.getLicenseDFP(context))
                .setUserGuid(SubscriptionManager.getAnonymousId(context))
                .build();
    }

    // Defaults for a playlist: VIDEO_ASSET page type and empty front assignment and position.
    public static AdParams buildAdParamsForVideoPlaylist(Context context, VideoPlaylist videoPlaylist, String videoStart) {
        String frontAssignment = "";
        String position = "";
        AdUtility.PageType pageType = AdUtility.PageType.VIDEO_ASSET;
        return buildAdParamsForVideoPlaylist(context, videoPlaylist, frontAssignment, position, pageType, videoStart);
    }

    public static AdParams buildAdParamsForVideoPlaylist(Context context, VideoPlaylist videoPlaylist, String frontAssignment, String position, AdUtility.PageType pageType, String videoStart) {
        // The first asset must exist and be a Video; it supplies the video id, tags and cst, while
        // the remaining fields come from the playlist.
        Video video = (Video) videoPlaylist.getAssetVideos().get(0);
        String qqid = SubscriptionManager.getGupUser(context) != null
                ? SubscriptionManager.getGupUser(context).getCommaSeparatedQqid() : "";
        return new AdParams.MutableBuilder(context)
                .setQqid(qqid)
                .setAicParams(videoPlaylist.getAudienceInformedContextualParams())
                .setContentId(videoPlaylist.getId())
                .setPageType(pageType)
                .setTitle(videoPlaylist.getTitle())
                .setContentUrl(videoPlaylist.getUrl())
                .setVideoId(video.getBrightcoveId())
                .setVideoTag(video.getTags())
                .setCst(video.getCst())
                .setFrontAssignment(frontAssignment)
                .setCategoryValue(position)
                .setPosition(AdUtilityKt.getAdPosition(context))
                .setSsts(videoPlaylist.getClassification())
                .setVideoStart(videoStart)
                .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(context))
                .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(context))
                .setPlayerType(AdUtilityKt.getPlayerTypePlaylist(context))
                .setSubscriberStatus(SubscriptionManager.getLicenseDFP(context))
                .setUserGuid(SubscriptionManager.getAnonymousId(context))
                .build();
    }

    // Checks run in this order and the first match wins. replace swaps every occurrence of the
    // letter, so "5m ago" becomes "5minutes ago", and the final branch turns "30s" into
    // "30seconds". Null gives an empty string and other text is returned as is.
    public static String getTalkbackTime(String storyTimeString) {
        if (storyTimeString == null) {
            return "";
        }
        if (storyTimeString.contains("ss ago")) {
            return storyTimeString.replace("ss", "milliseconds");
        } else if (storyTimeString.contains("m ago")) {
            return storyTimeString.replace("m", "minutes");
        } else if (storyTimeString.contains("h ago")) {
            return storyTimeString.replace("h", "hours");
        } else if (storyTimeString.contains("d ago")) {
            return storyTimeString.replace("d", "days");
        } else if (storyTimeString.contains("s")) {
            return storyTimeString.replace("s", "seconds");
        }
        return storyTimeString;
    }

    public static String getArticleTimestampTopCombined(Calendar published, Calendar lastUpdated) {
        // Spaces inside each part become no-break spaces so "Published ..." and "Updated ..." each
        // stay on one line; the single ordinary space between them is the only place a line can
        // wrap. Both calendars must be non-null.
        return "Published\u00A0"
                + formatArticleTimestampTop(published).replaceAll(" ", "\u00A0")
                + "\u00A0" + "\u00A0 "
                + "Updated\u00A0" + formatArticleTimestampTop(lastUpdated).replaceAll(" ", "\u00A0");
    }

    // lastUpdated must be non-null. An article never updated, where published equals lastUpdated,
    // shows relative text within 24 hours and the full timestamp after that; any other pair,
    // including a null published, shows "Updated " plus relative text.
    public static String getArticleTimestampTop(Calendar published, Calendar lastUpdated) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        String lastUpdatedDate = FormatParser.databaseDateToLastUpdated(lastUpdated.getTimeInMillis());
        String timeStamp = lastUpdatedDate;

        // Calendar.equals also compares settings such as time zone, so the same instant held in
        // calendars with different zones takes the "Updated" branch.
        if (published != null && published.equals(lastUpdated)) {
            // Display Last Updated Date if older than 24 hours
            long diff = now.getTimeInMillis() - published.getTimeInMillis();
            if (diff > millisecondsInaDay) {
                timeStamp = formatTimestamp(lastUpdated);
            }
        } else {
            timeStamp = "Updated " + lastUpdatedDate;
        }
        return timeStamp;
    }

    // Returns null unless published is strictly before lastUpdated; both must be non-null.
    public static String[] getArticleTimestampBottom(Calendar published, Calendar lastUpdated) {

        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        String lastUpdatedDate = FormatParser.databaseDateToLastUpdated(lastUpdated.getTimeInMillis());

        if (published.before(lastUpdated)) {
            long diff = now.getTimeInMillis() - lastUpdated.getTimeInMillis(); // amount of time it's been since the last update in milliseconds.
            // Within a day of the update the first line reads "Originally Published", after that
            // just "Published".
            if (diff <= millisecondsInaDay) {
                return new String[] { "Originally Published " + formatTimestamp(published), "Updated " + lastUpdatedDate };
            } else {
                return new String[] { "Published " + formatTimestamp(published), "Updated " + lastUpdatedDate };
            }
        }
        return null;
    }

    public static String formatArticleTimestampTop(Calendar timestamp) {
        // ICU pattern with the default locale and zone: hour without padding, minutes, AM/PM
        // marker, generic zone name, abbreviated month with a period, day and four-digit year.
        SimpleDateFormat format = new SimpleDateFormat("h:mm a v MMM. d, yyyy");
        return format.format(timestamp.getTime());
    }

    public static String formatTimestamp(Calendar timestamp) {
        // Two-digit hour, AM/PM marker followed by a period, short zone name, abbreviated weekday
        // and month, two-digit day and four-digit year.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a. zz EEE. MMM dd, yyyy");
        return format.format(timestamp.getTime());
    }

    public static String formatDate(Calendar timestamp) {
        if (timestamp != null) {
            // Fixed Locale.US keeps the digits and layout stable; the device's default time zone
            // still applies. Null gives an empty string.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return format.format(timestamp.getTime());
        }
        return "";
    }

    public static String formatTime (Calendar timestamp) {
        if (timestamp != null) {
            // 24-hour time, for example 14:05; the colon is quoted as a literal.
            SimpleDateFormat format = new SimpleDateFormat("HH':'mm", Locale.US);
            return format.format(timestamp.getTime());
        }
        return "";
    }

    // Parses whole seconds; non-numeric input prints the error and leaves totalSeconds at 0,
    // which, like an input of "0", returns an empty string. "130" gives 2 minutes and 10 seconds,
    // returned as "2:10".
    public static String formatVideoDuration(String duration) {
        StringBuilder durationStringBuilder = new StringBuilder();
        int totalSeconds = 0;
        int minutes = 0;
        int seconds = 0;
        try {
            totalSeconds = Integer.parseInt(duration);
            minutes = totalSeconds / 60;
            seconds = totalSeconds % 60;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String returnString = "";
        if (totalSeconds == 0) {
            durationStringBuilder.append(returnString);
        } else {
            durationStringBuilder.append(String.valueOf(minutes))
                    .append(":")
                    .append(String.valueOf(seconds));
        }
        returnString = durationStringBuilder.toString();
        return returnString;
    }

    // Returns relative text only when the update is within the last 24 hours; older or null
    // timestamps give null. A future time has a negative difference and also gets relative text.
    public static String getFrontTimeStamp(Calendar lastUpdated) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (lastUpdated != null) {
            long diff = now.getTimeInMillis() - lastUpdated.getTimeInMillis();
            if (diff <= millisecondsInaDay) {
            return FormatParser.databaseDateToLastUpdated(lastUpdated.getTimeInMillis());
            }
        }
        return null;
    }

    public static String getTopicFrontTimeStamp(Calendar lastUpdated) {
        return getSavedStoriesTimestamp(lastUpdated);
    }

    // Null gives null; within 24 hours relative text is used, otherwise the short MM/dd/yy date.
    public static String getSavedStoriesTimestamp(Calendar lastUpdated) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (lastUpdated == null)
            return null;
        long diff = now.getTimeInMillis() - lastUpdated.getTimeInMillis();
        if (diff <= millisecondsInaDay) {
            return FormatParser.databaseDateToLastUpdated(lastUpdated.getTimeInMillis());
        } else {
            return formatTimestampSavedStories(lastUpdated);
        }
    }

    public static String formatTimestampSavedStories(Calendar timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy");
        return format.format(timeStamp.getTime());
    }

    public static String removeSpecialCharacters(String source) {
        if (source == null)
            return "";
        // Everything except ASCII letters and digits is removed, so "Hello, World!" becomes
        // "HelloWorld".
        return source.replaceAll("[^a-zA-Z0-9]", "");
    }

    // Needs both the build-time resource switch and a local ad.
    public static boolean shouldTrackAdWithComscore(Context context, boolean isLocalAd) {
        return context.getResources().getBoolean(R.bool.comscoreAdTrackingEnabled) && isLocalAd;
    }

    // Returns false at the first opening tag whose name is not in the list, and true when all are
    // listed or there are none. The pattern takes letters only, so "<h1>" reads as "h" and passes,
    // "<img" fails, and uppercase tags are never seen.
    public static boolean containsKnownHtmlTags(String source) {
        String[] knownTags = {
                "br", "p", "h", "ul", "li", "div", "span", "strong", "b", "em", "cite", "dfn", "i", "big", "small", "font", "blockquote", "tt", "a",
                "u", "del", "s", "strike", "sup", "sub", "aside", "ol"
        };
        List<String> listOfTags = Arrays.asList(knownTags);
        Matcher matcher = htmlTagPattern.matcher(source);
        while (matcher.find()) {
            // substring(1) drops the "<" and trim drops the space in "< p", leaving "p".
            String tag = matcher.group().substring(1).trim();
            if (tag.length() > 0 && !listOfTags.contains(tag))
                return false;
        }
        return true;
    }

    public static String wrapContentWithHtmlTag(String partialHtmlContent, boolean applyDarkTheme) {
        StringBuilder htmlContent = new StringBuilder();
        String head = "<html><head>";
        htmlContent.append(head);
        // The dark theme adds only a white body text color; the background is left alone.
        if (applyDarkTheme)
            htmlContent.append("<style type=\"text/css\">body{color: #fff;}</style>");
        String body = "</head><body>";
        htmlContent.append(body);
        htmlContent.append(partialHtmlContent);
        String capLine = "</body></html>";
        htmlContent.append(capLine);
        return htmlContent.toString();
    }

    // Same instant, held in a UTC calendar; the input must be non-null.
    public static Calendar getDateInUTCFormat(Calendar inputDate) {
        Calendar dateUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        dateUTC.setTime(inputDate.getTime());
        return dateUTC;
    }

    public static int getStatusBarColorForSection(Context context, NavModule navModule) {
        return getStatusBarColorForSection(context, navModule.getName());
    }

    public static int getStatusBarColorForSection(Context context, String name) {
        Context applicationContext = context.getApplicationContext();
        // The section enum lookup takes the module name and the application context.
        return SectionEnum.toUpperCaseValueOf(name, applicationContext).getStatusBarColor();
    }

    public static Classification getCategory(NavModule navModule) {
        if (navModule != null) {
            // A child module takes its section from the parent's tracking name, while a top-level
            // module uses its own name for both section and subsection.
            String section = navModule.getParent() != null ? navModule.getParent().getAnalyticsTrackingName() : navModule.getAnalyticsTrackingName();
            String subsection = navModule.getAnalyticsTrackingName();
            AnalyticsCategory cat = new AnalyticsCategory();
            cat.setSection(section);
            cat.setSubsection(subsection);
            return cat;
        }
        return null;
    }

    // Null gives an empty string; a query containing a space is wrapped in double quotes, so new
    // york becomes "new york" with the quotes included.
    public static String getSearchQuery(String query) {
        if (query == null)
            return "";
        else if (query.contains(" "))
            return "\"" + query + "\"";
        return query;
    }

    // Lowercases and splits on "/": the first two tokens become section and subsection, a third
    // the topic, a fourth the subtopic, and any further tokens are ignored.
    // "News/Politics/Elections" gives news, politics and elections; text without "/" sets only the
    // section.
    public static Classification getCategory(String algoliaCategory) {
        if (!GeneralUtilities.isNull(algoliaCategory)) {
            String lowerCaseCategory = algoliaCategory.toLowerCase();
            AnalyticsCategory cat = new AnalyticsCategory();
            if (lowerCaseCategory.contains("/")) {
                String[] tokens = lowerCaseCategory.split("/");
                cat.setSection(tokens[0]);
                cat.setSubsection(tokens[1]);
                if (tokens.length >= 3) {
                    cat.setTopic(tokens[2]);
                }
                if (tokens.length >= 4) {
                    cat.setSubtopic(tokens[3]);
                }
            } else {
                cat.setSection(lowerCaseCategory);
            }
            return cat;
        }
        return null;
    }

    // Returns null without article-plus config. It scans related topics for the article-plus tag,
    // matching either its prod or stage id; if none carries it, the result is null. After the
    // first hit it checks every topper against every related topic, so the last topper in the list
    // that matches wins, and then the outer loop stops.
    public static Topper getArticleTopper(Context context, Article article) {
        if (ApplicationConfiguration.getAppConfig(context).getArticlePlusConfig() == null) {
            return null;
        }
        Topper matchingTopper = null;
        List<Topper> toppers = ApplicationConfiguration.getAppConfig(context).getArticlePlusConfig().getToppers();
        for (Topic topic : article.getRelatedTopics()) {
            if (ApplicationConfiguration.getAppConfig(context).getArticlePlusConfig().getTagIdentifier().getProd().equals(topic.getId()) || ApplicationConfiguration.getAppConfig(context).getArticlePlusConfig().getTagIdentifier().getStage().equals(topic.getId())) {
                if (toppers.size() >=1) {
                    for (Topper topper : toppers) {
                        for (Topic currentTopic : article.getRelatedTopics()) {
                            if (topper.getTopperTag().getProd().equals(currentTopic.getId()) || topper.getTopperTag().getStage().equals(currentTopic.getId())) {
                                matchingTopper = topper;
                            }
                        }
                    }
                }
                break;
            }
        }
        return matchingTopper;
    }

    // Mutable Classification built by the getCategory helpers; the three path getters always
    // return null and the display name stays null unless set.
    private static class AnalyticsCategory implements Classification {

        private String section;
        private String subsection;
        private String topic;
        private String subtopic;
        protected String displayName;

        @Override
        public String getSection() {
            return section;
        }

        @Override
        public String getSubsection() {
            return subsection;
        }

        @Override
        public String getTopic() {
            return topic;
        }

        @Override
        public String getSubtopic() {
            return subtopic;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public void setSubsection(String subsection) {
            this.subsection = subsection;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setSubtopic(String subtopic) {
            this.subtopic = subtopic;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        @Nullable
        @Override
        public String getSstsPath() {
            return null;
        }

        @Override
        public String getAwsPath() {
            return null;
        }

        @Override
        public String getAwsPathFront() {
            return null;
        }
    }

    // A null child is ignored. A View can have only one parent, so the child is first detached
    // from its current one, which also moves a child already in parent to the end.
    public static void addView(@NonNull ViewGroup parent, View child) {
        if (child == null)
            return;
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        parent.addView(child);
    }

    public static void showDeleteAccountPage(Context context){
        Intent intent = new Intent(context, ActivityLawyerese.class);
        // SINGLE_TOP reuses the screen if it is already on top of the task instead of stacking
        // another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(StringTags.TITLE, "Delete Personal Information");
        intent.putExtra(ActivityLawyerese.URL_TAG, "https://privacyportal.onetrust.com/webform/ORGANIZATION_ID/WEBFORM_ID");
        context.startActivity(intent);
    }

    // Pipe-separated fields: used metered views, user status, maximum views for the current login
    // state, the day of the month in the device calendar, and the constant 30. Three used views of
    // ten on the 14th give "3|<status>|10|14|30".
    public static String getUserMeterState(Context context) {
        return PreferencesManager.getUsedMeteredContentViews(context) +
                "|" +
                AnalyticsUtility.getUserStatus(context) +
                "|" +
                PreferencesManager.getMaxMeteredContentViews(context, SubscriptionManager.isLoggedIn(context)) +
                "|" +
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH) +
                "|" +
                30;
    }

    public static Intent getEmailSupportIntent(Context context) {
        String body = "App Version: " + getApplicationVersionName(context) +
                "\nOS Version: " + Build.VERSION.RELEASE +
                "\nDevice Model: " + Build.MANUFACTURER + " " + Build.MODEL +
                "\n\nPlease input your feedback here: ";

        // The subject's "[APP NAME]" placeholder is filled from store data, and "&" is encoded as
        // %26 so it cannot end the subject inside the mailto query.
        String subject = context.getApplicationContext().getString(R.string.feedback_subject);
        String appName = StoreData.getStoreData(context).getAppName(context);
        subject = subject.replace("[APP NAME]", appName);
        subject = subject.replaceAll("&", "%26");

        String uri = "mailto:" + context.getApplicationContext().getString(R.string.feedback_email);
        uri += "?subject=" + subject;
        uri += "&body=" + body;
        Uri uriTo = Uri.parse(uri);
        // ACTION_SENDTO with a mailto URI limits the choice of handler to email apps.
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setData(uriTo);
        return email;
    }

    // With enhanced feedback enabled it opens FeedbackActivity at the "front" location, or, when
    // an asset id is given, at the "article" location with that id and NEW_TASK; otherwise it
    // falls back to the support email intent.
    public static Intent getFeedbackIntent(Context context, String assetId) {
        ApplicationConfiguration config = ApplicationConfiguration.getAppConfig(context);
        if (config.isEnhancedUserFeedbackEnabled()) {
            Intent intent = new Intent(context, FeedbackActivity.class);
            intent.putExtra("FEEDBACK_LOCATION", "front");
            intent.putExtra(StringTags.URL, config.getFeedbackUrl());

            if (assetId != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("FEEDBACK_LOCATION", "article");
                intent.putExtra("FEEDBACK_ASSETID", assetId);
            }
            return intent;
        } else {
            return getEmailSupportIntent(context);
        }
    }

    /**
     * Strips a leading "00:" from a video length longer than five characters.
     * @param videoLength - this is a String
     * @return - the video length without the leading zero hours.
     */
    public static String formatVideoLength(String videoLength){
        // "00:04:30" is longer than five characters and starts with "00", so "04:30" is returned;
        // a five-character "00:30" is kept as is.
        if(videoLength.length() > 5 && ("00").equals(videoLength.substring(0,2))){
            return videoLength.substring(3);
        }
        return videoLength;
    }

    public static int getDeviceUiMode(Context context) {
        int mode = Configuration.UI_MODE_NIGHT_UNDEFINED;
        // Reads the night bits only for a non-null context above API 28; otherwise
        // UI_MODE_NIGHT_UNDEFINED is returned.
        if (context != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        }
        return mode;
    }

    // The new pair becomes the whole query or is joined to the existing one with "&", so query a=1
    // plus b=2 gives a=1&b=2. The URI is rebuilt with the multi-argument constructor, which quotes
    // characters illegal in a URI. Malformed input throws URISyntaxException.
    public static URI appendUri(String url, String appendQuery) throws URISyntaxException {
        URI oldUri = new URI(url);
        String newQuery = oldUri.getQuery();
        if (newQuery == null) {
            newQuery = appendQuery;
        } else {
            newQuery += "&" + appendQuery;
        }
        return new URI(oldUri.getScheme(), oldUri.getAuthority(), oldUri.getPath(), newQuery, oldUri.getFragment());
    }

    // A URL that URI.create rejects prints the error and yields an empty map instead of throwing.
    public static Map<String, String> extractQueryValues(String url) {
        String query;
        try {
            URI uri = URI.create(url);
            query = uri.getQuery();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            query = null;
        }
        return splitQuery(query);
    }

    // Pairs without "=" are dropped; the limit of 2 keeps later "=" in the value, so "k=a=b" maps
    // k to "a=b". A repeated key keeps its last value, and null gives an empty map.
    public static Map<String, String> splitQuery(String query) {
        Map<String, String> queryParams = new HashMap<>();
        if (query != null) {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] tokens = pair.split("=", 2);
                if (tokens.length == 2)
                    queryParams.put(tokens[0], tokens[1]);
            }
        }
        return queryParams;
    }

    // Keys and values are URL-decoded as UTF-8, and insertion order is kept. A repeated key keeps
    // its first value; a pair with no value or an empty one, such as "k" or "k=", maps to null,
    // and a pair starting with "=" is kept whole as an undecoded key.
    public static Map<String, String> splitQuery(URL url) {
        Map<String, String> query_pairs = new LinkedHashMap<>();
        String query = url.getQuery();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            try {
                String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair;
                if (!query_pairs.containsKey(key)) {
                    String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null;
                    query_pairs.put(key, value);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return query_pairs;
    }

    // The register variant of the penultimate meter modal needs a positive registration view
    // count, a logged-out user, and the config switch.
    public static boolean isMeterModalRegister(Context context, FireflyConfig config) {
        return config.getRegistrationMeteredContentViewCount() > 0
                && !SubscriptionManager.isLoggedIn(context)
                && config.getPaywallMeterPenultimateModalRegisterEnabled();
    }

    // Uses the current app configuration and skips the site-code shortcut.
    public static boolean showPaywallBlockingModal(Context context, Content content, boolean ignoreMeterEvaluation) {
        FireflyConfig fireflyConfig = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();
        return showPaywallBlockingModal(context, content, fireflyConfig, ignoreMeterEvaluation, false);
    }

    public static boolean showPaywallBlockingModal(Context context, Content content, FireflyConfig fireflyConfig, boolean ignoreMeterEvaluation, boolean checkSiteCodeDifference) {
        // Null arguments, or neither the premium blocker modal nor registration-required enabled,
        // mean no modal.
        if (fireflyConfig == null || content == null)
            return false;
        if (!fireflyConfig.isPremiumPaywallBlockerModalEnabled() && !fireflyConfig.isRegistrationRequiredEnabled()) {
            return false;
        }

        List<String> premiumIds = PreferencesManager.getViewedPremiumContentIds(context);
        // Content whose id is already in the viewed-premium list never shows the modal again.
        if (premiumIds.contains(content.getId())) {
            // if in our list of viewed premium ids, they already saw the modal
            return false;
        }

        // When requested, content from a different site inside the app with the fixed site code
        // shows the modal at once, before any content-type or access check.
        if (checkSiteCodeDifference && !ApplicationConfiguration.getAppConfig().getSiteCode().equals(content.getSiteCode())
                && ApplicationConfiguration.getAppConfig().getSiteCode().equals("USAT")) {
            return true;
        }

        // AR content reaches the block checks only when the AR paywall is on and the item is
        // premium; non-AR content must be TEXT.
        if (content.getAugmentedRealityId() != null) {
            if (fireflyConfig.getArPaywallEnabled()) {
                if (!content.isPremiumContent()) {
                    return false;
                }
            } else {
                return false;
            }
        } else if (content.getContentType() != Content.ContentType.TEXT) {
            return false;
        }

        boolean localContent = isLocalContent(context, content);
        boolean containsLocalSiteKey = content.getSiteCode() != null && SubscriptionManager.hasLocalAccess(context, content.getSiteCode());
        // Free content is treated like content with a local site key, which matters only in the
        // local-content test below.
        if (content.isFreeContent() || containsLocalSiteKey) {
            containsLocalSiteKey = true;
        }

        // if local content and they have access, do not show paywall block
        if (localContent && containsLocalSiteKey) {
            return false;
        }

        boolean paywallBlock = isPaywallBlock(context, fireflyConfig, content, ignoreMeterEvaluation, false);
        boolean premiumPaywallBlock = isPremiumPaywallBlock(context, content);
        boolean registrationRequiredBlock = isRegistrationRequiredBlock(context, content);
        boolean localContentBlock = isLocalContentBlock(context, content);
        // Any of the four block predicates is enough to show the modal.
        if (registrationRequiredBlock || paywallBlock || localContentBlock || premiumPaywallBlock) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isActiveARContent(Content content) {
        // Requires the "AR" feature to be supported and the content to carry an AR id.
        return content != null
                && SupportedFeaturesKt.supports("AR")
                && content.getAugmentedRealityId() != null;
    }

    // Compares hosts ignoring case; when they differ, String.replace swaps every occurrence of the
    // current host text in the URL for the configured website, not only in the authority.
    public static String getAppHostUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        String currentHost = uri.getHost();
        String intendedHost = ApplicationConfiguration.getAppConfig(context).getWebsite();
        if (currentHost.equalsIgnoreCase(intendedHost)) {
            return url;
        } else {
            return url.replace(currentHost, intendedHost);
        }
    }

    // Hilt entry point in the singleton component that exposes the publication repository to code
    // outside injection.
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface PreferencesManagerEntryPoint {
        IPublicationRepository getPublicationRepository();
    }

    // Synchronized so concurrent first calls resolve the repository once; the application context
    // keeps no Activity alive.
    private static synchronized IPublicationRepository getPublicationRepository(Context context) {
        if (publicationRepository == null) {
            publicationRepository = EntryPoints.get(
                            context.getApplicationContext(),
                            PreferencesManager.PreferencesManagerEntryPoint.class)
                    .getPublicationRepository();
        }
        return publicationRepository;
    }

    // Same lazy, synchronized pattern, resolved through ApplicationConfiguration's entry point.
    private static synchronized IConfigurationRepository getConfigurationRepository(Context context) {
        if (configurationRepository == null) {
            configurationRepository = EntryPoints.get(
                            context.getApplicationContext(),
                            ApplicationConfiguration.ApplicationConfigurationEntryPoint.class)
                    .getConfigurationRepository();
        }
        return configurationRepository;
    }

    @SuppressWarnings("SameParameterValue")
    public static float getScaleNumber(int divisor, int dividend) {
        return ((float) divisor) / dividend;
    }

    // Any value above -1, including 0, is kept; -1 or lower selects the fallback, so (0, 5) gives
    // 0 and (-1, 5) gives 5.
    public static int bestCount(int originalCount, int fallbackToCount) {
        return originalCount > -1 ? originalCount : fallbackToCount;
    }
}
