package com.milerel.kclientlibv50;

import app.scanner.StringHolder;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.concurrent.locks.ReentrantLock;

public class SyncProtocol
{
  static public String passphrase = "";
  public String lastError;
  String lastErrorDetail;
  ConnectionSettings config;
  String baseDir;
  String workDir;
  String clientId;

  String cipherKey;
  String cipherIv;
  int timeoutSec;

  boolean useCompression;
  boolean demoMode;
  char fillChar;
  char zeroChar;

  int dataLength;
  String replyCode;

  int bufferSize;
  byte[] buffer;
  byte[] lengthHeader;
  byte[] packetHeader;
  boolean failed;
  ReentrantLock ioLock;

  volatile boolean stopped;
  volatile boolean keepAliveRunning;

  Socket tcpSocket;
  BluetoothSocket btSocket;
  OutputStream out;
  InputStream inputStream;
  SecureRandom random;

  SyncClient2 owner;

  // -------------------------------------------------------------------------
  // Construtor
  // -------------------------------------------------------------------------
  public SyncProtocol(SyncClient2 owner, ConnectionSettings config, String baseDir, String workDir, int timeOut, boolean useCompression, String clientId)
  {
    random = new SecureRandom();
    lastError = "";
    lastErrorDetail = "";
    this.config = null;
    lengthHeader = new byte[2];
    packetHeader = new byte[10];

    this.owner = owner;
    this.config = config;
    this.baseDir = baseDir;
    this.workDir = workDir;
    this.clientId = clientId;
    this.timeoutSec = config.timeoutSeconds;
    this.useCompression = useCompression;

    if (config.licenseType.equals("DEMO"))
      demoMode = true;
    else
      demoMode = false;

    fillChar = '0';
    zeroChar = '0';
    bufferSize = 10000;
    buffer = new byte[bufferSize];
    failed = false;
    ioLock = new ReentrantLock();

    stopped = true;
    keepAliveRunning = false;

    if (this.baseDir.endsWith("/"))
      this.baseDir = CUtil.Left(this.baseDir, this.baseDir.length() - 1);

    if (this.workDir.endsWith("/"))
      this.workDir = CUtil.Left(this.workDir, this.workDir.length() - 1);
  }

  // -------------------------------------------------------------------------
  // connectByMode
  // -------------------------------------------------------------------------
  int connectByMode()
  {
    int retcode;
    // 3 = TCP, 4 = Bluetooth
    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;
    return retcode;
  }

  // -------------------------------------------------------------------------
  // connect3
  // -------------------------------------------------------------------------
  int connect3(boolean bluetooth)
  {
    boolean successful;
    int i;
    String sessionKey, outBuffer, s;
    byte[] k;
    ConnectionSettings.EncryptionMode savedEncryption;

    if (bluetooth)
    {
      setStatus(1, getMessage(47), false);
      setStatus(2, getMessage(19), false);
    }
    else
    {
      setStatus(1, getMessage(18), false);
      setStatus(2, getMessage(19) + CUtil.IntToString(config.port), false);
    }

    successful = openConnection(bluetooth);
    for (i = 0; i < config.retryCount && !successful; i++)
    {
      CUtil.sleep(3000);
      successful = openConnection(bluetooth);
    }

    if (successful)
    {
      sessionKey = CUtil.RandomString(random, 32);

      s = String.valueOf('\b');
      outBuffer = s + "4" + s + CUtil.IntToString(config.encryption.ordinal()) + s + sessionKey;

      savedEncryption = config.encryption;
      config.encryption = ConnectionSettings.EncryptionMode.NONE; // for the
                                                                  // login
                                                                  // process
      if (!sendCommand("01", outBuffer))
      {
        config.encryption = savedEncryption;
        disconnect();
        setStatus(2, getMessage(3), true);
        return 5;
      }
      if (!receivePacket())
      {
        config.encryption = savedEncryption;
        disconnect();
        setStatus(2, getMessage(4), true);
        return 6;
      }
      config.encryption = savedEncryption;

      if (!replyCode.equals("02"))
      {
        disconnect();
        setStatus(2, getMessage(5), true);
        return 7;
      }

      outBuffer = CUtil.BytesToString(buffer, dataLength);
      if (!CUtil.Left(outBuffer, 2).equals("OK"))
      {
        disconnect();
        setStatus(2, getMessage(7), true);
        return 8;
      }

      // Get cipher key from encoded key
      k = CUtil.getUtf8Bytes(config.encodedKey);

      if (config.encryption == ConnectionSettings.EncryptionMode.AES256)
      {
        cipherKey = CUtil.KeyedHash(k, k.length, CUtil.decodeString(CUtil.Mid(outBuffer, 130, 64), false));
        cipherKey = CUtil.decodeString(cipherKey, false);
        cipherIv = cipherKey;
      }

      // Validar hash da chave gerada pelo servidor
      if (!CUtil.KeyedHash(k, k.length, CUtil.decodeString(sessionKey, false))
        .equalsIgnoreCase(CUtil.Mid(outBuffer, 2, 64)))
      {
        sendCommand("02", "");
        disconnect();
        setStatus(2, getMessage(55), true);
        return 5;
      }

      // Send userName and password
      outBuffer =
        CUtil.KeyedHash(k, k.length, CUtil.decodeString(CUtil.Mid(outBuffer, 66, 64), false));

      outBuffer =
        s + "4" + s + config.licenseType + s + CUtil.IntToString(config.deviceCode) + s + config.password + s
          + config.userName + s + outBuffer + s + "2" +
          s + CUtil.IntToString(config.timeoutSeconds) + s + CUtil.IntToString(config.retryCount) + s + clientId;

      if (bluetooth)
        setStatus(2, getMessage(20), false);
      else
        setStatus(2, getMessage(20) + CUtil.IntToString(config.port), false);
      if (!sendCommand("01", outBuffer))
      {
        disconnect();
        setStatus(2, getMessage(3), true);
        return 5;
      }

      if (!receivePacket())
      {
        disconnect();
        setStatus(2, getMessage(4), true);
        return 6;
      }

      if (!replyCode.equals("02"))
      {
        disconnect();
        setStatus(2, getMessage(5), true);
        return 7;
      }

      outBuffer = CUtil.BytesToString(buffer, dataLength);
      if (CUtil.Left(outBuffer, 2).equals("OK"))
      {
        setStatus(2, getMessage(6), false); // connected
        return 0;
      }
      else
      {
        disconnect();
        setStatus(2, getMessage(7), true);
        return 8;
      }

    }
    else
    {
      setStatus(1, getMessage(21), false);
      // Unable to connect to server
      if (bluetooth)
      {
        setStatus(2, getMessage(22) + config.address, true);
      }
      else
      {
        setStatus(2, getMessage(22) + config.address + ":"
          + CUtil.LongToString(config.port), true);
      }
      return 14;
    }
  }

  // -------------------------------------------------------------------------
  // sendKeepAlive
  // -------------------------------------------------------------------------
  boolean sendKeepAlive()
  {
    return sendMessage("96", "", 1);
  }

  // -------------------------------------------------------------------------
  // getFileSize
  // -------------------------------------------------------------------------
  int getFileSize(String fileName, boolean encrypt, StringHolder fileData, IntResult size_res)
  {
    int retcode, size;

    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;

    if (retcode != 0)
    {
      // status bar has been handled by connect function
      return retcode;
    }

    PowerManager mgr = null;
    WakeLock wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    setStatus(1, getMessage(28), false);

    if (!sendMessage("38", (encrypt ? "S" : "N") + fileName, 1))
    {
      setStatus(2, "", false);
      setStatus(1, getMessage(38), true);
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 18;
    }

    if (!receivePacket())
    {
      setStatus(2, "", false);
      setStatus(1, getMessage(40), true);
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 19;
    }

    if (replyCode.equals("39"))
    {
      fileData.value = CUtil.DecodeString(buffer, dataLength);
      if (fileData.value.equals(""))
        size = 0;
      else
        size = CUtil.CountChar(fileData.value, '*') + 1;
      size_res.value = size;
      retcode = endSession();
      if (retcode != 0)
      {
        closeSession();
        if (wakeLock != null)
          wakeLock.release();
        return retcode;
      }
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 0;
    }
    else if (replyCode.equals("37"))
    { // runtime error on server
      setStatus(2, "", false);
      setStatus(1, getMessage(29) + "\r\n" + CUtil.DecodeString(buffer, dataLength), true);
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 20;
    }
    else
    { // Invalid command received from server
      setStatus(2, "", false);
      setStatus(1, getMessage(42), true);
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 21;
    }
  } // getFileSize

  // -------------------------------------------------------------------------
  // ping
  // -------------------------------------------------------------------------
  int ping(BoolResult wasAlive)
  {
    int retcode;
    PowerManager mgr;
    WakeLock wakeLock;

    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;
    if (retcode != 0)
    {
      wasAlive.flag = false;
      return 0;
    }

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    if (!sendCommand("30", "PING"))
    {
      closeSession();
      wasAlive.flag = false;
      if (wakeLock != null)
        wakeLock.release();
      return 0;
    }

    if (!receivePacket())
    {
      closeSession();
      wasAlive.flag = false;
      if (wakeLock != null)
        wakeLock.release();
      return 0;
    }

    wasAlive.flag = false;
    if (replyCode.equals("31"))
    {
      if (CUtil.DecodeString(buffer, dataLength).equals("PING REPLY"))
        wasAlive.flag = true;
    }

    endSession();
    closeSession();
    if (wakeLock != null)
      wakeLock.release();
    return 0;
  }

  // -------------------------------------------------------------------------
  // uploadFile
  // -------------------------------------------------------------------------
  int uploadFile(String fileData, String datafile, int timeout)
  {
    int retcode;
    PowerManager mgr;
    WakeLock wakeLock;

    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;
    if (retcode != 0)
    {
      return retcode;
    }

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    retcode = sendSingleFile(fileData, datafile, timeout);
    if (retcode != 0)
    { // sendSingleFile already set status bar
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return retcode;
    }

    if (!receivePacket())
    {
      setStatus(2, getMessage(40), true);
      if (wakeLock != null)
        wakeLock.release();
      return 18;
    }

    if (!replyCode.equals("23"))
    {
      setStatus(2, getMessage(42), true);
      if (wakeLock != null)
        wakeLock.release();
      return 19;
    }

    fileData = CUtil.DecodeString(buffer, dataLength);
    if (!CUtil.Left(fileData, 1).equals("1"))
    {
      setStatus(2, CUtil.SubstringFrom(fileData, 1), true);
      if (wakeLock != null)
        wakeLock.release();
      return 20;
    }

    retcode = endSession();
    if (retcode != 0)
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return retcode;
    }
    closeSession();
    if (wakeLock != null)
      wakeLock.release();

    return 0;
  }

  // -------------------------------------------------------------------------
  // downloadFiles
  // -------------------------------------------------------------------------
  int downloadFiles(String tempDir, String fileName)
  {
    String targetFileName;
    File srcFile, tempFile;
    FileOutputStream targetFile;
    FileInputStream srcFileInputStream;
    int readSize;
    boolean fileExists;
    boolean renameFailed;
    String tempFileName;
    StringHolder ErrMessage;
    int p;
    String action;
    String baseName, extension;
    PowerManager mgr;
    WakeLock wakeLock;
    byte[] GeneratedData = new byte[1000];

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    tempDir = CUtil.convertPath(baseDir + "\\" + tempDir + "\\");
    setStatus(1, getMessage(35), false);
    tempFileName = findFileByPattern(tempDir, "*.FUN");
    action = readFileText(tempDir + tempFileName);

    while (!action.equals(""))
    {
      setStatus(2, CUtil.Left(tempFileName, tempFileName.length() - 4), false);

      targetFileName = fileName;
      if (fileName.equals(""))
        targetFileName = baseDir + '/' + CUtil.Left(tempFileName, tempFileName.length() - 4);

      if (action.equals("A")) // move as append
      {
        fileExists = CUtil.fileExists(targetFileName);

        if (!fileExists)
        {
          action = "R";
        }
        else
        {
          try
          {
            targetFile = new FileOutputStream(targetFileName, true);
          }
          catch (Exception e)
          {
            lastError = "Error opening target file!\r\n" + e.getMessage();
            if (wakeLock != null)
              wakeLock.release();
            return 21;
          }

          try
          {
            srcFileInputStream =
              new FileInputStream(tempDir + CUtil.Left(tempFileName, tempFileName.length() - 4));
          }
          catch (Exception e)
          {
            try
            {
              targetFile.close();
            }
            catch (Exception e1)
            {
            }
            lastError = "Error opening temporary source file!\r\n" + e.getMessage();
            if (wakeLock != null)
              wakeLock.release();
            return 21;
          }

          try
          {
            readSize = srcFileInputStream.read(GeneratedData, 0, 2);
          }
          catch (Exception e)
          {
            try
            {
              targetFile.close();
            }
            catch (Exception e1)
            {
            }
            try
            {
              srcFileInputStream.close();
            }
            catch (Exception e1)
            {
            }
            lastError = "Error reading temporary source file!\r\n" + e.getMessage();
            if (wakeLock != null)
              wakeLock.release();
            return 21;
          }

          while (readSize > 0)
          {
            // skip a leading FF FE byte order mark when appending
            if (fileExists && readSize == 2 && CUtil.ByteToChar(GeneratedData[0]) == '\u00ff'
              && CUtil.ByteToChar(GeneratedData[1]) == '\u00fe')
            {
              try
              {
                readSize = srcFileInputStream.read(GeneratedData, 0, 1000);
              }
              catch (Exception e2)
              {
                try
                {
                  targetFile.close();
                }
                catch (Exception e)
                {
                }
                try
                {
                  srcFileInputStream.close();
                }
                catch (Exception e)
                {
                }
                lastError = "Error reading temporary source file!\r\n" + e2.getMessage();
                if (wakeLock != null)
                  wakeLock.release();
                return 21;
              }
            }
            else
            {
              try
              {
                targetFile.write(GeneratedData, 0, readSize);
              }
              catch (Exception e)
              {
                try
                {
                  targetFile.close();
                }
                catch (Exception e1)
                {
                }
                try
                {
                  srcFileInputStream.close();
                }
                catch (Exception e1)
                {
                }
                lastError = "Error writing to target file!\r\n" + e.getMessage();
                if (wakeLock != null)
                  wakeLock.release();
                return 21;
              }

              try
              {
                readSize = srcFileInputStream.read(GeneratedData, 0, 1000);
              }
              catch (Exception e3)
              {
                try
                {
                  targetFile.close();
                }
                catch (Exception e1)
                {
                }
                try
                {
                  srcFileInputStream.close();
                }
                catch (Exception e1)
                {
                }
                lastError = "Error reading temporary source file!\r\n" + e3.getMessage();
                if (wakeLock != null)
                  wakeLock.release();
                return 21;
              }
            }
          } // while

          try
          {
            targetFile.close();
          }
          catch (Exception e)
          {
          }
          try
          {
            srcFileInputStream.close();
          }
          catch (Exception e)
          {
          }

          srcFile = new File(tempDir + tempFileName);
          srcFile.delete();
          srcFile = new File(tempDir + CUtil.Left(tempFileName, tempFileName.length() - 4));
          srcFile.delete();
        }
      }

      if (action.equals("R")) // rename temp file
      {
        srcFile = new File(targetFileName);
        srcFile.delete();

        srcFile = new File(tempDir + CUtil.Left(tempFileName, tempFileName.length() - 4));
        tempFile = new File(targetFileName);
        if (!srcFile.renameTo(tempFile))
        {
          ErrMessage = new StringHolder("");
          if (Build.VERSION.SDK_INT < 26) // earlier than API 26
          {
            renameFailed = !CUtil.CopyFile(tempDir + CUtil.Left(tempFileName, tempFileName.length() - 4),
              targetFileName, false, ErrMessage, null);
            if (!renameFailed
              && !new File(tempDir + CUtil.Left(tempFileName, tempFileName.length() - 4)).delete())
            {
              ErrMessage.value = "Error deleting source file!\r\nTarget file was created.";
              renameFailed = true;
            }
          }
          else // API 26 or newer
          {
            try
            {
              Files.move(Paths.get(tempDir + CUtil.Left(tempFileName, tempFileName.length() - 4)),
                Paths.get(targetFileName), StandardCopyOption.REPLACE_EXISTING);
              renameFailed = false;
            }
            catch (Exception ex)
            {
              ErrMessage.value = CUtil.exceptionToString(ex);
              renameFailed = true;
            }
          }
          if (renameFailed)
          {
            lastError = "Error renaming temporary file to target file!\r\n" + ErrMessage.value;
            if (wakeLock != null)
              wakeLock.release();
            return 21;
          }
        }

        tempFile = new File(tempDir + tempFileName);
        if (!tempFile.delete())
        {
          CUtil.sleep(1000);
          if (!tempFile.delete())
          {
            lastError = "Error deleting temporary file!";
            if (wakeLock != null)
              wakeLock.release();
            return 22;
          }
        }
      }

      if (action.equals("C")) // move as copy
      {
        p = targetFileName.lastIndexOf('.');
        if (p < 0)
        {
          baseName = targetFileName;
          extension = "";
        }
        else
        {
          baseName = CUtil.Left(targetFileName, p);
          extension = CUtil.SubstringFrom(targetFileName, p + 1);
        }
        fileExists = CUtil.fileExists(targetFileName);

        p = 0; // increment to generate filename suffix
        while (fileExists)
        {
          p++;
          fileExists = CUtil.fileExists(baseName + "_" + CUtil.IntToString(p) + "." + extension);
        }
        if (p > 0)
          targetFileName = baseName + "_" + CUtil.IntToString(p) + "." + extension;

        srcFile = new File(tempDir + CUtil.Left(tempFileName, tempFileName.length() - 4));
        tempFile = new File(targetFileName);
        if (!srcFile.renameTo(tempFile))
        {
          ErrMessage = new StringHolder("");
          if (Build.VERSION.SDK_INT < 26) // earlier than API 26
          {
            renameFailed = !CUtil.CopyFile(tempDir + CUtil.Left(tempFileName, tempFileName.length() - 4),
              targetFileName, false, ErrMessage, null);
            if (!renameFailed
              && !new File(tempDir + CUtil.Left(tempFileName, tempFileName.length() - 4)).delete())
            {
              ErrMessage.value = "Error deleting source file!\r\nTarget file was created.";
              renameFailed = true;
            }
          }
          else // API 26 or newer
          {
            try
            {
              Files.move(Paths.get(tempDir + CUtil.Left(tempFileName, tempFileName.length() - 4)),
                Paths.get(targetFileName), StandardCopyOption.REPLACE_EXISTING);
              renameFailed = false;
            }
            catch (Exception ex)
            {
              ErrMessage.value = CUtil.exceptionToString(ex);
              renameFailed = true;
            }
          }
          if (renameFailed)
          {
            lastError = "Error renaming temporary file to target file!";
            if (wakeLock != null)
              wakeLock.release();
            return 21;
          }
        }

        tempFile = new File(tempDir + tempFileName);
        if (!tempFile.delete())
        {
          CUtil.sleep(1000);
          if (!tempFile.delete())
          {
            lastError = "Error deleting temporary file!";
            if (wakeLock != null)
              wakeLock.release();
            return 22;
          }
        }
      }

      tempFileName = findFileByPattern(tempDir, "*.FUN");
      action = readFileText(tempDir + tempFileName);
    } // while

    setStatus(2, "", false);
    if (wakeLock != null)
      wakeLock.release();

    return 0;

  } // downloadFiles

  // -------------------------------------------------------------------------

  void updateProgress(int pct)
  {
    if (owner != null)
      owner.setProgress(pct);
  }

  boolean readOneByte(byte[] buffer)
  {
    int size;

    try
    {
      size = inputStream.read(buffer, 0, 1);
      if (size == 1)
        return true;
      else
        return false;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  int receiveFile(String fileData, String fileName, int size, String tempDir)
  {
    String s;
    String baseName, error;
    int p;
    FileOutputStream file;
    int dataIndex, readIndex;
    boolean x;

    File tempFile = new File(tempDir);
    tempFile.mkdir();
    s = String.valueOf('\b');

    if (!isInsideFolder(tempDir, tempDir + "\\" + fileName)
      || !isInsideFolder(tempDir, tempDir + "\\" + CUtil.Left(fileName, fileName.length() - 4)))
    {
      sendMessage("97", "Invalid file name! " + fileName, 1);
      return -1; // error sending
    }

    try
    {
      file = new FileOutputStream(CUtil.convertPath(tempDir + "\\" + fileName));
    }
    catch (Exception e)
    {
      sendMessage("97", "Error opening file! " + CUtil.exceptionToString(e), 1);
      return -1; // error sending
    }

    updateProgress(0);

    dataIndex = 0;
    readIndex = 0;

    while (true)
    {
      x = receivePacket();
      if (!x) // receive error or abort
      {
        updateProgress(-1);
        try
        {
          file.close();
        }
        catch (Exception e1)
        {
        }
        return -1;
      }

      if (replyCode.equals("05")) // end of file
      {
        try
        {
          file.close();
        }
        catch (Exception e1)
        {
        }
        if (dataIndex != CUtil.StringToInt(CUtil.BytesToString(buffer, dataLength)))
        {
          sendMessage("06", "NOTOK" + s + "Did not receive correct number of data packets!", 1);
          updateProgress(-1);
          return 1; // not received well
        }

        startKeepAlive();

        baseName = CUtil.Left(fileName, fileName.length() - 4); // strip the extension
        error = CUtil.Decompress(2, CUtil.addPathSeparator(tempDir, false) + fileName,
          CUtil.addPathSeparator(tempDir, false) + baseName);
        if (!error.equals(""))
        {
          waitForThread();
          sendMessage("06", "NOTOK" + s + "Error uncompressing file! " + error, 1);
          updateProgress(-1);
          return 1; // not received well
        }

        // uncompress success
        new File(CUtil.addPathSeparator(tempDir, false) + fileName).delete();

        waitForThread();

        try
        {
          file = new FileOutputStream(CUtil.addPathSeparator(tempDir, false) + baseName + ".FUN");
        }
        catch (Exception e)
        {
          sendMessage("06", "NOTOK" + s + "Error opening function file! " + CUtil.exceptionToString(e), 1);
          updateProgress(-1);
          return 1; // not received well
        }
        try
        {
          file.write(CUtil.stringToBytes(fileData));
          p = 1;
        }
        catch (Exception e)
        {
          try
          {
            file.close();
          }
          catch (Exception e1)
          {
          }
          error = CUtil.exceptionToString(e);
          p = 0;
        }
        try
        {
          file.close();
        }
        catch (Exception e)
        {
        }

        if (p == 0)
        {
          sendMessage("06", "NOTOK" + s + "Error writing to function file! " + error, 1);
          updateProgress(-1);
          return 1; // not received well
        }

        sendCommand("06", "OK"); // sending OK to the file sender

        updateProgress(-1);
        return 0; // received well
      }
      else if (replyCode.equals("04")) // data packet
      {
        dataIndex++;
        try
        {
          file.write(buffer, 0, dataLength);
        }
        catch (Exception e)
        {
          try
          {
            file.close();
          }
          catch (Exception e1)
          {
          }
          sendMessage("97", "Error writing to file! " + CUtil.exceptionToString(e), 1);
          updateProgress(-1);
          return -1; // error
        }
        readIndex = readIndex + dataLength;
      }
      else // unknown packet
      { // do nothing
        if (replyCode.equals("97"))
        {
          try
          {
            file.close();
          }
          catch (Exception e1)
          {
          }
          updateProgress(-1);
          return -1;
        }
      }

      updateProgress((int)(100 * (long)readIndex / size));
    } // while
  }

  private boolean isInsideFolder(String folder, String path)
  {
    try
    {
      String base = new File(CUtil.convertPath(folder)).getCanonicalPath();
      String target = new File(CUtil.convertPath(path)).getCanonicalPath();
      if (!base.endsWith(File.separator))
        base = base + File.separator;
      return target.startsWith(base);
    }
    catch (IOException e)
    {
      return false;
    }
  }

  // -------------------------------------------------------------------------

  int receiveFileList()
  {
    String fileData, compression;
    String fileName, fileSize;
    int p;
    PowerManager mgr;
    WakeLock wakeLock;

    setStatus(1, getMessage(45), false);
    setStatus(2, getMessage(46), false);

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    if (!receivePacket())
    {
      setStatus(2, "", false);
      setStatus(1, getMessage(29), true);
      if (wakeLock != null)
        wakeLock.release();
      return 18;
    }

    do
    {
      setStatus(1, getMessage(28), false);
      setStatus(2, "", false);

      if (replyCode.equals("07")) // EOT
      {
        setStatus(1, getMessage(30), false);

        if (wakeLock != null)
          wakeLock.release();
        return 0;
      }

      if (!replyCode.equals("03"))
      { // Invalid reply code received
        setStatus(2, "", false);
        setStatus(1, getMessage(31), true);
        if (wakeLock != null)
          wakeLock.release();
        return 18;
      }

      fileData = CUtil.DecodeString(buffer, dataLength);
      compression = CUtil.Left(fileData, 1);
      fileSize = CUtil.IntToString(CUtil.StringToInt(CUtil.Mid(fileData, 1, 10)));
      fileName = CUtil.SubstringFrom(fileData, 11);

      setStatus(2, CUtil.Left(fileName, fileName.length() - 4), false);

      p = receiveFile(compression, fileName, CUtil.StringToInt(fileSize), CUtil.convertPath(baseDir
        + "\\Temp"));
      if (p != 0)
      {
        if (p == 1) // file not received well
        {
          if (!receivePacket())
          {
            setStatus(2, "", false);
            setStatus(1, getMessage(29), true);
            if (wakeLock != null)
              wakeLock.release();
            return 18;
          }
          else if (replyCode.equals("03")) // file data packet
          {
            continue; // back to top of while
          }
        }

        setStatus(2, "", false);
        setStatus(1, getMessage(31), true);
        if (wakeLock != null)
          wakeLock.release();
        return 18;
      }

      setStatus(2, "", false);
      if (!receivePacket())
      {
        setStatus(2, "", false);
        setStatus(1, getMessage(29), true);
        if (wakeLock != null)
          wakeLock.release();
        return 18;
      }
    }
    while (true);
  }

  // -------------------------------------------------------------------------

  boolean receivePacket()
  {
    // check for valid packet
    String lengthBuffer;
    boolean x;
    int ret;

    do
    {
      if (config.connectionType == 3
        || config.connectionType == 4)
      {
        // Verificar caracter inicial
        x = waitForByte((byte)22);
        if (!x) // receive error or abort
        {
          return false;
        }
      }
      else
      {
        return false;
      }

      // Obter o status de resposta
      x = readFully(2, lengthHeader, 0);
      if (!x) // receive error or abort
      {
        return false;
      }
      replyCode = CUtil.BytesToString(lengthHeader, 2);

      if (lengthHeader[0] == (byte)0) // did not get complete reply code, return
                                      // False to clear buffers
      {
        return false;
      }

      x = readFully(1, packetHeader, 0);
      if (!x) // receive error or abort
      {
        return false;
      }

      // a first byte of 5 announces a 9-digit length, otherwise the length has 4 digits
      if (packetHeader[0] == (byte)5)
      {
        x = readFully(9, packetHeader, 0);
        if (!x) // receive error or abort
        {
          return false;
        }
        lengthBuffer = CUtil.BytesToString(packetHeader, 9);
      }
      else
      {
        x = readFully(3, packetHeader, 1);
        if (!x) // receive error or abort
        {
          return false;
        }
        lengthBuffer = CUtil.BytesToString(packetHeader, 4);
      }

      if (packetHeader[0] == 0)
      {
        return false;
      }

      dataLength = CUtil.StringToInt(lengthBuffer);

      // Ler a resposta
      if (dataLength > 0)
      {
        ensureBufferCapacity(dataLength);

        x = readFully(dataLength, buffer, 0);
        if (!x) // receive error or abort
        {
          return false;
        }
      }
      else
      {
        dataLength = 0;
        buffer[0] = '\0';
      }

      // check for ending char
      x = waitForByte((byte)23);
      if (!x) // receive error or abort
      {
        return false;
      }

      if (replyCode.equals("99")) // wait command
      {
        ret = config.timeoutSeconds * 100;
        CUtil.sleep(ret);
        // try receiving packet again
      }
      else if (!replyCode.equals("96")) // not keepalive
      {
        break;
      }

    }
    while (true);

    if (config.encryption == ConnectionSettings.EncryptionMode.AES256)
    {
      decryptBuffer();
    }
    return true;
  } // ReceivePacket

  // -------------------------------------------------------------------------
  // uploadFolder
  // -------------------------------------------------------------------------
  int uploadFolder(String localDir, String remoteDir, int action, boolean deleteSourceFiles)
  {
    int retcode;
    PowerManager mgr;
    WakeLock wakeLock;

    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;
    if (retcode != 0)
    {
      return retcode;
    }

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    retcode = sendFileList(localDir, remoteDir, action, deleteSourceFiles);
    if (retcode != 0)
    { // sendFileList already set status bar
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return retcode;
    }

    retcode = endSession();
    if (retcode != 0)
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return retcode;
    }
    closeSession();
    if (wakeLock != null)
      wakeLock.release();

    return 0;

  } // uploadFolder

  // -------------------------------------------------------------------------

  boolean writeBytes(byte[] buffer, int bufferSize)
  {

    try
    {
      out.write(buffer, 0, bufferSize);
      return true;
    }
    catch (Exception e)
    {
      lastError = "Error writing to socket!\r\n" + e.getMessage();
      return false;
    }

  } // writeBytes

  // -------------------------------------------------------------------------
  // syncAll
  // -------------------------------------------------------------------------
  int syncAll(int action)
  {
    int retcode, i;

    retcode = downloadFiles("Temp", "");
    if (retcode != 0)
    { // downloadFiles already set status bar
      return retcode;
    }

    if (config.connectionType == 3)
      i = connect3(false);
    else if (config.connectionType == 4)
      i = connect3(true);
    else
      return 1;
    if (i != 0)
    {
      return i;
    }

    i = sendLocalFiles(action);
    if (i != 0)
    { // sendLocalFiles already set status bar
      closeSession();
      return i;
    }

    i = receiveFileList();
    if (i != 0)
    { // receiveFileList already set status bar
      closeSession();
      return i;
    }

    i = endSession();
    if (i != 0)
    {
      closeSession();
      return i;
    }
    closeSession();

    retcode = downloadFiles("Temp", "");
    if (retcode != 0)
    { // downloadFiles already set status bar
      return retcode;
    }

    return 0;

  } // syncAll

  // -------------------------------------------------------------------------
  // disconnect
  // -------------------------------------------------------------------------
  boolean disconnect()
  {
    if (tcpSocket == null && btSocket == null)
      return true; // considered disconnected even if was never connected

    try
    {
      out.close();
    }
    catch (Exception e)
    {
    }

    try
    {
      inputStream.close();
    }
    catch (Exception e)
    {
    }

    try
    {
      tcpSocket.shutdownOutput();
    }
    catch (Exception e)
    {
    }

    try
    {
      tcpSocket.shutdownInput();
    }
    catch (Exception e)
    {
    }

    if (tcpSocket != null)
    {
      try
      {
        tcpSocket.close();
      }
      catch (Exception e)
      {
      }
      tcpSocket = null;
    }

    if (btSocket != null)
    {
      try
      {
        btSocket.close();
      }
      catch (Exception e)
      {
      }
      btSocket = null;
    }

    return true;
  } // Disconnect

  // -------------------------------------------------------------------------
  // openConnection
  // -------------------------------------------------------------------------
  boolean openConnection(boolean bluetooth)
  {

    if (bluetooth)
    {
      String macAddress;
      BluetoothAdapter btAdapter;
      BluetoothSocket socket;
      BluetoothDevice device;
      StringHolder ErrMessage;

      btAdapter = CDadosCarregados.bluetoothAdapter;
      if (btAdapter == null)
      {
        lastError = "Error retrieving Bluetooth Adapter instance!";
        return false;
      }
      if (!btAdapter.isEnabled())
      {
        lastError = "Bluetooth Adapter is disabled!";
        return false;
      }
      macAddress = config.address.toUpperCase().replace('-', ':').toUpperCase().trim();
      if (!BluetoothAdapter.checkBluetoothAddress(macAddress))
      {
        lastError = "Invalid Bluetooth MAC address!";
        return false;
      }
      device = btAdapter.getRemoteDevice(macAddress);
      if (device == null)
      {
        lastError = "Error connecting to Bluetooth device!";
        return false;
      }
      ErrMessage = new StringHolder("");
      socket = CUtil.ConnectBluetooth(btAdapter, device, CDadosCarregados.serialPortUuid, true, ErrMessage);
      if (socket == null)
      {
        lastError = "Error connecting to Bluetooth device!\r\n" + ErrMessage.value;
        return false;
      }
      btSocket = socket;
      try
      {
        out = btSocket.getOutputStream();
      }
      catch (IOException e)
      {
        lastError = "Unable to retrieve socket Output Stream!\r\n" + e.getMessage();
        disconnect();
        return false;
      }
      try
      {
        inputStream = btSocket.getInputStream();
      }
      catch (IOException e)
      {
        try
        {
          out.close();
        }
        catch (IOException e1)
        {
        }
        lastError = "Unable to retrieve socket Input Stream!\r\n" + e.getMessage();
        disconnect();
        return false;
      }
    }
    else
    {
      byte[] ipAddress;
      InetSocketAddress socketAddr;
      int p, p1, p2;
      String stringPart;
      InetAddress inetAddress;
      boolean validIP;

      // create data structures
      ipAddress = new byte[4];
      validIP = true;
      p = 0;

      // get 1st part of IP address
      p1 = config.address.indexOf('.');
      if (p1 <= 0)
      {
        validIP = false;
      }
      else
      {
        stringPart = CUtil.Left(config.address, p1);
        if (stringPart.equals("")
          || !CUtil.IsNumeric(stringPart, stringPart.length())
          || CUtil.StringToInt(stringPart) < 0 || CUtil.StringToInt(stringPart) > 255)
        {
          validIP = false;
        }
        else
        {
          ipAddress[0] = (byte)CUtil.StringToInt(stringPart);
          p = p1 + 1;
        }
      }

      // get 2nd part of IP address
      if (validIP)
      {
        p2 = config.address.indexOf('.', p);
        if (p2 <= 0)
        {
          validIP = false;
        }
        else
        {
          stringPart = CUtil.Mid(config.address, p, p2 - p1 - 1);
          if (stringPart.equals("") || !CUtil.IsNumeric(stringPart, stringPart.length())
            || CUtil.StringToInt(stringPart) < 0 || CUtil.StringToInt(stringPart) > 255)
          {
            validIP = false;
          }
          else
          {
            ipAddress[1] = (byte)CUtil.StringToInt(stringPart);
            p1 = p2;
            p = p2 + 1;
          }
        }
      }

      // get 3rd part of IP address
      if (validIP)
      {
        p2 = config.address.indexOf('.', p);
        if (p2 <= 0)
        {
          validIP = false;
        }
        else
        {
          stringPart = CUtil.Mid(config.address, p, p2 - p1 - 1);
          if (stringPart.equals("") || !CUtil.IsNumeric(stringPart, stringPart.length())
            || CUtil.StringToInt(stringPart) < 0 || CUtil.StringToInt(stringPart) > 255)
          {
            validIP = false;
          }
          else
          {
            ipAddress[2] = (byte)CUtil.StringToInt(stringPart);
            p = p2 + 1;
          }
        }
      }

      // get 4th part of IP address
      if (validIP)
      {
        stringPart = CUtil.SubstringFrom(config.address, p);
        if (stringPart.equals("") || !CUtil.IsNumeric(stringPart, stringPart.length())
          || CUtil.StringToInt(stringPart) < 0 || CUtil.StringToInt(stringPart) > 255)
        {
          validIP = false;
        }
        else
        {
          ipAddress[3] = (byte)CUtil.StringToInt(stringPart);
        }
      }

      // setup socketAddr data structure
      if (validIP)
      {
        try
        {
          inetAddress = InetAddress.getByAddress(ipAddress);
          socketAddr = new InetSocketAddress(inetAddress, config.port);
        }
        catch (Exception e)
        {
          lastError = "Unable to connect to host!\r\n" + e.getMessage();
          return false;
        }
      }
      else // use hostname or domain name, not IP address
      {
        try
        {
          inetAddress = InetAddress.getByName(config.address);
          socketAddr = new InetSocketAddress(inetAddress, config.port);
        }
        catch (Exception e)
        {
          lastError = "Unable to connect to host!\r\n" + e.getMessage();
          return false;
        }
      }

      // connect to server
      try
      {
        if (config.encryption == ConnectionSettings.EncryptionMode.TLS)
        {
          tcpSocket =
            CUtil.CreateTlsSocket(socketAddr, config.timeoutSeconds, config.tlsCertificateFile, config.tlsCertificatePassword,
              config.tlsTrustStoreFile, config.tlsTrustStorePassword, config.tlsProtocol,
              config.tlsCheckHostname, false);
        }
        else
        {
          tcpSocket = new Socket();
          tcpSocket.connect(socketAddr, config.timeoutSeconds * 1000);
        }
      }
      catch (Exception e)
      {
        lastError = "Unable to connect to host!\r\n" + e.getMessage();
        tcpSocket = null;
        return false;
      }

      try
      {
        tcpSocket.setSoLinger(true, config.timeoutSeconds);
        tcpSocket.setSoTimeout(config.timeoutSeconds * 1000);
      }
      catch (Exception e)
      {
        lastError = "Unable to set socket timeout!\r\n" + e.getMessage();
        disconnect();
        return false;
      }

      try
      {
        out = tcpSocket.getOutputStream();
      }
      catch (Exception e)
      {
        lastError = "Unable to retrieve socket Output Stream!\r\n" + e.getMessage();
        disconnect();
        return false;
      }

      try
      {
        inputStream = tcpSocket.getInputStream();
      }
      catch (IOException e)
      {
        try
        {
          out.close();
        }
        catch (Exception e1)
        {
        }
        lastError = "Unable to retrieve socket Input Stream!\r\n" + e.getMessage();
        disconnect();
        return false;
      }
    }

    return true;
  } // openConnection

  // -------------------------------------------------------------------------
  // readFully
  // -------------------------------------------------------------------------
  boolean readFully(int size, byte[] buffer, int offset)
  {
    int total, bytesRead;

    total = 0;
    try
    {
      total = inputStream.read(buffer, offset + 0, size);
    }
    catch (Exception e)
    {
    }
    if (total < 0)
      total = 0;

    while (total < size)
    {
      bytesRead = 0;
      try
      {
        bytesRead = inputStream.read(buffer, offset + total, size - total);
      }
      catch (Exception e)
      {
      }
      if (bytesRead < 0)
        bytesRead = 0;
      if (total == total + bytesRead)
      {
        break; // nothing more was read
      }
      total = total + bytesRead;
    }

    if (total == size)
      return true;
    else
      return false;
  }

  // -------------------------------------------------------------------------
  // setStatus
  // -------------------------------------------------------------------------
  void setStatus(int panel, String message, boolean displayError)
  {
    if (owner != null)
      owner.setStatusLine(panel, message);
    if (displayError)
      lastError = message;
    return;
  }

  // -------------------------------------------------------------------------
  // waitForThread
  // -------------------------------------------------------------------------
  boolean waitForThread()
  {
    int i;

    stopped = true;

    for (i = 0; i < 4000; i++)
    {
      CUtil.sleep(config.timeoutSeconds * 1000 / 3000);
      if (!keepAliveRunning)
        return true;
    }

    return false;
  }

  // -------------------------------------------------------------------------
  // waitForByte
  // -------------------------------------------------------------------------
  boolean waitForByte(byte desiredChar)
  {
    byte c;
    byte[] buffer = new byte[1];

    while (true)
    {
      // Get next character
      if (!readOneByte(buffer))
        return false; // error, disconnect and abort

      // Verify incoming start character
      c = buffer[0];
      if (c == desiredChar)
      {
        return true; // success
      }
    }
  } // WaitForByte

  // -------------------------------------------------------------------------
  // sendFileAttribute
  // -------------------------------------------------------------------------
  int sendFileAttribute(String command, String sendFileAttrID, String sendfileData,
    IntResult receiveFileAttrID)
  {
    int retcode, i;
    String s;
    PowerManager mgr;
    WakeLock wakeLock;

    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;
    if (retcode != 0)
    {
      // status bar has been handled by connect function
      return retcode;
    }

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    s = String.valueOf('\b');
    if (!sendCommand("55", command + s + sendFileAttrID + s
      + CUtil.encrypt(sendfileData, passphrase, true)))
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 21;
    }

    if (!receivePacket())
    {
      if (wakeLock != null)
        wakeLock.release();
      return 22;
    }

    if (!replyCode.equals("56"))
    {
      if (wakeLock != null)
        wakeLock.release();
      return 23;
    }

    retcode = 0;
    s = CUtil.DecodeString(buffer, dataLength);
    if (s.startsWith("NOTOK"))
    {
      lastError = CUtil.SubstringFrom(s, 5);
      receiveFileAttrID.value = 0;
      retcode = 1;
    }
    else
    {
      receiveFileAttrID.value = CUtil.StringToInt(CUtil.SubstringFrom(s, 2));
    }

    i = endSession();
    if (i != 0)
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return i;
    }

    closeSession();

    if (wakeLock != null)
      wakeLock.release();

    return retcode;
  } // sendFileAttribute

  // -------------------------------------------------------------------------
  // ensureBufferCapacity
  // -------------------------------------------------------------------------
  void ensureBufferCapacity(int size)
  {
    // always keep 100 spare bytes above the requested size
    if (size + 100 > bufferSize)
    {
      bufferSize = size + 100;
      buffer = new byte[bufferSize];
    }
  }

  // -------------------------------------------------------------------------
  // decryptBuffer
  // -------------------------------------------------------------------------
  void decryptBuffer()
  {
    if (dataLength == 0)
    {
      return;
    }
    ByteArrayHolder packetData = new ByteArrayHolder(null);
    IntResult packetDataSize_res = new IntResult(0);
    CUtil.Decrypt(cipherIv, buffer, dataLength, packetData, packetDataSize_res, false, true, true);
    System.arraycopy(packetData.data, 0, buffer, 0, packetDataSize_res.value);
    dataLength = packetDataSize_res.value;
    buffer[dataLength] = 0; // terminate string
  }

  // -------------------------------------------------------------------------
  // closeSession
  // -------------------------------------------------------------------------
  void closeSession()
  {
    if (owner != null)
      CUtil.UpdateActivity(owner.context);

    if (config.connectionType == 3
      || config.connectionType == 4)
      disconnect();
  } // closeSession

  // -------------------------------------------------------------------------
  // endSession
  // -------------------------------------------------------------------------
  int endSession()
  {
    if (owner != null)
      CUtil.UpdateActivity(owner.context);

    if (!sendCommand("98", ""))
    {
      setStatus(2, getMessage(32), true);
      return 19;
    }

    if (!receivePacket())
    {
      setStatus(2, getMessage(33), true);
      sendMessage("97", "Error receiving end of communication confirmation from server!", 1);
      return 20;
    }

    if (!replyCode.equals("98"))
    {
      setStatus(2, getMessage(33), true);
      sendMessage("97", "Invalid end of communication confirmation received from server!", 1);
      return 20;
    }

    setStatus(1, getMessage(34), false);
    setStatus(2, "", false);

    CUtil.sleep(500);

    return 0;
  } // endSession

  // -------------------------------------------------------------------------
  // sendMessage
  // -------------------------------------------------------------------------
  boolean sendMessage(String messageCode, String messageData, int binaryFlag)
  {
    boolean status;
    byte[] data;

    status = false;
    ioLock.lock(); // lock other threads out, as server does not know who sent
                   // what command
    if (binaryFlag == 1)
    {
      data = CUtil.getUtf8Bytes(messageData);
      status = sendPacket(messageCode, data, data.length, config.retryCount);
    }
    else
      status =
        sendPacket(messageCode, CUtil.stringToBytes(messageData), messageData.length(), config.retryCount);
    ioLock.unlock();
    if (!status)
      failed = false;

    return status;
  }

  // -------------------------------------------------------------------------
  // sendFileWithRetry
  // -------------------------------------------------------------------------
  boolean sendFileWithRetry(String protocolCommand, String prefix, String fileName,
    String tempDir, int retry, String destinationFileName, int timeout, String filename)
  {
    FileInputStream file;
    byte[] fileDataStream = new byte[1000];
    int fileSize, readIndex;
    int readLength;
    int counter;
    boolean x;

    try
    {
      file = new FileInputStream(tempDir + "/" + fileName);
    }
    catch (Exception e)
    {
      new File(tempDir + "/" + fileName).delete(); // delete temp compressed
                                                   // file
      return false; // error opening file
    }

    fileSize = (int)CUtil.GetFileSize(tempDir + "/" + fileName);

    if (protocolCommand.equals("03"))
    {
      if (!sendMessage(protocolCommand, prefix + CUtil.IntToPaddedString(fileSize, 10) + fileName, 1))
      { // send file header
        sendMessage("97", "Error sending data to server!", 1);
        try
        {
          file.close();
        }
        catch (Exception e1)
        {
        }
        new File(tempDir + "/" + fileName).delete();
        return false; // error sending
      }
    }
    else if (protocolCommand.equals("22"))
    {
      if (!sendMessage(protocolCommand, CUtil.IntToPaddedString(timeout, 10)
        + CUtil.IntToPaddedString(fileSize, 10) + filename, 1))
      {
        sendMessage("97", "Error sending data to server!", 1);
        try
        {
          file.close();
        }
        catch (Exception e1)
        {
        }
        new File(tempDir + "/" + fileName).delete();
        return false; // error sending
      }
    }
    else
    {
      if (!sendMessage(protocolCommand, prefix + CUtil.IntToPaddedString(fileSize, 10) + destinationFileName, 1))
      {
        sendMessage("97", "Error sending data to server!", 1);
        try
        {
          file.close();
        }
        catch (Exception e1)
        {
        }
        new File(tempDir + "/" + fileName).delete();
        return false; // error sending
      }
    }

    updateProgress(0);

    counter = 0;
    readIndex = 0;

    try
    {
      readLength = file.read(fileDataStream, 0, 1000);
    }
    catch (Exception e2)
    {
      sendMessage("97", "Error reading file! " + CUtil.exceptionToString(e2), 1); // send
                                                                               // error
      try
      {
        file.close();
      }
      catch (Exception e1)
      {
      }
      new File(tempDir + "/" + fileName).delete();
      return false; // error reading
    }

    while (readLength > 0)
    {
      x = sendPacket("04", fileDataStream, readLength, config.retryCount);

      if (!x)
      {
        sendMessage("97", "Error sending data to server!", 1);
        try
        {
          file.close();
        }
        catch (Exception e1)
        {
        }
        new File(tempDir + "/" + fileName).delete();
        updateProgress(-1);
        return false;
      }

      readIndex = readIndex + readLength;

      updateProgress((int)(100 * (long)readIndex / fileSize));

      counter++;

      try
      {
        readLength = file.read(fileDataStream, 0, 1000);
      }
      catch (Exception e)
      {
        sendMessage("97", "Error reading file! " + CUtil.exceptionToString(e), 1); // send
                                                                                // error
        try
        {
          file.close();
        }
        catch (Exception e1)
        {
        }
        new File(tempDir + "/" + fileName).delete();
        return false; // error reading
      }

      CUtil.sleep(config.retryDelay * 10);
    }

    try
    {
      file.close();
    }
    catch (Exception e)
    {
    }

    if (!sendCommand("05", CUtil.IntToString(counter)))
    { // EOF
      sendMessage("97", "Error sending data to server!", 1);
      new File(tempDir + "/" + fileName).delete(); // delete temp compressed
                                                   // file
      updateProgress(-1);
      return false;
    }

    // Read reply from server
    if (!receivePacket())
    {
      sendMessage("97", "Error receiving answer from server!", 1);
      new File(tempDir + "/" + fileName).delete();
      updateProgress(-1);
      return false;
    }

    if (replyCode.equals("37")) // error
    {
      lastErrorDetail = CUtil.BytesToString(buffer, dataLength);
      sendMessage("97", "Server replied with an error!", 1);
      new File(tempDir + "/" + fileName).delete();
      updateProgress(-1);
      return false;
    }

    if (!replyCode.equals("06")) // invalid reply
    {
      sendMessage("97", "Error receiving confirmation from server!", 1);
      new File(tempDir + "/" + fileName).delete();
      updateProgress(-1);
      return false;
    }

    if (CUtil.BytesToString(buffer, dataLength).equals("OK"))
    { // Temporary compressed file sent successfully
      new File(tempDir + "/" + fileName).delete();
      updateProgress(-1);
      return true;
    }
    else // received NOTOK - retry
    {
      if (retry > 0)
      {
        updateProgress(-1);
        return sendFileWithRetry(protocolCommand, prefix, fileName, tempDir, retry - 1,
          destinationFileName, timeout, filename);
      }
      sendMessage("97", "Server replied with an error!", 1);
      new File(tempDir + "/" + fileName).delete();
      updateProgress(-1);
      return false;
    }
  }

  // -------------------------------------------------------------------------
  // sendFileList
  // -------------------------------------------------------------------------
  int sendFileList(String localDir, String remoteDir, int downloadMode, boolean deleteSourceFiles)
  {
    String originalRemoteDir;
    File dir;
    String fileName;
    String destinationFile;
    String tempFilename;
    String p1;
    String p3;
    int p2;
    int slashPos;
    PowerManager mgr;
    WakeLock wakeLock;

    originalRemoteDir = remoteDir;
    dir = new File(CUtil.convertPath(workDir + "\\Temp"));
    dir.mkdirs();

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    p2 = 0;

    fileName = CUtil.GetField(localDir, p2, '\r'); // can already have path
                                                   // in name
    while (true)
    { // process a list of files separated by CR
      if (fileName.equals(""))
        break;

      slashPos = fileName.lastIndexOf('/');
      if (slashPos < 0)
        p1 = workDir + '/';
      else
      {
        p1 = CUtil.Left(fileName, slashPos + 1);
        fileName = CUtil.SubstringFrom(fileName, slashPos + 1);
      }

      if (remoteDir.equals("")) // remoteDir is a filename
      {
        destinationFile = fileName;
      }
      else
      {
        if (remoteDir.endsWith("\\")) // remoteDir is a folder
        {
          destinationFile = remoteDir + fileName;
        } // if remoteDir is fullpath, do not append fileName
        else
        {
          destinationFile = originalRemoteDir;
        }
      }

      setStatus(1, getMessage(23), false);
      setStatus(2, fileName, false);

      if (downloadMode == 1)
      {
        tempFilename = "R";
      }
      else if (downloadMode == 2)
      {
        tempFilename = "A";
      }
      else
      {
        tempFilename = "C";
      }

      startKeepAlive();
      p3 = CUtil.Compress(2, p1 + fileName, workDir + "\\Temp\\" + fileName + ".LZM");
      if (!p3.equals(""))
      {
        waitForThread();
        sendMessage("97", "Error compressing file! " + p3, 1);
        setStatus(2, getMessage(26) + fileName + "\r\n" + p3, true);
        if (wakeLock != null)
          wakeLock.release();
        return 16;
      }

      waitForThread();

      if (!sendFileWithRetry("35", tempFilename, fileName + ".LZM", CUtil.convertPath(workDir + "\\Temp"),
        config.retryCount, destinationFile + ".ZIP", 0, ""))
      {
        setStatus(2, getMessage(27) + fileName + "\r\n" + lastErrorDetail, true);
        if (wakeLock != null)
          wakeLock.release();
        return 17;
      }

      if (deleteSourceFiles)
        new File(p1 + fileName).delete();

      p2++;

      fileName = CUtil.GetField(localDir, p2, '\r');
      remoteDir = originalRemoteDir;
    } // while process list of files

    setStatus(1, "", false);
    setStatus(2, "", false);

    if (wakeLock != null)
      wakeLock.release();

    return 0;

  } // sendFileList

  // -------------------------------------------------------------------------
  // sendSingleFile
  // -------------------------------------------------------------------------
  int sendSingleFile(String fileData, String datafile, int timeout)
  {
    // function to send a single file
    File dir, filePtr;
    String fileName, path;
    String p1;

    dir = new File(CUtil.convertPath(workDir + "\\Temp\\"));
    dir.mkdirs();
    dir.mkdir();

    datafile = CUtil.convertPath(datafile);
    filePtr = new File(datafile);
    fileName = filePtr.getName();
    path = filePtr.getParent();

    setStatus(1, getMessage(23), false);
    setStatus(2, fileName, false);

    startKeepAlive();
    p1 = CUtil.Compress(2, datafile, CUtil.convertPath(workDir + "\\Temp\\" + fileName + ".LZM"));
    if (!p1.equals(""))
    {
      waitForThread();
      sendMessage("97", "Error compressing file! " + p1, 1);
      setStatus(2, getMessage(26) + CUtil.convertPath(fileName) + "\r\n" + p1, true);
      return 16;
    }

    waitForThread();

    if (!sendFileWithRetry("22", "C", fileName + ".LZM", CUtil.convertPath(workDir + "\\Temp"),
      config.retryCount, "", timeout, fileData))
    {
      setStatus(2, getMessage(27) + datafile + "\r\n" + lastErrorDetail, true);
      return 17;
    }

    setStatus(1, "", false);
    setStatus(2, "", false);

    return 0;

  } // sendSingleFile

  // -------------------------------------------------------------------------
  // sendLocalFiles
  // -------------------------------------------------------------------------
  int sendLocalFiles(int action)
  {
    File dir;
    String fileName, upperName;
    String tempFilename, p3;
    PowerManager mgr;
    WakeLock wakeLock;

    dir = new File(CUtil.convertPath(workDir + "\\Temp"));
    dir.mkdir();

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    while (true)
    {
      setStatus(1, getMessage(23), false);
      if (action == -1)
        fileName = ""; // just get "end of file" message
      else
        fileName = findFileByPattern(CUtil.convertPath(workDir), "*.*");

      if (fileName.equals("")) // end of file list
      {
        setStatus(1, getMessage(24), false);
        setStatus(2, "", false);

        if (!sendCommand("07",
          CUtil.LongToString(action)))
        { // send EOF and action parameter
          setStatus(2, getMessage(25), true);
          if (wakeLock != null)
            wakeLock.release();
          return 15;
        }
        break;
      }

      setStatus(2, fileName, false);

      upperName = fileName.trim();
      upperName = upperName.toUpperCase();
      if (upperName.equals("TRF_B_A.TXT")
        || CUtil.right(upperName, 3).equalsIgnoreCase("KDF"))
      {
        tempFilename = "A";
      }
      else
      {
        tempFilename = "R";
      }

      startKeepAlive();
      p3 = CUtil.Compress(2, workDir + "\\" + fileName, workDir + "\\Temp\\" + fileName + ".LZM");
      if (!p3.equals(""))
      {
        waitForThread();
        sendMessage("97", "Error compressing file! " + p3, 1);
        setStatus(2, getMessage(26) + CUtil.convertPath(fileName) + "\r\n" + p3, true);
        if (wakeLock != null)
          wakeLock.release();
        return 16;
      }
      waitForThread();

      if (!sendFileWithRetry("03", tempFilename, fileName + ".LZM", CUtil.convertPath(workDir + "\\Temp"),
        config.retryCount, "", 0, ""))
      {
        setStatus(2, getMessage(27) + CUtil.convertPath(fileName), true);
        if (wakeLock != null)
          wakeLock.release();
        return 17;
      }

      // the file is deleted only after it was sent without errors
      new File(CUtil.convertPath(workDir + "\\" + fileName)).delete();

      setStatus(2, "", false);
      setStatus(2, "", false);

    } // while true

    if (wakeLock != null)
      wakeLock.release();

    return 0;

  } // sendLocalFiles

  // -------------------------------------------------------------------------
  // sendCommand
  // -------------------------------------------------------------------------
  boolean sendCommand(String statusCode, String statusData)
  {
    return sendMessage(statusCode, statusData, 0);
  }

  // -------------------------------------------------------------------------
  // sendPacket
  // -------------------------------------------------------------------------
  boolean sendPacket(String statusCode, byte[] packetData, int packetDataSize, int retry)
  {
    boolean x;
    ByteArrayHolder packetData_res;
    IntResult packetDataSize_res;

    if (config.encryption == ConnectionSettings.EncryptionMode.AES256 && packetDataSize > 0)
    {
      packetData_res = new ByteArrayHolder(null);
      packetDataSize_res = new IntResult(0);
      CUtil.Encrypt(cipherKey, packetData, packetDataSize, packetData_res, packetDataSize_res, false, true, true, random);
      packetData = packetData_res.data;
      packetDataSize = packetDataSize_res.value;
    }

    byte[] buffer;
    int headerPos;

    // check connection type
    if (config.connectionType == 3
      || config.connectionType == 4)
    { // do nothing
    }
    else
      return false;

    if (packetDataSize < 10000)
    {
      buffer = new byte[2 + 2 + 3 + packetDataSize + 1]; // [22] + code + 4-digit
                                                         // length + data + [23]
      buffer[0] = 22;
      CUtil.CopyStringToBytes(statusCode, 2, buffer, 1);
      CUtil.CopyStringToBytes(CUtil.IntToPaddedString(packetDataSize, 4), 4, buffer, 3);
      headerPos = 4;
    }
    else
    {
      buffer = new byte[2 + 2 + 9 + packetDataSize + 1]; // [22] + code + [5] + 9-digit
                                                         // length + data + [23]
      buffer[0] = 22;
      CUtil.CopyStringToBytes(statusCode, 2, buffer, 1);
      buffer[3] = 5;
      CUtil.CopyStringToBytes(CUtil.IntToPaddedString(packetDataSize, 9), 9, buffer, 4);
      headerPos = 10;
    }

    if (packetDataSize > 0)
      System.arraycopy(packetData, 0, buffer, headerPos + 3, packetDataSize);

    buffer[headerPos + 3 + packetDataSize] = 23;

    x = writeBytes(buffer, headerPos + 3 + packetDataSize + 1);
    if (!x)
      return false;

    return true;

  } // sendPacket

  // -------------------------------------------------------------------------
  // runKeepAlive
  // -------------------------------------------------------------------------
  void runKeepAlive(SyncProtocol p)
  {
    int interval, i;
    boolean x, exit;

    // wait before sending the first keepalive
    interval = (p.config.timeoutSeconds * 1000) / 4000;
    for (i = 0; i < 1000; i++)
    {
      if (p.stopped)
      {
        p.keepAliveRunning = false;
        return;
      }
      CUtil.sleep(interval);
    }

    exit = false;
    do
    {
      x = p.sendKeepAlive();
      if (!x)
      { // keepalive could not be sent, quit
        p.closeSession();
        break;
      }

      interval = (p.config.timeoutSeconds * 1000) / 40;
      for (i = 0; i < 10; i++)
      {
        if (p.stopped)
        {
          exit = true;
          break;
        }
        CUtil.sleep(interval);
      }

    }
    while (!exit);

    p.keepAliveRunning = false;
  }

  // -------------------------------------------------------------------------
  // receiveFolder
  // -------------------------------------------------------------------------
  public int receiveFolder(String fromRemoteDir, String toLocalDir, int mode,
    boolean deleteRemoteFiles)
  {
    int retcode;
    int count, p;
    String s, fileSize;
    String fileName;
    PowerManager mgr;
    WakeLock wakeLock;

    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;
    if (retcode != 0)
    {
      // status bar has been handled by connect function
      return retcode;
    }

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    setStatus(1, getMessage(28), false);

    if (!sendMessage("36", (deleteRemoteFiles ? "D" : "N") + fromRemoteDir, 1))
    {
      setStatus(2, "", false);
      setStatus(1, getMessage(29), true);
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 18;
    }

    // get initial file list reply from server
    if (!receivePacket())
    {
      setStatus(2, "", false);
      setStatus(1, getMessage(29), true);
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 18;
    }

    if (replyCode.equals("37")) // error
    {
      setStatus(2, "", false);
      setStatus(1, getMessage(29) + "\r\n" + CUtil.BytesToString(buffer, dataLength), true);
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 18;
    }

    count = CUtil.CountChar(fromRemoteDir, '\r') + 1;

    while (true)
    {
      if (!replyCode.equals("03"))
      { // error when receiving list of files
        setStatus(2, "", false);
        setStatus(1, getMessage(31), true);
        closeSession();
        if (wakeLock != null)
          wakeLock.release();
        return 18;
      }

      s = CUtil.DecodeString(buffer, dataLength);
      fileSize = CUtil.IntToString(CUtil.StringToInt(CUtil.Mid(s, 1, 10)));

      s = CUtil.SubstringFrom(s, 11);

      setStatus(2, CUtil.Left(s, s.length() - 4), false);

      String action;
      if (mode == 1) // download then rename
      {
        action = "R";
      }
      else if (mode == 2) // download then append
      {
        action = "A";
      }
      else // download then copy
      {
        action = "C";
      }
      CUtil.PrepareFolder(CUtil.convertPath(baseDir + "\\TempR"), true);

      p = receiveFile(action, s, CUtil.StringToInt(fileSize), baseDir + "/TempR");
      if (p != 0)
      {
        if (p == 1) // file not received well
        {
          if (!receivePacket())
          {
            setStatus(2, "", false);
            setStatus(1, getMessage(29), true);
            closeSession();
            if (wakeLock != null)
              wakeLock.release();
            return 18;
          }
          else if (replyCode.equals("03")) // file data packet
          {
            continue; // back to top of while
          }
        }

        setStatus(2, "", false);
        setStatus(1, getMessage(31), true);
        closeSession();
        if (wakeLock != null)
          wakeLock.release();
        return 21;
      }

      setStatus(1, getMessage(30), false);

      // move file from temp dir to final location
      p = toLocalDir.lastIndexOf('/');
      if (toLocalDir.equals(""))
        fileName = ""; // filename is embedded in remote path
      else if (p < 0)
        fileName = baseDir + "/" + toLocalDir;
      else if (p == toLocalDir.length() - 1)
        fileName = toLocalDir + CUtil.Left(s, s.length() - 4);
      else
        fileName = toLocalDir;

      p = downloadFiles("TempR", fileName);

      if (p != 0)
      {
        closeSession();
        if (wakeLock != null)
          wakeLock.release();
        return p;
      }

      count--;

      if (count > 0)
      {
        if (!receivePacket())
        {
          setStatus(2, "", false);
          setStatus(1, getMessage(29), true);
          closeSession();
          if (wakeLock != null)
            wakeLock.release();
          return 18;
        }

        if (replyCode.equals("37")) // error
        {
          setStatus(2, "", false);
          setStatus(1, getMessage(29) + "\r\n" + CUtil.BytesToString(buffer, dataLength), true);
          closeSession();
          if (wakeLock != null)
            wakeLock.release();
          return 18;
        }

        continue; // back to top of while
      }

      break; // while

    }

    p = endSession();
    if (p != 0)
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return p;
    }

    closeSession();

    if (wakeLock != null)
      wakeLock.release();

    return 0;

  } // receiveFolder

  // -------------------------------------------------------------------------
  // readFileText
  // -------------------------------------------------------------------------
  String readFileText(String filename)
  {
    FileInputStream file;
    int p;
    String result;
    byte[] fileDataStream = new byte[1024];

    try
    {
      file = new FileInputStream(filename);
    }
    catch (Exception e)
    {
      return ""; // error opening file
    }

    result = "";
    try
    {
      while ((p = file.read(fileDataStream)) > 0)
      {
        result = result + CUtil.BytesToString(fileDataStream, p);
      }
      file.close();
    }
    catch (Exception e)
    {
      try
      {
        file.close();
      }
      catch (Exception e1)
      {
      }
      return ""; // error reading
    }

    return result;

  } // readFileText

  // -------------------------------------------------------------------------
  // queryFileStatus
  // -------------------------------------------------------------------------
  int queryFileStatus(String fileName, StringHolder modifiedDate)
  {
    int retcode, count;
    String outBuffer;
    String s;
    PowerManager mgr;
    WakeLock wakeLock;

    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;
    if (retcode != 0)
    {
      // status bar has been handled by connect function
      return retcode;
    }

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    outBuffer = "1" + String.valueOf('\b') + fileName;
    if (!sendCommand("60", outBuffer))
    { // send inquiry
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 21;
    }

    // get response from server
    if (!receivePacket())
    {
      if (wakeLock != null)
        wakeLock.release();
      return 22;
    }

    if (!replyCode.equals("61"))
    { // Invalid reply code received
      if (wakeLock != null)
        wakeLock.release();
      return 23;
    }

    s = CUtil.DecodeString(buffer, dataLength);
    if (s.startsWith("NOTOK"))
    {
      endSession();
      closeSession();
      s = CUtil.SubstringFrom(s, 6);
      lastError = s;
      if (wakeLock != null)
        wakeLock.release();
      return -1;
    }

    modifiedDate.value = CUtil.GetField(s, 1, '\b');

    count = endSession();
    if (count != 0)
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return count;
    }
    closeSession();

    if (wakeLock != null)
      wakeLock.release();

    return 0;

  } // queryFileStatus

  // -------------------------------------------------------------------------
  // getMessage
  // -------------------------------------------------------------------------
  String getMessage(int i)
  {
    if (i >= 60 || i < 0)
      return "";
    return CDadosCarregados.commMessages[i];
  }

  // -------------------------------------------------------------------------
  // findFileByPattern
  // -------------------------------------------------------------------------
  String findFileByPattern(String dir, String fileSpec)
  {
    File folder;
    File[] listOfFiles;
    String regex;
    int i;

    folder = new File(dir);
    listOfFiles = folder.listFiles();
    regex = fileSpec.replace("?", ".?").replace("*", ".*?");

    for (i = 0; listOfFiles != null && i < listOfFiles.length; i++)
    {
      if (!listOfFiles[i].getName().equals(".") && !listOfFiles[i].getName().equals(".."))
      {
        if (listOfFiles[i].isFile())
        {
          if (listOfFiles[i].getName().matches(regex))
          {
            return listOfFiles[i].getName();
          }
        }
      }
    }

    return "";
  }

  // -------------------------------------------------------------------------
  // getServerInfo
  // -------------------------------------------------------------------------
  int getServerInfo(StringHolder serverTime, StringHolder serverVersion, StringHolder serverBitness,
    IntResult numCores)
  {
    int retcode, count;
    String outBuffer, coresText, versionText;
    String s;
    PowerManager mgr;
    WakeLock wakeLock;

    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;
    if (retcode != 0)
    {
      // status bar has been handled by connect function
      return retcode;
    }

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    if (!sendCommand("30", "GET SERVER INFO"))
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 21;
    }

    if (!receivePacket())
    {
      setStatus(2, getMessage(40), true);
      if (wakeLock != null)
        wakeLock.release();
      return 22;
    }

    if (!replyCode.equals("31"))
    {
      setStatus(2, getMessage(42), true);
      if (wakeLock != null)
        wakeLock.release();
      return 23;
    }

    s = CUtil.DecodeString(buffer, dataLength);

    count = endSession();
    if (count != 0)
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return count;
    }
    closeSession();

    count = s.indexOf('\b');
    if (count < 0)
    {
      if (wakeLock != null)
        wakeLock.release();
      return 24;
    }
    outBuffer = CUtil.Left(s, count);
    s = CUtil.SubstringFrom(s, count + 1);

    count = s.indexOf('\b');
    if (count < 0)
    {
      if (wakeLock != null)
        wakeLock.release();
      return 24;
    }
    coresText = CUtil.Left(s, count);
    s = CUtil.SubstringFrom(s, count + 1);

    count = s.indexOf('\b');
    if (count < 0)
    {
      if (wakeLock != null)
        wakeLock.release();
      return 24;
    }
    versionText = CUtil.Left(s, count);
    s = CUtil.SubstringFrom(s, count + 1);

    // ignore rest of data
    count = s.indexOf('\b');
    if (count >= 0)
    {
      s = CUtil.Left(s, count);
    }

    serverTime.value = outBuffer;
    serverVersion.value = versionText;
    serverBitness.value = s;
    numCores.value = CUtil.StringToInt(coresText);

    if (wakeLock != null)
      wakeLock.release();

    return 0;

  } // getServerInfo

  // -------------------------------------------------------------------------
  // executeQuery
  // -------------------------------------------------------------------------
  int executeQuery(String dbType, String host, int port, String database, String login,
    String password, String customConnectionString, String query, int dataFormat, boolean includeFieldNames,
    int returnHowManyRows, boolean trimTrailingSpaces, StringHolder resultData, StringHolder columnCounts,
    IntResult rowCount, StringHolder error_res)
  {
    int retcode, totalLength, i, count;
    String outBuffer;
    String s;
    byte[] bufferB;
    PowerManager mgr;
    WakeLock wakeLock;

    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;
    if (retcode != 0)
    {
      // status bar has been handled by connect function
      return retcode;
    }

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    // data format 4 sends the query in Base64
    if (dataFormat == 4 && query.length() > 0)
      s = Base64.encodeToString(CUtil.stringToBytes(query), Base64.NO_WRAP);
    else
      s = query;

    outBuffer = String.valueOf('\b');

    bufferB =
      CUtil.getUtf8Bytes(dbType + outBuffer + host + outBuffer + CUtil.IntToString(port) + outBuffer + database
        + outBuffer + CUtil.encrypt(login, passphrase, true) + outBuffer + password + outBuffer
        + customConnectionString + outBuffer + s + outBuffer + CUtil.IntToString(dataFormat)
        + outBuffer + CUtil.BoolToString(includeFieldNames) + outBuffer + CUtil.IntToString(returnHowManyRows)
        + outBuffer + CUtil.BoolToString(trimTrailingSpaces));

    if (!sendPacket("51", bufferB, bufferB.length, config.retryCount))
    { // send inquiry
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 21;
    }

    // get response from server
    if (!receivePacket())
    {
      setStatus(2, getMessage(40), true);
      if (wakeLock != null)
        wakeLock.release();
      return 22;
    }

    if (!replyCode.equals("52"))
    { // Invalid reply code received
      setStatus(2, getMessage(42), true);
      if (wakeLock != null)
        wakeLock.release();
      return 23;
    }

    s = CUtil.DecodeString(buffer, dataLength);
    if (CUtil.Left(s, 5).equals("NOTOK"))
    {
      endSession();
      closeSession();
      s = CUtil.SubstringFrom(s, 5);
      // s = error ID + \b + error message;
      lastError = s;
      i = CUtil.StringToInt(CUtil.TextBefore(lastError, outBuffer));
      lastError = CUtil.TextAfter(lastError, outBuffer);
      if (wakeLock != null)
        wakeLock.release();
      return i;
    }

    setStatus(2, getMessage(44), true);

    totalLength = CUtil.StringToInt(CUtil.SubstringFrom(s, 2));
    resultData.value = "";

    // get first reply from server

    if (!receivePacket())
    {
      setStatus(2, getMessage(40), true);
      if (wakeLock != null)
        wakeLock.release();
      return 22;
    }

    i = 0;
    updateProgress(0);
    // get and process data reply from server
    while (replyCode.equals("14"))
    {
      if (dataFormat == 4)
        resultData.value = resultData.value + CUtil.BytesToString(buffer, dataLength);
      else
        resultData.value = resultData.value + CUtil.DecodeString(buffer, dataLength);

      i = i + dataLength;
      updateProgress((int)(100 * (long)i / totalLength));

      if (!receivePacket())
      {
        setStatus(2, getMessage(40), true);
        updateProgress(-1);
        if (wakeLock != null)
          wakeLock.release();
        return 22;
      }
    }
    updateProgress(-1);

    if (!replyCode.equals("17"))
    { // Invalid reply code received
      setStatus(2, getMessage(42), true);
      if (wakeLock != null)
        wakeLock.release();
      return 23;
    }

    // set side data to return to client
    s = CUtil.DecodeString(buffer, dataLength);
    if (s.equals(""))
    {
      rowCount.value = 200;
      error_res.value = "";
      columnCounts.value = "";
    }
    else
    {
      rowCount.value = CUtil.StringToInt(CUtil.GetField(s, 0, '\b'));
      error_res.value = CUtil.GetField(s, 1, '\b');
      columnCounts.value = CUtil.GetField(s, 2, '\b');
    }

    setStatus(2, getMessage(41), true);

    // verify if received correct amount of data
    if (i != totalLength)
    {
      setStatus(2, getMessage(40), true);
      if (wakeLock != null)
        wakeLock.release();
      return 22;
    }

    count = endSession();
    if (count != 0)
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return count;
    }
    closeSession();

    if (wakeLock != null)
      wakeLock.release();

    return 0;

  } // executeQuery

  // -------------------------------------------------------------------------
  // uploadBlob
  // -------------------------------------------------------------------------
  int uploadBlob(String formatString, byte[] fileContent, int contentLength, String tableCode,
    String fieldCode, ByteArrayHolder outFileContent, IntResult outFileContentLength, boolean createConnection)
  {
    int retcode, i, count;
    String outBuffer;
    String s;
    byte[] bufferB;
    PowerManager mgr;
    WakeLock wakeLock;

    if (!createConnection) // use the already open connection
    {
      retcode = 0;
    }
    else
    {
      if (config.connectionType == 3)
        retcode = connect3(false);
      else if (config.connectionType == 4)
        retcode = connect3(true);
      else
        return 1;
    }
    if (retcode != 0)
    {
      // status bar has been handled by connect function
      return retcode;
    }

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    outBuffer = String.valueOf('\b');

    bufferB = CUtil.getUtf8Bytes(formatString + outBuffer + tableCode + outBuffer + fieldCode);

    if (!sendPacket("53", bufferB, bufferB.length, config.retryCount))
    { // send inquiry
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 21;
    }

    if (!sendPacket("54", fileContent, contentLength, config.retryCount))
    { // send content
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 22;
    }

    // get response from server
    if (!receivePacket())
    {
      setStatus(2, getMessage(40), true);
      if (wakeLock != null)
        wakeLock.release();
      return 23;
    }

    if (!replyCode.equals("52"))
    { // Invalid reply code received
      setStatus(2, getMessage(42), true);
      if (wakeLock != null)
        wakeLock.release();
      return 24;
    }

    s = CUtil.DecodeString(buffer, dataLength);
    if (CUtil.Left(s, 5).equals("NOTOK"))
    {
      endSession();
      closeSession();

      s = CUtil.SubstringFrom(s, 5);
      // s = error ID + \b + error message;
      lastError = s;
      i = CUtil.StringToInt(CUtil.TextBefore(lastError, outBuffer));
      lastError = CUtil.TextAfter(lastError, outBuffer);
      if (wakeLock != null)
        wakeLock.release();
      return i;
    }

    setStatus(2, getMessage(44), false);

    // total size of the data to be transferred
    outFileContentLength.value = CUtil.StringToInt(CUtil.SubstringFrom(s, 2));

    outFileContent.data = new byte[outFileContentLength.value + 1]; // leave room
                                                                    // for end of string

    // get another response from server

    if (!receivePacket())
    {
      setStatus(2, getMessage(40), true);
      if (wakeLock != null)
        wakeLock.release();
      return 25;
    }

    i = 0;
    updateProgress(0);
    // get and process data reply from server
    while (replyCode.equals("14"))
    {

      System.arraycopy(buffer, 0, outFileContent.data, i, dataLength);
      i = i + dataLength;
      updateProgress((int)(100 * (long)i / outFileContentLength.value));

      if (!receivePacket())
      {
        setStatus(2, getMessage(40), true);
        if (wakeLock != null)
          wakeLock.release();
        return 26;
      }
    }

    if (!replyCode.equals("17"))
    { // Invalid reply code received
      setStatus(2, getMessage(42), true);
      if (wakeLock != null)
        wakeLock.release();
      return 27;
    }
    setStatus(2, getMessage(41), false);

    // verify if received correct amount of data
    if (i != outFileContentLength.value)
    {
      setStatus(2, getMessage(40), true);
      if (wakeLock != null)
        wakeLock.release();
      return 28;
    }
    outFileContent.data[i] = 0; // set char 0 at end of buffer just to keep
                                // string standards

    count = endSession();
    if (count != 0)
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return count;
    }
    closeSession();

    if (wakeLock != null)
      wakeLock.release();

    return 0;

  } // uploadBlob

  // -------------------------------------------------------------------------
  // checkExists
  // -------------------------------------------------------------------------
  int checkExists(String targetName, String includeSubDirectories, String fileType,
    String excludeExtList, IntResult result)
  {
    int retcode;
    String outBuffer;
    int i;
    PowerManager mgr;
    WakeLock wakeLock;

    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;
    if (retcode != 0)
    {
      // status bar has been handled by connect function
      return retcode;
    }

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    outBuffer = String.valueOf('\b');
    if (!sendCommand("60", "5" + outBuffer + CUtil.encrypt(targetName, passphrase, true) + outBuffer
      + includeSubDirectories + outBuffer + config.password + outBuffer + fileType + outBuffer
      + excludeExtList))
    { // send inquiry
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 21;
    }

    // get response from server
    if (!receivePacket())
    {
      if (wakeLock != null)
        wakeLock.release();
      return 22;
    }

    if (!replyCode.equals("61"))
    { // Invalid reply code received
      if (wakeLock != null)
        wakeLock.release();
      return 23;
    }

    if (CUtil.DecodeString(buffer, dataLength).startsWith("NOTOK"))
    {
      result.value = 0;
    }
    else
    {
      result.value = 1;
    }

    i = endSession();
    if (i != 0)
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return i;
    }
    closeSession();

    if (wakeLock != null)
      wakeLock.release();

    return 0;

  } // checkExists

  // -------------------------------------------------------------------------
  // getValue
  // -------------------------------------------------------------------------
  int getValue(String valueToGet, StringHolder valueContent, IntResult valueLength)
  {
    int retcode, count;
    String s;
    PowerManager mgr;
    WakeLock wakeLock;

    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;
    if (retcode != 0)
    {
      // status bar has been handled by connect function
      return retcode;
    }

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    if (!sendCommand("60", "2" + String.valueOf('\b') + CUtil.encrypt(valueToGet, passphrase, true)))
    { // send inquiry
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 21;
    }

    // get response from server
    if (!receivePacket())
    {
      if (wakeLock != null)
        wakeLock.release();
      return 22;
    }

    if (!replyCode.equals("61"))
    { // Invalid reply code received
      if (wakeLock != null)
        wakeLock.release();
      return 23;
    }

    s = CUtil.DecodeString(buffer, dataLength);
    if (s.startsWith("NOTOK"))
    {
      endSession();
      closeSession();
      s = CUtil.SubstringFrom(s, 6);
      lastError = s;
      if (wakeLock != null)
        wakeLock.release();
      return -1;
    }

    valueContent.value = CUtil.GetField(s, 1, '\b');

    if (valueContent.value.equals(""))
    {
      valueLength.value = 0;
    }
    else
    {
      valueLength.value = CUtil.CountChar(valueContent.value, '\u0002') + 1;
    }

    count = endSession();
    if (count != 0)
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return count;
    }
    closeSession();

    if (wakeLock != null)
      wakeLock.release();

    return 0;

  } // getValue

  // -------------------------------------------------------------------------
  // runQueryData
  // -------------------------------------------------------------------------
  int runQueryData(String tableCode, String fieldListToLoad, StringHolder description_res,
    StringHolder notes_res, StringHolder akey1_res, StringHolder akey2_res, StringHolder akey3_res,
    StringHolder akey4_res, StringHolder akey5_res, StringHolder bkey1_res, StringHolder bkey2_res,
    StringHolder bkey3_res, StringHolder bkey4_res, StringHolder bkey5_res, StringHolder optional1_res,
    StringHolder optional2_res, StringHolder optional3_res, StringHolder optional4_res, StringHolder optional5_res)
  {
    int retcode, count;
    String outBuffer, p, s;
    int fieldNo, i;
    String param;
    PowerManager mgr;
    WakeLock wakeLock;

    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;
    if (retcode != 0)
    {
      // status bar has been handled by connect function
      return retcode;
    }

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    outBuffer = String.valueOf('\b');
    if (!sendCommand("60", "3" + outBuffer + CUtil.encrypt(tableCode, passphrase, true) + outBuffer
      + fieldListToLoad))
    { // send inquiry
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 21;
    }

    // get response from server
    if (!receivePacket())
    {
      if (wakeLock != null)
        wakeLock.release();
      return 22;
    }

    if (!replyCode.equals("61"))
    { // Invalid reply code received
      if (wakeLock != null)
        wakeLock.release();
      return 23;
    }

    s = CUtil.DecodeString(buffer, dataLength);
    if (s.startsWith("NOTOK"))
    {
      endSession();
      closeSession();
      s = CUtil.SubstringFrom(s, 6);
      lastError = s;
      if (wakeLock != null)
        wakeLock.release();
      return -1;
    }

    // field numbers: 1) Description, 2) Notes, 11-15) AKey1-5,
    // 21-25) BKey1-5, 31-35) Optional1-5

    s = CUtil.GetField(s, 1, '\b');

    p = CUtil.GetField(s, 0, '\u0002');
    i = 0;
    while (!p.equals(""))
    {
      fieldNo = CUtil.StringToInt(CUtil.GetField(p, 0, '\u0003'));
      param = CUtil.GetField(p, 1, '\u0003');
      switch (fieldNo)
      {
        case 1:
          description_res.value = param;
          break;
        case 2:
          notes_res.value = param;
          break;
        case 11:
          akey1_res.value = param;
          break;
        case 12:
          akey2_res.value = param;
          break;
        case 13:
          akey3_res.value = param;
          break;
        case 14:
          akey4_res.value = param;
          break;
        case 15:
          akey5_res.value = param;
          break;
        case 21:
          bkey1_res.value = param;
          break;
        case 22:
          bkey2_res.value = param;
          break;
        case 23:
          bkey3_res.value = param;
          break;
        case 24:
          bkey4_res.value = param;
          break;
        case 25:
          bkey5_res.value = param;
          break;
        case 31:
          optional1_res.value = param;
          break;
        case 32:
          optional2_res.value = param;
          break;
        case 33:
          optional3_res.value = param;
          break;
        case 34:
          optional4_res.value = param;
          break;
        case 35:
          optional5_res.value = param;
          break;
        default:
          break;
      }
      i++;
      p = CUtil.GetField(s, i, '\u0002');
    }

    count = endSession();
    if (count != 0)
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return count;
    }
    closeSession();

    if (wakeLock != null)
      wakeLock.release();

    return 0;

  } // runQueryData

  // -------------------------------------------------------------------------
  // updateFields
  // -------------------------------------------------------------------------
  int updateFields(String clientID,
    String tableCode, boolean loadDescription, String p_description, // 1
    boolean loadNotes, String p_notes, // 2
    boolean loadAKey1, String p_aKey1, // 11
    boolean loadAKey2, String p_aKey2, // 12
    boolean loadAKey3, String p_aKey3, // 13
    boolean loadAKey4, String p_aKey4, // 14
    boolean loadAKey5, String p_aKey5, // 15
    boolean loadBKey1, String p_bKey1, // 21
    boolean loadBKey2, String p_bKey2, // 22
    boolean loadBKey3, String p_bKey3, // 23
    boolean loadBKey4, String p_bKey4, // 24
    boolean loadBKey5, String p_bKey5, // 25
    boolean loadOptional1, String p_optional1, // 31
    boolean loadOptional2, String p_optional2, // 32
    boolean loadOptional3, String p_optional3, // 33
    boolean loadOptional4, String p_optional4, // 34
    boolean loadOptional5, String p_optional5) // 35
  {
    int retcode, count;
    String s, outBuffer;
    String fieldDelim, recordDelim;
    PowerManager mgr;
    WakeLock wakeLock;

    if (config.connectionType == 3)
      retcode = connect3(false);
    else if (config.connectionType == 4)
      retcode = connect3(true);
    else
      return 1;
    if (retcode != 0)
    {
      // status bar has been handled by connect function
      return retcode;
    }

    mgr = null;
    wakeLock = null;
    try
    {
      if (owner != null)
      {
        mgr = (PowerManager) owner.context.getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
        {
          wakeLock =
            mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "Sincronize");
          wakeLock.acquire();
        }
      }
    }
    catch (Exception e)
    {
      // the wake lock is optional
    }

    recordDelim = String.valueOf('\u0002');
    fieldDelim = String.valueOf('\u0003');
    outBuffer = String.valueOf('\b');

    s = ""; // keep order of list
    if (loadDescription)
      s = s + recordDelim + "1" + fieldDelim + p_description;
    if (loadNotes)
      s = s + recordDelim + "2" + fieldDelim + p_notes;
    if (loadAKey1)
      s = s + recordDelim + "11" + fieldDelim + p_aKey1;
    if (loadAKey2)
      s = s + recordDelim + "12" + fieldDelim + p_aKey2;
    if (loadAKey3)
      s = s + recordDelim + "13" + fieldDelim + p_aKey3;
    if (loadAKey4)
      s = s + recordDelim + "14" + fieldDelim + p_aKey4;
    if (loadAKey5)
      s = s + recordDelim + "15" + fieldDelim + p_aKey5;
    if (loadBKey1)
      s = s + recordDelim + "21" + fieldDelim + p_bKey1;
    if (loadBKey2)
      s = s + recordDelim + "22" + fieldDelim + p_bKey2;
    if (loadBKey3)
      s = s + recordDelim + "23" + fieldDelim + p_bKey3;
    if (loadBKey4)
      s = s + recordDelim + "24" + fieldDelim + p_bKey4;
    if (loadBKey5)
      s = s + recordDelim + "25" + fieldDelim + p_bKey5;
    if (loadOptional1)
      s = s + recordDelim + "31" + fieldDelim + p_optional1;
    if (loadOptional2)
      s = s + recordDelim + "32" + fieldDelim + p_optional2;
    if (loadOptional3)
      s = s + recordDelim + "33" + fieldDelim + p_optional3;
    if (loadOptional4)
      s = s + recordDelim + "34" + fieldDelim + p_optional4;
    if (loadOptional5)
      s = s + recordDelim + "35" + fieldDelim + p_optional5;

    s = CUtil.SubstringFrom(s, 1); // cut first recordDelim

    if (!sendCommand("60", "4" + outBuffer + CUtil.encrypt(clientID, passphrase, true) + outBuffer
      + tableCode + outBuffer + s))
    { // send inquiry
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return 21;
    }

    // get response from server
    if (!receivePacket())
    {
      if (wakeLock != null)
        wakeLock.release();
      return 22;
    }

    if (!replyCode.equals("61"))
    { // Invalid reply code received
      if (wakeLock != null)
        wakeLock.release();
      return 23;
    }

    s = CUtil.DecodeString(buffer, dataLength);
    if (s.startsWith("NOTOK"))
    {
      endSession();
      closeSession();
      s = CUtil.SubstringFrom(s, 6);
      lastError = s;

      if (wakeLock != null)
        wakeLock.release();
      return -1;
    }

    count = endSession();
    if (count != 0)
    {
      closeSession();
      if (wakeLock != null)
        wakeLock.release();
      return count;
    }
    closeSession();

    if (wakeLock != null)
      wakeLock.release();

    return 0;

  } // updateFields

  // -------------------------------------------------------------------------
  // startKeepAlive
  // -------------------------------------------------------------------------
  boolean startKeepAlive()
  {
    stopped = false;
    keepAliveRunning = true;
    final SyncProtocol self = this;
    Thread thread = new Thread(new Runnable()
    {

      @Override
      public void run()
      {
        runKeepAlive(self);
        return;
      }

    });
    thread.start();
    try {
      thread.setPriority(thread.getPriority() +1);
    }
    catch (IllegalArgumentException e) {}
    return true;
  }

}
