/*
 * Fetches the notification list once, when the screen is created, with a two-phase AsyncTask:
 * GetPushNotification("OnProcess") runs on the worker thread, downloading and parsing into
 * notificationItems, then GetPushNotification with any other argument runs on the UI thread and
 * shows an error, the list or the no-record text. The two phases communicate only through the
 * jArray, erroemessage and notificationItems fields.
 */
package com.calveria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.PushNotificationItem;
import com.calveria.app.ui.adapter.PushNotificationAdapter;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the venue's push notifications.
 */
public class NotificationActivity extends Activity {
    String TAG = "NotificationActivity";
    Context mContext;
    CustomDialog customDialog;
    ConnectionDetector cdObj;
    ListView notificationList;
    TextView norecordText;
    /**
     * Replaced with a fresh list at the start of each fetch; the adapter is handed this same list.
     */
    ArrayList<PushNotificationItem> notificationItems = new ArrayList<PushNotificationItem>();
    String jArray = "";
    String erroemessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        mContext = this;
        cdObj = new ConnectionDetector(mContext);
        customDialog = new CustomDialog(mContext);
        customDialog.setTitle("Spice House");
        InitViews();
        // Checked once in onCreate; with no connection nothing is fetched and the no-record text
        // keeps whatever visibility the layout gives it.
        if (cdObj.isConnectingToInternet()) {
            TimeConsumingTask t = new TimeConsumingTask();
            t.execute();
        } else {
            GeneralFunction.IntenetConnectionMsg(customDialog);
        }
    }

    public void InitViews() {
        notificationList = (ListView) findViewById(R.id.listNotification);
        norecordText = (TextView) findViewById(R.id.NoRecordText);
        findViewById(R.id.back_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // "OnProcess" loads the notifications in the background; any other value lists them.
    public void GetPushNotification(String AsyncMethodType) {
        try {
            if (AsyncMethodType.equals("OnProcess")) {
                // Starting from an empty list means a failed fetch shows the no-record text rather
                // than stale items.
                notificationItems = new ArrayList<PushNotificationItem>();
                try {
                    RestClient client = new RestClient("https://api.ordering.example/api/ROG/GetPushNotification");
                    client.AddParam("ClientId", "1116");
                    try {
                        client.Execute(RestClient.RequestMethod.GET);
                        erroemessage = client.getErrorMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jArray = client.getResponse();
                } catch (Exception e) {
                    System.out.println("e = " + e);
                }
                // If Execute threw, jArray is null and the parse throws to the outer catch,
                // leaving the list as it stood.
                if (!erroemessage.equals("Not Found") && !erroemessage.equals("Unauthorized")) {
                    JSONArray array = new JSONArray(jArray);
                    for (int i = 0; i < array.length(); i++) {
                        // Items are added as they parse, so a bad element stops the loop but keeps
                        // the items before it.
                        JSONObject element = array.getJSONObject(i);
                        PushNotificationItem item = new PushNotificationItem();
                        // Each element must have MessageText and DateSent; get throws on a missing
                        // key.
                        item.setMessageText(element.get("MessageText").toString());
                        item.setDateSent(element.get("DateSent").toString());
                        notificationItems.add(item);
                    }
                }
            } else {
                if (erroemessage.equals("Not Found") || erroemessage.equals("Unauthorized")) {
                    GeneralFunction.DisplayMessage(customDialog, "Unauthorized access");
                } else if (notificationItems.size() > 0) {
                    norecordText.setVisibility(View.GONE);
                    notificationList.setAdapter(new PushNotificationAdapter(mContext, NotificationActivity.this,
                            R.layout.list_row_pushnotification, notificationItems));
                } else {
                    norecordText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            // Failures in either phase are only logged; the user sees no dialog.
            Log.e(TAG, "GetPushNotification", ex);
        }
    }

    public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {
        ProgressHud mProgressHUD;

        @Override
        protected void onPreExecute() {
            // The task is its own cancel listener, so closing the HUD cancels the fetch.
            mProgressHUD = ProgressHud.show(NotificationActivity.this, "Connecting", true, true, this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                publishProgress("Loading...");
                GetPushNotification("OnProcess");
                // Holds the HUD half a second after the fetch; cancel(true) interrupts this sleep.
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
            // Re-applied on each update so an outside touch can't dismiss the HUD mid-fetch.
            mProgressHUD.setCanceledOnTouchOutside(false);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            GetPushNotification("OnPost");
            mProgressHUD.dismiss();
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // After cancel(true), AsyncTask skips onPostExecute, so a cancelled fetch never fills
            // the list.
            cancel(true);
            mProgressHUD.dismiss();
        }
    }
}
