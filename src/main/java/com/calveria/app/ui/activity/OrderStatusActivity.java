/*
 * Lists the signed-in user's past restaurant orders with status, price, delivery and contact
 * details. onCreate binds views, sends a user with no stored UserID to LoginActivity, and starts
 * TimeConsumingTask when online; onRestart repeats the fetch if nothing was loaded. The task shows
 * a ProgressHud and calls RestaurantOrderHistory("OnProcess") on a worker thread to fill
 * statusItems from the server. It then calls RestaurantOrderHistory("OnPost") on the main thread
 * to show either the list or the no-record text. runningTask keeps the latest task so onDestroy
 * can cancel it and close its HUD.
 */
package com.calveria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.object.OrderStatusItem;
import com.calveria.app.object.ProductCategory;
import com.calveria.app.ui.adapter.OrderStatusAdapter;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderStatusActivity extends Activity {

	String TAG="OrderStatusActivity";
	
	OrderStatusAdapter adapter;
	Context mContext;
	ConnectionDetector cdObj;
	CustomDialog customDialog;
	ListView statusListView;
	TextView norecordText;
	ImageView mback;
	RelativeLayout rltop;
    String listViewType;
    int rowStatusId;
    String screenResolution;
	ArrayList<OrderStatusItem> statusItems = new ArrayList<OrderStatusItem>();
	ArrayList<ProductCategory> deliverItems = new ArrayList<ProductCategory>();
	ProductCategory deliverItem;
	
	/**
	 * Selects what the task does. Only "GetFoodOrderStatus" is handled, so with any other value
	 * the task just shows and closes the HUD.
	 */
	String ServiceMethodType = "";
	boolean menuclose =  true;

	String jArray="";
	String erroemessage="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_status);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		mContext = this;
		cdObj = new ConnectionDetector(mContext);
    	customDialog = new CustomDialog(mContext);
    	customDialog.setTitle("Curry House");
    	
		InitViews();
		
		// startActivity does not end onCreate, so the connectivity check and fetch below still run
		// with the empty UserID.
		if(GlobalVar.getMyStringPref(mContext, "UserID").length()<=0)
		{
			Intent i = new Intent(OrderStatusActivity.this, LoginActivity.class);
			startActivity(i);
		}
		
		if(cdObj.isConnectingToInternet())
		{
			ServiceMethodType = "GetFoodOrderStatus";
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		}
		else
		{
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}
	
	// Back from the sign-in that onCreate started: fetch again with the signed-in user.
	@Override
	protected void onRestart() {
		super.onRestart();
		if(statusItems.isEmpty() && GlobalVar.getMyStringPref(mContext, "UserID").length()>0 && cdObj.isConnectingToInternet())
		{
			// A non-empty list blocks this fetch, so returning to the screen after a successful
			// load does not reload it.
			ServiceMethodType = "GetFoodOrderStatus";
			new TimeConsumingTask().execute();
		}
	}
	
	public void InitViews()
	{
		statusListView = (ListView)findViewById(R.id.OrderStatusListView);
		norecordText = (TextView)findViewById(R.id.NoRecordText);
		rltop=(RelativeLayout)findViewById(R.id.rel_header);
		mback=(ImageView)findViewById(R.id.back_next_actiivty);

		// Leaves the screen like onBackPressed, going to MoreActivity with the task cleared, but
		// without calling finish.
		mback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent i = new Intent(OrderStatusActivity.this,MoreActivity.class);
        		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        		startActivity(i);

			}
		});
	}
	
	/*##################### Timer Class For Services ############################*/
	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener 
	{
		ProgressHud mProgressHUD;
		
		/*############ pre execute ################*/
		@Override
		protected void onPreExecute() 
		{
			// The task is passed as the HUD's cancel listener, so cancelling the HUD calls
			// onCancel. runningTask is set here, on the main thread, before doInBackground starts.
			mProgressHUD = ProgressHud.show(OrderStatusActivity.this,"Connecting", true,true, this);
			runningTask = this;
			super.onPreExecute(); 
		}

		/*############ do_in_background execute ################*/
		@Override
		protected Void doInBackground(Void... arg0)
		{
			try 
			{
				// From this point the HUD cannot be cancelled by back or an outside touch, so
				// onCancel can only fire before these lines run.
				mProgressHUD.setCancelable(false);
				mProgressHUD.setCanceledOnTouchOutside(false);
				
				publishProgress("Loading...");
				if(ServiceMethodType.equals("GetFoodOrderStatus"))
				{
					RestaurantOrderHistory("OnProcess");
				}
				// Keeps the HUD on screen at least half a second after the fetch before "Done" and
				// the result appear.
				Thread.sleep(500);
				publishProgress("Done");
			} 
			catch (InterruptedException e) {}
			return null;
		}

		/*############# progress update ##################*/
		@Override
		protected void onProgressUpdate(String... values) 
		{
			mProgressHUD.setMessage(values[0]);
			mProgressHUD.setCanceledOnTouchOutside(false);
			super.onProgressUpdate(values);
		}

		/*############# post execute ############*/
		@Override
		protected void onPostExecute(Void result) 
		{
			// Renders the list or the no-record text on the main thread before the HUD is
			// dismissed.
			if(ServiceMethodType.equals("GetFoodOrderStatus"))
			{
				RestaurantOrderHistory("OnPost");
			}
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}
		
		/*################### cancel ##########################*/
		@Override
		public void onCancel(DialogInterface dialog) 
		{
			// A cancelled AsyncTask skips onPostExecute, so the list is not rendered.
			cancel(true);
			mProgressHUD.dismiss();
		}
	}
	
	/**
	 * Only the most recently started task is kept. Each execute overwrites it, so onDestroy
	 * cancels only that one.
	 */
	TimeConsumingTask runningTask;

	// A task still running when the screen goes would dismiss its HUD after the window is gone.
	@Override
	protected void onDestroy() {
		if(runningTask != null)
		{
			runningTask.cancel(true);
			runningTask.mProgressHUD.dismiss();
		}
		super.onDestroy();
	}
	
	public void RestaurantOrderHistory(String AsyncMethodType) 
	{
		try 
		{
			if(AsyncMethodType.equals("OnProcess"))
			{
				// Both lists are cleared so that a second fetch from onRestart does not append
				// duplicates to earlier rows.
				statusItems.clear();
				deliverItems.clear();

				String response = "";
				try 
				{
                    RestClient client = new RestClient("https://api.example/api/ROG/RestaurantOrderHistory");
                    // The history is requested for the stored UserID, which is empty when the user
                    // never signed in.
                    client.AddParam("UserId", GlobalVar.getMyStringPref(mContext, "UserID"));
                    client.AddHeader("AuthToken", GlobalVar.getMyStringPref(mContext, "Authotoken"));
                    try{ client.Execute(RestClient.RequestMethod.GET);
                        erroemessage = client.getErrorMessage();
                        System.out.println("ss = "+ erroemessage);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    response = client.getResponse();

                    System.out.println("response " + " dri dispa= " + response);
                    jArray = response;
				}  catch (Exception e) 
				{
					System.out.println("e = " + e);
				}
				
				// These two messages show the dialog on the UI thread and skip parsing. statusItems
				// stays empty, so onPost shows the no-record text.
				if(erroemessage.equals("Not Found")||erroemessage.equals("Unauthorized")) {
					GeneralFunction.DisplayMessageOnUiThread(OrderStatusActivity.this, customDialog, "Unauthorized access");
					return;
				}


				// A response that is not a JSON array throws here. The outer catch then leaves the
				// list empty and says that the history could not be loaded.
				JSONArray OrderStatusArray = new JSONArray(response);

				if(OrderStatusArray.length() > 0)
				{
					for(int i=0; i<OrderStatusArray.length(); i++)
					{
						// Each element becomes one OrderStatusItem. OrderDate fills both the
						// status date and the date info.
						JSONObject element = OrderStatusArray.getJSONObject(i);
						OrderStatusItem item = new OrderStatusItem();
						
						// JSONObject.get throws when a key is missing. That ends the loop, keeps
						// only the rows added before it and shows the outer catch's message.
						item.setStatusDate(element.get("OrderDate").toString());
						item.setStatusDeliveryType(element.get("DeliveryType").toString());
						item.setStatusPrice(element.get("NetAmount").toString());
						item.setStatusOrder(element.get("OrderStatus").toString());
						item.setStatusDeliveryTime(element.get("DeliveryTime").toString());

                        item.setNameinfo(element.get("Name").toString());
						item.setPhoneinfo(element.get("MobileNo").toString());
						item.setEmailinfo(element.get("email").toString());
						item.setDateinfo(element.get("OrderDate").toString());
						// For example, Address1 "12 Main St", Landmark "Park", City "Town" and
						// PinCode 400 join as "12 Main St,Park,Town,400", with no spaces added.
						item.setAddressinfo(element.get("Address1").toString()+","+element.get("Landmark").toString()+","+element.get("City")+","+element.get("PinCode"));

                        statusItems.add(item);


                        // The raw orderdetail text is stored on the item. The parse below throws
                        // for text that is not a JSON array, and because the item was already
                        // added above, that row stays in the list.
                        String array=element.get("orderdetail").toString();

                        item.setOrderDetail(array);
                        JSONArray orderdetaillitem=new JSONArray(array);

					}
				}
			}
			else
			{
				// An empty list happens after a rejection, an empty array or a failure before the
				// first row.
				if(statusItems.size() > 0)
				{
					// show list, hide norecord text
					norecordText.setVisibility(View.GONE);
					// The adapter is built over statusItems itself, the same list filled in the
					// background step.
					adapter = new OrderStatusAdapter(mContext, OrderStatusActivity.this, R.layout.list_row_orderstatus, statusItems);
					adapter.notifyDataSetChanged();
					statusListView.setAdapter(adapter);
				}
				else
				{
					// show no record text, hide list
					norecordText.setVisibility(View.VISIBLE);
				}
			}
		} 
		catch (Exception e) 
		{
			GeneralFunction.DisplayMessageOnUiThread(OrderStatusActivity.this, customDialog, "Order history could not be loaded, please try again.");
		}
	}

	@Override
	public void onBackPressed() {

			// Going back always opens MoreActivity in a cleared task and finishes this screen,
			// whatever came before it.
			Intent intent = new Intent(this, MoreActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();

	}
	
 }
