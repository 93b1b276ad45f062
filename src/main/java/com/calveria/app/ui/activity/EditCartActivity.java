/*
 * Loads the user's food cart from the REST service, shows it in an editable list, and computes the
 * order total. On create, the global order list, total amount and item count are cleared before a
 * TimeConsumingTask runs RestaurantGetFoodCart("OnProcess") on the worker thread. That call fills
 * both the local productItems list and the global order list, and it recomputes the global totals
 * after each item. onPostExecute then calls RestaurantGetFoodCart with "OnPost" on the main
 * thread, which binds the list and writes the total into the total view and the global net amount.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.object.Product;
import com.calveria.app.ui.adapter.EditCartAdapter;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditCartActivity extends Activity {
    String TAG = "EditcartActivity";

    Context mContext;
    
    RelativeLayout mMainLayout;
    /**
     * Filled on the worker thread and read on the main thread after the task finishes.
     */
    ArrayList<Product> productItems = new ArrayList<Product>();
    CustomDialog customDialog;
    EditCartAdapter adapter;
    ConnectionDetector cdObj;
    TextView noRecordText,paymentmethod,backtxt;
    EditText summery;
    Product product;
    ListView cartList;
    TextView total;
    String jArray = "";
    String erroemessage = "";
    ImageView back,prvscreen;
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editcart);
        mContext = this;
        cdObj = new ConnectionDetector(mContext);
        customDialog = new CustomDialog(mContext);
        customDialog.setTitle("Spice Corner");
        System.out.println("flgihe"+GlobalVar.getCurrentDate()+"");
        // Views are bound before the task starts, so they exist by the time onPostExecute uses
        // cartList and total.
        InitViews();
        if (cdObj.isConnectingToInternet()) {
        	// The globals are reset because the loader appends to the global order list and sums
        	// that entire list. Without the reset, items left over from an earlier load would be
        	// counted again.
        	GlobalVar.RemoveAllarrOrderList();
        	GlobalVar.setTotalAmount(0.0);
        	GlobalVar.setTotalItemCnt(0);
        	TimeConsumingTask t = new TimeConsumingTask();
        	t.execute();
        } else {
        	GeneralFunction.DisplayMessage(customDialog,"Internet Connection Required");
        }
    }
    
    public void InitViews(){
    	total = (TextView)findViewById(R.id.tv_total);
    	backtxt = (TextView)findViewById(R.id.back_txt);
    	cartList = (ListView)findViewById(R.id.listViewedit);
    	prvscreen = (ImageView)findViewById(R.id.prvimg);
    	back = (ImageView)findViewById(R.id.back_screen);
    	paymentmethod = (TextView)findViewById(R.id.paymentmethod);
    	summery = (EditText)findViewById(R.id.summery);
    	
    	paymentmethod.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(EditCartActivity.this,DeliveryDetailActivity.class);
				// Started without flags, so this screen stays on the back stack beneath delivery
				// details.
				startActivity(i);
			}
		});
    	
    	back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditCartActivity.this,OrderActivity.class);
				startActivity(i);
			}
		});
    	backtxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditCartActivity.this,OrderActivity.class);
				startActivity(i);
			}
		});
    	
    	prvscreen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i1 = new Intent(EditCartActivity.this,DeliveryDetailActivity.class);
				startActivity(i1);
				
			}
		});
    }
    
    /**
     * Runs the cart load off the main thread behind a progress HUD and acts as the HUD's cancel
     * listener, so cancelling the HUD cancels the task.
     */
    public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements
            DialogInterface.OnCancelListener {

        ProgressHud mProgressHUD;

        @Override
        protected void onPreExecute() {
            mProgressHUD = ProgressHud.show(EditCartActivity.this, "Connecting", true, true, this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mProgressHUD.setCancelable(false);
                mProgressHUD.setCanceledOnTouchOutside(false);
                Thread.sleep(200);
                publishProgress(new String[] { "Loading..." });
                // Network access and parsing happen here on the worker thread; the fixed sleeps
                // only pace the HUD messages.
                RestaurantGetFoodCart("OnProcess");
                Thread.sleep(500);
                publishProgress(new String[] { "Done" });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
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
            // Shows the loaded cart on the main thread. AsyncTask skips this step if the task was
            // cancelled.
            RestaurantGetFoodCart("OnPost");
            mProgressHUD.dismiss();
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface arg0) {
            cancel(true);
            mProgressHUD.dismiss();
        }
    }
    
    // "OnProcess" loads the cart in the background; any other value shows it and the total.
    public void RestaurantGetFoodCart(String AsyncMethodType) {
		try {
			if (AsyncMethodType.equals("OnProcess")) {
				// Replaced on each load so repeated loads do not append duplicate rows.
				productItems = new ArrayList<Product>();
				String response = "";
				try {
					RestClient client = new RestClient("https://api.example/api/ROG/RestaurantGetFoodCart");
					// add GET parameters
					 client.AddParam("userid", GlobalVar.getMyStringPref(mContext,"UserID"));
					 // A fixed ClientId is sent on every request along with the stored user id.
					 client.AddParam("ClientId","1116");
					 client.AddHeader("AuthToken",GlobalVar.getMyStringPref(mContext, "Authotoken"));
					try {
						client.Execute(RestClient.RequestMethod.GET);
						erroemessage = client.getErrorMessage();
						System.out.println("ss = " + erroemessage);
					} catch (Exception e) {
						e.printStackTrace();
					}

					response = client.getResponse();
					System.out.println("response  dri dispa= " + response);
					jArray = response;
				} catch (Exception e) {
					System.out.println("e = " + e);
				}

				// These two error texts are handled as an access failure and reported through a
				// UI-thread helper, because this code runs on the worker thread.
				if (erroemessage.equals("Not Found") || erroemessage.equals("Unauthorized")) {
					GeneralFunction.DisplayMessageOnUiThread(EditCartActivity.this, customDialog, "Unauthorized access");
				} else {

					// A non-array body, or a non-numeric ItemId, Quantity or Rate, throws into the
					// outer catch and is logged. Items parsed before the failure stay in both
					// lists.
					JSONArray array = new JSONArray(response);

					if (array.length() > 0) {
						for (int il = 0; il < array.length(); il++) {
							JSONObject element = array.getJSONObject(il);
						    product = new Product();
							product.setProductId(Integer.parseInt(element.get("ItemId").toString()));
							product.setProductName(element.get("Description").toString());
							int count = Integer.parseInt(element.get("Quantity").toString());
							product.setProductCount(Integer.parseInt(element.get("Quantity").toString()));
							
							String price = element.get("Rate").toString();
							// Strips spaces and the dollar sign so the rate can be parsed. For
							// example, "$ 4.50" becomes "$4.50" and then "4.50".
							price = price.trim().replace(" ", "");
							price = price.replace("$", ""); 
							price = price.trim().replaceFirst("\\s+$", "");
						    // Line total is unit rate times quantity. For example, 4.50 × 2 = 9.0
						    // is stored as the product price, and 4.50 is stored as the rate.
						    Double ItemRate = Double.parseDouble(price)*count;
						    System.out.println("ItemRate = "+ItemRate);
							product.setProductPrice(ItemRate);
							product.setProductRate(Double.parseDouble(price));
							// Each product goes into both the global order list, which later
							// screens read, and the local list that backs this screen's adapter.
							GlobalVar.AddarrOrderList(product);
							productItems.add(product);
							
							double sum = 0.0;
							int sumqty = 0;
							// Re-sums the whole global list after each product is added, so once
							// the last product is processed the globals hold the full cart total
							// and quantity.
							for (int ij = 0; ij < GlobalVar.getarrOrderList().size(); ij++) {
								
								sum += GlobalVar.getarrOrderList().get(ij).getProductPrice();
								sumqty += GlobalVar.getarrOrderList().get(ij).getProductCount();
								// US symbols force '.' as the decimal separator, so the formatted
								// string can be parsed back by Double.valueOf in any device
								// locale.
								DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
								System.out.println("default sum home"+ sumqty+" : "+sum);
				    			double formateValue = Double.valueOf(df.format(sum));

				    			// Rounds to cents again. For example, items of 9.0 and 3.25 give
				    			// 12.25, which formats as "12.25", becomes 1225 and then 12.25.
				    			int roundedTwoDecimal = (int) Math.round(formateValue * 100);
				    			double finamount = (double) roundedTwoDecimal / 100;
				    			System.out.println(finamount);
				    			GlobalVar.setTotalAmount(finamount);
				    			GlobalVar.setTotalItemCnt(sumqty);
				    			System.out.println("totalamount = "+finamount);
				    			System.out.println("sum = "+sum);
							}
							
						}
						
					}
					
				}
			} else {
				
				// An empty cart leaves the list unbound and the total view unchanged.
				if (productItems.size() > 0) {
					adapter = new EditCartAdapter(mContext,EditCartActivity.this,R.layout.list_row_editcart,productItems,total);
					adapter.notifyDataSetChanged();
					cartList.setAdapter(adapter);
				System.out.println("totalamount = "+GlobalVar.getTotalAmount());
					// The total is prefixed with "$" both on screen and in the stored net amount.
					total.setText("$"+GlobalVar.getTotalAmount());
					GlobalVar.setNetAmount("$"+GlobalVar.getTotalAmount());
				}

			}
		} catch (Exception ex) {
			Log.e(TAG, "Login", ex);
		}
	}

@Override
public void onBackPressed() {
	// Overrides the default back action: it opens the order screen as the only activity in a fresh
	// task, which also removes this one.
	Intent i = new Intent(EditCartActivity.this,OrderActivity.class);
	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	startActivity(i);
}


}
