/*
 * Builds each row of a grid as an AbsoluteLayout with one TextView per column, taking data,
 * colors, widths and column order from the ListViewControl it was given. With frozen columns, the
 * same adapter serves both list views and picks its column range by which parent asks for the row.
 * Recycled rows are updated in place by child index, so the children built on the first pass must
 * match later calls. Row height is measured once per page and cached in owner.pageValues.
 */
package com.milerel.kclientlibv50;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.TextView;

    public class GridAdapter extends BaseAdapter
    {
        private final ListViewControl owner;
        public GridAdapter(ListViewControl gridPanelState)
        {
            this.owner = gridPanelState;
        }

        @Override
        public int getCount()
        {
            // The row count comes from owner.rowCountShown. Rows have no item object, so getItem
            // returns "" and the id is the position.
            return owner.rowCountShown.get();
        }

        @Override
        public String getItem(int position)
        {
            return "";
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent)
        {

            AbsoluteLayout layout = null;
            boolean recycled = false;

            layout = (AbsoluteLayout)v;
            if (layout == null)
                layout = new AbsoluteLayout(owner.form);
            else
                recycled = true;

            // Row background priority: the selected row first, then a transparent background, then
            // alternating odd/even colors for extended cells, else the plain background. The
            // selected-row color is skipped under cell selection with extended cells, where only
            // one cell is highlighted.
            if (position == owner.getSelectedRow() && (!owner.hasExtendedCells || owner.selectionMode != ListViewControl.SELECTION_MODE_CELL))
                layout.setBackgroundColor(owner.headerColor);
            else if (owner.transparentBackground)
            {
                layout.setBackgroundColor(Color.TRANSPARENT);
            }
            else
            {
                if (owner.hasExtendedCells)
                {
                    if ((position % 2) != 0)
                        layout.setBackgroundColor(owner.oddRowColor);
                    else
                        layout.setBackgroundColor(owner.evenRowColor);
                }
                else
                    layout.setBackgroundColor(owner.backgroundColor);
            }

            int endcolumn = owner.columnCount-1;
            int startcolumn = 0;

            // With frozenColumnCount 2 and columnCount 5, mainListView draws g 0 to 1 and
            // frozenListView draws g 2 to 4; columnOrder maps each g to its data column.
            if (owner.frozenColumnCount > 0)
            {
                if (parent == owner.mainListView)
                {
                    endcolumn = Math.min(endcolumn, owner.frozenColumnCount-1);
                }
                else if (parent == owner.frozenListView)
                    startcolumn = owner.frozenColumnCount;
            }


            final int leftViewOffset = 1;
            int divider = 1;
            int left = 0;

            for (int g = startcolumn, viewIndex = -1; g <= endcolumn; g++)
            {
                viewIndex++;

                final int col = owner.columnOrder[g];

                divider = 1;
                // Divider styles 1 and 3 add a one-pixel line view after each text view, so the
                // text view for viewIndex sits at child viewIndex*2; otherwise it sits at
                // viewIndex.
                if (owner.dividerStyle == 1 || owner.dividerStyle == 3)
                    divider = 2;


                View vw = null;
                TextView tw = null;
                if (recycled)
                    vw = layout.getChildAt(viewIndex * divider);
                else
                    vw = new TextView(owner.form);

                tw = (TextView)vw;

                // avoid attempting to repaint with same data
                final CharSequence current = tw.getText();
                final String text = owner.formatCellText(position, col, owner.cellValues[col][position]);

                // Skipping unchanged text avoids a needless relayout of the view.
                if (current != null && !text.equals(current))
                {
                    tw.setText((CharSequence)text);
                }

                // columnFlags true marks a multi-line column; single-line columns end with an
                // ellipsis.
                tw.setSingleLine(!owner.columnFlags[col]);
                if (!owner.columnFlags[col])
                {
                    tw.setEllipsize(TextUtils.TruncateAt.END);
                }
                else
                    tw.setEllipsize(null);

                tw.setTextColor(CUtil.parseColor(owner.textColor, owner.form.projectPrefix));
                tw.setBackgroundColor(Color.TRANSPARENT);

                // columnVisible acts as a 0/1 factor. A 0 hides the view and, once multiplied into
                // the width below, gives it zero width, so the following columns move left.
                if (owner.columnVisible[col] == 0)
                    tw.setVisibility(View.INVISIBLE);
	            else
                    tw.setVisibility(View.VISIBLE);


                // Alignment 2 centers and 3 right-aligns; any other value left-aligns. All three
                // are vertically centered.
                if (owner.columnAlignments[col] == 2)
                    tw.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
                else if (owner.columnAlignments[col] == 3)
                    tw.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
                else
                    tw.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);


	            if (position == owner.getSelectedRow() && (!owner.hasExtendedCells || owner.selectionMode != ListViewControl.SELECTION_MODE_CELL))
                {
                    tw.setTextColor(owner.footerColor);
                    tw.setBackgroundColor(owner.headerColor);
	            }

                if (owner.hasExtendedCells)
                {
                    // the selected row keeps its selection colors unless the grid is in remote mode
                    if (position != owner.getSelectedRow() || owner.selectionMode == ListViewControl.SELECTION_MODE_CELL)
                    {
                        if (!owner.transparentBackground)
                        {
                            if ((position % 2) != 0)
                                tw.setBackgroundColor(owner.oddRowColor);
                            else
                                tw.setBackgroundColor(owner.evenRowColor);
                        }

	                    // A per-cell background overrides the row color. For data column 0 it also
	                    // paints the whole row layout when backgrounds are not transparent.
	                    if (owner.cellColorSet != null && owner.cellColorSet[col] != null && owner.cellColorSet[col][position] == true)
	                    {
		                    tw.setBackgroundColor(owner.cellColors[col][position]);

	    	                if (!owner.transparentBackground && col == 0)
		                        layout.setBackgroundColor(owner.cellColors[col][position]);
		                }
	                }

                    if (owner.cellTextColorSet != null && owner.cellTextColorSet[col] != null && owner.cellTextColorSet[col][position] == true)
                    {
                        tw.setTextColor(owner.cellTextColors[col][position]);
                    }

                }


            	// In cell selection mode, only the cell whose data column equals selectedColumn
            	// gets the selection colors.
            	if (position == owner.getSelectedRow() && owner.hasExtendedCells && owner.selectionMode == ListViewControl.SELECTION_MODE_CELL && owner.selectedColumn == owner.columnOrder[g])
                {
                    tw.setTextColor(owner.footerColor);
                    tw.setBackgroundColor(owner.headerColor);
                }



                tw.setTypeface(owner.textFont, owner.textStyleFlags);
                tw.setTextSize(CDadosCarregados.textSizeUnit, owner.form.scaleFontSize(owner.fontSizes[owner.form.currentPage]));
                // The page's row height comes from the first cell drawn: the height of a sample
                // string times 1.6, so 20 px bounds give 32 px. That is converted to units and
                // cached so later rows reuse it.
                if (owner.pageValues[owner.form.currentPage] <= 0)
                {
                    Rect tb = new Rect();
                    tw.getPaint().getTextBounds("XIJPxijp09", 0, 10, tb);
                    owner.pageValues[owner.form.currentPage] = owner.form.pixelsToUnits((int)(tb.height() * 1.6D), 2);


                }

	            if (!recycled)
                {
                    tw.setPadding(ListViewControl.cellPaddingLeft, tw.getPaddingTop(), ListViewControl.cellPaddingRight, tw.getPaddingBottom());
                    // New views are inserted at their computed child index. Width is columnWidths
                    // times columnVisible, for example 120 px for a visible column and 0 for a
                    // hidden one, placed at x = left.
                    layout.addView(tw, (divider * viewIndex), new AbsoluteLayout.LayoutParams(owner.columnWidths[col]*owner.columnVisible[col],
                            owner.form.toPixels(owner.pageValues[owner.form.currentPage], 2),
                            left, 0));

                }
                else
                {
                    tw.setLayoutParams(new AbsoluteLayout.LayoutParams(owner.columnWidths[col]*owner.columnVisible[col],
                            owner.form.toPixels(owner.pageValues[owner.form.currentPage], 2),
                            left, 0));
                }

                // vertical grid line at the right edge of the column
                if (g < owner.columnCount && (owner.dividerStyle == 1 || owner.dividerStyle == 3))
                {

                    if (!recycled)
                    {
                        View vert = new View(owner.form);
                        vert.setBackgroundColor(owner.dividerColor);

                        // The line sits in the last pixel of the column, at left+width-1, clamped
                        // to 0 for zero-width columns.
                        layout.addView(vert, (divider * viewIndex)+leftViewOffset, new AbsoluteLayout.LayoutParams(
                                1,
                                owner.form.toPixels(owner.pageValues[owner.form.currentPage], 2),
                                Math.max(left+owner.columnWidths[col]*owner.columnVisible[col]-1, 0), 0));
                    }
                    else
                    {
                        View vert = layout.getChildAt((divider * viewIndex)+leftViewOffset);
                        vert.setLayoutParams(new AbsoluteLayout.LayoutParams(
                                1,
                                owner.form.toPixels(owner.pageValues[owner.form.currentPage], 2),
                                Math.max(left+owner.columnWidths[col]*owner.columnVisible[col]-1, 0), 0));
                    }
                }

                // Running x position for the next column; hidden columns add nothing.
                left += owner.columnWidths[col]*owner.columnVisible[col];

                // In remote mode remember which column was touched
                if (owner.hasExtendedCells && owner.selectionMode == ListViewControl.SELECTION_MODE_CELL)
                {
                    // viewIndex starts at 0 in each list view, so in frozenListView it is offset
                    // by frozenColumnCount to get back to g; for example, viewIndex 0 with 2
                    // frozen columns maps to g 2.
                    final int colRef = (owner.frozenColumnCount > 0 && parent == owner.frozenListView) ? owner.frozenColumnCount + viewIndex : viewIndex;
                    tw.setOnTouchListener(new View.OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(final View view, final MotionEvent event)
                        {
                            // Return false so the touch is not consumed
                            owner.selectedColumn = owner.columnOrder[colRef];
                            return false;
                        }
                    });
                }

                // Multi-line columns show as many lines as fit in the row height, by integer
                // division of pixel heights: 64 / 20 gives 3, and the minimum is 1.
                if (owner.columnFlags[col] == true)
                {
                    int height = owner.form.toPixels((int)owner.pageValues[owner.form.currentPage], 2);
                    int lineHeight = (int)(height / tw.getLineHeight());

                    if (lineHeight > 0)
                        tw.setLines(lineHeight);
                    else
                        tw.setLines(1);
                }
            }

            return layout;
        }

    }
