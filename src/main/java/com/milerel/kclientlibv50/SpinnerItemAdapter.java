/*
 * Supplies a ComboBoxField's labels to an Android spinner. Both the closed view and the dropdown
 * rows are built by getItemView, which styles them from the field's per-page font size, row
 * height, colours and typeface. When emptySelection is set, getCount adds one extra blank row
 * after the labels.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Shami.QRCodeScannerApp.R;

public class SpinnerItemAdapter  extends ArrayAdapter<String> {
    ComboBoxField spinner;

    public SpinnerItemAdapter(ComboBoxField sp, Context context, int text, String[] items) {
        super(context, text, items);
        spinner = sp;
    }

    //
    // Gets the view containing the top item text (closed combo box) or list items (open combo box)...
    //
    public View getItemView(int position, View convertView, ViewGroup parent, boolean top, int defGravity, boolean useInset)
    {
        // inflate the layout for each list row
        TextView text;
        // Recycled row views are reused; a new one is inflated only when none is given.
        if (convertView == null) {
            convertView =  spinner.form.getLayoutInflater().inflate(R.layout.spinner_item, null);
        }

        // get the text view
        text = convertView.findViewById(R.id.spinnerItem_Text);
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);
        int size;

        // Adjust the padding of the top item...
        if (top) {
            // In NONE or CUSTOM size mode the left padding is dropped and the right padding is
            // kept unless fixedSize is set, in which case it is zero too.
            if (spinner.sizeMode == ControlBase.AutoSizeMode.NONE || spinner.sizeMode == ControlBase.AutoSizeMode.CUSTOM) {
                size = text.getPaddingRight();
                if (spinner.fixedSize)
                    size = 0;
                text.setIncludeFontPadding(false);
                text.setPadding(0, 0, size, 0);
            } else {
                text.setPadding(text.getPaddingLeft(), 0, text.getPaddingRight(), 0);
            }
        }

        try {
            if (spinner.emptySelection) {
                // The blank row sits at index itemCount, matching getCount. With 3 items,
                // positions 0 to 2 show labels and position 3 is empty.
                if (position == spinner.itemCount)
                    text.setText("");  // Empty cell parked on bottom of list...
                else
                    text.setText(spinner.labels[position]);
            } else {
                text.setText(spinner.labels[position]);
            }
        } catch (Exception ex) {
            // A position outside labels shows as blank instead of failing.
            text.setText("");
        }

        if (spinner.spinnerView != null)
            spinner.spinnerView.getSelectedItemPosition();

        // Force the item height when a size is set for the current page...
        if (spinner.selectionBounds[spinner.form.currentPage] > 0) {
            int h = spinner.form.toPixels(spinner.selectionBounds[spinner.form.currentPage], 2);
            text.setHeight(h);
            if (!top)
                text.setPadding(text.getPaddingLeft(), 0, text.getPaddingRight(), 0);
        }

        if (useInset) {  // Dropdown list?
            if (spinner.hasFixedInset) {
                if (spinner.keepAspect)
                    text.setSingleLine(false);
                // Position -1 takes insetLeft as its text colour and insetBottom as its
                // background.
                if (position == -1) {
                    text.setTextColor(spinner.insetLeft);
                    text.setBackgroundColor(spinner.insetBottom);
                } else {
                    text.setTextColor(CUtil.parseColor(spinner.textColor, spinner.form.projectPrefix));
                    // Alternate background colors between rows...
                    if (position % 2 != 0) {
                        text.setBackgroundColor(spinner.insetRight);
                    } else {
                        text.setBackgroundColor(spinner.insetTop);
                    }
                }
            }
            else
                text.setTextColor(CUtil.parseColor(spinner.textColor, spinner.form.projectPrefix));
        }
        else
            text.setTextColor(CUtil.parseColor(spinner.textColor, spinner.form.projectPrefix));

        text.setTypeface(spinner.typeface, spinner.styleFlags);
        int unit = CDadosCarregados.textSizeUnit;
        // The font size is taken for the current page, scaled by the form and applied in the
        // shared unit from CDadosCarregados.textSizeUnit.
        text.setTextSize(unit, spinner.form.scaleFontSize(spinner.fontSizes[spinner.form.currentPage]));
        text.setGravity(defGravity);
        return convertView;
    }

    @Override
    public int getCount() {
        // One extra row when emptySelection is set, for the blank choice.
        return spinner.emptySelection ? spinner.itemCount + 1 : spinner.itemCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get the view for the closed spinner
        return getItemView(position, convertView, parent, true, spinner.gravity, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // get the view for the open spinner only...
        return getItemView(position, convertView, parent, false, Gravity.LEFT | Gravity.CENTER_VERTICAL, true);
    }
}
