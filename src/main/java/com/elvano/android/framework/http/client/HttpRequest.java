/*
 * Holds the request verbs the HTTP code can send.
 */
package com.elvano.android.framework.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
