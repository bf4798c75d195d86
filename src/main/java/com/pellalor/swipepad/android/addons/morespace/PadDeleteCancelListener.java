/*
 * Cancel button of the delete-pad confirmation dialog. It cancels the dialog and leaves the pad
 * and its slots untouched.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.content.DialogInterface;

final class PadDeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final PadsListActivity activity;

  PadDeleteCancelListener(PadsListActivity paramPadsListActivity)
  {
    this.activity = paramPadsListActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
