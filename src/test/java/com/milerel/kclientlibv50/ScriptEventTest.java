/*
 * Exercises the whole script path from a button click to the error dialog, plus the case of an
 * event that has no script. open() builds a test database from SQL statements and is shared with
 * ReaderJobsTest, as is PAGE_COLUMNS. The click test stores a script as MFACT rows, opens form 1,
 * clicks control 7 and then drives form 2 through its lifecycle. Only once form 2 is destroyed may
 * the error dialog appear.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A click on a form's button runs its X1 script from MFACT: the branch the loops and conditions choose opens form 2, and
 * once that form closes, the script's error shows on the form.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptEventTest {
    /**
     * Suffixes of the MFPGD page columns; callers prefix each with PGD and default it to '' so
     * inserts can name only the columns they need.
     */
    static final String PAGE_COLUMNS = "IDJ,SEC,IDC,TIP,XPS,YPS,WDT,HGT,HDD,EDT,IM1,FNT,FNS,FNC,FNP,JTF,FCR,BCR,STP,MSK,DFV,MNL,MXL,MNV,"
            + "MXV,LHG,IPT,MND,FOR,TXT,DSC,FCE,SVR,SID,SFD,DFD,TID,TFD,PTH,PLN,NOM,SHD,DEC,SLV,EVN,TOS,SQA,OPT,CTB,CCL,ORB,FLT,LEP,"
            + "IDP,BDR,BDE,TPM,IM2,TPC,LNS,IMX,IMY,XP2,YP2,WD2,HG2,ANE,ATF,MKV,FVR,SGL,ADS,RHT,TPB,ORC,ERC,SRB,SLT,DET,LCR,STC,ELH,"
            + "IMW,IMH,ITX,ITY,ITW,ITH,RDC,CRP,CRL,PID,LOP,LOL,CWP,CWL,CHP,CHL,SFS,DBP,TX1,TX0,BDC,BSH,NCP,NCL,HTX,FS2,WRP,SFC,SFP,"
            + "SBC,BDS,IX2,IY2,IW2,IH2,TX2,TY2,TW2,TH2,OPC,MLN,CIM,FPS,IMD,RH2,SWP,HAL,DTC,HTC,SCS,KDA,ACL";

    /**
     * Opens a database file in the app's files directory and runs each statement in order, failing
     * the test with the query's own error text; with no statements it returns an empty database.
     */
    static SqliteDatabase open(String name, String... sql) {
        SqliteDatabase db = new SqliteDatabase();
        assertTrue(db.open(RuntimeEnvironment.getApplication().getFilesDir() + "/" + name, "", 1000, false, false));
        for (String statement : sql) {
            DbQuery query = new DbQuery(db);
            assertTrue(query.errorMessage, query.execute(statement));
            query.freeResult();
        }
        return db;
    }

    @Test
    public void buttonClickRunsItsScript() throws Exception {
        // Steps are "opcode|parameter" separated by ";". The select loop leaves T(0) = "B" and
        // T(1) = 9, so the later condition holds and the branch holding opcodes 1 and 62 runs.
        String script = "70|Select CODE, QTY From ITEMS Order By CODE;31|T(1) > 5;72|;32|;71|;" // stops on B (9)
                + "75|T(0) <> \"\";31|T(0) = \"B\" AND T(1) = 9;1|1 + 1;62|;25|;63|;32|;368|;38|;369|;76|;63|";
        StringBuilder page = new StringBuilder("Create Table MFPGD (");
        for (String column : PAGE_COLUMNS.split(",")) {
            page.append("PGD").append(column).append(" Default '', ");
        }
        // Each step becomes one MFACT row of form 1, control 7 and event X1, with its position
        // used as both ACTORD and ACTIDA.
        String[] steps = script.split(";");
        String[] rows = new String[steps.length + 2];
        rows[0] = page.substring(0, page.length() - 2) + ")";
        rows[1] = "Create Table MFACT (ACTIDJ, ACTIDC, ACTEVN, ACTORD, ACTACT, ACTPAR, ACTIDA)";
        for (int i = 0; i < steps.length; i++) {
            // The limit -1 keeps an empty trailing parameter: "72|" splits into "72" and "", so
            // step[1] always exists.
            String[] step = steps[i].split("\\|", -1);
            rows[i + 2] = "Insert Into MFACT Values (1, 7, 'X1', " + i + ", " + step[0] + ", '" + step[1] + "', " + i + ")";
        }
        CDadosCarregados.dataDb = open("P.KDB", rows);
        // Control 7 is the button the test clicks: type 5, at 10,10 and 100 by 40 in both position
        // sets, captioned Go, and running event X1.
        new DbQuery(CDadosCarregados.dataDb).execute("Insert Into MFPGD (PGDIDJ, PGDSEC, PGDPID, PGDIDC, PGDTIP, PGDXPS, PGDYPS, "
                + "PGDWDT, PGDHGT, PGDXP2, PGDYP2, PGDWD2, PGDHG2, PGDTXT, PGDEVN) Values (1, 0, 0, 7, 5, 10, 10, 100, 40, 10, 10, 100, 40, 'Go', 'X1')");
        new DbQuery(CDadosCarregados.dataDb).execute("Create Table ITEMS (CODE, QTY)");
        // Read in CODE order, only B has QTY above 5, so the loop stops there.
        new DbQuery(CDadosCarregados.dataDb).execute("Insert Into ITEMS Values ('A', 2), ('B', 9), ('C', 1)");

        CDadosCarregados.loadedFormNumber = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CMyFormDlg.class).putExtra(CMyFormDlg.EXTRA_FORM_ID, 1);
        CMyFormDlg form = Robolectric.buildActivity(CMyFormDlg.class, intent).setup().get();
        // The click starts the script; the loop below then polls until the script has started
        // another form.
        form.findControl("7").getView().performClick();
        Intent opened = null;
        for (int i = 0; i < 500 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            opened = shadowOf(form).getNextStartedActivity();
        }
        // Form 2 is the form the script's true branch opens.
        assertEquals(2, opened.getIntExtra(CMyFormDlg.EXTRA_FORM_ID, 0));
        ActivityController<CMyFormDlg> second = Robolectric.buildActivity(CMyFormDlg.class, opened).setup();
        // While form 2 is open the script must not go on, so no dialog may exist yet.
        Thread.sleep(1000); // the script notices the form it opened, then waits for it to close
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // Destroying form 2 lets the waiting script continue to opcode 62.
        second.pause().stop().destroy();
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
        assertEquals("The command \"RFID Jet Set Label Type\" (1.2601) is not available on this device!", message);
    }

    @Test
    public void anEventWithoutScriptShowsNoEarlierError() {
        CDadosCarregados.dataDb = open("E.KDB");
        CMyFormDlg form = new CMyFormDlg();
        form.attachContext(RuntimeEnvironment.getApplication());
        List<String> shown = new ArrayList<>();
        // reportError is overridden to count what would be shown instead of showing dialogs.
        CommandHandler events = new CommandHandler(form.handler, form) {
            @Override
            void reportError(String message) {
                shown.add(message);
            }
        };
        assertFalse(events.runInBackground(1, 7, "X1")); // no MFACT table yet: its error is shown
        new DbQuery(CDadosCarregados.dataDb).execute("Create Table MFACT (ACTIDJ, ACTIDC, ACTEVN, ACTORD, ACTACT, ACTPAR, ACTIDA)");
        // With an empty MFACT table the event finds no steps and fails again, but the assertion
        // below proves the first error is not reported a second time.
        assertFalse(events.runInBackground(1, 7, "X1"));
        assertEquals(1, shown.size());
    }
}
