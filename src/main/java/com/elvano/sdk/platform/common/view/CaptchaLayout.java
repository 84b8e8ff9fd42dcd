/*
 * Shows an image captcha beside an InputLayout for its answer, and stays hidden until show is
 * called. show and refresh both build a request URL and hand it to CaptchaAsyncTask. That task
 * downloads the image off the main thread, stores the captcha_key response header in mCaptchaKey,
 * and then sets the bitmap on the main thread. refresh sends the key stored from an earlier
 * response, so it relies on show having run first; tapping the image calls refresh. Callers check
 * isCorrect, then read getText and getCaptchaKey when submitting.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class CaptchaLayout extends LinearLayout {

	private static final String KEY_CAPTCHA = "captcha_key";

	private ImageView mImageView;

	private InputLayout mInputLayout;

	private String mCaptchaKey;

	private int mLayoutWidth;

	public CaptchaLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);

		LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
				-1, mLayoutWidth * 94 / 600);
		parentParams.topMargin = 20 * mLayoutWidth / 600;
		setLayoutParams(parentParams);

		mImageView = createCaptcha(context);
		mInputLayout = new InputLayout(context);
		mInputLayout.setTextSize(mLayoutWidth * 30 / 600);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1,
				1.0f);
		params.rightMargin = 20 * mLayoutWidth / 600;
		mInputLayout.setLayoutParams(params);
		mInputLayout.setHint("请输入验证码");
		addView(mInputLayout);
		addView(mImageView);

		// Starting as GONE means isCorrect passes without any input until show makes the row
		// visible.
		setVisibility(GONE);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	private ImageView createCaptcha(Context context) {
		LayoutParams params = new LinearLayout.LayoutParams(
				175 * mLayoutWidth / 600, -1);
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		return imageView;
	}

	public void show(String captchaKey) {
		if (!isShown()) {
			setVisibility(VISIBLE);
		}
		String appId = "?app_id="
				+ SdkManager.getInstance().getConfig().getAppId();
		String deviceId = "&device_id=" + Tools.getDeviceId(getContext());
		String url = "http://sdk.gamesdk.example/v4/showCaptcha" + appId + deviceId;
		new CaptchaAsyncTask().execute(url);
	}

	public void refresh() {
		// The answer field is emptied first, so an old answer is never kept for a new image.
		mInputLayout.setEditText("");

		String appId = "?app_id="
				+ SdkManager.getInstance().getConfig().getAppId();
		String captchaKey = "&captcha_key=" + mCaptchaKey;
		String url = "http://sdk.gamesdk.example/v4/refreshCaptcha" + appId
				+ captchaKey;
		new CaptchaAsyncTask().execute(url);
	}

	private class CaptchaAsyncTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			LogUtils.e(url);

			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);

			try {
				// Only the connect timeout is set here, at 5000 ms.
				client.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
				HttpResponse httpResponse = client.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					Header[] headers = httpResponse.getHeaders(KEY_CAPTCHA);
					HttpEntity httpEntity = httpResponse.getEntity();

					InputStream is = httpEntity.getContent();

					// The key is taken from the first captcha_key header only; if there is none,
					// mCaptchaKey keeps its previous value.
					if (headers != null && headers.length > 0) {
						mCaptchaKey = headers[0].getValue();
					}

					Bitmap bitmap = BitmapFactory.decodeStream(is);

					is.close();
					return bitmap;
				}

			} catch (Exception e) {
				LogUtils.v(e.getMessage(), e);
			} finally {
				// This runs on success, on failure and after the early return, so each task shuts
				// its client down exactly once.
				client.getConnectionManager().shutdown();
			}
			// Non-200 replies and any exception both end here, and onPostExecute then leaves the
			// current image in place.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				mImageView.setImageBitmap(result);
			}
		}

	}

	public String getCaptchaKey() {
		return mCaptchaKey;
	}

	public boolean isCorrect() {
		boolean correct = true;
		// isShown is true only when this view and all its ancestors are visible and attached, so a
		// hidden captcha always counts as correct. When it is shown, an empty answer shows a toast
		// with the hint text and returns false.
		if (isShown() && mInputLayout.getText().length() <= 0) {
			ToastUtils.show(getContext(), "请输入验证码");
			correct = false;
		}
		return correct;
	}

	public String getText() {
		return mInputLayout.getText();
	}

	public void setInputType(int inputType) {
		mInputLayout.setInputType(inputType);
	}
}
