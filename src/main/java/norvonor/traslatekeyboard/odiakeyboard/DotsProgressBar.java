/*
 * Draws a row of dots, six by default, centred across the view's width, with one highlighted dot
 * bouncing back and forth. A Handler runs a runnable every 300 ms. Each run moves activeDot by
 * direction, reverses at either end, and invalidates the view so onDraw repaints. startAnimation
 * resets and starts this loop; it runs from construction until the view is detached. onMeasure
 * takes the full offered width and sets the height to one dot diameter plus vertical padding.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {
    private int viewWidth;
    private int viewHeight;
    private float dotRadius;
    /**
     * Index of the highlighted dot; -1 only briefly, between startAnimation and the first step.
     */
    private int activeDot;
    /**
     * Step added to activeDot on each tick: 1 moves right, -1 moves left.
     */
    private int direction;
    private int dotSpacing;
    private int dotCount;
    private Paint activePaint;
    private Paint inactivePaint;
    private Handler handler;
    private Runnable animationRunnable;

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handler = new Handler();
        activeDot = 0;
        direction = 1;
        dotSpacing = 7; // spacing between dots in pixels
        dotCount = 6;   // number of dots to render
        animationRunnable = new Runnable() {
            @Override
            public void run() {
                activeDot+=direction;
                // An overshoot below zero bounces: the dot lands on index 1 and moves right.
                if(activeDot < 0){
                    activeDot=1;
                    direction=1; // flip direction
                }else if(activeDot > dotCount-1){
                    if(dotCount-2 >= 0) {
                        activeDot = dotCount - 2;
                        direction = -1;
                    }else{
                        activeDot = 0;
                        direction = 1;
                    }
                }
                invalidate();
                // Reschedules itself until the view is detached; startAnimation removes pending
                // posts first so only one loop runs.
                handler.postDelayed(this, 300);
            }
        };
        init(context);
    }

    private void init(Context context) {
        dotRadius = 8; // radius of dots in pixels
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(getResources().getColor(R.color.dotactive));
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(Color.BLACK);
        startAnimation();
    }
    public void startAnimation(){
        // Starts at -1 so that the first run steps onto dot 0.
        activeDot=-1;
        direction=1;
        handler.removeCallbacks(animationRunnable);
        handler.post(animationRunnable);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(animationRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example for a 200 px wide view: six dots of diameter 16 take 96 px and five gaps of 7
        // take 35, leaving 69. The first dot's edge therefore starts 34.5 px in.
        float leftMargin = (viewWidth-(dotCount*dotRadius*2)-(((float)(dotCount-1))*dotSpacing))/2;
        float cx = leftMargin + dotRadius;
        float cy = viewHeight / 2;
        for (int i = 0; i < dotCount; i++) {
            canvas.drawCircle(cx, cy, (i == activeDot ? dotRadius : dotRadius), (i == activeDot) ? activePaint : inactivePaint);
            cx += (dotRadius * 2) + dotSpacing;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The radius is cast to int before doubling. The height spec is ignored entirely.
        viewHeight = ((int) dotRadius * 2) + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * The new count is used by the next tick and redraw; nothing is re-measured and activeDot is
     * not reset.
     */
    public void setDotsCount(int count) {
        this.dotCount=count;
    }

}
