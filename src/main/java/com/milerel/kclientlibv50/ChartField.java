/*
 * Shows query results on a form as an androidplot chart: a pie chart for chartType 1, or an XYPlot
 * for chartTypes 2 to 7. loadData runs the query and fills parallel arrays with one entry per
 * point: labelStrings, valueStrings and colorValues. The grouped types also fill rowKeys and
 * seriesNames. buildChart then posts work to form.handler that turns those arrays into segments or
 * XY series. attachView creates the Plot or adopts a given one, replays every stored style setting
 * into it, builds the chart and places it in an AbsoluteLayout. The bounds, font and color setters
 * store their value and push it into chartView only while a view is attached, so they can be
 * called before or after attachView.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.AbsoluteLayout;

import app.scanner.Callback;
import com.androidplot.Plot;
import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.ui.SeriesRenderer;
import com.androidplot.ui.widget.Widget;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import app.scanner.StringArrayHolder;
import app.scanner.StringHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.List;

public class ChartField extends ControlBase {
    /**
     * Null until attachView and again after detachView; nearly every setter checks it before
     * touching the view. It holds a PieChart when chartType is 1 and an XYPlot for chartTypes 2 to
     * 7.
     */
    Plot chartView;
    float pieLabelSize = 0.0f;              // text size of the pie labels (0 hides them)
    /**
     * Size for tick labels and the legend. It is kept apart from the per-page fontSizes entry,
     * which sizes the title and the axis captions.
     */
    int fontSize;
    /**
     * 1 builds a pie chart and 2 to 7 build an XYPlot. Types 4 and 5 take each series from a group
     * column. Types 6 and 7 take one value column per series. Types above 3 show a legend.
     */
    int chartType;
    int standardBorderColor;
    /**
     * When not empty, it replaces the per-row color column as the color text for every row of the
     * types other than 6 and 7.
     */
    String seriesColorExpr;
    /**
     * Only modes 2 and 3 query anything: mode 2 builds SQL from tableName and the field names, and
     * mode 3 evaluates sqlExpr. With any other value, loadData leaves rowCount at 0 and the chart
     * empty.
     */
    int queryMode;
    /**
     * keyTable and keyField are used only by mode 3, to pick the connection configuration.
     */
    String keyTable;
    String keyField;
    /**
     * A single column name, or for types 6 and 7 a token-separated list with one value column per
     * series. Empty means the label column is read as the value.
     */
    String valueField;
    String labelField;
    String colorField;
    /**
     * The series column for types 4 and 5, or for types 6 and 7 a token list of series-name
     * expressions, one per value column.
     */
    String groupField;
    /**
     * The exact text "2.4" selects the legacy condition builder for whereExpr and orderExpr; any
     * other text uses buildCondition.
     */
    String queryVersion;
    String whereExpr;
    String orderExpr;
    String tableName;
    String sqlExpr;
    /**
     * Number of points, not records: for types 6 and 7 it is records times series. Every point
     * array is sized to it.
     */
    int rowCount;
    /**
     * valueStrings, labelStrings, colorValues and rowKeys are parallel: index i describes the same
     * point in each.
     */
    String[] valueStrings;
    String[] labelStrings;
    int[] colorValues;
    /**
     * The series name of each point, matched against seriesNames in buildChart. Filled only for
     * types 4 to 7.
     */
    String[] rowKeys;
    /**
     * Point count of the longest series in the last multi-series build. It bounds the bottom-axis
     * labels and sets the bar width.
     */
    int maxSeriesCount;
    /**
     * Labels of that longest series. The bottom axis shows them as category names for every
     * series.
     */
    String[] legendNames;
    /**
     * Distinct series names, in first-seen order. Only the first seriesCount entries are valid.
     */
    String[] seriesNames;
    int seriesCount;
    String domainLabel;
    String rangeLabel;
    String rangeMinText;
    String rangeMaxText;
    /**
     * One range step per page, indexed by form.currentPage. 0 leaves the plot's own step in place.
     */
    double[] axisStepValues;
    /**
     * Any value other than the default 2 makes the domain origin line transparent.
     */
    int legendMode;
    /**
     * Largest absolute value among the loaded points. It is used with the range bounds to size the
     * left label margin.
     */
    double maxValue;
    /**
     * Both flags start true but are overwritten by parseFlags. attachView and detachView read them
     * to add or remove listeners.
     */
    boolean clickEnabled;
    boolean longClickEnabled;

    /**
     * Returns the color of the named series, registering it on first sight. seriesNames and seriesColors
     * must have room for one more entry; loadData sizes both to rowCount, so there is at least one slot
     * per record. With an empty colorExpr the color comes from the series index and the background
     * color, so the n-th new series always gets the same color.
     */
    private int getSeriesColor(String seriesName, String colorExpr, int[] seriesColors) {
        // A linear search keeps the first registration: for series names A, B, A the third call
        // returns the color stored at index 0 and adds nothing.
        for (int i = 0; i < this.seriesCount; i++) {
            if (seriesName.equals(this.seriesNames[i])) {
                return seriesColors[i];
            }
        }
        // An explicit expression is parsed as a color. Otherwise the series index and the parsed
        // background color go to CUtil.nextIndex, so the n-th series always gets the color for
        // index n.
        int parseColor = colorExpr.equals("") ? CUtil.nextIndex(this.seriesCount, CUtil.parseColor(this.backColor, this.form.projectPrefix)) : CUtil.parseColor(colorExpr, this.form.projectPrefix);
        int newIndex = this.seriesCount;
        this.seriesNames[newIndex] = seriesName;
        seriesColors[newIndex] = parseColor;
        this.seriesCount = newIndex + 1;
        return parseColor;
    }

    /**
     * Sets the defaults that attachView later replays into the view. legendMode starts at 2, so
     * the origin line is shown, and both listeners start enabled.
     */
    public ChartField() {
        this.chartView = null;
        this.fontSize = 0;
        this.seriesColorExpr = "";
        this.queryMode = 0;
        this.keyTable = "";
        this.keyField = "";
        this.valueField = "";
        this.labelField = "";
        this.colorField = "";
        this.groupField = "";
        this.queryVersion = "";
        this.whereExpr = "";
        this.orderExpr = "";
        this.tableName = "";
        this.sqlExpr = "";
        this.rowCount = 0;
        this.valueStrings = null;
        this.labelStrings = null;
        this.colorValues = null;
        this.rowKeys = null;
        this.maxSeriesCount = 0;
        this.legendNames = null;
        this.seriesNames = null;
        this.seriesCount = 0;
        this.domainLabel = "";
        this.rangeLabel = "";
        this.rangeMinText = "";
        this.rangeMaxText = "";
        this.axisStepValues = new double[2];
        this.legendMode = 2;
        this.maxValue = 0.0d;
        this.clickEnabled = true;
        this.longClickEnabled = true;
        this.kind = 12;
        this.id = 0;
        // One Bounds per page; form.currentPage indexes this array and axisStepValues, so both are
        // sized for two pages.
        this.bounds = new Bounds[2];
        this.bounds[0] = new Bounds();
        this.bounds[1] = new Bounds();
        this.axisStepValues[0] = 0.0d;
        this.axisStepValues[1] = 0.0d;
        this.tag = "";
    }

    /**
     * super.setHeight updates the stored bounds. The value is then read back from the current page
     * rather than taken from the argument, and converted to pixels. The second toPixels argument
     * is 2 for vertical measures and 1 for horizontal ones throughout this class.
     */
    @Override // com.milerel.kclientlibv50.ControlBase
    public void setHeight(int i) {
        super.setHeight(i);
        int height = this.bounds[this.form.currentPage].getHeight();
        Plot chartView = this.chartView;
        if (chartView != null) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) chartView.getLayoutParams();
            layoutParams.height = this.form.toPixels(height, 2);
            this.chartView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only stored; the chart view has no alignment to apply.
     */
    @Override // com.milerel.kclientlibv50.ControlBase
    public void setAlignment(ControlBase.Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * Stores the color and, with a view attached, applies it to the title and, for XY charts, to
     * the axis titles, grid lines, left tick labels and legend text.
     */
    @Override // com.milerel.kclientlibv50.ControlBase
    public void setTextColor(String color) {
        this.textColor = color;
        if (this.chartView != null) {
            Paint titlePaint = this.chartView.getTitle().getLabelPaint();
            if (titlePaint != null) {
                titlePaint.setColor(CUtil.parseColor(color, this.form.projectPrefix));
                // Setting the title again makes the widget pick up the new titlePaint color.
                this.chartView.setTitle(this.chartView.getTitle());
            }
            // Only XY charts have domain, range, grid and legend paints. The cast assumes every
            // non-pie chartType built an XYPlot.
            if (this.chartType != 1) {
                XYPlot xyChartView = (XYPlot) this.chartView;
                Paint domainTitlePaint = xyChartView.getDomainTitle().getLabelPaint();
                if (domainTitlePaint != null) {
                    domainTitlePaint.setColor(CUtil.parseColor(color, this.form.projectPrefix));
                    xyChartView.setDomainLabel(xyChartView.getDomainTitle().getText());
                }
                Paint rangeTitlePaint = xyChartView.getRangeTitle().getLabelPaint();
                if (rangeTitlePaint != null) {
                    rangeTitlePaint.setColor(CUtil.parseColor(color, this.form.projectPrefix));
                    xyChartView.setRangeLabel(xyChartView.getRangeTitle().getText());
                }
                Paint gridPaint = xyChartView.getGraph().getDomainGridLinePaint();
                if (gridPaint != null) {
                    gridPaint.setColor(CUtil.parseColor(color, this.form.projectPrefix));
                    // Re-setting a label is used only to make the chart pick up the titlePaint change;
                    // the label text is unchanged.
                    xyChartView.setRangeLabel(xyChartView.getRangeTitle().getText());
                }
                Paint labelPaint = xyChartView.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).getPaint();
                if (labelPaint != null) {
                    labelPaint.setColor(CUtil.parseColor(color, this.form.projectPrefix));
                    xyChartView.setRangeLabel(xyChartView.getRangeTitle().getText());
                }
                Paint legendPaint = xyChartView.getLegend().getTextPaint();
                if (legendPaint != null) {
                    legendPaint.setColor(CUtil.parseColor(color, this.form.projectPrefix));
                    xyChartView.setRangeLabel(xyChartView.getRangeTitle().getText());
                }
            }
        }
    }

    /**
     * The value of a chart is its title text, so this routes through setCaption, which also pushes
     * the text into the view.
     */
    @Override // com.milerel.kclientlibv50.ControlBase
    public void setValue(String text) {
        this.caption = text;
        setCaption(text);
    }

    /**
     * Like setHeight, but horizontal: the current page's width is converted with axis 1.
     */
    @Override // com.milerel.kclientlibv50.ControlBase
    public void setWidth(int i) {
        super.setWidth(i);
        int width = this.bounds[this.form.currentPage].getWidth();
        Plot chartView = this.chartView;
        if (chartView != null) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) chartView.getLayoutParams();
            layoutParams.width = this.form.toPixels(width, 1);
            this.chartView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Positions the view from leftEdge() of the current page's bounds. updateLayout reads the same
     * edge, while attachView reads getLeft().
     */
    @Override // com.milerel.kclientlibv50.ControlBase
    public void setLeft(int i) {
        super.setLeft(i);
        int leftEdge = this.bounds[this.form.currentPage].leftEdge();
        Plot chartView = this.chartView;
        if (chartView != null) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) chartView.getLayoutParams();
            layoutParams.x = this.form.toPixels(leftEdge, 1);
            this.chartView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The vertical counterpart of setLeft, using topEdge() and axis 2.
     */
    @Override // com.milerel.kclientlibv50.ControlBase
    public void setTop(int i) {
        super.setTop(i);
        int topEdge = this.bounds[this.form.currentPage].topEdge();
        Plot chartView = this.chartView;
        if (chartView != null) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) chartView.getLayoutParams();
            layoutParams.y = this.form.toPixels(topEdge, 2);
            this.chartView.setLayoutParams(layoutParams);
        }
    }

    @Override // com.milerel.kclientlibv50.ControlBase
    public void updateFont() {
        if (this.chartView != null) {
            // titleFontSize drives the title and axis captions; tickFontSize comes from fontSize
            // and drives tick labels and the legend.
            int titleFontSize = this.form.scaleFontSize(this.fontSizes[this.form.currentPage]);
            int tickFontSize = this.form.scaleFontSize(this.fontSize);
            Paint titlePaint = this.chartView.getTitle().getLabelPaint();
            if (titlePaint != null) {
                titlePaint.setTypeface(CUtil.getTypeface(this.fontName, this.fontStyle, this.form.projectPrefix));
                titlePaint.setTextSize(titleFontSize);
                this.chartView.setTitle(this.chartView.getTitle());
            }
            // Pie labels follow the caption: with no caption pieLabelSize becomes 0, otherwise it
            // takes the title size. The value is read only when buildChart creates segments, so it
            // takes effect at the next build.
            if (this.chartType == 1) {
                PieChart pieChartView = (PieChart) this.chartView;
                if (this.caption.length() == 0) {
                    this.pieLabelSize = 0.0f;
                } else {
                    this.pieLabelSize = titleFontSize;
                }
            } else {
                XYPlot xyChartView = (XYPlot) this.chartView;
                if (this.caption.length() == 0) {
                    Widget graphWidget2 = xyChartView.getGraph();
                    // The top margin leaves room for the tick labels, plus the title when there is
                    // one. With tickFontSize 20 and titleFontSize 24 it is 15 without a caption
                    // and 15 + 24 = 39 with one.
                    graphWidget2.setMarginTop((int) (tickFontSize * 0.75d));
                } else {
                    Widget graphWidget3 = xyChartView.getGraph();
                    graphWidget3.setMarginTop(((int) (tickFontSize * 0.75d)) + titleFontSize);
                }
                Paint domainTitlePaint = xyChartView.getDomainTitle().getLabelPaint();
                if (domainTitlePaint != null) {
                    domainTitlePaint.setTypeface(CUtil.getTypeface(this.fontName, this.fontStyle, this.form.projectPrefix));
                    domainTitlePaint.setTextSize(titleFontSize);
                    xyChartView.setDomainLabel(xyChartView.getDomainTitle().getText());
                    // An empty domain label gets no top margin, so no blank band is left for
                    // missing text; otherwise the gap is 1.2 times the title size.
                    if (this.domainLabel.length() == 0) {
                        xyChartView.getDomainTitle().setMarginTop(0.0f);
                    } else {
                        xyChartView.getDomainTitle().setMarginTop(titleFontSize * 1.2f);
                    }
                }
                Paint rangeTitlePaint = xyChartView.getRangeTitle().getLabelPaint();
                if (rangeTitlePaint != null) {
                    rangeTitlePaint.setTypeface(CUtil.getTypeface(this.fontName, this.fontStyle, this.form.projectPrefix));
                    rangeTitlePaint.setTextSize(titleFontSize);
                    xyChartView.setRangeLabel(xyChartView.getRangeTitle().getText());
                    if (this.rangeLabel.length() == 0) {
                        xyChartView.getRangeTitle().setMarginRight(0.0f);
                    } else {
                        xyChartView.getRangeTitle().setMarginRight(titleFontSize);
                    }
                }
                Paint gridPaint = xyChartView.getGraph().getDomainGridLinePaint();
                if (gridPaint != null) {
                    gridPaint.setTypeface(CUtil.getTypeface(this.fontName, this.fontStyle, this.form.projectPrefix));
                    gridPaint.setTextSize(tickFontSize);
                    xyChartView.setDomainLabel(xyChartView.getDomainTitle().getText());
                }
                Paint labelPaint = xyChartView.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).getPaint();
                if (labelPaint != null) {
                    labelPaint.setTypeface(CUtil.getTypeface(this.fontName, this.fontStyle, this.form.projectPrefix));
                    labelPaint.setTextSize(tickFontSize);
                    xyChartView.setRangeLabel(xyChartView.getRangeTitle().getText());
                }
                Paint legendPaint = xyChartView.getLegend().getTextPaint();
                if (legendPaint != null) {
                    legendPaint.setTypeface(CUtil.getTypeface(this.fontName, this.fontStyle, this.form.projectPrefix));
                    legendPaint.setTextSize(tickFontSize);
                    xyChartView.setRangeLabel(xyChartView.getRangeTitle().getText());
                    // Only types above 3 show the legend, so only they get a gap of 1.2 times the
                    // tick size above it.
                    if (this.chartType > 3) {
                        xyChartView.getLegend().setMarginTop(tickFontSize * 1.2f);
                    } else {
                        xyChartView.getLegend().setMarginTop(0.0f);
                    }
                }
                // Room below the plot: tick labels, plus the legend for multi-series charts, plus the domain label
                if (this.domainLabel.length() == 0) {
                    // Example with tickFontSize 20 and titleFontSize 24: type 5 with no domain
                    // label gives 20 + 20 = 40, type 2 with a domain label gives 24 + 0 + 20 = 44.
                    xyChartView.getGraph().setMarginBottom((this.chartType > 3 ? tickFontSize : 0) + tickFontSize);
                } else {
                    xyChartView.getGraph().setMarginBottom(titleFontSize + (this.chartType > 3 ? tickFontSize : 0) + tickFontSize);
                }
                // The XY paints were changed in place, so the plot is redrawn explicitly. The pie
                // branch relies on the title reset above and the next build.
                xyChartView.redraw();
            }
        }
    }

    @Override // com.milerel.kclientlibv50.ControlBase
    public void setVisible(boolean visible) {
        if (this.chartView != null) {
            // INVISIBLE keeps the chart's place in the layout. Does nothing before a view is
            // attached.
            this.chartView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Posts to the form handler a job that empties the plot's series and its renderer list, so the
     * next buildChart starts from a bare plot. loadData calls it before querying and on each error
     * return.
     */
    void clearRenderers() {
        if (this.chartView != null) {
            CUtil.runOnHandler(true, this.form.handler, new Callback() {
                @Override // app.scanner.Callback
                public void run() {
                    ChartField.this.chartView.clear();
                    List<SeriesRenderer> rendererList = ChartField.this.chartView.getRendererList();
                    if (rendererList != null) {
                        rendererList.clear();
                    }
                }
            });
        }
    }

    /**
     * Returns "" on success and an error message on failure. After every successful query it frees
     * the connection and calls buildChart. Any queryMode other than 2 or 3 also returns "" after
     * building an empty chart.
     */
    String loadData() {
        // Reset first, so every early return leaves a chart that buildChart would treat as empty.
        this.rowCount = 0;
        DatabaseAccessor databaseAccessor = new DatabaseAccessor();
        ConditionBuilder conditionBuilder = new ConditionBuilder(this.form);
        TempVars tempVars = new TempVars();
        ScanValue scanValue = new ScanValue();
        // The error state starts zeroed: code and type 0, message and data empty. Expression
        // evaluation records errors there.
        tempVars.errorState = scanValue;
        scanValue.code = 0;
        scanValue.type = 0;
        scanValue.message = "";
        scanValue.data = "";
        tempVars.subProjectPrefix = this.form.projectPrefix;
        StringArrayHolder stringArrayHolder = new StringArrayHolder(null);
        ProjectStrings projectStrings = new ProjectStrings(null);
        // Fills the project variable arrays that expression evaluation reads through tempVars.
        CDadosCarregados.loadColumnFlags(this.form.projectPrefix, stringArrayHolder, projectStrings);
        tempVars.variaveisProject = stringArrayHolder.values;
        tempVars.variaveisStringProject = projectStrings.values;
        clearRenderers();
        // Series are recounted on each load; the grouped branches register them again through
        // getSeriesColor.
        this.seriesNames = null;
        this.seriesCount = 0;
        if (this.queryMode == 2 || this.queryMode == 3) {
            // Mode 2 picks its connection from the project prefix and tableName, mode 3 from
            // keyTable and keyField. When the configuration cannot be loaded, the accessor's
            // message is returned and nothing is queried.
            if ((this.queryMode == 2 || this.queryMode == 3) && (this.queryMode == 2 ? !databaseAccessor.loadOdbcConfig(this.form.projectPrefix, "", this.tableName, true) : !databaseAccessor.loadOdbcConfig(this.keyTable, this.keyField, "", true))) {
                clearRenderers();
                return databaseAccessor.errorMessage;
            }
            String sql;
            boolean hasValueColumn;
            String[] colorExprs;
            String[] groupNames;
            if (this.queryMode == 2) {
                String selectList;
                // Types other than 6 and 7 always select three columns, label, value and color,
                // with the group column in front for types 4 and 5. Without a valueField the label
                // is selected twice so the positions stay the same. For example, labelField Region
                // and colorField Tint give Select Region, Region, Tint.
                if (this.chartType != 6 && this.chartType != 7) {
                    hasValueColumn = !this.valueField.equals("");
                    String groupColumn;
                    if (this.chartType != 4 && this.chartType != 5) {
                        groupColumn = "";
                    } else if (databaseAccessor.useQuoting) {
                        // Types 4 and 5 select the group field first, which shifts every other
                        // column by one (see labelColumn below).
                        groupColumn = "\"" + this.groupField + "\", ";
                    } else {
                        groupColumn = this.groupField + ", ";
                    }
                    if (databaseAccessor.useQuoting) {
                        if (hasValueColumn) {
                            selectList = "Select " + groupColumn + "\"" + this.labelField + "\", \"" + this.valueField + "\", \"" + this.colorField + "\"";
                        } else {
                            selectList = "Select " + groupColumn + "\"" + this.labelField + "\", \"" + this.labelField + "\", \"" + this.colorField + "\"";
                        }
                    } else if (hasValueColumn) {
                        selectList = "Select " + groupColumn + this.labelField + ", " + this.valueField + ", " + this.colorField;
                    } else {
                        selectList = "Select " + groupColumn + this.labelField + ", " + this.labelField + ", " + this.colorField;
                    }
                    if (databaseAccessor.useQuoting) {
                        // A field given as the empty literal '' would become the quoted identifier
                        // "''". This turns it back into the literal, so colorField '' selects an
                        // empty string.
                        selectList = selectList.replace("\"''\"", "''");
                    }
                    colorExprs = null;
                    groupNames = null;
                } else {
                    // Types 6 and 7 select the label followed by one value column per valueField
                    // token, and seriesCount counts those tokens. For tokens Sales and Cost the
                    // list is Select Label, Sales, Cost with seriesCount 2. An empty token selects
                    // the literal ''.
                    if (databaseAccessor.useQuoting) {
                        selectList = "Select \"" + this.labelField + "\"";
                    } else {
                        selectList = "Select " + this.labelField;
                    }
                    // One value column per series
                    CMyToken valueTokens = new CMyToken(this.valueField, CDadosCarregados.tokenSeparator);
                    while (valueTokens.HasTokens()) {
                        String valueColumn = valueTokens.GetNextToken();
                        if (valueColumn.length() == 0) {
                            valueColumn = "''";
                        } else if (databaseAccessor.useQuoting) {
                            valueColumn = "\"" + valueColumn + "\"";
                        }
                        selectList = selectList + ", " + valueColumn;
                        this.seriesCount++;
                    }
                    // One series name and one color text per value column, evaluated through
                    // form.CalculaExpressaoStr from matching positions in groupField and
                    // colorField. The arrays have one slot more than the series count.
                    groupNames = new String[this.seriesCount + 1];
                    colorExprs = new String[this.seriesCount + 1];
                    String tokenDelimiters = CDadosCarregados.tokenSeparator;
                    CMyToken groupTokens = new CMyToken(this.groupField, tokenDelimiters);
                    CMyToken colorTokens = new CMyToken(this.colorField, tokenDelimiters);
                    for (int i = 0; i < this.seriesCount; i++) {
                        groupNames[i] = this.form.CalculaExpressaoStr(groupTokens.GetNextToken(), tempVars);
                        colorExprs[i] = this.form.CalculaExpressaoStr(colorTokens.GetNextToken(), tempVars);
                    }
                    hasValueColumn = true;
                }
                if (databaseAccessor.useQuoting) {
                    // tablePrefix goes in front of the table name. With quoting, only the table
                    // name is quoted.
                    sql = selectList + " From " + databaseAccessor.tablePrefix + "\"" + this.tableName + "\"";
                } else {
                    sql = selectList + " From " + databaseAccessor.tablePrefix + this.tableName;
                }
                // The read-only setting adds the SQL Server table hint after the table name.
                if (databaseAccessor.readOnly) {
                    sql = sql + " WITH (nolock)";
                }
                StringHolder stringHolder = new StringHolder("");
                // The legacy builder gets the current SQL through stringHolder and may change it,
                // so sql is read back from the holder after both calls. The order clause is built
                // before the where clause.
                if (this.queryVersion.equals("2.4")) {
                    stringHolder.value = sql;
                    String orderClause = conditionBuilder.buildLegacyCondition(this.orderExpr, stringHolder, databaseAccessor.useQuoting, databaseAccessor.readOnly, databaseAccessor.tablePrefix, tempVars);
                    String whereClause = conditionBuilder.buildLegacyCondition(this.whereExpr, stringHolder, databaseAccessor.useQuoting, databaseAccessor.readOnly, databaseAccessor.tablePrefix, tempVars);
                    sql = stringHolder.value;
                    if (!whereClause.equals("")) {
                        String trim = whereClause.trim();
                        // A where text that already starts with ORDER BY or GROUP BY, with one or
                        // two spaces, is appended as it stands. For example, GROUP BY Region
                        // yields "… From T GROUP BY Region" rather than "Where GROUP BY Region".
                        if (CUtil.Left(trim, 8).equalsIgnoreCase("ORDER BY") || CUtil.Left(trim, 8).equalsIgnoreCase("GROUP BY") || CUtil.Left(trim, 9).equalsIgnoreCase("ORDER  BY") || CUtil.Left(trim, 9).equalsIgnoreCase("GROUP  BY")) {
                            sql = sql + " " + trim;
                        } else {
                            sql = sql + " Where " + trim;
                        }
                    }
                    if (!orderClause.equals("")) {
                        sql = sql + " Order By " + orderClause.trim();
                    }
                } else {
                    // buildCondition may also rewrite the SQL through the holder, so sql is read
                    // back before Where is appended. An empty result adds no clause.
                    if (!this.whereExpr.equals("")) {
                        stringHolder.value = sql;
                        String whereClause = conditionBuilder.buildCondition(this.whereExpr, tempVars, 1, 1, stringHolder, databaseAccessor.useQuoting, databaseAccessor.readOnly, databaseAccessor.tablePrefix, null, 0, null, 0);
                        sql = stringHolder.value;
                        if (!whereClause.equals("")) {
                            sql = sql + " Where " + whereClause;
                        }
                    }
                    if (!this.orderExpr.equals("")) {
                        // The order clause is built with no holder and fixed settings, so it
                        // cannot change the SQL already built.
                        String orderClause = conditionBuilder.buildCondition(this.orderExpr, tempVars, 1, 1, null, true, false, "", null, 0, null, 0);
                        if (!orderClause.equals("")) {
                            sql = sql + " Order By " + orderClause;
                        }
                    }
                }
            } else {
                // Mode 3 uses the evaluated sqlExpr as the whole statement. The column layout must
                // match the one mode 2 builds: label first, then value and color columns, with the
                // group column first for types 4 and 5.
                sql = conditionBuilder.buildCondition(this.sqlExpr, tempVars, 1, 1, null, true, false, "", null, 0, null, 0);
                if (this.chartType != 6 && this.chartType != 7) {
                    colorExprs = null;
                    groupNames = null;
                } else {
                    String tokenDelimiters = CDadosCarregados.tokenSeparator;
                    // The series count is the number of separators in groupField plus one. Two
                    // separators give 3 series, so the query must return value columns 1 to 3
                    // after the label column.
                    int count = CUtil.countOccurrences(this.groupField, tokenDelimiters) + 1;
                    this.seriesCount = count;
                    groupNames = new String[count + 1];
                    colorExprs = new String[count + 1];
                    CMyToken groupTokens = new CMyToken(this.groupField, tokenDelimiters);
                    CMyToken colorTokens = new CMyToken(this.colorField, tokenDelimiters);
                    for (int i = 0; i < this.seriesCount; i++) {
                        groupNames[i] = this.form.CalculaExpressaoStr(groupTokens.GetNextToken(), tempVars);
                        colorExprs[i] = this.form.CalculaExpressaoStr(colorTokens.GetNextToken(), tempVars);
                    }
                }
                // Mode 3 always reads a separate value column.
                hasValueColumn = true;
            }
            // The connection is freed and the plot cleared before the message is returned, so a
            // failed query leaves no stale series.
            if (!databaseAccessor.Execute(sql)) {
                databaseAccessor.FreeConnection();
                clearRenderers();
                return "Error filling a combo box!\r\n" + databaseAccessor.errorMessage;
            }
            // Types 6 and 7 store one point per record and series: 10 records with 3 series give
            // rowCount 30.
            if (this.chartType != 6 && this.chartType != 7) {
                this.rowCount += databaseAccessor.GetRecordCount();
            } else {
                this.rowCount += databaseAccessor.GetRecordCount() * this.seriesCount;
            }
            int[] seriesColors;
            // The arrays are allocated only when rowCount is above 0. For an empty result the old
            // arrays stay, and buildChart returns before reading them because rowCount is 0.
            if (this.rowCount > 0) {
                this.valueStrings = new String[this.rowCount];
                this.labelStrings = new String[this.rowCount];
                this.colorValues = new int[this.rowCount];
                // Grouped types also size rowKeys, seriesNames and seriesColors to rowCount,
                // because each point can add at most one new series.
                if (this.chartType == 4 || this.chartType == 5 || this.chartType == 6 || this.chartType == 7) {
                    this.rowKeys = new String[this.rowCount];
                    this.seriesNames = new String[this.rowCount];
                    seriesColors = new int[this.rowCount];
                } else {
                    seriesColors = null;
                }
            } else {
                seriesColors = null;
            }
            this.maxValue = 0.0d;
            // Grouped queries select the group field first, shifting the other columns by one
            int labelColumn;
            // 1 for types 4 and 5, because their group column comes first: columns are group 0,
            // label 1, value 2, color 3.
            if (this.chartType != 4 && this.chartType != 5) {
                labelColumn = 0;
            } else {
                labelColumn = 1;
            }
            int passCount;
            if (this.chartType != 6 && this.chartType != 7) {
                passCount = 1;
            } else {
                // Types 6 and 7 read the result once per series. seriesCount is set back to 0 so
                // that getSeriesColor registers the series again, in pass order, as the passes
                // run.
                passCount = this.seriesCount;
                this.seriesCount = 0;
            }
            int row = 0;
            int paletteIndex = 0;
            // Opaque black is the series color until a grouped row sets it.
            int seriesColor = Color.BLACK;
            // row runs across all passes and always stays below rowCount, because rowCount was
            // sized to records times passes.
            for (int pass = 0; pass < passCount; pass++) {
                // Each pass rewinds the result set. For types 6 and 7, pass p stores the value
                // column p + 1 of every record under series p.
                databaseAccessor.MoveFirst();
                while (!databaseAccessor.IsEOF()) {
                    // Types 4 and 5 take the series name from column 0 and the series color text
                    // from column 3. Types 6 and 7 take both from the pass's group name and color
                    // entry. Types 1 to 3 have no series.
                    if (this.chartType != 4 && this.chartType != 5) {
                        if (this.chartType == 6 || this.chartType == 7) {
                            this.rowKeys[row] = groupNames[pass];
                            seriesColor = getSeriesColor(groupNames[pass], colorExprs[pass], seriesColors);
                        }
                    } else {
                        this.rowKeys[row] = databaseAccessor.GetFieldValueString(0);
                        seriesColor = getSeriesColor(databaseAccessor.GetFieldValueString(0), databaseAccessor.GetFieldValueString(3), seriesColors);
                    }
                    // The label always comes from labelColumn. With no valueField it is also read
                    // as the value, in which case StringToDouble converts the label text.
                    this.labelStrings[row] = databaseAccessor.GetFieldValueString(labelColumn);
                    if (this.chartType != 6 && this.chartType != 7) {
                        if (hasValueColumn) {
                            this.valueStrings[row] = databaseAccessor.GetFieldValueString(labelColumn + 1);
                        } else {
                            this.valueStrings[row] = databaseAccessor.GetFieldValueString(labelColumn);
                        }
                    } else {
                        // On each pass, column pass + 1 holds that series' value; column 0 is the
                        // label.
                        this.valueStrings[row] = databaseAccessor.GetFieldValueString(pass + 1);
                    }
                    // Absolute values are kept, so for values 5 and -12 maxValue becomes 12.
                    this.maxValue = Math.max(this.maxValue, Math.abs(CUtil.StringToDouble(this.valueStrings[row])));
                    String colorText;
                    // The color text comes from seriesColorExpr when set, otherwise from the
                    // column after the value. Types 6 and 7 use the series' color entry.
                    if (this.chartType != 6 && this.chartType != 7) {
                        if (!this.seriesColorExpr.equals("")) {
                            colorText = this.seriesColorExpr;
                        } else {
                            colorText = databaseAccessor.GetFieldValueString(labelColumn + 2);
                        }
                    } else {
                        colorText = colorExprs[pass];
                    }
                    // An empty normalized color falls back by type. A pie gets a palette color
                    // from paletteIndex, which advances only on these rows. Types 2 and 3 get
                    // blue. Types 4 to 7 get their series color.
                    String normalize = PathNormalizer.normalize(colorText, this.form.projectPrefix);
                    if (normalize.equals("")) {
                        if (this.chartType == 1) {
                            this.colorValues[row] = CUtil.nextIndex(paletteIndex, CUtil.parseColor(this.backColor, this.form.projectPrefix));
                            paletteIndex++;
                        } else if (this.chartType != 2 && this.chartType != 3) {
                            if (this.chartType == 4 || this.chartType == 5 || this.chartType == 6 || this.chartType == 7) {
                                this.colorValues[row] = seriesColor;
                            }
                        } else {
                            // Opaque blue is the default for types 2 and 3.
                            this.colorValues[row] = Color.BLUE;
                        }
                    } else {
                        this.colorValues[row] = CUtil.parseColor(normalize, this.form.projectPrefix);
                    }
                    row++;
                    databaseAccessor.MoveNext();
                }
            }
            // Reached only after a successful query; the error paths above free the connection
            // themselves.
            databaseAccessor.FreeConnection();
        }
        // Runs for every mode, including the ones that queried nothing.
        buildChart();
        return "";
    }

    /**
     * Posts one job to form.handler that clears the plot and rebuilds it from the arrays loadData
     * filled. It does nothing when no view is attached, and leaves the plot empty when rowCount is
     * 0.
     */
    private void buildChart() {
        CUtil.runOnHandler(true, this.form.handler, new Callback() {
            @Override // app.scanner.Callback
            public void run() {
                if (ChartField.this.chartView != null) {
                    ChartField.this.chartView.clear();
                    if (ChartField.this.rowCount == 0) {
                        return;
                    }
                    if (ChartField.this.chartType == 1) {
                        // One segment per point, in row order. Label size 0 hides the labels when
                        // there is no caption.
                        for (int i = 0; i < ChartField.this.rowCount; i++) {
                            Segment labeledValue = new Segment(ChartField.this.labelStrings[i], CUtil.StringToDouble(ChartField.this.valueStrings[i]));
                            SegmentFormatter sliceColor = new SegmentFormatter(ChartField.this.colorValues[i]);
                            sliceColor.getLabelPaint().setTextSize(ChartField.this.pieLabelSize);
                            ((PieChart) ChartField.this.chartView).addSegment(labeledValue, sliceColor);
                        }
                    } else if (ChartField.this.chartType == 2 || ChartField.this.chartType == 3) {
                        XYPlot xyChartView = (XYPlot) ChartField.this.chartView;
                        // One series of Y values only, so point i is drawn at x = i and the bottom
                        // labels can map x back to labelStrings.
                        Number[] numberArr = new Number[ChartField.this.rowCount];
                        for (int i = 0; i < ChartField.this.rowCount; i++) {
                            numberArr[i] = Double.valueOf(CUtil.StringToDouble(ChartField.this.valueStrings[i]));
                        }
                        SimpleXYSeries seriesData = new SimpleXYSeries(Arrays.asList(numberArr), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
                        if (ChartField.this.chartType == 2) {
                            // Type 2 gives the renderer the per-point colors through ValueColors.
                            // Type 3 paints every point in the first point's color.
                            ValueColors[] valueColorsArr = {new ValueColors(seriesData, ChartField.this.colorValues)};
                            xyChartView.addSeries(seriesData, new RecordFactory(Color.BLUE, Color.BLUE, valueColorsArr));
                        } else if (ChartField.this.chartType == 3) {
                            xyChartView.addSeries(seriesData, new BarFormatter(ChartField.this.colorValues[0], ChartField.this.colorValues[0]));
                        }
                        // A single series has no legend.
                        xyChartView.getLegend().setVisible(false);
                        xyChartView.setLinesPerRangeLabel(1);
                        double stepValue = ChartField.this.axisStepValues[ChartField.this.form.currentPage];
                        if (stepValue != 0.0d) {
                            xyChartView.setRangeStep(StepMode.INCREMENT_BY_VAL, stepValue);
                        }
                        if (ChartField.this.legendMode != 2) {
                            // A color int of 0 is fully transparent, so the origin line disappears
                            // without being removed. The grid-line paints below get the same
                            // color.
                            xyChartView.getGraph().getDomainOriginLinePaint().setColor(0);
                        }
                        if (!ChartField.this.rangeMinText.equals("")) {
                            // Range bounds are fixed only when text is given. StringToInt keeps
                            // whole numbers only.
                            xyChartView.setRangeLowerBoundary(CUtil.StringToInt(ChartField.this.rangeMinText), BoundaryMode.FIXED);
                        }
                        if (!ChartField.this.rangeMaxText.equals("")) {
                            xyChartView.setRangeUpperBoundary(CUtil.StringToInt(ChartField.this.rangeMaxText), BoundaryMode.FIXED);
                        }
                        xyChartView.setRangeLabel(ChartField.this.rangeLabel);
                        xyChartView.setLinesPerDomainLabel(1);
                        xyChartView.setDomainStepMode(StepMode.INCREMENT_BY_VAL);
                        // A domain step of 1 puts one bottom label at each point index.
                        xyChartView.setDomainStepValue(1.0d);
                        xyChartView.setDomainLabel(ChartField.this.domainLabel);
                        xyChartView.getGraph().getDomainGridLinePaint().setColor(0);
                        xyChartView.getGraph().getRangeGridLinePaint().setColor(0);
                        // The largest magnitude among the data and the fixed bounds is formatted,
                        // its last character is dropped, and the width of that text sets the left
                        // margin so the range labels fit.
                        String formatNumber = CUtil.FormatDouble(Math.max(Math.max(ChartField.this.maxValue, Math.abs(CUtil.StringToDouble(ChartField.this.rangeMaxText))), Math.abs(CUtil.StringToDouble(ChartField.this.rangeMinText))), 12, 1, true);
                        String widestLabel = CUtil.Left(formatNumber, formatNumber.length() - 1);
                        Paint labelPaint = xyChartView.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).getPaint();
                        xyChartView.getGraph().setMarginLeft(labelPaint.measureText(widestLabel));
                        if (ChartField.this.chartType == 2) {
                            double width = xyChartView.getWidth();
                            // The group width is 80% of the view width minus the four graph
                            // margins, with integer division by rowCount, then scaled by 0.8.
                            // Width 1000, margins 100 and 3 rows give (800 - 100) / 3 = 233, then
                            // 186.4. The side margins become 186.4 / 2 + 20 = 113.2.
                            float barWidth = (((int) (width * 0.8d)) - ((int) (xyChartView.getGraph().getMarginLeft() + xyChartView.getGraph().getMarginTop() + xyChartView.getGraph().getMarginRight() + xyChartView.getGraph().getMarginBottom()))) / ChartField.this.rowCount * 0.8f;
                            ((ColorLookup) xyChartView.getRenderer(ColorLookup.class)).setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH, barWidth);
                            XYGraphWidget graphWidget = xyChartView.getGraph();
                            float sideMargin = barWidth / 2.0f + 20.0f;
                            graphWidget.setMargins(sideMargin, 10.0f, sideMargin, 0.0f);
                        } else if (ChartField.this.chartType == 3) {
                            Integer integer = 0;
                            double rows = ChartField.this.rowCount;
                            // Fixed domain from 0 to rowCount - 0.8, for example 0 to 4.2 for 5
                            // rows, so that every index fits on the axis.
                            xyChartView.setDomainBoundaries(integer, rows - 0.8d, BoundaryMode.FIXED);
                        }
                        ((XYPlot) ChartField.this.chartView).getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new NumberFormat() {
                            @Override // java.text.NumberFormat
                            public StringBuffer format(double d, StringBuffer stringBuffer, FieldPosition fieldPosition) {
                                return format(Math.round(d), stringBuffer, fieldPosition);
                            }

                            @Override // java.text.NumberFormat
                            public StringBuffer format(long j, StringBuffer stringBuffer, FieldPosition fieldPosition) {
                                return j < ChartField.this.rowCount ? new StringBuffer(ChartField.this.labelStrings[(int) j]) : new StringBuffer("");
                            }

                            @Override // java.text.NumberFormat
                            public Number parse(String str, ParsePosition parsePosition) {
                                throw new UnsupportedOperationException("Not yet implemented.");
                            }
                        });
                        xyChartView.redraw();
                    } else if (ChartField.this.chartType == 4 || ChartField.this.chartType == 5 || ChartField.this.chartType == 6 || ChartField.this.chartType == 7) {
                        XYPlot xyChartView2 = (XYPlot) ChartField.this.chartView;
                        // One entry per distinct series. For each series, the points are collected
                        // in row order by matching rowKeys against the series name.
                        ValueColors[] valueColorsArr2 = new ValueColors[ChartField.this.seriesCount];
                        ChartField.this.maxSeriesCount = 0;
                        for (int series = 0; series < ChartField.this.seriesCount; series++) {
                            int pointCount = 0;
                            for (int row = 0; row < ChartField.this.rowCount; row++) {
                                if (ChartField.this.seriesNames[series].equals(ChartField.this.rowKeys[row])) {
                                    pointCount++;
                                }
                            }
                            // A single-point series is padded with a zero point
                            if (ChartField.this.chartType == 6 && pointCount == 1) {
                                pointCount++;
                            }
                            Number[] numberArr2 = new Number[pointCount];
                            String[] pointLabels = new String[pointCount];
                            int[] pointColors = new int[pointCount];
                            int point = 0;
                            for (int row = 0; row < ChartField.this.rowCount; row++) {
                                if (ChartField.this.seriesNames[series].equals(ChartField.this.rowKeys[row])) {
                                    numberArr2[point] = Double.valueOf(CUtil.StringToDouble(ChartField.this.valueStrings[row]));
                                    pointLabels[point] = ChartField.this.labelStrings[row];
                                    pointColors[point] = ChartField.this.colorValues[row];
                                    point++;
                                }
                            }
                            if (ChartField.this.chartType == 6 && point == 1) {
                                numberArr2[1] = 0;
                                pointLabels[1] = pointLabels[0];
                                pointColors[1] = pointColors[0];
                            }
                            SimpleXYSeries seriesData2 = new SimpleXYSeries(Arrays.asList(numberArr2), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
                            // The series title is the name shown in the legend.
                            seriesData2.setTitle(ChartField.this.seriesNames[series]);
                            if (ChartField.this.chartType == 4 || ChartField.this.chartType == 6) {
                                valueColorsArr2[series] = new ValueColors(seriesData2, pointColors);
                                // Types 4 and 6 hand each renderer the shared ValueColors array;
                                // at this point it is filled up to the current series. Types 5 and
                                // 7 use the first point's color for the whole series.
                                xyChartView2.addSeries(seriesData2, new RecordFactory(pointColors[0], pointColors[0], valueColorsArr2));
                            } else if (ChartField.this.chartType == 5 || ChartField.this.chartType == 7) {
                                xyChartView2.addSeries(seriesData2, new BarFormatter(pointColors[0], pointColors[0]));
                            }
                            // The longest series gives both the label count and the labels. With
                            // series of 3 and 5 points the 5-point labels win; on a tie the
                            // earlier series keeps them.
                            if (point > ChartField.this.maxSeriesCount) {
                                ChartField.this.maxSeriesCount = point;
                                ChartField.this.legendNames = pointLabels;
                            }
                        }
                        if (ChartField.this.chartType == 4 || ChartField.this.chartType == 6) {
                        }
                        xyChartView2.getLegend().setVisible(true);
                        double stepValue2 = ChartField.this.axisStepValues[ChartField.this.form.currentPage];
                        if (stepValue2 != 0.0d) {
                            xyChartView2.setRangeStep(StepMode.INCREMENT_BY_VAL, stepValue2);
                        }
                        if (ChartField.this.legendMode != 2) {
                            xyChartView2.getGraph().getDomainOriginLinePaint().setColor(0);
                        }
                        xyChartView2.setLinesPerRangeLabel(1);
                        if (!ChartField.this.rangeMinText.equals("")) {
                            xyChartView2.setRangeLowerBoundary(CUtil.StringToInt(ChartField.this.rangeMinText), BoundaryMode.FIXED);
                        }
                        if (!ChartField.this.rangeMaxText.equals("")) {
                            xyChartView2.setRangeUpperBoundary(CUtil.StringToInt(ChartField.this.rangeMaxText), BoundaryMode.FIXED);
                        }
                        xyChartView2.setRangeLabel(ChartField.this.rangeLabel);
                        xyChartView2.setLinesPerDomainLabel(1);
                        xyChartView2.setDomainStepMode(StepMode.INCREMENT_BY_VAL);
                        xyChartView2.setDomainStepValue(1.0d);
                        xyChartView2.setDomainLabel(ChartField.this.domainLabel);
                        xyChartView2.getGraph().getDomainGridLinePaint().setColor(0);
                        xyChartView2.getGraph().getRangeGridLinePaint().setColor(0);
                        String formatNumber2 = CUtil.FormatDouble(Math.max(Math.max(ChartField.this.maxValue, Math.abs(CUtil.StringToDouble(ChartField.this.rangeMaxText))), Math.abs(CUtil.StringToDouble(ChartField.this.rangeMinText))), 12, 1, true);
                        // Same left-margin sizing as the single-series branch, but two trailing
                        // characters are dropped.
                        String widestLabel2 = CUtil.Left(formatNumber2, formatNumber2.length() - 2);
                        Paint labelPaint2 = xyChartView2.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).getPaint();
                        xyChartView2.getGraph().setMarginLeft(labelPaint2.measureText(widestLabel2));
                        if (ChartField.this.chartType != 4 && ChartField.this.chartType != 6) {
                            if (ChartField.this.chartType == 5 || ChartField.this.chartType == 7) {
                                Integer integer2 = 0;
                                double points = ChartField.this.maxSeriesCount;
                                // Types 5 and 7 fix the domain from 0 to maxSeriesCount - 0.8.
                                xyChartView2.setDomainBoundaries(integer2, points - 0.8d, BoundaryMode.FIXED);
                            }
                        } else {
                            double width2 = xyChartView2.getWidth();
                            // Types 4 and 6 share the width among maxSeriesCount groups with
                            // factor 0.9. Width 1000, margins 100 and 4 categories give 700 / 4 =
                            // 175, then 157.5, and the bars of each group are placed side by side.
                            float barWidth = (((int) (width2 * 0.8d)) - ((int) (xyChartView2.getGraph().getMarginLeft() + xyChartView2.getGraph().getMarginTop() + xyChartView2.getGraph().getMarginRight() + xyChartView2.getGraph().getMarginBottom()))) / ChartField.this.maxSeriesCount * 0.9f;
                            ((ColorLookup) xyChartView2.getRenderer(ColorLookup.class)).setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH, barWidth);
                            XYGraphWidget graphWidget2 = xyChartView2.getGraph();
                            float sideMargin = barWidth / 2.0f + 20.0f;
                            graphWidget2.setMargins(sideMargin, 10.0f, sideMargin, 0.0f);
                            ((ColorLookup) xyChartView2.getRenderer(ColorLookup.class)).setBarOrientation(BarRenderer.BarOrientation.SIDE_BY_SIDE);
                        }
                        ((XYPlot) ChartField.this.chartView).getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new NumberFormat() {
                            @Override // java.text.NumberFormat
                            public StringBuffer format(double d, StringBuffer stringBuffer, FieldPosition fieldPosition) {
                                return format(Math.round(d), stringBuffer, fieldPosition);
                            }

                            @Override // java.text.NumberFormat
                            public StringBuffer format(long j, StringBuffer stringBuffer, FieldPosition fieldPosition) {
                                // Category labels come from the longest series, so shorter series
                                // line up with its first labels by index.
                                return j < ChartField.this.maxSeriesCount ? new StringBuffer(ChartField.this.legendNames[(int) j]) : new StringBuffer("");
                            }

                            @Override // java.text.NumberFormat
                            public Number parse(String str, ParsePosition parsePosition) {
                                throw new UnsupportedOperationException("Not yet implemented.");
                            }
                        });
                        xyChartView2.redraw();
                    }
                    // Final redraw for every chart type, including the pie.
                    ChartField.this.chartView.redraw();
                }
            }
        });
    }

    /**
     * Stores the tick size and reapplies every font, so the change shows at once when a view is
     * attached.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        updateFont();
    }

    /**
     * Renders the chart to file path. Format: 1 and 4 use helper savers, 2 writes JPEG and 5
     * writes PNG, both at quality 100. Any other value writes nothing. The bitmap uses the layout
     * size, so the view must be attached.
     */
    public void exportImage(String path, int format) throws Exception {
        try {
            Bitmap bitmap = Bitmap.createBitmap(this.chartView.getLayoutParams().width, this.chartView.getLayoutParams().height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The view is laid out at its current position so that draw has valid bounds before it
            // paints into the bitmap.
            this.chartView.layout(this.chartView.getLeft(), this.chartView.getTop(), this.chartView.getRight(), this.chartView.getBottom());
            boolean borderHidden = false;
            // STANDARD mode draws a black border. Switching to NONE paints the border in the
            // background color for the capture, then STANDARD is restored.
            if (this.sizeMode == ControlBase.AutoSizeMode.STANDARD) {
                setSizeMode(ControlBase.AutoSizeMode.NONE);
                borderHidden = true;
            }
            this.chartView.draw(canvas);
            if (borderHidden) {
                setSizeMode(ControlBase.AutoSizeMode.STANDARD);
            }
            File file = new File(path);
            if (format == 1) {
                CUtil.saveAsBmp(bitmap, path, false, false);
            } else if (format == 2) {
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } else if (format == 4) {
                CUtil.saveBitmap(bitmap, path);
            } else if (format == 5) {
                file.createNewFile();
                FileOutputStream fileOutputStream2 = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream2);
                fileOutputStream2.flush();
                fileOutputStream2.close();
            }
        } catch (OutOfMemoryError e) {
            throw new Exception("Out of memrory!\r\n" + e.getMessage());
        }
    }

    /**
     * Requires an attached view; attachView calls it with the layout index it adds the view at.
     */
    public void setViewId(int viewId) {
        this.androidId = viewId;
        this.chartView.setId(viewId);
    }

    /**
     * Both listeners start disabled and only the tokens X1 and X18 turn them on, in any letter
     * case. An empty flag string therefore leaves the chart with no click handling. The flags are
     * read when attachView runs.
     */
    @Override // com.milerel.kclientlibv50.ControlBase
    public void parseFlags(String flags) {
        this.clickEnabled = false;
        this.longClickEnabled = false;
        if (!flags.equals("")) {
            CMyToken flagTokens = new CMyToken(flags, CDadosCarregados.tokenSeparator);
            while (flagTokens.HasTokens()) {
                String flag = flagTokens.GetNextToken();
                if (flag.equalsIgnoreCase("X1")) {
                    this.clickEnabled = true;
                } else if (flag.equalsIgnoreCase("X18")) {
                    this.longClickEnabled = true;
                }
            }
        }
    }

    /**
     * An existing view is detached first. With view null, a plot of the matching type is created;
     * otherwise the given view is adopted as the Plot. Stored state is then replayed, the chart
     * built, the view placed, and the listeners added.
     */
    @Override // com.milerel.kclientlibv50.ControlBase
    public boolean attachView(AbsoluteLayout absoluteLayout, int i, Context context, View view) {
        if (this.chartView != null) {
            detachView();
        }
        if (view == null) {
            if (this.chartType == 1) {
                this.chartView = new PieChart(context, "");
            } else if (this.chartType == 2 || this.chartType == 3 || this.chartType == 4 || this.chartType == 5 || this.chartType == 6 || this.chartType == 7) {
                XYPlot xyChartView = new XYPlot(context, "");
                this.chartView = xyChartView;
                if (this.chartType != 4 && this.chartType != 5 && this.chartType != 6 && this.chartType != 7) {
                    xyChartView.getLegend().setMarginTop(0.0f);
                } else {
                    // Multi-series charts start with a legend gap of 1.2 times the legend text
                    // size; updateFont later resets it from tickFontSize.
                    xyChartView.getLegend().setMarginTop(((XYPlot) this.chartView).getLegend().getTextPaint().getTextSize() * 1.2f);
                }
            }
        } else {
            this.chartView = (Plot) view;
        }
        this.chartView.setPlotPadding(0.0f, 0.0f, 0.0f, 0.0f);
        // Opaque black is used for the standard border.
        this.standardBorderColor = Color.BLACK;
        // The view was just created or adopted, so every stored property is pushed into it.
        // updateFont runs after setCaption and setTextColor so their paints get the final sizes.
        setLayoutFlags(this.layoutFlags);
        setAlignment(this.alignment);
        setTextColor(this.textColor);
        setBackgroundColor(this.backColor);
        setPadding(this.padding);
        setCaption(this.caption);
        updateFont();
        setSizeMode(this.sizeMode);
        setEnabled(this.enabled);
        // Draws whatever data loadData already holds; before any load, rowCount is 0 and the plot
        // stays empty.
        buildChart();
        if (view == null) {
            // A new view gets the layout index as its id and is added at that index with the
            // current page's bounds in pixels.
            setViewId(i);
            absoluteLayout.addView(getView(), i, new AbsoluteLayout.LayoutParams(this.form.toPixels(this.bounds[this.form.currentPage].getWidth(), 1), this.form.toPixels(this.bounds[this.form.currentPage].getHeight(), 2), this.form.toPixels(this.bounds[this.form.currentPage].getLeft(), 1), this.form.toPixels(this.bounds[this.form.currentPage].getTop(), 2)));
        } else {
            // An adopted view already has layout params; they are updated in place to the current
            // page's bounds.
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) this.chartView.getLayoutParams();
            layoutParams.x = this.form.toPixels(this.bounds[this.form.currentPage].getLeft(), 1);
            layoutParams.y = this.form.toPixels(this.bounds[this.form.currentPage].getTop(), 2);
            layoutParams.width = this.form.toPixels(this.bounds[this.form.currentPage].getWidth(), 1);
            layoutParams.height = this.form.toPixels(this.bounds[this.form.currentPage].getHeight(), 2);
            this.chartView.setLayoutParams(layoutParams);
        }
        if (this.clickEnabled && this.chartView != null) {
            this.chartView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    // A tap runs command X1 for this form and control id in the background.
                    new CommandHandler(new Handler(), ChartField.this.form).runInBackground(ChartField.this.form.formId, ChartField.this.id, "X1");
                }
            });
        }
        if (this.longClickEnabled && this.chartView != null) {
            this.chartView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override // android.view.View.OnLongClickListener
                public boolean onLongClick(View view2) {
                    // The form is told of the long press before command X18 starts. Returning true
                    // consumes the event, so no click follows.
                    ChartField.this.form.notifyLongClick(ChartField.this);
                    new CommandHandler(new Handler(), ChartField.this.form).runInBackground(ChartField.this.form.formId, ChartField.this.id, "X18");
                    return true;
                }
            });
        }
        return true;
    }

    @Override // com.milerel.kclientlibv50.ControlBase
    public boolean detachView() {
        if (this.chartView != null) {
            if (this.clickEnabled) {
                this.chartView.setOnClickListener(null);
            }
            if (this.longClickEnabled) {
                this.chartView.setOnLongClickListener(null);
            }
        }
        this.chartView = null;
        return true;
    }

    /**
     * Without a view, the stored caption is returned. With one, only a pie chart copies its title
     * text into the holder on the handler; for other types the holder keeps its empty initial
     * value.
     */
    @Override // com.milerel.kclientlibv50.ControlBase
    public String getCaption() {
        if (this.chartView == null) {
            return this.caption;
        }
        final StringHolder stringHolder = new StringHolder("");
        CUtil.runOnHandler(true, this.form.handler, new Callback() {
            @Override // app.scanner.Callback
            public void run() {
                if (ChartField.this.chartType == 1) {
                    stringHolder.value = ChartField.this.chartView.getTitle().getText();
                }
            }
        });
        return stringHolder.value;
    }

    @Override // com.milerel.kclientlibv50.ControlBase
    public int getKind() {
        return this.rowCount;
    }

    @Override // com.milerel.kclientlibv50.ControlBase
    public View getView() {
        return this.chartView;
    }

    @Override // com.milerel.kclientlibv50.ControlBase
    public String getValue() {
        // The value of a chart is its caption.
        return getCaption();
    }

    /**
     * Reapplies fonts and replaces the layout params with the current page's bounds, using
     * leftEdge and topEdge as setLeft and setTop do.
     */
    @Override // com.milerel.kclientlibv50.ControlBase
    public void updateLayout() {
        if (this.chartView != null) {
            updateFont();
            this.chartView.setLayoutParams(new AbsoluteLayout.LayoutParams(this.form.toPixels(this.bounds[this.form.currentPage].getWidth(), 1), this.form.toPixels(this.bounds[this.form.currentPage].getHeight(), 2), this.form.toPixels(this.bounds[this.form.currentPage].leftEdge(), 1), this.form.toPixels(this.bounds[this.form.currentPage].topEdge(), 2)));
        }
    }

    @Override // com.milerel.kclientlibv50.ControlBase
    public void setBackgroundColor(String color) {
        this.backColor = color;
        if (this.chartView != null) {
            // The same color goes to the view, the plot's background paint and, for XY plots, the
            // graph and grid backgrounds, so no band of another color shows through. Software
            // rendering is turned on for the view.
            int backgroundColor = CUtil.backColorFromString(color, this.form.projectPrefix);
            this.chartView.setBackgroundColor(backgroundColor);
            this.chartView.getBackgroundPaint().setColor(backgroundColor);
            this.chartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            if (this.chartType == 1) {
                PieChart pieChartView = (PieChart) this.chartView;
            } else if (this.chartType == 2 || this.chartType == 3 || this.chartType == 4 || this.chartType == 5 || this.chartType == 6 || this.chartType == 7) {
                XYPlot xyChartView = (XYPlot) this.chartView;
                xyChartView.getGraph().getBackgroundPaint().setColor(backgroundColor);
                xyChartView.getGraph().getGridBackgroundPaint().setColor(backgroundColor);
            }
            // A non-standard border is painted in the background color, so the size mode is
            // reapplied to follow the new color.
            setSizeMode(this.sizeMode);
        }
    }

    @Override // com.milerel.kclientlibv50.ControlBase
    public void setSizeMode(ControlBase.AutoSizeMode autoSizeMode) {
        this.sizeMode = autoSizeMode;
        if (this.chartView != null) {
            // STANDARD draws the border in standardBorderColor; every other mode paints it in the
            // background color so it does not show.
            if (this.sizeMode == ControlBase.AutoSizeMode.STANDARD) {
                this.chartView.getBorderPaint().setColor(this.standardBorderColor);
            } else {
                this.chartView.getBorderPaint().setColor(CUtil.backColorFromString(this.backColor, this.form.projectPrefix));
            }
        }
    }

    @Override // com.milerel.kclientlibv50.ControlBase
    public void setCaption(final String caption) {
        // The caption is stored even without a view, so attachView can apply it later.
        this.caption = caption;
        if (this.chartView != null) {
            CUtil.runOnHandler(true, this.form.handler, new Callback() {
                @Override // app.scanner.Callback
                public void run() {
                    // The title is set on the handler, then the fonts are reapplied with the
                    // page's title size and the tick size so the new title gets the current
                    // typeface.
                    ChartField.this.chartView.setTitle(caption);
                    ChartField.this.applyFont(ChartField.this.fontName, ChartField.this.fontSizes[ChartField.this.form.currentPage], ChartField.this.fontSize, ChartField.this.fontStyle);
                }
            });
        }
    }

    @Override // com.milerel.kclientlibv50.ControlBase
    public void setEnabled(boolean enabled) {
        // Only stored; the chart view's enabled state is not changed.
        this.enabled = enabled;
    }

    @Override // com.milerel.kclientlibv50.ControlBase
    public void requestFocus() {
        // Does nothing while no view is attached.
        if (this.chartView != null) {
            this.chartView.requestFocus();
        }
    }
}
