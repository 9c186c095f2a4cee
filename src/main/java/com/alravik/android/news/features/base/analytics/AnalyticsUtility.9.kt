package com.alravik.android.news.features.base.analytics

import android.content.Context
import android.os.Bundle
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.JvmStatic

class AnalyticsUtility {
    companion object : IAnalyticsService {
        /**
         * This key is shared by the night mode, offline reading, debug and roadblock events.
         */
        private const val ANALYTICS_PAGE_SITE_CODE = "page_site_code"

        /**
         * This one value is shared by every event sent from this object. Each event reads it when
         * the event is built. If it is null, screen_name is stored as a null entry rather than
         * left out.
         */
        private var screenName: String? = null

        @JvmStatic
        override fun gaVideoPlay(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                 videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            // The config is read on every call. When Google Analytics is disabled, no bundle is
            // built and nothing is sent.
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                // setVideoParams writes into the bundle passed in and returns that same object, so
                // both branches yield the bundle that already holds screen_name. With no video,
                // the event carries only the screen name and the four player fields.
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                // These four keys never overlap the keys written by setVideoParams, so writing
                // them after the video fields overwrites nothing.
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                // The length check gets the finished bundle, so every key added above passes
                // through it before the event is sent.
                gaEventWithMParticle(context, "video_play", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        @JvmStatic
        override fun setVideoParams(video: Video, params: Bundle, videoPlaylist: VideoPlaylist?): Bundle
        {
            //video playlist tracking
            var bundle = params
            if(videoPlaylist != null) {
                // The playlist fields are added only when a playlist is given. Without one,
                // neither key is present in the event.
                bundle.putString("d182_content_playlist_name", videoPlaylist.videoPlaylistName)
                // indexOf compares with equals and returns the first match, so a duplicate video
                // reports its earliest slot. For example, the third item gives index 2 and is sent
                // as 3, while a video not in the playlist is sent as 0.
                val positionInPlaylist = videoPlaylist.assetVideos.indexOf(video)
                // indexOf returns -1 if no match, so add 1 to standardize the index that represents the video's position in the playlist.
                bundle.putInt("d183_content_playlist_number", positionInPlaylist + 1)
            }
            bundle.putString("d107_content_video_name", video.title)
            // The duration is sent in milliseconds as a long.
            bundle.putLong("d171_content_video_duration", video.lengthInMs)
            bundle.putString("d104_content_headline", video.headline)
            bundle.putString("d089_content_id", video.id)
            bundle.putString("d175_content_video_publication_name", video.publicationName)
            // New formatters are built on each call, so no SimpleDateFormat instance is shared
            // between threads. Both use the device's default locale and time zone, so digits and
            // the AM/PM marker can vary by device.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // "hh" is a 12-hour clock. For example, 14:05 is formatted as "02:05 PM", so the AM/PM
            // marker is needed to tell morning from afternoon.
            val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
            // The same creation time feeds both the date field and the time field, so the two
            // always describe one instant.
            bundle.putString("d090_content_date_published", dateFormat.format(video.dateCreated.time))
            bundle.putString("d091_content_time_published", timeFormat.format(video.dateCreated.time))
            bundle.putString("d176_content_video_provider", video.source)
            // Kotlin's lowercase() with no argument uses the invariant locale, so the result does
            // not change with the device language.
            bundle.putString("d172_content_video_player_type", video.contentType.canonicalName.lowercase())
            return bundle
        }

        @JvmStatic
        override fun videoAdStart(context: Context, video: Video?, playerStatus: String, adName: String?,
                                  videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            // A thin wrapper, so the interface method and the ga-prefixed method send the same
            // event.
            gaVideoAdStart(context, video, playerStatus, adName,
                    videoType, videoSize, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoAdStart(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                    videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                gaEventWithMParticle(context, "video_ad_start", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        /**
         * Forwards unchanged to gaVideoPause, so the event and its gating are the same.
         */
        override fun videoPause(context: Context, video: Video?, playerStatus: String, adName: String?,
                                 videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            gaVideoPause(context, video, playerStatus, adName,
                    videoType, videoSize, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoPause(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                  videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                gaEventWithMParticle(context, "video_pause", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        /**
         * Forwards unchanged to gaVideoResume.
         */
        override fun videoResume(
            context: Context,
            video: Video?,
            playerStatus: String,
            adName: String?,
            videoType: String,
            videoSize: String,
            videoPlaylist: VideoPlaylist?
        ) {
            gaVideoResume(context, video, playerStatus, adName,
                    videoType, videoSize, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoResume(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                   videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                gaEventWithMParticle(context, "video_resume", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        override fun videoComplete(
            context: Context,
            video: Video?,
            playerStatus: String,
            adName: String?,
            videoType: String,
            videoSize: String,
            completionPercent: String,
            videoPlaylist: VideoPlaylist?
        ) {
            // completionPercent is passed as videoMilestone and is sent under the
            // "video_milestone" key.
            gaVideoComplete(context, video, playerStatus, adName,
                    videoType, videoSize, completionPercent, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoComplete(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                     videoType: String, videoSize: String, videoMilestone: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                videoDataBundle.putString("video_milestone", videoMilestone)
                gaEventWithMParticle(context, "video_complete", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        /**
         * Forwards unchanged to gaVideoSeek.
         */
        override fun videoSeek(context: Context, video: Video?, playerStatus: String, adName: String?,
                                videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            gaVideoSeek(context, video, playerStatus, adName,
                    videoType, videoSize, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoSeek(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                 videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                gaEventWithMParticle(context, "video_seek", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        @JvmStatic
        override fun gaVideoResize(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                   videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                gaEventWithMParticle(context, "video_resize", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        override fun videoMute(context: Context, video: Video?, playerStatus: String, adName: String?,
                                videoType: String, videoSize: String, unmute: String, videoPlaylist: VideoPlaylist?
        ) {
            // The unmute argument is passed as muteAction and is sent under "video_mute_action".
            gaVideoMute(context, video, playerStatus, adName,
                    videoType, videoSize, unmute, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoMute(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                 videoType: String, videoSize: String, muteAction: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                videoDataBundle.putString("video_mute_action", muteAction)
                gaEventWithMParticle(context, "video_mute", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        @JvmStatic
        override fun gaVideoTerminate(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                      videoType: String, videoSize: String, completionPercent: String, secondsWatched: Long, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                // Sent as a long, not a string, so its type differs from the other player fields.
                videoDataBundle.putLong("m007_video_seconds_watched", secondsWatched)
                gaEventWithMParticle(context, "video_terminate", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        /**
         * Forwards unchanged to gaVideoAdSkip.
         */
        override fun videoAdSkip(context: Context, video: Video?, playerStatus: String, adName: String?,
                                 videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            gaVideoAdSkip(context, video, playerStatus, adName, videoType, videoSize, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoAdSkip(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                   videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                gaEventWithMParticle(context, "video_ad_skip", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        @JvmStatic
        override fun gaNightModeInteraction(context: Context, nightModeInteraction: String)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                bundle.putString("night_mode_interaction", nightModeInteraction)
                // page_site_code is added only on the non-video events. Video events do not carry
                // it.
                bundle.putString(ANALYTICS_PAGE_SITE_CODE, ApplicationConfiguration.getAppConfig(context).siteCode)
                gaEventWithMParticle(context, "night_mode", gaParamMaxLengthCheck(bundle))
            }
        }

        @JvmStatic
        override fun gaOfflineReadingInteraction(context: Context, interaction: String)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                bundle.putString("offline_reading_interaction", interaction)
                bundle.putString(ANALYTICS_PAGE_SITE_CODE, ApplicationConfiguration.getAppConfig(context).siteCode)
                gaEventWithMParticle(context, "offline_reading", gaParamMaxLengthCheck(bundle))
            }
        }

        override fun debug(context: Context, debugMessage: String)
        {
            // Forwards to gaDebug, so debug messages follow the same analytics-enabled check.
            gaDebug(context, debugMessage)
        }

        override fun adjustTrackVideoView(context: Context)
        {
            // This Adjust event does not pass through the isGoogleAnalyticsEnabled check that
            // guards the ga* methods here.
            trackAdjustEvent(context, R.string.adjustVideoView)
        }

        @JvmStatic
        override fun gaDebug(context: Context, debug: String)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                bundle.putString("debug", debug)
                bundle.putString(ANALYTICS_PAGE_SITE_CODE, ApplicationConfiguration.getAppConfig(context).siteCode)
                gaEventWithMParticle(context, "debug", gaParamMaxLengthCheck(bundle))
            }
        }

        @JvmStatic
        override fun gaRoadblockAdPass(context: Context, eventDetail: String) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                // Bundle keys are not ordered, so putting the site code first has no effect on the
                // event sent.
                bundle.putString(ANALYTICS_PAGE_SITE_CODE,
                        ApplicationConfiguration.getAppConfig(context).siteCode)
                bundle.putString("screen_name", screenName)
                bundle.putString("d200_general_data", eventDetail)
                gaEventWithMParticle(context, "subscribe_roadblock_pass", gaParamMaxLengthCheck(bundle))
            }
        }
    }
}
