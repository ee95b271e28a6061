/*
 * Runs a named script procedure in the background, started either by JobScheduler or as a plain
 * started service, and can repeat it by scheduling a new one-shot job after each run. Both entry
 * points load the application and last project if needed, build a service-mode CMyFormDlg and
 * register this instance in CDadosCarregados.jobServices under its serviceID. They then call
 * runProcedure, which executes the procedure on a worker thread. When the thread finishes, it
 * clears that slot and either calls jobFinished and reschedules, or stops the started service.
 * onDestroy sets destroyed so this wrap-up is skipped.
 */
package com.milerel.kclientlibv50;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.Shami.QRCodeScannerApp.KClientDlg;
import com.Shami.QRCodeScannerApp.R;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ProcedureJobService extends JobService
  {
  /**
   * Counts live instances of all subclasses together. It goes up in onCreate and down in
   * onDestroy.
   */
  public static AtomicInteger instanceCount=new AtomicInteger(0);

  CMyFormDlg form=null;
  /**
   * Set by onDestroy and cleared on each start. The worker thread checks it after the procedure
   * returns and skips finishing and rescheduling when it is set.
   */
  boolean destroyed=false;
  /**
   * Start id from the latest onStartCommand. Passing it to stopSelf keeps the service alive if a
   * later start has already arrived.
   */
  int startId=0;
  CommandHandler runner=null;
  /**
   * Chooses how the worker thread ends: true calls jobFinished with jobParams, false calls
   * stopSelf.
   */
  boolean jobMode=false;
  JobParameters jobParams=null;
  /**
   * Index into CDadosCarregados.jobServices, and the offset for job and notification ids (1000
   * plus this value). It is -1 when the extras carry no serviceID.
   */
  int serviceId=-1;

  @Override
  public boolean onStartJob(JobParameters params)
    {
    // While services are blocked the procedure is skipped, but a periodic job still schedules its
    // next run.
    if (CDadosCarregados.servicesBlocked) return rescheduleWithoutRunning(params);

    // A job can start in a fresh process with no database open, so the application and the last
    // opened project are loaded first.
    if (CDadosCarregados.systemDb==null)
      {
      KClientDlg.initApplication(this,CDadosCarregados.m_androidMainActivity);
      String projectPath=CUtil.readParameter(new DbQuery(CDadosCarregados.configDb),"LAST_PRJ",null);

      if (projectPath.equals(""))
        {
        // With no previous project there is nothing to run. Finishing with reschedule set to true
        // asks JobScheduler to try the job again later.
        jobFinished(params,true);
        return true;
        }
      else
        {
        CDadosCarregados.projectPath=CDadosCarregados.projectsDir+projectPath;
        KClientDlg.loadProject(this,null);
        }
      }

    destroyed=false;
    jobMode=true;
    jobParams=params;

    form=new CMyFormDlg();
    form.attachContext(this);
    form.serviceMode=true;

    serviceId=params.getExtras().getInt("serviceID",-1);

    // Registering in jobServices lets other code find the running service by index. An
    // out-of-range id just skips registration.
    if (serviceId>=0 && serviceId<CDadosCarregados.jobServices.length)
      CDadosCarregados.jobServices[serviceId]=this;

    runProcedure(serviceId,params.getExtras().getString("subProject"),params.getExtras().getString("procName"),params.getExtras().getIntArray("tVarsID"),params.getExtras().getIntArray("tVarsIsString"),params.getExtras().getStringArray("tVarsVal"),params.getExtras().getInt("periodic")!=0,params.getExtras().getInt("periodicEmulationInterval",0));
    // Returning true tells JobScheduler the work continues on the worker thread, which reports
    // completion later through jobFinished.
    return true;
    }

  // Only schedules the next periodic run; the procedure itself is not executed.
  boolean rescheduleWithoutRunning(JobParameters params)
    {
    destroyed=false;
    jobMode=true;
    jobParams=params;

    form=new CMyFormDlg();
    form.attachContext(this);
    form.serviceMode=true;

    serviceId=params.getExtras().getInt("serviceID",-1);

    if (serviceId>=0 && serviceId<CDadosCarregados.jobServices.length)
      CDadosCarregados.jobServices[serviceId]=this;

    int newInterval=params.getExtras().getInt("periodicEmulationInterval",0);

    // With no interval the job simply ends. Otherwise the pending job with the same id is replaced
    // by a new one that fires after newInterval milliseconds.
    if (newInterval>0)
      {
      JobScheduler sched=(JobScheduler)getSystemService(Context.JOB_SCHEDULER_SERVICE);
      sched.cancel(1000+serviceId);

      try
        {
        Class serviceClass;
        // Only service ids 0 to 9 map to a job service class. Any other id returns without
        // scheduling, after the cancel above has already run.
        if (serviceId==0) serviceClass=KFinalService1.class;
        else if (serviceId==1) serviceClass=KFinalService2.class;
        else if (serviceId==2) serviceClass=KFinalService3.class;
        else if (serviceId==3) serviceClass=KFinalService4.class;
        else if (serviceId==4) serviceClass=KFinalService5.class;
        else if (serviceId==5) serviceClass=KFinalService6.class;
        else if (serviceId==6) serviceClass=KFinalService7.class;
        else if (serviceId==7) serviceClass=KFinalService8.class;
        else if (serviceId==8) serviceClass=KFinalService9.class;
        else if (serviceId==9) serviceClass=KFinalService10.class;
        else return false;

        ComponentName serviceName=new ComponentName(this,serviceClass);
        // Setting the minimum latency and the override deadline to the same value makes a one-shot
        // job that runs about newInterval after now, which emulates a periodic job. For example,
        // 60000 gives a run about one minute later.
        JobInfo.Builder builder=new JobInfo.Builder(1000+serviceId,serviceName).setMinimumLatency(newInterval).setOverrideDeadline(newInterval).setBackoffCriteria(0,0);
        // Any exception from setPersisted is ignored, and the builder keeps its earlier settings.
        try { builder=builder.setPersisted(true); } catch (Exception e) {}
        JobInfo jobInfo=builder.build();
        // The extras carry everything the next onStartJob reads back, so each run hands the same
        // procedure, variables and interval to the next one.
        jobInfo.getExtras().putInt("periodic",1);
        jobInfo.getExtras().putInt("serviceID",serviceId);
        jobInfo.getExtras().putString("subProject",params.getExtras().getString("subProject"));
        jobInfo.getExtras().putString("procName",params.getExtras().getString("procName"));

        // The three variable arrays are copied together, and only when tVarsID is present.
        if (params.getExtras().getIntArray("tVarsID")!=null)
          {
          jobInfo.getExtras().putIntArray("tVarsID",params.getExtras().getIntArray("tVarsID"));
          jobInfo.getExtras().putIntArray("tVarsIsString",params.getExtras().getIntArray("tVarsIsString"));
          jobInfo.getExtras().putStringArray("tVarsVal",params.getExtras().getStringArray("tVarsVal"));
          }

        jobInfo.getExtras().putInt("periodicEmulationInterval",newInterval);
        sched.schedule(jobInfo);
        }
      catch (Exception e) { }
      }

    // Returning false marks the job complete at once, so no jobFinished call is expected.
    return false;
    }

  /**
   * tVarsID, tVarsIsString and tVarsVal are aligned by position: entry i sets variable tVarsID[i]
   * to tVarsVal[i], typed as a string when tVarsIsString[i] is non-zero.
   */
  void runProcedure(final int serviceId,String subProjectName,final String procName,int[] tVarsID,int[] tVarsIsString,String[] tVarsVal,final boolean continuous,final int newInterval)
    {
    final TempVars vars=new TempVars();
    vars.errorState=null;
    vars.subProjectPrefix=subProjectName;

    app.scanner.StringArrayHolder projectVars=new app.scanner.StringArrayHolder(null);
    ProjectStrings projectStringFlags=new ProjectStrings(null);
    // The project column flags for the subproject are loaded into holder objects, and their value
    // arrays are then handed to the TempVars.
    CDadosCarregados.loadColumnFlags(subProjectName,projectVars,projectStringFlags);
    vars.variaveisProject=projectVars.values;
    vars.variaveisStringProject=projectStringFlags.values;

    // All 100 temporary variables start empty and string-typed, so only the ids passed in differ
    // from this default.
    for (int i=0;i<100;i++)
      {
      vars.m_variaveis[i]="";
      vars.m_variaveisString[i]=true;
      }

    // Each tVarsID entry must be a valid index into m_variaveis, and the other two arrays must be
    // at least as long as tVarsID.
    if (tVarsID!=null)
      for (int i=0,count=tVarsID.length;i<count;i++)
        {
        vars.m_variaveis[tVarsID[i]]=tVarsVal[i];
        vars.m_variaveisString[tVarsID[i]]=tVarsIsString[i]!=0;
        }

    // The Handler binds to the calling thread's looper. onStartJob and onStartCommand run on the
    // main thread, so CommandHandler receives a main-thread Handler.
    final Handler handler=new Handler();

    new Thread(new Runnable()
      {
      @Override
      public void run()
        {
        runner=new CommandHandler(handler,form);
        runner.busy=true;
        // runSubroutine runs on this worker thread, and the steps below follow once it returns.
        runner.runSubroutine(procName,"-1",-1,true,vars,null);

        // Reads the current field rather than the captured parameter, so the slot cleared is the
        // one the service holds now.
        int runningId=ProcedureJobService.this.serviceId;
        if (runningId>=0 && runningId<CDadosCarregados.jobServices.length) CDadosCarregados.jobServices[runningId]=null;

        if (!destroyed) // only if scripts haven't been canceled
          {
          if (jobMode)
            {
            // Passing false tells JobScheduler the run is done and should not be retried. Any next
            // run comes from the job scheduled below.
            jobFinished(jobParams,false);

            if (newInterval>0)
              {
              JobScheduler sched=(JobScheduler)getSystemService(Context.JOB_SCHEDULER_SERVICE);
              // Same rescheduling as in rescheduleWithoutRunning, but it uses the values passed to
              // this run.
              sched.cancel(1000+serviceId);

              try
                {
                Class serviceClass;
                if (serviceId==0) serviceClass=KFinalService1.class;
                else if (serviceId==1) serviceClass=KFinalService2.class;
                else if (serviceId==2) serviceClass=KFinalService3.class;
                else if (serviceId==3) serviceClass=KFinalService4.class;
                else if (serviceId==4) serviceClass=KFinalService5.class;
                else if (serviceId==5) serviceClass=KFinalService6.class;
                else if (serviceId==6) serviceClass=KFinalService7.class;
                else if (serviceId==7) serviceClass=KFinalService8.class;
                else if (serviceId==8) serviceClass=KFinalService9.class;
                else if (serviceId==9) serviceClass=KFinalService10.class;
                else return;

                ComponentName serviceName=new ComponentName(ProcedureJobService.this,serviceClass);
                JobInfo.Builder builder=new JobInfo.Builder(1000+serviceId,serviceName).setMinimumLatency(newInterval).setOverrideDeadline(newInterval).setBackoffCriteria(0,0);
                try { builder=builder.setPersisted(true); } catch (Exception e) {}
                JobInfo jobInfo=builder.build();
                jobInfo.getExtras().putInt("periodic",1);
                jobInfo.getExtras().putInt("serviceID",serviceId);
                jobInfo.getExtras().putString("subProject",subProjectName);
                jobInfo.getExtras().putString("procName",procName);

                if (tVarsID!=null)
                  {
                  jobInfo.getExtras().putIntArray("tVarsID",tVarsID);
                  jobInfo.getExtras().putIntArray("tVarsIsString",tVarsIsString);
                  jobInfo.getExtras().putStringArray("tVarsVal",tVarsVal);
                  }

                jobInfo.getExtras().putInt("periodicEmulationInterval",newInterval);
                sched.schedule(jobInfo);
                }
              catch (Exception e) { }
              }
            }
          else stopSelf(startId);
          }
        }
      }).start();
    }

  @Override
  public boolean onStopJob(JobParameters params)
    {
    // Returning true asks JobScheduler to reschedule the job. The worker thread is not told to
    // stop here.
    return true;
    }

  @Override
  public void onCreate()
    {
    super.onCreate();
    instanceCount.incrementAndGet();
    }

  @Override
  public void onDestroy()
    {
    super.onDestroy();
    instanceCount.decrementAndGet();
    // Marks the service as gone, so a worker thread that is still running skips jobFinished,
    // rescheduling and stopSelf.
    destroyed=true;

    if (serviceId>=0 && serviceId<CDadosCarregados.jobServices.length)
      CDadosCarregados.jobServices[serviceId]=null;

    // The running execution's changed and dirty flags are raised only when stopScriptsOnDestroy is
    // set for this slot. Otherwise the procedure keeps running on its thread.
    if (runner!=null && serviceId>=0 && serviceId<CDadosCarregados.stopScriptsOnDestroy.length && CDadosCarregados.stopScriptsOnDestroy[serviceId]==true)
      {
      if (runner.execution!=null)
        {
        runner.execution.changed=true;
        runner.execution.dirty=true;
        }
      }
    }

  @Override
  public int onStartCommand(Intent intent,int flags,int startId)
    {
    super.onStartCommand(intent,flags,startId);
    // START_REDELIVER_INTENT makes the system restart the service with this same intent if the
    // process is killed. This also applies when services are blocked and nothing was run.
    if (CDadosCarregados.servicesBlocked) return Service.START_REDELIVER_INTENT;

    if (CDadosCarregados.systemDb==null)
      {
      KClientDlg.initApplication(this,CDadosCarregados.m_androidMainActivity);
      String projectPath=CUtil.readParameter(new DbQuery(CDadosCarregados.configDb),"LAST_PRJ",null);

      if (projectPath.equals(""))
        {
        return Service.START_REDELIVER_INTENT;
        }
      else
        {
        CDadosCarregados.projectPath=CDadosCarregados.projectsDir+projectPath;
        KClientDlg.loadProject(this,null);
        }
      }

    destroyed=false;
    // As a started service, completion goes through stopSelf(startId) instead of jobFinished.
    jobMode=false;
    jobParams=null;
    this.startId=startId;

    form=new CMyFormDlg();
    form.attachContext(this);
    form.setFormName("");
    form.serviceMode=true;

    serviceId=intent.getIntExtra("serviceID",-1);

    if (serviceId>=0 && serviceId<CDadosCarregados.jobServices.length)
      CDadosCarregados.jobServices[serviceId]=this;

    // The intent path passes false for continuous. Its interval is passed on but used only in job
    // mode, so this path never reschedules.
    runProcedure(serviceId,intent.getStringExtra("subProject"),intent.getStringExtra("procName"),intent.getIntArrayExtra("tVarsID"),intent.getIntArrayExtra("tVarsIsString"),intent.getStringArrayExtra("tVarsVal"),false,intent.getIntExtra("periodicEmulationInterval",0));
    return Service.START_REDELIVER_INTENT;
    }

  void updateForeground(boolean becomeForeground,String title,String text,boolean beep)
    {
    if (becomeForeground)
      {
      // Sound and silent notifications use separate channels because, from Android 8 on, a
      // channel's sound and importance are fixed once it is created.
      String notificationChannel=beep ? CDadosCarregados.channelWithSound : CDadosCarregados.channelWithoutSound;

      // A channel is created once per kind. Storing its name in CDadosCarregados makes later calls
      // reuse it instead of creating it again.
      if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O && notificationChannel.equals(""))
        {
        if (beep)
          {
          notificationChannel="ServicesWithSound";
          CDadosCarregados.channelWithSound="ServicesWithSound";
          }
        else
          {
          notificationChannel="ServicesWithoutSound";
          CDadosCarregados.channelWithoutSound="ServicesWithoutSound";
          }

        NotificationChannel channel=new NotificationChannel(notificationChannel,CDadosCarregados.notificationChannelName,beep ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);

        if (beep)
          channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        else channel.setSound(null,null);

        NotificationManager notificationManager=getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
        }

      NotificationCompat.Builder builder=new NotificationCompat.Builder(this,notificationChannel).setSmallIcon(R.drawable.ic_notification_k);
      builder.setContentTitle(title);
      builder.setContentText(text);
      // 0 is the default priority. This setting matters only on versions without notification
      // channels.
      builder.setPriority(beep ? 0 : Notification.PRIORITY_LOW);
      builder.setColor(ContextCompat.getColor(this,R.color.ic_notification_icon_colorAccent));

      // Text longer than 40 characters, or text with any line break, gets the expandable big-text
      // style.
      if (text.contains("\r") || text.contains("\n") || text.length()>40)
        builder.setStyle(new NotificationCompat.BigTextStyle ().bigText (text));

      if (beep)
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
      else builder.setSound(null);

      // Tapping the notification opens KClientDlg. Android 12 and later require an explicit
      // mutability flag on a PendingIntent.
      builder.setContentIntent(PendingIntent.getActivity(this,0,new Intent(this,KClientDlg.class),PendingIntent.FLAG_IMMUTABLE));
      if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) builder.setOngoing(true);

      // Uses the same 1000 plus serviceId number as the job id, so each service slot has its own
      // notification.
      startForeground(1000+serviceId,builder.build());
      }
    else stopForeground(true);
    }
  }
