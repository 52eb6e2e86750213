/*
 * Turns horizontal swipes into a scroll offset from 0 to 1 with three resting pages at 0, 0.5 and
 * 1. stepOffset moves the current offset toward a target in small timed steps on the shared
 * scheduler, and reports each value to the OffsetListener. The handler also receives the
 * launcher's own wallpaper offsets: once the launcher has sent more than four distinct values, it
 * locks, ignores touch and animation, and only passes those offsets on. The constructor registers
 * the handler as the engine's render listener and reports the starting offset.
 */
package de.fenvemex.daynightwallpaper;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.VelocityTracker;

import app.location.TaskScheduler;
import app.logging.LogManager;
import app.logging.Logger;

/**
 * Controls wallpaper horizontal scrolling using touch (swipe)
 * 
 * 
 */
public class ParallaxTouchHandler implements GlWallpaperService.RenderListener
{
	private static final Logger LOG = LogManager.getLogger(ParallaxTouchHandler.class);

	public interface OffsetListener
	{
		void onOffsetChanged(float value);
	}

	private VelocityTracker velocityTracker = VelocityTracker.obtain();
	int moveCount = 0;
	float lastOffset = 0;
	private float maxStep = 0.01F;
	/**
	 * steps is the page index, kept between 0 and 2, and targetOffset is always set back to steps
	 * * 0.5 when a swipe ends.
	 */
	private float downRawX = 0, lastX = 0, steps = 0f, targetOffset = steps * 0.5f;
	private float currentOffset = targetOffset; // from 0..1
	private int touchCount = 0, surfaceWidth;
	private OffsetListener offsetListener;
	private boolean locked, inputDisabled;
	TaskScheduler scheduler;

	public ParallaxTouchHandler(TaskScheduler timeScheduler, GlWallpaperService.GlWallpaperEngine engine, OffsetListener offsetListener)
	{
		this.scheduler = timeScheduler;
		this.offsetListener = offsetListener;
		locked = false;
		inputDisabled = false;
		engine.setRenderListener(this);
		SurfaceHolder holder = engine.getSurfaceHolder();
		surfaceWidth = holder.getSurfaceFrame().width();
		// Reports the starting offset at once, so the renderer begins at the same position this
		// handler assumes.
		offsetListener.onOffsetChanged(currentOffset);
	}

	private final Runnable updateRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			stepOffset();
		}
	};

	/**
	 * Each call moves the offset by at most maxStep and schedules the next call 20 ms later. Going
	 * from 0 to 0.5 therefore takes 50 steps, about one second.
	 */
	private void stepOffset()
	{
		if (locked)
		{
			return;
		}

		boolean animate = false;

		if (currentOffset != targetOffset)
		{
			float diff = currentOffset - targetOffset;
			// Near the target the step equals the remaining gap, so the offset lands exactly: a
			// gap of 0.004 is closed in one step. Gaps of 0.0005 or less are left as they are and
			// end the animation.
			float step = Math.min(maxStep, Math.abs(diff));

			if (Math.abs(currentOffset - targetOffset) > 0.0005f)
			{
				animate = true;
				currentOffset -= step * Math.signum(diff);
			}

			if (animate)
			{
				offsetListener.onOffsetChanged(currentOffset);
				// Keeps rescheduling itself until the target is reached. A pause of the scheduler
				// halts the animation in between.
				scheduler.scheduleDelayed(updateRunnable, 20);
			}
		}
	}

	@Override
	public void onOffsetChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
	{
		if (!locked)
		{
			// Only changes in value count, so repeated identical offsets never lock the handler.
			// Once locked, it stays locked for the handler's lifetime.
			if (lastOffset != xOffset)
			{
				moveCount++;
				lastOffset = xOffset;

				if (moveCount > 4)
				{
					// repeated onOffsetChanged calls mean the launcher implements the parallax view itself
					locked = true;
				}
			}
		}

		if (inputDisabled)
		{
			return;
		}

		// A launcher offset replaces the current offset but not targetOffset, so later touch steps
		// start from the launcher's value.
		currentOffset = xOffset;
		offsetListener.onOffsetChanged(xOffset);
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		// touch scrolling is ignored while disabled or while the launcher scrolls the wallpaper itself
		if (inputDisabled || locked)
		{
			return;
		}

		// The counter is never reset, so only the first 20 events in the handler's lifetime are
		// dropped.
		if (touchCount < 20)
		{
			// skip the first touch events
			touchCount++;
			return;
		}

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				downRawX = event.getRawX();
				lastX = downRawX;
				velocityTracker.clear();
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);
				// Drag distance as a share of the surface width, applied at half strength.
				// Dragging right across the whole width lowers the target by 0.5, and the result
				// is clamped to 0..1.
				float dX = (event.getX() - lastX) / (float) surfaceWidth;
				targetOffset = Math.min(1f, Math.max(0f, targetOffset - dX * 0.5f));
				lastX = event.getX();
				stepOffset();
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture ends exactly like a lift.
			case MotionEvent.ACTION_UP:
			{
				// Positive when the finger moved left, which advances one page. With a width of
				// 1000, a 600 px swipe gives 0.6, which is above the 0.5 sensitivity and turns the
				// page.
				float dX = downRawX - event.getRawX();
				float sensitivity = 0.5f;
				// computeCurrentVelocity(1000) gives pixels per second, so this value is in
				// surface widths per second. A fast flick of more than 0.35 turns the page even
				// when the swipe was short.
				float velocity = velocityTracker.getXVelocity() / (float) surfaceWidth;
				velocity = Math.abs(velocity);
				LOG.debug("Velocity:" + velocity);

				if (velocity > 0.35f || Math.abs(dX) / (float) surfaceWidth > sensitivity)
				{
					steps += Math.signum(dX);
					steps = Math.max(steps, 0);
					steps = Math.min(steps, 2);
				}

				// Snaps the target back to a page and discards any in-between target left by the
				// drag.
				targetOffset = steps * 0.5f;
				stepOffset();
				break;
			}
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		surfaceWidth = width;
	}

	public void setInputEnabled(boolean enable)
	{
		inputDisabled = !enable;
	}

}
