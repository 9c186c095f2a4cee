/*
 * Binds one contributor row of an article byline: name, job title, an optional profile image,
 * optional expanded byline text and optional social icons. Each part is shown or hidden according
 * to a ContributorDisplayOptions. bind stores the contributor first, and the init helpers then
 * read that stored field. Taps are passed to the ArticleViewListener as external-link or email
 * callbacks. Most helpers set both the shown and the hidden state, because RecyclerView reuses a
 * holder for different contributors.
 */
package com.alravik.android.news.features.article.contributors

import android.content.Context
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.view.dpToPx
import com.alravik.android.content.news.articles.impl.contentapi.Contributor
import com.alravik.android.news.R
import com.alravik.android.news.databinding.ArticleBylineContributorItemBinding
import com.alravik.android.news.features.article.ArticleAdapter.ArticleViewListener
import com.alravik.android.news.features.article.contributors.models.ActionTapped
import com.alravik.android.news.features.article.contributors.models.ContributorDisplayOptions
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.Utils

class ContributorViewHolder(binding: ArticleBylineContributorItemBinding) : RecyclerView.ViewHolder(binding.root) {
    private val context: Context = binding.root.context

    /**
     * Start margin for the name while the profile image is shown; it is set back to 0 when the
     * image is hidden. The dimension is read as a float and truncated to whole pixels.
     */
    private var marginToAdd = context.resources.getDimension(R.dimen.article_small_margin).toInt()
    private val socialNetworks = binding.articleContributorsSocialNetworks
    private val profileImage = binding.articleContributorProfileImage
    private val name = binding.articleContributorName
    private val jobTitle = binding.articleContributorJobTitle
    private val expandedByLine = binding.articleContributorByline
    private val fbShare = binding.articleShareFb
    private val igShare = binding.articleShareIg
    private val xShare = binding.articleShareX
    private val emailShare = binding.articleShareEmail

    /**
     * Placeholder until the first bind. The click lambdas read this field when tapped, not when
     * set, so they act on the contributor bound most recently.
     */
    private var contributor: Contributor = Contributor()
    fun bind(
        contributor: Contributor,
        contributorDisplayOptions: ContributorDisplayOptions,
        articleViewListener: ArticleViewListener?
    ) {
        // Must come before the init helpers, because all of them except initHeader read this field
        // rather than a parameter.
        this.contributor = contributor
        initSocialNetwork(contributorDisplayOptions.shouldShowSocialNetwork, articleViewListener, contributorDisplayOptions)
        initProfileImage(contributorDisplayOptions.shouldShowProfileImage, contributorDisplayOptions.profileImageDp)
        initExpandedByLine(contributorDisplayOptions.shouldShowExpandedByLine, contributorDisplayOptions.isSmallViewPort)
        initHeader(contributor, articleViewListener)
        // A null name is logged as an empty string, so an impression is still recorded.
        logModuleImpression(contributor.name ?: "")
    }

    private fun logModuleImpression(contributorName: String) {
        AnalyticsUtility.trackModuleImpression(contributorName, "expanded byline", context)
    }

    private fun initHeader(contributor: Contributor, articleViewListener: ArticleViewListener?) {
        name.text = contributor.name
        jobTitle.text = contributor.jobTitle
        val profileUrl = contributor.profileUrl
        // Listeners are set only for a non-blank profile URL and cleared otherwise, so a reused row
        // doesn't keep a previous contributor's profile listener.
        if (!profileUrl.isNullOrBlank()) {
            name.setOnClickListener { articleViewListener?.onExternalLinkClicked(profileUrl, ActionTapped.PROFILE) }
            jobTitle.setOnClickListener { articleViewListener?.onExternalLinkClicked(profileUrl, ActionTapped.PROFILE) }
            profileImage.setOnClickListener { articleViewListener?.onExternalLinkClicked(profileUrl, ActionTapped.PROFILE) }
        } else {
            name.setOnClickListener(null)
            jobTitle.setOnClickListener(null)
            profileImage.setOnClickListener(null)
        }
    }

    private fun initExpandedByLine(shouldShowExpandedByLine: Boolean, smallViewPort: Boolean) {
        if (shouldShowExpandedByLine) {
            expandedByLine.isVisible = true
            // The trimmed byline HTML becomes styled text with links in standard_link_color. A
            // null byline is passed through as null.
            expandedByLine.text = Utils.getTextFromHtml(
                contributor.expandedByline?.trim(),
                ContextCompat.getColor(context, R.color.standard_link_color)
            )

            // Only small viewports clip to five lines with a trailing ellipsis; otherwise maxLines
            // and ellipsize keep whatever values the view already had.
            if (smallViewPort) {
                expandedByLine.maxLines = 5
                expandedByLine.ellipsize = TextUtils.TruncateAt.END
            }
        } else {
            expandedByLine.isVisible = false
        }
    }

    private fun initProfileImage(shouldShowProfileImage: Boolean, profileImageDp: Int) {
        if (shouldShowProfileImage) {
            profileImage.isVisible = true
            // The cast assumes the name sits in a ConstraintLayout. Reassigning layoutParams makes
            // the view apply the new margin.
            val params = name.layoutParams as ConstraintLayout.LayoutParams
            params.marginStart = marginToAdd
            name.layoutParams = params
            profileImage.setImage(
                contributor.profileImage,
                false,
                "1_1",
                true
            )

            // Turns the dp size from the options (40, 50 or 72) into pixels and makes the image
            // square. New LinearLayout params replace the old ones, so the image's parent is
            // expected to be a LinearLayout.
            val px = dpToPx(context, profileImageDp)
            val imageParams = LinearLayout.LayoutParams(px, px)
            profileImage.layoutParams = imageParams
        } else {
            profileImage.isVisible = false
            val params = name.layoutParams as ConstraintLayout.LayoutParams
            params.marginStart = 0
            name.layoutParams = params
        }
    }

    private fun initSocialNetwork(
        shouldShowSocialNetwork: Boolean,
        articleViewListener: ArticleViewListener?,
        displayOptions: ContributorDisplayOptions
    ) {
          // The whole social row is hidden if the options turn it off or the contributor has no
          // networks; the icons are set up only when the row is shown.
          if(!shouldShowSocialNetwork || !contributor.hasSocialNetworks()) {
            socialNetworks.isVisible = false
        } else {
            socialNetworks.isVisible = true
            initSocialIcons( articleViewListener, displayOptions)
        }
    }

    // A bare handle is appended to the network's base URL; a full URL is used as is.
    private fun checkDomainAndConcatenate(url: String, baseString: String): String =
        if (!url.contains(".com")) "$baseString/${url.replace("@", "")}" else url

    /**
     * Each icon is shown only when its own URL is non-blank, so a contributor with only an email
     * shows just the email icon.
     */
    private fun initSocialIcons(articleViewListener: ArticleViewListener?, displayOptions: ContributorDisplayOptions) {
        initIgIcon(displayOptions, articleViewListener)
        initFbIcon(displayOptions, articleViewListener)
        initEmailIcon(articleViewListener)
        initXIcon(displayOptions, articleViewListener)
    }

    private fun initXIcon(displayOptions: ContributorDisplayOptions, articleViewListener: ArticleViewListener?) {
        if (!contributor.xUrl.isNullOrBlank()) {
            xShare.isVisible = true
            xShare.setOnClickListener {
                val urlToLoad = checkDomainAndConcatenate(contributor.xUrl ?: "", displayOptions.xBaseUrl )
                articleViewListener?.onExternalLinkClicked(urlToLoad, ActionTapped.X)
            }
        } else {
            xShare.isVisible = false
        }
    }

    private fun initEmailIcon(articleViewListener: ArticleViewListener?) {
        if (!contributor.emailUrl.isNullOrBlank()) {
            emailShare.isVisible = true
            emailShare.setOnClickListener {
                // The email value goes to onEmailClicked as stored, with no base URL added.
                articleViewListener?.onEmailClicked(contributor.emailUrl.toString())
            }
        } else {
            emailShare.isVisible = false
        }
    }

    private fun initFbIcon(displayOptions: ContributorDisplayOptions, articleViewListener: ArticleViewListener?) {
        if (!contributor.fbUrl.isNullOrBlank()) {
            fbShare.isVisible = true
            fbShare.setOnClickListener {
                val urlToLoad = checkDomainAndConcatenate(contributor.fbUrl ?: "", displayOptions.fbBaseUrl)
                articleViewListener?.onExternalLinkClicked(urlToLoad, ActionTapped.FB)
            }
        } else {
            fbShare.isVisible = false
        }
    }

    private fun initIgIcon(displayOptions: ContributorDisplayOptions, articleViewListener: ArticleViewListener?) {
        if (!contributor.igUrl.isNullOrBlank()) {
            igShare.isVisible = true
            igShare.setOnClickListener {
                val urlToLoad = checkDomainAndConcatenate(contributor.igUrl ?: "", displayOptions.igBaseUrl )
                articleViewListener?.onExternalLinkClicked(urlToLoad, ActionTapped.IG)
            }
        } else {
            igShare.isVisible = false
        }
    }
}
