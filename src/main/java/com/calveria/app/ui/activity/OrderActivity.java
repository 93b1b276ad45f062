/*
 * Shows a restaurant menu with one tab and page per item category, along with the cart count, the
 * cart total and the current address. onCreate looks up the location and then calls initViewPager,
 * which wires the cart and home buttons and, when online, starts TimeConsumingTask. That task
 * calls GetItemCategory("OnProcess") on a worker thread to fill titles and idArray from the
 * server. It then calls GetItemCategory with another value on the main thread to build the tabs,
 * the ListFragments and the pager adapter from those two lists. GeocoderHandler writes the
 * looked-up address into txtlocation, and onResume reloads the totals from GlobalVar.
 */
package com.calveria.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GPSTracker;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.LocationAddress;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.fragment.FragmentAdapter;
import com.calveria.app.ui.fragment.ListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderActivity extends FragmentActivity{

		ImageView back,imgpriv;
		TextView price,viewcart,txtlocation, backtxt,txtQty,tvPriceTotal,restaurantname;
		CustomDialog customDialog;
		Context mContext;
		ConnectionDetector cdObj;
        GPSTracker gpsTracker;
        double latitude,longitude;

		
		String TAG="Order";
		/**
		 * The fetch loop appends to titles and idArray together, so index i of each list belongs
		 * to the same category, and the tab-building loop relies on that pairing.
		 */
		List<String> titles = new ArrayList<String>();
		List<Fragment> fragments = new ArrayList<Fragment>();
		List<String> idArray = new ArrayList<String>();
		
		String jArray="";
		/**
		 * Holds the error text the RestClient reported for the last fetch. It is compared against
		 * two exact strings to tell a rejected request from data.
		 */
		String erroemessage="";
		ViewPager mViewPager;
		TabLayout mTabLayout;
		
		/**
		 * Runs after onCreate, so the views bound in initViewPager already exist. It also runs
		 * when returning from EditCartActivity, which refreshes totals changed there. The total is
		 * shown with a "$" prefix and the count as plain integer text.
		 */
		@Override
	    protected void onResume() {
			tvPriceTotal.setText("$" +GlobalVar.getTotalAmount());
			txtQty.setText(Integer.toString(GlobalVar.getTotalItemCnt()));
                   // A new tracker reads the position on each resume. Geocoding is requested only
                   // when canGetLocation is true, and unlike onCreate no settings alert is shown
                   // here.
                   gpsTracker = new GPSTracker(this);
            latitude  = gpsTracker.getLatitude();

            System.out.println("latitude = "+latitude);
            System.out.println("longitude = "+longitude);

            longitude = gpsTracker.getLongitude();
            // With a location, the address arrives later through GeocoderHandler, which writes it
            // into txtlocation.
            LocationAddress locationAddress = new LocationAddress();
            if(gpsTracker.canGetLocation())
                locationAddress.getAddressFromLocation(latitude,longitude,getApplicationContext(), new GeocoderHandler());

			super.onResume();
		}
		/** Called when the activity is first created. */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	       	setContentView(R.layout.activity_order);
	       	
	       	mContext = this;
	       	cdObj = new ConnectionDetector(mContext);
			customDialog = new CustomDialog(mContext);
			customDialog.setTitle("Curry House");
                   gpsTracker = new GPSTracker(this);

            if(gpsTracker.canGetLocation()){
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
                System.out.println("current lat "+latitude+ longitude);
                LocationAddress locationAddress = new LocationAddress();
                locationAddress.getAddressFromLocation(latitude,longitude,getApplicationContext(), new GeocoderHandler());

            }else{
                // Without a location, txtlocation keeps its layout text until a later resume gets
                // a fix and geocodes it.
                gpsTracker.showSettingsAlert();
            }


			// Called last because it binds the views that the fetch and onResume write to, and
			// then starts that fetch.
			initViewPager();
		}
		/**
		 * If ConnectionDetector reports no connection, only a message is shown, and no tabs or
		 * pages are ever built on this screen.
		 */
		private void initViewPager() {
		
			tvPriceTotal = (TextView) findViewById(R.id.tvGrandTotal);
			txtQty = (TextView)findViewById(R.id.tvTextTotal1);

			mViewPager = (ViewPager) findViewById(R.id.viewpager);
			restaurantname=(TextView)findViewById(R.id.tex_1);
			txtlocation=(TextView)findViewById(R.id.tex_2);
			mTabLayout = (TabLayout) findViewById(R.id.tabs);
			back=(ImageView)findViewById(R.id.back);
			imgpriv=(ImageView)findViewById(R.id.prvimg);
		backtxt=(TextView)findViewById(R.id.back_txt);
			
			// The image and the "view cart" text behave the same way. Each opens EditCartActivity
			// only when the cart count is above zero and shows a message otherwise. Any exception
			// is swallowed, so a failed start leaves the screen unchanged.
			imgpriv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if(GlobalVar.getTotalItemCnt()>0)
						{
							startActivity(new Intent(OrderActivity.this,
						               EditCartActivity.class));
						}
						else
						{
							GeneralFunction.DisplayMessage(customDialog, "please select item from menu.");
						}
					} catch (Exception e) {
					}
				}
			});
			viewcart=(TextView)findViewById(R.id.viewcart);
			viewcart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if(GlobalVar.getTotalItemCnt()>0)
						{
							startActivity(new Intent(OrderActivity.this,
						               EditCartActivity.class));
						}
						else
						{
							GeneralFunction.DisplayMessage(customDialog, "please select item from menu.");
						}
					} catch (Exception e) {
					}
				}
			});
		
			
			backtxt.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View arg0) 
					{
						Intent i = new Intent(OrderActivity.this,HomeActivity.class);
						// NEW_TASK with CLEAR_TASK empties the task so HomeActivity becomes its
						// only activity, and this screen is removed instead of left beneath it.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
					}
				});
			
			
			back.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View arg0) 
					{
						Intent i = new Intent(OrderActivity.this,HomeActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
					}
				});

			if (cdObj.isConnectingToInternet()) 
			{
	    		TimeConsumingTask t1 = new TimeConsumingTask();
				t1.execute();
	    		
	    	} 
			else 
			{
				GeneralFunction.IntenetConnectionMsg(customDialog);
			}
		}

		
		/**
		 * Writes both strings exactly as given. Unlike onResume it adds no "$", so the caller
		 * passes already formatted text. Because it touches views, it has to be called on the main
		 * thread.
		 */
		public void setBottomLayoutValue(String strCount, String strPrice) {
			
			Log.w("CT_30_8 --> ", "str count ==> " +strCount);
			Log.w("CT_30_8 --> ", "str price ==> " + strPrice);
			
			tvPriceTotal.setText(strPrice);
			txtQty.setText(strCount);
			
			
		}
		
		/*############## Asynk call #################*/
		
		public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener 
		{
			
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();

			}
			
		    /**
		     * The network request and parsing run here, off the main thread, and only fill the
		     * lists without touching any view. If the short sleep is interrupted, the stack trace
		     * is printed and the task still returns null.
		     */
		    @Override
			protected Void doInBackground(Void... arg0)
		    {
				try 
				{
					GetItemCategory("OnProcess");
					publishProgress("Loading...");
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(String... values) 
			{
				super.onProgressUpdate(values);
			}

		    /**
		     * Runs on the main thread after doInBackground, so titles and idArray are complete
		     * when the tabs are built.
		     */
		    @Override
			protected void onPostExecute(Void result) 
		    {
		    	
		    	GetItemCategory("OnPost");
				super.onPostExecute(result);
			}
			
			/*################### cancel ##########################*/
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				// cancel(true) interrupts the worker, and a cancelled AsyncTask skips
				// onPostExecute, so no tabs get built.
				cancel(true);
			}
		}
	    
		
		// "OnProcess" loads the categories in the background; any other value builds the tabs and pages.
		public void GetItemCategory(String AsyncMethodType) {
			
			// An exception in either branch is logged and ends that branch. Examples are a
			// response that is not a JSON array, or an element without "id" or "description". Rows
			// added before the failure remain in the lists.
			try 
			{
				if(AsyncMethodType.equals("OnProcess"))
				{
					// titles is replaced by a new list on each fetch, so earlier category names
					// are dropped.
					titles = new ArrayList<String>();
					String response = "";
					try 
					{
                        RestClient client = new RestClient("https://api.example/api/ROG/GetItemCategory");
                        client.AddParam("ClientId", "1116");
                        client.AddParam("LocationId", "20");
                        // The auth token is read from stored preferences on each request.
                        client.AddHeader("AuthToken", GlobalVar.getMyStringPref(mContext, "Authotoken"));
                        // If Execute throws, the trace is printed and the code still reads
                        // whatever getResponse returns.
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
						System.out.println("e = "+e);
					}
					
					// Only these two exact strings count as a rejection. The message is posted to
					// the UI thread because this code runs on the worker, and with the lists left
					// empty no tabs appear.
					if(erroemessage.equals("Not Found")||erroemessage.equals("Unauthorized")) {

                        GeneralFunction.DisplayMessageOnUiThread(OrderActivity.this, customDialog, "Unauthorized access");

                    }else{

                        // For example, [{"id":5,"description":"Starters"}] yields titles
                        // ["Starters"] and idArray ["5"], since toString turns the number 5 into
                        // "5".
                        JSONArray array = new JSONArray(response);
                        System.out.println("array = "+array);

                            if(array.length()>0)
                            {

                                for(int i=0;i<array.length();i++)
                                {



                                    JSONObject obj=array.getJSONObject(i);
                                    System.out.println("description:" +obj.get("description").toString());

                                    String id1= obj.get("id").toString();
                                    GlobalVar.setItemCategoryId(id1);
                                    String description= obj.get("description").toString();
                                    GlobalVar.setItemCategory(description);
                                    titles.add(description);
                                    idArray.add(id1);
                                }
                            }
                    }

					
				}
				else
				{
					
					// Each tab is labelled with a title and tagged with the id at the same index.
					for (int i = 0; i < titles.size(); i++) {
				        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(i)).setTag(idArray.get(i).toString()));
				    }
					
					for (int i = 0; i < titles.size(); i++) {
				    	// ListFragment i gets the tag of tab i, so page i shows the category
				    	// idArray[i]. The fragments list is appended to, not cleared.
				    	fragments.add(new ListFragment(mTabLayout.getTabAt(i).getTag().toString(),OrderActivity.this));
				    }
					
					// The adapter is given the same fragments and titles lists. Linking it to the
					// TabLayout makes tab taps and page swipes follow each other.
					FragmentAdapter mFragmentAdapteradapter=new FragmentAdapter(getSupportFragmentManager(),fragments,titles);
					mViewPager.setAdapter(mFragmentAdapteradapter);
					mTabLayout.setupWithViewPager(mViewPager);
					mTabLayout.setTabsFromPagerAdapter(mFragmentAdapteradapter);
				
				}
				   
			} catch (Exception e) {
				Log.e(TAG, "Login", e);
			}
		}

		/**
		 * super is not called. Home is opened with clear-task instead, which also removes this
		 * activity.
		 */
		@Override
		public void onBackPressed() {
			Intent i=new Intent(this,HomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		}

	/**
	 * Handlers are created in onCreate and onResume on the main thread, so handleMessage also runs
	 * there and can set text. A what of 1 carries the text under "address"; any other value sets
	 * the text to null, which clears the label.
	 */
	private class GeocoderHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			String locationAddress;
			switch (message.what) {
				case 1:
					Bundle bundle = message.getData();
					locationAddress = bundle.getString("address");
					break;
				default:
					locationAddress = null;
			}
			txtlocation.setText(locationAddress);
		}
	}
}
