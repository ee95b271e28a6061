package com.milerel.kclientlibv50;

class RecordFactory extends pelbero.u2.b {

    ColumnInfo[] columns;

    public RecordFactory(int parm1, int parm2, ColumnInfo[] parmColumns)
    {
        super(parm1, parm2);
        columns = parmColumns;
    }

    @Override
    public Class a() { return ColorLookup.class; }

    @Override
    public pelbero.r2.j b(pelbero.p2.b arg0)
    {
        return j((pelbero.u2.p) arg0);
    }

    @Override
    public pelbero.r2.j j(pelbero.u2.p parm)
    {
        return new ColorLookup(parm, columns);
    }

}
