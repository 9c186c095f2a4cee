// Stand-in for the Lorvemex SDK (kept in the tree under a renamed package; this class is not): a
// creative picked for scanning.
package com.lorvemex.sdk

class Sampled
