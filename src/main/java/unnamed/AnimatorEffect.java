/*
 * Runs a fragment transition through an AnimatorSet. prepare loads the animation from the spec
 * into the animator field, start plays it, and runWithSpecialEffects scrubs it to follow
 * back-gesture progress. prepare must come first, because the other two use animator directly.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import java.util.Objects;

public final class AnimatorEffect extends SpecialEffect {
    public AnimatorEffect(AnimationSpec spec) {
        this.operation = spec;
    }

    @Override
    public final void start(ViewGroup container) {
        this.animator.start();
        if (FragmentLogging.isLoggingEnabled(Log.VERBOSE)) {
            Log.v("FragmentManager", "Animator from operation " + null + " has started.");
        }
    }

    @Override
    public final void runWithSpecialEffects(BackProgressEvent backEvent, ViewGroup container) {
        Objects.requireNonNull(this.animator);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Progress scales the total duration: with 300 ms and progress 0.5, the animator jumps
            // to 150 ms.
            this.animator.setCurrentPlayTime((long) (backEvent.getProgress() * this.animator.getTotalDuration()));
        }
    }

    @Override
    public final void prepare(ViewGroup container) {
        AnimationSpec spec = this.operation;
        // An unchanged spec skips loading and leaves animator as it was.
        if (spec.isUnchanged()) {
            return;
        }
        Context context = container.getContext();
        AnimationResult result = spec.loadAnimation(context);
        this.animator = result != null ? (AnimatorSet) result.animator : null;
    }

    public AnimatorSet animator;
    public final AnimationSpec operation;
}
