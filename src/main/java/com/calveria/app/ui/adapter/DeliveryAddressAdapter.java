/*
 * Shows saved delivery addresses as rows, each with a location, a joined address line and a radio
 * button, and keeps the chosen address in the static GlobalVar fields. The constructor stores the
 * first address there as the starting choice. Each row's click listener copies the clicked address
 * into GlobalVar, moves the isSelected flags, and calls notifyDataSetChanged so the radio buttons
 * are redrawn from those flags.
 */
package com.calveria.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.object.AddressObject;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressAdapter extends ArrayAdapter<AddressObject> {

	// Declare Variables
	Activity activity;
	Context context;
	/**
	 * Holds the same AddressObject references as the list given to the superclass, in the same
	 * order, so a getView position indexes both, and setIsSelected here changes objects the
	 * superclass list also holds.
	 */
	private ArrayList<AddressObject> items;
	
	ConnectionDetector cdObj;
	CustomDialog customDialog;

	int resource;

	public DeliveryAddressAdapter(Context context, Activity activity,
			int resource, List<AddressObject> arrListItems) {
		super(context, resource, arrListItems);

		this.activity = activity;
		this.context = context;
		// arrListItems must not be empty, since the items.get(0) calls below throw
		// IndexOutOfBoundsException otherwise.
		items = new ArrayList<AddressObject>();
		this.items.addAll(arrListItems);
		this.resource = resource;
		cdObj = new ConnectionDetector(context);
		customDialog = new CustomDialog(context);
		customDialog.setTitle("Spice Kitchen");

		// The first address is the default delivery address
		GlobalVar.setStrLandmark(items.get(0).getLandmark());
		GlobalVar.setStrCity(items.get(0).getCity());
		GlobalVar.setStrPincode(items.get(0).getPincode());
		GlobalVar.setLocation(items.get(0).getLocation());
		// The four fields are joined with empty strings, so nothing separates them; getView builds
		// the row text the same way.
		GlobalVar.setStrAddress(items.get(0).getAddress() + ""
				+ items.get(0).getLandmark() + "" + items.get(0).getCity()
				+ "" + items.get(0).getPincode());
		GlobalVar.setAddress(items.get(0).getAddress());
	}

	// declare ViewHolder class
	private class ViewHolder {
		TextView LocationTxt, AddressTxt;
		RadioButton cbRadio;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		final AddressObject CategoryItem = getItem(position);
		final ViewHolder holder;
		try {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.list_row_delivery_address, null);
				holder = new ViewHolder();

				try {
					holder.LocationTxt = (TextView) convertView
							.findViewById(R.id.location);
					holder.AddressTxt = (TextView) convertView
							.findViewById(R.id.address);

					// Radio Button
					holder.cbRadio = (RadioButton) convertView
							.findViewById(R.id.radiobutton);
					holder.cbRadio.setChecked(items.get(position).isSelected());
					convertView.setTag(holder);

				} catch (Exception e) {
					return convertView;
				}

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.LocationTxt.setText(CategoryItem.getLocation());
			holder.AddressTxt.setText(CategoryItem.getAddress() + ""
					+ CategoryItem.getLandmark() + "" + CategoryItem.getCity()
					+ "" + CategoryItem.getPincode());
			// Set on every bind, not only on inflation, because a recycled row still shows the
			// check state of the address it held before.
			holder.cbRadio.setChecked(items.get(position).isSelected());
			holder.cbRadio.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RadioButton cb = (RadioButton) v;
					// The position this row is bound to now, also when the row was recycled.
					int clickedPos = position;

					Log.e("", "checked :" + cb.isChecked());

					// Only a checked button changes the chosen address; the flag update below runs
					// either way.
					if (cb.isChecked()) {
						GlobalVar.setStrLandmark(items.get(clickedPos)
								.getLandmark());
						GlobalVar.setStrCity(items.get(clickedPos).getCity());
						GlobalVar.setStrPincode(items.get(clickedPos)
								.getPincode());
						GlobalVar.setLocation(items.get(clickedPos)
								.getLocation());

						GlobalVar.setAddress(items.get(clickedPos).getAddress());

						GlobalVar.setStrAddress(items.get(clickedPos)
								.getAddress()
								+ ""
								+ items.get(clickedPos).getLandmark()
								+ ""
								+ items.get(clickedPos).getCity()
								+ ""
								+ items.get(clickedPos).getPincode());
					}

					else
						lastChecked = null;

					// Example: with lastCheckedPos 0, clicking row 2 clears row 0, sets row 2,
					// clears row 0 again, and leaves only row 2 flagged.
					if (clickedPos != 0) {
						items.get(0).setIsSelected(false);
						items.get(clickedPos).setIsSelected(true);
						items.get(lastCheckedPos).setIsSelected(false);
					} else {
						items.get(0).setIsSelected(true);
						items.get(lastCheckedPos).setIsSelected(false);
					}

					lastChecked = cb;
					lastCheckedPos = clickedPos;

					// Rebinds every visible row, so each radio button is reset from its address's
					// isSelected flag.
					notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Kept per adapter, so a rebuilt list starts again from position 0, the default address.
	 */
	private RadioButton lastChecked = null;
	/**
	 * Index into items of the row clicked last, so the next click can clear its flag; starts at 0
	 * to match the default address.
	 */
	private int lastCheckedPos = 0;
}
