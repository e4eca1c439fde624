/*
 * Draws an animated wave as a cubic spline through seven control points while running. start posts
 * a Handler loop that invalidates every 20 ms. Each onDraw steps every point's y value 20 px
 * toward a random target and, once the point is within 40 px, picks a new target between 30% of
 * the height and the bottom. Each frame fills the area below the curve with the first paint and,
 * with the second paint, the band between the curve and a copy raised by 30% of its distance to
 * the bottom. stop ends the loop and flattens the curve onto the bottom edge, and a detach pauses
 * the loop, which a reattach resumes while running.
 */
package com.brirotix.thisday.music.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import unnamed.CubicSpline;

public class WaveformView extends View implements Animatable {

    public boolean running = false;
    public Handler handler = new Handler();
    /**
     * Reposts itself, giving about 50 redraws per second until its callbacks are removed.
     */
    public Runnable frameUpdater = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.postDelayed(this, 20);
        }
    };

    private static final int POINTS_COUNT = 7;
    private static final int MAX_HEIGHT_STEP = 20;
    public Random random;
    public double[] xPositions;
    public double[] currentHeights;
    public double[] initialXPositions;
    public double[] targetHeights;
    public Path fillPath;
    public Path strokePath;
    public boolean initialized;
    public CubicSpline spline;
    public Paint firstWavePaint;
    public Paint secondWavePaint;

    public WaveformView(Context context) {
        super(context);
        initPaints();
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Heights are y coordinates, so larger values sit lower. Example at height 100: a point at 100
     * with target 40 is 60 away and moves to 80. At 60 it is 20 away, so it stays put that frame
     * and gets a new target of nextInt(71) + 30, between 30 and 100.
     */
    public final void animateHeights() {
        for (int i = 0; i < POINTS_COUNT; i++) {
            double currentHeight = currentHeights[i];
            double distance = currentHeight - targetHeights[i];
            double actualDistance = Math.abs(distance);
            if (actualDistance <= MAX_HEIGHT_STEP * 2) {
                double h = getHeight();
                targetHeights[i] = random.nextInt((int)(h * .7 + 1)) + h * .3;
            } else {
                double time = (distance > 0 ? -1 : 1) * MAX_HEIGHT_STEP;
                double newHeight = currentHeight + time;
                currentHeights[i] = newHeight;
                currentHeights[i] = newHeight;
            }
        }
        spline = new CubicSpline(xPositions, currentHeights, POINTS_COUNT);
    }

    public final void drawWaves(Canvas canvas) {
        fillPath.reset();
        strokePath.reset();
        // Integer division: width 250 gives step 2, so the samples run from x = 0 to 198 and the
        // right edge at 250 is added separately.
        double step = getWidth() / 100;
        fillPath.moveTo(getWidth(), (int) spline.evaluate(getWidth()));
        fillPath.lineTo(getWidth(), getHeight());
        fillPath.lineTo(0, getHeight());
        fillPath.lineTo(0, (int) spline.evaluate(0));

        strokePath.moveTo(0, (int) spline.evaluate(0));
        for (int i = 0; i < 100; i++) {
            int x = i * (int) step;
            int y = (int) spline.evaluate(x);
            fillPath.lineTo(x, y);
            strokePath.lineTo(x, y);
        }

        fillPath.lineTo(getWidth(), (int) spline.evaluate(getWidth()));
        strokePath.lineTo(getWidth(), (int) spline.evaluate(getWidth()));

        // Runs back right to left along the raised copy, with y' = y - 0.3 * (height - y); height
        // 100 and y 60 give 48.
        for (int i = 0; i < 99; i++) {
            int x = getWidth() - i * (int) step;
            int y = (int) spline.evaluate(x);
            int yn = (int) (y - (getHeight() - y) * .3);
            strokePath.lineTo(x, yn);
        }

        int y = (int) spline.evaluate(0);
        int yn = (int) (y - (getHeight() - y) * .3);
        strokePath.lineTo(0, yn);

        canvas.drawPath(fillPath, firstWavePaint);
        canvas.drawPath(strokePath, secondWavePaint);
    }

    /**
     * Spaces x by width / 7 with the last point pinned to the right edge, so width 700 gives 0,
     * 100, ..., 500, 700. Every height goes to the bottom.
     */
    public final void resetWaves() {
        int interval = getWidth() / POINTS_COUNT;
        for (int i = 0; i < POINTS_COUNT; i++) {
            xPositions[i] = (i != (POINTS_COUNT - 1) ? i * interval : getWidth());
            currentHeights[i] = getHeight();
        }
        spline = new CubicSpline(xPositions, currentHeights, POINTS_COUNT);
    }

    public final void initTargets() {
        int interval = getWidth() / POINTS_COUNT;
        double h = getHeight();
        for (int i = 0; i < POINTS_COUNT; i++) {
            initialXPositions[i] = (i != (POINTS_COUNT - 1) ? i * interval : getWidth());
            targetHeights[i] = random.nextInt((int)(h * .7 + 1)) + h * .3;
        }
    }

    /**
     * Besides the two paints, allocates the random source, the point arrays and both paths. Both
     * paints use FILL, so the second path is drawn as a solid band, and the colours come from the
     * setters.
     */
    public final void initPaints() {
        random = new Random();
        xPositions = new double[POINTS_COUNT];
        currentHeights = new double[POINTS_COUNT];
        initialXPositions = new double[POINTS_COUNT];
        targetHeights = new double[POINTS_COUNT];
        fillPath = new Path();
        firstWavePaint = new Paint();
        firstWavePaint.setAntiAlias(true);
        firstWavePaint.setStyle(Paint.Style.FILL);
        firstWavePaint.setAntiAlias(true);

        strokePath = new Path();
        secondWavePaint = new Paint();
        secondWavePaint.setAntiAlias(true);
        secondWavePaint.setStyle(Paint.Style.FILL);
        secondWavePaint.setAntiAlias(true);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Removing before posting keeps a single loop when start has already queued one.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(frameUpdater);
            handler.post(frameUpdater);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(frameUpdater);
        super.onDetachedFromWindow();
    }

    /**
     * Draws nothing unless running. The first running frame takes its x positions and targets from
     * the current size. stop does not clear initialized, so later starts continue from the flat
     * curve stop left, with the existing targets.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        postInvalidate();

        if (!initialized) {
            resetWaves();
            initTargets();
            initialized = true;
            drawWaves(canvas);
            return;
        }

        animateHeights();
        drawWaves(canvas);
    }

    public void setFirstWaveColor(int color) {
        firstWavePaint.setColor(color);
    }

    public void setSecondWaveColor(int color) {
        secondWavePaint.setColor(color);
    }

    @Override
    public void start() {
        running = true;
        handler.removeCallbacks(frameUpdater);
        handler.post(frameUpdater);
        invalidate();
    }

    /**
     * Does not invalidate; once running is false, any later draw renders nothing.
     */
    @Override
    public void stop() {
        handler.removeCallbacks(frameUpdater);
        resetWaves();
        running = false;
    }
}
