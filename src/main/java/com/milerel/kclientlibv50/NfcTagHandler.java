/*
 * Connects form activities to Android NFC foreground dispatch and works on the last tag delivered.
 * enableDispatch obtains the adapter and routes tag intents to the owner. handleIntent stores the
 * tag, runs the form events "N_(1)" and "N_(3)", and applies any pending publish. Raw transceive,
 * ID reads, and block reads and writes act on that stored tag for MifareClassic, MifareUltralight
 * and NfcV tags, and the transfer methods open and close a connection on each call. publish sets a
 * mode that writeNdef applies now and to each later tag, running "N_(4)" after a successful write,
 * and public methods return an empty string on success or an error text.
 */
package com.milerel.kclientlibv50;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Handler;
import android.os.Parcelable;
import app.scanner.Callback;
import app.scanner.StringHolder;

public class NfcTagHandler {
    /**
     * Pending publish mode: publish sets 2 (write), 3 (write then lock) or 4 (lock only), and
     * resetPublish sets 0, under which handleIntent writes nothing.
     */
    private int mode;
    /**
     * Message that writeNdef puts on the stored tag and on later tags; it is null in lock-only
     * mode.
     */
    private NdefMessage pendingMessage;
    /**
     * Activity whose dispatch is enabled; enableDispatch sets it and resumeDispatch replaces it.
     */
    private CMyFormDlg owner;
    /**
     * Target that receives each incoming NDEF message before "N_(3)" runs; null or empty skips
     * that event.
     */
    private String targetName;

    /**
     * Null means not connected. enableDispatch keeps it only when NFC exists and is enabled, and
     * transceive, the read and write methods and publish return an error while it is null.
     */
    NfcAdapter adapter = null;
    /**
     * Last tag from a dispatch intent; it is replaced by each intent of a handled action and left
     * as is by the disable methods.
     */
    private Tag currentTag = null;
    PendingIntent pendingIntent = null;
    /**
     * Copied from publish and passed to writeNdef, which formats a tag lacking NDEF support only
     * when this is true.
     */
    private boolean allowFormat= false;

    // ISO15693 block size derived from the manufacturer bytes of the tag id
    private int blockSize(NfcV tag) {
        // The ID is taken from currentTag. An ID whose last byte is not 0xE0, or whose two
        // preceding bytes match no case, keeps the default of 4. Example: an ID ending 0x05, 0x08,
        // 0xE0 gives 32.
        byte[] id= currentTag.getId();
        int blocksize= 4;

        if (id != null && id[id.length-1] == (byte)0xe0) {
            if (id[id.length - 2] == 0x08 && id[id.length - 3] == (byte) 0x01) blocksize = 8;
            else if (id[id.length - 2] == 0x08 && id[id.length - 3] == (byte) 0x05) blocksize = 32;
            else if (id[id.length - 2] == 0x08 && id[id.length - 3] == (byte) 0xfb) blocksize = 32;
            else if (id[id.length - 2] == 0x1f && id[id.length - 3] == (byte) 0xa0) blocksize = 2;
        }

        return blocksize;
    }

    /**
     * Sends one read command for a block and returns the reply bytes after the status byte, or
     * null when the tag sent only the status byte.
     */
    private byte[] readBlock(NfcV tag, int block, byte[] id) throws Exception {
        byte[] cmd= new byte[11];

        // Layout: two header bytes, then the tag ID at offsets 2 to 9, then the block number at
        // offset 10.
        cmd[0]= (byte)0x20;
        cmd[1]= (byte)0x20;
        cmd[2]= cmd[3]= cmd[4]= cmd[5]= cmd[6]= cmd[7]= cmd[8]= cmd[9]= cmd[10]= 0;

        // Exactly eight ID bytes are copied, so a shorter ID throws here, and the calling method
        // reports it as an error text.
        System.arraycopy(id, 0, cmd, 2, 8);

        // Only the low eight bits are sent, so block 260 goes out as 4.
        cmd[10]= (byte)(block & 0xff);

        byte[] response= tag.transceive(cmd);

        // An empty reply is rejected. A non-zero first byte is a tag error, and the first one or
        // two reply bytes are shown in hex in the message.
        if (response.length < 1) throw new Exception("Invalid response length received from tag to read command!");
        if (response[0] != 0) {
            String errorCode = CUtil.BytesToString(response, Math.min(response.length, 2));
            throw new Exception("Error received from read command("+CUtil.stringToHex(errorCode)+")!");
        }

        // A reply holding only the status byte yields null instead of an empty array.
        if (response.length == 1) return null;
        byte[] ret= new byte[response.length - 1];
        System.arraycopy(response, 1, ret, 0, response.length - 1);

        return ret;
    }

    /**
     * Block data must match blocksize exactly. The command is 11 header bytes plus the data, so a
     * 4-byte block gives a 15-byte command with the data at offsets 11 to 14.
     */
    private void writeBlock(NfcV tag, int block, byte[] data, byte[] id, int blocksize) throws Exception {
        if (data.length != blocksize) throw new Exception("Can only write "+CUtil.IntToString(blocksize)+" bytes to ISO15693!");

        byte[] cmd= new byte[blocksize + 11];

        cmd[0]= (byte)0x20;
        cmd[1]= (byte)0x21;
        cmd[10]= cmd[9]= cmd[8]= cmd[7]= cmd[6]= cmd[5]= cmd[4]= cmd[3]= cmd[2]= 0;

        // Same header as readBlock: the ID at offsets 2 to 9 and the low eight bits of the block
        // number at offset 10.
        System.arraycopy(id, 0, cmd, 2, 8);
        cmd[10]= (byte)block;
        System.arraycopy(data, 0, cmd, 11, blocksize);

        byte[] response= tag.transceive(cmd);

        // Checked like a read reply, but only the status byte matters and no data is returned.
        if (response.length < 1) throw new Exception("Invalid response length received from tag to write command!");
        if (response[0] != 0) {
            String errorCode = CUtil.BytesToString(response, Math.min(response.length, 2));
            throw new Exception("Error received from write command("+CUtil.stringToHex(errorCode)+")!");
        }
    }

    /**
     * Writes msg, locks the tag, or both, and swallows every failure; only a completed operation
     * runs "N_(4)". An NDEF tag is handled through Ndef. Any other tag is formatted through
     * NdefFormatable only when format is true and there is a message, so a lock-only request does
     * nothing on such a tag.
     */
    private void writeNdef(Tag tag, final NdefMessage msg, boolean lock, boolean format) {
        boolean success= false;

        Ndef ndef= Ndef.get(tag);
        try {
            if (ndef != null) {
                ndef.connect();
                if (lock) {
                    // Checked before writing, so a lock request on a tag that cannot be made
                    // read-only leaves its content untouched.
                    if (!ndef.canMakeReadOnly()) {
                        ndef.close();
                        return;
                    }
                }
                // msg is null in lock-only mode, so only makeReadOnly runs.
                if (msg != null) ndef.writeNdefMessage(msg);
                if (lock) {
                    // If locking fails here, the message has already been written, yet success
                    // stays false and no event runs.
                    if (!ndef.makeReadOnly()) {
                        ndef.close();
                        return;
                    }
                }
                ndef.close();

                success = true;
            } else {
                // formatReadOnly formats, writes and locks in one step. A tag supporting neither
                // technology makes NdefFormatable.get return null, and the resulting exception is
                // caught below, leaving success false.
                if (format && msg != null) {
                    NdefFormatable nformat = NdefFormatable.get(tag);
                    nformat.connect();
                    if (lock) nformat.formatReadOnly(msg);
                    else nformat.format(msg);
                    nformat.close();

                    success = true;
                }
            }
        } catch (Exception e) {

        }

        // The form is the topmost one from dialogHead that has event "N_(4)", and the event is
        // started through that form's handler.
        if (success) {
            final CMyFormDlg form = CMyFormDlg.findFormWithEvent(CDadosCarregados.dialogHead, "N_(4)", CMyFormDlg.Position.Top);
            if (form != null) CUtil.runOnHandler(true, form.handler, new Callback() {
                @Override
                public void run() {
                    CommandHandler handler = new CommandHandler(new Handler(), form);
                    handler.runInBackground(form.formId, -2, "N_(4)");
                }
            });
        }
    }

    /**
     * Handles a dispatched NFC intent. Each recognised action runs "N_(1)" and stores the intent's
     * tag as currentTag, and NDEF intents also hand each message to targetName with "N_(3)".
     * Intents with other actions change nothing and trigger no write.
     */
    public void handleIntent(Intent data) {
        int ndefCount= 0;
        // msgs is null when the intent carries no NDEF messages, which leaves ndefCount at 0.
        Parcelable[] msgs= data.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (msgs != null) ndefCount= msgs.length;

		CMyFormDlg thrd;
        Tag t= null;
        // A TAG_DISCOVERED intent that still carries NDEF messages is treated like
        // NDEF_DISCOVERED.
        if (data.getAction().equals(NfcAdapter.ACTION_NDEF_DISCOVERED) || (data.getAction().equals(NfcAdapter.ACTION_TAG_DISCOVERED) && ndefCount > 0)) {
            {
                thrd = CMyFormDlg.findFormWithEvent(CDadosCarregados.dialogHead, "N_(1)", CMyFormDlg.Position.Top);
                if (thrd != null) {
                    CommandHandler cmd = new CommandHandler(new Handler(), thrd);
                    cmd.runInBackground(thrd.formId, -2, "N_(1)");
                }
            }

            if (targetName != null && !targetName.equals("")) {
                thrd = CMyFormDlg.findFormWithEvent(CDadosCarregados.dialogHead, "N_(3)", CMyFormDlg.Position.Top);
                if (thrd != null) {
                    if (msgs != null) {
                        // Each message gets its own SetTarget call followed by its own "N_(3)"
                        // run, so two messages start the event twice.
                        for (int q = 0; q < msgs.length; q++) {
                            NdefMessage msg = (NdefMessage) msgs[q];
                            if (msg != null) {
                                // The message bytes pass through CUtil.bytesToString before being
                                // set on the target.
                                thrd.SetTarget(targetName, CUtil.bytesToString(msg.toByteArray()), true, true, null);

								CommandHandler cmd = new CommandHandler(new Handler(), thrd);
								cmd.runInBackground(thrd.formId, -2, "N_(3)");
							}
                        }
                    }
                }
            }

            t = (Tag) data.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            currentTag = t;
        } else if (data.getAction().equals(NfcAdapter.ACTION_TAG_DISCOVERED)) {
            {
                // A plain tag without NDEF messages only runs "N_(1)" before being stored.
                thrd = CMyFormDlg.findFormWithEvent(CDadosCarregados.dialogHead, "N_(1)", CMyFormDlg.Position.Top);
                if (thrd != null) {
                    CommandHandler cmd = new CommandHandler(new Handler(), thrd);
                    cmd.runInBackground(thrd.formId, -2, "N_(1)");
                }
            }

            t = (Tag) data.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            currentTag = t;
        } else if (data.getAction().equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
            {
                // Technology-based dispatch is handled the same way as a plain tag.
                thrd = CMyFormDlg.findFormWithEvent(CDadosCarregados.dialogHead, "N_(1)", CMyFormDlg.Position.Top);
                if (thrd != null) {
                    CommandHandler cmd = new CommandHandler(new Handler(), thrd);
                    cmd.runInBackground(thrd.formId, -2, "N_(1)");
                }
            }

            t = (Tag) data.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            currentTag = t;
        }

        // Pending publish state is applied to every new tag and never cleared here. Mode 2 keeps
        // writing the same message to each tag until resetPublish, and mode 0 writes nothing.
        if (t != null) {
            if (mode == 2) writeNdef(t, pendingMessage, false, allowFormat);
            else if (mode == 3) writeNdef(t, pendingMessage, true, allowFormat);
            else if (mode == 4) writeNdef(t, null, true, allowFormat);
        }
    }

    /**
     * Returns an empty string on success or an error text. On every failure path adapter ends up
     * null, so later calls report "Not connected".
     */
    public String enableDispatch(CMyFormDlg owner, String targetName) {
        adapter= NfcAdapter.getDefaultAdapter(owner);
        if (adapter == null) return "Failed to initialize nfc device, or no nfc device available!";

        if (!adapter.isEnabled()) {
            adapter= null;
            return "NFC is disabled!";
        }

        // Stored only after NFC is known to be present and enabled.
        this.targetName= targetName;

        this.owner= owner;

        try {
            // The PendingIntent reopens the owner's own activity class with
            // FLAG_ACTIVITY_SINGLE_TOP, so tag intents reach the running instance. FLAG_MUTABLE
            // lets the system add the tag extras.
            pendingIntent= PendingIntent.getActivity(owner, 0, new Intent(owner, owner.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);

            // Null filters and tech lists send every discovered tag to this activity.
            adapter.enableForegroundDispatch(owner, pendingIntent, null, null);
        } catch (Exception e) {
            adapter= null;
            return CUtil.exceptionToString(e);
        }

        return "";
    }

    /**
     * Stops dispatch for CDadosCarregados.dialogHead, ignoring errors, and always returns an empty
     * string.
     */
    public String disableDispatch() {
        if (adapter != null) {
            try {
                adapter.disableForegroundDispatch(CDadosCarregados.dialogHead);
            } catch (Exception e) {

            }

            // Must run before adapter is cleared, because resetPublish returns early without
            // clearing the pending message when adapter is null.
            resetPublish();

            adapter= null;
        }

        return "";
    }

    /**
     * Pauses dispatch for the stored owner while keeping adapter and the publish state, so
     * resumeDispatch can restart it.
     */
    public void disableForDialog(CMyFormDlg dialog) {
        if (adapter != null && pendingIntent != null) {
            try {
                adapter.disableForegroundDispatch(owner);
            } catch (Exception e) {

            }

            // Clearing pendingIntent makes a repeated call do nothing until dispatch is enabled
            // again.
            pendingIntent= null;
        }
    }

    /**
     * Moves dispatch to the given dialog, which becomes owner. Failures are ignored, and nothing
     * happens while adapter is null.
     */
    public void resumeDispatch(CMyFormDlg dialog) {
        if (adapter != null) {
            owner= dialog;

            try {
                pendingIntent= PendingIntent.getActivity(owner, 0, new Intent(owner, owner.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);

                adapter.enableForegroundDispatch(owner, pendingIntent, null, null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sends the command string, converted by CUtil.stringToBytes, to currentTag and stores the
     * reply, converted by CUtil.bytesToString, in result.value. Each branch connects, transfers
     * and closes; on failure it closes quietly and returns the exception text.
     */
    public String transceive(int tagType, String hexCommand, StringHolder result) {
        if (adapter == null) return "Not connected to NFC device!";
        if (currentTag == null) return "No tag present!";

        // Type 0 uses the first technology the tag supports, in the order MifareClassic,
        // MifareUltralight, NfcV, IsoDep, NfcA, NfcB, NfcF. A tag with none of them falls through
        // to the unknown-type message.
        if (tagType == 0) {
            byte[] data= CUtil.stringToBytes(hexCommand);

            MifareClassic mifare= MifareClassic.get(currentTag);
            if (mifare != null) {
                try {
                    mifare.connect();
                    result.value= CUtil.bytesToString(mifare.transceive(data));
                    mifare.close();

                    return "";
                } catch (Exception e) {
                    try {
                        mifare.close();
                    } catch (Exception e2) {

                    }
                    return CUtil.exceptionToString(e);
                }
            } else {
                MifareUltralight ultralight= MifareUltralight.get(currentTag);
                if (ultralight != null) {
                    try {
                        ultralight.connect();
                        result.value= CUtil.bytesToString(ultralight.transceive(data));
                        ultralight.close();

                        return "";
                    } catch (Exception e) {
                        try {
                            ultralight.close();
                        } catch (Exception e2) {

                        }
                        return CUtil.exceptionToString(e);
                    }
                } else {
                    NfcV iso15693= NfcV.get(currentTag);
                    if (iso15693 != null) {
                        try {
                            iso15693.connect();
                            result.value= CUtil.bytesToString(iso15693.transceive(data));
                            iso15693.close();

                            return "";
                        } catch (Exception e) {
                            try {
                                iso15693.close();
                            } catch (Exception e2) {

                            }
                            return CUtil.exceptionToString(e);
                        }
                    } else {
                        IsoDep isoDep= IsoDep.get(currentTag);
                        if (isoDep != null) {
                            try {
                                isoDep.connect();
                                result.value= CUtil.bytesToString(isoDep.transceive(data));
                                isoDep.close();

                                return "";
                            } catch (Exception e) {
                                try {
                                    isoDep.close();
                                } catch (Exception e2) {

                                }
                                return CUtil.exceptionToString(e);
                            }
                        } else {
                            NfcA nfcA= NfcA.get(currentTag);
                            if (nfcA != null) {
                                try {
                                    nfcA.connect();
                                    result.value= CUtil.bytesToString(nfcA.transceive(data));
                                    nfcA.close();

                                    return "";
                                } catch (Exception e) {
                                    try {
                                        nfcA.close();
                                    } catch (Exception e2) {

                                    }
                                    return CUtil.exceptionToString(e);
                                }
                            } else {
                                NfcB nfcB= NfcB.get(currentTag);
                                if (nfcB != null) {
                                    try {
                                        nfcB.connect();
                                        result.value= CUtil.bytesToString(nfcB.transceive(data));
                                        nfcB.close();

                                        return "";
                                    } catch (Exception e) {
                                        try {
                                            nfcB.close();
                                        } catch (Exception e2) {

                                        }
                                        return CUtil.exceptionToString(e);
                                    }
                                } else {
                                    NfcF nfcF= NfcF.get(currentTag);
                                    if (nfcF != null) {
                                        try {
                                            nfcF.connect();
                                            result.value= CUtil.bytesToString(nfcF.transceive(data));
                                            nfcF.close();

                                            return "";
                                        } catch (Exception e) {
                                            try {
                                                nfcF.close();
                                            } catch (Exception e2) {

                                            }
                                            return CUtil.exceptionToString(e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (tagType == 1) {
            // Types 1 to 3 require the matching technology and return an error instead of trying
            // the others.
            MifareClassic mifare= MifareClassic.get(currentTag);
            if (mifare == null) return "Tag is not Mifare Classic!";
            try {
                mifare.connect();
                result.value= CUtil.bytesToString(mifare.transceive(CUtil.stringToBytes(hexCommand)));
                mifare.close();

                return "";
            } catch (Exception e) {
                try {
                    mifare.close();
                } catch (Exception e2) {

                }
                return CUtil.exceptionToString(e);
            }
        } else if (tagType == 2) {
            MifareUltralight ultralight= MifareUltralight.get(currentTag);
            if (ultralight == null) return "Tag is not Mifare Ultralight!";
            try {
                ultralight.connect();
                result.value= CUtil.bytesToString(ultralight.transceive(CUtil.stringToBytes(hexCommand)));
                ultralight.close();

                return "";
            } catch (Exception e) {
                try {
                    ultralight.close();
                } catch (Exception e2) {

                }
                return CUtil.exceptionToString(e);
            }
        } else if (tagType == 3) {
            NfcV iso15693= NfcV.get(currentTag);
            if (iso15693 == null) return "Tag is not ISO15693!";
            try {
                iso15693.connect();
                result.value= CUtil.bytesToString(iso15693.transceive(CUtil.stringToBytes(hexCommand)));
                iso15693.close();

                return "";
            } catch (Exception e) {
                try {
                    iso15693.close();
                } catch (Exception e2) {

                }
                return CUtil.exceptionToString(e);
            }
        }

        // Reached for any type other than 0 to 3, and for a type 0 tag with no supported
        // technology.
        return "Unknown tag type or tag type is currently not supported by Kalipso!";
    }

    /**
     * Returns the code of the first entry in the tag's technology list that is MifareClassic (1),
     * MifareUltralight (2) or NfcV (3), the codes the other methods take as tagType. A tag with
     * none of them, such as an IsoDep-only tag, gets the error text, and result is left unchanged.
     */
    public String detectTagType(IntResult result) {
        if (adapter == null) return "Not connected to NFC device!";
        if (currentTag == null) return "No tag present!";

        for (String str: currentTag.getTechList()) {
            if (str.equals(MifareClassic.class.getName())) {
                result.value= 1;
                return "";
            } else if (str.equals(MifareUltralight.class.getName())) {
                result.value= 2;
                return "";
            } else if (str.equals(NfcV.class.getName())) {
                result.value= 3;
                return "";
            }
        }

        return "Unknown tag type or tag type is currently not supported by Kalipso!";
    }

    /**
     * Every type returns the same hex form of the tag ID. Types 1 to 3 first check that the tag
     * supports that technology, type 0 accepts any tag, and no connection is opened.
     */
    public String readTagId(int tagType, StringHolder result) {
        if (adapter == null) return "Not connected to NFC device!";
        if (currentTag == null) return "No tag present!";

        if (tagType == 0) {
            result.value= CUtil.stringToHex(CUtil.bytesToString(currentTag.getId()));
            return "";
        } else if (tagType == 1) {
            MifareClassic mifare= MifareClassic.get(currentTag);
            if (mifare == null) return "Tag is not Mifare Classic!";
            result.value= CUtil.stringToHex(CUtil.bytesToString(currentTag.getId()));
            return "";
        } else if (tagType == 2) {
            MifareUltralight ultralight= MifareUltralight.get(currentTag);
            if (ultralight == null) return "Tag is not Mifare Ultralight!";
            result.value= CUtil.stringToHex(CUtil.bytesToString(currentTag.getId()));
            return "";
        } else if (tagType == 3) {
            NfcV iso15693= NfcV.get(currentTag);
            if (iso15693 == null) return "Tag is not ISO15693!";
            result.value= CUtil.stringToHex(CUtil.bytesToString(currentTag.getId()));
            return "";
        }

        return "Unknown tag type or tag type is currently not supported by Kalipso!";
    }

    /**
     * Reads len bytes starting at startBlock into buffer.value, which is cleared first. After a
     * failure it holds what was read before the error. A len of zero or less reads nothing and
     * succeeds.
     */
    public String readTag(int tagType, int startBlock, int len, StringHolder buffer) {

        if (adapter == null) return "Not connected to NFC device!";
        if (currentTag == null) return "No tag present!";

        if (tagType == 1) {
            MifareClassic mifare= MifareClassic.get(currentTag);
            if (mifare == null) return "Tag is not Mifare Classic!";
            buffer.value= "";

            try {
                mifare.connect();
                try {
                    // Only the sector holding startBlock is authenticated, with the default key A.
                    // A failure is ignored here, leaving readBlock to fail if access is refused.
                    mifare.authenticateSectorWithKeyA(mifare.blockToSector(startBlock), MifareClassic.KEY_DEFAULT);
                } catch (Exception e) {

                }

                while (len > 0) {
                    byte[] temp= mifare.readBlock(startBlock);

                    // Each block holds 16 bytes, and the last block contributes only what remains.
                    // Example: len 20 from block 4 takes all of block 4 and the first 4 bytes of
                    // block 5.
                    buffer.value += CUtil.BytesToString(temp, Math.min(16, len));

                    len -= Math.min(16, len);

                    startBlock++;
                }

                mifare.close();
                return "";
            } catch (Exception e) {
                try {
                    mifare.close();
                } catch (Exception e2) {

                }
                return CUtil.exceptionToString(e);
            }
        } else if (tagType == 2) {
            MifareUltralight ultralight= MifareUltralight.get(currentTag);
            if (ultralight == null) return "Tag is not Mifare Ultralight!";
            buffer.value= "";

            try {
                ultralight.connect();

                while (len > 0) {
                    // readPages returns four 4-byte pages (16 bytes), hence the step of 4 pages.
                    // Example: len 20 from page 4 takes pages 4 to 7, then the first 4 bytes of
                    // the read at page 8.
                    byte[] temp= ultralight.readPages(startBlock);

                    buffer.value += CUtil.BytesToString(temp, Math.min(16, len));

                    len -= Math.min(16, len);

                    startBlock += 4;
                }

                ultralight.close();
                return "";
            } catch (Exception e) {
                try {
                    ultralight.close();
                } catch (Exception e2) {

                }
                return CUtil.exceptionToString(e);
            }
        } else if (tagType == 3) {
            NfcV iso15693= NfcV.get(currentTag);
            if (iso15693 == null) return "Tag is not ISO15693!";

            // Block size comes from the tag ID. With size 8, len 20 takes 8, 8 and 4 bytes from
            // three consecutive blocks.
            int wblksz= blockSize(iso15693);

            buffer.value= "";

            try {
                byte[] id= currentTag.getId();

                iso15693.connect();

                while (len > 0) {
                    // Every command carries the stored tag's ID as its address.
                    byte[] temp= readBlock(iso15693, startBlock, id);

                    buffer.value += CUtil.BytesToString(temp, Math.min(wblksz, len));

                    len -= Math.min(wblksz, len);

                    startBlock++;
                }

                iso15693.close();
                return "";
            } catch (Exception e) {
                try {
                    iso15693.close();
                } catch (Exception e2) {

                }
                return CUtil.exceptionToString(e);
            }
        }

        return "Unknown tag type or tag type is currently not supported by Kalipso!";
    }

    /**
     * Replaces any pending publish, parses message (converted by CUtil.stringToBytes) as an NDEF
     * message, and picks the mode. The message is written at once if a tag is stored, and again to
     * each tag handleIntent receives. A null message is accepted only with lock, as a lock-only
     * request.
     */
    public String publish(String message, boolean lock, boolean allowFormat) {
        if (adapter == null) return "Not connected to NFC device!";

        // Runs before parsing, so a rejected message leaves mode 0 and nothing pending.
        resetPublish();

        this.allowFormat= allowFormat;

        try {
            if (message != null) pendingMessage= new NdefMessage(CUtil.stringToBytes(message));
            else pendingMessage= null;
        } catch (Exception e) {
            return "Invalid NDef Message!\r\n"+CUtil.exceptionToString(e);
        }

        if (pendingMessage == null) {
            // A null message without lock has nothing to do and is refused.
            if (!lock) return "Invalid Publish State requested!";

            mode= 4;
        } else {
            if (lock)
                mode = 3;
            else mode = 2;
        }

        // writeNdef reports only through "N_(4)", so the returned text does not show whether this
        // write worked.
        if (currentTag != null) writeNdef(currentTag, pendingMessage, lock, allowFormat);

        return "";
    }

    /**
     * Clears the pending mode, message and format flag, so later tags are left alone. When adapter
     * is null it returns the error text and clears nothing.
     */
    public String resetPublish() {
        if (adapter == null) return "Not connected to NFC device!";

        if (mode == 1) {
        }

        mode= 0;
        pendingMessage= null;
        this.allowFormat= false;

        return "";
    }

    /**
     * Clears any pending publish and then always returns the exception text stating that Beam is
     * unsupported. With no adapter, the not-connected error is returned first.
     */
    public String beamMessage(Context context, String message) {
        if (adapter == null) return "Not connected to NFC device!";

        resetPublish();

        try {
            throw new Exception("Android NFC Beam is no longer supported by the Android platform!");
        } catch (Exception e) {
            return CUtil.exceptionToString(e);
        }
    }

    /**
     * Writes data, converted by CUtil.stringToBytes chunk by chunk, to consecutive blocks or pages
     * starting at startBlock. A final short chunk is merged into the tag's current content, so the
     * bytes after it are kept.
     */
    public String writeTag(int tagType, int startBlock, String data) {
        if (adapter == null) return "Not connected to NFC device!";
        if (currentTag == null) return "No tag present!";

        if (tagType == 1) {
            MifareClassic mifare= MifareClassic.get(currentTag);
            if (mifare == null) return "Tag is not Mifare Classic!";

            // block numbers are kept in signed byte range
            int block= (byte)startBlock;
            int len= data.length();

            try {
                mifare.connect();
                try {
                    // Only the first sector is authenticated, with default key A. A failure is
                    // ignored and left to surface from writeBlock.
                    mifare.authenticateSectorWithKeyA(mifare.blockToSector(startBlock), MifareClassic.KEY_DEFAULT);
                } catch (Exception e) {

                }

                int pos= 0;
                while (len > 0) {
                    byte[] temp;

                    // Example: 20 characters write characters 0 to 15 as one full block, then read
                    // the next block and replace its first 4 bytes.
                    if (len < 16) {
                        // partial block: keep the remaining bytes already on the tag
                        temp= mifare.readBlock(block);
                        System.arraycopy(CUtil.stringToBytes(CUtil.Mid(data, pos, len)), 0, temp, 0, len);
                        pos += len;
                        // Sets len to zero, ending the loop after the partial block.
                        len -= len;
                    } else {
                        temp= CUtil.stringToBytes(CUtil.Mid(data, pos, 16));
                        pos += 16;
                        len -= 16;
                    }

                    mifare.writeBlock(block, temp);

                    // The increment is wrapped back into signed byte range, so block 127 is
                    // followed by -128.
                    block++;
                    block= (byte)block;
                }

                mifare.close();
                return "";
            } catch (Exception e) {
                try {
                    mifare.close();
                } catch (Exception e2) {

                }
                return CUtil.exceptionToString(e);
            }
        } else if (tagType == 2) {
            MifareUltralight ultralight= MifareUltralight.get(currentTag);
            if (ultralight == null) return "Tag is not Mifare Ultralight!";

            // Page numbers get the same signed byte conversion as MifareClassic block numbers.
            int page= (byte)startBlock;
            int len= data.length();

            try {
                ultralight.connect();

                int pos= 0;
                while (len > 0) {
                    byte[] temp;

                    // Example: 6 characters fill page p with characters 0 to 3. Page p+1 is then
                    // read as 16 bytes, its first 4 are kept, and the first 2 of those are
                    // replaced.
                    if (len < 4) {
                        // partial page: keep the remaining bytes already on the tag
                        byte[] current= ultralight.readPages(page);
                        temp= new byte[4];
                        System.arraycopy(current, 0, temp, 0, 4);
                        System.arraycopy(CUtil.stringToBytes(CUtil.Mid(data, pos, len)), 0, temp, 0, len);
                        pos += len;
                        len -= len;
                    } else {
                        temp= CUtil.stringToBytes(CUtil.Mid(data, pos, 4));
                        pos += 4;
                        len -= 4;
                    }

                    ultralight.writePage(page, temp);

                    page++;
                    page= (byte)page;
                }

                ultralight.close();
                return "";
            } catch (Exception e) {
                try {
                    ultralight.close();
                } catch (Exception e2) {

                }
                return CUtil.exceptionToString(e);
            }
        } else if (tagType == 3) {
            NfcV iso15693= NfcV.get(currentTag);
            if (iso15693 == null) return "Tag is not ISO15693!";

            int block= (byte)startBlock;
            int len= data.length();
            // Block size comes from the tag ID, as in readTag.
            int wblksz= blockSize(iso15693);

            try {
                byte[] id= currentTag.getId();

                iso15693.connect();

                int pos= 0;
                while (len > 0) {
                    byte[] temp;

                    // The partial block comes from readBlock, and writeBlock accepts it only when
                    // the tag returned exactly wblksz bytes. Example: size 4 and 6 characters
                    // write one full block, then rewrite the first 2 bytes of the next.
                    if (len < wblksz) {
                        // partial block: keep the remaining bytes already on the tag
                        temp= readBlock(iso15693, block, id);
                        System.arraycopy(CUtil.stringToBytes(CUtil.Mid(data, pos, len)), 0, temp, 0, len);
                        pos += len;
                        len -= len;
                    } else {
                        temp= CUtil.stringToBytes(CUtil.Mid(data, pos, wblksz));
                        pos += wblksz;
                        len -= wblksz;
                    }

                    writeBlock(iso15693, block, temp, id, wblksz);

                    block++;
                    block= (byte)block;
                }

                iso15693.close();
                return "";
            } catch (Exception e) {
                try {
                    iso15693.close();
                } catch (Exception e2) {

                }
                return CUtil.exceptionToString(e);
            }
        }

        // Reached for tagType 0 and any type other than 1 to 3, because writeTag has no automatic
        // type.
        return "Unknown tag type or tag type is currently not supported by Kalipso!";
    }
}
