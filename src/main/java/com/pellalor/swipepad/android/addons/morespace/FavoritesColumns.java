/*
 * Content URI of the favorites table, whose rows are pad slots linked to a pad by their container
 * column.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.net.Uri;
import android.provider.BaseColumns;

public final class FavoritesColumns implements BaseColumns
{
  public static final Uri CONTENT_URI = Uri.parse("content://mobi.conduction.swipepad.android.settings/favorites?notify=true");
}
