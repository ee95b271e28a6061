package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Base of the form controls that CellEditor builds from the MFPGD rows. It keeps what every
 * control has (id, type, bounds per page, font, colours, texts, flags) and the hooks the controls
 * override; ControlBase.init fills a control from its row and attaches its view.
 */
public class ControlBase {

    /**
     * alignmentFor maps PGDJTF codes by this order, so reordering the values changes every stored
     * alignment.
     */
    public enum Alignment {
        TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
    }

    /**
     * init maps column 69 as 1 CUSTOM, 2 NONE, anything else STANDARD.
     */
    public enum AutoSizeMode { STANDARD, CUSTOM, NONE }

    // Host
    public CMyFormDlg form = null;
    public CellEditor owner = null;
    public ControlBase companion = null;
    DrawShape reference = null;
    int index = 0;

    // Identity: id is PGDIDC (the control in MFACT/MFPTD), kind is PGDTIP, subtype PGDSTP
    public int id = 0;
    public int kind = 0;
    public int subtype = 0;
    public String name = "";
    public int order = 0;
    // The panel number the control shows on (0 = all panels)
    public int viewId = 0;
    // The Android id of the control's view, which is also its index in the page layout
    public int androidId = 0;

    // Geometry: one entry per page (0 portrait, 1 landscape)
    public Bounds[] bounds = new Bounds[]{new Bounds(), new Bounds()};
    public Alignment alignment = Alignment.CENTER_LEFT;
    public AutoSizeMode sizeMode = AutoSizeMode.STANDARD;

    // Look
    public String fontName = "";
    public int[] fontSizes = new int[]{10, 10};
    public int fontStyle = 0;
    /**
     * init also turns an empty colour column into "-2".
     */
    public String textColor = "-2";
    public String backColor = "-2";
    public String imagePath = "";
    public int border = 0;
    public String borderColor = "-2";
    public int gravity = 0;
    // Further options of the control's look and events (re-applied when its view is made)
    public int displayMode = 0;
    public int eventMode = 0;
    public int layoutFlags = 0;
    public int padding = 0;
    public int fontScale = 100;
    public int layoutStyle = 0;

    // Texts and values
    public String text = "";
    public String caption = "";
    public String label = "";
    public String helpText = "";
    public String defaultText = "";
    public String value = "";
    public String baseValue = "";
    public String tag = "";
    public String mask = "";
    public String sql = "";
    public String options = "";
    public String events = "";
    // Linked project (global) and form variables: the value is copied to them on change
    public int variableId = -1;
    public int formVariableId = -1;

    // Flags
    public boolean enabled = true;
    public boolean enabledFlag = true;
    public boolean hiddenFlag = false;
    /**
     * volatile, so a change made on one thread is seen by the others without a lock.
     */
    public volatile boolean busy = false;
    ControlSession session = null;

    public ControlBase() {
    }

    /**
     * Fills a new control from its MFPGD row (column order of CellEditor.queryPageControls),
     * then builds its view in the layout when there is one.
     */
    static void init(ControlBase ctrl, DbQuery row, CMyFormDlg form, CellEditor owner, boolean isCore,
                     AbsoluteLayout layout, int index, DrawShape reference) {
        ctrl.form = form;
        ctrl.owner = owner;
        ctrl.index = index;
        ctrl.reference = reference;
        // Each init gives the control a new session on its form.
        ctrl.session = new ControlSession(form);
        ctrl.id = CUtil.StringToInt(row.getString(0));
        ctrl.kind = CUtil.StringToInt(row.getString(1));
        int left = CUtil.StringToInt(row.getString(2));
        int top = CUtil.StringToInt(row.getString(3));
        // Columns 2-5 hold left, top, width and height, but bounds keep right and bottom: left 10,
        // width 50 gives right 60.
        ctrl.bounds[0].setBounds(left, top, left + CUtil.StringToInt(row.getString(4)),
                top + CUtil.StringToInt(row.getString(5)));
        // Landscape bounds come from columns 60-63 only when that width is positive; otherwise
        // they copy the portrait ones.
        int width2 = CUtil.StringToInt(row.getString(62));
        if (width2 > 0) {
            int left2 = CUtil.StringToInt(row.getString(60));
            int top2 = CUtil.StringToInt(row.getString(61));
            ctrl.bounds[1].setBounds(left2, top2, left2 + width2, top2 + CUtil.StringToInt(row.getString(63)));
        } else {
            ctrl.bounds[1].setBounds(ctrl.bounds[0].getLeft(), ctrl.bounds[0].getTop(),
                    ctrl.bounds[0].getRight(), ctrl.bounds[0].getBottom());
        }
        // Only "1" hides the control. enabledFlag is the inverse and decides visibility below.
        ctrl.hiddenFlag = row.getString(6).equals("1");
        ctrl.enabledFlag = !ctrl.hiddenFlag;
        // Only "0" disables; an empty column leaves the control enabled.
        ctrl.enabled = !row.getString(7).equals("0");
        ctrl.imagePath = row.getString(8);
        ctrl.fontName = row.getString(9);
        ctrl.fontSizes[0] = CUtil.StringToInt(row.getString(10));
        // The landscape size falls back to the portrait one when column 105 is empty or not
        // positive.
        int fontSize2 = CUtil.StringToInt(row.getString(105));
        ctrl.fontSizes[1] = fontSize2 > 0 ? fontSize2 : ctrl.fontSizes[0];
        ctrl.fontStyle = CUtil.StringToInt(row.getString(12));
        ctrl.alignment = alignmentFor(CUtil.StringToInt(row.getString(13)));
        ctrl.textColor = emptyTo(row.getString(14), "-2");
        ctrl.backColor = emptyTo(row.getString(15), "-2");
        ctrl.subtype = CUtil.StringToInt(row.getString(16));
        ctrl.mask = row.getString(17);
        ctrl.defaultText = row.getString(18);
        ctrl.order = CUtil.StringToInt(row.getString(26));
        ctrl.text = row.getString(27);
        // The caption starts as the text until setCaption changes it.
        ctrl.caption = ctrl.text;
        ctrl.helpText = row.getString(28);
        ctrl.name = row.getString(38);
        ctrl.events = row.getString(42);
        ctrl.sql = row.getString(44);
        ctrl.options = row.getString(45);
        ctrl.viewId = CUtil.StringToInt(row.getString(51));
        ctrl.border = CUtil.StringToInt(row.getString(52));
        ctrl.borderColor = emptyTo(row.getString(100), "-2");
        // An empty column counts as -1, the same as no linked variable.
        ctrl.variableId = emptyTo(row.getString(30), "-1").equals("-1") ? -1 : CUtil.StringToInt(row.getString(30));
        ctrl.formVariableId = emptyTo(row.getString(67), "-1").equals("-1") ? -1 : CUtil.StringToInt(row.getString(67));
        int autoSize = CUtil.StringToInt(row.getString(69));
        ctrl.sizeMode = autoSize == 1 ? AutoSizeMode.CUSTOM : autoSize == 2 ? AutoSizeMode.NONE : AutoSizeMode.STANDARD;
        // The value and its base value both start at the default text.
        ctrl.value = ctrl.defaultText;
        ctrl.baseValue = ctrl.defaultText;
        // Settings of single kinds: the shape (PGDSTP; PGDBDR line width, PGDBDS sides drawn),
        // the chart type (PGDSTP) and the query grid's layout
        if (ctrl instanceof DrawShape) {
            DrawShape shape = (DrawShape) ctrl;
            shape.shapeType = ctrl.subtype;
            shape.strokeWidth = ctrl.border;
            // An empty PGDBDS gives "1111".
            shape.borderPattern = emptyTo(row.getString(110), "1111");
        } else if (ctrl instanceof ChartField) {
            ((ChartField) ctrl).chartType = ctrl.subtype;
        } else if (ctrl instanceof ActionEditField) {
            // The edit field keeps its own colour, default and mask; its limits follow the same
            // rules as attributes 49-52 (length for subtype 1, range and decimals for subtype 2)
            ActionEditField edit = (ActionEditField) ctrl;
            edit.textColor = ctrl.textColor;
            edit.defaultText = ctrl.defaultText;
            edit.mask = ctrl.mask;
            // The limit values are parsed for every subtype, but each counts only where its
            // has-flag is set for the matching subtype.
            edit.hasMaxLength = ctrl.subtype == 1 && !row.getString(20).equals("");
            edit.maxLength = CUtil.StringToInt(row.getString(20));
            edit.hasMinimum = ctrl.subtype == 2 && !row.getString(21).equals("");
            edit.minimumValue = CUtil.StringToDouble(row.getString(21));
            edit.hasMaximum = ctrl.subtype == 2 && !row.getString(22).equals("");
            edit.maximumValue = CUtil.StringToDouble(row.getString(22));
            edit.hasDecimals = ctrl.subtype == 2 && !row.getString(40).equals("");
            edit.decimalPlaces = CUtil.StringToInt(row.getString(40));
        } else if (ctrl instanceof QueryGridControl) {
            // Grid layout per page: direction (PGDLOP/LOL, 2 = across), columns (PGDNCP/NCL) and
            // the row cell size (PGDCWP/CWL, PGDCHP/CHL)
            QueryGridControl grid = (QueryGridControl) ctrl;
            for (int page = 0; page < 2; page++) {
                // Page p reads columns 90+p, 92+p, 94+p and 102+p, so portrait and landscape sit
                // in adjacent columns.
                grid.gridTypes[page] = CUtil.StringToInt(row.getString(90 + page));
                // An empty or zero column count still gives one column.
                grid.columnCounts[page] = Math.max(1, CUtil.StringToInt(row.getString(102 + page)));
                grid.pageSizes[page].first = CUtil.StringToInt(row.getString(92 + page));
                grid.pageSizes[page].second = CUtil.StringToInt(row.getString(94 + page));
            }
        }
        // Flags are parsed before attachView, so an override of it can use what parseFlags sets.
        ctrl.parseFlags(ctrl.events);
        if (layout != null) {
            // form is passed as the view's Context.
            ctrl.attachView(layout, index, form, null);
            // The control shows only when it is not hidden and its panel is 0 or form.rowIndex.
            ctrl.setVisible(ctrl.enabledFlag && (ctrl.viewId == 0 || ctrl.viewId == form.rowIndex));
        }
    }

    /**
     * Null and "" both become the replacement.
     */
    static String emptyTo(String value, String empty) {
        return value == null || value.equals("") ? empty : value;
    }

    /** PGDJTF: 0..8 in the order of Alignment (row by row); anything else is CENTER_LEFT. */
    static Alignment alignmentFor(int code) {
        // Code 4 gives CENTER; -1 or 9 gives CENTER_LEFT.
        Alignment[] values = Alignment.values();
        return code >= 0 && code < values.length ? values[code] : Alignment.CENTER_LEFT;
    }

    // ---------------------------------------------------------------- geometry hooks

    /** Stores the value in the current page's bounds; controls then move their view. */
    public void setLeft(int value) {
        // These setters need form set and change only the current page's bounds; the other page
        // keeps its own.
        bounds[form.currentPage].setLeft(value);
    }

    public void setTop(int value) {
        bounds[form.currentPage].setTop(value);
    }

    public void setWidth(int value) {
        bounds[form.currentPage].setWidth(value);
    }

    public void setHeight(int value) {
        bounds[form.currentPage].setHeight(value);
    }

    /** Font name, the size on each page and the style (attributes 15-17), applied at once. */
    public void applyFont(String name, int size0, int size1, int style) {
        fontName = name;
        fontSizes[0] = size0;
        fontSizes[1] = size1;
        fontStyle = style;
        // Only applyFont calls updateFont; the single setters store the value and leave the view
        // as it is.
        updateFont();
    }

    public void setFont(String name) {
        fontName = name;
    }

    public void setFontSize(int[] sizes) {
        // The array itself is kept, so later changes by the caller show up here. It needs an entry
        // for each page.
        fontSizes = sizes;
    }

    public void setFontStyle(int style) {
        fontStyle = style;
    }

    public void setForeground(String color) {
        textColor = color;
    }

    public void setBorder(int value) {
        border = value;
    }

    public void setBorderColor(String color) {
        borderColor = color;
    }

    public void setDisplayMode(int value) {
        displayMode = value;
    }

    public void setEventMode(int value) {
        eventMode = value;
    }

    public void setLayoutFlags(int value) {
        layoutFlags = value;
    }

    public void setPadding(int value) {
        padding = value;
    }

    public void setFontScale(int value) {
        fontScale = value;
    }

    public void setLayoutStyle(int value) {
        layoutStyle = value;
    }

    public void setTag(String value) {
        tag = value;
    }

    public void setAlignment(Alignment value) {
        alignment = value;
    }

    public void setSizeMode(AutoSizeMode value) {
        sizeMode = value;
    }

    public void setOrder(int value) {
        order = value;
    }

    // ---------------------------------------------------------------- view

    /** Builds the control's view in layout at index (or binds reuse); false when none was made. */
    public boolean attachView(AbsoluteLayout layout, int index, Context context, View reuse) {
        // The base class builds no view; controls that have one override this.
        return false;
    }

    public boolean detachView() {
        return true;
    }

    public View getView() {
        return null;
    }

    public void updateLayout() {
        View view = getView();
        if (view != null && form != null) {
            int page = form.currentPage;
            // toPixels gets 1 for width and left, 2 for height and top. Nothing happens without a
            // view or a form.
            view.setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[page].getWidth(), 1),
                    form.toPixels(bounds[page].getHeight(), 2), form.toPixels(bounds[page].getLeft(), 1),
                    form.toPixels(bounds[page].getTop(), 2)));
        }
    }

    public void updateFont() {
    }

    public void setVisible(boolean value) {
        View view = getView();
        if (view != null) {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            view.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setEnabled(boolean value) {
        // enabled is stored even when there is no view yet.
        enabled = value;
        View view = getView();
        if (view != null) {
            view.setEnabled(value);
        }
    }

    public void requestFocus() {
        View view = getView();
        if (view != null) {
            view.requestFocus();
        }
    }

    /** The event codes of the control (PGDEVN), separated by the token separator. */
    public void parseFlags(String flags) {
    }

    public int getKind() {
        return subtype;
    }

    /** Padding of the view in pixels, for controls that size their content to it. */
    public void getInsets(IntResult left, IntResult top, IntResult right, IntResult bottom) {
        View view = getView();
        // Without a view, all four are 0.
        left.value = view != null ? view.getPaddingLeft() : 0;
        top.value = view != null ? view.getPaddingTop() : 0;
        right.value = view != null ? view.getPaddingRight() : 0;
        bottom.value = view != null ? view.getPaddingBottom() : 0;
    }

    // ---------------------------------------------------------------- look

    public void setTextColor(String value) {
        textColor = value;
    }

    public void setBackgroundColor(String value) {
        backColor = value;
    }

    // ---------------------------------------------------------------- texts and values

    public void setCaption(String value) {
        caption = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The text shown (caption, title or selected text). */
    public String getCaption() {
        return caption;
    }

    public void setDefault(String value) {
        // Going through setValue lets overrides of it run for a new default as well.
        defaultText = value;
        setValue(value);
    }

    public void setChecked(boolean value) {
    }

    public void setSelectedIndex(int value) {
    }

    public void refresh() {
    }

    public void clearState() {
    }

    /** Stops what the control runs (players, loads) before its form goes away. */
    public void reset(boolean keep, String text, String value, int from, int to) {
    }
}
