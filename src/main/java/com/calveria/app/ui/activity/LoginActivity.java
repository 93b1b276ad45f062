/*
 * Runs sign-in in two phases of one AsyncTask: on the worker thread UserLogin("OnProcess") sends
 * the email and password and stores the raw reply and the HTTP reason phrase in fields, then on
 * the UI thread UserLogin with any other argument reads those fields back. A login tap first
 * checks the form, then connectivity, and only then starts the task. A successful reply is copied
 * key by key into prefs through GlobalVar before the screen closes.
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

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Signs the user in with email and password, saves the user's details to prefs and goes back to
 * the screen that asked; the loyalty card is opened when it was the one asking.
 */
public class LoginActivity extends Activity {
    String TAG = "LoginActivity";
    Context mContext;
    CustomDialog customDialog;
    ConnectionDetector cdObj;
    EditText edEmail, edPassword;
    Button login;
    ImageView back;
    /**
     * Holds the message of the first check ValidateLogin failed; it is read only right after a
     * false return.
     */
    String ValidateMsg = "";
    /**
     * jArray and erroemessage carry the reply from the worker phase to the UI phase; AsyncTask
     * makes writes done in doInBackground visible in onPostExecute.
     */
    String jArray = "";
    String erroemessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        cdObj = new ConnectionDetector(mContext);
        customDialog = new CustomDialog(mContext);
        customDialog.setTitle("Spice House");
        InitViews();
    }

    public void InitViews() {
        edEmail = (EditText) findViewById(R.id.input_email);
        edPassword = (EditText) findViewById(R.id.input_password);
        login = (Button) findViewById(R.id.login);
        back = (ImageView) findViewById(R.id.back_login);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Form errors are reported even when offline, and no request starts unless both
                // checks pass.
                if (!ValidateLogin()) {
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
     * Checks stop at the first failure: empty email, then email format, then empty password. A
     * password of only spaces is rejected, but an accepted password is sent untrimmed while the
     * email is trimmed.
     */
    public boolean ValidateLogin() {
        if (GeneralFunction.isEmpty(edEmail.getText().toString())) {
            ValidateMsg = "Please enter Email Id";
            return false;
        } else if (!GeneralFunction.isEmailValid(edEmail.getText().toString())) {
            ValidateMsg = "Please enter valid Email Id";
            return false;
        } else if (GeneralFunction.isEmpty(edPassword.getText().toString())) {
            ValidateMsg = "Please enter Password";
            return false;
        }
        return true;
    }

    // "OnProcess" checks the email and password on the server; any other value saves the user.
    public void UserLogin(String AsyncMethodType) {
        try {
            if (AsyncMethodType.equals("OnProcess")) {
                try {
                    RestClient client = new RestClient("https://api.ordering.example/api/ROG/UserLogin");
                    client.AddParam("Email", edEmail.getText().toString().trim());
                    client.AddParam("Password", edPassword.getText().toString());
                    client.AddParam("ClientId", "1116");
                    try {
                        client.Execute(RestClient.RequestMethod.GET);
                        erroemessage = client.getErrorMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If Execute threw, the response is still null and erroemessage keeps its
                    // earlier value; the UI phase then fails to parse null and shows the
                    // invalid-login message from the outer catch.
                    jArray = client.getResponse();
                } catch (Exception e) {
                    System.out.println("e = " + e);
                }
            } else {
                // A wrong email or password answers Unauthorized; an unreadable answer is caught below.
                if (erroemessage.equals("Not Found") || erroemessage.equals("Unauthorized")) {
                    GeneralFunction.DisplayMessage(customDialog, "Invalid Email Id or Password");
                    return;
                }
                // Only the first element of the reply array is used; each key must be present or
                // get throws, and prefs written before a missing key stay written.
                JSONObject user = new JSONArray(jArray).getJSONObject(0);
                GlobalVar.setMyStringPref(mContext, "UserID", user.get("UserId").toString());
                GlobalVar.setMyStringPref(mContext, "Authotoken", user.get("AuthToken").toString());
                GlobalVar.setMyStringPref(mContext, "FirstName", user.get("FirstName").toString());
                GlobalVar.setMyStringPref(mContext, "LastName", user.get("LastName").toString());
                GlobalVar.setMyStringPref(mContext, "Email", user.get("Email").toString());
                GlobalVar.setMyStringPref(mContext, "Mobile", user.get("Mobile").toString());
                if ("LoyaltyCardActivity".equals(GlobalVar.getActivityName())) {
                    startActivity(new Intent(LoginActivity.this, LoyaltyCardActivity.class));
                }
                finish();
            }
        } catch (Exception ex) {
            // Parse and pref errors in the UI phase end here, so the user sees the same message as
            // for wrong credentials.
            Log.e(TAG, "Login", ex);
            GeneralFunction.DisplayMessage(customDialog, "Invalid Email Id or Password");
        }
    }

    // However the screen is left, the screen that asked for this sign-in no longer decides where the next one goes.
    @Override
    public void finish() {
        GlobalVar.setActivityName("");
        super.finish();
    }

    public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {
        ProgressHud mProgressHUD;

        @Override
        protected void onPreExecute() {
            // The task passes itself as the cancel listener, so cancelling the HUD reaches
            // onCancel.
            mProgressHUD = ProgressHud.show(LoginActivity.this, "Connecting", true, true, this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                publishProgress("Loading...");
                UserLogin("OnProcess");
                // Keeps the HUD up half a second after the reply; an interrupt from cancel(true)
                // lands in the catch below.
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
            // Re-applied on every update so a touch outside the HUD never dismisses it
            // mid-request.
            mProgressHUD.setCanceledOnTouchOutside(false);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            UserLogin("OnPost");
            mProgressHUD.dismiss();
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so a
            // cancelled sign-in never reads the reply or saves anything.
            cancel(true);
            mProgressHUD.dismiss();
        }
    }
}
