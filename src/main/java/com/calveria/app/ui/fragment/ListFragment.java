/*
 * Loads the products of one item category from a REST endpoint and lists them through
 * MenuViewAdapter. TimeConsumingTask does the loading under a ProgressHud. Its background step
 * calls GetCatItemList("OnProcess"), which sends the request, parses the JSON into ArryProduct and
 * adds each product to GlobalVar's product list. Its post step calls GetCatItemList with "OnPost",
 * which binds the list or shows the no-record text. A task starts from onCreateView when a
 * connection is found, and again on every onResume.
 */
package com.calveria.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.object.Product;
import com.calveria.app.ui.activity.OrderActivity;
import com.calveria.app.ui.adapter.MenuViewAdapter;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppressed because the category id and activity arrive through the constructor. The id is also
 * kept in the arguments and the activity is read again when the view is made, so a fragment that
 * the system recreates with the empty constructor loads the same category.
 */
@SuppressLint("ValidFragment")
public class ListFragment extends Fragment {
	String TAG="ListFragment";
	ListView listViewCategory;
	MenuViewAdapter adapter;
	RelativeLayout rvBootomLayot;
	/**
	 * Replaced with a fresh list on each fetch, and read by the UI-thread phase that follows.
	 */
	ArrayList<Product> ArryProduct=new ArrayList<Product>();
	private String callingId="";
	private View listview;
	ConnectionDetector cdObj;
	CustomDialog customDialog;
	TextView norecordText;
	Product product;
	/**
	 * Holds the raw response text. erroemessage holds the client's error message from the latest
	 * request.
	 */
	String jArray="";
	String erroemessage="";
	OrderActivity orderActivity;
	
	/**
	 * Used when the system recreates the fragment. The category id then comes from the arguments
	 * in onCreateView.
	 */
	public ListFragment(){
	}

	@SuppressLint("ValidFragment")
	public ListFragment(String Id,OrderActivity orderActivity){
		this.callingId=Id;
		this.orderActivity=orderActivity;
		Bundle args = new Bundle();
		args.putString("callingId", Id);
		setArguments(args);
	}
	@Override
	public void onResume() {
		// Runs without the connectivity check, so on first display both this and onCreateView
		// start a load.
		TimeConsumingTask t = new TimeConsumingTask();
		t.execute();
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		callingId = getArguments().getString("callingId");
		// The host activity must be an OrderActivity, or this cast throws.
		orderActivity = (OrderActivity) getActivity();
		listview = inflater.inflate(R.layout.listfragment, container, false);
		listViewCategory=(ListView) listview.findViewById(R.id.listViewItems);
		rvBootomLayot=(RelativeLayout) listview.findViewById(R.id.rvBottomLayout);
		norecordText=(TextView) listview.findViewById(R.id.NoRecordText);
		cdObj = new ConnectionDetector(getActivity());
        customDialog = new CustomDialog(getActivity());
        customDialog.setTitle("Curry House");
        if(cdObj.isConnectingToInternet()){
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		}else{
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
		return listview;
	}
	/**
	 * The string picks the phase. "OnProcess" runs the network call and parsing on the task's
	 * background thread. Any other value binds the results on the UI thread. Any exception in
	 * either phase is logged and the rest of that phase is skipped.
	 */
	public void GetCatItemList(String AsyncMethodType){
		try {
			if(AsyncMethodType.equals("OnProcess")){
				ArryProduct=new ArrayList<Product>();

				String response="";
				try {
					RestClient client=new RestClient("https://shop-api.example/api/ROG/GetItems");

					System.out.println("CT_22_08   ---> callingId ===> "+callingId);
					client.AddParam("itemcategoryid", String.valueOf(callingId));
					client.AddParam("LocationId", "20");
					client.AddParam("ClientId", "1116");

					// The token is read from the preference stored under "Authotoken".
					client.AddHeader("AuthToken", GlobalVar.getMyStringPref(getActivity(), "Authotoken"));




					try {

						client.Execute(RestClient.RequestMethod.GET);

						// If Execute throws, erroemessage keeps the value it held before.
						erroemessage=client.getErrorMessage();
						System.out.println("ss = "+erroemessage);



					} catch (Exception e) {
						e.printStackTrace();
					}

					response=client.getResponse();
					System.out.println("response  dri dispa= "+response);


					jArray=response;
					
				} catch (Exception e) {
					System.out.println("e = "+e);
				}

				// On these two errors, a message is shown on the UI thread and nothing is parsed.
				// ArryProduct stays empty, so the post phase shows the no-record text.
				if(erroemessage.equals("Not Found")||erroemessage.equals("Unauthorized"))
				{
					GeneralFunction.DisplayMessageOnUiThread(orderActivity, customDialog, "Unauthorized access");
				

				}
				else
				{

					// The response must be a JSON array. A parse error jumps to the outer catch,
					// which leaves ArryProduct empty.
					JSONArray array=new JSONArray(response);
					if(array.length()>0)
					{
						for (int i = 0; i < array.length(); i++)
						{   JSONObject element=array.getJSONObject(i);


						product=new Product();
						// The category id and name come from GlobalVar's current category, not
						// from the response. A non-numeric id throws and stops the loop.
						product.setCatId(Integer.parseInt(GlobalVar.getItemCategoryId()));
						product.setCatName(GlobalVar.getItemCategory());
						product.setProductId(Integer.parseInt(element.get("id").toString()));
						product.setproductDesc(element.get("itemdescription").toString());
						product.setProductName(element.get("description").toString());
						// For example, " $ 12.50 " trims to "$ 12.50", loses its spaces to
						// "$12.50", loses "$" to "12.50", and parses to 12.5 for both price and
						// rate.
						String price=element.get("rate").toString().trim().replace(" ", "").replace("$", "").trim().replaceFirst("\\s+$", "");
						product.setProductPrice(Double.parseDouble(price));
						product.setProductRate(Double.parseDouble(price));


						System.out.println("ptoduct name :"+product.getCatName());

						ArryProduct.add(product);
						// The product is also added to the shared global list, which is not
						// cleared here, so it grows with each load.
						GlobalVar.AddArrProductList(product);

						System.out.println("list = "+GlobalVar.getArrProductList());
						}

					}
				}

			}else{

				// Runs on the UI thread from onPostExecute, so it can touch the views.
				if(ArryProduct.size()>0){

					norecordText.setVisibility(View.GONE);
					// A new adapter is built for each load and is given the bottom layout from
					// this fragment.
					adapter=new MenuViewAdapter(orderActivity, ListFragment.this, R.layout.list_row_menuview, ArryProduct,rvBootomLayot);
					adapter.notifyDataSetChanged();
					listViewCategory.setAdapter(adapter);



				}else{
					norecordText.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
			Log.e(TAG, "GetCategoryList", e);
		}
	}

	/**
	 * Implements the cancel listener so that cancelling the cancelable HUD also cancels the task.
	 */
	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements
	DialogInterface.OnCancelListener {
		ProgressHud mProgressHUD;

		@Override
		protected void onPreExecute() {

			// Starts with "Connecting", which is replaced by "Loading..." once the background step
			// publishes progress. mProgressHUD is null if show failed.
			mProgressHUD = ProgressHud.show(getActivity(), "Connecting", true,
					true, this);

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				publishProgress("Loading...");
				GetCatItemList("OnProcess");
				// Sleeps briefly after the load. An interrupt, for example from cancel(true), is
				// caught here.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// show gives null when the HUD could not be shown.
			if(mProgressHUD == null)
				return;
			mProgressHUD.setMessage(values[0]);
			mProgressHUD.setCanceledOnTouchOutside(false);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {

			// AsyncTask skips onPostExecute for a cancelled task, so a cancelled load never binds
			// the list.
			GetCatItemList("OnPost");
			if(mProgressHUD != null)
				mProgressHUD.dismiss();
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Passing true interrupts the background thread if it is still running.
			cancel(true);
			mProgressHUD.dismiss();
		}
	}

}
