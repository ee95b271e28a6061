/*
 * A HUD screen is read from JSON into the four plain fields, and init then builds the combined
 * guideline and widget lists that the getters return. init must run on a parent before its child,
 * because a child copies the parent's combined lists, not the parent's raw JSON lists.
 * getListWidgets then turns each widget's edge names into positions in the combined guideline
 * list, so parent guidelines come first and keep their indices.
 */
package com.symbol.zebrahud;

import java.util.ArrayList;
import java.util.List;

/**
 * A HUD screen parsed from JSON: an optional frame, named guidelines and widgets whose edges name
 * guidelines. A screen parsed on top of a parent takes the parent's frame settings where it sets
 * none, and draws the parent's guidelines and widgets first.
 * Example: {"showFrame":true,"frameColor":"#FF0000","guidelines":[{"name":"mid","vertical":true,"ratio":0.5}],
 * "widgets":[{"type":"TEXT","data":"Left half","right":"mid"}]}
 */
public class ScreenData {
    private Boolean showFrame;
    private String frameColor;
    private List<Guideline> guidelines;
    private List<Widget> widgets;
    private transient List<Guideline> listGuidelines = new ArrayList<>();
    private transient List<Widget> allWidgets = new ArrayList<>();

    /**
     * Rebuilds both combined lists from scratch, so calling init again does not duplicate entries.
     */
    public void init(ScreenData parent) {
        listGuidelines = new ArrayList<>();
        allWidgets = new ArrayList<>();
        if (parent != null) {
            // A null Boolean means the JSON left showFrame out, which is what lets the parent's
            // value show through; an explicit false is kept.
            if (showFrame == null) showFrame = parent.showFrame;
            if (frameColor == null) frameColor = parent.frameColor;
            // Parent entries are added before the screen's own, so parent widgets are drawn first
            // and parent guidelines get the lowest indices.
            listGuidelines.addAll(parent.listGuidelines);
            allWidgets.addAll(parent.allWidgets);
        }
        // Guard needed because a screen that omits "guidelines" or "widgets" leaves these fields
        // null.
        if (guidelines != null) listGuidelines.addAll(guidelines);
        if (widgets != null) allWidgets.addAll(widgets);
    }

    public Boolean getShowFrame() {
        return showFrame;
    }

    public String getFrameColor() {
        return frameColor;
    }

    public List<Guideline> getListGuidelines() {
        return listGuidelines;
    }

    /** Each widget with its edges as indices into getListGuidelines(), -1 for the parent's edge. */
    public List<WidgetParsed> getListWidgets() {
        List<WidgetParsed> list = new ArrayList<>();
        for (Widget w : allWidgets) {
            // Each call builds new WidgetParsed objects, so the indices always reflect the
            // combined list as it stands after init.
            list.add(new WidgetParsed(w, indexOf(w.left), indexOf(w.right), indexOf(w.top), indexOf(w.bottom)));
        }
        return list;
    }

    /**
     * Returns the first match, so if a parent has "mid" at index 0 and the child adds another
     * "mid" at index 1, an edge naming "mid" resolves to 0. A null name and a name matching no
     * guideline both give the match-parent value.
     */
    private int indexOf(String name) {
        for (int i = 0; name != null && i < listGuidelines.size(); i++) {
            if (name.equals(listGuidelines.get(i).name)) return i;
        }
        return ScreenDataKt.GUIDELINE_MATCH_PARENT;
    }

    public static class Guideline {
        private String name;
        private boolean vertical;
        private float ratio;

        /**
         * The componentN methods let Kotlin code destructure a Guideline as (name, vertical,
         * ratio).
         */
        public String component1() { return name; }
        public boolean component2() { return vertical; }
        public float component3() { return ratio; }
    }

    public static class Widget {
        public enum Gravity { LEFT, RIGHT, CENTER }
        public enum ImageScale { CENTER, CENTER_CROP, CENTER_INSIDE, FIT_CENTER, FIT_END, FIT_START, FIT_XY, MATRIX }

        private WidgetType type = WidgetType.NONE;
        private String colorBack = "";
        private Gravity gravity = Gravity.CENTER;
        private String data = "";
        private boolean bold;
        private String color = "";
        private int lines;
        private ImageScale imageScale = ImageScale.FIT_CENTER;
        private String left, right, top, bottom;

        public WidgetType getType() { return type; }
        public String getColorBack() { return colorBack; }
        public Gravity getGravity() { return gravity; }
        public String getData() { return data; }
        public boolean getBold() { return bold; }
        public String getColor() { return color; }
        public int getLines() { return lines; }
        public ImageScale getImageScale() { return imageScale; }
    }

    public static class WidgetParsed {
        private final Widget widget;
        private final int left, right, top, bottom;

        WidgetParsed(Widget widget, int left, int right, int top, int bottom) {
            this.widget = widget;
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }

        /**
         * Destructures as (widget, left, right, top, bottom), matching the constructor's order.
         */
        public Widget component1() { return widget; }
        public int component2() { return left; }
        public int component3() { return right; }
        public int component4() { return top; }
        public int component5() { return bottom; }
    }
}
