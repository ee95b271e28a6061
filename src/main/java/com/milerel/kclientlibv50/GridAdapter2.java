/*
 * RecyclerView adapter for a QueryGridControl, where each position is one OutlinedLayout cell
 * filled from model.rows[position] and the count comes from model.adapterCount. A cell's size
 * comes from that position's entries in columnWidths and rowHeights, or from the current page's
 * default size. The selected position is highlighted by moving the single shared highlightView
 * into its cell (mode 2) or by giving it highlightColor (mode 3). Cells run X1 on click and select
 * their row before X18 on long click; binding and recycling detach a cell's previous row
 * definition.
 */
package com.milerel.kclientlibv50;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import androidx.recyclerview.widget.RecyclerView;

public class GridAdapter2 extends RecyclerView.Adapter {
   private final QueryGridControl model;
   
   public GridAdapter2(QueryGridControl model) {
      this.model = model;
   }

   @Override
   public int getItemCount() {
      return (model.adapterCount.get());
   }

   @Override
   public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
      final OutlinedLayout view = (OutlinedLayout)((CellViewHolder)holder).itemView;
      
      // Set the cell size
      if (model.columnWidths != null && model.columnWidths.length > position && model.columnWidths[position] >= 0) {
         // A missing array, short array or negative entry means the page default is used. Explicit
         // sizes are clamped to at least 1 pixel; defaults are not.
         view.fixedWidth = Math.max(model.form.toPixels(model.columnWidths[position], 1), 1);
      } else {
         view.fixedWidth = model.form.toPixels(model.pageSizes[model.form.currentPage].first, 1);
      }
      if (model.rowHeights != null && model.rowHeights.length > position && model.rowHeights[position] >= 0) {
         view.fixedHeight = Math.max(model.form.toPixels(model.rowHeights[position], 2), 1);
      } else {
         view.fixedHeight = model.form.toPixels(model.pageSizes[model.form.currentPage].second, 2);
      }

      // Attach cell editor and set background color
      if (view.definition != null) {
         view.definition.detachFromView();
         view.definition = null;
      }
      view.handler = model;
      // The background is reset on every bind, so a recycled cell that was highlighted in mode 3
      // loses highlightColor.
      view.setBackgroundColor(model.backgroundColor);
      model.rows[position].attachToView(view);
      
      // Handle the selection view
      if (position != model.selectedIndex) {
         // Not the selected row
         if (model.highlightMode == 2 && view.indexOfChild(model.highlightView) >= 0) {
            view.removeView(model.highlightView);
         }
      } else {
         // The selected row
         if (model.highlightMode == 2) {
            // highlightView is one view shared by all cells, and a view can have only one parent,
            // so it leaves its old cell first. Adding it last puts it above the row content, sized
            // to the cell.
            if (view.indexOfChild(model.highlightView) < 0) {
               // Remove from previous container
               ViewGroup oldParent = (OutlinedLayout) model.highlightView.getParent();
               if (oldParent != null) {
                  oldParent.removeView(model.highlightView);
               }
               // Add to this row
               model.highlightView.fixedWidth = view.fixedWidth;
               model.highlightView.fixedHeight = view.fixedHeight;
               view.addView(model.highlightView, view.getChildCount(), new AbsoluteLayout.LayoutParams(view.fixedWidth, view.fixedHeight, 0, 0));
            } else {
               // Already in this cell: only its size is updated, in case the row's size changed.
               model.highlightView.fixedWidth = view.fixedWidth;
               model.highlightView.fixedHeight = view.fixedHeight;
               model.highlightView.getLayoutParams().width = view.fixedWidth;
               model.highlightView.getLayoutParams().height = view.fixedHeight;
            }
         } else if (model.highlightMode == 3) {
            view.setBackgroundColor(model.highlightColor);
         }
      }
   } // Adapter onBindViewHolder()

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Create a new cell view
      final OutlinedLayout cell = new OutlinedLayout(model.form, null, parent.getContext());
      // Initial size from the page defaults; onBindViewHolder sets the real size for each
      // position.
      cell.fixedWidth  = model.form.toPixels(model.pageSizes[model.form.currentPage].first, 1);
      cell.fixedHeight = model.form.toPixels(model.pageSizes[model.form.currentPage].second, 2);
      // Register onClick/on LongClick
      if (model.clickEnabled) { cell.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            CommandHandler handler = new CommandHandler(new Handler(), model.form);
            handler.runInBackground(model.form.formId, model.id, "X1");
         }});
      }
      if (model.x18Flag) { cell.setOnLongClickListener(new View.OnLongClickListener() {
         @Override public boolean onLongClick(View v) {
            // The row is chosen by the cell's current adapter position, then X18 runs. Returning
            // false leaves the long press unconsumed, so the view may still deliver a click
            // afterwards.
            model.selectRow(model.gridView.getChildAdapterPosition(cell), false);
            CommandHandler handler = new CommandHandler(new Handler(), model.form);
            handler.runInBackground(model.form.formId, model.id, "X18");
            return (false);
         }});
      }
      return(new CellViewHolder(cell));
   }

   @Override
   public void onViewRecycled(RecyclerView.ViewHolder holder) {
      OutlinedLayout view = (OutlinedLayout)((CellViewHolder)holder).itemView;
      // Recycled cells drop their row definition and their link to the model.
      if (view.definition != null) {
         view.definition.detachFromView();
         view.definition = null;
         view.handler = null;
      }
   } // Adapter onViewRecycled()
   
   
} // class GridAdapter2
