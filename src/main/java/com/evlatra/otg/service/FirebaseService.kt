package com.evlatra.otg.service

import android.app.AlertDialog
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseService : FirebaseMessagingService() {
  var TAG = "FirebaseService"
  private var dialog: AlertDialog? = null
  /**
   * Messages are only logged; the data and notification parts are each optional and checked
   * separately.
   */
  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    //Log the sender
    Log.d(TAG, "From: " + remoteMessage.from)

    // Check if message contains a data payload.
    if (remoteMessage.data.isNotEmpty()) {
      Log.d(TAG, "Message data payload: " + remoteMessage.data)

    }

    // Check if message contains a notification payload.
    remoteMessage.notification?.let {
      Log.d(TAG, "Message Notification Body: ${it.body}")
    }

  }

}
