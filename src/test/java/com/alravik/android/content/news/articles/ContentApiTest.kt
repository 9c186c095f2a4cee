/*
 * Loads content through the content API loader, end to end, against a local HTTP server under
 * Robolectric. Before each test, setUp starts the servers, initialises NewsContent, installs a
 * ContentRetriever built from a fresh OkHttp client, a Retrofit instance and an on-disk cache, and
 * then points the content API service at the server's graphql endpoint. The tests fetch items by
 * id through load, which turns the listener callbacks into a Result. The servers are stopped once,
 * after the whole class has run.
 */
package com.alravik.android.content.news.articles

import android.os.Looper
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.BodyElement
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.impl.BodyAssetReference
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.core_networking.ContentRetrieverData
import java.io.File
import java.io.IOException
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import server.StubServers

/**
 * Loads content through the app's content API code from the content API stand-in, at the address
 * the app's configuration gives it.
 */
@RunWith(RobolectricTestRunner::class)
class ContentApiTest {

    @Before
    fun setUp() {
        StubServers.start(StubServers.DEFAULT_PORT)
        NewsContent.init()
        val context = RuntimeEnvironment.getApplication()
        val dir = File(context.cacheDir, "content-api-test").apply { mkdirs() }
        val client = OkHttpClient()
        val retrofit = Retrofit.Builder().baseUrl("http://localhost/").client(client).build()
        // The cache holds at most 1L shl 20 = 1,048,576 bytes, in a folder under the application's
        // cache dir. The same Retrofit instance fills both Retrofit slots.
        ContentRetriever.setUp(ContentRetrieverData(retrofit, Cache(dir, 1L shl 20), dir, retrofit, client, "test"))
        initContentApiService(context, "http://localhost:${StubServers.DEFAULT_PORT}/graphql?", "key", "LOCAL")
    }

    @Test
    fun articleIsParsedWithItsBodyAndItsAssetsResolved() {
        val article = load("7000001").getOrThrow() as Article

        assertEquals("Storm brings flooding to river towns", article.headline)
        assertEquals(BodyElement.BodyElementType.ASSET_REFERENCE, article.bodyElements[0].type)
        assertTrue(article.bodyElements.drop(1).all { it.type == BodyElement.BodyElementType.TEXT })
        assertTrue(article.bodyElements[0] is BodyAssetReference)
        val lead = article.leadAsset as Image
        assertEquals("7100001", lead.id)
        assertEquals("Sam Ortiz/Staff", lead.credit)
        // The crop URL is expected to be the asset id followed by the crop name and .png, under
        // the local server.
        assertEquals("http://localhost:8089/img/7100001/4_3.png", lead.getCrop("4_3"))
    }

    @Test
    fun siteCodeAndContentTypeRules() {
        assertEquals(defaultSiteCode, determineSiteCode(null))
        // An empty string is treated like null: both give defaultSiteCode, while any other value
        // is returned as given.
        assertEquals(defaultSiteCode, determineSiteCode(""))
        assertEquals("DFP", determineSiteCode("DFP"))
        assertEquals(listOf("text", "video", "gallery"), defaultContentTypes)
    }

    @Test
    fun missingAssetIsReportedAsAnError() {
        // The failure arrives through onError, not as a thrown exception, so it is read back from
        // the Result.
        assertTrue(load("1").exceptionOrNull() is IOException)
    }

    /**
     * Passes a listener that stores either callback as a Result, then polls. Each pass idles the
     * Robolectric main looper so that callbacks posted there can run, then sleeps 10 ms, for up to
     * 10 seconds. If neither callback has fired by then, result is still null and the !! throws.
     */
    private fun load(id: String): Result<Content> {
        var result: Result<Content>? = null
        loadContent(true, id, caching = ContentRetriever.CachePolicy.UNCACHED,
            listener = object : ContentRetrievalListener<Content> {
                override fun onResponse(data: Content) {
                    result = Result.success(data)
                }

                override fun onError(e: Exception) {
                    result = Result.failure(e)
                }
            })
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    companion object {
        @JvmStatic
        @AfterClass
        fun stopServers() {
            StubServers.stop()
        }
    }
}
