/*
 * Turns a drag into at most one swipe per gesture, deciding as scroll events arrive. onDown resets
 * the state. Each onScroll first ignores short moves, then locks the gesture when the direction
 * wavers or the speed stays low. Otherwise it fires once speed passes a per-axis threshold,
 * calling ime.handleSwipe only when sendKeys is true. After firing, later scroll and fling calls
 * report the gesture as consumed. After locking, they report it as not handled.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jallanex.imemodule.service.PinyinIME;

/**
 * 手势监听处理
 *
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final int MIN_SWIPE_DISTANCE_X = 60; // 单位px
	private static final int MIN_SWIPE_DISTANCE_Y = 40;
	private static final float X_SPEED_MIN = 0.3f;// 单位px/ms，手势滑动周期内的最小速度。
	private static final float X_SPEED_FAST = 0.7f;// 单位px/ms，判定为横向滑动所需的速度。
	private static final float Y_SPEED_MIN = 0.2f;// 单位px/ms，手势滑动周期内的最小速度。
	private static final float Y_SPEED_FAST = 0.45f;// 单位px/ms，判定为纵向滑动所需的速度。
	private PinyinIME ime;
	/**
	 * The lowest average speed seen on each axis during the gesture. Once both are too slow, the
	 * gesture is treated as a long press.
	 */
	private float minVelocityX = Float.MAX_VALUE;
	private float minVelocityY = Float.MAX_VALUE;
	private long lastEventTime;
	private boolean sendKeys;
	private long downTime;
	/**
	 * Set when a swipe is recognized. Later scrolls then return true without firing again.
	 */
	private boolean fired;
	/**
	 * Set when the gesture is rejected. Later scrolls then return false until the next onDown.
	 */
	private boolean locked;

	public SwipeGestureListener(PinyinIME ime, boolean sendKeys) {
		this.sendKeys = sendKeys;
		this.ime = ime;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// These are reset to a huge value, so the first real speed measured becomes the minimum.
		minVelocityX = Integer.MAX_VALUE;
		minVelocityY = Integer.MAX_VALUE;
		this.downTime = e.getEventTime();
		this.lastEventTime = downTime;
		locked = false;
		fired = false;
		// Returning false leaves the down event to other handlers.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
						    float distanceY) {
		/**
		 * 进行滑动, distanceX和distanceY是上次Scroll及本次Scroll之间的距离差。 e1为按下时的MotionEvent事件，
		 * e2为当前的MotionEvent事件
		 */

		if (locked) {
			return false;
		}

		if (fired) {
			return true;
		}
		//若距离小于阀值，什么也不做
		if (Math.abs(e1.getX() - e2.getX()) < MIN_SWIPE_DISTANCE_X
				&& Math.abs(e1.getY() - e2.getY()) < MIN_SWIPE_DISTANCE_Y) {
			return false;
		}

		long time = e2.getEventTime();
		long diffDown = time - downTime;
		long diffTime = time - lastEventTime;

		//时间差为0时按1ms计算，避免除以0
		if (0 == diffDown) {
			diffDown = 1;
		}
		if (0 == diffTime) {
			diffTime = 1;
		}

		// The average speed since the down event, in px/ms. For example, 84 px right over 100 ms
		// gives 0.84, above 0.7, so the swipe counts as right.
		float vX = (e2.getX() - e1.getX()) / diffDown;// 计算x方向的速度
		float vY = (e2.getY() - e1.getY()) / diffDown;// 计算y方向的速度
		// distanceX is the previous position minus the current one, so it is negated. The product
		// is positive when the latest step moves the same way as the overall drag.
		float vSX = (float) (-distanceX / diffTime) * vX;
		float vSY = (float) (-distanceY / diffTime) * vY;
		//判断是否移动方向有问题
		if ((vSX + vSY) / (Math.abs(vSX) + Math.abs(vSY)) < 0.8) {
			locked = true;
			return false;
		}

		float absVX = Math.abs(vX);
		float absVY = Math.abs(vY);
		if (absVX < minVelocityX) {
			minVelocityX = absVX;
		}
		if (absVY < minVelocityY) {
			minVelocityY = absVY;
		}

		//若最小速度低于阀值，认为这是一个长按操作
		if (minVelocityX < X_SPEED_MIN && minVelocityY < Y_SPEED_MIN) {
			locked = true;
			return false;
		}

		// Each direction needs speed on its own axis above the fast limit, and speed on the other
		// axis below that axis's fast limit. handleSwipe receives a fixed code for each of the
		// four directions.
		if (vX > X_SPEED_FAST && absVY < Y_SPEED_FAST) {
			// right
			if (sendKeys) {
				ime.handleSwipe(5);
			}
			fired = true;

		} else if (vX < -X_SPEED_FAST && absVY < Y_SPEED_FAST) {
			// left
			if (sendKeys) {
				ime.handleSwipe(3);
			}
			fired = true;

		} else if (vY > Y_SPEED_FAST && absVX < X_SPEED_FAST) {
			// down.
			if (sendKeys) {
				ime.handleSwipe(80);
			}
			fired = true;

		} else if (vY < -Y_SPEED_FAST && absVX < X_SPEED_FAST) {
			// up
			if (sendKeys) {
				ime.handleSwipe(48);
			}
			fired = true;
		}

		// Advanced only after a move passes the checks, so diffTime spans from the last measured
		// move.
		lastEventTime = time;
		return (fired);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		// A fling is consumed only if a swipe already fired during the scroll.
		return fired;
	}
}
