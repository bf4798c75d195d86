/*
 * Content URIs for the key/value pairs table. CONTENT_URI addresses all rows, and contentUri
 * addresses one row; for example, id 17 gives .../pairs/17?notify=true.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PairsColumns implements BaseColumns
{
  public static final Uri CONTENT_URI = Uri.parse("content://mobi.conduction.swipepad.android.settings/pairs?notify=true");

  public static Uri contentUri(long id)
  {
    return Uri.parse("content://mobi.conduction.swipepad.android.settings/pairs/" + id + "?notify=true");
  }
}
