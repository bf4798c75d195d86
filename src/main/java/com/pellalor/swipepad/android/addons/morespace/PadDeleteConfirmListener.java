/*
 * Confirm button for deleting a pad. It passes the record's pad id to removePad, which deletes the
 * pad row, its region pairs and its slots, and then dismisses the dialog.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.content.DialogInterface;

final class PadDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final PadsListActivity activity;
  private final PadRecord record;

  PadDeleteConfirmListener(PadsListActivity paramPadsListActivity, PadRecord paramPadRecord)
  {
    this.activity = paramPadsListActivity;
    this.record = paramPadRecord;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.removePad(record.padId);
    paramDialogInterface.dismiss();
  }
}
