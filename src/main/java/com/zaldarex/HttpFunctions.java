/*
 * Sends a GET or a form-encoded POST with a fresh DefaultHttpClient per call and returns the whole
 * response body as a String. The body is decoded with the platform default charset. Any exception
 * is printed and swallowed, so callers get null on failure. execute blocks until the response
 * arrives.
 */
package com.zaldarex;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpFunctions{
	private static final String TAG = "HttpFunctions";
	
	public static String getGETResponseString(final String url){
		Log.d(TAG, "getGETResponseString " + url);
		String responseString = null;
		try {
			final HttpClient httpclient = new DefaultHttpClient();
			final HttpGet httppost = new HttpGet(url);
			final HttpResponse response = httpclient.execute(httppost);
			final HttpEntity entity = response.getEntity();
			final InputStream is = entity.getContent();
			// The inner finally closes the stream. The nested finally shuts the connection manager
			// down even when close itself throws.
			try {
				final byte[] stuff = readStream(is);
				responseString = new String(stuff);
			} finally {
				try {
					is.close();
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}
	
	public static String getPOSTResponseInputSource(final String url, final ArrayList<NameValuePair> nameValuePairs){
		Log.d(TAG, "getResponseInputSource " + url);
		String responseInputSource = null;
		try {
			// Create a new HttpClient and Post Header
			final HttpClient httpclient = new DefaultHttpClient();
			final HttpPost httppost = new HttpPost(url);
			// A null list sends the POST with no body.
			if(nameValuePairs != null){
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			}
			final HttpResponse response = httpclient.execute(httppost);
			final HttpEntity entity = response.getEntity();
			final InputStream is = entity.getContent();
			try {
				final byte[] stuff = readStream(is);
				responseInputSource = new String(stuff);
			} finally {
				try {
					is.close();
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseInputSource;
	}
	
	/**
	 * Copies the stream in chunks of up to 1024 bytes until read returns -1 at end of stream. A
	 * 2500-byte body, for example, is joined from several reads into one 2500-byte array. The
	 * stream is left open for the caller to close.
	 */
	public static byte[] readStream(InputStream sIn) throws IOException {
		byte chunck[] = new byte[1024];
		byte returnArray[];
		final ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		for (int read; (read = sIn.read(chunck)) > 0;) {
			bOut.write(chunck, 0, read);
		}
		returnArray = bOut.toByteArray();
		return returnArray;
	}
}
