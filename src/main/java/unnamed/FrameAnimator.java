/*
 * Animates an ImageView by swapping its image resource through a frame array on a Handler timer.
 * Each constructor shows frame 0 at once and schedules frame 1. The interval constructors play
 * three passes and stop on the last frame. The durations constructor loops forever, and it pauses
 * and resumes with the view's window attachment through the stored pendingRunnable and
 * pendingDelay.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

public class FrameAnimator {

	private ImageView imageView;

	private int frames[];

	private int durations[];

	private int frameInterval;

	private Handler handler = new Handler();

	Runnable pendingRunnable;

	private long pendingDelay;

	private int loopCount = 1;

	private int lastIndex;

	private long lastDuration;

	public FrameAnimator(ImageView image, int frames[],  int interval) {
		imageView = image;
		this.frames=frames;
		this.frameInterval=interval;
		lastIndex=frames.length-1;
		imageView.setImageResource(this.frames[0]);
		scheduleFixedFrame(1);
	}

	public FrameAnimator(ImageView image, int frames[],  int interval,long lastDuration) {
		imageView = image;
		this.frames=frames;
		this.frameInterval=interval;
		lastIndex=frames.length-1;
		this.lastDuration=lastDuration;
		imageView.setImageResource(this.frames[0]);

		scheduleFixedFrame(1);
	}

	public FrameAnimator(ImageView image, int frames[],  int durations[]) {
		imageView = image;
		this.frames=frames;
		this.durations=durations;
		lastIndex=frames.length-1;
		imageView.setImageResource(this.frames[0]);

		scheduleFrame(1);
		imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// Removing before reposting keeps a single pending frame; the wait restarts in
				// full rather than from where the detach cut it.
				handler.removeCallbacks(pendingRunnable);
				handler.postDelayed(pendingRunnable,pendingDelay);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				handler.removeCallbacks(pendingRunnable);
			}
		});
	}

	// Loops forever, each frame shown for its own duration.
	private void scheduleFrame(final int index) {
		
		pendingRunnable=new Runnable() {

			@Override
			public void run() {
				imageView.setImageResource(frames[index]);
				if(index==lastIndex){
					scheduleFrame(0);
				}else{
					scheduleFrame(index+1);
				}
			}
		};
		// durations[index] is the wait before frame index appears, so durations needs at least as
		// many entries as frames.
		pendingDelay=durations[index];
		handler.postDelayed(pendingRunnable,pendingDelay);
	}

	// Plays the frames at a fixed interval, at most three loops.
	private void scheduleFixedFrame(final int index) {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			
				imageView.setImageResource(frames[index]);
				// With 4 frames at 100 ms, frames 1 to 3 appear at 100 to 300 ms, two more passes
				// of frames 0 to 3 run until 1100 ms, and playback stops on frame 3. lastDuration
				// replaces the interval only for the wait before the last frame.
				if(index==lastIndex){
					if(loopCount<3){
						scheduleFixedFrame(0);
						loopCount++;
					}
				}else{
					scheduleFixedFrame(index+1);
				}
				
			}},(index==lastIndex&&lastDuration>0)?lastDuration:frameInterval);
		
	}
	
	
	
}
