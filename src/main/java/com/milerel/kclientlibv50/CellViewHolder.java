package com.milerel.kclientlibv50;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one row view (an OutlinedLayout with the row's controls) of a query grid (type 13).
 */
public class CellViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Takes only an OutlinedLayout, so itemView is always one.
	 */
	public CellViewHolder(OutlinedLayout view) {
		super(view);
	}
}
