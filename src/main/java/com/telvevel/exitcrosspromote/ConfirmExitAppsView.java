/*
 * Shows the promoted apps as a grid under a title, inside a RelativeLayout inflated from a layout
 * resource. The view starts hidden. After setDataHandler, load shows the title with a progress
 * spinner and asks ConfirmExitAppsData to load. When that finishes, the view either hides itself
 * or fills the grid through AppsGridAdapter. Tapping a cell launches the app if it is installed at
 * that moment, and otherwise opens its store page in the market taken from the data handler.
 */
package com.telvevel.exitcrosspromote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevel.exitcrosspromote.smartview.SmartImageView;

import java.util.ArrayList;

/**
 * View for rendering cross promotion data
 * 
 */
public class ConfirmExitAppsView extends RelativeLayout {
	
	public static final String TAG = "ConfirmExitAppsView";

	protected ConfirmExitAppsData data;
	/**
	 * Copied from the data handler in setDataHandler; a later setMarket on the handler does not
	 * change it.
	 */
	protected CPMarket market;
	
	protected TextView title;
	protected ProgressBar loading;
	protected GridView apps_grid;
	
	public ConfirmExitAppsView(Context context) {
		super(context);
		init(null);
	}
	public ConfirmExitAppsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	public ConfirmExitAppsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	/**
	 * Initialize view
	 * @param attrs
	 */
	private void init(AttributeSet attrs) {
		((Activity) getContext()).getLayoutInflater().inflate(R.layout.confirm_exit_apps, this, true);
		
		// The inflation above needs the context to be an Activity and attaches the layout to this
		// view, so these lookups find its children.
		title = (TextView) findViewById(R.id.title);
		loading = (ProgressBar) findViewById(R.id.loading);
		apps_grid = (GridView) findViewById(R.id.apps_grid);
		
		// Stays hidden until load runs onPreLoad with a data handler set.
		setVisibility(View.GONE);
	}
	/**
	 * Set view data handler
	 * @param data
	 */
	public void setDataHandler(ConfirmExitAppsData data) {
		this.data = data;
		// Must be called before load; load without it only logs and keeps the view hidden.
		this.market = this.data.getMarket();
	}
	/**
	 * Perform data loading from server or cache and render view
	 */
	public void load() {
		if(data != null) {
			onPreLoad();
			
			// The listener may fire before data.load returns, when cached data is used.
			data.load(new ConfirmExitAppsData.FinishListener() {
				@Override
				public void onFinish() {
					onPostLoad();
				}
			});
		} else {
			Log.e(TAG, "Cannot perform load. Data handler is not set!");
			
			onPostLoad();
		}
	}
	/**
	 * Actions performed before loading actual data
	 */
	private void onPreLoad() {
		if(data == null) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			title.setText(data.getMeta().getTitle());
			loading.setVisibility(View.VISIBLE);
			apps_grid.setVisibility(View.GONE);
		}
	}
	/**
	 * Actions performed after data loading completed
	 * Updates UI elements with loaded data
	 */
	private void onPostLoad() {
		if(data == null) {
			setVisibility(View.GONE);
		} else if(!data.getMeta().isEnabled()) {
			setVisibility(View.GONE);
		} else if(data.getApps().size() == 0) {
			setVisibility(View.GONE);
		} else {
			title.setText(data.getMeta().getTitle());
			String txt_color = data.getMeta().getStyleTitleColor();
			if( txt_color != null ) {
				try {
					// Color.parseColor accepts strings such as "#RRGGBB"; an unparsable value is
					// logged and the layout color kept.
					title.setTextColor(Color.parseColor(txt_color));
				} catch(Exception e) {
					Log.e(TAG, "Cannot parse text color: " + txt_color);
				}
			}
			loading.setVisibility(View.GONE);
			apps_grid.setVisibility(View.VISIBLE);
			
			// The column count from meta is applied only on Honeycomb and later.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { 
				apps_grid.setNumColumns(data.getMeta().getStyleNumColumns());
			}

			AppsGridAdapter adapter = new AppsGridAdapter((Activity) getContext(), data.getApps(), data.getMeta().getStyleTextColor());
			apps_grid.setAdapter(adapter);
			
			/**
			 * Clicking on grid item launches the app or opens its market page
			 */
			apps_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			    	// Installation is checked again on tap rather than read from the item, so an
			    	// install or removal since loading is picked up.
			    	String app_pkg = data.getApps().get(position).getPackageName();
			    	if( Utils.isAppInstalled(getContext(), app_pkg) ) {
			    		// Launch app if already installed
			    		Utils.launchApp(getContext(), app_pkg);
			    	} else {
			    		// Open market page for not-installed applications
			    		Utils.openMarketPage(getContext(), app_pkg, market);
			    	}
			    }
			});
		}
	}
	/**
	 * New grid adapter for displaying data
	 *
	 */
	public static class AppsGridAdapter extends BaseAdapter {
		/**
		 * The same list object owned by ConfirmExitAppsData, not a copy.
		 */
		private ArrayList<ConfirmExitAppsData.AppItem> appsList;
		private Activity activity;
		private String textColor;
		
		public AppsGridAdapter(Activity act, ArrayList<ConfirmExitAppsData.AppItem> apps, String txtColor) {
			activity = act;
			appsList = apps;
			textColor = txtColor;
		}
		@Override
		public int getCount() {
			return appsList.size();
		}
		@Override
		public Object getItem(int idx) {
			return appsList.get(idx);
		}
		@Override
		public long getItemId(int position) {
			// All ids are 0; the click listener uses the position instead.
			return 0;
		}
		
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// Recycled cells are reused; only new ones are inflated.
			if(rowView==null){
				rowView = activity.getLayoutInflater().inflate(R.layout.confirm_exit_app_item, null);
	        }
			GridView grid = (GridView) parent;
			SmartImageView icon = (SmartImageView) rowView.findViewById(R.id.cp_icon);
			TextView title = (TextView) rowView.findViewById(R.id.cp_name);
			
			// Set square bounds on a grid items depending on number of columns
			int grid_columns = 4; // default columns grid value
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { 
				grid_columns = grid.getNumColumns();
			}
			int icon_size;
			int grid_width = grid.getWidth();
			// Each icon is a square 90% of one column's width: a 400 px grid with 4 columns gives
			// 400/4 = 100, then 90 px.
			icon_size = (int) (0.9*(int) Math.floor(grid_width/grid_columns));
			ViewGroup.LayoutParams layout_params = icon.getLayoutParams();
			layout_params.width = icon_size;
			layout_params.height = icon_size;
			icon.setLayoutParams(layout_params);
			
			// Assign app data to view, using SmartImageView to load and cache images.
			ConfirmExitAppsData.AppItem item = appsList.get(position);
			icon.setImageUrl(null);
			icon.setImageUrl(item.getIconUrl());
			title.setText(item.getName());
			if( textColor != null ) {
				try {
					title.setTextColor(Color.parseColor(textColor));
				} catch(Exception e) {
					Log.e(TAG, "Cannot parse text color: " + textColor);
				}
			}
			return rowView;
		}
	}
}
