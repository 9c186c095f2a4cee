/*
 * Upgrades an older user-tracking Realm file one step at a time to the current schema. Each `if`
 * checks the running version and then raises it, so a file at version 0 or 1 passes through every
 * later step in order. Version 0 needs no change. Version 1 creates the session, page-view and
 * per-session tables. Version 2 adds the prompt flag, and version 3 turns the numeric content id
 * into text.
 */
package com.alravik.android.euclid_repository.tracking.usertracking;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class MyMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        final RealmSchema schema = realm.getSchema();
        if(oldVersion == 0) {
            oldVersion++;
        }
        if(oldVersion==1){
            schema.create("Session")
                    .addField("id",long.class)
                    .addField("start",long.class)
                    .addField("end",long.class);

            schema.create("PageView")
                    .addField("id",String.class, FieldAttribute.REQUIRED)
                    .addField("name", String.class)
                    .addField("time",long.class)
                    .addField("session", long.class)
                    .addField("contentId", long.class)
                    .addField("primaryTagId", String.class)
                    .addField("primaryTagName", String.class)
                    .addField("section", String.class)
                    .addField("subsection", String.class)
                    .addField("topic", String.class)
                    .addField("subtopic", String.class)
                    .addField("contentType", String.class)
                    .addField("originatingSection",String.class)
                    .addField("consumed", Boolean.class, FieldAttribute.REQUIRED);

            schema.create("PerSessionTracking")
                    .addField("session",long.class)
                    .addField("swipeCount",long.class)
                    .addField("time",long.class);
            oldVersion++;
        }
        if(oldVersion==2){
            schema.get("PerSessionTracking")
                    .addField("followTopicPromptDisplayed",boolean.class);
            oldVersion++;
        }

        // The numeric contentId is first copied into a temporary String field. Only then is the
        // old field removed and the temporary one renamed, so callers keep querying "contentId"
        // but now get String values. Removing the old field before the copy would lose the data.
        if(oldVersion==3){
            schema.get("PageView")
                    .addField("stringId",String.class)
                    .transform(obj ->{
                        long objContentId = obj.getLong("contentId");
                        // A zero id becomes an empty string rather than "0": 42 becomes "42", and
                        // 0 becomes "".
                        if(objContentId==0L){
                            obj.set("stringId","");
                        }else{
                            obj.set("stringId",String.valueOf(objContentId));

                        }
                    })
                    .removeField("contentId")
                    .renameField("stringId","contentId");
        }
    }

    /**
     * getRealmConfig builds a new MyMigration for every configuration, so this class-based
     * equality keeps those separately built configurations equal.
     */
    @Override
    public boolean equals(Object obj) {
        // Migration to equal Migration instances will
        // always be considered as being part of the same
        // migration path.
        return (obj instanceof MyMigration);
    }

    @Override
    public int hashCode() {
        // Migration to equal Migration instances will
        // always be considered as being part of the same
        // migration path.
        return 123456;
    }
}
