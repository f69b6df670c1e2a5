/*
 * Android service that owns a WebServer for its whole lifetime, starting it once in onCreate and
 * stopping it in onDestroy. Start requests ask only for a sticky restart, and onBind returns null,
 * so clients cannot bind.
 */
package com.qualelio.taoshare.cext;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qualelio.taoshare.app.web.WebServer;

public class FileShareService extends Service {

    private WebServer webServer;

    @Override
    public void onCreate() {
        super.onCreate();
        webServer = new WebServer();
        webServer.startServer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webServer.stopServer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
