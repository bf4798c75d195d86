/*
 * Retry button that asks the activity's license checker to check access again, with the activity
 * as the callback. The alert dialog closes after the click.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.content.DialogInterface;

final class PadAddRetryListener
  implements DialogInterface.OnClickListener
{
  final PadAddActivity activity;

  PadAddRetryListener(PadAddActivity paramPadAddActivity)
  {
    this.activity = paramPadAddActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.licenseChecker.checkAccess(this.activity);
  }
}
