/*
 * Treats the image as splitNum equal side-by-side zones and reports taps and long presses with the
 * index of the zone touched. On touch down it swaps in a left or right pressed drawable: zone 0
 * gives the left one and any other zone the right one. On lift or cancel it puts back the bitmap
 * given to setBaseBitmap. A GestureDetector turns raw events into tap and long-press callbacks,
 * which all use the zone found at touch down.
 */
package com.norvitra.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvitra.R;
import com.norvitra.util.Logger;

public class SplitImageView extends AppCompatImageView {

    private Logger logger = Logger.getLogger(SplitImageView.class);
    private onCtrlListener mClick;
    private Bitmap mBm;
    private int width;
    private int splitNum = 1;

    public SplitImageView(Context context) {
        this(context,null);
    }

    public SplitImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SplitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBaseBitmap( Bitmap bm){
        mBm = bm;
        setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The zone maths uses this width, so it is 0 until the first draw.
        this.width = getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // The detector sees each event first, so on a tap onSingleTapUp fires before the base
        // image is restored.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            // restore the base image once the finger is lifted or the gesture is cancelled
            setImageBitmap(mBm);
            invalidate();
        }
        // Returning true for every event keeps the move, up and cancel events coming to this view.
        return true;
    }

    private int getPosition(MotionEvent motionEvent){
        float x = motionEvent.getX();
        if(x == 0) return 0;
        // Zone width uses integer division: width 300 and splitNum 2 give 150, so x 200 maps to
        // zone 1. The clamp keeps a touch at the right edge in the last zone.
        int position = (int)(x / (width / splitNum));
        return Math.min(position, splitNum - 1);
    }

    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {

        // Set on touch down and reused by the tap and long-press callbacks of the same gesture.
        private int postion;

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            postion = getPosition(motionEvent);
            if(postion == 0){
                setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_device_switch_double_l));
            }else {
                setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_device_switch_double_r));
            }
            invalidate();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if(mClick!=null){
                mClick.onClick(SplitImageView.this,postion);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            if(mClick!=null){
                mClick.onLongClick(SplitImageView.this,postion);
            }
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
            return true;
        }
    };

    /**
     * This field is declared after the listener so that the listener is already set when the
     * detector is built.
     */
    private GestureDetector mGestureDetector = new GestureDetector(mGestureListener);

    /**
     * splitNum must be at least 1, because getPosition divides the width by it.
     */
    public void setOnCtrlListener(int splitNum,onCtrlListener l){
        this.splitNum = splitNum;
        mClick = l;
    }

    public interface  onCtrlListener{
        void onClick(View v,int position);
        void onLongClick(View v,int position);
    }
}
