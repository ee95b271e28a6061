package com.Shami.QRCodeScannerApp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.scanner.ProjectListAdapter;

import com.milerel.kclientlibv50.CDadosCarregados;
import com.milerel.kclientlibv50.CMyFormDlg;
import com.milerel.kclientlibv50.CSincronizarDlg;
import com.milerel.kclientlibv50.CUtil;
import com.milerel.kclientlibv50.DbQuery;
import com.milerel.kclientlibv50.LicenseInfo;
import com.milerel.kclientlibv50.SqliteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The launcher. It sets up the process-wide state (CDadosCarregados) on the data folder, lists the
 * projects found there (a folder CODE holding CODE.KPR) or reopens the last one (terminal parameter
 * LAST_PRJ), and opens the chosen project in its first form (CMyFormDlg).
 * The data folder is the Intent extra or the system property DATA_FOLDER, else the app's files folder.
 */
public class KClientDlg extends Activity
{
    /**
     * Also the name of the Intent extra read in onCreate.
     */
    public static final String DATA_FOLDER = "kclient.dataFolder";
    // Schema names of the databases attached to the project connection
    static final String PROJECT_SCHEMA = "K_PRJ_K";
    static final String TERMINAL_SCHEMA = "K_TER_K";
    static final int MENU_SYNC = 1;

    /**
     * The click listener indexes this array by list position, so it is replaced only together with
     * the adapter in showProjects.
     */
    String[] projectCodes = new String[0];
    /**
     * Static so the lifecycle watch is registered once per Application, even when the launcher is
     * recreated.
     */
    static Application lifecycleOf = null;
    static int startedActivities = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kclientdlg);

        CDadosCarregados.mainDialog = this;
        // A link that started the app (PushNotificationActivity) is handed to the forms as openUrl
        if (getIntent().getData() != null)
            CDadosCarregados.openUrl = getIntent().getData().toString();
        String folder = getIntent().getStringExtra(DATA_FOLDER);
        // The extra wins over the system property and the default folder.
        CDadosCarregados.dataFolder = (folder != null) ? folder : dataFolder(this);
        // Runs after dataFolder is set and before the project list and the LAST_PRJ read use the
        // global state.
        initApplication(this, this);

        ((ListView) findViewById(R.id.KClientDlg_List)).setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position matches projectCodes because both come from the same findProjects call.
                openProject(projectCodes[position]);
            }
        });
        showProjects();

        // Only on a fresh start, so recreating the launcher does not reopen the last project.
        if (savedInstanceState == null)
        {
            String last = CUtil.readParameter(new DbQuery(CDadosCarregados.configDb), "LAST_PRJ", null);
            // Reopened only while its folder still holds the project; a null or removed code is
            // ignored.
            if (Arrays.asList(projectCodes).contains(last))
                openProject(last);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A sync may have brought new projects
        showProjects();
    }

    /**
     * Skipped when the launcher is only recreated (isFinishing false) and when no project database
     * is open.
     */
    @Override
    protected void onDestroy()
    {
        // Leaving the launcher ends the app
        if (isFinishing() && CDadosCarregados.systemDb != null)
            CDadosCarregados.releaseResources(this, new Handler(getMainLooper()));
        super.onDestroy();
    }

    /**
     * The app's pause and resume events (CDadosCarregados.onAppPaused/onAppResumed): the app is in
     * the background while none of its activities is started.
     */
    static void watchAppLifecycle(Context context)
    {
        Context app = context.getApplicationContext();
        // Registers once per Application; a repeat call, or a context without one, does nothing.
        if (!(app instanceof Application) || app == lifecycleOf)
            return;
        lifecycleOf = (Application) app;
        // Registered from onCreate, before the launcher's onStart, so the launcher's own start is
        // counted.
        startedActivities = 0;
        lifecycleOf.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityStarted(Activity activity)
            {
                // Only the first start after all were stopped resumes, and only if a pause was
                // reported.
                if (startedActivities++ == 0 && CDadosCarregados.appPaused)
                {
                    CDadosCarregados.appPaused = false;
                    CDadosCarregados.onAppResumed(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity)
            {
                // The last stop marks the app paused; a rotation stops the old activity before
                // starting the new one, so it briefly pauses and resumes.
                if (--startedActivities == 0)
                {
                    CDadosCarregados.appPaused = true;
                    CDadosCarregados.onAppPaused(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(0, MENU_SYNC, 0, R.string.kclient_synchronize);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == MENU_SYNC)
        {
            startActivity(new Intent(this, CSincronizarDlg.class).putExtra("m_startSinc", true));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The data folder given by the system property DATA_FOLDER, else KClient in the app's files folder.
     */
    static String dataFolder(Context context)
    {
        // An empty property counts as unset.
        String folder = System.getProperty(DATA_FOLDER);
        if (folder != null && !folder.equals(""))
            return folder;
        // getExternalFilesDir is null when shared storage is unavailable; the internal files
        // folder is used then.
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), "KClient").getAbsolutePath();
    }

    /**
     * Builds the global state, with or without a window (services pass no activity): paths, the
     * terminal database Kalipso.KDB, KClient.ini and the rest of CDadosCarregados.initialize.
     */
    public static void initApplication(Context context, Activity mainActivity)
    {
        // Services pass null and keep the activity set by an earlier launcher.
        if (mainActivity != null)
            CDadosCarregados.m_androidMainActivity = mainActivity;
        CDadosCarregados.m_projectContext = context;
        // A folder already chosen in onCreate is kept; only an empty one gets the default.
        if (CDadosCarregados.dataFolder.equals(""))
            CDadosCarregados.dataFolder = dataFolder(context);
        // Creates the folder on first run; an existing folder is left as it is.
        new File(CUtil.convertPath(CDadosCarregados.dataFolder)).mkdirs();
        CDadosCarregados.projectsDir = CUtil.addPathSeparator(CDadosCarregados.dataFolder, false);
        CDadosCarregados.filesDirPath = context.getFilesDir().getPath();
        CDadosCarregados.terminalSerial = CUtil.getDeviceCode("3.0.0");
        // Kept across calls, so a later initApplication does not replace the license.
        if (CDadosCarregados.licenseInfo == null)
            CDadosCarregados.licenseInfo = new LicenseInfo();
        CDadosCarregados.initialize(context, mainActivity);
        // Set only after initialize returns.
        CDadosCarregados.initialized = true;
        if (mainActivity != null)
            watchAppLifecycle(mainActivity);
    }

    /**
     * Opens the project of folder CDadosCarregados.projectPath (CODE holding CODE.KPR and CODE.KDB):
     * one connection on the data (CODE.KDB) with the project's tables (CODE.KPR) and the terminal's
     * (Kalipso.KDB) attached, so forms, scripts and sync reach all of them by their table names. The
     * first form is the lowest form id of MFPGD. Returns false after showing the error.
     */
    public static boolean loadProject(Context context, Handler handler)
    {
        String error = openProjectDatabases(CUtil.convertPath(CDadosCarregados.projectPath));
        // An empty string means success; any other text is shown as the error.
        if (!error.equals(""))
        {
            CUtil.showMessage(error, context);
            return false;
        }
        return true;
    }

    static String openProjectDatabases(String folder)
    {
        // The folder name is the project code: folder ABC opens ABC.KPR and ABC.KDB.
        String code = new File(folder).getName();
        String projectFile = CUtil.convertPath(folder + "/" + code + ".KPR");
        // Checked before closeProject, so a missing project file leaves the open project
        // untouched.
        if (!CUtil.fileExists(projectFile))
            return "Project file not found!\r\n" + projectFile;

        // Any open project is closed before the new connection is opened.
        closeProject();
        SqliteDatabase db = new SqliteDatabase();
        if (!db.open(CUtil.convertPath(folder + "/" + code + ".KDB"), "", 1000, false, false))
            return "Error opening the project data base!\r\n" + folder;
        CDadosCarregados.dataDb = db;
        CDadosCarregados.systemDb = db;

        // Project tables first, then the terminal's; the second attach runs only if the first
        // succeeded.
        String error = CDadosCarregados.attachDatabase(PROJECT_SCHEMA, projectFile, "");
        if (error.equals(""))
            error = CDadosCarregados.attachDatabase(TERMINAL_SCHEMA, CUtil.convertPath(CDadosCarregados.dataFolder + "/Kalipso.KDB"), "");
        // Any attach failure closes the connection, so no half-attached project stays open.
        if (!error.equals(""))
        {
            closeProject();
            return error;
        }

        DbQuery query = new DbQuery(db);
        // Min over an empty table still returns one row; its empty value is treated below as no
        // forms.
        if (!query.execute("Select Min(PGDIDJ) From MFPGD"))
        {
            closeProject();
            return "Error reading the project's forms!\r\n" + query.errorMessage;
        }
        query.moveFirst();
        String firstForm = query.getString(0);
        query.freeResult();
        if (firstForm.equals(""))
        {
            closeProject();
            return "The project has no forms!";
        }

        // Set only once every step has succeeded.
        CDadosCarregados.projectFolder = folder;
        CDadosCarregados.projectName = code;
        CDadosCarregados.currentProject = code;
        // The first form opens with an empty sub-project prefix.
        CDadosCarregados.loadedSubProject = "";
        CDadosCarregados.loadedFormNumber = firstForm;
        return "";
    }

    static void closeProject()
    {
        if (CDadosCarregados.dataDb != null)
            CDadosCarregados.dataDb.close();
        if (CDadosCarregados.systemDb != null)
            CDadosCarregados.systemDb.close();
        // Cleared so later checks such as onDestroy's see no open project.
        CDadosCarregados.dataDb = null;
        CDadosCarregados.systemDb = null;
        // The attachments belonged to the closed connection, so their record is reset.
        CDadosCarregados.attachedDatabases = "";
    }

    /**
     * Called by the sync before it imports projects: the open project is closed so its files can be
     * replaced.
     */
    public void prepareSync()
    {
        // Only closes; projectName and the other globals keep the old project until another is
        // opened.
        closeProject();
    }

    void showProjects()
    {
        projectCodes = findProjects(CDadosCarregados.dataFolder);
        // No icons: one empty entry per project keeps both arrays the same length for the adapter.
        String[] icons = new String[projectCodes.length];
        Arrays.fill(icons, "");
        ((ListView) findViewById(R.id.KClientDlg_List)).setAdapter(new ProjectListAdapter(this, icons, projectCodes));
        findViewById(R.id.KClientDlg_Empty).setVisibility(projectCodes.length == 0 ? View.VISIBLE : View.GONE);
    }

    static String[] findProjects(String dataFolder)
    {
        ArrayList<String> codes = new ArrayList<String>();
        // listFiles is null when the folder is missing or unreadable; that gives no projects.
        File[] folders = new File(CUtil.convertPath(dataFolder)).listFiles();
        if (folders != null)
        {
            for (File folder : folders)
            {
                // Only folders holding a file named after themselves count, e.g. ABC/ABC.KPR.
                if (folder.isDirectory() && new File(folder, folder.getName() + ".KPR").isFile())
                    codes.add(folder.getName());
            }
        }
        // Sorted by name, since listFiles returns no particular order.
        Collections.sort(codes);
        return codes.toArray(new String[0]);
    }

    /**
     * Loads the project and opens its first form; the choice is kept in LAST_PRJ for the next start
     * and for the services.
     */
    void openProject(String code)
    {
        CDadosCarregados.projectPath = CDadosCarregados.projectsDir + code;
        // On failure the error was already shown and LAST_PRJ is left unchanged.
        if (!loadProject(this, null))
            return;
        // Saved only after a successful load, so the next start does not reopen a project that
        // failed.
        CUtil.writeParameter(new DbQuery(CDadosCarregados.configDb), "LAST_PRJ", code, false);
        Intent intent = new Intent(this, CMyFormDlg.class);
        // The Min(PGDIDJ) found by loadProject, converted to an int.
        intent.putExtra(CMyFormDlg.EXTRA_FORM_ID, CUtil.StringToInt(CDadosCarregados.loadedFormNumber));
        intent.putExtra(CMyFormDlg.EXTRA_PREFIX, CDadosCarregados.loadedSubProject);
        startActivity(intent);
    }
}
