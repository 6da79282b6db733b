/*
 * Both loaders subclass QueryTask anonymously and call execute(). The query runs in doInBackground
 * on the shared executor, and its outcome reaches the listener from onPostExecute. A query reports
 * failure by throwing a RuntimeException, whose message becomes the error. The lists returned on
 * success are never null, though they may be empty.
 */
package com.galrono.picker.query;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.galrono.async.BackgroundTask;
import com.galrono.async.TaskListener;
import com.galrono.async.TaskResult;
import com.galrono.picker.AppContextProvider;
import com.galrono.picker.model.Album;
import com.galrono.picker.model.Photo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads albums and photos from MediaStore.Images off the main thread. The listener gets onStart()
 * first, then onResult(result, error) on the main thread: a null result with the error message
 * when the query failed.
 */
public class MediaLoader {
    /**
     * A single thread runs queries one at a time, so a long album query delays any photo page
     * queued behind it.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Newest added first; both loaders depend on this, for the album cover and for the page order.
     */
    private static final String NEWEST_FIRST = MediaStore.Images.Media.DATE_ADDED + " DESC";

    /**
     * One album per bucket, its cover the bucket's newest photo.
     */
    public static void loadAlbums(TaskListener<ArrayList<Album>> listener) {
        new QueryTask<ArrayList<Album>>(listener) {
            @Override
            ArrayList<Album> query(ContentResolver resolver) {
                // The column order fixes the getString indexes below: 0 is the bucket id, 1 the
                // name and 2 the file path.
                String[] projection = {
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA
                };
                Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, NEWEST_FIRST);
                // A null cursor is turned into an exception, so doInBackground reports it as the
                // error.
                if (cursor == null) {
                    throw new IllegalStateException("no media provider");
                }
                // Rows come newest first, so a bucket's first row is its cover.
                Map<String, String[]> buckets = new LinkedHashMap<String, String[]>();
                Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                try {
                    while (cursor.moveToNext()) {
                        String bucketId = cursor.getString(0);
                        if (!buckets.containsKey(bucketId)) {
                            buckets.put(bucketId, new String[]{cursor.getString(1), cursor.getString(2)});
                            counts.put(bucketId, 0);
                        }
                        // Each bucket starts at 0 and gains 1 per row; for example, rows for
                        // buckets a, b, a give counts a=2 and b=1.
                        counts.put(bucketId, counts.get(bucketId) + 1);
                    }
                } finally {
                    // Closed in finally, so a cursor read that throws still releases it.
                    cursor.close();
                }
                ArrayList<Album> albums = new ArrayList<Album>();
                for (Map.Entry<String, String[]> bucket : buckets.entrySet()) {
                    // Albums come in the order of each bucket's newest photo, since LinkedHashMap
                    // keeps first-insertion order.
                    albums.add(new Album(bucket.getKey(), bucket.getValue()[0], bucket.getValue()[1],
                            counts.get(bucket.getKey())));
                }
                return albums;
            }
        }.execute();
    }

    /**
     * The bucket's photos, newest first: at most pageSize of them, from offset.
     */
    public static void loadPhotos(TaskListener<ArrayList<Photo>> listener, final String bucketId,
            final int pageSize, final int offset) {
        new QueryTask<ArrayList<Photo>>(listener) {
            @Override
            ArrayList<Photo> query(ContentResolver resolver) {
                String[] projection = {
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.ORIENTATION,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED
                };
                // The bucket id goes in as a selection argument rather than into the SQL text.
                Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, MediaStore.Images.Media.BUCKET_ID + " = ?",
                        new String[]{bucketId}, NEWEST_FIRST);
                if (cursor == null) {
                    throw new IllegalStateException("no media provider");
                }
                // Paging by moving the cursor: newer Android refuses LIMIT/OFFSET in a sort order.
                ArrayList<Photo> photos = new ArrayList<Photo>();
                try {
                    // False when offset is at or past the row count, which leaves an empty list;
                    // for example, 25 rows with pageSize 10 and offset 20 give rows 20 to 24.
                    if (cursor.moveToPosition(offset)) {
                        do {
                            photos.add(new Photo(cursor.getString(0), cursor.getString(1),
                                    cursor.getInt(2), cursor.getString(3), cursor.getString(4),
                                    cursor.getString(5), cursor.getLong(6)));
                        } while (photos.size() < pageSize && cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return photos;
            }
        }.execute();
    }

    /**
     * Runs query() on EXECUTOR and reports to the listener. TaskResult's fields belong to its own
     * package, so the value and the error are kept here.
     */
    abstract static class QueryTask<T> extends BackgroundTask<Void, Void> {
        final TaskListener<T> listener;
        /**
         * A successful query sets only value and a failed one only error, whose text may itself be
         * null when the exception had no message.
         */
        T value;
        String error;

        QueryTask(TaskListener<T> listener) {
            super(EXECUTOR);
            this.listener = listener;
        }

        abstract T query(ContentResolver resolver);

        @Override
        protected void onPreExecute() {
            listener.onStart();
        }

        @Override
        protected TaskResult doInBackground(Void... params) {
            try {
                value = query(AppContextProvider.getContext().getContentResolver());
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are caught; the IllegalStateException thrown above is
                // one, as is a SecurityException from a missing storage permission.
                error = e.getMessage();
            }
            // The returned TaskResult is not read by onPostExecute, which reports the fields
            // instead.
            return createResult();
        }

        @Override
        protected void onPostExecute(TaskResult result) {
            listener.onResult(value, error);
        }
    }
}
