/*
 * Cancel button of the add-pad dialog. It only cancels the dialog, so any cancel listener set on
 * that dialog then runs.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.content.DialogInterface;

final class PadAddCancelListener
  implements DialogInterface.OnClickListener
{
  final PadAddActivity activity;

  PadAddCancelListener(PadAddActivity paramPadAddActivity)
  {
    this.activity = paramPadAddActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
