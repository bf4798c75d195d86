/*
 * Save button of the rename dialog. It trims the text in the activity's shared titleEdit field and
 * passes it, with the record's pad id, to renamePad, which refuses an empty title. It then
 * dismisses the dialog.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.content.DialogInterface;

final class PadRenameConfirmListener
  implements DialogInterface.OnClickListener
{
  private final PadRecord record;
  final PadsListActivity activity;

  PadRenameConfirmListener(PadsListActivity paramPadsListActivity, PadRecord paramPadRecord)
  {
    this.activity = paramPadsListActivity;
    this.record = paramPadRecord;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    String str = this.activity.titleEdit.getText().toString().trim();
    this.activity.renamePad(record.padId, str);
    paramDialogInterface.dismiss();
  }
}
