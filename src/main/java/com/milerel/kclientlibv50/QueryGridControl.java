/*
 * Runs a database query and shows each record as a row of form controls inside an Android leanback
 * grid, with one CellEditor per row. runQuery assembles the SQL (buildQuery joins MFPTD sub-tables
 * for query mode 2, and other modes pass baseSql through ConditionBuilder), executes it, sizes the
 * rows array in resetRows and hands the cursor to fillRows. fillRows creates each row with
 * createRow and copies record fields into the controls mapped by loadControlColumns. Filling can
 * run on its own thread (opType 1) while callers use waitForRow, getRowCount and awaitIdle, which
 * poll the volatile loading flag and count themselves in pendingReaders. loadedCount moves as rows
 * are built, while adapterCount moves only inside callbacks posted to form.handler alongside the
 * GridAdapter2 notifications; layout state is kept per page in two-element arrays indexed by
 * form.currentPage.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.scanner.Callback;
import app.scanner.StringArrayHolder;
import app.scanner.StringHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each two-element array used here (bounds, gridTypes, pageSizes, columnCounts) holds one entry
 * per page, and every view-sizing method reads the entry at form.currentPage, so a page switch
 * changes sizes without losing the other page's settings.
 */
public class QueryGridControl extends ControlBase {

    /**
     * Colour applied to the selected row: as the overlay's border colour in highlight mode 2, and
     * as the row layout's background colour in mode 3.
     */
    public int highlightColor;
    /**
     * Selection highlight style as read by selectRow: 2 draws highlightView over the selected row,
     * 3 swaps the row background between highlightColor and backgroundColor, and other values such
     * as the default 1 only move the grid selection.
     */
    public int highlightMode;
    /**
     * Outer layout returned by getView and placed in the form; gridView is added as its first
     * child, which is why attachView can recover the grid from an existing view with
     * getChildAt(0). attachView sets both fields and detachView clears both, so code that finds
     * containerView non-null also uses gridView.
     */
    public OutlinedLayout containerView;
    public RecyclerView gridView;
    /**
     * Field initialisers run before this body, so pageSizes already holds a two-slot array when
     * its entries are filled here, while bounds is replaced with a fresh two-slot array. All
     * per-page slots start as empty Bounds and IntPair objects until other code fills them.
     */
    public QueryGridControl() {
        super();

        kind = 13;
        subtype = 0;

        containerView = null;
        gridView = null;
        bounds = new Bounds[2];
        highlightMode = 1;
        // The default highlight colour is parsed from a fixed string by CUtil.parseColor;
        // selectRow copies it into the overlay's border only when it first builds the overlay, so
        // later changes do not reach an existing overlay.
        highlightColor = CUtil.parseColor( "041164204", "" );

        bounds[0] = new Bounds();
        bounds[1] = new Bounds();
        pageSizes[0] = new IntPair();
        pageSizes[1] = new IntPair();
        text = "";
    }
    /**
     * Page the views were last built or laid out for; updateLayout compares it with
     * form.currentPage to notice a page switch, and both attachView and updateLayout update it.
     */
    int lastPageIndex;

    /**
     * Both views take their pixel height from the current page's bounds rather than from the
     * argument, converted with form.toPixels on axis 2; the container and the grid get the same
     * height because the grid sits at 0,0 inside the container and fills it.
     */
    @Override
    public void setHeight( int height ) {
        super.setHeight( height );

        int specificHeight = bounds[form.currentPage].getHeight();
        if ( containerView != null) {
            // The casts hold because attachView adds both views with AbsoluteLayout.LayoutParams;
            // setting the params again makes the view lay out anew.
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) containerView.getLayoutParams();
            layoutParams.height = form.toPixels(specificHeight, 2);
            containerView.setLayoutParams(layoutParams);

            layoutParams = (AbsoluteLayout.LayoutParams) gridView.getLayoutParams();
            layoutParams.height = form.toPixels(specificHeight, 2);
            gridView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same as setHeight on axis 1: the current page's bounds width is converted with form.toPixels
     * and given to both views so the grid keeps filling its container.
     */
    @Override
    public void setWidth( int width ) {
        super.setWidth( width );

        int specificWidth = bounds[form.currentPage].getWidth();
        if ( containerView != null) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) containerView.getLayoutParams();
            layoutParams.width = form.toPixels(specificWidth, 1);
            containerView.setLayoutParams(layoutParams);

            layoutParams = (AbsoluteLayout.LayoutParams) gridView.getLayoutParams();
            layoutParams.width = form.toPixels(specificWidth, 1);
            gridView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only the container is moved; the grid stays at 0,0 relative to it, so moving the container
     * carries the grid along.
     */
    @Override
    public void setLeft( int left ) {
        super.setLeft( left );

        int specificLeft = bounds[form.currentPage].getLeft();
        if (containerView != null) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) containerView.getLayoutParams();
            layoutParams.x = form.toPixels(specificLeft, 1);
            containerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Vertical counterpart of setLeft, using the current page's bounds top and form.toPixels on
     * axis 2.
     */
    @Override
    public void setTop( int top ) {
        super.setTop( top );

        int specificTop = bounds[form.currentPage].getTop();
        if (containerView != null) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) containerView.getLayoutParams();
            layoutParams.y = form.toPixels(specificTop, 2);
            containerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Has no body; updateLayout still calls it on its non-rebuild path.
     */
    @Override
    public void updateFont() {
    }

    /**
     * Hiding uses INVISIBLE, so the container keeps its place in the parent layout; with no view
     * attached the call has no effect.
     */
    @Override
    public void setVisible( boolean visible ) {
        if ( containerView != null ) {
            containerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Stores the value only; no view is touched here.
     */
    @Override
    public void setAlignment(ControlBase.Alignment listener) {
        this.alignment = listener;
    }

    /**
     * Stores the string into label and changes no view.
     */
    @Override
    public void setTextColor(String label) {
        this.label = label;
    }

    /**
     * Stores into caption, which both getValue and getCaption return.
     */
    @Override
    public void setValue(String caption) {
        this.caption = caption;
    }
    /**
     * Feature flags read from the control's flag string. They start true, but parseFlags first
     * sets every one to false, so after parsing only the tokens present are on.
     */
    boolean clickEnabled = true;
    boolean selectionNotify = true;
    boolean x18Flag = true;
    boolean localEventsEnabled = true;
    boolean backgroundEnabled = true;

    /**
     * Walks the tokens of flags split on CDadosCarregados.tokenSeparator and turns on the flag for
     * each recognised code, compared without case; unknown tokens are skipped and repeats change
     * nothing. For example, tokens x1 and X29 give clickEnabled and backgroundEnabled true and the
     * other three false. clickEnabled installs the empty-area touch handler in attachView,
     * selectionNotify raises X6 from selectRow, localEventsEnabled runs X20 per row and
     * backgroundEnabled queues X29 per row on the executor.
     */
    @Override
    public void parseFlags( String flags ) {
        clickEnabled = false;
        selectionNotify = false;
        x18Flag = false;
        localEventsEnabled = false;
        backgroundEnabled = false;
        // An empty string leaves all five flags false.
        if ( flags.equals( "" ) )
            return;

        CMyToken token = new CMyToken( flags, CDadosCarregados.tokenSeparator );
        String value;
        while ( token.HasTokens() ) {
            value = token.GetNextToken();
            if (value.equalsIgnoreCase("X1")) {
                clickEnabled = true;
                continue;
            }
            if (value.equalsIgnoreCase("X6")) {
                selectionNotify = true;
                continue;
            }
            if (value.equalsIgnoreCase("X18")) {
                x18Flag = true;
                continue;
            }
            if (value.equalsIgnoreCase("X20")) {
                localEventsEnabled = true;
                continue;
            }
            if (value.equalsIgnoreCase("X29")) {
                backgroundEnabled = true;
            }
        }
    }
    /**
     * Resolved background colour from backColor (0 when backColor reads as a negative number);
     * selectRow writes it back onto the previously selected row in highlight mode 3.
     */
    int backgroundColor;
    /**
     * Grid type per page: 2 builds a HorizontalGridView and any other value a VerticalGridView.
     * updateLayout rebuilds the view on a page switch unless both pages share the same type and
     * column count.
     */
    int[] gridTypes = new int[2];
    boolean firstRowPending = true;          // trace scripts wait until the first row with inputs is entered
    boolean reversed = false;                // rows are walked backwards (row events get direction 1)
    /**
     * Default cell size per page in form units: first is the column width of a vertical grid,
     * second the row height of a horizontal grid. setColumnWidth2 and setRowHeight2 with a
     * negative index overwrite them.
     */
    IntPair[] pageSizes = new IntPair[2];
    /**
     * Span count per page, used as the column count of a vertical grid and the row count of a
     * horizontal one; attachView also sets itemCacheSize to ten times this value.
     */
    int[] columnCounts = new int[2];
    /**
     * View cache size given to the grid; attachView overwrites it before use, e.g. 3 columns give
     * 30.
     */
    int itemCacheSize = 10;
    /**
     * The value "2.4" selects the buildLegacyCondition path in runQuery; any other value uses
     * buildCondition.
     */
    String sqlVersion = "";
    /**
     * Filter and sort expressions that runQuery passes through ConditionBuilder in query mode 2 to
     * extend the joined select.
     */
    String filterSql = "";
    String sortSql = "";
    /**
     * Query mode as handled by runQuery: 0 and 1 skip loading entirely, 2 builds a joined select
     * from the MFPTD sub-table rows, and other values run baseSql through ConditionBuilder; mode 3
     * also maps each column to a record field through controlIndices.
     */
    int queryMode = 0;
    /**
     * Table name and alias handed to loadOdbcConfig in buildQuery when the mode is not 2.
     */
    String tableAlias = "";
    String tableName = "";
    /**
     * Statement template used as the whole query in modes other than 0, 1 and 2.
     */
    String baseSql = "";
    /**
     * Number of rows built so far. createRow increments it right after loadLayout, before fillRows
     * copies the record's fields into the row, and it can move on the loading thread while other
     * threads read it.
     */
    AtomicInteger loadedCount = new AtomicInteger( 0 );
    /**
     * Item count the GridAdapter2 has been told about. It changes only inside callbacks posted to
     * form.handler, next to the matching notify call, so it can trail loadedCount until those
     * callbacks run; attachView uses it to decide whether to set an adapter at all.
     */
    AtomicInteger adapterCount = new AtomicInteger( 0 );

    /**
     * Returns the current count without waiting, unlike getRowCount, which first waits for a
     * running load to end.
     */
    public int getLoadedCount() {
        return loadedCount.get();
    }

    /**
     * Reports the row count through getRowCount, so the call can block while a background fill is
     * running.
     */
    @Override
    public int getKind() {
        return getRowCount();
    }
    /**
     * Index of the selected row, or -1 for none; runRowEvents, createRow and fillRows set it to
     * the row being processed while scripts run, then restore it.
     */
    int selectedIndex = -1;
    int getSelectedIndex() {
        return selectedIndex;
    }
    int pendingSelection = -1;
    /**
     * Row editors; slots below loadedCount are live rows and later slots up to rowCapacity are
     * spare. It is set to null when the grid is cleared and reallocated by resetRows and growRows.
     */
    CellEditor[] rows = null;
    /**
     * Waits for the row if a load may still produce it, then checks the index against the loaded
     * count; e.g. asking for index 5 while 3 rows exist and a load is running sleeps until
     * loadedCount reaches 6 or loading ends, and returns null if the row never arrives.
     */
    CellEditor getRow( int index ) {
        if ( rows == null )
            return null;
        waitForRow( index );
        int loaded = loadedCount.get();
        if (index < 0 || index >= loaded)
            return null;
        return rows[index];
    }
    /**
     * Unlike getRow, a selection beyond the rows built so far waits for the whole load through
     * getRowCount before it is rejected; a selection inside the loaded range returns at once.
     */
    CellEditor getCurrentRow() {
        int index = getSelectedIndex();
        if ( index < 0 )
            return null;
        if ( index >= loadedCount.get() && index >= getRowCount() )
            return null;
        if ( rows == null )
            return null;
        return rows[index];
    }
    /**
     * Per-row overrides of width and height, with -1 meaning the page default from pageSizes. Both
     * stay null until setColumnWidth2 or setRowHeight2 targets a single row, and createRow,
     * removeRow and growRows move these entries in step with rows when they exist.
     */
    int[] columnWidths = null;
    int[] rowHeights = null;
    /**
     * Allocated length of rows; createRow calls growRows when loadedCount reaches it.
     */
    int rowCapacity;
    /**
     * Column mapping built by loadControlColumns, one entry per MFPTD column with PTDPAR 0 in
     * PTDORD order: controlIds names the control in the row layout, a controlKinds value above 0
     * means the value is written with setControlAttribute of that kind and otherwise as text, and
     * controlIndices gives the record field read in query mode 3.
     */
    int columnCount = 0;
    int[] controlIds = null;
    int[] controlKinds = null;
    int[] controlIndices = null;
    /**
     * Calls layoutControls on every live row, skipping null slots; removeRow(-1) and runQuery call
     * it just before they drop the whole rows array.
     */
    public void clearRows() {
        if ( rows == null )
            return;
        int loaded = getLoadedCount();
        for (int i = 0; i < loaded; ++i) {
            if (rows[i] == null)
                continue;
            rows[i].layoutControls();
        }
    }

    /**
     * True while the thread started by runQuery for opType 1 is inside fillRows; waitForRow and
     * awaitIdle poll it with CUtil.sleep(100).
     */
    private volatile boolean loading = false;
    /**
     * Blocks until the row at index exists or the background load stops. While it waits it is
     * counted in pendingReaders, which makes fillRows skip its per-row throttle sleep so the
     * wanted row arrives sooner. With no load running it returns at once even if the index is past
     * the end.
     */
    public void waitForRow(int index) {
        pendingReaders.incrementAndGet();

        if (index >= loadedCount.get())
            while ( loading && index >= loadedCount.get() )
                CUtil.sleep( 100 );

        pendingReaders.decrementAndGet();
    }

    /**
     * Number of threads currently inside waitForRow or awaitIdle; fillRows reads it to decide
     * whether to throttle.
     */
    volatile AtomicInteger pendingReaders = new AtomicInteger(0);
    /**
     * Waits until the background fill thread finishes. With stopping set it then also waits for
     * the row-event executor to terminate; awaitTermination returns only after shutdown has been
     * called and queued tasks are done, which stopExecutor does before calling here, and the
     * Long.MAX_VALUE timeout makes the wait unbounded.
     */
    void awaitIdle( boolean stopping ) {
        pendingReaders.incrementAndGet();

        while ( loading )
            CUtil.sleep( 100 );

        // Non-stopping callers such as getRowCount return here, so an executor still running X29
        // tasks does not hold them up.
        if (!stopping) {
            pendingReaders.decrementAndGet();
            return;
        }

        if (backgroundEnabled && executor != null)
            try {
                executor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
            } catch (Exception ignored) {
            }

        pendingReaders.decrementAndGet();
    }

    /**
     * Grows rows and any per-row width and height arrays to capacity*2+100, e.g. 0 becomes 100 and
     * 100 becomes 300. The first loadedCount entries (getRowCount when recordcount is false) are
     * copied, and every later slot gets a new CellEditor linked back to this grid and -1
     * overrides. Returns "" on success, otherwise the text of the caught exception or Error, such
     * as an OutOfMemoryError.
     */
    String growRows( boolean recordcount ) {
        String errorMessage = "";
        try {
            // prepare new arrays
            int newSize = rowCapacity * 2 + 100;
            CellEditor[] tempLines = new CellEditor[newSize];
            int[] newRowWidth = null;
            if ( columnWidths != null )
                newRowWidth = new int[newSize];
            int[] newRowHeight = null;
            if ( rowHeights != null ) {
                newRowHeight = new int[newSize];
            }

            // populate new arrays
            int originalSize;
            // With recordcount false the copy length comes from getRowCount, which waits for any
            // running load first.
            if (recordcount)
                originalSize = loadedCount.get();
            else
                originalSize = getRowCount();
            for (int i = 0; i < originalSize; ++i) {
                tempLines[i] = rows[i];
                if (columnWidths != null)
                    newRowWidth[i] = columnWidths[i];
                if (rowHeights != null)
                    newRowHeight[i] = rowHeights[i];
            }

            // create new lines
            for (int i = originalSize; i < newSize; ++i) {
                tempLines[i] = new CellEditor();
                tempLines[i].gridModel = this;
                if ( columnWidths != null )
                    newRowWidth[i] = -1;
                if (rowHeights != null)
                    newRowHeight[i] = -1;
            }

            // replace arrays
            rows = tempLines;
            // The fields are replaced only after the new arrays are complete, so a failure during
            // allocation or copying leaves the old arrays and rowCapacity unchanged.
            if ( columnWidths != null )
                columnWidths = newRowWidth;
            if ( rowHeights != null )
                rowHeights = newRowHeight;
            rowCapacity = newSize;

        } catch (Exception ex) {
            errorMessage = ex.toString();
        } catch (Error err) {
            errorMessage = err.toString();
        }

        return errorMessage;
    }

    /**
     * Reports activity from either source: the fill thread, or a row-event executor that has not
     * yet terminated, which covers both queued X29 tasks and an executor not yet shut down.
     */
    boolean isLoading() {
        if (loading)
            return true;
        if ( backgroundEnabled )
            if (executor != null && !executor.isTerminated())
                return true;
        return false;
    }

    /**
     * Runs the per-row event scripts for row, with currentIndex set to the 1-based row number (row
     * 0 gives 1). X20 runs on the calling thread, and X29 is queued on the executor to run later.
     * Each run gets its own TempVars with a cleared error state, the project variables loaded
     * through loadColumnFlags, and 100 local variable slots reset to empty strings flagged as
     * strings.
     */
    void runRowEvents( final int row ) {
        if (localEventsEnabled) {
            int saveSelectedIndex = selectedIndex;
            // Scripts that read the current selection see this row; the previous selection is put
            // back after the command returns.
            selectedIndex = row;

            TempVars tempVars = new TempVars();

            ScanValue errorState = new ScanValue();
            tempVars.errorState = errorState;
            errorState.code = 0;
            errorState.type = 0;
            errorState.message = "";
            errorState.data = "";
            tempVars.currentIndex = row + 1;
            tempVars.subProjectPrefix = form.projectPrefix;
            StringArrayHolder variaveisProject = new StringArrayHolder( null );
            ProjectStrings variaveisStringProject = new ProjectStrings( null );
            CDadosCarregados.loadColumnFlags( form.projectPrefix, variaveisProject, variaveisStringProject );
            tempVars.variaveisProject = variaveisProject.values;
            tempVars.variaveisStringProject = variaveisStringProject.values;
            for (int i = 0; i < 100; ++i) {
                tempVars.m_variaveis[i] = "";
                tempVars.m_variaveisString[i] = true;
            }
            CommandHandler commandHandler = new CommandHandler( form.handler, form );
            commandHandler.runCommandByKey( form.formId, id, "X20", false, tempVars );

            selectedIndex = saveSelectedIndex;
        }

        if (backgroundEnabled) {
            // The executor field is read once into a local, so a concurrent stopExecutor setting
            // it to null cannot make the submit below a call on null after the check passed.
            ExecutorService executor = this.executor;
            if ( executor != null ) {
                try {
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Tasks still queued when stopExecutor sets cancelled return without
                            // running the script; shutdown still lets queued tasks start, so this
                            // check is what drops them.
                            if (cancelled)
                                return;

                            TempVars tempVars = new TempVars();

                            ScanValue errorState = new ScanValue();
                            tempVars.errorState = errorState;
                            errorState.code = 0;
                            errorState.type = 0;
                            errorState.message = "";
                            errorState.data = "";
                            tempVars.currentIndex = row + 1;
                            tempVars.subProjectPrefix = form.projectPrefix;
                            StringArrayHolder variaveisProject = new StringArrayHolder( null);
                            ProjectStrings variaveisStringProject = new ProjectStrings( null);
                            CDadosCarregados.loadColumnFlags(form.projectPrefix, variaveisProject, variaveisStringProject);
                            tempVars.variaveisProject = variaveisProject.values;
                            tempVars.variaveisStringProject = variaveisStringProject.values;
                            for (int i = 0; i < 100; ++i) {
                                tempVars.m_variaveis[i] = "";
                                tempVars.m_variaveisString[i] = true;
                            }
                            // form.activeRuns counts X29 scripts in flight across the form, and
                            // the handler is marked busy before the run; selectedIndex is left as
                            // it is on this path, so the script does not see this row as the
                            // selection.
                            form.activeRuns.incrementAndGet();
                            CommandHandler commandHandler = new CommandHandler( form.handler, form );
                            commandHandler.busy = true;
                            commandHandler.runCommandByKey(form.formId, id, "X29", true, tempVars);
                            form.activeRuns.decrementAndGet();
                        }
                    });
                } catch (RejectedExecutionException ignored) {
                }
            }
        }
    }

    /**
     * With index -1 the whole grid is emptied: the executor is stopped and waited on, rows are
     * paused when form.deferRowUpdates is set, laid out by clearRows and dropped, and the adapter
     * is detached on the handler. Any other in-range index removes one row, shifting later rows,
     * their overrides and the selection up by one; e.g. with row 5 selected, removing row 2
     * selects 4 and removing row 5 clears the selection.
     */
    void removeRow( final int index ) {
        if (index == -1) {
            stopExecutor( true );
            if (form.deferRowUpdates)
                pauseRows();
            clearRows();
            loadedCount.set(0);

            CUtil.runOnHandler(true, form.handler, new Callback() {
                @Override
                public void run() {
                    adapterCount.set(0);
                    if (gridView != null) {
                        gridView.setAdapter(null);
                    }
                }
            });

            pendingSelection = -1;
            selectedIndex = -1;
            rows = null;
            columnWidths = null;
            rowHeights = null;
            rowCapacity = 0;
            return;
        }

        // Negative indices other than -1, and indices past the row count (found through
        // getRowCount, which waits for a running load), are ignored.
        if ( index < 0 )
            return;

        int rowcount = getRowCount();
        if ( index >= rowcount )
            return;
        if ( selectedIndex == index )
            selectedIndex = -1;
        else if ( selectedIndex > index )
            --selectedIndex;

        // With deferred row updates the row is first allowed to finish its pending work before it
        // is laid out and overwritten.
        if (form.deferRowUpdates)
            rows[index].waitUntilIdle();

        rows[index].layoutControls();

        // shift the following rows up
        for (int i = index; i < rowcount - 1; ++i) {
            // After the shift the last live slot still refers to the same editor as the slot
            // before it; decrementing loadedCount below takes it out of the live range.
            rows[i] = rows[ i + 1 ];
            if ( columnWidths != null )
                columnWidths[i] = columnWidths[ i + 1 ];
            if ( rowHeights != null )
                rowHeights[i] = rowHeights[ i + 1 ];
        }

        // loadedCount drops at once, while adapterCount drops in the posted callback together with
        // notifyItemRemoved, so the adapter's count and its notifications change as a pair.
        loadedCount.decrementAndGet();
        CUtil.runOnHandler(false, form.handler, new Callback() {
            @Override
            public void run() {
                adapterCount.decrementAndGet();
                GridAdapter2 gridAdapter2 = gridView == null ? null : (GridAdapter2) gridView.getAdapter();
                if (gridAdapter2 != null)
                    gridAdapter2.notifyItemRemoved(index);
            }
        });
    }
    /**
     * Waits for a running background fill, but not for queued X29 tasks, before reading
     * loadedCount, so the result is the final count of that load.
     */
    int getRowCount() {
        awaitIdle( false );
        return loadedCount.get();
    }

    /**
     * Inserts an empty row at index and reports the position used through result; an index that is
     * negative or past the end appends, e.g. with 4 rows index 9 becomes 4. A selection at or
     * after the position moves down one. The first insert into a grid with no adapter creates
     * GridAdapter2 instead of notifying an insertion. Always returns "".
     */
    String insertRow(int index, IntResult result) {
        int count = getRowCount();
        if (index < 0 || index >= count)
            index = count;

        if ( selectedIndex >= index )
            ++selectedIndex;

        // The enter-row trace script runs only when tracing is on; with callSafe false, createRow
        // returns early when tracing is off.
        createRow( index, CDadosCarregados.traceEnabled, false );
        final int insertIndex = index;

        CUtil.runOnHandler(true, form.handler, new Callback() {
            @Override
            public void run() {
                adapterCount.incrementAndGet();

                if (gridView != null) {
                    GridAdapter2 gridAdapter2 = (GridAdapter2) gridView.getAdapter();
                    if (gridAdapter2 == null) {
                        gridAdapter2 = new GridAdapter2( QueryGridControl.this );
                        gridView.setAdapter(gridAdapter2);
                    } else
                        gridAdapter2.notifyItemInserted( insertIndex );
                }
            }
        });

        result.value = index;
        return "";
    }

    /**
     * Writes text into column tcIndex of row index, choosing setControlAttribute or setControlText
     * by that column's controlKinds entry. A row within loadedCount is used at once, while a
     * higher index first waits for any running load through getRowCount. Returns false for a
     * negative or out-of-range row or column, and true after writing.
     */
    boolean setCellValue( int index, int tcIndex, String text) {
        if ( index < 0 )
            return false;
        int count = loadedCount.get();
        if (index >= count) {
            count = getRowCount();
            if (index >= count)
                return false;
        }

        if ( tcIndex < 0 )
            return false;
        if ( tcIndex >= columnCount )
            return false;

        int controlKind = controlKinds[tcIndex];
        if (controlKind > 0)
            rows[index].setControlAttribute( controlIds[tcIndex], controlKind, text);
        else
            rows[index].setControlText( controlIds[tcIndex], text);
        return true;
    }

    /**
     * Creates a row editor at index, growing the arrays when loadedCount has reached rowCapacity
     * and shifting rows from index up by one; e.g. with 3 rows, index 1 moves rows 1 and 2 to
     * slots 2 and 3. The editor is built by loadLayout from the shared rowCursor and columnCursor
     * and counted in loadedCount. Returns null only when growing fails, after showing the message,
     * and otherwise the new editor.
     */
    CellEditor createRow( int index, boolean runEnterEvent, boolean callSafe ) {
        if ( loadedCount.get() >= rowCapacity ) {
            String grownError = growRows( true );
            if ( !grownError.equals( "" ) ) {
                String msg = "Error filling a Looper!\r\n" + grownError;
                CUtil.showMessage( "Error", msg, form, form.handler );
                return null;
            }
        }

        // The shift runs from the top down so no row is overwritten before it has been copied; the
        // slot at loadedCount is free because capacity was checked above.
        if ( index < loadedCount.get() ) {
            for (int i = loadedCount.get(); i > index; --i) {
                rows[i] = rows[i - 1];
                if ( columnWidths != null )
                    columnWidths[i] = columnWidths[i - 1];
                if ( rowHeights != null )
                    rowHeights[i] = rowHeights[i - 1];
            }
        }

        // The new row starts with no width or height override.
        if ( columnWidths != null )
            columnWidths[index] = -1;
        if ( rowHeights != null )
            rowHeights[index] = -1;

        rows[index] = new CellEditor();

        CellEditor dialogLayout = rows[index];
        dialogLayout.gridModel = this;

        dialogLayout.loadLayout( form, id, 0, false, rowCursor, columnCursor);
        loadedCount.incrementAndGet();

        // With neither flag set the trace handling below is skipped; fillRows passes callSafe
        // true, so its rows always reach it.
        if (!callSafe && !runEnterEvent ) {
            return rows[index];
        }

        // Row 0 with no buttons, boxes, groups, lists or grids clears firstRowPending; otherwise
        // it stays set, and fillRows then fires the row event and row script for every row it
        // loads.
        if ( firstRowPending && index == 0 ) {
            if ( rows[0].buttonCount + rows[0].boxCount + rows[0].groupCount + rows[0].listCount + rows[0].gridCount == 0 )
                firstRowPending = false;
        }

        // Once firstRowPending is clear and tracing is on, the row script runs with selectedIndex
        // pointing at the new row, and the selection is restored afterwards.
        if ( ! firstRowPending )
            if ( CDadosCarregados.traceEnabled ) {
                int saveSelectedIndex = selectedIndex;
                selectedIndex = index;
                HashMap<String, String> dummy = new HashMap<>();
                form.runRowScript( null, 0, 0, rows[index], dummy );
                selectedIndex = saveSelectedIndex;
            }

        return rows[index];
    }

    /**
     * Builds the container and the grid for the current page, or reuses them from existingView,
     * and puts them in parent at index. A horizontal grid lays items out in columnCounts rows of
     * pageSizes.second height, and a vertical grid in columnCounts columns of pageSizes.first
     * width. An existing container is expected to hold a grid of the type the current page asks
     * for as its first child. Colours, font and size mode are reapplied. Always returns true.
     */
    @Override
    public boolean attachView( AbsoluteLayout parent, int index, Context context, View existingView ) {
        // A previously attached view is dropped first, so its touch listener is removed before the
        // fields point at the new grid.
        if ( containerView != null )
            detachView();
        int orientation = lastPageIndex = form.currentPage;
        itemCacheSize = columnCounts[orientation] * 10;
        if ( existingView == null )
            containerView = new OutlinedLayout( form, null, context );
        else
            containerView = (OutlinedLayout) existingView;

        if ( gridTypes[form.currentPage] == 2 ) {
            if ( existingView == null ) {
                HorizontalGridView hGrid = new HorizontalGridView( context );
                hGrid.setLayoutManager( new GridLayoutManager( context, columnCounts[form.currentPage], 0, false ) {
                    @Override
                    public boolean requestChildRectangleOnScreen( RecyclerView recyclerView, View child, Rect rect, boolean immediate, boolean focusedChildVisible ) {
                        // don't scroll to a cell whose focused child is an edit box
                        if ( ((ViewGroup) child).getFocusedChild() instanceof EditText )
                            return false;
                        return super.requestChildRectangleOnScreen( recyclerView, child, rect, immediate, focusedChildVisible );
                    }
                });
                // For a horizontal grid the per-page count sets the number of rows, matching the
                // span given to the GridLayoutManager above.
                hGrid.setNumRows( columnCounts[form.currentPage] );
                hGrid.setRowHeight( form.toPixels( pageSizes[form.currentPage].second, 2 ) );
                hGrid.setHasFixedSize( true );
                hGrid.setSaveChildrenPolicy( 1 );
                hGrid.setItemViewCacheSize( itemCacheSize );
                hGrid.setFocusSearchDisabled( true );
                hGrid.setFocusScrollStrategy( 2 );
                hGrid.setDescendantFocusability( 262144 );
                gridView = hGrid;
            } else
                gridView = (HorizontalGridView) containerView.getChildAt( 0 );
        } else if ( existingView == null ) {
            VerticalGridView vGrid = new VerticalGridView( context );
            vGrid.setLayoutManager( new GridLayoutManager( context, columnCounts[form.currentPage] ) );
            vGrid.setNumColumns( columnCounts[form.currentPage] );
            vGrid.setColumnWidth( form.toPixels( pageSizes[form.currentPage].first, 1 ) );
            vGrid.setHasFixedSize( true );
            vGrid.setSaveChildrenPolicy( 1 );
            vGrid.setItemViewCacheSize( itemCacheSize );
            vGrid.setFocusSearchDisabled( true );
            vGrid.setFocusScrollStrategy( 2 );
            vGrid.setDescendantFocusability( 262144 );
            gridView = vGrid;
        } else
            gridView = (VerticalGridView) containerView.getChildAt( 0 );

        gridView.setFocusable( true );
        gridView.setFocusableInTouchMode( true );
        setBackgroundColor( backColor );
        setForeground( textColor );
        setFont( fontName );
        setSizeMode( sizeMode );
        // A rebuilt view gets a fresh GridAdapter2 over the existing rows only when adapterCount
        // shows some; with none, an adapter is set later by insertRow or resetRows.
        if ( adapterCount.get() == 0 )
            gridView.setAdapter( null );
        else
            gridView.setAdapter( new GridAdapter2( this ) );

        // Returning false leaves the touch to the grid, so item touches and scrolling still work;
        // the X1 command runs in the background through a CommandHandler on a new Handler, and
        // nothing runs while form.locked is set.
        if ( clickEnabled ) {
            gridView.setOnTouchListener( new View.OnTouchListener() {
                @Override
                public boolean onTouch( View view, MotionEvent event ) {
                    // a touch on the empty area of the grid raises X1
                    if ( !form.locked && event.getAction() == 0 && gridView.findChildViewUnder( event.getX(), event.getY() ) == null ) {
                        CommandHandler commandHandler = new CommandHandler( new Handler(), form );
                        commandHandler.runInBackground( form.formId, id, "X1" );
                    }
                    return false;
                }
            });
        }

        // The grid is placed at 0,0 with the container's full size, and the container at the
        // current page's bounds; for a reused view updateLayout reapplies both instead.
        if ( existingView == null ) {
            containerView.addView( gridView, 0, new AbsoluteLayout.LayoutParams( form.toPixels( bounds[form.currentPage].getWidth(), 1 ),
                    form.toPixels( bounds[form.currentPage].getHeight(), 2 ), 0, 0 ) );
            // setViewId must follow the creation of containerView because it sets the id on it; it
            // also records the index in androidId, which updateLayout later uses to re-insert a
            // rebuilt view at the same position.
            setViewId( index );
            parent.addView( getView(), index, new AbsoluteLayout.LayoutParams( form.toPixels( bounds[form.currentPage].getWidth(), 1 ),
                    form.toPixels( bounds[form.currentPage].getHeight(), 2 ), form.toPixels( bounds[form.currentPage].getLeft(), 1 ),
                    form.toPixels( bounds[form.currentPage].getTop(), 2 ) ) );
        } else
            updateLayout();
        return true;
    }

    /**
     * Outline overlay used in highlight mode 2; it is created once, and each selectRow call takes
     * it off its previous row before adding it to the new one.
     */
    OutlinedLayout highlightView = null;
    /**
     * Moves the selection to index and updates the highlight; an index at or past loadedCount
     * clears the selection to -1. For a valid row the grid's selected position is set, the overlay
     * or background highlight is applied to the row's layout if it has one, and X6 runs in the
     * background when the selection actually changed and selectionNotify is on.
     */
    public void selectRow( int index, boolean ensureVisible ) {
        if (highlightMode == 2) {
            // The border colour is taken from highlightColor only here, when the overlay is first
            // built.
            if ( highlightView == null ) {
                int originalHighlightColor = highlightColor;
                highlightView = new OutlinedLayout(form, null, form);
                highlightView.outlined = true;
                highlightView.setClickable(false);
                highlightView.setBackgroundColor(0);
                highlightView.setBorderColor( originalHighlightColor );
            } else {
                // remove from any existing parent
                OutlinedLayout parent = (OutlinedLayout) highlightView.getParent();
                if ( parent != null )
                    parent.removeView( highlightView );
            }
        }
        // Mode 3 first restores the old row's background to backgroundColor before the selection
        // moves.
        if ( selectedIndex >= 0 && highlightMode == 3 )
            if ( rows[selectedIndex].layoutView != null )
                rows[selectedIndex].layoutView.setBackgroundColor(backgroundColor);
        int previousIndex = selectedIndex;

        // Indices past the rows built so far do not wait for a load; they simply clear the
        // selection.
        if ( index >= loadedCount.get() ) {
            selectedIndex = -1;
        } else
            selectedIndex = index;

        if (selectedIndex >= 0) {
            try {
                switch ( gridTypes[form.currentPage] ) {
                    case 2: {
                        HorizontalGridView hgrid = (HorizontalGridView) gridView;
                        if ( hgrid != null ) {
                            if (ensureVisible)
                                hgrid.setSelectedPosition( selectedIndex );
                            hgrid.setSelectedPosition(selectedIndex);
                        }
                        break;
                    }
                    default: {
                        VerticalGridView vgrid = (VerticalGridView) gridView;
                        if ( vgrid != null ) {
                            if (ensureVisible)
                                vgrid.setSelectedPosition( selectedIndex );
                            vgrid.setSelectedPosition(selectedIndex);
                        }
                        break;
                    }
                }
            } catch ( Exception ignored ) {
            }

            // A row without a layoutView gets no highlight.
            if ( highlightMode == 2 || highlightMode == 3 )
                if ( selectedIndex >= 0 && rows != null && selectedIndex < rows.length )
                    if ( rows[selectedIndex].layoutView != null )
                        if ( highlightMode == 2 ) {
                            // The overlay takes the row layout's fixed size and is added as the
                            // last child, so it draws above the row's controls.
                            OutlinedLayout lineLayout1 = (OutlinedLayout) rows[selectedIndex].layoutView;
                            highlightView.fixedWidth = lineLayout1.fixedWidth;
                            highlightView.fixedHeight = lineLayout1.fixedHeight;
                            lineLayout1.addView( highlightView, lineLayout1.getChildCount(), new AbsoluteLayout.LayoutParams(lineLayout1.fixedWidth, lineLayout1.fixedHeight, 0, 0));
                        } else if ( highlightMode == 3 ) {
                            OutlinedLayout lineLayout1 = (OutlinedLayout) rows[selectedIndex].layoutView;

                            lineLayout1.setBackgroundColor( highlightColor );
                        }
        }

        // X6 fires only on a real change, so reselecting the same row or clearing an already empty
        // selection stays silent.
        if (selectedIndex != previousIndex)
            if (selectionNotify) {
                CommandHandler tempHandler = new CommandHandler( new Handler(), form );
                tempHandler.runInBackground( form.formId, id, "X6" );
            }
    }

    /**
     * Finds the row by reference among the live rows and selects it; a layout that is not one of
     * them changes nothing.
     */
    public void selectRowOf( CellEditor layout, boolean ensureVisible ) {
        for (int i = 0; i < loadedCount.get(); ++i)
            if (rows[i] == layout ) {
                selectRow( i, ensureVisible );
                return;
            }
    }

    /**
     * Only drops the references and the touch listener; the container stays in its parent, so
     * callers that rebuild the view, such as updateLayout, remove it themselves. Always returns
     * true.
     */
    @Override
    public boolean detachView()
    {
        boolean success = true;
        if ( gridView != null && clickEnabled )
            gridView.setOnTouchListener( null );
        gridView = null;
        containerView = null;
        return success;
    }

    @Override
    public void requestFocus() {
    }

    /**
     * Cache flag for buildQuery: the built pieces stay valid while CDadosCarregados.lastQuery
     * equals preparedSource.
     */
    boolean prepared = false;
    String preparedSource = "";
    /**
     * Row offset of the current page of a local query, stepped by 200 in fillRows.
     */
    int pageOffset = 0;
    /**
     * Full statement built by runQuery, with its LIMIT/OFFSET variant in limitedQuery for local
     * connections.
     */
    String fullQuery = "";
    /**
     * Pieces of the mode-2 select assembled by buildQuery and cached between runs.
     */
    String whereClause = "";
    String fromTables = "";
    String selectColumns = "";
    String limitedQuery = "";
    /**
     * Page size for local queries, as text; fillRows steps pageOffset by the same 200.
     */
    String pageLimit = CUtil.IntToString( 200 );
    /**
     * Builds the select columns, FROM list and join conditions for query mode 2 from the MFPTD
     * rows of this item, and caches them until CDadosCarregados.lastQuery changes. Returns "" on
     * success or when nothing needs building, and otherwise an error message with dbConnection set
     * to null.
     */
    String buildQuery() {
        // A changed CDadosCarregados.lastQuery invalidates the cached pieces, so they are rebuilt.
        if ( prepared ) {
            if ( !preparedSource.equals( CDadosCarregados.lastQuery ) ) {
                prepared = false;
            }
        }
        if ( prepared )
            return "";
        // Mode 1 needs no connection here; for modes other than 2 only the connection settings are
        // loaded and the column strings stay empty.
        if ( queryMode == 1 )
            return "";

        // The previous connection is released before a new DatabaseAccessor replaces it, and the
        // built pieces are cleared so a failure below leaves no stale text.
        if ( dbConnection != null ) {
            dbConnection.FreeConnection();
        }
        dbConnection = new DatabaseAccessor();
        whereClause = "";
        fromTables = "";
        selectColumns = "";
        DbQuery recordSet = new DbQuery( CDadosCarregados.dataDb );
        // In mode 2 the connection settings come from the table of the first top-level column row,
        // passed to loadOdbcConfig as the table id.
        if ( queryMode == 2 ) {
            // loop using query with sub-tables
            if ( !recordSet.execute( "Select PTDIDP From " + form.projectPrefix + "MFPTD Where PTDIDC = " + CUtil.IntToString( id ) + " And PTDPAR=0" ) ) {
                String msg = "Error reading the columns from the Looper!\r\n" +
                        recordSet.errorMessage;
                recordSet.freeResult();
                dbConnection = null;
                return msg;
            }
            recordSet.moveFirst();
            if ( recordSet.isEof() ) {
                recordSet.freeResult();
                dbConnection = null;
                return "Error reading the columns from the Looper!\r\n" +
                        "No table to use was found!";
            }
            String tableId = recordSet.getString( 0 );
            if ( !dbConnection.loadOdbcConfig( form.projectPrefix, "", tableId, false ) ) {
                String errorStr = dbConnection.errorMessage;
                recordSet.freeResult();
                dbConnection = null;
                return errorStr;
            }

        } else if ( !dbConnection.loadOdbcConfig(tableName, tableAlias, "", false) ) {
            String errorStr = dbConnection.errorMessage;
            recordSet.freeResult();
            dbConnection = null;
            return errorStr;
        }
        // Three passes over MFPTD build the select list, the FROM list and the join conditions.
        // Select list: one entry per top-level column in PTDORD order, with '' for a column with
        // no name; e.g. rows (T1, A), (T1, empty), (T2, B) with no prefix and no quoting give
        // T1.A, '', T2.B, and with quoting each part is wrapped in double quotes.
        if ( queryMode == 2 ) {
            // loop using query with sub-tables
            if ( !recordSet.execute( "Select PTDIDP, PTDSCI From " + form.projectPrefix + "MFPTD Where PTDIDC = " + CUtil.IntToString( id ) + " And PTDPAR = 0 Order By PTDORD Asc" ) ) {
                String msg = "Error reading the columns from the Looper!\r\n" +
                        recordSet.errorMessage;
                recordSet.freeResult();
                dbConnection.FreeConnection();
                dbConnection = null;
                return msg;
            }
            recordSet.moveFirst();

            int count = 0;
            while ( !recordSet.isEof() ) {
                if ( count != 0 )
                    selectColumns = selectColumns + ", ";
                if ( recordSet.getString( 1 ).equals( "" ) )
                    selectColumns = selectColumns + "''";
                else {
                    if ( dbConnection.useQuoting )
                        selectColumns = selectColumns + dbConnection.tablePrefix + "\"" + recordSet.getString( 0 ) + "\".\"" + recordSet.getString( 1 ) + "\"";
                    else
                        selectColumns = selectColumns + dbConnection.tablePrefix + recordSet.getString( 0 ) + "." + recordSet.getString( 1 );
                }
                ++count;
                recordSet.moveNext();
            }

            // FROM list: each distinct non-empty PTDIDP appears once, joined with commas; a
            // read-only connection adds WITH (nolock) after each table name.
            if ( !recordSet.execute( "Select PTDIDP From " + form.projectPrefix + "MFPTD Where PTDIDC = " + CUtil.IntToString( id ) + " And PTDIDP<>'' Group By PTDIDP" ) ) {
                String msg = "Error reading the columns from the Looper!\r\n" +
                        recordSet.errorMessage;
                recordSet.freeResult();
                dbConnection.FreeConnection();
                dbConnection = null;
                return msg;
            }
            recordSet.moveFirst();

            count = 0;
            while ( !recordSet.isEof() ) {
                if ( count != 0 )
                    fromTables = fromTables + ", ";
                if ( dbConnection.useQuoting )
                    if ( dbConnection.readOnly )
                        fromTables = fromTables + dbConnection.tablePrefix + "\"" + recordSet.getString( 0 ) + "\" " + "WITH (nolock)";
                    else
                        fromTables = fromTables + dbConnection.tablePrefix + "\"" + recordSet.getString( 0 ) + "\"";
                else {
                    if ( dbConnection.readOnly )
                        fromTables = fromTables + dbConnection.tablePrefix + recordSet.getString( 0 ) + " " + "WITH (nolock)";
                    else
                        fromTables = fromTables + dbConnection.tablePrefix + recordSet.getString( 0 );
                }
                ++count;
                recordSet.moveNext();
            }

            // Join conditions come from rows with PTDPAR above 0, ordered by PTDPAR then PTDORD:
            // each row whose PTDPAR equals the previous row's is set equal to the previous row's
            // column, and conditions are joined with And.
            if ( !recordSet.execute( "Select PTDIDP, PTDSCI, PTDPAR, PTDORD From " + form.projectPrefix + "MFPTD Where PTDIDC = " + CUtil.IntToString( id ) + " And PTDPAR > 0 Order By PTDPAR, PTDORD" ) ) {
                String msg = "Error reading the columns from the Looper!\r\n" +
                        recordSet.errorMessage;
                recordSet.freeResult();
                dbConnection.FreeConnection();
                dbConnection = null;
                return msg;
            }
            recordSet.moveFirst();

            String lastCol = "";
            int lastPar = 0;

            count = 0;
            // For example rows (T1, ID, 1), (T2, T1ID, 1), (T3, X, 2) give T2.T1ID = T1.ID: the
            // first row has nothing before it in group 1, the second matches it, and the third
            // starts group 2. The first row never matches, because lastPar starts at 0 and the
            // query only returns PTDPAR above 0.
            while ( !recordSet.isEof() ) {
                if ( lastPar == CUtil.StringToInt( recordSet.getString( 2 ) ) ) {
                    if ( count != 0 )
                        whereClause = whereClause + " And ";
                    if ( dbConnection.useQuoting )
                        whereClause = whereClause + dbConnection.tablePrefix + "\"" + recordSet.getString( 0 ) + "\".\"" + recordSet.getString( 1 ) + "\"" + " = " + lastCol;
                    else
                        whereClause = whereClause + dbConnection.tablePrefix + recordSet.getString( 0 ) + "." + recordSet.getString( 1 ) + " = " + lastCol;
                    ++count;
                }
                lastPar = CUtil.StringToInt( recordSet.getString( 2 ) );
                if ( dbConnection.useQuoting )
                    lastCol = dbConnection.tablePrefix + "\"" + recordSet.getString( 0 ) + "\".\"" + recordSet.getString( 1 ) + "\"";
                else
                    lastCol = dbConnection.tablePrefix + recordSet.getString( 0 ) + "." + recordSet.getString( 1 );
                recordSet.moveNext();
            }
        }

        // done
        prepared = true;
        // The cache is keyed to the lastQuery value seen now, and recordSet is released on this
        // success path.
        preparedSource = CDadosCarregados.lastQuery;
        recordSet.freeResult();
        return "";
    }
    /**
     * Cursors over the page's control definitions, filled once by loadControlColumns and handed to
     * every CellEditor.loadLayout call in createRow.
     */
    DbQuery rowCursor = null;
    DbQuery columnCursor = null;
    /**
     * Loads the control definitions for the rows and the column-to-control mapping. The control id
     * comes from PTDTCT through CUtil.extractBetween with "CTRL(" and ")", and the kind from
     * PTDTPR. In mode 3 the 1-based PTDIND becomes a 0-based field index, e.g. 3 becomes 2, while
     * in other modes column i reads field i. On any failure a message is shown and false is
     * returned; a failed page-control query also frees both cursors and sets them to null.
     */
    public boolean loadControlColumns() {
        rowCursor = new DbQuery( CDadosCarregados.dataDb );
        columnCursor = new DbQuery( CDadosCarregados.dataDb );
        String errorMsg = CellEditor.queryPageControls( form, id, 0, rowCursor, columnCursor );
        if ( errorMsg.length() != 0 ) {
            rowCursor.freeResult();
            rowCursor = null;
            columnCursor.freeResult();
            columnCursor = null;
            CUtil.showMessage( "Error", errorMsg, form, form.handler );
            return false;
        }

        String columnsQuery = "Select PTDTCT, PTDTPR, PTDIND From " + form.projectPrefix + "MFPTD Where PTDIDC = " + CUtil.LongToString( id ) + " And PTDPAR = 0 Order By PTDORD Asc";
        DbQuery columnsCursor = new DbQuery( CDadosCarregados.dataDb );
        if ( !columnsCursor.execute( columnsQuery ) ) {
            CUtil.showMessage( "Error", "Error reading the columns from the Looper!", form, form.handler );
            columnsCursor.freeResult();
            return false;
        }
        columnCount = columnsCursor.getRowCount();
        // With no columns the arrays keep their previous values, and columnCount 0 keeps fillRows
        // and setCellValue from touching them.
        if ( columnCount > 0 ) {
            controlIds = new int[columnCount];
            controlKinds = new int[columnCount];
            controlIndices = new int[columnCount];
        }
        columnsCursor.moveFirst();

        int count = 0;
        while ( ! columnsCursor.isEof() ) {
            controlIds[count] = CUtil.StringToInt( CUtil.extractBetween( "CTRL(", columnsCursor.getString( 0 ), ")" ) );
            controlKinds[count] = CUtil.StringToInt( columnsCursor.getString( 1 ) );
            if (queryMode == 3)
                controlIndices[count] = CUtil.StringToInt( columnsCursor.getString( 2 ) ) - 1;
            else
                controlIndices[count] = count;

            ++count;
            columnsCursor.moveNext();
        }
        return true;
    }
    /**
     * Connection reused across queries; buildQuery frees and replaces it, and fillRows frees it
     * when loading ends.
     */
    DatabaseAccessor dbConnection = null;
    /**
     * Set by stopExecutor to stop fillRows between rows and to make queued X29 tasks return at
     * once; runQuery clears it before a new load.
     */
    private volatile boolean cancelled = false;
    /**
     * Row-event pool created by fillRows when backgroundEnabled is set, shut down when loading
     * ends and dropped by stopExecutor(true).
     */
    private volatile ExecutorService executor = null;
    /**
     * Reloads the grid. opType 1 fills on a new thread; with X20 events enabled it becomes 2, so
     * the load and the X20 scripts it runs stay on the calling thread. opType 3 holds back adapter
     * notifications until capacity is reached or loading ends. Overlapping calls wait for each
     * other through the querying flag. Modes 0 and 1 return "" without touching the rows. Returns
     * "" on success or an error message.
     */
    String runQuery( int opType ) {
        if (localEventsEnabled && opType == 1)
            opType = 2;

        while ( querying )
            CUtil.sleep( 100 );
        querying = true;

        // The old content is torn down first: pending X29 tasks are cancelled and waited for, rows
        // are paused if deferred updates are on, laid out and dropped, and the adapter is detached
        // on the handler.
        if (queryMode != 1 && queryMode != 0) {
            fullQuery = "";
            stopExecutor( true );
            if ( form.deferRowUpdates )
                pauseRows();
            clearRows();

            // stopExecutor left cancelled set; it is cleared here so the new fill is not stopped
            // at once.
            cancelled = false;
            loadedCount.set(0);

            CUtil.runOnHandler(true, form.handler, new Callback() {
                @Override
                public void run() {
                    adapterCount.set(0);
                    if (gridView != null) {
                        gridView.setAdapter(null);
                    }
                }
            });

            pendingSelection = -1;
            selectedIndex = -1;
            rows = null;
            columnWidths = null;
            rowHeights = null;
            // These variables feed the condition builder; unlike runRowEvents, no row index is
            // set.
            TempVars tempVars = new TempVars();
            ScanValue errorState = new ScanValue();
            tempVars.errorState = errorState;
            errorState.code = 0;
            errorState.type = 0;
            errorState.message = "";
            errorState.data = "";
            tempVars.subProjectPrefix = form.projectPrefix;
            StringArrayHolder variaveisProject = new StringArrayHolder(null);
            ProjectStrings variaveisStringProject = new ProjectStrings(null);
            CDadosCarregados.loadColumnFlags( form.projectPrefix, variaveisProject, variaveisStringProject );
            tempVars.variaveisProject = variaveisProject.values;
            tempVars.variaveisStringProject = variaveisStringProject.values;
            String error = buildQuery();
            if ( !error.equals( "" ) ) {
                querying = false;
                return error;
            }

            ConditionBuilder conditionBuilder = new ConditionBuilder( form );
            StringHolder dummyStr = new StringHolder( "" );
            String fullSelect;
            // Mode 2 extends the joined select with filterSql and sortSql. With a join condition
            // the filter follows it after And; without one the filter starts a Where. In the "2.4"
            // path a filter that begins with ORDER BY or GROUP BY (one or two spaces, any case) is
            // appended as it is, so with join T2.T1ID = T1.ID a filter ORDER BY T1.A gives "...
            // Where T2.T1ID = T1.ID ORDER BY T1.A", while T1.A > 0 gives "... And T1.A > 0".
            if ( queryMode == 2 ) {
                String selectSql = "Select " + selectColumns + " From " + fromTables;
                if ( !whereClause.equals( "" ) ) {
                    if ( sqlVersion.equals( "2.4" ) ) {
                        selectSql += " Where " + whereClause;
                        String orderClause = conditionBuilder.buildLegacyCondition(sortSql, null, dbConnection.useQuoting, false, dbConnection.tablePrefix, tempVars);
                        String whereExtra = conditionBuilder.buildLegacyCondition(filterSql, null, dbConnection.useQuoting, false, dbConnection.tablePrefix, tempVars);
                        if ( !whereExtra.equals( "" ) ) {
                            String trimmedFilter = whereExtra.trim();
                            if ( CUtil.Left( trimmedFilter, 8 ).equalsIgnoreCase( "ORDER BY" ) || CUtil.Left( trimmedFilter, 8 ).equalsIgnoreCase( "GROUP BY" ) || CUtil.Left( trimmedFilter, 9 ).equalsIgnoreCase( "ORDER  BY" ) || CUtil.Left( trimmedFilter, 9 ).equalsIgnoreCase( "GROUP  BY" ) ) {
                                selectSql += " " + trimmedFilter;
                            } else {
                                selectSql = selectSql + " And " + trimmedFilter;
                            }
                        }
                        if ( !orderClause.equals( "" ) ) {
                            selectSql = selectSql + " Order By " + orderClause.trim();
                        }
                    } else {
                        // buildCondition gets the select through dummyStr and may rewrite it; the
                        // rewritten text is what the Where clause is attached to.
                        dummyStr.value = selectSql;
                        String whereExtra = conditionBuilder.buildCondition( filterSql, tempVars, 1, 1, dummyStr, dbConnection.useQuoting, dbConnection.readOnly, dbConnection.tablePrefix, null, 0, null, 0 );
                        String updatedSelectSql = dummyStr.value;
                        String trimmedFilter = whereExtra.trim();
                        selectSql = updatedSelectSql + " Where " + whereClause;
                        if ( !trimmedFilter.equals( "" ) ) {
                            selectSql = selectSql + " And " + trimmedFilter;
                        }
                        // The sort expression is built with quoting on and no table prefix,
                        // whatever the connection uses.
                        String orderClause = conditionBuilder.buildCondition( sortSql, tempVars, 1, 1, null, true, false, "", null, 0, null, 0 ).trim();
                        if ( !orderClause.equals( "" ) ) {
                            selectSql = selectSql + " Order By " + orderClause;
                        }
                    }
                } else {
                    if ( sqlVersion.equals( "2.4" ) ) {
                        String orderClause = conditionBuilder.buildLegacyCondition(sortSql, null, dbConnection.useQuoting, false, dbConnection.tablePrefix, tempVars);
                        String whereExtra = conditionBuilder.buildLegacyCondition(filterSql, null, dbConnection.useQuoting, false, dbConnection.tablePrefix, tempVars);
                        if ( !whereExtra.equals( "" ) ) {
                            String trimmedFilter = whereExtra.trim();
                            if ( CUtil.Left( trimmedFilter, 8 ).equalsIgnoreCase( "ORDER BY" ) || CUtil.Left( trimmedFilter, 8 ).equalsIgnoreCase( "GROUP BY" ) || CUtil.Left( trimmedFilter, 9 ).equalsIgnoreCase( "ORDER  BY" ) || CUtil.Left( trimmedFilter, 9 ).equalsIgnoreCase( "GROUP  BY" ) ) {
                                selectSql += " " + trimmedFilter;
                            } else {
                                selectSql = selectSql + " Where " + trimmedFilter;
                            }
                        }
                        if ( !orderClause.equals( "" ) ) {
                            selectSql = selectSql + " Order By " + orderClause.trim();
                        }
                    } else {
                        dummyStr.value = selectSql;
                        String whereExtra = conditionBuilder.buildCondition( filterSql, tempVars, 1, 1, dummyStr, dbConnection.useQuoting, dbConnection.readOnly, dbConnection.tablePrefix, null, 0, null, 0 );
                        String updatedSelectSql = dummyStr.value;
                        String trimmedFilter = whereExtra.trim();
                        if ( !trimmedFilter.equals( "" ) ) {
                            selectSql = updatedSelectSql + " Where " + trimmedFilter;
                        } else {
                            selectSql = updatedSelectSql;
                        }
                        String orderClause = conditionBuilder.buildCondition( sortSql, tempVars, 1, 1, null, true, false, "", null, 0, null, 0 ).trim();
                        if ( !orderClause.equals( "" ) ) {
                            selectSql = selectSql + " Order By " + orderClause;
                        }
                    }
                }
                fullSelect = selectSql;
            } else {
                // Other modes take baseSql through the condition builder as the whole statement.
                fullSelect = conditionBuilder.buildCondition( baseSql, tempVars, 1, 1, null, true, false, "", null, 0, null, 0 );
            }

            // resetRows sets the real capacity once the query has run.
            rowCapacity = 0;

            fullQuery = fullSelect;
            if ( dbConnection.isLocal ) {
                pageOffset = 0;
                if ( !CUtil.Left( fullQuery, 6 ).equalsIgnoreCase( "pragma" ) ) {
                    limitedQuery = fullQuery + " LIMIT " + pageLimit + " OFFSET " + CUtil.IntToString( pageOffset );
                } else
                    limitedQuery = fullQuery;
            }

            // Execute
            if ( !dbConnection.ReConnect() ) {
                String msg = "Error connecting to database!\r\n" +
                        dbConnection.errorMessage;
                querying = false;
                return msg;
            }
            // Only local connections run the paged text; others run fullQuery once.
            if ( !dbConnection.Execute( dbConnection.isLocal ? limitedQuery : fullQuery ) ) {
                String msg = "Error executing query!\r\n" +
                        dbConnection.errorMessage;
                querying = false;
                dbConnection.FreeConnection();
                return msg;
            }

            // rows
            resetRows();

            // record set loading
            final int finalOpType = opType;
            // For opType 1 a new thread runs fillRows and sets loading while it works, and
            // querying is released as soon as the thread has been started. Other op types fill
            // here and report a failure from fillRows as an error.
            if (opType == 1) {
                new Thread( new Runnable() {
                    public void run() {
                        loading = true;
                        cancelled = false;
                        fillRows(finalOpType);
                        loading = false;
                    }
                } ).start();
                CUtil.sleep( 50 );
            } else
                if ( ! fillRows(opType) ) {
                    querying = false;
                    return "Error adding records to table control!";
                }
            querying = false;
            return "";
        }
        querying = false;

        return "";
    }

    /**
     * Allocates rows for the record count plus 25 spare slots, e.g. 200 records give 225; with
     * local paging the count is that of the first page, and later pages grow the array through
     * createRow. A fresh adapter is set on the handler when a view exists.
     */
    void resetRows() {
        rowCapacity = dbConnection.GetRecordCount() + 25;
        rows = new CellEditor[rowCapacity];

        if ( gridView != null ) {
            CUtil.runOnHandler(true, form.handler, new Callback() {
                @Override
                public void run() {
                    if (gridView != null) {
                        GridAdapter2 gridAdapter2 = new GridAdapter2( QueryGridControl.this );
                        gridView.setAdapter(gridAdapter2);
                    }
                }
            });
        }
    }
    /**
     * Walks the result set and builds one row per record, filling each row's mapped controls,
     * running row events and notifying the adapter in batches; it stops between rows when
     * cancelled is set. CDadosCarregados.activeThreads is raised once for opType 1 and once more
     * with background events, and lowered by the same amounts on both exits. Returns false only
     * when fetching a later local page fails.
     */
    boolean fillRows(final int opType) {
        if (opType == 1)
            CDadosCarregados.activeThreads.incrementAndGet();
        if (backgroundEnabled)
            CDadosCarregados.activeThreads.incrementAndGet();

        // record count
        int totalCount = dbConnection.GetRecordCount();

        // record set loading
        boolean runTrial = CDadosCarregados.traceEnabled;

        // The X29 pool uses half the available processors: 8 give a 4-thread pool, while 2 or 3
        // give 1, which makes a single-thread executor.
        if (backgroundEnabled) {
            int availableProcessors = Runtime.getRuntime().availableProcessors();
            int threadCount = availableProcessors / 2;
            if (threadCount <= 1)
                executor = Executors.newSingleThreadExecutor();
            else
                executor = Executors.newFixedThreadPool(threadCount);
        }

        int rowCounter = 0;
        int consecutive = 0;

        // The outer loop runs once per page of results; for non-local connections it ends after
        // the first pass.
        while ( totalCount > 0 && !cancelled ) {
            dbConnection.MoveFirst();

            while ( !dbConnection.IsEOF() && !cancelled ) {
                // When the next row would exceed rowCapacity, the rows counted so far are reported
                // to the adapter before createRow grows the arrays.
                if (rowCounter >= rowCapacity) {
                    notifyRowsInserted( consecutive );
                    consecutive = 0;
                }

                CellEditor dialogLayout = createRow( rowCounter, runTrial, true );

                // For row 0, runTrial stays true only if some button, box or group in the row has
                // eventMode 1. The nested loops scan buttons, then boxes, then groups, each from
                // index 0, and stop at the first match; a row with none of these clears runTrial
                // at once.
                if ( runTrial && rowCounter == 0 ) {
                    if (dialogLayout.buttonCount + dialogLayout.boxCount + dialogLayout.groupCount == 0) {
                        runTrial = false;
                    } else {
                        boolean trialFound = false;
                        int i = 0;

                        while (true) {
                            if ( i < dialogLayout.buttonCount ) {
                                if ( dialogLayout.buttons[i].eventMode == 1 ) {
                                    trialFound = true;
                                    break;
                                }

                                ++i;
                                continue;
                            }

                            i = 0;

                            while (true) {
                                if ( i < dialogLayout.boxCount ) {
                                    if (dialogLayout.boxes[i].eventMode == 1) {
                                        trialFound = true;
                                        break;
                                    }

                                    ++i;
                                    continue;
                                }

                                i = 0;

                                while (true) {
                                    if ( i < dialogLayout.groupCount ) {
                                        if (dialogLayout.groups[i].eventMode == 1) {
                                            trialFound = true;
                                            break;
                                        }

                                        ++i;
                                        continue;
                                    }

                                    if (!trialFound) {
                                        runTrial = false;
                                    }
                                    break;
                                }

                                break;
                            }

                            break;
                        }
                    }
                }

                // Each mapped column is read from the record, as field i or in mode 3 the field
                // from controlIndices, and written as attribute or text by the column's kind.
                if ( columnCount != 0 )
                    for (int i = 0; i < columnCount; ++i) {
                        int dataIndex;
                        if ( queryMode == 3 )
                            dataIndex = controlIndices[i];
                        else
                            dataIndex = i;

                        if ( controlKinds[i] > 0 )
                            dialogLayout.setControlAttribute( controlIds[i], controlKinds[i], dbConnection.GetFieldValueString( dataIndex ) );
                        else
                            dialogLayout.setControlText( controlIds[i], dbConnection.GetFieldValueString( dataIndex ) );
                    }
                // consecutive counts rows built since the last adapter notification.
                ++consecutive;

                // While firstRowPending is set, each loaded row fires the form's row event and row
                // script with selectedIndex pointing at it, then the selection is restored.
                if (firstRowPending) {
                    int saveSelectedIndex = selectedIndex;
                    selectedIndex = rowCounter;
                    form.fireRowEvent(false, 1, 0, reversed ? 1 : 2, rows[rowCounter]);
                    HashMap<String, String> dummy = new HashMap<>();
                    form.runRowScript(null, 0, 0, rows[rowCounter], dummy);
                    selectedIndex = saveSelectedIndex;
                }

                if (localEventsEnabled || backgroundEnabled)
                    runRowEvents( rowCounter );

                // A cancel noticed after the row events ends the loop before the counter moves on.
                if ( cancelled )
                    break;
                ++rowCounter;
                // Notification schedule: rows 1 to 9 are reported one at a time, then one batch at
                // each multiple of 10, e.g. rows 11 to 20 go out together at 20. opType 3 skips
                // these and reports only at capacity or at the end.
                if ( rowCounter < 10 || rowCounter % 10 == 0 )
                    if ( opType != 3 ) {
                        notifyRowsInserted( consecutive );
                        consecutive = 0;
                    }
                // A background fill with no waiting reader slows itself with
                // CUtil.sleep(activeThreads - 1), e.g. 3 active threads give CUtil.sleep(2) per
                // row; nothing sleeps when it is the only active thread or when a caller waits in
                // waitForRow or awaitIdle.
                if (opType == 1 )
                    if ( pendingReaders.get() == 0 ) {
                        int maxWaits = CDadosCarregados.activeThreads.get() - 1;
                        if (maxWaits > 0)
                            CUtil.sleep(maxWaits);
                    }

                dbConnection.MoveNext();
            }
            if (cancelled)
                break;
            // A full local page (200 or more rows) fetches the next one at an offset 200 higher,
            // and a shorter page ends loading; e.g. 450 records arrive as pages of 200, 200 and
            // 50. An empty next page also ends the loop through totalCount 0.
            if ( dbConnection.isLocal && totalCount >= 200 ) {
                pageOffset += 200;
                if ( !CUtil.Left( fullQuery, 6 ).equalsIgnoreCase( "pragma" ) ) {
                    limitedQuery = fullQuery + " LIMIT " + pageLimit + " OFFSET " + CUtil.LongToString( pageOffset );
                } else
                    limitedQuery = fullQuery;
                // On a page failure the counters are lowered, the connection freed and the
                // executor shut down before returning false; rows already built stay in the grid.
                if ( !dbConnection.Execute( limitedQuery ) ) {
                    if (opType == 1)
                        CDadosCarregados.activeThreads.decrementAndGet();
                    if (backgroundEnabled)
                        CDadosCarregados.activeThreads.decrementAndGet();

                    CUtil.showMessage("Error", "Error filling a ListView!", form, form.handler);
                    dbConnection.FreeConnection();

                    if (backgroundEnabled && executor != null) {
                        try {
                            executor.shutdown();
                        } catch (Exception ignored) {
                        }
                    }
                    return false;
                }
                totalCount = dbConnection.GetRecordCount();
                continue;
            }
            totalCount = 0;
        }
        // The connection is released, and any rows not yet reported are sent to the adapter.
        dbConnection.FreeConnection();


        notifyRowsInserted( consecutive );

        // shutdown still lets queued X29 tasks finish, and isLoading stays true until they have.
        if (backgroundEnabled && executor != null) {
            try {
                executor.shutdown();
            } catch (Exception ignored) {
            }
        }

        if (opType == 1)
            CDadosCarregados.activeThreads.decrementAndGet();
        if (backgroundEnabled)
            CDadosCarregados.activeThreads.decrementAndGet();

        return true;
    }

    /**
     * Stops loading: cancelled makes fillRows stop between rows and turns queued X29 tasks into
     * no-ops, and shutdown refuses new ones, which submit reports as a RejectedExecutionException
     * that runRowEvents ignores. With wait set it blocks in awaitIdle(true) until the fill thread
     * and the executor are done, then drops the executor so the next fill creates its own.
     */
    void stopExecutor(boolean wait) {
        cancelled = true;
        if (backgroundEnabled && executor != null)
            try {
                executor.shutdown();
            } catch (Exception ignored) {}
        if (wait) {
            awaitIdle( true );
            if (backgroundEnabled && executor != null)
                try {
                    executor = null;
                } catch (Exception ignored) {}
        }
    }

    /**
     * Set by runQuery for the whole of its setup; a second caller sleeps until it is clear.
     */
    private volatile boolean querying = false;

    /**
     * getCaption and getValue both return caption.
     */
    @Override
    public String getCaption() {
        return caption;
    }

    @Override
    public String getValue() {
        return caption;
    }

    /**
     * Returns the container, not the grid; it is null while detached.
     */
    @Override
    public View getView() {
        return containerView;
    }
    /**
     * A negative index changes the default row height of the current page on the handler: per-row
     * heights are dropped, a horizontal grid gets the new height in pixels, and a new adapter
     * rebinds every item. A row index waits for that row, creates rowHeights sized to rows.length
     * and filled with -1 if needed, stores the height and asks the adapter to rebind that one
     * item. An index past the array is ignored.
     */
    public void setRowHeight2( final int index, final int height ) {
        if ( index < 0 ) {
            CUtil.runOnHandler( true, form.handler, new Callback() {
                @Override
                public void run() {
                    rowHeights = null;
                    pageSizes[form.currentPage].second = height;
                    if (gridView != null) {
                        if ( gridTypes[form.currentPage] == 2 ) {
                            HorizontalGridView hGrid = (HorizontalGridView) gridView;
                            hGrid.setRowHeight(form.toPixels( height, 2));
                        }
                        GridAdapter2 gridAdapter2 = new GridAdapter2( QueryGridControl.this );
                        gridView.setAdapter(gridAdapter2);
                    }
                }
            });
        } else {
            waitForRow( index );
            if ( rowHeights == null ) {
                // awaitIdle lets a running load finish, so rows.length is read after any growth
                // that load makes.
                awaitIdle( false );
                int newSize = rows.length;
                if ( index >= newSize ) {
                    return;
                }
                rowHeights = new int[newSize];
                Arrays.fill( rowHeights, -1 );
            }
            if ( index < rowHeights.length )
                rowHeights[index] = height;
            CUtil.runOnHandler( true, form.handler, new Callback() {
                @Override
                public void run() {
                    GridAdapter2 gridAdapter2 = gridView == null ? null : (GridAdapter2) gridView.getAdapter();
                    if ( gridAdapter2 != null )
                        gridAdapter2.notifyItemChanged( index );
                }
            });
        }
    }

    /**
     * Mirror of setRowHeight2 for widths: the page default sets the column width of a vertical
     * grid, and a row index stores an override in columnWidths.
     */
    public void setColumnWidth2( final int index, final int width ) {
        if ( index < 0 ) {
            CUtil.runOnHandler( true, form.handler, new Callback() {
                @Override
                public void run() {
                    columnWidths = null;
                    pageSizes[form.currentPage].first = width;
                    if (gridView != null) {
                        if ( gridTypes[form.currentPage] != 2 ) {
                            VerticalGridView vGrid = (VerticalGridView) gridView;
                            vGrid.setColumnWidth(form.toPixels( width, 1));
                        }
                        GridAdapter2 gridAdapter2 = new GridAdapter2( QueryGridControl.this );
                        gridView.setAdapter(gridAdapter2);
                    }
                }
            });
        } else {
            waitForRow( index );
            if ( columnWidths == null ) {
                awaitIdle( false );
                int newSize = rows.length;
                if ( index >= newSize ) {
                    return;
                }
                columnWidths = new int[newSize];
                Arrays.fill( columnWidths, -1 );
            }
            if ( index < columnWidths.length )
                columnWidths[index] = width;
            CUtil.runOnHandler( true, form.handler, new Callback() {
                @Override
                public void run() {
                    GridAdapter2 gridAdapter2 = gridView == null ? null : (GridAdapter2) gridView.getAdapter();
                    if ( gridAdapter2 != null )
                        gridAdapter2.notifyItemChanged( index );
                }
            });
        }
    }

    /**
     * Reports insertedRows new rows at the end of the adapter's range. The start position is
     * adapterCount before the add, read inside the handler callback so batches are numbered in the
     * order they run; e.g. with 10 known rows a batch of 10 covers positions 10 to 19 and leaves
     * adapterCount at 20. Zero does nothing.
     */
    void notifyRowsInserted( final int insertedRows) {
        if (insertedRows == 0)
            return;
        CUtil.runOnHandler(false, form.handler, new Callback() {
            @Override
            public void run() {
                int originalPosition = adapterCount.getAndAdd(insertedRows);
                if (gridView != null) {
                    GridAdapter2 gridAdapter2 = (GridAdapter2) gridView.getAdapter();
                    if (gridAdapter2 != null) {
                        gridAdapter2.notifyItemRangeInserted( originalPosition, insertedRows );
                        gridAdapter2.notifyItemRangeInserted( originalPosition - 1, 0 );
                    }
                }
            }
        });
    }

    /**
     * Reapplies the current page's bounds to the container. On a page switch, pages that share
     * grid type and column count keep the grid and change only row height or column width before a
     * new adapter rebinds the rows; otherwise the view is rebuilt. Without a rebuild the grid is
     * resized to fill the container. Finally padding is updated and every loaded row lays out its
     * controls again.
     */
    @Override
    public void updateLayout() {
        int orientation = form.currentPage;
        if ( containerView != null ) {
            containerView.setLayoutParams( new AbsoluteLayout.LayoutParams( form.toPixels( bounds[orientation].getWidth(), 1 ),
                    form.toPixels( bounds[orientation].getHeight(), 2 ), form.toPixels( bounds[orientation].getLeft(), 1 ),
                    form.toPixels( bounds[orientation].getTop(), 2 ) ) );
        }
        RecyclerView grid = gridView;
        if ( grid != null ) {
            boolean recreated = false;
            if ( lastPageIndex != orientation ) {
                if ( gridTypes[0] == gridTypes[1] && columnCounts[0] == columnCounts[1] ) {
                    if ( gridTypes[orientation] == 2 )
                        ((HorizontalGridView) grid).setRowHeight( form.toPixels( pageSizes[orientation].second, 2 ) );
                    else
                        ((VerticalGridView) grid).setColumnWidth( form.toPixels( pageSizes[orientation].first, 1 ) );
                    GridAdapter2 gridAdapter2 = new GridAdapter2( this );
                    gridView.setAdapter( gridAdapter2 );
                } else {
                    // the orientations use different grid layouts, so the view is built again
                    View view = getView();
                    AbsoluteLayout parent = (AbsoluteLayout) view.getParent();
                    // androidId, set by setViewId, gives the index at which the rebuilt view is
                    // re-inserted.
                    int index = androidId;
                    detachView();
                    parent.removeView( view );
                    // attachView gets form as the Context and no existing view, so it builds a
                    // fresh grid for the new page.
                    attachView( parent, index, form, null );
                    GridAdapter2 gridAdapter2 = new GridAdapter2( this );
                    gridView.setAdapter( gridAdapter2 );
                    recreated = true;
                }
            }
            // A rebuilt view already got full-size params in attachView, so only a kept grid is
            // resized here.
            if ( !recreated ) {
                updateFont();
                gridView.setLayoutParams( new AbsoluteLayout.LayoutParams( form.toPixels( bounds[orientation].getWidth(), 1 ),
                        form.toPixels( bounds[orientation].getHeight(), 2 ), 0, 0 ) );
            }
        }
        lastPageIndex = form.currentPage;
        updatePadding();
        for (int i = 0; i < getLoadedCount(); ++i)
            rows[i].layoutControls();
    }

    /**
     * Keeps the string and resolves it: a value that reads as a negative number gives colour 0,
     * and anything else goes through CUtil.backColorFromString with the project prefix. The colour
     * is applied to the container, and only when a grid is attached.
     */
    @Override
    public void setBackgroundColor( String backgroundStr ) {
        backColor = backgroundStr;
        if (CUtil.StringToInt( backColor ) < 0)
            backgroundColor = 0;
        else
            backgroundColor = CUtil.backColorFromString( backColor, form.projectPrefix );

        try {
            if ( gridView != null ) {
                containerView.setBackgroundColor( backgroundColor);
            }
        } catch ( Exception ignored ) {
        }
    }
    /**
     * Sets both androidId and the container id, so containerView must already exist.
     */
    public void setViewId(int viewId) {
        this.androidId = viewId;
        containerView.setId(viewId);
    }

    /**
     * STANDARD turns on the container's outline and 2-pixel padding; other modes have neither.
     */
    @Override
    public void setSizeMode(ControlBase.AutoSizeMode autoSize) {
        this.sizeMode = autoSize;
        if ( containerView != null ) {
            containerView.outlined = autoSize == ControlBase.AutoSizeMode.STANDARD;
            containerView.invalidate();
        }
        updatePadding();
    }

    @Override
    public void setCaption(String title) {
        this.caption = title;
    }

    void updatePadding() {
        if (containerView != null) {
            if (sizeMode == ControlBase.AutoSizeMode.STANDARD) {
                containerView.setPadding( 2, 2, 2, 2);
            } else {
                containerView.setPadding( 0, 0, 0, 0);
            }
        }
    }

    /**
     * Calls waitUntilIdle on each live row, skipping null slots; runQuery and removeRow(-1) run it
     * before clearing when form.deferRowUpdates is set.
     */
    public void pauseRows() {
        if ( rows == null )
            return;
        int loaded = getLoadedCount();
        for (int i = 0; i < loaded; ++i) {
            if (rows[i] == null)
                continue;
            rows[i].waitUntilIdle();
        }
    }

    /**
     * A disabled grid gets an intercept listener that takes every touch; enabling removes it by
     * passing null.
     */
    @Override
    public void setEnabled( boolean enabled ) {
        this.enabled = enabled;
        if ( gridView != null ) {
            if ( gridTypes[form.currentPage] == 2 ) {
                HorizontalGridView hGrid = (HorizontalGridView) gridView;
                hGrid.setEnabled( enabled );
                hGrid.setOnTouchInterceptListener( !enabled ? new BaseGridView.OnTouchInterceptListener() {
                    @Override
                    public boolean onInterceptTouchEvent(MotionEvent event) {
                        return true; // Intercept the touch event, preventing it from being processed
                    }
                } : null);
            } else {
                VerticalGridView vGrid = (VerticalGridView) gridView;
                vGrid.setEnabled( enabled );
                vGrid.setOnTouchInterceptListener( !enabled ? new BaseGridView.OnTouchInterceptListener() {
                    @Override
                    public boolean onInterceptTouchEvent(MotionEvent event) {
                        return true; // Intercept the touch event, preventing it from being processed
                    }
                } : null);
            }
        }
    }

}
