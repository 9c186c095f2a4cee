/*
 * Runs a full article download as a Runnable. The constructor collects every module from the
 * navigation structure and builds one AllArticlesDownloader with them and the progress listener;
 * run starts it and cancel stops it. The downloader is assigned only in the constructor, so later
 * listener changes and cancellation act on that same download.
 */
package com.alravik.android.news.settings;

import android.content.Context;

import com.alravik.android.content.nav.entities.Navigation;

import java.util.List;

public class UpdateDownloadedArticles implements Runnable {

    Navigation mainNavStructure;
    AllArticlesDownloader activeDownloader;
    Context context;
    ActivityDownloadAllArticles.DownloadProgressListener progressListener;



    public UpdateDownloadedArticles (Navigation mainNavStructure, Context context, ActivityDownloadAllArticles.DownloadProgressListener progressListener) {
        this.mainNavStructure = mainNavStructure;
        this.context = context;
        List allModules = this.mainNavStructure.getAllModules();
        this.progressListener = progressListener;
        // setProgressListener hands a later listener on to the downloader.
        activeDownloader = new AllArticlesDownloader(context, allModules, progressListener);

    }

    @Override
    public void run() {
        // Starts the downloader on whatever thread runs this task; calling run twice calls start
        // twice on the same downloader.
        activeDownloader.start();
    }

    public void setProgressListener (ActivityDownloadAllArticles.DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
        activeDownloader.setProgressListener(progressListener);
    }

    public void cancel() {
        if (activeDownloader != null) {
            activeDownloader.cancel();
        }
    }


}
