/*
 * Fills an article's header block (headline, subhead, byline or contributor card, source logo,
 * category hat, branded attribution, live label and series sponsorship) either from a full Article
 * through setArticle or from loose fields plus a Content through setAssetInfo. The constructor
 * inflates the layout once and caches the child views, and both setters then fill text and toggle
 * visibility on those cached views. The hat text comes from getContentHat, which asks
 * isOpinionArticle whether to add a styled, clickable opinion prefix. The caller then shows that
 * hat plainly or replaces it with the opinion labeling block. For series articles,
 * initSeriesSponsorship requests a sponsor ad, and its listener reveals or hides the ad slot and
 * sets the series label text once the request ends.
 */
package com.alravik.android.news.features.article.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.alravik.android.ads.AdParams;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.DfpAdRetriever;
import com.alravik.android.common.ui.TypefaceSpan;
import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.common.ui.view.GlideImageView;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.features.article.live.LiveLabel;
import com.alravik.android.news.features.base.utils.OpinionLabeling;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.BylineTimestampTextView;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.GeneralUtilities;
import com.alravik.android.utils.StringTags;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

public class ArticleHeadlineView extends FrameLayout {
	/**
	 * Position key handed to the ad retriever for the series sponsor slot.
	 */
	public static final String AD_POSITION_SERIES_SPONSOR = "88x31";

	private ViewGroup vgSeriesAd;
	private TextView txtSeriesLabel, txtSeriesTitle;
	private TextView txtArticleTitle, articleHatTextView, subHeadTextView, txtBrandedContentAttribution, premiumLabel;
	private BylineTimestampTextView txtArticleBylineTimestamp;
	private GlideImageView sourceLogo;
	/**
	 * The retriever and its listener are kept in fields so they stay reachable for as long as this
	 * view is, because the listener refers back to the view only weakly.
	 */
	private DfpAdRetriever sponsorAdRetriever;
	private AdUtility.AdRequestListener adRequestListener;

	private LinearLayout photoCountLayout, opinionHatLayout;
	private ImageView photoCountIcon;
	private TextView photoCountText, opinionHeader, opinionDescription, contributorTimestamp, contributorName,
			contributorPublication;
	private FlexGlideImageView contributorProfileImage;
	private ConstraintLayout contributorLayout;
	private LiveLabel liveLabel;

	public ArticleHeadlineView(Context context) {
		this(context, null);
	}

	public ArticleHeadlineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArticleHeadlineView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	/**
	 * Every constructor chains here, so init runs exactly once, after the superclass has applied
	 * any XML attributes.
	 */
	public ArticleHeadlineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		init();
	}

	/**
	 * Inflates the header layout into this FrameLayout and caches its children. Each cast assumes
	 * the view type declared in the layout, and a missing id leaves its field null, which fails
	 * later when a setter touches it.
	 */
	private void init() {
		inflate(getContext(), R.layout.nativearticle_header, this);
		this.vgSeriesAd = (ViewGroup) findViewById(R.id.seriesAd);
		this.sourceLogo = (GlideImageView) findViewById(R.id.article_source_logo);
		this.txtSeriesLabel = (TextView) findViewById(R.id.seriesLabel);
		this.txtSeriesTitle = (TextView) findViewById(R.id.seriesTitle);
		this.txtArticleTitle = (TextView) findViewById(R.id.articleTitle);
		this.subHeadTextView = (TextView) findViewById(R.id.article_subhead);
		this.txtArticleBylineTimestamp = (BylineTimestampTextView) findViewById(R.id.articleBylineTimestamp);
		this.articleHatTextView = (TextView) findViewById(R.id.article_hat_text_view);
		this.txtBrandedContentAttribution = (TextView) findViewById(R.id.brandedContentAttribution);
		this.premiumLabel = (TextView) findViewById(R.id.premiumLabel);
		this.photoCountLayout = (LinearLayout) findViewById(R.id.photo_count_layout);
		this.photoCountIcon = (ImageView) findViewById(R.id.photo_count_icon);
		this.photoCountText = (TextView) findViewById(R.id.photo_count_text);
		this.opinionHatLayout = (LinearLayout) findViewById(R.id.hat_layout);
		this.opinionHeader = (TextView) findViewById(R.id.opinion_header);
		this.opinionDescription = (TextView) findViewById(R.id.opinion_description);
		this.contributorLayout = (ConstraintLayout) findViewById(R.id.article_contributor_layout);
		this.contributorTimestamp = (TextView) findViewById(R.id.article_contributor_timestamp);
		this.contributorProfileImage = (FlexGlideImageView) findViewById(R.id.article_contributor_profile_image);
		this.contributorName = (TextView) findViewById(R.id.article_contributor_name);
		this.contributorPublication = (TextView) findViewById(R.id.article_contributor_publication);
		this.liveLabel = (LiveLabel) findViewById(R.id.live_label);
	}

	/**
	 * Builds the byline name. For example, ("Staff", "City Desk") gives "Staff, City Desk", and
	 * ("City Desk", "city desk") gives just "City Desk" because the comparison ignores case. A
	 * null author returns pubName, which may itself be null, and a null pubName returns author.
	 */
	private String appendPubName(String author, String pubName) {
		if (author == null) return pubName;
		if (pubName != null && !pubName.equalsIgnoreCase(author)) return String.format("%1$s, %2$s", author, pubName);
		return author;
	}

	/**
	 * Expects a non-null article. The premium label is only ever switched on here and the subhead
	 * only ever switched off, so their other state comes from the freshly inflated layout.
	 */
	public void setArticle(Article article) {
		if (Utils.usePremiumLabel(getContext(), article)) {
			this.premiumLabel.setVisibility(View.VISIBLE);
		}

		this.txtArticleTitle.setText(article.getHeadline());

		if (article.getSubHead() != null && !article.getSubHead().isEmpty()) {
			this.subHeadTextView.setText(article.getSubHead());
		} else {
			this.subHeadTextView.setVisibility(GONE);
		}

		// Only timestamps containing a colon get a spoken-time content description. Any other
		// timestamp is read from the view's own text.
		String timestamp = Utils.getArticleTimestampTopCombined(article.getDateCreated(), article.getDateModified());
		if (timestamp.contains(":")) {
			CharSequence talkbackTime = Utils.getTalkbackTime(timestamp);
			this.txtArticleBylineTimestamp.setContentDescription(talkbackTime);
		}

		ApplicationConfiguration appConfig = ApplicationConfiguration.getAppConfig(getContext());

		// The contributor card needs both the config flag and a profile image. Otherwise the plain
		// byline is shown, with the author name joined to the publication name through
		// appendPubName.
		if (appConfig.getContributorPhotoEnabled() && article.getProfileImage() != null) {
			this.contributorProfileImage.setImage(article.getProfileImage(), false, "1_1", true);
			this.contributorTimestamp.setText(timestamp);
			this.contributorName.setText(article.getContributorByline());
			this.contributorPublication.setText(article.getPublicationName());
			this.contributorLayout.setVisibility(VISIBLE);
		} else {
			this.txtArticleBylineTimestamp.setArticleTopStrings(appendPubName(article.getAuthor(),
				article.getPublicationName()), timestamp);
			this.txtArticleBylineTimestamp.setVisibility(View.VISIBLE);
		}

		// The series views are reset before initSeriesSponsorship decides whether to show them.
		// Hiding vgSeriesAd matters here because that method skips its request when the ad slot is
		// already visible.
		this.txtSeriesLabel.setVisibility(View.GONE);
		this.txtSeriesTitle.setVisibility(View.GONE);
		this.vgSeriesAd.setVisibility(View.GONE);
		initSeriesSponsorship(article);

		if (article.getLogoUrl() != null) {
			sourceLogo.setImageUrl(article.getLogoUrl());
		} else {
			sourceLogo.setVisibility(View.GONE);
		}

		// With no classification, neither hat view is touched, so both keep their layout defaults.
		if (article.getClassification() != null) {
			Spannable hat = getContentHat(article.getClassification(), article.getSectionPublicationName());
			// An empty hat means the article is not opinion and has no publication name. In that
			// case both the plain hat and the opinion block are hidden.
			if (!GeneralUtilities.isNull(hat.toString())) {
				boolean cmsConfiguration = ApplicationConfiguration.getAppConfig(getContext())
					.isOpinionLabelingEnabled();
				// When opinion labeling applies, the opinion block, with its own hat and
				// description, takes the place of the plain hat. LinkMovementMethod is what makes
				// the clickable "OPINION" span respond to taps.
				if (OpinionLabeling.show(getContext(), hat.toString(), cmsConfiguration)) {
					OpinionLabeling.Display display = OpinionLabeling.createDisplay(article, getContext());
					this.opinionHatLayout.setVisibility(VISIBLE);
					opinionHeader.setMovementMethod(new LinkMovementMethod());
					opinionHeader.setText(display.getHat());
					opinionDescription.setText(display.getDescription());
					this.articleHatTextView.setVisibility(GONE);
				} else {
					this.opinionHatLayout.setVisibility(GONE);
					this.articleHatTextView.setVisibility(VISIBLE);
					this.articleHatTextView.setMovementMethod(new LinkMovementMethod());
					this.articleHatTextView.setText(hat);
				}
			} else {
				this.articleHatTextView.setVisibility(GONE);
				this.opinionHatLayout.setVisibility(GONE);
			}
		}

		// Branded content hides the series label and title even if initSeriesSponsorship just
		// showed them. The sponsor ad slot is left as it is.
		String brandedContentText = Utils.getBrandedContentAttributionText(article.getClassification());
		if (!GeneralUtilities.isNull(brandedContentText)) {
			this.txtBrandedContentAttribution.setTextColor(Utils.getBrandedContentColor(getContext()));
			this.txtBrandedContentAttribution.setVisibility(View.VISIBLE);
			this.txtBrandedContentAttribution.setText(brandedContentText);
			this.txtSeriesLabel.setVisibility(View.GONE);
			this.txtSeriesTitle.setVisibility(View.GONE);
		} else {
			this.txtBrandedContentAttribution.setVisibility(View.GONE);
		}

		// Whether the article counts as live is decided against the tag list in the live-coverage
		// config.
		this.liveLabel.isLiveArticle(article.isLive(appConfig.getLiveCoverage().getTagList()));
	}

	/**
	 * Header for non-article assets, where content may be null. The branded attribution is only
	 * ever switched on here, and the byline gets an empty name with only the timestamp.
	 */
	public void setAssetInfo(String headline, Calendar dateCreated, Calendar dateModified, Content content) {
		this.txtArticleTitle.setText(headline);

		if (content != null) {
			if (Utils.isBrandedContent(content)) {
				String brandedContentText = Utils.getBrandedContentAttributionText(content.getClassification());
				this.txtBrandedContentAttribution.setTextColor(Utils.getBrandedContentColor(getContext()));
				this.txtBrandedContentAttribution.setVisibility(View.VISIBLE);
				this.txtBrandedContentAttribution.setText(brandedContentText);
			}
		}

		// A timestamp needs both dates, and video playlists never show one. Any other case hides
		// the byline view.
		if (dateCreated != null && dateModified != null
			&& (content == null || content.getContentType() != Content.ContentType.VIDEO_PLAYLIST)) {

			String timestamp = Utils.getArticleTimestampTop(dateCreated, dateModified);
			this.txtArticleBylineTimestamp.setStrings("", timestamp);

		} else {
			this.txtArticleBylineTimestamp.setVisibility(View.GONE);
		}

		// The photo count appears only on phones (isTablet resource false) for PHOTOS content. The
		// cast assumes every PHOTOS content is an AssetGallery; for example, a slide count of 12
		// shows "12 photos". Night mode picks the white camera icon, otherwise the black one.
		if (!getContext().getResources().getBoolean(R.bool.isTablet) && content != null && content
			.getContentType() == Content.ContentType.PHOTOS) {
			photoCountLayout.setVisibility(View.VISIBLE);
			if (PreferencesManager.getNightModeEnabled(getContext())) {
				photoCountIcon.setImageDrawable(ResourcesCompat
					.getDrawable(getResources(), R.drawable.ic_photo_camera_white, getContext().getTheme()));
			} else {
				photoCountIcon.setImageDrawable(ResourcesCompat
					.getDrawable(getResources(), R.drawable.ic_photo_camera_black, getContext().getTheme()));
			}
			photoCountText.setText(((AssetGallery) content).getSlideCount() + " photos");
		} else {
			photoCountLayout.setVisibility(View.GONE);
		}

		// Unlike setArticle, the series views, subhead, plain hat and logo are always hidden here,
		// so only the opinion block can carry a hat.
		txtSeriesLabel.setVisibility(View.GONE);
		txtSeriesTitle.setVisibility(View.GONE);
		subHeadTextView.setVisibility(View.GONE);
		vgSeriesAd.setVisibility(View.GONE);
		articleHatTextView.setVisibility(View.GONE);
		sourceLogo.setVisibility(View.GONE);

		// There is no plain-hat fallback on this path: a non-opinion hat only hides the opinion
		// block.
		if (content != null && content.getClassification() != null) {
			Spannable hat = getContentHat(content.getClassification(), content.getSectionPublicationName());
			if (!GeneralUtilities.isNull(hat.toString())) {
				boolean cmsConfiguration = ApplicationConfiguration.getAppConfig(getContext())
					.isOpinionLabelingEnabled();
				if (OpinionLabeling.show(getContext(), hat.toString(), cmsConfiguration)) {
					OpinionLabeling.Display display = OpinionLabeling.createDisplay(content, getContext());
					this.opinionHatLayout.setVisibility(VISIBLE);
					opinionHeader.setMovementMethod(new LinkMovementMethod());
					opinionHeader.setText(display.getHat());
					opinionDescription.setText(display.getDescription());
				} else {
					this.opinionHatLayout.setVisibility(GONE);
				}
			} else {
				this.opinionHatLayout.setVisibility(GONE);
			}
		}
	}

	/**
	 * Does nothing for AdFree subscribers, for an empty series, or when the ad slot is already
	 * visible. Otherwise the series label and title show at once, while the listener later sets
	 * the label text. The context must be an Activity or the cast throws. The returned ad view is
	 * added while the slot is still GONE, and the listener decides whether it becomes visible.
	 */
	private void initSeriesSponsorship(Article article) {
		final String series = article.getSeries();
		if (SubscriptionManager.hasFeatureAccess(getContext(), SubscriptionFeature.AdFree.getId()) || GeneralUtilities
			.isNull(series) || vgSeriesAd.getVisibility() == VISIBLE) {
			return;
		}

		txtSeriesLabel.setVisibility(View.VISIBLE);
		txtSeriesTitle.setVisibility(View.VISIBLE);
		txtSeriesTitle.setText(series);
		AdConfiguration adConfig = ApplicationConfiguration.getAdConfig(getContext().getApplicationContext());
		AdParams params = Utils.buildAdParamsForArticle(getContext(), article, -1);

		adRequestListener = new SeriesSponsorshipAdListener(this);

		sponsorAdRetriever = new DfpAdRetriever((Activity) getContext(), adConfig, AD_POSITION_SERIES_SPONSOR, article
			.getCst(), params, adRequestListener, null, "Article", ApplicationConfiguration.getAppConfig(getContext())
			.getCriteoConfig());
		sponsorAdRetriever.setCategoryExclusions(article.getExclusions());

		View adView = sponsorAdRetriever.getAd();
		if (adView != null) {
			vgSeriesAd.addView(adView);
		}
	}

	/**
	 * Builds the hat text. For an opinion classification with publication "Metro" the result is
	 * "OPINION | Metro". Characters 0 to 7 cover exactly "OPINION" and carry a bold typeface, a
	 * color and a click span, so changing the word means changing those indices. A non-opinion
	 * item with a publication gives plain "Metro", and with neither the result is empty.
	 */
	private Spannable getContentHat(Classification classification, String publication) {
		SpannableStringBuilder hat = new SpannableStringBuilder();

		boolean isOpinion = isOpinionArticle(classification);
		if (isOpinion) {
			hat.append("OPINION");
			hat.setSpan(new TypefaceSpan(getContext(), R.font.unify_sans_bold), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The isUsat resource picks the opinion color over the news color for the prefix.
			if (getContext().getResources().getBoolean(R.bool.isUsat)) {
				hat.setSpan(new ForegroundColorSpan(ContextCompat
					.getColor(getContext(), R.color.navigation_opinion_color)), 0, 7,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				hat.setSpan(new ForegroundColorSpan(ContextCompat
					.getColor(getContext(), R.color.navigation_news_color)), 0, 7,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// The span reacts to taps only because callers set a LinkMovementMethod on the
			// TextView that shows the hat.
			OpinionClickableSpan opinionClicked = new OpinionClickableSpan();

			hat.setSpan(opinionClicked, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (!GeneralUtilities.isNull(publication)) {
			if (isOpinion) {
				hat.append(" | ");
			}
			hat.append(publication);
		}

		return hat;
	}

	/**
	 * Opens ActivityNavigation on the "opinion" section. Being static, it holds no reference to
	 * the header view.
	 */
	private static class OpinionClickableSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(widget.getContext(), ActivityNavigation.class);
			intent.putExtra(StringTags.SECTION, "opinion");
			widget.getContext().startActivity(intent);
		}

		/**
		 * Because nothing is applied to the paint here, the ForegroundColorSpan set in
		 * getContentHat alone decides the prefix color.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			// need to override this so links are not highlighted
		}
	}

	/**
	 * Lowercases up to five classification fields, skipping null ones, and reports true if any
	 * contains "opinion". For example, section "Opinion" or subsection "opinions-letters" both
	 * match, while "news" alone does not.
	 */
	private boolean isOpinionArticle(Classification classification) {
		ArrayList<String> opinionValues = new ArrayList<String>(5);

		if (classification.getDisplayName() != null) opinionValues.add(classification.getDisplayName().toLowerCase
			());
		if (classification.getSection() != null) opinionValues.add(classification.getSection().toLowerCase());
		if (classification.getSubsection() != null) opinionValues.add(classification.getSubsection().toLowerCase());
		if (classification.getTopic() != null) opinionValues.add(classification.getTopic().toLowerCase());
		if (classification.getSubtopic() != null) opinionValues.add(classification.getSubtopic().toLowerCase());

		for (String opinionValue : opinionValues) {
			if (opinionValue != null && opinionValue.contains("opinion")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Affects only the headline, not the subhead or byline.
	 */
	public void setLineSpacing(int add, float mult) {
		this.txtArticleTitle.setLineSpacing(add, mult);
	}

	/**
	 * Affects only the headline. TextView.setTextSize(float) takes the value in scaled pixels.
	 */
	public void setTextSize(float size) {
		this.txtArticleTitle.setTextSize(size);
	}

	/**
	 * Holds the view weakly so a pending ad request does not keep the view, and through it the
	 * Activity, alive. Callbacks that arrive after the view is collected do nothing.
	 */
	private static class SeriesSponsorshipAdListener implements AdUtility.AdRequestListener {
		private final WeakReference<ArticleHeadlineView> ref;

		private SeriesSponsorshipAdListener(ArticleHeadlineView articleHeadlineView) {
			this.ref = new WeakReference<>(articleHeadlineView);
		}

		@Override
		public void onAdRetrieved(String id) {
			ArticleHeadlineView view = ref.get();
			if (view == null) {
				return;
			}

			// On success the slot is shown and the label switches to the sponsored wording. On
			// failure the slot is hidden and the plain series label is used.
			view.vgSeriesAd.setVisibility(VISIBLE);
			view.txtSeriesLabel.setText(view.getContext().getString(R.string.sponsored_series_label));
		}

		@Override
		public void onAdNotRetrieved(String id) {
			ArticleHeadlineView view = ref.get();
			if (view == null) {
				return;
			}

			view.vgSeriesAd.setVisibility(GONE);
			view.txtSeriesLabel.setText(view.getContext().getString(R.string.series_label));
		}
	}

}
