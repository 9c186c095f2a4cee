/*
 * Decides how a news front is assembled and shown. It reads front configuration to place
 * branded-content tiles and to count grid columns, and it picks the state of the your-sections and
 * local sections from stored preferences and loaded feeds. It also filters article lists into
 * display queues, decides which items get the glossy treatment, and inflates or builds the header,
 * footer, promo, newsletter and error views. Every member is static. The local-publications use
 * case and the Hilt entry point that supplies it are fetched on first use and then cached in
 * static fields, so later calls reuse them whatever Context they pass.
 */
package com.alravik.android.news.features.base.front;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alravik.android.common.ui.TypefaceSpan;
import com.alravik.android.common.ui.view.ErrorHandlingView;
import com.alravik.android.configuration.entities.FrontConfig;
import com.alravik.android.configuration.entities.FrontGroupingConfig;
import com.alravik.android.configuration.entities.FrontLayoutConfig;
import com.alravik.android.configuration.entities.FrontModuleConfig;
import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.configuration.impl.FrontElementType;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.SectionType;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.NavModuleContentLoader;
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.FrontOembed;
import com.alravik.android.news.features.base.view.LocalFrontFooter;
import com.alravik.android.news.features.base.view.LocalPromoView;
import com.alravik.android.news.features.base.view.NewsletterView;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase;
import com.alravik.android.subscriptions.SubscriptionManager;

import dagger.hilt.EntryPoint;
import dagger.hilt.EntryPoints;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Front utilities.
 * Utilities which handle the front perspective of the data.
 */
public class FrontUtilities {

    public static final int BIG_STORY_TABLET_COUNT = 4;

    private static final String HOME_FRONT_NAME = "home";
    /**
     * Topic ids matched against a content item's related topic ids in hasTag. The home front uses
     * the two HOME_ ids and every other front uses the other two; each front checks both its phone
     * id and its tablet id.
     */
    private static final String FRONT_GLOSSY_TAG_PHONE = "2819d279-dcf3-4c49-8157-f17469b3eaa6";
    private static final String FRONT_GLOSSY_TAG_TABLET = "73bd44ae-5c8a-4a76-aa89-15915b891dde";
    private static final String HOME_FRONT_GLOSSY_TAG_PHONE = "ddd49cd2-64dc-4de1-b056-8f414b94ae3d";
    private static final String HOME_FRONT_GLOSSY_TAG_TABLET = "87be7ece-c48e-4e85-9246-1976bb43f796";

    /**
     * Cached Hilt entry point, filled on the first getEntryPoint call and never reset here.
     */
    private static FrontUtilities.PreferencesManagerEntryPoint entryPoint;
    /**
     * Public, so a value assigned here ahead of time is used as is; getLocalPublicationsUseCase
     * looks one up only while this is null.
     */
    public static GetLocalPublicationsUseCase localPublicationsUseCase;
    public static GetSelectedLocalPublicationUseCase selectedLocalPublicationUseCase;

    /**
     * Orders modules by ascending position by subtracting positions; e.g. positions 3 and 1 give
     * 2, so the module at 1 sorts first.
     */
    private static Comparator<FrontModuleConfig> comparator = new Comparator<FrontModuleConfig>() {
        @Override
        public int compare(FrontModuleConfig o1, FrontModuleConfig o2) {
            return o1.getPosition() - o2.getPosition();
        }
    };
    /**
     * The content types that createContentQueue keeps; any other type, or a null type, is dropped.
     */
    private static List<Content.ContentType> supportedTypes = Arrays.asList(
            Content.ContentType.TEXT,
            Content.ContentType.PHOTOS,
            Content.ContentType.VIDEO,
            Content.ContentType.VIDEO_PLAYLIST,
            Content.ContentType.VRVIDEO);

    public enum YourSectionState {
        SELECTIONS, PROMO, ERROR, NONE
    }

    public enum LocalSectionState {
        LOCAL, PROMO, ERROR, NONE
    }

    public static boolean isPopularFront(NavModule navModule) {
        return navModule.getNavigationType() == NavModule.NavType.POPULAR;
    }

    public static boolean isForYouFront(NavModule navModule) {
        return navModule.getNavigationType() == NavModule.NavType.FORYOU;
    }

    /**
     * Scans the front's module configs in list order and returns the position of the first
     * branded-content module. It returns -1 when the front is null or has no such module, and
     * isBrandedContentTilePresent relies on that -1.
     */
    public static int getBrandedContentTilePosition(FrontConfig front) {

        if (front == null) return -1;

        for (FrontModuleConfig conf : front.getModuleConfigs()) {
            if (conf.getType() == FrontElementType.BRANDED_CONTENT)
                return conf.getPosition();
        }

        return -1;
    }

    public static boolean isBrandedContentTilePresent(FrontConfig front) {
        return getBrandedContentTilePosition(front) != -1;
    }

    /**
     * Unlike the overload above, returns the index of a group rather than a module position. The
     * group is the first STANDARD group, in the layout named by the layout type, whose modules for
     * the current column count include a branded-content module. It returns -1 when that layout is
     * missing or no group matches. The context is cast to Activity, so it must be one.
     */
    public static int getBrandedContentTilePosition(FrontConfig front, FrontLayout.FrontLayoutType frontLayoutType, Context context) {

        int numberOfFrontCols = getNumberOfFrontColumns((Activity) context);

        FrontLayoutConfig frontLayoutConfig = front.getLayoutConfig(frontLayoutType.getNameInRemoteConfig());
        if (frontLayoutConfig == null) return -1;

        List<? extends FrontGroupingConfig> groups = frontLayoutConfig.getGroupingConfigs();

        for (FrontGroupingConfig group : groups) {

            if (group.getType() == FrontElementType.STANDARD) {
                // The module list is requested for the current column count, so the answer can
                // differ between column counts.
                List<FrontModuleConfig> modules = new ArrayList<>(group.getModuleConfigs(numberOfFrontCols));

                for (int i = 0; i < modules.size(); i++) {
                    FrontModuleConfig module = modules.get(i);
                    if (module.getType() == FrontElementType.BRANDED_CONTENT) {
                        // Returns the group's index in the layout's group list, not the module's
                        // index within the group.
                        return groups.indexOf(group);
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Converts the display width from pixels to density-independent units. E.g. 1800 px at density
     * 2.0 gives 900, which returns 3 columns, while 1600 px at that density gives 800 and falls
     * back to the numberOfFrontCols resource.
     */
    public static int getNumberOfFrontColumns(Activity activity) {

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float width = dm.widthPixels / activity.getResources().getDisplayMetrics().density;

        if (width >= 900) {
            return 3;
        }

        return activity.getResources().getInteger(R.integer.numberOfFrontCols);
    }

    public static boolean isHomeFront(FrontConfig config) {
        return config.getName().equals(HOME_FRONT_NAME);
    }

    public static boolean isLocalFront(NavModule navModule) {
        return navModule.getNavigationType() == NavModule.NavType.LOCAL;
    }

    /**
     * Requires a local navigation module and a false result from the build check in Utils.
     */
    public static boolean isEligibleForFooter(NavModule navModule) {
        return (navModule.getNavigationType() == NavModule.NavType.LOCAL) && Utils.isAmazonBuild() == false;
    }

    /**
     * A closed promo always wins and yields NONE. Next comes PROMO, when a recommended feed exists
     * and the user has selected no sections. Next comes NONE when the secondary feed is missing or
     * empty. Otherwise the state stays SELECTIONS.
     */
    public static YourSectionState getYourSectionState(Context context, NavModuleContentLoader contentLoader) {

        SectionType yourSectionsType = FrontElementType.SECTION_YOUR_SECTIONS.toSectionType();

        YourSectionState state = YourSectionState.SELECTIONS;

        boolean hasNoSelectedSections = PreferencesManager.getSelectedSections(context).isEmpty();
        // True only when a recommended your-sections module is stored and the selection list is
        // empty; that module's contents are not checked here.
        boolean isFetchedFeedHasItems = ReaderProfileRepositoryOld.getRecommendedYourSectionsModuleSection(context) != null && hasNoSelectedSections;

        if (PreferencesManager.getYourSectionPromoClosed(context)) {
            state = YourSectionState.NONE;
        } else if (isFetchedFeedHasItems) {
            state = YourSectionState.PROMO;
        } else if (contentLoader == null
                || contentLoader.getSecondaryFeed(yourSectionsType) == null
                || contentLoader.getSecondaryFeed(yourSectionsType).getContents() == null
                || contentLoader.getSecondaryFeed(yourSectionsType).getContents().isEmpty()) {
            state = YourSectionState.NONE;
        }
        return state;
    }

    /**
     * Checks in a fixed order. A closed local promo gives NONE, no local publications gives PROMO,
     * and a local secondary feed with at least one item gives LOCAL. Anything else, including a
     * null loader, gives ERROR. A closed promo therefore hides the section even when no
     * publications are chosen.
     */
    public static LocalSectionState getLocalSectionState(Context context, NavModuleContentLoader contentLoader) {
        SectionType localSectionType = FrontElementType.SECTION_LOCAL.toSectionType();
        if (isPromoModuleClosed(context)) {
            return LocalSectionState.NONE;
        }
        if (isPromoModuleRequired(context)) {
            return LocalSectionState.PROMO;
        }
        if (contentLoader != null
                && contentLoader.getSecondaryFeed(localSectionType) != null
                && contentLoader.getSecondaryFeed(localSectionType).getContents() != null
                && !contentLoader.getSecondaryFeed(localSectionType).getContents().isEmpty()) {
            return LocalSectionState.LOCAL;
        } else {
            return LocalSectionState.ERROR;
        }
    }

    private static boolean isPromoModuleRequired(Context context) {
        // The first call fetches and caches the use case through Hilt, so the context's
        // application must be the Hilt application at that point.
        return getLocalPublicationsUseCase(context).invoke().isEmpty();
    }

    private static boolean isPromoModuleClosed(Context context) {
        return PreferencesManager.getLocalPromoModuleClosed(context);
    }

    /**
     * Returns an unstarted animator that runs from 1 to 0 over 200 ms; the caller adds an update
     * listener to apply the value and then starts it.
     */
    public static ValueAnimator getFadeOutAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.f);
        animator.setDuration(200);

        return animator;
    }

    public static SpannableStringBuilder getLocalFooterText(Context context) {
        LocalProperty localProperty = Utils.getCurrentlySelectedLocalProperty(context);
        // Appends the selected local publication's name after the "more from" string; with no
        // selection the text ends in the prefix and a trailing space.
        String fullText = context.getString(R.string.local_prop_more_from) + " "
                + (localProperty == null ? "" : localProperty.getPublicationName());
        SpannableStringBuilder str = new SpannableStringBuilder(fullText);

        TypefaceSpan typefaceSpan = new TypefaceSpan(context, R.font.unify_sans);
        // The font span covers the whole text and is inclusive at both ends, so text later
        // inserted at either edge takes the same font.
        str.setSpan(typefaceSpan, 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return str;
    }

    /**
     * Always returns HORIZONTAL_FOUR, whatever the arguments.
     */
    public static FrontLayout.FrontLayoutType getTemplateVariationType(Context context, String nextRequestString) {
        return FrontLayout.FrontLayoutType.HORIZONTAL_FOUR;
    }

    /**
     * Sorts in place with the shared position comparator, so the list must be modifiable; the sort
     * is stable, so modules with equal positions keep their relative order.
     */
    public static void sortByPosition(List<FrontModuleConfig> modules) {
        Collections.sort(modules, comparator);
    }

    public static Comparator<FrontModuleConfig> getPositionComparator() {
        return comparator;
    }

    public static View getHeaderView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching to the parent, which only supplies layout params; the
        // underline is styled before the view is returned.
        View view = inflater.inflate(R.layout.module_header_legacy, parent, false);
        setHeaderUnderLineColorForMarket(view);
        return view;
    }

    private static void setHeaderUnderLineColorForMarket(View view) {
        View underline = view.findViewById(R.id.nav_section_highlight);
        // When the isUsat boolean resource is true the underline is hidden; otherwise it gets the
        // front section header colour.
        if (!view.getResources().getBoolean(R.bool.isUsat)) {
            underline.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.front_section_header_text_color));
        } else {
            underline.setVisibility(View.GONE);
        }
    }

    public static View getSectionHeaderLocalView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(R.layout.front_section_header_local_item, parent, false);
    }

    public static View getBigStoryTitleView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(R.layout.front_big_story_header, parent, false);
    }

    public static View getNewsLetterView(Context context, EmailSubmissionListener emailSubmissionListener) {
        NewsletterView newsletterView = new NewsletterView(context);
        // Email submissions from the view go to the given listener; the view spans the parent's
        // width and wraps its height.
        newsletterView.setEmailSubmissionListener(emailSubmissionListener);
        newsletterView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        newsletterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return newsletterView;
    }

    public static View getFooterView(Context context) {
        return new LocalFrontFooter(context);
    }

    public static View getOembedView(Context context) {
        return new FrontOembed(context);
    }

    public static View getLocalPromoView(Context context) {
        LocalPromoView localPromoView = new LocalPromoView(context);
        // The promo text is swapped for its front-card wording before the view is returned.
        localPromoView.replaceTextForFrontCard();
        return localPromoView;
    }

    public static View getLocalErrorView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.error_view_wrapper, parent, false);
        ErrorHandlingView errorView = (ErrorHandlingView) view.findViewById(R.id.error_view);
        // Fills the wrapper's error view with the no-location-feed title and message.
        errorView.setData(
                parent.getContext().getResources().getString(R.string.error_message_no_location_feed_title),
                parent.getContext().getResources().getString(R.string.error_message_no_location_feed),
                true,
                null);
        return view;
    }

    public static View getLocalFooterView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_front_footer, parent, false);
        ((TextView) view.findViewById(R.id.more_from_btn)).setTransformationMethod(null);
        // Clearing the transformation method shows the label as written, without any all-caps or
        // other transform that its style may add.
        return view;
    }

    public static Queue<Content> createContentQueue(List<Content> allContentItems, boolean isBigStoryTabletCount) {
        // Passes Integer.MAX_VALUE as the limit, so every item in the list is examined.
        return createContentQueue(allContentItems, Integer.MAX_VALUE, isBigStoryTabletCount);
    }

    /**
     * Walks at most amountOfItems items from the start of the list in order and returns a new
     * queue of the ones kept. A null list gives an empty queue, and null items or unsupported
     * types are skipped.
     */
    public static Queue<Content> createContentQueue(List<Content> allContentItems, int amountOfItems, boolean isBigStoryTabletCount) {
        Queue<Content> resultQueue = new LinkedList<>();
        if (allContentItems == null) {
            return resultQueue;
        }
        int itemsCount = Math.min(allContentItems.size(), amountOfItems);
        for (int i = 0; i < itemsCount; i++) {
            Content content = allContentItems.get(i);
            if (content != null && isSupportedType(content.getContentType())) {
                // Non-branded content is always kept. Branded content is kept only when
                // isBigStoryTabletCount is false and the user lacks ad-free access; e.g. a branded
                // item with the flag false is dropped for a subscriber who has ad-free access.
                if ((!isBigStoryTabletCount && !SubscriptionManager.hasSubscriptionFeatureAccess(SubscriptionFeature.AdFree.getId())) || !Utils.isBrandedContent(content)) {
                    resultQueue.add(allContentItems.get(i));
                }
            }
        }

        return resultQueue;
    }

    public static boolean isSupportedType(Content.ContentType in) {
        return supportedTypes.contains(in);
    }

    /**
     * Tests whether this content should be promoted to gloss
     */
    public static boolean isPromotedToGloss(FrontConfig frontConfig, Content content, boolean isTablet) {

        if (content == null) {
            return false;
        }

        // Any item with an augmented-reality id is glossy, whatever its type, front or device.
        if (content.getAugmentedRealityId() != null) {
            return true;
        }

        Content.ContentType type = content.getContentType();
        // A null front config counts as not the home front, so the non-home tags are used.
        boolean isHome = frontConfig != null && FrontUtilities.isHomeFront(frontConfig);
        // Both the phone tag and the tablet tag are checked on every device; isTablet only matters
        // in the fallback below.
        boolean isGlossPhoneModuleTopics = FrontUtilities.isGlossyPhoneModule(content.getRelatedTopics(), isHome);
        boolean isGlossTabletModuleTopics = FrontUtilities.isGlossyTabletModule(content.getRelatedTopics(), isHome);

        // Media types, or non-promo text that has a promo image, become glossy when either tag is
        // present.
        if ((type == Content.ContentType.PHOTOS ||
                type == Content.ContentType.VIDEO ||
                type == Content.ContentType.VRVIDEO ||
                type == Content.ContentType.VIDEO_PLAYLIST ||
                (type == Content.ContentType.TEXT && !content.isPromo() && content.getPromoImage() != null))

                && (isGlossPhoneModuleTopics || isGlossTabletModuleTopics)) {

            return true;

        } else {
            // Without a tag, a media item is still glossy on tablets, and text never is on this
            // path; e.g. an untagged VIDEO returns false on a phone and true on a tablet.
            return isTablet &&
                    ((type == Content.ContentType.PHOTOS ||
                            type == Content.ContentType.VIDEO ||
                            type == Content.ContentType.VRVIDEO ||
                            type == Content.ContentType.VIDEO_PLAYLIST));
        }
    }

    private static boolean isGlossyPhoneModule(List<? extends Topic> relatedTopics, boolean isHomeFront) {

        // A null or empty topic list means not glossy, before any id is compared.
        if (relatedTopics != null && (!relatedTopics.isEmpty())) {
            String topic = isHomeFront ? HOME_FRONT_GLOSSY_TAG_PHONE : FRONT_GLOSSY_TAG_PHONE;
            return hasTag(relatedTopics, topic);

        }
        return false;
    }

    private static boolean isGlossyTabletModule(List<? extends Topic> relatedTopics, boolean isHomeFront) {

        if (relatedTopics != null && (!relatedTopics.isEmpty())) {
            String topic = isHomeFront ? HOME_FRONT_GLOSSY_TAG_TABLET : FRONT_GLOSSY_TAG_TABLET;
            return hasTag(relatedTopics, topic);
        }
        return false;
    }

    /**
     * Linear scan comparing each topic id with the given id by equals; each topic must have a
     * non-null id.
     */
    private static boolean hasTag(List<? extends Topic> relatedTopics, String topicName) {
        for (int i = 0; i < relatedTopics.size(); i++) {
            if (relatedTopics.get(i).getId().equals(topicName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * All three lazy getters lock on the class, so concurrent first calls create the cached
     * instance only once; the nested getEntryPoint call re-enters the same lock.
     */
    private static synchronized GetLocalPublicationsUseCase getLocalPublicationsUseCase(Context context) {
        if (localPublicationsUseCase == null) {
            localPublicationsUseCase = getEntryPoint(context).getLocalPublicationsUseCase();
        }
        return localPublicationsUseCase;
    }

    private static synchronized GetSelectedLocalPublicationUseCase getSelectedLocalPublicationUseCase(Context context) {
        if (selectedLocalPublicationUseCase == null) {
            selectedLocalPublicationUseCase = getEntryPoint(context).getSelectedLocalPublicationUseCase();
        }
        return selectedLocalPublicationUseCase;
    }

    private static synchronized FrontUtilities.PreferencesManagerEntryPoint getEntryPoint(Context context) {
        if (entryPoint == null) {
            // Uses the application context, so the entry point comes from the singleton component
            // whichever Activity or view context is passed.
            entryPoint = EntryPoints.get(context.getApplicationContext(), FrontUtilities.PreferencesManagerEntryPoint.class);
        }
        return entryPoint;
    }

    /**
     * Implemented by callers of getNewsLetterView and handed on to the NewsletterView it builds.
     */
    public interface EmailSubmissionListener {
        void submitEmail(String email, String topic, String zipcode, String registrationCode);
    }

    /**
     * Lets these static methods obtain the two use cases from the singleton component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface PreferencesManagerEntryPoint {
        GetLocalPublicationsUseCase getLocalPublicationsUseCase();

        GetSelectedLocalPublicationUseCase getSelectedLocalPublicationUseCase();
    }
}
