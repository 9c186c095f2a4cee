/*
 * Holds app review prompt settings: on and reset flags, story and use thresholds, an exclusion
 * list, and two path switches typed as nullable Boolean.
 */
package com.alravik.android.configuration.entities;

import java.util.List;

public interface AppReviewConfig {
    boolean isEnabled();

    boolean isReset();

    int getPositiveStoryThreshold();

    Boolean isCadencePathEnabled();

    Boolean isHappyUserPathEnabled();

    int getUsesUntilPrompt();

    int getUsesUntilRemindAgain();

    List<String> getSstsExclusions();
}
