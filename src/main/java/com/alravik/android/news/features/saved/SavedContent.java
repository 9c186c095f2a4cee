/*
 * Gives static access to one shared SavedArticles store. onAppStartUp must run first: it loads the
 * ids and keeps the application context used by save, the preference call and bookmark sync. put,
 * remove and clear write the store through SavedArticlesManager at once and set hasNewChanges.
 * putAll sets the flag only for new ids and writes once. refreshIconSet later consumes the flag to
 * update live icons. put, remove and clear also mirror each change to GupBucketUtil when sync is
 * enabled in the configuration.
 */
package com.alravik.android.news.features.saved;

import android.content.Context;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.utils.prefs.PreferencesManager;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.SavedArticlesManager;
import com.alravik.android.news.features.base.view.SavedArticleIcon;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.utils.GupBucketUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Static access to the saved content store.
 */
public class SavedContent implements Serializable {
    private static final long serialVersionUID = 4400236143337387750L;

    /**
     * The same object that SavedArticles.getInstance() returns, so both ways of access see one
     * list.
     */
    private static SavedArticles savedArticles = SavedArticles.getInstance();
	/**
	 * Set by changes to the store and cleared only by refreshIconSet.
	 */
	static boolean hasNewChanges = false;

	/**
	 * Null until onAppStartUp runs.
	 */
	private static Context appContext;

	private SavedContent() {
	}

	/**
	 * Loads the stored article ids and keeps the application context for later saves.
	 */
	public static void onAppStartUp(Context context) {
	    savedArticles.setSavedArticlesIds(NewsContent.getAssetIds(context));
	    appContext = context.getApplicationContext();
	}
	
	public static SavedArticles getSavedArticles() {
		return savedArticles;
	}
	
	public static void save() {
	    SavedArticlesManager.saveSavedArticles(SavedContent.savedArticles, appContext);
	}
	
	public static int size() {
		return savedArticles.size();
	}

	public static boolean containsKey(String storyId) {
		return savedArticles.containsKey(storyId);
	}
	
	public static void clear() {
		// On an empty store nothing is written, the flag stays as it was and no sync call is made.
		if (savedArticles != null && savedArticles.size() > 0) {
			savedArticles.clear();
			save();
			SavedContent.hasNewChanges = true;
			if (ApplicationConfiguration.getAppConfig().getGupSyncEnabled()) {
				GupBucketUtil.INSTANCE.clearBookmarks(appContext);
			}
		}
	 }

	 public static void put(String storyId) {
		 // put's result is ignored, so saving an id that is already present still writes, flags
		 // and syncs it.
		 savedArticles.put(storyId);
		 save();
		 SavedContent.hasNewChanges = true;
		 PreferencesManager.setHasEverSaved(appContext);
  		if (ApplicationConfiguration.getAppConfig().getGupSyncEnabled()) {
			GupBucketUtil.INSTANCE.addBookmark(appContext, storyId);
		}
	 }
	 
	 public static void putAll(Collection<String> storyIds) {
		 for(String s : storyIds) {
			 // Only newly added ids set the flag. With "a" already saved, putAll of ["a","b"] adds
			 // "b" and writes once. If the flag was already true from an earlier change, a write
			 // happens even when nothing is new.
			 if (savedArticles.put(s)) {
			     SavedContent.hasNewChanges = true;
			 }
		 }
		 if (SavedContent.hasNewChanges) {
		     save();
		     PreferencesManager.setHasEverSaved(appContext);
		 }
	 }
	 
	 public static void remove(String storyId) {
		 savedArticles.remove(storyId);
		 save();
		 SavedContent.hasNewChanges = true;
		if (ApplicationConfiguration.getAppConfig().getGupSyncEnabled()) {
			GupBucketUtil.INSTANCE.removeBookmark(appContext, storyId);
		}
	 }
	 
	public static boolean isSavedArticlesSpaceAvailable(Context context) {
		// Compares the count against the maxSavedArticles resource. With a limit of 3 and 3 saved
		// ids, 3 < 3 is false, so a long toast naming the limit is shown.
		boolean space = SavedContent.size() < context.getResources().getInteger(R.integer.maxSavedArticles);
		if (!space) {
			Toast.makeText(
					context,
					context.getString(R.string.max_saved_articles_message,
							context.getResources().getInteger(R.integer.maxSavedArticles)), Toast.LENGTH_LONG).show();
		}
		return space;
	 }
	
	 public static boolean isFavorite(String article) {
		 return containsKey(article);
	 }
                                                                             
	 public static void setFavoriteMenuItem(Context context, MenuItem item, boolean isFavorite, boolean darkActionBar) {
		 if (item != null) {
			 if(isFavorite) {
				 item.setIcon(ContextCompat.getDrawable(context.getApplicationContext(),R.drawable.ic_fave_on));
				 item.setTitle(context.getResources().getString(R.string.menu_action_favorites_remove));
			 }else {
				 item.setIcon(ContextCompat.getDrawable(context.getApplicationContext(), darkActionBar ? R.drawable.ic_fave_off_black : R.drawable.ic_fave_off_white));
				 item.setTitle(context.getResources().getString(R.string.menu_action_favorites_add));
			 }
		 }
	 }

	 public static void refreshIconSet(final Set<WeakReference<SavedArticleIcon>> iconSet) {
		 // refresh live icons and drop cleared references
		 if (SavedContent.hasNewChanges && iconSet != null) {
			 // Cleared before the loop, so only the first call after a change refreshes. A later
			 // call with another set does nothing until the next change.
			 SavedContent.hasNewChanges = false;
			 Iterator<WeakReference<SavedArticleIcon>> iter = iconSet.iterator();
			 while(iter.hasNext()) {
				 WeakReference<SavedArticleIcon> ref = iter.next();
				 SavedArticleIcon saveIcon = ref.get();
				 if(saveIcon != null) {
					 saveIcon.updateImage(); 
				 }else {
					 // Drops references whose icon has been collected. The set's iterator must
					 // support remove.
					 iter.remove();
				 }
			 }
		 }
	 }

}
