/*
 * Stateless touch listener, shared as one instance, that reports each touch as handled so views
 * using it pass no touch on.
 */
package app.ui.listener;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
	public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();
	
	// consumes every touch event
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return true;
	}
}
