/*
 * Collects card details and sends them, with the order total, to a card-payment endpoint from a
 * background task, then reads the answer on the UI thread. onCreate builds the total from the net
 * amount and delivery charge held in GlobalVar. It also clears the shared payment token, so only a
 * paid answer on this screen sets it again. The pay button runs ValidateCard, then the connection
 * check, then TimeConsumingTask. That task calls CardPayment once per mode, and the two calls pass
 * the response through the jArray and erroemessage fields.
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
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

import org.json.JSONObject;

/**
 * Takes the card details and pays the order's amount through CardPayment. Only a paid answer with
 * a payment token goes on to CartActivity, which then creates the order.
 */
public class PaymentInfoActivity extends Activity {
    String TAG = "PaymentInfoActivity";
    Context mContext;
    CustomDialog customDialog;
    ConnectionDetector cdObj;
    EditText edHolder, edNumber, edExpiry, edCvv;
    TextView amountText;
    /**
     * Set by ValidateCard to the message for the first empty field, and read only after it returns
     * false.
     */
    String ValidateMsg = "";
    String amount = "";
    /**
     * Raw response body, written by the background step and parsed by the post step; an empty or
     * non-JSON body makes the parse throw, which leads to the declined message.
     */
    String jArray = "";
    String erroemessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_info);
        mContext = this;
        cdObj = new ConnectionDetector(mContext);
        customDialog = new CustomDialog(mContext);
        customDialog.setTitle("Spice House");
        GlobalVar.setPaymentToken(null);
        // Pickup orders carry no delivery charge, as in CartActivity.
        String charge = GlobalVar.getDeliveryType().equals("PickUp") ? "0" : GlobalVar.getDeliveryCharge().replace("$", "");
        // Example: net "$25.5" and charge "$5" for delivery give 25.5 + 5 = 30.5, shown as
        // "$30.5"; for pickup the same net gives 25.5.
        amount = String.valueOf(GeneralFunction.roundTwoDecimals(
                Double.valueOf(GlobalVar.getNetAmount().replace("$", "")) + Double.valueOf(charge)));
        InitViews();
    }

    public void InitViews() {
        edHolder = (EditText) findViewById(R.id.input_cardholder);
        edNumber = (EditText) findViewById(R.id.input_cardnumber);
        edExpiry = (EditText) findViewById(R.id.input_expiry);
        edCvv = (EditText) findViewById(R.id.input_cvv);
        amountText = (TextView) findViewById(R.id.amount);
        amountText.setText("$" + amount);
        findViewById(R.id.back_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the connection check, so an empty field is reported even
                // when offline.
                if (!ValidateCard()) {
                    GeneralFunction.DisplayMessage(customDialog, ValidateMsg);
                } else if (cdObj.isConnectingToInternet()) {
                    TimeConsumingTask t = new TimeConsumingTask();
                    t.execute();
                } else {
                    GeneralFunction.IntenetConnectionMsg(customDialog);
                }
            }
        });
    }

    /**
     * Checks fields top to bottom and stops at the first empty one, so with holder and number
     * filled but expiry empty the message asks for the expiry date.
     */
    public boolean ValidateCard() {
        if (GeneralFunction.isEmpty(edHolder.getText().toString())) {
            ValidateMsg = "Please enter Card Holder Name";
        } else if (GeneralFunction.isEmpty(edNumber.getText().toString())) {
            ValidateMsg = "Please enter Card Number";
        } else if (GeneralFunction.isEmpty(edExpiry.getText().toString())) {
            ValidateMsg = "Please enter Expiry Date";
        } else if (GeneralFunction.isEmpty(edCvv.getText().toString())) {
            ValidateMsg = "Please enter CVV";
        } else {
            return true;
        }
        return false;
    }

    // "OnProcess" sends the payment in the background; any other value handles the answer.
    public void CardPayment(String AsyncMethodType) {
        try {
            if (AsyncMethodType.equals("OnProcess")) {
                try {
                    RestClient client = new RestClient("https://api.ordering.example/api/ROG/CardPayment");
                    client.AddParam("CardHolder", edHolder.getText().toString());
                    client.AddParam("CardNumber", edNumber.getText().toString());
                    client.AddParam("Expiry", edExpiry.getText().toString());
                    client.AddParam("CVV", edCvv.getText().toString());
                    client.AddParam("Amount", amount);
                    client.AddParam("UserId", GlobalVar.getMyStringPref(mContext, "UserID"));
                    try {
                        // A failed call is only logged here; the response is still read below, and
                        // the post step decides what to show.
                        client.Execute(RestClient.RequestMethod.GET);
                        erroemessage = client.getErrorMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jArray = client.getResponse();
                } catch (Exception e) {
                    System.out.println("e = " + e);
                }
            } else {
                // Either of these error texts shows the unauthorized message and returns before
                // the body is parsed.
                if (erroemessage.equals("Not Found") || erroemessage.equals("Unauthorized")) {
                    GeneralFunction.DisplayMessage(customDialog, "Unauthorized access");
                    return;
                }
                JSONObject answer = new JSONObject(jArray);
                // optString gives an empty string for a missing key, so an answer such as {} falls
                // to the declined branch; the answer needs both a Paid status and a non-empty
                // token.
                if (answer.optString("Status").equals("Paid") && !GeneralFunction.isEmpty(answer.optString("PaymentToken"))) {
                    GlobalVar.setPaymentToken(answer.getString("PaymentToken"));
                    Intent i = new Intent(PaymentInfoActivity.this, CartActivity.class);
                    // Clearing the task means Back from the next screen cannot return to this form
                    // or to the earlier checkout screens.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                } else {
                    GeneralFunction.DisplayMessage(customDialog, "Your payment was declined. Please try another card or pay by cash.");
                }
            }
        } catch (Exception ex) {
            // Any exception in either mode, a parse failure included, ends here and is shown as a
            // decline.
            Log.e(TAG, "CardPayment", ex);
            GeneralFunction.DisplayMessage(customDialog, "Your payment was declined. Please try another card or pay by cash.");
        }
    }

    /**
     * Shows a cancelable progress HUD, runs the request off the UI thread, then hands the answer
     * to CardPayment on the UI thread.
     */
    public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {
        ProgressHud mProgressHUD;

        @Override
        protected void onPreExecute() {
            mProgressHUD = ProgressHud.show(PaymentInfoActivity.this, "Connecting", true, true, this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                publishProgress("Loading...");
                CardPayment("OnProcess");
                // Keeps the HUD up at least half a second after the request; an interrupt from
                // cancelling lands in the catch below.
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
            // Stops a touch outside the HUD from cancelling it, and so from cancelling the
            // payment.
            mProgressHUD.setCanceledOnTouchOutside(false);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, so the answer can start CartActivity or show a dialog;
            // AsyncTask does not call it after cancel(true), and calls onCancelled instead.
            CardPayment("OnPost");
            mProgressHUD.dismiss();
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel(true) interrupts the background thread, which can end the half-second sleep
            // early.
            cancel(true);
            mProgressHUD.dismiss();
        }
    }
}
