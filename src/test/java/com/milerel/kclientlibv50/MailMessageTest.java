/*
 * Writes MailMessage output to a StringWriter and checks the multipart MIME text: recipient
 * header, attachment Content-ID, file name and base64 content, and the closing boundary. It also
 * checks that the body is broken into CRLF lines and that a missing attachment is reported by name
 * when the message is written.
 */
package com.milerel.kclientlibv50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;

public class MailMessageTest {
    @Test
    public void writesMultipartMimeWithTheAttachment() throws Exception {
        File file = new File(Files.createTempDirectory("mail").toFile(), "report.csv");
        Files.write(file.toPath(), "A;B\r\n1;2\r\n".getBytes("UTF-8"));
        MailMessage message = new MailMessage();
        message.setFrom("Device", "device@example.com");
        message.addTo("Office", "office@example.com");
        message.setSubject("Daily report");
        message.setBody("See attachment");
        message.addAttachment(file.getPath(), "rep1");
        StringWriter out = new StringWriter();

        assertEquals("", message.writeMessage(out));
        String mime = out.toString();
        // The boundary is taken from the Content-Type header so that the closing delimiter can be
        // checked.
        String boundary = mime.replaceAll("(?s).*boundary=\"([^\"]+)\".*", "$1");
        assertTrue(mime.contains("To: \"Office\" <office@example.com>\r\n"));
        assertTrue(mime.contains("Content-ID: <rep1>"));
        assertTrue(mime.contains("filename=\"report.csv\""));
        // The attachment is short, so its base64 text fits on one line and can be found as a
        // single string.
        assertTrue(mime.contains(Base64.getEncoder().encodeToString("A;B\r\n1;2\r\n".getBytes("UTF-8"))));
        assertTrue(mime.endsWith("\r\n--" + boundary + "--\r\n"));
    }

    @Test
    public void aLongBodyIsSentInCrlfLines() {
        MailMessage message = new MailMessage();
        message.setBody("A body long enough to need more than one line of base64 text in the message.");
        StringWriter out = new StringWriter();

        assertEquals("", message.writeMessage(out));
        // Removing every CRLF pair must leave no LF at all, so each line ends with CRLF.
        assertEquals(-1, out.toString().replace("\r\n", "").indexOf('\n'));
    }

    @Test
    public void missingAttachmentIsReported() {
        MailMessage message = new MailMessage();
        message.addAttachment("/no/such/file.txt", "");
        // The missing file is only found when the message is written; addAttachment accepts the
        // path without checking it.
        assertEquals("File \"/no/such/file.txt\" not found!", message.writeMessage(new StringWriter()));
    }
}
