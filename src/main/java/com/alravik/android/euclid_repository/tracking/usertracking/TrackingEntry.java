/*
 * A Realm record for one viewed content id, keyed by that id, holding a counter and two time
 * values. RealmDb creates one per id with zeroed values. update folds new counts and durations
 * into an entry, and clone copies an entry into a fresh object that is not tied to any open Realm.
 */
package com.alravik.android.euclid_repository.tracking.usertracking;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class TrackingEntry implements RealmModel {
    /**
     * Because id is the primary key, inserting a second entry with the same id fails, which is why
     * RealmDb looks an entry up before inserting.
     */
    @PrimaryKey
    String id;
    int counter;
    long timeLastUpdated;
    long timeAccumulated;

    /**
     * Realm needs this no-argument constructor to create instances when reading.
     */
    public TrackingEntry(){

    }

    public TrackingEntry(String id) {
        this.id = id;
        this.counter = 0;
        this.timeLastUpdated = 0L;
        this.timeAccumulated = 0L;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public long getTimeLastUpdated() {
        return timeLastUpdated;
    }

    public void setTimeLastUpdated(long timeLastUpdated) {
        this.timeLastUpdated = timeLastUpdated;
    }

    public long getTimeAccumulated() {
        return timeAccumulated;
    }

    public void setTimeAccumulated(long timeAccumulated) {
        this.timeAccumulated = timeAccumulated;
    }

    /**
     * Adds to counter and timeAccumulated but replaces timeLastUpdated, then returns the same
     * object: counter 2 plus 1 gives 3, and accumulated 100 plus 50 gives 150. On a managed entry
     * this must run inside a write transaction.
     */
    public static TrackingEntry update(TrackingEntry trackingEntry, int counter, long timeLastUpdated, long timeAccumulated){
        int localCounter = trackingEntry.getCounter()+counter;
        long localTimeAccumulated = trackingEntry.getTimeAccumulated()+timeAccumulated;
        trackingEntry.setCounter(localCounter);
        trackingEntry.setTimeLastUpdated(timeLastUpdated);
        trackingEntry.setTimeAccumulated(localTimeAccumulated);
        return trackingEntry;
    }

    /**
     * The copy is unmanaged, so it stays readable after the Realm that held the source is closed.
     */
    public static TrackingEntry clone(TrackingEntry trackingEntry) {
        TrackingEntry newTrackingEntry = new TrackingEntry();
        newTrackingEntry.setId(trackingEntry.getId());
        newTrackingEntry.setCounter(trackingEntry.getCounter());
        newTrackingEntry.setTimeLastUpdated(trackingEntry.getTimeLastUpdated());
        newTrackingEntry.setTimeAccumulated(trackingEntry.getTimeAccumulated());
        return newTrackingEntry;
    }
}
