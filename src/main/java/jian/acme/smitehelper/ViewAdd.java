package jian.acme.smitehelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a TreeView level: child k of n is centred at (2k+1)/(2n) of the width, which is
 * where TreeView draws its lines to. Children are squares of 48dp, smaller when the row is full.
 */
public class ViewAdd extends ViewGroup {
	private int size;

	public ViewAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
		size = Math.round(48 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int n = getChildCount();
		int height = 0;
		if (n > 0) {
			int side = Math.min(size, width / n);
			int spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
			for (int k = 0; k < n; k++) {
				getChildAt(k).measure(spec, spec);
			}
			height = side;
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int n = getChildCount();
		for (int k = 0; k < n; k++) {
			View child = getChildAt(k);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int left = (r - l) * (2 * k + 1) / (2 * n) - w / 2;
			int top = (b - t - h) / 2;
			child.layout(left, top, left + w, top + h);
		}
	}
}
