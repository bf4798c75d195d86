/*
 * Cancel button of the rename dialog. It cancels the dialog, so the stored title stays as it was.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.content.DialogInterface;

final class PadRenameCancelListener
  implements DialogInterface.OnClickListener
{
  final PadsListActivity activity;

  PadRenameCancelListener(PadsListActivity paramPadsListActivity)
  {
    this.activity = paramPadsListActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
