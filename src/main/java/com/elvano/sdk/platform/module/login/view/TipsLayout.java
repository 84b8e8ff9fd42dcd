/*
 * Builds a small white rounded banner that shows a logo with a greeting for the given name to its
 * right. The base width is read before init and before the children are created, because padding,
 * logo size, text box and font size are all width * n / 600. After the greeting text is set,
 * setTextSize shrinks the font one pixel at a time until the single line fits the box width.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;

import java.io.IOException;

/**
 * 显示登陆信息的布局对象
 */
public class TipsLayout extends RelativeLayout {
    /**
     * A fixed id given to the logo so the content can be placed RIGHT_OF it. It must stay unique
     * among this layout's children.
     */
    private final static int IMAGE_ID = 2;

    private int mLayoutWidth = 0;

    private ImageView mLogo = null;

    private TextView mContent = null;

    public TipsLayout(Context context, String name) {
        super(context);
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        init(context);
        mLogo = createLogo(context);
        mContent = createContent(context, name);
        addView(mLogo);
        addView(mContent);
    }

    private void init(Context context) {
        // This plain color is replaced by the RoundCorner drawable set at the end of init.
        setBackgroundColor(Color.WHITE);
        LayoutParams param = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(param);
        // With a base width of 600 this gives 40px horizontal and 12px vertical padding.
        int padwidth = mLayoutWidth * 40 / 600;
        int padheight = mLayoutWidth * 12 / 600;
        setPadding(padwidth, padheight, padwidth, padheight);
        RoundCorner mRoundCorner = new RoundCorner(context, Color.WHITE);
        setBackgroundDrawable(mRoundCorner);
    }

    private ImageView createLogo(Context context) {
        ImageView image = new ImageView(context);
        // If an IOException is caught, the logo is left without an image, but it is still added
        // and still anchors the content's RIGHT_OF rule.
        try {
            int imagewidth = mLayoutWidth * 80 / 600;
            image.setImageDrawable(DrawableUtils
                    .getDrawable(context, "yz_ic_logo", imagewidth,
                            imagewidth));
        } catch (IOException e) {
            e.printStackTrace();
        }
        image.setId(IMAGE_ID);
        image.setPadding(0, 0, mLayoutWidth * 10 / 600, 0);
        return image;
    }

    private TextView createContent(Context context, String userName) {
        TextView text = new TextView(context);
        // With a base width of 600 the text box is 530 by 80 px and the font starts at 32px before
        // any shrinking.
        int mContentWidth = mLayoutWidth * 530 / 600;
        LayoutParams param = new LayoutParams(mContentWidth, mLayoutWidth * 80 / 600);
        param.addRule(RelativeLayout.RIGHT_OF, IMAGE_ID);
        text.setLayoutParams(param);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 32 / 600);
        text.setTextColor(Color.DEFAULT_TEXT);
        // String.valueOf turns a null name into the text "null", followed by the fixed suffix.
        text.setText(new StringBuilder(String.valueOf(userName)).append(",\u6b22\u8fce\u8fdb\u5165\u6e38\u620f!")
                .toString());
        // A single line makes the one-line width measurement in setTextSize match what is drawn.
        text.setSingleLine();
        setTextSize(text, mContentWidth);
        return text;
    }

    // Shrinks the text size until the content fits within the given width
    private void setTextSize(TextView text, int width) {
        Paint paint = new TextPaint();
        String mString = (String) text.getText();
        float textSize = text.getTextSize();
        paint.setTextSize(textSize);
        float paintWidth = paint.measureText(mString);
        // The loop lowers the size by 1px until the measured width is strictly below the limit.
        // For example, if the text measures 560 at 32px against 530, the size drops to 31, 30 and
        // so on until it measures under 530.
        while (paintWidth >= width) {
            textSize--;
            paint.setTextSize(textSize);
            paintWidth = paint.measureText(mString);
        }
        // Applies the final size in pixels, the same unit the Paint measured with.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

}
