package com.dalmevio.chow.album;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在后台从系统媒体库读出全部图片，按所在文件夹（bucket）分成相册，读完后在主线程交给
 * {@link GetAlbumList}。一个 AsyncTask 只能执行一次，所以 getHelper() 每次给一个新的。
 */
public class PhotoUpAlbumHelper extends AsyncTask<Object, Object, Object> {
    private Context context;
    private GetAlbumList getAlbumList;

    /**
     * Private, so every instance comes from getHelper(), one per run.
     */
    private PhotoUpAlbumHelper() {
    }

    public static PhotoUpAlbumHelper getHelper() {
        return new PhotoUpAlbumHelper();
    }

    /**
     * Must be called before execute(), since doInBackground reads context. The application context
     * keeps the task from holding an Activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setGetAlbumList(GetAlbumList getAlbumList) {
        this.getAlbumList = getAlbumList;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Insertion order plus the newest-first query puts the album with the latest modified
        // image first, and newest images first inside each album.
        Map<String, PhotoUpImageBucket> buckets = new LinkedHashMap<String, PhotoUpImageBucket>();
        String[] columns = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // With a null cursor the result is an empty list, never null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                // Keyed by BUCKET_ID, so two folders with the same display name stay separate
                // albums.
                PhotoUpImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new PhotoUpImageBucket();
                    // The name is read once, from the album's first row.
                    bucket.setBucketName(cursor.getString(
                            cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                    bucket.setImageList(new ArrayList<PhotoUpImageItem>());
                    buckets.put(bucketId, bucket);
                }
                PhotoUpImageItem item = new PhotoUpImageItem();
                item.setImagePath(path);
                bucket.getImageList().add(item);
                // Kept equal to the list size after each add; 3 rows from one folder leave count
                // 3.
                bucket.setCount(bucket.getImageList().size());
            }
            cursor.close();
        }
        return new ArrayList<PhotoUpImageBucket>(buckets.values());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object result) {
        // Runs on the main thread; with no callback set the result is dropped.
        if (getAlbumList != null) {
            getAlbumList.getAlbumList((List<PhotoUpImageBucket>) result);
        }
    }

    public interface GetAlbumList {
        void getAlbumList(List<PhotoUpImageBucket> list);
    }
}
