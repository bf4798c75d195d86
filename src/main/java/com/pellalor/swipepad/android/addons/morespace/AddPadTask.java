/*
 * Creates a new pad in the background from a title. It rejects a null, empty or already-used
 * title, inserts a 'container' row into the pairs table, and then adds favorite slots until the
 * pad holds rows times cols of them. onPreExecute shows a spinner that cannot be cancelled, and
 * doInBackground runs addPad. onProgressUpdate turns a published message into a toast, and
 * onPostExecute dismisses the spinner and finishes the shared activity whatever the outcome. The
 * activity gets a RESULT_OK result as soon as the insert call returns.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

final class AddPadTask extends AsyncTask<String, String, Uri>
{
  /**
   * Created in onPreExecute, so onPostExecute depends on onPreExecute having run first.
   */
  ProgressDialog progressDialog;
  final PadAddActivity activity;

  AddPadTask(PadAddActivity paramPadAddActivity)
  {
    this.activity = paramPadAddActivity;
  }

  /**
   * Returns the new pad's URI. It returns null when titles is empty, the title is null or empty,
   * or a container with that title already exists. Only titles[0] is read.
   */
  private Uri addPad(String[] titles)
  {
    Uri padUri = null;
    if (titles.length > 0)
    {
      String title = titles[0];
      if (title != null)
      {
        if (title.length() <= 0)
        {
          Toast.makeText(this.activity, R.string.message_new_pad_empty, Toast.LENGTH_SHORT).show();
        }
        else
        {
          // Duplicate check on the exact title: if a pad named 'Work' exists, a second 'Work' is
          // refused with a message and nothing is inserted.
          Cursor existing = this.activity.getContentResolver().query(PairsColumns.CONTENT_URI, new String[] { "_id" }, "key='container' AND title=?", new String[] { title }, null);
          if (existing.getCount() > 0)
          {
            // Goes through publishProgress so that the toast is raised from onProgressUpdate.
            publishProgress(this.activity.getString(R.string.message_pad_exist_format, title));
            existing.close();
          }
          else
          {
            ContentValues values = new ContentValues();
            values.put("key", "container");
            values.put("title", title);
            padUri = this.activity.getContentResolver().insert(PairsColumns.CONTENT_URI, values);
            // The data carries the new row's URI for the caller.
            this.activity.setResult(Activity.RESULT_OK, new Intent("", padUri));
            existing.close();
            String[] projection = { "key", "value" };
            // Pad size comes from the stored key_rows and key_cols pairs, read from the value
            // column (index 1 of the projection), and each value must parse as an int. A missing
            // row falls back to 4 rows and 3 cols.
            Cursor rowsCursor = this.activity.getContentResolver().query(PairsColumns.CONTENT_URI, projection, "key='key_rows'", null, null);
            int rows;
            if (rowsCursor.moveToFirst())
              rows = Integer.parseInt(rowsCursor.getString(1));
            else
              rows = 4;
            rowsCursor.close();
            int cols;
            Cursor colsCursor = this.activity.getContentResolver().query(PairsColumns.CONTENT_URI, projection, "key='key_cols'", null, null);
            if (colsCursor.moveToFirst())
              cols = Integer.parseInt(colsCursor.getString(1));
            else
              cols = 3;
            colsCursor.close();
            try
            {
              if (padUri != null)
              {
                // The new container id is the last path segment of the returned URI; for example,
                // .../pairs/17 gives 17.
                long containerId = Long.parseLong(padUri.getLastPathSegment());
                Cursor slotsCursor = this.activity.getContentResolver().query(FavoritesColumns.CONTENT_URI, null, "container=" + containerId, null, "_id");
                int count = slotsCursor.getCount();
                // With the defaults, total is 4 * 3 = 12. A new pad with 0 slots gets 12 inserted,
                // and one that already holds 5 gets 7.
                int total = rows * cols;
                // Fill the new pad with empty slots up to rows * cols
                if (count < total)
                {
                  int missing = total - count;
                  ContentValues[] slots = new ContentValues[missing];
                  for (int i = 0; i < missing; i++)
                  {
                    slots[i] = new ContentValues();
                    slots[i].put("container", containerId);
                    slots[i].put("flags", 1);
                    slots[i].put("modifiedDate", System.currentTimeMillis());
                  }
                  // All missing slots are inserted in one bulkInsert call.
                  this.activity.getContentResolver().bulkInsert(FavoritesColumns.CONTENT_URI, slots);
                }
                slotsCursor.close();
              }
            }
            catch (Exception localException)
            {
            }
          }
        }
      }
    }
    return padUri;
  }

  protected final Uri doInBackground(String... titles)
  {
    return addPad(titles);
  }

  protected final void onPostExecute(Uri padUri)
  {
    try
    {
      // The check is needed because onPreExecute skips show() when the activity is already
      // finishing.
      if (this.progressDialog.isShowing())
        this.progressDialog.dismiss();
    }
    catch (Exception localException)
    {
    }
    // Runs on every completion, so the screen closes whether or not a pad was added.
    this.activity.finish();
  }

  protected final void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setMessage(this.activity.getString(R.string.message_preparing));
    this.progressDialog.setCancelable(false);
    this.progressDialog.setIndeterminate(true);
    // The dialog is always built but is shown only while the activity is still alive.
    if (!this.activity.isFinishing())
      this.progressDialog.show();
  }

  protected final void onProgressUpdate(String... messages)
  {
    // Only the first published message is shown.
    if ((messages != null) && (messages.length > 0))
      Toast.makeText(this.activity, messages[0], Toast.LENGTH_SHORT).show();
  }
}
