/*
 * Sends requests through the app's shared Volley queue and reports results to a
 * ResponseListenerSimple as raw strings. sendRequest may first hand a cached body to cacheData. If
 * the network is up, it then goes to makeRequest when a form object is given, or to
 * makeStringRequest otherwise. makeSyncRequest instead blocks the calling thread on a
 * RequestFuture. Every parse path tries to read Variables.formhash with Gson and store it in
 * BaseInit, and cache() decides whether a fresh response becomes a new cache entry or is reported
 * as REQUEST_NO_NEW_DATAS_STR.
 */
package com.bellezo.elvano.net;

import android.text.TextUtils;

import com.bellezo.elvano.base.BaseInit;
import com.bellezo.elvano.model.response.BaseResponse;
import com.bellezo.elvano.utils.ZZCommonUtils;
import com.bellezo.elvano.utils.ZZLogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 自定义新网络请求工具类, 基于volley实现
 *
 */
public class RequestToolsSimple {

    /**
     * 网络没有新的数据
     */
    public static final String REQUEST_NO_NEW_DATAS_STR = "-agag1";
    /**
     * 网络请求失败
     */
    public static final String REQUEST_MESSAGE_FAILED = "-agag2";

    //请求监听器
    private ResponseListenerSimple mListener;
    //缓存时间
    private static final int CACHE_MAXAGE = 5;

    /**
     * Used throughout to trace URLs, bodies, cache timing and results under one tag.
     */
    private void log(String msg) {
        ZZLogUtils.log_i("RequestToolsSimple", msg);
    }

    /**
     * 构造callback
     */
    public RequestToolsSimple(ResponseListenerSimple listener) {
        // This single listener receives every callback of this instance: cached data, network
        // success and errors.
        this.mListener = listener;
    }


    /**
     * 该方法会先判断是否有缓存, 有的话会直接返回缓存,
     * 如果缓存过期或者没有的话会进行网络的请求
     *
     * @param url           请求的url
     * @param requestMethod 请求方法
     * @param requestObject 请求的对象/表单
     * @param tag           请求的tag
     * @param findCache     是否寻找缓存
     */
    public <T> void sendRequest(final String url, final int requestMethod, final Object requestObject, final String tag, boolean findCache) {
        // Checked first because it decides both whether cached data ends the call and whether a
        // network request follows.
        boolean isNetworkReachable = ZZCommonUtils.checkNetworkEnable(BaseInit.getInstance()._appContext); //匹配网络是否可用
        // Stays 0 when no cache entry is read. cache() then always builds a new entry, because 0
        // is never later than the current time.
        long softExpire = 0;
        if (findCache) {
            // Reads Volley's cache directly, keyed by the URL string.
            Cache cache = BaseInit.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(url);

            log("sendRequest from cache entry = " + entry + ", url = " + url + ", hasNetwork = " + isNetworkReachable);
            // With neither a cache entry nor a network, the error is reported with a null error
            // and false, meaning no request was sent. Returning here keeps the final else branch
            // from reporting the error a second time.
            if (entry == null && !isNetworkReachable) {
                mListener.error(null, false);
                return;
            }
            // A present entry is delivered even when stale, because its own expiry is not checked
            // here.
            if (entry != null) {
                try {
                    // The stored soft expiry is passed on so the network response can tell whether
                    // the cached copy is still fresh.
                    softExpire = entry.softTtl;
                    // Decoded as UTF-8 whatever charset the original response declared.
                    String responseString = new String(entry.data, "UTF-8");
                    mListener.cacheData(responseString, isNetworkReachable);
                    // Offline, the cached body is all the caller gets. Online, the network request
                    // still follows, so the listener may receive cacheData and then success for
                    // one call.
                    if (!isNetworkReachable) {
                        return;
                    }
                } catch (Exception e) {
                    // A failure while decoding or in cacheData is only printed, and the network
                    // request still goes ahead.
                    e.printStackTrace();
                }
            }
        }
        if (isNetworkReachable) {
            getFromNetWork(url, requestMethod, requestObject, tag, findCache, softExpire);
        } else if (mListener != null) {
            mListener.error(null, false);
        }
    }

    /**
     * The form object picks the request type: a non-null object goes through makeRequest and null
     * goes through makeStringRequest. Both receive the same caching arguments.
     */
    private void getFromNetWork(String url, int requestMethod, Object requestObject, String tag, boolean findCache, long softExpire) {
        if (requestObject != null) {
            makeRequest(url, requestMethod, requestObject, tag, findCache, softExpire);
        } else {
            makeStringRequest(url, requestMethod, requestObject, tag, findCache, softExpire);
        }
    }

    /**
     * 自定义的StringRequest
     * 该Request可以拿到网络返回的response body
     *
     * @param url           请求地址
     * @param requestMethod 请求方法
     * @param requestObject 请求表单/对象
     * @param tag           请求对应的tag
     * @param findCache     是否寻找缓存(如果为true,  该请求会先找缓存, 当缓存过期或不存在的情况会请求网络)
     * @param softExpire    参考下面findCache的使用, 这个字段会传到Cache中进行请求缓存
     */
    private void makeStringRequest(final String url, final int requestMethod, final Object requestObject, final String tag, final boolean findCache, final long softExpire) {
        log("makeStringRequest url = " + url + ", requestMethod = " + requestMethod + ", tag = " + tag + ", cached = " + findCache + ", oldSoftExpire = " + softExpire);
        StringRequest stringRequest = new StringRequest(requestMethod, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log("makeStringRequest response = " + response);
                // Also receives REQUEST_NO_NEW_DATAS_STR when parseNetworkResponse decided the
                // cached copy is still fresh, so callers must compare against it.
                mListener.success(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // true marks that the failure came from an actual network request, unlike the
                // false used by sendRequest.
                mListener.error(error, true);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Built on each call, so the Cookie header carries whatever BaseInit holds when
                // the request is sent. The header is left out when no cookie is stored.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                if (!TextUtils.isEmpty(BaseInit.getInstance().getCookies())) {
                    headers.put("Cookie", BaseInit.getInstance().getCookies());
                }
                return headers;
            }

            /**
             * 获取POST表单
             */
            @Override
            protected Map<String, String> getPostParams() throws AuthFailureError {
                log("makeStringRequest getPostParams requestObject = " + new Gson().toJson(requestObject));
                // This path is reached from getFromNetWork only with a null requestObject, so it
                // falls back to the default params there.
                if (requestObject != null && requestObject instanceof HashMap) {
                    return (Map<String, String>) requestObject;
                } else {
                    return super.getParams();
                }
            }

            /**
             * 这个方法写了findCache的实现
             * 1.如果findCache = true, 会调用cache
             *   1.1cache返回null(旧缓存仍在有效期内)时, 返回RequestToolsSimple.REQUEST_NO_NEW_DATAS_STR
             *   1.2cache返回新的缓存条目时, 解析网络数据并随该条目一起返回
             * 2.如果findCache = false, 则进行网络请求并返回结果
             */
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Cache.Entry entry = null;
                String parsed;
                try {
                    if (findCache) {
                        // Worked example: with now at 1000000 ms and CACHE_MAXAGE 5, the new soft
                        // expiry is 1005000. An old soft expiry of 1003000 lies between those
                        // values, so cache() returns null and the caller gets
                        // REQUEST_NO_NEW_DATAS_STR instead of the body.
                        entry = cache(response, CACHE_MAXAGE, softExpire);
                        if (entry == null) {
                            log("makeStringRequest parseNetworkResponse use cache");
                            // A null cache entry in Response.success means Volley writes nothing
                            // to the cache for this response.
                            return Response.success(REQUEST_NO_NEW_DATAS_STR, null);
                        }
                    }
                    // The charset comes from the Content-Type header, falling back to Volley's
                    // default when none is given.
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Falls back to the platform's default charset when the declared one is
                    // unsupported.
                    parsed = new String(response.data);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other failure, including one from cache(), becomes a ParseError that
                    // reaches the error listener and then mListener.error with true.
                    return Response.error(new ParseError(e));
                }

                // The formhash step is a side effect only. A body that is not valid JSON is still
                // returned, because the parse failure is caught and printed.
                if (!TextUtils.isEmpty(parsed)) {
                    try {
                        Gson gson = new Gson();
                        BaseResponse response1 = gson.fromJson(parsed, new TypeToken<BaseResponse>() {}.getType());
                        // Only a non-empty formhash replaces the stored one, so responses without
                        // it keep the previous value.
                        if (response1 != null && response1.Variables != null){
                            if(!TextUtils.isEmpty(response1.Variables.formhash)) {
                                BaseInit.getInstance().setFormhash(response1.Variables.formhash);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // entry is non-null only when findCache is true and cache() built one, so it is
                // the only case in which Volley stores this response.
                return Response.success(parsed, entry);
            }
        };
        // With true, Volley's cache dispatcher can also answer from a stored entry before its ttl
        // passes, running parseNetworkResponse on the cached bytes. With false, the cache is
        // neither read nor written.
        stringRequest.setShouldCache(findCache);
        BaseInit.getInstance().addToRequestQueue(stringRequest, tag);
    }

    /**
     * 自定义的Request
     * 该Request不会返回网络请求的response body本身,
     * 会返回经过自定义deliverResponse和parseNetworkResponse实现的返回实体给success
     *
     * @param url           请求地址
     * @param requestMethod 请求的方法
     * @param requestObject 请求表单/对象
     * @param tag           请求的tag
     * @param findCache     是否寻找缓存(如果为true,  该请求会先找缓存, 当缓存过期或不存在的情况会请求网络)
     * @param softExpire    参考下面findCache的使用, 这个字段会传到Cache中进行请求缓存
     */
    private void makeRequest(final String url, final int requestMethod, final Object requestObject, final String tag, final boolean findCache, final long softExpire) {
        log("makeRequest url = " + url + ", requestMethod = " + requestMethod + ", tag = " + tag + ", cached = " + findCache + ", oldSoftExpire = " + softExpire);
        // Built as a bare Request, so success arrives through deliverResponse rather than a
        // listener, and only the error listener is passed to the constructor.
        Request<String> request = new Request<String>(requestMethod, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.error(error, true);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                if (!TextUtils.isEmpty(BaseInit.getInstance().getCookies())) {
                    headers.put("Cookie", BaseInit.getInstance().getCookies());
                }
                return headers;
            }

            /**
             * 获取POST方法的表单
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                log("makeRequest getParams requestObject = " + new Gson().toJson(requestObject));
                // Only a HashMap is used as form params, through an unchecked cast to Map<String,
                // String>. Any other object falls back to Request's default params.
                if (requestObject != null && requestObject instanceof HashMap) {
                    return (Map<String, String>) requestObject;
                } else {
                    return super.getParams();
                }
            }

            /**
             * 这个方法解析了网络请求返回的数据
             * 如果findCache = true, 需要执行RequestToolsSimple.cache
             *   1.如果cache返回null(旧缓存仍在有效期内), 返回RequestToolsSimple.REQUEST_NO_NEW_DATAS_STR
             *   2.否则解析数据并连同新的缓存条目一起返回
             *   3.最后在deliverResponse中处理这部分数据返回到success
             * 如果findCache = false,
             *   则进行一些简单的请求处理并直接返回给deliverResponse
             */
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Cache.Entry entry = null;
                String parsed;
                try {
                    if (findCache) {
                        // Same freshness rule as in makeStringRequest: a null entry means the old
                        // cache is still fresh, and REQUEST_NO_NEW_DATAS_STR is returned in place
                        // of the body.
                        entry = cache(response, CACHE_MAXAGE, softExpire);
                        if (entry == null) {
                            log("makeStringRequest parseNetworkResponse use cache");
                            return Response.success(REQUEST_NO_NEW_DATAS_STR, null);
                        }
                    }
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = new String(response.data);
                } catch (Exception e) {
                    // Unlike makeStringRequest, the exception is not printed before it becomes a
                    // ParseError.
                    return Response.error(new ParseError(e));
                }

                if (!TextUtils.isEmpty(parsed)) {
                    try {
                        Gson gson = new Gson();
                        BaseResponse response1 = gson.fromJson(parsed, new TypeToken<BaseResponse>() {}.getType());
                        if (response1 != null && response1.Variables != null){
                            if(!TextUtils.isEmpty(response1.Variables.formhash)) {
                                BaseInit.getInstance().setFormhash(response1.Variables.formhash);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                return Response.success(parsed, entry);
            }

            /**
             * 拿到结果并返回给success
             */
            @Override
            protected void deliverResponse(String response) {
                log("makeRequest response = " + response);
                // Delivers the parsed string, or REQUEST_NO_NEW_DATAS_STR, to the listener.
                mListener.success(response);
            }
        };
        request.setShouldCache(findCache);
        BaseInit.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * 同步请求(理论上还是异步的)
     * 因为采用了Future实现
     * 本质上仍是呆在线程中, 在线程中使用
     */
    public String makeSyncRequest(final String url, final int requestMethod, final Object requestObject, String tag) {
        // Passes a null body, so the request body comes from getParams instead.
        return makeSyncRequest(url, requestMethod, requestObject, tag, null);
    }

    /**
     * 同步请求(理论上还是异步的)
     * 因为采用了Future实现
     * 本质上仍是呆在线程中, 在线程中使用
     */
    public String makeSyncRequest(final String url, final int requestMethod, final Object requestObject, String tag, final byte[] body) {
        // The future serves as both success and error listener, and get() waits until Volley calls
        // one of them.
        RequestFuture<String> future = RequestFuture.newFuture();
        // Call this off the main thread: future.get() waits for delivery, which Volley's default
        // delivery posts to the main thread.
        StringRequest request = new StringRequest(requestMethod, url, future, future) {
            /**
             * 获取POST方法的表单
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                log("makeSyncRequest getParams requestObject = " + new Gson().toJson(requestObject));
                if (requestObject != null && requestObject instanceof HashMap) {
                    return (Map<String, String>) requestObject;
                } else {
                    return super.getParams();
                }
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                log("makeSyncRequest getBody body = " + body);
                // A non-null explicit body takes precedence over the form params.
                return body != null ? body : super.getBody();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Uses a form-urlencoded content type, unlike the JSON content type of the
                // asynchronous paths.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // A URL containing RequestUrl.LOGIN_TAG is sent without the stored cookie, and its
                // response cookie replaces the stored one in parseNetworkResponse.
                if (!url.contains(RequestUrl.LOGIN_TAG)) {
                    if(!TextUtils.isEmpty(BaseInit.getInstance().getCookies())) {
                        headers.put("Cookie", BaseInit.getInstance().getCookies());
                    }
                }
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                log("parseNetworkResponse url = " + url);
                if (url.contains(RequestUrl.LOGIN_TAG)) {
                    // The headers map holds one value per name, so only one Set-Cookie value is
                    // read. That value, null if absent, is stored as is.
                    String str = response.headers.get("Set-Cookie");
                    BaseInit.getInstance().setCookies(str);
                }
                // The body is then decoded by StringRequest using the response charset.
                return super.parseNetworkResponse(response);
            }
        };
        // Never cached, so every synchronous call reaches the network.
        request.setShouldCache(false);
        BaseInit.getInstance().addToRequestQueue(request, tag);
        String result = null;
        try {
            // Waits with no timeout. On an error or an interrupt, result stays null.
            result = future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        log("makeSyncRequest end result = " + result);

        // Updates the stored formhash the same way the asynchronous paths do, but only after the
        // result is back.
        if (!TextUtils.isEmpty(result)) {
            try {
                Gson gson = new Gson();
                BaseResponse response = gson.fromJson(result, new TypeToken<BaseResponse>() {}.getType());
                if (response != null && response.Variables != null){
                    if(!TextUtils.isEmpty(response.Variables.formhash)) {
                        BaseInit.getInstance().setFormhash(response.Variables.formhash);
                    }
                }
            } catch (Exception e) {
            }
        }
        // null whenever the request failed, so callers must check for it before use.
        return result;
    }


    /**
     * 生成新的缓存条目; 若旧缓存仍在有效期内且早于新的过期时间, 则返回null.
     *
     * @param response       网络解析的返回
     * @param CACHE_MAXAGE   最大存活周期(秒)
     * @param oldSoftExpire  旧的过期时间戳
     */
    private Cache.Entry cache(final NetworkResponse response, final long CACHE_MAXAGE, final long oldSoftExpire) {
        Cache.Entry entry = new Cache.Entry();
        long now = System.currentTimeMillis();
        // The CACHE_MAXAGE parameter shadows the field. A value of 0 falls back to 5 seconds, and
        // callers pass the field's 5, giving 5000 ms.
        long maxAge = 1000 * (CACHE_MAXAGE == 0 ? 5 : CACHE_MAXAGE);
        long softExpire = now + maxAge;
        log("cache() oldSoftExpire - now = " + (oldSoftExpire - now) + ", oldSoftExpire = " + oldSoftExpire + ", softExpire = " + softExpire);
        // Returns null only when the old soft expiry is still in the future and earlier than the
        // new one. For example, old 1003000 with now 1000000 and new 1005000 gives null. An old
        // value of 0, or one already past, gives a new entry.
        if (!(oldSoftExpire > now && oldSoftExpire < softExpire)) {
            Map<String, String> headers = response.headers;
            long serverDate = 0;
            String headerValue = headers.get("Date");
            if (headerValue != null) {
                // serverDate stays 0 when the response has no Date header.
                serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            entry.data = response.data;
            // With no etag, Volley has nothing to send for conditional revalidation of this entry.
            entry.etag = null;
            entry.softTtl = softExpire;
            // Setting ttl equal to softTtl makes the entry hard-expire at the same moment it needs
            // a refresh, so it is never served stale while being refreshed.
            entry.ttl = entry.softTtl;
            entry.serverDate = serverDate;
            entry.responseHeaders = headers;
        } else {
            entry = null;
        }
        return entry;
    }
}
