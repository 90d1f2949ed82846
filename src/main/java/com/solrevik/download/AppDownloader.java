/*
 * Downloads a new app version through the system DownloadManager and reports to a BaseHandler. The
 * constructor registers two listeners. A content observer on the downloads table sends progress
 * messages when rows change. A receiver for download-complete broadcasts calls onDownloadStatus.
 * startDownload enqueues one request and keeps its id, and both reporting paths query by that id,
 * so startDownload must run before either can report anything useful. A later startDownload
 * replaces the stored id and version.
 */
package com.solrevik.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.solrevik.R;
import com.solrevik.domain.ClientVersion;
import com.solrevik.handler.BaseHandler;

import java.io.File;

public class AppDownloader {
    
    /**
     * Public directory name from a string resource; startDownload sets it, and onDownloadStatus
     * reuses it to rebuild the file path.
     */
    private String downloadDir="";
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
    private DownloadManager downloadManager;
    private Context context;
    private BroadcastReceiver receiver;
    /**
     * Id returned by enqueue; 0 until startDownload runs.
     */
    private long downloadId;
    private ContentChangeObserver observer;
    private BaseHandler handler;

    
    private ClientVersion clientVersion;
    
    public AppDownloader(Context context,BaseHandler handler){
        // this(context) registers the listeners before handler is assigned, so the observer's
        // superclass is built with the handler value of that moment.
        this(context);
        this.handler = handler;
    }

    public AppDownloader(Context context){
        this.receiver = new DownloadCompleteReceiver(this);
        this.context = context;
        registerListeners();
    }

    /**
     * Register a content observer and a broadcast receiver to listen for
     * changes to the downloads table and for the completion of specific
     * downloads, respectively.
     */
    @SuppressLint("InlinedApi")
    private void registerListeners() {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            observer = new ContentChangeObserver();
            // true also reports changes to rows below this URI, so per-download progress updates
            // fire onChange.
            context.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, observer);
            // The filter is not tied to downloadId; onDownloadStatus queries by the stored id
            // instead.
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @SuppressLint("NewApi")
    public void startDownload(ClientVersion clientVersion) {
        this.clientVersion=clientVersion;
        String url = clientVersion.getDownloadUrl();
        Uri uri;
        uri = Uri.parse(url);

        Request request = new Request(uri);
        // 所需的网络类型：移动网络或 WIFI
        request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
        // 禁止在漫游时下载
        request.setAllowedOverRoaming(false);
        // MIME type comes from the URL's extension; getMimeTypeFromExtension gives null when the
        // extension is unknown.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(clientVersion.getDownloadUrl())));
        request.setVisibleInDownloadsUi(true);

        downloadDir=context.getString(R.string.app_sdcard);
        // Failures while preparing the directory are printed, and the download is still enqueued.
        try{
            File sdCardDir = Environment.getExternalStoragePublicDirectory(downloadDir);
            File file = new File(sdCardDir, clientVersion.getFileName());
            // An older file of the same name is removed first, so the name reported on success
            // belongs to the new download.
            if (file.exists()) {
                //file已经存在 就去删除一下
                file.delete();
            }
            if(!sdCardDir.exists()){
                sdCardDir.mkdirs();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        
        // Same directory and file name that onDownloadStatus later combines into the File it
        // reports.
        request.setDestinationInExternalPublicDir(downloadDir, clientVersion.getFileName());
        // set title of request
        request.setTitle(context.getString(R.string.app_name));
        // start download
        downloadId = downloadManager.enqueue(request);
    }
    
    public void reportProgress(){
        // Sends on the handler, with downloaded bytes as arg1, total as arg2 and the status boxed
        // to Integer as obj.
        int[] query =  queryProgress(downloadId);
        // what 2：下载进度（已下载，总共，状态）
        handler.sendMessage(handler.obtainMessage(2, query[0], query[1],query[2]));
    }

    /**
     * Returns downloaded bytes, total bytes and status. Without a matching row the result is {-1,
     * -1, 0}; DownloadManager also reports a total of -1 while the size is unknown.
     */
    @SuppressLint({ "InlinedApi", "NewApi" })
    public int[] queryProgress(long downloadId){
        int a[] = new int[3];
        a[0]=-1;
        a[1]=-1;
        Query query = new Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                a[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                a[1] =  c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                a[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            } 
        } finally {
            // The cursor is closed even when a column lookup throws.
            if (c != null) {
                c.close();
            }
        }
        return a;
    }
    
    public android.content.BroadcastReceiver getReceiver() {
        return receiver;
    }
    
    @SuppressLint("NewApi")
    final void onDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        // 只检查查询结果的第一条下载记录
        Cursor c = downloadManager.query(query);
        if(c.moveToFirst()){  
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));  
            switch (status) {  
            case DownloadManager.STATUS_PAUSED:  
            case DownloadManager.STATUS_PENDING:  
            case DownloadManager.STATUS_RUNNING:  
                break;  
            case DownloadManager.STATUS_SUCCESSFUL:  
                Message msg = new Message();
                // what 8：下载成功，obj 为下载好的文件
                msg.what = 8;
                // The file is rebuilt from downloadDir and the stored version's file name rather
                // than read from the cursor.
                File sdCardDir = Environment.getExternalStoragePublicDirectory(downloadDir);
                File file = new File(sdCardDir, clientVersion.getFileName());
                msg.obj = file;
                handler.sendMessage(msg);
                break;  
            case DownloadManager.STATUS_FAILED:  
                int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                switch (reason) {
                case DownloadManager.ERROR_CANNOT_RESUME:
                    Log.i("down", ""+reason);
                    break;
                    
                case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                    Log.i("down", ""+reason);
                    break;
                case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                    Log.i("down", ""+reason);
                    break;
                case DownloadManager.ERROR_FILE_ERROR:
                    Log.i("down", ""+reason);
                    break;
                case DownloadManager.ERROR_HTTP_DATA_ERROR:
                    Log.i("down", ""+reason);
                    break;
                case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                    Log.i("down", ""+reason);
                    break;
                case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                    Log.i("down", ""+reason);
                    break;
                case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                    Log.i("down", ""+reason);
                    break;
                case DownloadManager.ERROR_UNKNOWN:
                    Log.i("down", ""+reason);
                    break;
                default:
                    break;
                }
                break;  
            }  
        }
        c.close();
    }

    
    public class ContentChangeObserver extends ContentObserver{

        public ContentChangeObserver() {
            // onChange delivery is tied to whatever the handler field holds when the observer is
            // built.
            super(handler);
        }
        
        @Override
        public void onChange(boolean selfChange) {
            try {
                // Exceptions from the query or from sending are printed, so a failing update does
                // not propagate out of onChange.
                reportProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }

    public ContentChangeObserver getObserver() {
        return observer;
    }

}
