/*
 * Moves a background drawable horizontally between two views. getViewRect measures each view, and
 * applyTransition interpolates the left and right edges from the old rect to the new one by
 * progress, keeping the drawable's current top and bottom. Subclasses override applyTransition to
 * change the motion.
 */
package pelbero.transition;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.animation.Interpolation;
import app.util.DimensionUtils;

class BaseTransition {
    static RectF getViewRect(Container container, View view) {
        // A null view yields an empty rect at the origin, so the edge animates from or to x = 0.
        if (view == null) {
            return new RectF();
        } else if (!container.isCompact() && view instanceof Container.ContentView) {
            return getContentRect((Container.ContentView) view, 24);
        } else {
            return new RectF((float) view.getLeft(), (float) view.getTop(), (float) view.getRight(), (float) view.getBottom());
        }
    }

    /**
     * Centers a content-sized rect in the view. Example: content 10 px wide where 24 dp is 48 px,
     * in a view spanning 100 to 200, gives centerX 150 and half-width 24, so 126 to 174. The
     * height gets no minimum.
     */
    static RectF getContentRect(Container.ContentView contentView, int minContentWidth) {
        int contentWidth = contentView.getContentWidth();
        int contentHeight = contentView.getContentHeight();
        int minWidth = (int) DimensionUtils.dpToPx(contentView.getContext(), minContentWidth);
        int width = contentWidth < minWidth ? minWidth : contentWidth;
        int centerX = (contentView.getLeft() + contentView.getRight()) / 2;
        int centerY = (contentView.getTop() + contentView.getBottom()) / 2;
        int halfWidth = width / 2;
        int halfHeight = contentHeight / 2;
        return new RectF((float) (centerX - halfWidth), (float) (centerY - halfHeight), (float) (centerX + halfWidth), (float) (centerY + halfHeight));
    }

    /**
     * Snaps the drawable's horizontal edges to a view without animation, leaving its vertical
     * bounds untouched.
     */
    void setBoundsFromView(Container container, View view, Drawable background) {
        RectF viewRect = getViewRect(container, view);
        background.setBounds((int) viewRect.left, background.getBounds().top, (int) viewRect.right, background.getBounds().bottom);
    }

    void applyTransition(Container container, View oldView, View newView, float progress, Drawable background) {
        RectF oldRect = getViewRect(container, oldView);
        RectF newRect = getViewRect(container, newView);
        int left = Interpolation.lerp((int) oldRect.left, (int) newRect.left, progress);
        int top = background.getBounds().top;
        int right = Interpolation.lerp((int) oldRect.right, (int) newRect.right, progress);
        int bottom = background.getBounds().bottom;
        background.setBounds(left, top, right, bottom);
    }
}
