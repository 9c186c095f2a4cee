// Stand-in for the Lorvemex SDK's result type (the SDK is kept in the tree under a renamed package;
// this class is not): a value, or the error that kept it from being made.
package com.lorvemex.sdk

sealed class Result<out V, out E> {
    class Success<out V>(val value: V) : Result<V, Nothing>()

    class Failure<out E>(val error: E) : Result<Nothing, E>()
}
