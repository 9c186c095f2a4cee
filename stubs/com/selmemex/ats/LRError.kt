// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): an error
// the SDK reports to the app.
package com.selmemex.ats

class LRError(override val message: String) : Exception(message)
