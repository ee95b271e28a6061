package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.scanner.Callback;
import app.scanner.ProgressAlertDialog;
import app.scanner.StringHolder;

public class SyncClient2
{
	ConditionBuilder resolver;
	CMyFormDlg owner2;
	Context context;
	final int constantOne;
	final int constantTwo;
	ProgressAlertDialog owner;
	Handler handler;
	ConnectionSettings connection;
	
	int errorCode;
	String errorMessage;
	String errorSource;
	
	int syncMode;
	String importTables;
	String exportTables;
	String loginName;
		
	
	boolean silent;
	
	int lastProgress;
	String statusText = "";
	String statusLine1 = "";
	String statusLine2 = "";	
	
	
	
	public SyncClient2(Context context, Handler handler)
	{
		this.constantOne = 1;
		this.constantTwo = 2;
		this.owner2 = null;
		this.context = context;
		this.handler = handler;
		resolver = new ConditionBuilder(owner2,handler);
		lineEnd = "\r\n";
		backspaceChar = 0x08;
		backspaceStr = String.valueOf((char) 0x08);
		startChar = 0x02;
		startStr = String.valueOf((char) 0x02);
		endChar = 0x03;
		endStr = String.valueOf((char) 0x03);		
	}

	public SyncClient2(CMyFormDlg owner2, Handler handler)
	{
		this.constantOne = 1;
		this.constantTwo = 2;
		this.owner2 = owner2;
		this.context = owner2;
		this.handler = handler;
		resolver = new ConditionBuilder(owner2);

		lineEnd = "\r\n";
		backspaceChar = 0x08;
		backspaceStr = String.valueOf((char) 0x08);
		startChar = 0x02;
		startStr = String.valueOf((char) 0x02);
		endChar = 0x03;
		endStr = String.valueOf((char) 0x03);
	}
	
	static boolean moveIncomingFiles(Context context, Handler handler)
	{
		int i;
		File[] fileList;
		File[] fileList2;
		StringHolder sh1;
		
		if (CDadosCarregados.prefixCount > 0)
	    	return moveFilesByPrefix(context,handler);
		
		/* Verifica se eh para mover arquivo #01 para a pasta configurada */
		fileList = new File(CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA")).listFiles();
		for (i=0;i<fileList.length;i++)
		{
			if (fileList[i].isFile() && fileList[i].getName().startsWith("#01"))
			{
				/* Renomeia arquivo para move-lo a pasta de dados */
				File file2 = new File(CUtil.convertPath(CUtil.addPathSeparator(CDadosCarregados.dataFolder,false)+CUtil.SubstringFrom(fileList[i].getName(),3)));
				if (!isInsideFolder(new File(CUtil.convertPath(CDadosCarregados.dataFolder)),file2))
					continue;
				file2.delete();
				sh1 = new StringHolder("");
				if (!CUtil.moveFile(fileList[i].getAbsolutePath(),file2.getAbsolutePath(),false,sh1,null))
				{
					CUtil.showMessage("","Error renaming file \""+fileList[i].getAbsolutePath()+"\" to \""+file2.getAbsolutePath()+"\"!\r\n"+sh1.value,context,handler);
					return false;
				}
			}
		}
		
		/* Move arquivos #pasta#arquivo da pasta ToPDA para as pastas indicadas */
		fileList2 = new File(CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA")).listFiles();
		for (i=0;i<fileList2.length;i++)
		{
			if (fileList2[i].isFile() && fileList2[i].getName().startsWith("#") && CUtil.CountChar(fileList2[i].getName(), '#')>1)
			{				
				/* Le nome da pasta e do arquivo */
				String folder = CUtil.GetField(fileList2[i].getName(),1,'#'); 
				String file = CUtil.GetField(fileList2[i].getName(),2,'#'); 															

				/* Renomeia arquivo para move-lo a pasta indicada */
				File file2 = new File(CUtil.convertPath(CUtil.addPathSeparator(CDadosCarregados.dataFolder,false)+folder+"\\"+file));
				if (!isInsideFolder(new File(CUtil.convertPath(CDadosCarregados.dataFolder)),file2))
					continue;
				file2.delete();
				sh1 = new StringHolder("");
				if (!CUtil.moveFile(fileList2[i].getAbsolutePath(),file2.getAbsolutePath(),false,sh1,null))
				{
					CUtil.showMessage("","Error renaming file \""+fileList2[i].getAbsolutePath()+"\" to \""+file2.getAbsolutePath()+"\"!\r\n"+sh1.value,context,handler);
					return false;
				}
			}		
		}			
		return true;	  
	}

	
	static boolean moveFilesByPrefix(Context context, Handler handler)
	{
		int i, k;
		File[] fileList;		
		StringHolder sh1;
		
		/* Move os arquivos de acordo com os prefixos configurados */
		for (i=0;i<CDadosCarregados.prefixCount;i++)
		{	
			if (CDadosCarregados.filePrefixes[i].equals("") || CDadosCarregados.prefixFolders[i].equals(""))
				continue;
			
			/* Percorre arquivos da pasta ToPDA */
			fileList = new File(CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA")).listFiles();
			for (k=0;k<fileList.length;k++)
			{
				if (fileList[k].isFile() && fileList[k].getName().startsWith(CDadosCarregados.filePrefixes[i]))
				{
					/* Renomeia arquivo para move-lo a pasta especificada */
					File file2 = new File(CUtil.convertPath(CUtil.addPathSeparator(CDadosCarregados.prefixFolders[i],false)+CUtil.SubstringFrom(fileList[k].getName(),CDadosCarregados.filePrefixes[i].length())));
					if (!isInsideFolder(new File(CUtil.convertPath(CDadosCarregados.prefixFolders[i])),file2))
						continue;
					file2.delete();
					sh1 = new StringHolder("");
					if (!CUtil.moveFile(fileList[k].getAbsolutePath(),file2.getAbsolutePath(),false,sh1,null))
					{
						CUtil.showMessage("","Error renaming file \""+fileList[k].getAbsolutePath()+"\" to \""+file2.getAbsolutePath()+"\"!\r\n"+sh1.value,context,handler);
						return false;
					}	
					/* Remove o arquivo original */
					fileList[k].delete();
				}
			}	
			
		}
		return true;
	}	
	
	private static boolean isInsideFolder(File folder, File file)
	{
		try
		{
			String base = folder.getCanonicalPath();
			if (!base.endsWith(File.separator))
				base += File.separator;
			return file.getCanonicalPath().startsWith(base);
		}
		catch (IOException ex)
		{
			return false;
		}
	}
	
	int runSync(String connectionStr, String sendParams, TempVars vars)
	{	
		errorCode = 0;
		errorMessage = "";
		errorSource = "";	 	

		/* Cria dialogo de status */
		if (!silent)
		{
			lastProgress = -1;
			CUtil.runOnHandler(true,handler,new Callback() {
				@Override
				public void run() {
				  	owner = new ProgressAlertDialog(owner2);
				  	owner.setTitle("Synchronization");
				 	owner.setCancelable(false);
				 	owner.show();
				}
			});
		}
		
		errorCode = 0;
		errorMessage = "";
		errorSource = "";	 	

	    setStatusLine(1,"");
		setStatusLine(2,"");

		if (syncMode==2)
			runImport(connectionStr,vars);	
		else
			runExport(connectionStr,sendParams,vars);
		
		/* Fecha dialogo */
		if (!silent)
		{
			CUtil.runOnHandler(false,handler,new Callback() {
				@Override
				public void run() {
			    	owner.dismiss();
				}
			});
		}
		
		return 0;
	}

	
	boolean runCommand(BoolResult mustAcquire, String connectionStr)
	{		
		/* Cria dialogo de status */
		if (!silent)
		{
			lastProgress = -1;
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
				 	owner = new ProgressAlertDialog(owner2);
				 	owner.setCancelable(false);				
				 	owner.show();
				}
			});
		}
				
		/* Read connection parameters from the DATA.S3DB */
		if (!loadConnection(connectionStr,true))
		{
			errorSource = "3.61;"+errorSource;
			/* Fecha dialogo */
			if (!silent)
			{
				CUtil.runOnHandler(false,handler,new Callback()
				{
					@Override
					public void run()
					{
				    	owner.dismiss();
					}
				});
			}
			return false;
		}
				
		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.72";		
				
				/* Fecha dialogo */
				if (!silent)
				{
					CUtil.runOnHandler(false,handler,new Callback()
					{
						@Override
						public void run()
						{
					    	owner.dismiss();
						}
					});
				}
				
				return false;
			}
		}

		SyncProtocol protocol = new SyncProtocol(
			(SyncClient2) this,			
			connection,
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
			CDadosCarregados.transferOptions,(!silent),"");
		
		int r = protocol.ping(mustAcquire);
		errorMessage = protocol.lastError;
				
		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();
							
		
		/* Fecha dialogo */
		if (!silent)
		{
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
			    	owner.dismiss();
				}
			});
		}
		
		
		if (r!=0)
		{
			errorCode = -19;
			errorMessage = "("+CUtil.IntToString(r)+") "+protocol.lastError;
			errorSource = "3.73";		
			return false;
		}
				
		/* Success */
		return true;		
	}
				
	/**
	 * Read connection parameters from the DATA.S3DB
	 */
	boolean loadConnection(String name, boolean mustPassCheckPermissions)
	{	
		DbQuery r1 = new DbQuery(CDadosCarregados.dataDb);
		connection = new ConnectionSettings();
		
		
		String err1 = connection.load(r1, name, loginName);
		if (!err1.equals(""))
		{
			errorCode = connection.errorCode;
			errorMessage = err1;
			errorSource = "3.3";		
			r1.freeResult();
			return false;
		}

		/* Libera consulta ao banco */
		r1.freeResult();
				
		/* Verifica permissao de uso do bluetooth a partir do android 12 */
		if (connection.connectionType == 4 && mustPassCheckPermissions && Build.VERSION.SDK_INT >= 31)
		{
			if (owner2!=null && !owner2.hasPermission("android.permission.BLUETOOTH_CONNECT"))
			{
				errorCode = -20;
				errorMessage = "User did not give permission to perform bluetooth connect!";
				errorSource = "3.4";
				return false;
			}
		}		
		
		return true;
	}

	boolean runWithParams(String commandSrt, String sendParams, int syncType, String connectionStr)
	{

		/* Cria dialogo de status */
		if (!silent)
		{
			lastProgress = -1;
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
				 	owner = new ProgressAlertDialog(owner2);
				 	owner.setCancelable(false);				
				 	owner.show();
				}
			});
		}
		
				
		/* Read connection parameters from the DATA.S3DB */		
		if (!loadConnection(connectionStr,true))
		{
			errorSource = "3.60;"+errorSource;
			/* Fecha dialogo */
			if (!silent)
			{
				CUtil.runOnHandler(false,handler,new Callback()
				{
					@Override
					public void run()
					{
				    	owner.dismiss();
					}
				});
			}
			return false;
		}
				
		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.70";		
				
				/* Fecha dialogo */
				if (!silent)
				{
					CUtil.runOnHandler(false,handler,new Callback()
					{
						@Override
						public void run()
						{
					    	owner.dismiss();
						}
					});
				}				
				return false;
			}
		}

		SyncProtocol protocol = new SyncProtocol(
			(SyncClient2) this,			
			connection,
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
			CDadosCarregados.transferOptions,(!silent),"");
		
		int r = protocol.uploadFile(commandSrt,sendParams,syncType);
		errorMessage = protocol.lastError;
				
		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();
						
		
		/* Fecha dialogo */
		if (!silent)
		{
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
			    	owner.dismiss();
				}
			});
		}
			
		
		if (r!=0)
		{
			errorCode = -19;
			errorMessage = "("+CUtil.LongToString(r)+") "+protocol.lastError;
			errorSource = "3.71";		
			return false;
		}

		return true;		
	}
	
	boolean runWithFlag(String folderStr, String sendParams, int syncType, boolean atualizaABCP, String connectionStr)
	{

		/* Cria dialogo de status */
		if (!silent)
		{
			lastProgress = -1;
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
				 	owner = new ProgressAlertDialog(owner2);
				 	owner.setCancelable(false);				
				 	owner.show();
				}
			});
		}
		
				
		/* Read connection parameters from the DATA.S3DB */		
		if (!loadConnection(connectionStr,true))
		{
			errorSource = "3.57;"+errorSource;
			/* Fecha dialogo */
			if (!silent)
			{
				CUtil.runOnHandler(false,handler,new Callback()
				{
					@Override
					public void run()
					{
				    	owner.dismiss();
					}
				});
			}
			return false;
		}
				
		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.64";		
				
				/* Fecha dialogo */
				if (!silent)
				{
					CUtil.runOnHandler(false,handler,new Callback()
					{
						@Override
						public void run()
						{
					    	owner.dismiss();
						}
					});
				}				
				return false;
			}
		}

		/* Envia pasta */
		SyncProtocol protocol = new SyncProtocol(
			(SyncClient2) this,			
			connection,
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
			CDadosCarregados.transferOptions,(!silent),"");
				
		int r = protocol.uploadFolder(folderStr,sendParams,syncType,atualizaABCP);
		errorMessage = protocol.lastError;
				
		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();
						
		
		/* Fecha dialogo */
		if (!silent)
		{
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
			    	owner.dismiss();
				}
			});
		}
			
		
		if (r!=0)
		{
			errorCode = -19;
			errorMessage = "("+CUtil.LongToString(r)+") "+protocol.lastError;
			errorSource = "3.65";		
			return false;
		}

		return true;		
	}	
	
	
	
	public void setStatusLine(int lineNumber, String value)
	{
		if (!silent)
		{
		    if (lineNumber==1)
		    	statusLine1 = value;
		    else
		    	statusLine2 = value;

			CUtil.runOnHandler(false,handler,new Callback() {
				@Override
				public void run() {
			    	owner.setMessage(statusLine1+"\r\n\r\n"+statusLine2+"\r\n");		    	
				}
			});
	    }			
	}
		
	
	/**
	 * Atualiza o status de sincronizacao
	 * 
	 * @param value
	 */
	public void setProgress(int value)
	{
		if (!silent)
		{
		    /* Altera o Progress Bar, somente se a porcentagem mudou */
		    if (value==lastProgress)
		    	return;
		    lastProgress = value;
							
			CUtil.runOnHandler(false,handler,new Callback() {
				@Override
				public void run() {
					owner.setProgressValue(value);
				}
			});
	    }	
	}
	
	
	
	
	void runExport(String connectionStr, String sendParams, TempVars vars)
	{
		/* Read connection parameters from the DATA.S3DB */
		if (syncMode!=3)
		{		
			if (!silent)
				setStatusLine(1,"Reading synchronization configuration...");
			
			if (!loadConnection(connectionStr,true))
			{
				errorSource = "3.56;"+errorSource;
				return;
			}
		}

		/* Cria parameter file */
		if (!silent)
			setStatusLine(1,"Creating parameter file...");

		/* Write parameter file */
		if (!writeParamFile(importTables,vars))
		{
			deleteParamFile();
			return;
		}
				
						
		recordCount = 0;
		
		/* Obtem as tabelas de exportacao separadas por 0x04 */
		CMyToken mt = new CMyToken(exportTables, String.valueOf((char) 0x04));
        while (mt.HasTokens())
        {
			/* Obtem os dados de uma tabela */
			CMyToken mt2 = new CMyToken(mt.GetNextToken(), String.valueOf((char) 0x05));			
			String tableName = mt2.GetNextToken();
			String useKey = mt2.GetNextToken();
			String whereVersion = mt2.GetNextToken();
			String whereExpr = mt2.GetNextToken();
			String orderVersion = mt2.GetNextToken();
			String orderExpr = mt2.GetNextToken();
			
						
			if (tableName.equals(""))
				continue;

			/* Write table data to export file */
			if (!silent)
			{
				setStatusLine(1,"Exporting "+tableName);
				setStatusLine(2,"");
			}

			if (!exportTable(tableName,useKey,whereVersion,whereExpr,orderVersion,orderExpr,vars))
			{
				deleteParamFile();
				return;
			}					
	    }

							
			
		/* Communication block, skip if import records mode */
		if (syncMode!=3)
		{
			if (!silent)
			{
				setStatusLine(1,"Comunication");
				setStatusLine(2,"");
			}

			if (!sendRecords(sendParams))
			{
				deleteParamFile();
				return;
			}
		}

		if (!importSyncFile())
			return;
									
		/* Display information */
		if (!silent)
		{
			setStatusLine(2,"Nº of records: "+CUtil.IntToString(recordCount));
			setStatusLine(1,"");
			setStatusLine(2,"");			
		}
		
		/* Apaga arquivo */
		new File(CDadosCarregados.syncFileName).delete();
		return;		
	}	
	
	/**
	 * Exchanges the tables directly with the remote databases
	 */
	void runImport(String connectionStr, TempVars vars)
	{
		setStatusLine(1,"Reading synchronization configuration...");

		/* Read connection parameters from the DATA.S3DB */
		DbQuery r1 = new DbQuery(CDadosCarregados.dataDb);
		connection = new ConnectionSettings();
		String err1 = connection.load(r1, connectionStr, loginName);
		if (!err1.equals(""))
		{
			errorCode = connection.errorCode;
			errorMessage = err1;
			errorSource = "3.35";
			r1.freeResult();
			return;
		}

		/* Mantem o aparelho ativo durante a sincronizacao */
		PowerManager.WakeLock wl = null;
		if (CDadosCarregados.dialogHead != null)
		{
			try
			{
				PowerManager pm = (PowerManager) CDadosCarregados.dialogHead.getSystemService(Context.POWER_SERVICE);
				if (pm!=null)
					wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,"Sincronize");
			}
			catch (Exception ex)
			{
				//
			}
			if (wl != null)
			{
				try
				{
					wl.acquire();
				}
				catch (Exception ex)
				{
					//
				}
			}
		}

		if (!activateConnection())
		{
			errorCode = -18;
			errorMessage = "Error connecting to: "+connection.address;
			errorSource = "3.37";
			r1.freeResult();
			if (wl != null)
				wl.release();
			return;
		}

		recordCount = 0;
		CMyToken mt = new CMyToken(exportTables, String.valueOf((char) 0x04));
		String odbcSource = "";
		String oledbServer = "";
		String oledbConnStr = "";
		int port = 0;
		int olp = 0;
		while (mt.HasTokens())
		{
			CMyToken mt2 = new CMyToken(mt.GetNextToken(), String.valueOf((char) 0x05));
			String tableName = mt2.GetNextToken();
			String useKey = mt2.GetNextToken();
			String whereVersion = mt2.GetNextToken();
			String whereExpr = mt2.GetNextToken();
			String orderVersion = mt2.GetNextToken();
			String orderExpr = mt2.GetNextToken();
			setStatusLine(1,"Exporting "+tableName);
			setStatusLine(2,"");

			if (tableName.equals(""))
				continue;

			/* Read table connection */
			String prefix = DatabaseAccessor.findSchemaPrefix(tableName);
			if (!r1.execute("Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From "+prefix+"MFTAB, "+prefix+"MFODB Where TABTAB = '"+tableName+"' And TABIDP = ODBIDP"))
			{
				errorCode = -406;
				errorMessage = "Error reading the tables information from the Data Base!";
				errorSource = "3.38";
				closeConnection();
				r1.freeResult();
				if (wl != null)
					wl.release();
				return;
			}
			r1.moveFirst();
			if (r1.isEof())
			{
				errorCode = -407;
				errorMessage = "Error reading the tables information from the Data Base!";
				errorSource = "3.39";
				closeConnection();
				r1.freeResult();
				if (wl != null)
					wl.release();
				return;
			}

			int connType = CUtil.StringToInt(r1.getString(0));
			CDadosCarregados.DatabaseDriver connectionDriver;
			if (connType==2)
				connectionDriver = CDadosCarregados.DatabaseDriver.OLEDB;
			else
				connectionDriver = connType==3 ? CDadosCarregados.DatabaseDriver.SQLITE : CDadosCarregados.DatabaseDriver.ODBC;

			String dbName;
			String dbUser;
			String dbPassword;
			if (connectionDriver == CDadosCarregados.DatabaseDriver.OLEDB)
			{
				oledbServer = r1.getString(1);
				dbName = r1.getString(2);
				dbUser = r1.getString(3);
				dbPassword = CUtil.decrypt(r1.getString(4),CDadosCarregados.encryptionKey);
				olp = CUtil.StringToInt(r1.getString(5));
				port = CUtil.StringToInt(r1.getString(6));
				oledbConnStr = CUtil.decrypt(r1.getString(7),CDadosCarregados.encryptionKey);
			}
			else
			{
				odbcSource = r1.getString(1);
				dbName = r1.getString(2);
				dbUser = r1.getString(3);
				dbPassword = CUtil.decrypt(r1.getString(4),CDadosCarregados.encryptionKey);
			}
			boolean useSSL = r1.getString(9).equals("1");
			boolean useTrustedConnection = r1.getString(10).equals("1");
			boolean use_quotes = r1.getString(11).equals("1");
			boolean use_nolock = r1.getString(12).equals("1");
			String statement_prefix = r1.getString(13);
			if (!statement_prefix.equals(""))
				statement_prefix = statement_prefix + ".";

			if (!exportTableRecords(tableName,useKey.equals("1"),connection,connectionDriver,odbcSource,dbName,dbUser,dbPassword,olp,oledbServer,port,oledbConnStr,useSSL,useTrustedConnection,use_quotes,use_nolock,statement_prefix,whereVersion,whereExpr,orderVersion,orderExpr,vars))
			{
				closeConnection();
				r1.freeResult();
				if (wl != null)
					wl.release();
				return;
			}
		}

		setStatusLine(1,"");
		setStatusLine(2,"");
		recordCount = 0;
		CMyToken mt3 = new CMyToken(importTables, String.valueOf((char) 0x04));
		while (mt3.HasTokens())
		{
			CMyToken mt2 = new CMyToken(mt3.GetNextToken(), String.valueOf((char) 0x05));
			String tableName = mt2.GetNextToken();
			String clearTable = mt2.GetNextToken();
			String version = mt2.GetNextToken();
			String whereExpr = mt2.GetNextToken();
			setStatusLine(1,"Importing "+tableName);
			setStatusLine(2,"");

			if (tableName.equals(""))
				continue;

			/* Read table connection */
			String prefix = DatabaseAccessor.findSchemaPrefix(tableName);
			if (!r1.execute("Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From "+prefix+"MFTAB, "+prefix+"MFODB Where TABTAB = '"+tableName+"' And TABIDP = ODBIDP"))
			{
				errorCode = -406;
				errorMessage = "Error reading the tables information from the Data Base!";
				errorSource = "3.47";
				closeConnection();
				r1.freeResult();
				if (wl != null)
					wl.release();
				return;
			}
			r1.moveFirst();
			if (r1.isEof())
			{
				errorCode = -407;
				errorMessage = "Error reading the tables information from the Data Base!";
				errorSource = "3.48";
				closeConnection();
				r1.freeResult();
				if (wl != null)
					wl.release();
				return;
			}

			int connType = CUtil.StringToInt(r1.getString(0));
			CDadosCarregados.DatabaseDriver connectionDriver;
			if (connType==2)
				connectionDriver = CDadosCarregados.DatabaseDriver.OLEDB;
			else
			if (connType==3)
				connectionDriver = CDadosCarregados.DatabaseDriver.SQLITE;
			else
				connectionDriver = CDadosCarregados.DatabaseDriver.ODBC;

			String dbName;
			String dbPassword;
			String dbUser;
			if (connectionDriver == CDadosCarregados.DatabaseDriver.OLEDB)
			{
				oledbServer = r1.getString(1);
				dbName = r1.getString(2);
				dbUser = r1.getString(3);
				dbPassword = CUtil.decrypt(r1.getString(4),CDadosCarregados.encryptionKey);
				olp = CUtil.StringToInt(r1.getString(5));
				port = CUtil.StringToInt(r1.getString(6));
				oledbConnStr = CUtil.decrypt(r1.getString(7),CDadosCarregados.encryptionKey);
			}
			else
			{
				odbcSource = r1.getString(1);
				dbName = r1.getString(2);
				dbUser = r1.getString(3);
				dbPassword = CUtil.decrypt(r1.getString(4),CDadosCarregados.encryptionKey);
			}
			boolean useSSL = r1.getString(9).equals("1");
			boolean useTrustedConnection = r1.getString(10).equals("1");
			boolean use_quotes = r1.getString(11).equals("1");
			boolean use_nolock = r1.getString(12).equals("1");
			String statement_prefix = r1.getString(13);
			if (!statement_prefix.equals(""))
				statement_prefix = statement_prefix + ".";

			if (whereExpr.equals(""))
				version = "3.0";

			if (!importTableRecords(tableName,clearTable.equals("1"),version,whereExpr,connection,connectionDriver,odbcSource,dbName,dbUser,dbPassword,olp,oledbServer,port,oledbConnStr,useSSL,useTrustedConnection,use_quotes,use_nolock,statement_prefix,vars))
			{
				closeConnection();
				r1.freeResult();
				if (wl != null)
					wl.release();
				return;
			}
		}

		closeConnection();
		r1.freeResult();
		if (wl != null)
			wl.release();
	}

	boolean sendRecords(String sendParams)
	{
		int r;
										
		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.23";		
				return false;
			}
		}
		
		
		/* Ativa compactacao */
		String compress = "";
		if (connection.compress)
			compress = "1";
		else
			compress = "0";					
		
		SyncProtocol protocol = new SyncProtocol(
			(SyncClient2) this,			
			connection,
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
			CDadosCarregados.transferOptions,(!silent),sendParams);
		
		r = protocol.syncAll(CUtil.StringToInt(compress));
		errorMessage = protocol.lastError;
				
		
		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();
			
		/* Apply latest update files */
		moveIncomingFiles(context,handler);
				
		if (r!=0)
		{
			errorCode = -19;
			errorMessage = "("+CUtil.LongToString(r)+") "+protocol.lastError;
			errorSource = "3.24";		
			return false;
		}

		return true;
	}
	
	void deleteParamFile()
	{
		/* Calcula o nome do arquivo */
		String fileName = CDadosCarregados.dataFolder+"\\ToPC\\"+CDadosCarregados.projectName+".KDD";
		fileName = CUtil.convertPath(fileName);

		/* Delete param file */
		new File(fileName).delete();
	}
			
		
	int recordCount;	
	
	boolean exportTable(String tableName, String useKey, String whereVersion, String whereExpr, String orderVersion, String orderExpr, TempVars vars)
	{
		String line;
		boolean r;
		int i;
		String v1;
		String separator = String.valueOf((char) 0x04);

		DbQuery r1 = new DbQuery(CDadosCarregados.dataDb);
		DbQuery r2 = new DbQuery(CDadosCarregados.dataDb);
		DbQuery r3 = new DbQuery(CDadosCarregados.dataDb);

		/* Abre arquivo */
		CDadosCarregados.exportFileName = CDadosCarregados.dataFolder;
		CDadosCarregados.exportFileName = CDadosCarregados.exportFileName+"\\ToPC\\"+CDadosCarregados.projectName+".KDF";
		CDadosCarregados.exportFileName = CUtil.convertPath(CDadosCarregados.exportFileName);
		
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(CDadosCarregados.exportFileName,true);
		}
		catch (Exception ex)
		{
			errorCode = -503;
			errorMessage = "Error creating export file! Error opening file!\r\n"+ex.getMessage();
			errorSource = "3.10";		
			r1.freeResult();
			r2.freeResult();
			r3.freeResult();			
			return false;
		}
			
		/* Read table schema */
		String prefix = DatabaseAccessor.findSchemaPrefix(tableName);
		String sql = "Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH, "+
				 "TBCTYP, TBCORD, TBCCOL, TBCKEY, TBCIMK, TBCTPC From "+prefix+"MFTBC, "+prefix+"MFTAB, "+prefix+"MFODB Where TABTAB = '"+tableName+"' And TBCIDO = TABIDO And (TBCTPC=1 Or TBCKEY=1) And TABIDP=ODBIDP Order By TBCORD Asc";
		r = r1.execute(sql);

		if (!r)
		{
			try
			{
				fos.close();
			}
			catch (Exception ex)
			{
				//
			}					
			errorCode = -409;
			errorMessage = "Error creating export file! Error reading the columns from the table "+tableName;
			errorSource = "3.11";		
			r1.freeResult();
			r2.freeResult();
			r3.freeResult();			
			return false;							
		}
		
		int fieldCount = r1.getRowCount();
		if (fieldCount>0)
		{
			int[] types = new int[fieldCount];
			String[] params = new String[fieldCount];
			
			r1.moveFirst();
		 	
		 	/* Cria linha de cabecalho */
		    int connType = CUtil.StringToInt(r1.getString(0));
		    CDadosCarregados.DatabaseDriver connectionDriver;
		    if (connType==2)
		    	connectionDriver = CDadosCarregados.DatabaseDriver.OLEDB;
		    else
		    if (connType==3)
		    	connectionDriver = CDadosCarregados.DatabaseDriver.SQLITE;
		    else
		    	connectionDriver = CDadosCarregados.DatabaseDriver.ODBC;
		    
		    String oledbServer = "";
		    String odbcSource;
		    String dbName;
		    String dbUser;
		    String dbPassword;
		    String oledbConnStr;
		    int olp;
		    int port;
		 	if (connectionDriver == CDadosCarregados.DatabaseDriver.OLEDB)
		 	{
		 		oledbServer = r1.getString(1);
		 		dbName = r1.getString(2);
		 		dbUser = r1.getString(3);
		 		dbPassword = r1.getString(4);
		 		olp = CUtil.StringToInt(r1.getString(5));
		 		port = CUtil.StringToInt(r1.getString(6));
		 		oledbConnStr = r1.getString(7);
		 		odbcSource = "";
		 	}
		 	else
		 	{
		 		odbcSource = r1.getString(1);
		 		dbName = r1.getString(2);
		 		dbUser = r1.getString(3);
		 		dbPassword = r1.getString(4);
		 		oledbConnStr = "";
		 		olp = 0;
		 		port = 0;
		 	}
		    line = startStr+"T"+backspaceStr+tableName+backspaceStr+useKey+backspaceStr+CUtil.IntToString(connectionDriver.ordinal());
		    if (connectionDriver == CDadosCarregados.DatabaseDriver.OLEDB)
		    	line += backspaceStr+CUtil.IntToString(olp)+backspaceStr+oledbServer+backspaceStr+CUtil.IntToString(port)+backspaceStr+dbName+backspaceStr+dbUser+backspaceStr+CUtil.encrypt(CUtil.decrypt(dbPassword,CDadosCarregados.encryptionKey),CDadosCarregados.encryptionKey,true)+backspaceStr+CUtil.encrypt(CUtil.decrypt(oledbConnStr,CDadosCarregados.encryptionKey),CDadosCarregados.encryptionKey,true);
		    else
		    	line += backspaceStr+odbcSource+backspaceStr+dbName+backspaceStr+dbUser+backspaceStr+CUtil.encrypt(CUtil.decrypt(dbPassword,CDadosCarregados.encryptionKey),CDadosCarregados.encryptionKey,true);
		    line += backspaceStr+r1.getString(11)+backspaceStr+r1.getString(13)+backspaceStr+r1.getString(12)+backspaceStr+CUtil.IntToString(r1.getRowCount());

			i = 0;		 	
		 	sql = "Select _ROWID_";
		 	while (!r1.isEof())
		 	{
		 		sql += ", \""+r1.getString(17)+"\"";
		 		
		 		types[i] = CUtil.StringToInt(r1.getString(15));
		 		params[i] = r1.getString(19);
		 		line += backspaceStr+r1.getString(17)+separator+r1.getString(15)+separator+r1.getString(18)+separator+r1.getString(20);
		 	 	i++;
		 		r1.moveNext();
		 	}		
		 	
		 	/* Write header line */
			r = writeString(fos,line+endStr+lineEnd);
			if (!r)
			{
				try
				{
					fos.close();
				}
				catch (Exception ex)
				{
					//
				}					
				errorCode = -508;
				errorMessage = "Error creating export file! Error writing data to file :"+CDadosCarregados.exportFileName;
				errorSource = "3.13";		
				r1.freeResult();
				r2.freeResult();
				r3.freeResult();					
				return false;										              
			}
			
			
			/* Query records to export */
		    sql += ", M_SYN From \""+tableName+"\" Where M_SYN = 'N'";
							
			v1 = whereExpr;
			if (!whereExpr.equals(""))
			{
				/* Make SQL from the expression */
				StringHolder sh = new StringHolder(sql);

				if (whereVersion.equals("2.4"))
					v1 = resolver.buildLegacyCondition(whereExpr,sh,true,false,"",vars);					
				else
					v1 = resolver.buildCondition(whereExpr,vars,1,1,sh,true,false,"",null,0,null,0);
				sql = sh.value;												
			}
			if (!v1.equals(""))
				sql = sql+" And ("+v1+")";
			
			v1 = orderExpr;
			if (!orderExpr.equals(""))
			{
				StringHolder sh = new StringHolder(sql);

				if (orderVersion.equals("2.4"))
					v1 = resolver.buildLegacyCondition(orderExpr,sh,true,false,"",vars);					
				else
					v1 = resolver.buildCondition(orderExpr,vars,1,1,sh,true,false,"",null,0,null,0);
				sql = sh.value;												
			}								
			if (!v1.equals(""))
				sql = sql+" Order By "+v1;				
			
			
		 	r = r2.execute(sql);
		 	if (!r)
		 	{
				try
				{
					fos.close();
				}
				catch (Exception ex)
				{
					//
				}					
		 		errorCode = -103;
		 		errorMessage = "Error creating export file! Error reading the records from the table "+tableName;
		 		errorSource = "3.14";		
				r1.freeResult();
				r2.freeResult();
				r3.freeResult();					
		 		return false;						 		
		 	}

		 	recordCount = 0;
			String numRecStr = CUtil.LongToString(r2.getRowCount());
			 									
		 	/* Write each record */
			if (r3.beginSavepoint("_ZK_CriaFichEnv_KZ_")==false)
			{
				try
				{
					fos.close();
				}
				catch (Exception ex)
				{
					//
				}					
				errorCode = -105;
				errorMessage = "Error creating export file! Error in begin transaction!\r\n"+r3.errorMessage;	
				errorSource = "3.15";		
				r1.freeResult();
				r2.freeResult();
				r3.freeResult();
				return false;
			}
		 	
			r2.moveFirst();
			String ss2 = "";
			int ii = 0;
			while(true)
			{	
				if (r2.isEof())
					break;
				
				ss2 += startStr+"A"+backspaceStr+tableName;		    
		        for (i=0;i<fieldCount;i++)
		        {		        	
		        	v1 = r2.getString(i+1);
		        	if (v1.equals(""))
		        	{
			            if (types[i]==2 || types[i]==3)
			            {		        		
			            	ss2 += backspaceStr+"0";
							continue;
			            }
		        	}
							        	
		        	if (types[i]==4)
		        		v1 = CUtil.maskDate(v1,params[i]);
		        	else
		    		if (types[i]==5)
		    			v1 = CUtil.maskTime(v1,params[i]);
		    		else
		        	if (types[i]==6)
		        		v1 = CUtil.maskDateTime(v1,params[i]);
		        		
		        	
		        	ss2 += backspaceStr+v1;
			    }		    
		        
		    	ss2 += endStr+lineEnd;		        		 

				/* Marca o registro como sincronizado */
				r = r3.execute("Update \""+tableName+"\" Set M_SYN = 'Y' Where _ROWID_ = "+r2.getString(0));
				if (!r)
				{
					try
					{
						fos.close();
					}
					catch (Exception ex)
					{
						//
					}					
					r3.rollbackToSavepoint("_ZK_CriaFichEnv_KZ_");
					errorCode = -103;
					errorMessage = "Error creating export file! Error updating a record from the table "+tableName;
					errorSource = "3.16";		
					r1.freeResult();
					r2.freeResult();
					r3.freeResult();
					return false;				
				}

		 		/* Increase record count */
		 		recordCount++;			 			
		 		if (!silent)
		 			setStatusLine(2,"Nº of records: "+CUtil.IntToString(recordCount)+" / "+numRecStr);
						 		
		 		r2.moveNext();
		 		
		 		/* Save records every 100 records */
		 		ii++;		 		
		 		if (ii==100)
		 		{		 	
		 			ii = 0;
		 			
					/* Write data to file */		    			
		 			r = writeString(fos,ss2);
					if (!r)
					{
						try
						{
							fos.close();
						}
						catch (Exception ex)
						{
							//
						}							
						r3.rollbackToSavepoint("_ZK_CriaFichEnv_KZ_");					
						errorCode = -508;
						errorMessage = "Error creating export file! Error writing data to file :"+CDadosCarregados.exportFileName;
						errorSource = "3.17";		
						r1.freeResult();
						r2.freeResult();
						r3.freeResult();							
						return false;
					}	 			
		 										
					/* Commit transaction */
					if (r3.releaseSavepoint("_ZK_CriaFichEnv_KZ_")==false)
					{
						try
						{
							fos.close();
						}
						catch (Exception ex)
						{
							//
						}												
						errorCode = -106;
						errorMessage = "Error creating export file! Error in commit transaction!\r\n"+r3.errorMessage;
						errorSource = "3.18";		
						r1.freeResult();
						r2.freeResult();
						r3.freeResult();
						return false;
					}
		 			
		 			
					if (r3.beginSavepoint("_ZK_CriaFichEnv_KZ_")==false)
					{
						try
						{
							fos.close();
						}
						catch (Exception ex)
						{
							//
						}							
						errorCode = -105;
						errorMessage = "Error creating export file! Error in begin transaction!\r\n"+r3.errorMessage;	
						errorSource = "3.19";		
						r1.freeResult();
						r2.freeResult();
						r3.freeResult();
						return false;
					}		
		 			
		 			ss2 = "";
		 		}			
			}

			/* Write data to file */
			if (ss2.equals("")==false)
			{
		 		r = writeString(fos,ss2);
				if (!r)
				{
					try
					{
						fos.close();
					}
					catch (Exception ex)
					{
						//
					}							
					r3.rollbackToSavepoint("_ZK_CriaFichEnv_KZ_");
					errorCode = -508;
					errorMessage = "Error creating export file! Error writing data to file :"+CDadosCarregados.exportFileName;
					errorSource = "3.20";		
					r1.freeResult();
					r2.freeResult();
					r3.freeResult();							
					return false;
				}	
			}
			
			
			/* Commit transaction */
			if (r3.releaseSavepoint("_ZK_CriaFichEnv_KZ_")==false)
			{
				try
				{
					fos.close();
				}
				catch (Exception ex)
				{
					//
				}							
				errorCode = -106;
				errorMessage = "Error creating export file! Error in commit transaction!\r\n"+r3.errorMessage;
				errorSource = "3.21";		
				r1.freeResult();
				r2.freeResult();
				r3.freeResult();
				return false;
			}	
			

			/* Close file */
			try
			{
				fos.close();
			}
			catch (Exception ex)
			{
				errorCode = -504;
				errorMessage = "Error creating export file! Error closing file!\r\n"+ex.getMessage();
				errorSource = "3.22";		
				r1.freeResult();
				r2.freeResult();
				r3.freeResult();
				return false;
			}						
		 }
		 else
		 {
			 /* Close file */
			try
			{
				fos.close();
			}
			catch (Exception ex)
			{
				errorCode = -504;
				errorMessage = "Error creating export file! Error closing file!\r\n"+ex.getMessage();
				errorSource = "3.12";		
				r1.freeResult();
				r2.freeResult();
				r3.freeResult();
				return false;
			}			 
		 }
			
		r1.freeResult();	 		
		r2.freeResult();
		r3.freeResult();
		return true;
	}
	
	/**
	 * Create and fill the parameter file
	 */
	boolean writeParamFile(String importList, TempVars vars)
	{
		/* Escreve o nome do projeto em KDriverProject.KDR */
		byte[] bytes;

		FileOutputStream fos1 = null;
		try
		{
			fos1 = new FileOutputStream(CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC\\KDriverProject.KDR"),false);
		}
	    catch (Exception ex1)
	    {
	    	errorCode = -503;
	    	errorMessage = "Error creating parameter file! Unable to open file!\r\n"+ex1.getMessage();
	    	errorSource = "3.5";
	    	return false;
	    }			

		bytes = CUtil.stringToBytes(CDadosCarregados.projectName);			
		try
		{
			fos1.write(bytes);
		}
		catch (Exception ex)
		{
	    	 errorCode = -508;
	    	 errorMessage = "Error creating parameter file! Error writing to file!\r\n"+ex.getMessage();
	    	 errorSource = "3.96";
	    	 try
	    	 {
	    		 fos1.close();
	    	 }
	    	 catch (Exception ex2)
	    	 {
	    		 //
	    	 }
	    	 return false;
		}					
		try
		{
			fos1.close();
		}
		catch (Exception ex)
		{
		}

		/* Abre arquivo para criar os registros */
		FileOutputStream fos = null;
		try
	    {
			fos = new FileOutputStream(CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC\\"+CDadosCarregados.projectName+".KDD"),false);
	    }
		catch (Exception ex)
		{
		   errorCode = -503;
		   errorMessage = "Error creating parameter file! Unable to open file!\r\n"+ex.getMessage();
		   errorSource = "3.6";		
		   return false;
		}
		
		DbQuery r1 = new DbQuery(CDadosCarregados.dataDb);

		/* Obtem as tabelas de importacao separadas por 0x04 */
		CMyToken mt = new CMyToken(importList, String.valueOf((char) 0x04));
	 	String line;
		int i;
		boolean r;
		
		String oledbServer="";
		String odbcSource="";
		String oledbConnStr="";
		int olp=0;
		int port=0;
	 	
        while (mt.HasTokens())
        {
    		CMyToken mt2 = new CMyToken(mt.GetNextToken(), String.valueOf((char) 0x05));			
    		String tableName = mt2.GetNextToken();
    		String clearTable = mt2.GetNextToken();
    		String version = mt2.GetNextToken();
    		String whereExpr = mt2.GetNextToken();

			if (tableName.equals(""))
				continue;

			/* Read table schema */
			String prefix = DatabaseAccessor.findSchemaPrefix(tableName);
			String sql = "Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From "+prefix+"MFTAB, "+prefix+"MFODB Where TABTAB = '"+tableName+"' And TABIDP = ODBIDP";
			r = r1.execute(sql);
			
			
			if (!r)
			{
	    		errorCode = -406;
	    		errorMessage = "Error reading the tables from the Data Base!";
	    		errorSource = "3.1";		
				r1.freeResult();
	    		return false;
			}
			r1.moveFirst();

			/* Se nao encontrou nenhum registro */
		    if (r1.isEof())
		    {
	    		errorCode = -407;
	    		errorMessage = "Error reading the tables from the Data Base!";
	    		errorSource = "3.2";		
				r1.freeResult();
		    	return false;
		    }
		    
		    int connType = CUtil.StringToInt(r1.getString(0));
		    CDadosCarregados.DatabaseDriver connectionDriver;
		    if (connType==2)
		    	connectionDriver = CDadosCarregados.DatabaseDriver.OLEDB;
		    else
		    if (connType==3)
		    	connectionDriver = CDadosCarregados.DatabaseDriver.SQLITE;			    
		    else
		    	connectionDriver = CDadosCarregados.DatabaseDriver.ODBC;
		    
		    String dbName;
		    String dbUser;
		    String dbPassword;
		    if (connectionDriver == CDadosCarregados.DatabaseDriver.OLEDB)
		    {
		    	oledbServer = r1.getString(1);
		    	dbName = r1.getString(2);
		    	dbUser = r1.getString(3);
		    	dbPassword = r1.getString(4);
		    	olp = CUtil.StringToInt(r1.getString(5));
		    	port = CUtil.StringToInt(r1.getString(6));		    	
		    	oledbConnStr = r1.getString(7);
		    }
		    else
		    {
		    	odbcSource = r1.getString(1);
		    	dbName = r1.getString(2);
		    	dbUser = r1.getString(3);
		    	dbPassword = r1.getString(4);
		    }
		    String use_sql_confirm = r1.getString(9);
		    String use_trusted_connection = r1.getString(10);
		    boolean use_quotes = r1.getString(11).equals("1");
		    boolean use_nolock = r1.getString(12).equals("1");
	    	String statement_prefix = r1.getString(13);
	    	if (!statement_prefix.equals(""))
	    		statement_prefix = statement_prefix + ".";	    	
		    
	    	if (whereExpr.equals("")) version = "3.0";

	    	r = r1.execute("Select TBCTYP, TBCORD, TBCCOL, TBCKEY From "+prefix+"MFTBC, "+prefix+"MFTAB Where TABTAB = '"+tableName+"' And TBCIDO = TABIDO And TBCTPD=1 Order By TBCORD Asc");
	    	if (r==false)
	    	{
	    		errorCode = -408;
	    		errorMessage = "Error creating parameter file! Error reading the columns from the table "+tableName;
	    		errorSource = "3.7";				
	    		r1.freeResult();
	    		return false;
	    	}
	    	
	    	int fieldCount = r1.getRowCount();
		 	if (fieldCount>0)
		 	{
	        	r1.moveFirst();
        		String ss2 = "Select ";
        		i = 0;
        		while (!r1.isEof())
        		{
        			if (i>0)
        				ss2 += ", ";
    	    		if (use_quotes)
    	    			ss2 += "\""+r1.getString(2)+"\"";
    	    		else
    	    			ss2 += r1.getString(2);    	    			    	    			
        			r1.moveNext();        			
    	    		i++;    			
        		}

        		if (use_nolock)
        		{
    	    		if (use_quotes)    	    			    	   
    		    		ss2 += " From "+statement_prefix+"\""+tableName+"\" WITH (nolock)";
    	    		else    	    			    	   
    		    		ss2 += " From "+statement_prefix+tableName+" WITH (nolock)";
            	}
            	else
    	    	{
    	    		if (use_quotes)
    	    			ss2 += " From "+statement_prefix+"\""+tableName+"\"";
    	    		else
    	    			ss2 += " From "+statement_prefix+tableName;
    	    	}				    	    				    		        		


				/* Limita a importacao pela expressao configurada */
				if (!whereExpr.equals(""))
				{
					StringHolder sh = new StringHolder(ss2);

					String keySql;
					if (version.equals("2.4"))
						keySql = resolver.buildLegacyCondition(whereExpr,sh,use_quotes,use_nolock,statement_prefix,vars);
					else
						keySql = resolver.buildCondition(whereExpr,vars,1,1,sh,use_quotes,use_nolock,statement_prefix,null,0,null,0);
					ss2 = sh.value;
					
					if (!keySql.equals(""))
						ss2 = ss2+" Where "+keySql;
				}         

				/* Write connection parameters to file */
				line = startStr+tableName+backspaceStr+clearTable+backspaceStr+CUtil.IntToString(connectionDriver.ordinal());
			    if (connectionDriver == CDadosCarregados.DatabaseDriver.OLEDB)			    
		    		line += backspaceStr+CUtil.IntToString(olp)+backspaceStr+oledbServer+backspaceStr+CUtil.IntToString(port)+backspaceStr+dbName+backspaceStr+dbUser+backspaceStr+CUtil.encrypt(CUtil.decrypt(dbPassword,CDadosCarregados.encryptionKey),CDadosCarregados.encryptionKey,true)+backspaceStr+CUtil.encrypt(CUtil.decrypt(oledbConnStr,CDadosCarregados.encryptionKey),CDadosCarregados.encryptionKey,true);
			    else
		    		line += backspaceStr+odbcSource+backspaceStr+dbName+backspaceStr+dbUser+backspaceStr+CUtil.encrypt(CUtil.decrypt(dbPassword,CDadosCarregados.encryptionKey),CDadosCarregados.encryptionKey,true);

			    line += backspaceStr+use_sql_confirm+backspaceStr+use_trusted_connection+backspaceStr+CUtil.IntToString(fieldCount)+backspaceStr+ss2+endStr+lineEnd;

			    /* Convert line from unicode to ascii */
			    bytes = CUtil.stringToBytes(line);								
			    
				/* Write the line to the file */
			    int nBytes = bytes.length;
			    try
			    {
			    	fos.write(bytes);
			    }
			    catch (Exception ex)
			    {
			    	 errorCode = -508;
			    	 errorMessage = "Error creating parameter file! Error writing to file!\r\n"+ex.getMessage();
			    	 errorSource = "3.8";
			    	 try
			    	 {
			    		 fos.close();
			    	 }
			    	 catch (Exception ex2)
			    	 {
			    		 //
			    	 }
			    	 r1.freeResult();
			    	 return false;
			    }
		    
			}
	    }

        /* Fecha arquivo */					        
	    try
	    {
	        fos.close();
	    }
        catch (Exception ex)
        {
	    	errorCode = -504;
	    	errorMessage = "Error creating parameter file! Error closing file!\r\n"+ex.getMessage();
	    	errorSource = "3.9";		
	    	r1.freeResult();
	    	return false;
        }	        
	   
	    r1.freeResult();
	    return true;
	}
	


	
	boolean closeConnection()
	{
		return true;
	}
	
	
	boolean writeString(FileOutputStream fos, String line)
	{
		try
		{
	        fos.write(CUtil.stringToBytes(line));
	    	fos.flush();
		}
		catch (Exception ex)
		{
			return false;
		}
		return true;
	}
	

    /**
     * Executes a SQL Query in the remote database.
     * @param handle
     * @param dataBuffer
     * @return the error message, empty on success
     */
    String runRemoteSql(int handle, String dataBuffer)
    {
    	StringHolder remoteMessage = new StringHolder("");
    	
    	if (CDadosCarregados.remoteDb.executeQuery(handle,dataBuffer)!=0)
    	{
    		CDadosCarregados.remoteDb.getLastError(handle,remoteMessage);
    		return "Error executing an SQL query in a remote database!\r\n"+remoteMessage.value;
    	}
    	
    	return "";
    }
    

    boolean exportTableRecords(String tableName,boolean useKEY,ConnectionSettings connection, CDadosCarregados.DatabaseDriver connectionDriver,String api1,String api2,String api3,String api4,int port,String api5,int api6,String api7,boolean useSSL,boolean useTrustedConnection,boolean use_quotes,boolean use_nolock,String statement_prefix,String whereVersion, String whereExpr,String orderVersion,String orderExpr, TempVars vars)
    {
    	int i;    	
    	String v1;
    	IntResult handle = new IntResult(0);
    	StringHolder remoteMessage = new StringHolder("");    	
    	
    	/* Connect to the remote database */
    	if (CDadosCarregados.remoteDb.connect(handle, connection, connectionDriver, api1, api2, api3, api4,port, api5, api6,api7,useSSL,useTrustedConnection,remoteMessage,CDadosCarregados.remoteConnectOptions)!=0)
    	{
			errorCode = -201;
			errorMessage = "Error exporting table! Unable to connect to remote database\r\n"+remoteMessage.value;
			errorSource = "3.40";
			return false;
    	}
    	
		DbQuery r1 = new DbQuery(CDadosCarregados.dataDb);		
		DbQuery r2 = new DbQuery(CDadosCarregados.dataDb);
		DbQuery r3 = new DbQuery(CDadosCarregados.dataDb);		

		/* Read the columns */
		String prefix = DatabaseAccessor.findSchemaPrefix(tableName);
		boolean r1_ret = r1.execute("Select TBCTYP, TBCORD, TBCCOL, TBCKEY, TBCIMK, TBCTPC From "+prefix+"MFTBC, "+prefix+"MFTAB Where TABTAB = '"+tableName+"' And TBCIDO = TABIDO And (TBCTPC=1 Or TBCKEY=1) Order By TBCORD Asc");
		if (r1_ret == false)
		{
			CDadosCarregados.remoteDb.close(handle.value);			
			errorCode = -408;
			errorMessage = "Error exporting table! Error reading the columns from the table "+tableName;
			errorSource = "3.41";
			r1.freeResult();
			r2.freeResult();
			r3.freeResult();
			return false;							
		}
		
		/* Se nao encontrou nenhum registro */
		int fieldCount = r1.getRowCount();
		if (fieldCount == 0)
		{
			CDadosCarregados.remoteDb.close(handle.value);
			r1.freeResult();
			r2.freeResult();
			r3.freeResult();
		    return true;
		}

		int[] types = new int[fieldCount];
		String[] params1 = new String[fieldCount];
		int[] keyColumns = new int[fieldCount];
		boolean[] exportCols = new boolean[fieldCount];
		r1.moveFirst();

		/* Create insert sql string */
		String insertSql;
		if (use_quotes)
    		insertSql = "Insert Into "+statement_prefix+"\""+tableName+"\"(";
		else
	    	insertSql = "Insert Into "+statement_prefix+tableName+"(";

		/* Create select sql string */
		String whereClause;
		if (use_nolock)
    	{
    		if (use_quotes)    	    			    	   
		    	whereClause = " From "+statement_prefix+"\""+tableName+"\" WITH (nolock) Where ";
    		else    	    			    	   
		    	whereClause = " From "+statement_prefix+tableName+" WITH (nolock) Where ";
    	}
    	else
    	{
    		if (use_quotes)
				whereClause = " From "+statement_prefix+"\""+tableName+"\" Where ";
    		else
				whereClause = " From "+statement_prefix+tableName+" Where ";
    	}    	    	

		/* Create update sql string */
		String updateSql;
		if (use_quotes)
    		updateSql = "Update "+statement_prefix+"\""+tableName+"\" Set ";
		else
		    updateSql = "Update "+statement_prefix+tableName+" Set ";

		String ss2 = "Select _ROWID_";
		String values = " Values(";			
		String selectSql = "Select ";
		String updateWhere = " Where ";
		
		boolean isFirstRecord = true;
		boolean isFirstUdateField = true;
		int usePK = 0;
		i = 0;
		while (!r1.isEof())
		{
			ss2 += ", ";
			ss2 += "\""+r1.getString(2)+"\"";
    	    		
    	    types[i] = CUtil.StringToInt(r1.getString(0));
    	    params1[i] = r1.getString(4);
    	    exportCols[i] = (CUtil.StringToInt(r1.getString(5)) == 1);
    	    
		    if (useKEY)
    	    {
		    	/* Key columns of the remote select */
    	    	if (r1.getString(3).equals("1"))
    			{
    	    		if (usePK == 0)
	    	    	{
	    	    		if (use_quotes)
	    	    			selectSql += "\""+r1.getString(2)+"\"";
	    	    		else
	    	    			selectSql += r1.getString(2);
	    	    	}
	    	    	else
	    	    	{
	    	    		whereClause += " And ";
	    	    	}

	    	    	if (use_quotes)
	    	    		whereClause += "\""+r1.getString(2)+"\""+"=";
	    	    	else
	    	    		whereClause += r1.getString(2)+"=";

	    	    	if (types[i]!= 1)
	    	    	{
	    	    		if ((types[i] == 4 || types[i] == 5 || types[i] == 6) && (params1[i].indexOf('(')<0 || params1[i].indexOf(')')<0))
	    	    		{
	    	    			whereClause += "'"+String.valueOf((char) 0x02)+"KEY#"+CUtil.LongToString(i)+"#"+String.valueOf((char) 0x03)+"'";
	    	    		}
	    	    		else
	    	    		{
	    	    			whereClause += String.valueOf((char) 0x02)+"KEY#"+CUtil.LongToString(i)+"#"+String.valueOf((char) 0x03);
	    	    		}    		
					}
	    	    	else
	    	    	{
	    	    		whereClause += "'"+String.valueOf((char) 0x02)+"KEY#"+CUtil.LongToString(i)+"#"+String.valueOf((char) 0x03)+"'";	    			
	    	    	}    			
    			}

    	    	/* Key columns of the remote update */
    	    	if (r1.getString(3).equals("1"))
    	    	{
    	    		if (usePK > 0)
    	    			updateWhere += " And ";

	    	    	if (use_quotes)
	    	    		updateWhere += "\""+r1.getString(2)+"\""+"=";
	    	    	else
	    	    		updateWhere += r1.getString(2)+"=";

	    	    	if (types[i]!= 1)
	    	    	{
	    	    		if ((types[i] == 4 || types[i] == 5 || types[i] == 6) && (params1[i].indexOf('(')<0 || params1[i].indexOf(')')<0))
	    	    		{
	    	    			updateWhere += "'"+String.valueOf((char) 0x02)+"KEY#"+CUtil.LongToString(i)+"#"+String.valueOf((char) 0x03)+"'";
	    	    		}
	    	    		else
	    	    		{
	    	    			updateWhere += String.valueOf((char) 0x02)+"KEY#"+CUtil.LongToString(i)+"#"+String.valueOf((char) 0x03);
	    	    		}    		
					}
	    	    	else
	    	    	{
	    	    		updateWhere += "'"+String.valueOf((char) 0x02)+"KEY#"+CUtil.LongToString(i)+"#"+String.valueOf((char) 0x03)+"'";	    			
	    	    	}    			

    	    		keyColumns[usePK] = i;
    	    		usePK++;    			
    	    	}
    	    	else
    	    	if (exportCols[i])
	    	    {
	    	    	if (isFirstUdateField==false)
	    	    		updateSql += ", ";
	    	    	if (use_quotes)
	    	    		updateSql += "\""+r1.getString(2)+"\"=";
	    	    	else
	    	    		updateSql += r1.getString(2)+"=";

	    	    	if (types[i]!=1)
	    	    	{
	    	    		if ((types[i] == 4 || types[i] == 5 || types[i] == 6) && (params1[i].indexOf('(')<0 || params1[i].indexOf(')')<0))
	    	    		{
	    	    			updateSql += "'"+String.valueOf((char) 0x02)+"FIELD#"+CUtil.LongToString(i)+"#"+String.valueOf((char) 0x03)+"'";
	    	    		}
	    	    		else
	    	    		{
	    	    			updateSql += String.valueOf((char) 0x02)+"FIELD#"+CUtil.LongToString(i)+"#"+String.valueOf((char) 0x03);
	    	    		}    		
	    	    	}
	    	    	else
	    	    	{
	    	    		updateSql += "'"+String.valueOf((char) 0x02)+"FIELD#"+CUtil.LongToString(i)+"#"+String.valueOf((char) 0x03)+"'";	    			
	    	    	}												

					isFirstUdateField = false;		    	    	
    			}
    	    }
		    
		    if (exportCols[i])
		    {
    	    	if (isFirstRecord==false)
    	    	{
    	    		insertSql += ", ";
    	    		values += ", ";
    	    	}
    	    	if (use_quotes)
    	    		insertSql += "\""+r1.getString(2)+"\"";
    	    	else
    	    		insertSql += r1.getString(2);
    	    	
    	    	if (types[i]!=1)
    	    	{
    	    		if ((types[i] == 4 || types[i] == 5 || types[i] == 6) && (params1[i].indexOf('(')<0 || params1[i].indexOf(')')<0))
    	    		{
    	    			values += "'"+String.valueOf((char) 0x02)+"FIELD#"+CUtil.LongToString(i)+"#"+String.valueOf((char) 0x03)+"'";
    	    		}
    	    		else
    	    		{
    	    			values += String.valueOf((char) 0x02)+"FIELD#"+CUtil.LongToString(i)+"#"+String.valueOf((char) 0x03);
    	    		}    		
    	    	}
    	    	else
    	    	{
    	    		values += "'"+String.valueOf((char) 0x02)+"FIELD#"+CUtil.LongToString(i)+"#"+String.valueOf((char) 0x03)+"'";	    			
    	    	}    			

    	    	isFirstRecord = false;
			}
			r1.moveNext();
		    i++;		    
	    }
	    
		/* Query records to export */
    	ss2 += ", M_SYN From \""+tableName+"\" Where M_SYN = 'N'";

		String keySql;
		if (!whereExpr.equals(""))
		{
			StringHolder sh = new StringHolder(ss2);
			if (whereVersion.equals("2.4"))
				keySql = resolver.buildLegacyCondition(whereExpr,sh,true,false,"",vars);
			else
				keySql = resolver.buildCondition(whereExpr,vars,1,1,sh,true,false,"",null,0,null,0);
			ss2 = sh.value;
		}
		else
			keySql = whereExpr;
		if (!keySql.equals(""))
			ss2 = ss2+" And ("+keySql+")";
		        
		String orderSql;
		if (!orderExpr.equals(""))
		{
			StringHolder sh = new StringHolder(ss2);
			if (orderVersion.equals("2.4"))
				orderSql = resolver.buildLegacyCondition(orderExpr,sh,true,false,"",vars);
			else
				orderSql = resolver.buildCondition(orderExpr,vars,1,1,sh,true,false,"",null,0,null,0);
			ss2 = sh.value;
		} 		
		else
			orderSql = orderExpr;
		if (!orderSql.equals(""))
			ss2 = ss2+" Order By "+orderSql;
	    
		String insertTemplate = insertSql+")"+values+")";
		String selectTemplate = selectSql+whereClause;
		String updateTemplate = updateSql+updateWhere;

	 	/* Read records */
	 	if (r2.execute(ss2) == false)
	 	{
			CDadosCarregados.remoteDb.close(handle.value);			
	 		errorCode = -103;
	 		errorMessage = "Error exporting table! Error reading the records from the table "+tableName+"\n"+r2.errorMessage;
			errorSource = "3.42";	 		
	 		r1.freeResult();
	 		r2.freeResult();
	 		r3.freeResult();
	 		return false;							
	 	}

	 	recordCount = 0;
		String numRecStr = CUtil.IntToString(r2.getRowCount());						   										   
		r2.moveFirst();
		
		/* Write records to the remote database */		
	 	boolean recordExists = false;
		while (!r2.isEof())
		{		
			if (useKEY && usePK>0)
			{
				/* Checks if the record already exists on the remote table */
				String sql = selectTemplate;
				for (i=0;i<fieldCount;i++)
		        {							        	
					v1 = r2.getString(i+1);
			        if (types[i] != 2 && types[i] != 3)
			        {
			        	if (types[i] == 4)
			        		v1 = CUtil.maskDate(v1,params1[i]);
			        	else
			        	if (types[i] == 5)
			        		v1 = CUtil.maskTime(v1,params1[i]);
			        	else
			        	if (types[i] == 6)
			        		v1 = CUtil.maskDateTime(v1,params1[i]);
			        	else
			        		v1 = v1.replace("'", "''");
			        }		        										
			        else
			        if (v1.equals(""))			            
						v1 = "0";
					else
		        	if (CUtil.Left(v1,1).equals("."))
		        		v1 = "0"+v1;
			        sql = sql.replace("\u0002FIELD#"+CUtil.LongToString(i)+"#\u0003",v1);
				}

				for (int k=0;k<usePK;k++)
				{
					v1 = r2.getString(keyColumns[k]+1);
					int col = keyColumns[k];
			        if (types[col] != 2 && types[col] != 3)
			        {
			        	if (types[col] == 4)
			        		v1 = CUtil.maskDate(v1,params1[col]);
			        	else
			        	if (types[col] == 5)
			        		v1 = CUtil.maskTime(v1,params1[col]);
			        	else
			        	if (types[col] == 6)
			        		v1 = CUtil.maskDateTime(v1,params1[col]);	
			        	else
			        		v1 = v1.replace("'", "''");
			        }		        										
			        else
			        if (v1.equals(""))			            
						v1 = "0";
					else
		        	if (CUtil.Left(v1,1).equals("."))
		        		v1 = "0"+v1;
			        sql = sql.replace("\u0002KEY#"+CUtil.IntToString(keyColumns[k])+"#\u0003",v1);
				}							        				
					
				/* Execute the query */
				String msg = runRemoteSql(handle.value,sql);
				if (!msg.equals(""))
				{
					CDadosCarregados.remoteDb.close(handle.value);			
					errorCode = -202;
					errorMessage = "Error exporting table! Error reading data from remote table "+tableName+"\n"+msg;
					errorSource = "3.43";		    		        						
					r1.freeResult();
					r2.freeResult();
					r3.freeResult();
					return false;														
				}
					
				recordExists = CDadosCarregados.remoteDb.getRowCount(handle.value)>0;
			}					

			if (usePK != 0 && recordExists && useKEY)
			{				
				if (fieldCount>usePK)
				{				
					/* Update the record */
					String sql = updateTemplate;
					for (i=0;i<fieldCount;i++)
	        		{    	    				        				        						        	
			        	if (exportCols[i])
						{
							v1 = r2.getString(i+1);
					        if (types[i] != 2 && types[i] != 3)
					        {
					        	if (types[i] == 4)
					        		v1 = CUtil.maskDate(v1,params1[i]);
					        	else
					        	if (types[i] == 5)
					        		v1 = CUtil.maskTime(v1,params1[i]);
					        	else
					        	if (types[i] == 6)
					        		v1 = CUtil.maskDateTime(v1,params1[i]);
					        	else
					        		v1 = v1.replace("'", "''");
					        }		        										
					        else
					        if (v1.equals(""))			            
								v1 = "0";
							else
				        	if (CUtil.Left(v1,1).equals("."))
				        		v1 = "0"+v1;
					        sql = sql.replace("\u0002FIELD#"+CUtil.IntToString(i)+"#\u0003",v1);
						}						
	        		}		        												        			        		
					
					for (int k=0;k<usePK;k++)
					{
						v1 = r2.getString(keyColumns[k]+1);
						int col = keyColumns[k];
				        if (types[col] != 2 && types[col] != 3)
				        {
				        	if (types[col] == 4)
				        		v1 = CUtil.maskDate(v1,params1[col]);
				        	else
				        	if (types[col] == 5)
				        		v1 = CUtil.maskTime(v1,params1[col]);
				        	else
				        	if (types[col] == 6)
				        		v1 = CUtil.maskDateTime(v1,params1[col]);	
				        	else
				        		v1 = v1.replace("'", "''");
				        }		        										
				        else
				        if (v1.equals(""))			            
							v1 = "0";
						else
			        	if (CUtil.Left(v1,1).equals("."))
			        		v1 = "0"+v1;
				        sql = sql.replace("\u0002KEY#"+CUtil.IntToString(keyColumns[k])+"#\u0003",v1);
					}							        				
						
					/* Execute the query */
					String msg = runRemoteSql(handle.value,sql);
					if (!msg.equals(""))
					{
						CDadosCarregados.remoteDb.close(handle.value);			
						errorCode = -202;
						errorMessage = "Error exporting table! Error updating a record on the remote table "+tableName+"\n"+msg;
						errorSource = "3.45";		    		        						
						r1.freeResult();
						r2.freeResult();
						r3.freeResult();
						return false;														
					}
				}					
			}
			else
			{
				/* Insert the record */
				String mySql1a = insertTemplate;
				for (i=0;i<fieldCount;i++)
				{								  									
					if (exportCols[i])
			        {
						v1 = r2.getString(i+1);
				        if (types[i] != 2 && types[i] != 3)
				        {
				        	if (types[i] == 4)
				        		v1 = CUtil.maskDate(v1,params1[i]);
				        	else
				        	if (types[i] == 5)
				        		v1 = CUtil.maskTime(v1,params1[i]);
				        	else
				        	if (types[i] == 6)
				        		v1 = CUtil.maskDateTime(v1,params1[i]);	
				        	else
				        		v1 = v1.replace("'", "''");
				        }		        										
				        else
				        if (v1.equals(""))			            
							v1 = "0";
						else
			        	if (CUtil.Left(v1,1).equals("."))
			        		v1 = "0"+v1;
				        mySql1a = mySql1a.replace("\u0002FIELD#"+CUtil.IntToString(i)+"#\u0003",v1);
			        }
				}

				/* Execute the query */
				String msg = runRemoteSql(handle.value,mySql1a);
				if (!msg.equals(""))
				{
					CDadosCarregados.remoteDb.close(handle.value);			
					errorCode = -202;
					errorMessage = "Error exporting table! Error inserting a record on the remote table "+tableName+"\n"+msg;
					errorSource = "3.44";		    		        						
					r1.freeResult();
					r2.freeResult();
					r3.freeResult();
					return false;														
				}					
			}
			
            /* Mark the record as synchronized on the Android device */			
			if (r3.execute("Update \""+tableName+"\" Set M_SYN = 'Y' Where _ROWID_ = "+r2.getString(0)) == false)
			{
				CDadosCarregados.remoteDb.close(handle.value);		    				
				errorCode = -103;
				errorMessage = "Error exporting table! Error updating a record from the local table "+tableName+"\n"+r3.errorMessage;
				errorSource = "3.46";
				r1.freeResult();
				r2.freeResult();
				r3.freeResult();
				return false;							
			}						

	 		recordCount++;
			setStatusLine(2,"Nº of records: "+CUtil.LongToString(recordCount)+" / "+numRecStr);
			r2.moveNext();
		 }
		 
		CDadosCarregados.remoteDb.close(handle.value);			
		r1.freeResult();
		r2.freeResult();
		r3.freeResult();
									
		return true;
    }
    
	boolean runTableQuery(String command, String userField, int syncType, boolean originalEncoding, String connectionStr)
	{
		/* Cria dialogo de status */
		if (!silent)
		{
			lastProgress = -1;
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
				 	owner = new ProgressAlertDialog(owner2);
				 	owner.setCancelable(false);				
				 	owner.show();
				}
			});
		}

		if (!loadConnection(connectionStr,true))
		{
			errorSource = "3.58;"+errorSource;
			/* Fecha dialogo */
			if (!silent)
			{
				CUtil.runOnHandler(false,handler,new Callback()
				{
					@Override
					public void run()
					{
				    	owner.dismiss();
					}
				});
			}
			return false;
		}
		
				
		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.66";		
				
				/* Fecha dialogo */
				if (!silent)
				{
					CUtil.runOnHandler(false,handler,new Callback()
					{
						@Override
						public void run()
						{
					    	owner.dismiss();
						}
					});
				}
				
				return false;
			}
		}
				
		/* Envia comando exec */
		SyncProtocol protocol = new SyncProtocol(
			(SyncClient2) this,			
			connection,
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
			CDadosCarregados.transferOptions,(!silent),"");
		
		int r = protocol.receiveFolder(command,userField,syncType,originalEncoding);
		errorMessage = protocol.lastError;
				
		
		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();
		
		
		/* Fecha dialogo */
		if (!silent)
		{
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
			    	owner.dismiss();
				}
			});
		}
			
		
		if (r!=0)
		{
			errorCode = -19;
			errorMessage = "("+CUtil.LongToString(r)+") "+protocol.lastError;
			errorSource = "3.67";		
			return false;
		}
		
		return true;
	}		    

	
	boolean runSelect(StringHolder result, String connectionStr)
	{
		String userField;
		
		/* Read connection parameters from the DATA.S3DB */		
		if (!loadConnection(connectionStr,false))
		{
			errorSource = "3.78;"+errorSource;
			return false;
		}
				
		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.79";		
				return false;
			}
		}

		/* Envia comando select */
		SyncProtocol protocol = new SyncProtocol(
			(SyncClient2) this,			
			connection,
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
			CDadosCarregados.transferOptions,(!silent),"");

		userField = CUtil.encodeString("");
		
		int r = protocol.queryFileStatus(userField,result);
		
		errorMessage = protocol.lastError;
				
		
		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();
		
		
		if (r!=0)
		{
			errorCode = -19;
			errorMessage = "("+CUtil.LongToString(r)+") "+protocol.lastError;
			errorSource = "3.80";		
			return false;
		}
				
		/* Success */
		return true;
	}	
	
	/**
	 * Validates Active Directory credentials through an encrypted MISCommunicator connection
	 */
	boolean validateActiveDirectoryCredentials(String userName, String password, String domain, IntResult result, String connectionStr)
	{
		if (!loadConnection(connectionStr,false))
		{
			errorSource = "3.97;"+errorSource;
			return false;
		}

		if (connection.password.equals(""))
		{
			errorCode = -18;
			errorMessage = "Active Directory credentials validation requires a MISCommunicator connection with a password!";
			errorSource = "3.98";
			return false;
		}

		if (connection.encryption == ConnectionSettings.EncryptionMode.NONE)
		{
			errorCode = -18;
			errorMessage = "Active Directory credentials validation requires an encrypted MISCommunicator connection!";
			errorSource = "3.99";
			return false;
		}

		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.100";
				return false;
			}
		}

		SyncProtocol protocol = new SyncProtocol(
			(SyncClient2) this,
			connection,
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
			CDadosCarregados.transferOptions,(!silent),"");

		int r = protocol.sendFileAttribute(userName,password,domain,result);
		errorMessage = protocol.lastError;

		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();

		if (r!=0)
		{
			errorCode = -19;
			errorMessage = "("+CUtil.LongToString(r)+") "+protocol.lastError;
			errorSource = "3.101";
			return false;
		}

		return true;
	}

	boolean requestInfo(StringHolder name, StringHolder data, StringHolder info, IntResult length, String connectionStr)
	{
		/* Cria dialogo de status */
		if (!silent)
		{
			lastProgress = -1;
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
				 	owner = new ProgressAlertDialog(owner2);
				 	owner.setCancelable(false);
				 	owner.show();
				}
			});
		}

		if (!loadConnection(connectionStr,true))
		{
			errorSource = "3.62;"+errorSource;
			/* Fecha dialogo */
			if (!silent)
			{
				CUtil.runOnHandler(false,handler,new Callback()
				{
					@Override
					public void run()
					{
				    	owner.dismiss();
					}
				});
			}
			return false;
		}

		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.74";

				/* Fecha dialogo */
				if (!silent)
				{
					CUtil.runOnHandler(false,handler,new Callback()
					{
						@Override
						public void run()
						{
					    	owner.dismiss();
						}
					});
				}
				return false;
			}
		}

		SyncProtocol protocol = new SyncProtocol(
			(SyncClient2) this,
			connection,
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
			CDadosCarregados.transferOptions,(!silent),"");

		int r = protocol.getServerInfo(name,data,info,length);
		errorMessage = protocol.lastError;

		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();

		/* Fecha dialogo */
		if (!silent)
		{
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
			    	owner.dismiss();
				}
			});
		}

		if (r!=0)
		{
			errorCode = -19;
			errorMessage = "("+CUtil.LongToString(r)+") "+protocol.lastError;
			errorSource = "3.75";
			return false;
		}

		return true;
	}

	boolean runTransfer(String source, String target, int mode, String user, String password, String domain, String host, String share, int port, boolean secure, int timeout, boolean compress, StringHolder result, StringHolder details, IntResult resultLength, StringHolder status, String connectionStr)
	{
		/* Cria dialogo de status */
		if (!silent)
		{
			lastProgress = -1;
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
				 	owner = new ProgressAlertDialog(owner2);
				 	owner.setCancelable(false);
				 	owner.show();
				}
			});
		}

		if (!loadConnection(connectionStr,false))
		{
			errorSource = "3.63;"+errorSource;
			/* Fecha dialogo */
			if (!silent)
			{
				CUtil.runOnHandler(false,handler,new Callback()
				{
					@Override
					public void run()
					{
				    	owner.dismiss();
					}
				});
			}
			return false;
		}

		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.76";

				/* Fecha dialogo */
				if (!silent)
				{
					CUtil.runOnHandler(false,handler,new Callback()
					{
						@Override
						public void run()
						{
					    	owner.dismiss();
						}
					});
				}
				return false;
			}
		}

		SyncProtocol protocol = new SyncProtocol(
			(SyncClient2) this,
			connection,
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
			CDadosCarregados.transferOptions,(!silent),"");

		int r = protocol.executeQuery(source,target,mode,user,password,domain,host,share,port,secure,timeout,compress,result,details,resultLength,status);
		errorMessage = protocol.lastError;

		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();

		/* Fecha dialogo */
		if (!silent)
		{
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
			    	owner.dismiss();
				}
			});
		}

		if (r!=0)
		{
			errorCode = -19;
			errorMessage = "("+CUtil.LongToString(r)+") "+protocol.lastError;
			errorSource = "3.77";
			return false;
		}

		return true;
	}
	
	
	// ----------------- Synchronization Locals -------------------
	char endChar;
	String endStr;
	char startChar;
	String startStr;
	char backspaceChar;
	String backspaceStr;
	String lineEnd;
	int recordCounter;

	/**
	 * Reads bytes until a field separator or the end of the record
	 */
	boolean readUntilTerminator(BufferedCharReader bcr1, ByteArrayHolder baTemp,IntResult baTemp2Size, StringHolder buffer)
	{
		ByteHolder byteHolder = new ByteHolder((byte) 0x00);
		
		int baTempSize=0;
		while(true)
		{		
			if (baTempSize >= baTemp2Size.value)
				growByteBuffer(baTemp,baTemp2Size,baTempSize);
			
			if (!bcr1.readByte(byteHolder))
				return false;

			baTemp.data[baTempSize] = byteHolder.value;
						
			if (byteHolder.value == backspaceChar || byteHolder.value == endChar)
			{
				buffer.value = CUtil.BytesToString(baTemp.data,baTempSize);
				return true;
			}
			
			baTempSize++;
		}
	}
	
	boolean insertOrReplace(String projectName, String tableName, String values,String columns,DbQuery r1)
	{
		String sql = "Insert Or Replace Into \""+tableName+"\" "+columns+" Values"+values;
		return r1.execute(sql);
	}
	
	void growByteBuffer(ByteArrayHolder data, IntResult dataBufferSize, int minimumSize)
	{
		int newSize = (dataBufferSize.value + 1000) * 2;
		if (newSize < minimumSize)
			newSize = minimumSize + 1000 ;
		
		byte[] data2 = new byte[newSize];
		System.arraycopy(data.data ,0, data2 , 0, dataBufferSize.value);
		data.data = data2;					
		dataBufferSize.value = newSize;			  
	}
	
	void growCharBuffer(CharArrayHolder data, IntResult dataBufferSize, int minimumSize)
	{
		int newSize = (dataBufferSize.value + 1000) * 2;
		if (newSize < minimumSize)
			newSize = minimumSize + 1000 ;

		char[] data2 = new char[newSize];
		System.arraycopy(data.chars ,0, data2 , 0, dataBufferSize.value);
		data.chars = data2;
		dataBufferSize.value = newSize;
	}
	
	boolean runStatement(String sourceFileName,String userInfo,String deviceOrConnectionName,String password,IntResult result, String connectionStr)
    {
		if (!loadConnection(connectionStr,false))
		{
			errorSource = "3.90;" + errorSource;
			return false;
		}
		
		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.91";		
				return false;
			}
		}
		
		SyncProtocol protocol = new SyncProtocol(
							(SyncClient2) this,					
							connection,
							CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
							CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
							CDadosCarregados.transferOptions,
							(!silent),
							""
							);

		int r = protocol.checkExists(sourceFileName,userInfo,deviceOrConnectionName,password,result);
		errorMessage = protocol.lastError;
						
		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();
		
		if (r!=0)
		{
			errorCode = -19;
			errorMessage = "("+CUtil.LongToString(r)+") "+protocol.lastError;
			errorSource = "3.92";		
			return false;
		}
				
		/* Success */
		return true;
    }
	
	
	boolean runCommandText(String command, StringHolder strg, IntResult base64echars, String connectionStr)
	{
		if (!loadConnection(connectionStr,false))
		{
			errorSource = "3.81;" + errorSource;
			return false;
		}
				
		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.82";		
				return false;
			}
		}
		
		SyncProtocol protocol = new SyncProtocol(
							(SyncClient2) this,					
							connection,
							CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
							CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
							CDadosCarregados.transferOptions,
							(!silent),
							""
							);
		
		int r = protocol.getValue(command,strg,base64echars);
		errorMessage = protocol.lastError;
						
		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();
		
		if (r!=0)
		{
			errorCode = -19;
			errorMessage = "("+CUtil.LongToString(r)+") "+protocol.lastError;
			errorSource = "3.83";		
			return false;
		}
				
		// Success 
		return true;
	}
	
	boolean runInsert(String name, String key, StringHolder result1, StringHolder result2, StringHolder result3, StringHolder result4, StringHolder result5, StringHolder result6, StringHolder result7, StringHolder result8, StringHolder result9, StringHolder result10, StringHolder result11, StringHolder result12, StringHolder result13, StringHolder result14, StringHolder result15, StringHolder result16, StringHolder result17, String connectionStr)
	{
		if (!loadConnection(connectionStr,false))
		{
			errorSource = "3.84;" + errorSource;
			return false;
		}
		
		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.85";		
				return false;
			}
		}
		
		SyncProtocol protocol = new SyncProtocol(
							(SyncClient2) this,					
							connection,
							CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
							CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
							CDadosCarregados.transferOptions,
							(!silent),
							""
							);
		
		int r = protocol.runQueryData(name,key,result1,result2,result3,result4,result5,result6,result7,result8,result9,result10,result11,result12,result13,result14,result15,result16,result17);
		errorMessage = protocol.lastError;
								
		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();
						
		if (r!=0)
		{
			errorCode = -19;
			errorMessage = "("+CUtil.LongToString(r)+") "+protocol.lastError;
			errorSource = "3.86";		
			return false;
		}
		
		// Success 
		return true;
	}
	
	boolean runUpdate(String name, String value1, boolean flag1, String value2, boolean flag2, String value3, boolean flag3, String value4, boolean flag4, String value5, boolean flag5, String value6, boolean flag6, String value7, boolean flag7, String value8, boolean flag8, String value9, boolean flag9, String value10, boolean flag10, String value11, boolean flag11, String value12, boolean flag12, String value13, boolean flag13, String value14, boolean flag14, String value15, boolean flag15, String value16, boolean flag16, String value17, boolean flag17, String options, String connectionStr)
	{
		if (!loadConnection(connectionStr,false))
		{
			errorSource = "3.87;" + errorSource;
			return false;
		}
		
		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.88";		
				return false;
			}
		}
		
		SyncProtocol protocol = new SyncProtocol(
							(SyncClient2) this,					
							connection,
							CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
							CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
							CDadosCarregados.transferOptions,
							(!silent),
							""
							);
		
		int r = protocol.updateFields(name,value1,flag1,value2,flag2,value3,flag3,value4,flag4,value5,flag5,value6,flag6,value7,flag7,value8,flag8,value9,flag9,value10,flag10,value11,flag11,value12,flag12,value13,flag13,value14,flag14,value15,flag15,value16,flag16,value17,flag17,options);
		errorMessage = protocol.lastError;
								
		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();
						
		if (r!=0)
		{
			errorCode = -19;
			errorMessage = "("+CUtil.LongToString(r)+") "+protocol.lastError;
			errorSource = "3.89";		
			return false;
		}
		
		// Success 
		return true;
	}	
	
	
	boolean importTableRecords(String tableName, boolean clearTable,String version,String whereExpr,ConnectionSettings connection, CDadosCarregados.DatabaseDriver connectionDriver,String api1,String api2,String api3,String api4,int port,String api5,int api6,String api7,boolean useSSL, boolean useTrustedConnection, boolean use_quotes,boolean use_nolock,String statement_prefix, TempVars vars)
	{
		int i;    	
    	String v1;
    	IntResult handle = new IntResult(0);
    	StringHolder remoteMessage = new StringHolder("");    	
    	boolean r = true;
    	
    	/* Connect to the remote database */
    	if (CDadosCarregados.remoteDb.connect(handle, connection, connectionDriver, api1, api2, api3, api4, port, api5, api6,api7,useSSL, useTrustedConnection,remoteMessage,CDadosCarregados.remoteConnectOptions)!=0)
    	{
			errorCode = -201;
			errorMessage = "Error importing table! Unable to connect to remote database\r\n"+remoteMessage.value;
			errorSource = "3.49";
			return false;
    	}

		DbQuery r1 = new DbQuery(CDadosCarregados.dataDb);
		DbQuery r2 = new DbQuery(CDadosCarregados.dataDb);

		/* Read the columns */
		String prefix = DatabaseAccessor.findSchemaPrefix(tableName);
		r = r1.execute("Select TBCTYP, TBCORD, TBCCOL, TBCKEY, TBCMSK From "+prefix+"MFTBC, "+prefix+"MFTAB Where TABTAB = '"+tableName+"' And TBCIDO = TABIDO And TBCTPD=1 Order By TBCORD Asc");
    	if (r==false)
    	{
    		CDadosCarregados.remoteDb.close(handle.value);
    		errorCode = -408;
    		errorMessage = "Error importing table! Error reading the columns information from the table "+tableName;
    		errorSource = "3.50";		
			r1.freeResult();
			r2.freeResult();	    		    		
    		return false;
    	}		
		  
		/* Se nao encontrou nenhum registro */
		int fieldCount = r1.getRowCount();
		if (fieldCount == 0)
		{
			CDadosCarregados.remoteDb.close(handle.value);
			r1.freeResult();
			r2.freeResult();
		    return true;
		}
		
		int[] types = new int[fieldCount];
		String[] params1 = new String[fieldCount];
		String[] mySql4b = new String[fieldCount+1];
												
		/* Create template sql string */
		r1.moveFirst();		    		
		String mySql2 = "Insert Or Replace Into \""+tableName+"\"(";
		mySql4b[0] = "";
		String mySql3 = "Select ";		
		i = 0;
		while (!r1.isEof())
    	{
    	    if (i>0)
    	    	mySql3 += ", ";
		    if (use_quotes)
		    	mySql3 += "\""+r1.getString(2)+"\"";
		    else
		    	mySql3 += r1.getString(2);  		    	    		
    	    
			types[i]= CUtil.StringToInt(r1.getString(0));
			params1[i] = r1.getString(4);
			if (i>0)
			{
				mySql2 += ", ";
				mySql4b[i] = mySql4b[i] + ", ";
			}
			mySql2 += "\""+r1.getString(2)+"\"";
			if (types[i]==1 || types[i]==4 || types[i]==5 || types[i]==6)
			{			
				mySql4b[i] = mySql4b[i] + "'";
				mySql4b[i+1] = "'";
			}
			else
			{
				mySql4b[i+1] = "";
			}
			r1.moveNext();
			i++;
    	}

		mySql2 += ", M_SYN) Values(";
		mySql4b[i] = mySql4b[i] + ", 'Y')";

		if (use_nolock)
		{
			if (use_quotes)
				mySql3 += " From "+statement_prefix+"\""+tableName+"\" WITH (nolock)";
			else
				mySql3 += " From "+statement_prefix+tableName+" WITH (nolock)";
		}
		else
		{
			if (use_quotes)
				mySql3 += " From "+statement_prefix+"\""+tableName+"\"";
			else
				mySql3 += " From "+statement_prefix+tableName;
		}

		/* Limita a importacao pela expressao configurada */
		if (!whereExpr.equals(""))
		{
			StringHolder sh = new StringHolder(mySql3);

			String keySql;
			if (version.equals("2.4"))
				keySql = resolver.buildLegacyCondition(whereExpr,sh,use_quotes,use_nolock,statement_prefix,vars);
			else
				keySql = resolver.buildCondition(whereExpr,vars,1,1,sh,use_quotes,use_nolock,statement_prefix,null,0,null,0);
			mySql3 = sh.value;				
			
			if (!keySql.equals(""))
				mySql3 = mySql3 + " Where "+keySql;			
		}				

		/* Execute sql query */ 
		String msg = runRemoteSql(handle.value,mySql3);
		if (!msg.equals(""))
		{
			CDadosCarregados.remoteDb.close(handle.value);
			errorCode = -408;
			errorMessage = "Error importing table! Error reading data from temote table "+tableName+"\n"+msg;
			errorSource = "3.51";					
			r1.freeResult();
			r2.freeResult();	    							
			return false;							
		}		    					

	 	recordCount = 0;
		String numRecStr = CUtil.IntToString(CDadosCarregados.remoteDb.getRowCount(handle.value));

		r = r2.beginSavepoint("_ZK_ImportTableOnline_KZ_");				
		if (r == false)
		{
			CDadosCarregados.remoteDb.close(handle.value);
			errorCode = -105;
			errorMessage = "Error importing table! Error in begin transaction!\r\n"+r2.errorMessage;
			errorSource = "3.52";					
			r1.freeResult();
			r2.freeResult();	    							
			return false;							
		}
		
		/* Delete all records of the table */
		if (clearTable && !r2.execute("Delete From \""+tableName+"\""))
		{
			String err = r2.errorMessage;
			r2.rollbackToSavepoint("_ZK_ImportTableOnline_KZ_");
			CDadosCarregados.remoteDb.close(handle.value);
			errorCode = -103;
			errorMessage = "Error importing table! Error deleting records from table: "+tableName+"!\r\n"+err;
			errorSource = "3.53";
			r1.freeResult();
			r2.freeResult();	    					    					
			return false;							
		}
		
		/* Write records to the local database */		    					    		
		if (CDadosCarregados.remoteDb.moveFirst(handle.value))
		{			    			
			int ii = 0;
			do
	    	{
				String values = "";				        			        
	        	for (i=0;i<fieldCount;i++)
	    		{
	        		String prefixed = values + mySql4b[i];
	
					/* Get field value */			
					StringHolder sh = new StringHolder("");				
					CDadosCarregados.remoteDb.getFieldValue(handle.value,i,sh);
					v1 = sh.value;
									
		        	if (types[i] != 2 && types[i] != 3)
		        	{		        				        	
		            	v1 = v1.replace("'", "''");		        	
		        		if (types[i] == 4)
		        			v1 = CUtil.stripDateMask(v1,params1[i]);
		    			else
		    			if (types[i] == 5)
		    				v1 = CUtil.stripTimeMask(v1,params1[i]);
		    			else
		        		if (types[i] == 6)
		        			v1 = CUtil.stripMask(v1,params1[i]);
		            }
		            else
		        	if (v1.equals(""))
		        		v1 = "0";
		        	else
		        	if (CUtil.Left(v1, 1).equals("."))
		        		v1 = "0"+v1;
		        	values = prefixed + v1;
	    	    }

				if (r2.execute(mySql2 + values + mySql4b[i]) == false)
				{
					String err = r2.errorMessage;
					r2.rollbackToSavepoint("_ZK_ImportTableOnline_KZ_");
					CDadosCarregados.remoteDb.close(handle.value);
					errorCode = -103;
					errorMessage = "Error importing table! Error inserting a record on the local table "+tableName+"\n"+err;
					errorSource = "3.54";
					r1.freeResult();
					r2.freeResult();	    							    							
					return false;							
				}						
				
				recordCount++;
				ii++;
				if (ii>=23)
				{
					setStatusLine(2,"Nº of records: "+CUtil.LongToString(recordCount)+" / "+numRecStr);
					ii = 0;
				}
	        }
			while (CDadosCarregados.remoteDb.moveNext(handle.value));
			setStatusLine(2,"Nº of records: "+CUtil.LongToString(recordCount)+" / "+numRecStr);
		}
			
		CDadosCarregados.remoteDb.close(handle.value);
		
		r = r2.releaseSavepoint("_ZK_ImportTableOnline_KZ_");
		if (r == false)
		{
			errorCode = -106;
			errorMessage = "Error importing table! Error in commit transaction!"+r2.errorMessage;
			errorSource = "3.55";
			r1.freeResult();
			r2.freeResult();    					
			return false;							
		}			
		
		r1.freeResult();
		r2.freeResult();

		// Success 
		return true;    					    							
	}  	
	
	boolean activateConnection()
	{	
		return true;
	}	
	
	boolean deleteAllRecords(String projectName,String tableName,DbQuery r1)
	{
		return r1.execute("Delete From \""+tableName+"\"");
	}	
	
	boolean importSyncFile()
	{		
		recordCount = 0;
		BufferedCharReader bcr1 = new BufferedCharReader(10000);
		
        /* Abre o arquivo */
		CDadosCarregados.syncFileName = CUtil.convertPath(CDadosCarregados.dataFolder + "\\ToPDA\\" + CDadosCarregados.projectName+".KDF");
    	CDadosCarregados.syncFileInfo = "";
    	if (!bcr1.open(CDadosCarregados.syncFileName))
			return true;
    	
    	CharHolder2 cholder1 = new CharHolder2(' ');
    	CharHolder2 chholder2 = new CharHolder2(' ');
    	StringHolder bufferStr = new StringHolder("");
    	char[] sb = new char[10000];
    	IntResult baTemp2Size = new IntResult(10000);
    	StringHolder sql1 = new StringHolder("");
    	ByteArrayHolder baTemp_2 = new ByteArrayHolder(new byte[1000]);
    	IntResult baTemp_2size = new IntResult(1000);
    	
    	DbQuery r1 = new DbQuery(CDadosCarregados.dataDb);
    	DbQuery r2 = new DbQuery(CDadosCarregados.dataDb);
		if (r1.beginSavepoint("_ZK_LeFichSinc_KZ_")==false)
		{
			errorCode = -105;
			errorMessage = "Error reading synchronization file! Error in begin transaction!\r\n"+r1.errorMessage;		
			errorSource = "3.25";		
			r1.freeResult();
			r2.freeResult();				
			return false;
		}

    	/* Mantem o aparelho ativo durante a leitura */
    	PowerManager.WakeLock wl = null;
    	if (CDadosCarregados.dialogHead != null)
    	{
    		try
    		{
    			PowerManager pm = (PowerManager) CDadosCarregados.dialogHead.getSystemService(Context.POWER_SERVICE);
    			if (pm!=null)
					wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,"Sincronize");
    		}
    		catch(Exception ex)
    		{
    			//
    		}
    		if (wl != null)
    		{
				try
				{
					wl.acquire();
				}
				catch (Exception ex)
				{
					//
				}
    		}
    	}

    	recordCounter = 0;
    	String tableName = "";
    	String mySql2 = "";
    	int[] types = null;
    	String[] params1 = null;
    	int numFields = 0;
		
	    while(true)
	    {
	    	if (++recordCounter >= 23)
	    	{
	    		if (silent==false)
	    			setStatusLine(2,"Nº of records: "+CUtil.IntToString(recordCount));
	    		recordCounter = 0;
	    	}

	    	if (bcr1.readChar(cholder1)==false)
	    		break;
	    	
			/* Procura o inicio do proximo registro */
	    	while (cholder1.ch != startChar)
	    	{
		    	if (bcr1.readChar(cholder1)==false)
		    	{
	    	    	if (silent==false)
	    	    		setStatusLine(2,"Nº of records: "+CUtil.IntToString(recordCount));
		    	    bcr1.close();
		    		if (r1.releaseSavepoint("_ZK_LeFichSinc_KZ_")==false)
		    		{
		    			errorCode = -106;
		    			errorMessage = "Error reading synchronization file! Error in commit transaction!\r\n"+r1.errorMessage;
		    			errorSource = "3.26";
		    			r1.freeResult();
		    			r2.freeResult();
		    			if (wl != null)
		    				wl.release();
		    			return false;
		    		}
		    		r1.freeResult();
		    		r2.freeResult();
		    		if (wl != null)
		    			wl.release();
		    		return true;
		    	}
	    	}	
			
			/* Read operation (A-add, K-clear a table) */
	    	if (bcr1.readChar(chholder2)==false)
	    	{
    	    	if (silent==false)
    	    		setStatusLine(2,"Nº of records: "+CUtil.IntToString(recordCount));
	    	    bcr1.close();
	    	    r1.rollbackToSavepoint("_ZK_LeFichSinc_KZ_");				
	    	    errorCode = -507;	    	    	
	    	    errorMessage = "Error reading synchronization file! Unable to read record operation!"; 
	    	    errorSource = "3.27";		
				r1.freeResult();
				r2.freeResult();				
				if (wl != null)
					wl.release();
	    	    return false;
	    	}

			/* Read separator */
	    	if (bcr1.readChar(cholder1)==false)
	    	{
    	    	if (silent==false)
    	    		setStatusLine(2,"Nº of records: "+CUtil.IntToString(recordCount));
	    	    bcr1.close();
	    	    r1.rollbackToSavepoint("_ZK_LeFichSinc_KZ_");				
    	    	errorCode = -507;
    	    	errorMessage = "Error reading synchronization file! Unable to read separator between the operation and the table name."; 
    	    	errorSource = "3.28";					    	    	
				r1.freeResult();
				r2.freeResult();				    	    	
				if (wl != null)
					wl.release();
	    	    return false;
	    	}
			
			if (cholder1.ch != backspaceChar)
				continue;

			/* Read table */
			if (readUntilTerminator(bcr1,baTemp_2,baTemp_2size,bufferStr) == false)
	        {
		    	if (silent==false)
		    		setStatusLine(2,"Nº of records: "+CUtil.IntToString(recordCount));
			    bcr1.close();
			    r1.rollbackToSavepoint("_ZK_LeFichSinc_KZ_");				
		    	errorCode = -507;
		    	errorMessage = "Error reading synchronization file! Unable to read name of the table."; 
		    	errorSource = "3.29";			    	
				r1.freeResult();
				r2.freeResult();			    	
				if (wl != null)
					wl.release();
		    	return false;
	        }				
			
			char opChar = chholder2.ch;

			if (opChar=='A' || opChar=='a')
			{
				if (tableName.equalsIgnoreCase(bufferStr.value) == false)
				{		   				
					if (silent==false)
						setStatusLine(1,"Importing "+bufferStr.value);
						           
					/* Select fields order by client index */
					String prefix = DatabaseAccessor.findSchemaPrefix(bufferStr.value);
					String sql = "Select TBCTYP, TBCCOL, TBCKEY, TBCORD, TBCMSK From "+prefix+"MFTBC, "+prefix+"MFTAB Where TABTAB = '"+bufferStr.value+"' And TBCIDO = TABIDO And TBCTPD=1 Order By TBCORD Asc";
					if (r2.execute(sql)==false)
					{
				    	if (silent==false)
				    		setStatusLine(2,"Nº of records: "+CUtil.IntToString(recordCount));
					    bcr1.close();	
					    r1.rollbackToSavepoint("_ZK_LeFichSinc_KZ_");
					    errorCode = -408;
					    errorMessage = "Error reading synchronization file! Error reading the fields from the table "+bufferStr.value;
					    errorSource = "3.30";						    
						r1.freeResult();
						r2.freeResult();						    
						if (wl != null)
							wl.release();
						return false;
					}								    	
										    	
		        	numFields = r2.getRowCount();
		        	types = new int[numFields];
		        	params1 = new String[numFields];
		        	r2.moveFirst();
		        	String columns = "(";
		        	int i = 0;
		        	while (!r2.isEof())
		        	{
		        		columns += "\""+r2.getString(1)+"\", ";	 	
		    	    	types[i] = CUtil.StringToInt(r2.getString(0));
		    	    	params1[i] = r2.getString(4);
		    	    	i++;
		    	    	r2.moveNext();
		        	}
		        	mySql2 = columns + "M_SYN)";
					tableName = bufferStr.value;		        	
				}

				/* Le conteudo dos campos */
	        	sb[0] = '(';
	        	sql1.value = "";
	        	int pos = 1;
	        	for (int i=0;i<numFields;i++)
	        	{
	        		sql1.value = "";
	    			if (readUntilTerminator(bcr1,baTemp_2,baTemp_2size,sql1) == false)
	    	        {
	    		    	if (silent==false)
	    		    		setStatusLine(2,"Nº of records: "+CUtil.IntToString(recordCount));
	    			    bcr1.close();
	    			    r1.rollbackToSavepoint("_ZK_LeFichSinc_KZ_");				
	    		    	errorCode = -507;
	    		    	errorMessage = "Error reading synchronization file! Unable to read the values of the fields."; 
	    		    	errorSource = "3.31";						    		    		    
	    				r1.freeResult();
	    				r2.freeResult();						    		    	
	    				if (wl != null)
	    					wl.release();
						return false;
	    	        }
                      
	            	if (types[i]!=1 && types[i]!=4 && types[i]!=5 && types[i]!=6)
	            	{
		            	if (sql1.value.equals(""))
		            		sql1.value = "0";		    	        		
		    	        else
		    	        if (CUtil.Left(sql1.value,1).equals("."))
		    	            sql1.value = "0"+sql1.value;
		    	        			    	        
	        			if (sql1.value.length() + pos > baTemp2Size.value - 20)
	        			{
	        				CharArrayHolder ch2 = new CharArrayHolder(sb);		        				
	        				growCharBuffer(ch2,baTemp2Size,sql1.value.length()+pos);
	        				sb = ch2.chars;		        				
	        			}	        			

	        			sql1.value.getChars(0, sql1.value.length(), sb, pos);
		        		pos += sql1.value.length();	        							        		
		        		sb[pos] = ',';
		            }
	            	else
	            	{
	            		sql1.value = sql1.value.replace("'", "''");
	    	    		if (types[i]==4)
	    	    			sql1.value = CUtil.stripDateMask(sql1.value,params1[i]);
	    	    		else
	    	    		if (types[i]==5)
	    	    			sql1.value = CUtil.stripTimeMask(sql1.value,params1[i]);
	    	    		else
	            		if (types[i]==6)
	            			sql1.value = CUtil.stripMask(sql1.value,params1[i]);
	    	    		
	        			if (sql1.value.length() + pos > baTemp2Size.value - 20)
	        			{
	        				CharArrayHolder ch2 = new CharArrayHolder(sb);
	        				growCharBuffer(ch2,baTemp2Size,sql1.value.length()+pos);
	        				sb = ch2.chars;
	        			}
	        			
                    	sb[pos] = '\'';
		        		pos++;	  
		        		sql1.value.getChars(0, sql1.value.length(), sb, pos);
		        		pos += sql1.value.length();
		        		sb[pos] = '\'';
		        		pos++;	        		
		        		sb[pos] = ',';
		            }	    	        
	            	pos++;
				}

				sb[pos] = '\'';
        		pos++;	  		    	        		
        		sb[pos] = 'Y';
        		pos++;	        		
        		sb[pos] = '\'';
        		pos++;	        		
        		sb[pos] = ')';

	        	/* Substitui registro */
				if (!insertOrReplace(CDadosCarregados.projectName,bufferStr.value,String.valueOf(sb,0,pos+1),mySql2,r1))
				{
					errorCode = -103;
			    	errorMessage = "Error reading synchronization file! Error inserting new record in database\r\n"+r1.errorMessage; 						
					errorSource = "3.32";
					if (silent==false)
			    		setStatusLine(2,"Nº of records: "+CUtil.IntToString(recordCount));
		    	    bcr1.close();
		    	    r1.rollbackToSavepoint("_ZK_LeFichSinc_KZ_");			    	    
				    r1.freeResult();
				    r2.freeResult();    									    	    
    	    		if (wl != null)
    					wl.release();
					return false;
				}

				/* Increase records count */
				recordCount++;
				continue;
	    	}

	    	if (opChar=='K' || opChar=='k')
			{		    							                     					    			
		    	if (!deleteAllRecords(CDadosCarregados.projectName, bufferStr.value, r1))
				{
					errorCode = -103;
			    	errorMessage = "Error reading synchronization file! Error delleting all records from table " + bufferStr.value + "\r\n"+r1.errorMessage; 						
					errorSource = "3.33";
					if (silent==false)
			    		setStatusLine(2,"Nº of records: "+CUtil.IntToString(recordCount));
		    	    bcr1.close();
		    	    r1.rollbackToSavepoint("_ZK_LeFichSinc_KZ_");				    	    
				    r1.freeResult();
				    r2.freeResult();    									    							    	    
    	    		if (wl != null)
    					wl.release();
					return false;
				}										
																							
				/* Increase records count */
				recordCount++;		    	
			}
	    }
	  
		if (silent==false)
			setStatusLine(2,"Nº of records: "+CUtil.IntToString(recordCount));	
		
		bcr1.close();
		
		/* Commit transaction */
		if (r1.releaseSavepoint("_ZK_LeFichSinc_KZ_")==false)
		{
			errorCode = -106;
			errorMessage = "Error reading synchronization file! Error in commit transaction!\r\n"+r1.errorMessage;
			errorSource = "3.34";		
			r1.freeResult();
			r2.freeResult();	    		    	
	    	if (wl != null)
				wl.release();
			return false;
		}	    
		
		r1.freeResult();
		r2.freeResult();
		
		/* Success */
    	if (wl != null)
			wl.release();
    	
		return true;
	}	

	
	boolean runDeleteQuery(String api1,boolean useKEY,StringHolder fieldsAndValuesBase64,IntResult fieldsAndValuesLength,String connectionStr)
	{
		/* Cria dialogo de status */
		if (!silent)
		{
			lastProgress = -1;
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
				 	owner = new ProgressAlertDialog(owner2);
				 	owner.setCancelable(false);				
				 	owner.show();
				}
			});
		}
				
		/* Read connection parameters from the DATA.S3DB */		
		if (!loadConnection(connectionStr,true))
		{
			errorSource = "3.59;"+errorSource;
			/* Fecha dialogo */
			if (!silent)
			{
				CUtil.runOnHandler(false,handler,new Callback()
				{
					@Override
					public void run()
					{
				    	owner.dismiss();
					}
				});
			}
			return false;
		}
		
				
		/* If MIS, activate PPP connection */
		if (connection.connectionType == 3)
		{
			if (!activateConnection())
			{
				errorCode = -18;
				errorMessage = "Error activating connection: "+connection.address;
				errorSource = "3.68";		
				
				/* Fecha dialogo */
				if (!silent)
				{
					CUtil.runOnHandler(false,handler,new Callback()
					{
						@Override
						public void run()
						{
					    	owner.dismiss();
						}
					});
				}
				
				return false;
			}
		}
				
		/* Envia comando field */
		SyncProtocol protocol = new SyncProtocol(
			(SyncClient2) this,
			connection,
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPDA"),
			CUtil.convertPath(CDadosCarregados.dataFolder+"\\ToPC"),
			CDadosCarregados.transferOptions,(!silent),"");
		
		int r = protocol.getFileSize(api1,useKEY,fieldsAndValuesBase64,fieldsAndValuesLength);
		errorMessage = protocol.lastError;
				
		/* If MIS, close PPP connection */
		if (connection.connectionType == 3)
			closeConnection();	
		
		
		/* Fecha dialogo */
		if (!silent)
		{
			CUtil.runOnHandler(false,handler,new Callback()
			{
				@Override
				public void run()
				{
			    	owner.dismiss();
				}
			});
		}
			
		if (r!=0)
		{
			errorCode = -19;
		    errorMessage = "("+CUtil.LongToString(r)+") "+protocol.lastError;		
		    errorSource = "3.69";
		    return false;
		}	    
		
		return true;
	}	
}
