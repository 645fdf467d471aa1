/*
 * Sizes an ImageView from its drawable's intrinsic dimensions during measurement. The constructor
 * reads the flags, ratios and an optional ancestor id once from XML attributes. onMeasure first
 * shrinks the available content box to a fraction of that ancestor's size. It then swaps one or
 * both measure specs for EXACTLY specs that keep the drawable's proportions before ImageView
 * measures.
 */
package com.mivorio.dev685734.app796752;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView that scales to its drawable's aspect ratio, optionally bounded by an ancestor reference view
 *
 */
public class AspectRatioImageView extends ImageView {
	/**
	 * Set from bit 0x01 of adjustDimensions. Alone, it keeps the incoming width spec and derives
	 * an exact height from the available width.
	 */
	private final boolean adjustWidth;
	/**
	 * Set from bit 0x02. Alone, it keeps the height spec and derives an exact width from the
	 * available height; with both bits the drawable is fitted inside both bounds.
	 */
	private final boolean adjustHeight;
	/**
	 * Fractions of the reference view's size used as an upper bound; when both stay at their
	 * default of 1, the ancestor lookup is skipped.
	 */
	private final double widthRatio;
	private final double heightRatio;
	private final int referenceViewId;
	
	
	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AspectRatioImageView, defStyle, 0);
		// The single integer attribute is split into two independent bits, so a value of 3 enables
		// both adjustments.
		adjustWidth = ((a.getInt(R.styleable.AspectRatioImageView_adjustDimensions, 0) & 0x01) == 0x01);
		adjustHeight = ((a.getInt(R.styleable.AspectRatioImageView_adjustDimensions, 0) & 0x02) == 0x02);
		referenceViewId = a.getResourceId(R.styleable.AspectRatioImageView_referenceView, View.NO_ID);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
		a.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	
		int hPadding = this.getPaddingLeft() + this.getPaddingRight();
		int vPadding = this.getPaddingTop() + this.getPaddingBottom();
		double parentWidth = MeasureSpec.getSize(widthMeasureSpec) - hPadding;
		double parentHeight = MeasureSpec.getSize(heightMeasureSpec) - vPadding;
		
		//FIXME: handle MeasureSpec.UNSPECIFIED for when inside of ListView, etc.
		
		if (referenceViewId != View.NO_ID && (widthRatio != 1f || heightRatio != 1f)) {
			//locate reference view, if any
			View v = (View)getParent();
			while (v != null) {
				if (v.getId() == referenceViewId) {
					//TODO: handle reference view using wrapped width or height
					ViewGroup.LayoutParams p = v.getLayoutParams();
					if (p != null) {
						double w = parentWidth;
						double h = parentHeight;
						// A positive layout size is a fixed pixel value; MATCH_PARENT and
						// WRAP_CONTENT are negative, so they fall back to the ancestor's last
						// measured size.
						if (p.width > 0) {
							w = p.width;
						}
						else {
							w = v.getMeasuredWidth();
						}
						w *= widthRatio;
						w -= hPadding;
						if (p.height > 0) {
							h = p.height;
						}
						else {
							h = v.getMeasuredHeight();
						}
						h *= heightRatio;
						h -= vPadding;
						
						// The reference can only shrink the bounds; a non-positive result, as from
						// an ancestor measured at zero, is ignored.
						if (w > 0 && parentWidth > w) {
							parentWidth = w;
						}
						if (h > 0 && parentHeight > h) {
							parentHeight = h;
						}
					}
					break;
				}
				v = (View)v.getParent();
			}
		}

		Drawable d = getDrawable();
		if (d != null) {
			if (adjustWidth && adjustHeight) {
				double iw = d.getIntrinsicWidth();
				double ih = d.getIntrinsicHeight();
				// Drawables without an intrinsic size report -1, so they fall through to
				// ImageView's normal measurement.
				if (iw > 0 && ih > 0) {
					// The smaller scale makes the image fit both bounds: a 300x400 content box and
					// a 100x50 drawable give min(3, 8) = 3, so 300x150 plus padding.
					double scalar = Math.min(Math.abs(parentWidth / iw),
							Math.abs(parentHeight / ih));
					// Adding 0.5 before the cast rounds to the nearest pixel; padding is added
					// back because the spec covers the whole view.
					int wspec = MeasureSpec.makeMeasureSpec(hPadding + ((int)((iw * scalar) + 0.5)), MeasureSpec.EXACTLY);
					int hspec = MeasureSpec.makeMeasureSpec(vPadding + ((int)((ih * scalar) + 0.5)), MeasureSpec.EXACTLY);
					super.onMeasure(wspec, hspec);
				}
				else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			else {
				if (adjustWidth) {
					//scale width to match height
					double ih = d.getIntrinsicHeight();
					double iw = d.getIntrinsicWidth();
					if (iw > 0) {
						//(viewHeight / viewWidth) == (intrinsicHeight / intrinsicWidth)
						//viewHeight == (intrinsicHeight * viewWidth) / intrinsicWidth
						//viewWidth == (intrinsicWidth * viewHeight) / intrinsicHeight
						double scaledHeight = (parentWidth * ih) / iw;
						// With 200 px of available width and a 100x50 drawable, the scaled height
						// is 100, so the exact height spec is 100 plus vertical padding.
						int hspec = MeasureSpec.makeMeasureSpec(vPadding + ((int)(scaledHeight + 0.5)), MeasureSpec.EXACTLY);

						super.onMeasure(widthMeasureSpec, hspec);
					}
					else {
						super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					}
				}
				else {
					if (adjustHeight) {
						//scale height to match width
						double iw = d.getIntrinsicWidth();
						double ih = d.getIntrinsicHeight();
						if (ih > 0) {
							//(viewWidth / viewHeight) == (intrinsicWidth / intrinsicHeight)
							//viewWidth == (intrinsicWidth * viewHeight) / intrinsicHeight
							//viewHeight == (intrinsicHeight * viewWidth) / intrinsicWidth
							double scaledWidth = (parentHeight * iw) / ih;
							int wspec = MeasureSpec.makeMeasureSpec(hPadding + ((int)(scaledWidth + 0.5)), MeasureSpec.EXACTLY);

							super.onMeasure(wspec, heightMeasureSpec);
						}
						else {
							super.onMeasure(widthMeasureSpec, heightMeasureSpec);
						}
					}
					else {
						super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					}
				}
			}
		}
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
