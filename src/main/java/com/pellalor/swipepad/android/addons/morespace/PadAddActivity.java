/*
 * Shows a "new pad" dialog with a title field and a size spinner while a license check runs in the
 * background. onCreate marks the result as canceled, builds a LicenseChecker keyed to this device,
 * starts checkAccess, then inflates and shows the dialog, whose buttons go to
 * PadAddConfirmListener and PadAddCancelListener. License callbacks only post messages to
 * PadAddHandler, and onCreateDialog supplies dialog 213 with Market Page and Retry buttons.
 * Cancelling either dialog finishes the activity, and onDestroy tears down the dialogs and the
 * checker.
 */
package com.pellalor.swipepad.android.addons.morespace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public final class PadAddActivity extends Activity implements LicenseCheckerCallback, DialogInterface.OnCancelListener 
{
	Spinner sizeSpinner;
	EditText titleInput;
	AlertDialog dialog;
	
	/**
	 * Created in onCreate and released in onDestroy.
	 */
	LicenseChecker licenseChecker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    // Set first so that every exit that does not set another result reports RESULT_CANCELED to
	    // the caller.
	    setResult(RESULT_CANCELED);
	    
	    // getDeviceId can return null, in which case ANDROID_ID is used; the value, with
	    // PadsListActivity.SALT and the package name, keys the data the ServerManagedPolicy
	    // stores.
	    String deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        if (deviceId == null)
        	deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		
        this.licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this,
        		new AESObfuscator(PadsListActivity.SALT, getPackageName(), deviceId)),
        		"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAx6VwZ94IagZ4GVI+hAmyIQKc0Yoh77SNWBLSCtHkDJS3Lul/bIM4/q4arKD5MMK40KmwaBSS9xzbYGsXGLQsTy1z+gsLmPtuLalmOkM6ZKhibuWhpQuSYZY0irsY4XpX8Pp9RvzvbXM1q5Yw9K9RGLX32my1NnSFj08R5tT1zQI2jouO14MR1aOp1pBD8f6gvIeWffiajkKbDQflWNCRJ1uH3PGqBREmv3s1KdTp/DWuRGTS/yg3Jum2mCXNCXfxVxdvCU0lkI3E+VkbxjgnyyxGsBx3P6PMX63d4lVwcKJiP1uQcXqq84DZwDFap+W6ZsTlutup6JFldQrVCujkGQIDAQAB");
        // This activity is the LicenseCheckerCallback. Its a(), a(int) and b() only post messages to the
        // handler.
        this.licenseChecker.checkAccess(this);
		
		
	    LayoutInflater factory = LayoutInflater.from(this);
	    // Inflated with a null parent because the view is handed to the AlertDialog through
	    // setView.
	    View view = factory.inflate(R.layout.alert_dialog_addpad, null);
	    titleInput = (EditText) view.findViewById(R.id.editTitle);
	    sizeSpinner = (Spinner) view.findViewById(R.id.spinnerSizes);  
	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	            this, R.array.sizes, android.R.layout.simple_spinner_item);

	    // Specify the layout to use when the list of choices appears
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    // Apply the adapter to the spinner
	    sizeSpinner.setAdapter(adapter);
	    sizeSpinner.setPrompt("Pad size");
	    
	    // Registering this as the cancel listener means a back press or outside touch reaches
	    // onCancel and finishes the activity.
	    this.dialog = new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher_more).setTitle(R.string.new_pad)
                .setView(view)
                .setPositiveButton(R.string.create, new PadAddConfirmListener(this)).setNegativeButton(android.R.string.cancel, new PadAddCancelListener(this))
                .setOnCancelListener(this)
                .create();
	    
	    this.dialog.show();
	}

	@Override
	public void setTheme(int resid) 
	{
		// On API 11 and above, any requested theme is replaced by the Holo light panel; older
		// versions keep the requested one.
		if(Build.VERSION.SDK_INT >= 11)
			resid = android.R.style.Theme_Holo_Light_Panel;

		super.setTheme(resid);
	}
	
	@Override
	protected void onDestroy() 
	{
		// The dialog is cancelled here so it does not outlive the activity's window.
		if(this.dialog != null)
			this.dialog.cancel();
		
		// Drops the cached license-failure dialog, and onDestroy on the checker ends its
		// connection to the licensing service.
		this.removeDialog(213);
	    this.licenseChecker.onDestroy();
		
		super.onDestroy();
	}
	
	@Override
	public void b() 
	{
		// Like a() and a(int), this only posts to the handler, so the reply is handled on the
		// handler's thread rather than the callback's.
		PadAddActivity.this.handler.sendEmptyMessage(21);
	}

	
	
	
	/**
	 * Called by showDialog for an id not yet cached; only 213 is built here and any other id
	 * yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
	    Dialog dialog;
	    switch(id)
	    {
	    case 213:
	    	dialog = (new AlertDialog.Builder(this)).setIcon(android.R.drawable.ic_dialog_alert)
                   .setTitle("License check")
                   .setMessage("License check failed. Please make sure you have Internet connection.")
                   .setPositiveButton("Market Page", new PadAddMarketListener(PadAddActivity.this))
                   .setNegativeButton("Retry", new PadAddRetryListener(PadAddActivity.this)).setOnCancelListener(this).create();
	    	break;
	    default:
	    	dialog = null;
	    }

	    return dialog;	   
	}
	
	@Override
	public void a(int reason) 
	{
		// The reason code travels as the message's obj.
		Message message = handler.obtainMessage(26, reason);
		handler.sendMessage(message);
	}

	@Override
	public void onCancel(DialogInterface dialog) 
	{
		// Cancelling an already cancelled dialog has no further effect; finish then returns the
		// RESULT_CANCELED set in onCreate.
		dialog.cancel();
		this.finish();
	}

	@Override
	public void a() 
	{
		this.handler.sendEmptyMessage(434);
	}
	
	/**
	 * Initialized with the instance, before onCreate, so it exists before checkAccess can trigger
	 * any callback.
	 */
	Handler handler = new PadAddHandler(this);
}
