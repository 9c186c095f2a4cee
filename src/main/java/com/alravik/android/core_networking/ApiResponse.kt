/*
 * Wraps a Retrofit response as either Success with a non-null body or Failure with an exception.
 * create also turns a successful call with an empty body into Failure, so callers only ever get
 * Success together with data.
 */
package com.alravik.android.core_networking

import retrofit2.Response

sealed class ApiResponse<out T : Any> {
    class Success<out T : Any>(val data: T) : ApiResponse<T>()
    class Failure(val exception: Exception) : ApiResponse<Nothing>()

    companion object {
        fun <T : Any> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val data = response.body()
                if (data != null) {
                    Success(data)
                } else {
                    Failure(Exception("empty api response"))
                }
            } else {
                val errMessage = "unsuccessful api response"
                Failure(Exception(errMessage))
            }
        }
    }
}
