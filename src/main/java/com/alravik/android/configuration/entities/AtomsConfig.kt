package com.alravik.android.configuration.entities

import com.alravik.android.configuration.impl.AtomsModule

/**
 * Modules keyed by string; the map is reassignable.
 */
interface AtomsConfig {
    var modules: Map<String, AtomsModule>
}
