/*
 * Draws a 16-pixel-tall horizontal storage bar whose look depends on a state code: a plain track,
 * a track with a used-space fill, a track in a different color with a curved mark, or a track with
 * a jagged mark. setWidth stores the view width, the used fraction and the state, and onDraw reads
 * all three on its next pass. The track is inset 36 pixels on each side, so its drawable length is
 * the width minus 72.
 */
package com.dramerio.xview.storage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dramerio.common.Constant;

public class StorageView extends View {
    private int windowwidth = 0;
    /**
     * Used fraction of the track, read only by the NORMALCARD case; 0.5 fills half of it.
     */
    private Float storagewidth = 0.0f;
    /* selects what onDraw renders: 5, 10, 20 or 30 */
    private int state = 0;

    public StorageView(Context context) {
        super(context);
    }

    public StorageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public StorageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (state) {
            case Constant.HARMEDSDCARD:
                drawbg(canvas, windowwidth);
                drawbroken(canvas, windowwidth);
                break;
            case Constant.UNUSUALSDCARD:
                drawsickbg(canvas, windowwidth);
                drawsick(canvas, windowwidth);
                break;
            case Constant.NORMALCARD:
                drawbg(canvas, windowwidth);
                drawline(canvas, storagewidth);
                break;
            case Constant.NOSDCARD:
                drawbg(canvas, windowwidth);
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the values; every shape is laid out from them in the following onDraw call.
     */
    public void setWidth(int windowwidth, Float swidth, int state) {
        this.windowwidth = windowwidth;
        storagewidth = swidth;
        this.state = state;
    }

    public void drawbg(Canvas canvas, int width) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.parseColor("#e9e9e9"));
        p.setAntiAlias(true);
        RectF track = new RectF(36, 0, width - 36, 16);// 设置个新的长方形
        canvas.drawRoundRect(track, 7.0f, 16.0f, p);// 第二个参数是x半径，第三个参数是y半径

    }

    public void drawsickbg(Canvas canvas, int width) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.parseColor("#e79f15"));
        p.setAntiAlias(true);
        RectF track = new RectF(36, 0, width - 36, 16);// 设置个新的长方形
        canvas.drawRoundRect(track, 7.0f, 16.0f, p);// 第二个参数是x半径，第三个参数是y半径

    }

    public void drawline(Canvas canvas, float w) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.parseColor("#69e715"));
        p.setAntiAlias(true);
        // Scales the fraction over the track, which is 72 pixels narrower than the view, then
        // shifts it by the left inset: with windowwidth 1080 and w 0.5 the right edge is
        // 0.5*1008+36 = 540, and w 1 reaches 1044, the track's own end. The width comes from the
        // field, not from a parameter.
        RectF usedBar = new RectF(36, 0, w * (windowwidth - 72) + 36, 16);// 设置个新的长方形
        canvas.drawRoundRect(usedBar, 7.0f, 16.0f, p);// 第二个参数是x半径，第三个参数是y半径

    }

    /**
     * Fills a closed shape of two curves and two straight edges just left of center, within the
     * 16-pixel bar height; with w 1080 its corner points span x 496 to 524.
     */
    public void drawsick(Canvas canvas, int w) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.parseColor("#69e715"));
        p.setAntiAlias(true);
        Path pa = new Path();
        pa.moveTo(w / 2 - 36, 0);
        pa.quadTo(w / 2 - 18, 8, w / 2 - 44, 16);
        pa.lineTo(w / 2 - 24, 16);
        pa.quadTo(w / 2 - 30, 14, w / 2 - 16, 0);
        pa.close();
        canvas.drawPath(pa, p);

    }

    /**
     * Fills a six-point zigzag around the middle, from w/2-30 at the top to w/2+30 at the bottom;
     * w/2 is integer division, so an odd width rounds down.
     */
    public void drawbroken(Canvas canvas, int w) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.parseColor("#4c4c4c"));
        p.setAntiAlias(true);
        Path pa = new Path();
        pa.moveTo(w / 2 - 30, 0);
        pa.lineTo(w / 2 + 10, 5);
        pa.lineTo(w / 2 + 5, 10);
        pa.lineTo(w / 2 + 30, 16);
        pa.lineTo(w / 2 - 15, 10);
        pa.lineTo(w / 2 - 7, 5);
        pa.close();
        canvas.drawPath(pa, p);

    }
}
