package com.alravik.android.exceptions

class InvalidEntityException : Exception {

  /**
   * Constructor that allows the exception's cause to be supplied. The cause's message is used as
   * the error message, or an empty string if it has none.
   *
   * @param e the cause
   */
  constructor(e: Throwable) : this(e.message ?: "", e)

  /**
   * Constructor that allows a specific error message and optionally the exception's cause be supplied.
   *
   * @param msg the specific error message
   * @param e   the cause
   */
  @JvmOverloads
  constructor(msg: String, e: Throwable? = null) : super(msg) {
    // initCause may be called only once, so the cause is set here and never passed to the super
    // constructor.
    e?.let {
      initCause(it)
    }

  }

  /**
   * Constructor that allows no specific error message to be supplied.
   */
  constructor() : super()

  companion object {
    // Fixed so serialized instances stay compatible while the class shape is unchanged.
    private const val serialVersionUID = -1715999372845925016L
  }

}
