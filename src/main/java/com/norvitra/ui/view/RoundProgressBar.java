/*
 * Draws a circular progress indicator: a full background ring, a percentage label in the middle,
 * and either an arc (STROKE) or a pie wedge (FILL) whose sweep is progress's share of the min..max
 * range. Colours, sizes, range, start angle and style are read once from the RoundProgressBar
 * styleable attributes in the constructor, and each onDraw then draws from those fields.
 * setProgress clamps the value into min..max, picks the arc colour from the seventh of max it
 * falls in, and posts an invalidate. The other setters only store values that the next onDraw
 * reads.
 */
package com.norvitra.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.norvitra.R;
import com.norvitra.util.ColorUtil;

public class RoundProgressBar extends View{


	private final static String TAG="RoundProgressBar";

	private Paint paint;

	private int roundColor;

	private int roundProgressColor;

	private int textColor;
	
	private float textSize;
	
	private float roundWidth;

	private int max;

	private int progress;

	private int min;

	private float startAngle;

    private boolean textIsDisplayable;

	public static final int STROKE = 0;
	public static final int FILL = 1;
	private int style;


	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();

		// Attributes are read by position in the R.styleable.RoundProgressBar array, so each index
		// below must match the order of that styleable's entries. Attributes that are absent fall
		// back to the given defaults, for example a 0..100 range starting at 180 degrees.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);



		this.roundColor = mTypedArray.getColor(0, Color.RED);
		this.roundProgressColor = mTypedArray.getColor(1, Color.GREEN);
		this.textColor = mTypedArray.getColor(3, Color.GREEN);
		this.textSize = mTypedArray.getDimension(10, 15);
		this.roundWidth = mTypedArray.getDimension(2, 5);
		this.max = mTypedArray.getInteger(4, 100);
		this.min = mTypedArray.getInteger(5, 0);
		this.startAngle = mTypedArray.getFloat(6, 180);
		this.textIsDisplayable = mTypedArray.getBoolean(9, true);
		this.style = mTypedArray.getInt(7, 0);


		// All reads happen before this call, because the TypedArray must not be used once it is
		// recycled.
		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {


		super.onDraw(canvas);

		int centre = getWidth() / 2;
		// The radius is inset by half the stroke so the ring stays inside the view. Width 200 and
		// roundWidth 10 give centre 100 and radius 95, with the stroke spanning 90..100 from the
		// centre. The vertical centre also uses the width.
		int radius = (int) (centre - roundWidth / 2);

		// background ring
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);

		// percentage text
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// The share of the range is truncated to a whole percent: min 0, max 100 and progress 37
		// give 37.
		int percent = (int)(((float)(progress-min) / (float)(max-min)) * 100);
		float textWidth = paint.measureText(percent + "%");

		// The label is drawn only in STROKE style, only when it is enabled, and only when the
		// truncated percent is nonzero.
		if(textIsDisplayable && percent != 0 && style == STROKE){
			// The baseline is lowered by half the text size so the digits sit roughly centred on
			// the ring's middle.
			canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize/2 , paint);
		}

		// progress arc
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		// This is the same square as the background circle, so the arc lines up with the ring.
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius);

		switch (style) {
			case STROKE:{
				paint.setStyle(Paint.Style.STROKE);
				// An empty or inverted range draws a zero sweep instead of dividing by a span that
				// is not positive.
				if((max <= min))  {
					canvas.drawArc(oval, startAngle, 0, false, paint);
				}else{

					// Sweep in degrees from startAngle: progress 37 in a 0..100 range gives 37 *
					// 360 / 100 = 133.2 degrees.
					canvas.drawArc(oval, startAngle, (progress - min) * 360.0F / (max - min), false, paint);
				}

				break;
			}
			case FILL:{
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				if((max <= min))  {
					// useCenter true joins the arc ends to the centre, which gives a filled wedge
					// instead of a line.
					canvas.drawArc(oval, startAngle, 0, true, paint);
				}else{
					canvas.drawArc(oval, startAngle, (progress - min) * 360.0F / (max - min), true, paint);
				}

				break;
			}

		}



	}
	
	public synchronized int getMax() {
		return max;
	}
	
	/**
	 * A max below min is raised to min; a max equal to min is accepted.
	 */
	public synchronized void setMax(int max) {
		if(max < min){
            Log.e(TAG,"setMax: max not less than "+min);
            max = min;
		}
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * This is synchronized with the other range accessors, and the postInvalidate at the end lets
	 * it be called off the UI thread.
	 */
	public synchronized void setProgress(int progress) {
		if(progress < min){
		   Log.e(TAG,"setProgress: progress not less than "+min);
		}
		// Max is checked first, so if max is below min the value ends at min.
		if(progress > max){
			progress = max;
		}
		if(progress < min){
			progress = min;
		}
		this.progress = progress;
        // The arc colour is picked by band of max using integer division. With max 100 the bounds
        // are 14, 28, 42, 57 and 85, so progress 20 takes the second colour. Progress equal to min
        // matches no band and keeps the previous colour.
        if(progress>min&progress<=max/7){
            this.roundProgressColor= Color.parseColor(ColorUtil.int2Hex2(getResources().getColor(R.color.colorPrimary)));
        }else if(progress>max/7&progress<=max*2/7){
            this.roundProgressColor= Color.parseColor("#52afdd");
        }else if(progress>max*2/7&progress<=max*3/7){
            this.roundProgressColor= Color.parseColor("#e4da00");
        }else if(progress>max*3/7&progress<=max*4/7){
            this.roundProgressColor= Color.parseColor("#d98c30");
        }else if(progress>max*4/7&progress<=max*6/7){
            this.roundProgressColor= Color.parseColor("#de5750");
        }else if(progress>max*6/7){
            this.roundProgressColor= Color.parseColor("#d20a00");
        }

		postInvalidate();
	}
	
	public int getCricleColor() {
		return roundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		// Any later setProgress that lands in a band replaces this colour.
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}


}
