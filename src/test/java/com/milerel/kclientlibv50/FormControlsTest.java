/*
 * Builds a new project database with page, part, action and page-relation tables, inserts one
 * MFPGD row per control spec, and opens form 1 as a CMyFormDlg activity under Robolectric. The
 * tests then read form.rootEditor's controls to check each kind's class, kind number, position and
 * size. They also check some behaviour: edit length limits and defaults, a check box tap, list
 * selection, scan routing to the focused field, and border drawing on three layout classes. The
 * form finds the database through the static CDadosCarregados.dataDb, so form() sets it before
 * building the activity.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A form's page is built by CellEditor.loadLayout from its MFPGD rows: each control kind shows at its place. */
@RunWith(RobolectricTestRunner.class)
public class FormControlsTest {
    /**
     * Column suffixes of the page table. form() prefixes each with PGD and gives it an empty
     * default, so an insert lists only the columns a test needs.
     */
    static final String PAGE_COLUMNS = "IDJ,SEC,IDC,TIP,XPS,YPS,WDT,HGT,HDD,EDT,IM1,FNT,FNS,FNC,FNP,JTF,FCR,BCR,STP,MSK,DFV,MNL,MXL,MNV,"
            + "MXV,LHG,IPT,MND,FOR,TXT,DSC,FCE,SVR,SID,SFD,DFD,TID,TFD,PTH,PLN,NOM,SHD,DEC,SLV,EVN,TOS,SQA,OPT,CTB,CCL,ORB,FLT,LEP,"
            + "IDP,BDR,BDE,TPM,IM2,TPC,LNS,IMX,IMY,XP2,YP2,WD2,HG2,ANE,ATF,MKV,FVR,SGL,ADS,RHT,TPB,ORC,ERC,SRB,SLT,DET,LCR,STC,ELH,"
            + "IMW,IMH,ITX,ITY,ITW,ITH,RDC,CRP,CRL,PID,LOP,LOL,CWP,CWL,CHP,CHL,SFS,DBP,TX1,TX0,BDC,BSH,NCP,NCL,HTX,FS2,WRP,SFC,SFP,"
            + "SBC,BDS,IX2,IY2,IW2,IH2,TX2,TY2,TW2,TH2,OPC,MLN,CIM,FPS,IMD,RH2,SWP,HAL,DTC,HTC,SCS,KDA,ACL";
    /**
     * Part table columns, given the PTD prefix by a replace in form(): "ALI,BCR" becomes "PTDALI
     * Default '', PTDBCR Default ''".
     */
    static final String PART_COLUMNS = "ALI,BCR,CAL,CAT,DSP,IDC,IDP,IMG,IND,IPT,LBL,LVR,MKV,MLT,MSK,MXL,ORD,PAR,RND,RZS,SCI,SFX,SGN,"
            + "TCT,TPR,TSP,TXT,VAR,VSB,WD2,WDT,ZCV";
    /**
     * Expected control class per kind number, indexed by kind minus 1. Kind 1 must load as
     * LabelControl and kind 17 as VideoPlayerElement.
     */
    static final Class<?>[] KINDS = {LabelControl.class, ActionEditField.class, CheckableField.class, RadioGroupControl.class,
            ButtonControl.class, ComboBoxField.class, GraphicElement.class, ListOwner.class, ListViewControl.class, DrawShape.class,
            PictureFieldControl.class, ChartField.class, QueryGridControl.class, WebViewControl.class, ScrollSectionArea.class,
            TabbedSectionView.class, VideoPlayerElement.class};

    /** Opens form 1 of a project database holding the given controls: "type,id,x,y,w,h,text" each. */
    static CMyFormDlg form(String... controls) {
        StringBuilder page = new StringBuilder("Create Table MFPGD (");
        for (String column : PAGE_COLUMNS.split(",")) {
            page.append("PGD").append(column).append(" Default '', ");
        }
        SqliteDatabase db = new SqliteDatabase();
        // nanoTime makes a new file name on each call, so each form starts from an empty database.
        String file = RuntimeEnvironment.getApplication().getFilesDir() + "/F" + System.nanoTime() + ".KDB";
        assertTrue(db.open(file, "", 1000, false, false));
        // substring drops the trailing ", " left by the loop before the column list is closed.
        exec(db, page.substring(0, page.length() - 2) + ")");
        exec(db, "Create Table MFPTD (" + ("PTD" + PART_COLUMNS.replace(",", " Default '', PTD")) + " Default '')");
        exec(db, "Create Table MFACT (ACTIDJ, ACTIDC, ACTEVN, ACTORD, ACTACT, ACTPAR, ACTIDA)");
        exec(db, "Create Table MFPGR (PGRIDJ, PGRIDC, PGRRSP, PGRSCR, PGRPOS)");
        // Parts exist for control ids 8, 29, 35 and 36. These are the ids that shown() and
        // aFormShowsEachKindAtItsPlace give to kinds 8, 9, 15 and 16. Id 8 gets two items, Red
        // first and then Green.
        exec(db, "Insert Into MFPTD (PTDIDC, PTDPAR, PTDORD, PTDLBL, PTDWDT, PTDWD2, PTDVSB) Values (8, 0, 1, 'Red', 50, 50, 1), "
                + "(8, 0, 2, 'Green', 50, 50, 1), (29, 0, 1, 'Code', 50, 50, 1), (35, 0, 1, '', 100, 100, 1), (36, 0, 1, 'Tab', 100, 100, 1)");
        // Written to PGDFOR, numbering the rows 0, 1, 2 and so on in the order given.
        int order = 0;
        for (String control : controls) {
            // The limit -1 keeps trailing empty fields, so "2,23,0,40,100,30," still has an empty
            // v[6] instead of failing when v[6] is read.
            String[] v = control.split(",", -1);
            // Type 12 defaults to subtype 2 and every other type to 1. An STP=value entry replaces
            // that default because PGDSTP is already in the fixed column list and cannot appear
            // twice.
            String more = "", moreValues = "", subtype = v[0].equals("12") ? "2" : "1";
            for (int i = 8; i < v.length; i++) { // further columns as NAME=value
                String[] column = v[i].split("=");
                if (column[0].equals("STP")) {
                    subtype = column[1];
                    continue;
                }
                // Extra values are quoted without escaping, so spec values must not contain a
                // single quote. They also must not contain a comma or equals sign, since those
                // split the spec.
                more += ", PGD" + column[0];
                moreValues += ", '" + column[1] + "'";
            }
            // Every row goes to PGDIDJ 1, PGDSEC 0 and PGDPID 0, with PGDFNS 10. Numbers from the
            // spec go in unquoted. The text and the optional eighth field, which goes to PGDEVN,
            // go in quoted.
            exec(db, "Insert Into MFPGD (PGDIDJ, PGDSEC, PGDPID, PGDTIP, PGDIDC, PGDXPS, PGDYPS, PGDWDT, PGDHGT, PGDTXT, PGDFNS, PGDFOR, "
                    + "PGDSTP, PGDEVN" + more + ") Values (1, 0, 0, " + v[0] + ", " + v[1] + ", " + v[2] + ", " + v[3] + ", " + v[4] + ", "
                    + v[5] + ", '" + v[6] + "', 10, " + order++ + ", " + subtype + ", '" + (v.length > 7 ? v[7] : "")
                    + "'" + moreValues + ")");
        }
        CDadosCarregados.dataDb = db;
        // EXTRA_FORM_ID 1 matches the PGDIDJ of every inserted row. setup() drives the activity
        // through creation to resume, so the returned form is already created.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CMyFormDlg.class).putExtra(CMyFormDlg.EXTRA_FORM_ID, 1);
        return Robolectric.buildActivity(CMyFormDlg.class, intent).setup().get();
    }

    static void exec(SqliteDatabase db, String sql) {
        DbQuery query = new DbQuery(db);
        // A failed statement fails the test with the query's own error message. freeResult runs
        // only after a successful execute, because a failure throws first.
        assertTrue(query.errorMessage, query.execute(sql));
        query.freeResult();
    }

    /** One control of the kind on form 1: its class, and its view placed at (x, y) with its size. */
    static ControlBase shown(int kind, String text) {
        // Places the control at (12, 34) with size 150x60. For example, kind 5 becomes
        // "5,25,12,34,150,60,Go", and kind 8 uses id 8 so that it picks up its two parts.
        CMyFormDlg form = form(kind + "," + (kind == 8 ? 8 : 20 + kind) + ",12,34,150,60," + text);
        assertEquals(1, form.rootEditor.controlCount);
        ControlBase control = form.rootEditor.controls[0];
        assertEquals(KINDS[kind - 1], control.getClass());
        assertPlaced(control.getView(), 12, 34, 150, 60);
        return control;
    }

    static void assertPlaced(View view, int x, int y, int width, int height) {
        assertNotNull(view);
        AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        // Compares all four values as one string, so a failure shows the whole placement at once.
        assertEquals(x + "," + y + "," + width + "," + height, p.x + "," + p.y + "," + p.width + "," + p.height);
    }

    @Test public void label() { assertEquals("Name:", ((TextView) shown(1, "Name:").getView()).getText().toString()); }
    @Test public void editField() { assertTrue(shown(2, "").getView() instanceof EditText); }

    @Test
    public void anEditFieldTakesItsLengthLimitAndDefaultFromItsRow() {
        CMyFormDlg form = form("2,22,0,0,100,30,,,MXL=4,DFV=ab", "2,23,0,40,100,30,,,MXL=4,STP=2");
        EditText limited = (EditText) form.rootEditor.controls[0].getView();
        limited.setText("123456");
        assertEquals("1234", limited.getText().toString());
        assertEquals("ab", ((ActionEditField) form.rootEditor.controls[0]).defaultText);
        EditText number = (EditText) form.rootEditor.controls[1].getView();
        number.setText("123456");
        assertEquals("123456", number.getText().toString());
    }

    @Test
    public void aDecimalFieldWithTheLocalSeparatorOpensWithoutAKeyboardSetting() {
        ActionEditField.samsungInputFlag = -1;
        CDadosCarregados.useLocalDecimalSeparator = true;
        CDadosCarregados.decimalSeparator = ",";
        // The separator settings are restored in finally, so later tests see the "." separator and
        // the local-separator option off.
        try {
            assertTrue(form("2,22,0,0,100,30,,,STP=2").rootEditor.controls[0].getView() instanceof EditText);
        } finally {
            CDadosCarregados.useLocalDecimalSeparator = false;
            CDadosCarregados.decimalSeparator = ".";
        }
    }
    @Test public void checkBox() { shown(3, "Paid"); }

    @Test
    public void aTapTogglesACheckBox() {
        View box = form("3,23,0,0,100,30,Paid").rootEditor.controls[0].getView();
        // A down and an up at (5, 5), inside the 100x30 box. Idling the main looper then runs any
        // work the touch posted.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.CompoundButton) box).isChecked());
    }
    @Test public void optionList() { shown(4, "Size"); }
    @Test public void button() { assertEquals("Go", ((Button) shown(5, "Go").getView()).getText().toString()); }
    @Test public void comboBox() { shown(6, ""); }
    @Test public void graphic() { shown(7, ""); }

    @Test public void listBox() {
        ListOwner box = (ListOwner) shown(8, "");
        // Kind 8 uses id 8, so its adapter holds the two parts Red and Green. Selecting index 1
        // makes the value the second part.
        assertEquals(2, box.listView.getAdapter().getCount());
        box.selectItem(1, "");
        assertEquals("Green", box.getValue());
    }

    @Test public void listView() { shown(9, "Items"); }
    @Test public void shape() { shown(10, ""); }
    @Test public void picture() { shown(11, "Photo"); }
    @Test public void chart() { shown(12, "Sales"); }
    @Test public void queryGrid() { shown(13, ""); }
    @Test public void webView() { shown(14, ""); }
    @Test public void scrollArea() { shown(15, ""); }
    @Test public void tabs() { shown(16, ""); }
    @Test public void video() { shown(17, ""); }

    @Test
    public void bordersDrawOnLayoutsWithoutABackground() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        BorderFrameLayout frame = new BorderFrameLayout(c);
        frame.drawBorder = true;
        OutlinedLayout outline = new OutlinedLayout(null, null, c);
        outline.outlined = true;
        // Each of the three layouts is sized 40x20 inside a 100x100 parent, then drawn onto a
        // canvas whose drawRect only counts calls. The frame and outline have their border flags
        // on, and ContainerLayout is used as built. Exactly one rectangle is expected for each
        // layout.
        for (View layout : new View[] {frame, new ContainerLayout(c), outline}) {
            android.widget.FrameLayout parent = new android.widget.FrameLayout(c);
            parent.addView(layout, 40, 20);
            parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            parent.layout(0, 0, 100, 100);
            // A one-element array serves as the counter, because the anonymous Canvas can only
            // capture effectively final locals.
            int[] rects = {0};
            parent.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888)) {
                @Override public void drawRect(float l, float t, float r, float b, android.graphics.Paint p) { rects[0]++; }
            });
            assertEquals(layout.getClass().getSimpleName(), 1, rects[0]);
        }
    }

    @Test
    public void aScanGoesToTheFocusedFieldThatTakesScans() {
        // Only the first field has the eighth spec value S_(6), which is stored in PGDEVN. A scan
        // while it is focused fills it. The same call with the second field focused leaves that
        // field empty.
        CMyFormDlg form = form("2,22,0,0,100,30,,S_(6)", "2,23,0,40,100,30,");
        ControlBase field = form.rootEditor.controls[0];
        field.getView().requestFocus();
        form.processBarcode("", "4006381333931", "", "13", false, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4006381333931", field.getValue());
        form.rootEditor.controls[1].getView().requestFocus();
        form.processBarcode("", "123", "", "13", false, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", form.rootEditor.controls[1].getValue());
    }

    @Test
    public void aFormShowsEachKindAtItsPlace() {
        String[] rows = new String[17];
        for (int kind = 1; kind <= 17; kind++) {
            // Kind k sits at x 5 and y k*40, so kind 3 is "3,23,5,120,100,30,T3". Rows keep kind
            // order, so controls[i] must be kind i+1.
            rows[kind - 1] = kind + "," + (kind == 8 ? 8 : 20 + kind) + ",5," + (kind * 40) + ",100,30,T" + kind;
        }
        CMyFormDlg form = form(rows);
        assertEquals(17, form.rootEditor.controlCount);
        for (int i = 0; i < 17; i++) {
            ControlBase control = form.rootEditor.controls[i];
            assertEquals(KINDS[i], control.getClass());
            assertEquals(i + 1, control.kind);
            assertPlaced(control.getView(), 5, (i + 1) * 40, 100, 30);
            assertEquals(View.VISIBLE, control.getView().getVisibility());
        }
    }
}
