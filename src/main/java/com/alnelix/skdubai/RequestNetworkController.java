/*
 * One shared controller turns each RequestNetwork call into a single HTTP exchange on a new
 * thread. The params are encoded on the calling thread and sent in the query for GET, or in a form
 * body otherwise. The whole reply is read as UTF-8 and its headers are collected. Exactly one
 * listener method then runs on the activity's UI thread: onResponse after a full read, or
 * onErrorResponse after any exception.
 */
package com.alnelix.skdubai;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the requests of RequestNetwork with HttpURLConnection on a background thread and hands the
 * answer, or the failure, to the listener on the activity's UI thread.
 */
public class RequestNetworkController {
	
	public static final String GET = "GET";
	public static final String POST = "POST";
	
	public static final int REQUEST_PARAM = 0;
	
	/**
	 * In milliseconds. It applies both to connecting and to each wait for data, so a reply that
	 * trickles in can take longer than fifteen seconds in total.
	 */
	private static final int TIMEOUT = 15000;
	
	private static RequestNetworkController mInstance;
	
	public static synchronized RequestNetworkController getInstance() {
		if (mInstance == null) {
			mInstance = new RequestNetworkController();
		}
		return mInstance;
	}
	
	public void execute(final RequestNetwork requestNetwork, final String method, String url, final String tag, final RequestNetwork.RequestListener requestListener) {
		// The params are encoded here, on the caller's thread, since the caller may change the map
		// right after starting the request.
		final String query = encode(requestNetwork.getParams());
		// For GET with params, the query is appended. A base without "?" gets "?k=v", while a base
		// already ending in "?p=1" gets "&k=v". An empty query, or any other method, leaves the
		// URL as given.
		final String target = method.equals(GET) && !query.isEmpty() ? url.concat(url.contains("?") ? "&" : "?").concat(query) : url;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					connection.setRequestMethod(method);
					if (!method.equals(GET)) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = connection.getOutputStream();
						out.write(query.getBytes(StandardCharsets.UTF_8));
						out.close();
					}
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					// For a status of 400 or above, getInputStream throws. Such replies reach
					// onErrorResponse with the exception's message, and their body is never read.
					InputStream in = connection.getInputStream();
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; ) {
						body.write(buffer, 0, n);
					}
					in.close();
					// Decoded as UTF-8 whatever charset the Content-Type names.
					final String response = body.toString("UTF-8");
					final HashMap<String, Object> responseHeaders = new HashMap<>();
					for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
						// getHeaderFields lists the status line under a null key, which is
						// skipped. Repeated headers are joined, so two values a and b become "a,
						// b".
						if (header.getKey() != null) {
							responseHeaders.put(header.getKey(), TextUtils.join(", ", header.getValue()));
						}
					}
					connection.disconnect();
					requestNetwork.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							requestListener.onResponse(tag, response, responseHeaders);
						}
					});
				} catch (final Exception e) {
					requestNetwork.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							requestListener.onErrorResponse(tag, e.getMessage());
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * Builds key=value pairs joined by "&", each side URL-encoded as UTF-8, in the map's iteration
	 * order. A space becomes "+", a null value becomes the text "null", and an empty map gives an
	 * empty string.
	 */
	private String encode(HashMap<String, Object> params) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			if (builder.length() > 0) {
				builder.append('&');
			}
			try {
				builder.append(URLEncoder.encode(param.getKey(), "UTF-8"));
				builder.append('=');
				builder.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return builder.toString();
	}
}
