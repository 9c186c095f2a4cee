/*
 * Turns a recommendation into the display fields for one up-next video, using only its first
 * asset. Mapper.map checks that asset with isValid and copies its duration text, name, first
 * thumbnail URL and asset URL. If the check fails, it returns a model whose fields are all null
 * rather than null itself.
 */
package com.alravik.android.news.features.video;

import com.alravik.android.content.news.articles.entities.TaboolaRecommendation;
import com.alravik.android.news.features.base.utils.Utils;

import java.util.List;

public class ContinuousVideoViewModel {
    public String time;
    public String title;
    public String thumbnailUrl;
    public String url;

    /**
     * Valid only when the first asset exists with a non-blank URL and its first thumbnail has a
     * non-blank URL. Blank means empty after trimming, so "  " fails. Duration and name are not
     * checked.
     */
    private static boolean isValid(TaboolaRecommendation taboolaRecommendations) {
        boolean isValid = true;

        if (taboolaRecommendations == null || taboolaRecommendations.getAssetsWithId() == null
                || taboolaRecommendations.getAssetsWithId().isEmpty()) {
            isValid = false;

        } else {
            TaboolaRecommendation.TaboolaAsset taboolaAsset = taboolaRecommendations.getAssetsWithId().get(0);
            if (taboolaAsset == null || taboolaAsset.getUrl() == null
                    || "".equals(taboolaAsset.getUrl().trim())) {
                isValid = false;

            } else {
                List<? extends TaboolaRecommendation.TaboolaThumbnail> thumbnails = taboolaAsset.getThumbnails();
                if (thumbnails == null || thumbnails.isEmpty() || thumbnails.get(0) == null
                        || thumbnails.get(0).getUrl() == null
                        || "".equals(thumbnails.get(0).getUrl().trim())) {
                    isValid = false;
                }
            }
        }

        return isValid;
    }

    public static class Mapper {
        public static ContinuousVideoViewModel map(TaboolaRecommendation taboolaRecommendations) {
            ContinuousVideoViewModel continuousVideoViewModel = new ContinuousVideoViewModel();

            if (isValid(taboolaRecommendations)) {
                TaboolaRecommendation.TaboolaAsset taboolaAsset = taboolaRecommendations.getAssetsWithId().get(0);

                // Duration is not validated, so time depends entirely on what formatVideoDuration
                // makes of the asset's value.
                continuousVideoViewModel.time = Utils.formatVideoDuration(taboolaAsset.getDuration());
                continuousVideoViewModel.title = taboolaAsset.getName();
                continuousVideoViewModel.thumbnailUrl = ((TaboolaRecommendation.TaboolaThumbnail) taboolaAsset.getThumbnails().get(0)).getUrl();
                continuousVideoViewModel.url = taboolaAsset.getUrl();
            }

            return continuousVideoViewModel;
        }
    }
}
