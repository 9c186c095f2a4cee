package com.alravik.android.news.features.base.analytics

import android.content.Context
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.features.base.ActivityShare
import com.alravik.android.news.features.base.utils.AlertsHelper
import java.util.Locale

class AnalyticsUtility {

    companion object: IAnalyticsService {

        private fun trackGenericOmnitureEventPiped(tag: String, attr: Map<String, String>, context: Context?) {
            // Just smash the values together with a pipe
            val action = pipeDelimit(tag, pipeDelimit(*attr.values.toTypedArray())).lowercase(Locale.US)
            // Without a context nothing is tracked, although the action string is still built.
            if (context != null) {
                trackAction(action, context)
            }
        }

        private fun trackGenericOmnitureEventVars(tag: String, attr: Map<String, String>, context: Context?) {
            // Pass actual context vars instead of using pipes
            val prop: HashMap<String, String> = HashMap()
            for (key: String in attr.keys) {
                // The key comes from attr.keys, so this lookup always finds a value.
                prop[key] = attr[key]!!
            }

            if (context != null) {
                trackAction(tag, context, prop)
            }
        }

        private fun localyticsToOmnitureTag(localyticsTag: String): String {
            // This removes every whitespace character and then lowercases the result. For example,
            // "Tab Select" becomes "tabselect".
            return localyticsTag.replace("\\s".toRegex(), "").lowercase(Locale.US)
        }

        @JvmStatic
        override fun trackTabSelect(tab: String, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // The same tab name is lowercased twice with different locales: Locale.US for the
            // event attribute, and Locale.ROOT for the current tab and the GA call.
            attr["tab"] = tab.lowercase(Locale.US)
            trackGenericEvent("tab select", attr, true, context)
            setCurrentTab(tab.lowercase(Locale.ROOT))
            // The generic event and setCurrentTab run even without a context. Only the GA
            // navigation call needs a non-null context.
            if (context != null) {
                gaNavigationTab(context, tab.lowercase(Locale.ROOT))
            }
        }

        @JvmStatic
        override fun trackNearbyNewsMoreStoriesArticle(context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // The event uses the "article|newsnearyou|download" path, while the GA call reports
            // only the module name "newsnearyou".
            trackGenericEvent("article|newsnearyou|download", attr, true, context)
            if (context != null) {
                gaModuleDownload(context, "newsnearyou")
            }
        }

        @JvmStatic
        override fun trackNearbyNewsMoreStoriesDownload(context: Context) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            trackGenericEvent("module|newsnearyou|download", attr, true, context)
        }

        @JvmStatic
        override fun trackNearbyNewsMoreStoriesOpen(context: Context) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            trackGenericEvent("module|newsnearyou|open", attr, true, context)
        }

        @JvmStatic
        override fun trackSubsectionsRibbonTap(section: String?, subsection: String?, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // A null section or subsection is left out of the attributes rather than sent as an
            // empty value.
            section?.let { attr["section"] = section.lowercase(Locale.US) }
            subsection?.let { attr["subsection"] = subsection.lowercase(Locale.US) }
            trackGenericEvent("subsections ribbon tap", attr, true, context)
        }

        @JvmStatic
        override fun trackRecentSectionsRibbonTap(section: String?, subsection: String?, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            section?.let { attr["section"] = section.lowercase(Locale.US) }
            subsection?.let { attr["subsection"] = subsection.lowercase(Locale.US) }
            trackGenericEvent("recent sections ribbon tap", attr, true, context)
        }

        @JvmStatic
        override fun trackNavSectionTap(section: String?, subsection: String?, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            section?.let { attr["section"] = section.lowercase(Locale.US) }
            subsection?.let { attr["subsection"] = subsection.lowercase(Locale.US) }
            trackGenericEvent("nav section tap", attr, true, context)
        }

        /**
         * Tag Event: View More;
         * Verbose: An event should be tracked when a user selects View More.
         * Arguments: section
         * @param section of the article
         * @param context Activity context
         */
        @JvmStatic
        override fun trackViewMore(section: String?, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            section?.let { attr["section"] = section.lowercase(Locale.US) }
            trackGenericEvent("view more", attr, true, context)
        }

        /**
         * Tag Event: View Less;
         * Verbose: An event should be tracked when a user selects View Less.
         * Arguments: section
         * @param section of the article
         * @param context Activity context
         */
        @JvmStatic
        override fun trackViewLess(section: String?, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            section?.let { attr["section"] = section.lowercase(Locale.US) }
            trackGenericEvent("view less", attr, true, context)
        }

        /**
         * Tag Event: push alert tap
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackPushAlertTap(alertContentId: String?,
                                       assetContentId: String?,
                                       title: String?,
                                       isTopicNotification: Boolean?,
                                       context: Context?,
                                       category: String?
        ) {
            // A push alert missing its asset id, topic flag or category is dropped without
            // tracking anything. A missing alert id or title is not fatal: each is sent as "N/A"
            // instead.
            if (assetContentId == null || isTopicNotification == null || category == null) {
                // bad alert input
                return
            }

            trackGenericEvent("pushalert",
                getPushAlertAttributes(alertContentId ?: "N/A",
                                    assetContentId,
                                        title ?: "N/A",
                                        isTopicNotification,
                                        context, category),
                true,
                context)
        }

        /**
         * Track Action: push alert action
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackPushAlertAction(alertContentId: String,
                                          assetContentId: String,
                                          title: String,
                                          isTopicNotification: Boolean,
                                          actionName: String,
                                          context: Context?,
                                          category: String

        ) {
            // getPushAlertAttributes builds a new map on every call, so adding the action name
            // here does not affect other events. The action name is inserted last, so it comes
            // after the push fields in iteration order.
            val attr: LinkedHashMap<String, String> = getPushAlertAttributes(alertContentId, assetContentId, title, isTopicNotification, context, category)
            attr["gnt.actionname"] = actionName
            trackGenericEvent("notificationaction", attr, true, context)
        }


        private fun getPushAlertAttributes(alertContentId: String,
                                        assetContentId: String,
                                        title: String,
                                        isTopicNotification: Boolean,
                                        context: Context?,
                                        category: String): LinkedHashMap<String, String> {

            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["gnt.prestopushid"] = alertContentId
            attr["gnt.associatedpushid"] = assetContentId
            attr["gnt.pushtitle"] = title
            attr["gnt.pushcontentprotectionstate"] = category
            attr["gnt.prefs.PushSegments"] = AlertsHelper.getAlertsString(context)
            // The flag maps to exactly two values: true gives "topic" and false gives "editorial".
            attr["gnt.notificationtype"] = if (isTopicNotification) "topic" else "editorial"
            return attr
        }

        /**
         * Track Event: video completion
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackVideoCompletion(completionPercent: Int,
                                          title: String,
                                          id: Long,
                                          context: Context?
        ) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // The percentage is sent as its decimal string, e.g. 75 becomes "75".
            attr["gnt.videocompletion"] = completionPercent.toString() +""
            attr["gnt.videotitle"] = title
            attr["gnt.videocontentid"] = id.toString() +""
            trackGenericEvent("videocompletion", attr, true, context)
        }

        @JvmStatic
        override fun trackLoginMenu(context: Context?) {
            trackGenericEvent("Login/Subscribe Menu Accessed", context)
        }

        /**
         * Track Event: logging in Inapp Browser
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackInAppBrowserEvent(section: String?, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            // Unlike the ribbon and view-more events, the section is sent with its original case.
            section?.let{ attr["section"] = section }
            trackGenericEvent("In-app Browser", attr, false, context)
        }

        /**
         * Track Event: Tag Event; Ad free modal with button action
         *
         * @param status the user's action
         */
        @JvmStatic
        override fun trackAdFreeModalAction(context: Context?, status: String) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["status"] = status
            trackGenericEvent("Ad Free Modal", attr, true, context)
        }

        /**
         * Track Event: Ad free toast with button action
         *
         * @param status the user's action
         */
        @JvmStatic
        override fun trackAdFreeToastAction(context: Context?, status: String, contentType: String, count: Int) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(3)
            attr["status"] = status
            attr["contenttype"] = contentType
            // The count is sent as its decimal string, e.g. 3 becomes "3".
            attr["count"] = count.toString() +""
            trackGenericEvent("Ad Free Toast", attr, true, context)
        }

        /**
         * Track Event: Tag Event; Ad free dialog with button action
         *
         * @param status the user's action
         */
        @JvmStatic
        override fun trackAdFreeDialogAction(context: Context?, status: String) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["status"] = status
            trackGenericEvent("Ad Free Prepurchase Dialog", attr, true, context)
        }

        /**
         * Track Event: Action; Action name: Free Trial Modal
         *
         * @param status the user's action
         * @param isEligibleForRetarget give the status of user eligibility for retarget
         * @param isLocal give the status of modal is Local or U.S.
         * @param context instance of Activity
         */
        @JvmStatic
        override fun trackFreeTrialModalAction(context: Context?, status: String, isEligibleForRetarget: Boolean,isLocal:Boolean) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // The event name combines retarget eligibility with local versus U.S. For example,
            // eligible, local and status "close" gives "localretargetmodal|close". Not eligible
            // and not local gives "usatfreetrialmodal|close".
            var event:String
            if (!isEligibleForRetarget) {
                event = "usatfreetrialmodal"
                if (isLocal) {
                    event = "localfreetrialmodal"
                }
            } else {
                event = "usatretargetmodal"
                if (isLocal) {
                    event = "localretargetmodal"
                }
            }
            event = event + "|" + status
            trackGenericEvent(event, attr, true, context)
        }

        /**
         * Tag Event: Share
         * Verbose: An event should be tracked when a user shares to another application.
         * Arguments: share origin, destination package, type
         * @param shareFrom where the share was started
         * @param type kind of shared content
         * @param packageName contains the name of final destination.
         * @param context Activity context
         */
        @JvmStatic
        fun trackShare(shareFrom: ActivityShare.ShareFrom, type: kotlin.String, packageName: kotlin.String, assetId: kotlin.String, context: android.content.Context?) {

            // This when is used as an expression over the ShareFrom enum, so it must cover every
            // constant. A new ShareFrom value will not compile until it gets a branch here.
            var shareFromString = when (shareFrom) {
                ActivityShare.ShareFrom.FRONT -> "sectionFront"
                ActivityShare.ShareFrom.ARTICLE_TOP -> "article"
                ActivityShare.ShareFrom.ARTICLE_BOTTOM -> "article|Bottom"
                ActivityShare.ShareFrom.PUSH_ALERT -> "notification"
            }

            // The pieces are passed in the order origin, destination package, content type.
            // "Share" becomes "share" once whitespace is stripped and it is lowercased.
            var share = pipeDelimit(localyticsToOmnitureTag("Share"), shareFromString, packageName, type)

            // The whole joined string is lowercased after joining, so packageName, type and
            // "article|Bottom" are all lowercased too.
            share = share.lowercase(Locale.US)

            if (context != null) {
                trackAction(share, context)
            }
        }

        @JvmStatic
        override fun trackGallerySwipe(direction: String, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["direction"] = direction
            trackGenericEvent("Gallery Swipe", attr, false, context)
            // The swipe count is updated even when context is null, and even though no Activity is
            // needed for it.
            RealmDb.updateGallerySwipeCount()
        }

        @JvmStatic
        override fun trackTopCarouselSwipe(slot: Int, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["slot"] = slot.toString() +""
            trackGenericEvent("Top Carousel Swipe", attr, false, context)
        }

        @JvmStatic
        override fun trackLocalPublicationSelected(context: Context?, vararg publicationNames: String) {
            val attr = LinkedHashMap<String, String>(1)
            // Publications are numbered from 1 in the order given, e.g. "publication1" and
            // "publication2". The initial capacity of 1 is only a sizing hint, so the map grows as
            // needed.
            publicationNames.forEachIndexed { index, name ->
                attr["publication" + (index+1)] = name
            }
            trackGenericEvent("Local Publication Selected", attr, false, context)
            // At least one name must be passed, because the last name is read by index here. Only
            // that last name goes to gaPublicationInteraction, while every name goes into the
            // event attributes.
            context?.let { ctx -> gaPublicationInteraction(ctx, "add", publicationNames[publicationNames.size-1]) }
        }

        @JvmStatic
        override fun trackLocalPublicationRemoved(context: Context?, publicationName: String) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["publication"] = publicationName
            trackGenericEvent("Local Publication Remove", attr, false, context)
            context?.let { ctx -> gaPublicationInteraction(ctx, "remove", publicationName) }
        }

        @JvmStatic
        override fun trackLocalPromoSelected(context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["promo"] = "select"
            trackGenericEvent("Local Publication Selection", attr, false, context)
        }

        @JvmStatic
        override fun trackLocalPromoClosed(context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["promo"] = "close"
            trackGenericEvent("Local Publication Selection", attr, false, context)
        }

        /**
         * Track Event: Tag Event;
         * Verbose: An event should be tracked when a user responds to the app rating prompt.
         * Arguments: user action
         *
         * @param type user response value
         * @param context Activity context
         */
        @JvmStatic
        fun trackAppRatingPrompt(type: Int, context: Context?
        ) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // Unknown response values are tracked without an action
            when(type) {
                0 -> attr["action"] = "no"
                1 -> attr["action"] = "yes"

                2 -> attr["action"] = "rate"
                3 -> attr["action"] = "rate|remind"

                4 -> attr["action"] = "feedback"
                5 -> attr["action"] = "feedback|remind"

                6 -> attr["action"] = "noaction"

                7 -> attr["action"] = "dismiss"
            }

            trackGenericEvent("Ratingprompt", attr, false, context)
        }

        /**
         * Track Event: big story article, with the tile position when it is at least 1
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackBigStoryArticle(context: Context,
                                          position: Int) {
            val eventName = StringBuilder("bigStory")
            // A position of 0 or below sends just "bigStory". Position 3 sends "bigStory|tile3".
            if (position >= 1) {
                eventName.append("|tile")
                eventName.append(position)
            }
            trackGenericEvent(eventName.toString(), context)
        }

        /**
         * Track Event: Load More
         *
         * @param size is the current size of the list
         */
        @JvmStatic
        override fun trackLoadMore(context: Context, size: Int){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["count"] = size.toString() + ""
            trackGenericEvent("Load More",attr,false,context)
        }

        /**
         * Track Event: Continuous Load More
         *
         * @param size is the current size of the list
         */
        @JvmStatic
        override fun trackContinuousLoadMore(context: Context, size: Int){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["count"] = size.toString() + ""
            trackGenericEvent("Continuous Load More",attr,false,context)
        }

        /**
         * Track Event: fires when user switches night mode on or off
         *
         * @param on true if night mode was switched on
         */
        @JvmStatic
        override fun trackSettingsNightmode(on: Boolean, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["action"] = if (on) "on" else "off"
            trackGenericEvent("Settings | Nightmode", attr, false, context)
            // "action" was set just above, so this block always runs when context is non-null. The
            // status passed on is "on" or "off".
            attr["action"]?.let { status ->
                context?.let { ctx -> gaNightModeInteraction(ctx, status)}
            }
        }

        /**
         * Track Event: fires when offline reading of all sections starts
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackOfflineReadingStart(context: Context?){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["action"] = "update all sections"
            trackGenericEvent("Offline",attr,false,context)
        }

        /**
         * Track Event: fires when offline reading on launch downloads
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackOfflineReadingStartOnLaunch(context: Context?){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["action"] = "update on launch|download"
            // Both the event name and the "action" attribute carry the update-on-launch path, with
            // the event name using the pipe-joined form.
            trackGenericEvent("offline|updateonlaunch|download",attr,false,context)
        }

        /**
         * Track Event: fired if user turns on "offline reading on launch"
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackOfflineReadingStartOnLaunchTurnedOn(context: Context?){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["action"] = "update on launch|on"
            trackGenericEvent("offline|updateonlaunch|on",attr,false,context)
            context?.let { ctx -> gaOfflineReadingInteraction(ctx, "on")}
        }

        /**
         * Track Event: fired if user turns off "offline reading on launch"
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackOfflineReadingStartOnLaunchTurnedOff(context: Context?){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["action"] = "update on launch|off"
            trackGenericEvent("offline|updateonlaunch|off",attr,false,context)
            context?.let { ctx -> gaOfflineReadingInteraction(ctx, "off")}
        }

        /**
         * Track Event: fired if user cancels "offline reading" preload
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackOfflineReadingCancel(context: Context?){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["action"] = "update all sections|cancel"
            trackGenericEvent("Offline",attr,false,context)
        }

        @JvmStatic
        override fun trackArticleRecircClicked(context: Context?, assetId:String, position: Int){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // These keys use capitals and a space and are sent exactly as written, unlike the
            // lowercase keys elsewhere.
            attr["Asset ID"] = assetId
            // The position is sent as a plain decimal string, e.g. 2 becomes "2".
            attr["Position"] = position.toString()
            trackGenericEvent("Recirc", attr,false, context)
        }
    }
}
