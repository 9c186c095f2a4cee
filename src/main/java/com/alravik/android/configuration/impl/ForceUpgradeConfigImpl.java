/*
 * Holds force-upgrade settings bound from JSON by Jackson and turns the two date strings and the
 * store link into usable objects. transform() must run before compareDateWithGracePeriod. It
 * parses expirationDate and expirationPeriodBegin with the pattern yyyy-MM-dd into the Date fields
 * returned by the package-private getters; until it runs those fields are null, so the comparison
 * would throw NullPointerException. transform() also parses storeLink into a Uri, and throws
 * InvalidEntityException when either date or the link cannot be parsed.
 */
package com.alravik.android.configuration.impl;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.ForceUpgradeConfig;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.GeneralUtilities;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForceUpgradeConfigImpl implements ForceUpgradeConfig, Transformable, Serializable {

    private static final long serialVersionUID = 2829409555133565938L;

    private String lastAllowedVersion;
    private String expirationPeriodBegin;
    private String expirationDate;
    private String appPackage;
    private String currentVersion;
    private String storeLink;
    /**
     * Marked transient, so Java serialization skips it and it is null after deserialization;
     * getStoreLink() then rebuilds it from storeLink on first call.
     */
    private transient Uri storeLinkUri;
    private String message;
    private Date expirationPeriodBeginFormatted;
    private Date expirationDateFormatted;
    /**
     * A primitive, so it reads 0 when the JSON omits lastAllowedVersionCode.
     */
    private int lastAllowedVersionCode;
    private int currentVersionCode;
    private boolean useGoogleInAppUpdate = true;

    @JsonProperty("lastAllowedVersion")
    public void setLastAllowedVersion(String lastAllowedVersion) {
        this.lastAllowedVersion = lastAllowedVersion;
    }

    @JsonProperty("lastAllowedVersionCode")
    public void setLastAllowedVersionCode(int lastAllowedVersionCode) {
        this.lastAllowedVersionCode = lastAllowedVersionCode;
    }

    @JsonProperty("expirationPeriodBegin")
    public void setExpirationPeriodBegin(String expirationPeriodBegin) {
        this.expirationPeriodBegin = expirationPeriodBegin;
    }

    @JsonProperty("expirationDate")
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    @JsonProperty("appPackage")
    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    @JsonProperty("storeLink")
    public void setStoreLink(String storeLink) {
        this.storeLink = storeLink;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("useGoogleInAppUpdate")
    public void setUseGoogleInAppUpdate(boolean useGoogleInAppUpdate) {
        this.useGoogleInAppUpdate = useGoogleInAppUpdate;
    }

    @Override
    public String getLastAllowedVersion() {
        return lastAllowedVersion;
    }

    @Override
    public int getLastAllowedVersionCode() {
        return lastAllowedVersionCode;
    }

    Date getExpirationPeriodBegin() {
        return expirationPeriodBeginFormatted;
    }

    Date getExpirationDate() {
        return expirationDateFormatted;
    }

    @Override
    public String getAppPackage() {
        return appPackage;
    }

    @Override
    public Uri getStoreLink() {
        if (storeLinkUri == null && storeLink != null) {
            storeLinkUri = GeneralUtilities.safelyParseAndroidUri(storeLink);
        }
        return storeLinkUri;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int compareDateWithGracePeriod(Date date) {
        // Returns -1 if expiration lies before begin, whatever the date, or if the date is before
        // begin. It returns 0 when the date falls within begin..expiration inclusive, and 1
        // otherwise. Both bounds are midnight of their day, so a date at noon on the expiration
        // day compares as after it and yields 1.
        if (getExpirationDate().compareTo(getExpirationPeriodBegin()) < 0) {
            return -1;
        } else if (date.compareTo(getExpirationPeriodBegin()) < 0) {
            return -1;
        } else if ((date.compareTo(getExpirationPeriodBegin()) >= 0) && (date.compareTo(getExpirationDate()) <= 0)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean useGoogleInAppUpdate() {
        return useGoogleInAppUpdate;
    }

    @Override
    public void transform() throws InvalidEntityException {
        try {
            // A fresh formatter on each call, so no formatter instance is shared; parsed values
            // are the start of the day in the default time zone.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            expirationDateFormatted = format.parse(expirationDate);
            expirationPeriodBeginFormatted = format.parse(expirationPeriodBegin);
        } catch (final ParseException e) {
            throw new InvalidEntityException("Element is wrong type", e);
        }

        // Parsed here even though getStoreLink() would parse lazily, so an unusable link is
        // rejected up front; a null result from the helper is the only failure checked.
        storeLinkUri = GeneralUtilities.safelyParseAndroidUri(storeLink);
        if (storeLinkUri == null) {
            throw new InvalidEntityException("Element is wrong type");
        }
    }
}
