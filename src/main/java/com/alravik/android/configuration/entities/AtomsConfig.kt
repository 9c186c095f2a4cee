package com.alravik.android.configuration.entities

import com.alravik.android.configuration.impl.AtomsModule

/**
 * Modules keyed by string; the map is mutable and reassignable.
 */
interface AtomsConfig {
    var modules: MutableMap<String, AtomsModule>
}
