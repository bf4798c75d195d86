/*
 * Lists every pad of the pairs table by title. Tapping a pad renames it, its delete button removes
 * it, and two buttons open the add-pad and pad-size screens. The list comes from a managed query
 * on key='container' fed to PadListAdapter, whose item tags carry the PadRecords that the click
 * handlers and dialog listeners read back. A license check runs on each resume. Handler code 21
 * leads to dialog 213, whose buttons open the market page or retry the check; cancelling that
 * dialog finishes the activity.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public final class PadsListActivity extends ListActivity implements DialogInterface.OnCancelListener, View.OnClickListener, LicenseCheckerCallback {
  // Salt for the license obfuscator (placeholder bytes).
  static final byte[] SALT = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
  LayoutInflater inflater;
  /**
   * Set by onListItemClick before the rename dialog shows and read by PadRenameConfirmListener, so
   * it holds the field of the most recently opened rename dialog.
   */
  EditText titleEdit;
  /**
   * Created with the activity on the main thread, so posted codes are handled there.
   */
  Handler handler = new PadsListHandler(this);
  /**
   * Built in onCreate and then used by onResume, the retry button and onDestroy.
   */
  LicenseChecker licenseChecker;

  /**
   * Returns -1 for a negative id. Otherwise it returns the total rows deleted across the pad row,
   * its region pairs and its slots; for example, 1 + 2 + 12 = 15.
   */
  final int removePad(long padId) {
    int result;
    if (padId < 0L) {
      result = -1;
    } else {
      int deletedPads = getContentResolver().delete(PairsColumns.contentUri(padId), null, null);
      // Region pairs point at their pad through the value column.
      int deletedPadsAndRegions = deletedPads + getContentResolver().delete(PairsColumns.CONTENT_URI, "key='region' AND value=" + padId, null);
      result = deletedPadsAndRegions + getContentResolver().delete(FavoritesColumns.CONTENT_URI, "container=" + padId, null);
      // Reaches only receivers holding the named permission and carries the removed id as
      // CONTAINER_ID. It is sent even when nothing was deleted.
      sendBroadcast(new Intent("com.pellalor.swipepad.android.addons.morespace.ACTION_PAD_REMOVED").putExtra("CONTAINER_ID", padId), "mobi.conduction.swipepad.android.permission.WRITE_SETTINGS");
    }
    return result;
  }

  /**
   * Returns the number of rows updated, or 0 for a null or empty title; an empty title also shows
   * a toast. Callers trim first, so a blank entry counts as empty.
   */
  final int renamePad(long padId, String title) {
    int result;
    if (title != null) {
      if (title.length() > 0) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        result = getContentResolver().update(PairsColumns.contentUri(padId), values, null, null);
      } else {
        Toast.makeText(this, R.string.message_edit_pad_empty, Toast.LENGTH_SHORT).show();
        result = 0;
      }
    } else {
      result = 0;
    }
    return result;
  }

  /**
   * These three methods only post a code to the handler, so the work they start runs on the main
   * thread whichever thread calls them.
   */
  public final void a() {
    this.handler.sendEmptyMessage(434);
  }

  public final void a(int paramInt) {
    // The int travels as the message object and ends up in the error log under code 26.
    this.handler.obtainMessage(26, Integer.valueOf(paramInt)).sendToTarget();
  }

  public final void b() {
    // Code 21 makes the handler show dialog 213 unless the activity is finishing.
    this.handler.sendEmptyMessage(21);
  }

  /**
   * Cancelling dialog 213, the only dialog given this listener, closes the whole screen.
   */
  public final void onCancel(DialogInterface paramDialogInterface) {
    paramDialogInterface.dismiss();
    finish();
  }

  public final void onClick(View paramView) {
    switch (paramView.getId()) {
      default:
        break;
      // New pad and pad size open their screens through implicit intent actions, so the matching
      // activities must be declared for these actions.
      case R.id.btnNew:
        startActivity(new Intent("com.pellalor.swipepad.android.addons.morespace.ACTION_ADDPAD"));
        break;
      case R.id.btnChangePadSize:
        startActivity(new Intent("com.pellalor.swipepad.android.addons.morespace.ACTION_CHANGE_PADSIZE"));
        break;
      // The tag is set in PadListAdapter.bindView; a button without a record does nothing.
      case R.id.buttonDelete:
        PadRecord localPadRecord = (PadRecord)paramView.getTag();
        if (localPadRecord != null) {
          new AlertDialog.Builder(paramView.getContext()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.remove_pad).setMessage(getString(R.string.message_remove_pad_format, new Object[]{localPadRecord.title})).setPositiveButton(R.string.remove, new PadDeleteConfirmListener(this, localPadRecord)).setNegativeButton(android.R.string.cancel, new PadDeleteCancelListener(this)).create().show();
        }
        break;
    }
  }

  protected final void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    this.inflater = LayoutInflater.from(this);
    setContentView(R.layout.main);
    findViewById(R.id.btnNew).setOnClickListener(this);
    findViewById(R.id.btnChangePadSize).setOnClickListener(this);
    // Uses a managed query, so the activity manages the cursor over its lifecycle. Rows are sorted
    // by title ascending.
    PadListAdapter localPadListAdapter = new PadListAdapter(this, this, managedQuery(PairsColumns.CONTENT_URI, null, "key='container'", null, "title asc"));
    setListAdapter(localPadListAdapter);
    String str = ((TelephonyManager)getSystemService("phone")).getDeviceId();
    if (str == null) {
      str = Settings.Secure.getString(getContentResolver(), "android_id");
    }
    this.licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), str)), "YOUR_BASE64_ENCODED_PUBLIC_KEY");
  }

  protected final Dialog onCreateDialog(int paramInt) {
    Object localObject;
    switch (paramInt) {
      default:
        localObject = null;
        break;
      case 213:
        // Dialog 213 offers 'Market Page', which opens the market and finishes, and 'Retry', which
        // checks again. The back key cancels it through onCancel.
        localObject = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("License check").setMessage("License check failed. Please make sure you have Internet connection.").setPositiveButton("Market Page", new PadsListMarketListener(this)).setNegativeButton("Retry", new PadsListRetryListener(this)).setOnCancelListener(this).create();
    }
    return (Dialog) localObject;
  }

  protected final void onDestroy() {
    // Releases the checker's resources before the activity is destroyed; this needs onCreate to
    // have built it.
    this.licenseChecker.onDestroy();
    super.onDestroy();
  }

  protected final void onListItemClick(ListView listView, View view, int position, long id) {
    // A new dialog view is inflated for each tap, and its field replaces titleEdit and is
    // prefilled with the pad's current title.
    View dialogView = this.inflater.inflate(R.layout.alert_dialog_addpad, null);
    this.titleEdit = ((EditText)dialogView.findViewById(R.id.editTitle));
    PadRecord record = (PadRecord)view.getTag();
    this.titleEdit.setText(record.title);
    new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.edit_pad).setView(dialogView).setPositiveButton(R.string.save, new PadRenameConfirmListener(this, record)).setNegativeButton(android.R.string.cancel, new PadRenameCancelListener(this)).create().show();
  }

  protected final void onResume() {
    super.onResume();
    // Checks again on each resume, including after returning from the add-pad and pad-size
    // screens.
    this.licenseChecker.checkAccess(this);
  }
}
