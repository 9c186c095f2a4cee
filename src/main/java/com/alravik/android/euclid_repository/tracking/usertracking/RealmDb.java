/*
 * Static access layer over the user-tracking Realm. initializeRealmInstance has to run first: it
 * stores the file name and version, registers the default configuration and compacts the file. The
 * other methods open the default instance, run one query or write transaction and close it in
 * finally. When they fail they return 0, false or an empty list instead of throwing. A
 * RealmFileException wipes all stored objects through deleteRealm. The "current session" is always
 * the last Session row found. trackPageView hands the page-view id to trackViewedContent through
 * currentId.
 */
package com.alravik.android.euclid_repository.tracking.usertracking;

import android.content.Context;
import android.util.Log;

import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.euclid_repository.tracking.models.PageView;
import com.alravik.android.euclid_repository.tracking.models.PerSessionTracking;
import com.alravik.android.euclid_repository.tracking.models.Session;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.exceptions.RealmFileException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RealmDb {
    /**
     * Id of the page view that trackViewedContent marks as consumed. It is an empty string until a
     * page view with a non-empty contentId is tracked.
     */
    public static String currentId = "";
    /**
     * Set only by initializeRealmInstance and read by getRealmConfig, so building a configuration
     * before initialization has no name to use.
     */
    private static String realmName;
    private static long realmVersion;
    private static final String REALM_SCHEMA_NAME = "usertracking.realm";
    private static final String REALM_SCHEMA_TEST_NAME = "usertrackingtest.realm";
    private static final long REALM_SCHEMA_VERSION = 5;
    private static final String PRIMARY_KEY_FIELD_NAME = "id";
    public static boolean identifyViewedContentEnabled;

    /**
     * Stores one PageView stamped with the current time. Its session is the id of the last
     * Session, or 0 when none exists. A null primaryTag or ssts leaves those fields unset. A null
     * contentId throws at the isEmpty check, and the catch swallows it, so nothing is stored.
     */
    public static void trackPageView(String pageName, Topic primaryTag, Classification ssts, String contentId, String contentType, String originatingSection) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            String newId = UUID.randomUUID().toString();
            // A fresh UUID becomes the id only when contentId is non-empty. Otherwise the new row
            // reuses the previous currentId.
            if(!contentId.isEmpty()){
                currentId = newId;
            }
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    PageView pageView = new PageView();

                    pageView.setId(currentId);
                    pageView.setName(pageName);
                    pageView.setTime(System.currentTimeMillis());
                    if(!realm.where(Session.class).findAll().isEmpty()){
                        // The index size-1 picks the last session: with three sessions it reads
                        // index 2.
                        pageView.setSession(realm.where(Session.class).findAll().get(realm.where(Session.class).findAll().toArray().length-1).getId());
                    }else{
                        pageView.setSession(0);
                    }
                    if(primaryTag!=null){
                        pageView.setPrimaryTagId(primaryTag.getId());
                        pageView.setPrimaryTagName(primaryTag.getDisplayName());
                    }
                    if(ssts!=null) {
                        pageView.setSection(ssts.getSection());
                        pageView.setSubsection(ssts.getSubsection());
                        pageView.setTopic(ssts.getTopic());
                        pageView.setSubtopic(ssts.getSubtopic());
                    }
                    pageView.setContentId(contentId);
                    pageView.setContentType(contentType);
                    pageView.setOriginatingSection(originatingSection);
                    realm.insert(pageView);
                }
            });
        } catch (RealmFileException e) {
           deleteRealm();
        } catch (Throwable t) {
        } finally {
            if(realm !=null) {realm.close();}
        }
    }


    /**
     * Counts consumed page views of the given media type whose session lies in the window from
     * current minus lastBResults up to current. For example, current session 10 and lastBResults 3
     * give sessions 7 to 10. It returns 0 when no session exists or on failure.
     */
    public static int totalContentViewed(int lastBResults, Content.ContentType mediaType) {
        int total = 0;
        RealmResults<PageView> list = null;

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            if(realm.where(Session.class).findAll().isEmpty()){
                return 0;
            }
            long currentSession = realm.where(Session.class).findAll().get(realm.where(Session.class)
                    .findAll().toArray().length-1).getId();
             // Each where().findAll() narrows the previous result, first by session range, then by
             // content type, then by the consumed flag.
             list = realm.where(PageView.class)
                    .between("session",currentSession-lastBResults,currentSession)
                    .findAll()
                    .where().equalTo("contentType", mediaType.getCanonicalName())
                    .findAll()
                    .where().equalTo("consumed", true)
                    .findAll();
            total = list.size();
        } catch (RealmFileException e) {
            deleteRealm();
        } catch (Throwable t) {
        } finally {
            if(realm !=null) {realm.close();}
        }
        return total;
    }


    /**
     * Sums swipe counts over the per-session records in the window from current minus range up to
     * current. Range 5 at session 12 covers sessions 7 to 12. This method does not check for an
     * empty Session table, so a failed lookup is swallowed and 0 is returned.
     */
    public static int totalGallerySwipes(int range) {
        int count = 0;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // Session ids are narrowed to int here, the same way as in the other per-session
            // methods, so the session values they store and query match.
            int currentSessionIndex = (int)(realm.where(Session.class).findAll().get(realm.where(Session.class)
                    .findAll().toArray().length-1).getId());
            RealmResults<PerSessionTracking> sessionTrackings = realm.where(PerSessionTracking.class)
                    .between("session",currentSessionIndex-range,currentSessionIndex)
                    .findAll();
            for(PerSessionTracking pst:sessionTrackings){
                count+=pst.getSwipeCount();
            }
        } catch (RealmFileException e) {
            deleteRealm();
        } catch (Throwable t) {
        } finally {
            if(realm !=null) {realm.close();}
        }
        return count;
    }


    /**
     * Adds one swipe to the current session's record and refreshes its time. If no record exists
     * for that session, it creates one starting at 0. A record found by findFirst is managed, so
     * the setters write at once. A new record stays unmanaged until insertOrUpdate stores it.
     */
    public static void updateGallerySwipeCount() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                        int currentSessionIndex = (int)(realm.where(Session.class).findAll().get(realm.where(Session.class)
                                .findAll().toArray().length-1).getId());

                    PerSessionTracking result = realm.where(PerSessionTracking.class).equalTo("session",currentSessionIndex).findFirst();
                    if(result==null) {
                            result = new PerSessionTracking();
                            result.setSession(currentSessionIndex);
                    }
                    result.setSwipeCount(result.getSwipeCount()+1);
                    result.setTime(System.currentTimeMillis());
                    // The logged total is read through a second default instance before
                    // insertOrUpdate runs.
                    Log.d(RealmDb.class.getName(), "updateGallerySwipeCount: "+result.getSwipeCount()+" total(5)= "+ RealmDb.totalGallerySwipes(5));
                    realm.insertOrUpdate(result);
                }
            });
        } catch (RealmFileException e) {
            deleteRealm();
        } catch (Throwable t) {
        } finally {
            if(realm !=null) {realm.close();}
        }
    }





    /**
     * An empty id is ignored. The TrackingEntry is inserted only when none with this id exists,
     * because the primary key forbids duplicates. After that, the page view named by currentId is
     * flagged as consumed.
     */
    public static void trackViewedContent(String contentId) {
        if(contentId.isEmpty()) return;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realm1 -> {
              TrackingEntry trackingEntry =   realm1.where(TrackingEntry.class)
                      .equalTo("id",contentId)
                      .findFirst();
                if(trackingEntry==null){
                    realm1.insert(new TrackingEntry(contentId));
                }
                if(!currentId.equals("")){
                    PageView  pageView = realm1.where(PageView.class)
                            .equalTo("id",currentId)
                            .findFirst();
                    pageView.setConsumed(true);
                    realm1.insertOrUpdate(pageView);
                }
            });
        } catch (RealmFileException e) {
            deleteRealm();
        }catch (Throwable t){
        } finally {
            if(realm !=null) {realm.close();}
        }
    }


    /**
     * Returns whether an entry with this id exists. The found object is not read after close, only
     * compared to null, so the closed Realm does not matter.
     */
    public static boolean isViewed(String id){
        TrackingEntry trackingEntry = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            trackingEntry = realm.where(TrackingEntry.class).equalTo("id", id).findFirst();
        } catch (RealmFileException e) {
            deleteRealm();
        } catch (Throwable t) {
        } finally {
            if(realm !=null) {realm.close();}
        }
        return trackingEntry!=null;
    }


    /**
     * Parses each stored id as a long. A non-numeric id throws, and the catch returns the ids
     * parsed up to that point.
     */
    public static List<Long> viewedContentIds() {
        List<Long> viewedContentIds = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            for(TrackingEntry trackingEntry:realm.where(TrackingEntry.class).findAll()){
                viewedContentIds.add(Long.parseLong(trackingEntry.id));
            }
        } catch (RealmFileException e) {
            deleteRealm();
        } catch (Throwable t) {
        } finally {
            if(realm !=null) {realm.close();}
        }
        return viewedContentIds;
    }

    public static List<String> viewedContentIdStrings() {
        List<String> viewedContentIds = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            for(TrackingEntry trackingEntry:realm.where(TrackingEntry.class).findAll()){
                viewedContentIds.add(trackingEntry.id);
            }
        } catch (RealmFileException e) {
            deleteRealm();
        } catch (Throwable t) {
        } finally {
            if(realm !=null) {realm.close();}
        }
        return viewedContentIds;
    }

    /**
     * Checks for a consumed page view whose contentId is this string. Since the migration,
     * contentId is stored as text, so the match is on the string.
     */
    public static boolean isConsumed(String s){
        PageView pageView = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            pageView = realm.where(PageView.class)
                    .equalTo("contentId",s)
                    .equalTo("consumed",true)
                    .findFirst();
        } catch (RealmFileException e) {
            deleteRealm();
        } catch (Throwable t) {
        } finally {
            if(realm !=null) {realm.close();}
        }
        return pageView!=null;
    }


    /**
     * The public variants differ only in file name. The test variant opens a separate file at the
     * same schema version.
     */
    public static void initializeRealmInstance(Context context){
        initializeRealmInstance(context, REALM_SCHEMA_NAME, REALM_SCHEMA_VERSION);
    }
    public static void initializeRealmInstanceTest(Context context){
        initializeRealmInstance(context, REALM_SCHEMA_TEST_NAME, REALM_SCHEMA_VERSION);
    }

    /**
     * Realm.init has to run before the configuration builder is used. setDefaultConfiguration has
     * to run before any getDefaultInstance call. Compaction then shrinks the file when the app
     * starts. Any failure is swallowed, which leaves later calls without a default configuration.
     */
    private static void initializeRealmInstance(Context context, String schemaName, long schemaVersion){
        realmName = schemaName;
        realmVersion = schemaVersion;
        try{
            Realm.init(context);

            RealmConfiguration realmConfig = getRealmConfig();
            Realm.setDefaultConfiguration(realmConfig);
            Realm.compactRealm(realmConfig);
        }catch (Throwable e){

        }
    }

    /**
     * Builds a new configuration from the stored name and version each time. The migration
     * equality keeps these configurations equal to the default one. allowWritesOnUiThread lets
     * executeTransaction run on the main thread.
     */
    public static RealmConfiguration getRealmConfig() {
        return new RealmConfiguration.Builder()
                .name(realmName)
                .schemaVersion(realmVersion)
                .migration(new MyMigration())
                .allowWritesOnUiThread(true)
                .build();
    }


    /**
     * True when at least n consumed page views carry this primary tag, counted across all
     * sessions. n of 0 or less gives true. A null tag throws inside the try and gives false.
     */
    public static boolean isViewedN(int n, Topic primaryTag) {
        boolean result = false;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            int count = realm.where(PageView.class).equalTo("primaryTagId",primaryTag.getId())
                    .findAll()
                    .where().equalTo("consumed", true)
                    .findAll().size();
            result = count>=n;
        } catch (RealmFileException e) {
            deleteRealm();
        } catch (Throwable t) {
        } finally {
            if(realm !=null) {realm.close();}
        }
        return result;
    }

    /**
     * Reads the prompt flag of the last session's record. It returns false when there is no such
     * record. Unlike most methods, it catches Exception rather than Throwable. A non-file failure
     * re-runs initialization with the production file and returns false.
     */
    public static boolean isFollowTopicPromptedForCurrentSession(Context context) {
        boolean result;
        Realm realm=null;
        try {
            realm = Realm.getDefaultInstance();
            Session session = realm.where(Session.class).findAll().last();
            if (session==null) return false;
            int session_id = (int) session.getId();
            PerSessionTracking perSessionTracking = realm.where(PerSessionTracking.class).equalTo("session",session_id).findFirst();
            result = (perSessionTracking != null)?perSessionTracking.getFollowTopicPromptDisplayed():false;
        }catch (RealmFileException e) {
            deleteRealm();
            result = false;
        } catch (Exception e) {
            initializeRealmInstance(context);
            result = false;
        } finally {
            if(realm !=null) {realm.close();}
        }
        return result;
    }

    /**
     * Works like updateGallerySwipeCount, but it sets the prompt flag instead of counting. It
     * creates the session's record when none exists.
     */
    public static void setFollowTopicPromptedForCurrentSession() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    int currentSessionIndex = (int)(realm.where(Session.class).findAll().get(realm.where(Session.class)
                            .findAll().toArray().length-1).getId());

                    PerSessionTracking result = realm.where(PerSessionTracking.class).equalTo("session",currentSessionIndex).findFirst();
                    if(result == null) {
                        result = new PerSessionTracking();
                        result.setSession(currentSessionIndex);
                    }
                    result.setFollowTopicPromptDisplayed(true);
                    realm.insertOrUpdate(result);
                }
            });
        } catch (RealmFileException e) {
            deleteRealm();
        } catch (Throwable t) {
        } finally {
            if(realm !=null) {realm.close();}
        }
    }

    /**
     * The early return still passes through finally, so the instance is closed. Every failure path
     * falls through to 0.
     */
    public static int getSessionsCount() {
        int sessionsCount = 0;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            sessionsCount = realm.where(Session.class).findAll().size();
            return sessionsCount;
        } catch (RealmFileException e) {
            deleteRealm();
        } catch (Throwable t) {
            Log.e("DB", "getSessionsCount: ", t);
        } finally {
            if(realm !=null) {realm.close();}
        }
        return 0;
    }

    /**
     * True only when exactly two page views with this tag belong to the latest session: two gives
     * true, while one or three give false.
     */
    public static boolean foundTagInCurrentSession(String tagId) {
        boolean exists = false;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            long currentSession = realm.where(Session.class).findAll().last().getId();
            RealmResults<PageView> result = realm
                    .where(PageView.class).equalTo("primaryTagId", tagId)
                    .equalTo("session",currentSession).findAll();
            if(result.size()==2)
                exists = true;
        } catch (RealmFileException e) {
            deleteRealm();
        } catch (Throwable t) {
            Log.e("DB", "foundTagInCurrentSession: ", t);
        } finally {
            if(realm !=null) {realm.close();}
        }
        return exists;
    }

    /**
     * Opens the file as a DynamicRealm through getRealmConfig, so it needs initialization to have
     * run. It deletes every object inside a transaction, and the file and schema remain.
     * Try-with-resources closes the instance. The lambda works on the same outer instance it was
     * given.
     */
    public static void deleteRealm() {

        try(DynamicRealm realm = DynamicRealm.getInstance(getRealmConfig())) {
            realm.executeTransaction(realm1 -> {
                realm.deleteAll();
            });
        }catch (Throwable t) {
            Log.d("TAG", "deleteRealm: ");
        }
    }
}
