// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): the named user the
// device belongs to, kept in the app's preferences.
package com.urbanairship.contacts;

import android.content.SharedPreferences;

public class Contact {
    private static final String KEY_NAMED_USER_ID = "contact.named_user_id";

    private final SharedPreferences preferences;

    public Contact(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void identify(String namedUserId) {
        preferences.edit().putString(KEY_NAMED_USER_ID, namedUserId).apply();
    }

    public String getNamedUserId() {
        return preferences.getString(KEY_NAMED_USER_ID, null);
    }
}
