/*
 * Snapshot of one pad row, copying _id and title from the cursor's current position.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.database.Cursor;

final class PadRecord
{
  long padId;
  String title;

  public PadRecord(Cursor paramCursor)
  {
    this.padId = paramCursor.getLong(paramCursor.getColumnIndex("_id"));
    this.title = paramCursor.getString(paramCursor.getColumnIndex("title"));
  }
}
