/*
 * Cross-fades the background: up to progress 0.5 it sits on the old view's rect with alpha mapped
 * downward. From 0.5 it sits on the new view's rect with alpha mapped back upward.
 */
package pelbero.transition;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.animation.Interpolation;

class FadeTransition extends BaseTransition {
    @Override
    void applyTransition(Container container, View oldView, View newView, float progress, Drawable background) {
        RectF viewRect = getViewRect(container, progress < 0.5F ? oldView : newView);
        float alpha = progress < 0.5F
                ? Interpolation.mapRange(1.0F, 0.0F, 0.0F, 0.5F, progress)
                : Interpolation.mapRange(0.0F, 1.0F, 0.5F, 1.0F, progress);

        background.setBounds((int) viewRect.left, background.getBounds().top, (int) viewRect.right, background.getBounds().bottom);
        // Alpha from 0 to 1 is scaled to the drawable's 0 to 255 range.
        background.setAlpha((int) (alpha * 255.0F));
    }
}
