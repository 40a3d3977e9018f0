/*
 * Loads the list of promoted apps and their display settings, either fetched by an HTTP POST or
 * taken from a copy saved in SharedPreferences. load decides whether a fetch is due: it must be
 * more than an hour since the last save and a network must be up. Updater runs the request on a
 * worker thread and hands the response back on the UI thread. There, a non-null response is saved
 * to the cache and a null one is replaced by the cached string. Either way the string goes through
 * parseJsonData, which fills metaData and appsList, and then the caller's FinishListener fires.
 * setExcludedList and setMarket only affect the result if called before load.
 */
package com.telvevel.exitcrosspromote;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object to handle cross promotion data
 * 
 */
public class ConfirmExitAppsData {
	
	public static final String TAG = "ConfirmExitAppsData";
	/**
	 * Name of the private SharedPreferences file holding the cached response under "data" and its
	 * save time in seconds under "last_update_time".
	 */
	public static final String PREFS_NAME = "confirm_exit_cross_promo";
	
	/**
	 * Minimum age, in seconds, of the cached data before load fetches again; 3600 is one hour.
	 */
	public static final int UPDATE_INTERVAL = 3600;

	/**
	 * The interface that receives callbacks of finished data updates
	 */
	public interface FinishListener {
		/**
		 * Called after parsing finishes: from onPostExecute when a fetch ran, or synchronously
		 * inside load when it did not.
		 */
		public void onFinish();
	}

	protected Context context;
	protected MetaData metaData;
	/**
	 * Parsed apps, with not-installed ones first; filled by parseJsonData and handed out directly
	 * by getApps.
	 */
	protected ArrayList<AppItem> appsList;
	/**
	 * Package names dropped from appsList during parsing; empty unless setExcludedList replaces
	 * it.
	 */
	private ArrayList<String> excludedList;
	/**
	 * Defaults to GOOGLE; its id is sent with the fetch request, and the view reads it for opening
	 * store pages.
	 */
	private CPMarket market;
	/**
	 * Last saved response string, read at construction and replaced by saveToCache.
	 */
	protected String cachedData;
	
	/**
	 * Seconds since the epoch of the last saved response; 0 when nothing has been saved, so the
	 * first load with a network fetches.
	 */
	protected int lastUpdateTime;
	protected int currentTime;
	
	public ConfirmExitAppsData(Context ctx) {
		context = ctx;
		metaData = new MetaData();
		appsList = new ArrayList<AppItem>();
		excludedList = new ArrayList<String>();
		market = CPMarket.GOOGLE;
		
		// Restores the previous response so load can fall back to it without a network.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		cachedData = prefs.getString("data", "");
		lastUpdateTime = prefs.getInt("last_update_time", 0);
	}
	
	/**
	 * Set list with target apps to exclude
	 * @param exc
	 */
	public void setExcludedList(ArrayList<String> exc) {
		excludedList = exc;
	}
	/**
	 * Set target market
	 * @param mrk
	 */
	public void setMarket(CPMarket mrk) {
		market = mrk;
	}
	public CPMarket getMarket() {
		return market;
	}
	/**
	 * Returns the current UNIX time in seconds
	 * @return
	 */
	public int currentTime() {
		// Seconds, the same unit as lastUpdateTime and UPDATE_INTERVAL.
		return (int) (System.currentTimeMillis()/1000);
	}
	/**
	 * Start data loading procedure
	 * Checks network state & last update time and performs fetch of service data
	 * @param listener
	 */
	public void load(final FinishListener listener) {
		// Shared by both branches below, so fetched and cached data go through the same save,
		// parse and notify steps.
		UpdateListener updateCallback = new UpdateListener() {
			@Override
			public void onFinish(String responseString) {
				if( responseString != null ) {
					// A fresh response replaces the cache and resets lastUpdateTime, which holds
					// off the next fetch for UPDATE_INTERVAL.
					saveToCache(responseString);
				} else {
					responseString = cachedData; // Cached data is used when the server sent no data
				}
				
				parseJsonData(responseString);
				
				listener.onFinish();
			}
		};
		
		boolean doUpdate = false;
		// Example: saved at 1000 and now 4700 gives 3700 > 3600, so a fetch is due; at exactly
		// 3600 seconds it is not.
		if( currentTime()-lastUpdateTime > UPDATE_INTERVAL ) {
			doUpdate = true;
		}
		
		// When offline or the cache is still fresh, the callback runs at once with null, so
		// parsing and the listener happen before load returns.
		if( Utils.hasNetwork(context) && doUpdate ) {
			// Perform updater request to fetch service data
			new Updater(context, market.id(), updateCallback).execute();
		} else {
			// Perform empty update callback to trigger data loading from local storage
			updateCallback.onFinish(null);
		}
	}
	
	/**
	 * Parse & store JSON service data
	 * @param json_str
	 */
	public void parseJsonData(String json_str) {
		// Null returns without touching metaData or appsList.
		if(json_str == null) return;
		try {
			JSONObject json = new JSONObject(json_str);
			// A missing "meta" or "data" key leaves the defaults or the list as they were.
			if(json.has("meta")) {
				JSONObject metaJson = json.getJSONObject("meta");
				metaData.loadJson(metaJson);
			}
			if(json.has("data")) {
				JSONArray appsData = json.getJSONArray("data");
				if( appsData.length() > 0 ) {
					for(int i=0; i<appsData.length(); i++) {
						// Each element must be an object; anything else throws a
						// ClassCastException, caught below, which stops the loop with earlier apps
						// already added.
						JSONObject app = (JSONObject) appsData.get(i);
						AppItem appItem = new AppItem(app);
						
						// Installation state is computed here, once per item, and the sort below
						// relies on it.
						appItem.checkInstalled(context);
						String pckg = appItem.getPackageName();
						// Entries with no package_name are dropped, as are excluded packages.
						if( pckg != null && !excludedList.contains(pckg) ) {
							appsList.add(appItem);
						}
					}
					
					// Sort apps so that installed ones go to the end of the list
					Collections.sort(appsList, new Comparator<AppItem>() {
				        @Override                         
				        public int compare(AppItem n1, AppItem n2) {
				            // Collections.sort is stable, so [A installed, B, C installed, D]
				            // becomes [B, D, A, C], keeping server order inside each group.
				            boolean installed1 = n1.isInstalled();
				            boolean installed2 = n2.isInstalled();
				            return installed1 == installed2 ? 0 : (installed1 ? 1 : -1);
				        }
				    });
				}
			}
		} catch(Exception e) {
			// Any parse error, including a wrong type under a key, ends up here; whatever was
			// parsed before it stays in metaData and appsList.
			Log.e(TAG, "Invalid JSON: " + e.getMessage());
		}
	}
	
	/**
	 * Save received service data locally for later use
	 * @param json_str
	 */
	protected void saveToCache(String json_str) {
		cachedData = json_str;
		lastUpdateTime = currentTime();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("data", cachedData);
		editor.putInt("last_update_time", lastUpdateTime);
		// commit writes synchronously, and here it runs on the thread that called load's callback.
		editor.commit();
	}

	public MetaData getMeta() {
		return metaData;
	}

	public ArrayList<AppItem> getApps() {
		// Returns the live list; the view and its adapter read it directly.
		return appsList;
	}
	
	/**
	 * Meta data holder object
	 */
	public static class MetaData {
		public boolean enabled;
		public String title;
		
		// Style parameters
		public String style_title_color;
		public String style_text_color;
		public int style_num_columns;
		
		/**
		 * Defaults hold when no "meta" is received: shown, with a fixed title and four columns;
		 * colors stay null, and the view then keeps the layout's colors.
		 */
		public MetaData() {
			enabled = true;
			title = "Apps You May Like";
			style_num_columns = 4;
		}
		
		/**
		 * Assign values from JSON object
		 * @param json
		 * @throws JSONException 
		 */
		public void loadJson(JSONObject json) throws JSONException {
			// Only keys that are present overwrite fields, so a partial "meta" keeps the other
			// defaults; a value of the wrong type throws JSONException to parseJsonData.
			if(json.has("enabled")) {
				enabled = json.getBoolean("enabled");
			}
			if(json.has("title")) {
				title = json.getString("title");
			}
			if(json.has("style")) {
				JSONObject style = json.getJSONObject("style");
				if(style.has("title_color")) {
					style_title_color = style.getString("title_color");
				}
				if(style.has("text_color")) {
					style_text_color = style.getString("text_color");
				}
				if(style.has("num_columns")) {
					style_num_columns = style.getInt("num_columns");
				}
			}
		}
		
		public boolean isEnabled() {
			return enabled;
		}
		public String getTitle() {
			return title;
		}
		public String getStyleTextColor() {
			return style_text_color;
		}
		public String getStyleTitleColor() {
			return style_title_color;
		}
		public int getStyleNumColumns() {
			return style_num_columns;
		}
	}
	
	/**
	 * Stores applications data
	 */
	public static class AppItem {
		protected String name;
		protected String package_name;
		protected String icon_url;
		
		protected boolean installed;
		
		/**
		 * Assign values from JSON object
		 * @param json
		 * @throws JSONException 
		 */
		public AppItem(JSONObject json) throws JSONException {
			// Absent keys leave the field null; parseJsonData discards items whose package name
			// stays null.
			if(json.has("name")) {
				this.name = json.getString("name");
			}
			if(json.has("package_name")) {
				this.package_name = json.getString("package_name");
			}
			if(json.has("icon_url")) {
				this.icon_url = json.getString("icon_url");
			}
			this.installed = false;
		}
		
		public String getName() {
			return name;
		}
		public String getPackageName() {
			return package_name;
		}
		public String getIconUrl() {
			return icon_url;
		}
		public boolean isInstalled() {
			return installed;
		}
		/**
		 * Check if App Package is installed on device
		 * @param context
		 */
		public void checkInstalled(Context context) {
			// The result is stored, and not rechecked until this is called again.
			installed = Utils.isAppInstalled(context, package_name);
		}
	}
	
	/**
	 * Receives the raw response, or null when the fetch failed.
	 */
	public static interface UpdateListener {
		public void onFinish(String responseString);
	}
	/**
	 * Async task for fetching last updates from server.
	 */
	public static class Updater extends AsyncTask<Void, String, String> {
		/**
		 * Sent as the "version" form field.
		 */
		public static final String update_version = "1.0";
		public static final String update_url = "http://cp-data.example/widget_confirm_exit_data.php";
		
		private Context context;
		private UpdateListener callback;
		private String package_name;
		/**
		 * Numeric id of the CPMarket, sent as the "market" field.
		 */
		private int market;

		public Updater(Context ctx, int mrk, UpdateListener cb) {
			context = ctx;
			market = mrk;
			callback = cb;
			// The calling app's own package, sent as "app".
			package_name = context.getPackageName();
		}

		@Override
		protected String doInBackground(Void... params) {
			/**
			 * Perform request to server & return response string
			 */
			String json = null;
			try {
				// Any network or HTTP error yields null, which makes load fall back to the cache.
				json = makeRequest();
			} catch (ClientProtocolException e) {
				Log.e(TAG, "Updater failed: " + e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				Log.e(TAG, "Updater failed: " + e.getMessage());
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			
			// Runs on the UI thread, so the save, parse and listener in load's callback do too.
			callback.onFinish(json);
		}
		/**
		 * Perform HTTP request
		 * @return
		 * @throws ClientProtocolException
		 * @throws IOException
		 */
		private String makeRequest() throws ClientProtocolException, IOException {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPostRequest = new HttpPost(update_url);
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("version", update_version));
			postParams.add(new BasicNameValuePair("app", package_name));
			// Fields are URL-encoded into the POST body, e.g. version=1.0&app=<package>&market=1.
			postParams.add(new BasicNameValuePair("market", market+""));
			httpPostRequest.setEntity(new UrlEncodedFormEntity(postParams));
			try {
				HttpResponse httpResponse = httpClient.execute(httpPostRequest);
				// A status other than 200 becomes an IOException, so the caller treats it like a
				// network failure.
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					throw new IOException("HTTP " + httpResponse.getStatusLine());
				}
				HttpEntity httpEntity = httpResponse.getEntity();
				
				InputStream is = httpEntity.getContent();
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
				try {
					String line = null;
					while ((line = reader.readLine()) != null) {
						// readLine strips line terminators; appending a newline restores them, and
						// a final line without one gains it.
						sb.append(line + "\n");
					}
				} finally {
					reader.close();
				}
				return sb.toString();
			} finally {
				// Shuts down the client's connections whether reading succeeded or threw; a new
				// client is made per request.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

}
