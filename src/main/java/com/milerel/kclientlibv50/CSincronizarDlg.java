/*
 * Runs project synchronization and import in an activity: it can contact a configured server, then
 * unpacks every .KZP archive found in the ToPDA folder into per-project folders, builds or reopens
 * each project's encrypted .KDB database from its .KPR manifest, and recursively imports linked
 * subprojects. onCreate reads the intent extras into the mode fields and starts the work on a
 * background thread, either through runSyncAndFinish, runImportSync or syncWithServer directly.
 * All UI changes from that thread go through the handler, while hasErrors collects failures from
 * every step and decides whether the activity closes or stays open showing the log. The
 * ';'-delimited StringHolder passed down the import chain is the shared record of projects already
 * handled, which stops linked projects from being imported twice or cycling. Static fields on
 * CDadosCarregados (syncRunning, manifestFile, projectFile) are set around these calls for the
 * code that consumes them.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Shami.QRCodeScannerApp.R;

import app.scanner.RegexFilenameFilter;
import app.scanner.StringHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CSincronizarDlg extends Activity
{

	////////////////////////////////////////////////////////////////////////////////////////////

	int importAuto; 	//Import projects automatically?
					   	//0 - No
					   	//1 - Yes (do not ask for permission to recover into an existing project)
					   	//2 - Yes (do not ask for permission to recover into an existing project, but recreate projects)
	boolean importDataAuto; //0 - No - Don't import file with data, if exists
							 //1 - Yes - Import file with data, if exists
	boolean createDatabase; //0 - No
							 //1 - Yes - Create database
	boolean startSync; 		//Start the synchronization right away
	
	/**
	 * The activity's root content view; it is only set, hidden and later shown again when the
	 * package name differs from the main client package, so null checks guard every use.
	 */
	View contentView;
	/**
	 * Backing list of the log ListView; it is only changed inside handler-posted runnables, so the
	 * list and its adapter are updated together on the UI thread.
	 */
	ArrayList<CharSequence> messages=new ArrayList<CharSequence>();
	ArrayAdapter<CharSequence> adapter=null;
	ListView listView=null;
	boolean importFromSd=false; 	//Run an automatic import of the project files instead of a normal sync
	boolean importSubProjects=false; //Import only the linked subprojects of the given project
	String projectCode=""; 			//what project code should I handle
	/**
	 * Set by any failing step on the worker thread and read by posted runnables and by
	 * runSyncAndFinish to decide between closing the activity and showing the log.
	 */
	boolean hasErrors=false;
	/**
	 * When empty, project files live in dataFolder\<project>\; when non-empty, it is appended to
	 * dataFolder instead and all .KPR/.KDB paths are built from it.
	 */
	String alternateDir="";
	/**
	 * Created with the activity on the UI thread, so every runnable posted from the sync threads
	 * executes on the UI thread.
	 */
	Handler handler=new Handler();
	/**
	 * Filled by refreshServerAddress; syncWithServer reads its errorCode before contacting the
	 * server.
	 */
	ConnectionSettings serverSettings=null;
	 /**
	  * The folder scanned for .KZP archives, computed once in onCreate from
	  * CDadosCarregados.dataFolder.
	  */
	 String toPdaDir="";
	 /**
	  * Shown in onCreate only outside the main client package; showContent and the error path of
	  * runSyncAndFinish dismiss it and reset it to null so it is dismissed once.
	  */
	 ProgressDialog progressDialog=null;
	
	////////////////////////////////////////////////////////////////////////////////////////////

	//
	//Check that a file path resolves to a location inside the given folder
	//
	private static boolean isInsideFolder(String folder, String path) {
		try {
			// Canonical paths resolve "..", "." and symbolic links, so a zip entry named "../x" is
			// compared by where it would really be written.
			String base=new File(folder).getCanonicalPath();
			String target=new File(path).getCanonicalPath();
			// Appending the separator prevents prefix matches on sibling folders: base "/data/PRJ"
			// becomes "/data/PRJ/", so "/data/PRJ2/a" is rejected while "/data/PRJ/a" is accepted.
			if(!base.endsWith(File.separator))
				base+=File.separator;
			return target.startsWith(base);
		}
		catch (Exception e) {
			// Any failure to resolve a path counts as outside, so the caller skips that entry.
			return false;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	
	//
	//Import the linked projects of projectCodeToImport
	//
	private void syncLinkedProject(String rootDir, String projectCodeToImport, StringHolder projectsToPDA) {

		if(CDadosCarregados.mainDialog!=null)
			CDadosCarregados.mainDialog.prepareSync();

		// projectsToPDA.value starts as ";" and grows as ";A;B;", so wrapping the upper-cased code
		// in semicolons matches whole codes only: ";AB;" does not match a search for ";A;".
		String upperImportProjectCode=projectCodeToImport.toUpperCase();

		//Do we need to import it?
		if(projectsToPDA.value.indexOf(";"+upperImportProjectCode+";")>=0)
			return;

		//Project manifest file
		String filePath=CUtil.addPathSeparator(CUtil.convertPath(rootDir), false)+projectCodeToImport+".KPR";

		// Passed on to importProject for every internal linked project so they all share one
		// updater and its error state.
		DbUpdater dbUpdater=new DbUpdater(this);

		//
		//Start by opening project database to get list of linked projects
		//
		String linkedProjects;
		boolean encrypt_password_with_keystore;
		int random_password;
		SqliteDatabase importDb=new SqliteDatabase();
		// Opens the project's existing .KPR manifest in rootDir with an empty password; a failure
		// flags an error and imports nothing.
		if(!importDb.open(filePath, "", 1000, false, true)) {
			addMessage("Error opening project "+projectCodeToImport);
			hasErrors=true;
			return;
		}
		DbQuery importTcmQ=new DbQuery(importDb);
		if(!importTcmQ.execute("Select TERVAL From MFTER Where TERPAR='LINKED_PROJECTS'")) {
			addMessage("Error reading project "+projectCodeToImport+" parameters!");
			importDb.close();
			hasErrors=true;
			return;
		}
		// The LINKED_PROJECTS parameter is optional; with no row the project simply has no linked
		// projects.
		importTcmQ.moveFirst();
		if(!importTcmQ.isEof())
			linkedProjects=importTcmQ.getString(0);
		else linkedProjects="";
		// The keystore flag and random-password mode are read from this manifest before closing it
		// and are handed to importProject for each internal linked project.
		encrypt_password_with_keystore=CUtil.StringToInt(CUtil.readParameter(importTcmQ, "DB_ENCRYPT_PASSWORD_WITH_KEYSTORE", null))!=0;
		random_password=CUtil.StringToInt(CUtil.readParameter(importTcmQ, "DB_ENCRYPT_PASSWORD_RANDOM", null));
		importTcmQ.freeResult();
		importDb.close();

		addMessage("Extracting resources...");
		DbUpdater.extractResources(CDadosCarregados.currentProject, projectCodeToImport);
		//Now import all project subprojects (sequentially)
		projectsToPDA.value+=upperImportProjectCode+";";
		if(linkedProjects.length()>0) {
			// Linked projects are stored as records separated by char 2; each record is split
			// again on char 5 into the code and a numeric flag that is non-zero for external
			// projects.
			CMyToken linkedProjectsToken=new CMyToken(linkedProjects, String.valueOf((char)2));
			while(linkedProjectsToken.HasTokens()){
				CMyToken linkedProjectToken=new CMyToken(linkedProjectsToken.GetNextToken(), String.valueOf((char)5));
				String linkedProjectCode=linkedProjectToken.GetNextToken();
				boolean linkedProjectIsExternal=CUtil.StringToInt(linkedProjectToken.GetNextToken())!=0;
				if(linkedProjectCode.length()>0) {
					// External linked projects recurse through this method with the same rootDir,
					// using field 0 of the code split on '.'; internal ones must have their .KZP
					// waiting in ToPDA, are silently skipped when it is absent, and are otherwise
					// moved into rootDir (any older copy there is deleted first) and then handed
					// to importProject under the current project.
					if(linkedProjectIsExternal)
						syncLinkedProject(rootDir, CUtil.GetField(linkedProjectCode, 0, '.'), projectsToPDA);
					else {
						//
						//A project subproject must exist on PDA directory
						//
						if(!CUtil.fileExists(CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA\\"+CUtil.GetField(linkedProjectCode, 0, '.')+".KZP")))
							continue;
						//If there is already a project file on pda, delete it
						(new File(CUtil.addPathSeparator(rootDir, false)+CUtil.GetField(linkedProjectCode, 0, '.')+".KZP")).delete();
						//Now, move project export file from work directory to the project directory
						if(!(new File(CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA\\")+CUtil.GetField(linkedProjectCode, 0, '.')+".KZP"))
						   .renameTo(new File(CUtil.addPathSeparator(CUtil.convertPath(rootDir), false)+CUtil.GetField(linkedProjectCode, 0, '.')+".KZP"))){
							// A failed move returns from the whole method, so the remaining linked
							// projects of this record list are not processed.
							addMessage("Error moving file to project folder!");
							hasErrors=true;
							return;
						}
						//Import the project file
						importProject(CDadosCarregados.currentProject, random_password, encrypt_password_with_keystore,
								CUtil.GetField(linkedProjectCode, 0, '.'), projectsToPDA, dbUpdater, linkedProjectIsExternal);
					}
				}
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////

	//
	// A synchronizaion was requested on the server
	//
	private void syncWithServer() {
		if(CDadosCarregados.mainDialog!=null)
			CDadosCarregados.mainDialog.prepareSync();

		//No longer show server configuration on dialog
		handler.post(new Runnable() {
			public void run() {
				// These view changes are posted because syncWithServer runs on a worker thread;
				// the controls are re-enabled by the runnable posted at the end of this method.
				findViewById(R.id.CSincronizarDlg_ServerLayout).setVisibility(View.GONE);
				findViewById(R.id.CSincronizarDlg_BackImage).setEnabled(false);
				findViewById(R.id.CSincronizarDlg_SyncImage).setEnabled(false);
			}
		});

		// Reset per run so errors from an earlier sync started from the same activity do not carry
		// over.
		hasErrors = false;
		handler.post(new Runnable() {
			public void run() {
				// The log is cleared on the UI thread, ahead of any message this run posts,
				// because posted runnables execute in order.
				messages.clear();
			}
		});
		notifyMessagesChanged();
		
		DbUpdater dbUpdater=new DbUpdater(this);
		
		addMessage("Initializing Synchronization...");
		
		// One copy buffer is reused for every entry of every archive in this run.
		byte[] temporaryBuf=new byte[1024];
		// The server is contacted only when importAuto is 0 or negative; automatic imports work
		// purely on local files. An errorCode of -404 is reported as an unconfigured server, any
		// other non-zero code as unreadable settings, and the local archive loop still runs after
		// either failure.
		if(importAuto<=0)
			if(serverSettings.errorCode!=0) {
				//Server not configured
				if(serverSettings.errorCode==-404) {
					addMessage("Server not configured!");
					hasErrors = true;
					CUtil.showMessage("", "Server not configured!", this, handler);
				}
				//Error reading synchronization settings! 
				else {
					addMessage("Error reading synchronization configuration!");
					hasErrors = true;
					CUtil.showMessage("", "Error reading synchronization configuration!", this, handler);
				}
			}
			else if(!dbUpdater.synchronize(""))	{
				// A failed server synchronize is recorded, but the ToPDA archives are still
				// processed below.
				hasErrors = true;
				addMessage("Error synchronizing with server!");
				CUtil.showMessage("", "Error synchronizing with server!", this, handler);
			}

		/////////////////////////////////////////////////////////////////////////////////////////////
	    //Project Loop
		/////////////////////////////////////////////////////////////////////////////////////////////

		//Process every project file (KZP) in the ToPDA directory
		StringHolder projectsToPDA=new StringHolder(";");
		// listFiles returns null when the folder is missing or unreadable, in which case no
		// project is processed.
		File files[]=(new File(toPdaDir)).listFiles();
		String destinationPath, filename;
		if(files!=null)
			for (int i=0;i<files.length;i++) {
				//Is this a valid zip file (KZP)
				String ext=CUtil.right(files[i].getName(), 4);
				// Only names whose last four characters equal ".KZP", in any case, are treated as
				// project archives.
				if(ext.equalsIgnoreCase(".KZP")) {
					String srcDirectory=files[i].getAbsolutePath();
					filename=files[i].getName();
					// The project code is the file name without its four-character extension:
					// "SALES.KZP" gives "SALES".
					String projectCodeToImport=CUtil.Left(filename, filename.length()-4);
					//Are we handling the selected project?
					if(projectCode.equals("") || projectCodeToImport.equalsIgnoreCase(projectCode)){
						// An empty projectCode processes every archive; otherwise only the archive
						// whose code matches ignoring case.
						addMessage("Processing project "+projectCodeToImport);
						//Ok, open file for reading and start uzipping all files
						(new File(CUtil.convertPath(CDadosCarregados.dataFolder+"\\"+projectCodeToImport))).mkdir();
						ZipInputStream in;
						try {
							// An archive that cannot be opened is logged and skipped so the
							// remaining archives are still processed.
							in=new ZipInputStream(new FileInputStream(srcDirectory));
						}
						catch (Exception e) {
							addMessage("Error opening project file \""+srcDirectory+"\"");
							addMessage(e.getMessage());
							hasErrors = true;
							continue;
						}
						ZipEntry curEntry;
						BufferedOutputStream out=null;
						// Per-archive state: whether the existing database is being replaced, the
						// stored password with and without its prefix, and whether an OBB entry
						// was extracted.
						boolean do_replace_project=false;
						String projectTcmPassword="";
						String projectTcmFinalPassword="";
						boolean do_import_obb=false;
						try {
							curEntry=in.getNextEntry();
						}
						catch (Exception e) {
							addMessage("Error reading project file \""+srcDirectory+"\"");
							addMessage(e.getMessage());
							hasErrors = true;
							continue;
						}
						while(curEntry!=null) {
							boolean do_import=true;
							// Each entry goes into dataFolder\<project>\ under its own name,
							// unless it turns out to be the OBB file below.
							destinationPath=CUtil.convertPath(CDadosCarregados.dataFolder+"\\"+projectCodeToImport+"\\"+curEntry.getName());
							String destinationFolder=CUtil.convertPath(CDadosCarregados.dataFolder+"\\"+projectCodeToImport);
							//If uncompressing project main database, read password
							if(CUtil.right(curEntry.getName(), 3).equalsIgnoreCase("KPR")
								&& CUtil.fileExists(destinationPath)) {
								// The .KPR already on disk is read before the archive's copy
								// overwrites it, to keep the existing database password. A stored
								// "KDB_RANDOM_KEY_KDB:abc" yields the raw password "abc"
								// (19-character prefix) and "KDB_DYNAMIC_KEY_KDB:xyz" yields "xyz"
								// (20-character prefix); any other value is used as is.
								SqliteDatabase importTcmDb=new SqliteDatabase();
								if(importTcmDb.open(destinationPath, "", 1000, false, true)) {
									DbQuery importTcmQ=new DbQuery(importTcmDb);
									projectTcmFinalPassword=CUtil.decrypt(CUtil.readParameter(importTcmQ, "DB_ENCRYPT_KEY", null), CDadosCarregados.encryptionKey);
									projectTcmPassword=projectTcmFinalPassword;
									if(projectTcmFinalPassword.startsWith("KDB_RANDOM_KEY_KDB:"))
										projectTcmPassword=CUtil.SubstringFrom(projectTcmFinalPassword, 19);
									else if(projectTcmFinalPassword.startsWith("KDB_DYNAMIC_KEY_KDB:"))
										projectTcmPassword=CUtil.SubstringFrom(projectTcmFinalPassword, 20);
									importTcmQ.freeResult();
									System.gc();
									importTcmDb.close();
								}
							}
							//If the database already exists, check if we may overwrite it
							if(CUtil.right(curEntry.getName(), 3).equalsIgnoreCase("KDB")
								&& CUtil.fileExists(destinationPath)) {
								// An existing .KDB is kept with importAuto 1, replaced without
								// asking with 2, and otherwise the user is asked; only 1 and 2
								// skip the question.
								if(importAuto == 1)
									do_import=false;
								else if(importAuto != 2) {
									do_import=false;
									IntResult yesNoAnswer=new IntResult(-1);
									CUtil.askYesNo("", "The project "+projectCodeToImport+" already exists. Do you wish to repair it?\nChoose 'No' to replace the project.", this, handler, yesNoAnswer);
									// An answer of 0 ("No") replaces the database; any other
									// answer keeps the existing file, which is then repaired later
									// by createTables.
									if(yesNoAnswer.value==0) {
										do_import=true;
										do_replace_project=true;
									}
								}
								else {
									do_import=true;
									do_replace_project=true;
								}
							}
							//KIM files are not extracted
							if(CUtil.right(curEntry.getName(), 3).equalsIgnoreCase("KIM") ) 
								do_import=false;
							//If it is the OBB file, uncompress it to the obb directory
							if(curEntry.getName().endsWith(projectCodeToImport+".obb")) {
								// The OBB entry goes to the app's OBB folder with ".1.<project>"
								// renamed: "main.1.PRJ.obb" with versionCode 7 and package "a.b"
								// becomes "main.7.a.b.obb". versionNumber stays 1 if the package
								// lookup fails.
								PackageInfo pinfo;
								int versionNumber=1;
								try {
									pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
									versionNumber = pinfo.versionCode;
								} catch (Exception e) {
									
								}
								destinationPath=CUtil.addPathSeparator(getObbDir().getAbsolutePath(), false)+curEntry.getName().replace(".1."+projectCodeToImport, "."+CUtil.IntToString(versionNumber)+"."+getPackageName());
								destinationFolder=getObbDir().getAbsolutePath();
								do_import_obb=true;
							}
							// Entries whose resolved path leaves their target folder are logged,
							// flagged and skipped, and extraction continues with the next entry.
							if(do_import && !isInsideFolder(destinationFolder, destinationPath)) {
								addMessage("Invalid file name \""+curEntry.getName()+"\" in project file \""+srcDirectory+"\"");
								hasErrors = true;
								do_import=false;
							}
							if(do_import) {
								try {
									// ZipInputStream.read returns -1 at the end of the current
									// entry, so this loop copies exactly one entry's bytes.
									out=new BufferedOutputStream(new FileOutputStream(destinationPath));
									int bytesRead;
									while ((bytesRead=in.read(temporaryBuf))>0)
										out.write(temporaryBuf, 0, bytesRead);
									out.flush();
									out.close();
								}
								catch (Exception e) {
									addMessage("Error unzipping file \""+curEntry.getName()+"\" from project file \""+srcDirectory+"\"");
									addMessage(e.getMessage());
									if(out!=null)
										try { out.close(); }catch(Exception e2) {}
									try { in.close(); }catch(Exception e2) {}
									hasErrors = true;
									// A write failure closes the archive and stops this archive's
									// extraction, but the project is still opened and processed
									// below with whatever was written.
									break;
								}
							}
							try {
								// A read failure ends the entry loop by setting curEntry to null
								// rather than skipping the project.
								curEntry=in.getNextEntry();
							}
							catch (Exception e) {
								addMessage("Error reading project file \""+srcDirectory+"\"");
								addMessage(e.getMessage());
								hasErrors = true;
								curEntry=null;
							}
						}
						// Closed again on every path; the stream may already have been closed by
						// the write-failure branch.
						try { in.close(); }catch(Exception e2) {}
						//Manifest of the project
						CDadosCarregados.manifestFile=CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA\\"+projectCodeToImport)+".KDF";
						// manifestFile points at ToPDA\<project>.KDF and projectFile at this
						// archive, both set before the DbUpdater calls for this project run.
						CDadosCarregados.projectFile=files[i].getAbsolutePath();
						String tempDbName, tempProjectTcmDb, databaseFileName;
						// tempDbName and databaseFileName are built identically in both branches;
						// tempDbName is only used to test whether the database already exists.
						if(alternateDir.equals("")) {
							tempProjectTcmDb=CUtil.convertPath(CDadosCarregados.dataFolder+"\\"+projectCodeToImport+"\\"+projectCodeToImport+".KPR");
							tempDbName = CUtil.convertPath(CDadosCarregados.dataFolder + "\\" + projectCodeToImport + "\\" + projectCodeToImport + ".KDB");
							databaseFileName = CUtil.convertPath(CDadosCarregados.dataFolder+"\\"+projectCodeToImport+"\\"+projectCodeToImport+".KDB");
						}
						else {
							tempProjectTcmDb=CUtil.convertPath(CDadosCarregados.dataFolder+alternateDir+"\\"+projectCodeToImport+".KPR");
							tempDbName = CUtil.convertPath(CDadosCarregados.dataFolder + alternateDir + "\\" + projectCodeToImport + ".KDB");
							databaseFileName = CUtil.convertPath(CDadosCarregados.dataFolder+alternateDir+"\\"+projectCodeToImport+".KDB");
						}
						SqliteDatabase importTcmDb=new SqliteDatabase();
						SqliteDatabase importDB=new SqliteDatabase();
						// This opens the freshly extracted .KPR, whose DB_ENCRYPT_KEY is the
						// archive's password, unlike the value read from the pre-existing manifest
						// above.
						if(!importTcmDb.open(tempProjectTcmDb, "", 1000, false, true)) {
							addMessage("Error creating project ");
							hasErrors = true;
							continue;
						}
						DbQuery importTcmQ=new DbQuery(importTcmDb);
						// DB_ENCRYPT_PASSWORD_RANDOM, when greater than 0, makes the final
						// password random below.
						String tcmOriginalPassword=CUtil.decrypt(CUtil.readParameter(importTcmQ, "DB_ENCRYPT_KEY", null), CDadosCarregados.encryptionKey);
						boolean encrypt_password_with_keystore=CUtil.StringToInt(CUtil.readParameter(importTcmQ, "DB_ENCRYPT_PASSWORD_WITH_KEYSTORE", null))!=0;
						int random_password=CUtil.StringToInt(CUtil.readParameter(importTcmQ, "DB_ENCRYPT_PASSWORD_RANDOM", null));
						importTcmQ.freeResult();
						System.gc();
						// When the database is being replaced, the archive's password is the one
						// the new database file uses.
						if(do_replace_project)
							projectTcmPassword=tcmOriginalPassword;
						String randomTemporaryPassword;
						// With no known password and no database on disk, a fixed temporary
						// password is used to create the file; otherwise the known password opens
						// the existing database.
						if(projectTcmPassword.equals("") && !CUtil.fileExists(tempDbName))
							randomTemporaryPassword="XPTO";
						else randomTemporaryPassword=projectTcmPassword;
						addMessage("Project "+projectCodeToImport+" created!");

						// With createDatabase false, no database is opened or rekeyed; endProject,
						// resource extraction and linked projects still run.
						if(createDatabase) {
							//Can we remove current database?
							if(!do_replace_project && importAuto==2) {
								(new File(databaseFileName)).delete();
								(new File(databaseFileName+"-journal")).delete();
							}
							// Outside a replacement, importAuto 2 deletes the database and its
							// journal first so open creates it anew.
							if(!importDB.open(databaseFileName, randomTemporaryPassword, 1000, false, false)) {
								addMessage("Error creating project "+projectCodeToImport);
								importTcmDb.close();
								hasErrors = true;
								continue;
							}
							//Create the project tables from the manifest database
							CSincronizarDlg owner=dbUpdater.dialog;
							// On failure, the file is rekeyed back to the archive's password when
							// it was opened with a different one, so it is left under the password
							// the manifest records.
							if(!DbUpdater.createTables(importTcmDb, importDB, false, owner, owner.handler)) {
								addMessage("Error creating tables for project "+projectCodeToImport);
								if(!randomTemporaryPassword.equals(tcmOriginalPassword))
									importDB.rekey(tcmOriginalPassword);
								importTcmDb.close();
								importDB.close();
								hasErrors = true;
								continue;
							}
							String tcmFinalPassword;
							boolean mustRekey=false;
							// Final password choice: random mode with an existing
							// "KDB_RANDOM_KEY_KDB:" value keeps that password; random mode without
							// one generates a new password and stores it with the prefix; a
							// "KDB_DYNAMIC_KEY_KDB:" value keeps its stripped password; otherwise
							// the archive's password is used and nothing is written back. The
							// database is rekeyed only when the final password differs from the
							// one it was opened with.
							if(random_password>0 && projectTcmFinalPassword.startsWith("KDB_RANDOM_KEY_KDB:")) {
								tcmFinalPassword=projectTcmPassword;
								mustRekey=true;
							}
							else if(random_password>0) {
								tcmFinalPassword=CUtil.generateRandomPassword();
								projectTcmFinalPassword="KDB_RANDOM_KEY_KDB:"+tcmFinalPassword;
								mustRekey=true;
							}
							else if(projectTcmFinalPassword.startsWith("KDB_DYNAMIC_KEY_KDB:")) {
								tcmFinalPassword=projectTcmPassword;
								mustRekey=true;
							}
							else {
								//No random password, use the project password
								tcmFinalPassword=tcmOriginalPassword;
								projectTcmFinalPassword=tcmFinalPassword;
							}
							//Rekey database if the password changed
							if(!randomTemporaryPassword.equals(tcmFinalPassword))
								importDB.rekey(tcmFinalPassword);
							//We must store project password on importTcmDb
							if(mustRekey) {
								//Now we have to encrypt the final password and store on importTcmDb
								String encryptedPassword=CUtil.encryptPassword(CDadosCarregados.mainDialog, projectTcmFinalPassword, encrypt_password_with_keystore, CDadosCarregados.encryptionKey);
								// The prefixed final password is encrypted (through the keystore
								// when the manifest asks for it) and written to DB_ENCRYPT_KEY so
								// later opens can recover it.
								DbQuery importTcmQ2=new DbQuery(importTcmDb);
								CUtil.writeParameter(importTcmQ2, "DB_ENCRYPT_KEY", encryptedPassword, false);
								importTcmQ2.freeResult();
								System.gc();
							}

							//Do we have a manifest?
							if(CUtil.fileExists(CDadosCarregados.manifestFile)){
								// Data is imported only when the .KDF manifest exists and either
								// importDataAuto is set (answer forced to 1) or the user answers
								// yes; declining clears manifestFile and projectFile.
								IntResult yesNoAnswer=new IntResult(-1);
								if(importDataAuto) yesNoAnswer.value=1;
								else CUtil.askYesNo("", "Do you wish to import data to this project?", this, handler, yesNoAnswer);
								//Ok, must import the data
								if(yesNoAnswer.value==1) {
									//Now, import manifest
									if(!dbUpdater.importData(importTcmDb, importDB)) {
										// A data import failure closes both databases and moves on
										// to the next archive, skipping endProject and the linked
										// projects of this one.
										addMessage("Error adding data to project "+projectCodeToImport);
										importTcmDb.close();
										importDB.close();
										hasErrors = true;
										continue;
									}
									addMessage("Data added to project "+projectCodeToImport);
								}
								else {
									//Do not import manifest, set back to no manifest...
									CDadosCarregados.manifestFile = "";
									CDadosCarregados.projectFile = "";
								}
							}
							//Close project database
							importDB.close();
						}
						// Runs after the database has been closed, whether or not one was created.
						dbUpdater.endProject();

						//Read the linked projects
						DbQuery importTcmQ2=new DbQuery(importTcmDb);
						// A failure here skips resource extraction and linked projects for this
						// archive.
						if(!importTcmQ2.execute("Select TERVAL From MFTER Where TERPAR='LINKED_PROJECTS'")) {
							addMessage("Error reading project "+projectCodeToImport+" parameters!");
							importTcmDb.close();
							hasErrors=true;
							continue;
						}
						importTcmQ2.moveFirst();
						String linkedProjects;
						if(!importTcmQ2.isEof())
							linkedProjects=importTcmQ2.getString(0);
						else linkedProjects="";

						//Close project manifest sqlite database
						importTcmDb.close();

						addMessage("Extracting resources...");
						DbUpdater.extractResources(projectCodeToImport, projectCodeToImport);
						// Extraction uses this project as both owner and source; the code is then
						// recorded in projectsToPDA so linked-project imports cannot import it
						// again.
						String upperImportProjectCode=projectCodeToImport.toUpperCase();

						//Store this on projectsToPDA to avoid repeated cycling in project update loop
						projectsToPDA.value+=upperImportProjectCode+";";

						//Now import all project subprojects (sequentially)
						if(linkedProjects.length()>0) {
							// Linked projects are imported with this project's code as rootDir, so
							// their .KZP files are expected inside this project's folder, where
							// the archive entries above were extracted.
							CMyToken linkedProjectsToken=new CMyToken(linkedProjects, String.valueOf((char)2));
							while(linkedProjectsToken.HasTokens()){
								CMyToken linkedProjectToken=new CMyToken(linkedProjectsToken.GetNextToken(), String.valueOf((char)5));
								String linkedProjectCode=linkedProjectToken.GetNextToken();
								boolean linkedProjectIsExternal=CUtil.StringToInt(linkedProjectToken.GetNextToken())!=0;
								if(linkedProjectCode.length()>0) {
									importProject(projectCodeToImport, random_password, encrypt_password_with_keystore,
											CUtil.GetField(linkedProjectCode, 0, '.'), projectsToPDA, dbUpdater, linkedProjectIsExternal);
								}
							}
						}
						// Expansion files are processed only after the archive that contained the
						// OBB entry has been fully imported.
						if(do_import_obb) {
							addMessage("Processing apk expansion files...");
							processExpansionFiles();
						}
					}
				}
			}//project processing loop

		/////////////////////////////////////////////////////////////////////////////////////////////

		addMessage("Synchronization finished!");
		// Errors recorded inside DbUpdater also keep the activity open.
		if(dbUpdater.hasErrors)
			hasErrors = true;

		//Now show server configuration again on dialog
		handler.post(new Runnable() {
			public void run() {
				// The server settings row is shown again only after a failed run; the buttons are
				// re-enabled either way.
				if(hasErrors)
					findViewById(R.id.CSincronizarDlg_ServerLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.CSincronizarDlg_BackImage).setEnabled(true);
				findViewById(R.id.CSincronizarDlg_SyncImage).setEnabled(true);
			}
		});
	}

	////////////////////////////////////////////////////////////////////////////////////////////

	//
	//Import all project files found in the ToPDA directory without asking
	//
	void runImportSync() {
		//Make an automatic importation
		importAuto=1;
		// importAuto 1 skips the server and keeps every existing database without asking; data
		// import and database creation are forced on for this run.
		importDataAuto=true;
		createDatabase=true;
		CDadosCarregados.syncRunning=true;
		syncWithServer();
		CDadosCarregados.syncRunning=false;
		// The mode fields are reset to their defaults afterwards, not to the values read from the
		// intent.
		importAuto=0;
		importDataAuto=false;
		createDatabase=false;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	
	void addMessage(final String message) {
		// Messages are ignored before onCreate creates the adapter and when null, which covers
		// exceptions whose getMessage returns null.
		if(adapter!=null && message!=null)
			handler.post(new Runnable() {
				public void run() {
					messages.add(message);
					adapter.notifyDataSetChanged();
					// Keeps the newest message in view by selecting the last row.
					listView.setSelection(adapter.getCount()-1);
			}});
	}

	////////////////////////////////////////////////////////////////////////////////////////////

	boolean canSync() {
        return false;
    }

	////////////////////////////////////////////////////////////////////////////////////////////
	
	//
	//Load server settings and show the server address
	//
	boolean refreshServerAddress(int serverId) {
		// A non-positive id only updates the label and reports success without loading settings.
		if(serverId<=0) {
			((TextView)findViewById(R.id.CSincronizarDlg_LabelAddress)).setText("Server not configured!");
			return true;
		}

		DbQuery q = new DbQuery(CDadosCarregados.configDb);
		serverSettings = new ConnectionSettings();
		String reply;
		reply = serverSettings.load(q, "", CUtil.IntToString(serverId));
		// load returns an empty string on success; any other reply is an error text.
		if (!reply.equals("")) {
			//Server not configured
			if (serverSettings.errorCode == -404) {
				// For errorCode -404 the settings are reset to connection type 3 with an empty
				// address and port 0, and the label shows that no server is configured.
				serverSettings.connectionType = 3;
				serverSettings.address = "";
				serverSettings.port = 0;
				((TextView) findViewById(R.id.CSincronizarDlg_LabelAddress)).setText("Server not configured!");
				q.freeResult();
				return false;
			}
			// Other load errors are shown to the user; both error paths return false, which
			// onCreate uses to skip syncing.
			CUtil.showMessage("", reply, this);
			q.freeResult();
			return false;
		}
		q.freeResult();
		((TextView)findViewById(R.id.CSincronizarDlg_LabelAddress)).setText(serverSettings.address+":"+CUtil.IntToString(serverSettings.port));
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	
	void runSyncAndFinish() {
		// With importSubProjects, only the linked projects of projectCode are imported from
		// dataFolder\<projectCode>, without contacting the server or scanning ToPDA.
		if(importSubProjects) {
			StringHolder	projectsToPdA=new StringHolder(";");
			CDadosCarregados.syncRunning=true;
			syncLinkedProject(CUtil.convertPath(CDadosCarregados.dataFolder+"\\"+projectCode), projectCode, projectsToPdA);
			CDadosCarregados.syncRunning=false;
		}
		else {
			CDadosCarregados.syncRunning=true;
			syncWithServer();
			// After a clean full sync of one project, its linked projects are also processed from
			// its folder, using a fresh list so codes recorded during the sync do not block them.
			if(!hasErrors && !projectCode.equals("")) {
				StringHolder	projectsToPdA=new StringHolder(";");
				syncLinkedProject(CUtil.convertPath(CDadosCarregados.dataFolder+"\\"+projectCode), projectCode, projectsToPdA);
			}
			CDadosCarregados.syncRunning=false;
		}

		//Close the dialog if there were no errors
		if(!hasErrors)
			handler.post(new Runnable() {
				public void run() {
					// The activity finishes with result 0 only when no step flagged an error;
					// otherwise it stays open with the log visible.
					setResult(0);
					finish();
				}});
		else {
			handler.post(new Runnable() {
				public void run() {
					// The error path reveals the hidden content, dismisses the progress dialog and
					// re-enables the controls so the user can read the log and retry.
					if(contentView!=null)
						contentView.setVisibility(View.VISIBLE);
					if(progressDialog!=null) {
						progressDialog.dismiss();
						progressDialog=null;
					}
					if(findViewById(R.id.CSincronizarDlg_ServerLayout)!=null) {
						findViewById(R.id.CSincronizarDlg_ServerLayout).setVisibility(View.VISIBLE);
						findViewById(R.id.CSincronizarDlg_BackImage).setEnabled(true);
						findViewById(R.id.CSincronizarDlg_SyncImage).setEnabled(true);
					}
				}});
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////

	void processExpansionFiles() {
		//Look for up to 2 different expansion files
		String obbDirName=CUtil.addPathSeparator(getObbDir().getAbsolutePath(), false);
		// The loop's update expression switches the prefix, so iteration 0 handles "main" files
		// and iteration 1 handles "patch" files.
		String expFilePrefix="main";
		File obbDir=new File(obbDirName);
		for(int i=0; i<2; i++, expFilePrefix="patch") {
			// listFiles returns null when the OBB folder is missing, so that prefix is skipped.
			File[] obbFiles=obbDir.listFiles(new RegexFilenameFilter(expFilePrefix+".*."+getPackageName()+".obb"));
			//No such expansion file
			if(obbFiles==null) continue;
			// The last file whose second '.'-separated field is a positive number is kept:
			// "main.7.a.b.obb" has field "7". When none qualifies, nothing is deleted or extracted
			// for that prefix.
			int mainObb=-1;
			for(int j=0; j<obbFiles.length; j++)
				if(CUtil.StringToInt(CUtil.getField(obbFiles[j].getName(), 1, "."))>0)
					mainObb=j;
			// Every other file with this prefix is deleted, leaving one expansion file per prefix.
			if(mainObb<0) continue;
			//Remove all other expansion files
			for(int j=0; j<obbFiles.length; j++)
				if(j!=mainObb)
					obbFiles[j].delete();
			//We have a obb file, check if it was already unzipped...
			//If we have a file that contains previous hashcode, check if it was changed
			IntResult sz=new IntResult(0);
			// The hash of the last processed expansion file is kept in dataFolder as
			// "<prefix>.obb.hash"; a missing file reads as size 0 and leaves the stored hash
			// empty.
			String hashFile=CUtil.convertPath(CDadosCarregados.dataFolder+"\\"+expFilePrefix+".obb.hash");
			byte[] rawDataHash=CUtil.readFileBytes(hashFile, sz);
			String hashCode="";
			if(sz.value>0)
				hashCode=CUtil.bytesToString(rawDataHash);
			String newHashCode=CUtil.fileHash(obbFiles[mainObb].getAbsolutePath());
			// An unchanged hash means this expansion file was already unpacked, so it is skipped.
			if(hashCode.equalsIgnoreCase(newHashCode)) continue;
			//Ok, hash has changed, unzip from OBB into sdcard directory
			ZipInputStream in=null;
			try {
				// An open failure leaves in null, so nothing is extracted, but the new hash is
				// still recorded below.
				in=new ZipInputStream(new FileInputStream(obbFiles[mainObb]));
			}
			catch (Exception e) {
			}
			if(in!=null) {
				byte[] temporaryBuf=new byte[1024];
				String destinationPath;
				boolean do_import_files=false;
				ZipEntry curEntry;
				try {
					curEntry=in.getNextEntry();
				}
				catch (Exception e) {
					addMessage("Error reading expansion file \""+obbFiles[mainObb].getAbsolutePath()+"\"");
					addMessage(e.getMessage());
					hasErrors = true;
					// A failure reading the first entry returns at once, skipping the hash update
					// and the remaining prefix.
					return;
				}
				while(curEntry!=null) {
					boolean do_import=true;
					// Names starting with "#01" are extracted to ToPDA; other names are extracted
					// only when they start with '#' and contain more than one '#'. For example
					// "#01A.KZP" and "#x#y" are extracted, while "#x" and "data.bin" are skipped.
					if(curEntry.getName().startsWith("#01")) {
						do_import_files=true;
						destinationPath=CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA\\"+curEntry.getName());
					}
					else if(!curEntry.getName().startsWith("#") || CUtil.CountChar(curEntry.getName(), '#')<=1) {
						do_import=false;
						destinationPath="";
					}
					else {
						do_import_files=true;
						destinationPath=CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA\\"+curEntry.getName());
					}
					// Extracted names must resolve inside ToPDA; others are logged, flagged and
					// skipped.
					if(do_import && !isInsideFolder(CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"), destinationPath)) {
						addMessage("Invalid file name \""+curEntry.getName()+"\" in expansion file \""+obbFiles[mainObb].getAbsolutePath()+"\"");
						hasErrors = true;
						do_import=false;
					}
					if(do_import) {
						BufferedOutputStream out=null;
						try {
							out=new BufferedOutputStream(new FileOutputStream(destinationPath));
							int bytesRead;
							while ((bytesRead=in.read(temporaryBuf))>0)
								out.write(temporaryBuf, 0, bytesRead);
							out.flush();
							out.close();
						}
						catch (Exception e) {
							addMessage("Error unzipping file \""+curEntry.getName()+"\" from expansion file \""+obbFiles[mainObb].getAbsolutePath()+"\"");
							addMessage(e.getMessage());
							if(out!=null)
								try { out.close(); }catch(Exception e2) {}
							try { in.close(); }catch(Exception e2) {}
							hasErrors = true;
							break;
						}
					}
					try {
						curEntry=in.getNextEntry();
					}
					catch (Exception e) {
						addMessage("Error reading expansion file \""+obbFiles[mainObb].getAbsolutePath()+"\"");
						addMessage(e.getMessage());
						hasErrors = true;
						break;
					}
				}
				// When anything was extracted, the incoming files are moved into place; the new
				// hash is then written after every attempt, so this file is not unpacked again
				// until it changes.
				try { in.close(); }catch(Exception e2) {}
				//If file was unzipped, import the files
				if(do_import_files) {
					SyncClient2.moveIncomingFiles(this, handler);
				}
			}
			//Update hash code for that obb file
			CUtil.writeFileBytes(hashFile, CUtil.stringToBytes(newHashCode));
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	
	//
	//We have the kzp file for a project that may have other projects linked
	//
	void importProject(String rootDir, int random_password, boolean encrypt_password_with_keystore,
			String projectCodeToImport, StringHolder projectsToPDA, DbUpdater dbUpdater, boolean importLinkedSubprojects) {

		// The archive is expected at dataFolder/<rootDir>/<code>.KZP; everything it contains is
		// extracted into that same rootDir folder.
		String srcDirectory=CDadosCarregados.dataFolder+"/"+rootDir+"/"+projectCodeToImport+".KZP";

		// An already imported project still sets manifestFile to empty and projectFile to its
		// archive, and calls endProject before returning.
		String upperImportProjectCode=projectCodeToImport.toUpperCase();
		String randomTemporaryPassword="";

		//Do we need to import it?
		if(projectsToPDA.value.indexOf(";"+upperImportProjectCode+";")>=0) {
			//Already imported
			CDadosCarregados.manifestFile="";
			CDadosCarregados.projectFile=srcDirectory;
			dbUpdater.endProject();
			return;
		}

		//Project file is missing
		if(!CUtil.fileExists(srcDirectory)) {
			// A missing archive is an error only when the caller's flag (the external mark of the
			// linked record) is set; otherwise the project is skipped silently.
			if(importLinkedSubprojects) {
				addMessage("Error opening project file \""+srcDirectory+"\"");
				addMessage("File not found!");
				hasErrors = true;
			}
			return;
		}

		addMessage("Processing project "+projectCodeToImport);
		ZipInputStream in;
		try {
			in=new ZipInputStream(new FileInputStream(srcDirectory));
		}
		catch (Exception e) {
			addMessage("Error opening project file \""+srcDirectory+"\"");
			addMessage(e.getMessage());
			hasErrors = true;
			return;
		}
		ZipEntry curEntry;
		BufferedOutputStream out=null;
		byte[] temporaryBuf=new byte[1024];
		String destinationPath;
		boolean do_replace_project=false;
		String projectTcmPassword="";
		String projectTcmFinalPassword="";
		try {
			curEntry=in.getNextEntry();
		}
		catch (Exception e) {
			addMessage("Error reading project file \""+srcDirectory+"\"");
			addMessage(e.getMessage());
			hasErrors = true;
			return;
		}
		while(curEntry!=null) {
			boolean do_import=true;
			// Unlike syncWithServer, entries go into the parent's rootDir folder, and OBB entries
			// get no special handling.
			destinationPath=CUtil.convertPath(CDadosCarregados.dataFolder+"\\"+rootDir+"\\"+curEntry.getName());
			//If uncompressing project main database, read password
			if(CUtil.right(curEntry.getName(), 3).equalsIgnoreCase("KPR")
				&& CUtil.fileExists(destinationPath)) {
				SqliteDatabase importTcmDb=new SqliteDatabase();
				if(importTcmDb.open(destinationPath, "", 1000, false, true)) {
					DbQuery importTcmQ=new DbQuery(importTcmDb);
					projectTcmFinalPassword=CUtil.decrypt(CUtil.readParameter(importTcmQ, "DB_ENCRYPT_KEY", null), CDadosCarregados.encryptionKey);
					projectTcmPassword=projectTcmFinalPassword;
					if(projectTcmFinalPassword.startsWith("KDB_RANDOM_KEY_KDB:"))
						projectTcmPassword=CUtil.SubstringFrom(projectTcmFinalPassword, 19);
					else if(projectTcmFinalPassword.startsWith("KDB_DYNAMIC_KEY_KDB:"))
						projectTcmPassword=CUtil.SubstringFrom(projectTcmFinalPassword, 20);
					importTcmQ.freeResult();
					System.gc();
					importTcmDb.close();
				}
			}
			//If the database already exists, check if we may overwrite it
			if(CUtil.right(curEntry.getName(), 3).equalsIgnoreCase("KDB")
				&& CUtil.fileExists(destinationPath)) {
				if(importAuto == 1)
					do_import=false;
				else if(importAuto != 2) {
					do_import=false;
					IntResult yesNoAnswer=new IntResult(-1);
					CUtil.askYesNo("", "The project "+projectCodeToImport+" already exists. Do you wish to repair it?\nChoose 'No' to replace the project.", this, handler, yesNoAnswer);
					if(yesNoAnswer.value==0) {
						do_import=true;
						do_replace_project=true;
					}
				}
				else {
					do_import=true;
					do_replace_project=true;
				}
			}
			//KIM files are not extracted
			if(CUtil.right(curEntry.getName(), 3).equalsIgnoreCase("KIM") ) 
				do_import=false;
			// Entries must resolve inside the rootDir folder, which is the folder they are written
			// to.
			if(do_import && !isInsideFolder(CUtil.convertPath(CDadosCarregados.dataFolder+"\\"+rootDir), destinationPath)) {
				addMessage("Invalid file name \""+curEntry.getName()+"\" in project file \""+srcDirectory+"\"");
				hasErrors = true;
				do_import=false;
			}
			if(do_import) {
				try {
					out=new BufferedOutputStream(new FileOutputStream(destinationPath));
					int bytesRead;
					while ((bytesRead=in.read(temporaryBuf))>0)
						out.write(temporaryBuf, 0, bytesRead);
					out.flush();
					out.close();
				}
				catch (Exception e) {
					addMessage("Error unzipping file \""+curEntry.getName()+"\" from project file \""+srcDirectory+"\"");
					addMessage(e.getMessage());
					if(out!=null)
						try { out.close(); }catch(Exception e2) {}
					try { in.close(); }catch(Exception e2) {}
					hasErrors = true;
					break;
				}
			}
			try {
				curEntry=in.getNextEntry();
			}
			catch (Exception e) {
				addMessage("Error reading project file \""+srcDirectory+"\"");
				addMessage(e.getMessage());
				hasErrors = true;
				curEntry=null;
			}
		}
		try { in.close(); }catch(Exception e2) {}
		//Linked projects have no manifest
		CDadosCarregados.manifestFile="";
		// With manifestFile empty, linked projects never import data; only the database structure
		// is created.
		CDadosCarregados.projectFile=srcDirectory;
		String tempDbName, tempProjectTcmDb, databaseFileName;
		if(alternateDir.equals("")) {
			tempProjectTcmDb=CUtil.convertPath(CDadosCarregados.dataFolder+"\\"+rootDir+"\\"+projectCodeToImport+".KPR");
			tempDbName = CUtil.convertPath(CDadosCarregados.dataFolder + "\\" + rootDir + "\\" + projectCodeToImport + ".KDB");
			databaseFileName = CUtil.convertPath(CDadosCarregados.dataFolder+"\\"+rootDir+"\\"+projectCodeToImport+".KDB");
		}
		else {
			tempProjectTcmDb = CUtil.convertPath(CDadosCarregados.dataFolder + alternateDir + "\\" + projectCodeToImport + ".KPR");
			tempDbName = CUtil.convertPath(CDadosCarregados.dataFolder + alternateDir + "\\" + projectCodeToImport + ".KDB");
			databaseFileName = CUtil.convertPath(CDadosCarregados.dataFolder+alternateDir+"\\"+projectCodeToImport+".KDB");
		}
		SqliteDatabase importTcmDb=new SqliteDatabase();
		SqliteDatabase importDB=new SqliteDatabase();
		if(!importTcmDb.open(tempProjectTcmDb, "", 1000, false, true)) {
			addMessage("Error creating project ");
			hasErrors = true;
			return;
		}
		DbQuery importTcmQ=new DbQuery(importTcmDb);
		String tcmOriginalPassword=CUtil.decrypt(CUtil.readParameter(importTcmQ, "DB_ENCRYPT_KEY", null), CDadosCarregados.encryptionKey);
		// A random_password of 2 from the parent overrides each linked project's own setting and
		// is passed on unchanged, so every descendant uses random mode 2; any other value lets
		// each project use its own manifest setting.
		int projectRandomPassword;
		if(random_password!=2)
			projectRandomPassword=CUtil.StringToInt(CUtil.readParameter(importTcmQ, "DB_ENCRYPT_PASSWORD_RANDOM", null));
		else projectRandomPassword=random_password;
		importTcmQ.freeResult();
		System.gc();
		if(do_replace_project)
			projectTcmPassword=tcmOriginalPassword;
		if(projectTcmPassword.equals("") && !CUtil.fileExists(tempDbName))
			randomTemporaryPassword="XPTO";
		else randomTemporaryPassword=projectTcmPassword;

		addMessage("Project "+projectCodeToImport+" created!");
		// Database creation and password selection match syncWithServer, except that the random
		// mode comes from projectRandomPassword.
		if(createDatabase) {
			//Can we remove current database?
			if(!do_replace_project && importAuto==2) {
				(new File(databaseFileName)).delete();
				(new File(databaseFileName+"-journal")).delete();
			}
			if(!importDB.open(databaseFileName, randomTemporaryPassword, 1000, false, false)) {
				addMessage("Error creating project "+projectCodeToImport);
				importTcmDb.close();
				hasErrors = true;
				return;
			}
			//Create the project tables from the manifest database
			CSincronizarDlg owner=dbUpdater.dialog;
			if(!DbUpdater.createTables(importTcmDb, importDB, false, owner, owner.handler)) {
				addMessage("Error creating tables for project "+projectCodeToImport);
				if(!randomTemporaryPassword.equals(tcmOriginalPassword))
					importDB.rekey(tcmOriginalPassword);
				importTcmDb.close();
				importDB.close();
				hasErrors = true;
				return;
			}
			String tcmFinalPassword;
			boolean mustRekey=false;
			if(projectRandomPassword>0 && projectTcmFinalPassword.startsWith("KDB_RANDOM_KEY_KDB:")) {
				tcmFinalPassword=projectTcmPassword;
				mustRekey=true;
			}
			else if(projectRandomPassword>0) {
				tcmFinalPassword=CUtil.generateRandomPassword();
				projectTcmFinalPassword="KDB_RANDOM_KEY_KDB:"+tcmFinalPassword;
				mustRekey=true;
			}
			else if(projectTcmFinalPassword.startsWith("KDB_DYNAMIC_KEY_KDB:")) {
				tcmFinalPassword=projectTcmPassword;
				mustRekey=true;
			}
			else {
				//No random password, use the project password
				tcmFinalPassword=tcmOriginalPassword;
				projectTcmFinalPassword=tcmFinalPassword;
			}

			//Rekey database if the password changed
			if(!randomTemporaryPassword.equals(tcmFinalPassword))
				importDB.rekey(tcmFinalPassword);
			//We must store project password on importTcmDb
			if(mustRekey) {
				//Now we have to encrypt the final password and store on importTcmDb
				String encryptedPassword=CUtil.encryptPassword(CDadosCarregados.mainDialog, projectTcmFinalPassword, encrypt_password_with_keystore, CDadosCarregados.encryptionKey);
				DbQuery importTcmQ2=new DbQuery(importTcmDb);
				CUtil.writeParameter(importTcmQ2, "DB_ENCRYPT_KEY", encryptedPassword, false);
				importTcmQ2.freeResult();
				System.gc();
			}

			//Close project.KDB database
			importDB.close();
		}
		// Runs after the database is closed, whether or not one was created.
		dbUpdater.endProject();

		//Read the linked projects
		DbQuery importTcmQ2=new DbQuery(importTcmDb);
		if(!importTcmQ2.execute("Select TERVAL From MFTER Where TERPAR='LINKED_PROJECTS'")) {
			addMessage("Error reading project "+projectCodeToImport+" parameters!");
			importTcmDb.close();
			hasErrors=true;
			return;
		}
		importTcmQ2.moveFirst();
		String linkedProjects;
		if(!importTcmQ2.isEof())
			linkedProjects=importTcmQ2.getString(0);
		else linkedProjects="";
		// The manifest is closed before recursing, so no parent database stays open while linked
		// projects are imported.
		importTcmQ2.freeResult();

		//Close project manifest sqlite database
		importTcmDb.close();

		addMessage("Extracting resources...");
		// Resources are extracted with rootDir as owner, so linked projects' resources belong to
		// the top-level project folder.
		DbUpdater.extractResources(rootDir, projectCodeToImport);

		//Store this on projectsToPDA to avoid repeated cycling in project update loop
		projectsToPDA.value+=upperImportProjectCode+";";

		//Now import all project subprojects (sequentially)
		if(linkedProjects.length()>0){
			CMyToken linkedProjectsToken=new CMyToken(linkedProjects, String.valueOf((char)2));
			while(linkedProjectsToken.HasTokens()){
				CMyToken linkedProjectToken=new CMyToken(linkedProjectsToken.GetNextToken(), String.valueOf((char)5));
				String linkedProjectCode=linkedProjectToken.GetNextToken();
				boolean linkedProjectIsExternal=CUtil.StringToInt(linkedProjectToken.GetNextToken())!=0;
				if(linkedProjectCode.length()>0) {
					// Recursion keeps the same rootDir, so all nested linked projects are unpacked
					// into the top-level project's folder.
					importProject(rootDir, random_password, encrypt_password_with_keystore,
							CUtil.GetField(linkedProjectCode, 0, '.'), projectsToPDA, dbUpdater, linkedProjectIsExternal);
				}
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	
	private void showContent() {
		// Posted because callers run on worker threads; the content and dialog are touched only on
		// the UI thread.
		handler.post(new Runnable() {
			public void run() {
				if(contentView!=null)
					contentView.setVisibility(View.VISIBLE);
				if(progressDialog!=null) {
					progressDialog.dismiss();
					progressDialog=null;
				}
			}});
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	
	void notifyMessagesChanged() {
		// Refreshes the log without adding a row, for example after messages were cleared by an
		// earlier posted runnable.
		if(adapter!=null)
			handler.post(new Runnable() {
				public void run() {
					adapter.notifyDataSetChanged();
					listView.setSelection(adapter.getCount()-1);
			}});
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    { 
        // Request code 4 is the one used when the server settings activity is started; its result
        // code 1 reloads server 1 and refreshes the address label.
        switch(requestCode) { 
	        case 4: {
	        	if(resultCode==1) {
	        		refreshServerAddress(1);
	        	}
	        	break; 
	        }
        }
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.csincronizardlg);
		
		final Intent intent=getIntent(); 
		// Intent extras choose the mode; missing extras leave importAuto at 0 and every flag
		// false, which leads to a plain server sync.
		importAuto=intent.getIntExtra("m_importAuto", 0);
		importDataAuto=intent.getBooleanExtra("m_importDataAuto", false);
		createDatabase=intent.getBooleanExtra("m_createDataBase", false);
		importFromSd=intent.getBooleanExtra("m_importFromSD", false);
		startSync=intent.getBooleanExtra("m_startSinc", false);
		importSubProjects=intent.getBooleanExtra("m_importSubProjects", false);
		projectCode=intent.getStringExtra("m_projectCodeToHandle");
		// A null project code becomes empty, meaning every archive in ToPDA is processed.
		if(projectCode==null) projectCode="";
		//Outside the main client package, hide the content and show a progress dialog
		if(!getPackageName().equalsIgnoreCase("com.milerel.kclientv50")) {
			// When the package name differs from the main client package, the layout is hidden
			// behind a non-cancellable progress dialog until work ends or fails.
			contentView=findViewById(android.R.id.content);
			contentView.setVisibility(View.INVISIBLE);
			progressDialog = ProgressDialog.show(this, "", "Initializing, please wait...", true, false);
		}

		// The .KZP archives are looked for in the ToPDA subfolder of the data folder.
		toPdaDir=CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA\\");
		
		listView=(ListView)findViewById(R.id.CSincronizarDlg_List);
		// The adapter wraps the messages list itself, so addMessage only appends to it and
		// notifies.
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, messages);
		listView.setAdapter(adapter);
		
		findViewById(R.id.CSincronizarDlg_BackImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Manual syncs run on a new thread so the network and file work stays off the UI thread;
		// syncRunning is set for its duration.
		findViewById(R.id.CSincronizarDlg_SyncImage).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//Sync in a background thread
				Thread t = new Thread(new Runnable() {
		            public void run() {
		            	CDadosCarregados.syncRunning=true;
		            	syncWithServer();
		            	CDadosCarregados.syncRunning=false;
		          }});          
				t.start();
			}});
		findViewById(R.id.CSincronizarDlg_ButtonServer).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent activityIntent=new Intent(CSincronizarDlg.this, CSincronizarServerDlg.class); 
				// Request code 4 ties the result back to onActivityResult.
				startActivityForResult(activityIntent, 4);
			}});

		if(!getPackageName().equalsIgnoreCase("com.milerel.kclientv50"))
			findViewById(R.id.CSincronizarDlg_SyncImage).setVisibility(View.INVISIBLE);
		// Server 1 is loaded on the UI thread before any sync starts, so serverSettings is set
		// when syncWithServer checks it.
		final boolean connected=refreshServerAddress(1);

		// Any of these extras starts work at once through runSyncAndFinish, with the server row
		// hidden and the buttons disabled until it ends.
		if(startSync || importAuto>0 || importSubProjects) {
			//Start sync process
			findViewById(R.id.CSincronizarDlg_ServerLayout).setVisibility(View.GONE);
		findViewById(R.id.CSincronizarDlg_BackImage).setEnabled(false);
		findViewById(R.id.CSincronizarDlg_SyncImage).setEnabled(false);
		Thread t = new Thread(new Runnable() {
            public void run() {
            	runSyncAndFinish();
		}});          
		t.start();
		}
		else {
			// Otherwise a background run either imports from local files or, when the server
			// settings loaded, syncs with the server; an unloaded server only reveals the content.
			Thread t = new Thread(new Runnable() {
		       public void run() {
		    	   if(importFromSd)
		    		   runImportSync();
		    	   else {
			    	   if(!connected) { showContent(); return; }
		    		   CDadosCarregados.syncRunning=true;
		    		   syncWithServer();
		            	CDadosCarregados.syncRunning=false;
		    	   }
		    	   if(hasErrors) showContent();
		    	   // A run without errors shows a confirmation, sets result 0 and closes the
		    	   // activity; with errors the log stays visible.
		    	   if(!hasErrors) {
		    		handler.post(new Runnable() {
		    			public void run() {
		    				Toast.makeText(CSincronizarDlg.this, "Synchronized with success", Toast.LENGTH_SHORT).show();
		    				setResult(0);
		    				finish();
		    			}});
		    	   }
		    	   
		    }});          
			t.start();
		}
		}
	
}
