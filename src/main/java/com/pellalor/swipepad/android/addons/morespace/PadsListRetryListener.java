/*
 * Retry button of dialog 213. It asks the pad list's license checker to check access again, with
 * the pad list as the callback.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.content.DialogInterface;

final class PadsListRetryListener
  implements DialogInterface.OnClickListener
{
  final PadsListActivity activity;

  PadsListRetryListener(PadsListActivity paramPadsListActivity)
  {
    this.activity = paramPadsListActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.licenseChecker.checkAccess(this.activity);
  }
}
