package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

/**
 * Opens the app, or passes a URL to it when it is already running, then closes itself at once.
 */
public class PushNotificationActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent ();
        Uri data = intent.getData ();

        //Se o app não está rodando ainda, dispara-o
        if (CDadosCarregados.mainDialog == null) {
            Intent launchIntent = getPackageManager ().getLaunchIntentForPackage (getPackageName ());
            if (launchIntent != null) {
                //Se veio um openUrl, repassa-o no intent
                if (data != null) {
                    launchIntent.setData (data);
                }

                startActivity (launchIntent);
            }
        } else {
            //Se veio um openUrl
            if (data != null) {
                //Grava para poder ser tratado como OPENURL (X24)
                CDadosCarregados.openUrl = data.toString ();

                CMyFormDlg h = null;

                //Prioridade para o dialogHead!!
                if (CDadosCarregados.dialogHead.active) {
                    h = CDadosCarregados.dialogHead;
                } else
                {
                    if (CDadosCarregados.secondaryDialog.active) {
                        h = CDadosCarregados.secondaryDialog;
                    }
                }

                if (h != null) {
                    // Action -2 with "X24" makes the active form handle the stored openUrl in the
                    // background.
                    new CommandHandler (new Handler (), h).runInBackground (h.formId, -2, "X24");
                }
            }
        }

        // Always finishes, so this activity never stays in the back stack.
        finish ();
    }
}
