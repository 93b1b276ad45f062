/*
 * Shows a list of menu products, each row carrying add, plus and minus controls that edit a shared
 * order list and running totals kept in GlobalVar, then pushes those totals to the hosting
 * OrderActivity's bottom bar. Each click handler reads the row's current quantity and line price
 * back from its TextViews and passes them to MyOrderCalculation, which updates the order list, the
 * row texts and the totals. After that it sets webMethod and starts a TimeConsumingTask, which
 * sends the cart change in the background and checks the reply on the UI thread. The context given
 * to the constructor must be an OrderActivity, because it is cast to one.
 */
package com.calveria.app.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.object.Product;
import com.calveria.app.ui.activity.LoginActivity;
import com.calveria.app.ui.activity.OrderActivity;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.fragment.ListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MenuViewAdapter extends ArrayAdapter<Product> {
    ListFragment activity;
    Context context;
    int resource;
    private ArrayList<Product> items;
    String TAG="MenuViewAdapter";
    String RegId = "";
    /**
     * id holds the product id of the row whose quantity last dropped to zero and is the item
     * RestaurantDeleteToCart sends; productid is overwritten with the row position on every
     * getView call.
     */
    int id,productid;
	JSONArray addfood = null;
	OrderActivity orderActivity;
	/**
	 * Selects which request the next TimeConsumingTask performs; it is set just before execute()
	 * and read again in both doInBackground and onPostExecute.
	 */
	String webMethod = "";
	String strItemId;
	String jArray = "";
	/**
	 * Error text from the most recent RestClient call, checked later to decide whether to show the
	 * unauthorized-access message.
	 */
	String erroemessage = "";
	ConnectionDetector cdObj;
	CustomDialog customDialog;
    /**
     * Copies objects into items so that getCount and the cart lookups work on this adapter's own
     * list; the cast of context throws ClassCastException for any host other than OrderActivity.
     */
    public MenuViewAdapter(Context context, ListFragment activity, int resource,
            List<Product> objects, RelativeLayout rvbottom) {
        super(context, resource, objects);
        this.activity = activity;
        this.context = context;
        this.items = new ArrayList<Product>();
		this.items.addAll(objects);
        this.resource = resource;
        orderActivity = (OrderActivity) context;
        
        cdObj = new ConnectionDetector(context);
		customDialog = new CustomDialog(context);
		customDialog.setTitle("Curry House");
		
    }

    /**
     * Binds one row: it reuses the ViewHolder when convertView is recycled, takes quantity and
     * price from the shared order list when the product is already ordered, and attaches fresh
     * click listeners on every call so they capture this row's views and index.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getItem reads the superclass list, while the cart checks below read items; both hold the
        // same products as of construction.
        Product itemp = getItem(position);
        productid=position;
    
       
        try {
        	
        	final int Index = position;
            ViewHolder holder;
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_row_menuview, null);
                holder = new ViewHolder();   
                
                holder.rvMinlayout = (RelativeLayout) convertView.findViewById(R.id.rl_minus_row);
                holder.txtItemId=(TextView)convertView.findViewById(R.id.tvItemId);
                holder.txtItemName=(TextView)convertView.findViewById(R.id.tvItemName);
                holder.txtItemDesc=(TextView)convertView.findViewById(R.id.tvItemDesc);
                holder.txtItemRate=(TextView)convertView.findViewById(R.id.tvItemRate);  
    		    holder.countText =  (TextView) convertView.findViewById(R.id.tv_cart_qty);
    		   
    		   
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
           
            
            System.out.println("product adap"+itemp.getProductName());
            final TextView count = holder.countText;   
            
            // The buttons and price view are looked up on every call rather than cached in the
            // holder.
            final Button imgPluse = (Button)convertView.findViewById(R.id.iv_Pluse);
		    final Button imgMinues = (Button)convertView.findViewById(R.id.iv_Minues);
		    final ImageView imgadd = (ImageView)convertView.findViewById(R.id.iv_add);
		   
		    final TextView tvItemP = (TextView) convertView.findViewById(R.id.tvPrice);
		    final RelativeLayout MinuesLayout = holder.rvMinlayout;
		   
            // CartRowDisplay fills the count and line price from the order list when it finds the
            // product, so a recycled row shows that product's own cart state rather than the
            // previous one.
            if (CartRowDisplay(items.get(Index).getProductId(), items.get(Index).getProductId(),tvItemP,count)) {
			    	
				MinuesLayout.setVisibility(View.VISIBLE);
				 imgMinues.setVisibility(View.VISIBLE);
				 imgPluse .setVisibility(View.VISIBLE);
				imgadd.setVisibility(View.INVISIBLE);
				count.setVisibility(View.VISIBLE);
			} else {
				// Not in the cart: show only the add button and reset the count to "0" and the
				// price text to the product's stored price, which the click handlers later parse
				// as the unit price.
				imgadd.setVisibility(View.VISIBLE);
				count.setVisibility(View.INVISIBLE);
				MinuesLayout.setVisibility(View.GONE);
				imgMinues.setVisibility(View.INVISIBLE);
				imgPluse .setVisibility(View.INVISIBLE);
				double price = items.get(position).getProductPrice();
				count.setText("0");
				tvItemP.setText(Double.toString(price));
				
			}
           
            
            holder.txtItemId.setText(Integer.toString(itemp.getProductId()));
          System.out.println("productid = "+Integer.toString(itemp.getProductId()));
            holder.txtItemName.setText(itemp.getProductName());
            System.out.println("name = "+itemp.getProductName());
            holder.txtItemDesc.setText(itemp.getProductDesc());
            
            holder.txtItemRate.setText("$"+Double.toString(itemp.getProductRate()));
            imgadd.setOnClickListener(new View.OnClickListener() {

        
    			// Both texts are parsed back into numbers, so the price text may carry a leading
    			// "$" (which is stripped) but must otherwise be numeric, and the count must be an
    			// integer.
    			@Override
                public void onClick(View v) {
    				int itemCount = Integer.parseInt(count.getText().toString());
    			   Double cItemPrice  = Double.parseDouble(tvItemP.getText().toString().replace("$", ""));
    			   
    				 System.out.println("itemCount = "+itemCount);
    				// A visible minus layout means the item is already ordered, so the shown line
    				// price is divided by the count to recover the unit price, e.g. 9.0 over 2
    				// gives 4.5, and one more unit is added.
    				if(MinuesLayout.getVisibility() == View.VISIBLE){
    					cItemPrice=(cItemPrice/itemCount);
						MyOrderCalculation(itemCount,cItemPrice,tvItemP,count,items.get(Index),true,false);
					}
					else{
									
						// With no stored UserID the row is put back to its empty state and
						// LoginActivity is opened instead of changing the order.
						if(GlobalVar.getMyStringPref(context, "UserID").equalsIgnoreCase("")){
    						imgadd.setVisibility(View.VISIBLE); 
    						count.setVisibility(View.INVISIBLE);
    						MinuesLayout.setVisibility(View.GONE);
    						imgMinues.setVisibility(View.INVISIBLE);
    						imgPluse.setVisibility(View.INVISIBLE);
    						GlobalVar.setActivityName("MenuViewAdapter");
							Intent i = new Intent(context,LoginActivity.class);
			 	 	 		i.putExtra("screen","activity");
			 	 	 		context.startActivity(i);
						}else{
						
							imgadd.setVisibility(View.INVISIBLE); 
							MinuesLayout.setVisibility(View.VISIBLE);
							imgMinues.setVisibility(View.VISIBLE);
							imgPluse.setVisibility(View.VISIBLE);
							count.setVisibility(View.VISIBLE);							
							// First add from a count of 0: MyOrderCalculation sets quantity 1 and
							// line price 1 × unit price, then the whole order is sent when a
							// connection is available.
							MyOrderCalculation(itemCount,cItemPrice,tvItemP,count,items.get(Index),true,true);
							if(cdObj.isConnectingToInternet()){
				 	 			
				 	 			webMethod = "AddToCart";	
				 	 			
				 	 			TimeConsumingTask t = new TimeConsumingTask();
				 	 			t.execute();
				 	 			
				 	 		}else{
				 	 			GeneralFunction.IntenetConnectionMsg(customDialog);
				 	 		}
						}	
					}

    			}
    			
    		 });
			imgPluse.setOnClickListener(new View.OnClickListener() {
     	        
				@Override
     	       public void onClick(View v) {
     	 		
					int itemCount = Integer.parseInt(count.getText().toString());
					 Double cItemPrice  = Double.parseDouble(tvItemP.getText().toString().replace("$", ""));
					 // Same split as the add button: an existing line divides price by count to
					 // get the unit price; otherwise the item is added as a first unit. Either way
					 // the order is sent afterwards.
					 if(MinuesLayout.getVisibility() == View.VISIBLE){
						cItemPrice=(cItemPrice/itemCount);
						MyOrderCalculation(itemCount,cItemPrice,tvItemP,count,items.get(Index),true,false);
					   }
					 else{
							
						imgMinues.setVisibility(View.VISIBLE);
						MyOrderCalculation(itemCount,cItemPrice,tvItemP,count,items.get(Index),true,true);
					}
					 if(cdObj.isConnectingToInternet()){
		 	 			
		 	 			webMethod = "AddToCart";	
		 	 			
		 	 			TimeConsumingTask t = new TimeConsumingTask();
		 	 			t.execute();
		 	 			
		 	 		}else{
		 	 			GeneralFunction.IntenetConnectionMsg(customDialog);
		 	 		}
     	        }
     	    });
			imgMinues.setOnClickListener(new View.OnClickListener() {
     	        
                @Override
     	       public void onClick(View v) {
               
    				int itemCount = Integer.parseInt(count.getText().toString());
    				 Double cItemPrice  = Double.parseDouble(tvItemP.getText().toString().replace("$", ""));    			
    				// Removing the last unit hides the quantity controls, resets the row and sends
    				// a delete request for this product's id through the id field.
    				if((itemCount-1)==0){
    					v.setVisibility(View.GONE);
    					MinuesLayout.setVisibility(View.GONE);
    					imgPluse.setVisibility(View.INVISIBLE);
    					imgadd.setVisibility(View.VISIBLE);
    					imgMinues .setVisibility(View.INVISIBLE);
    					count.setVisibility(View.INVISIBLE);
    					count.setText("0");
    					MyOrderCalculation(itemCount,cItemPrice,tvItemP,count,items.get(Index),false,true);
    					id=itemp.getProductId();
    					System.out.println("item id = "+id);
    					webMethod = "DeleteToCart";	
      	 	 			
      	 	 			TimeConsumingTask t = new TimeConsumingTask();
      	 	 			t.execute();
    					
    				}else{
    				
						// More than one unit left: recover the unit price, remove one unit, and
						// resend the remaining order quantities.
						cItemPrice=(cItemPrice/itemCount);
						MyOrderCalculation(itemCount,cItemPrice,tvItemP,count,items.get(Index),false,false);
						if(cdObj.isConnectingToInternet()){
			 	 			
			 	 			webMethod = "AddToCart";	
			 	 			
			 	 			TimeConsumingTask t = new TimeConsumingTask();
			 	 			t.execute();
			 	 			
			 	 		}else{
			 	 			GeneralFunction.IntenetConnectionMsg(customDialog);
			 	 		}
					
    				}
     	        }
     	    });

            
        } catch (Exception e1) {
            // Any exception while binding is printed and convertView is returned as it stands.
            e1.printStackTrace();
        }
        return convertView;
    }

   
    @Override
    public int getCount() {
        return items.size();
    }

    public Object getPositon(int position) {
        return items.get(position);
    }
    
  
    
    /**
     * Scans the shared order list for the first entry whose id equals both arguments, writes its
     * count and line price (without "$") into the given views and returns true; an empty list or
     * no match returns false and leaves the views untouched.
     */
    public boolean CartRowDisplay(int CatId,int productId,TextView priceText,TextView qtyText){
		boolean isMatch = false;
		ArrayList<Product> arrOrderList =GlobalVar.getarrOrderList();
		
		if(arrOrderList.size()>0){
			
			for(int i = 0; i < arrOrderList.size(); i++){
				
				if(arrOrderList.get(i).getProductId() == productId &&  arrOrderList.get(i).getProductId() == CatId ){
					isMatch = true;
					qtyText.setText(Integer.toString(GlobalVar.getarrOrderList().get(i).getProductCount()));
					priceText.setText(Double.toString(GlobalVar.getarrOrderList().get(i).getProductPrice()));
					break;
					
				}
				
			}
			
		}
		
		return isMatch;
	}
    /**
     * Updates one product's order line and the global totals. isAdd picks adding or removing one
     * unit; isFirst, used only when adding, means the quantity starts from productCount rather
     * than from the stored line. productPrice is the unit price, and line prices are rounded to
     * two decimals.
     */
    public void MyOrderCalculation(int productCount,Double productPrice,TextView priceText,TextView countText,Product objProduct, boolean isAdd,boolean isFirst) {
		
		final Product cmpProduct = objProduct;
		int itemqty = productCount;
		boolean isMatch = false;
		String strCount,strPrice;
		Double d;
		
		ArrayList<Product> arrOrderList =GlobalVar.getarrOrderList();
		int matchIndex = 0;
		// matchIndex stays 0 when no entry has this product's id.
		if(isAdd){
			if(arrOrderList.size()>0){
				for(int i = 0; i < arrOrderList.size(); i++){
					if(arrOrderList.get(i).getProductId() == cmpProduct.getProductId()){
						isMatch = true;
						matchIndex = i;
						break;
						
					}
					
				}
			}
			// From productCount, e.g. 0 plus 1 gives quantity 1, and with unit 4.5 the line price
			// is 4.5; the product object is then appended or replaces its existing entry.
			if(isFirst){
				if(!isMatch){
					itemqty = itemqty + 1;
					d = GeneralFunction.roundTwoDecimals(itemqty * productPrice);
					cmpProduct.setProductPrice(d);
					cmpProduct.setProductCount(itemqty);
					arrOrderList.add(cmpProduct);	
				}else{
					itemqty = itemqty + 1;
					d = GeneralFunction.roundTwoDecimals(itemqty * productPrice);
					cmpProduct.setProductPrice(d);
					cmpProduct.setProductCount(itemqty);
					arrOrderList.set(matchIndex, cmpProduct);
					
				}
				strCount = Integer.toString(itemqty);
				System.out.println("strCount = " +strCount);
				 strPrice = "$" + Double.toString(d);
			}else{
				// This branch takes the quantity from the stored entry at matchIndex, so it relies
				// on the product already being in the order list.
				itemqty = arrOrderList.get(matchIndex).getProductCount() + 1;
				d = GeneralFunction.roundTwoDecimals(itemqty * productPrice);
				 strCount = Integer.toString(itemqty);
				 strPrice = "$" + Double.toString(d);
				 cmpProduct.setProductPrice(d);
				 cmpProduct.setProductCount(itemqty);
				arrOrderList.set(matchIndex, cmpProduct);
			}
			
			  int totalitemCount;
			  Double ItemRate;
			  double tPricefinal;
			 
			  // With an empty order total, the bar shows this line's count and price directly;
			  // otherwise the total grows by one unit of the product's rate, e.g. count 2 and 10.0
			  // with rate 4.5 become 3 and 14.5.
			  if(GlobalVar.getTotalItemCnt()==0){
					 
					orderActivity.setBottomLayoutValue( strCount, strPrice);
					
					priceText.setText(strPrice);
					countText.setText(strCount);
					
					GlobalVar.setTotalItemCnt(itemqty);
					GlobalVar.setTotalAmount(d);
				}else{
										
					
					Double rate=cmpProduct.getProductRate();
					
				     ItemRate=rate*itemqty;
					tPricefinal = GlobalVar.getTotalAmount() + rate;
					 totalitemCount = GlobalVar.getTotalItemCnt() + 1;
					
					
					// The stored line price is overwritten with rate × quantity without rounding,
					// replacing the rounded value set above.
					cmpProduct.setProductPrice(ItemRate);
	
					GlobalVar.setTotalItemCnt(totalitemCount);
					GlobalVar.setTotalAmount(GeneralFunction.roundTwoDecimals(tPricefinal));
					
					orderActivity.setBottomLayoutValue(Integer.toString(totalitemCount), "$"+ Double.toString(GeneralFunction.roundTwoDecimals(tPricefinal)));
					
					priceText.setText(strPrice);
					countText.setText(strCount);
					System.out.println("count1 = " +strCount);
				}
			
		}else{
			
			int finalqty;
			if(arrOrderList.size()>0){
				for(int i = 0; i < arrOrderList.size(); i++){
					// The id search runs only while the global count is above 1; otherwise the
					// loop leaves isMatch false and matchIndex at the last index, e.g. 0 for a
					// one-entry list.
					if(GlobalVar.getTotalItemCnt()>1){
						if(arrOrderList.get(i).getProductId() == cmpProduct.getProductId()){
							isMatch = true;
							matchIndex = i;
							break;
							
						}
					}else{
						isMatch = false;
						matchIndex = i;
					}
					
				}
			
			}
		
		
		if(GlobalVar.getTotalItemCnt()>1){
			if(!isMatch){
				itemqty = productCount-1;
				d = GeneralFunction.roundTwoDecimals(itemqty * productPrice);
			}else{
				// Quantity drops by one from the stored count, e.g. 3 to 2, and with unit 4.5 the
				// line price becomes 9.0.
				itemqty =(arrOrderList.get(matchIndex).getProductCount()) - 1;
				d = GeneralFunction.roundTwoDecimals(itemqty * productPrice);
			}
			 strCount = Integer.toString(itemqty);
			strPrice = "$" + Double.toString(d);
			
			// At quantity 0 the row texts are not updated here, because the minus handler already
			// reset them.
			if(itemqty>=1)
			{
				cmpProduct.setProductCount(itemqty);
				priceText.setText(strPrice);
				countText.setText(strCount);
			}
			// total Order
			Double rate=cmpProduct.getProductRate();
		    // The totals drop by one unit and one rate, e.g. 20.0 with rate 4.5 becomes 15.5; an
		    // entry reaching quantity 0 is removed from the list.
		    finalqty = (GlobalVar.getTotalItemCnt()-1);
			double FinalPrice = (GlobalVar.getTotalAmount() - rate);
			GlobalVar.setTotalItemCnt(finalqty);
			GlobalVar.setTotalAmount(GeneralFunction.roundTwoDecimals(FinalPrice));
			orderActivity.setBottomLayoutValue(Integer.toString(finalqty), "$"+ Double.toString(GeneralFunction.roundTwoDecimals(FinalPrice)));
			if(isMatch){
				if(itemqty == 0){
					arrOrderList.remove( matchIndex);
				}else{
					arrOrderList.set(matchIndex, cmpProduct);
				}
			}
			
		}else{
			// With one item or none left in total, the entry at matchIndex is removed and all
			// totals are zeroed; on an empty list, remove(0) throws IndexOutOfBoundsException.
			arrOrderList.remove( matchIndex);
			GlobalVar.setTotalItemCnt(0);
			GlobalVar.setTotalAmount(0.0);
			orderActivity.setBottomLayoutValue("0", "$0.0");
		}
	
		
			
		}
		
		

		
	}
    /**
     * Runs the "OnProcess" phase of the request named by webMethod on a background thread, then
     * its "OnPost" phase on the UI thread; the progress strings are only passed on to the
     * superclass.
     */
    public class TimeConsumingTask extends AsyncTask<Void,String,Void> implements DialogInterface.OnCancelListener{
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				publishProgress("Loading...");
				
				if(webMethod.equals("AddToCart")){
					RestaurantAddFoodCart("OnProcess");	
				}else if(webMethod.equals("DeleteToCart")){
					RestaurantDeleteToCart("OnProcess");
				}
				
				// An InterruptedException from this sleep, for example after onCancel, skips the
				// final progress update but still lets onPostExecute run unless the task was
				// cancelled.
				Thread.sleep(100);
				publishProgress("Done");				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			if(webMethod.equals("AddToCart")){
				RestaurantAddFoodCart("OnPost");	
			}else if(webMethod.equals("DeleteToCart")){
				RestaurantDeleteToCart("OnPost");
			}
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface arg0) {
			// Cancels with interruption allowed; a cancelled AsyncTask calls onCancelled instead
			// of onPostExecute, so the post phase is skipped.
			this.cancel(true);
			
		}
		
	}
    
    /**
     * In "OnProcess" it sends one GET per order entry with the user id, item id, quantity, two
     * fixed parameters and the stored auth token; any other value runs the post phase, which only
     * reacts to an unauthorized-style error.
     */
    public void RestaurantAddFoodCart(String AsyncMethodType){
		
		try{
			
			if(AsyncMethodType.equals("OnProcess")){
			
					RestClient client;
					
					for(int i = 0; i < GlobalVar.getarrOrderList().size(); i++){
						// A failure on one entry is printed and the loop goes on, so erroemessage
						// and jArray end up holding the last entry's results.
						try{
							String ip = "https://api.ordering.example/api/ROG/RestaurantAddFoodCart";
						     client = new RestClient(ip);
							client.AddParam("UserId", GlobalVar.getMyStringPref(context, "UserID"));
							client.AddParam("ItemId",String.valueOf(GlobalVar.getarrOrderList().get(i).getProductId()));
							client.AddParam("Quantity",String.valueOf(GlobalVar.getarrOrderList().get(i).getProductCount()));
							client.AddParam("ClientId", "1116");
				       		client.AddParam("LocationId","20");
				       		client.AddHeader("AuthToken", GlobalVar.getMyStringPref(context, "Authotoken"));
			           	 try {
			           		client.Execute(RestClient.RequestMethod.GET); 
			           		erroemessage=client.getErrorMessage();
			           		System.out.println("ss = "+erroemessage);
			           	 } catch (Exception e1) {
			           		e1.printStackTrace();
			           	 }

			           	  String response = client.getResponse();

				          System.out.println("response  dri dispa= " + response);
				          jArray = response;
						}catch(Exception e){
							System.out.println("e = "+e);
						}
					}
	
			}else{
				// Only "Not Found" or "Unauthorized" show the dialog; any other error text, or
				// none, leaves the UI as it is.
				if(erroemessage.equals("Not Found")||erroemessage.equals("Unauthorized") )
				{
					customDialog.setMessage("Unauthorized access");
					customDialog.show();
					customDialog.okButton.setOnClickListener(new View.OnClickListener() {

			            @Override
			            public void onClick(View v) {
			                customDialog.dismiss ();
			            }
			        });
				}
	
			}
		}catch(Exception ex){
			
			// Exceptions in either phase are only logged.
			Log.e(TAG,"Login",ex);
			
		}
		
		
		
	}
    
    /**
     * Sends one delete request for the item id in the id field; only the "OnProcess" phase does
     * any work, so the post phase does nothing.
     */
    public void RestaurantDeleteToCart(String AsyncMethodType){
		
		try{
			
			if(AsyncMethodType.equals("OnProcess")){
			
					RestClient client;
					String response = "";
					try{
						
						String ip = "https://api.ordering.example/api/ROG/RestaurantDeleteToCart";
					     client = new RestClient(ip);
						client.AddParam("UserId", GlobalVar.getMyStringPref(context, "UserID"));
						client.AddParam("ItemId",String.valueOf(id));
						client.AddParam("ClientId", "1116");
			       		client.AddParam("LocationId","20");
			       		client.AddHeader("AuthToken", GlobalVar.getMyStringPref(context, "Authotoken"));
		           	 try {
		           		client.Execute(RestClient.RequestMethod.GET); 
		           		erroemessage=client.getErrorMessage();
		           		System.out.println("ss = "+erroemessage);
		           	 } catch (Exception e1) {
		           		e1.printStackTrace();
		           	 }

		           	  response = client.getResponse();

			          System.out.println("response  dri dispa= " + response);
			          jArray = response;
					}catch(Exception e){
						System.out.println("e = "+e);
					}
				// This check runs on the background thread, so the message goes through
				// DisplayMessageOnUiThread rather than showing the dialog directly.
				if(erroemessage.equals("Not Found") || erroemessage.equals("Unauthorized"))
				{
					GeneralFunction.DisplayMessageOnUiThread(orderActivity, customDialog, "Unauthorized access");
				}else{
					 // A reply that is not a JSON array throws here and is logged by the outer
					 // catch; a valid array's objects are only read, not stored.
					 JSONArray addfood= new JSONArray(response);
		       
					if(addfood.length()>0){
						for (int il = 0; il < addfood.length(); ++il) {

		          		  addfood.getJSONObject(il);
													
						}						
											 
					 }else{
		          		  Log.d("jaiho", "vlidate get ggg");
		          	  }
				}
			
			}
		}catch(Exception e){
			Log.e("jaiho","InsertOrder",e);
			
		}
		
		
		
	}
    /**
     * Caches the row views found on first inflation so a recycled row skips those lookups; the
     * buttons and price view are not cached.
     */
    private class ViewHolder {     
		 
    	RelativeLayout rvMinlayout;
    	TextView txtItemName,txtItemId,txtItemDesc,txtItemRate;
    	TextView countText;
		 
	 }
}
