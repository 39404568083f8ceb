/*
 * Turns a quick, straight swipe into a single candidate-page command on the PinyinIME. onDown
 * resets the per-gesture state. Once the finger is 60 px horizontally or 40 px vertically from the
 * down point, onScroll compares the average speed since the down event with the movement since the
 * last check. A gesture that bends or stays slow is locked out for the rest of the touch. The
 * first fast, straight movement picks one of four directions, sends its code when key events are
 * enabled, and marks the gesture as swiped.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jallanex.imemodule.service.PinyinIME;

public class SwipeGestureListener2 extends GestureDetector.SimpleOnGestureListener {
    /**
     * Speeds are in pixels per millisecond, because MotionEvent times are in milliseconds.
     */
    private static final float SWIPE_X_SPEED = 0.7f;
    private static final float SWIPE_Y_SPEED = 0.45f;

    private static final int MIN_SCROLL_DX = 60;
    private static final int MIN_SCROLL_DY = 40;

    /**
     * Both minimum speeds must fall below these limits for the gesture to count as holding still.
     */
    private static final float STILL_X_LIMIT = 0.3f;
    private static final float STILL_Y_LIMIT = 0.2f;

    private long downTime;
    private long lastTime;

    private float minSpeedX = Float.MAX_VALUE;
    private float minSpeedY = Float.MAX_VALUE;

    private boolean keyEventsEnabled;
    private PinyinIME ime;

    /**
     * Set when a gesture bends or stalls. Every later onScroll in the same touch then returns
     * false until onDown clears it.
     */
    private boolean directionLocked;

    /**
     * Becomes true once the gesture's single command has been sent. Further scrolls then return
     * true without sending another, and onFling reports the gesture as consumed.
     */
    private boolean swiped;
    public  SwipeGestureListener2(PinyinIME pinyinIME, boolean keyEventsEnabled) {
        this.keyEventsEnabled = keyEventsEnabled;

        ime = pinyinIME;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        minSpeedX = Integer.MAX_VALUE;
        minSpeedY = Integer.MAX_VALUE;

        downTime = e.getEventTime();
        lastTime = downTime;

        directionLocked = false;
        swiped = false;
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        if (directionLocked) {
            return false;
        }

        if (swiped == true) {
            return true;
        } else if (Math.abs(e1.getX() - e2.getX()) >= MIN_SCROLL_DX
                || Math.abs(e1.getY() - e2.getY()) >= MIN_SCROLL_DY) {
            long currentTime = e2.getEventTime();
            long timeFromDown = currentTime - downTime;
            long timeFromLast = currentTime - lastTime;
            // Two events with the same timestamp would divide by zero, so the elapsed time is
            // raised to 1 ms.
            if (0 == timeFromDown) timeFromDown = 1;
            if (0 == timeFromLast) timeFromLast = 1;


            float xTravel = e2.getX() - e1.getX();
            float avgXSpeedFromDown = xTravel / timeFromDown;


            float yTravel = e2.getY() - e1.getY();
            float avgYSpeedFromDown = yTravel / timeFromDown;


            // GestureDetector passes distanceX as the previous x minus the current x, so its
            // negation is the movement since the last scroll event.
            float avgXSpeedFromLast = (-distanceX) / timeFromLast;

            float xProduct = avgXSpeedFromDown * avgXSpeedFromLast;
            float yProduct = (-distanceY) / timeFromLast * avgYSpeedFromDown;

            // The products are normalized by the sum of their absolute values. The result is 1
            // when both axes keep their direction and drops when one axis reverses. For example,
            // an x product of 4 and a y product of -1 give 3 / 5 = 0.6, which is below 0.8, so the
            // gesture is locked.
            float dotProduct = (xProduct + yProduct) / (Math.abs(yProduct) + Math.abs(xProduct));

            if (dotProduct < 0.8f) {
                directionLocked = true;
                return false;
            }

            float avgXSpeedAbs = Math.abs(avgXSpeedFromDown);
            float avgYSpeedAbs = Math.abs(avgYSpeedFromDown);
            // These keep the slowest average seen in this gesture. A gesture that at any point
            // averaged under 0.3 px/ms in x and 0.2 px/ms in y is treated as still.
            if (avgXSpeedAbs < minSpeedX) minSpeedX = avgXSpeedAbs;
            if (avgYSpeedAbs < minSpeedY) minSpeedY = avgYSpeedAbs;
            if (minSpeedX < STILL_X_LIMIT && minSpeedY < STILL_Y_LIMIT) {
                directionLocked = true;
                return false;
            }

            // Example: 120 px right and 10 px down in 100 ms give 1.2 and 0.1 px/ms, so this
            // branch fires and sends 5.
            if (avgXSpeedFromDown > SWIPE_X_SPEED &&
                    Math.abs(avgYSpeedFromDown) < SWIPE_Y_SPEED) {
                if (keyEventsEnabled) {
                    ime.onCandidatePageChanged(5);
                }
                swiped = true;
            } else if (avgXSpeedFromDown < -SWIPE_X_SPEED
                    && Math.abs(avgYSpeedFromDown) < SWIPE_Y_SPEED) {
                if (keyEventsEnabled) {
                    ime.onCandidatePageChanged(3);
                }
                swiped = true;
            } else if (avgYSpeedFromDown > SWIPE_Y_SPEED
                    && Math.abs(avgXSpeedFromDown) < SWIPE_X_SPEED) {
                // A positive y speed means the finger moved downward, because view y coordinates
                // grow toward the bottom.
                if (keyEventsEnabled) {
                    ime.onCandidatePageChanged(80);
                }
                swiped = true;
            } else if (avgYSpeedFromDown < -SWIPE_Y_SPEED
                    && Math.abs(avgXSpeedFromDown) < SWIPE_X_SPEED) {
                if (keyEventsEnabled) {
                    ime.onCandidatePageChanged(48);
                }
                swiped = true;
            }

            // lastTime advances only on events past the distance threshold. Until the first such
            // event it still equals downTime.
            lastTime = currentTime;
        }

        return swiped;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        // Consumes the fling only when onScroll has already recognized a swipe in this gesture.
        return swiped;
    }
}
