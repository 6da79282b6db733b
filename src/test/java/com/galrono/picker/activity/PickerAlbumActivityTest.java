/*
 * Drives the photo picker end to end against a fake MediaStore provider: StartActivity's gallery
 * button starts PickerAlbumActivity, whose album list and photo grid load from the provider, and
 * results are handed back by hand through Robolectric shadows. The Media provider's static fields
 * are shared between the tests and the activity: fail makes every query return null, and
 * bucketQueries counts the queries that carry a selection. setUp resets both, along with Album's
 * cached albums, before each test, and PickerConfig.pageSize is saved and restored because some
 * tests lower it. Loading runs in the background, so waitFor polls the main looper until a
 * condition holds or about two seconds pass.
 */
package com.galrono.picker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galrono.nocrop.R;
import com.galrono.nocrop.activity.MainActivity;
import com.galrono.nocrop.activity.StartActivity;
import com.galrono.picker.PickerConfig;
import com.galrono.picker.adapter.AlbumAdapter;
import com.galrono.picker.adapter.PhotoAdapter;
import com.galrono.picker.model.Album;
import com.galrono.picker.model.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The gallery and the external picker, from StartActivity's gallery button, over a
 * MediaStore provider with bucket b1 "Camera" (photos 1, 2, 3 added at 100, 300, 200) and bucket
 * b2 "Screens" (photos 4, 5 added at 50, 400).
 */
@RunWith(RobolectricTestRunner.class)
public class PickerAlbumActivityTest {

    /** MediaStore.Images over an in-memory table; a query answers null while fail is set. */
    public static class Media extends ContentProvider {
        /**
         * Stands for an unavailable provider: while it is set, every query returns null.
         */
        static boolean fail;
        /**
         * Counted before the by-id rewrite, so it counts only the queries whose caller passed a
         * selection; the paging tests read these as page loads.
         */
        static int bucketQueries;
        /**
         * Holds the last argument given to call; setUp does not reset it.
         */
        public static String scanned;
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, new for each provider instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER, _display_name TEXT, orientation INTEGER,"
                    + " _data TEXT, bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER)");
            // The dates set the expected order, newest first: Camera lists 2 (300), 3 (200), 1
            // (100), and Screens, whose newest photo is 5 (400), comes before Camera.
            add(1, "b1", "Camera", 100);
            add(2, "b1", "Camera", 300);
            add(3, "b1", "Camera", 200);
            add(4, "b2", "Screens", 50);
            add(5, "b2", "Screens", 400);
            return true;
        }

        void add(int id, String bucket, String name, int date) {
            // Orientation is always 0, and _data is the path that path(id) gives.
            db.execSQL("INSERT INTO images VALUES (?, ?, 0, ?, ?, ?, ?)",
                    new Object[]{id, "p" + id + ".jpg", path(id), bucket, name, date});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (fail) {
                return null;
            }
            if (selection != null) {
                bucketQueries++;
            }
            // A Uri not ending in "media" is taken as a single row, e.g. .../media/4 becomes _id =
            // ? with {"4"}, replacing any selection the caller gave.
            if (!"media".equals(uri.getLastPathSegment())) {
                selection = "_id = ?";
                args = new String[]{uri.getLastPathSegment()};
            }
            // Projection and sort order pass through unchanged, so the caller's sort decides the
            // order of the rows.
            return db.query("images", projection, selection, args, null, null, sort);
        }

        /** MediaStore.scanFile, which Android calls on a capture intent's file Uri: keeps the file. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the path and answers with a content Uri for id 6, a row the table does not
            // hold.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "6"));
            return out;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The _data path of a photo id, e.g. path(2) is /sdcard/DCIM/p2.jpg; results are compared
     * against it.
     */
    static String path(int id) {
        return "/sdcard/DCIM/p" + id + ".jpg";
    }

    StartActivity start;
    Intent pickerIntent;
    PickerAlbumActivity picker;
    int pageSize;

    @Before
    public void setUp() {
        // Saved so that tearDown can undo the tests that shrink the page size.
        pageSize = PickerConfig.pageSize;
        // Clearing Album's cached list makes each test load its albums from the provider, except
        // where a test seeds the cache itself.
        Album.setAlbums(null);
        Media.fail = false;
        Media.bucketQueries = 0;
        // Registers Media under the MediaStore authority, so resolver queries on MediaStore Uris
        // reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        PickerConfig.pageSize = pageSize;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 20 ms; on timeout it returns without failing, so waitFor(() ->
        // false) is simply a wait of about two seconds for background work to settle.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle delivers anything posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** StartActivity's gallery button, then the picker it asks for, showing its albums. */
    void openPicker(int albums) throws InterruptedException {
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.from_gallery).performClick();
        // The picker is not started automatically; it is built from the intent the gallery button
        // asked for.
        pickerIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(PickerAlbumActivity.class.getName(), pickerIntent.getComponent().getClassName());
        picker = Robolectric.buildActivity(PickerAlbumActivity.class, pickerIntent).setup().get();
        // Rows are counted as RecyclerView children, which matches the album count only while
        // every row fits on screen.
        waitFor(() -> list(R.id.album_listview).getChildCount() == albums);
    }

    RecyclerView list(int id) {
        return (RecyclerView) picker.findViewById(id);
    }

    /** Opens the album of the given row and waits until the grid shows count photos. */
    RecyclerView openAlbum(int row, int count) throws InterruptedException {
        list(R.id.album_listview).getChildAt(row).performClick();
        // The grid view exists only once an album is open, hence the null check.
        waitFor(() -> list(R.id.photo_listview) != null && list(R.id.photo_listview).getChildCount() == count);
        return list(R.id.photo_listview);
    }

    /** A finger down and up over the child: what checks an item. */
    static void tap(RecyclerView list, int child) {
        View view = list.getChildAt(child);
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the child's centre, in the list's coordinates.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsAlbumsWithCountsAndCoversNewestFirst() throws Exception {
        openPicker(2);
        RecyclerView albums = list(R.id.album_listview);
        AlbumAdapter adapter = (AlbumAdapter) albums.getAdapter();
        // Screens comes first with 2 photos and its newest photo, 5, as cover; Camera has 3 photos
        // with photo 2 (date 300) as cover.
        assertEquals("Screens", text(albums.getChildAt(0), R.id.album_name));
        assertEquals("2", text(albums.getChildAt(0), R.id.album_photo_counter));
        assertEquals(path(5), ((Album) adapter.getItem(0)).getCoverPath());
        assertEquals("Camera", text(albums.getChildAt(1), R.id.album_name));
        assertEquals("3", text(albums.getChildAt(1), R.id.album_photo_counter));
        assertEquals(path(2), ((Album) adapter.getItem(1)).getCoverPath());
    }

    @Test
    public void acceptReturnsThePhotoAndStartOpensTheEditor() throws Exception {
        openPicker(2);
        // Row 1 is Camera, with three photos.
        RecyclerView grid = openAlbum(1, 3);
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.album_title)).getText().toString());
        View panel = picker.findViewById(R.id.confirm_panel);
        assertEquals(View.GONE, panel.getVisibility());
        // The first cell is photo 2, Camera's newest, which is why the editor later receives
        // path(2).
        tap(grid, 0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        picker.findViewById(R.id.picker_select_accept).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Writing the result to a Parcel and reading it back unparcels the Photo extra as a real
        // return would; the class loader lets it be rebuilt as a Photo.
        Parcel parcel = Parcel.obtain();
        shadowOf(picker).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        result.setExtrasClassLoader(Photo.class.getClassLoader());
        // Handed the picker's result, StartActivity must start MainActivity with the chosen path.
        shadowOf(start).receiveResult(pickerIntent, Activity.RESULT_OK, result);
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(path(2), main.getStringExtra("PARAM_IMAGE_PATH"));
    }

    @Test
    public void cancelClearsTheChoiceAndOnlyTheCheckedPhotoConfirms() throws Exception {
        openPicker(2);
        RecyclerView grid = openAlbum(1, 3);
        View panel = picker.findViewById(R.id.confirm_panel);
        // A click with no touch leaves the confirm panel hidden.
        grid.getChildAt(1).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        tap(grid, 1);
        assertTrue(grid.getChildAt(1).isActivated());
        assertEquals(View.VISIBLE, panel.getVisibility());
        picker.findViewById(R.id.picker_select_cancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Cancel also clears the activated state of the checked cell.
        assertFalse(grid.getChildAt(1).isActivated());
        // After cancel a plain click still confirms nothing, and the picker stays open.
        grid.getChildAt(1).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void titleBarsGoBackAndStartStaysPut() throws Exception {
        openPicker(2);
        openAlbum(0, 2);
        // The title returns from the grid to the album list and removes the grid view; the title
        // bar then finishes the picker.
        picker.findViewById(R.id.title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(picker.findViewById(R.id.photo_listview));
        assertFalse(picker.isFinishing());

        picker.findViewById(R.id.title_bar).performClick();
        assertTrue(picker.isFinishing());
        // The result comes back with no data, and StartActivity starts nothing.
        shadowOf(start).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), null);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void fullPageAsksForTheNextShortPageStops() throws Exception {
        // With page size 2, Camera's first page returns 2 photos, a full page, so a second page is
        // asked for; it returns 1, a short page, so paging stops after two selection queries.
        PickerConfig.pageSize = 2;
        openPicker(2);
        RecyclerView grid = openAlbum(1, 3);
        PhotoAdapter adapter = (PhotoAdapter) grid.getAdapter();
        assertEquals(path(2), ((Photo) adapter.getItem(0)).getPath());
        assertEquals(path(3), ((Photo) adapter.getItem(1)).getPath());
        assertEquals(path(1), ((Photo) adapter.getItem(2)).getPath());
        // Waits for any further page request before the queries are counted.
        waitFor(() -> false);
        assertEquals(2, Media.bucketQueries);
    }

    @Test
    public void failedOrEmptyQueryKeepsWhatIsShown() throws Exception {
        // Seeds the cache with Screens alone, so it can be shown while queries fail.
        ArrayList<Album> cached = new ArrayList<>();
        cached.add(new Album("b2", "Screens", path(5), 2));
        Album.setAlbums(cached);
        Media.fail = true;
        // Every query fails, so the cached album must stay on screen as a single row.
        openPicker(1);
        waitFor(() -> false);
        assertEquals(1, list(R.id.album_listview).getChildCount());
        Media.fail = false;

        // Screens holds 2 photos: the first page of 2 is full, so a second query runs, comes back
        // empty, and the grid keeps 2 items.
        PickerConfig.pageSize = 2;
        RecyclerView grid = openAlbum(0, 2);
        waitFor(() -> Media.bucketQueries == 2);
        assertEquals(2, Media.bucketQueries);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void externalPickerFinishesWithThePath() throws Exception {
        openPicker(2);
        // The more button starts ACTION_PICK; the returned .../media/4 Uri goes through the
        // provider's single-row branch and resolves to path(4).
        picker.findViewById(R.id.more).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "4")));

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Photo photo = shadowOf(picker).getResultIntent().getParcelableExtra(PickerAlbumActivity.EXTRA_SELECTED_PHOTO);
        assertEquals(path(4), photo.getPath());
    }
}
