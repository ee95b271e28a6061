package com.zebra.rfid.api3;
import android.os.Build;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.Command_Connect;
import com.zebra.ASCII_SDK.Command_Lock;
import com.zebra.ASCII_SDK.Command_ProtocolConfig;
import com.zebra.ASCII_SDK.Command_SetReportConfig;
import com.zebra.ASCII_SDK.Command_SetStopTrigger;
import com.zebra.ASCII_SDK.Command_abort;
import com.zebra.ASCII_SDK.ENUM_ACCESS_PERMISSIONS;
import com.zebra.ASCII_SDK.ENUM_MEMORY_BANK;
import com.zebra.ASCII_SDK.ENUM_TRIGGER_ID;
import com.zebra.ASCII_SDK.IMsg;
import com.zebra.ASCII_SDK.Param_ReportConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

// Builds ASCII reader commands for stop triggers, report settings and locks, and handles
// connect, TID read and trigger-restore handling.
class ProtocolASCII extends ProtocolAbstract {

    /**
     * whether the triggers have to be restored after an access operation
     */
    private static Boolean restoreTriggers = false;

    /**
     * this is to hold the access timeout
     */
    private int accessTimeout = 5000;

    /**
     * this is to hold the response received for that command is success/failed
     */
    private BlockingQueue<IMsg> responseStatusMessages = new LinkedBlockingQueue<>();

    /**
     * Holds the operations of an access sequence. clearSequenceOpList empties it.
     */
    private ArrayList<TagAccess.Sequence.Operation> operationList = new ArrayList<>();

    /**
     * set while an access operation is run internally by the API
     */
    private boolean internalAccessOperation = false;

    /**
     * maps a StopTrigger to the stop trigger command
     *
     * @param stopTrigger stop trigger settings
     * @return stop trigger command
     */
    private Command_SetStopTrigger GetCommandStopTrigger(StopTrigger stopTrigger) {
        // A new command is built on each call, so settings never carry over between calls.
        Command_SetStopTrigger cmdStopTrigger = new Command_SetStopTrigger();

        // Each criterion has an enable flag and a disable flag, and every branch sets the pair to
        // opposite values. A trigger type not listed here returns the command with the library
        // defaults.
        if (stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT) {
            cmdStopTrigger.setStopOnHandHeldTrigger(true);
            cmdStopTrigger.setIgnoreHandHeldTrigger(false);
            if (stopTrigger.Handheld.getHandheldTriggerEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED)
                cmdStopTrigger.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_PRESS);
            else if (stopTrigger.Handheld.getHandheldTriggerEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED)
                cmdStopTrigger.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_RELEASE);
            cmdStopTrigger.setEnableStopOntagcount(false);
            cmdStopTrigger.setDisableStopOntagcount(true);
            cmdStopTrigger.setStopTagCount(0);
            cmdStopTrigger.setEnableStopOnTimeout(true);
            cmdStopTrigger.setDisableStopOnTimeout(false);
            cmdStopTrigger.setStopTimeout(stopTrigger.Handheld.getHandheldTriggerTimeout());
            cmdStopTrigger.setEnableStopOnInventoryCount(false);
            cmdStopTrigger.setDisableStoponInventoryCount(true);
            cmdStopTrigger.setStopInventoryCount(0);
            cmdStopTrigger.setDisableStopOnAccessCount(true);
            cmdStopTrigger.setenableStopOnAccessCount(false);
            cmdStopTrigger.setStopAccessCount(0);

        } else if (stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION) {
            cmdStopTrigger.setStopOnHandHeldTrigger(false);
            cmdStopTrigger.setIgnoreHandHeldTrigger(true);
            cmdStopTrigger.setEnableStopOntagcount(false);
            cmdStopTrigger.setDisableStopOntagcount(true);
            cmdStopTrigger.setStopTagCount(0);
            cmdStopTrigger.setEnableStopOnTimeout(true);
            cmdStopTrigger.setDisableStopOnTimeout(false);
            cmdStopTrigger.setStopTimeout(stopTrigger.getDurationMilliSeconds());
            cmdStopTrigger.setEnableStopOnInventoryCount(false);
            cmdStopTrigger.setDisableStoponInventoryCount(true);
            cmdStopTrigger.setStopInventoryCount(0);
            cmdStopTrigger.setDisableStopOnAccessCount(true);
            cmdStopTrigger.setenableStopOnAccessCount(false);
            cmdStopTrigger.setStopAccessCount(0);
        } else if (stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT) {
            cmdStopTrigger.setStopOnHandHeldTrigger(false);
            cmdStopTrigger.setIgnoreHandHeldTrigger(true);
            cmdStopTrigger.setEnableStopOntagcount(false);
            cmdStopTrigger.setDisableStopOntagcount(true);
            cmdStopTrigger.setStopTagCount(0);
            cmdStopTrigger.setEnableStopOnTimeout(true);
            cmdStopTrigger.setDisableStopOnTimeout(false);
            cmdStopTrigger.setStopTimeout(stopTrigger.NumAttempts.getTimeout());
            // Here the inventory count is the number of attempts N, and the timeout also applies,
            // so whichever is reached first ends the run.
            cmdStopTrigger.setEnableStopOnInventoryCount(true);
            cmdStopTrigger.setDisableStoponInventoryCount(false);
            cmdStopTrigger.setStopInventoryCount(stopTrigger.NumAttempts.getN());
            cmdStopTrigger.setDisableStopOnAccessCount(true);
            cmdStopTrigger.setenableStopOnAccessCount(false);
            cmdStopTrigger.setStopAccessCount(0);
        } else if (stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT) {

            cmdStopTrigger.setStopOnHandHeldTrigger(false);
            cmdStopTrigger.setIgnoreHandHeldTrigger(true);
            // Only the access count and the timeout are enabled in this branch. The counts for the
            // other criteria are not set here.
            cmdStopTrigger.setenableStopOnAccessCount(true);
            cmdStopTrigger.setDisableStopOnAccessCount(false);
            cmdStopTrigger.setStopAccessCount(stopTrigger.AccessCount.getN());
            cmdStopTrigger.setEnableStopOnTimeout(true);
            cmdStopTrigger.setDisableStopOnTimeout(false);
            cmdStopTrigger.setStopTimeout(stopTrigger.AccessCount.getTimeout());
            cmdStopTrigger.setEnableStopOnInventoryCount(false);
            cmdStopTrigger.setDisableStoponInventoryCount(true);
            cmdStopTrigger.setEnableStopOntagcount(false);
            cmdStopTrigger.setDisableStopOntagcount(true);

        } else if (stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT) {
            cmdStopTrigger.setStopOnHandHeldTrigger(false);
            cmdStopTrigger.setIgnoreHandHeldTrigger(true);
            // The tag count is N. Together with the timeout, either limit can stop the run.
            cmdStopTrigger.setEnableStopOntagcount(true);
            cmdStopTrigger.setDisableStopOntagcount(false);
            cmdStopTrigger.setStopTagCount(stopTrigger.TagObservation.getN());
            cmdStopTrigger.setEnableStopOnTimeout(true);
            cmdStopTrigger.setDisableStopOnTimeout(false);
            cmdStopTrigger.setStopTimeout(stopTrigger.TagObservation.getTimeout());
            cmdStopTrigger.setEnableStopOnInventoryCount(false);
            cmdStopTrigger.setDisableStoponInventoryCount(true);
            cmdStopTrigger.setDisableStopOnAccessCount(true);
            cmdStopTrigger.setenableStopOnAccessCount(false);
            cmdStopTrigger.setStopAccessCount(0);
        } else if (stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE) {

            // Immediate stop disables every criterion: no handheld, tag count, inventory count,
            // access count or timeout stop.
            cmdStopTrigger.setIgnoreHandHeldTrigger(true);
            cmdStopTrigger.setDisableStoponInventoryCount(true);
            cmdStopTrigger.setDisableStopOntagcount(true);
            cmdStopTrigger.setEnableStopOnInventoryCount(false);
            cmdStopTrigger.setEnableStopOntagcount(false);
            cmdStopTrigger.setEnableStopOnTimeout(false);
            cmdStopTrigger.setDisableStopOnTimeout(true);
            cmdStopTrigger.setStopInventoryCount(0);
            cmdStopTrigger.setStopOnHandHeldTrigger(false);
            cmdStopTrigger.setStopTagCount(0);
            cmdStopTrigger.setStopTimeout(0);
            cmdStopTrigger.setDisableStopOnAccessCount(true);
            cmdStopTrigger.setenableStopOnAccessCount(false);
            cmdStopTrigger.setStopAccessCount(0);
        }
        return cmdStopTrigger;
    }

    /**
     * function to map TagStorageSettings to ReportConfigParam
     */
    private Command_SetReportConfig GetCommandTagStorageSettings(TagStorageSettings tagStorageSettings) {
        Command_SetReportConfig cmdReportConfig = new Command_SetReportConfig();
        cmdReportConfig.ReportConfig = new Param_ReportConfig();

        // Every field starts excluded, and the loop below includes only the requested ones. An
        // empty field array reports none of these fields. A duplicate or unlisted field has no
        // further effect.
        cmdReportConfig.ReportConfig.setExcChannelIndex(true);
        cmdReportConfig.ReportConfig.setExcFirstSeenTime(true);
        cmdReportConfig.ReportConfig.setExcLastseenTime(true);
        cmdReportConfig.ReportConfig.setExcPC(true);
        cmdReportConfig.ReportConfig.setExcPhase(true);
        cmdReportConfig.ReportConfig.setExcRSSI(true);
        cmdReportConfig.ReportConfig.setExcTagSeenCount(true);


        TAG_FIELD[] tagFields = tagStorageSettings.getTagFields();

        for (int i = 0; i < tagFields.length; i++) {
            TAG_FIELD tagField = tagFields[i];

            if (tagField == TAG_FIELD.TAG_SEEN_COUNT) {
                cmdReportConfig.ReportConfig.setIncTagSeenCount(true);
                cmdReportConfig.ReportConfig.setExcTagSeenCount(false);
            } else if (tagField == TAG_FIELD.FIRST_SEEN_TIME_STAMP) {
                cmdReportConfig.ReportConfig.setIncFirstSeenTime(true);
                cmdReportConfig.ReportConfig.setExcFirstSeenTime(false);
            } else if (tagField == TAG_FIELD.LAST_SEEN_TIME_STAMP) {
                cmdReportConfig.ReportConfig.setIncLastSeenTime(true);
                cmdReportConfig.ReportConfig.setExcLastseenTime(false);
            } else if (tagField == TAG_FIELD.PEAK_RSSI) {
                cmdReportConfig.ReportConfig.setIncRSSI(true);
                cmdReportConfig.ReportConfig.setExcRSSI(false);
            } else if (tagField == TAG_FIELD.PC) {
                cmdReportConfig.ReportConfig.setIncPC(true);
                cmdReportConfig.ReportConfig.setExcPC(false);
            } else if (tagField == TAG_FIELD.PHASE_INFO) {
                cmdReportConfig.ReportConfig.setIncPhase(true);
                cmdReportConfig.ReportConfig.setExcPhase(false);
            } else if (tagField == TAG_FIELD.CHANNEL_INDEX) {
                cmdReportConfig.ReportConfig.setIncChannelIndex(true);
                cmdReportConfig.ReportConfig.setExcChannelIndex(false);
            } else if (tagField == TAG_FIELD.ALL_TAG_FIELDS) {
                cmdReportConfig.ReportConfig.setIncTagSeenCount(true);
                cmdReportConfig.ReportConfig.setExcTagSeenCount(false);

                cmdReportConfig.ReportConfig.setIncFirstSeenTime(true);
                cmdReportConfig.ReportConfig.setExcFirstSeenTime(false);

                cmdReportConfig.ReportConfig.setIncLastSeenTime(true);
                cmdReportConfig.ReportConfig.setExcLastseenTime(false);

                cmdReportConfig.ReportConfig.setIncRSSI(true);
                cmdReportConfig.ReportConfig.setExcRSSI(false);

                cmdReportConfig.ReportConfig.setIncPC(true);
                cmdReportConfig.ReportConfig.setExcPC(false);

                cmdReportConfig.ReportConfig.setIncPhase(true);
                cmdReportConfig.ReportConfig.setExcPhase(false);

                cmdReportConfig.ReportConfig.setIncChannelIndex(true);
                cmdReportConfig.ReportConfig.setExcChannelIndex(false);
            }
        }
        return cmdReportConfig;
    }

    /**
     * function to wait for the command status response and return it
     */
    private Object GetResponseDataReceived(String imsg) {
        // Stays null, so an interrupted wait returns null, the same as a timeout.
        Object tagdata = null;

        try {
            int timeout = 2000;

            // imsg must not be null, or equals throws before any wait starts.
            if (imsg.equals("ChangeConfig")) {
                timeout = 15000;
            }
            // poll returns null when no status arrives in time, so callers must treat null as a
            // timeout. Example: "ChangeConfig" waits up to 15000 ms, while any other name waits
            // 2000 ms.
            return responseStatusMessages.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
        }
        return tagdata;
    }

    /**
     * Copies each non-null lock privilege into the matching field of cmdLock: READ_WRITE to
     * SECURED_ACCESSIBLE, PERMA_LOCK to ALWAYS_NOT_ACCESSIBLE, PERMA_UNLOCK to PERM_ACCESSIBLE and
     * UNLOCK to ACCESSIBLE.
     */
    private void LockMatch(Command_Lock cmdLock, TagAccess.LockAccessParams lockAccessParam) {
        // Indices into the lock privilege array are fixed: 0 kill password, 1 access password, 2
        // EPC, 3 TID, 4 user memory. The array must hold at least five entries. A null entry
        // leaves that field of the command unchanged.
        for (int i = 0; i < 5; i++) {
            if (lockAccessParam.getLockPrivilege()[i] != null) {
                if (i == 0) {
                    LOCK_PRIVILEGE lockPrivilege = lockAccessParam.getLockPrivilege()[i];
                    if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmdLock.setKillPwd(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmdLock.setKillPwd(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK) {
                        cmdLock.setKillPwd(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK) {
                        cmdLock.setKillPwd(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                } else if (i == 1) {
                    LOCK_PRIVILEGE lockPrivilege = lockAccessParam.getLockPrivilege()[i];

                    if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmdLock.setAccessPwd(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmdLock.setAccessPwd(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK) {
                        cmdLock.setAccessPwd(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK) {
                        cmdLock.setAccessPwd(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                } else if (i == 2) {
                    LOCK_PRIVILEGE lockPrivilege = lockAccessParam.getLockPrivilege()[i];

                    if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmdLock.setEpcMem(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmdLock.setEpcMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK) {
                        cmdLock.setEpcMem(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK) {
                        cmdLock.setEpcMem(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                } else if (i == 3) {
                    LOCK_PRIVILEGE lockPrivilege = lockAccessParam.getLockPrivilege()[i];

                    if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmdLock.setTidMem(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmdLock.setTidMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK) {
                        cmdLock.setTidMem(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK) {
                        cmdLock.setTidMem(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                } else if (i == 4) {
                    LOCK_PRIVILEGE lockPrivilege = lockAccessParam.getLockPrivilege()[i];

                    if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmdLock.setUserMem(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmdLock.setUserMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK) {
                        cmdLock.setUserMem(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    } else if (lockPrivilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK) {
                        cmdLock.setUserMem(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                }
            }
        }
    }

    /**
     * Matches a `MEMORY_BANK` name to zebra defined memory bank value.
     *
     * @param memoryBank MEMORY_BANK name
     * @return ENUM_MEMORY_BANK, or null for an unknown name
     */
    private ENUM_MEMORY_BANK MemoryMatch(String memoryBank) {
        ENUM_MEMORY_BANK membank = null;

        // A switch on a String throws on null. Any name other than the four below yields null.
        switch (memoryBank) {
            case "MEMORY_BANK_EPC":
                membank = ENUM_MEMORY_BANK.EPC;
                break;
            case "MEMORY_BANK_RESERVED":
                membank = ENUM_MEMORY_BANK.RESV;
                break;
            case "MEMORY_BANK_TID":
                membank = ENUM_MEMORY_BANK.TID;
                break;
            case "MEMORY_BANK_USER":
                membank = ENUM_MEMORY_BANK.USER;
                break;
        }
        ASCIIProcessor.LOGGER.log(Level.INFO, "MemoryMatch result : " + membank);
        return membank;
    }

    /**
     * Reads the TID memory bank of a tag as an internal access operation.
     *
     * @param accessPassword password to access.
     * @return TID memory bank data.
     */
    private String ReadAccessTID(String accessPassword) {
        TagData tagData = new TagData();

        TagAccess.ReadAccessParams readAccessParam = new TagAccess().new ReadAccessParams();
        AccessOperationParams accessOperParam = new AccessOperationParams();
        accessOperParam.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ;
        accessOperParam.m_ReadAccessParams = readAccessParam;
        // Offset 0 in the TID bank. What count 0 means is left to the read command.
        readAccessParam.setCount(0);
        readAccessParam.setOffset(0);
        readAccessParam.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);

        // Set before the read, so RestoreTriggers returns early and does not send trigger commands
        // while this internal read runs.
        internalAccessOperation = true;
        C1G2AccessRead(
                1,
                accessPassword,
                accessOperParam,
                null,
                null,
                null,
                tagData,
                null,
                0,
                false,
                null,
                true,
                false);

        // Returns whatever C1G2AccessRead stored in tagData, which stays empty if nothing was
        // stored.
        return tagData.getMemoryBankData();
    }

    /**
     * this function connects to the reader
     *
     * @param readerName password sent with the connect command, or null
     * @return RFIDResults
     */
    private RFIDResults ReaderConnected(String readerName) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "ReaderConnected");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        // If the API lock cannot be taken, nothing is sent to the reader.
        if (!lockApi()) return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
        logError(result, "");

        try {
            Command_Connect connect = new Command_Connect();

            // readerName is passed as the connect password. When it is null, no password is set.
            if (readerName != null) {
                connect.setpassword(readerName);
            }

            sendCommand(connect);
            result = GetStatus("Connect", null);

            ASCIIProcessor.LOGGER.log(Level.INFO, "ProtocolASCII: ReaderConnected result = " + result);

            // An early return still runs the finally block, so the lock is released on every path.
            if (result != RFIDResults.RFID_API_SUCCESS) return result;

            // On every model except MC33 the connect waits 200 ms before the abort is sent. An
            // interrupt during the pause is logged, and the connect goes on.
            if (!(Build.MODEL.equals("MC33"))) {

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in connect", e);
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }
            }

            // When batch mode is running, the reader is neither aborted nor reconfigured; the
            // caller gets RFID_BATCHMODE_IN_PROGRESS.
            if (!ASCIIHelper.BatchModeRunning) {
                Command_abort abort = new Command_abort();
                sendCommand(abort);
                result = GetStatus("abort", null);
                // RFID_NO_INVENTORY_IN_PROGRESS also counts as success, since it only means there
                // was nothing to abort.
                if (!(result == RFIDResults.RFID_API_SUCCESS || result == RFIDResults.RFID_NO_INVENTORY_IN_PROGRESS))
                    return result;

                // Echo is turned off and start, stop, batch mode and battery notifications are
                // requested. The end-of-operation summary is excluded.
                Command_ProtocolConfig protocolConfig = new Command_ProtocolConfig();
                protocolConfig.setEchoOff(true);
                protocolConfig.setIncBatchmodeEventNotify(true);
                protocolConfig.setIncStartOperationNotify(true);
                protocolConfig.setIncStopOperationNotify(true);
                protocolConfig.setIncBatteryEventNotify(true);
                protocolConfig.setExcOperEndSummaryNotify(true);

                sendCommand(protocolConfig);
                result = GetStatus("ProtocolConfig", null);
            } else {
                //Batch mode is in-progress
                unLockApi();
                result = RFIDResults.RFID_BATCHMODE_IN_PROGRESS;
            }
        } catch (IOException ioException) {
            unLockApi();
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in processing reader connect", ioException);
            result = RFIDResults.RFID_COMM_SEND_ERROR;
        } finally {
            unLockApi();
        }
        return result;
    }

    /**
     * this function restores the Triggers
     */
    private void RestoreTriggers() {
        // restoreTriggers is static, so one pending restore is shared by every instance. It is
        // cleared only after the start/stop trigger command has been sent.
        if (restoreTriggers) {
            if (internalAccessOperation) return;
            // the status is ignored
            sendStartStopTriggerCommand(true, accessTimeout);
            restoreTriggers = false;
        }
    }

    /**
     * this function clears the sequence operation list
     */
    private void clearSequenceOpList() {
        if (!operationList.isEmpty()) {
            // Removing from the tail shifts no elements. The loop leaves the list empty.
            for (int i = operationList.size() - 1; i >= 0; i--) {
                operationList.remove(i);
            }
        }
    }

}
