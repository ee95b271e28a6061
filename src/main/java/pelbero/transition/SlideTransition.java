/*
 * Slides the background from the old view's rect to the new one, driving the left and right edges
 * with different sine easings. The leading edge therefore moves first, the trailing edge catches
 * up, and the drawable stretches midway.
 */
package pelbero.transition;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.animation.Interpolation;

class SlideTransition extends BaseTransition {
    /**
     * Both easings map 0 to 0 and 1 to 1. easeInSine starts slowly and easeOutSine quickly; at 0.5
     * they give about 0.29 and 0.71.
     */
    private static float easeInSine(float progress) {
        return (float) (1.0D - Math.cos(progress * Math.PI / 2.0D));
    }

    private static float easeOutSine(float progress) {
        return (float) Math.sin(progress * Math.PI / 2.0D);
    }

    @Override
    void applyTransition(Container container, View oldView, View newView, float progress, Drawable background) {
        RectF oldRect = BaseTransition.getViewRect(container, oldView);
        RectF newRect = getViewRect(container, newView);
        // True when the new rect lies further right. The right edge then eases out and leads while
        // the left edge eases in; moving left reverses the roles.
        boolean slideLeft = oldRect.left < newRect.left;
        float oldProgress = slideLeft ? easeInSine(progress) : easeOutSine(progress);
        float newProgress = slideLeft ? easeOutSine(progress) : easeInSine(progress);
        int left = Interpolation.lerp((int) oldRect.left, (int) newRect.left, oldProgress);
        int top = background.getBounds().top;
        int right = Interpolation.lerp((int) oldRect.right, (int) newRect.right, newProgress);
        int bottom = background.getBounds().bottom;
        background.setBounds(left, top, right, bottom);
    }
}
