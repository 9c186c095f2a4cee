// Stand-in for the ATS SDK kept in the tree under com.selmemex: BloomFilterProvider calls
// getActiveBloomFilters() on BloomFilterNetworkProvider, which the tree declares as the property
// activeBloomFilters (set by getActiveBloomFiltersData()). This forwards to it.
package com.selmemex.ats.bloomfilters

import com.selmemex.ats.model.BloomFilterResponse

internal fun BloomFilterNetworkProvider.getActiveBloomFilters(): List<BloomFilterResponse>? = activeBloomFilters
