/*
 * Places the cart order held in GlobalVar with a back-end service and shows the order summary.
 * When the device is online and payment is by cash or carries a token, onCreate starts
 * TimeConsumingTask, which runs CreateFoodOrder in its "OnProcess" phase on a worker thread and in
 * its "OnPost" phase on the UI thread. A positive order id then starts InserDetaliTask, which
 * posts each order line through InserOrderDetailCall and then sends the email request. Each
 * request writes its outcome into the shared erroemessage field, and later steps read that field
 * to decide whether to go on and which dialog to show. Leaving by Home or Back clears the global
 * cart and restarts HomeActivity in a fresh task.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

public class CartActivity extends Activity {

	TextView mtotalValueText, mGrandTotal, mtotalItemText, mOrderIdValueText, deliverycharge;
	Button btnQuntatiy;
	Context mContext;
	String TAG = "CartActivity";
	boolean isPost = false;
	RelativeLayout mMainLayout;
	/**
	 * foodOrderId stays 0 until a create response parses as an integer; 0 or less means no order
	 * was placed.
	 */
	int foodOrderId = 0, itemCount = 0, itemIndex = 0;
	/**
	 * amount is net plus delivery and is sent as NetAmount; totalamount is the cart total plus
	 * delivery, and both are computed in CreateFoodOrder.
	 */
	double amount, totalamount;
	CustomDialog customDialog;
	ConnectionDetector connObj;
	/**
	 * erroemessage starts empty and is overwritten by each request, so any check sees only the
	 * latest request's result; strOutput and responseDetail keep the raw email and line-item
	 * responses.
	 */
	String UserId = "", strOutput, responseDetail, erroemessage = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mContext = this;
		connObj = new ConnectionDetector(mContext);
		
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("Indian Roast");

		// A pick-up order carries no delivery charge, written as "$0" so that stripping "$" later
		// still leaves a parsable number.
		if (GlobalVar.getDeliveryType()=="PickUp") {
			GlobalVar.setDeliveryCharge("$0");
		}
		// Connectivity is checked once. Without it only a message is shown and no request is made,
		// but the summary below is still filled in.
		if(connObj.isConnectingToInternet()){
			try {
				if (GlobalVar.getPaymentMethod()=="Cash" || GlobalVar.getPaymentToken() != null) {
					// The order is created for cash, and for a card once PaymentInfoActivity has
					// its payment token. The pick-up check above must run first, so that
					// CreateFoodOrder reads the "$0" delivery charge.
					TimeConsumingTask t = new TimeConsumingTask();
					t.execute();
				}
			} catch (Exception e) {
			}
				
		}
		else
		{
			GeneralFunction.DisplayMessage(customDialog, "Internet Connection Required");
		}

		// The task's onPostExecute is posted to the main thread and runs only after onCreate
		// returns, so these views exist when the "OnPost" phase writes the order id.
		InitViews();
		try {
			System.out.println("amount = " + amount);
		} catch (Exception e) {
			System.out.println("e = " + e);

		}
	}

	/**
	 * Fills the summary from GlobalVar as it stands when called, so the order id shown is the one
	 * stored before this order's create request; CreateFoodOrder replaces the text once a new id
	 * arrives.
	 */
	public void InitViews() {
		deliverycharge = (TextView) findViewById(R.id.deliverycharge);
		btnQuntatiy = (Button) findViewById(R.id.cartQtyButton);
		mGrandTotal = (TextView) findViewById(R.id.totalbottomText);
		mtotalValueText = (TextView) findViewById(R.id.totalValueText);
		mtotalItemText = (TextView) findViewById(R.id.totalItemText);
		mOrderIdValueText = (TextView) findViewById(R.id.orderidValueText);
		// Both total fields show the net amount without the delivery charge, which has its own
		// field.
		mGrandTotal.setText(GlobalVar.getNetAmount().toString());
		mtotalValueText.setText(GlobalVar.getNetAmount().toString());
		mtotalItemText.setText(Integer.toString(GlobalVar.getTotalItemCnt())
				+ " Item");
		mOrderIdValueText.setText(GlobalVar.getOrderId());
		btnQuntatiy.setText(Integer.toString(GlobalVar.getTotalItemCnt()));
		deliverycharge.setText(GlobalVar.getDeliveryCharge());
	}

	/**
	 * Resets the global cart, product lists and tab, then opens home; CLEAR_TASK with NEW_TASK
	 * drops this screen and the earlier ones from the back stack. An exception is swallowed and
	 * leaves the user on this screen.
	 */
	public void OnClickHome(View view) {
		try {
			GlobalVar.initializeVariable();
			GlobalVar.RemoveAllProductList();
			GlobalVar.RemoveAllProCatList();
			GlobalVar.setTabIndex(0);
			Intent i = new Intent(this, HomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
		} catch (Exception e) {
		}

	}

	/**
	 * "OnProcess" does the network request and must run off the main thread; its error dialog is
	 * shown on the UI thread. Any other value does nothing here.
	 */
	public void SendFoodOrderEmailCall(String AsyncMethodType) {
		try {
			if (AsyncMethodType.equals("OnProcess")) {
				try {
					String URL = "https://api.example/api/ROG/ResSendFoodOrderEmail";
					RestClient client = new RestClient(URL);

					client.AddParam("UserId",
							GlobalVar.getMyStringPref(mContext, "UserID"));
					client.AddParam("OrderId", GlobalVar.getOrderId());
					client.AddHeader("AuthToken", GlobalVar.getMyStringPref(
							mContext, "Authotoken"));
					try {
						client.Execute(RestClient.RequestMethod.GET);
						erroemessage = client.getErrorMessage();
						System.out.println("ss = " + erroemessage);
					} catch (Exception e) {
						e.printStackTrace();

					}

					String response = client.getResponse();
					System.out.println("response  dri dispa= " + response);
					strOutput = response;
				} catch (Exception e) {
					System.out.println("e = " + e);
				}
				// The email is only requested when erroemessage is already "OK", so if the request
				// fails before Execute the field stays "OK" and no dialog appears.
				if (erroemessage.equals("Not Found")
						|| erroemessage.equals("Unauthorized")) {
					GeneralFunction.DisplayMessageOnUiThread(CartActivity.this, customDialog, "Unauthorized access");
				}
			}
		} catch (Exception e) {
		}

	}
	
	/**
	 * Same reset and restart as OnClickHome, so Back never returns to the screens that built this
	 * order.
	 */
	public void onBackPressed() {
		GlobalVar.initializeVariable();
		GlobalVar.RemoveAllProductList();
		GlobalVar.RemoveAllProCatList();
		GlobalVar.setTabIndex(0);
		Intent i = new Intent(this, HomeActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
		}

	
	
	

	/**
	 * "OnProcess" computes the amounts, sends the order and stores the returned id. Any other
	 * value runs the UI phase, which reports the result and starts the line-item upload. An
	 * exception in the network phase is only printed and leaves foodOrderId at 0, so the UI phase
	 * reports the order as not placed.
	 */
	public void CreateFoodOrder(String AsyncMethodType) {
		try {
			if (AsyncMethodType.equals("OnProcess")) {
				try {
					String URL = "https://api.example/api/ROG/ResCreateFoodOrder";
					RestClient client = new RestClient(URL);
					// Stripping "$" lets "$12.50" and "$3" parse as 12.5 and 3, giving amount
					// 15.5; any other symbol or an empty value makes Double.valueOf throw, and the
					// order is not sent.
					String s = GlobalVar.getNetAmount().toString()
							.replace("$", "");
					String v = GlobalVar.getDeliveryCharge().toString()
							.replace("$", "");
					amount = Double.valueOf(s) + Double.valueOf(v);
					System.out.println("amount = " + amount);
					// The TotalAmount parameter is the bare cart total; only the totalamount field
					// adds the delivery charge, so 10.0 plus 3 gives 13.0.
					String TotalAmount = Double.toString(GlobalVar
							.getTotalAmount());
					totalamount = Double.valueOf(TotalAmount)
							+ Double.valueOf(v);
					System.out.println("amount = " + totalamount);

					// Passing the id through Integer.parseInt sends "007" as "7"; a non-numeric id
					// throws and skips the request, and an empty id is sent as "0".
					if (!GeneralFunction.isEmpty(GlobalVar.getMyStringPref(
							mContext, "UserID"))) {
						client.AddParam(
								"UserId",
								String.valueOf(Integer.parseInt(GlobalVar
										.getMyStringPref(mContext, "UserID"))));
					} else {
						client.AddParam("UserId", "0");
					}

					client.AddParam("OrderDate", GlobalVar.getCurrentDate()
							.toString());
					client.AddParam("TotalAmount", TotalAmount);
					client.AddParam("tax", "0");
					client.AddParam("NetAmount", String.valueOf(amount));
					client.AddParam("DeliveryType", GlobalVar.getDeliveryType()
							.toString());
					client.AddParam("containercharge", "0");
					client.AddParam("deliverytime", GlobalVar.getSelectedTime()
							.toString());
					client.AddParam("instruction", "");
					// The first and last names are joined with no separator, so "Ann" and "Lee"
					// give "AnnLee".
					client.AddParam("Name", GlobalVar.getMyStringPref(mContext,
							"FirstName")
							+ GlobalVar.getMyStringPref(mContext, "LastName"));
					client.AddParam("mobileno", GlobalVar.getStrPhoneNumber());
					client.AddParam("firstname", GlobalVar.getMyStringPref(
							mContext, "FirstName"));
					client.AddParam("lastname", GlobalVar.getMyStringPref(
							mContext, "LastName"));
					client.AddParam("email", GlobalVar.getMyStringPref(
							mContext, "Email"));
					client.AddParam("landline", "");
					client.AddParam("extension", "");
					// Commas are removed from the address, landmark and city, so "12, Main St" is
					// sent as "12 Main St".
					client.AddParam("address1", GlobalVar.getAddress()
							.toString().replace(",", ""));
					client.AddParam("address2", "");
					client.AddParam("area", "");
					client.AddParam("landmark", GlobalVar.getStrLandmark()
							.toString().replace(",", ""));
					client.AddParam("companyname", "");
					client.AddParam("comment", "");
					client.AddParam("city", GlobalVar.getStrCity().toString()
							.replace(",", ""));
					client.AddParam("pincode", GlobalVar.getStrPincode());
					client.AddParam("iphonetokenid", "");
					client.AddParam("androidtokenid", GlobalVar.getTokenId()
							.toString());
					client.AddParam("clientid", "YOUR_CLIENT_ID");
					client.AddParam("discountid", "0");
					client.AddParam("paymenttype",
							GlobalVar.getPaymentMethod());
					client.AddParam("LocationId", "20");
					client.AddHeader("AuthToken", GlobalVar.getMyStringPref(
							mContext, "Authotoken"));

					try {
						// If Execute throws, erroemessage keeps its earlier value and the response
						// is still read and parsed below.
						client.Execute(RestClient.RequestMethod.GET);
						erroemessage = client.getErrorMessage();
						System.out.println("ss = " + erroemessage);
					} catch (Exception e) {
						e.printStackTrace();

					}
					String response = client.getResponse();
					System.out.println("response  dri dispa= " + response);
					// The reply must be a bare integer: "1234" becomes order id 1234 and is stored
					// globally for the line-item and email requests. Any other reply throws here
					// and leaves the stored id unchanged.
					foodOrderId = Integer.parseInt(response.toString());

					GlobalVar.setOrderId(Integer.toString(foodOrderId));
				} catch (Exception e) {
					System.out.println("e = " + e);
				}

			} else {
				// An authorization failure is checked first, so the line items are not sent even
				// if an id was parsed.
				if (erroemessage.equals("Not Found")
						|| erroemessage.equals("Unauthorized")) {
					customDialog.setMessage("Unauthorized access");
					customDialog.show();
					customDialog.okButton
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									customDialog.dismiss();

								}
							});
				} else {
					if (foodOrderId > 0)
						mOrderIdValueText.setText(Integer.toString(foodOrderId));
					// Line items are only posted once a positive order id has been received;
					// without one the order was not placed.
					if (foodOrderId > 0) {
						InserDetaliTask t = new InserDetaliTask();
						t.execute();
					} else
						GeneralFunction.DisplayMessage(customDialog, "Your order was not placed, please try again.");
				}
			}
		} catch (Exception e) {
		}

	}


	/**
	 * Index selects a line in GlobalVar's order list and is read only in the "OnProcess" phase;
	 * the UI phase ignores it. When Execute throws, erroemessage is set to the exception text,
	 * which is never "OK", so the upload loop stops.
	 */
	public void InserOrderDetailCall(String AsyncMethodType, int Index) {
		try {
			if (AsyncMethodType.equals("OnProcess")) {
				try {
					String URL = "https://api.example/api/ROG/ResInsertFoodOrderDetail";
					RestClient client = new RestClient(URL);
					client.AddParam("UserId",
							GlobalVar.getMyStringPref(mContext, "UserID"));
					client.AddParam("OrderId", GlobalVar.getOrderId());
					client.AddParam("ItemId", Integer.toString(GlobalVar.getarrOrderList().get(Index).getProductId()));
					client.AddParam("Qty", Integer.toString(GlobalVar.getarrOrderList().get(Index).getProductCount()));
					client.AddParam("Rate", Double.toString(GlobalVar.getarrOrderList().get(Index).getProductRate()));
					client.AddParam("Amount", Double.toString(GlobalVar.getarrOrderList().get(Index).getProductPrice()));
					client.AddParam("LastUpdatedBy", "");
					client.AddHeader("AuthToken", GlobalVar.getMyStringPref(
							mContext, "Authotoken"));

					try {
						client.Execute(RestClient.RequestMethod.GET);
						erroemessage = client.getErrorMessage();
						System.out.println("ss = " + erroemessage);
					} catch (Exception e) {
						e.printStackTrace();
						erroemessage = e.toString();
					}
					String response = client.getResponse();
					System.out.println("response  dri dispa= " + response);
					responseDetail = response;

				} catch (Exception e) {
					System.out.println("e = " + e);
				}

			} else {
				if (erroemessage.equals("Not Found")
						|| erroemessage.equals("Unauthorized")) {
					customDialog.setMessage("Unauthorized access");
					customDialog.show();
					customDialog.okButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									customDialog.dismiss();
								}
							});

				} else if (!erroemessage.equals("OK"))
					GeneralFunction.DisplayMessage(customDialog, "Your order was not completed, please try again.");
			}
		} catch (Exception ex) {
			// Exceptions here are only logged under TAG and are not shown to the user.
			Log.e(TAG, "Login", ex);
		}
	}

	/**
	 * Uploads the order lines and then the email request on a worker thread behind a progress hud,
	 * and reports the outcome on the UI thread.
	 */
	public class InserDetaliTask extends AsyncTask<Void, String, Void>
			implements DialogInterface.OnCancelListener {
		ProgressHud mProgressHUD;

		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHud.show(CartActivity.this, "Connecting",
					true, true, this);

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Nothing is sent unless the create request left erroemessage as "OK", because both
			// the loop and the email call test it.
			publishProgress("Loading...");

			// The list size is read again on every pass. Changing the global order list during
			// this loop changes which lines are sent. A line that fails ends the loop, and the
			// email is then not sent.
			for (int i = 0; i < GlobalVar.getarrOrderList().size() && erroemessage.equals("OK"); i++) {
				InserOrderDetailCall("OnProcess", i);
			}

			if (erroemessage.equals("OK"))
				SendFoodOrderEmailCall("OnProcess");

			publishProgress("Done");

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			mProgressHUD.setMessage(values[0]);
			mProgressHUD.setCanceledOnTouchOutside(false);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {

			// isPost records that the upload phase has reached its UI step.
			isPost = true;

			// The error check in this phase sees the message left by the last request: the line
			// that failed, or else the email request.
			InserOrderDetailCall("OnPost", GlobalVar.getarrOrderList().size() + 1);
			SendFoodOrderEmailCall("OnPost");

			mProgressHUD.dismiss();
			super.onPostExecute(result);

		}

		/**
		 * cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so no result
		 * dialog is shown.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
			// actual cancelling process is done here
			cancel(true);
			mProgressHUD.dismiss();

		}
	}

	/**
	 * Runs order creation behind a progress hud, with the network phase in doInBackground and the
	 * UI phase in onPostExecute.
	 */
	public class TimeConsumingTask extends AsyncTask<Void, String, Void>
			implements DialogInterface.OnCancelListener {
		ProgressHud mProgressHUD;

		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHud.show(CartActivity.this, "Connecting",
					true, true, this);

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Cancelling the hud is turned off once work begins, so a request that has started
				// reaches its UI phase.
				mProgressHUD.setCancelable(false);
				mProgressHUD.setCanceledOnTouchOutside(false);
				publishProgress("Connecting");
				// The two pauses add 800 ms around the request. An interrupt during the first
				// skips the request itself, and InterruptedException ends the remaining steps.
				Thread.sleep(300);
				publishProgress("Loading...");
				
				CreateFoodOrder("OnProcess");
				
				Thread.sleep(500);
				publishProgress("Done");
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

			// The UI phase runs even if creation failed, and it is what shows the failure message
			// or starts InserDetaliTask.
			CreateFoodOrder("OnPost");

			mProgressHUD.dismiss();
			super.onPostExecute(result);

		}

		/**
		 * Cancelling here skips onPostExecute, so neither the order result nor the line-item
		 * upload follows.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
			// actual cancelling process is done here
			cancel(true);
			mProgressHUD.dismiss();

		}
	}

}
