/*
 * A View that draws a thick colored line across fen tenths of its width, the number text after it,
 * and then a thin line to the right edge. All sizes pass through change, which scales them by the
 * screen size stored in QuanBian against a 480 by 800 base.
 */
package jian.acme.smitehelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import jian.acme.smitehelper2.QuanBian;

public class ProView extends View {
	private String number = "0";
	private Paint paint;
	private Rect rect;
	private int lineColor;
	private int fen = 5;
private	int MY_COLOR ;
	float RATIO;

	public ProView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MY_COLOR=context.getResources().getColor(R.color.proview);
		
		int width = QuanBian.width;
		int height = QuanBian.height;
		// On a 720 by 1280 screen the ratios are 1.5 and 1.6. RATIO takes the smaller, 1.5, so
		// change(6.3f) gives 9.
		float ratioWidth = width / 480f;
		float ratioHeight = height / 800f;
		 RATIO = Math.min(ratioWidth, ratioHeight);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rect = new Rect();
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ProView);
 
		// Red is used when the attribute is absent.
		lineColor = typedArray.getColor(R.styleable.ProView_lineColor,
				Color.RED);
		typedArray.recycle();
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	
		p.setColor(MY_COLOR);
		p.setTextSize(change(23f));
		// The bounds of a single "8" give a digit's width, which leaves a gap before the thin
		// line, and half its height, which sets the y of both lines.
		p.getTextBounds("8", 0, 1, rect);
		int width = rect.width();
		int height = rect.height() / 2;
		// The division is done first in integers. With a width of 300 and fen 5 this gives 30 * 5
		// = 150, and fen 10 covers the whole width.
		int zong = getWidth() / 10*fen;
		
		paint.setColor(lineColor);
		paint.setStrokeWidth(change(6.3f));
		
		canvas.drawLine(0, height, zong, height, paint);
		canvas.drawText(number,  change(4)+zong, change(8.5f) +height, p);
		paint.setColor(MY_COLOR);
		paint.setStrokeWidth(change(2.6f));

		canvas.drawLine(change(8)+zong+width ,height,  getWidth(), height, paint);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
	/**
	 * str must parse as an int, or parseInt throws NumberFormatException. The same value sets both
	 * the bar length and the text shown.
	 */
	void setText(String str) {
		fen=Integer.parseInt(str);
		number = str;
		invalidate();
	}
  int change(float f){
    	return  Math.round(RATIO*f);
    }
}
