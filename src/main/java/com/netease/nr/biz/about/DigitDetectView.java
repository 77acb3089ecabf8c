/*
 * Recognises a two-finger touch gesture. The first finger down starts a session, and each time the
 * second finger (pointer id 1) touches, moves and lifts, its path becomes a list of segment slopes
 * that is cleaned and checked for a pattern of sign changes. Strokes are numbered by stage: the
 * first second-finger stroke is tested against pattern zero, the next against pattern one and the
 * third against pattern two. Any failed check stops tracking until the next session. When the last
 * finger lifts after the third stroke passed, or after one stroke passed through the pattern-one
 * fallback, the listener is called. Samples, stage and the tracking flag are reset on
 * `ACTION_DOWN` and `ACTION_UP`.
 */
package com.netease.nr.biz.about;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.netease.cm.core.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DigitDetectView extends View {

    /**
     * In each pair, `first` is the expected sign of the leading slope and `second` the number of
     * sign flips required; the three matchers read them.
     */
    private static final Pair<Integer, Integer> negZeroPair = new Pair(-1, 0);
    private static final Pair<Integer, Integer> negThreePair = new Pair(-1, 3);
    private static final Pair<Integer, Integer> posThreePair = new Pair(1, 3);

    private boolean debugEnabled = false;
    /**
     * Positions of the tracked pointer for the current stroke; read only by `printGraph`.
     */
    private List<Pair<Float, Float>> points = new ArrayList<>();
    /**
     * One entry per recorded move: slope dy/dx clamped to ±1000 (±1000 also marks horizontal
     * moves), plus the time it was taken; matching reads only the slope.
     */
    private List<Pair<Float, Long>> slopes = new ArrayList<>();

    /**
     * Index of the current second-finger stroke: -1 before any, incremented on each pointer-id-1
     * down, so 0, 1 and 2 select the pattern to check.
     */
    private int stage = -1;
    /**
     * Time of the latest second-finger down, used to reject strokes held 100 ms or less.
     */
    private long lastTouchTime;
    /**
     * Becomes false after a failed or too-short stroke; while false, strokes are ignored and
     * `ACTION_UP` cannot call the listener.
     */
    private boolean tracking = false;
    /**
     * Set in `verifyGesture` when stroke 0 failed pattern zero but passed pattern one; lets
     * `ACTION_UP` accept a single stroke.
     */
    private boolean fallbackPassed;
    /**
     * Last recorded position, the base point for the next slope.
     */
    private float lastX;
    private float lastY;

    private OnMotionMatchListener listener;

    public DigitDetectView(Context context) {
        super(context);
    }

    public DigitDetectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DigitDetectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMotionMatchListener(OnMotionMatchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new first finger begins a fresh session.
                clearSamples();
                stage = -1;
                tracking = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (tracking) {
                    int count = event.getPointerCount();
                    for (int i = 0; i < count; i++) {
                        int pointerId = event.getPointerId(i);
                        // Only the pointer that just went down and has id 1 starts a stroke; other
                        // pointers going down are ignored.
                        if (pointerId == 1 && i == event.getActionIndex()) {
                            stage++;
                            addPoint(event.getX(i), event.getY(i));
                            lastTouchTime = System.currentTimeMillis();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    int count = event.getPointerCount();
                    for (int i = 0; i < count; i++) {
                        int pointerId = event.getPointerId(i);
                        // Only id 1 is sampled; a move event also carries the other pointers,
                        // which are skipped.
                        if (pointerId == 1) {
                            recordSample(event.getX(i), event.getY(i));
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (tracking) {
                    int count = event.getPointerCount();
                    for (int i = 0; i < count; i++) {
                        int pointerId = event.getPointerId(i);
                        if (pointerId == 1 && i == event.getActionIndex()) {
                            // Worked case: a press at t=1000 and a release at t=1150 gives 150 >
                            // 100, so the final position is sampled and verified. A release at
                            // t=1080 discards the stroke and stops tracking.
                            if (System.currentTimeMillis() - lastTouchTime > 100) {
                                recordSample(event.getX(i), event.getY(i));
                                finishGesture();
                            } else {
                                clearSamples();
                                tracking = false;
                                logMessage("less than 100 ms");
                            }
                            lastTouchTime = 0;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Stage 2 with tracking still on means strokes 0, 1 and 2 each passed; stage 0
                // with `fallbackPassed` means one stroke matched pattern one.
                if (tracking && (stage == 2 || (fallbackPassed && stage == 0))) {
                    if (listener != null) {
                        listener.onMotionMatch();
                    }
                }
                clearSamples();
                stage = -1;
                // Tracking is re-armed so the next gesture starts fresh even if this one failed.
                tracking = true;
                break;
        }

        // Consumes every event so the view keeps receiving the rest of the stream.
        return true;
    }

    private void finishGesture() {
        if (debugEnabled) {
            printGraph(points, getWidth(), getHeight());
        }
        verifyGesture();
        clearSamples();
    }

    private void verifyGesture() {

        // Fewer than three samples, or none left after cleanup, fails the stroke.
        if (!normalizeSamples()) {
            tracking = false;
            clearSamples();
            logMessage("BEFORE CHECK FAILED");
            return;
        }

        boolean success;

        switch (stage) {
            case 0:
                // Pattern zero is tried first; only if it fails is pattern one tried, and a pass
                // there marks the fallback for `ACTION_UP`.
                fallbackPassed = false;
                success = matchPatternZero();
                if (!success) {
                    success = matchPatternOne();
                    fallbackPassed = success;
                }
                break;
            case 1:
                success = matchPatternOne();
                break;
            case 2:
                success = matchPatternTwo();
                break;
            // A fourth or later stroke always fails.
            default:
                tracking = false;
                clearSamples();
                logMessage("CHECK FAILED EXCEED INDEX");
                success = false;
                break;
        }

        if (!success) {
            tracking = false;
            clearSamples();
        } else {
            logMessage("CHECK INDEX " + stage + " SUCCESS");
        }

    }

    /**
     * After skipping leading negative slopes, passes when the sign flips exactly three or four
     * times. Signs - - + - + - pass with three flips after the skip. Signs + - + - + - fail: the
     * run after the fourth flip is cut short by a fifth flip.
     */
    private boolean matchPatternTwo() {
        int start;

        // skip leading samples whose sign is opposite to the expected one
        for (start = 0; start < slopes.size() && posThreePair.first * slopes.get(start).first < 0; start += 1) {
        }

        int count = 0;
        for (int position = start + 1; position < slopes.size(); position += 1) {
            if (slopes.get(position).first * slopes.get(position - 1).first < 0) {
                count++;
            } else {
                continue;
            }
            if (count == posThreePair.second + 1) {
                int index = position;
                int runLength = 0;
                // Measures the run that starts at the fourth flip and keeps the sign opposite to
                // the slope before it; reaching the list end means no fifth flip.
                while (index < slopes.size() && slopes.get(position - 1).first * slopes.get(index).first <= 0) {
                    index++;
                    runLength++;
                }
                if (position + runLength == slopes.size()) {
                    return true;
                }
                break;
            }
        }

        // Exactly three flips passes; a count of 4 arrives here only through the `break`, so that
        // case fails.
        if (count == posThreePair.second) {
            return true;
        }

        return false;
    }

    /**
     * Uses the same flip counting as `matchPatternTwo` but skips nothing. The first slope must be
     * negative and the signs must flip three or four times, so - + - + passes.
     */
    private boolean matchPatternOne() {
        if (slopes.get(0).first * negThreePair.first < 0) {
            return false;
        }

        int count = 0;
        for (int position = 1; position < slopes.size(); position += 1) {
            if (slopes.get(position).first * slopes.get(position - 1).first < 0) {
                count++;
            } else {
                continue;
            }
            if (count == negThreePair.second + 1) {
                int index = position;
                int runLength = 0;
                while (index < slopes.size() && slopes.get(position - 1).first * slopes.get(index).first <= 0) {
                    index++;
                    runLength++;
                }
                if (position + runLength == slopes.size()) {
                    return true;
                }
                break;
            }
        }

        if (count == negThreePair.second) {
            return true;
        }

        return false;
    }

    /**
     * Requires a negative first slope and no sign flip anywhere: -1.5, -0.8, -3 passes, while
     * -1.5, 0.9 fails with one flip.
     */
    private boolean matchPatternZero() {
        if (slopes.get(0).first * negZeroPair.first < 0) {
            return false;
        }

        int count = 0;
        for (int position = 1; position < slopes.size(); position += 1) {
            if (slopes.get(position).first * slopes.get(position - 1).first < 0) {
                count++;
            }
        }

        if (count == negZeroPair.second) {
            return true;
        }

        return false;
    }

    private boolean normalizeSamples() {

        // Checked before filtering, so a stroke with few moves fails even if those moves are
        // valid.
        if (slopes.size() < 3) {
            return false;
        }

        Iterator<Pair<Float, Long>> iterator = slopes.iterator();

        while (iterator.hasNext()) {
            Pair<Float, Long> pair = iterator.next();
            // Drops clamped or horizontal markers and exact zeros, so the spike pass below
            // compares real slopes.
            if (pair.first == 1000 || pair.first == -1000 || pair.first == 0) {
                iterator.remove();
            }
        }

        for (int i = 1; i < slopes.size() - 1; i++) {
            float previous = slopes.get(i - 1).first;
            float current = slopes.get(i).first;
            float next = slopes.get(i + 1).first;

            // A slope between neighbours of opposite sign sits at a real turn and is kept.
            if (previous * next < 0) {
                continue;
            }

            // Example: for -2, 3, -1.5 the neighbours agree and the middle disagrees, so 3 becomes
            // -1000 (the sign of -2 + -1.5) and is removed below. A marker keeps its neighbours'
            // sign, so the next index still reads that sign.
            if (previous * current < 0 || current * next < 0) {
                Pair<Float, Long> pair = new Pair<Float, Long>(previous + next > 0 ? 1000f : -1000f, slopes.get(i).second);
                slopes.set(i, pair);
            }
        }

        Iterator<Pair<Float, Long>> iterator2 = slopes.iterator();

        while (iterator2.hasNext()) {
            Pair<Float, Long> pair = iterator2.next();
            // Removes the spike markers and near-flat slopes with magnitude under 0.2, so they add
            // no sign flips.
            if (pair.first == 1000 || pair.first == -1000 || pair.first > -0.2f && pair.first < 0.2f) {
                iterator2.remove();
            }
        }

        // An empty list fails the stroke; non-empty is also required because each matcher reads
        // `slopes.get(0)`.
        return !slopes.isEmpty();
    }

    private void clearSamples() {
        points.clear();
        slopes.clear();
    }

    private void addPoint(float x, float y) {
        lastX = x;
        lastY = y;
        Pair<Float, Float> pair = new Pair<>(x, y);
        points.add(pair);
    }

    /**
     * An equal y is stored as ±1000 by direction rather than 0. A move with equal x divides by
     * zero and gives an infinity clamped to ±1000. Both are removed in `normalizeSamples`.
     * Example: from (100, 200) to (110, 230) the slope is 30 / 10 = 3.
     */
    private void recordSample(float x, float y) {
        if (y == lastY) {
            Pair<Float, Long> pair = new Pair<>(x > lastX ? -1000f : 1000f, System.currentTimeMillis());
            slopes.add(pair);
        } else {
            float slope = (y - lastY) / (x - lastX);
            if (slope > 1000) {
                slope = 1000;
            } else if (slope < -1000) {
                slope = -1000;
            }
            Pair<Float, Long> pair = new Pair<>(slope, System.currentTimeMillis());
            slopes.add(pair);
        }
        // Moves `lastX` and `lastY` so the next slope is taken from this sample.
        addPoint(x, y);
    }

    private void logMessage(String message) {
        Logger.log("DDV", message);
    }

    /**
     * Debug dump of the stroke as text in 20-pixel cells. It sorts the points by cell row then
     * column, logs each point, then logs a framed grid with '*' in each occupied cell. The sort
     * reorders `points` in place, and `finishGesture` clears it right after.
     */
    private void printGraph(List<Pair<Float, Float>> list, final int width, final int height) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSamples((Pair<Float, Float>) o1, (Pair<Float, Float>) o2);
            }

            public int compareSamples(Pair<Float, Float> pair1, Pair<Float, Float> pair2) {
                // The y difference in cells is weighted by width, so it outweighs any x difference
                // in cells, which is smaller than width.
                return (int) ((pair1.second - pair2.second) / 20 * width + (pair1.first - pair2.first) / 20);
            }
        });

        logMessage("width: " + width + " height " + height);
        Iterator<Pair<Float, Float>> iterator = list.iterator();
        while (iterator.hasNext()) {
            Pair<Float, Float> pair = iterator.next();
            logPoint(pair.first, pair.second);
        }

        StringBuilder builder = new StringBuilder();
        // Two characters per column, plus the two-character row label and the closing '#', so the
        // border is as long as each row.
        for (int i = 0; i < width / 20 * 2 + 3; i++) {
            builder.append('#');
        }
        logMessage(builder.toString());

        for (int i = 0, idx = 0; i < height / 20; i++) {
            while (idx < list.size() && (int) (list.get(idx).second / 20) < i) {
                idx++;
            }
            builder = new StringBuilder();
            // The row label is the row index modulo 10, which keeps it one digit.
            builder.append(i % 10).append(' ');
            for (int j = 0; j < width / 20; j++) {
                if (idx < list.size() && (int) (list.get(idx).second / 20) == i) {
                    if ((int) (list.get(idx).first / 20) == j) {
                        builder.append('*');
                        idx++; // print next
                        // Further points in this cell, or earlier on the row, are skipped so each
                        // cell prints once.
                        while (idx < list.size() && (int) (list.get(idx).first / 20) <= j && (int) (list.get(idx).second / 20) <= i) {
                            idx++;  // skip dense point
                        }
                    } else {
                        while (idx < list.size() && (int) (list.get(idx).first / 20) < j && (int) (list.get(idx).second / 20) <= i) {
                            idx++;  // skip sparse points
                        }
                        builder.append(' ');
                    }
                } else {
                    builder.append(' ');
                }
                builder.append(' ');
            }
            builder.append('#');
            logMessage(builder.toString());
        }
        builder = new StringBuilder();
        for (int i = 0; i < width / 20 * 2 + 3; i++) {
            builder.append('#');
        }
        logMessage(builder.toString());
    }

    private void logPoint(float x, float y) {
        logMessage("x: " + x + " y: " + y);
    }

    /**
     * Called from `ACTION_UP` when the gesture is accepted; registered through
     * `setOnMotionMatchListener`.
     */
    public interface OnMotionMatchListener {
        void onMotionMatch();
    }

}
