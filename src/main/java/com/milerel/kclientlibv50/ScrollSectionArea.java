package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

/**
 * Scrollable area made of stacked sections; layoutModes picks horizontal (2) or vertical (anything
 * else) per layout index, and the view tree is rebuilt to match in createView and relayout.
 */
public class ScrollSectionArea extends ControlBase {

    boolean hasClickAction;
    boolean hasLongClickAction;

    GridCellView container;
    View outerGroup;
    View scrollGroup;
    LinearLayout contentLayout;

    boolean fitsHeight;
    boolean fitsWidth;

    /**
     * Both arrays hold one entry per layout index (0 and 1), indexed by dialog.layoutIndex;
     * sectionSizes is the total content length along the scroll axis, in unscaled units.
     */
    int layoutModes[];
    int sectionSizes[];

    // sections
    public int sectionCount;
    /**
     * Holds sectionCount entries after loadSections; stays null until then, so the loops over
     * sectionCount are the only safe way to walk it.
     */
    public SectionItem sections[];

    public ScrollSectionArea() {
        hasClickAction = true;
        hasLongClickAction = true;
        container = null;
        outerGroup = null;
        scrollGroup = null;
        contentLayout = null;

        fitsHeight = false;
        fitsWidth = false;

        layoutModes = new int[2];
        sectionSizes = new int[2];

        kind = 15;
        state = 0;
        // Two bounds, one per layout index, matching layoutModes and sectionSizes.
        bounds = new Bounds[2];
        bounds[0] = new Bounds();
        bounds[1] = new Bounds();
        text = "";

        // sections
        sectionCount = 0;
        sections = null;
    }

    @Override
    public void applyHeight(int layoutIndex) {
        super.applyHeight(layoutIndex);
        // Uses dialog.layoutIndex rather than the layoutIndex argument, so the container always
        // follows the active layout.
        int h = bounds[dialog.layoutIndex].getHeight();
        if (container != null) {
            AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            // Axis 2 scales vertical values and axis 1 horizontal ones throughout this class.
            p.height = dialog.scaleSize(h, 2);
            container.setLayoutParams(p);
        }
    }

    @Override
    public void setCallback(Alignment callback) {
        this.callback = callback;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public void updateWidth(int layoutIndex) {
        super.updateWidth(layoutIndex);
        int w = bounds[dialog.layoutIndex].getWidth();
        if (container != null) {
            AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            p.width = dialog.scaleSize(w, 1);
            container.setLayoutParams(p);
        }
    }

    @Override
    public void updateX(int layoutIndex) {
        super.updateX(layoutIndex);
        int x = bounds[dialog.layoutIndex].leftEdge();
        if (container != null) {
            AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            p.x = dialog.scaleSize(x, 1);
            container.setLayoutParams(p);
        }
    }

    @Override
    public void updateY(int layoutIndex) {
        super.updateY(layoutIndex);
        int y = bounds[dialog.layoutIndex].topEdge();
        if (container != null) {
            AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            p.y = dialog.scaleSize(y, 2);
            container.setLayoutParams(p);
        }
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void setVisible(boolean visible) {
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Ordinals are 1-based: loadSections passes i + 1 for the section at array index i.
     */
    CellEditor createSection(int ordinal) {
        CellEditor result = new CellEditor();
        result.ownerControl = this;
        result.loadLayout(dialog, controlId, ordinal, false, null, null);
        return result;
    }

    // load sections
    public void loadSections() {
        // Only top-level rows (PTDPAR = 0) are read, in PTDORD order; array position therefore
        // follows that order.
        String stmt = "Select PTDWDT, PTDWD2, PTDVSB, PTDBCR From " + dialog.dbPrefix + "MFPTD Where PTDIDC = "
                + CUtil.toSqlValue(controlId) + " And PTDPAR = 0 Order By PTDORD Asc";
        int i;

        DbQuery dbq = new DbQuery(CDadosCarregados.database);
        // On a failed query sections keep their previous value, so callers must not assume the
        // array was replaced.
        if (!dbq.execute(stmt)) {
            CUtil.showMessage("Error", "Error reading the sections from the scroll area!", dialog, dialog.ownerContext);
            dbq.close();
            return;
        }

        sectionCount = dbq.getRowCount();
        // The array is sized from the row count before iterating; if fewer rows are walked than
        // reported, trailing slots stay null.
        sections = new SectionItem[sectionCount];

        dbq.moveFirst();
        i = 0;

        while (dbq.isEof() == false) {
            SectionItem section = new SectionItem(this, createSection(i + 1));

            // section size
            section.sizes[0] = CUtil.StringToInt(dbq.getString(0));
            // Mode 1 and 2 derive the second layout size by converting the first along the scroll
            // axis; mode 3 reads it from its own column; any other mode copies it unchanged. The
            // axis test uses layoutModes[1], the second layout's mode.
            switch (CDadosCarregados.sizeConversionMode) {
                case 1:
                case 2:
                    if (layoutModes[1] == 2) // horizontal
                    {
                        section.sizes[1] = dialog.convertWidth(section.sizes[0]);
                    } else // vertical
                    {
                        section.sizes[1] = dialog.convertHeight(section.sizes[0]);
                    }
                    break;

                case 3:
                    section.sizes[1] = CUtil.StringToInt(dbq.getString(1));
                    break;

                default:
                    section.sizes[1] = section.sizes[0];
                    break;
            }

            // Any nonzero number in the visibility column means visible.
            section.visible = (CUtil.StringToInt(dbq.getString(2)) != 0);

            section.text = CUtil.resolveText(dbq.getString(3), dialog.dbPrefix);

            sections[i] = section;
            ++i;
            dbq.moveNext();
        }

        dbq.close();
    }

    // scroll to item
    public void R(ControlBase ctrl) {
        if (container == null) {
            return;
        }

        // skip visible controls of kind 2
        if ((ctrl.kind == 2) && ctrl.getView().getVisibility() == View.VISIBLE) {
            return;
        }

        // calculate offset
        int targetPos = 0, targetEdge;
        boolean found = false;

        // targetPos accumulates the sizes of visible sections before the one holding the control;
        // hidden sections take no space, so they are skipped. Example: visible sizes 100 and 50
        // before the match give targetPos 150.
        for (int i = 0; (i < sectionCount); ++i) {
            // is this control within this section?
            if (sections[i].cellEditor != null) {
                for (int j = 0; (j < sections[i].cellEditor.controlCount); ++j) {
                    if (sections[i].cellEditor.controls[j] == ctrl) {
                        if (sections[i].isVisible()) {
                            found = true;
                            break;
                        } else {
                            // A control inside a hidden section cannot be shown, so scrolling is
                            // abandoned.
                            return; // section is not visible
                        }
                    }
                }
            }

            if (found) {
                break;
            }

            if (sections[i].isVisible()) {
                targetPos += sections[i].getSize();
            }
        }

        if (found) { // we found the target
            if (layoutModes[dialog.layoutIndex] == 2) // horizontal
            {
                targetEdge = dialog.scaleSize(targetPos, 1);
                int ctrlLeft = dialog.scaleSize(ctrl.bounds[dialog.layoutIndex].getLeft(), 1);
                // Bounds are section-relative, so the section's start offset is added to get the
                // position inside the scroll content.
                int ctrlRight = dialog.scaleSize(ctrl.bounds[dialog.layoutIndex].getWidth(), 1) + ctrlLeft;
                ctrlLeft += targetEdge;
                ctrlRight += targetEdge;

                int nLeft = scrollGroup.getScrollX();
                int nRight = nLeft + dialog.scaleSize(bounds[dialog.layoutIndex].getWidth(), 1);
                int dx = 0;

                if (ctrlLeft < nLeft) {
                    // Control starts left of the viewport: scroll back to its left edge with one
                    // extra pixel.
                    dx = (ctrlLeft - nLeft) - 1;
                } else if (ctrlLeft < nRight) {
                    if (ctrlRight < nRight) {
                        return;
                    }

                    // dx is the minimum possible to scroll and still show the entire control
                    dx = (ctrlRight - nRight) + 4;
                    if ((ctrlLeft - dx) < nLeft) {
                        dx = ctrlLeft - nLeft;
                    }
                } else {
                    // dx is the minimum possible to scroll and still show the entire control
                    dx = (ctrlRight - nRight) + 4;
                    if ((ctrlLeft - dx) < nLeft) {
                        dx = ctrlLeft - nLeft;
                    }
                }

                if (dx != 0) {
                    scrollGroup.scrollBy(dx, 0);
                }
            } else // vertical
            {
                targetEdge = dialog.scaleSize(targetPos, 2);
                int ctrlTop = dialog.scaleSize(ctrl.bounds[dialog.layoutIndex].getTop(), 2);
                int ctrlBottom = dialog.scaleSize(ctrl.bounds[dialog.layoutIndex].getHeight(), 2) + ctrlTop;
                ctrlTop += targetEdge;
                ctrlBottom += targetEdge;

                int nTop = scrollGroup.getScrollY();
                int nBottom = nTop + dialog.scaleSize(bounds[dialog.layoutIndex].getHeight(), 2);
                int dy = 0;

                if (ctrlTop < nTop) {
                    // Control starts above the viewport: scroll up to its top edge with one extra
                    // pixel.
                    dy = (ctrlTop - nTop) - 1;
                } else if (ctrlTop < nBottom) {
                    if (ctrlBottom < nBottom) {
                        return;
                    }

                    // dy is the minimum possible to scroll and still show the entire control
                    dy = (ctrlBottom - nBottom) + 4;
                    if ((ctrlTop - dy) < nTop) {
                        dy = ctrlTop - nTop;
                    }
                } else {
                    // dy is the minimum possible to scroll and still show the entire control
                    dy = (ctrlBottom - nBottom) + 4;
                    if ((ctrlTop - dy) < nTop) {
                        dy = ctrlTop - nTop;
                    }
                }

                if (dy != 0) {
                    scrollGroup.scrollBy(0, dy);
                }
            }
        }
    }

    void updatePadding() {
        if (container != null) {
            if (style == AutoSizeMode.STANDARD) {
                // The standard style draws a border (see setStyle), so content is inset to leave
                // room for it.
                container.setPadding(2, 2, 1, 1);
            } else {
                container.setPadding(0, 0, 0, 0);
            }
        }
    }

    public void setSectionText(int item, String text) {
        int i;

        // Item numbers are 1-based. Only the upper bound is checked: item 0 or below gives a
        // negative index.
        i = item - 1;

        if (i < sectionCount) {
            sections[i].setText(CUtil.resolveText(text, dialog.dbPrefix));
        }
    }

    public void setSectionValue(int item, int value) {
        int i;

        i = item - 1;

        if (i < sectionCount) {
            sections[i].setValue(value);
        }
    }

    public void setSectionFlag(int item, boolean flag) {
        int i;

        i = item - 1;

        if (i < sectionCount) {
            sections[i].setFlag(flag);
        }
    }

    /**
     * Requires a container, so it is called only after createView has built the view.
     */
    public void assignId(int id) {
        this.viewId = id;
        container.setId(id);
    }

    @Override
    public void parseFlags(String propStr) {
        // Both actions are cleared first, so only the listed tokens re-enable them; an empty
        // string leaves both off.
        hasClickAction = false;
        hasLongClickAction = false;

        if (propStr.equals("")) {
            return;
        }

        CMyToken myToken = new CMyToken(propStr, CDadosCarregados.tokenSeparator);
        String token;

        while (myToken.HasTokens()) {
            token = myToken.GetNextToken();

            if (token.equalsIgnoreCase("X1")) {
                hasClickAction = true;
            } else if (token.equalsIgnoreCase("X18")) {
                hasLongClickAction = true;
            }
        }
    }

    @Override
    public boolean createView(AbsoluteLayout parent, int index,
                              Context context, View v) {
        // Releasing first detaches the sections from any previous contentLayout before new views
        // are attached.
        if (container != null) {
            releaseView();
        }

        if (v == null) {
            container = new GridCellView(dialog, null, context);

            HorizontalGroup h = new HorizontalGroup(this, context);
            VerticalGroup v2 = new VerticalGroup(this, context);
            contentLayout = new LinearLayout(context);

            // arrange the view objects
            if (layoutModes[dialog.layoutIndex] == 2) // horizontal
            {
                outerGroup = h;
                scrollGroup = v2;
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                h.addView(v2);
                v2.addView(contentLayout);
            } else // vertical
            {
                outerGroup = v2;
                scrollGroup = h;
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                v2.addView(h);
                h.addView(contentLayout);
            }

            container.addView(outerGroup, 0,
                    new AbsoluteLayout.LayoutParams(
                            dialog.scaleSize(bounds[dialog.layoutIndex].getWidth(), 1),
                            dialog.scaleSize(bounds[dialog.layoutIndex].getHeight(), 2), 0, 0));

        } else // set up the new view objects after an orientation change
        {
            ViewGroup vg;
            ViewGroup vg2;
            container = (GridCellView) v;
            View child = container.getChildAt(0);
            if (child instanceof HorizontalGroup) {
                vg = (HorizontalGroup) child;
                vg2 = (VerticalGroup) vg.getChildAt(0);
                contentLayout = (LinearLayout) vg2.getChildAt(0);
                outerGroup = vg;
                scrollGroup = vg2;
            } else {
                vg = (VerticalGroup) child;
                vg2 = (HorizontalGroup) vg.getChildAt(0);
                contentLayout = (LinearLayout) vg2.getChildAt(0);
                outerGroup = vg;
                scrollGroup = vg2;
            }
        }

        // set the control settings
        setForeground(foreground);
        setBackground(background);
        setFont(font);
        setEnabled(enabled);

        // update style
        setStyle(style);

        // update sections
        for (int i = 0; (i < sectionCount); ++i) {
            sections[i].createView(dialog, context);
            contentLayout.addView(sections[i].getView());
        }

        // install click handler
        if (hasClickAction && (contentLayout != null)) {
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Taps while the dialog is busy are ignored, so commands never overlap.
                    if (!dialog.busy) {
                        CommandHandler ch = new CommandHandler(new Handler(), dialog);
                        ch.runInBackground(dialog.dialogId, controlId, "X1");
                    }
                }
            });
        }

        // install long click handler
        if (hasLongClickAction && (contentLayout != null)) {
            contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!dialog.busy) {
                        // The long-click action is run with this control marked active, unlike the
                        // plain click.
                        dialog.setActiveControl(ScrollSectionArea.this);
                        CommandHandler ch = new CommandHandler(new Handler(), dialog);
                        ch.runInBackground(dialog.dialogId, controlId, "X18");
                    }
                    // Returns true even when busy, so a long press never also fires the click.
                    return true;
                }
            });
        }

        // Only a newly built view is added to the parent; a reused view is already attached.
        if (v == null) {
            assignId(index);
            parent.addView(getView(), index,
                    new AbsoluteLayout.LayoutParams(
                            dialog.scaleSize(bounds[dialog.layoutIndex].getWidth(), 1),
                            dialog.scaleSize(bounds[dialog.layoutIndex].getHeight(), 2),
                            dialog.scaleSize(bounds[dialog.layoutIndex].getLeft(), 1),
                            dialog.scaleSize(bounds[dialog.layoutIndex].getTop(), 2)));
        }

        // make sure layout is up to date
        relayout();

        return true;
    }

    @Override
    public boolean releaseView() {
        for (int i = 0; (i < sectionCount); ++i) {
            // Section views are detached before release so they can be attached to a new
            // contentLayout later.
            if ((contentLayout != null) && (sections[i].getView() != null)) {
                contentLayout.removeView(sections[i].getView());
            }

            sections[i].releaseView();
        }

        if (contentLayout != null) {
            contentLayout.setOnTouchListener(null);

            // Listeners are cleared only for the actions that were installed.
            if (hasClickAction) {
                contentLayout.setOnClickListener(null);
            }

            if (hasLongClickAction) {
                contentLayout.setOnLongClickListener(null);
            }
        }

        container = null;
        outerGroup = null;
        scrollGroup = null;
        contentLayout = null;

        return true;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public String getCaption() {
        return caption;
    }

    // update layout
    @Override
    public void relayout() {
        if (container != null) {
            container.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    dialog.scaleSize(bounds[dialog.layoutIndex].getWidth(), 1),
                    dialog.scaleSize(bounds[dialog.layoutIndex].getHeight(), 2),
                    dialog.scaleSize(bounds[dialog.layoutIndex].leftEdge(), 1),
                    dialog.scaleSize(bounds[dialog.layoutIndex].topEdge(), 2)));

            // organize the view objects according to the new layout mode
            if (layoutModes[dialog.layoutIndex] == 2) // horizontal
            {
                // Switching modes swaps the roles of the two groups instead of creating new ones:
                // the inner group becomes the outer one and the content moves under the former
                // outer group.
                if (outerGroup instanceof HorizontalGroup) {
                    // already arranged horizontally
                } else {
                    container.removeView(outerGroup);

                    // remove the components
                    ((VerticalGroup) outerGroup).removeView(scrollGroup);
                    ((HorizontalGroup) scrollGroup).removeView(contentLayout);
                    // Outer and scroll groups fill their parent after being re-nested.
                    outerGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    outerGroup.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    scrollGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    scrollGroup.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                    // reorganize them
                    View vgp = outerGroup;
                    outerGroup = scrollGroup;
                    scrollGroup = vgp;
                    ((HorizontalGroup) outerGroup).addView(scrollGroup);
                    ((VerticalGroup) scrollGroup).addView(contentLayout);
                    container.addView(outerGroup, 0,
                            new AbsoluteLayout.LayoutParams(
                                    dialog.scaleSize(bounds[dialog.layoutIndex].getWidth(), 1),
                                    dialog.scaleSize(bounds[dialog.layoutIndex].getHeight(), 2), 0, 0));
                }

                contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                // In horizontal mode the content is sectionSizes long; its minimum width equals
                // the visible width so short content still fills the area.
                contentLayout.getLayoutParams().height = dialog.scaleSize(sectionSizes[dialog.layoutIndex], 2);
                contentLayout.setMinimumWidth(dialog.scaleSize(bounds[dialog.layoutIndex].getWidth(), 1));
                contentLayout.setMinimumHeight(0);
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                // fitsHeight compares unscaled values in the current layout; the other axis is
                // scrollable, so its flag is false.
                fitsHeight = (sectionSizes[dialog.layoutIndex] <= bounds[dialog.layoutIndex].getHeight());
                fitsWidth = false;

            } else // vertical
            {
                if (outerGroup instanceof VerticalGroup) {
                    // already arranged vertically
                } else {
                    container.removeView(outerGroup);

                    // remove the components
                    ((HorizontalGroup) outerGroup).removeView(scrollGroup);
                    ((VerticalGroup) scrollGroup).removeView(contentLayout);
                    outerGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    outerGroup.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    scrollGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    scrollGroup.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                    // reorganize them
                    View vgp = outerGroup;
                    outerGroup = scrollGroup;
                    scrollGroup = vgp;
                    ((VerticalGroup) outerGroup).addView(scrollGroup);
                    ((HorizontalGroup) scrollGroup).addView(contentLayout);
                    container.addView(outerGroup, 0,
                            new AbsoluteLayout.LayoutParams(
                                    dialog.scaleSize(bounds[dialog.layoutIndex].getWidth(), 1),
                                    dialog.scaleSize(bounds[dialog.layoutIndex].getHeight(), 2), 0, 0));
                }

                // Mirror of the horizontal case: content width comes from sectionSizes and its
                // minimum height is the area's height.
                contentLayout.getLayoutParams().width = dialog.scaleSize(sectionSizes[dialog.layoutIndex], 1);
                contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                contentLayout.setMinimumWidth(0);
                contentLayout.setMinimumHeight(dialog.scaleSize(bounds[dialog.layoutIndex].getHeight(), 2));
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                fitsHeight = false;
                fitsWidth = (sectionSizes[dialog.layoutIndex] <= bounds[dialog.layoutIndex].getWidth());
            }

            // resize the outer group
            outerGroup.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    dialog.scaleSize(bounds[dialog.layoutIndex].getWidth(), 1),
                    dialog.scaleSize(bounds[dialog.layoutIndex].getHeight(), 2), 0, 0));

            // make sure the children are up to date
            for (int i = 0; i < sectionCount; ++i) {
                sections[i].relayout();
            }

            // adjust spacing based on style
            updatePadding();
        }
    }

    @Override
    public void setBackground(String val) {
        background = val;

        if (container != null) {
            container.setBackgroundColor(CUtil.parseColor(val, dialog.dbPrefix));
        }
    }

    @Override
    public void setStyle(AutoSizeMode style) {
        this.style = style;

        if (container != null) {
            // The border is drawn only in the standard style; invalidate makes it redraw at once.
            container.drawBorder = (style == AutoSizeMode.STANDARD);
            container.invalidate();
        }

        updatePadding();
    }

    @Override
    public void setTitle(String val) {
        title = val;
    }

    @Override
    public void setEnabled(boolean val) {
        enabled = val;

        if (container != null) {
            container.setEnabled(val);
        }
    }

    @Override
    public void onDestroy() {

    }

}
