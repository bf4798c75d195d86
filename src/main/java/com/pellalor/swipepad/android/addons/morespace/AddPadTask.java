package com.pellalor.swipepad.android.addons.morespace;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Creates a pad on a background thread, fills it with empty favorite slots up to rows * cols, then
 * finishes the activity.
 */
final class AddPadTask extends AsyncTask
{
  ProgressDialog progressDialog;
  final PadAddActivity activity;

  AddPadTask(PadAddActivity paramPadAddActivity)
  {
    this.activity = paramPadAddActivity;
  }

  /**
   * Returns the new pad's URI. Returns null when there is no argument, the title is null or empty,
   * or a pad with that title already exists.
   */
  private Uri addPad(String[] paramArrayOfString)
  {
    Uri localUri = null;
    if (paramArrayOfString.length > 0)
    {
      String title = paramArrayOfString[0];
      if (title != null)
      {
        if (title.length() <= 0)
        {
          Toast.makeText(this.activity, R.string.message_new_pad_empty, 0).show();
        }
        else
        {
          // The title goes in as a selection argument, so quotes in it need no escaping.
          Cursor localCursor2 = this.activity.getContentResolver().query(PairsColumns.CONTENT_URI, new String[] { "_id" }, "key='container' AND title=?", new String[] { title }, null);
          if (localCursor2.getCount() > 0)
          {
            String[] arrayOfString = new String[1];
            arrayOfString[0] = this.activity.getString(R.string.message_pad_exist_format, title);
            // The duplicate notice goes through publishProgress so the toast is shown on the UI
            // thread.
            publishProgress(arrayOfString);
            localCursor2.close();
          }
          else
          {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("key", "container");
            localContentValues.put("title", title);
            localUri = this.activity.getContentResolver().insert(PairsColumns.CONTENT_URI, localContentValues);
            // Result code -1 is RESULT_OK. The data carries the new row's URI for the caller.
            this.activity.setResult(-1, new Intent("", localUri));
            localCursor2.close();
            String[] arrayOfString = new String[2];
            arrayOfString[0] = "key";
            arrayOfString[1] = "value";
            // Grid size is stored as strings and parsed here. The defaults of 4 rows and 3 cols
            // give a 12-slot pad.
            Cursor localCursor3 = this.activity.getContentResolver().query(PairsColumns.CONTENT_URI, arrayOfString, "key=" + "'key_rows'", null, null);
            int rows;
            if (localCursor3.moveToFirst())
              rows = Integer.parseInt(localCursor3.getString(1));
            else
              rows = 4;
            localCursor3.close();
            int cols;
            Cursor localCursor4 = this.activity.getContentResolver().query(PairsColumns.CONTENT_URI, arrayOfString, "key=" + "'key_cols'", null, null);
            if (localCursor4.moveToFirst())
              cols = Integer.parseInt(localCursor4.getString(1));
            else
              cols = 3;
            localCursor4.close();
            // Any failure while adding slots is swallowed. The pad row stays inserted and its URI
            // is still returned.
            try
            {
              if (localUri != null)
              {
                // The last segment of the inserted URI is the new row id, used as the container of
                // each slot.
                long containerId = Long.parseLong(localUri.getLastPathSegment());
                Cursor localCursor5 = this.activity.getContentResolver().query(FavoritesColumns.CONTENT_URI, null, "container" + '=' + containerId, null, "_id");
                int count = localCursor5.getCount();
                int total = rows * cols;
                // Fill the new pad with empty slots up to rows * cols
                if (count < total)
                {
                  // For a 4 x 3 grid with 0 existing slots this inserts 12 rows in one bulkInsert.
                  int missing = total - count;
                  ContentValues[] arrayOfContentValues = new ContentValues[missing];
                  for (int i = 0; i < missing; i++)
                  {
                    arrayOfContentValues[i] = new ContentValues();
                    arrayOfContentValues[i].put("container", Long.valueOf(containerId));
                    arrayOfContentValues[i].put("flags", Integer.valueOf(1));
                    arrayOfContentValues[i].put("modifiedDate", Long.valueOf(System.currentTimeMillis()));
                  }
                  this.activity.getContentResolver().bulkInsert(FavoritesColumns.CONTENT_URI, arrayOfContentValues);
                }
                localCursor5.close();
              }
            }
            catch (Exception localException)
            {
            }
          }
        }
      }
    }
    return localUri;
  }

  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // The cast holds because execute is always given a String[].
    return addPad((String[])paramArrayOfObject);
  }

  protected final void onPostExecute(Object paramObject)
  {
    // onPreExecute skips show() when the activity is finishing, so the dialog may not be showing
    // or may have lost its window. The activity finishes whether or not a pad was added.
    try
    {
      boolean showing = this.progressDialog.isShowing();
      if (showing)
        this.progressDialog.dismiss();
    }
    catch (Exception localException)
    {
    }
    this.activity.finish();
  }

  protected final void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setMessage(this.activity.getString(R.string.message_preparing));
    // Not cancelable, so the user cannot back out while the insert runs.
    this.progressDialog.setCancelable(false);
    this.progressDialog.setIndeterminate(true);
    if (!this.activity.isFinishing())
      this.progressDialog.show();
  }

  protected final void onProgressUpdate(Object[] paramArrayOfObject)
  {
    // Only the first string is shown. Null or empty updates are ignored.
    String[] arrayOfString = (String[])paramArrayOfObject;
    if ((arrayOfString != null) && (arrayOfString.length > 0))
      Toast.makeText(this.activity, arrayOfString[0], 0).show();
  }
}
