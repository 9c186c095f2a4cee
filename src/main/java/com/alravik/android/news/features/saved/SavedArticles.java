/*
 * Holds the ids of saved articles in a list that put keeps free of duplicates, and is Serializable
 * so the whole object can be written out. getInstance() hands out one shared instance, created on
 * first use. getInstance(Content[]) always builds a separate instance from the given items. Most
 * methods treat a null list as empty.
 */
package com.alravik.android.news.features.saved;

import com.alravik.android.content.news.articles.entities.Content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SavedArticles implements Serializable {

	private static final long serialVersionUID = -814310617934187745L;

	private List<String> savedArticlesIds = new ArrayList<>();

	private static SavedArticles instance = null;

	/**
	 * Returns true only when the id was added. On an empty list, put("a") gives true and a second
	 * put("a") gives false. The contains check scans the whole list.
	 */
	public boolean put(final String assetId) {
		if (savedArticlesIds == null) savedArticlesIds = new ArrayList<>();
		if (!savedArticlesIds.contains(assetId)) {
			savedArticlesIds.add(assetId);
			return true;
		}
		return false;
	}

	/**
	 * Returns the live list, so changes made through it bypass put's duplicate check.
	 */
	public List<String> getSavedArticlesIds() {
		return savedArticlesIds;
	}

	public void setSavedArticlesIds(List<String> savedArticlesIds) {
		this.savedArticlesIds = savedArticlesIds;
	}

	public void remove(String assetId) {
		if (savedArticlesIds != null) savedArticlesIds.remove(assetId);

	}

	public int size() {
		return (savedArticlesIds == null ? 0 : savedArticlesIds.size());
	}

	public boolean containsKey(String assetId) {
		return (savedArticlesIds == null ? false : savedArticlesIds.contains(assetId));
	}

	public static SavedArticles getInstance() {
		if (instance == null) {
			instance = new SavedArticles();
		}
		return instance;
	}

	public static SavedArticles getInstance(Content[] savedContentItems) {
		SavedArticles result = new SavedArticles();
		if (savedContentItems != null) {
			for (Content savedArticle : savedContentItems) {
				if (savedArticle != null) {
					result.put(savedArticle.getId());
				}
			}
		}
		return result;
	}

	public void clear() {
		savedArticlesIds.clear();
	}

	public void addAll(Content[] savedContentItems) {
		if (savedContentItems != null) {
			for (int i=0; i<savedContentItems.length; ++i) {
				Content savedArticle = savedContentItems[i]; 
				if (savedArticle != null) {
					put(savedArticle.getId());
				}
			}
		}
	}

}
