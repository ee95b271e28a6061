/*
 * Bar formatter that makes the plot draw this series with a ColorLookup renderer built from the
 * ValueColors array given at construction.
 */
package com.milerel.kclientlibv50;

class RecordFactory extends com.androidplot.xy.BarFormatter {

    ValueColors[] columns;

    public RecordFactory(int parm1, int parm2, ValueColors[] parmColumns)
    {
        super(parm1, parm2);
        columns = parmColumns;
    }

    @Override
    public Class getRendererClass() { return ColorLookup.class; }

    @Override
    public com.androidplot.ui.SeriesRenderer doGetRendererInstance(com.androidplot.xy.XYPlot parm)
    {
        // Each renderer gets the same array reference held in columns.
        return new ColorLookup(parm, columns);
    }

}
