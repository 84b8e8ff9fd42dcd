/*
 * Sends HTTP requests on a shared daemon thread pool. request() does the blocking I/O.
 * resultType() reads the callback's generic type argument to choose how to parse the body, and the
 * deliver methods post the outcome to the main thread. Each send() delivers exactly one of
 * onSuccess or onFailure.
 */
package com.elvano.sdk.platform.common.util;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends a request on a background thread. A POST sends the params as a form body, a GET as the
 * query. The answer is parsed with JsonUtils into the type argument of the callback's class
 * (callers subclass RequestCallBack with a concrete type) and delivered on the main thread.
 * Network errors, HTTP errors and answers that do not parse go to onFailure.
 */
public class YZHttp {

	/**
	 * In milliseconds, applied to the connect timeout and to the read timeout separately.
	 */
	private static final int TIMEOUT = 15000;
	/**
	 * A cached pool grows with the number of requests in flight and reuses idle threads.
	 */
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "YZHttp");
			// Daemon threads do not keep the process alive.
			thread.setDaemon(true);
			return thread;
		}
	});

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Filled only when the request returns normally; both catch blocks return before
				// it is used.
				String body = null;
				try {
					body = request(method, url, params);
				} catch (IOException e) {
					// The message is the exception's text, or the string "null" when there is
					// none.
					deliverFailure(callBack, new HttpException(url + ": " + e, e), String.valueOf(e.getMessage()));
					return;
				} catch (HttpException e) {
					deliverFailure(callBack, e, e.getMessage());
					return;
				}
				Class<?> type = resultType(callBack);
				// A String result type skips parsing and passes the raw body through.
				Object result = type == String.class ? body : JsonUtils.parseObject(body, type);
				// A null parse result is treated as a failure, with the raw body as msg.
				if (result == null) {
					deliverFailure(callBack, new HttpException("unparsable answer from " + url + ": " + body), body);
				} else {
					deliverSuccess(callBack, result);
				}
			}
		});
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws IOException, HttpException {
		// The same encoded text is used as the query for GET and as the body for POST.
		String query = params == null ? "" : params.toString("");
		boolean post = method == HttpRequest.HttpMethod.POST;
		String target = url;
		if (!post && query.length() > 0) {
			// Joins with "&" when the URL already has a query. For example, "…/x?a=1" plus "b=2"
			// becomes "…/x?a=1&b=2".
			target += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(post ? "POST" : "GET");
			if (post) {
				// The bytes are encoded first so that the fixed length matches what is written.
				byte[] form = query.getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Sends a Content-Length header instead of buffering or chunking the body.
				connection.setFixedLengthStreamingMode(form.length);
				OutputStream out = connection.getOutputStream();
				out.write(form);
				out.close();
			}
			int code = connection.getResponseCode();
			// Only 200 counts as success; any other code, even another 2xx, throws.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new HttpException("HTTP " + code + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// The whole body is buffered in memory and decoded as UTF-8.
			return bytes.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, releasing the connection.
			connection.disconnect();
		}
	}

	/**
	 * The type argument given to RequestCallBack (or a subclass of it) by the callback's class.
	 * String when it cannot be found.
	 */
	private static Class<?> resultType(RequestCallBack<?> callBack) {
		// Walks up the class chain until a class gives a concrete argument. An anonymous new
		// ProgressRequestCallback<ContentResponse>(...) {} yields ContentResponse at the first
		// step.
		for (Class<?> c = callBack.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			Type superType = c.getGenericSuperclass();
			if (superType instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
				// A type variable such as T is neither a Class nor a ParameterizedType, so the
				// loop moves on to the superclass.
				if (arg instanceof Class) {
					return (Class<?>) arg;
				}
				if (arg instanceof ParameterizedType) {
					// For an argument like List<X>, only the raw class List is used.
					return (Class<?>) ((ParameterizedType) arg).getRawType();
				}
			}
		}
		return String.class;
	}

	private static <T> void deliverSuccess(final RequestCallBack<T> callBack, final Object result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				// The cast is unchecked; the value's class was chosen by resultType.
				callBack.onSuccess((T) result);
			}
		});
	}

	private static void deliverFailure(final RequestCallBack<?> callBack, final HttpException error,
			final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread, as onSuccess does.
				callBack.onFailure(error, msg);
			}
		});
	}
}
