package com.mivorio.dev837006.app949978;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * SlidingPanel - Custom view that can slide itself in from the bottom
 * and out again.
 * 
 * When opened, the view is aligned to the bottom of its parent and made
 * visible, optionally sliding up into place.
 * 
 * When closed with animation while it is visible on screen, the view is
 * translated down off-screen together with a fade animation and hidden
 * once the animation ends. Otherwise it is simply hidden.
 * 
 */
public class SlidingPanel extends LinearLayout {

	private int duration = 300;
	private boolean open = false;

	/**
	 * Visibility is written after the base state, and the constructor must read it in the same
	 * order.
	 */
	static class SavedState extends BaseSavedState {
		int visibility;

		private SavedState(Parcel in) {
			super(in);
			visibility = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(visibility);
		}

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Read in custom attributes
		TypedArray ta = 
				context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);

		// 300 ms is used when the duration is not set.
		duration = ta.getInt(R.styleable.SlidingPanel_duration, 300);
		ta.recycle();

		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}

	private Animation fadeAnimation = null;

	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			setVisibility(View.GONE);
		}

		public void onAnimationRepeat(Animation animation) {}

		public void onAnimationStart(Animation animation) {}
	}; 

	public final void slide(boolean open, boolean animate) {
		// Repeated calls with the current state return at once, so an animation already running is
		// not restarted.
		if (open == this.open) {
			return;
		}

		// Determine if view is on screen, and thus if
		// we can do a slide animation.
		Rect bounds = new Rect();
		boolean partlyVisible = getLocalVisibleRect(bounds);

		TranslateAnimation translate = null;
		AnimationSet set = new AnimationSet(true);

		this.open = open;

		if (this.open) {
			final RelativeLayout.LayoutParams relativeLayoutParams = 
					new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT
							);
			// Replaces any layout params with bottom-aligned RelativeLayout params, so the parent
			// must be a RelativeLayout.
			relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			setLayoutParams(relativeLayoutParams);

			setVisibility(View.VISIBLE);

			if (animate) {
				// Starts one view height below the final spot and ends at 0; height 120 starts 120
				// px down. If the view has never been laid out, getHeight() is 0 and it does not
				// move.
				translate = new TranslateAnimation(0f, 0f, getHeight(), 0f);
			}
		}
		else {
			// The close slide runs only while part of the view is on screen; otherwise nothing
			// would show, so the view is hidden at once.
			if (animate && partlyVisible) {
				translate = new TranslateAnimation(0f, 0f, 0f, getHeight());
				// The listener sets GONE only when the slide ends, because hiding first would cut
				// the animation off.
				translate.setAnimationListener(animationListener);
				set.addAnimation(fadeAnimation);
			}	
			else {
				setVisibility(View.GONE);
			}

		}
		if (animate && translate != null) {
			set.addAnimation(translate);
			// This duration is applied to every child, including the fade.
			set.setDuration(duration);
			set.setInterpolator(new AccelerateInterpolator(1.0f));

			this.startAnimation(set);
		}
	}




}
