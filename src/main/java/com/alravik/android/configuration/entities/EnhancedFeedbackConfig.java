/*
 * An on flag plus a list of EnhancedFeedbackConditions entries.
 */
package com.alravik.android.configuration.entities;

import java.util.List;

public interface EnhancedFeedbackConfig {
    boolean isEnabled();

    List<? extends EnhancedFeedbackConditions> getConditions();
}
