/*
 * Builds the picker's album list from the device media store. load starts a CursorLoader for
 * non-GIF images of positive size, newest id first. On the loader's background thread the result
 * cursor is wrapped in FolderCursor, whose constructor parses every row into folders, and
 * onLoadFinished then passes those folders to the listener. The first folder collects every
 * accepted image, and the others group images by parent directory name. cancel sets a flag that
 * stops parsing at the next row and tears down a running loader.
 */
package com.sina.anime.widget.media.selector.loader;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.kanmanhuan.migu.R;
import com.sina.anime.utils.AppLog;
import com.sina.anime.widget.media.selector.bean.MediaBean;
import com.sina.anime.widget.media.selector.bean.MediaFolderBean;
import com.sina.anime.widget.media.selector.callback.FolderListener;
import com.sina.anime.widget.media.selector.gif.GifChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 说明：媒体数据加载（目前只用于图片）
 */
public class MediaLoader {

    /**
     * 媒体数据加载的磁盘源 ( 外部文件 )
     */
    private static final Uri filesUri = MediaStore.Files.getContentUri("external");

    /**
     * Column order matters: parseCursor reads the first five entries by index into this array.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            "bucket_id",
            "duration"
    };

    private FragmentActivity activity;
    private LoaderManager loaderManager;
    private int loaderId = 0;
    private AtomicBoolean cancelled = new AtomicBoolean(false); // 用于任务取消


    /**
     * 构造方法 - 绑定 Activity
     */
    public MediaLoader(FragmentActivity activity) {
        this.activity = activity;
    }


    /**
     * 媒体数据加载方法
     *
     * @param listener
     */
    public void load(final FolderListener listener) {
        if (loaderManager == null)
            loaderManager = activity.getSupportLoaderManager();

        // Loader id 1 is fixed, so a second load on the same activity reuses the existing loader
        // instead of starting a new query.
        loaderManager.initLoader(1, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // The MIME filter drops rows recorded as GIF; parseCursor also checks file
                // contents, which catches GIF data stored under another type.
                return new CursorLoader(activity, filesUri, PROJECTION,
                        MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND "
                                + MediaStore.MediaColumns.SIZE + ">0 AND "
                                + MediaStore.MediaColumns.MIME_TYPE + "!='image/gif'",
                        new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)},
                        MediaStore.MediaColumns._ID + " DESC") {
                    @Override
                    public Cursor loadInBackground() {
                        // Runs on the loader's worker thread, so the whole parse happens off the
                        // UI thread.
                        Cursor cursor = super.loadInBackground();
                        return new FolderCursor(cursor);
                    }
                };
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // Only a FolderCursor carries folders; a null or other cursor is ignored and the
                // listener is not called.
                if (listener != null && cursor instanceof FolderCursor)
                    listener.onFoldersLoaded(((FolderCursor) cursor).folders);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }


    /**
     * 任务取消方法
     */
    public void cancel() {
        // Setting the flag stops a parse in progress at its next row check, even when no loader is
        // still running.
        cancelled.set(true);
        // The loader is destroyed and the references dropped only while a loader is running;
        // otherwise activity stays set for a later load.
        if (loaderManager != null && loaderManager.hasRunningLoaders()) {
            loaderManager.destroyLoader(1);
            loaderManager = null;
            activity = null;
        }
    }

    /**
     * 解析游标数据
     *
     * @param cursor
     * @return
     */
    private List<MediaFolderBean> parseCursor(Cursor cursor) {
        // Called from FolderCursor's constructor on the loader thread. Any exception, such as a
        // missing column, ends parsing and returns the folders built so far.
        long start = System.currentTimeMillis();

        List<MediaFolderBean> folders = new ArrayList<>();
        if (cursor != null) {
            try {
                // Index 0 is the all-images album, named from the system_album string; every
                // accepted image also joins it.
                MediaFolderBean folder = new MediaFolderBean();
                folder.name = activity.getResources().getString(R.string.system_album);
                folders.add(folder);

                int count = cursor.getCount();
                if (count > 0) {
                    cursor.moveToFirst();
                    do {
                        String id = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0]));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[1]));
                        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[2]));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[3]));
                        String type = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[4]));

                        MediaBean media = new MediaBean();
                        media._id = id;
                        media.path = path;
                        media.displayName = displayName;
                        media.title = title;
                        media.type = type;
                        //如果是动图不显示
                        AppLog.d("MediaLoader  " + media.toString());
                        // In a do-while, continue jumps to the loop condition, so the cursor still
                        // advances past rows with no usable parent directory.
                        if (path == null || new File(path).getParentFile() == null) {
                            continue;
                        }
                        // Opens each file to read its bytes, so this cost grows with the number of
                        // rows.
                        boolean filterGifAgain = isGifFile(media.path);
                        if (!filterGifAgain) {
                            MediaFolderBean parentFolder = getOrCreateFolder(path, folders);
                            parentFolder.medias.add(media);
                            // Copy
                            folder.medias.add(media);
                        }else{
                            AppLog.d("MediaLoader  " + media.toString() + " filterGifAgain："+filterGifAgain);
                        }

                    } while (cursor.moveToNext() && !cancelled.get());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppLog.d("====================== parseCursor 共执行 "
                + (System.currentTimeMillis() - start) / 1000.0F + " 秒");
        return folders;
    }

    private boolean isGifFile(String path) {
        return GifChecker.isGif(path);
    }

    /**
     * 转换Folder数据
     *
     * @param path
     * @param folders
     * @return
     */
    private MediaFolderBean getOrCreateFolder(String path, List<MediaFolderBean> folders) {
        // Folders are matched by directory name only, so two directories with the same name share
        // one entry that keeps the first one's path; the all-images entry is compared too.
        final File parentFile = new File(path).getParentFile();

        for (MediaFolderBean f : folders) {
            if (f.name.equals(parentFile.getName())) {
                return f;
            }
        }

        MediaFolderBean newFolder = new MediaFolderBean();
        newFolder.name = parentFile.getName();
        newFolder.path = parentFile.getAbsolutePath();
        folders.add(newFolder);
        return newFolder;
    }

    /**
     * Inner class, so it uses the enclosing loader's activity and cancel flag; folders is complete
     * once construction returns.
     */
    public class FolderCursor extends CursorWrapper {
        List<MediaFolderBean> folders;

        public FolderCursor(Cursor cursor) {
            super(cursor);
            folders = parseCursor(cursor);
        }
    }
}
