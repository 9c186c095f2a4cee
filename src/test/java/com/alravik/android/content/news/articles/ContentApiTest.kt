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
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URLDecoder
import kotlin.concurrent.thread
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/**
 * Loads content through the app's content API code against a small local GraphQL endpoint that
 * answers by asset id, as the content API stand-in does.
 */
@RunWith(RobolectricTestRunner::class)
class ContentApiTest {

    @Before
    fun setUp() {
        NewsContent.init()
        val context = RuntimeEnvironment.getApplication()
        val dir = File(context.cacheDir, "content-api-test").apply { mkdirs() }
        val client = OkHttpClient()
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client).build()
        ContentRetriever.setUp(ContentRetrieverData(retrofit, Cache(dir, 1L shl 20), dir, retrofit, client, "test"))
        initContentApiService(context, "http://127.0.0.1:${server.localPort}/graphql?", "key", "USAT")
    }

    @Test
    fun articleIsParsedWithItsBodyAndItsAssetsResolved() {
        val article = load("100").getOrThrow() as Article

        assertEquals("Headline", article.headline)
        assertEquals(listOf(BodyElement.BodyElementType.TEXT, BodyElement.BodyElementType.ASSET_REFERENCE,
            BodyElement.BodyElementType.TEXT), article.bodyElements.map { it.type })
        val reference = article.bodyElements[1]
        assertTrue(reference is BodyAssetReference)
        val image = article.getAsset(reference.value) as Image
        assertEquals("Caption", image.caption)
        assertEquals("https://img.example/4x3.jpg", image.getCrop("4_3"))
        assertFalse(article.isPremiumContent)
    }

    @Test
    fun siteCodeAndContentTypeRules() {
        assertEquals("USAT", determineSiteCode(null))
        assertEquals("DFP", determineSiteCode("DFP"))
        assertEquals(listOf("text", "video", "gallery"), defaultContentTypes)
        // On the USAT site, content from another site is premium.
        assertTrue(load("300").getOrThrow().isPremiumContent)
    }

    @Test
    fun missingAssetIsReportedAsAnError() {
        val error = load("404").exceptionOrNull()
        assertTrue(error is IOException)
    }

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
        private const val ARTICLE = """{"type": "text", "id": "100", "headline": "Headline",
            "dateCreated": "2026-12-01T10:00:00Z", "url": "https://news.example/story/100/",
            "assetGroup": {"siteCode": "USAT"}, "classificationV2": {"section": "news"},
            "links": {"assetIds": [{"id": "200"}]},
            "contentBody": [{"type": "text", "value": "<p>One</p>"}, {"type": "asset", "value": "200"},
                {"type": "text", "value": "<p>Two</p>"}]}"""
        private const val IMAGE = """{"type": "image", "id": "200", "caption": "Caption",
            "assetGroup": {"siteCode": "USAT"}, "links": {"assetIds": []},
            "crops": {"1_1": "https://img.example/1x1.jpg", "4_3": "https://img.example/4x3.jpg"}}"""
        private val OTHER_SITE_ARTICLE = ARTICLE.replace("\"100\"", "\"300\"").replace("\"USAT\"", "\"DFP\"")
            .replace("[{\"id\": \"200\"}]", "[]")

        private val assets = mapOf("100" to ARTICLE, "200" to IMAGE, "300" to OTHER_SITE_ARTICLE)

        /**
         * Reads the request line itself: the app sends { } [ ] unescaped in the query, which
         * com.sun.net.httpserver refuses.
         */
        val server: ServerSocket by lazy {
            ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { socket ->
                thread(isDaemon = true) {
                    while (true) {
                        socket.accept().use { connection ->
                            val reader = connection.getInputStream().bufferedReader()
                            val target = reader.readLine().split(" ")[1]
                            while (reader.readLine().isNotEmpty()) Unit
                            val query = URLDecoder.decode(target.substringAfter("query="), "UTF-8")
                            val id = Regex("""asset\(id: "([^"]*)"\)""").find(query)?.groupValues?.get(1)
                            val body = "{\"data\": {\"response\": ${assets[id] ?: "null"}}}".toByteArray()
                            connection.getOutputStream().apply {
                                write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
                                write(body)
                                flush()
                            }
                        }
                    }
                }
            }
        }
    }
}
