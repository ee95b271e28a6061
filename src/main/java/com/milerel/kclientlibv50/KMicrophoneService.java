/*
 * Runs as a foreground service that shows an ongoing notification under ID 10002. Each start
 * command returns early when services are blocked. When no system database is loaded yet, it
 * initialises the application and reopens the last project recorded in the configuration database.
 * It then builds the notification from the intent's title and body extras, on a channel whose ID
 * is kept in shared CDadosCarregados state. The JobService callbacks do little: starting a job
 * reports it as still running, and stopping it removes the foreground notification.
 */
package com.milerel.kclientlibv50;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.Shami.QRCodeScannerApp.KClientDlg;
import com.Shami.QRCodeScannerApp.R;

@TargetApi(21)
public class KMicrophoneService extends JobService
{
    @Override
    public boolean onStartJob(JobParameters params)
    {
        // Returning true tells JobScheduler the job is still under way and will finish later.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        // Removes the foreground notification when the system stops the job.
        stopForeground (true);
        // Returning false asks JobScheduler not to reschedule the stopped job.
        return false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy ();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand (intent, flags, startId);

        // While services are blocked, nothing is initialised and no notification is shown, but the
        // result still asks for redelivery of this intent.
        if (CDadosCarregados.servicesBlocked) {
            return JobService.START_REDELIVER_INTENT;
        }

        //Se os dados ainda não foram carregados, inicializa e abre o último projeto
        if (CDadosCarregados.systemDb == null) {
            KClientDlg.initApplication (this, CDadosCarregados.m_androidMainActivity);

            //Recupera o último projeto acessado
            DbQuery rs = new DbQuery (CDadosCarregados.configDb);
            String prjName = CUtil.readParameter (rs, "LAST_PRJ", null);
            // With no recorded last project, the method returns before building the notification,
            // so the service does not enter the foreground on this start.
            if (prjName.equals ("")) {
                return JobService.START_REDELIVER_INTENT;
            }

            CDadosCarregados.projectPath = CDadosCarregados.projectsDir + prjName;

            KClientDlg.loadProject (this, null);
        }

        try {
            String notificationTitle = intent.getStringExtra ("NotificationTitle");
            String notificationContent = intent.getStringExtra ("NotificationBody");

            // Missing extras become empty strings, so the contains and length checks below never
            // see null.
            if (notificationTitle == null) {
                notificationTitle = "";
            }
            if (notificationContent == null) {
                notificationContent = "";
            }

            int i = Build.VERSION.SDK_INT;
            // Channels exist only from API 26. The channel is created once: after the shared ID is
            // set, later starts skip this block and reuse it.
            if (i >= 26 && CDadosCarregados.microphoneChannelId.equals ("")) {
                CDadosCarregados.microphoneChannelId = "MicrophoneService";
                NotificationChannel chan1 = new NotificationChannel (CDadosCarregados.microphoneChannelId, CDadosCarregados.notificationChannelName, NotificationManager.IMPORTANCE_DEFAULT);
                chan1.setSound (null, null);
                NotificationManager notificationManager = this.getSystemService (NotificationManager.class);
                notificationManager.createNotificationChannel (chan1);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder (this, CDadosCarregados.microphoneChannelId)
                    .setSmallIcon (R.drawable.ic_launcher_k);

            builder.setContentTitle (notificationTitle);
            builder.setContentText (notificationContent);
            builder.setPriority (0);

            // Example: a 41-character body, or any body containing a line break, gets the
            // expandable big-text style; a 40-character single line does not.
            if (notificationContent.contains ("\r")
                    || notificationContent.contains ("\n")
                    || notificationContent.length () > 40) {
                builder.setStyle (new NotificationCompat.BigTextStyle ().bigText (notificationContent));
            }

            // Tapping the notification opens KClientDlg; request code 0 identifies this
            // PendingIntent.
            PendingIntent resultPendingIntent = PendingIntent.getActivity (this, 0, new Intent (this, KClientDlg.class),
                    PendingIntent.FLAG_MUTABLE);

            builder.setContentIntent (resultPendingIntent);

            //A partir da API 29 informa o tipo do serviço em primeiro plano (o do manifesto)
            if (i >= 29) {
                // ID 10002 keeps this notification apart from the location service's 10001.
                startForeground (10002, builder.build (), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
            } else {
                startForeground (10002, builder.build ());
            }

        } catch (Exception e) {
        }

        // Asks the system to restart the service with the same intent if it is killed.
        return JobService.START_REDELIVER_INTENT;
    }
}
