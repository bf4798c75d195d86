/*
 * Handles messages on the pad list's thread. Code 21 opens dialog 213 unless the activity is
 * finishing, code 26 logs the message object as an error, and every other code is ignored.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PadsListHandler extends Handler
{
  final PadsListActivity activity;

  PadsListHandler(PadsListActivity paramPadsListActivity)
  {
    this.activity = paramPadsListActivity;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 21:
      if (!this.activity.isFinishing())
        this.activity.showDialog(213);
      break;
    case 26:
      Log.e("MoreSpace", "" + paramMessage.obj);
      break;
    default:
      break;
    }
  }
}
