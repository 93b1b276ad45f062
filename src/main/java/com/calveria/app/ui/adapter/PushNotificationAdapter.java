/*
 * Shows push notifications as list rows: the message text goes in the title view and the send date
 * in the description view. Rows are recycled through a ViewHolder kept in each view's tag. The
 * constructor also copies the list into items and prepares an ImageLoader, a ConnectionDetector
 * and a titled CustomDialog.
 */
package com.calveria.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.ImageLoader;
import com.calveria.app.object.PushNotificationItem;
import com.calveria.app.ui.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationAdapter extends ArrayAdapter<PushNotificationItem> {
	Context context;
	Activity activity;
	int resource;
	private ArrayList<PushNotificationItem> items;
	public ImageLoader imageLoader;
	ConnectionDetector cdObj;
	CustomDialog customDialog;
	public PushNotificationAdapter(Context context, Activity activity, int resource,	List<PushNotificationItem> arrListItems) {
		super(context, resource, arrListItems);
		this.activity=activity;
		this.context = context;
		items = new ArrayList<PushNotificationItem>();
		// items is its own ArrayList filled once here, so later changes to the adapter's backing
		// list do not appear in it.
		items.addAll(arrListItems);
		this.resource = resource;
		
		imageLoader=new ImageLoader(activity.getApplicationContext());
		cdObj=new ConnectionDetector(context);
		 customDialog = new CustomDialog(context);
	     customDialog.setTitle("Curry House");

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getItem reads from the list given to super, not from items.
		PushNotificationItem obj = getItem(position);

		try {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final ViewHolder holder;

			// A new row is inflated only when no view is offered for reuse. Otherwise the holder
			// comes from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_row_pushnotification, null);
				holder = new ViewHolder();
				try {
					holder.Title=(TextView)convertView.findViewById(R.id.txtTitle);
					holder.Descrption=(TextView)convertView.findViewById(R.id.txtDescription);

					convertView.setTag(holder);
				} catch (Exception e) {
					// If a lookup throws, the row is returned untagged and without text.
					return convertView;
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.Title.setText(obj.getMessageText());
			// The description view holds the send date, not a description.
			holder.Descrption.setText(obj.getDateSent());
			
		} catch (Exception e) {
		}
		return convertView;
	}

	private class ViewHolder {
		TextView Title,Descrption;
	}
	
}
