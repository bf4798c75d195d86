/*
 * Dialog button that opens a market search for this add-on's package through a VIEW intent. A
 * failure to start that screen is caught and dropped, and the activity finishes in both cases, so
 * the user leaves this screen either way.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PadAddMarketListener
  implements DialogInterface.OnClickListener
{
  final PadAddActivity activity;

  PadAddMarketListener(PadAddActivity paramPadAddActivity)
  {
    this.activity = paramPadAddActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    try
    {
      Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pname:com.pellalor.swipepad.android.addons.morespace"));
      this.activity.startActivity(localIntent);
    }
    catch (Exception localException)
    {
    }
    this.activity.finish();
  }
}
