/*
 * Holds the controls of one page section of a form and keeps them in step with their Android
 * views. loadLayout reads the section's control rows from the database and creates one control per
 * row. Each control is stored twice: in a flat list in load order and in the array for its kind
 * number (1 to 17). Controls of kinds 15, 16 and 13 own further CellEditor instances, so most
 * lookup, refresh, layout and idle methods first scan the local controls and then recurse into
 * those children. A separate focus list of input kinds is wired into each view's next-focus ids,
 * and applyAttribute later changes single properties or moves a control into another editor by
 * calling removeControl and addControl.
 */
package com.milerel.kclientlibv50;

import android.os.Handler;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import app.scanner.Callback;

/**
 * One editor per page section or container section. The count fields, not the array lengths, give
 * the live size of every list, so readers must loop to the count.
 */
public class CellEditor {
    /**
     * Scroll-section control whose section content is this editor; isInitialized asks that
     * control's owner editor when no gridModel is set.
     */
    ScrollSectionArea ownerControl = null;
    /**
     * Tabbed control whose tab content is this editor; isInitialized falls back to its owner
     * editor after ownerControl.
     */
    TabbedSectionView tabOwner = null;
    /**
     * Every control of this editor in database order (by PGDFOR), or in append order after
     * addControl; only the first controlCount slots are live.
     */
    ControlBase[] controls = null;
    /**
     * Controls that may take keyboard focus, in the same relative order as controls;
     * updateFocusChain links the visible, enabled ones into a cycle.
     */
    ControlBase[] focusOrder;
    /**
     * Per-kind arrays, each filled with one kind number by loadLayout, addControl and
     * removeControl: checkBoxes 1, edits 2, spinners 3, groups 4, panels 5, buttons 6, sliders 7,
     * boxes 8, lists 9, pickers 10, labels 11, grids 12, nestedForms 13, graphs 14, sections 15,
     * tabs 16, scrollers 17.
     */
    ButtonControl[] panels = null;
    ActionEditField[] edits = null;
    LabelControl[] checkBoxes = null;
    ComboBoxField[] buttons = null;
    ListViewControl[] lists = null;
    DrawShape[] pickers = null;
    PictureFieldControl[] labels = null;
    CheckableField[] spinners = null;
    ListOwner[] boxes = null;
    GraphicElement[] sliders = null;
    RadioGroupControl[] groups = null;
    ChartField[] grids = null;
    QueryGridControl[] nestedForms = null;
    WebViewControl[] graphs = null;
    ScrollSectionArea[] sections = null;
    TabbedSectionView[] tabs = null;
    VideoPlayerElement[] scrollers = null;
    /**
     * Each count is the number of live entries in its matching array; after removeControl it can
     * be smaller than the array length.
     */
    int scrollerCount = 0;
    int tabCount = 0;
    int sectionCount = 0;
    int graphCount = 0;
    int nestedFormCount = 0;
    int gridCount = 0;
    int groupCount = 0;
    int sliderCount = 0;
    int boxCount = 0;
    int spinnerCount = 0;
    int labelCount = 0;
    int pickerCount = 0;
    int listCount = 0;
    int buttonCount = 0;
    int editCount = 0;
    int panelCount = 0;
    int checkBoxCount = 0;
    int controlCount = 0;
    /**
     * Live length of focusOrder; loadLayout sums it from the grouped counts before any control
     * exists.
     */
    int focusCount = 0;
    boolean isHidden = false;
    /**
     * Set by loadLayout; when true loadLayout builds its own AbsoluteLayout and wires focus
     * itself, otherwise attachToView supplies the container later.
     */
    boolean isCoreLayout = false;
    /**
     * Container that holds the views of this editor's controls; attribute moves (57 and 60) add
     * and remove views directly on it, so it must be non-null on both editors involved.
     */
    AbsoluteLayout layoutView = null;
    /**
     * Form this editor belongs to; applyAttribute reads rowIndex, currentPage and rootEditor from
     * it.
     */
    CMyFormDlg dialog = null;
    /**
     * A non-null value alone makes isInitialized report true.
     */
    QueryGridControl gridModel = null;
    /**
     * Running number passed to ControlBase.init for each created control; loadLayout increments it
     * per row and never resets it.
     */
    int nextIndex = 0;

    /**
     * Runs the two queries loadLayout needs for one page and section of the form. The first groups
     * the rows by PGDTIP, giving (type, count) pairs. The second returns every column of each
     * control row, ordered by PGDFOR. The page and section numbers are formatted with
     * CUtil.IntToString before being placed in the SQL text. The method returns an empty string on
     * success, otherwise a message ending in the failing query's errorMessage.
     */
    static String queryPageControls(CMyFormDlg dialog, int pageNumber, int sectionNumber,
                                    DbQuery controlGroups, DbQuery controls) {
        // Column 0 of this result is the control type and column 1 its row count; loadLayout sizes
        // every per-kind array from these pairs before creating controls.
        if (!controlGroups.execute("Select PGDTIP, Count(*) From " + dialog.projectPrefix + "MFPGD " +
                "Where PGDIDJ = " + dialog.formId + " And PGDPID=" + CUtil.IntToString(pageNumber) + " " +
                "And PGDSEC=" + CUtil.IntToString(sectionNumber) + " Group By PGDTIP")) {
            // A non-empty return tells loadLayout to stop before touching any control array.
            return "Error reading the controls of the page!\r\n" + controlGroups.errorMessage;
        }
        // The column order is a contract: loadLayout reads index 1 as the type (PGDTIP), and
        // ControlBase.init is handed this query positioned on each row, so inserting or reordering
        // columns shifts what those readers see. Ordering by PGDFOR fixes the creation order,
        // hence the order of the flat list and of focus.
        if (!controls.execute("Select PGDIDC, PGDTIP, PGDXPS, PGDYPS, PGDWDT, PGDHGT, PGDHDD, PGDEDT, PGDIM1, PGDFNT, PGDFNS, PGDFNC, PGDFNP, PGDJTF, " +
                "PGDFCR, PGDBCR, PGDSTP, PGDMSK, PGDDFV, PGDMNL, " +
                "PGDMXL, PGDMNV, PGDMXV, PGDLHG, PGDIPT, PGDMND, " +
                "PGDFOR, PGDTXT, PGDDSC, PGDFCE, PGDSVR, PGDSID, PGDSFD, PGDDFD, " +
                "PGDTID, PGDTFD, PGDPTH, PGDPLN, PGDNOM, PGDSHD, PGDDEC, PGDSLV, PGDEVN, " +
                "PGDTOS, PGDSQA, PGDOPT, PGDCTB, PGDCCL, PGDORB, PGDFLT, PGDLEP, PGDIDP, PGDBDR, " +
                "PGDBDE, PGDTPM, PGDIM2, PGDTPC, PGDLNS, PGDIMX, PGDIMY, " +
                "PGDXP2, PGDYP2, PGDWD2, PGDHG2, PGDANE, PGDATF, PGDMKV, PGDFVR, PGDSGL, " +
                "PGDADS, PGDRHT, PGDTPB, PGDORC, PGDERC, " +
                "PGDSRB, PGDSLT, PGDDET, PGDLCR, PGDSTC, PGDELH, PGDIMW, PGDIMH, PGDITX, " +
                "PGDITY, PGDITW, PGDITH, PGDRDC, PGDCRP, PGDCRL, PGDPID, " +
                "PGDLOP, PGDLOL, PGDCWP, PGDCWL, PGDCHP, PGDCHL, PGDSFS, PGDDBP, PGDTX1, " +
                "PGDTX0, PGDBDC, PGDBSH, PGDNCP, PGDNCL, PGDHTX, PGDFS2, PGDWRP, PGDSFC, " +
                "PGDSFP, PGDSBC, PGDBDS, PGDIX2, PGDIY2, PGDIW2, PGDIH2, PGDTX2, PGDTY2, PGDTW2, PGDTH2, PGDOPC, PGDMLN, PGDCIM, PGDFPS, PGDIMD, PGDRH2, PGDSWP, " +
                "PGDHAL, PGDDTC, PGDHTC, PGDSCS, PGDKDA, PGDACL " +
                "From " + dialog.projectPrefix + "MFPGD Where PGDIDJ = " + dialog.formId + " And " +
                "PGDPID=" + CUtil.IntToString(pageNumber) + " And PGDSEC=" + CUtil.IntToString(sectionNumber) + " " +
                "Order By PGDFOR Asc")) {
            return "Error reading the controls of the page!\r\n" + controls.errorMessage;
        }
        // Callers test for success by comparing with the empty string.
        return "";
    }

    /**
     * Appends a control at run time, for example when applyAttribute moves it from another editor.
     * Every list involved is regrown by exactly one slot: a new array of count + 1 is made, the
     * old entries are copied, and the control goes in the last slot. Adding n controls therefore
     * copies O(n) references each time. The control lands in the flat list, in the focus list if
     * its kind is one of 2, 3, 4, 6, 8, 9 or 14, and in the per-kind array chosen by its kind.
     */
    void addControl(ControlBase control) {
        int iIndex = 0;
        // Example: with controlCount 3 the new array has 4 slots, entries 0 to 2 are copied, the
        // control is stored at index 3 and controlCount becomes 4.
        ControlBase[] lNewList = new ControlBase[controlCount + 1];
        while (iIndex < controlCount) {
            lNewList[iIndex] = controls[iIndex];
            iIndex = iIndex + 1;
        }
        controls = lNewList;
        controlCount = controlCount + 1;
        controls[controlCount - 1] = control;

        // Focus-taking kinds for controls added after loading; the new control goes to the end of
        // the focus list, after every loaded control.
        if (control.kind == 2
                || control.kind == 3
                || control.kind == 4
                || control.kind == 6
                || control.kind == 8
                || control.kind == 9
                || control.kind == 14) {
            iIndex = 0;
            ControlBase[] lFocusList = new ControlBase[focusCount + 1];
            while (iIndex < focusCount) {
                lFocusList[iIndex] = focusOrder[iIndex];
                iIndex = iIndex + 1;
            }
            focusOrder = lFocusList;
            focusCount = focusCount + 1;
            focusOrder[focusCount - 1] = control;
        }
        // The index is reused as the copy cursor for the per-kind array below, so it must start
        // again at zero.
        iIndex = 0;

        // Each case casts to the class that loadLayout creates for that kind; a control whose kind
        // number does not match its class throws ClassCastException here. Kinds outside 1 to 17
        // are kept only in the flat list (and the focus list if chosen above).
        switch (control.kind) {
            case 1: {
                LabelControl[] lCheckList = new LabelControl[checkBoxCount + 1];
                while (iIndex < checkBoxCount) {
                    lCheckList[iIndex] = checkBoxes[iIndex];
                    iIndex = iIndex + 1;
                }
                checkBoxes = lCheckList;
                checkBoxCount = checkBoxCount + 1;
                checkBoxes[checkBoxCount - 1] = (LabelControl)control;
            } break;
            case 2: {
                ActionEditField[] lEditList = new ActionEditField[editCount + 1];
                while (iIndex < editCount) {
                    lEditList[iIndex] = edits[iIndex];
                    iIndex = iIndex + 1;
                }
                edits = lEditList;
                editCount = editCount + 1;
                edits[editCount - 1] = (ActionEditField)control;
            } break;
            case 3: {
                CheckableField[] lSpinnerList = new CheckableField[spinnerCount + 1];
                while (iIndex < spinnerCount) {
                    lSpinnerList[iIndex] = spinners[iIndex];
                    iIndex = iIndex + 1;
                }
                spinners = lSpinnerList;
                spinnerCount = spinnerCount + 1;
                spinners[spinnerCount - 1] = (CheckableField)control;
            } break;
            case 4: {
                RadioGroupControl[] lGroupList = new RadioGroupControl[groupCount + 1];
                while (iIndex < groupCount) {
                    lGroupList[iIndex] = groups[iIndex];
                    iIndex = iIndex + 1;
                }
                groups = lGroupList;
                groupCount = groupCount + 1;
                groups[groupCount - 1] = (RadioGroupControl) control;
            } break;
            case 5: {
                ButtonControl[] lPanelList = new ButtonControl[panelCount + 1];
                while (iIndex < panelCount) {
                    lPanelList[iIndex] = panels[iIndex];
                    iIndex = iIndex + 1;
                }
                panels = lPanelList;
                panelCount = panelCount + 1;
                panels[panelCount - 1] = (ButtonControl) control;
            } break;
            case 6: {
                ComboBoxField[] lButtonList = new ComboBoxField[buttonCount + 1];
                while (iIndex < buttonCount) {
                    lButtonList[iIndex] = buttons[iIndex];
                    iIndex = iIndex + 1;
                }
                buttons = lButtonList;
                buttonCount = buttonCount + 1;
                buttons[buttonCount - 1] = (ComboBoxField)control;
            } break;
            case 7: {
                GraphicElement[] lSliderList = new GraphicElement[sliderCount + 1];
                while (iIndex < sliderCount) {
                    lSliderList[iIndex] = sliders[iIndex];
                    iIndex = iIndex + 1;
                }
                sliders = lSliderList;
                sliderCount = sliderCount + 1;
                sliders[sliderCount - 1] = (GraphicElement) control;
            } break;
            case 8: {
                ListOwner[] lBoxList = new ListOwner[boxCount + 1];
                while (iIndex < boxCount) {
                    lBoxList[iIndex] = boxes[iIndex];
                    iIndex = iIndex + 1;
                }
                boxes = lBoxList;
                boxCount = boxCount + 1;
                boxes[boxCount - 1] = (ListOwner)control;
            } break;
            case 9: {
                ListViewControl[] lListList = new ListViewControl[listCount + 1];
                while (iIndex < listCount) {
                    lListList[iIndex] = lists[iIndex];
                    iIndex = iIndex + 1;
                }
                lists = lListList;
                listCount = listCount + 1;
                lists[listCount - 1] = (ListViewControl)control;
            } break;
            case 10: {
                DrawShape[] lPickerList = new DrawShape[pickerCount + 1];
                while (iIndex < pickerCount) {
                    lPickerList[iIndex] = pickers[iIndex];
                    iIndex = iIndex + 1;
                }
                pickers = lPickerList;
                pickerCount = pickerCount + 1;
                pickers[pickerCount - 1] = (DrawShape)control;
            } break;
            case 11: {
                PictureFieldControl[] lLabelList = new PictureFieldControl[labelCount + 1];
                while (iIndex < labelCount) {
                    lLabelList[iIndex] = labels[iIndex];
                    iIndex = iIndex + 1;
                }
                labels = lLabelList;
                labelCount = labelCount + 1;
                labels[labelCount - 1] = (PictureFieldControl)control;
            } break;
            case 12: {
                ChartField[] lGridList = new ChartField[gridCount + 1];
                while (iIndex < gridCount) {
                    lGridList[iIndex] = grids[iIndex];
                    iIndex = iIndex + 1;
                }
                grids = lGridList;
                gridCount = gridCount + 1;
                grids[gridCount - 1] = (ChartField)control;
            } break;
            case 13: {
                QueryGridControl[] lNestedList = new QueryGridControl[nestedFormCount + 1];
                while (iIndex < nestedFormCount) {
                    lNestedList[iIndex] = nestedForms[iIndex];
                    iIndex = iIndex + 1;
                }
                nestedForms = lNestedList;
                nestedFormCount = nestedFormCount + 1;
                nestedForms[nestedFormCount - 1] = (QueryGridControl)control;
            } break;
            case 14: {
                WebViewControl[] lGraphList = new WebViewControl[graphCount + 1];
                while (iIndex < graphCount) {
                    lGraphList[iIndex] = graphs[iIndex];
                    iIndex = iIndex + 1;
                }
                graphs = lGraphList;
                graphCount = graphCount + 1;
                graphs[graphCount - 1] = (WebViewControl)control;
            } break;
            case 15: {
                ScrollSectionArea[] lSectionList = new ScrollSectionArea[sectionCount + 1];
                while (iIndex < sectionCount) {
                    lSectionList[iIndex] = sections[iIndex];
                    iIndex = iIndex + 1;
                }
                sections = lSectionList;
                sectionCount = sectionCount + 1;
                sections[sectionCount - 1] = (ScrollSectionArea)control;
            } break;
            case 16: {
                TabbedSectionView[] lTabList = new TabbedSectionView[tabCount + 1];
                while (iIndex < tabCount) {
                    lTabList[iIndex] = tabs[iIndex];
                    iIndex = iIndex + 1;
                }
                tabs = lTabList;
                tabCount = tabCount + 1;
                tabs[tabCount - 1] = (TabbedSectionView)control;
            } break;
            case 17: {
                VideoPlayerElement[] lScrollerList = new VideoPlayerElement[scrollerCount + 1];
                while (iIndex < scrollerCount) {
                    lScrollerList[iIndex] = scrollers[iIndex];
                    iIndex = iIndex + 1;
                }
                scrollers = lScrollerList;
                scrollerCount = scrollerCount + 1;
                scrollers[scrollerCount - 1] = (VideoPlayerElement)control;
            } break;
        }
    }

    /**
     * Rebuilds the next-focus links among the focus candidates. A candidate is a non-null control
     * whose view exists, is not an OutlinedWebView, is visible, focusable and enabled. Candidates
     * are linked in focusOrder sequence for both down and forward moves, and the last one wraps to
     * the first. Example: candidates A, B, C give A to B, B to C and C to A. A single candidate
     * gets -1 (View.NO_ID) for both links; with none, nothing is changed.
     */
    public void updateFocusChain() {
        // Sized for the worst case where every entry qualifies; only the first iListIndex slots
        // are filled.
        ControlBase[] lFocusList = new ControlBase[focusCount];
        int iListIndex = 0;
        for (int c = 0; c < focusCount; c++) {
            if (focusOrder[c] != null && focusOrder[c].getView() != null && !(focusOrder[c].getView() instanceof OutlinedWebView)) {
                if (focusOrder[c].getView().getVisibility() == View.VISIBLE
                        && focusOrder[c].getView().isFocusable() && focusOrder[c].getView().isEnabled()) {
                    lFocusList[iListIndex++] = focusOrder[c];
                }
            }
        }
        int iIndex;
        // With zero candidates this branch is taken but both loops do nothing; only the
        // exactly-one case goes to the else branch.
        if (iListIndex != 1) {
            // Any exception while linking one pair is swallowed, so a single bad view does not
            // stop the remaining links from being set.
            for (iIndex = 0; iIndex < iListIndex - 1; iIndex++) {
                try {
                    lFocusList[iIndex].getView().setNextFocusDownId(lFocusList[iIndex + 1].getView().getId());
                    lFocusList[iIndex].getView().setNextFocusForwardId(lFocusList[iIndex + 1].getView().getId());
                } catch (Exception cAnyError) {  }
            }
            // Wraps focus from the last candidate back to the first; needs at least two candidates
            // so it does not point a view at itself.
            if (iListIndex > 1) {
                try {
                    lFocusList[iListIndex - 1].getView()
                            .setNextFocusDownId(lFocusList[0].getView().getId());
                    lFocusList[iListIndex - 1].getView()
                            .setNextFocusForwardId(lFocusList[0].getView().getId());
                } catch (Exception cAnyError) { }
            }
        } else {
            // A lone candidate gets no next target rather than a link to itself.
            lFocusList[0].getView().setNextFocusDownId(-1);
            lFocusList[0].getView().setNextFocusForwardId(-1);
        }
    }

    /**
     * Resets the values of controls that belong to view iOrder. A control matches when its viewId
     * equals iOrder, or its viewId is 0 (shared by every view), or iOrder is -1, which selects all
     * controls. Edits, combo boxes, list owners, checkable fields and radio groups are reset
     * inside a Callback passed to CUtil.runOnHandler with refreshHandler. Lists and nested forms
     * are reset directly on the calling thread. The same iOrder and handler are then applied to
     * every section and tab child editor. Example: iOrder 3 resets controls with viewId 3 or 0 and
     * leaves those with viewId 2 untouched.
     */
    void refreshControls(final int iOrder, Handler refreshHandler) {
        Callback refreshTask = new Callback() {
            @Override
            public void run() {
                // Runs through the handler task; edits, combo boxes, list owners, checkable fields
                // and radio groups are only touched there.
                for (int iIndex = 0; iIndex < editCount; iIndex++) {
                    if (edits[iIndex].viewId == iOrder || edits[iIndex].viewId == 0 || iOrder == -1) {
                        // Fields that need conversion recompute their value instead of taking a
                        // default. Subtype 5 keeps its current value, subtype 6 takes the shared
                        // CDadosCarregados.autoFillValue, and every other subtype takes its own
                        // defaultText.
                        if (edits[iIndex].needsConversion) {
                            edits[iIndex].convertValue();
                        } else if (edits[iIndex].subtype != 5) {
                            if (edits[iIndex].subtype == 6) {
                                edits[iIndex].setValue(CDadosCarregados.autoFillValue);
                            } else {
                                edits[iIndex].setValue(edits[iIndex].defaultText);
                            }
                        }
                    }
                }
                // Selection-based kinds go back to their first entry (index 0).
                for (int iIndex = 0; iIndex < buttonCount; iIndex++) {
                    if (buttons[iIndex].viewId == iOrder || buttons[iIndex].viewId == 0 || iOrder == -1) {
                        buttons[iIndex].setSelectedIndex(0);
                    }
                }
                for (int iIndex = 0; iIndex < boxCount; iIndex++) {
                    if (boxes[iIndex].viewId == iOrder || boxes[iIndex].viewId == 0 || iOrder == -1) {
                        boxes[iIndex].setSelectedIndex(0);
                    }
                }
                for (int iIndex = 0; iIndex < spinnerCount; iIndex++) {
                    if (spinners[iIndex].viewId == iOrder || spinners[iIndex].viewId == 0 || iOrder == -1) {
                        spinners[iIndex].setSelectedIndex(0);
                    }
                }
                for (int iIndex = 0; iIndex < groupCount; iIndex++) {
                    if (groups[iIndex].viewId == iOrder || groups[iIndex].viewId == 0 || iOrder == -1) {
                        groups[iIndex].setSelectedIndex(0);
                    }
                }
            }
        };
        // The reset task goes through CUtil.runOnHandler, while the list and nested-form resets
        // below run on the calling thread.
        CUtil.runOnHandler(true, refreshHandler, refreshTask);
        // Lists and nested forms are cleared to no selection (-1) rather than to the first entry;
        // lists are also refreshed afterwards.
        for (int iIndex = 0; iIndex < listCount; iIndex++) {
            if (lists[iIndex].viewId == iOrder || lists[iIndex].viewId == 0 || iOrder == -1) {
                lists[iIndex].setSelectedIndex(-1);
                lists[iIndex].refresh();
            }
        }
        for (int iIndex = 0; iIndex < nestedFormCount; iIndex++) {
            if (nestedForms[iIndex].viewId == iOrder || nestedForms[iIndex].viewId == 0 || iOrder == -1) {
                nestedForms[iIndex].setSelectedIndex(-1);
            }
        }
        // Child editors are reached through each container's sections; a section without content
        // is skipped.
        for (int iIndex = 0; iIndex < sectionCount; iIndex++) {
            for (int iSection = 0; iSection < sections[iIndex].sectionCount; iSection++) {
                if (sections[iIndex].sections[iSection].content != null) {
                    sections[iIndex].sections[iSection].content.refreshControls(iOrder, refreshHandler);
                }
            }
        }
        for (int iIndex = 0; iIndex < tabCount; iIndex++) {
            for (int iSection = 0; iSection < tabs[iIndex].sectionCount; iSection++) {
                if (tabs[iIndex].sections[iSection].content != null) {
                    tabs[iIndex].sections[iSection].content.refreshControls(iOrder, refreshHandler);
                }
            }
        }
    }

    /**
     * Calls updateLayout on every WebViewControl (kind 14) and QueryGridControl (kind 13) of this
     * editor. It then repeats the same step in the content editors of its sections and tabs. Other
     * control kinds are not touched.
     */
    void layoutControls() {
        for (int i = 0; i < graphCount; ++i) {
            graphs[i].updateLayout();
        }
        for (int i = 0; i < nestedFormCount; ++i) {
            nestedForms[i].updateLayout();
        }
        for (int iIndex = 0; iIndex < sectionCount; iIndex++) {
            for (int iSection = 0; iSection < sections[iIndex].sectionCount; iSection++) {
                if (sections[iIndex].sections[iSection].content != null) {
                    sections[iIndex].sections[iSection].content.layoutControls();
                }
            }
        }
        for (int iIndex = 0; iIndex < tabCount; iIndex++) {
            for (int iSection = 0; iSection < tabs[iIndex].sectionCount; iSection++) {
                if (tabs[iIndex].sections[iSection].content != null) {
                    tabs[iIndex].sections[iSection].content.layoutControls();
                }
            }
        }
    }

    /**
     * Binds the already created controls to views that exist in container, matching by position:
     * control i receives child i. The container's children must therefore be in the same order as
     * controls. Past the last child, Android's getChildAt returns null, so attachView then
     * receives null. The container gets a back-pointer to this editor, becomes layoutView, and the
     * focus chain is rebuilt for the new views. The method always returns true.
     */
    boolean attachToView(OutlinedLayout container) {
        int iIndexInContainer = 0;
        for (int iIndex = 0; iIndex < controlCount; iIndex++) {
            // The container index advances in lockstep with iIndex, so the pairing is purely
            // positional.
            controls[iIndex].attachView(container, iIndex, dialog,
                    container.getChildAt(iIndexInContainer++));
        }
        container.definition = this;
        this.layoutView = container;
        // Focus links depend on view ids and visibility, which only exist once views are attached.
        updateFocusChain();
        return true;
    }

    /**
     * Builds every control of one page section from the database. Any query passed in is used as
     * is; if either is missing, a new DbQuery on CDadosCarregados.dataDb is made for it and both
     * queries are run through queryPageControls. The first pass over the grouped counts sizes each
     * per-kind array and the focus list. The second pass walks the control rows in PGDFOR order,
     * creates the object for each type and records it. Queries created here are freed at the end.
     * Returns an empty string on success or the query error message.
     */
    String loadLayout(final CMyFormDlg form, int pageNumber, int sectionNumber,
                      boolean isCoreLayout, DbQuery controlGroupsQuery, DbQuery controls) {
        String sError = "";
        int iIndex;
        // A core layout gets its own container, which records every touch it intercepts in
        // CDadosCarregados.lastMotionEvent before letting AbsoluteLayout handle it normally.
        if (isCoreLayout) {
            this.layoutView = new AbsoluteLayout(form) {
                @Override
                public boolean onInterceptTouchEvent(MotionEvent event) {
                    CDadosCarregados.lastMotionEvent = event;
                    return super.onInterceptTouchEvent(event);
                }
            };
        }
        this.dialog = form;
        this.isCoreLayout = isCoreLayout;

        DbQuery mControlGroups = controlGroupsQuery;
        if (mControlGroups == null)
            mControlGroups = new DbQuery(CDadosCarregados.dataDb);
        DbQuery mControls = controls;
        if (mControls == null)
            mControls = new DbQuery(CDadosCarregados.dataDb);
        // If either query was not supplied, both are executed here, including a supplied one; only
        // when both are given is their existing result used as is.
        if (controlGroupsQuery == null || controls == null) {
            sError = queryPageControls(form, pageNumber, sectionNumber, mControlGroups, mControls);
            // On error the method returns with layoutView, dialog and isCoreLayout already
            // assigned, but no control array changed.
            if (!sError.equals("")) {
                return sError;
            }
        }

        int iControlCount;
        int iControlCountByType;
        mControlGroups.moveFirst();
        // focusCount is rebuilt from the grouped counts of kinds 2, 3, 4, 6, 8, 9, 14 and 17.
        // Example: 3 edits (type 2), 2 picture fields (type 11) and 1 list (type 9) give
        // focusCount 4 and a total of 6 controls.
        focusCount = 0;
        while (!mControlGroups.isEof()) {
            int iControlType = CUtil.StringToInt(mControlGroups.getString(0));
            iControlCountByType = CUtil.StringToInt(mControlGroups.getString(1));
            // Types missing from the grouped result leave their array and count as they were, and
            // unknown type numbers are skipped.
            switch (iControlType) {
                case 1: {
                    checkBoxes = new LabelControl[iControlCountByType];
                    checkBoxCount = iControlCountByType;
                } break;
                case 2: {
                    edits = new ActionEditField[iControlCountByType];
                    editCount = iControlCountByType;
                    focusCount = focusCount + iControlCountByType;
                } break;
                case 3: {
                    spinners = new CheckableField[iControlCountByType];
                    spinnerCount = iControlCountByType;
                    focusCount = focusCount + iControlCountByType;
                } break;
                case 4: {
                    groups = new RadioGroupControl[iControlCountByType];
                    groupCount = iControlCountByType;
                    focusCount = focusCount + iControlCountByType;
                } break;
                case 5: {
                    panels = new ButtonControl[iControlCountByType];
                    panelCount = iControlCountByType;
                } break;
                case 6: {
                    buttons = new ComboBoxField[iControlCountByType];
                    buttonCount = iControlCountByType;
                    focusCount = focusCount + iControlCountByType;
                } break;
                case 7: {
                    sliders = new GraphicElement[iControlCountByType];
                    sliderCount = iControlCountByType;
                } break;
                case 8: {
                    boxes = new ListOwner[iControlCountByType];
                    boxCount = iControlCountByType;
                    focusCount = focusCount + iControlCountByType;
                } break;
                case 9: {
                    lists = new ListViewControl[iControlCountByType];
                    listCount = iControlCountByType;
                    focusCount = focusCount + iControlCountByType;
                } break;
                case 10: {
                    pickers = new DrawShape[iControlCountByType];
                    pickerCount = iControlCountByType;
                } break;
                case 11: {
                    labels = new PictureFieldControl[iControlCountByType];
                    labelCount = iControlCountByType;
                } break;
                case 12: {
                    grids = new ChartField[iControlCountByType];
                    gridCount = iControlCountByType;
                } break;
                case 13: {
                    nestedForms = new QueryGridControl[iControlCountByType];
                    nestedFormCount = iControlCountByType;
                } break;
                case 14: {
                    graphs = new WebViewControl[iControlCountByType];
                    graphCount = iControlCountByType;
                    focusCount = focusCount + iControlCountByType;
                } break;
                case 15: {
                    sections = new ScrollSectionArea[iControlCountByType];
                    sectionCount = iControlCountByType;
                } break;
                case 16: {
                    tabs = new TabbedSectionView[iControlCountByType];
                    tabCount = iControlCountByType;
                } break;
                case 17: {
                    scrollers = new VideoPlayerElement[iControlCountByType];
                    scrollerCount = iControlCountByType;
                    focusCount = focusCount + iControlCountByType;
                } break;
            }
            mControlGroups.moveNext();
        }
        // The flat list is sized as the sum of all per-kind counts, so the grouped counts must
        // agree with the number and types of the control rows read below.
        iControlCount = checkBoxCount + editCount + spinnerCount + groupCount
                + panelCount + buttonCount + sliderCount + boxCount
                + listCount + pickerCount + labelCount + gridCount + nestedFormCount
                + graphCount + sectionCount + tabCount + scrollerCount;
        this.controls = new ControlBase[iControlCount];
        // Without any focus kind the focus list is not reallocated and keeps its earlier value
        // (null on a fresh editor).
        if (focusCount > 0) {
            focusOrder = new ControlBase[focusCount];
        }
        for (iIndex = 0; iIndex < focusCount; iIndex++) {
            focusOrder[iIndex] = null;
        }

        // Only when at least one kind-14 control exists does the window get hardware acceleration.
        // The change is posted to form.handler and applied only if the form has a window at that
        // point.
        if (graphCount > 0) {
            Callback showProgress = new Callback() {
                @Override
                public void run() {
                    if (form.getWindow() != null) {
                        form.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                    }
                }
            };
            CUtil.runOnHandler(true, form.handler, showProgress);
        }

        // controlCount now serves as the write cursor into the flat list; after the loop it equals
        // the number of rows read.
        controlCount = 0;
        // Per-kind write cursors, indexed by type minus one. Example: rows of types 2, 11, 2 fill
        // edits[0], labels[0] and edits[1], with controls[0..2] in that same order.
        short[] iControlCommonIndex = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int iFocusIndex = 0;
        // Holds the most recent kind-10 control created so far, including the current row if it is
        // kind 10, and is passed to every later control's init.
        DrawShape referenceControl = null;
        mControls.moveFirst();
        while (!mControls.isEof()) {
            int iControlType = CUtil.StringToInt(mControls.getString(1));
            switch (iControlType) {
                case 1: {
                    checkBoxes[iControlCommonIndex[0]] = new LabelControl();
                    this.controls[controlCount] = checkBoxes[iControlCommonIndex[0]];
                } break;
                case 2: {
                    edits[iControlCommonIndex[1]] = new ActionEditField();
                    this.controls[controlCount] = edits[iControlCommonIndex[1]];
                } break;
                case 3: {
                    spinners[iControlCommonIndex[2]] = new CheckableField();
                    this.controls[controlCount] = spinners[iControlCommonIndex[2]];
                } break;
                case 4: {
                    groups[iControlCommonIndex[3]] = new RadioGroupControl();
                    this.controls[controlCount] = groups[iControlCommonIndex[3]];
                } break;
                case 5: {
                    panels[iControlCommonIndex[4]] = new ButtonControl();
                    this.controls[controlCount] = panels[iControlCommonIndex[4]];
                } break;
                case 6: {
                    buttons[iControlCommonIndex[5]] = new ComboBoxField();
                    this.controls[controlCount] = buttons[iControlCommonIndex[5]];
                } break;
                case 7: {
                    sliders[iControlCommonIndex[6]] = new GraphicElement();
                    this.controls[controlCount] = sliders[iControlCommonIndex[6]];
                } break;
                case 8: {
                    boxes[iControlCommonIndex[7]] = new ListOwner();
                    this.controls[controlCount] = boxes[iControlCommonIndex[7]];
                } break;
                case 9: {
                    lists[iControlCommonIndex[8]] = new ListViewControl();
                    this.controls[controlCount] = lists[iControlCommonIndex[8]];
                } break;
                case 10: {
                    pickers[iControlCommonIndex[9]] = new DrawShape();
                    this.controls[controlCount] = pickers[iControlCommonIndex[9]];
                    // Set before init runs, so the kind-10 control itself also receives itself as
                    // the reference.
                    referenceControl = (DrawShape)this.controls[controlCount];
                } break;
                case 11: {
                    labels[iControlCommonIndex[10]] = new PictureFieldControl();
                    this.controls[controlCount] = labels[iControlCommonIndex[10]];
                } break;
                case 12: {
                    grids[iControlCommonIndex[11]] = new ChartField();
                    this.controls[controlCount] = grids[iControlCommonIndex[11]];
                } break;
                case 13: {
                    nestedForms[iControlCommonIndex[12]] = new QueryGridControl();
                    this.controls[controlCount] = nestedForms[iControlCommonIndex[12]];
                } break;
                case 14: {
                    graphs[iControlCommonIndex[13]] = new WebViewControl();
                    this.controls[controlCount] = graphs[iControlCommonIndex[13]];
                } break;
                case 15: {
                    sections[iControlCommonIndex[14]] = new ScrollSectionArea();
                    this.controls[controlCount] = sections[iControlCommonIndex[14]];
                } break;
                case 16: {
                    tabs[iControlCommonIndex[15]] = new TabbedSectionView();
                    this.controls[controlCount] = tabs[iControlCommonIndex[15]];
                } break;
                case 17: {
                    scrollers[iControlCommonIndex[16]] = new VideoPlayerElement();
                    this.controls[controlCount] = scrollers[iControlCommonIndex[16]];
                } break;
            }
            // Every control is initialised with the query positioned on its own row, this editor
            // as owner, the core-layout flag, the container and the next running index; each
            // created control gets a distinct value of nextIndex.
            ControlBase.init(this.controls[controlCount], mControls, this.dialog,
                    this, this.isCoreLayout, this.layoutView, nextIndex++, referenceControl);
            // Focus kinds for loaded controls are 2, 3, 4, 6, 8, 9, 14 and 17, matching the kinds
            // summed into focusCount above, so the write index cannot exceed the array.
            if (iControlType == 2
                    || iControlType == 3
                    || iControlType == 4
                    || iControlType == 6
                    || iControlType == 8
                    || iControlType == 9
                    || iControlType == 14
                    || iControlType == 17) {
                focusOrder[iFocusIndex++] = this.controls[controlCount];
            }
            // Advances the cursor of the current row's type; a type outside 1 to 17 would index
            // outside this 17-slot array.
            iControlCommonIndex[iControlType - 1]++;
            controlCount++;
            mControls.moveNext();
        }
        // Only queries created inside this method are freed; a query supplied by the caller keeps
        // its result for the caller.
        if (controlGroupsQuery == null) {
            mControlGroups.freeResult();
        }
        if (controls == null) {
            mControls.freeResult();
        }

        // Non-core layouts get their focus links when attachToView connects them to views.
        if (this.isCoreLayout) {
            updateFocusChain();
        }
        // Always the empty string at this point, since errors returned early.
        return sError;
    }

    /**
     * Asks each local control to drop its view and forgets the container. Child editors of
     * sections, tabs and nested forms are not visited. Always returns true.
     */
    boolean detachFromView() {
        for (int iIndex = 0; iIndex < controlCount; iIndex++) {
            controls[iIndex].detachView();
        }
        this.layoutView = null;
        return true;
    }

    /**
     * Returns the id of the first control whose name equals sName, ignoring case. It searches the
     * local controls first, then row 0 of each nested form, then section contents, then tab
     * contents. Because the first match wins, a duplicate name resolves to the local or earliest
     * one in that order. Returns -1 when no control matches.
     */
    int findIdByName(String sName) {
        for (int iIndex = 0; iIndex < controlCount; iIndex++) {
            if (sName.equalsIgnoreCase(controls[iIndex].name)) {
                return controls[iIndex].id;
            }
        }
        // Nested forms are searched through their row 0 editor only, not their current row as
        // findControl does.
        for (int i = 0; i < nestedFormCount; ++i) {
            CellEditor editor = nestedForms[i].getRow(0);
            if (editor != null) {
                int iId = editor.findIdByName(sName);
                if (iId != -1) {
                    return iId;
                }
            }
        }
        for (int iIndex = 0; iIndex < sectionCount; iIndex++) {
            for (int iSection = 0; iSection < sections[iIndex].sectionCount; iSection++) {
                if (sections[iIndex].sections[iSection].content != null) {
                    int iId = sections[iIndex].sections[iSection].content.findIdByName(sName);
                    if (iId != -1) {
                        return iId;
                    }
                }
            }
        }
        for (int iIndex = 0; iIndex < tabCount; iIndex++) {
            for (int iSection = 0; iSection < tabs[iIndex].sectionCount; iSection++) {
                if (tabs[iIndex].sections[iSection].content != null) {
                    int iId = tabs[iIndex].sections[iSection].content.findIdByName(sName);
                    if (iId != -1) {
                        return iId;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Parses sId with CUtil.StringToInt, finds the control with findControl and returns its
     * caption, or "" when no control has that id.
     */
    String getControlText(String sId) {
        String sText = "";
        ControlBase control = findControl(CUtil.StringToInt(sId));
        if (control != null) {
            sText = control.getCaption();
        }
        return sText;
    }

    /**
     * Returns the control's subtype, not its kind number, or 0 when no control has the parsed id.
     */
    int getControlType(String sId) {
        int iType = 0;
        ControlBase control = findControl(CUtil.StringToInt(sId));
        if (control != null) {
            iType = control.subtype;
        }
        return iType;
    }

    /**
     * Returns the control's current value from getValue, or "" when no control has the parsed id.
     */
    String getControlValue(String sId) {
        String sText = "";
        ControlBase control = findControl(CUtil.StringToInt(sId));
        if (control != null) {
            sText = control.getValue();
        }
        return sText;
    }

    /**
     * Returns the first control with id iId, searching local controls, then the current row of
     * each nested form, then section contents, then tab contents. Returns null when none matches;
     * with duplicate ids the earliest in that order wins.
     */
    ControlBase findControl(int iId) {
        for (int iIndex = 0; iIndex < controlCount; iIndex++) {
            if (controls[iIndex].id == iId) {
                return controls[iIndex];
            }
        }
        for (int i = 0; i < nestedFormCount; ++i) {
            CellEditor editor = nestedForms[i].getCurrentRow();
            if (editor != null) {
                ControlBase control = editor.findControl(iId);
                if (control != null) {
                    return control;
                }
            }
        }
        for (int iIndex = 0; iIndex < sectionCount; iIndex++) {
            for (int iSection = 0; iSection < sections[iIndex].sectionCount; iSection++) {
                if (sections[iIndex].sections[iSection].content != null) {
                    ControlBase control = sections[iIndex].sections[iSection].content.findControl(iId);
                    if (control != null) {
                        return control;
                    }
                }
            }
        }
        for (int iIndex = 0; iIndex < tabCount; iIndex++) {
            for (int iSection = 0; iSection < tabs[iIndex].sectionCount; iSection++) {
                if (tabs[iIndex].sections[iSection].content != null) {
                    ControlBase control = tabs[iIndex].sections[iSection].content.findControl(iId);
                    if (control != null) {
                        return control;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same search as findControl, except that iSection selects which nested-form row is searched.
     * A negative iSection means each nested form's current row; otherwise row iSection is used.
     * The same iSection is passed down into every child search, and is not used to choose among
     * this editor's own sections or tabs.
     */
    ControlBase findControlInSection(int iId, int iSection) {
        for (int iIndex = 0; iIndex < controlCount; iIndex++) {
            if (controls[iIndex].id == iId) {
                return controls[iIndex];
            }
        }
        for (int i = 0; i < nestedFormCount; ++i) {
            CellEditor editor;
            if (iSection < 0) {
                editor = nestedForms[i].getCurrentRow();
            } else {
                editor = nestedForms[i].getRow(iSection);
            }
            if (editor != null) {
                ControlBase control = editor.findControlInSection(iId, iSection);
                if (control != null) {
                    return control;
                }
            }
        }
        for (int iIndex = 0; iIndex < sectionCount; iIndex++) {
            for (int iFormSection = 0; iFormSection < sections[iIndex].sectionCount; iFormSection++) {
                if (sections[iIndex].sections[iFormSection].content != null) {
                    ControlBase control = sections[iIndex].sections[iFormSection].content.findControlInSection(iId, iSection);
                    if (control != null) {
                        return control;
                    }
                }
            }
        }
        for (int iIndex = 0; iIndex < tabCount; iIndex++) {
            for (int iFormSection = 0; iFormSection < tabs[iIndex].sectionCount; iFormSection++) {
                if (tabs[iIndex].sections[iFormSection].content != null) {
                    ControlBase control = tabs[iIndex].sections[iFormSection].content.findControlInSection(iId, iSection);
                    if (control != null) {
                        return control;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the edit field that currently holds focus, but only if its extra action is enabled.
     * The first focused edit ends the search: if its flag is off, null is returned at once without
     * looking at children. Only kind-2 edits are checked. Children are searched in section, tab,
     * then nested-form current-row order, which differs from the order used by findControl.
     */
    ControlBase getFocusedControl() {
        for (int i = 0; i < editCount; ++i) {
            if (edits[i].editText.hasFocus()) {
                if (edits[i].extraActionEnabled) {
                    return edits[i];
                } else {
                    return null;
                }
            }
        }
        for (int iIndex = 0; iIndex < sectionCount; iIndex++) {
            for (int iSection = 0; iSection < sections[iIndex].sectionCount; iSection++) {
                if (sections[iIndex].sections[iSection].content != null) {
                    ControlBase control = sections[iIndex].sections[iSection].content.getFocusedControl();
                    if (control != null) return control;
                }
            }
        }
        for (int iIndex = 0; iIndex < tabCount; iIndex++) {
            for (int iSection = 0; iSection < tabs[iIndex].sectionCount; iSection++) {
                if (tabs[iIndex].sections[iSection].content != null) {
                    ControlBase control = tabs[iIndex].sections[iSection].content.getFocusedControl();
                    if (control != null) return control;
                }
            }
        }
        for (int i = 0; i < nestedFormCount; ++i) {
            CellEditor editor = nestedForms[i].getCurrentRow();
            if (editor != null) {
                ControlBase control = editor.getFocusedControl();
                if (control != null) return control;
            }
        }
        return null;
    }

    /**
     * Like findControl but a control matches only when both its id and its kind number agree, so a
     * control can be looked up unambiguously when several kinds share an id.
     */
    ControlBase findControlByIdAndType(int iId, int iType) {
        for (int iIndex = 0; iIndex < controlCount; iIndex++) {
            if (controls[iIndex].id == iId && controls[iIndex].kind == iType) {
                return controls[iIndex];
            }
        }
        for (int i = 0; i < nestedFormCount; ++i) {
            CellEditor editor = nestedForms[i].getCurrentRow();
            if (editor != null) {
                ControlBase control = editor.findControlByIdAndType(iId, iType);
                if (control != null) {
                    return control;
                }
            }
        }
        for (int iIndex = 0; iIndex < sectionCount; iIndex++) {
            for (int iSection = 0; iSection < sections[iIndex].sectionCount; iSection++) {
                if (sections[iIndex].sections[iSection].content != null) {
                    ControlBase control = sections[iIndex].sections[iSection].content.findControlByIdAndType(iId, iType);
                    if (control != null) {
                        return control;
                    }
                }
            }
        }
        for (int iIndex = 0; iIndex < tabCount; iIndex++) {
            for (int iSection = 0; iSection < tabs[iIndex].sectionCount; iSection++) {
                if (tabs[iIndex].sections[iSection].content != null) {
                    ControlBase control = tabs[iIndex].sections[iSection].content.findControlByIdAndType(iId, iType);
                    if (control != null) {
                        return control;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Calls clearState on the local controls only; child editors are not visited.
     */
    void clearState() {
        for (int iIndex = 0; iIndex < controlCount; iIndex++) {
            controls[iIndex].clearState();
        }
    }

    /**
     * Reports whether this editor sits under an initialised grid. A gridModel alone makes it true.
     * Otherwise the question is passed to the editor that owns the enclosing section or tab
     * control, climbing until an editor with a gridModel is found. An editor with neither
     * gridModel nor an owner chain returns false.
     */
    boolean isInitialized() {
        boolean bInitialized = false;
        if (gridModel != null) {
            bInitialized = true;
        } else if (ownerControl != null && ownerControl.owner != null) {
            bInitialized = ownerControl.owner.isInitialized();
        } else if (tabOwner != null && tabOwner.owner != null) {
            bInitialized = tabOwner.owner.isInitialized();
        }
        return bInitialized;
    }

    /**
     * Removes a control from the flat list, the focus list and its kind's array by shifting later
     * entries one slot left. Array lengths stay the same and only the counts drop. Example: [A, B,
     * C] minus B becomes [A, C, C] with count 2, the last slot being outside the live range. When
     * the control is not present, nothing changes. The per-kind array is chosen by control.kind.
     */
    void removeControl(ControlBase control) {
        boolean bRemoved = false;
        int iIndex;
        for (iIndex = 0; iIndex < controlCount; iIndex++) {
            // Once the target is found, every following slot takes its successor, so the flag
            // keeps the shift going to the end of the list.
            if (bRemoved
                    || control == controls[iIndex]) {
                if (iIndex < controlCount - 1) {
                    controls[iIndex] = controls[iIndex + 1];
                }
                bRemoved = true;
            }
        }
        // The count drops only once per list, even if the same control appeared more than once.
        if (bRemoved)
            controlCount = controlCount - 1;

        bRemoved = false;
        for (iIndex = 0; iIndex < focusCount; iIndex++) {
            if (bRemoved
                    || control == focusOrder[iIndex]) {
                if (iIndex < focusCount - 1) {
                    focusOrder[iIndex] = focusOrder[iIndex + 1];
                }
                bRemoved = true;
            }
        }
        if (bRemoved)
            focusCount = focusCount - 1;

        switch (control.kind) {
            case 1: {
                bRemoved = false;
                for (iIndex = 0; iIndex < checkBoxCount; iIndex++) {
                    if (bRemoved
                            || control == checkBoxes[iIndex]) {
                        if (iIndex < checkBoxCount - 1) {
                            checkBoxes[iIndex] = checkBoxes[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    checkBoxCount = checkBoxCount - 1;
            } break;
            case 2: {
                bRemoved = false;
                for (iIndex = 0; iIndex < editCount; iIndex++) {
                    if (bRemoved
                            || control == edits[iIndex]) {
                        if (iIndex < editCount - 1) {
                            edits[iIndex] = edits[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    editCount = editCount - 1;
            } break;
            case 3: {
                bRemoved = false;
                for (iIndex = 0; iIndex < spinnerCount; iIndex++) {
                    if (bRemoved
                            || control == spinners[iIndex]) {
                        if (iIndex < spinnerCount - 1) {
                            spinners[iIndex] = spinners[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    spinnerCount = spinnerCount - 1;
            } break;
            case 4: {
                bRemoved = false;
                for (iIndex = 0; iIndex < groupCount; iIndex++) {
                    if (bRemoved
                            || control == groups[iIndex]) {
                        if (iIndex < groupCount - 1) {
                            groups[iIndex] = groups[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    groupCount = groupCount - 1;
            } break;
            case 5: {
                bRemoved = false;
                for (iIndex = 0; iIndex < panelCount; iIndex++) {
                    if (bRemoved
                            || control == panels[iIndex]) {
                        if (iIndex < panelCount - 1) {
                            panels[iIndex] = panels[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    panelCount = panelCount - 1;
            } break;
            case 6: {
                bRemoved = false;
                for (iIndex = 0; iIndex < buttonCount; iIndex++) {
                    if (bRemoved
                            || control == buttons[iIndex]) {
                        if (iIndex < buttonCount - 1) {
                            buttons[iIndex] = buttons[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    buttonCount = buttonCount - 1;
            } break;
            case 7: {
                bRemoved = false;
                for (iIndex = 0; iIndex < sliderCount; iIndex++) {
                    if (bRemoved
                            || control == sliders[iIndex]) {
                        if (iIndex < sliderCount - 1) {
                            sliders[iIndex] = sliders[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    sliderCount = sliderCount - 1;
            } break;
            case 8: {
                bRemoved = false;
                for (iIndex = 0; iIndex < boxCount; iIndex++) {
                    if (bRemoved
                            || control == boxes[iIndex]) {
                        if (iIndex < boxCount - 1) {
                            boxes[iIndex] = boxes[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    boxCount = boxCount - 1;
            } break;
            case 9: {
                bRemoved = false;
                for (iIndex = 0; iIndex < listCount; iIndex++) {
                    if (bRemoved
                            || control == lists[iIndex]) {
                        if (iIndex < listCount - 1) {
                            lists[iIndex] = lists[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    listCount = listCount - 1;
            } break;
            case 10: {
                bRemoved = false;
                for (iIndex = 0; iIndex < pickerCount; iIndex++) {
                    if (bRemoved
                            || control == pickers[iIndex]) {
                        if (iIndex < pickerCount - 1) {
                            pickers[iIndex] = pickers[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    pickerCount = pickerCount - 1;
            } break;
            case 11: {
                bRemoved = false;
                for (iIndex = 0; iIndex < labelCount; iIndex++) {
                    if (bRemoved
                            || control == labels[iIndex]) {
                        if (iIndex < labelCount - 1) {
                            labels[iIndex] = labels[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    labelCount = labelCount - 1;
            } break;
            case 12: {
                bRemoved = false;
                for (iIndex = 0; iIndex < gridCount; iIndex++) {
                    if (bRemoved
                            || control == grids[iIndex]) {
                        if (iIndex < gridCount - 1) {
                            grids[iIndex] = grids[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    gridCount = gridCount - 1;
            } break;
            case 13: {
                bRemoved = false;
                for (iIndex = 0; iIndex < nestedFormCount; iIndex++) {
                    if (bRemoved
                            || control == nestedForms[iIndex]) {
                        if (iIndex < nestedFormCount - 1) {
                            nestedForms[iIndex] = nestedForms[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    nestedFormCount = nestedFormCount - 1;
            } break;
            case 14: {
                bRemoved = false;
                for (iIndex = 0; iIndex < graphCount; iIndex++) {
                    if (bRemoved
                            || control == graphs[iIndex]) {
                        if (iIndex < graphCount - 1) {
                            graphs[iIndex] = graphs[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    graphCount = graphCount - 1;
            } break;
            case 15: {
                bRemoved = false;
                for (iIndex = 0; iIndex < sectionCount; iIndex++) {
                    if (bRemoved
                            || control == sections[iIndex]) {
                        if (iIndex < sectionCount - 1) {
                            sections[iIndex] = sections[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    sectionCount = sectionCount - 1;
            } break;
            case 16: {
                bRemoved = false;
                for (iIndex = 0; iIndex < tabCount; iIndex++) {
                    if (bRemoved
                            || control == tabs[iIndex]) {
                        if (iIndex < tabCount - 1) {
                            tabs[iIndex] = tabs[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    tabCount = tabCount - 1;
            } break;
            case 17: {
                bRemoved = false;
                for (iIndex = 0; iIndex < scrollerCount; iIndex++) {
                    if (bRemoved
                            || control == scrollers[iIndex]) {
                        if (iIndex < scrollerCount - 1) {
                            scrollers[iIndex] = scrollers[iIndex + 1];
                        }
                        bRemoved = true;
                    }
                }
                if (bRemoved)
                    scrollerCount = scrollerCount - 1;
            } break;
        }
    }

    /**
     * Looks up the control with findControl and applies one attribute to it. No parent reference
     * is supplied, so the move attributes (57 and 60) read their target id from an empty string.
     */
    void setControlAttribute(int iId, int iProperty, String sValue) {
        ControlBase ctrl;
        ctrl = findControl(iId);
        if (ctrl != null) {
            applyAttribute(ctrl, iProperty, sValue, "");
        }
    }

    /**
     * Applies one numbered attribute to a control; codes not handled below (such as 12 or 22 to
     * 48) are ignored. Many codes also update the companion control. Some apply to the companion
     * only when sizeMode is CUSTOM, others (geometry) always. Codes 57 and 60 take the target
     * container id from sParent as CTRL(id) and move the control into another editor.
     */
    void applyAttribute(ControlBase ctrl, int iAttribute, String sValue, String sParent) {
        if (ctrl != null) {
            if (iAttribute == 0) {
                ctrl.setValue(sValue);
            } else if (iAttribute == 1) {
                // Only the string "1" means checked; any other value unchecks.
                ctrl.setChecked(sValue.equals("1"));
                if (ctrl.companion != null
                        && ctrl.sizeMode == ControlBase.AutoSizeMode.CUSTOM) {
                    ctrl.companion.setChecked(sValue.equals("1"));
                }
            } else if (iAttribute == 2) {
                // "1" and "3" enable and every other value disables. For edit fields, "3"
                // additionally turns on keep-text, so "3" means enabled and keep text, while "2"
                // means disabled.
                if (sValue.equals("1") || sValue.equals("3")) {
                    ctrl.setEnabled(true);
                } else {
                    ctrl.setEnabled(false);
                }
                if (ctrl.kind == 2) {
                    ((ActionEditField)ctrl).setKeepText(sValue.equals("3"));
                }
            } else if (iAttribute == 3) {
                // Only sets the flag; no view is hidden or shown by this branch.
                if (sValue.equals("1")) {
                    ctrl.hiddenFlag = true;
                } else {
                    ctrl.hiddenFlag = false;
                }
            } else if (iAttribute == 4) {
                ctrl.setCaption(sValue);
            } else if (iAttribute == 5) {
                ctrl.setLabel(sValue);
            } else if (iAttribute == 6) {
                // With a companion, the control's own default is set only in NONE mode, while the
                // companion always receives it.
                if (ctrl.companion != null) {
                    if (ctrl.sizeMode == ControlBase.AutoSizeMode.NONE) {
                        ctrl.setDefault(sValue);
                    }
                    ctrl.companion.setDefault(sValue);
                } else {
                    ctrl.setDefault(sValue);
                }
            } else if (iAttribute == 7) {
                // Position and size are mirrored to the companion whenever one exists, regardless
                // of sizeMode.
                ctrl.setLeft(CUtil.StringToInt(sValue));
                if (ctrl.companion != null) {
                    ctrl.companion.setLeft(CUtil.StringToInt(sValue));
                }
            } else if (iAttribute == 8) {
                ctrl.setTop(CUtil.StringToInt(sValue));
                if (ctrl.companion != null) {
                    ctrl.companion.setTop(CUtil.StringToInt(sValue));
                }
            } else if (iAttribute == 9) {
                ctrl.setWidth(CUtil.StringToInt(sValue));
                if (ctrl.companion != null) {
                    ctrl.companion.setWidth(CUtil.StringToInt(sValue));
                }
            } else if (iAttribute == 10) {
                ctrl.setHeight(CUtil.StringToInt(sValue));
                if (ctrl.companion != null) {
                    ctrl.companion.setHeight(CUtil.StringToInt(sValue));
                }
            } else if (iAttribute == 11) {
                // "1" selects CUSTOM mode when a companion exists: the companion is checked if the
                // control is enabled, and the control's default becomes "-1". Without a companion,
                // "1" selects STANDARD. Any other value selects NONE, restores the default from
                // the companion's baseValue and unchecks the companion.
                if (sValue.equals("1")) {
                    if (ctrl.companion != null) {
                        if (ctrl.enabledFlag) {
                            ctrl.companion.setChecked(true);
                        }
                        ctrl.setSizeMode(ControlBase.AutoSizeMode.CUSTOM);
                        ctrl.setDefault("-1");
                    } else {
                        ctrl.setSizeMode(ControlBase.AutoSizeMode.STANDARD);
                    }
                } else {
                    ctrl.setSizeMode(ControlBase.AutoSizeMode.NONE);
                    if (ctrl.companion != null) {
                        ctrl.setDefault(ctrl.companion.baseValue);
                        ctrl.companion.setChecked(false);
                    }
                }
            } else if (iAttribute == 13) {
                // The view number is clamped to 0..99, so "150" becomes 99 and "-4" becomes 0. The
                // control is shown only when it belongs to the form's current rowIndex or to view
                // 0, and is enabled. The companion follows the control's visibility only in CUSTOM
                // mode.
                ctrl.viewId = CUtil.StringToInt(sValue);
                if (ctrl.viewId < 0) {
                    ctrl.viewId = 0;
                } else if (ctrl.viewId > 99) {
                    ctrl.viewId = 99;
                }
                if (ctrl.companion != null) {
                    ctrl.companion.viewId = ctrl.viewId;
                }
                if (((ctrl.viewId == dialog.rowIndex) || (ctrl.viewId == 0))
                        && ctrl.enabledFlag) {
                    ctrl.setVisible(true);
                    if (ctrl.companion != null) {
                        if (ctrl.sizeMode == ControlBase.AutoSizeMode.CUSTOM) {
                            ctrl.companion.setVisible(true);
                        }
                    }
                } else {
                    ctrl.setVisible(false);
                    if (ctrl.companion != null) {
                        if (ctrl.sizeMode == ControlBase.AutoSizeMode.CUSTOM) {
                            ctrl.companion.setVisible(false);
                        }
                    }
                }
            } else if (iAttribute == 14) {
                // Hints apply to edit fields only; other kinds ignore this code.
                if (ctrl.kind == 2) {
                    (((ActionEditField)ctrl)).setHint(sValue);
                }
            } else if (iAttribute == 15) {
                // Changes only the font name, keeping both sizes and the style.
                ctrl.applyFont(sValue, ctrl.fontSizes[0], ctrl.fontSizes[1], ctrl.fontStyle);
            } else if (iAttribute == 16) {
                // Two font sizes are kept, and the one replaced is chosen by dialog.currentPage,
                // which must be 0 or 1. Example: currentPage 1, sizes {12, 14} and value "18" give
                // {12, 18}.
                int[] lNewBounds = new int[2];
                lNewBounds[0] = ctrl.fontSizes[0];
                lNewBounds[1] = ctrl.fontSizes[1];
                lNewBounds[dialog.currentPage] = CUtil.StringToInt(sValue);
                ctrl.applyFont(ctrl.fontName, lNewBounds[0], lNewBounds[1], ctrl.fontStyle);
            } else if (iAttribute == 17) {
                ctrl.applyFont(ctrl.fontName, ctrl.fontSizes[0], ctrl.fontSizes[1], CUtil.StringToInt(sValue));
            } else if (iAttribute == 18) {
                // Only picture fields (kind 11) accept a pressed-state image path.
                if (ctrl.kind == 11) {
                    (((PictureFieldControl)ctrl)).setPressedImagePath(sValue);
                }
            } else if (iAttribute == 19) {
                ctrl.tag = sValue;
            } else if (iAttribute == 20) {
                ctrl.setAlignment(ControlBase.alignmentFor(CUtil.StringToInt(sValue)));
            } else if (iAttribute == 21) {
                if (ctrl.companion != null) {
                    ctrl.companion.setLabel(sValue);
                }
            } else if (iAttribute == 49) {
                // A maximum length applies only to edit fields of subtype 1 with a non-empty
                // value. Otherwise the limit flag is cleared and the field gets an empty
                // InputFilter array, which also replaces any other filters set on it. The input
                // type is recomputed either way.
                if (ctrl.kind == 2) {
                    ActionEditField field = (ActionEditField)ctrl;
                    if (sValue.equals("") || field.subtype != 1) {
                        field.hasMaxLength = false;
                        if (field.editText != null) {
                            field.editText.setFilters(new InputFilter[] {});
                        }
                    } else {
                        field.hasMaxLength = true;
                        field.maxLength = CUtil.StringToInt(sValue);
                        if (field.editText != null) {
                            field.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(field.maxLength) });
                        }
                    }
                    field.updateInputType();
                }
            } else if (iAttribute == 50) {
                // Minimum, maximum and decimal places (codes 50 to 52) apply only to edit fields
                // of subtype 2. An empty value, or any other subtype, clears the matching flag.
                if (ctrl.kind == 2) {
                    ActionEditField field = (ActionEditField)ctrl;
                    if (sValue.equals("") || field.subtype != 2) {
                        field.hasMinimum = false;
                    } else {
                        field.hasMinimum = true;
                        field.minimumValue = CUtil.StringToDouble(sValue);
                    }
                    field.updateInputType();
                }
            } else if (iAttribute == 51) {
                if (ctrl.kind == 2) {
                    ActionEditField field = (ActionEditField)ctrl;
                    if (sValue.equals("") || field.subtype != 2) {
                        field.hasMaximum = false;
                    } else {
                        field.hasMaximum = true;
                        field.maximumValue = CUtil.StringToDouble(sValue);
                    }
                    field.updateInputType();
                }
            } else if (iAttribute == 52) {
                if (ctrl.kind == 2) {
                    ActionEditField field = (ActionEditField)ctrl;
                    if (sValue.equals("") || field.subtype != 2) {
                        field.hasDecimals = false;
                    } else {
                        field.hasDecimals = true;
                        field.decimalPlaces = CUtil.StringToInt(sValue);
                    }
                    // After the decimal count changes, the focus listener is attached again before
                    // the input type is recomputed.
                    field.attachFocusListener();
                    field.updateInputType();
                }
            } else if (iAttribute == 57) {
                // Moves the control into one section of a scroll-section control. sParent carries
                // CTRL(id) for the container and sValue carries SEC_IND(n), counted from 1. If the
                // id finds no control, the root editor becomes the target. If the control found is
                // not kind 15, there is no target and nothing moves. Example: SEC_IND(2) selects
                // section index 1, and an index outside the section count returns without any
                // change.
                String sTargetValue = CUtil.extractBetween("CTRL(", sParent, ")");
                int iTargetId = CUtil.StringToInt(sTargetValue);
                ControlBase targetCtrl = dialog.rootEditor.findControl(iTargetId);
                CellEditor targetEditor = null;
                if (targetCtrl == null) {
                    targetEditor = dialog.rootEditor;
                } else if (targetCtrl.kind == 15) {
                    ScrollSectionArea targetPanel = (ScrollSectionArea)targetCtrl;
                    sTargetValue = CUtil.extractBetween("SEC_IND(", sValue, ")");
                    int targetPanelIndex = CUtil.StringToInt(sTargetValue) - 1;
                    if (targetPanelIndex < 0 || targetPanelIndex >= targetPanel.sectionCount) {
                        return;
                    }
                    targetEditor = targetPanel.sections[targetPanelIndex].content;
                }
                // Nothing happens when the control already belongs to the target. Otherwise the
                // control and its companion are removed from the old owner's lists and container,
                // the owner is switched, and the companion and then the control are added to the
                // new container and lists. Both editors' layoutView must be non-null. The focus
                // chain is not rebuilt here.
                if (targetEditor != null && ctrl.owner != targetEditor) {
                    ControlBase lCompanion = ctrl.companion;
                    ctrl.owner.removeControl(ctrl);
                    ctrl.owner.layoutView.removeView(ctrl.getView());
                    if (lCompanion != null) {
                        ctrl.owner.removeControl(lCompanion);
                        ctrl.owner.layoutView.removeView(lCompanion.getView());
                    }
                    ctrl.owner = targetEditor;
                    if (lCompanion != null) {
                        targetEditor.layoutView.addView(lCompanion.getView());
                        targetEditor.addControl(lCompanion);
                    }
                    targetEditor.layoutView.addView(ctrl.getView());
                    targetEditor.addControl(ctrl);
                }
            } else if (iAttribute == 58) {
                // The companion takes the same order value only in CUSTOM mode.
                ctrl.setOrder(CUtil.StringToInt(sValue));
                if (ctrl.companion != null) {
                    if (ctrl.sizeMode == ControlBase.AutoSizeMode.CUSTOM) {
                        ctrl.companion.setOrder(CUtil.StringToInt(sValue));
                    }
                }
            } else if (iAttribute == 60) {
                // Same move as code 57, but the target is a tab of a tabbed control (kind 16),
                // selected by TAB_IND(n) counted from 1; a missing id again means the root editor.
                String sTargetValue = CUtil.extractBetween("CTRL(", sParent, ")");
                int iTargetId = CUtil.StringToInt(sTargetValue);
                ControlBase targetCtrl = dialog.rootEditor.findControl(iTargetId);
                CellEditor targetEditor = null;
                if (targetCtrl == null) {
                    targetEditor = dialog.rootEditor;
                } else if (targetCtrl.kind == 16) {
                    TabbedSectionView targetTab = (TabbedSectionView)targetCtrl;
                    sTargetValue = CUtil.extractBetween("TAB_IND(", sValue, ")");
                    int targetPanelIndex = CUtil.StringToInt(sTargetValue) - 1;
                    if (targetPanelIndex < 0 || targetPanelIndex >= targetTab.sectionCount) {
                        return;
                    }
                    targetEditor = targetTab.sections[targetPanelIndex].content;
                }
                if (targetEditor != null && ctrl.owner != targetEditor) {
                    ControlBase lCompanion = ctrl.companion;
                    ctrl.owner.removeControl(ctrl);
                    ctrl.owner.layoutView.removeView(ctrl.getView());
                    if (lCompanion != null) {
                        ctrl.owner.removeControl(lCompanion);
                        ctrl.owner.layoutView.removeView(lCompanion.getView());
                    }
                    ctrl.owner = targetEditor;
                    if (lCompanion != null) {
                        targetEditor.layoutView.addView(lCompanion.getView());
                        targetEditor.addControl(lCompanion);
                    }
                    targetEditor.layoutView.addView(ctrl.getView());
                    targetEditor.addControl(ctrl);
                }
            } else if (iAttribute == 61) {
                // Volume applies only to kind-17 controls; the value is parsed with
                // CUtil.StringToInt before being passed on.
                if (ctrl.kind == 17) {
                    VideoPlayerElement scroller = (VideoPlayerElement)ctrl;
                    int iValue = CUtil.StringToInt(sValue);
                    scroller.setVolume(iValue);
                }
            }
        }
    }

    /**
     * Sets a control's value by id, like attribute 0, and does nothing when no control has that
     * id.
     */
    void setControlText(int iId, String sValue) {
        ControlBase control = findControl(iId);
        if (control != null) {
            control.setValue(sValue);
        }
    }

    /**
     * Brings this editor and its children to rest. Every local control and its companion is first
     * reset with (false, "", "", 0, 0). Each nested form's executor is stopped, and section and
     * tab child editors run the same method in full. The method then polls each local control's
     * busy flag with CUtil.sleep(100) between checks. There is no time limit: a flag that never
     * clears keeps the caller waiting.
     */
    void waitUntilIdle() {
        int iIndex;
        for (iIndex = 0; iIndex < controlCount; iIndex++) {
            controls[iIndex].reset(false, "", "", 0, 0);
            if (controls[iIndex].companion != null) {
                controls[iIndex].companion.reset(false, "", "", 0, 0);
            }
        }
        // Nested forms are stopped through stopExecutor(true); their row editors are not visited
        // by this method.
        for (iIndex = 0; iIndex < nestedFormCount; iIndex++) {
            nestedForms[iIndex].stopExecutor(true);
        }

        // Children finish their own waits before this editor starts polling, so when this method
        // returns the whole subtree has been waited on.
        for (int iIndex1 = 0; iIndex1 < sectionCount; iIndex1++) {
            for (int iSection = 0; iSection < sections[iIndex1].sectionCount; iSection++) {
                if (sections[iIndex1].sections[iSection].content != null) {
                    sections[iIndex1].sections[iSection].content.waitUntilIdle();
                }
            }
        }
        for (int iIndex1 = 0; iIndex1 < tabCount; iIndex1++) {
            for (int iSection = 0; iSection < tabs[iIndex1].sectionCount; iSection++) {
                if (tabs[iIndex1].sections[iSection].content != null) {
                    tabs[iIndex1].sections[iSection].content.waitUntilIdle();
                }
            }
        }
        // block until every control has finished its pending work
        for (iIndex = 0; iIndex < controlCount; iIndex++) {
            // Nothing in this loop changes busy, so the flag has to be cleared by work running on
            // another thread; only local controls are polled, not companions.
            while (controls[iIndex].busy) {
                CUtil.sleep(100);
            }
        }
    }
}
