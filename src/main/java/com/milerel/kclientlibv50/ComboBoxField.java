/*
 * A drop-down field that binds an Android spinner to parallel label and value arrays. The arrays
 * are filled from stored answer rows, from a table or query read through DatabaseAccessor, or by
 * copying the same field from the previous grid row. reloadItems does the database work on the
 * calling thread, while adapter swaps, selection changes and listener changes go through
 * CUtil.runOnHandler with the form's handler. An extra entry at position itemCount stands for "no
 * selection"; it is tracked by emptySelection and selectedIndex, and the item listener, getValue
 * and getCaption map it to -1. attachView replays the stored state onto a new or adopted spinner,
 * and detachView saves the current value back first.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.util.StateSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import app.scanner.Callback;
import app.scanner.StringArrayHolder;
import app.scanner.StringHolder;
import com.Shami.QRCodeScannerApp.R;

public class ComboBoxField extends ControlBase {

    /**
     * Typeface resolved by updateFont from fontName and fontStyle; styleFlags holds the
     * Typeface.BOLD and ITALIC bits derived from the same fontStyle code.
     */
    Typeface typeface;
    int styleFlags;

    /**
     * Number of loaded entries. When it is above zero, labels and values hold at least this many
     * elements. Spinner position itemCount is the empty entry used for "no selection".
     */
    int itemCount = 0;

    /**
     * Parallel arrays: values[i] is what getValue returns and setValue matches against, and
     * labels[i] is the text shown for the same position and returned by getCaption.
     */
    String [ ] values = null;
    String [ ] labels = null;

    /**
     * listMode 2 or 3 adds the stored MFPGR answers, before the source rows for 2 and after them
     * for 3. valueMode 2 builds a select from keyField, valueField and tableSuffix, and valueMode
     * 3 runs queryText. Any other value skips that source in reloadItems.
     */
    int listMode = 0;
    int valueMode = 0;
    String tableName = "";
    String tableOwner = "";
    String keyField = "";
    String valueField = "";
    /**
     * Only the exact string "2.4" makes reloadItems resolve the where and order clauses with
     * buildLegacyCondition.
     */
    String engineVersion = "";
    String whereClause = "";
    String orderClause = "";
    String tableSuffix = "";
    String queryText = "";

    /**
     * emptySelection is true while the empty entry is selected; getSelectedPosition and getValue
     * test it before asking the spinner. selectedIndex is the last index recorded by
     * setSelectedIndex or the item listener, with -1 meaning the empty entry, and the listener
     * compares against it before queueing X6.
     */
    boolean emptySelection = false;
    int selectedIndex = -1;

    // Image support
    boolean hasImage = false;
    /**
     * Resolved by setImage; attachView loads the bitmap from it only when it creates a new
     * spinner.
     */
    String imagePath = "";

    /**
     * Index 0 holds the values passed to setLayoutMetrics and index 1 the platform-specific set.
     * updateLayout picks the element by form.currentPage, so currentPage must be 0 or 1.
     */
    int [ ] leftSizes = new int[2];
    int [ ] topSizes = new int[2];
    int [ ] widthSizes = new int[2];
    int [ ] heightSizes = new int[2];

    int [ ] paddingLefts = new int[2];
    int [ ] paddingTops = new int[2];
    int [ ] paddingRights = new int[2];
    int [ ] paddingBottoms = new int[2];

    /**
     * gravity is set by setAlignment. With fixedSize, scaleMode 1 draws the bitmap from the
     * top-left at its own size, and scaleMode 3 or 4 makes updateLayout fit the image box to the
     * bitmap's aspect ratio.
     */
    int gravity;
    int scaleMode;

    boolean fixedSize;

    /**
     * These defaults only last until parseFlags runs, which clears all three and then turns back
     * on only those named in the flag string.
     */
    boolean notifyFocusGained = true;
    boolean notifyFocusLost = true;
    boolean notifyItemSelected = true;

    /**
     * Creates one Bounds per page, matching the two-element metric arrays indexed by
     * form.currentPage.
     */
    public ComboBoxField ( ) {

        kind = 6;

        index = 0;
        bounds = new Bounds[2];
        bounds[0] = new Bounds();
        bounds[1] = new Bounds();

        selectionBounds[0] = 0;
        selectionBounds[1] = 0;

        name = "";

    }

    /**
     * Null while no view is attached. Most setters then only update fields, and attachView pushes
     * that stored state onto the next view.
     */
    public TouchLockSpinner spinnerView = null;

    /**
     * Replaced as a whole inside a runOnHandler callback whenever the items change: an empty
     * placeholder, a reloaded list or a sibling copy. attachView reinstalls it on a new view.
     */
    SpinnerItemAdapter adapter = null;

    boolean hasFixedInset = false;
    int insetTop = 0;
    int insetRight = 0;
    int insetBottom = 0;
    int insetLeft = 0;

    int [ ] selectionBounds = { 0, 0 };

    boolean keepAspect = false;

    /**
     * Cached state-list background. flatBackground records which image set it was built from, so
     * setSizeMode rebuilds it only when switching between STANDARD and the flat look.
     */
    StateListDrawable dropdownBackground = null;
    boolean flatBackground = false;

    /**
     * Pixel paddings used by attachView and updateLayout. setSizeMode resets the left value to 0,
     * 3 or 9 and the right value to 33.
     */
    int minLeftPadding = 3;
    int rightPadding = 33;

    @Override
    public void setAlignment(Alignment alignment) {

        this.alignment = alignment;

        // Center vertically unless the field has a fixed size
        if (!fixedSize)
        {

            // Top and bottom variants collapse onto the centre row of the same column; for
            // example, BOTTOM_RIGHT is stored as CENTER_RIGHT and TOP_CENTER as CENTER.
            if (alignment == Alignment.TOP_CENTER || alignment == Alignment.BOTTOM_CENTER)
                this.alignment = Alignment.CENTER;
            else
            if (alignment == Alignment.TOP_LEFT || alignment == Alignment.BOTTOM_LEFT)
                this.alignment = Alignment.CENTER_LEFT;
            else
            if (alignment == Alignment.TOP_RIGHT || alignment == Alignment.BOTTOM_RIGHT)
                this.alignment = Alignment.CENTER_RIGHT;

        }

        // gravity is mapped from the alignment argument, one vertical and horizontal Gravity pair
        // per value; for example, CENTER_RIGHT gives CENTER_VERTICAL | RIGHT. A value outside the
        // nine leaves the previous gravity unchanged.
        if (alignment == Alignment.TOP_LEFT)
            gravity = Gravity.TOP | Gravity.LEFT;
        else
        if (alignment == Alignment.TOP_CENTER)
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        else
        if (alignment == Alignment.TOP_RIGHT)
            gravity = Gravity.TOP | Gravity.RIGHT;
        else
        if (alignment == Alignment.CENTER_LEFT)
            gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        else
        if (alignment == Alignment.CENTER)
            gravity = Gravity.CENTER;
        else
        if (alignment == Alignment.CENTER_RIGHT)
            gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        else
        if (alignment == Alignment.BOTTOM_LEFT)
            gravity = Gravity.BOTTOM | Gravity.LEFT;
        else
        if (alignment == Alignment.BOTTOM_CENTER)
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        else
        if (alignment == Alignment.BOTTOM_RIGHT)
            gravity = Gravity.BOTTOM | Gravity.RIGHT;

    }

    /**
     * Only stores the values; no view is touched here.
     */
    public void setInsets ( boolean fixed, int top, int right, int bottom, int left, boolean keepAspect ) {

        hasFixedInset = fixed;

        insetTop = top;
        insetRight = right;
        insetBottom = bottom;
        insetLeft = left;

        this.keepAspect = keepAspect;

    }

    /**
     * Index 0 always receives the first set of values as given. Index 1 depends on
     * CDadosCarregados.platformId, so form must already be set for ids 1 and 2.
     */
    void setLayoutMetrics(
            boolean fixedSize,
            int x0, int y0, int w0, int h0,
            int pl0, int pt0, int pr0, int pb0,
            int x1, int y1, int w1, int h1,
            int pl1, int pt1, int pr1, int pb1
    ) {

        this.fixedSize = fixedSize;

        leftSizes[0] = x0;
        topSizes[0] = y0;
        widthSizes[0] = w0;
        heightSizes[0] = h0;

        paddingLefts[0] = pl0;
        paddingTops[0] = pt0;
        paddingRights[0] = pr0;
        paddingBottoms[0] = pb0;

        // For ids 1 and 2, horizontal values go through form.scaleX and vertical ones through
        // form.scaleY. Id 3 takes the second set unchanged, and any other id copies the first set.
        if (CDadosCarregados.platformId == 1 || CDadosCarregados.platformId == 2)
        {

            leftSizes[1] = form.scaleX(x0);
            topSizes[1] = form.scaleY(y0);
            widthSizes[1] = form.scaleX(w0);
            heightSizes[1] = form.scaleY(h0);

            paddingLefts[1] = form.scaleX(pl0);
            paddingTops[1] = form.scaleY(pt0);
            paddingRights[1] = form.scaleX(pr0);
            paddingBottoms[1] = form.scaleY(pb0);

        }
        else
        if (CDadosCarregados.platformId == 3)
        {

            leftSizes[1] = x1;
            topSizes[1] = y1;
            widthSizes[1] = w1;
            heightSizes[1] = h1;

            paddingLefts[1] = pl1;
            paddingTops[1] = pt1;
            paddingRights[1] = pr1;
            paddingBottoms[1] = pb1;

        }
        else
        {

            leftSizes[1] = x0;
            topSizes[1] = y0;
            widthSizes[1] = w0;
            heightSizes[1] = h0;

            paddingLefts[1] = pl0;
            paddingTops[1] = pt0;
            paddingRights[1] = pr0;
            paddingBottoms[1] = pb0;

        }

    }

    /**
     * Installs a one-item adapter holding an empty string, using the platform's stock spinner
     * layouts. It is used while reloadItems fetches data, or when a sibling has no items. The
     * adapter is kept even without a view, so attachView can install it later.
     */
    void loadEmptyAdapter ( ) {

        // Force loading of an empty adapter
        CUtil.runOnHandler (
                true,
                form.handler,
                new Callback() {
                    @Override
                    public void run ( ) {

                        String [ ] list = new String [ ] { "" };
                        adapter = new SpinnerItemAdapter(
                                ComboBoxField.this,
                                form,
                                android.R.layout.simple_spinner_item,
                                list
                        );

                        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                        if (spinnerView != null) {
                            spinnerView.setAdapter(adapter);
                        }

                    }
                }
        );

    }

    /**
     * Returns -1 for the empty entry without querying the view, and -1 when no view is attached.
     * Otherwise it returns the spinner's current position. The IntResult holder lets the anonymous
     * Callback hand back a value, because it cannot assign a local variable.
     */
    int getSelectedPosition ( ) {

        // Map -1 to our special item with empty content
        if (emptySelection)
            return -1;

        final IntResult item = new IntResult(-1);
        if (spinnerView != null)
        {

            CUtil.runOnHandler (
                    true,
                    form.handler,
                    new Callback() {
                        @Override
                        public void run ( ) {
                            item.value = spinnerView.getSelectedItemPosition();
                        }
                    }
            );

        }

        return item.value;

    }

    /**
     * Only the cached text changes; while a view is attached, getCaption overwrites it from the
     * selected label.
     */
    @Override
    public void setCaption(String text) {
        this.text = text;
    }

    /**
     * notifyDataSetChanged makes the spinner redraw its rows after the colour change; without a
     * view or adapter only the field is updated.
     */
    @Override
    public void setTextColor(String mask) {

        this.textColor = mask;
        if (spinnerView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * super stores the value in bounds. The current page's left is read back and converted with
     * axis code 1, the code used for left and width throughout; top and height use 2.
     */
    @Override
    public void setLeft(int value) {

        super.setLeft(value);

        int X = bounds[form.currentPage].getLeft();
        if (spinnerView != null) {

            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) spinnerView.getLayoutParams();
            params.x = form.toPixels(X, 1);
            spinnerView.setLayoutParams(params);

        }

    }

    @Override
    public void setTop(int value) {

        super.setTop(value);

        int Y = bounds[form.currentPage].getTop();
        if (spinnerView != null) {

            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) spinnerView.getLayoutParams();
            params.y = form.toPixels(Y, 2);
            spinnerView.setLayoutParams(params);

        }

    }

    /**
     * Only the width in the existing layout params changes; padding and image insets from
     * updateLayout are not recalculated here.
     */
    @Override
    public void setWidth(int value) {

        super.setWidth(value);

        final int width = bounds[form.currentPage].getWidth();
        if (spinnerView != null) {

            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) spinnerView.getLayoutParams();
            params.width = form.toPixels(width, 1);
            spinnerView.setLayoutParams(params);

        }

    }

    @Override
    public void setHeight(int value) {

        super.setHeight(value);

        final int height = bounds[form.currentPage].getHeight();
        if (spinnerView != null) {

            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) spinnerView.getLayoutParams();
            params.height = form.toPixels(height, 2);
            spinnerView.setLayoutParams(params);

        }

    }

    public void setScaleMode ( int scaleMode ) {
        this.scaleMode = scaleMode;
    }

    /**
     * The whole update runs through the handler. selectedIndex is set before setSelection, so when
     * the item listener reports the same position it sees no change and does not queue X6. For -1
     * the spinner moves to position itemCount, the empty entry; with 4 items, setSelectedIndex(-1)
     * selects position 4. The false argument turns off the selection animation.
     */
    public void setSelectedIndex ( final int position ) {
        CUtil.runOnHandler(true, form.handler, new Callback() {
            @Override
            public void run() {

                boolean oldState = emptySelection;
                selectedIndex = position;

                if (position == -1) {

                    // Force our empty item
                    emptySelection = true;

                    if (spinnerView != null) {
                        spinnerView.setSelection(itemCount, false);
                    }

                } else {

                    // Select a standard item
                    emptySelection = false;

                    if (spinnerView != null) {
                        spinnerView.setSelection(position, false);
                    }

                }

                // The adapter is refreshed only when the empty flag actually flipped, as in going
                // from index 2 to -1, not from 2 to 3.
                if (oldState != emptySelection && spinnerView != null) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // Store the new value in the bound variables
                notifyValueChanged(true);

            }
        });
    }

    /**
     * Linear search by equals over the first itemCount values; the first match wins when values
     * repeat. A null or unmatched value, or an empty list, clears the selection to -1.
     */
    @Override
    public void setValue(String value) {

        this.value = value;
        for (int i = 0; i < itemCount; i++) {

            if (values[i].equals(value)) {

                setSelectedIndex(i);
                return;

            }

        }

        // Invalidate the selection
        setSelectedIndex(-1);

    }

    /**
     * Returns "" on success or an error message. Each return path reattaches the item listener
     * through the handler. It is detached first so that swapping adapters during the reload does
     * not write the bound variables or queue X6 through it.
     */
    String reloadItems ( ) {

        // Detach the item listener while the items are reloaded
        CUtil.runOnHandler(
                true,
                form.handler,
                new Callback() {
                    @Override
                    public void run ( ) {

                        if (spinnerView != null) {
                            spinnerView.setOnItemSelectedListener(null);
                        }

                        // Load an empty adapter until the new items are ready
                        loadEmptyAdapter();

                    }
                }
        );

        // Reset the item count
        itemCount = 0;

        // Check if we should fill up the list using a sibling
        if (owner.gridModel != null)
        {

            // Restore values from sibling and reload our adapter
            boolean success = restoreFromSibling();
            if (success)
            {

                // Reattach our item listener
                CUtil.runOnHandler(
                        true,
                        form.handler,
                        new Callback() {
                            @Override
                            public void run ( ) {
                                attachItemListener();
                            }
                        }
                );

                // Done right now
                return "";

            }

        }

        // TempVars carries a zeroed error state, the project prefix and the two project variable
        // arrays filled by loadColumnFlags. The condition builders receive it to resolve the
        // where, order and query texts.
        TempVars oVars = new TempVars();

        ScanValue oErrorState = new ScanValue();
        oVars.errorState = oErrorState;

        oErrorState.type = 0;
        oErrorState.code = 0;
        oErrorState.data = "";
        oErrorState.message = "";

        oVars.subProjectPrefix = form.projectPrefix;

        StringArrayHolder variables = new StringArrayHolder(null);
        ProjectStrings stringVariables = new ProjectStrings(null);

        CDadosCarregados.loadColumnFlags ( form.projectPrefix, variables, stringVariables );

        oVars.variaveisProject = variables.values;
        oVars.variaveisStringProject = stringVariables.values;

        StringHolder aux = new StringHolder("");
        String sql;

        DbQuery ds = new DbQuery(CDadosCarregados.dataDb);
        DatabaseAccessor connection = new DatabaseAccessor();

        ConditionBuilder resolver = new ConditionBuilder(form);
        // total first counts the stored answers, then has the source's record count added; for
        // example, 3 answers plus 5 source rows give arrays of 8.
        int total = 0;

        if (listMode == 2 || listMode == 3)
        {

            // Stored answers are the MFPGR rows for this form and control id, ordered by PGRPOS;
            // readRecords later takes PGRRSP as value and PGRSCR as label. On failure the result
            // is released and the listener restored before the message is returned.
            if (!ds.execute("Select PGRRSP, PGRSCR, PGRPOS From " + form.projectPrefix + "MFPGR Where PGRIDJ = " + form.formId + " And PGRIDC = " + CUtil.LongToString(id) + " Order By PGRPOS")) {
                ds.freeResult();

                // Attach the current listener
                CUtil.runOnHandler(
                        true,
                        form.handler,
                        new Callback() {
                            @Override
                            public void run() {
                                attachItemListener();
                            }
                        }
                );
                return "Error reading possible answers from the Data Base!\r\n" + ds.errorMessage;
            }

            total = ds.getRowCount();

        }

        // Check if we should load something!
        if (valueMode == 2 || valueMode == 3)
        {

            // Load the SQL commands
            if (valueMode == 2 || valueMode == 3)
            {

                boolean success;
                // valueMode 2 configures the connection from the project prefix and tableSuffix,
                // and valueMode 3 from tableOwner and tableName. A false result aborts the reload
                // with the connection's error message.
                if (valueMode == 2)
                {

                    success = connection.loadOdbcConfig (
                            form.projectPrefix,
                            "",
                            tableSuffix,
                            true
                    );

                }
                else
                {

                    success = connection.loadOdbcConfig (
                            tableOwner,
                            tableName,
                            "",
                            true
                    );

                }

                // Check if there was some sort of error
                if (!success)
                {

                    ds.freeResult();

                    // Attach the listener again
                    CUtil.runOnHandler(
                            true,
                            form.handler,
                            new Callback() {
                                @Override
                                public void run() {
                                    attachItemListener();
                                }
                            }
                    );

                    // Finished here
                    return "Error reading the tables from the Data Base!\r\n" + connection.errorMessage;

                }

            }

            String command;
            // returnsIndex stays true for valueMode 3, so that query must return at least two
            // columns, label first and value second. For valueMode 2 it is false only when
            // valueField is empty; then only keyField is selected and used as both label and
            // value.
            boolean returnsIndex = true;

            if (valueMode == 2) {

                // Extract values along with descriptions
                returnsIndex = !valueField.equals("");

                String buffer;

                // With useQuoting each identifier is wrapped in double quotes. For example,
                // keyField CODE and valueField NAME give Select "CODE", "NAME" From, followed by
                // tablePrefix and the quoted tableSuffix.
                if (connection.useQuoting) {

                    if (returnsIndex) {
                        buffer = "Select \"" + keyField + "\", \"" + valueField + "\"";
                    } else {
                        buffer = "Select \"" + keyField + "\"";
                    }

                } else
                if (returnsIndex) {

                    buffer = "Select " + keyField + ", " + valueField;

                } else {

                    buffer = "Select " + keyField;

                }

                if (connection.useQuoting) {
                    command = buffer + " From " + connection.tablePrefix + "\"" + tableSuffix + "\"";
                } else {
                    command = buffer + " From " + connection.tablePrefix + tableSuffix;
                }

                // The nolock table hint goes directly after the table name, before any Where or
                // Order By added below.
                if (connection.readOnly) {
                    command += " WITH (nolock)";
                }

                // Both legacy clauses are resolved, order first, before either is appended. They
                // share the aux holder, which buildLegacyCondition may rewrite, so command is read
                // back from aux afterwards.
                if (engineVersion.equals("2.4"))
                {

                    aux.value = command;

                    String orderSql = resolver.buildLegacyCondition(orderClause, aux, connection.useQuoting, connection.readOnly, connection.tablePrefix, oVars);
                    sql = resolver.buildLegacyCondition(whereClause, aux, connection.useQuoting, connection.readOnly, connection.tablePrefix, oVars);
                    command = aux.value;

                    if (!sql.equals("")) {

                        sql = sql.trim();

                        // A resolved where text that starts with ORDER BY or GROUP BY, in any case
                        // and with one or two spaces, is appended as it stands without Where; for
                        // example, "group by CODE" is added directly after the command.
                        if (CUtil.Left(sql, 8).equalsIgnoreCase("ORDER BY") ||
                                CUtil.Left(sql, 8).equalsIgnoreCase("GROUP BY") ||
                                CUtil.Left(sql, 9).equalsIgnoreCase("ORDER  BY") ||
                                CUtil.Left(sql, 9).equalsIgnoreCase("GROUP  BY"))
                        {
                            command = command + " " + sql;
                        }
                        else
                        {
                            command = command + " Where " + sql ;
                        }

                    }

                    if (!orderSql.equals("")) {
                        command = command + " Order By " + orderSql.trim();
                    }

                }
                else
                {

                    // The where clause is resolved with aux so the builder can change the base
                    // command, which is read back before Where is appended. An empty result adds
                    // nothing.
                    if (!whereClause.equals("")) {

                        aux.value = command;
                        sql = resolver.buildCondition(
                                whereClause,
                                oVars,
                                1,
                                1,
                                aux,
                                connection.useQuoting,
                                connection.readOnly,
                                connection.tablePrefix,
                                null,
                                0,
                                null,
                                0
                        );

                        command = aux.value;
                        if (!sql.equals("")) {
                            command = command + " Where " + sql;
                        }

                    }

                    // The order clause is resolved without the holder and with fixed arguments
                    // (quoting true, readOnly false, empty prefix) instead of the connection's
                    // settings.
                    if (!orderClause.equals("")) {

                        sql = resolver.buildCondition(
                                orderClause,
                                oVars,
                                1,
                                1,
                                null,
                                true,
                                false,
                                "",
                                null,
                                0,
                                null,
                                0
                        );

                        if (!sql.equals("")) {
                            command = command + " Order By " + sql;
                        }

                    }

                }

            } else {
                // valueMode 3 takes the whole statement from queryText, resolved with the same
                // fixed arguments as the order clause.
                command = resolver.buildCondition(
                        queryText,
                        oVars,
                        1,
                        1,
                        null,
                        true,
                        false,
                        "",
                        null,
                        0,
                        null,
                        0
                );
            }

            // On failure both the stored-answer result and the connection are released before
            // returning.
            if (!(connection.Execute(command))) {

                ds.freeResult();
                connection.FreeConnection();

                // Reattach the current listener
                CUtil.runOnHandler(
                        true,
                        form.handler,
                        new Callback() {
                            @Override
                            public void run ( ) {
                                attachItemListener();
                            }
                        }
                );

                return "Error filling a combo box!\r\n" + connection.errorMessage;

            }

            total = total + connection.GetRecordCount();

            // Now read all values!
            if (total > 0) {

                labels = new String[total];
                values = new String[total];

            }

            IntResult nextSlot = new IntResult(0);

            // listMode 2 places the stored answers before the table rows, and listMode 3 places
            // them after; nextSlot is carried across both reads.
            if (listMode == 2) {
                readRecords(ds, nextSlot);
            }

            connection.MoveFirst();
            while (!connection.IsEOF())
            {

                // Label comes from column 0; value comes from column 1 when returnsIndex is true,
                // otherwise from column 0 again. readRecords uses the opposite order, with value
                // in column 0 and label in column 1.
                labels[nextSlot.value] = connection.GetFieldValueString(0);
                if (returnsIndex)
                {
                    values[nextSlot.value] = connection.GetFieldValueString(1);
                }
                else
                {
                    values[nextSlot.value] = connection.GetFieldValueString(0);
                }

                nextSlot.value++;
                connection.MoveNext();

            }

            if (listMode == 3) {
                readRecords(ds, nextSlot);
            }

            connection.FreeConnection();

        } else
        if (listMode == 2 || listMode == 3)
        {

            // Without valueMode 2 or 3, the list is only the stored answers. Exactly one of the
            // two calls below runs, since listMode is 2 or 3 here.
            if (total > 0)
            {
                labels = new String[total];
                values = new String[total];
            }

            IntResult nextSlot = new IntResult(0);
            if (listMode == 2) {
                readRecords(ds, nextSlot);
            }

            if (listMode == 3) {
                readRecords(ds, nextSlot);
            }

        }

        itemCount = total;

        // Change our adapter
        if (itemCount > 0)
        {

            // The callback reads the labels field when it runs and resets the selection to the
            // empty entry at position itemCount. A reload therefore leaves the field unselected
            // until setValue or the user picks an item. With total zero, the empty placeholder
            // installed at the start stays.
            CUtil.runOnHandler(
                    true,
                    form.handler,
                    new Callback() {
                        @Override
                        public void run ( ) {

                            adapter = new SpinnerItemAdapter(
                                    ComboBoxField.this,
                                    form,
                                    R.layout.spinner_item,
                                    labels
                            );

                            // Change our adapter
                            adapter.setDropDownViewResource(R.layout.spinner_item);

                            // Invalidate the selection
                            emptySelection = true;
                            selectedIndex = -1;

                            if (spinnerView != null) {

                                spinnerView.setAdapter(adapter);
                                spinnerView.setSelection(itemCount, false);

                            }

                        }
                    }
            );

        }

        ds.freeResult();

        // Attach the current listener
        CUtil.runOnHandler(
                true,
                form.handler,
                new Callback() {
                    @Override
                    public void run() {
                        attachItemListener();
                    }
                }
        );

        return "";

    }

    /**
     * Copies items from the field with the same id in the grid row before the selected one; a
     * selected index of 3 reads row 2. It returns false when there is no grid model, the selected
     * index is 0 or less, the row is missing or no field matches. The copies are new arrays, so
     * replacing elements in the sibling later does not affect this field.
     */
    boolean restoreFromSibling ( ) {

        QueryGridControl queryGrid = owner.gridModel;
        if (queryGrid == null)
            return false;

        // Get the current selection and validate it
        int itemIndex = queryGrid.getSelectedIndex();

        if (itemIndex <= 0)
            return false;

        CellEditor sibling = owner.gridModel.getRow(itemIndex - 1);
        if (sibling == null)
            return false;

        int siblingCount = sibling.buttonCount;
        ComboBoxField [ ] siblingButtons = sibling.buttons;

        for ( int i = 0; i < siblingCount; i++ ) {
            if (siblingButtons[i].id == id) {

                // Rebuild all items
                itemCount = 0;

                int count = siblingButtons[i].itemCount;
                values = null;
                labels = null;

                if (count > 0) {

                    values = new String[count];
                    labels = new String[count];

                }

                for ( int j = 0; j < count; j++ ) {

                    labels[j] = siblingButtons[i].labels[j];
                    values[j] = siblingButtons[i].values[j];

                }

                itemCount = count;

                // Change our adapter
                if (itemCount == 0)
                {

                    loadEmptyAdapter();

                }
                else
                {

                    CUtil.runOnHandler(
                            true,
                            form.handler,
                            new Callback() {
                                @Override
                                public void run ( ) {

                                    adapter = new SpinnerItemAdapter(
                                            ComboBoxField.this,
                                            form,
                                            R.layout.spinner_item,
                                            labels
                                    );

                                    // Change our adapter
                                    adapter.setDropDownViewResource(R.layout.spinner_item);

                                    // Invalidate the selection
                                    emptySelection = true;
                                    selectedIndex = -1;

                                    if (spinnerView != null) {

                                        spinnerView.setAdapter(adapter);
                                        spinnerView.setSelection(itemCount, false);

                                    }

                                }
                            }
                    );

                }

                return true;

            }
        }

        return false;

    }

    /**
     * Walks the whole result from its first row, storing at item.value and advancing it, so a
     * caller can continue filling after another source. The arrays must have room for every row
     * from item.value on, which the total counted in reloadItems provides.
     */
    void readRecords ( DbQuery ds, IntResult item ) {

        for (ds.moveFirst(); !ds.isEof(); ds.moveNext()) {

            labels[item.value] = ds.getString(1);
            values[item.value] = ds.getString(0);

            item.value = item.value + 1;

        }

    }

    /**
     * Writes getValue to a project variable when variableId is 0 to 999, and to a form variable
     * when formVariableId is 0 to 99. Both writes can happen in one call, and an out-of-range id
     * such as -1 skips that write. subtype 2 is also the case where getValue reports "0" for the
     * empty entry.
     */
    void notifyValueChanged ( boolean changed ) {

        if (variableId >= 0 && variableId < 1000) {
            CDadosCarregados.setVariable(null, null, variableId, getValue(), true, subtype != 2, form.projectPrefix);
        }

        if (formVariableId >= 0 && formVariableId < 100) {
            CDadosCarregados.setVariable(form, null, formVariableId, getValue(), true, subtype != 2, form.projectPrefix);
        }

    }

    /**
     * fontStyle codes 1, 4, 5 and 6 add BOLD, and 3, 4, 6 and 7 add ITALIC, so 4 and 6 give both
     * and 2 gives neither. The typeface itself comes from CUtil.getTypeface with the raw
     * fontStyle.
     */
    @Override
    public void updateFont() {

        styleFlags = 0;
        if (fontStyle == 1 ||
                fontStyle == 4 ||
                fontStyle == 5 ||
                fontStyle == 6) {
            styleFlags = styleFlags | Typeface.BOLD;
        }

        if (fontStyle == 3 ||
                fontStyle == 4 ||
                fontStyle == 6 ||
                fontStyle == 7) {
            styleFlags = styleFlags | Typeface.ITALIC;
        }

        typeface = CUtil.getTypeface(fontName, fontStyle, form.projectPrefix);

    }

    /**
     * Tokens are compared ignoring case, and unknown tokens are ignored, so an empty string leaves
     * all three off. Flags parsed after attachView cannot add the focus listener, which is
     * installed only at attach time.
     */
    @Override
    public void parseFlags(String flags) {

        notifyFocusGained = false;
        notifyFocusLost = false;
        notifyItemSelected = false;

        CMyToken stk = new CMyToken(flags, CDadosCarregados.tokenSeparator);
        while (stk.HasTokens()) {

            String token = stk.GetNextToken();
            if (token.equalsIgnoreCase("X2")) {
                notifyFocusGained = true;
            } else
            if (token.equalsIgnoreCase("X3")) {
                notifyFocusLost = true;
            } else
            if (token.equalsIgnoreCase("X6")) {
                notifyItemSelected = true;
            }

        }

    }

    /**
     * Requires an attached view; the id is set on the spinner and kept in androidId.
     */
    public void setViewId ( int id ) {
        androidId = id;
        spinnerView.setId(id);
    }

    /**
     * A path with neither a slash nor a backslash is taken as a file name in the project folder;
     * for example, "logo.png" is joined to projectFolder with a backslash before convertPath. The
     * bitmap itself is loaded only when attachView creates a new view.
     */
    public void setImage ( boolean visible, String path ) {

        hasImage = visible;

        // Normalize the file path
        if (path.indexOf('/') < 0 && path.indexOf('\\') < 0) {

            imagePath = CUtil.convertPath(CDadosCarregados.projectFolder + "\\" + path);

        } else {

            imagePath = path;

        }

        // Convert the local path to internal storage
        imagePath = PathNormalizer.normalize(imagePath, form.projectPrefix);
        if (imagePath.equals("")) {
        }

        // Refresh the background with the new image
        setSizeMode(sizeMode);

    }

    /**
     * INVISIBLE keeps the field's space in the layout, and the owner then rebuilds its focus
     * order. Without a view the call has no effect and nothing is stored.
     */
    @Override
    public void setVisible(boolean visible) {
        if (spinnerView != null) {
            spinnerView.setVisibility((visible) ? View.VISIBLE : View.INVISIBLE);
            owner.updateFocusChain();
        }
    }

    /**
     * setSizeMode is rerun only when enabled really changed in NONE mode, because that mode's left
     * padding depends on it: 0 when enabled, 9 when disabled.
     */
    @Override
    public void setEnabled(boolean state) {

        boolean needsUpdate = ( enabled != state );
        enabled = state;
        if (spinnerView != null) {
            spinnerView.setEnabled(state);
            owner.updateFocusChain();
        }

        enabled = state;
        if (needsUpdate && sizeMode == AutoSizeMode.NONE) {

            setSizeMode(sizeMode);

        }

    }

    /**
     * Accepts positions 0 to itemCount and selects position - 1, so 0 selects the empty entry and
     * 3 selects index 2; anything outside that range is ignored.
     */
    public void selectPrevious ( int position ) {

        if (position > itemCount) {
            return;
        }

        else if (position < 0) {
            return;
        }

        setSelectedIndex(position - 1);

    }

    /**
     * With a view, text is refreshed from the selected label, or set to "" for the empty entry or
     * an empty list. Without a view, the cached text is returned unchanged.
     */
    @Override
    public String getCaption(){

        if (spinnerView != null)
        {

            IntResult point = new IntResult(0);
            point.value = getSelectedPosition();
            if (point.value < 0 || emptySelection) {

                text = "";
                return text;

            }

            if (itemCount == 0 || labels == null) {

                text = "";

            } else {

                text = labels[point.value];

            }

        }

        return text;

    }

    /**
     * Without a view it returns the value stored by setValue or detachView. With one, the empty
     * entry yields "0" for subtype 2 and "" otherwise; else the value at the spinner's position.
     */
    @Override
    public String getValue() {

        if (spinnerView == null)
            return value;

        final IntResult point = new IntResult(-1);
        if (!emptySelection) {

            CUtil.runOnHandler(
                    true,
                    form.handler,
                    new Callback() {
                        @Override
                        public void run ( ) {
                            if (spinnerView != null) {
                                point.value = spinnerView.getSelectedItemPosition();
                            }
                        }
                    }
            );

        }

        if (point.value == -1 || emptySelection) {
            return ((subtype == 2) ? "0" : "");
        } else
        if (itemCount == 0 || values == null) {
            return "";
        }

        return values[point.value];

    }

    @Override
    public int getKind() {
        return itemCount;
    }

    @Override
    public View getView() {
        return spinnerView;
    }

    /**
     * Converts the current page bounds to pixels and widens each positive inset by a fixed margin,
     * left by 2 and the others by 1, so a left inset of 4 becomes 6. It then sets padding and,
     * with image layers, the bitmap layer inset, and finally replaces the layout params.
     */
    @Override
    public void updateLayout ( ) {

        if (spinnerView != null) {

            // Refresh font details
            updateFont();

            // Set the size of our layout
            int W = form.toPixels(bounds[form.currentPage].getWidth(), 1);
            int H = form.toPixels(bounds[form.currentPage].getHeight(), 2);

            IntResult pl = new IntResult(0);
            IntResult pt = new IntResult(0);
            IntResult pr = new IntResult(0);
            IntResult pb = new IntResult(0);

            getInsets(pl, pt, pr, pb);

            if (pl.value > 0) {
                pl.value = pl.value + 2;
            }

            if (pt.value > 0) {
                pt.value = pt.value + 1;
            }

            if (pr.value > 0) {
                pr.value = pr.value + 1;
            }

            if (pb.value > 0) {
                pb.value = pb.value + 1;
            }

            if (hasImage) {

                // Program image insets
                if (spinnerView.layers != null) {

                    if (fixedSize) {

                        int left = form.toPixels(leftSizes[form.currentPage], 1);
                        int top = form.toPixels(topSizes[form.currentPage], 2);

                        int width = form.toPixels(widthSizes[form.currentPage], 1);
                        int height = form.toPixels(heightSizes[form.currentPage], 2);

                        // Aspect fit: the width is recomputed from the height and the bitmap
                        // ratio, then the box shrinks on the longer side and is centred. With
                        // height 100 and scale 0.5, newWidth is 50; a width of 80 moves left by
                        // 15. A width of 40 instead gives a height of 80 and moves top by 10.
                        if (scaleMode == 3 || scaleMode == 4) {

                            int newWidth = (int)((double)height * spinnerView.scale);
                            if (newWidth < width) {

                                left = left + (width - newWidth) / 2;
                                width = newWidth;

                            } else
                            if (newWidth > width) {

                                int newHeight = (int)((double)height * ((double)width / (double)newWidth));

                                top = top + (height - newHeight) / 2;
                                height = newHeight;

                            }

                        }

                        // The bitmap is always the last layer, because setSizeMode keeps it last.
                        // The right and bottom insets are what is left of W and H after the box; W
                        // 200, left 15 and width 50 give a right inset of 135.
                        spinnerView.layers.setLayerInset(
                                spinnerView.layers.getNumberOfLayers() - 1,
                                left,
                                top,
                                W - (left + width),
                                H - (top + height)
                        );

                        // pl and pt are reused for the sums of the page's left plus right and top
                        // plus bottom paddings. The spinner's right and bottom padding become W
                        // and H minus those sums, so W 200 with paddings 10 and 20 gives a right
                        // padding of 170.
                        pl.value = form.toPixels(paddingLefts[form.currentPage] + paddingRights[form.currentPage], 1);
                        pt.value = form.toPixels(paddingTops[form.currentPage] + paddingBottoms[form.currentPage], 2);

                        spinnerView.setPadding (
                                form.toPixels(paddingLefts[form.currentPage], 1),
                                form.toPixels(paddingTops[form.currentPage], 2),
                                W - pl.value,
                                H - pt.value
                        );

                    } else {

                        // The bitmap is sized from the field height and pushed to the right edge.
                        // H 40, scale 1.5, W 200 and pl 6 give a left inset of 134. The right
                        // padding grows by the scaled width plus one, so the text stops before the
                        // image.
                        final int newWidth = (int)(H * spinnerView.scale);

                        spinnerView.layers.setLayerInset (
                                spinnerView.layers.getNumberOfLayers() - 1,
                                W - newWidth - pl.value,
                                pt.value,
                                pr.value,
                                pb.value
                        );

                        spinnerView.setPadding (
                                Math.max(minLeftPadding, pl.value),
                                pt.value,
                                pr.value + newWidth + 1,
                                pb.value
                        );

                    }

                } else {

                    // An image was requested but no layers exist, for example on an adopted host
                    // view, so the plain padding is used.
                    spinnerView.setPadding(
                            Math.max(minLeftPadding, pl.value),
                            pt.value,
                            rightPadding,
                            pb.value
                    );

                }

            } else {

                spinnerView.setPadding(
                        Math.max(minLeftPadding, pl.value),
                        pt.value,
                        rightPadding,
                        pb.value
                );

            }

            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                    W,
                    H,
                    form.toPixels(bounds[form.currentPage].getLeft(), 1),
                    form.toPixels(bounds[form.currentPage].getTop(), 2)
            );

            spinnerView.setLayoutParams(params);

        }

    }

    @Override
    public void setSizeMode(AutoSizeMode mode) {

        sizeMode = mode;
        // && binds tighter than ||, so this reads as (NONE and enabled) or CUSTOM; disabled NONE
        // gets a left padding of 9, and STANDARD gets 3.
        if (sizeMode == AutoSizeMode.NONE && enabled || sizeMode == AutoSizeMode.CUSTOM) {

            minLeftPadding = 0;
            rightPadding = 33;

        } else {

            if (sizeMode == AutoSizeMode.NONE) {
                minLeftPadding = 9;
            } else {
                minLeftPadding = 3;
            }

            rightPadding = 33;

        }

        // Without a view, only the paddings change; updateLayout then does nothing.
        if (spinnerView != null) {

            if (!hasImage || spinnerView.layers == null) {

                if (sizeMode == AutoSizeMode.STANDARD)
                {

                    // STANDARD uses the regular drop-down nine-patches, and every other mode uses
                    // the flat set. The cached drawable is reused unless it was built for the
                    // other look.
                    if (dropdownBackground == null || flatBackground)
                    {

                        dropdownBackground = new StateListDrawable();

                        Resources resources = spinnerView.getResources();
                        Bitmap mask;
                        NinePatch patch;

                        // Pressed state
                        mask = BitmapFactory.decodeResource(resources, R.drawable.my_btn_dropdown_pressed);
                        // The chunk from the decoded resource carries the stretch regions the
                        // NinePatch needs.
                        patch = new NinePatch(mask, mask.getNinePatchChunk(),null);
                        // Order matters because StateListDrawable uses the first state set that
                        // matches. Pressed and selected come first, disabled-and-focused before
                        // plain disabled, and the wildcard default last; placed earlier, the
                        // wildcard would match every state.
                        dropdownBackground.addState(
                                new int[]
                                        {
                                                android.R.attr.state_pressed
                                        },
                                new NinePatchDrawable(resources, patch)
                        );

                        // Selected state
                        mask = BitmapFactory.decodeResource(resources, R.drawable.my_btn_dropdown_selected);
                        patch = new NinePatch(mask, mask.getNinePatchChunk(),null);
                        dropdownBackground.addState(
                                new int[]
                                        {
                                                android.R.attr.state_selected
                                        },
                                new NinePatchDrawable(resources, patch)
                        );

                        // Disabled and focused
                        mask = BitmapFactory.decodeResource(resources, R.drawable.my_btn_dropdown_disabled_focused);
                        patch = new NinePatch(mask, mask.getNinePatchChunk(),null);
                        dropdownBackground.addState(
                                new int[]
                                        {
                                                android.R.attr.state_focused,
                                                -android.R.attr.state_enabled
                                        },
                                new NinePatchDrawable(resources, patch)
                        );

                        // Disabled
                        mask = BitmapFactory.decodeResource(resources, R.drawable.my_btn_dropdown_disabled);
                        patch = new NinePatch(mask, mask.getNinePatchChunk(),null);
                        dropdownBackground.addState(
                                new int[]
                                        {
                                                -android.R.attr.state_enabled
                                        },
                                new NinePatchDrawable(resources, patch)
                        );

                        // Default state
                        mask = BitmapFactory.decodeResource(resources, R.drawable.my_btn_dropdown_normal);
                        patch = new NinePatch(mask, mask.getNinePatchChunk(),null);
                        dropdownBackground.addState(
                                StateSet.WILD_CARD,
                                new NinePatchDrawable(resources, patch)
                        );

                        flatBackground = false;

                    }

                }
                else
                {

                    // The flat set is rebuilt when none exists or the cache holds the standard
                    // look; flatBackground is set afterwards so the next call reuses it.
                    if (dropdownBackground == null || !flatBackground) {

                        dropdownBackground = new StateListDrawable();

                        Resources resources = spinnerView.getResources();
                        Bitmap mask;
                        NinePatch patch;

                        // A backColor that parses to a non-negative number selects the tintable
                        // state set; otherwise a single untinted flat image is used.
                        if (CUtil.StringToInt(backColor) >= 0) {

                            // Pressed state
                            mask = BitmapFactory.decodeResource(resources, R.drawable.my_btn_dropdown_flat_pressed);
                            patch = new NinePatch(mask, mask.getNinePatchChunk(),null);
                            dropdownBackground.addState(
                                    new int[]
                                            {
                                                    android.R.attr.state_pressed
                                            },
                                    new NinePatchDrawable(resources, patch)
                            );

                            // Selected state
                            mask = BitmapFactory.decodeResource(resources, R.drawable.my_btn_dropdown_flat_selected);
                            patch = new NinePatch(mask, mask.getNinePatchChunk(),null);
                            dropdownBackground.addState(
                                    new int[]
                                            {
                                                    android.R.attr.state_selected
                                            },
                                    new NinePatchDrawable(resources, patch)
                            );

                            // Disabled and focused
                            mask = BitmapFactory.decodeResource(resources, R.drawable.my_btn_dropdown_flat_disabled_focused);
                            patch = new NinePatch(mask, mask.getNinePatchChunk(),null);
                            dropdownBackground.addState(
                                    new int[]
                                            {
                                                    android.R.attr.state_focused,
                                                    -android.R.attr.state_enabled
                                            },
                                    new NinePatchDrawable(resources, patch)
                            );

                            // Disabled
                            mask = BitmapFactory.decodeResource(resources, R.drawable.my_btn_dropdown_flat_disabled);
                            patch = new NinePatch(mask, mask.getNinePatchChunk(),null);
                            dropdownBackground.addState(
                                    new int[]
                                            {
                                                    -android.R.attr.state_enabled
                                            },
                                    new NinePatchDrawable(resources, patch)
                            );

                            // Default state
                            mask = BitmapFactory.decodeResource(resources, R.drawable.my_btn_dropdown_flat_normal);
                            patch = new NinePatch(mask, mask.getNinePatchChunk(),null);

                            dropdownBackground.addState(
                                    StateSet.WILD_CARD,
                                    new NinePatchDrawable(resources, patch)
                            );

                        } else {

                            // No standard states are necessary
                            mask = BitmapFactory.decodeResource(resources, R.drawable.my_btn_dropdown_flat);
                            patch = new NinePatch(mask, mask.getNinePatchChunk(),null);

                            dropdownBackground.addState(
                                    StateSet.WILD_CARD,
                                    new NinePatchDrawable(resources, patch)
                            );

                        }

                        flatBackground = true;

                    }

                }

                // The same cached drawable instance is installed on each call, so the tint below
                // is applied to that shared instance.
                spinnerView.setBackgroundDrawable(dropdownBackground);

                // Check if we should apply tint colors
                if (CUtil.StringToInt(backColor) >= 0) {

                    if (spinnerView != null) {

                        spinnerView.getBackground().setColorFilter(
                                CUtil.ButtonColorFromSpec(backColor, form.projectPrefix),
                                PorterDuff.Mode.MULTIPLY
                        );

                    }

                }

            } else {

                // Image layers keep the colour rectangle at index 0 and the bitmap last. STANDARD
                // inserts an outline rectangle between them when there are two layers, and other
                // modes drop it when there are three.
                if (mode == AutoSizeMode.STANDARD) {

                    if (spinnerView.layers.getNumberOfLayers() == 2) {

                        ShapeDrawable layer = new ShapeDrawable(new RectShape());
                        layer.getPaint().setStyle(Paint.Style.STROKE);

                        spinnerView.layers = new LayerDrawable(new Drawable[] {
                                spinnerView.layers.getDrawable(0),
                                layer,
                                spinnerView.layers.getDrawable(1)
                        });

                    }

                } else
                if (spinnerView.layers.getNumberOfLayers() == 3) {

                    spinnerView.layers = new LayerDrawable(new Drawable[] {
                            spinnerView.layers.getDrawable(0),
                            spinnerView.layers.getDrawable(2)
                    });

                }

                ((ShapeDrawable) spinnerView.layers.getDrawable(0)).getPaint().setColor(CUtil.parseColor(backColor, form.projectPrefix));
                spinnerView.setBackground(spinnerView.layers);

            }

        }

        updateLayout();

    }

    /**
     * The normalized colour name is stored, then setSizeMode rebuilds the background and reruns
     * updateLayout.
     */
    @Override
    public void setBackgroundColor(String name) {

        backColor = PathNormalizer.normalize(name, form.projectPrefix);
        setSizeMode(sizeMode);

    }

    /**
     * An existing view is detached first, which saves its value. Without a host view a new spinner
     * is created, and with an image set it gets a colour rectangle layer under the bitmap. A host
     * view is adopted as it is, with no image layers built. Returns true on every path.
     */
    @Override
    public boolean attachView(AbsoluteLayout layout, int X, Context ctx, View hostView) {

        if (spinnerView != null) {
            detachView();
        }

        if ( hostView == null){

            // Create a new view
            spinnerView = new TouchLockSpinner(form, ctx);
            spinnerView.setPadding(minLeftPadding, 0, rightPadding, 0);

            if (hasImage) {
                try {

                    // Load our normal image
                    BitmapDrawable bm = new BitmapDrawable(imagePath);
                    // scaleMode 1 with a fixed size draws the bitmap at its own size from the
                    // top-left; otherwise it is stretched over the layer bounds.
                    if (scaleMode == 1 && fixedSize) {

                        bm.setGravity(Gravity.TOP | Gravity.LEFT);

                    } else {

                        bm.setGravity(Gravity.FILL);

                    }

                    ShapeDrawable fontLayer = new ShapeDrawable(new RectShape());

                    fontLayer.getPaint().setColor(CUtil.parseColor(backColor, form.projectPrefix));

                    // Add both together
                    spinnerView.layers = new LayerDrawable(new Drawable[] { fontLayer, bm } );
                    // scale is the bitmap's width-to-height ratio; 120 by 40 gives 3.0. It is left
                    // unchanged for a zero-height bitmap. Any exception while building the layers
                    // sets hasImage to false, so the state-list background is used instead.
                    if (bm.getBitmap().getHeight() != 0) {
                        spinnerView.scale = (double) bm.getBitmap().getWidth() / (double) bm.getBitmap().getHeight();
                    }

                } catch (Exception e) {

                    // Disable bitmap images!
                    hasImage = false;

                }
            }

        } else {

            spinnerView = (TouchLockSpinner) hostView;

        }

        // Being focusable in touch mode lets a tap give the spinner focus, which the focus
        // listener below needs to report X2 and X3.
        spinnerView.setFocusable(true);
        spinnerView.setFocusableInTouchMode(true);

        // Stored properties are replayed in this order. setSizeMode runs after setEnabled and
        // setBackgroundColor, so padding and background reflect both.
        setFontStyle ( fontStyle );
        setTextColor(mask);

        // Background image
        setBackgroundColor(backColor);
        setForeground(textColor);

        setAlignment(alignment);
        setEnabled(enabled);

        updateFont();

        // Adjust the background properties
        setSizeMode(sizeMode);

        // A previously built adapter is reused, so a list loaded while no view existed appears on
        // attach.
        if (adapter != null) {
            spinnerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // Select the current item
        setValue(value);

        // The saved value has just been reselected. A new view is added at index X with X also as
        // its id; an adopted view only gets new layout params.
        if (hostView == null) {

            setViewId(X);
            layout.addView(
                    getView(),
                    X,
                    new AbsoluteLayout.LayoutParams(
                            form.toPixels(bounds[form.currentPage].getWidth(), 1),
                            form.toPixels(bounds[form.currentPage].getHeight(), 2),
                            form.toPixels(bounds[form.currentPage].getLeft(), 1),
                            form.toPixels(bounds[form.currentPage].getTop(), 2)
                    )
            );

        } else {

            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) spinnerView.getLayoutParams();
            params.x = form.toPixels(bounds[form.currentPage].getLeft(), 1);
            params.y = form.toPixels(bounds[form.currentPage].getTop(), 2);
            params.width = form.toPixels(bounds[form.currentPage].getWidth(), 1);
            params.height = form.toPixels(bounds[form.currentPage].getHeight(), 2);
            spinnerView.setLayoutParams(params);

        }

        // Image and CUSTOM layouts are recomputed once more after the view has its final layout
        // params.
        if (hasImage || sizeMode == AutoSizeMode.CUSTOM) {
            updateLayout();
        }

        // Open the list when the touch is released
        spinnerView.setOnTouchListener(
                new View.OnTouchListener() {
                    // Returning false leaves the event to the spinner's own touch handling.
                    // performClick is skipped while the form is locked, and exceptions are
                    // ignored.
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            if (!form.locked && event.getAction() == MotionEvent.ACTION_UP) {
                                spinnerView.performClick();
                            }
                        } catch (Exception e) {
                        }
                        return false;
                    }
                }
        );

        // Installed only when X2 or X3 was enabled, and detachView removes it under the same
        // condition. Each event queues its command through a new CommandHandler for this form and
        // control id.
        if (notifyFocusGained || notifyFocusLost) {

            spinnerView.setOnFocusChangeListener(
                    new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {

                            if (hasFocus && notifyFocusGained) {
                                CommandHandler queue = new CommandHandler(new Handler(), ComboBoxField.this.form);
                                queue.runInBackground(ComboBoxField.this.form.formId, id, "X2");
                            }

                            if (!hasFocus && notifyFocusLost) {
                                CommandHandler queue = new CommandHandler(new Handler(), ComboBoxField.this.form);
                                queue.runInBackground(ComboBoxField.this.form.formId, id, "X3");
                            }

                        }
                    }
            );

        }

        // Reattached last, after setValue, so the selection made during attach is not reported
        // through this listener.
        attachItemListener();

        return true;

    }

    /**
     * getValue is captured before the view is dropped so the next attachView can restore it.
     * Listeners are removed from the view, but the view stays in its layout.
     */
    @Override
    public boolean detachView() {

        value = getValue();

        View view = spinnerView;
        if (view != null) {
            view.setOnTouchListener(null);
            if (notifyFocusGained || notifyFocusLost) {
                spinnerView.setOnFocusChangeListener(null);
            }
            spinnerView.setOnItemSelectedListener(null);
        }

        spinnerView = null;
        return true;

    }

    // Runs in the UI thread!
    private void attachItemListener ( ) {

        // Does nothing when no view is attached; reloadItems calls it through the handler at each
        // exit.
        if (spinnerView == null)
            return;

        spinnerView.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected ( AdapterView<?> parent, View view, int position, long id ) {

                        // Position itemCount is the empty entry and is reported as -1; with 4
                        // items, position 4 gives -1. A position above itemCount keeps the
                        // previous empty flag.
                        if (position < itemCount) {
                            emptySelection = false;
                        } else
                        if (position == itemCount) {
                            emptySelection = true;
                            position = -1;
                        }

                        // The bound variables are written on each callback, but X6 is queued only
                        // when the position differs from selectedIndex. Selections made through
                        // setSelectedIndex, which sets selectedIndex first, therefore do not queue
                        // it.
                        notifyValueChanged(true);
                        if (selectedIndex != position) {

                            // Remember the new selection
                            selectedIndex = position;

                            if (notifyItemSelected) {

                                // Run the item selection command
                                CommandHandler queue = new CommandHandler(new Handler(), ComboBoxField.this.form);
                                queue.runInBackground(ComboBoxField.this.form.formId, ComboBoxField.this.id, "X6");

                            }

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                        // Handled like choosing the empty entry: variables are written, and X6 is
                        // queued only if a real item was selected before.
                        emptySelection = true;

                        notifyValueChanged(true);
                        if (selectedIndex != -1) {

                            // Remember the new selection
                            selectedIndex = -1;

                            if (notifyItemSelected) {

                                // Run the item selection command
                                CommandHandler queue = new CommandHandler(new Handler(), ComboBoxField.this.form);
                                queue.runInBackground(ComboBoxField.this.form.formId, ComboBoxField.this.id, "X6");

                            }

                        }

                    }
                }
        );

    }

    @Override
    public void requestFocus() {
        if (spinnerView != null) {
            spinnerView.requestFocus();
        }
    }

}
