/*
 * Confirm button of the add-pad dialog. It trims the typed title; if anything remains, it starts
 * an AddPadTask with that title and dismisses the dialog. A blank title shows a toast and cancels
 * the dialog instead.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.content.DialogInterface;
import android.widget.Toast;

final class PadAddConfirmListener
  implements DialogInterface.OnClickListener
{
  final PadAddActivity activity;

  PadAddConfirmListener(PadAddActivity paramPadAddActivity)
  {
    this.activity = paramPadAddActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    String str = this.activity.titleInput.getText().toString().trim();
    if (str.length() > 0)
    {
      new AddPadTask(this.activity).execute(new String[] { str });
      paramDialogInterface.dismiss();
    }
    else
    {
      Toast.makeText(this.activity, "Title missing", Toast.LENGTH_SHORT).show();
      paramDialogInterface.cancel();
    }
  }
}
