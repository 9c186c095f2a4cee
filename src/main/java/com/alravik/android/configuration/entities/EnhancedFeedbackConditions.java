/*
 * One feedback condition: a type string with day and launch counts, each paired with an override
 * count.
 */
package com.alravik.android.configuration.entities;

import java.io.Serializable;

public interface EnhancedFeedbackConditions extends Serializable {
    int getDays();

    int getLaunches();

    int getOverrideDays();

    int getOverrideLaunches();

    String getType();
}
