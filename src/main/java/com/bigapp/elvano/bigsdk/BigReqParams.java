/*
 * Plain mutable holder with public fields; it is Serializable so it can be stored or passed whole,
 * for example as an Intent extra.
 */
package com.bigapp.elvano.bigsdk;

import java.io.Serializable;

/**
 * Start parameters of the forum: its server's base URL, the full URL of its MIS config, and an
 * optional forum token.
 */
public class BigReqParams implements Serializable {

	public String bbsUrl;
	public String misUrl;
	public String token;

	public BigReqParams() {
	}
}
