/*
 * Orders navigation sections, gives them unique names and publishes recently used sections as
 * launcher shortcuts. rearrangeModuleList sorts modules for the section lists and, while
 * allModuleNames is still empty, fills the static name sets through examineModuleNames.
 * getSectionName and getUnambiguousSectionName then add a parent name to any display name seen
 * twice. setMostRecentSection stores such a name in preferences, updateRecentSections turns stored
 * names back into modules, and updateShortcuts turns those into dynamic shortcuts. The static
 * sets, the first-simple-section position and the shortcut cap are shared by every caller and
 * never cleared here, so name disambiguation depends on rearrangeModuleList having run first.
 */
package com.alravik.android.news.features.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.SectionEnum;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.deeplinks.DeepLinkUtilities;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.utils.NavigationTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All members are static; the class holds no instance state.
 */
public class SectionUtils {
    /**
     * The MAGICAL_* names are compared ignoring case against module names, or against display
     * names for the *_DISPLAY_NAME ones.
     */
    public static final String MAGICAL_HOME_NAME = "home";
    public static final String MAGICAL_LOCAL_FRONT_NAME = "local-full-front";
    public static final String MAGICAL_FORYOU_NAME = "foryou";
    public static final String MAGICAL_POPULAR_NAME = "popular";
    public static final String MAGICAL_FORYOU_FOLDER_NAME = "foryou_folder";
    public static final String MAGICAL_MARKETPLACE_NAME = "marketplace";
    public static final String MAGICAL_TOP_STORIES_DISPLAY_NAME = "Top Stories";
    public static final String MAGICAL_USATODAY_NETWORK_DISPLAY_NAME = "USA TODAY NETWORK";
    private static final String MAGICAL_SUDOKU_NAME = "sudoku";
    public static final String SAVED_CST_NAME = "saved articles";
    public static final String SEARCH_CST_NAME = "search";
    public static final String TOPICS_CST_NAME = "mytopics";
    public static final String POPULAR_CST_NAME = "News";

    public static final String AR_ID_PREFIX="ar_experienceID=";

    /**
     * Starting cap on section shortcuts; updateShortcuts lowers it for good to the system
     * per-activity maximum when that is smaller.
     */
    private static int MAX_HOME_SCREEN_SECTION_SHORTCUTS= 4;

    /* if the names of two modules are the same then the list displays the parent section */
    private static Set<String> ambiguousModuleNames  = new HashSet<>();

    /* used to check if the names of two modules are the same */
    private static Set<String> allModuleNames  = new HashSet<>();
    /**
     * Stays -1 until rearrangeModuleList meets a simple module; after that it holds the index
     * where simple modules start in the most recent list that had any.
     */
    private static int positionOfFirstSimpleSection = -1;

    public static void setMostRecentSection(Context context, NavModule section) {
        // The stored name is the disambiguated one from getSectionName, e.g. "politics:news" when
        // the Politics display name is ambiguous; updateRecentSections later splits it back apart.
        PreferencesManager.setMostRecentSection(context, getSectionName(section));
        // Shortcuts need API 25 (N_MR1) and the app config flag; otherwise only the preference is
        // written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && ApplicationConfiguration.getAppConfig(context).getHomeScreenShortcutsEnabled()) {
            updateShortcuts(context);
        }
    }

    public static void updateRecentSections(Context context, Navigation navigation, List<NavModule> recents, Set<String> ambiguous) {
        // The caller's list is cleared and then refilled in the order the preferences return
        // names.
        recents.clear();
        for (String sectionName : PreferencesManager.getRecentSections(context)) {
            NavModule sectionNavModule = null;
            if (sectionName.contains(":")) {
                // For "politics:news" only "politics" is looked up; the part after the colon is
                // not used to find the module. When the caller passes a set, the module's name,
                // not its display name, is added to it.
                sectionNavModule = navigation.getModuleByName(sectionName.split(":")[0]);
                if (sectionNavModule != null && ambiguous != null) {
                    ambiguous.add(sectionNavModule.getName());
                }
            } else {
                sectionNavModule = navigation.getModuleByName(sectionName);
            }
            // Stored names that no longer match a module are dropped silently.
            if (sectionNavModule != null) {
                recents.add(sectionNavModule);
            }
        }
    }

    /**
     * sorts module list so that simple modules come after the others, followed by marketplace
     */
    public static List<NavModule> rearrangeModuleList(List<? extends NavModule> moduleList, boolean forHiearchicalNavigator, boolean forYourSections) {
        NavModule marketplaceModule = null;
        List<NavModule> rearrangedModuleList = new ArrayList<>();
        List<NavModule> simpleModuleList = new ArrayList<>();

        /* only want to do this part the first time called */
        boolean firstTime = allModuleNames.isEmpty();
        // allModuleNames only grows, so name examination repeats on each call until it holds at
        // least one name.
        for (int i = 0; i < moduleList.size(); i++) {
            NavModule module = moduleList.get(i);

            //these sections should not show up in the list
            if (module.getName().equalsIgnoreCase(SectionUtils.MAGICAL_HOME_NAME) ||
                    module.getName().equalsIgnoreCase(SectionUtils.MAGICAL_FORYOU_NAME) ||
                    module.getName().equalsIgnoreCase(SectionUtils.MAGICAL_LOCAL_FRONT_NAME) ||
                    (forHiearchicalNavigator && module.getName().equalsIgnoreCase(SectionUtils.MAGICAL_FORYOU_FOLDER_NAME)) ||
                    (!forHiearchicalNavigator && module.getName().equalsIgnoreCase(SectionUtils.MAGICAL_SUDOKU_NAME)) ||
                    (forYourSections && module.getDisplayName().equalsIgnoreCase(SectionUtils.MAGICAL_USATODAY_NETWORK_DISPLAY_NAME))) {
                /* skipped */
            } else if (module.getName().equalsIgnoreCase(SectionUtils.MAGICAL_MARKETPLACE_NAME)) {
                // If several modules are named marketplace, the last one wins and only it is
                // appended.
                marketplaceModule = module;
            } else if (isSimpleSection(module)) {
                simpleModuleList.add(module);
            } else {
                rearrangedModuleList.add(module);
                if (firstTime) {
                    // Only non-simple modules feed the name sets; names under simple modules are
                    // never recorded.
                    examineModuleNames(module);
                }
            }
        }
        // Example: [home, news (3 children), weather (no children), sports (4 children),
        // marketplace] gives [news, sports, weather, marketplace] and sets the position to 2. With
        // no simple modules, the stored position keeps its earlier value.
        if (!simpleModuleList.isEmpty()) {
            setPositionOfFirstSimpleSection(rearrangedModuleList.size());
            rearrangedModuleList.addAll(simpleModuleList);
        }
        if (marketplaceModule != null) {
            rearrangedModuleList.add(marketplaceModule);
        }
        return rearrangedModuleList;
    }

    private static void examineModuleNames (NavModule module){
        // Children are walked by index so that index 0 can be recognised as Top Stories.
        for (int i = 0; i < module.getChildren().size(); i++) {
            NavModule sectionModule;

            /* gets the magic typename */
            String sectionName = getSimpleSectionName(i, module);

            // For Top Stories the parent module stands in, so the parent's display name is the one
            // recorded.
            if (sectionName.equals(module.getName())) {
                /* this is top stories and getModuleByName will return null */
                sectionModule = module;
            } else {
                sectionModule = module.getModuleByName(sectionName);
            }
            if (sectionModule != null) {
                // Display names are matched exactly, case included. A second sighting marks the
                // name ambiguous, e.g. a Politics child under both News and Opinion.
                if (allModuleNames.contains(sectionModule.getDisplayName())) {
                    ambiguousModuleNames.add(sectionModule.getDisplayName());
                } else {
                    allModuleNames.add(sectionModule.getDisplayName());
                }
            }
        }
    }

    /**
     * 'Top Stories' section name is the magic typename so need to use the parent name
     */
    private static String getSimpleSectionName (NavModule module) {
        String sectionName = module.getName();
        NavModule parentModule = module.getParent();
        // The child must be the very object at index 0 of its parent's children, and its display
        // name must match ignoring case; Top Stories under "news" then yields "news".
        if (parentModule != null && parentModule.getChildren().get(0) == module &&
                module.getDisplayName().equalsIgnoreCase(MAGICAL_TOP_STORIES_DISPLAY_NAME)) {
            sectionName = parentModule.getName();
        }
        return sectionName;
    }

    /**
     * Get the section name and handle ambiguous names.
     */
    private static String getSectionName (NavModule module) {
        String finalName = getSimpleSectionName(module);
        NavModule parentModule = module.getParent();
        if (parentModule != null) {
            // A name equal to the parent's, which is the Top Stories case, never gets a suffix;
            // any other name gets ":" plus the parent's name when its display name is ambiguous.
            if (!finalName.equals(parentModule.getName())) {
                String displayName = module.getDisplayName();
                if (ambiguousModuleNames.contains(displayName)) {
                    finalName += ":" + parentModule.getName();
                }
            }
        }
        return finalName;
    }

    /**
     * 'Top Stories' at position 0 uses the parent's name
     */
    private static String getSimpleSectionName(int position, NavModule module){
        NavModule sectionModule = module.getChildren().get(position);
        String magicalName = sectionModule.getName();
        // Index 0 with a Top Stories display name yields the parent's name; any other index yields
        // the child's own name.
        if (position == 0 && sectionModule.getDisplayName().equalsIgnoreCase(MAGICAL_TOP_STORIES_DISPLAY_NAME)) {
            magicalName = module.getName();
        }
        return magicalName;
    }

    /**
     * Get the section name and handle ambiguous names.
     */
    public static String getSectionName(int position, NavModule module){
        String finalName = getSimpleSectionName(position, module);
        if (!finalName.equals(module.getName())) {
            /* not the case if it's a top stories since these sections are the magic name */
            String displayName = module.getModuleByName(finalName).getDisplayName();
            if (ambiguousModuleNames.contains(displayName)) {
                finalName += ":" + module.getName();
            }
        }
        return finalName;
    }

    /**
     *
     * @return true if the module is simple and doesn't have any sub-sections
     */
    public static boolean isSimpleSection(NavModule module) {
        boolean isSimple = false;
        List<? extends NavModule> childModuleList = module.getChildren();
        // Example: a module with no children or one child is simple; two or more children make it
        // non-simple.
        if (childModuleList == null || childModuleList.size() < 2 ) {
            isSimple = true;
        }
        return isSimple;
    }

    @DrawableRes
    private static int determineShortcutIconResource(Context context, NavModule section) {
        // Top-level sections use their own name and children use their parent's, so every section
        // under one parent shares an icon.
        NavModule parentSection = section.getParent() != null ? section.getParent() : section;
        return SectionEnum.toUpperCaseValueOf(parentSection.getName(), context).getShortcutIcon();
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    public static void initShortcuts(Context context, boolean shortcutsEnabled) {
        // The runtime check repeats the annotation, so older devices do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (shortcutsEnabled) {
                updateShortcuts(context);
            } else {
                ShortcutManager manager = context.getSystemService(ShortcutManager.class);
                if (manager != null) {
                    // Disabling removes every dynamic shortcut the app has published, not only
                    // section ones.
                    manager.removeAllDynamicShortcuts();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static void updateShortcuts(Context context) {
        List<ShortcutInfo> shortcuts;
        ShortcutManager mgr = context.getSystemService(ShortcutManager.class);

        if (mgr == null) {
            return;
        }

        // Navigation is loaded from the bundled nav_config raw resource, with a
        // NavigationTransformer, on every update.
        Navigation navigation = NewsContent
                .getNavigation(context.getApplicationContext(), R.raw.nav_config, new NavigationTransformer());

        List<NavModule> recents = new ArrayList<>();
        // A null ambiguous set is passed because only the module lookup is wanted here.
        updateRecentSections(context, navigation, recents, null);
        // The list is reversed before the cap, so the cap keeps what were the last stored entries,
        // and the entry that is now first is the one reported as used.
        Collections.reverse(recents);

        /* the shortcut count can't exceed the system maximum */
        if (MAX_HOME_SCREEN_SECTION_SHORTCUTS > mgr.getMaxShortcutCountPerActivity()) {
            MAX_HOME_SCREEN_SECTION_SHORTCUTS = mgr.getMaxShortcutCountPerActivity();
        }

        if (recents.size() > MAX_HOME_SCREEN_SECTION_SHORTCUTS) {
            recents = recents.subList(0, MAX_HOME_SCREEN_SECTION_SHORTCUTS);
        }

        shortcuts = new ArrayList<>(recents.size());

        // A single-thread executor runs the shortcut manager calls off the caller's thread in
        // submission order: first the usage report for the first shortcut, then
        // setDynamicShortcuts with the whole list.
        ExecutorService executors = Executors.newFixedThreadPool(1);
        for (int i = 0; i < recents.size(); i++) {
            NavModule recentSection = recents.get(i);
            String displayName = recentSection.getDisplayName();

            // The module name is the shortcut id; short and long labels are both the display name,
            // the icon comes from the parent section, and the intent opens that section's front.
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, recentSection.getName())
                    .setShortLabel(displayName)
                    .setLongLabel(displayName)
                    .setIcon(Icon.createWithResource(context, determineShortcutIconResource(context, recentSection)))
                    .setIntent(DeepLinkUtilities.getFrontIntent(context, recentSection)
                            .setAction(Intent.ACTION_VIEW))
                    .build();

            shortcuts.add(shortcut);
            if (i == 0) {
                executors.execute(() -> mgr.reportShortcutUsed(shortcut.getId()));
            }
        }

        executors.execute(() -> mgr.setDynamicShortcuts(shortcuts));
        // shutdown lets the queued calls finish but accepts no new tasks.
        executors.shutdown();
    }

    /**
     * Return the section display name
     * If there are two sections with the same name, return the section name followed by ": " and the
     * parent's display name - For Top Stories, return the parent name
     */
    public static String getUnambiguousSectionName (NavModule module) {
        String displayName = module.getDisplayName();
        // Top Stories is matched ignoring case and shown under its parent's display name, or its
        // own when it has no parent. The ambiguity set is filled by rearrangeModuleList, so before
        // its first call no suffix is added.
        if (module.getDisplayName().equalsIgnoreCase(MAGICAL_TOP_STORIES_DISPLAY_NAME)) {
            NavModule parentModule = getParentSection(module);
            displayName = parentModule.getDisplayName();
        } else if (ambiguousModuleNames.contains(displayName) && module.getParent() != null) {
            displayName += ": " + module.getParent().getDisplayName();
        }
        return displayName;
    }

    public static int getPositionOfFirstSimpleSection() {
        return positionOfFirstSimpleSection;
    }

    private static void setPositionOfFirstSimpleSection(int position) {
        positionOfFirstSimpleSection = position;
    }

    /**
     * @param module the module you want to return the color
     * @return returns the color the section defined in the xml
     */
    public static int getSectionColor(Context context, NavModule module){
        // The colour, like the shortcut icon, comes from the top-level section's SectionEnum
        // entry.
        NavModule parentSection = module.getParent() != null ? module.getParent() : module;

        return ContextCompat.getColor(context, SectionEnum.toUpperCaseValueOf(parentSection.getName(), context).getNavHighlightColor());
    }

    /**
     * @param frontId is a string used by the api to get a specific front
     * @return the NavModule that matches the string
     */
    public static NavModule getSectionByFrontId(Context context, String frontId) {
        // Checks each module from getAllModules and that module's direct children, comparing the
        // phone feed suffix ignoring case. The first match wins, and null is returned when none
        // matches.
        List<? extends NavModule> allModules = NewsContent.getNavigation(context, R.raw.nav_config).getAllModules();
        for(NavModule module : allModules) {
            if (module.getFeedUrlSuffixPhone().equalsIgnoreCase(frontId)) {
                return module;
            }
            if (module.getChildren() != null) {
                for (NavModule child : module.getChildren()) {
                    if (child.getFeedUrlSuffixPhone().equalsIgnoreCase(frontId)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @param context the applicationContext
     * @param displayName of the NavModule you want the color of
     * @return the color of that section, if the section is not found returns the navigation-news-color
     */
    public static int getSectionColorByName(Context context, String displayName) {
        List<? extends NavModule> allModules = NewsContent.getNavigation(context, R.raw.nav_config).getAllModules();
        // The first module whose display name matches, ignoring case, decides; its parent's colour
        // is used when it has a parent.
        for(NavModule module : allModules) {
            if(module.getDisplayName().equalsIgnoreCase(displayName)){
               return getSectionColor(context, module);
            }
        }
        return ContextCompat.getColor(context, R.color.navigation_news_color);
    }

    public static NavModule getParentSection(NavModule module) {
        // Goes up only one level: a child's parent, or the module itself at top level.
        return module.getParent() != null ? module.getParent() : module;
    }
}
