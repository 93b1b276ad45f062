/*
 * Shows order-status rows and, when a row's view button is tapped, copies that order's contact,
 * address, detail and price values into GlobalVar static setters, then starts the
 * DeliveryInformation activity. Row views are recycled: each inflated row keeps a ViewHolder in
 * its tag, so only the first use of a row looks up its text views.
 */
package com.calveria.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.object.OrderStatusItem;
import com.calveria.app.ui.activity.DeliveryInformation;

import java.util.List;

public class OrderStatusAdapter extends ArrayAdapter<OrderStatusItem> {
	Context context;
	Activity activity;
	int resource;
	public OrderStatusAdapter(Context context, Activity activity, int resource,	List<OrderStatusItem> arrOrderStatus) {
		super(context, resource, arrOrderStatus);
		this.activity=activity;
		this.context = context;
		this.resource = resource;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderStatusItem rowItem = getItem(position);

		try {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final ViewHolder holder;

			if (convertView == null) {
				// Inflated with a null parent, so the row root's layout attributes are not applied
				// against the list.
				convertView = mInflater.inflate(R.layout.list_row_orderstatus, null);
				holder = new ViewHolder();
				try {
					holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
					holder.deliveryText = (TextView) convertView.findViewById(R.id.deliveryTypeText);
					holder.priceText = (TextView) convertView.findViewById(R.id.priceText);
					holder.deliverTime=(TextView) convertView.findViewById(R.id.timeText);
					
					convertView.setTag(holder);
				} catch (Exception e) {
					// If a lookup throws, the row goes back untagged and unbound.
					return convertView;
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The button is not cached in the holder. A new listener is set on each bind, so a
			// recycled row always opens the order now at this position.
			Button viewButton=(Button) convertView.findViewById(R.id.viewButton);
			holder.dateText.setText(rowItem.getStatusDate());
			holder.deliveryText.setText(rowItem.getStatusDeliveryType());
			// A price of 12.5 is shown as "$12.5".
			holder.priceText.setText("$" + rowItem.getStatusPrice());
			holder.deliverTime.setText(rowItem.getStatusDeliveryTime());
			
			viewButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// All values are set before the activity starts, so they are in place before
					// it is launched.
					GlobalVar.setInfoname(rowItem.getNameinfo());
					GlobalVar.setInfophone(rowItem.getPhoneinfo());
					GlobalVar.setInfoemail(rowItem.getEmailinfo());
					GlobalVar.setInfodate(rowItem.getDateinfo());
					GlobalVar.setInfoaddress(rowItem.getAddressinfo());
					GlobalVar.setStrOrderDetail(rowItem.getOrderDetail());
					System.out.println("netamount = "+rowItem.getStatusPrice());
					GlobalVar.setTotalPrice(rowItem.getStatusPrice());
					Intent i=new Intent(context, DeliveryInformation.class);
					context.startActivity(i);
				}
			});
			
			
		} catch (Exception e) {
		}
		return convertView;
	}
	
	

	/**
	 * Holds the row's views so a recycled row skips findViewById for the four text views that
	 * getView fills.
	 */
	private class ViewHolder {
		TextView dateText, deliveryText, idText, priceText,deliverTime;
		ImageView imgStatus;
	}
}
