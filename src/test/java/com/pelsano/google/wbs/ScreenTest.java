/*
 * Robolectric tests of GameManager's screen and image helpers against the launched game activity.
 * They cover toasts and the dialog, the newest image path read from the media provider, bitmap
 * resizing from files and from bitmaps, and writing a PNG into a directory that does not exist
 * yet. The services started by the launch are destroyed after each test.
 */
package com.pelsano.google.wbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	private final GameManager gm = GameManager.instance();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = Host.launch();
	}

	@After
	public void tearDown() {
		Host.stopServices();
	}

	@Test
	public void toastsShowTheirTextForTheirDuration() {
		gm.showShortToast(activity, "short");
		// The main looper is run first, so any toast posted to the main thread has been shown
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("short", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

		gm.showLongToast(activity, "long");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("long", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void dialogShowsTitleMessageAndBothButtons() {
		gm.showDialog(activity, "Title", "Message", "OK", "Cancel");
		shadowOf(Looper.getMainLooper()).idle();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Message", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
	}

	/**
	 * The system's media provider, holding the images that the test gives it.
	 */
	public static class Images extends ContentProvider {
		/**
		 * Static so the test can add rows to the provider instance that Robolectric creates. Every
		 * query returns this same cursor, whatever the projection, selection or sort order.
		 */
		static final MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID });

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return rows;
		}

		/**
		 * The provider only answers queries: inserts, updates and deletes change nothing.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}

	@Test
	public void lastCaptureImageIsTheLastImagesPath() {
		Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
		// An empty cursor gives null. With rows 1 and 2, and the sort order ignored, the helper
		// returns the cursor's last row, parsed as a Uri straight from the file path.
		assertNull(gm.getLastCaptureImageUri(activity.getContentResolver()));

		Images.rows.addRow(new Object[] { "/sdcard/DCIM/1.jpg", 1 });
		Images.rows.addRow(new Object[] { "/sdcard/DCIM/2.jpg", 2 });
		assertEquals(Uri.parse("/sdcard/DCIM/2.jpg"), gm.getLastCaptureImageUri(activity.getContentResolver()));
	}

	/**
	 * Writes a blank PNG named like 1600x1200.png to the cache directory and returns its path, for
	 * resizeBitmap's file form.
	 */
	private String png(int width, int height) throws Exception {
		final File file = new File(activity.getCacheDir(), width + "x" + height + ".png");
		final FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/**
	 * Compares both sides as one "WxH" string, so a failure shows the whole size.
	 */
	private static void assertSize(int width, int height, Bitmap bitmap) {
		assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	@Test
	public void resizeFileScalesTheLongerSideToTheTypesTarget() throws Exception {
		// Type 1 brings 1600x1200 to 160x120 but 1200x1600 to a height of 120. Type 0 brings
		// 1200x1600 to 120x160, and 100x80 is kept at its size.
		assertSize(160, 120, gm.resizeBitmap(1, png(1600, 1200)));
		// Sampled by 13, 1200x1600 decodes to 92x123 and scales to 89x120; by 8, to 90x120.
		final Bitmap portrait = gm.resizeBitmap(1, png(1200, 1600));
		assertEquals(120, portrait.getHeight());
		assertEquals(90, portrait.getWidth(), 1);
		assertSize(120, 160, gm.resizeBitmap(0, png(1200, 1600)));
		assertSize(100, 80, gm.resizeBitmap(1, png(100, 80)));
	}

	@Test
	public void resizeBitmapScalesAndRecyclesTheSource() {
		final Bitmap large = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		// The bitmap form recycles its source after scaling, so the caller must not use it
		// afterwards. When no scaling is needed, the very same object comes back.
		assertSize(160, 120, gm.resizeBitmap(0, large));
		assertTrue(large.isRecycled());

		final Bitmap small = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
		assertSame(small, gm.resizeBitmap(1, small));
	}

	@Test
	public void saveBitmapMakesTheDirectoryAndWritesAPng() {
		// The nested directory is absent, so the save must create it, and the decoded file must
		// still be 30x20.
		final String dir = activity.getFilesDir() + "/pictures/profile/";
		gm.SaveBitmapToFileCache(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), dir, "me.png");
		assertSize(30, 20, BitmapFactory.decodeFile(dir + "me.png"));
	}
}
