package com.snail.mobilesdk.upgrade.downloadManager;

import android.net.Uri;

/**
 * The table of downloaded packages kept by DownloadProvider: one row a download, with the
 * address it came from and the path of its file.
 */
public final class Downloads {

	/**
	 * Must equal the provider's authority in the manifest, or resolver calls find no provider.
	 */
	public static final String AUTHORITY = "com.snail.mobilesdk.downloads";

	public static final String TABLE = "all_downloads";

	public static final Uri ALL_DOWNLOADS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

	/** The address the file was downloaded from. */
	public static final String COLUMN_URI = "uri";

	/** The path of the downloaded file. */
	public static final String _DATA = "_data";

	private Downloads() {
	}
}
