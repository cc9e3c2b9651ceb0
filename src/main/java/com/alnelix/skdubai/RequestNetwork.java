package com.alnelix.skdubai;

import android.app.Activity;

import java.util.HashMap;

/**
 * Holds the params and the activity for one caller's requests. Answers reach that activity's UI
 * thread.
 */
public class RequestNetwork {
	
	private HashMap<String, Object> params = new HashMap<>();
	private Activity activity;
	
	public RequestNetwork(Activity activity) {
		this.activity = activity;
	}
	
	/** Every caller passes RequestNetworkController.REQUEST_PARAM: the params are sent as form fields, in a POST's body or a GET's query. */
	public void setParams(HashMap<String, Object> params, int requestType) {
		// The map is kept by reference. The controller encodes it when a request starts, so later
		// changes don't touch requests already sent.
		this.params = params;
	}
	
	public HashMap<String, Object> getParams() {
		return params;
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	/**
	 * Returns at once. The listener is called later, on the activity's UI thread.
	 */
	public void startRequestNetwork(String method, String url, String tag, RequestListener requestListener) {
		RequestNetworkController.getInstance().execute(this, method, url, tag, requestListener);
	}
	
	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);
		void onErrorResponse(String tag, String message);
	}
}
