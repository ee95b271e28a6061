package pelbero.transition;

import android.content.Context;
import android.view.View;

/**
 * The tab strip that the transitions move the indicator over.
 */
interface Container {
    /**
     * In compact mode the indicator spans the whole tab view rather than its content.
     */
    boolean isCompact();

    /**
     * A tab view whose content (text and icon) may be narrower than the view itself.
     */
    abstract class ContentView extends View {
        protected ContentView(Context context) {
            super(context);
        }

        /**
         * The content's size, which the indicator follows when isCompact() is false.
         */
        abstract int getContentWidth();

        abstract int getContentHeight();
    }
}
