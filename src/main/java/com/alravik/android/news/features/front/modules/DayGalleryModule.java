/*
 * Builds a paged gallery of photos for a front, loaded by tag search. The constructor maps gallery
 * names to tag ids through the API environment, starts an asynchronous photo search and inflates
 * the pager. The search listener trims the results, stores them in elements and calls initViewData
 * to attach an adapter. Either the response or the view may come first, so initView and the
 * listener each bind data only when the other part exists. With more than one gallery name the
 * module shows one photo per tag; otherwise it shows up to dayCount photos.
 */
package com.alravik.android.news.features.front.modules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alravik.android.configuration.entities.Environment;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.news.SectionNewsListFragment;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;
import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.front.DayGalleryViewAdapterImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DayGalleryModule extends Front.FrontModule {

    private DayGalleryView dayGalleryView;
    private IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener;
    private Context context;
    private Content[] elements;
    private int dayCount;
    private boolean isMultiGallery;
    private List<String> tags = null;
    private String dayGalleryTitle;

    /**
     * Holds the module weakly, so a pending search does not keep a discarded module reachable. A
     * response that arrives after the module is collected is dropped.
     */
    private static class DayGalleryRetrievalListener implements ContentRetrievalListener<Content[]> {
        private WeakReference<DayGalleryModule> moduleRef;

        DayGalleryRetrievalListener(DayGalleryModule module) {
            moduleRef = new WeakReference<>(module);
        }

        @Override
        public void onResponse(Content[] content) {
            DayGalleryModule module = moduleRef.get();
            if (module == null) {
                return;
            }
            List<String> moduleTags = module.tags;
            if (module.isMultiGallery) {
                // Keep the first photo found for each tag, in tag order
                List<Content> photosWithTagList = new ArrayList<>();
                // Example: tags [t1, t2, t3] with photos tagged only t1 and t3 give two photos,
                // t1's first match then t3's. A photo that carries two of the tags can appear
                // twice.
                for (String tag : moduleTags) {
                    for (Content photo : content) {
                        if (hasTag(photo, tag)) {
                            photosWithTagList.add(photo);
                            break;
                        }
                    }
                }
                // A new array is made only when the size differs. When the sizes match, toArray
                // copies the list back into the response array itself.
                if (content.length != photosWithTagList.size()) {
                    content = new Content[photosWithTagList.size()];
                }
                content = photosWithTagList.toArray(content);
            } else {
                // Slice off extra photos beyond the day count
                if (content.length > module.dayCount) {
                    // Example: 10 photos with dayCount 7 keeps the first 7. Fewer photos than
                    // dayCount are kept as they are.
                    content = Arrays.copyOf(content, module.dayCount);
                }
            }
            module.elements = content;
            module.initViewData();
        }

        private boolean hasTag(Content photo, String tag) {
            List<? extends Topic> relatedTopics = photo.getRelatedTopics();
            for (Topic topic : relatedTopics) {
                // Tag ids are compared with topic ids ignoring case.
                if (topic.getId().equalsIgnoreCase(tag)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onError(Exception e) {
        }
    }

    public DayGalleryModule(Context context, List<String> tags, int dayCount, IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener, SectionNewsListFragment.SectionNewsListClickListener newsListClickListener) {
        super(newsListClickListener);
        this.context = context;
        this.iconStatusUpdateRegistrationListener = iconStatusUpdateRegistrationListener;
        this.dayCount = dayCount;
        // This is decided from the raw gallery names before mapping, so two names of which only
        // one maps to a tag id still count as a multi gallery.
        this.isMultiGallery = tags.size() > 1;

        final Environment apiEnvironment = ApiEnvironmentManager.getApiEnvironment(context);
        this.tags = new ArrayList<>();
        for (String galleryName : tags) {
            // Names with no entry in the environment's tag map are skipped.
            String tagId = apiEnvironment.getDayGalleryTagMap().get(galleryName);
            if (tagId != null) {
                this.tags.add(tagId);
            }
        }

        // The search asks for one photo per mapped tag in a multi gallery and dayCount photos
        // otherwise. For example, two mapped tags request 2.
        int galleryCount = isMultiGallery ? this.tags.size() : dayCount;
        SearchParameters searchFields = new SearchParameters(Content.ContentType.PHOTOS.getCanonicalName(), null, null, this.tags, galleryCount);

        ContentRetrievalListener<Content[]> listener = new DayGalleryRetrievalListener(this);
        ContentApiKt.loadAssetSearch(true, ContentApiKt.getDefaultSiteCode(), "asset_by_tag_id", searchFields, ContentRetriever.CachePolicy.PREFER_FRESH, 300000L, listener);
        // If the response lands before this line, initViewData skips because no pager exists yet,
        // and initView binds the stored elements once the pager is inflated.
        initView(context);
    }

    private void initView(Context context) {
        // Each call inflates a fresh pager, so update discards the old one, and any elements
        // already loaded are rebound to the new pager.
        this.dayGalleryView = (DayGalleryView) LayoutInflater.from(context).inflate(R.layout.day_gallery_pager, null, false);
        if (elements != null) {
            initViewData();
        }
    }

    private void initViewData() {
        if (dayGalleryView != null) {
            // A new adapter is built over the current elements each time. The click listener held
            // by the base class is cast back to the type the constructor received.
            DayGalleryViewAdapterImpl frontGalleryAdapter = new DayGalleryViewAdapterImpl(elements);
            frontGalleryAdapter.setSectionNewsListClickListener((SectionNewsListFragment.SectionNewsListClickListener)newsListClickListener);

            dayGalleryView.setAdapter(frontGalleryAdapter, iconStatusUpdateRegistrationListener, isMultiGallery);
        }
    }

    @Override
    public View getView(ViewGroup parent) {
        if (dayGalleryView == null) {
            initView(context);
        }
        return dayGalleryView;
    }

    @Override
    public void update(Context context) {
        initView(context);
    }
}
