/*
 * Holds a user's account and profile data as Jackson reads it from a service response, with nested
 * types for tags, licenses, credential types and attributes. Nearly every setter stores its value
 * in a field and also puts it into a shared map under the JSON property name, so getMap() shows
 * what was received. Entitlements get no map entry, and licenses go in as a list of each license's
 * own map. Some setters also derive state: setTags tracks the earliest tag date, and
 * setCredentialTypes keeps only the first entry. Only transform() fills profileImageUrl and
 * fireflyUserIdString, so it has to run after parsing, while isNewlyCreated() reads firstLoginDate
 * on demand against the current time.
 */
package com.alravik.android.content.gup.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.CalendarDateTimeUtility;
import com.alravik.android.utils.GeneralUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * User data parsed by Jackson from the GUP service response.
 * Most setters also record the received value in a map keyed by the
 * JSON property name, available through {@link #getMap()}.
 */

@JsonIgnoreProperties (ignoreUnknown = true)
public class UserDataImpl implements Transformable {

    // One minute in milliseconds (60 × 1000), the window isNewlyCreated uses to decide that an
    // account is new.
    private static final long MILLIS_IN_MINUTE = 60000L;
    //other fields
    private String gcionCookie;
    private String gcionId;
    private boolean autologin;
    private String state;
    private String isLocked;
    private boolean hideNewslettersLink;
    private String credentialType;
    private String lastLoginCredentialType;
    private String firstLoginDate;
    private String welcomeName;
    private boolean resetPassword;
    private String phoneNumber;
    private boolean restrictChangePassword;
    private String userLicenseType;
    private boolean notifyPaidAccessRemoved;
    private boolean notifySharedAccessRemoved;
    private boolean notifyPromoAccessExpired;
    private String accountManagementUrl;
    private String userGuid;

    //taken from the first received credential type
    private String credType;
    // Like credType, filled only by setCredentialTypes from the first array entry; both stay null
    // when that array is empty.
    private String socialIdentifier;

    //profile fields
    private int fireflyUserId;
    // Decimal text of fireflyUserId, filled only by transform() and left null while the id is 0.
    private String fireflyUserIdString;
    private String fullName;
    private String firstName;
    private String lastName;
    private String email;
    // setEntitlements stores this without a map entry, and no other code adds one, so getMap()
    // never contains entitlements.
    private Map<String, Boolean> entitlements;
    private String gender;
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private String zipCode;
    private String country;
    private String profileImageUrl;
    private int userId;
    private boolean hasMarketAccess;
    private boolean isPaidSubscriber;

    //special auth fields (JWT tokens)
    private String pianoJWT;
    private String coralJWT;
    private String crosswordsJWT;
    
    private boolean usatFlag;

    // Raw nested arrays from the response: transform() scans attributes for the profile photo, and
    // setTags derives oldestLogin from tags.
    private Attribute[] attributes;
    private License[] licenses;
    private Tag[] tags;

    //oldest login date found among the tags
    private Calendar oldestLogin = null;

    private String creditCardExpirationYear;
    private String creditCardExpirationMonth;

    // Filled as a side effect of the setters and keyed by JSON property name. Primitive values are
    // stored boxed, so birthYear 1990 becomes Integer 1990 and autologin becomes a Boolean. A
    // later call of the same setter overwrites the earlier entry.
    private Map<String, Object> map = new HashMap<>();

    String getCreditCardExpirationYear() {
        return creditCardExpirationYear;
    }

    void setCreditCardExpirationYear(final String creditCardExpirationYear) {
        this.creditCardExpirationYear = creditCardExpirationYear;
        map.put("creditCardExpirationYear", creditCardExpirationYear);
    }

    String getCreditCardExpirationMonth() {
        return creditCardExpirationMonth;
    }

    void setCreditCardExpirationMonth(final String creditCardExpirationMonth) {
        this.creditCardExpirationMonth = creditCardExpirationMonth;
        map.put("creditCardExpirationMonth", creditCardExpirationMonth);
    }

    String getFullName() {
        return fullName;
    }

    void setFullName(final String fullName) {
        this.fullName = fullName;
        map.put("fullName", fullName);
    }

    String getFirstName() {
        return firstName;
    }

    void setFirstName(final String firstName) {
        this.firstName = firstName;
        map.put("firstName", firstName);
    }

    String getLastName() {
        return lastName;
    }

    void setLastName(final String lastName) {
        this.lastName = lastName;
        map.put("lastName", lastName);
    }

    String getEmail() {
        return email;
    }

    void setEmail(final String email) {
        this.email = email;
        map.put("email", email);
    }

    Map<String, Boolean> getEntitlements() {
        return this.entitlements;
    }

    void setEntitlements(final Map<String, Boolean> entitlements) {
        this.entitlements = entitlements;
    }

    String getGender() {
        return gender;
    }

    void setGender(final String gender) {
        this.gender = gender;
        map.put("gender", gender);
    }

    int getBirthYear() {
        return birthYear;
    }

    void setBirthYear(final int birthYear) {
        this.birthYear = birthYear;
        // Jackson calls a setter only for a key that is present, so an absent birth year leaves
        // the field at 0 and adds no map entry.
        map.put("birthYear", birthYear);
    }

    int getBirthMonth() {
        return birthMonth;
    }

    void setBirthMonth(final int birthMonth) {
        this.birthMonth = birthMonth;
        map.put("birthMonth", birthMonth);
    }

    int getBirthDay() {
        return birthDay;
    }

    void setBirthDay(final int birthDay) {
        this.birthDay = birthDay;
        map.put("birthDay", birthDay);
    }

    String getZipCode() {
        return zipCode;
    }

    void setZipCode(final String zipCode) {
        this.zipCode = zipCode;
        map.put("zipCode", zipCode);
    }

    String getCountry() {
        return country;
    }

    void setCountry(final String country) {
        this.country = country;
        map.put("country", country);
    }

    String getProfileImageUrl() {
        return profileImageUrl;
    }

    int getUserId() {
        return this.userId;
    }

    void setUserId(final int userId) {
        this.userId = userId;
        map.put("userId", userId);
    }

    int getFireflyUserId() {
        return this.fireflyUserId;
    }

    String getFireflyUserIdString() {
        return this.fireflyUserIdString;
    }

    void setFireflyUserId(final int fireflyUserId) {
        this.fireflyUserId = fireflyUserId;
        // Only the int is stored here; transform() produces its string form later.
        map.put("fireflyUserId", fireflyUserId);
    }

    String getGcionId() {
        return gcionId;
    }

    void setGcionId(final String gcionIdIn) {
        this.gcionId = gcionIdIn;
        map.put("gcionId", gcionIdIn);
    }

    String getGcionCookie() {
        return this.gcionCookie;
    }

    void setGcionCookie(final String gcionCookieIn) {
        this.gcionCookie = gcionCookieIn;
        map.put("gcionCookie", gcionCookieIn);
    }

    boolean isAutologin() {
        return autologin;
    }

    void setAutologin(final boolean autologinIn) {
        this.autologin = autologinIn;
        map.put("autologin", autologinIn);
    }

    String getState() {
        return state;
    }

    void setState(final String stateIn) {
        this.state = stateIn;
        map.put("state", stateIn);
    }

    String getIsLocked() {
        return isLocked;
    }

    void setIsLocked(final String isLockedIn) {
        this.isLocked = isLockedIn;
        map.put("isLocked", isLockedIn);
    }

    String getCredentialType() {
        return credentialType;
    }

    void setCredentialType(final String credentialTypeIn) {
        this.credentialType = credentialTypeIn;
        map.put("credentialType", credentialTypeIn);
    }

    String getFirstLoginDate() {
        return firstLoginDate;
    }

    void setFirstLoginDate(final String firstLoginDateIn) {
        this.firstLoginDate = firstLoginDateIn;
        map.put("firstLoginDate", firstLoginDateIn);
    }

    String getWelcomeName() {
        return welcomeName;
    }

    void setWelcomeName(final String welcomeNameIn) {
        this.welcomeName = welcomeNameIn;
        map.put("welcomeName", welcomeNameIn);
    }

    boolean isNewslettersLinkHidden() {
        return hideNewslettersLink;
    }

    void setHideNewslettersLink(final boolean hideNew) {
        this.hideNewslettersLink = hideNew;
        // The map key is the JSON name hideNewslettersLink, not the getter's name, so readers of
        // getMap() must look it up under this key.
        map.put("hideNewslettersLink", hideNew);
    }

    boolean isPasswordResetRequired() {
        return this.resetPassword;
    }

    void setResetPassword(final boolean resetPw) {
        this.resetPassword = resetPw;
        map.put("resetPassword", resetPw);
    }

    String getPhoneNumber() {
        return this.phoneNumber;
    }

    void setPhoneNumber(final String phoneNumberIn) {
        this.phoneNumber = phoneNumberIn;
        map.put("phoneNumber", phoneNumberIn);
    }

    String getUserLicenseType() {
        return userLicenseType;
    }

    void setUserLicenseType(final String userLicenseTypeIn) {
        this.userLicenseType = userLicenseTypeIn;
        map.put("userLicenseType", userLicenseTypeIn);
    }

    String getPianoJWT() {
        return pianoJWT;
    }

    // Binds the JSON key pianoJWT by explicit name, so renaming the method does not change which
    // key fills it.
    @JsonProperty("pianoJWT")
    void setPianoJWT(final String token) {
        this.pianoJWT = token;
        map.put("pianoJWT", token);
    }

    String getCoralJWT() {
        return coralJWT;
    }

    @JsonProperty("coralJWT")
    void setCoralJWT(final String token) {
        this.coralJWT = token;
        map.put("coralJWT", token);
    }

    String getCrosswordsJWT() {
        return crosswordsJWT;
    }

    @JsonProperty("crosswordsJWT")
    void setCrosswordsJWT(final String token) {
        this.crosswordsJWT = token;
        map.put("crosswordsJWT", token);
    }

    boolean getNotifySharedAccessRemoved() {
        return notifySharedAccessRemoved;
    }

    void setNotifySharedAccessRemoved(final boolean aflag) {
        this.notifySharedAccessRemoved = aflag;
        map.put("notifySharedAccessRemoved", aflag);
    }

    boolean getNotifyPaidAccessRemoved() {
        return notifyPaidAccessRemoved;
    }

    void setNotifyPaidAccessRemoved(final boolean aflag) {
        this.notifyPaidAccessRemoved = aflag;
        map.put("notifyPaidAccessRemoved", aflag);
    }

    boolean getNotifyPromoAccessExpired() {
        return notifyPromoAccessExpired;
    }

    void setNotifyPromoAccessExpired(final boolean aflag) {
        this.notifyPromoAccessExpired = aflag;
        map.put("notifyPromoAccessExpired", aflag);
    }

    String getAccountManagementUrl() {
        return accountManagementUrl;
    }

    void setAccountManagementUrl(final String url) {
        this.accountManagementUrl = url;
        map.put("accountManagementUrl", url);
    }

    String getUserGuid() {
        return userGuid;
    }

    void setUserGuid(final String u) {
        this.userGuid = u;
        map.put("userGuid", u);
    }


    boolean hasUsatFlag() {
        return usatFlag;
    }

    void setUsatFlag(final boolean usat) {
        usatFlag = usat;
        map.put("usatFlag", usat);
    }


    String getLastLoginCredentialType() {
        return lastLoginCredentialType;
    }

    void setLastLoginCredentialType(final String credentialTypeIn) {
        this.lastLoginCredentialType = credentialTypeIn;
        map.put("lastLoginCredentialType", credentialTypeIn);
    }


    boolean hasMarketAccess() {
        return hasMarketAccess;
    }

    void setHasMarketAccess(final boolean access) {
        this.hasMarketAccess = access;
        map.put("hasMarketAccess", access);
    }

    boolean isPaidSubscriber() {
        return isPaidSubscriber;
    }

    void setIsPaidSubscriber(final boolean paid) {
        this.isPaidSubscriber = paid;
        map.put("isPaidSubscriber", paid);
    }

    boolean isPasswordChangeRestricted() {
        return restrictChangePassword;
    }

    void setRestrictChangePassword(final boolean rcp) {
        this.restrictChangePassword = rcp;
        map.put("restrictChangePassword", rcp);
    }

    // Jackson finds this private setter under the property name credentialTypes. Only the first
    // entry feeds credType and socialIdentifier, and later entries survive only in the raw array
    // stored in the map. For entries with types a then b, credType becomes a.
    private void setCredentialTypes(final CredentialType[] credentialTypes) {
        //set the first credential type of the data structure

        if (credentialTypes.length > 0) {
            credType = credentialTypes[0].credentialType;
            socialIdentifier = credentialTypes[0].socialIdentifier;
        }

        // The whole array is recorded even when it is empty, unlike setLicenses, which skips empty
        // input.
        map.put("credentialTypes", credentialTypes);
    }


    // Kept unprocessed; transform() picks the preferred photo out of these later.
    private void setAttributes(final Attribute[] attributes) {

        this.attributes = attributes;

        map.put("attributes", attributes);
    }

    // Stores the tags and folds their dates into oldestLogin. oldestLogin is not reset here, so a
    // second call can only move it earlier, never later.
    private void setTags(final Tag[] tags) {

        this.tags = tags;

        //iterate to find the oldest date
        for (final Tag tag : tags) {

            // Null entries and tags with no parsed date are skipped, so an array holding only such
            // tags leaves oldestLogin null.
            if (tag == null) {
                continue;
            }

            final Calendar localDate = tag.dateCreated;

            if (localDate == null) {
                continue;
            }

            // Strict before() keeps the first of equal dates. For example, with tags at times t2
            // and t1, where t1 is earlier, oldestLogin ends at t1 in either order.
            if ((oldestLogin == null) || localDate.before(oldestLogin)) {
                oldestLogin = localDate;
            }
        }

        // Unlike licenses, the tags go into the map as the raw Tag array, not as maps.
        map.put("tags", tags);
    }

    License[] getLicenses() {
        return licenses;
    }

    // Saves the array. When it holds at least one license, the map gets a list of each license's
    // own field map rather than the License objects. A null or empty array leaves any earlier
    // licenses entry unchanged.
    @JsonProperty("licenses")
    void setLicenses(final License[] licenses) {

        this.licenses = licenses;

        if ((licenses != null) && (licenses.length > 0)) {

            final List<Map<String, Object>> lObj = new ArrayList<>();

            // Each License filled its map while Jackson parsed it, so this list holds those filled
            // map objects themselves.
            for (License license : licenses) {
                lObj.add(license.map);
            }

            map.put("licenses", lObj);
        }
    }


    // Returns true only when firstLoginDate parses and lies less than one minute before now; a
    // null or unparsable date gives false. For example, a first login 30000 ms ago gives 30000 <
    // 60000, so true, and one 90000 ms ago gives false.
    boolean isNewlyCreated() {

        boolean answer = false;

        if (firstLoginDate != null) {

            try {

                // The parser's zone is what matters here, since it reads the wall-clock text as
                // UTC; the calendars' zone does not change the millisecond values compared below.
                final TimeZone gmt = TimeZone.getTimeZone("UTC");

                final Calendar firstLoginCalendar = Calendar.getInstance(gmt);
                // The "T" separator is swapped for a space so that both "2020-01-02T03:04:05.678"
                // and "2020-01-02 03:04:05.678" match the pattern. The formatter is set to UTC so
                // the parsed value is read as UTC.
                final SimpleDateFormat format =
                        new SimpleDateFormat("y-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
                format.setTimeZone(gmt);
                // The text must match the full pattern including milliseconds: text that ends
                // after the seconds, with no .SSS part, throws ParseException and the method
                // returns false.
                firstLoginCalendar.setTime(
                        format.parse(this.firstLoginDate.replace("T", " ")));

                final Calendar now = Calendar.getInstance(gmt);

                if (now.getTimeInMillis() - firstLoginCalendar.getTimeInMillis()
                        < MILLIS_IN_MINUTE) {
                    answer = true;
                }

            } catch (final ParseException e) {
                // an unparsable date just means the account is not treated as new
            }
        }

        return answer;
    }

    // Derives the two fields no setter fills, profileImageUrl from the attributes and
    // fireflyUserIdString from fireflyUserId. It reads only parsed state, so its results are
    // meaningful only after Jackson has run the setters.
    @Override
    public void transform() throws InvalidEntityException {

        // take the first usable preferred photo as the profile image
        if (attributes != null) {

            for (final Attribute attribute : attributes) {

                // An attribute qualifies only with code preferredPhoto and at least one value, and
                // only its first value is tried.
                if (attribute.code.equals("preferredPhoto") &&
                        attribute.values != null &&
                        attribute.values.length > 0) {

                    // Each qualifying attribute overwrites profileImageUrl with its sanitized
                    // first value, so if none gives a non-null result the field keeps the last
                    // attempt's null.
                    profileImageUrl = GeneralUtilities.sanitizeUriString(
                            attribute.values[0].attributeValue);

                    // Stops at the first non-null URL; a null from sanitizing moves on to the next
                    // preferredPhoto attribute.
                    if (profileImageUrl != null) {
                        break;
                    }
                }
            }
        }

        // 0 is taken as no id, and the string field is then left as it was (null after parsing).
        // For example, 12345 becomes the text 12345.
        if (0 != fireflyUserId) {
            fireflyUserIdString = Integer.toString(fireflyUserId);
        }



    }


    // Returns the live map itself, so changes by the caller and by later setter calls are visible
    // both ways.
    public Map<String, Object> getMap() {
        return this.map;
    }



    //ignore irrelevant properties not defined:
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class Tag {

        /**
         * A tag's JSON firstLoginDate is read into dateCreated, the value setTags compares;
         * siteCode is only stored.
         */
        private String siteCode;
        private Calendar dateCreated;
        private String rawDateCreated;

        //The following mutators are implicitly called by JSON parser:

        String getSiteCode() {
            return siteCode;
        }

        @JsonProperty("siteCode")
        void setSiteCode(
                final String siteCode) {
            this.siteCode = siteCode;
        }

        Calendar getDateCreated() {
            return dateCreated;
        }

        /**
         * The JSON key firstLoginDate fills this setter, which keeps the original text and the
         * parsed Calendar side by side.
         */
        @JsonProperty("firstLoginDate")
        void setDateCreated(final String dateString) {
            this.rawDateCreated = dateString;
            // If conversion gives null, setTags skips this tag when looking for the oldest date.
            this.dateCreated = CalendarDateTimeUtility.
                    convertDatabaseFormatDateTimeToCalendar(dateString);
        }

        //will be used for serialization
        @JsonProperty("firstLoginDate")
        String getRawDateCreated() {

            // When only dateCreated is known, the text is built once from it and cached in
            // rawDateCreated; text received from JSON is returned unchanged.
            if (this.rawDateCreated == null) {
                this.rawDateCreated = CalendarDateTimeUtility.
                        convertCalendarToArticlesAPIDataFormat(dateCreated);
            }

            return rawDateCreated;
        }
    }


    //ignore irrelevant properties not defined:
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class License {

        /**
         * Each setter records its value here under its JSON name; setLicenses puts this same map
         * object into the outer map's licenses list.
         */
        private Map<String, Object> map = new HashMap<>();

        private String licenseId;

        private boolean enabled;
        private boolean isTrial;

        private String promoCode;
        private String licenseType;


        private String marketId;

        private String validFrom;
        private String validTo;

        String getLicenseId() {
            return licenseId;
        }

        @JsonProperty("licenseId")
        void setLicenseId(final String licenseId) {
            this.licenseId = licenseId;
            map.put("licenseId", licenseId);
        }

        public boolean getEnabled() {
            return enabled;
        }

        @JsonProperty("enabled")
        void setEnabled(final boolean enabled) {
            this.enabled = enabled;
            map.put("enabled", enabled);
        }

        String getValidFrom() {
            return validFrom;
        }

        @JsonProperty("validFrom")
        void setValidFrom(final String validFrom) {
            this.validFrom = validFrom;
            map.put("validFrom", validFrom);
        }

        String getValidTo() {
            return validTo;
        }

        @JsonProperty("validTo")
        void setValidTo(final String validTo) {
            this.validTo = validTo;
            map.put("validTo", validTo);
        }

        boolean getIsTrial() {
            return isTrial;
        }

        @JsonProperty("isTrial")
        void setIsTrial(final boolean isTrial) {
            this.isTrial = isTrial;
            map.put("isTrial", isTrial);
        }

        String getPromoCode() {
            return promoCode;
        }

        @JsonProperty("promoCode")
        void setPromoCode(final String promoCode) {
            this.promoCode = promoCode;
            map.put("promoCode", promoCode);
        }

        String getMarketId() {
            return marketId;
        }

        @JsonProperty("marketId")
        void setMarketId(final String marketId) {
            this.marketId = marketId;
            map.put("marketId", marketId);
        }

        public String getLicenseType() {
            return licenseType;
        }

        @JsonProperty("licenseType")
        void setLicenseType(final String licenseType) {

            this.licenseType = licenseType;
            map.put("licenseType", licenseType);
        }
    }


    //ignore irrelevant properties not defined:
    @JsonIgnoreProperties (ignoreUnknown = true)
    static class CredentialType {

        // setCredentialTypes reads only the first CredentialType of the array; these fields are
        // filled through setters that match the JSON keys credentialType and socialIdentifier.
        private String credentialType;
        private String socialIdentifier;


        void setCredentialType(final String type) {
            this.credentialType = type;
        }

        void setSocialIdentifier(final String type) {
            this.socialIdentifier = type;
        }
    }

    //ignore irrelevant properties not defined:
    @JsonIgnoreProperties (ignoreUnknown = true)
    static class AttributeValue {

        private String attributeValue;

        // The text read here is what transform() sanitizes into profileImageUrl.
        @JsonProperty ("attributeValue")
        void setAttributeValue(final String attrubteValue) {
            this.attributeValue = attrubteValue;
        }
    }

    //ignore irrelevant properties not defined:
    @JsonIgnoreProperties (ignoreUnknown = true)
    static class Attribute {

        private String code;
        private AttributeValue[] values;

        // The JSON key attributeCode fills code, which transform() compares with preferredPhoto.
        @JsonProperty ("attributeCode")
        void setCode(final String attribute) {
            code = attribute;
        }

        // Stays null when attributeValues is absent; transform() checks for that before reading
        // values[0].
        @JsonProperty ("attributeValues")
        void setValues(final AttributeValue[] vs) {
            values = vs;
        }
    }
}
