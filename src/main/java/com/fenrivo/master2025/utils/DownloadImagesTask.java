/*
 * Loads a bitmap into an ImageView in the background. The view's tag holds the image URL,
 * doInBackground downloads and decodes it off the main thread, and onPostExecute sets the result
 * on the same view on the UI thread.
 */
package com.fenrivo.master2025.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

	/**
	 * 이미지 다운로드 task
	 * 
	 *
	 */
	public class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {
		
	    ImageView imageView = null;

	    @Override
	    protected Bitmap doInBackground(ImageView... imageViews) 
		{
	        // Only the first view passed to execute is used, and its tag must be a String URL for
	        // the cast to succeed.
	        this.imageView = imageViews[0];
	        return download_Image((String)imageView.getTag());
	    }
	    @Override
	    protected void onPostExecute(Bitmap result) 
		{
	        // An IOException or undecodable data makes the result null, which leaves the view with
	        // no image.
	        imageView.setImageBitmap(result);
	    }
	    private Bitmap download_Image(String url) 
		{
	        Bitmap bm = null;
	        try 
			{
	            URL aURL = new URL(url);
	            URLConnection conn = aURL.openConnection();
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            BufferedInputStream bis = new BufferedInputStream(is);
	            bm = BitmapFactory.decodeStream(bis);
	            bis.close();
	            is.close();
	        } catch (IOException e) 
			{
	            Log.e("Hub","Error getting the image from server : " + e.getMessage().toString());
	        }
	        return bm;
	    }
	}
