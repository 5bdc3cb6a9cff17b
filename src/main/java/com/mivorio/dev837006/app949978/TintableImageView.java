/*
 * Reads a tint colour from XML attributes or from setTint and applies it as a colour filter on the
 * image. The colour is picked from the stored ColorStateList for the view's current drawable
 * state. drawableStateChanged repeats this pick so that pressed or selected states change the
 * colour.
 */
package com.mivorio.dev837006.app949978;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
    private ColorStateList tintList;
    /**
     * SRC_IN is the default mode, so the tint colour replaces the image's colours wherever the
     * image is opaque.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTint(context,attrs,0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTint(context,attrs,defStyleAttr);
    }

    private void initTint(Context context, AttributeSet attrs, int defStyle) {
        if(context!=null) {
            try {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyle, 0);
                int resourceId=a.getResourceId(R.styleable.TintableImageView_tint,0);

                // A non-zero resource id means the attribute points to a colour resource, which
                // AppCompatResources resolves. Otherwise the attribute is read as an inline
                // colour.
                tintList = resourceId != 0 ? AppCompatResources.getColorStateList(context, resourceId) : a.getColorStateList(R.styleable.TintableImageView_tint);

                a.recycle();
                applyTint();
            }
            catch (Resources.NotFoundException ignore) {}
        }
    }

    private void applyTint() {
        if (tintList != null) {
            // A state that matches no entry in the list gets 0 as its colour.
            setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
        }
    }


    /**
     * Use this method to programmatically set the image tinting.
     * Setting the tint to null clears the color filter.
     */
    public final void setTint(ColorStateList tint, PorterDuff.Mode mode) {
        tintList=tint;
        tintMode=mode;

        if(tint!=null) {
            setColorFilter(tint.getColorForState(getDrawableState(), 0), mode);
            invalidate();
        }
        else {
            // A null tint also stores null in tintList, so drawableStateChanged stops reapplying a
            // colour.
            clearColorFilter();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Non-stateful lists give the same colour in every state, so only stateful lists need a
        // new filter here.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }
}
