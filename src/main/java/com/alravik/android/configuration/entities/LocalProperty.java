/*
 * Describes a local publication: its site codes, names, logos, phone and tablet home front
 * identifiers, coordinates and reach figures. LocalPropertyComparator orders these by full state
 * name, then by publication name.
 */
package com.alravik.android.configuration.entities;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Local publication details
 */
public interface LocalProperty extends Serializable {
    public int getId();

    public int getSitedId();

    public String getCity();

    public String getState();

    public String getStateFullName();

    public String getSiteCode();

    public String getAppId();

    public String getPublicationCode();

    public String getPublicationName();

    public String getSmallLogoUrl();

    public String getLargeLogoUrl();

    public String getHomeFrontPhone();

    public String getHomeFrontTablet();

    public double getLatitude();

    public double getLongitude();

    public int getInfluence();

    public int getReach();

    public String getPublicationPrimaryColor();

    public class LocalPropertyComparator implements Comparator<LocalProperty>, Serializable {
        private static final long serialVersionUID = 1185878162614795015L;

        /**
         * Compares full state names first and falls back to publication names only on a tie, so
         * two papers in the same state sort alphabetically by name. A null in either compared
         * field throws NullPointerException from compareTo.
         */
        public int compare(LocalProperty lp1, LocalProperty lp2) {
            int compare = lp1.getStateFullName().compareTo(lp2.getStateFullName());
            if (compare == 0) {
                compare = lp1.getPublicationName().compareTo(lp2.getPublicationName());
            }
            return compare;
        }
    }
}
