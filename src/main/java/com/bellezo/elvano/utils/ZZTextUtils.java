/*
 * Builds thread-title text with up to two image badges. The icon badge applies when icon parses to
 * 0..20, and the digest badge when digest parses to 1..3. For each badge, placeholder text is
 * appended to the key and covered by an ImageSpanVertical whose drawable is looked up by name. All
 * variants return null for a null model, before Honeycomb, or when neither badge applies. The
 * maxWidth variant also shortens the subject so it fits beside the badges.
 */
package com.bellezo.elvano.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import com.bellezo.elvano.model.ThreadUZ;
import com.bellezo.elvano.view.fit.ImageSpanVertical;

public class ZZTextUtils {

	/**
	 * Each placeholder is two characters long. Span offsets are computed from these lengths, so
	 * the image hides exactly the placeholder text.
	 */
	public static final String TAG_ICON = "T1";
	public static final String TAG_DIGEST = "T2";
	
	public static SpannableStringBuilder getCommonThreadTag(Context ctx, ThreadUZ model){
		return getCommonThreadTag(ctx, model, false);
	}
	
	/**
	 * When twoline is false, the key holds only placeholders, so the result is badges alone. When
	 * it is true, the subject comes before them.
	 */
	public static SpannableStringBuilder getCommonThreadTag(Context ctx, ThreadUZ model, boolean twoline){
		if (model == null || ZZSDKUtils.beforeHoneycomb()){
			return null;
		}

		boolean hasIcon = false,hasDigest = false;
		String key = "";

		if (twoline){
			key += model.subject;
		}
        
        //icon
        try {
			int iconid = Integer.parseInt(model.icon);
			// A null or non-numeric icon throws into the empty catch and leaves hasIcon false.
			if (iconid>=0 && iconid<=20){
				key += TAG_ICON;
				hasIcon = true;
			}
		} catch (Exception e) {
		} 
        
      //digest
        try {
        	int digest = Integer.parseInt(model.digest);
        	if (digest>0 && digest<4){
        		key += TAG_DIGEST;
        		hasDigest = true;
        	}
		} catch (Exception e) {
		}
        
        SpannableStringBuilder spannable = new SpannableStringBuilder(key);
        if (hasIcon){
        	try {
				Drawable d = ctx.getResources().getDrawable(ZZResourceUtils.getDrawableId(ctx, "zz_bs_tag_"+model.icon));
	
	        	ImageSpan span = new ImageSpanVertical(d);
	        	if (hasDigest){
	        		// Example: subject "Hi" with both badges gives key "HiT1T2" of length 6. The
	        		// icon span covers 6-2-2=2 to 4, and the digest span covers 4 to 6.
	        		spannable.setSpan(span, key.length() - TAG_DIGEST.length() - TAG_ICON.length(), key.length()- TAG_DIGEST.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	        	} else {
	        		spannable.setSpan(span, key.length() - TAG_ICON.length(), key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	        	}
        	} catch (Throwable t){
        		t.printStackTrace();
        	}
        	
        }
        if (hasDigest){
        	try {
				key = spannable.toString();
				Drawable d = ctx.getResources().getDrawable(ZZResourceUtils.getDrawableId(ctx, "zz_bs_tag_digest_"+model.digest));
	
		        ImageSpan span = new ImageSpanVertical(d);
		        spannable.setSpan(span, key.length() - TAG_DIGEST.length(), key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			} catch (Throwable t) {
				t.printStackTrace();
			}
        }
        // Returns null, not the plain subject, when no badge applies, even in twoline mode.
        if (!hasIcon && !hasDigest){
        	spannable = null;
        }
        
        return spannable;
	}

	/**
	 * <功能简述> 获取标题加标记.
	 * @param maxWidth tv 最大Text宽度. 标记大小有 TextSize 决定. 图标一个按2个汉字计算宽度. 标题超过最大宽度. 省略.
	 */
	public static SpannableStringBuilder getCommonThreadTag(Context ctx, ThreadUZ model, TextView tv, int maxWidth){
		if (model == null || ZZSDKUtils.beforeHoneycomb()) {
			return null;
		}
		try {
		boolean hasIcon = false,hasDigest = false;

		int tagNum = 0;
		String key = model.subject;
		
        //icon
        try {
			int iconid = Integer.parseInt(model.icon);
			if (iconid>=0 && iconid<=20){
				hasIcon = true;
				// Each badge is counted as two characters wide at the view's text size.
				tagNum += 2;
			}
		} catch (Exception e) {
		} 
        
      //digest
        try {
        	int digest = Integer.parseInt(model.digest);
        	if (digest>0 && digest<4){
        		hasDigest = true;
        		tagNum += 2;
        	}
		} catch (Exception e) {
		}

		//有标记时按剩余宽度省略标题
		if (hasIcon || hasDigest) {
			if (maxWidth > 0) {
				TextPaint tp = tv.getPaint();
				// Example: maxWidth 600, text size 30 and both badges give tagNum 4 and lessWidth
				// 600-120=480 px for the subject. A maxWidth of 0 or less keeps the full subject.
				float lessWidth = maxWidth - tagNum*tv.getTextSize();

				Log.e("", "lina getCommonThreadTag subject1 = " + model.subject + ", maxWidth = " + maxWidth + ", iconSize = " + tagNum);
				key = TextUtils.ellipsize(model.subject, tp, lessWidth, TextUtils.TruncateAt.END).toString();
				Log.e("", "lina getCommonThreadTag subject2 = " + key);

			}
		}
        // The spannable is created only after the key is final, because it copies the key's text
        // at construction.
        SpannableStringBuilder spannable = null;
        if (hasIcon){
        	try {
        		key += TAG_ICON;
				Drawable d = ctx.getResources().getDrawable(ZZResourceUtils.getDrawableId(ctx, "zz_bs_tag_"+model.icon));
	
	        	ImageSpan span = new ImageSpanVertical(d);
	        	if (hasDigest){
	        		key += TAG_DIGEST;
	        		spannable = new SpannableStringBuilder(key);
	        		spannable.setSpan(span, key.length() - TAG_DIGEST.length() - TAG_ICON.length(), key.length()- TAG_DIGEST.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	        	} else {
	        		spannable = new SpannableStringBuilder(key);
	        		spannable.setSpan(span, key.length() - TAG_ICON.length(), key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	        	}
        	} catch (Throwable t){
        		t.printStackTrace();
        	}
        }
        if (hasDigest){
        	try {
        		// Re-reading the key keeps its length equal to the spannable's text, which already
        		// ends with "T1T2".
        		if (spannable != null){
        			key = spannable.toString();
        		}
        		// The digest placeholder is appended here only without an icon, since the icon
        		// branch already added it.
        		if (!hasIcon) {
        			key += TAG_DIGEST;
        			spannable = new SpannableStringBuilder(key);
        		}
				Drawable d = ctx.getResources().getDrawable(ZZResourceUtils.getDrawableId(ctx, "zz_bs_tag_digest_"+model.digest));
		        ImageSpan span = new ImageSpanVertical(d);
		        spannable.setSpan(span, key.length() - TAG_DIGEST.length(), key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			} catch (Throwable t) {
				t.printStackTrace();
			}
        }
        if (!hasIcon && !hasDigest){
        	spannable = null;
        }

		return spannable;
		} catch (Throwable t) { t.printStackTrace(); }
		return null;
	}
}
