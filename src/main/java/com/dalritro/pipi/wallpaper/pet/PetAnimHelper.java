/*
 * Walks a PetViewApi around its border in an endless cycle. start cancels pending work and picks a
 * random point. moveTo sets the Lottie clip for the direction and animates the position at a fixed
 * speed, then a natural end posts the next walk after REST_MS. onRelease cancels and drops the pet
 * to the bottom, after which walking resumes. The handler runs on the main looper and cancel
 * clears both it and the animator.
 */
package com.dalritro.pipi.wallpaper.pet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 宠物在活动范围内随机走动：按方向播放对应动画，松手后落到底部
 */
public class PetAnimHelper {

    /** 每秒移动的像素 */
    private static final float SPEED_PX_PER_SECOND = 300f;
    /**
     * Floor for short moves: 60 px at 300 px per second would take 200 ms and is raised to 300 ms.
     */
    private static final long MIN_DURATION_MS = 300L;
    /** 两次走动之间的停顿 */
    private static final long REST_MS = 2000L;

    private final PetViewApi pet;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced by each moveTo; getAnimator and currentAnimator both return it.
     */
    private ValueAnimator animator;
    /**
     * Direction of the clip last loaded, so play can skip reloading the same one.
     */
    private PetAnimLottie playing;

    public PetAnimHelper(PetViewApi pet) {
        this.pet = pet;
    }

    public Animator getAnimator() {
        return animator;
    }

    public Animator currentAnimator() {
        return animator;
    }

    public void start() {
        cancel();
        walkToRandomPoint();
    }

    public void startAnimation() {
        start();
    }

    /** 松手：落到活动范围底部，再继续走动 */
    public void onRelease() {
        cancel();
        // The pet keeps its x and falls to border height minus pet height, clamped at 0.
        int bottom = Math.max(0, pet.getBorderHeight() - pet.getPetHeight());
        moveTo(pet.getCurX(), bottom, PetAnimLottie.DOWN_ANIM);
    }

    public void cancel() {
        // A null token removes every posted callback, including a pending next walk.
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            // Cancelling triggers onAnimationCancel before onAnimationEnd, and that flag stops the
            // next walk being scheduled.
            animator.cancel();
        }
    }

    private void walkToRandomPoint() {
        // Clamping at 0 keeps the nextInt bound at least 1 when the pet is larger than its border;
        // the +1 makes the far edge reachable.
        int maxX = Math.max(0, pet.getBorderWidth() - pet.getPetWidth());
        int maxY = Math.max(0, pet.getBorderHeight() - pet.getPetHeight());
        int targetX = random.nextInt(maxX + 1);
        int targetY = random.nextInt(maxY + 1);
        int dx = targetX - pet.getCurX();
        int dy = targetY - pet.getCurY();
        PetAnimLottie direction;
        // Ties go horizontal: dx -40 with dy 40 plays the left clip.
        if (Math.abs(dx) >= Math.abs(dy)) {
            direction = dx < 0 ? PetAnimLottie.LEFT_ANIM : PetAnimLottie.RIGHT_ANIM;
        } else {
            direction = dy < 0 ? PetAnimLottie.UP_ANIM : PetAnimLottie.DOWN_ANIM;
        }
        moveTo(targetX, targetY, direction);
    }

    private void moveTo(final int targetX, final int targetY, PetAnimLottie direction) {
        play(direction);
        final int startX = pet.getCurX();
        final int startY = pet.getCurY();
        double distance = Math.hypot(targetX - startX, targetY - startY);
        animator = ValueAnimator.ofFloat(0f, 1f);
        // Duration follows distance: 600 px at 300 px per second gives 2,000 ms.
        animator.setDuration(Math.max(MIN_DURATION_MS, (long) (distance / SPEED_PX_PER_SECOND * 1000)));
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            // Interpolates from the start point captured when the move began, not from the pet's
            // live position.
            pet.moveTo(startX + Math.round((targetX - startX) * f), startY + Math.round((targetY - startY) * f));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only an animation that ran to its end schedules the next walk.
                if (!cancelled) {
                    handler.postDelayed(PetAnimHelper.this::walkToRandomPoint, REST_MS);
                }
            }
        });
        animator.start();
    }

    private void play(PetAnimLottie direction) {
        if (direction == playing) {
            return;
        }
        String path = pet.getLottiePath(direction);
        // A missing path or file leaves the current clip and playing unchanged.
        if (path == null || !new File(path).exists()) {
            return;
        }
        LottieAnimationView view = pet.getLottieView();
        try {
            view.setAnimation(new FileInputStream(path), path);
            view.setRepeatCount(LottieDrawable.INFINITE);
            view.playAnimation();
            // Recorded only after a successful load, so a failed direction is tried again next
            // time.
            playing = direction;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
