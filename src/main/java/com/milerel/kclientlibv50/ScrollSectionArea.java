/*
 * Implements a form control that shows a row or column of sections inside a scrollable, outlined
 * box, reading the sections from the project database. loadSections fills the sections array from
 * a query. attachView builds the Android views: a container holding a HorizontalGroup and a
 * TouchInterceptScrollView, nested in an order chosen by the current page's layout mode, with a
 * LinearLayout that receives one view per section. updateLayout resizes everything and swaps the
 * nesting when the mode has changed. The view fields are shared by these methods and stay null
 * until attachView runs and again after detachView, so while detached the setters only store
 * values. R scrolls the box so that a control inside one of the sections comes fully into view.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

public class ScrollSectionArea extends ControlBase {

    /**
     * Whether taps and long presses on the section strip run the X1 and X18 commands. Both are
     * true by default, but parseFlags clears them and then sets each one only when its token
     * appears.
     */
    boolean hasClickAction;
    boolean hasLongClickAction;

    /**
     * The outermost view, returned by getView and added to the parent layout; the other view
     * fields sit beneath it, and all four are null while detached.
     */
    OutlinedLayout container;
    /**
     * outerGroup is the container's direct child and scrollGroup is its single child, the view
     * whose scroll offset R reads and moves. Which of HorizontalGroup and TouchInterceptScrollView
     * fills each role depends on the layout mode, and updateLayout swaps them.
     */
    View outerGroup;
    View scrollGroup;
    /**
     * Holds one view per section, laid out along the scroll axis, and receives the click
     * listeners.
     */
    LinearLayout contentLayout;

    /**
     * Set only by updateLayout, from sectionSizes measured against the box's height in horizontal
     * mode or its width in vertical mode; the other flag is cleared.
     */
    boolean fitsHeight;
    boolean fitsWidth;

    /**
     * Per-page arrays indexed by form.currentPage, as bounds is, so each has two slots. A
     * layoutModes value of 2 selects the horizontal arrangement and any other value selects
     * vertical.
     */
    int layoutModes[];
    int sectionSizes[];

    // sections
    public int sectionCount;
    /**
     * Filled by loadSections in database order; the public setSection methods address entries by
     * 1-based number.
     */
    public SectionItem sections[];

    /**
     * Starts detached with no sections. Both Bounds slots are created so that
     * bounds[form.currentPage] is valid for page index 0 or 1.
     */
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
        subtype = 0;
        bounds = new Bounds[2];
        bounds[0] = new Bounds();
        bounds[1] = new Bounds();
        text = "";

        // sections
        sectionCount = 0;
        sections = null;
    }

    /**
     * After the base call, reads the current page's height back from bounds and pushes it to the
     * container in pixels. Throughout this class, toPixels gets 2 for heights and y values and 1
     * for widths and x values.
     */
    @Override
    public void setHeight(int layoutIndex) {
        super.setHeight(layoutIndex);
        int h = bounds[form.currentPage].getHeight();
        if (container != null) {
            AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            p.height = form.toPixels(h, 2);
            container.setLayoutParams(p);
        }
    }

    @Override
    public void setAlignment(Alignment callback) {
        this.alignment = callback;
    }

    @Override
    public void setTextColor(String label) {
        this.label = label;
    }

    @Override
    public void setValue(String caption) {
        this.caption = caption;
    }

    @Override
    public void setWidth(int layoutIndex) {
        super.setWidth(layoutIndex);
        // Same pattern as setHeight, applied to the container's width.
        int w = bounds[form.currentPage].getWidth();
        if (container != null) {
            AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            p.width = form.toPixels(w, 1);
            container.setLayoutParams(p);
        }
    }

    @Override
    public void setLeft(int layoutIndex) {
        super.setLeft(layoutIndex);
        // Uses leftEdge, as updateLayout does, rather than getLeft, which attachView uses for the
        // first placement.
        int x = bounds[form.currentPage].leftEdge();
        if (container != null) {
            AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            p.x = form.toPixels(x, 1);
            container.setLayoutParams(p);
        }
    }

    @Override
    public void setTop(int layoutIndex) {
        super.setTop(layoutIndex);
        // Same pattern as setLeft, using topEdge for the y position.
        int y = bounds[form.currentPage].topEdge();
        if (container != null) {
            AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            p.y = form.toPixels(y, 2);
            container.setLayoutParams(p);
        }
    }

    @Override
    public void updateFont() {

    }

    /**
     * INVISIBLE keeps the box's space in the absolute layout, unlike GONE; the call does nothing
     * while detached.
     */
    @Override
    public void setVisible(boolean visible) {
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Builds the editor for one section, making this control its owner and loading its layout for
     * this control id and the 1-based section ordinal.
     */
    CellEditor createSection(int ordinal) {
        CellEditor result = new CellEditor();
        result.ownerControl = this;
        result.loadLayout(form, id, ordinal, false, null, null);
        return result;
    }

    // load sections
    public void loadSections() {
        // Selects this control's sections whose parent column is 0, in ordinal order. The four
        // columns are read by index below: two size columns, a visibility flag and the text.
        String stmt = "Select PTDWDT, PTDWD2, PTDVSB, PTDBCR From " + form.projectPrefix + "MFPTD Where PTDIDC = "
                + CUtil.IntToString(id) + " And PTDPAR = 0 Order By PTDORD Asc";
        int i;

        DbQuery dbq = new DbQuery(CDadosCarregados.dataDb);
        // On failure the error is shown and the method returns before sectionCount and sections
        // are touched, so they keep their earlier values (zero and null for a new control).
        if (!dbq.execute(stmt)) {
            CUtil.showMessage("Error", "Error reading the sections from the scroll area!", form, form.mainContext);
            dbq.freeResult();
            return;
        }

        // The array is sized from the row count up front, and i indexes it as the rows are read.
        sectionCount = dbq.getRowCount();
        sections = new SectionItem[sectionCount];

        dbq.moveFirst();
        i = 0;

        while (dbq.isEof() == false) {
            // createSection receives i + 1, so the first row loads ordinal 1.
            SectionItem section = new SectionItem(this, createSection(i + 1));

            // section size
            section.sizes[0] = CUtil.StringToInt(dbq.getString(0));
            // sizes[1] is derived per platform id. Ids 1 and 2 scale sizes[0] through the form
            // along the axis that layoutModes[1] selects. Id 3 takes the second column as stored.
            // Any other id copies sizes[0] unchanged.
            switch (CDadosCarregados.platformId) {
                case 1:
                case 2:
                    if (layoutModes[1] == 2) // horizontal
                    {
                        section.sizes[1] = form.scaleX(section.sizes[0]);
                    } else // vertical
                    {
                        section.sizes[1] = form.scaleY(section.sizes[0]);
                    }
                    break;

                case 3:
                    section.sizes[1] = CUtil.StringToInt(dbq.getString(1));
                    break;

                default:
                    section.sizes[1] = section.sizes[0];
                    break;
            }

            // Any nonzero integer in the third column makes the section visible.
            section.visible = (CUtil.StringToInt(dbq.getString(2)) != 0);

            section.setText(CUtil.resolveText(dbq.getString(3), form.projectPrefix));

            sections[i] = section;
            ++i;
            dbq.moveNext();
        }

        dbq.freeResult();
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

        // Adds the size of each visible section that comes before the one holding ctrl, so
        // targetPos ends at that section's start offset; hidden sections add nothing. The inner
        // break leaves only the control loop, and the found check below stops the outer loop
        // before the owning section's own size is added. Example: with sizes 100, 50 (hidden) and
        // 80, a control in the fourth section gives 180.
        for (int i = 0; (i < sectionCount); ++i) {
            // is this control within this section?
            if (sections[i].content != null) {
                for (int j = 0; (j < sections[i].content.controlCount); ++j) {
                    if (sections[i].content.controls[j] == ctrl) {
                        if (sections[i].isVisible()) {
                            found = true;
                            break;
                        } else {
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
            // ctrl's bounds are treated as relative to its section, so adding the section's pixel
            // offset places the control within the scrolled content. That extent is compared with
            // the visible window, from scrollX to scrollX plus the box width.
            if (layoutModes[form.currentPage] == 2) // horizontal
            {
                targetEdge = form.toPixels(targetPos, 1);
                int ctrlLeft = form.toPixels(ctrl.bounds[form.currentPage].getLeft(), 1);
                int ctrlRight = form.toPixels(ctrl.bounds[form.currentPage].getWidth(), 1) + ctrlLeft;
                ctrlLeft += targetEdge;
                ctrlRight += targetEdge;

                int nLeft = scrollGroup.getScrollX();
                int nRight = nLeft + form.toPixels(bounds[form.currentPage].getWidth(), 1);
                int dx = 0;

                // If the left edge lies before the window, the view scrolls back so it sits one
                // pixel inside. If the control already lies wholly inside, nothing happens.
                // Otherwise the view scrolls forward until the right edge clears by 4 pixels, but
                // never so far that the left edge leaves the window; for a control wider than the
                // box, this aligns its left edge with the window.
                if (ctrlLeft < nLeft) {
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
                // Same rules along y. Example: scrollY 100 and a 200-pixel box give a window from
                // 100 to 300. A control spanning 250 to 330 gets dy = 330 - 300 + 4 = 34, and 250
                // - 34 = 216 is not above 100, so the view scrolls 34 and shows 134 to 334. A
                // control whose top is at 80 gets dy = 80 - 100 - 1 = -21.
                targetEdge = form.toPixels(targetPos, 2);
                int ctrlTop = form.toPixels(ctrl.bounds[form.currentPage].getTop(), 2);
                int ctrlBottom = form.toPixels(ctrl.bounds[form.currentPage].getHeight(), 2) + ctrlTop;
                ctrlTop += targetEdge;
                ctrlBottom += targetEdge;

                int nTop = scrollGroup.getScrollY();
                int nBottom = nTop + form.toPixels(bounds[form.currentPage].getHeight(), 2);
                int dy = 0;

                if (ctrlTop < nTop) {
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

    /**
     * STANDARD mode gets a small inset of 2 pixels on the left and top and 1 on the right and
     * bottom, matching the outline that setSizeMode turns on for that mode; other modes use none.
     */
    void updatePadding() {
        if (container != null) {
            if (sizeMode == AutoSizeMode.STANDARD) {
                container.setPadding(2, 2, 1, 1);
            } else {
                container.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * item is 1-based, so item 1 updates sections[0], and numbers above sectionCount are ignored.
     * The text is resolved against the project prefix, as loadSections does.
     */
    public void setSectionText(int item, String text) {
        int i;

        i = item - 1;

        if (i < sectionCount) {
            sections[i].setText(CUtil.resolveText(text, form.projectPrefix));
        }
    }

    /**
     * Same 1-based numbering; the new size goes to the section's setSize.
     */
    public void setSectionValue(int item, int value) {
        int i;

        i = item - 1;

        if (i < sectionCount) {
            sections[i].setSize(value);
        }
    }

    /**
     * Same 1-based numbering; shows or hides one section.
     */
    public void setSectionFlag(int item, boolean flag) {
        int i;

        i = item - 1;

        if (i < sectionCount) {
            sections[i].setVisible(flag);
        }
    }

    /**
     * Needs container to exist; attachView calls it right after building the views. The id is
     * stored and also set on the container view.
     */
    public void assignId(int id) {
        this.androidId = id;
        container.setId(id);
    }

    /**
     * Both flags are cleared first, so an empty string, or one with neither token, turns off click
     * and long-click handling. Tokens are split on the shared separator and matched
     * case-insensitively, and unknown tokens are ignored.
     */
    @Override
    public void parseFlags(String propStr) {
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

    /**
     * Any earlier views are detached first. With v null, the hierarchy is built fresh and added to
     * parent at index. With v given, the existing container is reused and its children are
     * recovered by type. Either way the stored colors, font, enabled state and size mode are
     * reapplied, the section views are added and the listeners installed. updateLayout runs last
     * to settle sizes and nesting.
     */
    @Override
    public boolean attachView(AbsoluteLayout parent, int index,
                              Context context, View v) {
        if (container != null) {
            detachView();
        }

        if (v == null) {
            container = new OutlinedLayout(form, null, context);

            HorizontalGroup h = new HorizontalGroup(this, context);
            TouchInterceptScrollView v2 = new TouchInterceptScrollView(this, context);
            contentLayout = new LinearLayout(context);

            // arrange the view objects
            if (layoutModes[form.currentPage] == 2) // horizontal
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

            // outerGroup fills the container from 0,0 at the box's full pixel size.
            container.addView(outerGroup, 0,
                    new AbsoluteLayout.LayoutParams(
                            form.toPixels(bounds[form.currentPage].getWidth(), 1),
                            form.toPixels(bounds[form.currentPage].getHeight(), 2), 0, 0));

        } else // set up the new view objects after an orientation change
        {
            ViewGroup vg;
            ViewGroup vg2;
            container = (OutlinedLayout) v;
            View child = container.getChildAt(0);
            // The child's type shows which mode the reused hierarchy was built for, so outerGroup
            // and scrollGroup match its nesting.
            if (child instanceof HorizontalGroup) {
                vg = (HorizontalGroup) child;
                vg2 = (TouchInterceptScrollView) vg.getChildAt(0);
                contentLayout = (LinearLayout) vg2.getChildAt(0);
                outerGroup = vg;
                scrollGroup = vg2;
            } else {
                vg = (TouchInterceptScrollView) child;
                vg2 = (HorizontalGroup) vg.getChildAt(0);
                contentLayout = (LinearLayout) vg2.getChildAt(0);
                outerGroup = vg;
                scrollGroup = vg2;
            }
        }

        // set the control settings
        setForeground(textColor);
        setBackgroundColor(backColor);
        setFont(fontName);
        setEnabled(enabled);

        // update style
        setSizeMode(sizeMode);

        // update sections
        for (int i = 0; (i < sectionCount); ++i) {
            sections[i].createView(form, context);
            contentLayout.addView(sections[i].getView());
        }

        // install click handler
        if (hasClickAction && (contentLayout != null)) {
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Clicks are dropped while the form is busy; otherwise the X1 command for this
                    // control runs through a CommandHandler.
                    if (!form.busy) {
                        CommandHandler ch = new CommandHandler(new Handler(), form);
                        ch.runInBackground(form.formId, id, "X1");
                    }
                }
            });
        }

        // install long click handler
        if (hasLongClickAction && (contentLayout != null)) {
            contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press makes this control the form's active one before running X18.
                    // It returns true even when busy, so Android treats the press as handled and
                    // delivers no click for it.
                    if (!form.busy) {
                        form.setActiveControl(ScrollSectionArea.this);
                        CommandHandler ch = new CommandHandler(new Handler(), form);
                        ch.runInBackground(form.formId, id, "X18");
                    }
                    return true;
                }
            });
        }

        // Only a freshly built container is given an id and added to parent, at the current page's
        // pixel size and position.
        if (v == null) {
            assignId(index);
            parent.addView(getView(), index,
                    new AbsoluteLayout.LayoutParams(
                            form.toPixels(bounds[form.currentPage].getWidth(), 1),
                            form.toPixels(bounds[form.currentPage].getHeight(), 2),
                            form.toPixels(bounds[form.currentPage].getLeft(), 1),
                            form.toPixels(bounds[form.currentPage].getTop(), 2)));
        }

        // make sure layout is up to date
        updateLayout();

        return true;
    }

    /**
     * Each section view is removed from contentLayout before destroyView, while getView still
     * returns it. The listeners are then cleared and all view fields set to null, so the setters
     * and updateLayout skip view work until the next attachView. The sections themselves are kept,
     * so a later attach rebuilds their views.
     */
    @Override
    public boolean detachView() {
        for (int i = 0; (i < sectionCount); ++i) {
            if ((contentLayout != null) && (sections[i].getView() != null)) {
                contentLayout.removeView(sections[i].getView());
            }

            sections[i].destroyView();
        }

        if (contentLayout != null) {
            contentLayout.setOnTouchListener(null);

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
    public String getCaption() {
        return caption;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public View getView() {
        return container;
    }

    /**
     * Reports caption, the same field that setValue and setCaption write.
     */
    @Override
    public String getValue() {
        return caption;
    }

    // update layout
    @Override
    public void updateLayout() {
        // Runs only while attached. Repositions the container, then checks outerGroup's type
        // against the current page's mode. If they differ, it takes the three nested views apart,
        // swaps the outerGroup and scrollGroup fields and nests them the other way, so scrollGroup
        // always scrolls along the mode's axis.
        if (container != null) {
            container.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    form.toPixels(bounds[form.currentPage].getWidth(), 1),
                    form.toPixels(bounds[form.currentPage].getHeight(), 2),
                    form.toPixels(bounds[form.currentPage].leftEdge(), 1),
                    form.toPixels(bounds[form.currentPage].topEdge(), 2)));

            // organize the view objects according to the new layout mode
            if (layoutModes[form.currentPage] == 2) // horizontal
            {
                if (outerGroup instanceof HorizontalGroup) {
                    // already arranged horizontally
                } else {
                    container.removeView(outerGroup);

                    // remove the components
                    ((TouchInterceptScrollView) outerGroup).removeView(scrollGroup);
                    ((HorizontalGroup) scrollGroup).removeView(contentLayout);
                    outerGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    outerGroup.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    scrollGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    scrollGroup.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                    // reorganize them
                    View vgp = outerGroup;
                    // After the swap the HorizontalGroup is outer and the scroll view inner, the
                    // same arrangement attachView builds for horizontal mode.
                    outerGroup = scrollGroup;
                    scrollGroup = vgp;
                    ((HorizontalGroup) outerGroup).addView(scrollGroup);
                    ((TouchInterceptScrollView) scrollGroup).addView(contentLayout);
                    container.addView(outerGroup, 0,
                            new AbsoluteLayout.LayoutParams(
                                    form.toPixels(bounds[form.currentPage].getWidth(), 1),
                                    form.toPixels(bounds[form.currentPage].getHeight(), 2), 0, 0));
                }

                // contentLayout gets a fixed height from this page's sectionSizes and a minimum
                // width equal to the box's width; fitsHeight records whether that height fits
                // inside the box.
                contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                contentLayout.getLayoutParams().height = form.toPixels(sectionSizes[form.currentPage], 2);
                contentLayout.setMinimumWidth(form.toPixels(bounds[form.currentPage].getWidth(), 1));
                contentLayout.setMinimumHeight(0);
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                fitsHeight = (sectionSizes[form.currentPage] <= bounds[form.currentPage].getHeight());
                fitsWidth = false;

            } else // vertical
            {
                if (outerGroup instanceof TouchInterceptScrollView) {
                    // already arranged vertically
                } else {
                    container.removeView(outerGroup);

                    // remove the components
                    ((HorizontalGroup) outerGroup).removeView(scrollGroup);
                    ((TouchInterceptScrollView) scrollGroup).removeView(contentLayout);
                    outerGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    outerGroup.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    scrollGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    scrollGroup.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                    // reorganize them
                    View vgp = outerGroup;
                    outerGroup = scrollGroup;
                    scrollGroup = vgp;
                    ((TouchInterceptScrollView) outerGroup).addView(scrollGroup);
                    ((HorizontalGroup) scrollGroup).addView(contentLayout);
                    container.addView(outerGroup, 0,
                            new AbsoluteLayout.LayoutParams(
                                    form.toPixels(bounds[form.currentPage].getWidth(), 1),
                                    form.toPixels(bounds[form.currentPage].getHeight(), 2), 0, 0));
                }

                // Mirror of the horizontal case: a fixed width from sectionSizes, a minimum height
                // equal to the box's height, and fitsWidth comparing that width with the box's
                // width.
                contentLayout.getLayoutParams().width = form.toPixels(sectionSizes[form.currentPage], 1);
                contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                contentLayout.setMinimumWidth(0);
                contentLayout.setMinimumHeight(form.toPixels(bounds[form.currentPage].getHeight(), 2));
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                fitsHeight = false;
                fitsWidth = (sectionSizes[form.currentPage] <= bounds[form.currentPage].getWidth());
            }

            // resize the outer group
            outerGroup.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    form.toPixels(bounds[form.currentPage].getWidth(), 1),
                    form.toPixels(bounds[form.currentPage].getHeight(), 2), 0, 0));

            // make sure the children are up to date
            for (int i = 0; i < sectionCount; ++i) {
                // Sections refresh only after the container and groups have their new sizes.
                sections[i].updateLayout();
            }

            // adjust spacing based on style
            updatePadding();
        }
    }

    @Override
    public void setBackgroundColor(String val) {
        // The color is stored even while detached, so attachView can apply it later.
        backColor = val;

        if (container != null) {
            container.setBackgroundColor(CUtil.parseColor(val, form.projectPrefix));
        }
    }

    @Override
    public void setSizeMode(AutoSizeMode style) {
        // sizeMode is stored before the detached check for the same reason. The outline flag is
        // set and the container redrawn, and the padding then follows the mode.
        this.sizeMode = style;

        if (container != null) {
            container.outlined = (style == AutoSizeMode.STANDARD);
            container.invalidate();
        }

        updatePadding();
    }

    @Override
    public void setCaption(String val) {
        caption = val;
    }

    @Override
    public void setEnabled(boolean val) {
        enabled = val;

        if (container != null) {
            container.setEnabled(val);
        }
    }

    @Override
    public void requestFocus() {

    }

}
