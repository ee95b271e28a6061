/*
 * Implements the external events interface by sending plugin events to the form dialogs held in
 * CDadosCarregados. Barcodes and RFID tags go to the top form (dialogHead). Each Notify method
 * picks one active form, or all active forms, and runs their X27 event through runWithVariables,
 * which packs the given values into a TempVars and posts the run to the form's handler. Trigger
 * press and release run S_(9) and S_(10) only if the top form enabled them. The listener methods
 * keep a shared handler list free of duplicates.
 */
package com.milerel.kclientlibv50;

import android.os.Handler;

import app.scanner.Callback;
import app.scanner.StringArrayHolder;

import com.milerel.external.kclientv50.KExternalEventsHandler;
import com.milerel.external.kclientv50.KExternalEventsInterfaceI;
import com.milerel.external.kclientv50.KExternalRfidTagInformation;

//*********************************************************************
//*                         ExternalEventsBridge                      *
//*********************************************************************
public class ExternalEventsBridge implements KExternalEventsInterfaceI {
   /**
    * Label strings passed next to each field of an RFID tag to processRfidTag; all start empty.
    */
   String tagIdLabel = "";
   String rssiLabel = "";
   String scaledRssiLabel = "";
   String frequencyLabel = "";
   String antennaIdLabel = "";
   String readValueLabel = "";
   String userDataLabel = "";

   // Runs the form's X27 event with the given values as variables
   private void runWithVariables(final CMyFormDlg dialog, String[] variables) {
      // Set variables
      final TempVars vars = new TempVars();
      // The run gets a fresh error state, the form's project prefix and the column flags loaded
      // for that prefix.
      vars.errorState = null;
      vars.subProjectPrefix = dialog.projectPrefix;
      StringArrayHolder tmp = new StringArrayHolder(null);
      ProjectStrings tmps = new ProjectStrings(null);
      CDadosCarregados.loadColumnFlags(dialog.projectPrefix, tmp, tmps);
      vars.variaveisProject = tmp.values;
      vars.variaveisStringProject = tmps.values;
      // Always fills exactly 100 slots: slots past the array, or all slots for a null array,
      // become "", and values past the hundredth are dropped. Every slot is marked as a string.
      for (int i = 0; i < 100; i++) {
         if (variables != null && variables.length > i) {
            vars.m_variaveis[i] = variables[i];
         } else {
            vars.m_variaveis[i] = "";
         }
         vars.m_variaveisString[i] = true;
      }
      // Runs on the form's handler thread; the new Handler() inside binds to that thread's Looper.
      CUtil.runOnHandler(true, dialog.handler, new Callback() {
         @Override public void run() {
            CommandHandler handler = new CommandHandler(new Handler(), dialog);
            handler.runOnThread(dialog.formId, -2, "X27", vars);
         }});
   }
   
   @Override public boolean AddOnAppEventListener(KExternalEventsHandler value) {
      // The contains check keeps a listener from being added twice; a duplicate returns false.
      if (!CDadosCarregados.externalEventsHandlers.contains(value)) {
         CDadosCarregados.externalEventsHandlers.add(value);
         return (true);
      }
      return (false);
   }

   @Override public void BarcodeScanned(String barcodeValue, int barcodeType, String barcodeParam) {
      if (CDadosCarregados.dialogHead == null) {
         return;
      }
      // Uses the global scanPrefix and scanSuffix, not BarcodeScanner4's own fields.
      CDadosCarregados.dialogHead.processBarcode(
         CDadosCarregados.scanPrefix, barcodeValue, CDadosCarregados.scanSuffix,
         CUtil.IntToString(barcodeType), false, "", barcodeParam);
   }

   @Override public boolean NotifyAllForms(String[] values) {
      boolean result = false;
      if (CDadosCarregados.dialogHead == null) {
         return (false);
      }
      // Walks the whole form list through next; the result is true if at least one active form was
      // run.
      for (CMyFormDlg dialog = CDadosCarregados.dialogHead; dialog != null; dialog = dialog.next) {
         if (dialog.active) {
            runWithVariables(dialog, values);
            result = true;
         }
      }
      return (result);
   }

   @Override public boolean NotifyFirstForm(String[] values) {
      // Targets secondaryDialog, and only while it is active.
      if (CDadosCarregados.secondaryDialog == null) {
         return (false);
      }
      if (!CDadosCarregados.secondaryDialog.active) {
         return (false);
      }
      runWithVariables(CDadosCarregados.secondaryDialog, values);
      return (true);
   }

   @Override public boolean NotifyTopForm(String[] values) {
      if (CDadosCarregados.dialogHead == null) {
         return (false);
      }
      if (!CDadosCarregados.dialogHead.active) {
         return (false);
      }
      runWithVariables(CDadosCarregados.dialogHead, values);
      return (true);
   }

   /**
    * Falls back to secondaryDialog when there is no top form or it is inactive. For example, an
    * inactive top form with an active secondary form notifies the secondary one.
    */
   @Override public boolean NotifyTopOrFirstForm(String[] values) {
      CMyFormDlg notify;
      if (CDadosCarregados.dialogHead == null) {
         notify = CDadosCarregados.secondaryDialog;
      } else {
         if (CDadosCarregados.dialogHead.active) {
            notify = CDadosCarregados.dialogHead;
         } else {
            notify = CDadosCarregados.secondaryDialog;
         }
      }
      if (notify == null) {
         return (false);
      }
      if (!notify.active) {
         return (false);
      }
      runWithVariables(notify, values);
      return (true);
   }

   /**
    * Unlike NotifyTopForm, inactive forms at the head are skipped until the first active one in
    * the list.
    */
   @Override public boolean NotifyToppestFormWithEvent(String[] values) {
      // Notify the topmost active form
      CMyFormDlg dialog = CDadosCarregados.dialogHead;
      while (dialog != null) {
         if (dialog.active) {
            break;
         }
         dialog = dialog.next;
      }
      if (dialog == null) {
         return (false);
      }
      if (!dialog.active) {
         return (false);
      }
      runWithVariables(dialog, values);
      return (true);
   }

   @Override public boolean RemoveOnAppEventListener(KExternalEventsHandler value) {
      if (CDadosCarregados.externalEventsHandlers.contains(value)) {
         CDadosCarregados.externalEventsHandlers.remove(value);
         return (true);
      }
      return (false);
   }

   @Override public boolean RequestAndroidPermission(String request) {
      return (CDadosCarregados.dialogHead.requestPermission(request));
   }

   @Override public void RfidTagFound(KExternalRfidTagInformation tagInformation) {
      // We just forward the information we receive to the top form
      if (CDadosCarregados.dialogHead == null) {
         return;
      }
      // Both RSSI values are formatted with DoubleToString(value, 15, 6); frequency goes through
      // IntToString.
      CDadosCarregados.dialogHead.processRfidTag(tagIdLabel, tagInformation.tagID, 
         rssiLabel, CUtil.DoubleToString(tagInformation.rssi, 15, 6),
         scaledRssiLabel, CUtil.DoubleToString(tagInformation.scaledRssi, 15, 6),
         frequencyLabel, CUtil.IntToString(tagInformation.frequency),
         antennaIdLabel, tagInformation.antennaID,
         readValueLabel, tagInformation.readValue,
         userDataLabel, tagInformation.userData);
   }

   @Override public void ScannerTriggerPressed() {
      // Fire the S_(9) event
      if (CDadosCarregados.dialogHead != null && CDadosCarregados.dialogHead.pressEnabled) {
         // A new CommandHandler bound to the top form's handler runs S_(9) in the background, with
         // busy cleared before the run.
         CommandHandler handler = new CommandHandler(CDadosCarregados.dialogHead.handler, CDadosCarregados.dialogHead);
         handler.busy = false;
         handler.runInBackground(CDadosCarregados.dialogHead.formId, -2, "S_(9)");
      }
   }

   @Override public void ScannerTriggerReleased() {
      // Fire the S_(10) event
      if (CDadosCarregados.dialogHead != null && CDadosCarregados.dialogHead.releaseEnabled) {
         // Same pattern as the press event, for S_(10) gated by releaseEnabled.
         CommandHandler handler = new CommandHandler(CDadosCarregados.dialogHead.handler, CDadosCarregados.dialogHead);
         handler.busy = false;
         handler.runInBackground(CDadosCarregados.dialogHead.formId, -2, "S_(10)");
      }
   }

   /**
    * The overload that also passes explanation text to the top form.
    */
   @Override public boolean RequestAndroidPermission(String request, String explanation) {
      return (CDadosCarregados.dialogHead.requestPermissionWithExplanation(request, explanation));
   }
}
