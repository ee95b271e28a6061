package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import app.scanner.Callback;
import app.scanner.StringHolder;
import app.scanner.StringArrayHolder;

/**
 * Control kind 9. Position and size come from the ControlBase bounds entry chosen by
 * form.currentPage. Pixel values come from form.toPixels, which is passed 1 for widths and x
 * positions and 2 for heights and y positions.
 */
public class ListViewControl extends ControlBase {

    /**
     * Values compared with selectionMode, which configureGrid sets. selectRow checks for
     * SELECTION_MODE_CELL so that, with extended cells, a change of the highlighted cell also
     * fires the change event.
     */
    static int SELECTION_MODE_ROW = 1;
    static int SELECTION_MODE_CELL = 2;
    static int SELECTION_MODE_COLUMN = 2;
    static int SELECTION_MODE_MULTI = 3;

    int columnCount;                         // number of columns in the table (visible and hidden)
    int[] columnSourceIndex;                 // field index of each column in indicator mode
    int[] columnOrder;                       // order in which the columns are displayed
    /**
     * Indexed as [column][row]. Each column array holds rowCapacity slots and is replaced by
     * resetRowBuffers and growRowBuffers. Slots from rowCount upward are unused, except for the
     * blank row and the totals row that loadRows writes after the data.
     */
    String[][] cellValues;                   // all the row values for each column
    String headerTextColorSpec;              // text color of the header buttons
    int headerFontStyle;                     // font style of the header buttons
    String headerBackColorSpec;              // background color of the header buttons
    /**
     * loadColumns sets every entry to -1 first and then to PTDVAR. Only ids from 0 to 999 are
     * written by applyRowVariables and clearRowVariables.
     */
    int[] columnDbIds;                       // variable to update with the selected value (or -1)
    /**
     * Filled from PTDLVR. Only ids from 0 to 99 are written, and they are passed to setVariable
     * together with the form.
     */
    int[] columnDbIdsAlt;                    // dialog variable to update with the selected value (or -1)
    int[] columnAlignments;                  // the alignment of each column
    int[] columnWidths;                      // width of each column in screen units
    /**
     * Row 0 holds PTDWDT. Row 1 holds a scaled copy, PTDWD2 or the same value, depending on
     * CDadosCarregados.platformId. computeColumnWidth sets an entry to -1 so that
     * updateLayoutWidths keeps the measured pixel width instead of recomputing it.
     */
    int[][] columnWidthValues;               // configured column widths for each size mode
    /**
     * loadColumns normalises every non-zero value to 1, so widths can be multiplied by it. A
     * hidden column then takes zero width and shifts the following columns left.
     */
    int[] columnVisible;                     // 0 = hidden, 1 = visible
    /**
     * formatCellText adds "+" to positive values in mode 2 and drops the first character of
     * negative values in mode 3. Any other mode leaves the sign as formatted.
     */
    int[] signModes;                         // sign display mode of numeric columns
    String[] groupSeparators;                // thousands separator of numeric columns (or "")
    String[] decimalSeparators;              // decimal separator of numeric columns
    boolean[] roundValues;                   // round the values when limiting the decimal places
    String[] suffixTexts;                    // text appended to each cell of a column
    String[] zeroTexts;                      // text shown instead of a zero value
    String[] headerTexts;                    // the header texts for each column
    Button[] cellButtons;                    // header buttons
    /**
     * formatCellText and loadColumns act on codes 1 (length limit), 2 (numeric formatting; code 9
     * is stored as 2), and 3, 4 and 8, which go through CUtil's date, date-time and time mask
     * helpers respectively. Other codes are shown unchanged apart from the suffix.
     */
    int[] columnTypes;                       // the type of each column
    int[] decimalPlaces;                     // decimal places of numeric columns (-1 for all)
    int[] truncateLengths;                   // maximum length of string columns (-1 for no limit)
    String[] postFormats;                    // display mask of date and time columns (PTDMSK)
    String[] preFormats;                     // value mask of date and time columns (PTDMKV)
    String[] decimalPlacesExprs;             // expressions for the decimal places
    String[] groupSeparatorExprs;            // expressions for the thousands separators
    String[] decimalSeparatorExprs;          // expressions for the decimal separators
    String[] suffixExprs;                    // expressions for the suffix texts
    String[] zeroTextExprs;                  // expressions for the zero value texts
    /**
     * Read from PTDCAL. In loadRows, 5 keeps the minimum, 6 the maximum, 3 becomes the average, 4
     * the row count and 7 shows totalsTexts; any other value above 1 sums the column. Values of 1
     * or less produce no total.
     */
    int[] aggregateTypes;                    // the totals mode of each column
    String[] totalsTexts;                    // the texts for the totals row of each column
    /**
     * Accumulated by loadRows while rows are read and reset to 0 by runQuery before each query for
     * columns that have a total.
     */
    double[] aggregateValues;                // the totals of each column
    boolean[] columnFlags;                   // PTDMLT flag of each column
    int evenRowColor;                        // background color for even rows
    int oddRowColor;                         // background color for odd rows
    Typeface textFont;                       // the font for the cell contents
    int textStyleFlags;                      // style flags for the cell contents
    Typeface headerFont;                     // the font for the header buttons
    int headerStyleFlags;                    // style flags for the header buttons
    boolean showHeaders;                     // if the header buttons are shown
    /**
     * runQuery does nothing for modes 0 and 1. Mode 2 builds a joined-table query from MFPTD, and
     * any other mode runs rawSql through ConditionBuilder. Mode 3 also maps each column to the
     * result field given in columnSourceIndex.
     */
    int listMode = 0;                        // how the records are read
    String selectSql = "";
    String fromSql = "";
    String dbVersion = "";                   // "2.4" selects the older clause builder
    String whereSql = "";
    String orderSql = "";
    String rawSql = "";                      // the query used when the columns aren't joined tables
    /**
     * buildSqlFragments clears this when CDadosCarregados.lastQuery no longer equals lastSql, so
     * the fragments are rebuilt on the next query.
     */
    boolean sqlBuilt = false;                // true if the query fragments were built
    boolean columnsLoaded = false;           // columns were already read and the views created
    String lastSql = "";                     // CDadosCarregados.lastQuery at the time the fragments were built
    DatabaseAccessor dbConnection = null;    // connection used for running the query
    int limitOffset = 0;                     // the row offset for paging
    String queryText = "";                   // the complete query statement
    String joinWhereSql = "";                // conditions joining the tables
    String fromJoinSql = "";                 // the joined tables
    String selectColumnsSql = "";            // the selected columns of the joined tables
    String limitedQuerySql = "";             // the query with LIMIT and OFFSET when paging is used
    /**
     * Page size put into the LIMIT clause for local connections. loadRows advances the OFFSET by a
     * fixed 200 and treats a page of 200 or more records as a sign that another page may follow.
     */
    String pageSizeText = CUtil.IntToString(200);
    volatile boolean loadingActive = false;                               // if the rows are being loaded in the background
    /**
     * Raised by waitWhileLoading and ensureRowLoaded while they block. A background loadRows skips
     * its per-row throttling pause while the count is above zero, so a waiting caller is served
     * sooner.
     */
    volatile AtomicInteger pendingWaiters = new AtomicInteger(0);         // number of callers waiting for rows
    volatile boolean stopRequested = false;                               // asks the background loading to stop
    /**
     * runQuery polls this every 100 ms and then sets it, so two calls run one after the other.
     * Each exit path of runQuery sets it back to false.
     */
    volatile boolean queryRunning = false;                                // a query is being prepared or run
    boolean hasExtendedCells = false;        // if cell colors can be set
    boolean hasFooterRow = false;
    int selectionMode = 0;
    boolean footerBold = false;
    boolean footerItalic = false;
    boolean footerUnderline = false;
    boolean transparentBackground = false;   // if the background should be transparent
    /**
     * Grows through addShownRows (and insertRow, deleteRow) as soon as rows are in cellValues.
     * Waiting code and searches compare against this count.
     */
    AtomicInteger rowCount = new AtomicInteger(0);        // number of loaded rows
    /**
     * Changed only inside callbacks posted to form.handler, so it can trail rowCount until those
     * callbacks have run. refreshAdapter creates the adapter when it moves from 0.
     */
    AtomicInteger rowCountShown = new AtomicInteger(0);   // number of rows known to the adapter
    /**
     * Slots in each cellValues column array. loadRows grows the buffers when row + 2 reaches this
     * value, which keeps two slots free for the totals rows.
     */
    volatile int rowCapacity = 0;            // number of rows in the row buffers
    boolean hasTotals = false;               // if any column has the PTDMLT flag
    int selectedRow = -1;                    // the selected row (-1 for none)
    int previousRow = -1;
    int lastClickedRow = -1;
    int highlightedRow = -1;
    int pendingHighlightRow = -1;
    boolean hasAggregates = false;           // if any column has totals to show
    /**
     * loadRows sets totalsRow to the blank row written after the data and totalsNextRow to the row
     * with the totals. formatCellText leaves the blank row untouched.
     */
    int totalsRow = -1;                      // the empty row before the totals (-1 for none)
    int totalsNextRow = -1;                  // the totals row (-1 for none)
    /**
     * Allocated per column only when hasExtendedCells is set. Each column entry stays null until
     * setCellFormat first applies a color, and then all columns are allocated together.
     */
    int[][] cellColors = null;               // background color of each cell
    boolean[][] cellColorSet = null;         // is the background color of a cell set
    int[][] cellTextColors = null;           // text color of each cell
    boolean[][] cellTextColorSet = null;     // is the text color of a cell set
    /**
     * updateFont and loadColumns replace this with 1.6 times the measured height of a sample text.
     * Lists are placed this far below the top when headers are shown.
     */
    int rowHeight = 40;                      // the height of the header row
    int frozenColumnCount = 0;               // count of frozen columns
    int selectedColumn = -1;                 // the touched column in cell selection mode
    static int cellPaddingLeft = 2;          // horizontal padding of a cell's text, in pixels
    static int cellPaddingRight = 2;
    /**
     * Index 0 is the configured size and index 1 is derived from it in configureFonts. The entry
     * used is chosen by form.currentPage.
     */
    int[] textSizes = new int[2];            // header text size for each size mode

    /**
     * These defaults hold until parseFlags runs. parseFlags first clears all nine flags and then
     * enables only the listed event codes.
     */
    boolean clickActionEnabled = true;       // X1
    boolean focusActionEnabled = true;       // X2
    boolean blurActionEnabled = true;        // X3
    boolean changeActionEnabled = true;      // X6
    boolean doubleTapEnabled = true;         // X7
    boolean keyActionEnabled = true;         // X15
    boolean tapActionEnabled = true;         // X16
    boolean extraActionEnabled = true;       // X17
    boolean longPressEnabled = true;         // X18

    /**
     * With frozen columns, linkWith couples this list with frozenListView, and the same
     * GridAdapter instance is set on both.
     */
    DetailListView mainListView = null;      // the list of rows (the frozen columns when there are any)
    DetailListView frozenListView = null;    // the list of the scrolling columns when there are frozen columns
    int[] pageValues = new int[2];
    int pageValue = 0;
    int dividerStyle = 0;                    // the style of the divider
    int dividerColor = 0;                    // the color of the divider
    /**
     * updateWidthFits sets this when totalWidth is at most 1% wider than the control's pixel
     * width.
     */
    boolean widthFitsView = false;           // if the total column width fits the view's width
    AbsoluteLayout frozenLayout = null;      // layout for the header buttons and the scrolling list
    AbsoluteLayout rootLayout = null;        // the root layout for the whole view
    public OutlinedLayout headerContainer = null;
    public HorizontalScroller bodyScroller = null;

    /**
     * Loaded lazily by loadActions on the first key event; actionCount stays -1 until a load
     * succeeds.
     */
    Command[] actions;                       // the actions of this ListView
    int[] actionOrders;                      // ACTACT of each action
    int[] actionIds;                         // ACTEVN of each action
    int totalWidth;                          // width of the whole table
    int backgroundColor;
    int headerColor;
    int footerColor;
    int actionCount;                         // number of actions (-1 if not read yet)

    /**
     * Two Bounds entries are created, indexed by form.currentPage throughout. The header and
     * footer colors start as blue and white until configureGrid replaces them.
     */
    public ListViewControl() {
        kind = 9;
        subtype = 0;
        (bounds = new Bounds[2])[0] = new Bounds();
        bounds[1] = new Bounds();
        pageValues[0] = 0;
        pageValues[1] = 0;
        caption = "";
        backColor = "000000000";
        backgroundColor = 0;
        headerColor = Color.rgb(0, 0, 255);
        footerColor = Color.rgb(255, 255, 255);
        // A value of -1 makes the key listeners and checkActionKey call loadActions on first use.
        actionCount = -1;
    }

    /**
     * Blocks while a background load is still running and fewer than rowNumber + 11 rows are
     * loaded. For example, with rowNumber 95 and rowCount 100 the limit is 105, so it waits until
     * rowCount passes 105 or loading ends. The row is not guaranteed to exist afterwards when the
     * query had fewer rows.
     */
    public void ensureRowLoaded(int rowNumber) {

        // Counting as a waiter stops a background loadRows from sleeping between rows until this
        // caller leaves.
        pendingWaiters.incrementAndGet();

        int limit = rowNumber + 10;

        // The check is repeated in the loop because rows arrive in batches from the loader thread.
        if (limit >= rowCount.get()) {

            while (loadingActive && limit >= rowCount.get()) {
                CUtil.sleep(100);
            }
        }

        pendingWaiters.decrementAndGet();
    }

    /**
     * After ControlBase stores the height, the layout is redone only when the views have been
     * built.
     */
    @Override
    public void setHeight(int height) {

        super.setHeight(height);
        bounds[form.currentPage].getHeight();

        if (rootLayout != null || headerContainer != null)
            updateLayout();
    }

    /**
     * Polls every 100 ms until loadingActive is false and returns at once when nothing is loading.
     * It must not be reached from the loader thread itself, since that thread clears the flag only
     * after loadRows returns.
     */
    void waitWhileLoading() {

        pendingWaiters.incrementAndGet();

        while (loadingActive) {
            CUtil.sleep(100);
        }

        pendingWaiters.decrementAndGet();
    }

    /**
     * Requires rootLayout to exist, which buildViews ensures before calling it.
     */
    public void setViewId(int id) {

        androidId = id;

        this.rootLayout.setId(id);
    }

    @Override
    public void setAlignment(ControlBase.Alignment n) {

        alignment = n;
    }

    @Override
    public void setTextColor(String s) {

        textColor = s;

        // always refresh the list view:
        if (mainListView != null) {

            GridAdapter a = (GridAdapter) mainListView.getAdapter();

            if (a != null)
                a.notifyDataSetChanged();
        }
    }

    /**
     * The string is kept in helpText and returned by getValue. It does not change any cell
     * content.
     */
    @Override
    public void setValue(String s) {

        helpText = s;
    }

    /**
     * After ControlBase stores the width, the layout is redone only when the views have been
     * built.
     */
    @Override
    public void setWidth(int width) {

        super.setWidth(width);
        bounds[form.currentPage].getWidth();

        if (rootLayout != null || headerContainer != null)
            updateLayout();
    }

    /**
     * The pixel x uses leftEdge of the current bounds and is applied only when the root view
     * exists.
     */
    @Override
    public void setLeft(int x) {

        super.setLeft(x);
        int cx = bounds[form.currentPage].leftEdge();

        if (rootLayout != null) {

            AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) rootLayout.getLayoutParams();
            p.x = form.toPixels(cx, 1);
            rootLayout.setLayoutParams(p);
        }
    }

    /**
     * The pixel y uses topEdge of the current bounds and is applied only when the root view
     * exists.
     */
    @Override
    public void setTop(int y) {

        super.setTop(y);
        int cy = bounds[form.currentPage].topEdge();

        if (rootLayout != null) {

            AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) rootLayout.getLayoutParams();
            p.y = form.toPixels(cy, 2);
            rootLayout.setLayoutParams(p);
        }
    }

    /**
     * Maps fontStyle to Typeface flags: styles 1, 4, 5 and 6 are bold and styles 3, 4, 6 and 7 are
     * italic. For example, style 4 gives BOLD|ITALIC, style 5 gives BOLD, and style 2 gives
     * neither. The font itself comes from CUtil.getTypeface.
     */
    @Override
    public void updateFont() {

        textStyleFlags = 0;

        int style = fontStyle;

        if (style == 1 || style == 4 || style == 5 || style == 6)
            textStyleFlags = Typeface.BOLD;
        if (style == 3 || style == 4 || style == 6 || style == 7)
            textStyleFlags |= Typeface.ITALIC;

        textFont = CUtil.getTypeface(fontName, style, form.projectPrefix);

        int value = pageValue;
        if (value <= 0)
            pageValues[form.currentPage] = value;

        // The view changes run on form.handler. Before loadColumns has created mainListView (as in
        // the first buildViews call), only the text font and flags are updated.
        if (mainListView != null) {
            CUtil.runOnHandler(false, form.handler, new Callback() {
                @Override
                public void run() {
                    if (showHeaders) {

                        if (cellButtons != null) {

                            for (int i = 0; i < columnCount; i++) {

                                Button b = cellButtons[i];

                                if (b != null) {

                                    // Header size comes from textSizes for the current layout,
                                    // scaled by the form.
                                    b.setTextSize(CDadosCarregados.textSizeUnit, form.scaleFontSize(textSizes[form.currentPage]));

                                    if (i == 0) {

                                        // measure the height of the header by measuring the text size:
                                        Rect r = new Rect();
                                        // The sample holds capitals, letters with descenders and
                                        // digits, so the bounds cover the full glyph height. For
                                        // example, a 20 px bound gives a rowHeight of 32.
                                        b.getPaint().getTextBounds("XIJPxijp09", 0, 10, r);
                                        rowHeight = (int) (r.height() * 1.6);
                                    }

                                    AbsoluteLayout.LayoutParams l = (AbsoluteLayout.LayoutParams) b.getLayoutParams();
                                    l.height = rowHeight;
                                    b.setLayoutParams(l);
                                }
                            }
                        }

                        // Both lists are moved down by the header height and shortened by the same
                        // amount so their rows stay aligned.
                        if (frozenColumnCount > 0) {

                            AbsoluteLayout.LayoutParams l = (AbsoluteLayout.LayoutParams) mainListView.getLayoutParams();
                            l.height = form.toPixels(bounds[form.currentPage].getHeight(), 2) - rowHeight;
                            l.y = rowHeight;
                            mainListView.setLayoutParams(l);

                            AbsoluteLayout.LayoutParams l2 = (AbsoluteLayout.LayoutParams) frozenListView.getLayoutParams();
                            l2.height = form.toPixels(bounds[form.currentPage].getHeight(), 2) - rowHeight;
                            l2.y = rowHeight;
                            frozenListView.setLayoutParams(l2);

                        } else {

                            AbsoluteLayout.LayoutParams l = (AbsoluteLayout.LayoutParams) mainListView.getLayoutParams();
                            l.height = form.toPixels(bounds[form.currentPage].getHeight(), 2) - rowHeight;
                            l.y = rowHeight;
                            mainListView.setLayoutParams(l);
                        }
                    }

                    // always refresh the list view:
                    GridAdapter a = (GridAdapter) mainListView.getAdapter();
                    // The adapter is notified even without headers so that rows redraw with the
                    // new font.
                    if (a != null)
                        a.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * INVISIBLE keeps the control's space in the layout, and the owner's focus chain is rebuilt so
     * that focus skips or includes the list.
     */
    @Override
    public void setVisible(boolean b) {

        if (rootLayout != null) {

            rootLayout.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
            owner.updateFocusChain();
        }
    }

    /**
     * Turns a stored cell value into display text according to the column settings, and always
     * appends the suffix last. The blank row before the totals is returned as is. In the totals
     * row, only columns whose total is numeric (types 2 to 6) are formatted; text totals and
     * columns without totals are returned unchanged.
     */
    String formatCellText(int index, int column, String sValue) {

        int i = column;
        String r = sValue;

        // the rows of the totals keep their values:
        if (index == totalsRow)
            return sValue;

        // Totals of type 7 are texts and types of 1 or less have no total, so their cells in the
        // totals row skip all formatting and the suffix.
        if (index == totalsNextRow) {

            if (aggregateTypes[i] <= 1 || aggregateTypes[i] == 7)
                return sValue;
        }

        // For type 1, a negative truncate length means no limit.
        if (columnTypes[i] == 1) {

            // cut the text to the specified size:
            if (truncateLengths[i] >= 0)
                r = CUtil.Left(r, truncateLengths[i]);

        } else if (columnTypes[i] == 2) {

            // The zero text is used only when a zero-text expression is configured and the value
            // parses to 0. It then replaces the whole cell, and no suffix is added.
            if (!zeroTextExprs[i].equals("") && CUtil.StringToDouble(r) == 0.0)
                return zeroTexts[i];

            // A decimalPlaces of -1 keeps the stored digits. Otherwise the value is reformatted
            // with that many decimals, rounding when roundValues is set.
            if (decimalPlaces[i] >= 0)
                r = CUtil.FormatDouble(CUtil.StringToDouble(r),
                        12, decimalPlaces[i], roundValues[i]);

            // The value is parsed again after formatting so the sign test sees the rounded number.
            double v = CUtil.StringToDouble(r);

            if (signModes[i] == 2) {

                if (v > 0.0)
                    r = "+" + r;

            } else if (signModes[i] == 3 && v < 0.0) {

                // Mode 3 removes the leading minus, so negative values are shown without sign.
                r = CUtil.SubstringFrom(r, 1);
            }

            // Groups the integer digits from the right in threes. For example, "-1234567.5" with
            // group "," and decimal "." splits into sign "-", integer "1234567" and decimals "5".
            // The loop builds "567", then "234,567", then "1,234,567", giving "-1,234,567.5".
            if (!groupSeparators[i].equals("")) {

                // apply the group and decimal separators:
                String sSign;
                String sInt, sDec;

                // A leading sign is kept aside so it is never counted as a digit in a group.
                if (!r.startsWith("-") && !r.startsWith("+")) {

                    sSign = "";

                } else {

                    sSign = CUtil.Left(r, 1);
                    r = CUtil.SubstringFrom(r, 1);
                }

                // Without a point, r already holds just the integer digits and there is no decimal
                // part.
                if (r.indexOf('.') < 0) {

                    sDec = "";

                } else {

                    sInt = CUtil.GetField(r, 0, '.');
                    sDec = CUtil.GetField(r, 1, '.');
                    r = sInt;
                }

                // sInt is rebuilt from the right by the grouping loop below.
                sInt = "";

                // Each pass moves the last three remaining digits to the front of sInt, with the
                // separator between groups.
                while (!r.equals("")) {

                    if (sInt.equals("")) {
                        sInt = CUtil.right(r, 3);

                    } else {

                        sInt = CUtil.right(r, 3) + groupSeparators[i] + sInt;
                    }

                    r = CUtil.Left(r, r.length() - 3);
                }

                // Only a value that had decimals gets the decimal separator.
                if (sDec.equals("")) {

                    r = sSign + sInt;

                } else
                    r = sSign + sInt + decimalSeparators[i] + sDec;

            } else {

                // replace "." by the decimal separator:
                r = r.replace(".", decimalSeparators[i]);
            }

        } else if (columnTypes[i] == 3) {

            // Date columns: the value mask (PTDMKV) is removed first, then the display mask
            // (PTDMSK) is applied. Either step is skipped when its mask is empty.
            if (!preFormats[i].equals(""))
                r = CUtil.stripDateMask(r, preFormats[i]);

            if (!postFormats[i].equals(""))
                r = CUtil.maskDate(r, postFormats[i]);

        } else if (columnTypes[i] == 4) {

            // Date-time columns follow the same two steps with CUtil's general mask helpers.
            if (!preFormats[i].equals(""))
                r = CUtil.stripMask(r, preFormats[i]);

            if (!postFormats[i].equals(""))
                r = CUtil.maskDateTime(r, postFormats[i]);

        } else if (columnTypes[i] == 8) {

            // Time columns follow the same two steps with CUtil's time mask helpers.
            if (!preFormats[i].equals(""))
                r = CUtil.stripTimeMask(r, preFormats[i]);

            if (!postFormats[i].equals(""))
                r = CUtil.maskTime(r, postFormats[i]);
        }

        // use the suffix, if present:
        if (!suffixTexts[i].equals(""))
            return r + suffixTexts[i];

        // A suffix-free value is returned with only the type-specific formatting above.
        return r;
    }

    /**
     * Reads this control's actions from MFACT, skipping events that start with X, V or S in any
     * case, ordered by ACTORD. Column 0 (ACTEVN) becomes actionIds, which checkActionKey compares
     * with key codes; column 1 (ACTACT) becomes actionOrders; column 2 (ACTPAR) is the command
     * name; and column 4 (ACTIDA) is the command id.
     */
    void loadActions() {

        String query = "Select ACTEVN, ACTACT, ACTPAR, ACTORD, ACTIDA From " + form.projectPrefix +
                "MFACT Where ACTIDJ = " + form.formId + " And ACTIDC = " +
                CUtil.IntToString(id) +
                " And ACTEVN Not Like 'X%' COLLATE NOCASE And ACTEVN Not Like 'V%' COLLATE NOCASE" +
                " And ACTEVN Not Like 'S%' COLLATE NOCASE" +
                " Order By ACTORD Asc";

        DbQuery result = new DbQuery(CDadosCarregados.dataDb);

        // On a read error actionCount stays -1, so the next key event tries loading again.
        if (!result.execute(query)) {

            CUtil.showMessage("Error", "Error reading the actions of the page!", form, form.handler);
            result.freeResult();
            return;
        }

        int count = result.getRowCount();
        // Storing 0 here means an empty result is not read again, while the arrays stay null;
        // every loop over them is bounded by actionCount.
        actionCount = count;

        if (count == 0) {
            result.freeResult();
            return;
        }

        actions = new Command[count];
        actionOrders = new int[count];
        actionIds = new int[count];

        result.moveFirst();

        int i;
        // The loop stops at the end of the result rather than at count, but both equal the number
        // of result rows.
        for (i = 0; !result.isEof(); i++) {
            actions[i] = new Command();
            actions[i].name = result.getString(2);
            actions[i].id = CUtil.StringToInt(result.getString(4));
            actionOrders[i] = CUtil.StringToInt(result.getString(1));
            actionIds[i] = CUtil.StringToInt(result.getString(0));
            result.moveNext();
        }

        result.freeResult();
    }

    /**
     * For example, a control 500 px wide fits when totalWidth is at most 505.
     */
    void updateWidthFits() {

        double width = form.toPixels(bounds[form.currentPage].getWidth(), 1);
        widthFitsView = totalWidth <= (int) (width * 1.01);
    }

    /**
     * Writes an empty string to every bound variable, using the same id ranges as
     * applyRowVariables. The flag passed after the value is whether the column is not numeric.
     */
    void clearRowVariables() {

        int i;
        for (i = 0; i < columnCount; i++) {

            if (columnDbIds[i] >= 0 && columnDbIds[i] < 1000) {

                CDadosCarregados.setVariable(null, null, columnDbIds[i], "", true,
                        columnTypes[i] != 2, form.projectPrefix);
            }

            if (columnDbIdsAlt[i] >= 0 && columnDbIdsAlt[i] < 100) {

                CDadosCarregados.setVariable(form, null, columnDbIdsAlt[i], "", true,
                        columnTypes[i] != 2, form.projectPrefix);
            }
        }
    }

    /**
     * Copies the cells of one row into the bound variables. A column is skipped when neither of
     * its ids is in range. A row of -1 or an unloaded cell writes an empty string.
     */
    void applyRowVariables(int row) {

        boolean b;
        String s;
        int i;
        for (i = 0; i < columnCount; i++) {

            b = columnDbIds[i] >= 0 && columnDbIds[i] < 1000;

            if (columnDbIdsAlt[i] >= 0 && columnDbIdsAlt[i] < 100) {

                b = true;
            }

            if (!b) {
                continue;
            }

            // get the raw cell value:
            if (row < 0 || (s = cellValues[i][row]) == null)
                s = "";

            // Date, date-time and time values are passed through the value mask (preFormats)
            // before they are written, so the variables receive the same text getCellText returns.
            if (columnTypes[i] == 3) {

                if (!preFormats[i].equals(""))
                    s = CUtil.maskDate(s, preFormats[i]);

            } else if (columnTypes[i] == 4) {

                if (!preFormats[i].equals(""))
                    s = CUtil.maskDateTime(s, preFormats[i]);

            } else if (columnTypes[i] == 8) {

                if (!preFormats[i].equals(""))
                    s = CUtil.maskTime(s, preFormats[i]);
            }

            // The same text can go to both the global variable (form null) and the dialog variable
            // (with the form).
            if (columnDbIds[i] >= 0 && columnDbIds[i] < 1000) {

                CDadosCarregados.setVariable(null, null, columnDbIds[i], s, true,
                        columnTypes[i] != 2, form.projectPrefix);
            }

            if (columnDbIdsAlt[i] >= 0 && columnDbIdsAlt[i] < 100) {

                CDadosCarregados.setVariable(form, null, columnDbIdsAlt[i], s, true,
                        columnTypes[i] != 2, form.projectPrefix);
            }
        }
    }

    /**
     * Builds or rebuilds the control's view tree. l is the parent layout, index is used as the
     * view id and child position, v replaces the root layout when given, and b true skips creating
     * and attaching the root layout. The method always returns true.
     */
    public boolean buildViews(AbsoluteLayout l, int index, Context c, View v, boolean b) {

        AbsoluteLayout.LayoutParams p;

        // An existing tree is taken apart first; detachView removes the children of the root and
        // clears rootLayout.
        if (rootLayout != null) {

            detachView();
        }

        // Without a supplied view, a new root is created only when attaching is requested, so with
        // b true the root stays null.
        if (v == null) {
            if (rootLayout == null && !b) {

                // create the view:
                rootLayout = new AbsoluteLayout(form);
                rootLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            rootLayout = (AbsoluteLayout) v;
        }

        // The header container and horizontal scroller are created once and reused by later
        // rebuilds, since detachView keeps them.
        if (headerContainer == null) {

            headerContainer = new OutlinedLayout(form, null, c);

            bodyScroller = new HorizontalScroller(this, c);
            bodyScroller.setBackgroundColor(Color.TRANSPARENT);
        }

        bodyScroller.setHorizontalScrollBarEnabled(true);
        bodyScroller.setFocusable(true);

        // Stored properties are applied again in this order. updateFont runs before loadColumns,
        // so on the first build mainListView is still null and only the font fields are set.
        setDisplayMode(displayMode);

        setTextColor(textColor);

        // set the background color:
        setBackgroundColor(backColor);

        setEventMode(eventMode);

        // set if enabled or disabled:
        setEnabled(enabled);

        updateFont();

        setSizeMode(sizeMode);

        // add to the parent:
        if (!b) {

            // A root that is not yet in any parent gets its id and is added to l with the bounds
            // of the current layout. A root that already has a parent only has its layout params
            // moved and resized.
            if (getView().getParent() == null) {

                setViewId(index);

                if (l != null) {

                    l.addView(getView(), index, new AbsoluteLayout.LayoutParams(
                            form.toPixels(bounds[form.currentPage].getWidth(), 1), form.toPixels(bounds[form.currentPage].getHeight(), 2),
                            form.toPixels(bounds[form.currentPage].getLeft(), 1), form.toPixels(bounds[form.currentPage].getTop(), 2)));
                }

            } else {

                p = (AbsoluteLayout.LayoutParams) rootLayout.getLayoutParams();

                p.x = form.toPixels(bounds[form.currentPage].getLeft(), 1);
                p.y = form.toPixels(bounds[form.currentPage].getTop(), 2);
                p.width = form.toPixels(bounds[form.currentPage].getWidth(), 1);
                p.height = form.toPixels(bounds[form.currentPage].getHeight(), 2);

                rootLayout.setLayoutParams(p);
            }

            // root layout contains the header layout:
            rootLayout.addView(headerContainer, new AbsoluteLayout.LayoutParams(
                    form.toPixels(bounds[form.currentPage].getWidth(), 1), form.toPixels(bounds[form.currentPage].getHeight(), 2),
                    0, 0));
        }

        // loadColumns returns at once after its first success, so later rebuilds reuse the
        // existing lists and header buttons.
        loadColumns();

        // Handles keys on the main list: marks keys claimed by actions or scanner keys, passes
        // them to checkActionKey and form.onScannerKey depending on syncMode, and stops D-pad keys
        // that would move focus off the table.
        mainListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Returning true consumes the key. That happens when keyboardMode is above 0 and
                // an action, or in mode 2 a form scanner key, uses the mapped key code.
                boolean b = false;

                if (CDadosCarregados.keyboardMode > 0) {

                    // virtual scanner keys: check if an action of this control handles this key:
                    if (actionCount == -1)
                        loadActions();

                    for (int i = 0; i < actionCount; i++) {

                        if (actionIds[i] == KeyCodeMapper.mapKeyCode(keyCode)) {

                            b = true;
                            break;
                        }
                    }

                    if (!b && CDadosCarregados.keyboardMode == 2) {

                        for (int i = 0; i < form.scannerKeyCount; i++) {

                            if (form.scannerKeys[i] == KeyCodeMapper.mapKeyCode(keyCode)) {
                                b = true;
                                break;
                            }
                        }
                    }
                }

                // notify the dialog of a key event:
                form.lastKeyEvent = event;

                // syncMode 1 handles the key on press, 2 on release and 3 on both, so with 3 the
                // handlers run twice for one key.
                boolean handleScannerKey = false;

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    handleScannerKey = CDadosCarregados.syncMode == 1 || CDadosCarregados.syncMode == 3;

                } else if (event.getAction() == KeyEvent.ACTION_UP) {

                    handleScannerKey = CDadosCarregados.syncMode == 2 || CDadosCarregados.syncMode == 3;
                }

                if (handleScannerKey) {

                    // checkActionKey returns true when neither the X15 event nor a key action
                    // handled the key, and only then does the form get the scanner key.
                    if (checkActionKey(KeyCodeMapper.mapKeyCode(keyCode)))
                        form.onScannerKey(KeyCodeMapper.mapKeyCode(keyCode));
                }

                // consume the keys that would move the focus out of the list:
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                    // Down on the last row is consumed so focus stays on the list. For example,
                    // with 5 rows and selectedRow 4, 4 + 1 == 5 holds.
                    if (rowCount.get() > 0 && selectedRow + 1 == rowCount.get())
                        return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                    // Up on the first row is consumed for the same reason.
                    if (rowCount.get() > 0 && selectedRow == 0)
                        return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    if (bodyScroller != null) {

                        try {
                            // Right is consumed once the scroller cannot move further. For
                            // example, a 300 px viewport over 800 px content stops at scroll 500.
                            // Measuring errors are ignored and the key then passes on.
                            int containerX = bodyScroller.getMeasuredWidth();
                            int scrollViewX = bodyScroller.getChildAt(0).getMeasuredWidth();

                            if (bodyScroller.getScrollX() >= scrollViewX - containerX)
                                return true;

                        } catch (Exception e) {
                        }
                    }

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                    if (bodyScroller != null) {

                        try {
                            // Left is consumed once the scroller is at its left edge.
                            if (bodyScroller.getScrollX() <= 0)
                                return true;

                        } catch (Exception e) {
                        }
                    }
                }

                // Any other key is consumed only when an action or scanner key claimed it above.
                return b;
            }

        });

        // also add the key listener to the second list view:
        if (frozenListView != null) {

            // The scrolling list of a frozen layout gets the same key handling so that the focused
            // list behaves the same way.
            frozenListView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    boolean b = false;

                    if (CDadosCarregados.keyboardMode > 0) {

                        // virtual scanner keys: check if an action of this control handles this key:
                        if (actionCount == -1)
                            loadActions();

                        for (int i = 0; i < actionCount; i++) {

                            if (actionIds[i] == KeyCodeMapper.mapKeyCode(keyCode)) {

                                b = true;
                                break;
                            }
                        }

                        if (!b && CDadosCarregados.keyboardMode == 2) {

                            for (int i = 0; i < form.scannerKeyCount; i++) {

                                if (form.scannerKeys[i] == KeyCodeMapper.mapKeyCode(keyCode)) {

                                    b = true;
                                    break;
                                }
                            }
                        }
                    }

                    // notify the dialog of a key event:
                    form.lastKeyEvent = event;

                    boolean handleScannerKey = false;

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        handleScannerKey = CDadosCarregados.syncMode == 1 || CDadosCarregados.syncMode == 3;

                    } else if (event.getAction() == KeyEvent.ACTION_UP) {

                        handleScannerKey = CDadosCarregados.syncMode == 2 || CDadosCarregados.syncMode == 3;
                    }

                    if (handleScannerKey) {

                        if (checkActionKey(KeyCodeMapper.mapKeyCode(keyCode)))
                            form.onScannerKey(KeyCodeMapper.mapKeyCode(keyCode));
                    }

                    // consume the keys that would move the focus out of the list:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                        if (rowCount.get() > 0 && selectedRow + 1 == rowCount.get())
                            return true;

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                        if (rowCount.get() > 0 && selectedRow == 0)
                            return true;

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                        if (bodyScroller != null) {

                            try {

                                int containerX = bodyScroller.getMeasuredWidth();
                                int scrollViewX = bodyScroller.getChildAt(0).getMeasuredWidth();
                                if (bodyScroller.getScrollX() >= (scrollViewX - containerX)) {
                                    return true;
                                }
                            } catch (Exception e) {
                            }
                        }

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                        if (bodyScroller != null) {

                            try {
                                if (bodyScroller.getScrollX() <= 0)
                                    return true;

                            } catch (Exception e) {
                            }
                        }
                    }

                    return b;
                }

            });
        }

        // A click on the container area fires X1 on a background command handler; row taps are
        // handled by the lists' gesture detectors.
        if (clickActionEnabled) {

            headerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CommandHandler h;

                    h = new CommandHandler(new Handler(), form);
                    h.runInBackground(form.formId, id, "X1");
                }

            });
        }

        // Returning false does not consume the long click, so the system can still handle it after
        // X18 is fired.
        if (longPressEnabled) {

            headerContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // fire X18 action:
                    CommandHandler h = new CommandHandler(new Handler(), form);
                    h.runInBackground(form.formId, id, "X18");

                    return false;
                }
            });
        }

        return true;
    }

    /**
     * Runs once: reads the column definitions, sizes the per-column arrays, creates the list views
     * and header buttons and places them in headerContainer, bodyScroller and frozenLayout. After
     * a read error it returns before columnsLoaded is set, so a later call tries again.
     */
    void loadColumns() {

        if (columnsLoaded)
            return;

        DbQuery result, result2;
        String query;
        int i;

        // The first query only counts the top-level columns (PTDPAR = 0) to size the arrays.
        query = "Select PTDLBL From " + form.projectPrefix + "MFPTD Where PTDIDC = " + CUtil.IntToString(id) + " And PTDPAR = 0";

        result = new DbQuery(CDadosCarregados.dataDb);

        if (!result.execute(query)) {

            CUtil.showMessage("Error", "Error reading the columns from the ListView!", form, form.handler);
            result.freeResult();
            return;
        }

        int count = result.getRowCount();
        columnCount = count;

        // The frozen count is clamped so it never exceeds the number of columns.
        if (frozenColumnCount > count)
            frozenColumnCount = count;

        if (listMode == 3)
            columnSourceIndex = new int[count];

        // Row buffers start as null per column; resetRowBuffers allocates them when a query runs.
        cellValues = new String[count][];
        if (hasExtendedCells) {
            cellColors = new int[count][];
            cellColorSet = new boolean[count][];
            cellTextColors = new int[count][];
            cellTextColorSet = new boolean[count][];
        }

        // The display order starts as the column order; refreshColumnLayout and updateLayoutWidths
        // place columns through columnOrder.
        columnOrder = new int[count];

        // initialize all the column values and the column order:
        for (int i2 = 0; i2 < columnCount; i2++) {

            cellValues[i2] = null;
            columnOrder[i2] = i2;

            if (hasExtendedCells) {
                cellColors[i2] = null;
                cellColorSet[i2] = null;
                cellTextColors[i2] = null;
                cellTextColorSet[i2] = null;
            }
        }

        // A capacity of 0 matches the null row buffers, so the first insert or load must allocate.
        rowCapacity = 0;
        result.freeResult();

        result2 = new DbQuery(CDadosCarregados.dataDb);

        if (columnCount != 0) {

            // The property arrays exist only when there is at least one column. With none, later
            // loops run zero times and this second query still runs.
            columnDbIds = new int[columnCount];
            columnDbIdsAlt = new int[columnCount];
            columnAlignments = new int[columnCount];
            columnWidths = new int[columnCount];
            columnWidthValues = new int[2][columnCount];
            headerTexts = new String[columnCount];
            cellButtons = new Button[columnCount];
            columnTypes = new int[columnCount];
            decimalPlaces = new int[columnCount];
            truncateLengths = new int[columnCount];
            postFormats = new String[columnCount];
            preFormats = new String[columnCount];
            aggregateTypes = new int[columnCount];
            totalsTexts = new String[columnCount];
            aggregateValues = new double[columnCount];
            columnFlags = new boolean[columnCount];
            columnVisible = new int[columnCount];
            signModes = new int[columnCount];
            groupSeparators = new String[columnCount];
            decimalSeparators = new String[columnCount];
            roundValues = new boolean[columnCount];
            suffixTexts = new String[columnCount];
            zeroTexts = new String[columnCount];
            decimalPlacesExprs = new String[columnCount];
            groupSeparatorExprs = new String[columnCount];
            decimalSeparatorExprs = new String[columnCount];
            suffixExprs = new String[columnCount];
            zeroTextExprs = new String[columnCount];

            for (i = 0; i < columnCount; i++) {

                // An id of -1 means the column is bound to no variable.
                columnDbIds[i] = -1;
                columnDbIdsAlt[i] = -1;
            }
        }

        // read the column properties:
        query = "Select PTDLBL, PTDWDT, PTDORD, PTDVAR, '1', PTDALI, PTDRND, PTDTXT, " +
                "PTDCAL, PTDCAT, PTDLVR, PTDIND, PTDIPT, PTDMXL, PTDMSK, PTDMKV, PTDMLT, " +
                "PTDVSB, PTDSGN, PTDTSP, PTDDSP, PTDRZS, PTDSFX, PTDWD2, PTDZCV " +
                "From " + form.projectPrefix + "MFPTD Where PTDIDC = " + CUtil.IntToString(id) + " And PTDPAR = 0 Order By PTDORD Asc";

        // The fields are read by position in this select list: 1 PTDWDT, 3 PTDVAR, 5 PTDALI, 6
        // PTDRND, 7 PTDTXT, 8 PTDCAL, 9 PTDCAT, 10 PTDLVR, 11 PTDIND, 12 PTDIPT, 13 PTDMXL, 14
        // PTDMSK, 15 PTDMKV, 16 PTDMLT, 17 PTDVSB, 18 PTDSGN, 19 PTDTSP, 20 PTDDSP, 21 PTDRZS, 22
        // PTDSFX, 23 PTDWD2, 24 PTDZCV. Inserting a field shifts every later index.
        if (!result2.execute(query)) {

            CUtil.showMessage("Error", "Error reading the columns from the ListView!", form, form.handler);
            result2.freeResult();
            return;
        }

        result2.moveFirst();
        hasTotals = false;
        i = 0;

        // Rows are stored by position i in PTDORD order; the loop assumes this query returns as
        // many rows as the count query did.
        while (!result2.isEof()) {

            // Alignment 2 centres the header text, 3 aligns it right, and any other value aligns
            // it left.
            columnAlignments[i] = CUtil.StringToInt(result2.getString(5));

            // read the width:
            columnWidthValues[0][i] = CUtil.StringToInt(result2.getString(1));

            // Platforms 1 and 2 scale the first width with form.scaleX, platform 3 reads a
            // separate width from PTDWD2, and others reuse the first width.
            if (CDadosCarregados.platformId == 1 || CDadosCarregados.platformId == 2)
                columnWidthValues[1][i] = form.scaleX(columnWidthValues[0][i]);

            else if (CDadosCarregados.platformId == 3)
                columnWidthValues[1][i] = CUtil.StringToInt(result2.getString(23));

            else
                columnWidthValues[1][i] = columnWidthValues[0][i];

            // convert the width to screen units
            columnWidths[i] = form.toPixels(columnWidthValues[form.currentPage][i], 1);

            headerTexts[i] = result2.getString(7);

            // PTDVAR and PTDLVR parse to the variable ids; the range checks elsewhere decide
            // whether they are used.
            columnDbIds[i] = CUtil.StringToInt(result2.getString(3));
            columnDbIdsAlt[i] = CUtil.StringToInt(result2.getString(10));

            columnTypes[i] = CUtil.StringToInt(result2.getString(12));

            // Type 9 is stored as 2, so every later check formats it as a number.
            if (columnTypes[i] == 9)
                columnTypes[i] = 2;

            // For type 1, an empty PTDMXL means no length limit (-1).
            if (columnTypes[i] == 1) {

                decimalPlaces[i] = 0;
                String l = result2.getString(13);

                if (l.equals(""))
                    truncateLengths[i] = -1;
                else
                    truncateLengths[i] = CUtil.StringToInt(l);

                postFormats[i] = "";
                preFormats[i] = "";

            } else if (columnTypes[i] == 2) {

                // Numeric columns keep their setting expressions because runQuery evaluates them
                // again for each query.
                decimalPlacesExprs[i] = result2.getString(6);
                truncateLengths[i] = -1;
                postFormats[i] = "";
                preFormats[i] = "";

                signModes[i] = CUtil.StringToInt(result2.getString(18));
                groupSeparatorExprs[i] = result2.getString(19);
                decimalSeparatorExprs[i] = result2.getString(20);
                // PTDRZS equal to 1 turns on rounding when the decimals are limited.
                roundValues[i] = CUtil.StringToInt(result2.getString(21)) == 1;
                zeroTextExprs[i] = result2.getString(24);

            } else if (columnTypes[i] == 3) {

                decimalPlaces[i] = 0;
                truncateLengths[i] = -1;
                postFormats[i] = result2.getString(14);
                preFormats[i] = result2.getString(15);

            } else if (columnTypes[i] == 4) {

                decimalPlaces[i] = 0;
                truncateLengths[i] = -1;
                postFormats[i] = result2.getString(14);
                preFormats[i] = result2.getString(15);

            } else if (columnTypes[i] == 8) {

                decimalPlaces[i] = 0;
                truncateLengths[i] = -1;
                postFormats[i] = result2.getString(14);
                preFormats[i] = result2.getString(15);

            } else {

                decimalPlaces[i] = 0;
                truncateLengths[i] = -1;
                postFormats[i] = "";
                preFormats[i] = "";
            }

            // PTDCAL chooses the totals mode and PTDCAT gives the text shown for type 7.
            aggregateTypes[i] = CUtil.StringToInt(result2.getString(8));
            totalsTexts[i] = result2.getString(9);
            aggregateValues[i] = 0.0;

            // hasTotals becomes true when any column has PTDMLT equal to "1".
            columnFlags[i] = result2.getString(16).equals("1");
            if (columnFlags[i]) hasTotals = true;

            // PTDIND is 1-based and is stored 0-based as the result field index.
            if (listMode == 3)
                columnSourceIndex[i] = CUtil.StringToInt(result2.getString(11)) - 1;

            columnVisible[i] = CUtil.StringToInt(result2.getString(17));

            suffixExprs[i] = result2.getString(22);

            // An empty decimal expression keeps all decimals (-1). Otherwise the expression's
            // numeric result gives the count; expressions here are evaluated without TempVars.
            if (columnTypes[i] == 2) {

                // get the decimal places value:
                if (decimalPlacesExprs[i].equals(""))
                    decimalPlaces[i] = -1; // show all decimal places
                else
                    decimalPlaces[i] = CUtil.StringToInt(
                            form.CalculaExpressaoNum(decimalPlacesExprs[i], null));

                groupSeparators[i] = form.CalculaExpressaoStr(groupSeparatorExprs[i], null);
                decimalSeparators[i] = form.CalculaExpressaoStr(decimalSeparatorExprs[i], null);

                // An empty decimal separator becomes ".". A group separator equal to it is dropped
                // so numbers remain readable; with both set to ",", grouping is turned off.
                if (decimalSeparators[i].equals("")) decimalSeparators[i] = ".";
                if (groupSeparators[i].equals(decimalSeparators[i])) groupSeparators[i] = "";

                zeroTexts[i] = form.CalculaExpressaoStr(zeroTextExprs[i], null);
            }

            suffixTexts[i] = form.CalculaExpressaoStr(suffixExprs[i], null);

            // Normalising visibility to 0 or 1 lets every width sum multiply by it directly.
            if (columnVisible[i] != 0) {
                columnVisible[i] = 1;
            }

            i++;
            result2.moveNext();
        }

        result2.freeResult();

        // Total, frozen (left) and scrolling (right) widths are summed by column index, which
        // matches the initial identity columnOrder.
        totalWidth = 0;
        int leftTotalWidth = 0;
        int rightTotalWidth = 0;

        for (i = 0; i < columnCount; i++) {

            if ((columnDbIds[i] >= 0) && (columnDbIds[i] < 1000)) {

                // The bound variables are cleared while loading the columns, here with false as
                // the fourth argument and true as the non-text flag.
                CDadosCarregados.setVariable(null, null, columnDbIds[i], "", false,
                        true, form.projectPrefix);
            }

            if (columnDbIdsAlt[i] >= 0 && columnDbIdsAlt[i] < 100) {

                CDadosCarregados.setVariable(form, null, columnDbIdsAlt[i], "", false,
                        true, form.projectPrefix);
            }

            totalWidth += columnWidths[i] * columnVisible[i];

            if (frozenColumnCount > 0) {

                if (i < frozenColumnCount) {
                    leftTotalWidth += columnWidths[i] * columnVisible[i];
                } else {
                    rightTotalWidth += columnWidths[i] * columnVisible[i];
                }
            }
        }

        // create the list views:
        attachListListeners(mainListView = new DetailListView(this, form));

        // With frozen columns a second list holds the scrolling columns. The two lists are linked
        // to each other, and the main list hides its vertical scrollbar so only the right list
        // shows one.
        if (frozenColumnCount > 0) {

            attachListListeners(frozenListView = new DetailListView(this, form));

            mainListView.linkWith(frozenListView);
            frozenListView.linkWith(mainListView);
            mainListView.setVerticalScrollBarEnabled(false);
        }

        // With headers, each column gets a button laid out along the top row. The lists are then
        // placed rowHeight pixels lower.
        if (showHeaders) {

            int pos = 0;
            int pos2 = 0;
            Button b;

            // frozenLayout holds the scrolling header buttons together with the list below them,
            // and it becomes the scroller's content.
            frozenLayout = new AbsoluteLayout(form);
            frozenLayout.setBackgroundColor(Color.TRANSPARENT);

            for (i = 0; i < columnCount; i++) {

                b = new Button(form);
                b.setText(headerTexts[i]);
                b.setTypeface(headerFont, headerStyleFlags);
                b.setTextSize(CDadosCarregados.textSizeUnit, form.scaleFontSize(textSizes[form.currentPage]));

                if (columnAlignments[i] == 2) {
                    b.setGravity(Gravity.CENTER);

                } else if (columnAlignments[i] == 3) {
                    b.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

                } else {
                    b.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }

                // apply the text color for the button:
                b.setTextColor(CUtil.parseColor(headerTextColorSpec, form.projectPrefix));

                // Header background spec -1 is transparent and -2 uses the default button drawable
                // tinted light grey. Any other spec uses the drawable tinted with the parsed
                // button color. STANDARD size mode picks the bordered drawable.
                if (CUtil.StringToInt(headerBackColorSpec) == -1) {

                    b.setBackgroundColor(Color.TRANSPARENT);

                } else if (CUtil.StringToInt(headerBackColorSpec) == -2) {

                    if (sizeMode == ControlBase.AutoSizeMode.STANDARD) {

                        b.setBackgroundDrawable(b.getResources().getDrawable(com.Shami.QRCodeScannerApp.R.drawable.my_btn_default_small_border));

                    } else {

                        b.setBackgroundDrawable(b.getResources().getDrawable(com.Shami.QRCodeScannerApp.R.drawable.my_btn_default_small));
                    }

                    b.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);

                } else {

                    if (sizeMode == ControlBase.AutoSizeMode.STANDARD) {

                        b.setBackgroundDrawable(b.getResources().getDrawable(com.Shami.QRCodeScannerApp.R.drawable.my_btn_default_small_border));

                    } else {

                        b.setBackgroundDrawable(b.getResources().getDrawable(com.Shami.QRCodeScannerApp.R.drawable.my_btn_default_small));
                    }

                    b.getBackground().setColorFilter(CUtil.ButtonColorFromSpec(headerBackColorSpec, form.projectPrefix), PorterDuff.Mode.MULTIPLY);
                }

                b.setPadding(5, 0, 5, 0);
                b.setIncludeFontPadding(false);
                // Header buttons cannot take focus, so D-pad navigation stays on the lists.
                b.setFocusable(false);

                // The header height is measured from the first button only and applies to all
                // buttons.
                if (i == 0) {

                    // measure the height of the header by measuring the text size:
                    Rect r = new Rect();
                    b.getPaint().getTextBounds("XIJPxijp09", 0, 10, r);
                    rowHeight = (int) (r.height() * 1.6);
                }

                // A header tap stores the 1-based column in CDadosCarregados.clickedColumn before
                // firing X16, and only while the control is enabled.
                if (tapActionEnabled) {

                    final int buttonIndex = i;

                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (enabled) {

                                CDadosCarregados.clickedColumn = buttonIndex + 1;
                                CommandHandler h = new CommandHandler(new Handler(), form);
                                h.runInBackground(form.formId, id, "X16");
                            }
                        }
                    });
                }

                // Frozen buttons go into headerContainer at x = pos and scrolling buttons into
                // frozenLayout at x = pos2. For example, with widths 80, 120 and 100 and one
                // frozen column, button 0 is at 0 in the container and buttons 1 and 2 are at 0
                // and 120 in frozenLayout.
                if (frozenColumnCount > 0) {

                    if (i >= frozenColumnCount) {

                        frozenLayout.addView(b, i - frozenColumnCount, new AbsoluteLayout.LayoutParams(
                                Math.max(columnWidths[i] * columnVisible[i], 0), rowHeight, pos2, 0));
                        pos2 += columnWidths[i] * columnVisible[i];

                    } else {

                        headerContainer.addView(b, i, new AbsoluteLayout.LayoutParams(
                                Math.max(columnWidths[i] * columnVisible[i], 0), rowHeight, pos, 0));
                        pos += columnWidths[i] * columnVisible[i];
                    }
                } else {

                    frozenLayout.addView(b, i, new AbsoluteLayout.LayoutParams(
                            Math.max(columnWidths[i] * columnVisible[i], 0), rowHeight, pos, 0));
                    pos += columnWidths[i] * columnVisible[i];
                }

                cellButtons[i] = b;
            }

            // The child indexes follow the buttons already added, so the lists come after the
            // header buttons in each layout.
            if (frozenColumnCount > 0) {

                // The main list sits under the frozen headers with their total width, and the
                // scroller starts at leftTotalWidth and takes the rest of the control's width.
                headerContainer.addView(mainListView, frozenColumnCount, new AbsoluteLayout.LayoutParams(
                        leftTotalWidth, form.toPixels(bounds[form.currentPage].getHeight(), 2) - rowHeight, 0, rowHeight));

                frozenLayout.addView(frozenListView, columnCount - frozenColumnCount, new AbsoluteLayout.LayoutParams(
                        rightTotalWidth, form.toPixels(bounds[form.currentPage].getHeight(), 2) - rowHeight, 0, rowHeight));

                bodyScroller.addView(frozenLayout, 0, new AbsoluteLayout.LayoutParams(
                        rightTotalWidth, form.toPixels(bounds[form.currentPage].getHeight(), 2), 0, 0));

                headerContainer.addView(bodyScroller, frozenColumnCount + 1, new AbsoluteLayout.LayoutParams(
                        form.toPixels(bounds[form.currentPage].getWidth(), 1) - leftTotalWidth,
                        form.toPixels(bounds[form.currentPage].getHeight(), 2), leftTotalWidth, 0));
            } else {

                // Without frozen columns one list spans totalWidth inside the scroller, which
                // fills the whole control.
                frozenLayout.addView(mainListView, columnCount, new AbsoluteLayout.LayoutParams(
                        totalWidth, form.toPixels(bounds[form.currentPage].getHeight(), 2) - rowHeight, 0, rowHeight));

                bodyScroller.addView(frozenLayout, 0, new AbsoluteLayout.LayoutParams(
                        totalWidth, form.toPixels(bounds[form.currentPage].getHeight(), 2), 0, 0));

                headerContainer.addView(bodyScroller, 0, new AbsoluteLayout.LayoutParams(
                        form.toPixels(bounds[form.currentPage].getWidth(), 1),
                        form.toPixels(bounds[form.currentPage].getHeight(), 2), 0, 0));
            }
        } else {
            // no header buttons:
            if (frozenColumnCount > 0) {

                // Without headers the lists start at y 0 and take the full height.
                headerContainer.addView(mainListView, 0, new AbsoluteLayout.LayoutParams(
                        leftTotalWidth, form.toPixels(bounds[form.currentPage].getHeight(), 2), 0, 0));
                bodyScroller.addView(frozenListView, 0, new AbsoluteLayout.LayoutParams(
                        rightTotalWidth, form.toPixels(bounds[form.currentPage].getHeight(), 2), 0, 0));

                headerContainer.addView(bodyScroller, 1, new AbsoluteLayout.LayoutParams(
                        form.toPixels(bounds[form.currentPage].getWidth(), 1) - leftTotalWidth,
                        form.toPixels(bounds[form.currentPage].getHeight(), 2), leftTotalWidth, 0));
            } else {

                bodyScroller.addView(mainListView, 0, new AbsoluteLayout.LayoutParams(
                        totalWidth, form.toPixels(bounds[form.currentPage].getHeight(), 2), 0, 0));

                headerContainer.addView(bodyScroller, 0, new AbsoluteLayout.LayoutParams(
                        form.toPixels(bounds[form.currentPage].getWidth(), 1),
                        form.toPixels(bounds[form.currentPage].getHeight(), 2), 0, 0));
            }
        }

        // The flag is set only after the whole tree exists, so a failed read leaves the columns to
        // be loaded again.
        columnsLoaded = true;
        updateWidthFits();
    }

    /**
     * Returns "" on success or when nothing needs building, and error text otherwise. In mode 2 it
     * opens a new connection, builds the select list, the FROM list and the join conditions, then
     * marks the fragments as built for the current CDadosCarregados.lastQuery.
     */
    String buildSqlFragments() {

        DbQuery result;
        String query;
        boolean opened;
        int i;

        // the fragments are rebuilt when the last query changed:
        if (sqlBuilt && !lastSql.equals(CDadosCarregados.lastQuery))
            sqlBuilt = false;

        // Nothing is built without columns or when the fragments are still current. Mode 1 never
        // builds and leaves the connection as it was.
        if (columnCount != 0 && !sqlBuilt) {

            if (listMode == 1)
                return "";

            // free the previous database connection:
            if (dbConnection != null)
                dbConnection.FreeConnection();

            // Each rebuild replaces the connection. Every error path sets dbConnection to null so
            // that runQuery does not use a half-opened connection.
            dbConnection = new DatabaseAccessor();

            joinWhereSql = "";
            fromJoinSql = "";
            selectColumnsSql = "";

            result = new DbQuery(CDadosCarregados.dataDb);

            // Mode 2 loads the connection settings for the PTDIDP table of the first top-level
            // column. Other modes load them from fromSql and selectSql.
            if (listMode == 2) {
                // search for the table of the connection:
                query = "Select PTDIDP From " + form.projectPrefix + "MFPTD Where PTDIDC = " + CUtil.IntToString(id) +
                        " And PTDPAR = 0";

                if (!result.execute(query)) {

                    query = "Error reading the columns from the ListView!\r\n" + result.errorMessage;
                    result.freeResult();
                    dbConnection = null;
                    return query;
                }

                result.moveFirst();

                if (result.isEof()) {

                    dbConnection = null;
                    result.freeResult();
                    return "Error reading the columns from the ListView!\r\nNo table to use was found!";
                }

                opened = dbConnection.loadOdbcConfig(form.projectPrefix, "", result.getString(0), true);

            } else {

                opened = dbConnection.loadOdbcConfig(fromSql, selectSql, "", true);
            }

            if (!opened) {

                query = dbConnection.errorMessage;
                dbConnection = null;
                result.freeResult();
                return query;
            }

            if (listMode == 2) {

                query = "Select PTDIDP, PTDSCI, PTDORD From " + form.projectPrefix +
                        "MFPTD Where PTDIDC = " + CUtil.IntToString(id) +
                        " And PTDPAR = 0 Order By PTDORD Asc";

                if (!result.execute(query)) {

                    query = "Error reading the columns from the ListView!\r\n" + result.errorMessage;
                    result.freeResult();
                    dbConnection.FreeConnection();
                    dbConnection = null;
                    return query;
                }
                result.moveFirst();

                i = 0;

                // Each column adds one select item in PTDORD order. A column with an empty PTDSCI
                // becomes the literal '' so result field positions still match the column indexes.
                // With quoting, table T and field F become "T"."F" after the table prefix.
                while (!result.isEof()) {

                    if (i != 0) {
                        selectColumnsSql = selectColumnsSql + ", ";
                    }

                    if (result.getString(1).equals("")) {

                        selectColumnsSql = selectColumnsSql + "''";

                    } else if (dbConnection.useQuoting) {

                        selectColumnsSql = selectColumnsSql + dbConnection.tablePrefix + "\"" + result.getString(0) + "\".\"" + result.getString(1) + "\"";

                    } else {

                        selectColumnsSql = selectColumnsSql + dbConnection.tablePrefix + result.getString(0) + "." + result.getString(1);
                    }

                    i++;
                    result.moveNext();
                }

                // the tables:
                query = "Select PTDIDP From " + form.projectPrefix + "MFPTD Where PTDIDC = " + CUtil.IntToString(id) +
                        " And PTDIDP<>'' Group By PTDIDP";

                // Group By lists each table used by the columns once, in the FROM clause separated
                // by commas.
                if (!result.execute(query)) {

                    query = "Error reading the columns from the ListView!\r\n" + result.errorMessage;
                    result.freeResult();
                    dbConnection.FreeConnection();
                    dbConnection = null;
                    return query;
                }

                result.moveFirst();
                i = 0;

                while (!result.isEof()) {

                    if (i != 0) {
                        fromJoinSql = fromJoinSql + ", ";
                    }

                    if (dbConnection.useQuoting) {

                        // Read-only connections add WITH (nolock) after each table name.
                        if (dbConnection.readOnly) {
                            fromJoinSql = fromJoinSql + dbConnection.tablePrefix + "\"" + result.getString(0) + "\" WITH (nolock)";
                        } else {
                            fromJoinSql = fromJoinSql + dbConnection.tablePrefix + "\"" + result.getString(0) + "\"";
                        }

                    } else if (dbConnection.readOnly) {

                        fromJoinSql = fromJoinSql + dbConnection.tablePrefix + result.getString(0) + " WITH (nolock)";

                    } else {

                        fromJoinSql = fromJoinSql + dbConnection.tablePrefix + result.getString(0);
                    }

                    i++;
                    result.moveNext();
                }

                // build the relations:
                query = "Select PTDIDP, PTDSCI, PTDPAR, PTDORD From " + form.projectPrefix +
                        "MFPTD Where PTDIDC = " + CUtil.IntToString(id) +
                        " And PTDPAR > 0 Order By PTDPAR, PTDORD";

                if (!result.execute(query)) {

                    query = "Error reading the columns from the ListView!\r\n" + result.errorMessage;
                    result.freeResult();
                    dbConnection.FreeConnection();
                    dbConnection = null;
                    return query;
                }

                result.moveFirst();
                String lastField = "";
                int iAux = 0;
                i = 0;

                // Rows with the same PTDPAR are joined in order, each to the previous one. For
                // example, rows A.x and B.y with 1 and C.z and D.w with 2 give "B.y = A.x And D.w
                // = C.z". The first row of each group only becomes lastField.
                while (!result.isEof()) {

                    // a field with the same relation number as the previous one is joined to it:
                    if (iAux == CUtil.StringToInt(result.getString(2))) {

                        if (i != 0) {
                            joinWhereSql = joinWhereSql + " And ";
                        }

                        if (dbConnection.useQuoting) {
                            joinWhereSql = joinWhereSql + dbConnection.tablePrefix + "\"" + result.getString(0) + "\".\"" + result.getString(1) + "\" = " + lastField;
                        } else {
                            joinWhereSql = joinWhereSql + dbConnection.tablePrefix + result.getString(0) + "." + result.getString(1) + " = " + lastField;
                        }
                        i++;
                    }

                    iAux = CUtil.StringToInt(result.getString(2));

                    lastField = dbConnection.useQuoting
                            ? dbConnection.tablePrefix + "\"" + result.getString(0) + "\".\"" + result.getString(1) + "\""
                            : dbConnection.tablePrefix + result.getString(0) + "." + result.getString(1);

                    result.moveNext();
                }
            }

            // lastSql records which query these fragments belong to, and the check at the top
            // compares against it.
            sqlBuilt = true;
            lastSql = CDadosCarregados.lastQuery;

            result.freeResult();
        }

        return "";
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    /**
     * Allocates new buffers of rowCapacity * 2 + 1000 rows per column and copies the loaded rows,
     * so 1100 slots grow to 3200. Errors, including out-of-memory Errors, come back as text
     * instead of being thrown, and the old buffers stay in place.
     */
    String growRowBuffers(boolean all) {

        String[][] cellValuesNew;
        int[][] cellColorsNew;
        int[][] cellTextColorsNew;
        boolean[][] cellColorSetNew;
        boolean[][] cellTextColorSetNew;
        boolean hasColors, hasTextColors;
        int i, row;
        try {

            cellValuesNew = new String[columnCount][];
            // Colors are copied only when the first column's arrays exist; setCellFormat allocates
            // all columns together, so that column stands for all of them.
            hasColors = hasExtendedCells && cellColorSet != null && cellColorSet[0] != null;
            cellColorsNew = null;
            cellColorSetNew = null;
            hasTextColors = hasExtendedCells && cellTextColorSet != null && cellTextColorSet[0] != null;
            cellTextColorsNew = null;
            cellTextColorSetNew = null;

            if (hasColors) {
                cellColorsNew = new int[columnCount][];
                cellColorSetNew = new boolean[columnCount][];
            }

            if (hasTextColors) {
                cellTextColorsNew = new int[columnCount][];
                cellTextColorSetNew = new boolean[columnCount][];
            }

            for (i = 0; i < columnCount; i++) {
                cellValuesNew[i] = new String[rowCapacity * 2 + 1000];

                if (hasColors) {
                    cellColorsNew[i] = new int[rowCapacity * 2 + 1000];
                    cellColorSetNew[i] = new boolean[rowCapacity * 2 + 1000];
                }

                if (hasTextColors) {
                    cellTextColorsNew[i] = new int[rowCapacity * 2 + 1000];
                    cellTextColorSetNew[i] = new boolean[rowCapacity * 2 + 1000];
                }
            }

            // With all set, rowCount is read without waiting. loadRows needs this because it runs
            // while loadingActive is true, and getRowCount would wait for its own thread.
            int rows = all ? rowCount.get() : getRowCount();

            for (row = 0; row < rows; row++) {

                for (i = 0; i < columnCount; i++) {
                    cellValuesNew[i][row] = cellValues[i][row];

                    if (hasColors) {
                        cellColorsNew[i][row] = cellColors[i][row];
                        cellColorSetNew[i][row] = cellColorSet[i][row];
                    }

                    if (hasTextColors) {
                        cellTextColorsNew[i][row] = cellTextColors[i][row];
                        cellTextColorSetNew[i][row] = cellTextColorSet[i][row];
                    }
                }
            }

            // replace the values with the new ones:
            cellValues = cellValuesNew;

            if (hasColors) {
                cellColors = cellColorsNew;
                cellColorSet = cellColorSetNew;
            }

            if (hasTextColors) {
                cellTextColors = cellTextColorsNew;
                cellTextColorSet = cellTextColorSetNew;
            }

            // The capacity changes only after every new array has been put in place.
            rowCapacity = rowCapacity * 2 + 1000;

            return "";

        } catch (Exception e) {
            return e.toString();
        } catch (Error e) {
            return e.toString();
        }
    }

    /**
     * Removes one row by moving the later rows up, or all rows when row is -1. For example,
     * deleting row 1 of 5 moves rows 2 to 4 into 1 to 3 and blanks row 4.
     */
    void deleteRow(int row) {

        int i, rows;

        if (row == -1) {

            // remove all the rows:
            requestStop(true);
            // After the wait, stopRequested is cleared so that the next load is not stopped at its
            // start.
            stopRequested = false;
            rowCount.set(0);

            // Clearing the adapters and rowCountShown on the handler thread lets refreshAdapter
            // create a new adapter for the next first row.
            CUtil.runOnHandler(true, form.handler, new Callback() {
                @Override
                public void run() {
                    rowCountShown.set(0);

                    mainListView.setAdapter(null);
                    if (frozenListView != null)
                        frozenListView.setAdapter(null);
                }
            });

            lastClickedRow = -1;
            previousRow = -1;
            selectedRow = -1;

            return;
        }

        // getRowCount waits for a running load, so the shift sees every row.
        rows = getRowCount();

        for (i = row; i < rows - 1; i++) {

            for (int col = 0; col < columnCount; col++) {

                cellValues[col][i] = cellValues[col][i + 1];

                // Colors move with the values only for columns whose color arrays are allocated.
                if (hasExtendedCells && cellColors != null && cellColorSet[col] != null) {

                    cellColors[col][i] = cellColors[col][i + 1];
                    cellColorSet[col][i] = cellColorSet[col][i + 1];
                }

                if (hasExtendedCells && cellTextColors != null && cellTextColorSet[col] != null) {

                    cellTextColors[col][i] = cellTextColors[col][i + 1];
                    cellTextColorSet[col][i] = cellTextColorSet[col][i + 1];
                }
            }
        }

        for (int col = 0; col < columnCount; col++) {

            // The freed last slot is blanked and its colors are marked as unset.
            cellValues[col][rows - 1] = "";

            if (hasExtendedCells && cellColors != null && cellColorSet[col] != null) {

                cellColors[col][rows - 1] = Color.rgb(0, 0, 0);
                cellColorSet[col][rows - 1] = false;
            }

            if (hasExtendedCells && cellTextColors != null && cellTextColorSet[col] != null) {

                cellTextColors[col][rows - 1] = Color.rgb(0, 0, 0);
                cellTextColorSet[col][rows - 1] = false;
            }
        }

        rowCount.decrementAndGet();

        // The selection is reapplied after the redraw so that its variables follow the row that
        // now occupies the selected index.
        CUtil.runOnHandler(true, form.handler, new Callback() {
            @Override
            public void run() {
                rowCountShown.decrementAndGet();

                // update the adapter:
                GridAdapter a = (GridAdapter) mainListView.getAdapter();

                if (a != null)
                    a.notifyDataSetChanged();

                moveToRow(getSelectedRow(), true, false);
            }
        });
    }

    // set the enabled events:
    @Override
    public void parseFlags(String s) {

        // Every event starts disabled. A token enables its event, matched case-insensitively, and
        // unknown tokens are ignored.
        clickActionEnabled = false;
        focusActionEnabled = false;
        blurActionEnabled = false;
        changeActionEnabled = false;
        doubleTapEnabled = false;
        keyActionEnabled = false;
        tapActionEnabled = false;
        extraActionEnabled = false;
        longPressEnabled = false;

        // An empty string leaves all nine events off.
        if (s.equals("")) return;

        CMyToken z = new CMyToken(s, CDadosCarregados.tokenSeparator);

        while (z.HasTokens()) {

            String a = z.GetNextToken();

            if (a.equalsIgnoreCase("X1")) {
                clickActionEnabled = true;

            } else if (a.equalsIgnoreCase("X2")) {
                focusActionEnabled = true;

            } else if (a.equalsIgnoreCase("X3")) {
                blurActionEnabled = true;

            } else if (a.equalsIgnoreCase("X6")) {
                changeActionEnabled = true;

            } else if (a.equalsIgnoreCase("X7")) {
                doubleTapEnabled = true;

            } else if (a.equalsIgnoreCase("X15")) {
                keyActionEnabled = true;

            } else if (a.equalsIgnoreCase("X16")) {
                tapActionEnabled = true;

            } else if (a.equalsIgnoreCase("X17")) {
                extraActionEnabled = true;

            } else if (a.equalsIgnoreCase("X18")) {
                longPressEnabled = true;
            }
        }
    }

    /**
     * Returns the first row from startRow whose cell parses to exactly value. After scanning the
     * loaded rows it waits for a running load and scans the newly added rows, continuing from
     * where the first pass stopped.
     */
    int findRowByNumber(int startRow, int colId, double value) {

        // A column past the end returns -1 before any scan.
        if (colId >= columnCount) return -1;

        // a second pass looks at the rows loaded while searching:
        for (int pass = 0; pass < 2; pass++) {

            for (; startRow < rowCount.get(); startRow++) {
                if (CUtil.StringToDouble(cellValues[colId][startRow]) == value) {

                    return startRow;
                }
            }

            waitWhileLoading();
        }

        return -1;
    }

    /**
     * Finds a row by text.
     *
     * @return The row or -1.
     */
    int findRowByText(int startRow, int colId, boolean b, String value) {

        // The search text goes through the value mask first, so it is compared with the stored
        // form of date, time and date-time cells. b true compares case-sensitively.
        if (colId >= columnCount) return -1;

        if (columnTypes[colId] == 3) {

            if (!preFormats[colId].equals(""))
                value = CUtil.stripDateMask(value, preFormats[colId]);

        } else if (columnTypes[colId] == 4) {

            if (!preFormats[colId].equals(""))
                value = CUtil.stripMask(value, preFormats[colId]);

        } else if (columnTypes[colId] == 8) {

            if (!preFormats[colId].equals(""))
                value = CUtil.stripTimeMask(value, preFormats[colId]);
        }

        // a second pass looks at the rows loaded while searching:
        for (int pass = 0; pass < 2; pass++) {

            for (; startRow < rowCount.get(); startRow++) {

                String s = cellValues[colId][startRow];

                if (b) {
                    // case sensitive:
                    if (s.equals(value)) {
                        return startRow;
                    }

                } else if (s.equalsIgnoreCase(value)) {
                    return startRow;
                }
            }

            waitWhileLoading();
        }

        return -1;
    }

    /**
     * Posted to the handler, the first call after the row count reached 0 creates one GridAdapter
     * shared by both lists. Later calls only notify it, and each call adds one to rowCountShown
     * and reapplies the selection.
     */
    void refreshAdapter() {

        // update the adapter:
        CUtil.runOnHandler(true, form.handler, new Callback() {
            @Override
            public void run() {
                if (mainListView != null) {

                    if (rowCountShown.getAndIncrement() == 0) {
                        // first record is to be added, set up the adapter:
                        GridAdapter a = new GridAdapter(ListViewControl.this);
                        mainListView.setAdapter(a);
                        if (frozenListView != null)
                            frozenListView.setAdapter(a);

                    } else {

                        GridAdapter a = (GridAdapter) mainListView.getAdapter();
                        if (a != null)
                            a.notifyDataSetChanged();
                    }
                }

                // select the current row:
                moveToRow(getSelectedRow(), true, false);
            }
        });
    }

    /**
     * Fills r1 with the background color and r2 with the text color of a cell and returns true. It
     * returns false when extended cells are off or the cell is outside the loaded rows and
     * columns. Unset backgrounds alternate, so row 3 gets oddRowColor and row 4 evenRowColor, and
     * unset text uses textColor.
     */
    boolean getCellColors(int row, int column, IntResult r1, IntResult r2) {

        if (!hasExtendedCells)
            return false;

        // getRowCount waits for a running load before the bounds check.
        if (row >= getRowCount())
            return false;

        if (column >= columnCount)
            return false;

        if (row < 0)
            return false;

        if (column < 0)
            return false;

        // cell background color:
        if (r1 != null) {

            if (cellColorSet[column] == null) {

                r1.value = row % 2 != 0 ? oddRowColor : evenRowColor;

            } else {

                if (cellColorSet[column][row])
                    r1.value = cellColors[column][row];

                else if (row % 2 != 0)
                    r1.value = oddRowColor;
                else
                    r1.value = evenRowColor;
            }
        }

        // cell text color:
        if (r2 != null) {

            if (cellTextColorSet[column] == null) {

                r2.value = CUtil.parseColor(textColor, form.projectPrefix);

            } else {

                if (cellTextColorSet[column][row])
                    r2.value = cellTextColors[column][row];

                else
                    r2.value = CUtil.parseColor(textColor, form.projectPrefix);
            }
        }

        return true;
    }

    /**
     * Attaching always builds a root layout, since b is false.
     */
    @Override
    public boolean attachView(AbsoluteLayout absoluteLayout, int contentViewId, Context c, View view) {

        return buildViews(absoluteLayout, contentViewId, c, view, false);
    }

    /**
     * Blocks until any background load ends, so the count it returns is final for the current
     * query.
     */
    int getRowCount() {

        // wait for the rows to finish loading:
        waitWhileLoading();
        return rowCount.get();
    }

    /**
     * Returns the stored value of column i in row j, with date, date-time and time cells passed
     * through the value mask, or "" for an unloaded row or null cell. It waits for more rows when
     * j is within 10 of the loaded count.
     */
    String getCellText(int j, int i) {

        String r;

        if ((j + 10) > rowCount.get()) {
            ensureRowLoaded(j);
        }

        if (j < rowCount.get()) {

            r = cellValues[i][j];

            if (r == null)
                return "";

            if (columnTypes[i] == 3) {

                if (!preFormats[i].equals(""))
                    r = CUtil.maskDate(r, preFormats[i]);

            } else if (columnTypes[i] == 4) {

                if (!preFormats[i].equals(""))
                    r = CUtil.maskDateTime(r, preFormats[i]);

            } else if (columnTypes[i] == 8) {

                if (!preFormats[i].equals(""))
                    r = CUtil.maskTime(r, preFormats[i]);
            }

            return r;
        }

        return "";
    }

    /**
     * Listeners are removed and the root's children detached. headerContainer, bodyScroller and
     * the lists are kept, so buildViews can reuse them.
     */
    @Override
    public boolean detachView() {

        if (mainListView != null) {
            mainListView.setOnKeyListener(null);
        }

        if (frozenListView != null) {
            frozenListView.setOnKeyListener(null);
        }

        if (headerContainer != null) {

            // remove callback events:
            if (clickActionEnabled) {
                headerContainer.setOnClickListener(null);
            }
            if (longPressEnabled) {
                headerContainer.setOnLongClickListener(null);
            }
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }

        return true;
    }

    /**
     * Sets the background color (applyColor) and/or the text color (applyTextColor) of a cell. A
     * negative row means all rows; a negative column means all columns. redraw redraws the list.
     * Returns false when cell colors are off or the start is out of range.
     */
    boolean setCellFormat(int rStart, int colStart, boolean applyColor, int color, boolean applyTextColor, int textColor, boolean redraw) {

        // The row count and column checks follow the rules in the comment above. getRowCount waits
        // for a running load, so the range covers every row of the query.
        if (!hasExtendedCells)
            return false;

        int rEnd = getRowCount();

        if (rStart >= rEnd)
            return false;

        if (colStart >= columnCount)
            return false;

        // a negative row or column means all the rows or columns:
        int rEnd2;
        int colEnd2;

        // A negative start covers all rows. For example, with 10 rows rStart -1 becomes rows 0 to
        // 9, and a negative column start covers columns 0 to columnCount - 1.
        if (rStart < 0) {

            rEnd2 = rEnd - 1;
            rStart = 0;

        } else {

            rEnd2 = rStart;
        }

        if (colStart < 0) {

            colEnd2 = columnCount - 1;
            colStart = 0;

        } else {

            colEnd2 = colStart;
        }

        if (applyColor) {

            // allocate the colors when the first one is set:
            if (cellColorSet[colStart] == null) {

                // When the chosen column has no colors yet, every column gets arrays of
                // rowCapacity, and the loaded rows are marked as unset.
                for (int i = 0; i < columnCount; i++) {
                    cellColors[i] = new int[rowCapacity];
                    cellColorSet[i] = new boolean[rowCapacity];

                    for (int i2 = 0; i2 < rEnd; i2++)
                        cellColorSet[i][i2] = false;
                }
            }

            // set the range:
            for (int i = colStart; i <= colEnd2; i++) {

                for (int i2 = rStart; i2 <= rEnd2; i2++) {

                    cellColors[i][i2] = color;
                    cellColorSet[i][i2] = true;
                }
            }
        }

        if (applyTextColor) {

            // allocate the text colors when the first one is set:
            if (cellTextColorSet[colStart] == null) {

                for (int i = 0; i < columnCount; i++) {
                    cellTextColors[i] = new int[rowCapacity];
                    cellTextColorSet[i] = new boolean[rowCapacity];

                    for (int i2 = 0; i2 < rEnd; i2++)
                        cellTextColorSet[i][i2] = false;
                }
            }

            // set the range:
            for (int i = colStart; i <= colEnd2; i++) {
                for (int i2 = rStart; i2 <= rEnd2; i2++) {
                    cellTextColors[i][i2] = textColor;
                    cellTextColorSet[i][i2] = true;
                }
            }
        }

        // The redraw is posted to the handler because the adapter belongs to the UI thread.
        if (redraw) {

            CUtil.runOnHandler(true, form.handler, new Callback() {
                @Override
                public void run() {
                    // force redraw:
                    GridAdapter a = (GridAdapter) mainListView.getAdapter();

                    if (a != null)
                        a.notifyDataSetChanged();
                }
            });
        }

        return true;
    }

    // returns false if the row is not loaded:
    boolean setCellValue(int row, int col, String value, boolean refreshTable, final boolean refreshSelection) {

        // Rows near the loaded count wait for the loader. A row still not loaded is then checked
        // against the final count from getRowCount.
        if ((row + 10) > rowCount.get()) {
            ensureRowLoaded(row);
        }

        if ((row >= rowCount.get()) && (row >= getRowCount()))
            return false;

        if (col < 0)
            return false;

        if (col >= columnCount)
            return false;

        // The raw value is stored. Formatting happens only when the cell is shown or when its
        // variables are set.
        cellValues[col][row] = value;

        if (refreshTable) {

            CUtil.runOnHandler(true, form.handler, new Callback() {
                @Override
                public void run() {
                    // force redraw:
                    GridAdapter a = (GridAdapter) mainListView.getAdapter();

                    if (a != null)
                        a.notifyDataSetChanged();
                }
            });
        }

        if (refreshSelection) {

            CUtil.runOnHandler(true, form.handler, new Callback() {
                @Override
                public void run() {

                    moveToRow(getSelectedRow(), false, false);
                }
            });
        }

        return true;
    }

    /**
     * Inserts an empty row at position and reports the new row index in r, or returns error text
     * if the buffers cannot grow. An index out of range appends after the last row. For example,
     * with 3 rows, inserting at 1 moves rows 1 and 2 to 2 and 3, and row 1 is blanked.
     */
    String insertRow(int position, IntResult r) {

        int i, i2;

        i2 = getRowCount();

        if (position >= 0 && position < i2) {

            // Buffers grow when the row count has reached capacity, before anything moves.
            if (i2 >= rowCapacity) {

                String s = growRowBuffers(false);

                if (!s.equals(""))
                    return s;
            }

            shiftRowsDown(position);

            // The count is raised before setCellValue so that the new row passes its bounds check.
            rowCount.incrementAndGet();

            // set an empty row:
            for (i = 0; i < columnCount; i++) {

                // Cell colors of the new row are marked unset so it does not keep the colors of
                // the shifted row.
                setCellValue(position, i, "", false, false);
                if (hasExtendedCells && cellColorSet != null && cellColorSet[i] != null)
                    cellColorSet[i][position] = false;
                if (hasExtendedCells && cellTextColorSet != null && cellTextColorSet[i] != null)
                    cellTextColorSet[i][position] = false;
            }

        } else {

            // the row is added after the last one:
            if (i2 >= rowCapacity) {

                String s = growRowBuffers(false);

                if (!s.equals(""))
                    return s;
            }

            rowCount.incrementAndGet();

            // set an empty row:
            for (i = 0; i < columnCount; i++) {

                setCellValue(i2, i, "", false, false);
                if (hasExtendedCells && cellColorSet != null && cellColorSet[i] != null)
                    cellColorSet[i][i2] = false;
                if (hasExtendedCells && cellTextColorSet != null && cellTextColorSet[i] != null)
                    cellTextColorSet[i][i2] = false;
            }

            position = i2;
        }

        // r.value is the row actually filled, which is the old row count when appending.
        r.value = position;

        return "";
    }

    /**
     * Returns the row count, waiting for any running load.
     */
    @Override
    public int getKind() {

        return getRowCount();
    }

    /**
     * Records the new selection, redraws, copies the row into the bound variables and fires
     * events. s names an event to fire as well; with "", only the change event can fire.
     */
    void selectRow(int row, String s) {

        boolean b2;
        int i, i2;

        i = selectedRow;
        i2 = highlightedRow;
        selectedRow = row;
        // The highlighted cell becomes pendingHighlightRow, so a cell change can count as a
        // change.
        highlightedRow = pendingHighlightRow;

        GridAdapter a = (GridAdapter) mainListView.getAdapter();
        if (a != null)
            a.notifyDataSetChanged();

        applyRowVariables(row);

        // fire the change event if another row or highlight was selected:
        if (changeActionEnabled && (i != row || (hasExtendedCells && selectionMode == SELECTION_MODE_CELL && highlightedRow != i2))) {

            // With an event in s, runBackgroundTask gets both X6 and s, and only one handler call
            // is made.
            CommandHandler h = new CommandHandler(new Handler(), form);

            if (s.equals("")) {
                h.runInBackground(form.formId, id, "X6");

            } else {

                h.runBackgroundTask(form.formId, id, "X6", s);
            }

            b2 = true;

        } else {

            b2 = false;
        }

        // fire the given event when the change event didn't:
        if (!b2 && !s.equals("")) {
            // If the change event was not fired, s still runs on its own, so a tap on the selected
            // row fires X1.
            CommandHandler h = new CommandHandler(new Handler(), form);
            h.runInBackground(form.formId, id, s);
        }
    }

    // returns true if no event or action handled the key:
    boolean checkActionKey(int key) {

        // Actions are loaded on first use, the same way as in the key listeners.
        if (actionCount == -1) {
            loadActions();
        }

        // The key is stored as text before X15 runs.
        CDadosCarregados.lastKey = CUtil.IntToString(key);

        // X15 runs first when enabled, and its result counts as handled.
        boolean b = keyActionEnabled ? new CommandHandler(new Handler(), form).runInBackground(form.formId, id, "X15") : false;
        boolean b2 = false;

        // The key actions run once if any action's event code equals the key, and runKeyActions
        // gets all actions.
        if (actionCount > 0) {
            for (int i = 0; i < actionCount; i++) {

                if (actionIds[i] == key) {
                    // execute the actions:
                    b2 = new CommandHandler(new Handler(), form).runKeyActions(actionCount, actions, actionOrders, id, key, actionIds, null);
                    break;
                }
            }
        }

        // True means neither the X15 event nor a key action handled the key.
        return !b && !b2;
    }

    @Override
    public String getValue() {

        return helpText;
    }

    /**
     * Only the highlight changes, and no event or variable update happens.
     */
    public void setHighlightedRow(int r) {

        highlightedRow = r;

        GridAdapter a = (GridAdapter) mainListView.getAdapter();
        if (a != null)
            a.notifyDataSetChanged();
    }

    /**
     * Select a ListView row.
     *
     * @param row        Row.
     * @param scrollList Scroll the ListView or not.
     * @param a          Fire the change event if the row changed.
     * @return true.
     */
    boolean moveToRow(int row, boolean scrollList, boolean a) {

        // Selects row, updating the variables, and fires X6 when a is true and the row changed. A
        // row of -1 clears the selection and the variables. A row at or beyond rowCount also
        // clears the selection to -1, and then no scrolling to it happens.
        if (scrollList) {

            mainListView.setSelection(row);
            if (frozenListView != null)
                frozenListView.setSelection(row);
        }

        // The old row is kept to decide whether the change event fires.
        int r = selectedRow;
        selectedRow = row;

        if (scrollList) {

            GridAdapter g = (GridAdapter) mainListView.getAdapter();
            if (g != null)
                g.notifyDataSetChanged();
        }

        // A row of -1 clears the variables without touching the lists.
        if (row == -1) {

            clearRowVariables();

        } else if (row >= rowCount.get()) {

            selectedRow = -1;
            clearRowVariables();

        } else {

            applyRowVariables(row);
            // The selection is set again after the variables are updated; the earlier call happens
            // before the adapter is notified.
            if (scrollList) {

                mainListView.setSelection(row);
                if (frozenListView != null)
                    frozenListView.setSelection(row);
            }
        }

        // fire the change event if the row changed:
        if (a && r != selectedRow && changeActionEnabled) {

            // X6 fires only when the final selection differs, so moving to a row past the end from
            // an empty selection fires nothing.
            CommandHandler h = new CommandHandler(new Handler(), form);
            h.runInBackground(form.formId, id, "X6");
        }

        return true;
    }

    @Override
    public View getView() {

        return rootLayout;
    }

    /**
     * Runs the query and fills the rows, returning "" on success or error text. tag 1 loads in a
     * background thread, and other tags load before returning. tag 3 publishes rows in one step at
     * the end instead of every 50. Modes 0 and 1 and tables without columns return "" without
     * querying.
     */
    String runQuery(final int tag) {

        String s;

        // wait for a running query to finish:
        while (queryRunning) {
            CUtil.sleep(100);
        }

        // The flag is set before the mode checks, so every return path below resets it.
        queryRunning = true;

        if (listMode == 1 || listMode == 0) {

            queryRunning = false;
            return "";
        }

        queryText = "";

        // A running background load is stopped and waited for before the buffers it writes are
        // cleared.
        requestStop(true);
        stopRequested = false;

        if (columnCount == 0) {

            queryRunning = false;
            return "";
        }

        rowCount.set(0);

        // The adapters are dropped on the handler thread, so the lists show nothing until rows
        // arrive.
        CUtil.runOnHandler(true, form.handler, new Callback() {
            @Override
            public void run() {
                rowCountShown.set(0);

                mainListView.setAdapter(null);
                if (frozenListView != null)
                    frozenListView.setAdapter(null);
            }
        });

        lastClickedRow = -1;
        previousRow = -1;
        selectedRow = -1;

        // TempVars carry the error state, the sub-project prefix and the project variables for the
        // condition builder and expression evaluation below.
        TempVars sV = new TempVars();
        ScanValue errorState = new ScanValue();
        sV.errorState = errorState;
        errorState.type = 0;
        errorState.code = 0;
        errorState.message = "";
        errorState.data = "";

        sV.subProjectPrefix = form.projectPrefix;

        // load the project variables:
        StringArrayHolder variables = new StringArrayHolder(null);
        ProjectStrings stringVariables = new ProjectStrings(null);

        CDadosCarregados.loadColumnFlags(form.projectPrefix, variables, stringVariables);

        sV.variaveisProject = variables.values;
        sV.variaveisStringProject = stringVariables.values;

        // The bound variables are cleared because no row is selected after a new query.
        clearRowVariables();

        // Error text from building the fragments is passed on to the caller.
        s = buildSqlFragments();

        if (!s.equals("")) {

            queryRunning = false;
            return s;
        }

        if (dbConnection == null) {

            queryRunning = false;
            return "";
        }

        // build the SQL statement:
        ConditionBuilder values = new ConditionBuilder(form);
        StringHolder str = new StringHolder("");
        String query;

        if (listMode == 2) {

            String select = "Select " + selectColumnsSql + " From " + fromJoinSql;

            if (!joinWhereSql.equals("")) {

                // Version "2.4" uses the legacy clause builder. A legacy WHERE result that starts
                // with ORDER BY or GROUP BY (with one or two spaces) is appended as is instead of
                // after And. For example, "ORDER BY T.A" gives "... Where <joins> ORDER BY T.A".
                if (dbVersion.equals("2.4")) {

                    str.value = select;

                    String sOrder = values.buildLegacyCondition(orderSql, str, dbConnection.useQuoting, false, dbConnection.tablePrefix,
                            sV);
                    String sWhere = values.buildLegacyCondition(whereSql, str, dbConnection.useQuoting, false, dbConnection.tablePrefix,
                            sV);

                    query = str.value + " Where " + joinWhereSql;

                    if (!sWhere.equals("")) {

                        sWhere = sWhere.trim();

                        if (CUtil.Left(sWhere, 8).equalsIgnoreCase("ORDER BY") ||
                                CUtil.Left(sWhere, 8).equalsIgnoreCase("GROUP BY") ||
                                CUtil.Left(sWhere, 9).equalsIgnoreCase("ORDER  BY") ||
                                CUtil.Left(sWhere, 9).equalsIgnoreCase("GROUP  BY"))
                            query += " " + sWhere;

                        else
                            query += " And " + sWhere;
                    }

                    if (!sOrder.equals(""))
                        query += " Order By " + sOrder.trim();

                } else {

                    str.value = select;

                    // The select text goes in through str and the query is taken from str.value
                    // after the call. The built condition is added after the join conditions with
                    // And.
                    String sWhere = values.buildCondition(whereSql, sV, 1, 1, str,
                            dbConnection.useQuoting, dbConnection.readOnly, dbConnection.tablePrefix, null, 0,
                            null, 0).trim();

                    query = str.value + " Where " + joinWhereSql;

                    if (!sWhere.equals(""))
                        query += " And " + sWhere;

                    // The order clause is built with true and an empty prefix, not with the
                    // connection's quoting, read-only flag and table prefix.
                    String sOrder = values.buildCondition(orderSql, sV, 1, 1,
                            null, true, false, "", null, 0,
                            null, 0).trim();

                    if (!sOrder.equals(""))
                        query += " Order By " + sOrder;
                }
            } else {

                // Without join conditions the built condition starts the WHERE clause.
                if (dbVersion.equals("2.4")) {

                    str.value = select;

                    String sOrder = values.buildLegacyCondition(orderSql, str, dbConnection.useQuoting, false, dbConnection.tablePrefix,
                            sV);
                    String sWhere = values.buildLegacyCondition(whereSql, str, dbConnection.useQuoting, false, dbConnection.tablePrefix,
                            sV);

                    query = str.value;

                    if (!sWhere.equals("")) {

                        sWhere = sWhere.trim();

                        if (CUtil.Left(sWhere, 8).equalsIgnoreCase("ORDER BY") ||
                                CUtil.Left(sWhere, 8).equalsIgnoreCase("GROUP BY") ||
                                CUtil.Left(sWhere, 9).equalsIgnoreCase("ORDER  BY") ||
                                CUtil.Left(sWhere, 9).equalsIgnoreCase("GROUP  BY"))
                            query += " " + sWhere;

                        else
                            query += " Where " + sWhere;
                    }

                    if (!sOrder.equals(""))
                        query += " Order By " + sOrder.trim();

                } else {

                    str.value = select;

                    String sWhere = values.buildCondition(whereSql, sV, 1, 1, str,
                            dbConnection.useQuoting, dbConnection.readOnly, dbConnection.tablePrefix, null, 0,
                            null, 0).trim();

                    query = str.value;

                    if (!sWhere.equals(""))
                        query += " Where " + sWhere;

                    String sOrder = values.buildCondition(orderSql, sV, 1, 1,
                            null, true, false, "", null, 0,
                            null, 0).trim();

                    if (!sOrder.equals(""))
                        query += " Order By " + sOrder;
                }
            }
        } else {

            // Other modes build the whole statement from rawSql through ConditionBuilder.
            query = values.buildCondition(rawSql, sV, 1, 1, null,
                    true, false, "", null, 0, null, 0);
        }

        // clear the cell values and the cell colors:
        int i2;
        // The row and color buffers are dropped here and allocated again by resetRowBuffers after
        // the query succeeds.
        for (i2 = 0; i2 < columnCount; i2++) {

            if (cellValues[i2] != null)
                cellValues[i2] = null;

            if (hasExtendedCells && cellColors != null) {

                if (cellColors[i2] != null)
                    cellColors[i2] = null;

                if (cellColorSet[i2] != null)
                    cellColorSet[i2] = null;
            }

            if (hasExtendedCells && cellTextColors != null) {

                if (cellTextColors[i2] != null)
                    cellTextColors[i2] = null;

                if (cellTextColorSet[i2] != null)
                    cellTextColorSet[i2] = null;
            }
        }

        rowCapacity = 0;
        hasAggregates = false;
        totalsRow = -1;
        totalsNextRow = -1;

        // recalculate the column formats:
        for (i2 = 0; i2 < columnCount; i2++) {

            // reset the totals:
            if (aggregateTypes[i2] > 1) {

                // Totals restart at 0, and hasAggregates tells loadRows to append the two totals
                // rows.
                aggregateValues[i2] = 0.0;
                hasAggregates = true;
            }

            // Numeric formats are evaluated again with this query's TempVars, so their expressions
            // can read the current project variables.
            if (columnTypes[i2] == 2) {

                if (decimalPlacesExprs[i2].equals(""))
                    decimalPlaces[i2] = -1;
                else
                    decimalPlaces[i2] = CUtil.StringToInt(
                            form.CalculaExpressaoNum(decimalPlacesExprs[i2], null));

                groupSeparators[i2] = form.CalculaExpressaoStr(groupSeparatorExprs[i2], sV);
                decimalSeparators[i2] = form.CalculaExpressaoStr(decimalSeparatorExprs[i2], sV);

                if (decimalSeparators[i2].equals("")) decimalSeparators[i2] = ".";
                if (groupSeparators[i2].equals(decimalSeparators[i2])) groupSeparators[i2] = "";

                zeroTexts[i2] = form.CalculaExpressaoStr(zeroTextExprs[i2], sV);
            }

            suffixTexts[i2] = form.CalculaExpressaoStr(suffixExprs[i2], sV);
        }

        queryText = query;

        if (dbConnection.isLocal) {

            // pragma statements are run without LIMIT:
            limitOffset = 0;

            if (!CUtil.Left(query, 6).equalsIgnoreCase("pragma"))
                limitedQuerySql = queryText + " LIMIT " + pageSizeText +
                        " OFFSET " + CUtil.IntToString(limitOffset);
            else
                limitedQuerySql = queryText;
        }

        // On failure the connection is freed, but dbConnection keeps the freed object.
        if (!dbConnection.Execute(dbConnection.isLocal ? limitedQuerySql : queryText)) {

            String error = "Error executing query!\r\n" + dbConnection.errorMessage;
            dbConnection.FreeConnection();
            queryRunning = false;
            return error;
        }

        // Buffers are sized from the first result's record count before any row is read.
        resetRowBuffers();

        // The thread sets loadingActive itself, and the 50 ms pause lets it do so before this
        // method returns. Callers that wait before that see false and do not block.
        if (tag == 1) {
            // load the rows in the background:
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadingActive = true;
                    stopRequested = false;
                    loadRows(tag);
                    loadingActive = false;
                }
            }).start();
            CUtil.sleep(50);

        } else if (!loadRows(tag)) {

            // Synchronous loading reports a failure as one message, while loadRows has already
            // shown the details.
            queryRunning = false;
            return "Error adding records to table control!";
        }

        queryRunning = false;

        return "";
    }

    @Override
    public String getCaption() {

        return caption;
    }

    /**
     * Gives each column rowCapacity = record count + 102 slots, so a 200-record page gets 302. The
     * two extra rows keep loadRows' row + 2 check from growing the buffers while reading that
     * page. Color arrays are not allocated here.
     */
    void resetRowBuffers() {

        rowCapacity = dbConnection.GetRecordCount() + 2 + 100;

        int i;
        for (i = 0; i < columnCount; i++)
            cellValues[i] = new String[rowCapacity];

        // A new shared adapter is set on both lists on the handler thread.
        CUtil.runOnHandler(true, form.handler, new Callback() {
            @Override
            public void run() {
                // set the adapter:
                GridAdapter a = new GridAdapter(ListViewControl.this);
                mainListView.setAdapter(a);

                if (frozenListView != null) {
                    frozenListView.setAdapter(a);
                }
            }
        });
    }

    /**
     * Ignored when b is false, so extended cells can only be turned on. Page values follow
     * form.currentPage, and a negative frozen count is clamped to 0.
     */
    void configureGrid(boolean b, boolean b2, int ipv, int ipv2, boolean evenT, int evenC,
                       int oddC, int headerC, int footerC, int mode,
                       boolean bold, boolean italic, boolean underline, int frozenColumns) {

        if (!b)
            return;

        hasExtendedCells = b;
        hasFooterRow = b2;
        evenRowColor = evenC;
        oddRowColor = oddC;
        headerColor = headerC;
        footerColor = footerC;
        selectionMode = mode;
        footerBold = bold;
        footerItalic = italic;
        footerUnderline = underline;

        if (b) {
            pageValues[0] = ipv;
            pageValues[1] = ipv2;
            pageValue = pageValues[form.currentPage];
        }

        transparentBackground = evenT;
        frozenColumnCount = frozenColumns;

        if (frozenColumns < 0) frozenColumnCount = 0;
    }

    /**
     * Stores the header settings and derives the header size for the second layout. A configured
     * size of 0 or less becomes 10. On platform 3 the size follows the ratio of the control's two
     * font sizes; for example, font sizes 12 and 18 turn 10 into 15.
     */
    public void configureFonts(boolean a, int iFontPx, String sColor, int style, String sBackColor) {

        showHeaders = a;

        textSizes[0] = iFontPx;
        headerTextColorSpec = PathNormalizer.normalize(sColor, form.projectPrefix);
        headerFontStyle = style;
        headerBackColorSpec = PathNormalizer.normalize(sBackColor, form.projectPrefix);

        if (textSizes[0] <= 0)
            textSizes[0] = 10;

        if (CDadosCarregados.platformId == 1 || CDadosCarregados.platformId == 2) {

            textSizes[1] = form.scaleFontSize(textSizes[0]);

        } else if (CDadosCarregados.platformId == 3) {

            if (fontSizes[0] != 0 && fontSizes[1] != 0)
                textSizes[1] = (int) (textSizes[0] * ((double) fontSizes[1] / fontSizes[0]));
            else
                textSizes[1] = textSizes[0];

        } else {

            textSizes[1] = textSizes[0];
        }

        // Header style flags use the same mapping as updateFont: 1, 4, 5 and 6 bold; 3, 4, 6 and 7
        // italic.
        headerStyleFlags = 0;

        if (headerFontStyle == 1 || headerFontStyle == 4 || headerFontStyle == 5 || headerFontStyle == 6)
            headerStyleFlags = Typeface.BOLD;
        if (headerFontStyle == 3 || headerFontStyle == 4 || headerFontStyle == 6 || headerFontStyle == 7)
            headerStyleFlags |= Typeface.ITALIC;

        headerFont = CUtil.getTypeface(fontName, headerFontStyle, form.projectPrefix);
    }

    /**
     * Visibility is stored as 0 or 1, and updateLayoutWidths moves the other columns on the
     * handler thread.
     */
    void setColumnVisible(int column, boolean visible) {

        if (visible)
            columnVisible[column] = 1;
        else
            columnVisible[column] = 0;

        // apply changes:
        updateLayoutWidths();
    }

    /**
     * Sets a column width in pixels: width >= 0 converts a fixed width, -1 measures the formatted
     * cells and -2 also measures the header. maxRows <= 0 measures every loaded row. The new width
     * is shown only after updateLayoutWidths or updateLayout runs.
     */
    void computeColumnWidth(int col, int width, int maxRows) {

        // the width is no longer taken from the configured values:
        columnWidthValues[form.currentPage][col] = -1;

        if (width >= 0) {

            columnWidths[col] = form.toPixels(width, 1);

        } else {

            // find the largest text width:
            GridAdapter m = (GridAdapter) mainListView.getAdapter();

            TextView tv = new TextView(form);
            tv.setSingleLine(true);
            tv.setTypeface(textFont, textStyleFlags);
            tv.setTextSize(CDadosCarregados.textSizeUnit, form.scaleFontSize(fontSizes[form.currentPage]));

            // Each measured text gets padding of 0.6 times rowHeight; a rowHeight of 32 adds 19
            // px.
            int iPadding = (int) (rowHeight * 0.6);
            int largestWidth = 0;

            for (int i = 0; i < rowCount.get() && (i < maxRows || maxRows <= 0); i++) {

                int iWidth = 0;

                try {
                    // The cells are measured as they are displayed, with formatCellText applied. A
                    // cell that cannot be measured counts as 0.
                    iWidth = (int) tv.getPaint().measureText(formatCellText(i, col, cellValues[col][i])) + iPadding;
                } catch (Exception e) {
                }

                largestWidth = Math.max(largestWidth, iWidth);
            }

            if (width == -2) {

                // also take into account the header text:
                TextView header = new TextView(form);
                header.setSingleLine(true);
                header.setTypeface(headerFont, headerStyleFlags);
                header.setTextSize(CDadosCarregados.textSizeUnit, form.scaleFontSize(textSizes[form.currentPage]));

                int iWidth = 0;

                try {
                    iWidth = (int) header.getPaint().measureText(headerTexts[col]) + iPadding;
                } catch (Exception e) {
                }

                largestWidth = Math.max(largestWidth, iWidth);
            }

            columnWidths[col] = largestWidth;

            // The last column grows to fill the view. For example, a 600 px view with 400 px of
            // earlier visible columns widens a 120 px last column to 200 px.
            if (col == columnCount - 1) {

                // the last column fills the remaining view space:
                int totalWidthOfPreviousColumns = 0;

                for (int i = 0; i < columnCount - 1; i++)
                    totalWidthOfPreviousColumns += columnWidths[i] * columnVisible[i];

                int viewWidth = form.toPixels(bounds[form.currentPage].getWidth(), 1);

                if (columnWidths[col] * columnVisible[col] + totalWidthOfPreviousColumns < viewWidth)
                    columnWidths[col] = viewWidth - totalWidthOfPreviousColumns;
            }
        }
    }

    /**
     * Moves and resizes the root and container for the current layout, then posts the column
     * relayout. The list heights leave room for the header row when headers are shown.
     */
    @Override
    public void updateLayout() {

        // move and resize the view of the control:
        int z;

        z = form.currentPage;

        if (rootLayout != null)
            rootLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[z].getWidth(), 1),
                    form.toPixels(bounds[z].getHeight(), 2),
                    form.toPixels(bounds[z].leftEdge(), 1),
                    form.toPixels(bounds[z].topEdge(), 2)));

        // move and resize the internal layout and also the list view:
        if (headerContainer != null) {

            // updateFont also recomputes rowHeight, which is used for the list heights below.
            updateFont();
            headerContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[z].getWidth(), 1),
                    form.toPixels(bounds[z].getHeight(), 2), 0, 0));

            updateLayoutWidths();
        }

        // This uses the current totalWidth, and the posted updateLayoutWidths calls
        // updateWidthFits again once the widths are recomputed.
        updateWidthFits();

        // change the height of the list views:
        if (mainListView != null) {

            ViewGroup.LayoutParams l = mainListView.getLayoutParams();

            if (showHeaders)
                l.height = form.toPixels(bounds[form.currentPage].getHeight(), 2) - rowHeight;

            else
                l.height = form.toPixels(bounds[form.currentPage].getHeight(), 2);
        }

        if (frozenListView != null) {

            ViewGroup.LayoutParams l = frozenListView.getLayoutParams();

            if (showHeaders)
                l.height = form.toPixels(bounds[form.currentPage].getHeight(), 2) - rowHeight;

            else
                l.height = form.toPixels(bounds[form.currentPage].getHeight(), 2);
        }

        if (showHeaders) {
            if (frozenLayout != null) {
                (frozenLayout.getLayoutParams()).height =
                        form.toPixels(bounds[form.currentPage].getHeight(), 2);
            }
        }
    }

    /**
     * Configures one list: divider, background, enabled state, row selection on click or D-pad,
     * focus events X2 and X3, and a gesture detector for taps, double taps and long presses.
     */
    void attachListListeners(final DetailListView list) {

        // set the divider if the division should be visible:
        if (dividerStyle != 0 && dividerStyle != 3) {

            list.setDivider(new ColorDrawable(dividerColor));
            list.setDividerHeight(1);

        } else {

            list.setDividerHeight(0);
        }

        list.setFocusable(true);
        list.setFocusableInTouchMode(true);

        // A transparent background also clears the cache color hint and turns off the scrolling
        // cache so rows do not flash an opaque color while scrolling.
        if (transparentBackground) {

            list.setBackgroundColor(Color.TRANSPARENT);
            list.setCacheColorHint(Color.TRANSPARENT);
            list.setScrollingCacheEnabled(false);

        } else {

            list.setBackgroundColor(backgroundColor);
        }

        list.setEnabled(enabled);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A clicked row is selected and the list takes focus so key handling goes to it.
                selectRow(i, "");
                list.requestFocus();
            }

        });

        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // D-pad selection changes rows only once a row is selected; with selectedRow -1 it
                // is ignored.
                if (selectedRow >= 0) {
                    selectRow(i, "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        if (focusActionEnabled || blurActionEnabled)
            list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    CommandHandler h;

                    if (hasFocus && focusActionEnabled) {
                        h = new CommandHandler(new Handler(), form);
                        h.runInBackground(form.formId, id, "X2");
                    }

                    if (!hasFocus && blurActionEnabled) {
                        h = new CommandHandler(new Handler(), form);
                        h.runInBackground(form.formId, id, "X3");
                    }
                }
            });

        // The detector is attached only when one of its events is enabled. Each callback still
        // checks its own flag.
        if (doubleTapEnabled || clickActionEnabled || longPressEnabled) {

            final GestureDetector detector = new GestureDetector(form, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    if (!doubleTapEnabled) return false;

                    // The main list is tried first, then the second list at the same coordinates.
                    int i = mainListView.pointToPosition((int) e.getX(), (int) e.getY());

                    if (i == -1 && frozenListView != null) {

                        i = frozenListView.pointToPosition((int) e.getX(), (int) e.getY());
                    }

                    if (i != -1) {

                        selectRow(i, "X7");

                    } else {

                        // fire X7 outside the rows too:
                        CommandHandler h = new CommandHandler(new Handler(), form);
                        h.runInBackground(form.formId, id, "X7");
                    }

                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                    // The control becomes the form's context control on every long press, even
                    // when X18 is disabled.
                    form.setContextControl(ListViewControl.this);

                    if (!longPressEnabled) return;

                    int i = mainListView.pointToPosition((int) e.getX(), (int) e.getY());

                    if (i == -1 && frozenListView != null) {

                        i = frozenListView.pointToPosition((int) e.getX(), (int) e.getY());
                    }

                    if (i != -1) {

                        selectRow(i, "X18");

                    } else {

                        // fire X18 outside the rows too:
                        CommandHandler h = new CommandHandler(new Handler(), form);
                        h.runInBackground(form.formId, id, "X18");
                    }
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {

                    if (!clickActionEnabled) return false;

                    int i = mainListView.pointToPosition((int) e.getX(), (int) e.getY());

                    if (i == -1 && frozenListView != null) {

                        i = frozenListView.pointToPosition((int) e.getX(), (int) e.getY());
                    }

                    if (i != -1) {

                        selectRow(i, "X1");

                    } else {

                        // fire X1 outside the rows too:
                        CommandHandler h = new CommandHandler(new Handler(), form);
                        h.runInBackground(form.formId, id, "X1");
                    }

                    return true;
                }

            });

            // The detector's result becomes the touch result, so a consumed tap does not reach the
            // list's own click handling.
            list.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return detector.onTouchEvent(event);
                }

            });
        }
    }

    /**
     * Stores the spec and applies the parsed color to the container and lists, or transparency
     * when transparentBackground is set. Exceptions are ignored.
     */
    @Override
    public void setBackgroundColor(String s) {

        backColor = s;
        backgroundColor = CUtil.parseColor(s, form.projectPrefix);

        try {

            if (headerContainer != null) {

                if (transparentBackground)
                    headerContainer.setBackgroundColor(Color.TRANSPARENT);
                else
                    headerContainer.setBackgroundColor(backgroundColor);
            }

            if (mainListView != null) {

                if (transparentBackground) {

                    mainListView.setBackgroundColor(Color.TRANSPARENT);
                    mainListView.setCacheColorHint(Color.TRANSPARENT);
                    mainListView.setScrollingCacheEnabled(false);

                } else
                    mainListView.setBackgroundColor(backgroundColor);

                if (frozenListView != null) {

                    if (transparentBackground) {

                        frozenListView.setBackgroundColor(Color.TRANSPARENT);
                        frozenListView.setCacheColorHint(Color.TRANSPARENT);
                        frozenListView.setScrollingCacheEnabled(false);

                    } else
                        frozenListView.setBackgroundColor(backgroundColor);
                }

                // set the new background color for all rows:
                GridAdapter m = (GridAdapter) mainListView.getAdapter();
                if (m != null)
                    m.notifyDataSetChanged();
            }

        } catch (Exception e) {
        }
    }

    // moves the rows from the given one down by one row:
    void shiftRowsDown(int row) {

        for (int i = getRowCount(); i > row; i--) {
            for (int i2 = 0; i2 < columnCount; i2++) {

                cellValues[i2][i] = cellValues[i2][i - 1];

                if (hasExtendedCells && cellColors != null && cellColorSet[i2] != null) {

                    cellColors[i2][i] = cellColors[i2][i - 1];
                    cellColorSet[i2][i] = cellColorSet[i2][i - 1];
                }

                if (hasExtendedCells && cellTextColors != null && cellTextColorSet[i2] != null) {

                    cellTextColors[i2][i] = cellTextColors[i2][i - 1];
                    cellTextColorSet[i2][i] = cellTextColorSet[i2][i - 1];
                }
            }
        }
    }

    /**
     * Asks a running background load to stop and, when b is true, waits until it has ended.
     * Without a running load it does nothing.
     */
    void requestStop(boolean b) {

        if (loadingActive) {

            stopRequested = true;

            if (b)
                waitWhileLoading();
        }
    }

    /**
     * STANDARD mode draws the container outline and pads it by 2, 1, 2 and 2 px, and every other
     * mode removes both.
     */
    @Override
    public void setSizeMode(ControlBase.AutoSizeMode style) {

        sizeMode = style;

        if (headerContainer != null) {

            headerContainer.outlined = style == ControlBase.AutoSizeMode.STANDARD;

            if (style == ControlBase.AutoSizeMode.STANDARD)
                headerContainer.setPadding(2, 1, 2, 2);
            else
                headerContainer.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Reads the open result into cellValues row by row, updates the totals and publishes rows in
     * batches with addShownRows. Local connections continue with later pages, and the connection
     * is freed at the end. It returns false with a message shown when the buffers cannot grow or a
     * page fails.
     */
    boolean loadRows(int tag) {

        // Background loads count themselves in activeThreads, which the throttling below reads.
        if (tag == 1)
            CDadosCarregados.activeThreads.incrementAndGet();

        int records = dbConnection.GetRecordCount();
        int row = 0;
        int pending = 0;

        // The outer loop runs once per page. A stop request ends both loops.
        while (records > 0 && !stopRequested) {

            dbConnection.MoveFirst();

            while (!dbConnection.IsEOF() && !stopRequested) {

                // Pending rows are published before growing, because growRowBuffers(true) copies
                // only the rows counted in rowCount.
                if (row + 2 >= rowCapacity) {

                    addShownRows(pending);
                    String s = growRowBuffers(true);

                    if (!s.equals("")) {

                        if (tag == 1)
                            CDadosCarregados.activeThreads.decrementAndGet();

                        CUtil.showMessage("Error", "Error filling a ListView!\r\n" + s, form, form.handler);
                        return false;
                    }

                    pending = 0;
                }

                for (int i = 0; i < columnCount; i++) {

                    // Mode 3 reads each column from its mapped result field, and other modes use
                    // the column's own position.
                    int field = listMode == 3 ? columnSourceIndex[i] : i;
                    cellValues[i][row] = dbConnection.GetFieldValueString(field);

                    int type = aggregateTypes[i];

                    // The minimum and maximum start from the first row (row 0) and then compare.
                    if (type == 5) {

                        // minimum:
                        double d = CUtil.StringToDouble(cellValues[i][row]);
                        if (row == 0 || d < aggregateValues[i])
                            aggregateValues[i] = d;

                    } else if (type == 6) {

                        // maximum:
                        double d = CUtil.StringToDouble(cellValues[i][row]);
                        if (row == 0 || d > aggregateValues[i])
                            aggregateValues[i] = d;

                    } else if (type > 1) {

                        aggregateValues[i] += CUtil.StringToDouble(cellValues[i][row]);
                    }

                    // pending counts each row once, when its first column is read.
                    if (i == 0)
                        pending++;
                }

                if (stopRequested)
                    break;

                row++;

                // Rows appear every 50 rows, except with tag 3, which publishes only when growing
                // and at the end.
                if (row % 50 == 0 && tag != 3) {

                    addShownRows(pending);
                    pending = 0;
                }

                // give way to other loading lists when nobody waits for this one:
                if (tag == 1 && pendingWaiters.get() == 0) {

                    // The pause in milliseconds equals the number of other active loaders, so with
                    // three loaders each sleeps 2 ms per row.
                    int delay = CDadosCarregados.activeThreads.get() - 1;
                    if (delay > 0)
                        CUtil.sleep(delay);
                }

                dbConnection.MoveNext();
            }

            if (stopRequested)
                break;

            // A full page (200 records or more) triggers the next page. For example, 450 rows are
            // read as 200, 200 and 50, and the short last page ends the loop.
            if (dbConnection.isLocal && records >= 200) {

                // read the next page:
                limitOffset += 200;

                if (!CUtil.Left(queryText, 6).equalsIgnoreCase("pragma"))
                    limitedQuerySql = queryText + " LIMIT " + pageSizeText + " OFFSET " + CUtil.LongToString(limitOffset);
                else
                    limitedQuerySql = queryText;

                if (!dbConnection.Execute(limitedQuerySql)) {

                    if (tag == 1)
                        CDadosCarregados.activeThreads.decrementAndGet();

                    CUtil.showMessage("Error", "Error filling a ListView!\r\n" + dbConnection.errorMessage, form, form.handler);
                    return false;
                }

                records = dbConnection.GetRecordCount();
                continue;
            }

            records = 0;
        }

        if (tag != 3) {

            addShownRows(pending);
            pending = 0;
        }

        // The connection is freed after the last page, so the next query needs new fragments or a
        // new connection.
        dbConnection.FreeConnection();

        // Two rows are written after the data: a blank row at totalsRow and the totals at
        // totalsNextRow, at rowCount + pending so unpublished rows are not overwritten. With four
        // rows summing to 30, an average total becomes 7.5, and a count total becomes 4.
        if (hasAggregates) {

            // an empty row followed by the totals row:
            for (int i = 0; i < columnCount; i++)
                cellValues[i][rowCount.get() + pending] = "";

            totalsRow = row;
            pending++;
            int nextRow = row + 1;

            for (int i = 0; i < columnCount; i++) {

                cellValues[i][rowCount.get() + pending] = "";
                int type = aggregateTypes[i];

                if (type > 1) {

                    if (type == 3) {

                        // average:
                        if (row > 0)
                            aggregateValues[i] = aggregateValues[i] / row;

                    } else if (type == 4) {

                        // count:
                        aggregateValues[i] = row;
                    }

                    // Numeric totals are written with 9 decimals, and formatCellText later formats
                    // them like the column. Type 7 writes its configured text.
                    if (type == 7)
                        cellValues[i][rowCount.get() + pending] = totalsTexts[i];
                    else
                        cellValues[i][rowCount.get() + pending] = CUtil.FormatDouble(aggregateValues[i], 12, 9, false);
                }
            }

            pending++;
            totalsNextRow = nextRow;
        }

        // The final batch includes any totals rows, so they are published together with the last
        // data rows.
        addShownRows(pending);

        if (tag == 1)
            CDadosCarregados.activeThreads.decrementAndGet();

        return true;
    }

    @Override
    public void setCaption(String s) {

        caption = s;
    }

    /**
     * rowCount grows at once on the calling thread, while rowCountShown and the redraw follow on
     * the handler thread.
     */
    void addShownRows(final int count) {

        rowCount.addAndGet(count);

        CUtil.runOnHandler(true, form.handler, new Callback() {
            @Override
            public void run() {
                rowCountShown.addAndGet(count);

                GridAdapter a = (GridAdapter) mainListView.getAdapter();
                if (a != null)
                    a.notifyDataSetChanged();
            }
        });
    }

    /**
     * The enabled state is stored even before the views exist, and buildViews applies it again
     * later.
     */
    @Override
    public void setEnabled(boolean b) {

        enabled = b;

        if (rootLayout != null) {
            rootLayout.setEnabled(b);
            owner.updateFocusChain();
        }

        if (mainListView != null)
            mainListView.setEnabled(b);

        if (frozenListView != null)
            frozenListView.setEnabled(b);
    }

    /**
     * Places the header buttons by columnOrder, each 1 px narrower than its column, so widths 80
     * and 120 give buttons of 79 and 119 at x 0 and 80. Frozen and scrolling buttons use separate
     * x positions.
     */
    void refreshColumnLayout() {

        // align the header buttons (runs on the main thread):
        CUtil.runOnHandler(true, form.handler, new Callback() {
            @Override
            public void run() {
                if (showHeaders) {

                    int pos = 0;
                    int pos2 = 0;

                    for (int i = 0; i < columnCount; i++) {

                        int c = columnOrder[i];

                        if (frozenColumnCount > 0) {

                            if (i >= frozenColumnCount) {

                                cellButtons[c].setLayoutParams(new AbsoluteLayout.LayoutParams(Math.max(
                                        columnWidths[c] * columnVisible[c] - 1, 0), rowHeight, pos2, 0));
                                pos2 += columnWidths[c] * columnVisible[c];

                            } else {

                                cellButtons[c].setLayoutParams(new AbsoluteLayout.LayoutParams(Math.max(
                                        columnWidths[c] * columnVisible[c] - 1, 0), rowHeight, pos, 0));
                                pos += columnWidths[c] * columnVisible[c];
                            }
                        } else {
                            cellButtons[c].setLayoutParams(new AbsoluteLayout.LayoutParams(Math.max(
                                    columnWidths[c] * columnVisible[c] - 1, 0), rowHeight, pos, 0));
                            pos += columnWidths[c] * columnVisible[c];
                        }
                    }
                }

                if (rowCount.get() > 0 && mainListView != null) {

                    // refresh the adapter:
                    GridAdapter m = (GridAdapter) mainListView.getAdapter();

                    if (m != null)
                        m.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Focus goes to the main list when it exists, which leaves the second list only for the case
     * without a main list.
     */
    @Override
    public void requestFocus() {

        // try the main list first, then the second list view, and finally the container:
        if (mainListView != null) {
            mainListView.requestFocus();

        } else if (frozenListView != null) {
            frozenListView.requestFocus();

        } else if (rootLayout != null) {
            rootLayout.requestFocus();
        }
    }

    /**
     * Recomputes the widths from the configured values, except where computeColumnWidth set -1,
     * then lays out header buttons, scroller and lists by columnOrder. The left and right widths
     * follow display position, not column index.
     */
    void updateLayoutWidths() {

        // recalculates the column widths and positions, runs on the main thread:
        CUtil.runOnHandler(true, form.handler, new Callback() {
            @Override
            public void run() {

                totalWidth = 0;
                int z = form.currentPage;

                for (int i = 0; i < columnCount; i++) {

                    // negative values keep the measured width:
                    if (columnWidthValues[z][i] >= 0)
                        columnWidths[i] = form.toPixels(columnWidthValues[z][i], 1);
                }

                int leftTotalWidth = 0;
                int rightTotalWidth = 0;
                int pos = 0, pos2 = 0;

                for (int i = 0; i < columnCount; i++) {

                    int c = columnOrder[i];
                    int width = columnWidths[c] * columnVisible[c];

                    totalWidth += width;

                    if (frozenColumnCount > 0) {

                        if (i < frozenColumnCount)
                            leftTotalWidth += width;

                        else
                            rightTotalWidth += width;
                    }

                    if (showHeaders) {

                        if (frozenColumnCount > 0) {

                            if (i >= frozenColumnCount) {

                                cellButtons[c].setLayoutParams(new AbsoluteLayout.LayoutParams(
                                        columnWidths[columnOrder[i]] * columnVisible[columnOrder[i]], rowHeight, pos2, 0));
                                pos2 += columnWidths[columnOrder[i]] * columnVisible[columnOrder[i]];

                            } else {

                                cellButtons[c].setLayoutParams(new AbsoluteLayout.LayoutParams(
                                        columnWidths[columnOrder[i]] * columnVisible[columnOrder[i]], rowHeight, pos, 0));
                                pos += columnWidths[columnOrder[i]] * columnVisible[columnOrder[i]];
                            }
                        } else {

                            cellButtons[c].setLayoutParams(new AbsoluteLayout.LayoutParams(
                                    columnWidths[columnOrder[i]] * columnVisible[columnOrder[i]], rowHeight, pos, 0));
                            pos += columnWidths[columnOrder[i]] * columnVisible[columnOrder[i]];
                        }
                    }
                }

                // The scroller starts after the frozen width and fills the rest of the control.
                if (frozenColumnCount > 0) {

                    bodyScroller.setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[z].getWidth(), 1) - leftTotalWidth,
                            form.toPixels(bounds[z].getHeight(), 2), leftTotalWidth, 0));

                } else {

                    bodyScroller.setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[z].getWidth(), 1),
                            form.toPixels(bounds[z].getHeight(), 2), 0, 0));
                }

                // Exceptions while setting the list widths are ignored, and those widths then stay
                // as they were.
                try {
                    if (frozenListView == null) {

                        ((AbsoluteLayout.LayoutParams) mainListView.getLayoutParams()).width = totalWidth;

                    } else {

                        ((AbsoluteLayout.LayoutParams) mainListView.getLayoutParams()).width = leftTotalWidth;
                        ((AbsoluteLayout.LayoutParams) frozenListView.getLayoutParams()).width = rightTotalWidth;
                    }

                } catch (Exception e) {
                }

                if (rowCount.get() > 0 && mainListView != null) {

                    // refresh the adapter:
                    GridAdapter m = (GridAdapter) mainListView.getAdapter();

                    if (m != null)
                        m.notifyDataSetChanged();
                }

                // Whether the table fits is recomputed after totalWidth has its new value.
                updateWidthFits();
            }
        });
    }
}
