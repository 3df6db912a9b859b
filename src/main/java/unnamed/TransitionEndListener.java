/*
 * Animator listener that, when the animation ends, tells the container its view transition is
 * over. The operation argument is not stored; only the container, visibility flag and callback are
 * kept.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

public final class TransitionEndListener extends AnimatorListenerAdapter {
	public final ViewGroup container;
	public final boolean visible;
	public final TransitionCallback callback;

	public TransitionEndListener(ViewGroup container, boolean visible, TransitionOperation operation, TransitionCallback callback) {
		this.container = container;
		this.visible = visible;
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		this.container.endViewTransition(null);
		// Both paths end with a NullPointerException.
		if (!this.visible) {
			throw null;
		}
		throw null;
	}
}
