/*
 * Retry button that asks the pad-size activity's license checker to check access again, with that
 * activity as the callback.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.content.DialogInterface;

final class PadSizeRetryListener
  implements DialogInterface.OnClickListener
{
  final PadSizeActivity activity;

  PadSizeRetryListener(PadSizeActivity paramPadSizeActivity)
  {
    this.activity = paramPadSizeActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.licenseChecker.checkAccess(this.activity);
  }
}
