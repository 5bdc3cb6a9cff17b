package com.mivorio.dev837006.app949978;

/**
 * The styleable arrays of the app's custom views.
 */
final class ResourceIds {

    static final class Styleable {
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
