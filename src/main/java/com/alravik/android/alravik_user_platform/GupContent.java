/*
 * Static helpers that build requests for the user service. Each turns a base URL into a full
 * endpoint and gets a call from one lazily created Retrofit service. It then submits that call
 * through CachingRetrofitRequest with the caller's listener, fires it with enqueue, or hands the
 * URL to HeaderRetriever or ContentRetriever. User data arrives as raw bytes, which
 * GupUserDataListener decodes and parses into a GupUser that keeps the raw text. Most paths expect
 * the base URL to end in a slash, while the purchase path adds its own.
 */
package com.alravik.android.alravik_user_platform;

import android.util.Log;

import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.gup.entities.GupBucketRequest;
import com.alravik.android.content.gup.entities.GupBucketResponse;
import com.alravik.android.content.gup.entities.GupUser;
import com.alravik.android.content.gup.impl.GupStatus;
import com.alravik.android.content.gup.impl.GupUserImpl;
import com.alravik.android.core_networking.CachingRetrofitRequest;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.core_networking.HeaderRetriever;
import com.alravik.android.core_networking.ResourceRequest;
import com.alravik.android.alravik_user_platform.model.AccountCreatedEvent;
import com.alravik.android.alravik_user_platform.model.SubscribedEvent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GupContent {
    /**
     * Created on first use by getGupService and reused by every later request; nothing resets it.
     */
    private static GupService gupService;
    /**
     * Appended to a base that must already end in a slash: "api/" gives "api/user/attributes/".
     */
    private static final String USER_ATTRIBUTES = "user/attributes/";
    public static final String TAG = GupContent.class.getName();

    /**
     * Builds the service from the shared Retrofit instance on the first call; later calls return
     * the same object.
     */
    public static GupService getGupService() {
        if (gupService == null) {
            gupService = ContentRetriever.getRetrofit().create(GupService.class);
        }
        return gupService;
    }

    public static CancelableRequest gupUserAction(
            String endPointUrl, ContentRetrievalListener<GupUser> listener) {
        // The endpoint URL is also passed to the builder alongside the call. submit starts the
        // request and returns a handle the caller can cancel.
        Call response = getGupService().gupUserAction(endPointUrl);
        return new CachingRetrofitRequest.BasicBuilder<>(endPointUrl, response)
                .withListener(listener).build().submit();
    }

    public static CancelableRequest updateSubscription(
            String endPointUrl, Map<String, String> cookies,
            Object purchase, ContentRetrievalListener<GupStatus> listener) {
        // Unlike the other paths, this suffix starts with a slash, so endPointUrl should not end
        // in one: "api" gives "api/user/purchase/google".
        String purchaseUrl = endPointUrl + "/user/purchase/google";
        Call response = getGupService().gupStatusUserAction(purchaseUrl, cookies, purchase);
        return new CachingRetrofitRequest.BasicBuilder<>(purchaseUrl, response)
                .withListener(listener).build().submit();
    }

    /**
     * Parses the stream into a GupUserImpl through ResourceRequest and returns it typed as
     * GupUser, without touching its raw JSON.
     */
    public static GupUser deserializeGupUser(InputStream inputStream) {
        ResourceRequest request = new ResourceRequest();
        return (GupUser) request.load(inputStream, GupUserImpl.class);
    }

    /**
     * Same parsing, but stores rawJson on the parsed user so the original text travels with it; a
     * null result is returned as is.
     */
    public static GupUser deserializeGupUser(InputStream inputStream, String rawJson) {
        ResourceRequest request = new ResourceRequest();
        GupUserImpl gupUser = (GupUserImpl) request.load(inputStream, GupUserImpl.class);
        if (gupUser != null) {
            gupUser.setRawJson(rawJson);
        }
        return gupUser;
    }

    /**
     * Logs out with a HEAD request, so the listener receives only the response header map, not a
     * body.
     */
    public static CancelableRequest gupLogout(
            String endPointUrl, ContentRetrievalListener<Map<String, List<String>>> listener) {
        return HeaderRetriever.headRequest(endPointUrl, listener);
    }

    /**
     * Passes a null listener, so the outcome is not reported back to the caller.
     */
    public static CancelableRequest gupLogout(
            String endPointUrl) {
        return gupLogout(endPointUrl, null);
    }

    /**
     * Builds the logout path itself, so baseUrl must end in a slash: "api/" gives
     * "api/user/logout/".
     */
    public static CancelableRequest gupLogout2(String baseUrl) {
        return HeaderRetriever.headRequest(baseUrl + "user/logout/", null);
    }

    /**
     * Fetches the bytes uncached and wraps the listener so that it receives a parsed GupUser; no
     * cancel handle is returned.
     */
    public static void requestUserData(
            String url, final ContentRetrievalListener<GupUser> listener) {
        GupUserDataListener userDataListener = new GupUserDataListener(listener);
        ContentRetriever.loadRawResult(url,
                ContentRetriever.CachePolicy.UNCACHED, userDataListener);
    }

    /**
     * Retrieves the user data as raw bytes, without using the cache.
     * The bytes can later be parsed with {@link #deserializeGupUser(InputStream, String)}.
     *
     * @param url      The url of the user data
     * @param listener The listener to receive the raw bytes of the user data
     */
    public static void requestUserDataRaw(
            String url, final ContentRetrievalListener<byte[]> listener) {
        Log.d(TAG, url);
        ContentRetriever.loadRawResult(url,
                ContentRetriever.CachePolicy.UNCACHED, listener);
    }

    /**
     * Adapts the byte listener that ContentRetriever expects to a GupUser listener; with a null
     * delegate, results and errors are dropped.
     */
    private static class GupUserDataListener implements ContentRetrievalListener<byte[]> {
        private ContentRetrievalListener<GupUser> listener;

        public GupUserDataListener(ContentRetrievalListener<GupUser> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(byte[] data) {
            try {
                // The bytes are used twice: decoded as UTF-8 to keep the raw JSON, and read again
                // through a fresh stream for parsing.
                String rawJson = new String(data, "UTF-8");
                GupUser user = deserializeGupUser(new ByteArrayInputStream(data), rawJson);
                if (user != null) {
                    if (listener != null) {
                        listener.onResponse(user);
                    }
                } else {
                    // A null parse result is turned into an error, so the caller hears about it
                    // through onError rather than getting no callback.
                    onError(new Exception("parse failure"));
                }
            } catch (UnsupportedEncodingException e) {
                onError(e);
            }
        }

        @Override
        public void onError(Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        }

    }

    /**
     * Posts asynchronously to "event/native_sub" on a slash-terminated base; both callbacks are
     * empty, so success and failure go unreported.
     */
    public static void postSubscribeEvent(String endPointUrl, String productId) {
        endPointUrl = endPointUrl + "event/native_sub";
        getGupService().subscribedEvent(endPointUrl, new SubscribedEvent(productId)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Same pattern as postSubscribeEvent, posting to "event/native_reg" with the registration
     * type.
     */
    public static void postAccountCreatedEvent(String endPointUrl, String regType) {
        endPointUrl = endPointUrl + "event/native_reg";
        getGupService().accountCreatedEvent(endPointUrl, new AccountCreatedEvent(regType)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the bucket request to the attributes endpoint, with the five identifiers packed into
     * one cookie string by userAttributesCookie.
     */
    public static CancelableRequest updateGupBucket(String endPointUrl, ContentRetrievalListener<Unit> listener, GupBucketRequest gupBucketRequest, String srvc, String lsid, String atyponId, String camId, String anonId) {
        String attributesUrl = endPointUrl + USER_ATTRIBUTES;
        Log.d(TAG, "updateGupBucket: " + attributesUrl);
        Call response = getGupService().gupBucketUpdate(attributesUrl, gupBucketRequest, userAttributesCookie(srvc, lsid, atyponId, camId, anonId));
        return new CachingRetrofitRequest.BasicBuilder<>(attributesUrl, response)
                .withListener(listener).build().submit();
    }

    /**
     * Uses the same URL and cookie as updateGupBucket, but through a service call whose listener
     * receives a GupBucketResponse.
     */
    public static CancelableRequest getUserTopicPreferences(String endPointUrl, ContentRetrievalListener<GupBucketResponse> listener, String srvc, String lsid, String atyponId, String camId, String anonId) {
        String attributesUrl = endPointUrl + USER_ATTRIBUTES;
        Log.d(TAG, "getUserTopicPreferences: " + attributesUrl);
        Call response = getGupService().getUserTopicPreferences(attributesUrl, userAttributesCookie(srvc, lsid, atyponId, camId, anonId));
        return new CachingRetrofitRequest.BasicBuilder<>(attributesUrl, response)
                .withListener(listener).build().submit();
    }

    /**
     * Fills the identifiers in a fixed order: ("s","l","a","c","n") gives "gup_clientid=s;
     * gup_lsid=l; atyponid=a; cam_eid=c; gup_anonid=n;". String.format writes a null argument as
     * the text null.
     */
    private static String userAttributesCookie(String srvc, String lsid, String atyponid, String camId, String anonId) {
        return String.format("gup_clientid=%s; gup_lsid=%s; atyponid=%s; cam_eid=%s; gup_anonid=%s;", srvc, lsid, atyponid, camId, anonId);
    }

}
