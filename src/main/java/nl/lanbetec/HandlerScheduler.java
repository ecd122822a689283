package nl.lanbetec;

import android.os.Handler;

/**
 * Posts runnables to the thread that created this scheduler.
 *
 */
public class HandlerScheduler implements Scheduler {
	
	/**
	 * Created on construction, so the constructing thread must have a Looper, and runnables run on
	 * that thread.
	 */
	private final Handler handler = new Handler();
	
	@Override
	public void postDelayed(Runnable runnable, long milliseconds) {
		handler.postDelayed(runnable, milliseconds);
	}

	@Override
	public void post(Runnable runnable) {
		handler.post(runnable);
	}

}
