/*
 * Shows the signed-in user's saved delivery addresses in a list and routes the user back to
 * delivery details or on to adding a new address. On create, if a connection is available, a
 * TimeConsumingTask shows a progress HUD and calls GetDeliveryAddress twice. The "OnProcess" call
 * runs on the worker thread: it fetches the addresses from the REST service and parses them into
 * the ArryAddress field. The second call runs on the main thread in onPostExecute and binds that
 * same field to the ListView through a DeliveryAddressAdapter.
 */
package com.calveria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.AddressObject;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.adapter.DeliveryAddressAdapter;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryLocationActivity extends Activity {
	String TAG = "DeliveryLocation";
	Context mContext;
	CustomDialog customDialog;
	ConnectionDetector cdObj;
	String RegId = "";
	ListView mFormListView;
	/**
	 * Rebuilt on every background load and then handed to the adapter, so it is the only state
	 * shared between the worker-thread and main-thread halves of the load.
	 */
	ArrayList<AddressObject> ArryAddress = new ArrayList<AddressObject>();
	ImageView back;
	DeliveryAddressAdapter adapter;
	AddressObject addressObject;
	/**
	 * Holds the error text from the most recent request. It is not reset before a request, so if
	 * Execute throws, the check after it sees the previous value ("" on the first load).
	 */
	String erroemessage = "";
	TextView done,doneblack;
	Button locationadd;
	String jArray = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_location);
		mContext = this;
		cdObj = new ConnectionDetector(mContext);
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("Spice Corner");
		// The load starts only with a connection. Without one, a message dialog is shown and the
		// list stays empty.
		if (cdObj.isConnectingToInternet()) {
			try {
				TimeConsumingTask t = new TimeConsumingTask();
				t.execute();
			} catch (Exception exception) {

			}
		} else {
			GeneralFunction.DisplayMessage(customDialog,"Internet Connection Required");
		}
		
		// Views are looked up after the task starts. onPostExecute is posted to the main thread,
		// so it cannot run before onCreate returns and mFormListView is assigned.
		initview();
	}
	
	public void initview(){
		locationadd = (Button)findViewById(R.id.LocationAdd);
		back = (ImageView) findViewById(R.id.back_image);
		mFormListView = (ListView) findViewById(R.id.listviewitems);
		done = (TextView)findViewById(R.id.done);
		doneblack = (TextView)findViewById(R.id.donblack);
		
		doneblack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(DeliveryLocationActivity.this,DeliveryDetailActivity.class);
				// NEW_TASK together with CLEAR_TASK makes DeliveryDetailActivity the only activity
				// in its task, so this screen is removed rather than left underneath.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(DeliveryLocationActivity.this,DeliveryDetailActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DeliveryLocationActivity.this,DeliveryDetailActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});
		
		locationadd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DeliveryLocationActivity.this,AddNewAddress.class);
				startActivity(i);
				// Finishing here keeps this screen off the back stack. The address list is loaded
				// again only when this activity is next created.
				finish();
			}
		});
	}
	
	/**
	 * Runs the address load off the main thread behind a progress HUD and registers itself as the
	 * HUD's cancel listener.
	 */
	public class TimeConsumingTask extends AsyncTask<Void, String, Void>
			implements DialogInterface.OnCancelListener {

		ProgressHud mProgressHUD;

		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHud.show(DeliveryLocationActivity.this, "Connecting", true, true,
					this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				mProgressHUD.setCancelable(false);
				mProgressHUD.setCanceledOnTouchOutside(false);
				publishProgress(new String[] { "Connecting" });
				// The fixed sleeps only pace the HUD messages; the request itself happens inside
				// GetDeliveryAddress.
				Thread.sleep(500);
				publishProgress(new String[] { "Loading..." });
				GetDeliveryAddress("OnProcess");
				Thread.sleep(2000);
				publishProgress(new String[] { "Done" });
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			mProgressHUD.setMessage(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Binds the loaded list on the main thread. AsyncTask skips this step if the task was
			// cancelled.
			GetDeliveryAddress("OnPost");
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface arg0) {
			// Cancels with interruption allowed, so a sleep in doInBackground ends with an
			// InterruptedException that is caught there.
			cancel(true);
			mProgressHUD.dismiss();
		}
	}
	
	// "OnProcess" loads the addresses in the background; any other value binds them to the list.
public void GetDeliveryAddress(String AsyncMethodType) {
		
		try {
			if (AsyncMethodType.equals("OnProcess")) {
				
				// A fresh list on each load keeps repeated loads from adding duplicate rows.
				ArryAddress = new ArrayList<AddressObject>();
				String response = "";
				try {
					RestClient client = new RestClient("https://api.example/api/ROG/GetDeliveryAddress");
					// add GET parameters
					client.AddParam("userid", GlobalVar.getMyStringPref(mContext,"UserID"));
					client.AddHeader("AuthToken",GlobalVar.getMyStringPref(mContext, "Authotoken"));
					try {
						client.Execute(RestClient.RequestMethod.GET);
						erroemessage = client.getErrorMessage();
						System.out.println("ss = " + erroemessage);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The response is read even if Execute threw, so parsing below may receive an
					// empty or partial body.
					response = client.getResponse();
					System.out.println("response  dri dispa= " + response);
					jArray = response;

				} catch (Exception e) {
					System.out.println("e = " + e);
				}

				// These two error texts are handled as an access failure. The dialog goes through
				// a UI-thread helper because this branch runs on the worker thread.
				if (erroemessage.equals("Not Found") || erroemessage.equals("Unauthorized")) {
					GeneralFunction.DisplayMessageOnUiThread(DeliveryLocationActivity.this, customDialog, "Unauthorized access");
				} else {
					// A body that is not a JSON array throws here and is logged by the outer
					// catch. The list is then left empty, or holds the rows parsed before the
					// failure.
					JSONArray array = new JSONArray(response);

					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject element = array.getJSONObject(i);
                            addressObject = new AddressObject();				
							addressObject.setAddress(element.get("Address1").toString());
							addressObject.setAddress(element.get("Address2").toString());
							addressObject.setLandmark(element.get("Landmark").toString());
							addressObject.setLocation(element.get("DeliveryLocation").toString());
							addressObject.setPincode(element.get("Pincode").toString());
							addressObject.setCity(element.get("City").toString());
							
							// The first address returned is marked as selected by default.
							if(i==0)
							{
								addressObject.setIsSelected(true);
							}
							ArryAddress.add(addressObject);
						}
					}

				}
			} else {
				
				// Any value other than "OnProcess" lands here and binds whatever ArryAddress
				// holds, including an empty list.
				adapter = new DeliveryAddressAdapter(mContext,DeliveryLocationActivity.this,R.layout.list_row_delivery_address,ArryAddress);
				adapter.notifyDataSetChanged();
				mFormListView.setAdapter(adapter);
			}
		} catch (Exception ex) {
			Log.e(TAG, "Login", ex);
		}
	}

@Override
public void onBackPressed() {
	// Replaces the default back behaviour and clears the task the same way as the header buttons
	// do.
	Intent i = new Intent(DeliveryLocationActivity.this,DeliveryDetailActivity.class);
	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	startActivity(i);
}
}
