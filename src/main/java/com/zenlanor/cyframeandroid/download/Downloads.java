/*
 * Constants only: both classes have private constructors. Every URI is built from AUTHORITY, which
 * has to match the provider's registered authority for ContentResolver calls to reach
 * DownloadProvider.
 */
package com.zenlanor.cyframeandroid.download;

import android.net.Uri;

/**
 * The download table that DownloadProvider keeps and DownloadService works through: its URIs,
 * columns, status codes (the numbers that the platform's download provider uses) and the
 * broadcast sent when a download completes.
 */
public final class Downloads {

    private Downloads() {
    }

    public static final class Impl {
        private Impl() {
        }

        public static final String AUTHORITY = "com.zenlanor.cyframeandroid.downloads";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");
        public static final Uri ALL_DOWNLOADS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/all_downloads");

        /**
         * This action string equals the platform download manager's completion action.
         * DownloadService restricts it with setPackage so that only this app receives it.
         */
        public static final String ACTION_DOWNLOAD_COMPLETED = "android.intent.action.DOWNLOAD_COMPLETE";
        public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";

        public static final String _ID = "_id";
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_MIME_TYPE = "mimetype";
        public static final String COLUMN_NOTIFICATION_PACKAGE = "notificationpackage";
        public static final String COLUMN_VISIBILITY = "visibility";
        public static final String COLUMN_CONTROL = "control";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_TOTAL_BYTES = "total_bytes";
        public static final String COLUMN_CURRENT_BYTES = "current_bytes";
        public static final String _DATA = "_data";

        /**
         * The control value is what DownloadService checks after each buffer to decide whether to
         * keep reading.
         */
        public static final int CONTROL_RUN = 0;
        public static final int CONTROL_PAUSED = 1;

        public static final int VISIBILITY_VISIBLE = 0;
        public static final int VISIBILITY_HIDDEN = 2;

        /**
         * The order of these values matters: pauseDownload updates only rows below STATUS_SUCCESS,
         * and the worker selects PENDING and RUNNING rows.
         */
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_HTTP_DATA_ERROR = 495;
    }
}
