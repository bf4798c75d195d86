/*
 * Binds pad rows from a cursor to list items, each showing a title and a delete button.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

final class PadListAdapter extends CursorAdapter
{
  final PadsListActivity activity;
  final LayoutInflater inflater;

  public PadListAdapter(PadsListActivity paramPadsListActivity, Context paramContext, Cursor paramCursor)
  {
    // The true flag makes the adapter requery when the content changes, so the list follows
    // inserts, renames and deletes.
    super(paramContext, paramCursor, true);
    this.activity = paramPadsListActivity;
    this.inflater = LayoutInflater.from(paramContext);
  }

  public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    // Each bound row gets a new PadRecord, stored as the tag of both the item and its delete
    // button. Click handlers can then read the id and title without the cursor, which moves on.
    PadRecord localPadRecord = new PadRecord(paramCursor);
    paramView.setTag(localPadRecord);
    ((TextView)paramView.findViewById(R.id.textPadName)).setText(localPadRecord.title);
    View localView = paramView.findViewById(R.id.buttonDelete);
    localView.setTag(localPadRecord);
    // Delete clicks go to the activity's onClick, which reads the record back from this tag.
    localView.setOnClickListener(this.activity);
  }

  public final View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup)
  {
    // The parent is passed with false so the layout params apply while the adapter, not the
    // inflater, attaches the view.
    return this.inflater.inflate(R.layout.listitem_pad, paramViewGroup, false);
  }
}
