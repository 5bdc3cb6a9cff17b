/*
 * A ViewPager that adds only a public field for the viewer. The constructor with attributes lets
 * layouts inflate it.
 */
package com.mivorio.dev837006.app949978;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The photo viewer's pager. */
public class PhotoViewPager extends ViewPager {

    /** Cleared by the viewer when a page is selected; nothing in the app stores a view in it. */
    public View currentPageView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
