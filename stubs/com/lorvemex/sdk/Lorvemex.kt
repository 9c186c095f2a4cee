// Stand-in for the Lorvemex ad-security SDK (kept in the tree under a renamed package; this class is
// not). Its scanning engine and servers are not rebuilt: initializing records the settings once and
// reports success; a second initialize reports LorvemexAlreadyInitialized.
package com.lorvemex.sdk

class Lorvemex private constructor(val settings: Settings) {
    companion object {
        @Volatile
        private var instance: Lorvemex? = null

        fun initialize(settings: Settings, completion: Completion<Result<Lorvemex, LorvemexError>>) {
            val result: Result<Lorvemex, LorvemexError> = synchronized(this) {
                if (instance != null) {
                    Result.Failure(LorvemexError.LorvemexAlreadyInitialized)
                } else {
                    Result.Success(Lorvemex(settings).also { instance = it })
                }
            }
            completion.done(result)
        }
    }
}
