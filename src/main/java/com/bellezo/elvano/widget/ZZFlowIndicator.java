package com.bellezo.elvano.widget;

/**
 * Indicator paired with a ZZImageSwitcher. It gets the switcher's view-switch callbacks plus raw
 * scroll positions.
 */
public interface ZZFlowIndicator extends ZZImageSwitcher.ViewSwitchListener {

    /**
     * Sets the image switcher this indicator belongs to.
     */
    public void setImageSwitcher(ZZImageSwitcher flow);

    /**
     * <p>
     * Notifies the indicator about scrolling events.
     * </p>
     * 
     * @param h
     *            Current x-position in pixel.
     * @param v
     *            Current y-position in pixel.
     * @param oldh
     *            Previous x-position in pixel.
     * @param oldv
     *            Previous y-position in pixel.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onScrolled(int h, int v, int oldh, int oldv);
}
