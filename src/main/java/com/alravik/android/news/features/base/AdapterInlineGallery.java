/*
 * Pages a gallery's images and interleaved ad slots inside a ViewPager, asking the
 * TransitionalItemProvider for the page count, for the item at each position and for whether a
 * position is an ad. instantiateItem builds either an image card (photo, count, caption and a
 * click-through to the listener) or an ad container filled by a DfpAdRetriever, which it keeps by
 * position until destroyItem cancels and drops it. When position 0 is first built as an image
 * page, a page-change listener is attached that fades out the gallery overlay on the first scroll
 * and tracks swipe direction. setPrimaryItem records the current and previous positions, which
 * getNextPos and getNextAdPosition use to infer direction, and calls skipAdPage on reaching the
 * position set by skipAdAt. The host's lifecycle callbacks pause, resume or cancel every retriever
 * still held.
 */
package com.alravik.android.news.features.base;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alravik.android.ads.AdParams;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.DfpAdRetriever;
import com.alravik.android.ads.TransitionalItemProvider;
import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.Html;
import com.alravik.android.news.features.base.utils.MinimalLifecycleListener;
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.AssetCaptionTextView;
import com.alravik.android.news.features.base.view.HideAdDialogView;
import com.alravik.android.news.features.base.view.IconButton;
import com.alravik.android.news.features.base.view.InlineViewPager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.utils.ParselyUtility;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdapterInlineGallery extends PagerAdapter implements MinimalLifecycleListener {
	private static final String AD_POSITION = "poster_gallery";
	private Context context;
	private LayoutInflater layoutInflator;
	private AssetGallery assetGallery;
	private TransitionalItemProvider itemProvider;
	private InlineGalleryListener inlineGalleryListener;
	private List<String> articleExclusions;
	private AdConfiguration adConfiguration;
	private boolean isFront = false;
	private final int frontPosition;
	/**
	 * Views currently attached to the pager, keyed by position; added in instantiateItem and
	 * removed in destroyItem.
	 */
	private SparseArray<View> currentViewPositionsByPosition = new SparseArray<View>();
	/**
	 * Set once the page-change listener has been attached for position 0, so a rebuilt page 0 adds
	 * no second listener and keeps its overlay hidden; it also gates the fade.
	 */
	private boolean isDisplayed = false;
	/**
	 * Makes the overlay fade run at most once per adapter.
	 */
	private boolean hasFaded = false;
	/**
	 * Makes the viewed-content, profile and page-view tracking in trackGalleryAnalytics run at
	 * most once per adapter.
	 */
	private boolean isTracked = false;
	private String originatingSection = "";
	private String frontAssignment = "";
	private Content parentArticle;
	/**
	 * Ad retrievers for the ad pages now instantiated; the lifecycle callbacks walk this array.
	 */
	private SparseArray<DfpAdRetriever> currentAdRetrieversByPosition = new SparseArray<DfpAdRetriever>();
	private AdUtility.AdInteractionListener adInteractionListener;
	/**
	 * Both positions stay -1 until the pager first calls setPrimaryItem.
	 */
	private int currentPosition = -1;
	private int lastPosition = -1;
	/**
	 * -1 means no skip is pending, because pager positions are never negative and so never match
	 * it.
	 */
	private int skipAdAt = -1;

	public AdapterInlineGallery(Context context, InlineGalleryListener inlineGalleryListener,
								AssetGallery assetGallery, TransitionalItemProvider itemProvider,
								String originatingSection, boolean isFront, int frontPosition,
								Content content, String frontAssignment)
	{
		this.context = context;
		this.inlineGalleryListener = inlineGalleryListener;
		this.itemProvider = itemProvider;
		this.assetGallery = assetGallery;
		// With no parent content, articleExclusions stays null, and the ad branch checks for that.
		if(content != null){
			this.articleExclusions = content.getExclusions();
		}
		// A null section keeps the "" default, so analytics never receive a null section.
		if(originatingSection != null)
			this.originatingSection = originatingSection;
		this.frontAssignment = frontAssignment;
		this.isFront = isFront;
		this.frontPosition = frontPosition;
		parentArticle = content;
		layoutInflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adConfiguration = ApplicationConfiguration.getAppConfig(context).getAdConfiguration();
	}

	@Override
	public int getCount() {
		return itemProvider.getCount();
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		View view = null;
		if(!itemProvider.isAdPosition(position)){ // check for ad placement
			// Inflated with no parent, because the view is added to the container explicitly near
			// the end of this method.
			view= layoutInflator.inflate(R.layout.inline_gallery_card_item, null, false);
			final View galleryCountOverlay = view.findViewById(R.id.aux_info_container);
			final AssetCaptionTextView assetCaptionTextView = (AssetCaptionTextView)view.findViewById(R.id.imageCaption);
			FrameLayout.LayoutParams lp;

			((IconButton)galleryCountOverlay).setData(R.drawable.ic_content_gallery, context.getString(R.string.view_gallery_label));

			assetCaptionTextView.setExpand(false);
			final FlexGlideImageView imageViewRecycler = (FlexGlideImageView) view.findViewById(R.id.imageView);
			// The provider hands back an Image at every non-ad position, which the casts here rely
			// on.
			imageViewRecycler.setImage((Image)itemProvider.getItem(position));

			// Tapping "more" in the caption and tapping the card both open the gallery at this
			// photo's id.
			assetCaptionTextView.setAdapterNotifyingListener(new AssetCaptionTextView.AdapterNotifiyingListener() {
				@Override
				public void onMoreClicked() {
					String articleId = itemProvider.getItem(position).getId();
					inlineGalleryListener.onInlineGalleryClick(assetGallery, articleId);
				}
			});
			lp = (FrameLayout.LayoutParams) galleryCountOverlay.getLayoutParams();

			// On fronts the overlay moves to bottom-left; otherwise the layout's own gravity
			// stays.
			if(isFront){
				lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			}

			galleryCountOverlay.setLayoutParams(lp);

			// getContentNumber is zero-based, so content number 2 in a gallery of 10 shows "3 of
			// 10 | ".
			assetCaptionTextView.setCount((itemProvider.getContentNumber(position)+1)+" of "+itemProvider.getNumContents()+" | ");

			assetCaptionTextView.setRichCaption(Html.fromHtml(((Image)itemProvider.getItem(position)).getCaption()+ " (Photo: "+((Image)itemProvider.getItem(position)).getCredit()+")", 63 ));

			// Only page 0 keeps its overlay visible, and only the first time it is built; every
			// other page hides it.
			if (position == 0 && !isDisplayed) {
				((InlineViewPager)container).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public boolean hasBeenSwiped = false;
					public int currentPos;
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						// The fade begins on the first scroll with a positive offset. It is marked
						// GONE at the end, because an AlphaAnimation without fill-after restores
						// full opacity once it ends.
						if (isDisplayed && !hasFaded && positionOffset > 0) {
							AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
							fadeAnimation.setDuration(500);
							Animation.AnimationListener fadeAnimationListener = new Animation.AnimationListener(){
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									galleryCountOverlay.setVisibility(View.GONE);
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}
							};
							fadeAnimation.setAnimationListener(fadeAnimationListener);
							galleryCountOverlay.startAnimation(fadeAnimation);
							hasFaded = true;
						}
					}

					@Override
					public void onPageSelected(int pos) {
						String newPos = "next";
						if(pos > 0){
							hasBeenSwiped = true;
						}
						if(currentPos > pos) {
							newPos = "previous";
							trackSwipe(newPos);
						}else if(currentPos < pos) {
							trackSwipe(newPos);
						}
						currentPos = pos;
					}

					@Override
					public void onPageScrollStateChanged(int i) {
					}
				});
				galleryCountOverlay.setTag("gallery_count_overlay");
				isDisplayed = true;
			} else {
				galleryCountOverlay.setVisibility(View.GONE);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inlineGalleryListener.onInlineGalleryClick(assetGallery, itemProvider.getItem(position).getId());
				}
			});
		} else{
			ViewGroup adContainer = (ViewGroup)layoutInflator.inflate(R.layout.gallery_ad_container, null, false);
			view = adContainer;
			// The collapse callback asks the host to skip this ad page; the field is replaced each
			// time an ad page is built.
			adInteractionListener = new AdUtility.AdInteractionListener(){
				@Override
				public void collapseAd(int testInt) {
					inlineGalleryListener.skipAdPage();
				}
			};
			AdParams adParams = Utils.buildAdParamsForGallery(context, assetGallery, frontAssignment, parentArticle);
			// The context must be an Activity, or this cast throws.
			DfpAdRetriever adRetriever = new DfpAdRetriever((Activity)context, adConfiguration, AD_POSITION, assetGallery.getCst(), adParams, null, adInteractionListener, "InlineGallery", ApplicationConfiguration.getAppConfig(context).getCriteoConfig());
			// A LinkedHashSet merges the article's exclusions and the gallery's exclusions in that
			// order, dropping duplicates; for example, [a, b] and [b, c] become [a, b, c].
			Set<String> newExclusions = new LinkedHashSet<String>();
			List<String> localExclusions = assetGallery.getExclusions();

			if(articleExclusions != null && !articleExclusions.isEmpty()){
				newExclusions.addAll(articleExclusions);
			}
			if(localExclusions != null && !localExclusions.isEmpty()){
				newExclusions.addAll(localExclusions);
			}
			adRetriever.setCategoryExclusions(new ArrayList<String>(newExclusions));
			// The retriever is stored before getAd, so that destroyItem and the lifecycle
			// callbacks can reach it.
			currentAdRetrieversByPosition.put(position, adRetriever);

			View adView = adRetriever.getAd();
			// With no ad view, the container is still shown, empty.
			if(adView != null){
				ViewGroup.LayoutParams lp = adView.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				adView.setLayoutParams(lp);
				adContainer.addView(adView);

				HideAdDialogView.configure(view, "articlePhotoGallery", false);
			}
		}
		// Tagging with the position lets the page be found again, and isViewFromObject matches on
		// the returned view itself.
		view.setTag(position);
		container.addView(view);
		currentViewPositionsByPosition.put(position, view);
		return view;
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are never moved or removed when the data set changes.
		return POSITION_UNCHANGED;
    }

	public long getItemId(int position) {
        return position;
    }

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager calls this repeatedly for the same page, so only a real change shifts the
		// positions. Moving from 3 to 4 leaves last=3 and current=4.
		if (position != currentPosition) {
			lastPosition = currentPosition;
			currentPosition = position;

			if (currentPosition == skipAdAt) {
				inlineGalleryListener.skipAdPage();
			}
		}
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// An ad request still in flight is cancelled before its page goes.
		DfpAdRetriever adRetriever = currentAdRetrieversByPosition.get(position);
		if(adRetriever != null)
			adRetriever.cancelAdRequest();

		View view = (View) object;
		container.removeView(view);
		currentViewPositionsByPosition.remove(position);

		if(isAdPosition(position)) {
			currentAdRetrieversByPosition.remove(position);
		} else {
			// The image is cleared so that a detached card doesn't keep its bitmap.
			FlexGlideImageView imageViewRecycler = (FlexGlideImageView)view.findViewById(R.id.imageView);
			imageViewRecycler.clear();
		}
	}

	public Object getItem(int position){
		return itemProvider.getItem(position);
	}

	public boolean isAdPosition(int pos){
		return itemProvider.isAdPosition(pos);
	}

	public int getPositionFromId(String articleId){
		return itemProvider.getPositionFromId(articleId);
	}

	public void trackGalleryAnalytics(int pos, Context c){
		// Image pages go to front or section tracking and then to a screen view; ad pages go to an
		// "interstitialad" screen view only.
		if(!itemProvider.isAdPosition(pos)){
			if (isFront){
				AnalyticsUtility.trackInlineGalleryFront(assetGallery, originatingSection, pos, frontPosition, c);
			}else{
				AnalyticsUtility.trackInlineGallery(assetGallery, originatingSection, pos, -1, c);
			}
			AnalyticsUtility.gaScreenView(c, assetGallery, originatingSection, "inlinegallery", pos, null, assetGallery.getCst(), null, null);
		}else{
			AnalyticsUtility.gaScreenView(c, assetGallery, originatingSection, "interstitialad", pos, null, assetGallery.getCst(), null, null);
		}
		// The first time any page other than 0 is tracked, the gallery is recorded as viewed,
		// added to the reader's section profile and sent as a page view, once.
		if (pos != 0 && !isTracked) {
			RealmDb.trackViewedContent(assetGallery.getId());
			ReaderProfileRepositoryOld.updateSectionsProfile(assetGallery, c);
			isTracked = true;

			ParselyUtility.INSTANCE.trackPageView(assetGallery);
		}
	}

	public void trackLandingPageGalleryAnalytics(int pos, Context c) {
		if (!itemProvider.isAdPosition(pos))
			AnalyticsUtility.trackLandingPageGallery(assetGallery, originatingSection, pos, c);
	}

	/**
	 * Each of the three lifecycle callbacks applies to every retriever held at that moment.
	 */
	@Override
	public void onPause() {
		for(int x = 0; x < currentAdRetrieversByPosition.size(); x++){
			DfpAdRetriever currentRetriever = currentAdRetrieversByPosition.valueAt(x);
			currentRetriever.pause();
		}
	}

	@Override
	public void onResume() {
		for(int x = 0; x < currentAdRetrieversByPosition.size(); x++){
			DfpAdRetriever currentRetriever = currentAdRetrieversByPosition.valueAt(x);
			currentRetriever.resume();
		}
	}

	@Override
	public void onDestroy() {
		for(int x = 0; x < currentAdRetrieversByPosition.size(); x++){
			DfpAdRetriever currentRetriever = currentAdRetrieversByPosition.valueAt(x);
			currentRetriever.cancelAdRequest();
		}
	}

	public void trackSwipe(String direction){
		AnalyticsUtility.trackGallerySwipe(direction, context);

	}

	public int getNextPos(){
		// Direction comes from the last change: from 3 to 4 this returns 5, and from 4 to 3 it
		// returns 2. Before any change both are -1, and it returns -2.
		if(currentPosition > lastPosition){
			return currentPosition + 1;
		}else{
			return currentPosition - 1;
		}
	}

	public int getCurrentPosition(){
		return currentPosition;
	}

	public int getNextAdPosition(){
		// Forward, it scans up to the last page; backward, it stops before position 0. It returns
		// -1 when no ad is found.
		if(currentPosition > lastPosition) {
			for(int i = currentPosition+1; i < getCount();i++) {
				if(isAdPosition(i))
					return i;
			}
		}else {
			for(int i = currentPosition-1; i > 0;i--) {
				if(isAdPosition(i))
					return i;
			}
		}
		return -1;
	}

	/**
	 * When the pager later makes this position primary, setPrimaryItem asks the listener to skip
	 * the page.
	 */
	public void skipAdAt(int position) {
		skipAdAt = position;
	}

	/**
	 * skipAdPage is called when an ad collapses and when the pending skip position becomes
	 * primary.
	 */
	public interface InlineGalleryListener {
		void onInlineGalleryClick(AssetGallery assetGallery, String selectedPhotoId);
		void skipAdPage();
	}
}
