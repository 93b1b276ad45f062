/*
 * Shows the user's loyalty-card progress and lets them record a purchase on it through a web
 * service. On start it reads the card size from ContactInfo and fetches the current points and
 * expiry date in a background task, then fills a three-circle indicator and a read-only seek bar.
 * A tap handler checks the expiry date and opens a dialog for password and amount. A valid entry
 * sends an add request, and a successful add starts another fetch so the display refreshes. The
 * shared WebMethod string picks which request method TimeConsumingTask runs: each method's
 * "OnProcess" branch runs on the worker thread and stores the response in fields, and its other
 * branch reads those fields on the UI thread.
 */
package com.calveria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.ContactInfo;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.dialog.AddLoyalityDialog;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoyaltyCardActivity extends Activity {

	String TAG="LoyaltyCardActivity", WebMethod, strLoyaltyUserId,mAmount,mPassword,secureCode;
	/**
	 * TotalPoint holds the parsed point count after a detail fetch, but holds the raw add-points
	 * response after an add, until the follow-up fetch overwrites it.
	 */
	String TotalPoint="0",TotalPoint1="0";
	
	Context mContext;
	TableRow tblFirst,tblSecond;
	TextView txtStartPer, txtEndPer,rewardText,mDiscountText,lyexpiretext;
	SeekBar seekBarPer;
	ImageView txtback, yes_box,yes_box1,yes_box2;
	EditText txtSecCode;
	CustomDialog customDialog;
	AddLoyalityDialog loyaltyDialog;
	RelativeLayout mMainLayout;
	
	ImageView[] img_items;
	
	ConnectionDetector cdObj;
	String Expiredate="";
	/**
	 * Set when an add is submitted; no code shown here reads it.
	 */
	boolean isAddPoint = false;
	boolean isFirst = false;
	boolean isPost = false; 
	int iCount;
	String strResGet="";
	/**
	 * Number of stamps on a full card, taken from ContactInfo in onCreate; ChangeSticker divides
	 * by it and DisplayDynamicViews sizes the grid from it.
	 */
	int LoyaltPointCount = 0;
	/**
	 * Raw response text of the detail request; it stays "" until a fetch returns, and
	 * StampPopClick treats "" as not loaded yet.
	 */
	String jArray = "";
	/**
	 * Written on the worker thread and read in the UI-thread branch of the same request, so it
	 * carries the request outcome between the two halves.
	 */
	String erroemessage="";
	JSONArray jsArray;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = LoyaltyCardActivity.this;
		setContentView(R.layout.activity_loyalty_card);

		// Panning keeps the focused field of the add dialog visible when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		InitViews();
		
		// The bar only displays progress from ChangeSticker, so user dragging is turned off.
		seekBarPer.setEnabled(false);
		
		cdObj = new ConnectionDetector(mContext);
		
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("Indian Roast");
		customDialog.setCanceledOnTouchOutside(false);
		
		LoyaltPointCount=ContactInfo.getLoyaltyResetPoints();
		System.out.println("ResetPoints = "+ContactInfo.getLoyaltyResetPoints());
		
		// The first fetch starts only when a connection is reported; otherwise a message is shown
		// and the indicator keeps its layout defaults.
		if (cdObj.isConnectingToInternet()) 
		{
			WebMethod = "GetLoyaltyPointsDetail";
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		} 
		else 
		{
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}

	public void InitViews() {
		mMainLayout  = (RelativeLayout)findViewById(R.id.mainLayout);
		rewardText = (TextView)findViewById(R.id.rewardTextView);
		txtback = (ImageView)findViewById(R.id.back_txt);
		yes_box=(ImageView) findViewById(R.id.yes_circle);
		yes_box1=(ImageView) findViewById(R.id.yes_circle1);
		yes_box2=(ImageView) findViewById(R.id.yes_circle2);
		lyexpiretext=(TextView)findViewById(R.id.loylaty_expire);
		seekBarPer = (SeekBar) findViewById(R.id.seekBar1);
		
		// Back goes to HomeActivity with NEW_TASK plus CLEAR_TASK, which starts a fresh task
		// without the earlier screens, then finishes this one; onBackPressed does the same.
		txtback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(LoyaltyCardActivity.this, HomeActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				LoyaltyCardActivity.this.finish();
			}
		});
	}
	
	/**
	 * Checks run in order and only the first failure is shown, so an empty password hides any
	 * amount error. An amount below 31 fails: "30.5" is rejected and "31" passes. A non-numeric
	 * amount makes parseDouble throw, and the stamp button's catch swallows that without showing a
	 * message.
	 */
	public boolean ValidateDialog()
	{
		if(GeneralFunction.isEmpty(loyaltyDialog.getSecureCode()))
		{
			GeneralFunction.DisplayMessage(customDialog, "Please Enter Password");
		}
		else if(GeneralFunction.isEmpty(loyaltyDialog.getAmount()))
		{
			GeneralFunction.DisplayMessage(customDialog, "Please Enter Amount");
		}
		else if(!GeneralFunction.isEmpty(loyaltyDialog.getAmount()) && (Double.parseDouble(loyaltyDialog.getAmount())<31))
		{
			GeneralFunction.DisplayMessage(customDialog, "Reward Amount should be >$30 for reward");	
		}
		else
			return true;
		
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	  // Focus is read before dispatch to decide whether an EditText was active, and again after,
	  // because the dispatched touch may move focus.
	  View v = getCurrentFocus();
	  boolean ret = super.dispatchTouchEvent(ev);

	  if (v instanceof EditText) {
	    View w = getCurrentFocus();
	    int scrcoords[] = new int[2];
	    w.getLocationOnScreen(scrcoords);
	    // Converts the raw screen touch into the parent coordinates of the field so it can be
	    // compared with getLeft/getRight. Example: field at screen x 100 with left 20, touch at
	    // raw x 50 gives 50 + 20 - 100 = -30, which is left of 20, so the keyboard hides.
	    float x = ev.getRawX() + w.getLeft() - scrcoords[0];
	    float y = ev.getRawY() + w.getTop() - scrcoords[1];

	    // Hide the keyboard when the touch is released outside the focused field
	    if (ev.getAction() == MotionEvent.ACTION_UP 
	        && (x < w.getLeft() || x >= w.getRight() 
	            || y < w.getTop() || y > w.getBottom()) ) { 

	    	InputMethodManager imm = (InputMethodManager)getSystemService(
	    	Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	    }
	  }
	  return ret;
	}
	


	/**
	 * Builds the stamp grid in two table rows, one 100 by 100 image per stamp, each cell with
	 * weight 1. Up to 6 stamps uses 3 per row, 7 to 8 uses 4, and 9 to 10 uses 5. The second row's
	 * weight sum shrinks for counts 5, 7 and 9 so its cells stretch across the row. Example: count
	 * 5 gives 3 cells in a row of sum 3 and 2 cells in a row of sum 2. Counts above 10 build
	 * nothing, and any exception is swallowed.
	 */
	private void DisplayDynamicViews() {

		try
		{
			if(LoyaltPointCount <= 6)
			{
				tblFirst.setWeightSum(3);

				if(LoyaltPointCount == 5)
					tblSecond.setWeightSum(2);
				else
					tblSecond.setWeightSum(3);
				
				for(int i=0;i<LoyaltPointCount;i++)
				{
					if(i < 3)
					{
						LinearLayout llview = new LinearLayout(this);
						ImageView img = new ImageView(this);
						TableRow.LayoutParams params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
						params.gravity = Gravity.CENTER_HORIZONTAL;
						llview.setOrientation(LinearLayout.HORIZONTAL);
						llview.setLayoutParams(params);
						llview.setId(i);
						LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(100, 100,1f);
						img_params.gravity = Gravity.CENTER_HORIZONTAL;
						img.setImageResource(R.drawable.no);
						img.setLayoutParams(img_params);
						img.setId(i);
						llview.addView(img);
						tblFirst.addView(llview);
						
						// img_items keeps each stamp image at its index.
						img_items[i] = img;
					}
					
					if(i>2 && i<= 5)
					{
						LinearLayout llview = new LinearLayout(this);
						ImageView img = new ImageView(this);
						TableRow.LayoutParams params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
						params.gravity = Gravity.CENTER_HORIZONTAL;
						llview.setOrientation(LinearLayout.HORIZONTAL);
						llview.setLayoutParams(params);
						llview.setId(i);
						LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(100, 100,1f);
						img_params.gravity = Gravity.CENTER_HORIZONTAL;
						img.setImageResource(R.drawable.no);
						img.setLayoutParams(img_params);
						img.setId(i);
						llview.addView(img);
						tblSecond.addView(llview);
						
						img_items[i] = img;
					}
				}
			}
			if(LoyaltPointCount >6 && LoyaltPointCount <= 8)
			{
				tblFirst.setWeightSum(4);
				
				if(LoyaltPointCount == 7)
					tblSecond.setWeightSum(3);
				else
					tblSecond.setWeightSum(4);
				
				for(int i=0;i<LoyaltPointCount;i++)
				{
					if(i < 4)
					{
						LinearLayout llview = new LinearLayout(this);
						ImageView img = new ImageView(this);
						TableRow.LayoutParams params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
						params.gravity = Gravity.CENTER_HORIZONTAL;
						llview.setOrientation(LinearLayout.HORIZONTAL);
						llview.setLayoutParams(params);
						llview.setId(i);
						LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(100, 100,1f);
						img_params.gravity = Gravity.CENTER_HORIZONTAL;
						img.setImageResource(R.drawable.no);
						img.setLayoutParams(img_params);
						img.setId(i);
						llview.addView(img);
						tblFirst.addView(llview);
						
						img_items[i] = img;
					}
					if(i>3 && i<= 7)
					{
						LinearLayout llview = new LinearLayout(this);
						ImageView img = new ImageView(this);
						TableRow.LayoutParams params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
						params.gravity = Gravity.CENTER_HORIZONTAL;
						llview.setOrientation(LinearLayout.HORIZONTAL);
						llview.setLayoutParams(params);
						llview.setId(i);
						LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(100, 100,1f);
						img_params.gravity = Gravity.CENTER_HORIZONTAL;
						img.setImageResource(R.drawable.no);
						img.setLayoutParams(img_params);
						img.setId(i);
						llview.addView(img);
						tblSecond.addView(llview);
						
						img_items[i] = img;
					}
				}
			}
			if(LoyaltPointCount >8 && LoyaltPointCount <= 10)
			{
				tblFirst.setWeightSum(5);
				
				if(LoyaltPointCount == 9)
					tblSecond.setWeightSum(4);
				else
					tblSecond.setWeightSum(5);
				
				for(int i=0;i<LoyaltPointCount;i++)
				{
					if(i < 5)
					{
						LinearLayout llview = new LinearLayout(this);
						ImageView img = new ImageView(this);
						TableRow.LayoutParams params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
						params.gravity = Gravity.CENTER_HORIZONTAL;
						llview.setOrientation(LinearLayout.HORIZONTAL);
						llview.setLayoutParams(params);
						llview.setId(i);
						LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(100, 100,1f);
						img_params.gravity = Gravity.CENTER_HORIZONTAL;
						img.setImageResource(R.drawable.no);
						img.setLayoutParams(img_params);
						img.setId(i);
						llview.addView(img);
						tblFirst.addView(llview);
						
						img_items[i] = img;
					}
					if(i>4 && i<= 9)
					{
						LinearLayout llview = new LinearLayout(this);
						ImageView img = new ImageView(this);
						TableRow.LayoutParams params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
						params.gravity = Gravity.CENTER_HORIZONTAL;
						llview.setOrientation(LinearLayout.HORIZONTAL);
						llview.setLayoutParams(params);
						llview.setId(i);
						LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(100, 100,1f);
						img_params.gravity = Gravity.CENTER_HORIZONTAL;
						img.setImageResource(R.drawable.no);
						img.setLayoutParams(img_params);
						img.setId(i);
						llview.addView(img);
						tblSecond.addView(llview);
						
						img_items[i] = img;
					}
				}
			}
		}
		catch(Exception ex)
		{
					
		}
	
		
	 
	}
	
	/**
	 * Opens the password and amount dialog directly when no detail response or no expiry date is
	 * stored yet. Otherwise it blocks the dialog only when today is strictly after the expiry
	 * date.
	 */
	public void StampPopClick(View view)
	{
	    	 
		 if(jArray.equals("")){
		    	SecretCodeWindow();
		    }
		   else if(Expiredate.equals("")){
		    	SecretCodeWindow();
		    }
		   else{
			   try {
			    	Calendar c = Calendar.getInstance();
			        // Formatting today and parsing it back drops the time of day, so on the expiry
			        // date itself both dates are equal, after() is false, and the card still
			        // works.
			        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			        String formattedDate = df.format(c.getTime());
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					Date date1 = sdf.parse(formattedDate);
				    // Expiredate must be in dd/MM/yyyy; if it is not, the ParseException is only
				    // printed and no dialog opens.
				    Date date2 = sdf.parse(Expiredate);
					System.out.println("date2 = "+date2);
					System.out.println("date1 = "+date1);
				    if(date1.after(date2))
				    {
				    	System.out.println("Date1 is after Date2");
				    	GeneralFunction.DisplayMessage(customDialog, "Your loyalty card has been expired");
				    }
				   
				    else {
				    	if(Expiredate.equals("")){
				    		SecretCodeWindow();
						    }
						   else{
						    	SecretCodeWindow();
						    }
				    }
				} catch (ParseException ex) {
					ex.printStackTrace();
				}
		   }
	     
	}

	
	
	/**
	 * A new dialog is created on each call, and the listeners are attached after show() to the
	 * buttons that dialog exposes.
	 */
	public void SecretCodeWindow()
	{
		
		loyaltyDialog = new AddLoyalityDialog(mContext);
		  loyaltyDialog.show();
		  loyaltyDialog.setCanceledOnTouchOutside(false);
		
		loyaltyDialog.stampButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(cdObj.isConnectingToInternet()) 
					{
						// Password and amount are copied into fields before the task starts,
						// because the worker thread reads mPassword and mAmount rather than the
						// dialog.
						if(ValidateDialog())
						{
							isAddPoint = true;
							
							WebMethod = "AddLoyaltyPoints";
							mPassword = loyaltyDialog.getSecureCode();
							mAmount = loyaltyDialog.getAmount();
							
							TimeConsumingTask t = new TimeConsumingTask();
							t.execute();
							
							loyaltyDialog.dismiss();
						}
					}
					else
					{
						GeneralFunction.IntenetConnectionMsg(customDialog);
					}
				} 
				catch (Exception e) {
				}
				
				// Runs on every click, so the dialog also closes after a failed validation or a
				// connection message, and the user reopens it through StampPopClick.
				loyaltyDialog.dismiss();
			}
		});
		
		loyaltyDialog.canelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loyaltyDialog.dismiss();
				
			}
		});
		
		}
	
	// "OnProcess" runs the request in the background, any other value handles the result on the UI thread
	public void GetLoyaltyPointsDetail(String AsyncMethodType) 
	{
		try 
		{
			// Any value other than "OnProcess" runs the result branch, and TimeConsumingTask
			// passes "OnPost" for it.
			if (AsyncMethodType.equals("OnProcess")) 
			{
				try {
					RestClient client = new RestClient("https://api.example/api/ROG/GetLoyaltiPointsAvgAmount");
					client.AddParam("ClientId", "1116");
					client.AddParam("TokenId", GlobalVar.getTokenId());
					client.AddParam("UserId", GlobalVar.getMyStringPref(mContext, "UserID"));
					client.AddParam("LocationId", "20");
					client.AddHeader("AuthToken", GlobalVar.getMyStringPref(mContext, "Authotoken"));

					System.out.println("client = " +client);
					
					try 
					{
						client.Execute(RestClient.RequestMethod.GET);
						erroemessage = client.getErrorMessage();
						System.out.println("loyalty point = " +erroemessage);
					} 
					catch (Exception e) 
					{

						e.printStackTrace();
					}

					String response = client.getResponse();
					System.out.println("response  dri dispa= "+ response);
					// The response is stored unparsed; JSON parsing waits for the UI-thread
					// branch.
					jArray=response;
					System.out.println("jsArray = "+jsArray);

				} catch (Exception e) {
					System.out.println("e = "+e);
				}
				
				
				
			} 
			else
			{
				
				// These two error texts show a single unauthorized message and skip parsing and
				// the indicator update.
				if(erroemessage.equals("Not Found") || erroemessage.equals("Unauthorized"))
				{
					customDialog.setMessage("Unauthorized access");
					customDialog.show();
					customDialog.okButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							customDialog.dismiss();
						}
					});
					
				}else{
				
				// An empty or non-JSON response makes this throw; the outer catch logs it, and
				// ChangeSticker is not called.
				JSONArray array1 = new JSONArray(jArray);
				
				// Only the first object is read. An empty array skips the field updates, but
				// ChangeSticker still runs with the previous TotalPoint, which is "0" before any
				// load.
				if(array1.length()>0){
					JSONObject jsObj = array1.getJSONObject(0);
					TotalPoint=jsObj.getString("LoyaltyPoints");
					Expiredate=jsObj.getString("ExpiryDate");
					iCount = Integer.parseInt(TotalPoint);
					
					// The expiry label is shown only when at least one point has been earned.
					if(iCount==0){
						
						lyexpiretext.setText("");
					}else{
						lyexpiretext.setText("Loyalty Expire Date :"+Expiredate);
					}
				
					if(jsObj.getString("AvgAmount").contains(".")){
					
					int iIndexDot = jsObj.getString("AvgAmount").indexOf(".");
						
					jsObj.getString("AvgAmount").substring(0, iIndexDot);
					
					}else{
						jsObj.getString("AvgAmount");
					}
				}
				ChangeSticker();
			}
			}
			
		} catch (Exception e) {
			Log.e(TAG, "GetLoyaltyPointsDetail", e);
		} 
	}
	
	
	/**
	 * Seek-bar progress is points times the integer share 100 / card size. With card size 10 and 3
	 * points the bar shows 30. With size 6 and 6 points it shows 16 * 6 = 96, so a full card does
	 * not reach 100. If the card size is 0 and points are above 0, the division throws.
	 */
	public void ChangeSticker()
	{
		
		int newTotal = Integer.parseInt(TotalPoint);
		
		int progress = 0;
		
		if(newTotal > 0)
			 progress = 100 / LoyaltPointCount;
		
		// Every pass of this loop sets the same values, so the result depends only on newTotal. A
		// card size of 0 skips the loop and leaves the circles unchanged.
		for(int i=0;i<LoyaltPointCount;i++)
		{
			if(newTotal >0)
			{
				if(newTotal > i)
				{
					seekBarPer.setProgress(progress * newTotal);
				}
			}

			// The three circles fill for totals 1 to 3. A total of 0 clears them and resets the
			// bar, and any total above 3 shows all three empty.
			if(newTotal==1){
				yes_box.setImageResource(R.drawable.rightcircle);
				yes_box1.setImageResource(R.drawable.circle_new);
				yes_box2.setImageResource(R.drawable.circle_new);
			}else if(newTotal==2){
				yes_box.setImageResource(R.drawable.rightcircle);
				yes_box1.setImageResource(R.drawable.rightcircle);
				yes_box2.setImageResource(R.drawable.circle_new);
			}else if(newTotal==3){
				yes_box.setImageResource(R.drawable.rightcircle);
				yes_box1.setImageResource(R.drawable.rightcircle);
				yes_box2.setImageResource(R.drawable.rightcircle);
			}else if(newTotal==0){
				yes_box.setImageResource(R.drawable.circle_new);
				yes_box1.setImageResource(R.drawable.circle_new);
				yes_box2.setImageResource(R.drawable.circle_new);
				seekBarPer.setProgress(0);
			}
			else
			{
				yes_box.setImageResource(R.drawable.circle_new);
				yes_box1.setImageResource(R.drawable.circle_new);
				yes_box2.setImageResource(R.drawable.circle_new);
			}
		}
	}
	/**
	 * Sends password, amount and user details. The UI-thread branch reads the raw reply left in
	 * TotalPoint.
	 */
	public void AddLoyaltyPoints(String AsyncMethodType) 
	{
		try 
		{
			
			
			if (AsyncMethodType.equals("OnProcess")) 
			{
				
				try {
					RestClient client = new RestClient("https://api.example/api/ROG/AddLoyaltyPointsByUser");
					client.AddParam("ClientId", "1116");
					client.AddParam("Password", mPassword);
					client.AddParam("TokenId", GlobalVar.getTokenId());
					client.AddParam("Amount", mAmount);
					client.AddParam("UserId", GlobalVar.getMyStringPref(mContext, "UserID"));
					client.AddParam("LocationId", "20");
					client.AddHeader("AuthToken", GlobalVar.getMyStringPref(mContext, "Authotoken"));
					
					
					try 
					{
						client.Execute(RestClient.RequestMethod.GET);
						erroemessage = client.getErrorMessage();
						System.out.println("ss = " +erroemessage);
					} 
					catch (Exception e) 
					{

						e.printStackTrace();
					}

					String response = client.getResponse();
					System.out.println("response  dri dispa= "+ response);
					TotalPoint=response;

				} catch (Exception e) {
					System.out.println("e = "+e);
				}
				

				
			} 
			else 
			{
				if(erroemessage.equals("Not Found") || erroemessage.equals("Unauthorized"))
				{
					customDialog.setMessage("Unauthorized access");
					customDialog.show();
					customDialog.okButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							customDialog.dismiss();
						}
					});
					
				}else{
				
				// Any reply other than this exact mismatch text counts as success and starts a
				// detail fetch. That fetch replaces the raw reply in TotalPoint with the parsed
				// count before ChangeSticker parses it.
				if(!TotalPoint.equals("Passcode does not matched"))
				{
					// WebMethod is switched before the new task starts, because the task reads
					// this shared field in both doInBackground and onPostExecute. The current
					// onPostExecute has already chosen its branch, so the detail result handler is
					// not run twice.
					WebMethod = "GetLoyaltyPointsDetail";
					TimeConsumingTask t = new TimeConsumingTask();
					t.execute();
						
				}
				else{
					
					GeneralFunction.DisplayMessage(customDialog, "Your Password is wrong");
				}
				
			}
				
			}
		} 
		catch (Exception e)
		{
			
		} 
	}

	
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent(LoyaltyCardActivity.this,HomeActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}
	
	
	/**
	 * Runs one request chosen by WebMethod behind a progress dialog. WebMethod must stay unchanged
	 * from execute() until onPostExecute, or the background and result halves would belong to
	 * different requests.
	 */
	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener 
	{
		ProgressHud mProgressHUD;

		@Override
		protected void onPreExecute() {
			// The task registers itself as the cancel listener, so cancelling the progress dialog
			// cancels the request.
			mProgressHUD = ProgressHud.show(LoyaltyCardActivity.this, "Connecting", true, true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try 
			{
				publishProgress("Connecting");
				// The two 500 ms sleeps add about a second around the request so each status
				// message stays visible.
				Thread.sleep(500);
				publishProgress("Loading...");
				if(WebMethod.equals("AddLoyaltyPoints"))
				{
					AddLoyaltyPoints("OnProcess");
				}
				else if(WebMethod.equals("GetLoyaltyPointsDetail"))
				{
					GetLoyaltyPointsDetail("OnProcess");
				}
				Thread.sleep(500);
				publishProgress("Done");
			} 
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Each published string replaces the dialog message: "Connecting", then "Loading...",
			// then "Done".
			mProgressHUD.setMessage(values[0]);
			mProgressHUD.setCanceledOnTouchOutside(false);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressHUD.setCancelable(true);
			mProgressHUD.setCanceledOnTouchOutside(true);
			
			// Runs on the UI thread, so the "OnPost" branches may touch views.
			if(WebMethod.equals("AddLoyaltyPoints"))
			{
				AddLoyaltyPoints("OnPost");
			}
			else if(WebMethod.equals("GetLoyaltyPointsDetail"))
			{
				GetLoyaltyPointsDetail("OnPost");
			}
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// cancel(true) interrupts the worker thread. A cancelled AsyncTask calls onCancelled
			// instead of onPostExecute, so no result branch runs.
			cancel(true);
			mProgressHUD.dismiss();
		}
	}
}
