/*
 * Describes one request. HttpConnectionHelper and HttpConnectionUtility read the fields to
 * connect, and the subclass decides how the body or a failure becomes an O and what then happens
 * on the UI thread.
 */
package ir.tapsell.tapselldevelopersdk.services.asynchservices.helper;

import android.content.Context;

import ir.tapsell.tapselldevelopersdk.services.infrastructure.GsonHelper;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

/**
 * One request for HttpConnectionHelper. successfull and failed run off the UI thread and give
 * the output; postPorcess then runs on the UI thread. I is the input handed to both.
 */
public abstract class HttpRequestSample<I, O> {
    public final String url;
    public final Map<String, ?> params;
    public final String method;
    public final Context context;

    /**
     * method: "GET", "POST" (params as a form) or "POST_BODY" (params as a JSON body).
     */
    public HttpRequestSample(String url, Map<String, ?> params, String method, Context context) {
        this.url = url;
        this.params = params;
        this.method = method;
        this.context = context;
    }

    /**
     * Shorthand for a GET request, which puts params in the query string.
     */
    public HttpRequestSample(String url, Map<String, ?> params, Context context) {
        this(url, params, "GET", context);
    }

    /**
     * By default parses the body as the O that the subclass names.
     */
    @SuppressWarnings("unchecked")
    public O successfull(String body, I input) {
        // Reads the type arguments of the direct superclass, so this works only for a class
        // extending HttpRequestSample directly with concrete types. For SuggestionsHelper's
        // anonymous HttpRequestSample<Void, SuggestionsDoingAndDoneResponse>, index 1 is
        // SuggestionsDoingAndDoneResponse.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return (O) GsonHelper.getCustomGson().fromJson(body, type.getActualTypeArguments()[1]);
    }

    /**
     * status is the HTTP status, or -1 when no answer came or it could not be read.
     */
    public abstract O failed(int status, I input);

    /**
     * Does nothing by default; subclasses override it to act on the result.
     */
    public void postPorcess(boolean success, O output) {
    }
}
