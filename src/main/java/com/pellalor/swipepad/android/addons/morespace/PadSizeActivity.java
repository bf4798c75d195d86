/*
 * Lets the user choose the pad grid size from a single-choice list and stores it as two key/value
 * rows through the content provider at PairsColumns.CONTENT_URI. onCreate starts the same license
 * check as PadAddActivity and at once shows dialog 21, whose preselected item comes from
 * loadGridSize. Choosing an item reaches onClick, which maps the position to a rows/cols pair,
 * saves it with saveGridSize and finishes; cancel or back goes to onCancel, which also finishes.
 * License callbacks post messages to PadSizeHandler, and dialog 213 offers Market Page and Retry.
 * The position-to-size mapping in onClick and its inverse in loadGridSize must stay in step.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public final class PadSizeActivity extends Activity implements LicenseCheckerCallback, DialogInterface.OnClickListener, DialogInterface.OnCancelListener
{
	LicenseChecker licenseChecker;

	@Override
	public void setTheme(int resid) 
	{
	    if(Build.VERSION.SDK_INT >= 11)
		    resid = android.R.style.Theme_Holo_Light_Panel;
	    
		super.setTheme(resid);
	}
	
	@Override
	protected void onCreate(Bundle bundle) 
	{
	    super.onCreate(bundle);
	    
	    // When getDeviceId is null, ANDROID_ID is used instead; the value keys the policy's stored
	    // data together with SALT and the package name.
	    String deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        if (deviceId == null)
        	deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		
        this.licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this,
        		new AESObfuscator(PadsListActivity.SALT, getPackageName(), deviceId)),
        		"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAx6VwZ94IagZ4GVI+hAmyIQKc0Yoh77SNWBLSCtHkDJS3Lul/bIM4/q4arKD5MMK40KmwaBSS9xzbYGsXGLQsTy1z+gsLmPtuLalmOkM6ZKhibuWhpQuSYZY0irsY4XpX8Pp9RvzvbXM1q5Yw9K9RGLX32my1NnSFj08R5tT1zQI2jouO14MR1aOp1pBD8f6gvIeWffiajkKbDQflWNCRJ1uH3PGqBREmv3s1KdTp/DWuRGTS/yg3Jum2mCXNCXfxVxdvCU0lkI3E+VkbxjgnyyxGsBx3P6PMX63d4lVwcKJiP1uQcXqq84DZwDFap+W6ZsTlutup6JFldQrVCujkGQIDAQAB");
        this.licenseChecker.checkAccess(this);
		
		// The size dialog is shown without waiting for the license result.
		this.showDialog(21);
	}
	    
	@Override
	protected void onDestroy() 
	{	    
		// Both managed dialogs are removed so neither stays cached, then the checker's service
		// connection is ended.
		this.removeDialog(213);
		this.removeDialog(21);
	    this.licenseChecker.onDestroy();
		
		super.onDestroy();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		// The null check lets onCancel be called directly without a dialog.
		if(dialog != null)
			dialog.cancel();
		
		this.finish();
	}

	
	/**
	 * Each key is written as an upsert: update the row with that key and insert only when no row
	 * changed, so the first save inserts and later saves overwrite, keeping one row per key;
	 * values are stored as strings.
	 */
	private void saveGridSize(int rows, int cols)
	{
		final ContentResolver crlv = this.getContentResolver();
		int count;
        ContentValues values = new ContentValues();
        values.put("key", "key_rows");
        values.put("value", Integer.toString(rows));
        count = crlv.update(PairsColumns.CONTENT_URI, values, "key='key_rows'", null);
        if(count <= 0)
        	crlv.insert(PairsColumns.CONTENT_URI, values);

        // The same ContentValues is reused, so it is cleared to keep key_rows from leaking into
        // the key_cols write.
        values.clear();
        values.put("key", "key_cols");
        values.put("value", Integer.toString(cols));
        count = crlv.update(PairsColumns.CONTENT_URI, values, "key='key_cols'", null);
        if(count <= 0)
        	crlv.insert(PairsColumns.CONTENT_URI, values);
	}
	// Returns the position in R.array.sizes of the stored rows/cols pair, 0 if none matches
	private int loadGridSize()
	{
		final ContentResolver crlv = this.getContentResolver();
		Cursor cursor = crlv.query(
				PairsColumns.CONTENT_URI,
				new String[]{"key", "value"},
				"key IN (?,?)",
				new String[]{"key_rows", "key_cols"},
				null);
		// Defaults of 4 rows and 3 columns apply to any key with no stored row; with neither
		// stored the pair falls through to position 0, the same as a stored 4x3.
		int rows = 4;
		int cols = 3;
		while(cursor.moveToNext())
		{
			// Integer.parseInt throws NumberFormatException if a stored value is not numeric.
			if(TextUtils.equals(cursor.getString(0), "key_rows"))
				rows = Integer.parseInt(cursor.getString(1));
			else if(TextUtils.equals(cursor.getString(0), "key_cols"))
				cols = Integer.parseInt(cursor.getString(1));
		}
		cursor.close();
		// Example: stored rows 6 and cols 4 return 5, and onClick position 5 saves (6, 4) again.
		if (rows == 4 && cols == 4)
			return 1;
		else if (rows == 5 && cols == 3)
			return 2;
		else if (rows == 5 && cols == 4)
			return 3;
		else if (rows == 6 && cols == 3)
			return 4;
		else if (rows == 6 && cols == 4)
			return 5;
		else if (rows == 6 && cols == 5)
			return 6;
		else if (rows == 7 && cols == 4)
			return 7;
		else if (rows == 7 && cols == 5)
			return 8;
		else if (rows == 7 && cols == 6)
			return 9;
		// Unlisted pairs such as 5x5 also land here and preselect the first item.
		return 0;
	}

	@Override
	public void b() 
	{
		// Only posts message 21 to the handler; the handler acts on it.
		this.handler.sendEmptyMessage(21);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
	    Dialog dialog;
	    switch(id)
	    {
	    case 21:
	    	// loadGridSize runs only when the dialog is first built, because showDialog reuses the
	    	// cached instance until removeDialog.
	    	dialog = (new AlertDialog.Builder(this))
	    			.setTitle(R.string.dialog_size_title)
	                .setSingleChoiceItems(R.array.sizes, this.loadGridSize(), this)
	                .setNegativeButton(android.R.string.cancel, this)
	                .setOnCancelListener(this).create();
	    	break;
	    case 213:
	    	dialog = (new AlertDialog.Builder(this)).setIcon(android.R.drawable.ic_dialog_alert)
                   .setTitle("License check")
                   .setMessage("License check failed. Please make sure you have Internet connection.")
                   .setPositiveButton("Market Page", new PadSizeMarketListener(PadSizeActivity.this))
                   .setNegativeButton("Retry", new PadSizeRetryListener(PadSizeActivity.this))
                   .setOnCancelListener(this).create();
	    	break;
	    default:
	    	dialog = null;
	    }

	    return dialog;	   
	}

	/**
	 * The negative button also calls here with which equal to DialogInterface.BUTTON_NEGATIVE
	 * (-2); no case matches, so nothing is saved before the dialog is dismissed and the activity
	 * ends.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		switch(which)
		{
		case 0:
			this.saveGridSize(4, 3);
			break;
		case 1:
			this.saveGridSize(4, 4);
			break;
		case 2:
			this.saveGridSize(5, 3);
			break;
		case 3:
			this.saveGridSize(5, 4);
			break;
		case 4:
			this.saveGridSize(6, 3);
			break;
		case 5:
			this.saveGridSize(6, 4);
			break;
		case 6:
			this.saveGridSize(6, 5);
			break;
		case 7:
			this.saveGridSize(7, 4);
			break;
		case 8:
			this.saveGridSize(7, 5);
			break;
		case 9:
			this.saveGridSize(7, 6);
			break;
		}
		// Both a choice and Cancel close the dialog and end the activity; no confirmation step
		// follows a selection.
		dialog.dismiss();
		this.finish();
	}

	@Override
	public void a(int reason) 
	{
		// The reason code is carried as the message's obj.
		Message message = handler.obtainMessage(26, reason);
		handler.sendMessage(message);
	}

	@Override
	public void a() 
	{
		this.handler.sendEmptyMessage(434);
	}
	
	/**
	 * Assigned at construction, before onCreate calls checkAccess, so every callback finds it set.
	 */
	Handler handler = new PadSizeHandler(this);
}
