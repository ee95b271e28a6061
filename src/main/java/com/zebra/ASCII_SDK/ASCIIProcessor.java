/*
 * Builds the text lines sent to an RFID reader and sorts the reader's text replies into status,
 * data, metadata, notification or settings objects. getCommandConfig and getCommandString produce
 * outgoing lines, each ending in a newline. getReplyMsg asks parseMsg for the reply kind and the
 * command name from the message's leading words, then hands the whole message to the matching
 * factory or parser.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.IRFIDLogger;

import java.util.Locale;
import java.util.logging.Level;

public class ASCIIProcessor {
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("API3");

    /**
     * Takes the constant name after its first underscore and lowercases it. For a name "X_ABC"
     * with DEFAULT this gives "abc .noexec .defaults\n". With no underscore, indexOf gives -1 and
     * substring(0) keeps the whole name.
     */
    public static String getCommandConfig(COMMAND_TYPE dCmdType, CONFIG_TYPE configType) {
        String command;
        if (dCmdType != null && configType != null) {
            if (COMMAND_TYPE.NON_CONFIG == dCmdType) {
                throw new IllegalArgumentException("COMMAND_TYPE.NON_CONFIG is not allowed for this call");
            } else {
                command = dCmdType.toString();
                command = command.substring(command.indexOf("_") + 1);
                StringBuilder cmdAppend = new StringBuilder();
                cmdAppend.append(command.toLowerCase(Locale.ENGLISH));
                cmdAppend.append(" .noexec");
                if (CONFIG_TYPE.DEFAULT == configType) {
                    cmdAppend.append(" .defaults");
                }

                return cmdAppend.toString() + "\n";
            }
        } else {
            throw new IllegalArgumentException("The argument cannot be null");
        }
    }

    public static String getCommandString(Command command) {
        String cmdString;
        if (command != null) {
            cmdString = command.ToString();
            cmdString = cmdString + "\n";
            return cmdString;
        } else {
            throw new NullPointerException("Command argument cannot be null");
        }
    }

    /**
     * A null or blank message fails with IllegalArgumentException before parsing. Anything thrown
     * while parsing, including an UNKNOWN kind or a malformed field, comes back wrapped in a
     * RuntimeException.
     */
    public static IMsg getReplyMsg(String msg, MetaData metaData) {
        LOGGER.log(Level.INFO, " RFIDASCIIProcessor: getReplyMsg = " + msg);
        IMsg replyMsg = null;
        if (!ASCIIUtil.isNullOrBlank(msg)) {
            try {
                ASCIIProcessor.ReplyDetails replyTypeObj = parseMsg(msg);
                switch (replyTypeObj.replyType) {
                    case STATUS:
                        replyMsg = Response_Status.FromString(msg);
                        break;
                    case DATA:
                        replyMsg = ResponseFactory.getResponseInstance(msg, metaData);
                        break;
                    case METADATA:
                        replyMsg = ResponseMetaDataFactory.getMetaDataInstance(replyTypeObj.command, msg);
                        break;
                    case NOTIFY:
                        replyMsg = NotificationFactory.getNotificationInstance(replyTypeObj.command, msg);
                        break;
                    case GET_SETTINGS:
                        Command cmdObj = CommandFactory.getCommandInstance(replyTypeObj.command);
                        // When the factory knows no command by that name, the result is null
                        // rather than an error.
                        if (cmdObj != null) {
                            cmdObj.FromString(msg);
                        }

                        replyMsg = cmdObj;
                        break;
                    case UNKNOWN:
                        throw new Exception("Incorrect Message Format");
                }
            } catch (Exception e) {
                throw new RuntimeException("Error in parsing", e);
            }
        } else {
            throw new IllegalArgumentException("Mesage String cannot be null");
        }

        return replyMsg;
    }

    /**
     * The command name comes from splitting on "," and then ":". For "Command:abc .noexec,x",
     * field 0 is "Command:abc .noexec", the part after ":" is "abc .noexec", and the first word is
     * "abc". A chosen field without ":" throws an index error, which getReplyMsg wraps.
     */
    private static ASCIIProcessor.ReplyDetails parseMsg(String msg) {
        ASCIIProcessor.ReplyDetails replyTypeObj = new ASCIIProcessor.ReplyDetails();
        if (msg.startsWith("Command")) {
            if (msg.indexOf(".noexec") != -1) {
                replyTypeObj.replyType = REPLY_TYPE.GET_SETTINGS;
                replyTypeObj.command = msg.split(",")[0].split(":")[1].split(" ")[0];
            } else {
                // "wpaconfig" is matched case-sensitively, while "option" is matched in any case.
                // These replies take their command name from the third comma field instead of the
                // first.
                if (msg.contains("wpaconfig") && msg.toLowerCase().contains("option")) {
                    if (msg.split(",").length > 3) {
                        replyTypeObj.replyType = REPLY_TYPE.METADATA;
                        replyTypeObj.command = msg.split(",")[2].split(":")[1];
                    } else {
                        replyTypeObj.replyType = REPLY_TYPE.STATUS;
                        replyTypeObj.command = msg.split(",")[2].split(":")[1];
                    }
                } else if (msg.split(",").length > 2) {
                    replyTypeObj.replyType = REPLY_TYPE.METADATA;
                    replyTypeObj.command = msg.split(",")[0].split(":")[1];
                } else {
                    replyTypeObj.replyType = REPLY_TYPE.STATUS;
                    replyTypeObj.command = msg.split(",")[0].split(":")[1];
                }
            }
        } else if (msg.startsWith("Notification")) {
            replyTypeObj.replyType = REPLY_TYPE.NOTIFY;
            replyTypeObj.command = msg.split(",")[0].split(":")[1];
        } else if (msg.indexOf(",") != -1) {
            replyTypeObj.replyType = REPLY_TYPE.DATA;
        } else {
            replyTypeObj.replyType = REPLY_TYPE.UNKNOWN;
        }

        LOGGER.log(Level.INFO, "parseMsg RFIDASCIIProcessor: replyType = " + replyTypeObj.replyType);
        return replyTypeObj;
    }

    private static class ReplyDetails {
        public REPLY_TYPE replyType;
        public String command;

        private ReplyDetails() {
        }
    }
}
