/*
 * An empty view that adds no behaviour; the two-argument constructor is the one layout inflation
 * calls.
 */
package com.lanmeria.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers the content while the side menu is open. MenuViewGroup sets its touch listener, fades it
 * in and brings it to the front; its look comes from the layout XML.
 */
public class MenuContentOverlay extends View {

    public MenuContentOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
