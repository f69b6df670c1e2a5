/*
 * Background task that loads album art through AlbumArtLoader and shows it in an ImageView. The
 * bitmap is loaded off the UI thread in doInBackground and set on the view in onPostExecute.
 */
package com.qualelio.taoshare.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 加载专辑图片任务
 * 
 * @class AlbumArtTask
 */
public final class AlbumArtTask extends AsyncTask {

	// 上下文
	private Context	context;
	// 专辑ID
	private long		albumId;
	// 专辑所属音乐ID
	private long		songId;
	// 图片显示控件
	private ImageView	view;

	@Override
	protected final Object doInBackground(Object[] params) {
		// Runs on a worker thread; the result may be the default image but is passed on unchanged.
		return AlbumArtLoader.loadAlbumArt(context, songId, albumId, true);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Runs on the UI thread, so touching the view here is allowed.
		view.setImageBitmap((Bitmap) result);
	}

	/**
	 * The int ids are widened to long for the loader.
	 */
	public AlbumArtTask(Context context, ImageView view, int songId, int albumId) {
		this.context = context;
		this.view = view;
		this.songId = songId;
		this.albumId = albumId;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
