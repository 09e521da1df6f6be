package com.wellara.gaia.mainpage.videotask.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.wellara.gaia.R;
import com.quavatro.ingkee.base.utils.log.Logger;

public class CircleProgressBar extends View {

    private Paint progressPaint;
    private Paint trackPaint;
    /**
     * Both stops start as the same color, so the arc looks solid until setColorArray supplies
     * others.
     */
    private int[] colorArray = {Color.parseColor("#FFD31B"), Color.parseColor("#FFD31B")};
    private int circleWidth;
    private int firstColor;
    private int secondColor;
    private int maxValue = 100;
    private int progress = 0;
    private float sweepAngle;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.circleProgressBar, defStyleAttr, 0);

        // Only attributes present in the XML are visited, so an absent attribute leaves its field
        // at 0 rather than at the fallback passed here.
        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case R.styleable.circleProgressBar_circleWidth:
                    circleWidth = array.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.circleProgressBar_firstColor:
                    firstColor = array.getColor(attr, 0);
                    break;
                case R.styleable.circleProgressBar_secondColor:
                    secondColor = array.getColor(attr, Color.parseColor("#FFD31B"));
                    break;
                default:
                    break;
            }
        }

        array.recycle();

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(circleWidth);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Always square, sized by the smaller of the two offered sizes.
        setMeasuredDimension(Math.min(width, height), Math.min(width, height));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int centre = getWidth() / 2;
        // Keeps the stroke inside the view with a 6px margin. Width 100 and circleWidth 10 give
        // centre 50 and radius 50 - 5 - 6 = 39.
        int radius = centre - circleWidth / 2 - 6;

        drawProgress(canvas, centre, radius);
    }


    private void drawProgress(Canvas canvas, int centre, int radius) {
        // Clears the gradient and shadow left on the shared paint by the previous draw, so the
        // full track circle uses plain firstColor.
        progressPaint.setShader(null);
        progressPaint.clearShadowLayer();
        progressPaint.setColor(firstColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centre, centre, radius, progressPaint);

        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        LinearGradient linearGradient = new LinearGradient(circleWidth, circleWidth, getMeasuredWidth() - circleWidth, getMeasuredHeight() - circleWidth, colorArray, null, Shader.TileMode.MIRROR);
        progressPaint.setShader(linearGradient);
        progressPaint.setShadowLayer(10, 10, 10, 0xffff0000);
        progressPaint.setColor(secondColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // The arc in degrees, starting at 12 o'clock (-90) and running clockwise. Progress 25 of
        // 100 gives 90.
        sweepAngle = progress * 360.0F / maxValue * 1.0F;
        canvas.drawArc(oval, -90, sweepAngle, false, progressPaint);
    }


    public void setCircleWidth(int width) {
        // The width is taken in dp and converted to pixels.
        circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        progressPaint.setStrokeWidth(circleWidth);
        invalidate();
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
        progressPaint.setColor(this.firstColor);
        invalidate();
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
        progressPaint.setColor(this.secondColor);
        invalidate();
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }


    public void setProgress(int progress) {
        Logger.info("progress=%s, maxValue=%s", progress, maxValue);
        // Clamped to [0, maxValue] using the maxValue current at this call; setMaxValue does not
        // re-clamp, so set the maximum first.
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress > maxValue ? maxValue : progress;
        invalidate();
    }

}
