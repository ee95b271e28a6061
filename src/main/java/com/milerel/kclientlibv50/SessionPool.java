package com.milerel.kclientlibv50;

import app.scanner.StringHolder;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Fixed pool of 8 session slots; valid ids are 0..7. sessionInUse marks slots handed out, and an
 * idle slot keeps its session so it can be reused.
 */
public class SessionPool
{
	DeviceSession[] sessions = new DeviceSession[8];
	boolean[] sessionInUse = new boolean[8];
	String clientCode = "9263";
	String versionInfo;
	ReentrantLock poolLock;

	public SessionPool()
	{
		for (int x = 0; x < 8; x++)
		{
			sessionInUse[x] = false;
			sessions[x] = null;
		}

		// Tries up to 99 times, 100 ms apart, which can block the constructor for about 10 s.
		// versionInfo stays empty if every try fails.
		for (int z = 1; z < 100; z++)
		{
			versionInfo = CUtil.getDeviceCode("3.0.0");

			if (!versionInfo.equals("")) //Got info
				break;

			CUtil.sleep(100); //Failed, wait a little
		}

		poolLock = new ReentrantLock();
	}

	int acquireSession(ConnectionSettings connection, CDadosCarregados.DatabaseDriver databaseDriver, String hostName, String databaseName, String userName, String password, int port, String charset, int loginTimeoutMilliSecs, String networkProtocols)
	{
		int nextSession;

		poolLock.lock();

		int nEmpty = -1;
		int nNotConnected = -1;
		int nUnusedSessionMatched = -1;

		//Checar quais sessões estão sendo usadas no momento
		for (nextSession = 0; nextSession < 8; nextSession++)
		{
			if (sessionInUse[nextSession])
				continue; //não usar sessão que já está sendo usada no momento

			if (sessions[nextSession] == null)
			{
				if (nEmpty < 0)
					nEmpty = nextSession;

				continue;
			}

			//Sessão alocada mas não está sendo usada no momento, verificar se são compatíveis
			if (sessions[nextSession].sameConnection(connection, databaseDriver, hostName, databaseName, userName, password, port, charset, loginTimeoutMilliSecs, networkProtocols))
			{
				//Compatíveis
				if (sessions[nextSession].isConnected())
				{
					sessionInUse[nextSession] = true;
					poolLock.unlock();
					return nextSession;
				}
				else
				{
					if (nUnusedSessionMatched < 0)
						nUnusedSessionMatched = nextSession;
				}
			}
			else
			{
				//Sessão alocada mas não está sendo usada, liberar ela para alocar para esta sessão solicitada
				if (sessions[nextSession].isConnected())
				{
					if (nNotConnected < 0)
						nNotConnected = nextSession;
				}
				else
				{
					if (nEmpty < 0)
						nEmpty = nextSession;
				}
			}
		}

		if (nUnusedSessionMatched >= 0)
		{
			sessionInUse[nUnusedSessionMatched] = true;
			// A disconnected matching session is discarded and not reconnected here, so
			// openSession sees null and connects afresh.
			sessions[nUnusedSessionMatched] = null;
			poolLock.unlock();
			return nUnusedSessionMatched;
		}
		else if (nEmpty >= 0)
		{
			sessionInUse[nEmpty] = true;
			sessions[nEmpty] = null;
			poolLock.unlock();
			return nEmpty;
		}
		else if (nNotConnected >= 0)
		{
			sessions[nNotConnected].logout();
			sessionInUse[nNotConnected] = true;
			sessions[nNotConnected] = null;
			poolLock.unlock();
			return nNotConnected;
		}
		else //Nenhuma sessão disponível!!
		{
			poolLock.unlock();
			return -1;
		}
	}

	int connect(IntResult nSession, ConnectionSettings connection, CDadosCarregados.DatabaseDriver databaseDriver, String hostName, String databaseName, String userName, String password, int port, String charset, int loginTimeoutMilliSecs, String networkProtocols,
					boolean ssl, boolean resumirSeServidorRemotoParar, StringHolder errorMessage, boolean checkInjection)
	{
		//Connect using the most recent protocol version
		connection.protocolVersion = 3;

		//Get session data
		int nSessionInner;
		if ((nSessionInner = acquireSession(connection, databaseDriver, hostName, databaseName, userName, password, port, charset, loginTimeoutMilliSecs, networkProtocols)) < 0)
			return -300;

		//Verificar se precisa abrir uma nova sessão ou aproveitar uma já aberta
		if (sessions[nSessionInner] != null)
		{
			nSession.value = nSessionInner;
			return 0; //Usar sessão pronta para uso
		}

		//Nova sessão
		sessions[nSessionInner] = new DeviceSession();
		sessions[nSessionInner].sqlInjectionCheck = checkInjection; //Ativar checagem de injeção

		//Abrir a nova sessão
		int nRet;
		// Connection fields are trimmed before connecting, but sameConnection was given the
		// untrimmed values.
		String nHostName = hostName.trim();
		String nDatabaseName = databaseName.trim();
		String nUserName = userName.trim();
		String nPassword = password.trim();
		String nCharset = charset.trim();
		String nNetworkProtocols = networkProtocols.trim();
		connection.clientCode = clientCode;
		nRet = sessions[nSessionInner].connect2(connection, databaseDriver, nHostName, nDatabaseName, nUserName, nPassword, port, nCharset, loginTimeoutMilliSecs, nNetworkProtocols, ssl, resumirSeServidorRemotoParar, errorMessage);

		if (nRet == 0)
			nSession.value = nSessionInner;
		else
		{
			// On failure the slot is freed and emptied so a later acquire can use it again.
			releaseSlot(nSessionInner); //Give up on this session
			nSession.value = -1;
			sessions[nSessionInner] = null;
		}
		return nRet;
	}

	int close(int nSessionID)
	{
		//Validate session ID
		if ((nSessionID < 0) || (nSessionID > 7))
			return -100;

		DeviceSession session = sessions[nSessionID];
		if (session == null)
			return 0; //Session already not available!

		//Close session
		int nRet;
		nRet = session.logout();

		//Release the session from the pool
		releaseSlot(nSessionID);

		//Delete the session
		sessions[nSessionID] = null;

		return nRet;
	}

	public void closeAllSessions()
	{
		int nSession;

		for (nSession = 0; nSession < 8; nSession++)
		{
			if (sessions[nSession] != null)
				close(nSession);
		}
	}

	int executeQuery(int nSessionID, String text)
	{
		//Validate parameter
		if ((nSessionID < 0) || (nSessionID > 7))
			return -100;

		//Validate session ID
		DeviceSession session = sessions[nSessionID];
		if (session == null)
			return -200;

		//Check if active connection
		if (!session.isConnected())
		{
			StringHolder errorInfo = new StringHolder("");
			// A disconnected session is reconnected once before querying; a reconnect failure code
			// is returned as is.
			int reconnectResultCode = sessions[nSessionID].reconnect(errorInfo);
			if (reconnectResultCode != 0)
				return reconnectResultCode;
		}

		//Send request
		return sessions[nSessionID].query(text);
	}

	void releaseSlot(int nSessionID)
	{
		//Validate parameter
		if ((nSessionID < 0) || (nSessionID > 7))
			return;

		poolLock.lock();
		sessionInUse[nSessionID] = false;
		poolLock.unlock();

		//The session is available again, but it will not be closed at this time (this is how connection pooling works)
	}

	String describeError(ConnectionSettings connection, StringHolder errorMessage)
	{
		DeviceSession session;
		session = new DeviceSession();

		//Test connection
		int nRet = session.fetchServerTime(connection, errorMessage);

		//Done, session is not needed anymore
		if (nRet == 0)
			return "";
		else if (nRet == 1)
			return "Invalid parameter!";
		else if (nRet == 2)
			return "Unable to connect!";
		else if (nRet == 3)
			return "Unable to establish GSM connection!";
		else if (nRet == 4)
			return "Error sending request!";
		else if (nRet == 5)
			return "Error receiving answer!";
		else if (nRet == 6)
			return "Invalid answer!";
		else
			return "Unknown error!";
	}

	void getLastError(int nSessionID, StringHolder errMsg)
	{
		//Validate parameters
		if ((nSessionID < 0) || (nSessionID > 7))
			return;

		DeviceSession session = sessions[nSessionID];
		if (session == null)
			return;

		errMsg.value = session.getErrorMessage();
	}

	void getFieldValue(int nSessionID, int nColumn, StringHolder cellData)
	{
		//Validate parameters
		if ((nSessionID < 0) || (nSessionID > 7))
			return;

		DeviceSession session = sessions[nSessionID];
		if (session == null)
			return;

		cellData.value = session.getCell(nColumn);
	}

	int getColumnCount(int nSessionID)
	{
		//Validate parameter
		if ((nSessionID < 0) || (nSessionID > 7))
			return -100;

		DeviceSession session = sessions[nSessionID];
		if (session == null)
			return -200;

		// Returns the column count despite the method name; getResultCode likewise returns the row
		// count.
		return session.getColumnCount();
	}

	int getRowCount(int nSessionID)
	{
		//Validate parameter
		if ((nSessionID < 0) || (nSessionID > 7))
			return -100;

		DeviceSession session = sessions[nSessionID];
		if (session == null)
			return -200;

		return session.getRowCount();
	}

	String[] getResultObject(int nSessionID)
	{
		//Validate parameter
		if ((nSessionID < 0) || (nSessionID > 7))
			return null;

		DeviceSession session = sessions[nSessionID];
		if (session == null)
			return null;

		return session.getRows();
	}

	boolean isEof(int nSessionID)
	{
		//Validate parameter
		if ((nSessionID < 0) || (nSessionID > 7))
			return false;

		DeviceSession session = sessions[nSessionID];
		if (session == null)
			return false;

		return session.isEndOfRows();
	}

	boolean moveFirst(int nSessionID)
	{
		//Validate parameter
		if ((nSessionID < 0) || (nSessionID > 7))
			return false;

		DeviceSession session = sessions[nSessionID];
		if (session == null)
			return false;

		return session.moveToFirstRow();
	}

	boolean moveNext(int nSessionID)
	{
		//Validate parameter
		if ((nSessionID < 0) || (nSessionID > 7))
			return false;

		DeviceSession session = sessions[nSessionID];
		if (session == null)
			return false;

		return session.moveToNextRow();
	}
}
