/*
 * Exposes two JavaScript-callable methods to a web page. One returns the H5Init data as Gson JSON,
 * or "" when none was given; the other turns a Base64 string into UTF-8 text.
 */
package com.bellezo.elvano.bigsdk;

import android.webkit.JavascriptInterface;

import com.bellezo.elvano.model.H5Init;
import com.bellezo.elvano.utils.ZZBase64Tool;

import com.google.gson.Gson;

public class JsInterfaceTopicDetails {
	
	private H5Init _h5Init;
	
	public JsInterfaceTopicDetails(H5Init h5Init) {
		_h5Init = h5Init;
	}
	
	@JavascriptInterface
	public String getContent() {
		String _result="";
		if (_h5Init != null) {
			if (_h5Init != null) {
				Gson gson = new Gson();
				_result = gson.toJson(_h5Init);
			}
		}
		return _result;
	}
	
	@JavascriptInterface
	public String decodeResponse(String response) {
		// Stays null if decoding fails or the bytes cannot be read as UTF-8.
		String decodedResponse = null;
		try {
			decodedResponse = new String(ZZBase64Tool.decode(response), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decodedResponse;
	}
	
}
