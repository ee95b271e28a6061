/*
 * Builds an outgoing e-mail from a sender, recipients, a subject, a body and file attachments,
 * then writes it to a Writer as a MIME message. The add and set methods only collect header text
 * and two '\r'-separated attachment lists. writeMessage reads all of that state in one pass. It
 * writes the headers, then a base64 body part, then one base64 part per attachment. It reports
 * failure by returning a non-empty string.
 */
package com.milerel.kclientlibv50;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MailMessage
  {
  String from="";
  /**
   * Recipients collect here as one folded header value. Entries are joined by a comma, CRLF and
   * tab, so each new entry continues the To line.
   */
  String to="";
  String cc="";
  String subject="";
  String body="";

  /**
   * This count must match the number of entries in attachmentPaths and attachmentIds, because
   * writeMessage reads exactly this many fields from each list.
   */
  int attachmentCount=0;
  /**
   * Paths and ids are kept as parallel '\r'-separated lists and read back by position with
   * CUtil.GetField, so neither a path nor an id may itself contain '\r'.
   */
  String attachmentPaths="";
  String attachmentIds="";

  public void addAttachment(String file,String id)
    {
    // An empty path is ignored, so its id is not recorded either and both lists stay in step with
    // the count.
    if (file.equals("")) return;

    if (attachmentCount == 0)
      {
      attachmentPaths=file;
      attachmentIds=id;
      }
    else
      {
      attachmentPaths+="\r"+file;
      attachmentIds+="\r"+id;
      }

    attachmentCount++;
    }

  public void addCc(String name,String email)
    {
    if (!cc.equals("")) cc+=",\r\n\t";
    if (!name.equals("")) cc+="\""+name+"\" ";
    cc+="<"+email+">";
    }

  public void addTo(String name,String email)
    {
    if (!to.equals("")) to+=",\r\n\t";
    if (!name.equals("")) to+="\""+name+"\" ";
    to+="<"+email+">";
    }

  public void setBody(String body) { this.body=body; }

  /**
   * Unlike the recipient lists, the sender is replaced on each call rather than appended.
   */
  public void setFrom(String name,String email)
    {
    from="";
    if (!name.equals("")) from+="\""+name+"\" ";
    from+="<"+email+">";
    }

  public void setSubject(String subject) { this.subject=subject; }

  /**
   * Returns "" on success or an error message otherwise. If an error comes after writing has
   * begun, the part of the message already written to out stays there.
   */
  public String writeMessage(Writer out)
    {
    final String charset="UTF-8";

    String boundary="";

    int fileCount,attachmentIndex;
    String file,attId,line;
    File attachmentFile;
    FileInputStream input;
    byte[] fileData;
    int fileSize;

    try
      {
      // Each UTF-8 byte of the value becomes one char with the same code from 0 to 255. A Writer
      // that encodes ISO-8859-1 therefore emits the original UTF-8 bytes unchanged.
      out.write("From: "+new String(CUtil.getUtf8Bytes(from),Charset.forName("ISO-8859-1"))+"\r\n");
      out.write("To: "+new String(CUtil.getUtf8Bytes(to),Charset.forName("ISO-8859-1"))+"\r\n");
      out.write("Cc: "+new String(CUtil.getUtf8Bytes(cc),Charset.forName("ISO-8859-1"))+"\r\n");
      out.write("Subject: "+new String(CUtil.getUtf8Bytes(subject),Charset.forName("ISO-8859-1"))+"\r\n");
      // Locale.US keeps the day and month abbreviations in English, which the mail Date header
      // format uses.
      out.write("Date: "+new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date())+"\r\n");
      out.write("Importance: Normal\r\n");
      out.write("X-Mailer: Kalipso E-Mail\r\n");
      out.write("X-MSMail-Priority: Normal\r\n");
      out.write("X-Priority: 3 (Normal)\r\n");
      out.write("MIME-Version: 1.0\r\n");

      // Only messages with attachments become multipart/mixed. Without attachments, the body
      // headers follow the top-level headers directly and no boundary is ever written.
      if ((fileCount=attachmentCount) > 0)
        {
        boundary="CSmtpMsgPart123X456_000_"+Long.toHexString(CUtil.newUniqueId());
        out.write("Content-Type: multipart/mixed;\r\n\tboundary=\""+boundary+"\"\r\n");
        out.write("\r\nThis is a multipart message in MIME format\r\n");
        }
      else fileCount=0;

      if (boundary.length() > 0) out.write("\r\n--"+boundary+"\r\n");

      // The body is sent as HTML when CUtil.containsText finds "<html>" in it, and as plain text
      // otherwise.
      line=CUtil.containsText(body,"<html>") ? "text/html" : "text/plain";
      out.write("Content-Type: "+line+";\r\n\tcharset=\""+charset+"\"");

      out.write("\r\n");

      byte[] bodyBytes=CUtil.getUtf8Bytes(body);
      // The CRLF flag makes the encoder break the base64 output into lines ending in CRLF, the
      // line ending mail transport expects.
      String t=Base64.encodeToString(bodyBytes,Base64.DEFAULT|Base64.CRLF);
      t=t.replace("\r\n.","\r\n..");

      out.write("Content-Transfer-Encoding: base64");
      out.write("\r\n\r\n");

      out.write(t);

      for (attachmentIndex=0;attachmentIndex < fileCount;attachmentIndex++)
        {
        file=CUtil.GetField(attachmentPaths,attachmentIndex,'\r');
        attId=CUtil.GetField(attachmentIds,attachmentIndex,'\r');

        attachmentFile=new File(file.replace('\\','/'));
        if (!attachmentFile.exists()) return "File \""+file+"\" not found!";

        // The whole file is read into memory with a single read call. A short read is treated as a
        // failure rather than retried.
        fileSize=(int)attachmentFile.length();
        fileData=new byte[fileSize];

        try { input=new FileInputStream(attachmentFile); } catch( Exception e ) { return "Error opening file \""+file+"\""; }

        try
          {
          if (input.read(fileData,0,fileSize)!=fileSize)
            return "Error reading data from file \""+file+"\"\r\nDidn't read entire file contents";

          input.close();
          }
        catch(Exception e) { return "Error reading data from file \""+file+"\"\r\n"+e.getMessage(); }

        if (boundary.length() > 0) out.write("\r\n--"+boundary+"\r\n");

        out.write("Content-Type: application/octet-stream");
        out.write(";\r\n\tname=\""+attachmentFile.getName()+"\"\r\n");

        // A Content-ID header is written only for a non-empty id; it gives the part an id that
        // HTML content can refer to.
        if (!attId.isEmpty())
          out.write("Content-ID: <"+attId+">\r\n");

        out.write("Content-Transfer-Encoding: base64\r\n");
        out.write("Content-Disposition: attachment;\r\n\tfilename=\""+attachmentFile.getName()+"\"\r\n\r\n");

        t=Base64.encodeToString(fileData,Base64.DEFAULT|Base64.CRLF);
        t=t.replace("\r\n.","\r\n..");

        out.write(t);
        }

      // The closing delimiter is the boundary with a trailing "--", which ends the multipart body.
      if (boundary.length()>0) out.write("\r\n--"+boundary+"--\r\n");
      }

    catch (IOException e) { return "Writer Error: "+e.getMessage(); }

    return "";
    }

  }
