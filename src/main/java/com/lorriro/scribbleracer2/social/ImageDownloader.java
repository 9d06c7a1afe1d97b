/*
 * Downloads images over HTTP into libGDX textures, caching each by a caller key and notifying
 * every listener registered for the same URL. getTexture serves a cached texture, or returns the
 * placeholder while a download starts. Across all instances at most two download threads run at
 * once; further requests wait in a queue, and each successful delivery starts the next one. Bytes
 * are fetched on a worker thread, while texture creation, caching and listener calls are posted to
 * the render thread, where libGDX creates GL objects.
 */
package com.lorriro.scribbleracer2.social;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.lorriro.scribbleracer2.Game;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageDownloader {

	public static final String TAG = ImageDownloader.class.getName();
	
	private Texture placeholder;
	private Game game;
	
	//uri - currently downloading
	volatile List<String> beingDownloaded = new ArrayList<String>();
	/**
	 * Listeners per URL string; a URL's list is removed once its texture has been delivered.
	 */
	private Map<String, ArrayList<ImageDownloadFinishedListener>> listeners = new HashMap<String, ArrayList<ImageDownloadFinishedListener>>();
	
	//has been downloded - uri
	volatile List<String> downloaded = new ArrayList<String>();
	//should it use local storage
	boolean useLocalStorage = false;
	
	//client id - texutre
	private Map<String, Texture> cache = new HashMap<String, Texture>();
	/**
	 * Requests that arrived while both thread slots were taken, kept in arrival order.
	 */
	volatile List<DownloadObject> toDownload = new ArrayList<DownloadObject>();
	
	private class DownloadObject {
		public String userId;
		public URL url;
		public ImageDownloadFinishedListener listener;
	}
	
	private static final int MAX_THREAD_AMOUNT = 2;
	/**
	 * Static, so every ImageDownloader shares the same two-thread cap.
	 */
	private static volatile int threadAmount = 0;
	
	public ImageDownloader(Texture placeholder, Game g) {
		this.placeholder = placeholder;
		this.game = g;
	}
	
	protected void setItemIntoCache(String uri, Texture texture) {

		cache.put(uri, texture);
	}
	
	/**
	 * On a cache miss the placeholder comes back at once, and the real texture reaches the caller
	 * only through the listener.
	 */
	public Texture getTexture(String uri, URL url, ImageDownloadFinishedListener listener) {
		Texture t = getTextureFromCache(uri);
		if (t == null) {
			asyncDownloadTextureFromWeb(uri, url, listener);
			t = this.placeholder;
		}

		return t;
	}
	
	public Texture getTextureFromCache(String uri) {
		if (cache.containsKey(uri)) {
			return cache.get(uri);
		}
		return null;
	}

	public void asyncDownloadTextureFromWeb(final String uri, final URL url,
			final ImageDownloadFinishedListener listener) {
		// The listener is registered before the in-progress check, so a second request for a URL
		// that is already downloading is still notified when that download delivers.
		if (!this.listeners.containsKey(url.toString())) {
			this.listeners.put(url.toString(), new ArrayList<ImageDownloadFinishedListener>());
		}
		if (listener != null) {
			this.listeners.get(url.toString()).add(listener);
		}
		if (beingDownloaded.contains(url.toString())) {
			return;
		}
		// With both slots in use, the request is parked and the method returns without starting a
		// thread.
		if (threadAmount >= MAX_THREAD_AMOUNT) {
			DownloadObject download = new DownloadObject();
					download.userId = uri;
					download.url = url;
					download.listener = listener;
			//save for later;
			this.toDownload.add(download);
			return;
		}
		threadAmount++;
		//start downloading
		new Thread(new Runnable() {
			@Override
			public void run() {
				beingDownloaded.add(url.toString());
				final byte[] bs = syncDownloadPixmapFromURL(url);
				boolean abort = false;
				if (bs == null) {
					Gdx.app.error(TAG, "Image data is null! "+url.toString());
					abort = true;
				} else if (bs.length == 0) {
					Gdx.app.error(TAG, "Image data is empty! "+url.toString());
					abort = true;
				}

				if (abort) {
					beingDownloaded.remove(url.toString());

					if (!downloaded.contains(url.toString()))
						downloaded.add(url.toString());
					threadAmount--;
					return;
				}
				
				byte[] tempdata = null;
				
				//desktop can decode the downloaded data directly
				if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
					tempdata = bs;
				} else {
					// On platforms other than desktop the bytes go through the game's toPNG
					// conversion before Pixmap decodes them.
					tempdata = game.getFileUtils().toPNG(bs);
				}
				
				final byte[] data = tempdata;
				if (!downloaded.contains(url.toString()))
					downloaded.add(url.toString());
				beingDownloaded.remove(url.toString());

				// The Pixmap and Texture are built inside postRunnable because GL objects must be
				// created on the render thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						Pixmap map = new Pixmap(data, 0, data.length);
						final Texture t = new Texture(map);
						map.dispose();
						setItemIntoCache(uri, t);
						
						ArrayList<ImageDownloadFinishedListener> listenerList = listeners.get(url.toString());
						if(listenerList != null) {
							for (int j = 0; j < listenerList.size(); j++) {
								// Each listener gets the uri of the request that started this
								// download, together with the new texture.
								listenerList.get(j).imageDownloadFinished(uri, t);
							}
							listeners.remove(url.toString());
						}
						// Pulls only the oldest queued request; it then goes through the full
						// checks again.
						if(toDownload.size() > 0) {
							DownloadObject download =  toDownload.remove(0);
							asyncDownloadTextureFromWeb(download.userId, download.url, download.listener);
						}
					}
				});
				
				threadAmount--;
			}
		}).start();
	}

	/**
	 * Returns the whole response body, or null on any failure.
	 */
	private byte[] syncDownloadPixmapFromURL(URL url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			
			conn.connect();

			// The server's error body, if any, is only logged; the status check below still
			// decides what happens next.
			if (conn.getErrorStream() != null) {
				StringBuilder sb = new StringBuilder();
				int inputRead;
				while((inputRead = conn.getErrorStream().read()) != -1) {
				    sb.append((char) inputRead);
				}
				String shit = sb.toString();
				Gdx.app.error(TAG, "we have an error! "+shit);
			}

			int status = conn.getResponseCode();
			boolean redirect = false;
			
			// normally, 3xx is redirect
			if (status != HttpURLConnection.HTTP_OK) {
				if (status == HttpURLConnection.HTTP_MOVED_TEMP
					|| status == HttpURLConnection.HTTP_MOVED_PERM
						|| status == HttpURLConnection.HTTP_SEE_OTHER)
				redirect = true;
			}
			 
			if (redirect) {
				// get redirect url from "location" header field
				String newUrl = conn.getHeaderField("Location");
	 
				// get the cookie if need, for login
				String cookies = conn.getHeaderField("Set-Cookie");
	 
				// open the new connnection again
				 conn = (HttpURLConnection) new URL(newUrl).openConnection();
				
				conn.setRequestProperty("Cookie", cookies);
				conn.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
				conn.addRequestProperty("User-Agent", "Mozilla");
				conn.addRequestProperty("Referer", "google.com");
	 
	 		System.out.println("Redirect to URL : " + newUrl);
			}
			
			
			// The body length must be known and positive. A response without a length header (-1)
			// yields null; otherwise readFully reads exactly that many bytes, for example 2048
			// bytes for a Content-Length of 2048.
			int imageLength = conn.getContentLength();
			if (imageLength <= 0)
				return null;
			InputStream is = conn.getInputStream();
			DataInputStream dis = new DataInputStream(is);
			byte[] data = new byte[imageLength];
			dis.readFully(data);
			return data;
		} catch (MalformedURLException e) {
			Gdx.app.error(TAG, "Downloading error for " + url.toString() + ": " + e.getMessage());
		} catch (IOException e) {
			Gdx.app.error(TAG, "Downloading error for " + url.toString() + ": " + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Called on the render thread with the caller's uri and the finished texture.
	 */
	public interface ImageDownloadFinishedListener{
		public void imageDownloadFinished(String id, Texture texture);
	}
	
	

}
