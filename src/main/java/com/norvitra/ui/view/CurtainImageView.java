/*
 * Draws the curtain drawable stretched over the view, then two primary-colored panels that close
 * in from the left and right edges toward the middle as progress rises, each with a white strip at
 * its inner edge. onDraw recomputes the bounds into fields each time and only then calls
 * drawBackground and drawMask, which read them. setProgress stores a 0 to 100 percentage and
 * requests a redraw.
 */
package com.norvitra.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norvitra.R;
import com.norvitra.util.PxUtil;

public class CurtainImageView extends ImageView {

    private int sLeft,sTop,sRight,sBottom,wMiddle,hMiddle,dTop;
    private Paint paint = new Paint();
    /**
     * Percentage of half the width each panel covers; 100 brings the panels to the middle.
     */
    private int progress = 100;

    public CurtainImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CurtainImageView(Context context) {
        this(context, null);
    }

    public CurtainImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        sLeft = 0;
        sRight = width;
        sTop = 0;
        sBottom = height;
        wMiddle = width/2;
        hMiddle = height/2;
        // Panels and strips start 12 dp below the top edge.
        dTop = sTop + PxUtil.dip2px(getContext(),12);

        drawBackground(canvas);
        drawMask(canvas);

        paint.reset();

    }


    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

    /**
     * 显示窗帘合拢情况，使矩形不至于离窗帘轴和窗帘尾太近
     * @param canvas
     */
    private void drawMask(Canvas canvas){
        float radius = PxUtil.dip2px(getContext(),15);//圆角半径
        float space = PxUtil.dip2px(getContext(),4);//窗帘间隔

        /**
         * 左半边窗帘
         */
        //左边窗帘宽度
        float lc1 = wMiddle * progress / 100;
        // lc1 uses integer division before becoming float: wMiddle 150 and progress 50 give 75.
        // The panel then ends space before that point but never narrower than two radii, so its
        // rounded corners still fit.
        float lc = lc1 - space;
        if (lc < radius*2){
            lc = radius*2;
        }
        //画左上角矩形
        Paint paintLT1 = new Paint();
        paintLT1.setAntiAlias(true);
        paintLT1.setStyle(Paint.Style.FILL);
        paintLT1.setColor(getResources().getColor(R.color.colorPrimary));
        // The square-cornered top rectangle reaches radius past the middle to hide the top rounded
        // corners of the lower rectangle, leaving only the bottom corners rounded.
        canvas.drawRoundRect(
                sLeft,dTop,lc,hMiddle + radius,
                0,0,paintLT1
        );
        //画左下角矩形
        Paint paintLD1 = new Paint();
        paintLD1.setAntiAlias(true);
        paintLD1.setStyle(Paint.Style.FILL);
        paintLD1.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawRoundRect(
                sLeft,hMiddle,lc,sBottom,
                radius,radius,paintLD1
        );
        //画左边间隔
        Paint paintLC1 = new Paint();
        paintLC1.setAntiAlias(true);
        paintLC1.setStyle(Paint.Style.FILL);
        paintLC1.setColor(getResources().getColor(R.color.colorWhite));
        // White strip of width space at the panel's inner edge, stopping radius above the bottom.
        canvas.drawRoundRect(
                lc,dTop,lc + space,sBottom - radius,
                0,0,paintLC1
        );

        /**
         * 右半边窗帘
         */
        //右边窗帘起始点
        float rc = sRight - lc1 + space;

        // Mirror of the left side: rc starts space after sRight - lc1 and is kept at least two
        // radii from the right edge.
        if (rc > sRight - radius * 2){
            rc = sRight - radius * 2;
        }
        //画右上角矩形
        Paint paintRT1 = new Paint();
        paintRT1.setAntiAlias(true);
        paintRT1.setStyle(Paint.Style.FILL);
        paintRT1.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawRoundRect(
                rc,dTop,sRight,hMiddle + radius,
                0,0,paintRT1
        );
        //画右下角矩形
        Paint paintRD1 = new Paint();
        paintRD1.setAntiAlias(true);
        paintRD1.setStyle(Paint.Style.FILL);
        paintRD1.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawRoundRect(
                rc,hMiddle,sRight,sBottom,
                radius,radius,paintRD1
        );
        //画右边间隔
        Paint paintRC1 = new Paint();
        paintRC1.setAntiAlias(true);
        paintRC1.setStyle(Paint.Style.FILL);
        paintRC1.setColor(getResources().getColor(R.color.colorWhite));
        canvas.drawRoundRect(
                rc - space,dTop,rc,sBottom - radius,
                0,0,paintRC1
        );

    }

    /**
     * 绘制背景图
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        // The resource is decoded again on every draw.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_device_curtain);
        RectF src = new RectF(sLeft, sTop, sRight, sBottom);
        Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Stretches the whole bitmap over the view bounds; here dst names the source region and
        // src the destination.
        canvas.drawBitmap(bitmap, dst, src, paint);
    }
}
