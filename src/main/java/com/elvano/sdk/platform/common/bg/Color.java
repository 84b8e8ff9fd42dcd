/*
 * Shared palette of packed ARGB colour ints, with alpha in the top byte, for the SDK's drawn
 * backgrounds and text.
 */
package com.elvano.sdk.platform.common.bg;

public final class Color {
    public static final int TRANSPARENT = 0x0;
    /**
     * Alpha 0xf2 makes this light grey fill slightly see-through.
     */
    public static final int BACGROUND = 0xf2eeeeee;
    public static final int DIALOG_BTN_PRESSED = 0xffdedcdc;
    public static final int INPUT_TROKE = 0xffd3d3d3;
    /**
     * A class-qualified reference to a constant, so this is 0xffffffff even though WHITE is
     * declared further down.
     */
    public static final int INPUT_BACKGROUND = Color.WHITE;
    public static final int INPUT_EDIT_TEXT = 0xff1b1b1b;
    public static final int BG_TOOLBAR = 0xffededed;
    public static final int BLACK = 0xff000000;
    public static final int BLUE = 0xff0000ff;
    public static final int BOTTOM_TEXT = 0xff414141;
    public static final int CONTENT_TEXT = 0xff747474;
    public static final int CYAN = 0xff00ffff;
    public static final int DEFAULT_TEXT = 0xff464646;
    public static final int DISABLED = 0xffffd395;
    public static final int DKGRAY = 0xff444444;
    public static final int FORGOTPASSPASS_BTN = 0xffbcbcbc;
    public static final int GRAY = 0xff888888;
    public static final int GREEN = 0xff00ff00;
    public static final int LEFT_BUTTON_NORMAL = 0xffffbc31;
    public static final int LEFT_BUTTON_SELECTED = 0xffffa72b;
    public static final int LOGOUT_BUTTON_LINE = 0xffb5b3b4;
    public static final int LTGRAY = 0xffcccccc;
    public static final int MAGENTA = 0xffff00ff;
    public static final int PROTOCAL_TEXT = 0xff09a5ff;
    public static final int RED = 0xffff0000;
    public static final int RIGHT_BUTTON_NORMAL = 0xffff7d12;
    public static final int RIGHT_BUTTON_SELECTED = 0xffff680f;
    public static final int SEND_BUTTON_NORMAL = 0xffffa72b;
    /**
     * Same RGB as SEND_BUTTON_NORMAL with alpha dropped from 0xff to 0x55, giving a faded variant.
     */
    public static final int SEND_BUTTON_PRESSED = 0x55ffa72b;
    public static final int TIP_TEXT = 0xfff66815;
    public static final int TITLE_TEXT = 0xffff6815;
    /**
     * Black at alpha 0xb3, about 70% opaque; TOPBAR_BACK is black at the lower alpha 0xa0.
     */
    public static final int TOAST_BACKGROUND = 0xb3000000;
    public static final int TOOLBAR_TEXT = 0xff6f6e6e;
    public static final int TOPBAR_BACK = 0xa0000000;
    public static final int WEB_LINE = 0xffa7a6ab;
    public static final int WEB_TITLE = 0xffff680f;
    public static final int WHITE = 0xffffffff;
    public static final int YELLOW = 0xffffff00;
}
