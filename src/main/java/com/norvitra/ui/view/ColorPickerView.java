/*
 * Draws a row-major grid of colored cells, a white-to-black gradient outline on the focused cell
 * and a gradient border round the view, and turns touches into cell picks. setColorList or
 * setColors must first supply grid size, colors and listener. onDraw then derives cell sizes into
 * fields that getPieceColor reuses to map touch points back to an index. Touches move the focus on
 * every event, but the listener hears only of an ACTION_UP or a tickPick call.
 */
package com.norvitra.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norvitra.util.PxUtil;

import java.util.List;

public class ColorPickerView extends View implements View.OnTouchListener {
    private static final String TAG = ColorPickerView.class.getSimpleName();
    private int widthSpilt;
    private int heightSpilt;
    /**
     * Redraws when a message with what 0 arrives, on the thread whose looper the handler was
     * created on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                invalidate();
            }
        }
    };
    private String[] colors = {};

    private Paint paint = new Paint();
    private int width;
    private int height;
    private float pieceWidth;
    private float pieceHeight;
    /**
     * Index of the outlined cell; the frame is drawn only while it is below colors.length.
     */
    private int focus = 0;
    private ColorPickListener mListener;


    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    public void setFocus(int focus){
        this.focus = focus;
        invalidate();
    }


    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setColorList(int widthSpilt, int heightSpilt, List<String> colors, ColorPickListener listener) {
        // Ignores the call and keeps the previous state when the grid has more cells than colors;
        // a 4 by 3 grid needs at least 12 entries.
        if (widthSpilt * heightSpilt > colors.size()) {
            return;
        }
        this.widthSpilt = widthSpilt;
        this.heightSpilt = heightSpilt;
        mListener = listener;
        this.colors = colors.toArray(new String[colors.size()]);
        invalidate();
    }

    public void setColors(int widthSpilt, int heightSpilt, String[] colors, ColorPickListener listener) {
        if (widthSpilt * heightSpilt > colors.length) {
            return;
        }
        this.widthSpilt = widthSpilt;
        this.heightSpilt = heightSpilt;
        mListener = listener;
        // Keeps the caller's array itself, so later changes to it show on the next redraw.
        this.colors = colors;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Cached for drawBack; pieceWidth and pieceHeight are what getPieceColor divides by, so
        // touches map correctly only after a draw.
        this.width = width;
        this.height = height;
        pieceWidth = width * 1.0f / (widthSpilt * 1.0f);
        pieceHeight = height * 1.0f / (heightSpilt * 1.0f);
        for(int i = 0; i < colors.length; ++i){
            drawArea(i,canvas);
        }
        if (focus < colors.length){
            drawFrame(focus,canvas);
        }
        // Drawn last so the border sits over the cells and the focus frame.
        drawBack(canvas);
    }

    private void drawBack(Canvas canvas){
        LinearGradient gradient = new LinearGradient(
                0,0,width,height,
                0xffffffff,0xff000000, Shader.TileMode.MIRROR
        );
        RectF rectF = new RectF(0, 0, width,height);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(PxUtil.dip2px(this.getContext(),3));
        paint.setShader(gradient);
        canvas.drawRoundRect(rectF,0,0,paint);
    }

    private void drawArea(int position,Canvas canvas){
        // Row-major layout: with widthSpilt 4, position 7 is row 1, column 3.
        int row = position / widthSpilt;
        int col = position - row * widthSpilt;

        float left = col * pieceWidth;
        float right = (col + 1) * pieceWidth;

        float top = row * pieceHeight;
        float bottom = (row+1) * pieceHeight;

        RectF rectF = new RectF(left, top, right,bottom);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
        // shader is cleared because this is the shared paint field.
        paint.setColor(Color.parseColor(colors[position]));
        paint.setShader(null);
        canvas.drawRoundRect(rectF,0,0,paint);
    }

    private void drawFrame(int position,Canvas canvas){
        int row = position / widthSpilt;
        int col = position - row * widthSpilt;

        float left = col * pieceWidth;
        float right = (col + 1) * pieceWidth;

        float top = row * pieceHeight;
        float bottom = (row+1) * pieceHeight;

        LinearGradient gradient = new LinearGradient(
                left,top,right,bottom,
                0xffffffff,0xff000000, Shader.TileMode.MIRROR
        );
        RectF rectF = new RectF(left, top, right,bottom);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The 3 dp stroke is centered on the cell edges, so half of it spills into neighboring
        // cells.
        paint.setStrokeWidth(PxUtil.dip2px(this.getContext(),3));
        paint.setShader(gradient);
        canvas.drawRoundRect(rectF,0,0,paint);
    }



    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int index = getPieceColor(motionEvent.getX(),motionEvent.getY());
        // Touches past the last color are consumed without changing focus.
        if (index >= colors.length){
            return true;
        }
        Log.d("TEST",motionEvent.getAction() + ":" + colors[index]);
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            // ACTION_UP notifies the listener and falls through; for every action that gets here
            // the focus then moves to the touched cell.
            case MotionEvent.ACTION_UP:
                if (mListener != null)
                    mListener.onPickColor(index,colors[index]);
            default:
        }
        focus = index;
        invalidate();
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Reports the position to the listener without changing focus or redrawing; out-of-range
     * positions are ignored.
     */
    public void tickPick(int position){
        if (position >= 0 && position < colors.length){
            if (mListener != null)
                mListener.onPickColor(position,colors[position]);
        }
    }

    public int getFocus() {
        return focus;
    }

    private int getPieceColor(float x,float y){
        // Column is clamped to the grid but row only to zero, so a touch below the grid can yield
        // an index past the colors; with 50 by 40 px cells and widthSpilt 4, x 120 and y 90 give
        // column 2, row 2, index 10.
        int col = Math.max(0, Math.min((int)(x / pieceWidth), widthSpilt - 1));
        int row = Math.max(0, (int)(y / pieceHeight));
        return row * widthSpilt + col;
    }


    public interface ColorPickListener{
        void onPickColor(int position,String color);
    }
}
