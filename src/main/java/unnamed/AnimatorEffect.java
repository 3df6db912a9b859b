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
        AnimatorSet animatorSet = this.animator;
        animatorSet.start();
        if (FragmentLogging.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Animator from operation " + null + " has started.");
        }
    }

    @Override
    public final void runWithSpecialEffects(BackProgressEvent transition, ViewGroup container) {
        Objects.requireNonNull(this.animator);
        if (Build.VERSION.SDK_INT >= 34) {
            this.animator.setCurrentPlayTime((long) (transition.getProgress() * this.animator.getTotalDuration()));
        }
    }

    @Override
    public final void prepare(ViewGroup container) {
        AnimationSpec spec = this.operation;
        if (spec.isUnchanged()) {
            return;
        }
        Context context = container.getContext();
        AnimationResult b = spec.loadAnimation(context);
        this.animator = b != null ? (AnimatorSet) b.animator : null;
    }

    public AnimatorSet animator;
    public final AnimationSpec operation;
}
