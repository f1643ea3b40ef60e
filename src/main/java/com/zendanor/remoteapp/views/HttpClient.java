/*
 * Fetches images and raw bytes over HTTP through three static helpers that share no state.
 * getImage decodes a stream opened straight from the URL. getThumbnailImage downloads through the
 * Apache client, reads only the image bounds, then decodes a subsampled copy with a factor from
 * calcSampleSize and resizes it to fit a target box. getByteArrayFromURL collects the whole body
 * into memory. On the I/O failures they catch, each returns null.
 */
package com.zendanor.remoteapp.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendanor.remoteapp.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClient {

	private static final boolean LOCAL_LOGD = true;
	private static final float MIN_PRERESIZE_SCALE = 2;

	public static Bitmap getImage(String url)
	{
		if(LOCAL_LOGD) LogUtil.d("url=" + url);
		// An empty URL returns null without connecting, and because a malformed URL and read
		// errors are swallowed, null also means a failed download or an undecodable stream.
		if(url.equals("")) return null;
		Bitmap bm = null;

		InputStream is = null;

		try
		{
			URL imageURL = new URL(url);
			is = imageURL.openStream();
			bm = BitmapFactory.decodeStream(is);
		}
		catch(MalformedURLException e)
		{
		}
		catch(IOException e)
		{
		}
		finally
		{
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException e)
				{
				}
			}
		}

		return bm;
	}

	/**
	 * Returns the largest power of two from 1 to 8 not above floor(ratio), or 16 once floor(ratio)
	 * reaches 16. For example, ratio 5.7 floors to 5, which lies between 4 and 8, so the result is
	 * 4, and ratio 20 gives 16. A ratio under 1 also falls through to 16, and the only caller
	 * passes ratios of at least MIN_PRERESIZE_SCALE.
	 */
	private static int calcSampleSize(float ratio)
	{
		int ibase = (int)Math.floor(ratio);
		for(int i = 1; i < 16; i <<= 1)
		{
			if(ibase == i)
				return i;

			if(i < ibase && ibase < (i << 1))
				return i;
		}

		return 16;
	}

	public static Bitmap getThumbnailImage(String url, float fixedWidth, float fixedHeight)
	{
		Bitmap bm = null;

		InputStream is = null;

		try
		{
			HttpGet httpRequest = new HttpGet(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			HttpEntity httpEntity = httpResponse.getEntity();
			// Buffering the entity in memory makes its content repeatable, so the stream can be
			// rewound with mark/reset, or reopened, after the bounds-only decode.
			BufferedHttpEntity bfentity = new BufferedHttpEntity(httpEntity);
			is = bfentity.getContent();

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;

			is.mark(Integer.MAX_VALUE);
			BitmapFactory.decodeStream(is, null, opts);
			try
			{
				is.reset();
			}
			catch(IOException e)
			{
				is.close();
				is = bfentity.getContent();
			}

			int offset_w = opts.outWidth;
			int offset_h = opts.outHeight;
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = 1;

			// A target side of zero or less keeps the original size on that axis, which makes that
			// axis's ratio 1.
			if(fixedWidth <= 0)
				fixedWidth = offset_w;
			if(fixedHeight <= 0)
				fixedHeight = offset_h;

			// The larger of the two shrink ratios makes the whole image fit inside the box. For
			// example, 4000x3000 into 400x400 gives max(10, 7.5) = 10, so inSampleSize becomes 8
			// and the decoder yields about 500x375.
			float scale = Math.max((float)offset_w / fixedWidth, (float)offset_h / fixedHeight);

			if(scale >= MIN_PRERESIZE_SCALE)
			{
				opts.inSampleSize = calcSampleSize(scale);
			}

			Bitmap bmDecoded = BitmapFactory.decodeStream(is, null, opts);

			is.close();
			if(httpClient.getConnectionManager() != null)
				httpClient.getConnectionManager().shutdown();

			if(bmDecoded != null)
			{
				if(scale > 1)
				{
					int expected_w = bmDecoded.getWidth();
					int expected_h = bmDecoded.getHeight();
					// The exact resize uses the decoded size, because subsampling only gets near
					// the target. Continuing the example, max(500/400, 375/400) = 1.25 gives
					// 400x300, and each side is kept at least 1 pixel.
					float base_scale2 = Math.max((float)expected_w / fixedWidth, (float)expected_h / fixedHeight);
					Bitmap bm2 = Bitmap.createScaledBitmap(bmDecoded, Math.max((int)((float)expected_w / base_scale2), 1), Math.max((int)((float)expected_h / base_scale2), 1), false);
					// createScaledBitmap can return the same bitmap when the size is unchanged, so
					// the source is recycled only when a new one was made.
					if(bm2 != bmDecoded)
						bmDecoded.recycle();
					bm = bm2;
				}
				else
				{
					bm = bmDecoded;
				}
			}
		}
		catch(NullPointerException e)
		{
			LogUtil.w(e.toString() + ": " + e.getMessage());
		}
		catch(IOException e)
		{
			LogUtil.w(e.toString() + ": " + e.getMessage());
		}
		catch(OutOfMemoryError e)
		{
			LogUtil.w(e.toString() + ": " + e.getMessage());
		}
		finally
		{
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException e)
				{
				}
			}
		}

		return bm;
	}

	public static byte[] getByteArrayFromURL(String urlStr)
	{
		HttpURLConnection conn = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		byte[] byteArray = null;
		try
		{
			URL url = new URL(urlStr);
			conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("GET");
			conn.connect();

			is = conn.getInputStream();
			baos = new ByteArrayOutputStream();
			byte[] byteBuffer = new byte[1024];
			int nRead = 0;
			// Reads in 1024-byte chunks until end of stream. byteArray is set only after the whole
			// body is read, so any exception leaves the return value null.
			while((nRead = is.read(byteBuffer)) != -1)
			{
				baos.write(byteBuffer, 0, nRead);
			}
			byteArray = baos.toByteArray();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(conn != null)
					conn.disconnect();

				if(is != null)
					is.close();

				if(baos != null)
					baos.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return byteArray;
	}
}
