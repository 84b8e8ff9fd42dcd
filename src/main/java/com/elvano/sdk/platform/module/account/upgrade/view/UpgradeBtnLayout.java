/*
 * Wraps a single full-width rounded button in a horizontal LinearLayout whose height and top
 * margin scale with the width from LayoutUtils. The button background is a selector of two
 * RoundCorner drawables, one for the normal state and one for the selected state. Callers set the
 * label and the click listener through setBtnText and setListener.
 */
package com.elvano.sdk.platform.module.account.upgrade.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;

public class UpgradeBtnLayout extends LinearLayout
{
    private Button btn;
    private int mLayoutWidth;

    public UpgradeBtnLayout forgetpasswordBtn;

    public UpgradeBtnLayout( Context context )
    {
        super( context );
        init( context, -1 );
    }

    private void init( Context context, int topMargin )
    {
        mLayoutWidth = LayoutUtils.getLayoutWidth( context );

        // The constructor always passes -1, so the top margin is always the default 20/600 of the
        // width, for example 20 px at width 600.
        if ( topMargin < 0 )
        {
            topMargin = mLayoutWidth * 20 / 600;
        }

        // Height is 94/600 of the width, for example 94 px at width 600, and the button below
        // fills it.
        LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT,
                mLayoutWidth * 94 / 600 );
        params.topMargin = topMargin;
        setLayoutParams( params );

        btn = createButton(
                context,
                DrawableUtils.newSelector( new RoundCorner( context, Color.RIGHT_BUTTON_NORMAL ),
                        new RoundCorner( context, Color.RIGHT_BUTTON_SELECTED ) ), topMargin );
        addView( btn );
    }

    /**
     * The margin argument is accepted but not applied to the button.
     */
    private Button createButton( Context context, Drawable drawable, int bottonMargin )
    {
        Button button = new Button( context );
        button.setTextColor( Color.WHITE );
        // Text size is a fixed 35 px and does not scale with the width, unlike the padding and
        // height.
        button.setTextSize( TypedValue.COMPLEX_UNIT_PX, 35f );
        button.setBackgroundDrawable( drawable );
        button.setGravity( Gravity.CENTER );
        int padding = mLayoutWidth * 20 / 600;
        button.setPadding( 0, padding, 0, padding );
        // Zero width with weight 1 makes the button take all the horizontal space of this layout.
        LayoutParams params = new LayoutParams( 0, LayoutParams.MATCH_PARENT, 1 );
        button.setLayoutParams( params );
        return button;
    }

    public void setBtnText( String text )
    {
        btn.setText( text );
    }

    public void setListener( OnClickListener listener )
    {
        btn.setOnClickListener( listener );
    }

}
