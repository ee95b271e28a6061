package com.milerel.kclientlibv50;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Shami.QRCodeScannerApp.KClientDlg;
import com.Shami.QRCodeScannerApp.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Passes incoming push messages to the active dialog; when there is none, stores them in a local
 * SQLite file to be fetched later.
 */
public class MyFcmListenerService extends FirebaseMessagingService
{
	@Override
	public void onMessageReceived(RemoteMessage message) {

		if (CDadosCarregados.dialogHead != null)
		{
			// Only one message is handed over at a time, so this waits in 250 ms steps until the
			// previous one has been taken and the field cleared.
			while (CDadosCarregados.remoteMessage != null)
				CUtil.sleep (250);

			//Avisa que chegou uma mensagem
			CDadosCarregados.remoteMessage = message;
			CDadosCarregados.pushReceived = true;

			Intent intent = new Intent("GCM_Message_Received");
			// The flag and the field are set before the broadcast, so the receiver finds the
			// message already in place.
			LocalBroadcastManager.getInstance(CDadosCarregados.dialogHead).sendBroadcast(intent);
		}
		else
		{
			//Sem dialog ativo, guarda a mensagem para depois
			Context appContext = getApplicationContext();
			// Messages that arrive with no dialog open are stored, to be read back through
			// getLostMessage.
			saveLostMessage(appContext,message);
		}
	}

	//*** Tratamento de mensagens perdidas ***

	static public RemoteMessage getLostMessage(String messageID,
						  app.scanner.StringHolder sender, app.scanner.StringHolder date, app.scanner.StringHolder time)
	{
		// Paths are built with a backslash and then passed through convertPath; all lost-message
		// methods use this same file.
		String path = CUtil.convertPath (CDadosCarregados.filesDirPath + "\\" + "LostPushNotifications.KDB");
		if (!CUtil.fileExists (path)) {
			return null;
		}

		SqliteDatabase sqliteDB = new SqliteDatabase ();
		if (!sqliteDB.open (path, "", 1000, false, false)) {
			return null;
		}

		DbQuery rs = new DbQuery (sqliteDB);

		//Seleciona a apropriada - se não achou, aborta
		if (messageID.length () == 0) {
			if (!rs.execute ("Select MessageID, Sender, Content, Date, Time From LostMessages Order By RowID Limit 1")) {
				sqliteDB.close ();
				return null;
			}
		} else {
			// Quotes are doubled so an id such as a'b becomes the SQL literal 'a''b'.
			if (!rs.execute ("Select MessageID, Sender, Content, Date, Time From LostMessages Where MessageID='" + messageID.replace ("'", "''") + "'")) {
				sqliteDB.close ();
				return null;
			}
		}

		//Lê de volta os dados
		rs.moveFirst (); //Vai para o primeiro registro

		//Se não encontrou registro, aborta
		if (rs.isEof ()) {
			sqliteDB.close ();
			rs.freeResult ();
			return null;
		}

		// The sender, date and time are written back to the callers even if decoding the content
		// fails later.
		sender.value = rs.getString (1);
		date.value = rs.getString (3);
		time.value = rs.getString (4);

		//Tenta decodificar a mensagem guardada
		RemoteMessage result = null;
		// This loop runs once; break is used as an early exit, and any decode failure leaves the
		// result null.
		for (; ; ) {
			try {
				//Obtém o conteúdo codificado
				String codedBlob = rs.getString (2);

				if (codedBlob.equals ("")) {
					break;
				}

				byte[] blob = Base64.decode (codedBlob, Base64.DEFAULT);

				if (blob == null || blob.length <= 0) {
					break;
				}

				Parcel parcel = Parcel.obtain ();
				parcel.unmarshall (blob, 0, blob.length);
				parcel.setDataPosition (0);

				// The content column holds Base64 text of a marshalled Parcel, written by
				// saveLostMessage.
				result = RemoteMessage.CREATOR.createFromParcel (parcel);

				try {
					parcel.recycle ();
				} catch (Exception ex1) {
				}
			} catch (Exception ex) {
				break;
			}

			break;
		}

		rs.freeResult ();
		sqliteDB.close ();

		return result;
	}

	/**
	 * Returns how many messages are stored and puts their ids in output in arrival order, with
	 * delimiter only between items. For ids A, B and delimiter ";" the output is "A;B" and the
	 * count is 2.
	 */
	static public int listLostMessages(app.scanner.StringHolder output, String delimiter)
	{
		output.value = "";

		String path = CUtil.convertPath (CDadosCarregados.filesDirPath + "\\" + "LostPushNotifications.KDB");
		if (!CUtil.fileExists (path)) {
			return 0;
		}

		//Abre o banco
		SqliteDatabase sqliteDB = new SqliteDatabase ();
		if (!sqliteDB.open (path, "", 1000, false, false)) {
			return 0;
		}

		DbQuery rs = new DbQuery (sqliteDB);

		//Seleciona todas
		if (!rs.execute ("Select MessageID From LostMessages Order By RowID")) {
			sqliteDB.close ();
			return 0;
		}

		int count = 0;

		//Para cada linha, adiciona o MessageID
		for (rs.moveFirst (); !rs.isEof (); rs.moveNext ()) {
			//Primeira linha não recebe separador
			if (count > 0) {
				output.value += delimiter;
			}

			output.value += rs.getString (0);
			count++;
		}

		rs.freeResult ();
		sqliteDB.close ();

		return count;
	}

	/**
	 * An empty id deletes the oldest stored message; a missing file or a failed open does nothing.
	 */
	static public void deleteLostMessage(String messageID)
	{
		//Caminho do banco de mensagens perdidas
		String path = CUtil.convertPath (CDadosCarregados.filesDirPath + "\\" + "LostPushNotifications.KDB");

		//Se este banco não é válido, não tem como fazer
		if (!CUtil.fileExists (path))
			return;

		//Abre o banco
		SqliteDatabase sqliteDB = new SqliteDatabase ();
		if (!sqliteDB.open (path, "", 1000, false, false)) {
			return;
		}

		DbQuery rs = new DbQuery (sqliteDB);

		//Se messageID é vazio, remove o primeiro registro da lista
		if (messageID.length () == 0) {
			if (rs.execute ("Select RowID From LostMessages Order By RowID Limit 1")) {
				rs.moveFirst ();

				//Se encontrou, remove ela
				if (!rs.isEof ()) {
					rs.execute ("Delete From LostMessages Where RowID=" + rs.getString (0));
				}
			}
		} else {
			//Deleta a mensagem com este MessageID
			rs.execute ("Delete From LostMessages Where MessageID='" + messageID.replace ("'", "''") + "'");
		}

		rs.freeResult ();
		sqliteDB.close ();
	}

	/**
	 * Stores one message. If a message with the same id is already there it is replaced, and a
	 * generated id is used when the message has none.
	 */
	static public void saveLostMessage(Context context, RemoteMessage message)
	{
		//Garante este caminho
		CDadosCarregados.filesDirPath = context.getFilesDir ().getPath ();

		//Caminho do banco de mensagens perdidas
		String path = CUtil.convertPath (CDadosCarregados.filesDirPath + "\\" + "LostPushNotifications.KDB");

		//Abre o banco
		SqliteDatabase sqliteDB = new SqliteDatabase ();
		if (!sqliteDB.open (path, "", 1000, false, false)) {
			return;
		}

		DbQuery rs = new DbQuery (sqliteDB);

		//Garante a tabela
		rs.execute ("Create Table LostMessages(MessageID TEXT, Sender TEXT, Content TEXT, Date TEXT, Time TEXT)");

		//Obtém o ID - se vazio, gera um a partir de um número
		String messageID = message.getMessageId ();
		if (messageID == null)
			messageID = "";
		if (messageID.equals ("")) {
			messageID = CUtil.LongToString (CUtil.newUniqueId ());
		}

		app.scanner.StringHolder date = new app.scanner.StringHolder ("");
		app.scanner.StringHolder time = new app.scanner.StringHolder ("");

		//Obtém data e hora atuais
		CUtil.getCurrentDateTime (date, time);

		//Cria um parcel e faz o write na mensagem
		Parcel parcel = Parcel.obtain ();
		message.writeToParcel (parcel, 0);

		String codedBlob = Base64.encodeToString (parcel.marshall (), Base64.DEFAULT);

		//Libera o parcel
		parcel.recycle ();

		String safeID = messageID.replace ("'", "''");
		String safeSender = String.valueOf (message.getFrom ()).replace ("'", "''");

		// Deleting before inserting keeps at most one row per MessageID.
		rs.execute ("Delete From LostMessages Where MessageID='" + safeID + "'");
		rs.execute ("Insert Into LostMessages(MessageID, Sender, Content, Date, Time) Values('" + safeID + "', '" + safeSender + "', '" + codedBlob + "', '" + date.value + "', '" + time.value + "')");

		//Libera e fecha o banco
		rs.freeResult ();
		sqliteDB.close ();
	}

	static public void deleteAllLostMessages()
	{
		//Caminho do banco de mensagens perdidas
		String path = CUtil.convertPath (CDadosCarregados.filesDirPath + "\\" + "LostPushNotifications.KDB");

		//Se este banco não é válido, não tem como fazer
		if (!CUtil.fileExists (path))
			return;

		//Abre o banco
		SqliteDatabase sqliteDB = new SqliteDatabase ();
		if (!sqliteDB.open (path, "", 1000, false, false)) {
			return;
		}

		DbQuery rs = new DbQuery (sqliteDB);

		rs.execute ("Delete From LostMessages");
		rs.freeResult ();
		sqliteDB.close ();
	}

    /**
     * Shows a push message as a system notification; messages with no notification payload are
     * ignored.
     */
    static public void showNotification(CMyFormDlg dlg, RemoteMessage message)
    {
        if (message == null) {
            return;
		}

		if (message.getNotification () == null) {
			return;
		}

		int i = Build.VERSION.SDK_INT;

		//If we are running in Android >= 33, check permission to display notifications
		if (i >= 33) {
			// The permission is requested but the result is not waited for; the notification is
			// posted straight after.
			dlg.requestPermission ("android.permission.POST_NOTIFICATIONS");
		}

		message.getData ();

		Uri defaultSoundUri = RingtoneManager.getDefaultUri (RingtoneManager.TYPE_NOTIFICATION);

		//Create notification channel
		if (i >= 26 && CDadosCarregados.pushChannelId.equals ("")) {
            CDadosCarregados.pushChannelId = "NotificationMessage_Push";
            NotificationChannel chan1 = new NotificationChannel (CDadosCarregados.pushChannelId, CDadosCarregados.notificationChannelName, NotificationManager.IMPORTANCE_DEFAULT);
			NotificationManager notificationManager = dlg.getSystemService (NotificationManager.class);
			notificationManager.createNotificationChannel(chan1);
		}

		//Build notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder (dlg, CDadosCarregados.pushChannelId)
				.setSmallIcon (R.drawable.ic_notification_k)
				.setColor (ContextCompat.getColor (dlg, R.color.ic_notification_icon_colorAccent))
				.setContentTitle ("")
				.setContentText ("")
				;

		//Recupera o título
		String title = message.getNotification ().getTitle ();

		if (title != null) {
			builder.setContentTitle (title);
		}

		//Recupera o corpo
		String body = message.getNotification ().getBody ();

		if (body != null) {
            builder.setContentText (body);

			//Se a mensagem "parece grande", ativa o expandable
			if (body.contains ("\r")
					|| body.contains ("\n")
					|| body.length () > 40) {
				builder.setStyle (new NotificationCompat.BigTextStyle ().bigText (body));
			}
		}

		//Recupera o nome do icon
		String icone = message.getNotification ().getIcon ();

		//Tenta obter o ID do drawable com este nome
		//Senão, continuará com o icon default
		if (icone != null) {
			try {
				// getIdentifier returns 0 for an unknown name, so the default icon stays in that
				// case.
				int anInt = dlg.getResources ().getIdentifier (icone, "drawable", dlg.getPackageName ());
				if (anInt > 0) {
					builder.setSmallIcon (anInt);
				}
			} catch (Exception e) {
			}
		}

		//Se a mensagem pede som, usa o som padrão
		if (message.getNotification ().getSound () != null) {
            builder.setSound (defaultSoundUri);
		}

		try {
			builder.setAutoCancel (true);

            //Abre o KClientDlg ao tocar na notificação
            PendingIntent contentIntent = PendingIntent.getActivity (dlg, 0,
                    new Intent (dlg, KClientDlg.class), PendingIntent.FLAG_IMMUTABLE);

            builder.setContentIntent (contentIntent);
		}
		catch (Exception ex)
		{
		}

		NotificationManager notificationManager = (NotificationManager) dlg.getSystemService (Context.NOTIFICATION_SERVICE);
		// The tag comes from the message and the id is always 0, so a message with the same tag
		// replaces the earlier notification.
		notificationManager.notify (message.getNotification ().getTag (), 0, builder.build ());
    }
}
