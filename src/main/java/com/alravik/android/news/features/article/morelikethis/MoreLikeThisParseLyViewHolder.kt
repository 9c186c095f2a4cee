/*
 * Fills the card for a MoreLikeThisItemParseLyItem. bind hides the whole layout while the item has
 * no content, and otherwise passes the content to draw. draw logs an impression, sets the image,
 * headline and timestamp, and styles the card by subscription access. A tap on the card passes the
 * content id to the caller's callback.
 */
package com.alravik.android.news.features.article.morelikethis

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.subscriptions.SubscriptionManager

class MoreLikeThisParseLyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val layout: FrameLayout = itemView.findViewById(R.id.layout)
    val gradient: View = itemView.findViewById(R.id.gradient)
    val header: TextView = itemView.findViewById(R.id.header)
    val card: CardView = itemView.findViewById(R.id.card)
    val image: FlexGlideImageView = itemView.findViewById(R.id.image)
    val headline: TextView = itemView.findViewById(R.id.headline)
    val timestamp: TextView = itemView.findViewById(R.id.timestamp)

    /**
     * The elvis branch runs only when recommendedContent is null. When it isn't, the let block
     * returns Unit from draw, not null.
     */
    fun bind(content: MoreLikeThisItemParseLyItem, onClick: (String) -> Unit) {
        content.recommendedContent
            ?.let { layout.visibility = View.VISIBLE; draw(it, onClick) } ?:
        apply { layout.visibility = View.GONE }
    }

    private fun draw(moreLikeThis: Content, onClick: (String) -> Unit) {
        itemView.context.let { context ->
            AnalyticsUtility.gaModuleImpression(context, "morelikethis-parsely")
            // Subscribers get no gradient overlay and the themed header color, while everyone else
            // gets the gradient and a white header.
            if (SubscriptionManager.hasSubscriptionAccess(context)) {
                gradient.visibility = View.GONE
                header.setTextColor(ContextCompat.getColor(context, R.color.more_like_this_headline_text))
            } else {
                gradient.visibility = View.VISIBLE
                header.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            image.setImage(moreLikeThis.promoImage)
            image.visibility = View.VISIBLE
            headline.text = moreLikeThis.headline
            // The timestamp view is written only when getFrontTimeStamp returns a non-null string.
            Utils.getFrontTimeStamp(moreLikeThis.dateModified)?.apply { timestamp.text = this }
            card.setOnClickListener {
                onClick(moreLikeThis.id)
            }
        }
    }
}
