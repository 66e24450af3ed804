/*
 * Draws line segments from a float array in the lineview colour, with stroke width scaled to the
 * screen relative to a 480 by 800 layout.
 */
package jian.acme.smitehelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import jian.acme.smitehelper2.QuanBian;

public class LineView extends View {
	float RATIO;
	/**
	 * Read in groups of four as x0, y0, x1, y1; an empty array draws nothing.
	 */
	float[] points = new float[0];
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int MY_COLOR;

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int w = QuanBian.width;
		int h = QuanBian.height;
		// The smaller ratio wins: 1080 by 1920 gives 2.25 and 2.4, so 2.25, and the 2.5 stroke
		// rounds to 6.
		float ratioWidth = w / 480f;
		float ratioHeight = h / 800f;
		RATIO = Math.min(ratioWidth, ratioHeight);
		MY_COLOR = context.getResources().getColor(R.color.lineview);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setLine(points);
		paint.setColor(MY_COLOR);
		paint.setStrokeWidth(change(2.5f));
		canvas.drawLines(points, paint);
	}

	// 按屏幕比例换算尺寸
	int change(float value) {
		return Math.round(value * RATIO);
	}

	/**
	 * Replaces the points and requests a redraw.
	 */
	void setLine(float[] p) {
		points = p;
		invalidate();
	}

}
