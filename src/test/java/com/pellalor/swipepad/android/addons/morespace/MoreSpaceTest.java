/*
 * Robolectric tests of the add-on's three screens against the host's settings provider: the pad
 * list, the add dialog and the size picker. Each test seeds rows through the resolver with addPair
 * and addSlots, starts a screen, acts on its buttons or dialogs and idles the main looper. It then
 * checks the stored rows, result codes, toasts and broadcasts. Adding a pad completes on a
 * background thread, so addPad and the add test poll with awaitFinish rather than idling once.
 */
package com.pellalor.swipepad.android.addons.morespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import mobi.conduction.swipepad.android.settings.SettingsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreSpaceTest
{
	/**
	 * The add-on's package: prefix of its intent actions and part of the expected market search
	 * URI.
	 */
	static final String PACKAGE = "com.pellalor.swipepad.android.addons.morespace";

	ContentResolver resolver;

	@Before
	public void registerHostProvider()
	{
		// Each test runs in a fresh application, so the provider is registered again before every
		// test.
		Robolectric.setupContentProvider(SettingsProvider.class, SettingsProvider.AUTHORITY);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Returns the new row's id, parsed from the URI that insert returns; a failed insert returns
	 * null, and parsing it fails the test.
	 */
	long addPair(String key, String title, String value)
	{
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("title", title);
		values.put("value", value);
		return ContentUris.parseId(resolver.insert(PairsColumns.CONTENT_URI, values));
	}

	/**
	 * Each slot row sets only container, so flags and modifiedDate stay null.
	 */
	void addSlots(long container, int count)
	{
		for (int i = 0; i < count; i++)
		{
			ContentValues values = new ContentValues();
			values.put("container", container);
			resolver.insert(FavoritesColumns.CONTENT_URI, values);
		}
	}

	/**
	 * A null selection counts every row of the table.
	 */
	int count(Uri uri, String selection)
	{
		Cursor cursor = resolver.query(uri, null, selection, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	String value(String key)
	{
		Cursor cursor = resolver.query(PairsColumns.CONTENT_URI, new String[]{"value"}, "key=?", new String[]{key}, null);
		// A second row for the same key fails here, since only the first would be read.
		assertTrue(cursor.getCount() <= 1);
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return value;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the activity finishes, as AddPadTask works on a background thread. */
	static void awaitFinish(Activity activity) throws InterruptedException
	{
		// Polls up to 500 times at 10 ms, about five seconds, idling the looper each round so that
		// work posted from the background thread can run.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++)
		{
			Thread.sleep(10);
			idle();
		}
		assertTrue(activity.isFinishing());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent)
	{
		// setup() runs create, start, post-create, resume and visible; idle() then runs what those
		// steps posted.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static PadsListActivity startList()
	{
		return start(PadsListActivity.class, new Intent(Intent.ACTION_MAIN));
	}

	/** The intent that the button starts, after checking that it resolves to the expected activity. */
	static Intent clickAndResolve(PadsListActivity list, int buttonId, Class<?> expected)
	{
		list.findViewById(buttonId).performClick();
		// getNextStartedActivity removes the intent from the shadow's queue, and resolveActivity
		// matches it against the manifest's filters; an intent that does not resolve fails the
		// test.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(expected.getName(), list.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return intent;
	}

	static View row(PadsListActivity list, int position)
	{
		// Asks the adapter for a new view on every call, so the row reflects the adapter's current
		// data.
		return list.getListAdapter().getView(position, null, list.getListView());
	}

	static String rowTitle(PadsListActivity list, int position)
	{
		return ((TextView) row(list, position).findViewById(R.id.textPadName)).getText().toString();
	}

	static AlertDialog latestDialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog dialog, int which)
	{
		// getButton gives null until the dialog has been shown, so the dialog must already be
		// showing.
		dialog.getButton(which).performClick();
		idle();
	}

	/** The add dialog with the title typed in, Create clicked; returns the activity once finished. */
	PadAddActivity addPad(String title) throws InterruptedException
	{
		PadAddActivity add = start(PadAddActivity.class, new Intent(PACKAGE + ".ACTION_ADDPAD"));
		add.titleInput.setText(title);
		click(add.dialog, DialogInterface.BUTTON_POSITIVE);
		awaitFinish(add);
		return add;
	}

	static AlertDialog sizeDialog()
	{
		// The size picker is told apart from the license-check dialog, which is also shown at
		// start, by its list view; message dialogs have none.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null)
				return (AlertDialog) dialog;
		return null;
	}

	@Test
	public void listShowsContainerRowsByTitle()
	{
		// The region pair is not a container, so only two rows are listed, in title order: Games
		// before Work.
		addPair("container", "Work", null);
		addPair("container", "Games", null);
		addPair("region", null, "1");
		PadsListActivity list = startList();
		assertEquals(2, list.getListAdapter().getCount());
		assertEquals("Games", rowTitle(list, 0));
		assertEquals("Work", rowTitle(list, 1));
	}

	@Test
	public void addCreatesPadWithEmptySlotsAndListShowsIt() throws InterruptedException
	{
		PadsListActivity list = startList();
		Intent intent = clickAndResolve(list, R.id.btnNew, PadAddActivity.class);
		PadAddActivity add = start(PadAddActivity.class, intent);
		assertEquals(add.getString(R.string.new_pad), shadowOf(add.dialog).getTitle().toString());
		// The padding is trimmed before the title is stored, since the query below looks for
		// exactly 'Work'.
		add.titleInput.setText("  Work ");
		click(add.dialog, DialogInterface.BUTTON_POSITIVE);
		awaitFinish(add);

		Cursor pad = resolver.query(PairsColumns.CONTENT_URI, new String[]{"_id"}, "key='container' AND title='Work'", null, null);
		assertTrue(pad.moveToFirst());
		long id = pad.getLong(0);
		pad.close();
		// With no key_rows or key_cols stored, the new pad gets twelve empty slots, all with
		// flags=1.
		assertEquals(12, count(FavoritesColumns.CONTENT_URI, "container=" + id + " AND flags=1"));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// The result's data URI ends in the new pad's id.
		assertEquals(id, ContentUris.parseId(shadowOf(add).getResultIntent().getData()));
		// Runs the list's pending updates before the adapter is read.
		idle();
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals("Work", rowTitle(list, 0));
	}

	@Test
	public void renameStoresTheNewTitle()
	{
		long id = addPair("container", "Old", null);
		PadsListActivity list = startList();
		// Clicking the row at position 0, with the pad's id, opens the edit dialog prefilled with
		// the current title.
		list.getListView().performItemClick(row(list, 0), 0, id);
		AlertDialog edit = latestDialog();
		assertEquals(list.getString(R.string.edit_pad), shadowOf(edit).getTitle().toString());
		assertEquals("Old", list.titleEdit.getText().toString());
		list.titleEdit.setText("New ");
		click(edit, DialogInterface.BUTTON_POSITIVE);
		// The trailing space is trimmed, and the pad stays a single container row.
		assertEquals(1, count(PairsColumns.CONTENT_URI, "key='container' AND title='New'"));
		assertEquals("New", rowTitle(list, 0));
	}

	@Test
	public void removeDeletesPadRegionsAndSlotsAndBroadcasts()
	{
		long id = addPair("container", "Gone", null);
		long other = addPair("container", "Kept", null);
		// Each pad gets a region pair whose value is its id, plus slots, so the test can see that
		// only the removed pad's rows go.
		addPair("region", null, Long.toString(id));
		addPair("region", null, Long.toString(other));
		addSlots(id, 3);
		addSlots(other, 2);
		PadsListActivity list = startList();
		// Position 0 is Gone, as titles sort Gone before Kept.
		row(list, 0).findViewById(R.id.buttonDelete).performClick();
		AlertDialog confirm = latestDialog();
		assertEquals(list.getString(R.string.message_remove_pad_format, "Gone"), shadowOf(confirm).getMessage().toString());
		click(confirm, DialogInterface.BUTTON_POSITIVE);

		assertEquals(1, count(PairsColumns.CONTENT_URI, "key='container'"));
		assertEquals(0, count(PairsColumns.CONTENT_URI, "key='region' AND value=" + id));
		assertEquals(1, count(PairsColumns.CONTENT_URI, "key='region' AND value=" + other));
		assertEquals(0, count(FavoritesColumns.CONTENT_URI, "container=" + id));
		assertEquals(2, count(FavoritesColumns.CONTENT_URI, "container=" + other));
		// The first broadcast sent is the removal notice, carrying the removed id under
		// CONTAINER_ID.
		Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(PACKAGE + ".ACTION_PAD_REMOVED", broadcast.getAction());
		assertEquals(id, broadcast.getLongExtra("CONTAINER_ID", -1));
		assertEquals("Kept", rowTitle(list, 0));
	}

	@Test
	public void padSizeChecksStoredSizeAndSavesChoice()
	{
		addPair("key_rows", null, "6");
		addPair("key_cols", null, "4");
		PadsListActivity list = startList();
		Intent intent = clickAndResolve(list, R.id.btnChangePadSize, PadSizeActivity.class);
		PadSizeActivity size = start(PadSizeActivity.class, intent);
		AlertDialog dialog = sizeDialog();
		// Ten sizes are offered; the stored 6 rows and 4 cols check position 5.
		assertEquals(10, dialog.getListView().getCount());
		assertEquals(5, dialog.getListView().getCheckedItemPosition());
		// Picking position 7 updates rows to "7" and leaves cols at "4"; value() asserts that each
		// key still has only one row.
		shadowOf(dialog).clickOnItem(7);
		idle();
		assertEquals("7", value("key_rows"));
		assertEquals("4", value("key_cols"));
		assertTrue(size.isFinishing());
	}

	@Test
	public void everyScreenShowsLicenseCheckWithRetryAndMarketPage()
	{
		// An empty intent is enough, since every screen starts the license check; the stub checker
		// refuses at once, so its dialog is up after setup.
		start(PadAddActivity.class, new Intent());
		assertEquals("License check", shadowOf(latestDialog()).getTitle().toString());
		start(PadSizeActivity.class, new Intent());
		assertEquals("License check", shadowOf(latestDialog()).getTitle().toString());

		PadsListActivity list = startList();
		AlertDialog license = latestDialog();
		assertEquals("License check", shadowOf(license).getTitle().toString());
		// The negative button keeps the dialog open and the activity running.
		click(license, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(license.isShowing());
		assertFalse(list.isFinishing());

		// The positive button opens the market search for this package and finishes the activity.
		click(license, DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pname:" + PACKAGE, market.getDataString());
		assertTrue(list.isFinishing());
	}

	@Test
	public void cancellingLicenseCheckFinishes()
	{
		PadsListActivity list = startList();
		// Cancelling the license dialog finishes the activity.
		latestDialog().cancel();
		idle();
		assertTrue(list.isFinishing());
	}

	@Test
	public void addRejectsTakenAndBlankTitles() throws InterruptedException
	{
		addPair("container", "Work", null);
		// A title already taken is refused with a toast that names it.
		addPad("Work");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_pad_exist_format, "Work"), ShadowToast.getTextOfLatestToast());
		// A blank title, after trimming, toasts and cancels; the counts show that neither attempt
		// stored a pad or any slots.
		PadAddActivity blank = addPad("   ");
		assertEquals("Title missing", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(blank).getResultCode());
		assertEquals(1, count(PairsColumns.CONTENT_URI, "key='container'"));
		assertEquals(0, count(FavoritesColumns.CONTENT_URI, null));
	}

	@Test
	public void addUsesStoredRowsAndCols() throws InterruptedException
	{
		addPair("key_rows", null, "7");
		addPair("key_cols", null, "5");
		addPad("Big");
		// 7 stored rows times 5 stored cols gives 35 slots.
		assertEquals(35, count(FavoritesColumns.CONTENT_URI, null));
	}

	@Test
	public void emptyRenameToastsAndKeepsTitle()
	{
		long id = addPair("container", "Old", null);
		PadsListActivity list = startList();
		list.getListView().performItemClick(row(list, 0), 0, id);
		list.titleEdit.setText("  ");
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		// An all-blank new title is refused with a toast, and the row keeps its old title.
		assertEquals(list.getString(R.string.message_edit_pad_empty), ShadowToast.getTextOfLatestToast());
		assertEquals("Old", rowTitle(list, 0));
	}

	@Test
	public void removePadWithNegativeIdTouchesNothing()
	{
		long id = addPair("container", "Pad", null);
		addSlots(id, 1);
		PadsListActivity list = startList();
		// A negative id returns -1 and touches no table and sends no broadcast.
		assertEquals(-1, list.removePad(-1));
		assertEquals(1, count(PairsColumns.CONTENT_URI, null));
		assertEquals(1, count(FavoritesColumns.CONTENT_URI, null));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void padSizeInsertsWhenNoneStoredAndCancelSavesNothing()
	{
		start(PadSizeActivity.class, new Intent());
		AlertDialog dialog = sizeDialog();
		// With no size stored, the first item is checked.
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		// Cancelling saves nothing, so no key_rows pair exists.
		assertNull(value("key_rows"));

		// Clears the first run's dialogs, so sizeDialog finds the new picker and not the cancelled
		// one still in the list.
		ShadowDialog.reset();
		start(PadSizeActivity.class, new Intent());
		// Item 1 inserts both pairs, each with value "4", where none existed.
		shadowOf(sizeDialog()).clickOnItem(1);
		idle();
		assertEquals("4", value("key_rows"));
		assertEquals("4", value("key_cols"));
	}
}
