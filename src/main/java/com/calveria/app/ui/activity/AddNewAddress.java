/*
 * Collects a delivery address (address, landmark, city, pincode and a Work/Home/Other label) and
 * submits it to the server. initview binds the views and wires the back, radio and save listeners.
 * When the device is online and the form passes ValidateLogin, save starts TimeConsumingTask. The
 * task calls AddDeliveryAddress twice: with "OnProcess" on its worker thread to send the request,
 * then with "OnPost" on the UI thread to act on the stored outcome. The two calls share the
 * erroemessage and jArray fields, and the location label lives in GlobalVar, not in this activity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

/**
 * <h1>AddNewAddress</h1>
 * <p>
 *     This activity is used to add new delivery address to the server.
 *     This activity provide form to user.
 *     It has a custom dialog which is used to display error/warning message.
 *     Here validation is perform before submitting form to the server.
 *     and on the basis of response message it redirects to deliveryLocation activity.
 *
 */

public class AddNewAddress extends Activity {

    String TAG = "AddNewAddress";

    /**
     * Variable Declaration
     */
    ImageView back;
    Button save;
    EditText address, landmark, city, pincode;
    Context mContext;
    CustomDialog customDialog;
    /**
     * Holds the message of the first failed check from the latest ValidateLogin call. It is not
     * cleared when validation passes, so it is meaningful only after a false result.
     */
    String ValidateMsg = "";
    ConnectionDetector cdObj;
    RadioButton bt1, bt2, bt3;
    RadioGroup radioGroup;

    String RegId = "";
    /**
     * Raw response body stored by the "OnProcess" call, as returned by the client.
     */
    String jArray = "";
    /**
     * Written on the worker thread by the "OnProcess" call and read by the "OnPost" call. It holds
     * either the client's error text or, when Execute throws, the exception's text.
     */
    String erroemessage = "";

    /**
     * this method is called when activity is created.
     * @param savedInstanceState state of activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        // The context must be set before the dialog and the connection checker are built, since
        // both receive it.
        mContext = this;
        customDialog = new CustomDialog(mContext);
        customDialog.setTitle("Indian Roast");
        cdObj =new ConnectionDetector(mContext);
        // initview must run after setContentView so that findViewById can resolve the layout's
        // views.
        initview();
    }


    /**
     * that initialized view
     */
    public void initview(){

        radioGroup = (RadioGroup)findViewById(R.id.radio_group1);
        bt1 = (RadioButton) findViewById(R.id.rd1);
        bt2 = (RadioButton) findViewById(R.id.rd2);
        bt3 = (RadioButton) findViewById(R.id.rd3);


        // The change listener registered below only reacts to later changes, so a Work button that
        // starts checked is recorded here. Otherwise GlobalVar keeps whatever label it already had
        // until the user picks one.
        if (bt1.isChecked()){
            GlobalVar.setLocation("Work");
        }



        save = (Button) findViewById(R.id.save);
        address = (EditText) findViewById(R.id.input_Address);
        // These copies take the text the fields hold at setup time, and later typing is not copied
        // into GlobalVar here. AddDeliveryAddress reads the EditTexts directly when it sends.
        GlobalVar.setStrAddress(address.getText().toString());
        GlobalVar.setAddress(address.getText().toString());
        landmark = (EditText) findViewById(R.id.input_landmark);
        GlobalVar.setStrLandmark(landmark.getText().toString());
        city = (EditText) findViewById(R.id.input_city);
        GlobalVar.setStrCity(city.getText().toString());
        pincode = (EditText) findViewById(R.id.input_pincode);
        GlobalVar.setStrPincode(pincode.getText().toString());

        back = (ImageView) findViewById(R.id.back_next_actiivty);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the label keeps the next form from inheriting this one's choice.
                // NEW_TASK with CLEAR_TASK clears the task the list screen opens in, so this form
                // is not left beneath it.
                GlobalVar.setLocation("");
                Intent i = new Intent(AddNewAddress.this, DeliveryLocationActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to the label sent as the Location parameter. Any other id
                // leaves the label unchanged.
                switch (checkedId){
                    case R.id.rd1:
                        GlobalVar.setLocation("Work");
                        break;
                    case R.id.rd2:
                        GlobalVar.setLocation("Home");
                        break;
                    case R.id.rd3:
                        GlobalVar.setLocation("Other");
                        break;
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Because && short-circuits, ValidateLogin is not run here when the device is
                // offline, so the else branch runs it to choose the message. A failed field check
                // is reported ahead of the missing connection, even when offline.
                if (cdObj.isConnectingToInternet()&&ValidateLogin()) {
                    try {
                        // A new task object is made per click because an AsyncTask instance can be
                        // executed only once.
                        TimeConsumingTask t = new TimeConsumingTask();
                        t.execute();
                    } catch (Exception e) {

                    }

                }
                else{
                    if(!ValidateLogin()){
                        GeneralFunction.DisplayMessage(customDialog,ValidateMsg);
                    }
                    else {
                        GeneralFunction.DisplayMessage(customDialog,"Internet Connection Required");
                    }
                }
            }
        });


    }

    /**
     * Sends the address to the server on "OnProcess", otherwise handles the result.
     */
    public void AddDeliveryAddress(String AsyncMethodType){
        try {
            // Any value other than "OnProcess" takes the result branch; the task passes "OnPost".
            if (AsyncMethodType.equals("OnProcess")) {
                try {
                    RestClient client = new RestClient("https://restaurant-api.example/api/ROG/AddDeliveryAddress");
                    // userid and the AuthToken header come from stored preferences under the keys
                    // UserID and Authotoken.
                    client.AddParam("userid",GlobalVar.getMyStringPref(mContext,"UserID"));

                    // Address1 and Address2 carry the same address text. Every text part except
                    // the pincode gets a trailing comma, so a city typed as X is sent as X
                    // followed by a comma.
                    client.AddParam("Address1", address.getText().toString()+",");
                    client.AddParam("Address2", address.getText().toString()+",");
                    client.AddParam("Landmark", landmark.getText().toString()+",");
                    client.AddParam("City", city.getText().toString()+",");
                    client.AddParam("Pincode",pincode.getText().toString());
                    client.AddParam("Location",GlobalVar.getLocation());
                    client.AddHeader("AuthToken",GlobalVar.getMyStringPref(mContext,"Authotoken"));
                    try {
                        // The request is a GET with the values added as parameters. If Execute
                        // throws, the exception text becomes the message; it matches none of the
                        // expected values, so the retry prompt is shown.
                        client.Execute(RestClient.RequestMethod.GET);
                        erroemessage = client.getErrorMessage();
                        System.out.println("ss = " + erroemessage);

                    } catch (Exception e) {
                        e.printStackTrace();
                        erroemessage = e.toString();
                    }


                    String response = client.getResponse();
                    System.out.println("response  dri dispa= "+ response);
                    jArray = response;

                } catch (Exception e) {
                    System.out.println( "e = " + e);
                }
            } else {
                // "Not Found" and "Unauthorized" both show the unauthorized-access dialog. Only an
                // exact "OK" counts as saved, and anything else, including an empty message, gets
                // the retry prompt.
                if((erroemessage.equals("Not Found")||((erroemessage.equals("Unauthorized"))))){
                    customDialog.setMessage("Unauthorized access");
                    customDialog.show();
                    customDialog.okButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            customDialog.dismiss();
                        }
                    });
                }
                else if (erroemessage.equals("OK")) {

                    // On success the list screen opens and this form is finished, so back does not
                    // return to it.
                    Intent i = new Intent(this, DeliveryLocationActivity.class);
                    startActivity(i);
                    finish();
                }
                else {
                    GeneralFunction.DisplayMessage(customDialog, "Address not saved, please try again.");
                }

            }
        }
        catch (Exception ex) {
            // An exception in either branch is only logged, and the user sees no dialog for it.
            Log.e(TAG, "Login", ex);
        }
    }


    /**
     * Validates the address form before saving
     * @return Boolean
     */

    public boolean ValidateLogin() {
        // Checks run in the order address, pincode, city and stop at the first one that
        // GeneralFunction.isEmpty rejects, so the message names only that field. Landmark is
        // optional.
        boolean isValidate= true;

        if (GeneralFunction.isEmpty(address.getText().toString())) {
            ValidateMsg="Please Enter Address";
            isValidate= false;
        }
        else if(GeneralFunction.isEmpty(pincode.getText().toString())){
            ValidateMsg = "Please Enter Pincode";
            isValidate= false;
        }
        else if(GeneralFunction.isEmpty(city.getText().toString())){
            ValidateMsg="Please Enter city name";
            isValidate= false;
        }


        return isValidate;
    }

    /**
     * call on backButton of device is pressed
     */
    @Override
    public void onBackPressed() {
        // super is not called. Leaving is done by starting the list screen with its task cleared,
        // and the label is reset as the back icon does.
        GlobalVar.setLocation("");
        Intent i=new Intent(AddNewAddress.this, DeliveryLocationActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }
    /**
     * <h1>TimeConsumingTask</h1>
     * <p>
     *     This class is used to perform request into the background.
     *     It display a progressive Hud until request finished.
     *
     */
    public class TimeConsumingTask extends  AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {

        ProgressHud mProgressHUD;
        @Override

        protected void onPreExecute() {
            // The task itself is passed as the cancel listener, so cancelling the HUD reaches
            // onCancel.
            mProgressHUD = ProgressHud.show(AddNewAddress.this, "Connecting",true,true,this);

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Cancelling is switched off as soon as the background work starts, so the HUD can
                // only be cancelled before doInBackground runs.
                mProgressHUD.setCancelable(false);
                mProgressHUD.setCanceledOnTouchOutside(false);
                publishProgress("Connecting");
                // The sleeps add half a second before the request and one second after it, and the
                // published messages stay on the HUD meanwhile. The request itself does not depend
                // on them.
                Thread.sleep(500);
                publishProgress("Loading...");
                AddDeliveryAddress("OnProcess");
                Thread.sleep(1000);
                publishProgress("Done");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... text) {
            mProgressHUD.setMessage(text[0]);
            mProgressHUD.setCanceledOnTouchOutside(false);
            super.onProgressUpdate(text);
        }

        @Override
        protected void onPostExecute(Void result) {
            // The result is handled before the HUD is dismissed. On success this starts the list
            // screen and finishes the activity.
            AddDeliveryAddress("OnPost");
            mProgressHUD.dismiss();
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Marks the task cancelled, so onPostExecute, and with it the result handling, is
            // skipped.
            cancel(true);

            mProgressHUD.dismiss();

        }

    }
}
