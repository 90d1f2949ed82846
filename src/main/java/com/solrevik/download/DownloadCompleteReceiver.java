/*
 * Broadcast receiver that AppDownloader builds and registers; each broadcast makes the owner query
 * its stored download id.
 */
package com.solrevik.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards download-complete broadcasts to the owning {@link AppDownloader}.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {

    final AppDownloader owner;

    DownloadCompleteReceiver(AppDownloader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onDownloadStatus();
    }

}
