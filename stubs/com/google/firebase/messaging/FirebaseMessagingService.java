// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: an Android Service whose
// onNewToken(String) subclasses override; whoever drives the service hands it a new token by calling
// onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
