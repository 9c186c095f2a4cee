/*
 * Holds process-wide networking and caching state for content loading, built around Retrofit,
 * OkHttp and Jackson. setUp injects the Retrofit instances, HTTP client, disk cache, files
 * directory and user agent, so it has to run before getRetrofit, getGeneralService or
 * loadRawResult; otherwise reading the lateinit retrofit throws. A CachePolicy supplies both the
 * Cache-Control request headers and the matching OkHttp CacheControl. The getCachedObject
 * overloads check the in-memory ObjectCache first and then fall back to a network call or a JSON
 * file on disk, storing what they find back into ObjectCache. Coroutine helpers read and write
 * Jackson config files off the main thread.
 */
package com.alravik.android.core_networking

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.Parser
import com.alravik.android.content.Transformer
import com.alravik.android.exceptions.InvalidEntityException
import com.alravik.android.utils.CancelableFutureTask
import com.alravik.android.utils.maybeAddCancelableMainThreadRequest

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.EnumSet
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Url

@Suppress("unused")
object ContentRetriever {
    /**
     * Base directory for getUntyped's local copies; it stays null until setUp runs.
     */
    private var filesDir: File? = null
    /**
     * Returned by getRetrofit and used to build GeneralService. It is only assigned in setUp, and
     * any read before that throws.
     */
    private lateinit var retrofit: Retrofit

    @JvmStatic
    var headRetrofit: Retrofit? = null
        private  set

    /**
     * Supplied by setUp; the setter is private, so outside code can only read it.
     */
    var okHttpClient: OkHttpClient? = null
        private set

    /**
     * Disk cache that clearDiskCache evicts. While it is null, clearing does nothing.
     */
    private var retrofitCache: Cache? = null
    /**
     * Memoized by getGeneralService so the Retrofit proxy is created once.
     */
    private var generalService: GeneralService? = null

    /**
     * Most recent request from loadRawResult. It is handed to the next call's scheduling helper
     * and then replaced.
     */
    @JvmStatic
    var lastRequest: CancelableFutureTask? = null

    /**
     * A single worker thread, so any tasks submitted here run one at a time in submission order.
     */
    val contentExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Returned for UNCACHED so OkHttp neither reads nor stores a response.
     */
    private val UncachedCacheControl = CacheControl.Builder().noCache().noStore().build()
    /**
     * An empty CacheControl adds no directives, so OkHttp's normal caching applies.
     */
    private val RefreshCacheControl = CacheControl.Builder().build()

    /**
     * Milliseconds. loadRawResultInternal divides it by 1000, giving 300 seconds of max-age.
     */
    private const val FIVE_MINUTES = 5 * 60 * 1000L
    const val DEFAULT_CACHE_LIFETIME = FIVE_MINUTES
    /**
     * 128 MiB, which is 134,217,728 bytes.
     */
    const val DISK_SIZE_BYTES = 128 * 1024 * 1024

    const val ANY_CACHED = "Cache-Control: public, only-if-cached, max-stale"

    private const val CACHE_CONTROL_HEADER = "Cache-Control"
    const val COOKIE_HEADER = "Cookie"

    private var testInterceptor: Interceptor? = null
    private var testImageInterceptor: Interceptor? = null
    /**
     * Starts as the JVM http.agent property. setUp or setUserAgentVersion can replace it, and
     * UserAgentInterceptor reads it on each request.
     */
    var userAgent: String? = System.getProperty("http.agent")

    // COMMON TIME VALUES
    const val TEN_MINUTES = 10 * 60 * 1000L
    /**
     * 29 × 60 × 1000 = 1,740,000 ms.
     */
    const val TWENTY_NINE_MINUTES = 29 * 60 * 1000L
    /**
     * 86,400,000 ms.
     */
    const val TWENTY_FOUR_HOURS = 24 * 60 * 60 * 1000L

    // Standard headers for HTTP requests and request responses
    val refreshHeaders: MutableMap<String, String> = HashMap(1)
    /**
     * Each map is shared by reference with the CachePolicy entries below, so changing one changes
     * the headers of every policy that uses it.
     */
    val uncachedHeaders: MutableMap<String, String> = HashMap(1)
    val freshnessHeaders: MutableMap<String, String> = HashMap(1)
    val staleReadHeaders: MutableMap<String, String> = HashMap(1)

    /**
     * Runs when the object is first initialized, filling each map with a single Cache-Control
     * entry.
     */
    init {
        refreshHeaders[CACHE_CONTROL_HEADER] = "public"
        uncachedHeaders[CACHE_CONTROL_HEADER] = "public, no-cache, no-store"

        // Cache control header for freshness policies expects a value for max age in seconds.
        freshnessHeaders[CACHE_CONTROL_HEADER] = "public, max-age=%1d"

        // Meant to let a request be satisfied from any cached copy, however old, without touching
        // the network.
        staleReadHeaders[CACHE_CONTROL_HEADER] = "public, only-if-cached, max-stale"
    }

    //Cache policies restrict attempts to read or write to the cache as well as the considered freshness of the content.
    //REFRESH and PREFER_FRESH allow for stale temporary responses in the case of server failure.
    //STRICT_FRESHNESS does not
    enum class CachePolicy constructor(val controls: EnumSet<CacheControls>,
                                       val requestHeaders: Map<String, String>) {
        /**
         * Each policy pairs its CacheControls flags with one of the shared header maps;
         * PREFER_FRESH and STRICT_FRESHNESS differ only in STALE_CACHE_READ_ON_ERROR.
         */
        REFRESH(EnumSet.of(CacheControls.WRITE_CACHE, CacheControls.STALE_CACHE_READ_ON_ERROR),
                refreshHeaders),
        /**
         * EnumSet.noneOf yields an empty set, so every flag query on UNCACHED returns false.
         */
        UNCACHED(EnumSet.noneOf(CacheControls::class.java), uncachedHeaders),
        STRICT_FRESHNESS(EnumSet.of(CacheControls.READ_CACHE, CacheControls.WRITE_CACHE),
                freshnessHeaders),
        PREFER_FRESH(EnumSet.of(CacheControls.READ_CACHE, CacheControls.WRITE_CACHE,
                CacheControls.STALE_CACHE_READ_ON_ERROR),
                freshnessHeaders),
        STALE_READ(EnumSet.of(CacheControls.READ_CACHE, CacheControls.STALE_CACHE_READ),
                staleReadHeaders);

        // Controls for defining cache policies
        enum class CacheControls {
            READ_CACHE,
            WRITE_CACHE,
            STALE_CACHE_READ,
            STALE_CACHE_READ_ON_ERROR
        }

        /**
         * These flag checks only report the policy; acting on them is left to the code that
         * receives the policy.
         */
        fun readCache(): Boolean = controls.contains(CacheControls.READ_CACHE)

        fun writeCache(): Boolean = controls.contains(CacheControls.WRITE_CACHE)

        fun staleRead(): Boolean = controls.contains(CacheControls.STALE_CACHE_READ)

        fun staleReadOnError(): Boolean = controls.contains(CacheControls.STALE_CACHE_READ_ON_ERROR)

        /**
         * JvmOverloads generates a Java overload that takes only maxAge.
         */
        @JvmOverloads
        fun getRequestHeaders(maxAge: Long, extraHeaders: Map<String, String>? = null): Map<String, String> {
            return when {
                // With no max-age and no extras, the shared map itself is returned rather than a
                // copy.
                maxAge <= 0
                        && extraHeaders == null -> this.requestHeaders
                else -> {
                    // A fresh map is built here so that formatting and the extras never mutate the
                    // shared policy map.
                    val tempHeaders = HashMap<String, String>(1)

                    // If maxAge is 0 or less but extras are given, the result holds only the
                    // extras, with no Cache-Control entry.
                    if (maxAge > 0) {
                        val tempControl =
                                this.requestHeaders[CACHE_CONTROL_HEADER]
                        if (tempControl != null) {
                            // PREFER_FRESH with maxAge 300 yields "public, max-age=300". For
                            // REFRESH the value "public" has no format specifier, so the extra
                            // argument is ignored and it stays "public".
                            tempHeaders[CACHE_CONTROL_HEADER] = String.format(tempControl, maxAge)
                        }
                    }
                    if (extraHeaders != null) {
                        // Added last, so an extra Cache-Control entry overrides the formatted one.
                        tempHeaders.putAll(extraHeaders)
                    }
                    tempHeaders
                }
            }
        }
    }

    /**
     * Copies each injected dependency over the current value; calling it again replaces all of
     * them.
     */
    fun setUp(contentRetrieverData: ContentRetrieverData) {
        filesDir = contentRetrieverData.filesDir
        retrofitCache = contentRetrieverData.retrofitCache
        retrofit = contentRetrieverData.retrofit
        headRetrofit = contentRetrieverData.headRetrofit
        okHttpClient = contentRetrieverData.okHttpClient
        userAgent = contentRetrieverData.userAgent
    }

    @JvmStatic
    fun setUserAgentVersion(userAgentVersion: String) {
        // Always starts again from the system property, so repeated calls replace the suffix
        // rather than stacking it.
        userAgent = (System.getProperty("http.agent") ?: "") + userAgentVersion
    }

    fun addTestInterceptor(inter: Interceptor?) {
        testInterceptor = inter
    }

    @JvmStatic
    var retrofitInitializer: Future<*>? = null
        private set

    var useTestInterceptors = false

    fun addTestImageInterceptor(inter: Interceptor?) {
        testImageInterceptor = inter
    }

    /**
     * A null policy falls into the else branch and gets the default control.
     */
    fun getCacheControl(cachePolicy: CachePolicy?) = when (cachePolicy) {
        CachePolicy.UNCACHED -> UncachedCacheControl
        CachePolicy.STALE_READ -> CacheControl.FORCE_CACHE
        CachePolicy.PREFER_FRESH, CachePolicy.STRICT_FRESHNESS,  CachePolicy.REFRESH -> RefreshCacheControl
        else -> RefreshCacheControl
    }

    @JvmStatic
    fun clearDiskCache() {
        try {
            // Failures are printed and swallowed, so callers cannot tell whether eviction
            // succeeded.
            retrofitCache?.evictAll()
        }
        catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun convertRetrofitThrowable(t: Throwable): Exception {

        // Non-Exception throwables such as Errors are wrapped so callers deal only with Exception.
        return if (t is Exception) {
            t
        } else {
            Exception(t)
        }
    }

    @JvmStatic
    fun convertRetrofitErrorResponse(response: Response<*>): Exception {
        val message = try {
            // A missing error body gives "retrofit error". If reading the body throws, the HTTP
            // status message is used instead.
            response.errorBody()?.string() ?: "retrofit error"
        } catch (e: IOException) {
            response.message()
        }
        return Exception(message)
    }

    @JvmStatic
    fun getRetrofit(): Retrofit {
        return retrofit
    }

    @JvmStatic
    fun getRetrofitInstance(context: Context): Retrofit {
        return retrofit
    }

    @JvmStatic
    fun <T> getCachedObject(
        url: String,
        type: Class<T>,
        cacheCall: Call<T>?
    ): T? {
        // Defaults to STALE_READ with no transformer, so at best the result comes from a cached
        // copy.
        return getCachedObject(url, CachePolicy.STALE_READ, type, cacheCall)
    }

    @JvmStatic
    fun <T> getCachedObject(
        url: String,
        type: Class<T>,
        transformer: Transformer<T, T>?,
        cacheCall: Call<T>?
    ): T? {
        return getCachedObject(url, CachePolicy.STALE_READ, type, transformer, cacheCall)
    }

    @JvmStatic
    private fun <T> getCachedObject(
        url: String,
        cachePolicy: CachePolicy,
        type: Class<T>,
        cacheCall: Call<T>?
    ): T? {
        return getCachedObject(url, cachePolicy, type, null, cacheCall)
    }

    @JvmStatic
    fun <IntermediateType, T> getCachedObject(
        url: String,
        cachePolicy: CachePolicy,
        type: Class<T>,
        transformer: Transformer<IntermediateType, T>?,
        cacheCall: Call<IntermediateType>?
    ): T? {
        // The in-memory lookup takes precedence; the call is executed only when it finds nothing.
        var cachedObject = ObjectCache.getCachedResult(url, cachePolicy) as? T

        if (cachedObject == null && cacheCall != null) {
            try {
                // execute() is synchronous and blocks the calling thread.
                val response = cacheCall.execute()
                if (response.isSuccessful) {
                    var entity = response.body()

                    if (entity != null) {
                        cachedObject = if (transformer != null) {
                            try {
                                // A transformer that rejects the entity with
                                // InvalidEntityException produces null, and nothing is cached.
                                transformer.transform(entity)
                            } catch (e: InvalidEntityException) {
                                null
                            }
                        } else {
                            // Without a transformer, the body is used only when it is an instance
                            // of type; otherwise the result is null.
                            if (type.isAssignableFrom(entity!!::class.java)) {
                                type.cast(entity)
                            }
                            else null
                        }
                    }
                    if (cachedObject != null) {
                        // Stored with an expiry of now plus 300,000 ms, the five-minute default.
                        ObjectCache.putCachedResult(url, cachedObject, System.currentTimeMillis() + DEFAULT_CACHE_LIFETIME)
                    }
                }
            } catch (ex: IOException) {
                // I/O and runtime failures both end in a null result rather than an exception.
                cachedObject = null
            }
            catch (ex: RuntimeException) {
                cachedObject = null
            }

        }
        return cachedObject
    }

    @JvmStatic
    fun <T> parseJsonEntityFromMap(input: Map<String, Any?>, targetClass: Class<T>): T {
        // A new mapper with the Kotlin module is built on every call; parseJsonEntityFromMapK
        // reuses kMapper.
        return ObjectMapper()
            .registerKotlinModule()
            .convertValue(input, targetClass)
    }

    @JvmStatic
    fun putCachedObject(path: String, value: Any, writeToDisk: Boolean) {
        try{
            // The memory entry is added before the disk write, so it stays even if writing the
            // file fails.
            ObjectCache.addEntry(path, value)
            if(writeToDisk){
                // The path is used as both the cache key and the file location.
                Parser.getObjectMapper().writeValue(File(path), value)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun <T> getCachedObject(
        path: String,
        type: Class<T>,
        transformer: Transformer<T, T>?,
        listener: CacheRetrievalListener<T?>
    ) {
        // A memory hit invokes the listener synchronously on the caller's thread, without the
        // transformer.
        val cacheEntry = ObjectCache.getEntry(path)
        if (cacheEntry != null) {
            listener.onResponse(
                when {
                    type.isAssignableFrom(cacheEntry.data::class.java) -> type.cast(cacheEntry.data)
                    else -> null
                }
            )

        } else {
            // On a miss, the file is read on a new thread and the result is posted to the main
            // looper. The listener is always called, receiving null if the file is absent,
            // unreadable, unparsable or rejected.
            val cachingThread = Thread {
                // Evaluates to a null T.
                var cachedObject = type.cast(null)
                val objectFile = File(path)
                if (objectFile.exists() && objectFile.canRead()) {
                    try {
                        cachedObject = Parser.getObjectMapper().readValue(objectFile, type)
                        if (cachedObject != null && transformer != null) {
                            cachedObject = try {
                                transformer.transform(cachedObject)
                            } catch (e: InvalidEntityException) {
                                null
                            }
                        }
                        if (cachedObject != null) {
                            // Disk-loaded objects get Long.MAX_VALUE as their expiry, which no
                            // timestamp from currentTimeMillis can exceed.
                            ObjectCache.putCachedResult(path, cachedObject, Long.MAX_VALUE)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
                val resultsHandler = Handler(Looper.getMainLooper())
                resultsHandler.post { listener.onResponse(cachedObject) }
            }
            cachingThread.start()
        }
    }

    /**
     * DONT CALL THIS ON THE MAIN THREAD
     */
    @JvmStatic
    fun <T> getCachedObject(path: String, type: Class<T>): T? {
        // Like the listener version, but it blocks the caller and applies no transformer. A memory
        // entry of the wrong type gives null and does not trigger a file read.
        var cachedObject: T? = null
        val cacheEntry = ObjectCache.getEntry(path)
        if (cacheEntry != null) {
            cachedObject = when {
                type.isAssignableFrom(cacheEntry.data::class.java) -> type.cast(cacheEntry.data)
                else -> null
            }
        } else {
            val objectFile = File(path)

            if (objectFile.exists() && objectFile.canRead()) {
                try {
                    cachedObject = Parser.getObjectMapper().readValue(objectFile, type)
                    if (cachedObject != null) {
                        ObjectCache.putCachedResult(path, cachedObject, Long.MAX_VALUE)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return cachedObject
    }

    fun getGeneralService(): GeneralService {
        // Created lazily from getRetrofit on first use and reused afterwards.
        val service = generalService ?: getRetrofit().create(GeneralService::class.java)
        generalService = service
        return service
    }

    @JvmStatic
    @JvmOverloads
    fun loadRawResult(url: String,
                      caching: CachePolicy,
                      listener: ContentRetrievalListener<ByteArray>,
                      extraHeaders: Map<String, String>? = null): CancelableRequest {
        // The task is scheduled through the shared helper together with the retrofit initializer
        // and the previous request.
        val request = maybeAddCancelableMainThreadRequest(retrofitInitializer, lastRequest) {
            loadRawResultInternal(url, caching, extraHeaders, listener)
        }
        // A result that is not a CancelableFutureTask leaves lastRequest null.
        lastRequest = request as? CancelableFutureTask

        return request
    }

    private fun loadRawResultInternal(url: String,
                                      caching: CachePolicy,
                                      extraHeaders: Map<String, String>? = null,
                                      listener: ContentRetrievalListener<ByteArray>): CancelableRequest {
        // FIVE_MINUTES is in milliseconds, so it is converted to seconds for the max-age sent in
        // the freshness header. The second call, getRaw, is a cache-only request carrying
        // ANY_CACHED.
        return RawRetrofitRequest(getGeneralService().loadRaw(url, caching.getRequestHeaders(FIVE_MINUTES / 1000, extraHeaders)),
                caching,
                getGeneralService().getRaw(url),
                listener)
            .submit()
    }

    /**
     * A no-op request: it never reports being canceled, and cancel does nothing.
     */
    class NullCancelableRequest : CancelableRequest {
        override fun isCanceled(): Boolean = false

        override fun cancel() {

        }

    }

    /**
     * Returns the parsed local copy if one exists and parses, otherwise the bundled raw resource.
     * It returns null only when both fail.
     */
    @JvmStatic
    fun getUntyped(context: Context, localCopy: String?, fallbackResource: Int): Map<String, Any?>? {
        var data: Map<String, Any?>? = null
        if (localCopy != null) {
            // Resolved against filesDir from setUp.
            val localFile = File(filesDir, localCopy)
            if (localFile.exists() && localFile.canRead()) {
                try {
                    data = Parser.getUntypedObjectMapper().readValue(localFile, object: TypeReference<Map<String, Any?>>(){})
                } catch (e: IOException) {
                    // A copy that fails to parse is deleted so later calls go straight to the
                    // fallback resource.
                    if (!localFile.delete()) {
                        Log.d("ContentRetriever", "Failed to delete local file after parse error")
                    }
                    e.printStackTrace()
                }
            }
        }
        if (data == null) {
            try {
                // Resources.openRawResource throws NotFoundException, which is a RuntimeException
                // and not an IOException, so that exception is not caught here.
                val inputStream = context.resources.openRawResource(fallbackResource)
                data = Parser.getUntypedObjectMapper().readValue(inputStream, object: TypeReference<Map<String, Any?>>(){})
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return data
    }



    /**
     * General service declaration for fetching any content.
     */
    interface GeneralService {
        /**
         * Only the request headers differ between getRaw and loadRaw: getRaw sends the fixed
         * only-if-cached header, while loadRaw takes per-call headers.
         */
        @GET
        @Headers(ANY_CACHED)
        fun getRaw(@Url url: String): Call<ResponseBody>
        
        /**
         * Load raw content
         */
        @GET
        fun loadRaw(@Url url: String, @HeaderMap headers: Map<String, String>): Call<ResponseBody>

        /**
         * The suspend variant returns Response directly instead of a Call.
         */
        @GET
        suspend fun loadRawDirect(@Url url: String, @HeaderMap headers: Map<String, String>): Response<ResponseBody>
    }

    /**
     * Interceptor to allow dynamic user agent headers for all requests
     */
    class UserAgentInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val requestBuilder = chain.request().newBuilder()


            // header() replaces any existing User-Agent value, and an empty string is sent when
            // userAgent is null.
            requestBuilder.header("User-Agent", userAgent ?: "")

            return chain.proceed(requestBuilder.build())
        }
    }

    /**
     * Created on first access and shared by atomsRetrofit, parseJsonEntityFromMapK and the config
     * helpers.
     */
    val kMapper: ObjectMapper by lazy {
        jacksonObjectMapper()
    }


    @JvmStatic
    val atomsRetrofit: Retrofit by lazy {
        // Retrofit requires a base URL; the GeneralService methods take their full URL through
        // @Url.
        Retrofit.Builder()
            .baseUrl("https://dummy.alravik-cdn.com/")
            .addConverterFactory(JacksonConverterFactory.create(kMapper))
            .addConverterFactory(JacksonConverterFactory.create(Parser.getUntypedObjectMapper()))
            .build()
    }

    @JvmStatic
    fun <T> parseJsonEntityFromMapK(input: Map<String, Any?>, targetClass: Class<T>): T {
        return kMapper
            .convertValue(input, targetClass)
    }

    suspend fun <T> writeConfig(context: Context, fileName: String, config: T) {
        withContext(Dispatchers.IO) {
            val file = File(context.filesDir, fileName)
            // Failures are logged and swallowed, so the caller gets no signal that the write
            // failed.
            runCatching { kMapper.writeValue(file, config) }.onFailure {
                Log.d("atoms writeConfig", it.message ?: "Write to disk fail")
            }
        }
    }

    /**
     * reified T needs the inline function, which is why kMapper must be public. A failed read is
     * logged and returns null.
     */
    suspend inline fun <reified T> readConfig(file: File, dispatcher: CoroutineDispatcher = Dispatchers.IO): T? =
        withContext(dispatcher) {
            runCatching { kMapper.readValue(file, T::class.java) }
                .onFailure { Log.d("atoms readConfig", it.message ?: "Local readConfig fail") }.getOrNull()
        }

    /**
     * Unlike the File variant, this one rethrows the failure after logging it.
     */
    suspend inline fun <reified T> readConfig(stream: InputStream, dispatcher: CoroutineDispatcher = Dispatchers.IO): T =
        withContext(dispatcher) {
            runCatching { kMapper.readValue(stream, T::class.java) }
                .onFailure { Log.d("atoms readConfig", it.message ?: "Raw readConfig fail") }
                .getOrThrow()
        }
}
