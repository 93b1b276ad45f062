/*
 * Binds order line items into rows of the list_row_detail layout, filling item name, quantity,
 * rate and amount from each ProductCategory. getView inflates a row once, caches its four
 * TextViews in a ViewHolder on the view's tag, and takes that holder back from the tag when the
 * list hands over a recycled row.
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
import com.calveria.app.object.ProductCategory;
import com.calveria.app.ui.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class DeliveryItemAdapter extends ArrayAdapter<ProductCategory> {

	// Declare Variables
	Activity activity;
	Context context;
	private ArrayList<ProductCategory> items;
	
	ConnectionDetector cdObj;
	CustomDialog customDialog;

	int resource;

	public DeliveryItemAdapter(Context context, Activity activity,
			int resource, List<ProductCategory> arrListItems) {
		super(context, resource, arrListItems);

		this.activity = activity;
		this.context = context;
		// Copies the element references into a private list, while rows are bound from the
		// superclass list through getItem.
		items = new ArrayList<ProductCategory>();
		this.items.addAll(arrListItems);
		this.resource = resource;
		cdObj = new ConnectionDetector(context);
		customDialog = new CustomDialog(context);
		customDialog.setTitle("Spice Kitchen");
	}

	// declare ViewHolder class
	private class ViewHolder {
		TextView ItemnameTxt, QtyText, RateText,
				AmountText;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		final ProductCategory CategoryItem = getItem(position);
		final ViewHolder holder;
		try {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_row_detail, null);
				holder = new ViewHolder();

				try {
					holder.ItemnameTxt = (TextView) convertView
							.findViewById(R.id.itemname);

					holder.QtyText = (TextView) convertView
							.findViewById(R.id.qty);
					holder.RateText = (TextView) convertView
							.findViewById(R.id.rate);
					holder.AmountText = (TextView) convertView
							.findViewById(R.id.amount);

					convertView.setTag(holder);
				} catch (Exception e) {
					return convertView;
				}

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.ItemnameTxt.setText(CategoryItem.getItemName());

			// Each getter's value goes to setText as returned, with no formatting.
			holder.QtyText.setText(CategoryItem.getItemCount());
			holder.RateText.setText(CategoryItem.getItemRate());
			holder.AmountText.setText(CategoryItem.getItemPrice());
		} catch (Exception e) {
		}
		return convertView;
	}
}
