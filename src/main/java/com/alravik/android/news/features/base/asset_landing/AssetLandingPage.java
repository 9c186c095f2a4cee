/*
 * Shows one news asset as a vertical RecyclerView list, with a followable topic and, for content
 * that needs it, a paywall blocker modal. Each setter builds an AssetLandingPageViewModel from the
 * asset plus any related content stored earlier, wraps it in a new AssetLandingPageAdapter with
 * the current click listener, and installs it. Content and playlists whose assets are not yet
 * populated are fetched first while the list is invisible, and the retrieval listeners call the
 * same setter again with isLazyInit true. The click listener and related articles are read when
 * the adapter is built, so they must be set before the setter to take effect.
 */
package com.alravik.android.news.features.base.asset_landing;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.MinimalLifecycleListener;
import com.alravik.android.news.features.base.utils.TopicsUtilsKt;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.FollowTopicContentView;
import com.alravik.android.news.features.base.view.PaywallBlockerModal;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;

import java.util.Calendar;
import java.util.List;

public class AssetLandingPage extends FollowTopicContentView implements MinimalLifecycleListener {

	public static final String AD_POSITION_TOP = "article_banner_top";
	/**
	 * Assigned only by setContent. The other setters install adapters without updating this field,
	 * so setPaywallInteractionListener reaches only an adapter that came from setContent.
	 */
	private AssetLandingPageAdapter adapter;

	/**
	 * Callbacks the adapter uses to report taps on items of the landing page; the page itself only
	 * passes the listener through.
	 */
	public interface AssetLandingPageClickListener {
		void onLandingPageVideoClicked( Video video );

		void onLandingPageGalleryClicked(AssetGallery assetGallery, String timespent_label );

		void onLandingPageAugmentedRealityClicked(Content content );

		void onLandingPageImageClicked( Image image );

		void onLandingPageVideoPlaylistClicked(VideoPlaylist videoPlaylist );

		void onLandingPagePromoClicked(Article article);
	}

	private RecyclerView recyclerView;
	private AssetLandingPageClickListener assetLandingPageClickListener;
	private PaywallView.InteractionHandler paywallInteractionListener;
	/**
	 * Null until addRelatedArticles is called; passed to every view model built afterwards.
	 */
	private List<Content> relatedContent;

	public AssetLandingPage(Context context ) {
		super(context);
		init();
	}

	public AssetLandingPage(Context context, AttributeSet attrs ) {
		super(context, attrs);
		init();
	}

	public AssetLandingPage(Context context, AttributeSet attrs, int defStyle ) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Runs from every constructor. It inflates the layout, gives the list a vertical
	 * LinearLayoutManager, and assigns the inherited paywallBlockerModal so later setters and
	 * lifecycle calls can use it.
	 */
	private void init() {
		setContentView( R.layout.native_article );
		recyclerView = findViewById( R.id.recycler_article );
		recyclerView.setLayoutManager( new LinearLayoutManager(getContext()) );
		paywallBlockerModal = findViewById( R.id.paywall_blocker_modal );
	}

	/**
	 * Forwards to the inherited headline view. Callers may pass null dates or a null asset, as the
	 * playlist and image setters do.
	 */
	public void setHeadline( String canonicalUrl, Calendar dateCreated, Calendar lastModified, Content asset ) {
		this.headlineView.setAssetInfo( canonicalUrl, dateCreated, lastModified, asset );
	}

	/**
	 * With an adapter already installed, this edits its view model in place and redraws the whole
	 * list; a null title keeps the current tagline. Without one, it clears the topic and installs
	 * a new adapter built only from the URL and title.
	 */
	public void setPushAlertDescription(String webUrl, String title ) {
		AssetLandingPageAdapter existingAdapter = (AssetLandingPageAdapter) recyclerView.getAdapter();
		if (existingAdapter != null) {
			existingAdapter.getViewModel().editDescription(webUrl);
			if (title != null) {
				existingAdapter.getViewModel().editTagline(title);
			}
			recyclerView.getAdapter().notifyDataSetChanged();
		} else {
			setTopic(null, null, null);
			AssetLandingPageViewModel viewModel = new AssetLandingPageViewModel(webUrl, title);
			recyclerView.setAdapter(new AssetLandingPageAdapter(viewModel, assetLandingPageClickListener));
		}
	}

	/**
	 * When isLazyInit is false and the assets are missing, this starts a fresh-preferred fetch and
	 * returns. The listener re-enters with isLazyInit true, which skips the check and so cannot
	 * loop, but it passes null for ads. Any other call renders straight away.
	 */
	public void setContent(Content content, boolean showHeadline, boolean paywallForceAppended, String ads, boolean isLazyInit ) {
		if( !isLazyInit && !content.areAssetsPopulated() ) {
			recyclerView.setVisibility( INVISIBLE );
			ContentApiKt.populateContent(ApiEnvironmentManager.isProduction( getContext() ), content, content.getSiteCode(), ContentRetriever.CachePolicy.PREFER_FRESH, new AssetPopulateListener( content, showHeadline, paywallForceAppended ));
		} else {
			if( showHeadline ) {
				setHeadline( content.getHeadline(), content.getDateCreated(), content.getDateModified(), content );
			}
			setTopic( TopicsUtilsKt.getFollowableTopic(getContext(), content.getRelatedTopics() ), content.getSiteCode(), null );
			FireflyConfig fireFlyConfig = ApplicationConfiguration.getAppConfig( getContext() ).getFireFlyConfig();
			// When the modal is shown, content counts as premium if it is either a local content
			// block or itself premium. Registration and metering flags go to the mapper unchanged.
			if( Utils.showPaywallBlockingModal( getContext(), content, fireFlyConfig, paywallForceAppended, false ) ) {
				final boolean isLocal = Utils.isLocalContentBlock( getContext(), content );
				boolean isPremium = isLocal || content.isPremiumContent();
				paywallBlockerModal.setVisibility( VISIBLE );
				paywallBlockerModal.setData( PaywallBlockerModal.ViewModel.Mapper.map(fireFlyConfig, isPremium, content.isRegistrationRequired(), content.isMeteredContent(), getContext()));
				paywallBlockerModal.setContent( content );
			} else {
				paywallBlockerModal.setVisibility( GONE );
			}
			AssetLandingPageViewModel viewModel = new AssetLandingPageViewModel( getContext(), content, relatedContent);
			adapter = new AssetLandingPageAdapter( viewModel, assetLandingPageClickListener,ads);
			recyclerView.setAdapter( adapter );
			// A listener set before this call is attached here. One set later is attached by
			// setPaywallInteractionListener through the adapter field.
			if( paywallInteractionListener != null ) {
				adapter.setPaywallInteractionListener( paywallInteractionListener );
			}
		}
	}

	/**
	 * Uses the context argument rather than getContext() for topic lookup and the view model.
	 */
	public void setAssetGallery( AssetGallery gallery, boolean showHeadline, Context context,String ads ) {
		if( showHeadline ) {
			setHeadline( gallery.getHeadline(), gallery.getDateCreated(), gallery.getDateModified(), gallery );
		}
		setTopic( TopicsUtilsKt.getFollowableTopic(context,  gallery.getRelatedTopics() ), gallery.getSiteCode(), null );
		AssetLandingPageViewModel viewModel = new AssetLandingPageViewModel( context, gallery, relatedContent);
		recyclerView.setAdapter( new AssetLandingPageAdapter( viewModel, assetLandingPageClickListener,ads) );
	}

	public void setVideo( Video video, boolean showHeadline, Context context ) {
		if( showHeadline ) {
			setHeadline( video.getHeadline(), video.getDateCreated(), video.getDateModified(), video);
		}
		setTopic( TopicsUtilsKt.getFollowableTopic(context,  video.getRelatedTopics() ), video.getSiteCode(), null );
		AssetLandingPageViewModel viewModel = new AssetLandingPageViewModel( context, video, relatedContent);
		recyclerView.setAdapter( new AssetLandingPageAdapter( viewModel, assetLandingPageClickListener ) );
	}

	/**
	 * Defaults isLazyInit to false, so an unpopulated playlist is fetched before it is shown.
	 */
	public void setVideoPlaylist( VideoPlaylist videoPlaylist, boolean showHeadline ) {
		setVideoPlaylist( videoPlaylist, showHeadline, false );
	}

	public void setVideoPlaylist( VideoPlaylist videoPlaylist, boolean showHeadline, boolean isLazyInit ) {
		if( !isLazyInit && !videoPlaylist.areAssetsPopulated() ) {
			recyclerView.setVisibility( INVISIBLE );
			ContentApiKt.populateContent(ApiEnvironmentManager.isProduction(getContext()), videoPlaylist, videoPlaylist.getSiteCode(), ContentRetriever.CachePolicy.PREFER_FRESH, new VideoPlaylistPopulateListener( videoPlaylist, showHeadline ) );
		} else {
			if( showHeadline ) {
				// Playlist headlines carry no creation or modification dates.
				setHeadline( videoPlaylist.getHeadline(), null, null, videoPlaylist);
			}
			setTopic( TopicsUtilsKt.getFollowableTopic(getContext(),  videoPlaylist.getRelatedTopics() ), videoPlaylist.getSiteCode(), null );
			AssetLandingPageViewModel viewModel = new AssetLandingPageViewModel( getContext(), videoPlaylist, relatedContent);
			// Restores visibility after the fetch path made the list invisible.
			recyclerView.setVisibility( VISIBLE );
			recyclerView.setAdapter( new AssetLandingPageAdapter( viewModel, assetLandingPageClickListener ) );
		}
	}

	/**
	 * The listener is kept for adapters that setContent builds later, and it is also applied to
	 * the modal and to any adapter setContent has already built.
	 */
	public void setPaywallInteractionListener(PaywallView.InteractionHandler interactionListener) {
		this.paywallInteractionListener = interactionListener;
		paywallBlockerModal.setInteractionHandler( interactionListener );
		if( adapter != null ) {
			adapter.setPaywallInteractionListener( interactionListener );
		}
	}

	public void setAssetLandingPageClickListener( AssetLandingPageClickListener assetLandingPageClickListener ) {
		this.assetLandingPageClickListener = assetLandingPageClickListener;
	}

	public void setImage( Image image, boolean showHeadline ) {
		if( showHeadline ) {
			// Only the headline text is passed; the dates and the asset are null.
			setHeadline( image.getHeadline(), null,null, null);
		}
		setTopic( TopicsUtilsKt.getFollowableTopic(getContext(),  image.getRelatedTopics() ), image.getSiteCode(), null );
		AssetLandingPageViewModel viewModel = new AssetLandingPageViewModel( getContext(), image, relatedContent);
		recyclerView.setAdapter( new AssetLandingPageAdapter( viewModel, assetLandingPageClickListener ) );
	}

	@Override
	public void onPause() {
		// Casts whatever adapter is installed, so every adapter placed on this list must be an
		// AssetLandingPageAdapter. This also holds for onResume and onDestroy.
		if( recyclerView.getAdapter() != null ) {
			((AssetLandingPageAdapter)recyclerView.getAdapter()).onPause();
		}
		paywallBlockerModal.pause();
	}

	@Override
	public void onResume() {
		if( recyclerView.getAdapter() != null ) {
			((AssetLandingPageAdapter)recyclerView.getAdapter()).onResume();
		}
		paywallBlockerModal.resume();
	}

	@Override
	public void onDestroy() {
		if( recyclerView.getAdapter() != null ) {
			((AssetLandingPageAdapter)recyclerView.getAdapter()).onDestroy();
		}
		paywallBlockerModal.destroy();
	}

	/**
	 * Stores the reference only; the adapter already on screen is not rebuilt, so the list shows
	 * it after the next setter call.
	 */
	public void addRelatedArticles(List<Content> contentList) {
		this.relatedContent=contentList;
	}

	/**
	 * Holds the arguments of the deferred setContent call. The fetched response is ignored:
	 * success and error both re-render the captured content object with isLazyInit true, so a
	 * failed fetch still shows the page with whatever data the object holds.
	 */
	private class AssetPopulateListener implements ContentRetrievalListener<Content> {

		private Content content;
		private boolean showHeadline;
		private boolean paywallForceAppended;

		AssetPopulateListener( Content content, boolean showHeadline, boolean paywallForceAppended ) {
			this.content = content;
			this.showHeadline = showHeadline;
			this.paywallForceAppended = paywallForceAppended;
		}

		@Override
		public void onResponse(Content response ) {
			setContent( content, showHeadline, paywallForceAppended,null, true );
		}

		@Override
		public void onError(Exception error ) {
			setContent( content, showHeadline, paywallForceAppended,null, true );
		}
	}

	/**
	 * Same pattern for playlists: success or failure re-enters setVideoPlaylist with isLazyInit
	 * true, which makes the list visible again and installs the adapter.
	 */
	private class VideoPlaylistPopulateListener implements ContentRetrievalListener<Content> {

		private VideoPlaylist videoPlaylist;
		private boolean showHeadline;

		VideoPlaylistPopulateListener( VideoPlaylist videoPlaylist, boolean showHeadline ) {
			this.videoPlaylist = videoPlaylist;
			this.showHeadline = showHeadline;
		}

		@Override
		public void onResponse(Content response ) {
			setVideoPlaylist( videoPlaylist, showHeadline, true );
		}

		@Override
		public void onError(Exception error ) {
			setVideoPlaylist( videoPlaylist, showHeadline, true );
		}
	}
}
