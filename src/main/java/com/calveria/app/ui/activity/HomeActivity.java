/*
 * Runs the app's home screen: it clears shared order and booking state in GlobalVar, records
 * today's date, and, when online, starts a background task that fetches venue contact details as
 * JSON. GetContactDetail is called twice by that task with a mode string: "OnProcess" on the
 * worker thread does the GET request and copies every field of the response into the static
 * ContactInfo setters, and "OnPost" on the UI thread then loads the home images into the flipper
 * from those values. The tiles open web pages in the browser, appending the stored UserID when
 * there is one, or start other screens. The task stores itself in runningTask so onDestroy can
 * cancel it and close its progress HUD.
 */
package com.calveria.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GPSTracker;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.ImageLoader;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.ContactInfo;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
*name : HomeActivity
*         Main custom page- calling other pages, display message, display offers
* */

public class HomeActivity extends AppCompatActivity {
    /**
     * Tile containers looked up in Initview; each gets one click handler there.
     */
    RelativeLayout book, deal, order, loylty, more;
    GPSTracker gpsTracker;
    ImageLoader imageLoader;
    ConnectionDetector cdObj;
    CustomDialog customDialog;
    double latitude, longitude;
    Context mContext;
    /**
     * Raw response body: GetContactDetail writes it on the worker thread and
     * SetGlobalContactInfoValues parses it from there.
     */
    String jsArray = "";
    /**
     * Holds the client's error text after Execute; here it is only printed.
     */
    String erroemessage = "";

    String jArray = "";
    /**
     * Cycles imageHome1 to imageHome3; DisplayHomeImages removes any view whose image name is
     * empty, so flipping skips it.
     */
    private ViewFlipper mainflipper;
    ImageView notification, imageHome1, imageHome2, imageHome3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContext = this;
        // Built before the notification message block below, which shows its text through this
        // dialog.
        customDialog = new CustomDialog(mContext);
        customDialog.setTitle("Spice House");


        cdObj = new ConnectionDetector(mContext);
        imageLoader = new ImageLoader(mContext);
        // Resets the shared session fields so each arrival on the home screen starts with blank
        // booking, contact and date values.
        GlobalVar.initializeVariable();
        GlobalVar.setAddress("");
        GlobalVar.setLocation("");
        GlobalVar.setStrAddress("");
        GlobalVar.setSelectedTime("");
        GlobalVar.setStrFirstName("");
        GlobalVar.setStrPhoneNumber("");
        GlobalVar.setSelectedTime("");
        GlobalVar.setName("");
        GlobalVar.setPhone("");
        GlobalVar.setDate("");


        // The click handlers set this before leaving the screen; clearing it here drops a value
        // left from an earlier navigation.
        GlobalVar.setActivityName("");
        // The pattern gives a two-digit month, a two-digit day and a four-digit year followed by a
        // space, and the space stays in the stored string.
        CharSequence s = DateFormat.format("MM/dd/yyyy ",
                new Date().getTime());

        GlobalVar.setCurrentDate(s.toString());
        // Only when online is the cart emptied and the fetch started; offline, the cart is kept
        // and DisplayHomeImages never runs, since only onPostExecute calls it.
        if (cdObj.isConnectingToInternet()) {
            GlobalVar.RemoveAllarrOrderList();
            GlobalVar.setTotalAmount(0.0);
            GlobalVar.setTotalItemCnt(0);

            TimeConsumingTask t = new TimeConsumingTask();
            t.execute();

        }
        // A pending notification message is shown once, then cleared so the next onCreate does not
        // show it again.
        if (!GeneralFunction.isEmpty(GlobalVar.getNotificationMsg())) {
            GeneralFunction.DisplayMessage(customDialog, GlobalVar.getNotificationMsg());
            GlobalVar.setNotificationMsg("");
        }
        // Initview runs after execute, but onPostExecute is posted to the main thread and cannot
        // run before onCreate returns, so the image views it uses are assigned by then.
        Initview();
    }


    public void Initview() {
        mainflipper = (ViewFlipper) findViewById(R.id.mainflipper);
        // Flips every 5000 ms, fading between images with the two animations set below.
        mainflipper.setFlipInterval(5000);
        mainflipper.startFlipping();
        mainflipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fadein));
        mainflipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fadeut));
        imageHome1 = (ImageView) findViewById(R.id.imageView1);
        imageHome2 = (ImageView) findViewById(R.id.imageView2);
        imageHome3 = (ImageView) findViewById(R.id.imageView3);

        book = (RelativeLayout) findViewById(R.id.book_rl);
        deal = (RelativeLayout) findViewById(R.id.deal_rl);
        order = (RelativeLayout) findViewById(R.id.order_rl);
        loylty = (RelativeLayout) findViewById(R.id.loylaty_rl);
        more = (RelativeLayout) findViewById(R.id.more_rl);
        notification = (ImageView) findViewById(R.id.notify);
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the notification screen which screen opened it.
                GlobalVar.setActivityName("HomeActivity");
                Intent i = new Intent(HomeActivity.this, NotificationActivity.class);
                startActivity(i);

            }
        });
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-empty stored UserID the booking page gets it as the uid query
                // parameter; otherwise the same page opens without it. Both open through
                // ACTION_VIEW, so the system browser handles them.
                if (!GeneralFunction.isEmpty(GlobalVar.getMyStringPref(mContext, "UserID"))) {
                    Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                    myWebLink.setData(Uri.parse("https://ordering.example/spice-house-venue/tablebooking?source=app&uid=" + GlobalVar.getMyStringPref(mContext, "UserID")));
                    startActivity(myWebLink);
                } else {
                    Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                    myWebLink.setData(Uri.parse("https://ordering.example/spice-house-venue/tablebooking?source=app"));
                    startActivity(myWebLink);
                }
            }
        });

        deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivity.this, FbDealsActivity.class);
                startActivity(i);

            }
        });
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same UserID rule as the booking tile, applied to the ordering page.
                if (!GeneralFunction.isEmpty(GlobalVar.getMyStringPref(mContext, "UserID"))) {
                    Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                    myWebLink.setData(Uri.parse("https://ordering.example/spice-house-venue?source=app&uid=" + GlobalVar.getMyStringPref(mContext, "UserID")));
                    startActivity(myWebLink);
                } else {
                    Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                    myWebLink.setData(Uri.parse("https://ordering.example/spice-house-venue?source=app"));
                    startActivity(myWebLink);
                }

            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivity.this, MoreActivity.class);
                startActivity(i);
            }
        });
        loylty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loyalty card needs a stored UserID; without one, ActivityName is set to
                // "LoyaltyCardActivity" before the login screen opens, naming the screen the user
                // was heading for.
                if (!GeneralFunction.isEmpty(GlobalVar.getMyStringPref(mContext, "UserID"))) {
                    Intent i = new Intent(HomeActivity.this, LoyaltyCardActivity.class);
                    startActivity(i);
                } else {
                    GlobalVar.setActivityName("LoyaltyCardActivity");
                    Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(i);

                }
            }
        });
    }


// Async Method
    //region OnPost

    public void GetContactDetail(String AsyncMethodType) {
        // "OnProcess" does the network fetch and must run off the UI thread (doInBackground); any
        // other value, "OnPost" from onPostExecute, takes the image branch, which touches views
        // and so must run on the UI thread.
        try {

            if (AsyncMethodType.equals("OnProcess")) {
                try {

                    // GET request with ClientId as its one parameter.
                    RestClient client = new RestClient("https://api.ordering.example/api/Venue/GetContactInfo");

                    client.AddParam("ClientId", "1116");
                    System.out.println("webresponce" + jsArray);
                    // A failing Execute is caught here so the response and error text are still
                    // read below.
                    try {
                        client.Execute(RestClient.RequestMethod.GET);
                        erroemessage = client.getErrorMessage();
                        System.out.println("webresponce" + erroemessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // If getResponse returns null, jsArray becomes null and the toString call
                    // below throws; the catch under it swallows that, and ContactInfo keeps its
                    // earlier values.
                    String response = client.getResponse();
                    System.out.println("response  dri dispa= " + response);
                    jsArray = response;
                    // Parsing runs only for a non-empty body.
                    if (!GeneralFunction.isEmpty(jsArray.toString())) {
                        SetGlobalContactInfoValues();

                    }


                } catch (Exception e) {
                    // failures while fetching contact info are ignored
                }
            } else {
                DisplayHomeImages();
            }
        } catch (Exception ex) {
            System.out.println("e = " + ex);
        }


    }
    //endregion

//region setGlobalValue
    public void SetGlobalContactInfoValues() {
        JSONObject objJson;
        // Expects a JSON array of objects. Each element writes the same static ContactInfo fields,
        // so with several elements the last one's values win, and an empty array sets nothing. get
        // throws JSONException for any missing key; the catch at the end then stops the remaining
        // fields and elements, and fields already set stay.
        try {

            JSONArray arys = new JSONArray(jsArray);
            for (int iRevIndex = 0; iRevIndex < arys.length(); iRevIndex++) {
                objJson = arys.getJSONObject(iRevIndex);

                // get(...).toString() turns any JSON value into text; a JSON null becomes the
                // string "null", which passes an isEmpty check.
                String MinimumOrder = objJson.get("MinimumOrder").toString();
                ContactInfo.setMinimumOrder(MinimumOrder);
                System.out.println("lgjrj" + objJson.get("MinimumOrder").toString());

                String tagText = objJson.get("TagText").toString();
                ContactInfo.setTagText(tagText);

                String aboutus = objJson.get("aboutus").toString();
                ContactInfo.setAboutUs(aboutus);
                String tradinghours = objJson.get("Tradinghours").toString();
                ContactInfo.setTradinghours(tradinghours);
                System.out.println("Tradinghours = " + objJson.get("Tradinghours").toString());

                String address = objJson.get("address").toString();
                ContactInfo.setAddress(address);

                String Latitude = objJson.get("Latitude").toString();
                ContactInfo.setLatitude(Latitude);

                // Longitude is read from the response key spelled as written here.
                String Longitude = objJson.get("Langitude").toString();
                ContactInfo.setLongitude(Longitude);

                String Contact = objJson.get("Contact").toString();
                ContactInfo.setPhone1(Contact);
                String Contact2 = objJson.get("Contact2").toString();
                ContactInfo.setPhone2(Contact2);
                String Contact3 = objJson.get("Contact3").toString();
                ContactInfo.setPhone3(Contact3);
                String Terms = objJson.get("Terms").toString();
                ContactInfo.setTermAndCondition(Terms);


                String Email1 = objJson.get("Email1").toString();
                ContactInfo.setEmail1(Email1);
                String Email2 = objJson.get("Email2").toString();
                ContactInfo.setEmail2(Email2);
                String Email3 = objJson.get("Email3").toString();
                ContactInfo.setEmail3(Email3);
                String facebookURL = objJson.get("facebookurl").toString();
                ContactInfo.setFacebookURL(facebookURL);

                String DeveloperURL = objJson.get("DeveloperInfo").toString();
                ContactInfo.setDeveloperURL(DeveloperURL);

                String WebsiteURL = objJson.get("WebsiteInfo").toString();
                ContactInfo.setWebsiteURL(WebsiteURL);


                String YouTubeURL = objJson.get("youtubeurl").toString();
                ContactInfo.setYouTubeURL(YouTubeURL);

                String TwitterURL = objJson.get("twitterurl").toString();
                ContactInfo.setTwitterURL(TwitterURL);

                String HomeImgUrl1 = objJson.get("HomeImgUrl1").toString();
                ContactInfo.setHomeImgUrl1(HomeImgUrl1);

                String HomeImgUrl2 = objJson.get("HomeImgUrl2").toString();
                ContactInfo.setHomeImgUrl2(HomeImgUrl2);

                String HomeImgUrl3 = objJson.get("HomeImgUrl3").toString();
                ContactInfo.setHomeImgUrl3(HomeImgUrl3);

                String HomeImgUrl4 = objJson.get("HomeImgUrl4").toString();
                ContactInfo.setHomeImgUrl4(HomeImgUrl4);

                String LoyaltyDAteStart = objJson.get("LoyaltyStartDate").toString();
                ContactInfo.setLoyaltyStartDate(LoyaltyDAteStart);

                String LoyaltyDAteEnd = objJson.get("LoyaltyEndDate").toString();
                ContactInfo.setLoyaltyEndDate(LoyaltyDAteEnd);
                System.out.println("Enddate = " + objJson.get("LoyaltyEndDate").toString());

                // parseInt throws NumberFormatException for values such as "12.5" or "null". That
                // is not a JSONException, so it skips this catch and is swallowed by
                // GetContactDetail, leaving every field after this one unset.
                int LoyatlResetPoint = Integer.parseInt(objJson.get("LoyaltyResetPoints").toString());
                ContactInfo.setLoyaltyResetPoints(LoyatlResetPoint);

                String LoyatlNetErrorMessage = objJson.get("LoyaltyNetworkErrorMessage").toString();
                ContactInfo.setLoyaltyNetworkErrorMessage(LoyatlNetErrorMessage);


                String LoyaltyPasscodeMessage = objJson.get("LoyaltyPasscodeMessage").toString();
                ContactInfo.setLoyaltyPasscodeMessage(LoyaltyPasscodeMessage);

                String LoyaltyTitleMessage = objJson.get("LoyaltyTitleMessage").toString();
                ContactInfo.setLoyaltyTitleMessage(LoyaltyTitleMessage);

                String LoyaltyPassword = objJson.get("LoyaltyPassword").toString();
                ContactInfo.setLoyaltyPassword(LoyaltyPassword);
                System.out.println("passwordLoyaltyPassword");

                String TwitterPostMessage = objJson.get("TwitterPostMessage").toString();
                ContactInfo.setTwitterPostMessage(TwitterPostMessage);

                String DealSocialMessage = objJson.get("DealSocialMessage").toString();
                ContactInfo.setDealSocialMessage(DealSocialMessage);

                String SaveMessage = objJson.get("GeneralSaveMessage").toString();
                ContactInfo.setSaveMessage(SaveMessage);

                String DeleteMessage = objJson.get("GeneralDeleteMessage").toString();
                ContactInfo.setDeleteMessage(DeleteMessage);

                String PaymentSuccess = objJson.get("GeneralCardPaymentSuccessMessage").toString();
                ContactInfo.setPaymentSuccess(PaymentSuccess);

                String OrderBookingMessage = objJson.get("OrderBookingSuccessMessage").toString();
                ContactInfo.setOrderBookingMessage(OrderBookingMessage);

                String TableBookingMesaage = objJson.get("TableBookingSuccessMessage").toString();
                ContactInfo.setTableBookingMessage(TableBookingMesaage);

                // The delivery charge goes to GlobalVar as text, not to ContactInfo.
                GlobalVar.setDeliveryCharge(objJson.get("DeliveryCharge").toString());


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //endregion
//region DisplayImages

    private void DisplayHomeImages() {
        // Each image name from ContactInfo is appended to a fixed photo path. Glide loads it
        // asynchronously into its view. An empty name hides the view and removes it from the
        // flipper, so with two empty names only one image remains and flipping shows just that
        // one.
        try {
            if (!GeneralFunction.isEmpty(ContactInfo.getHomeImgUrl1())) {
                Glide.with(mContext).load("https://ordering.example/Photos/Spice%20House/" + ContactInfo.getHomeImgUrl1()).into(imageHome1);
                System.out.println("imageurl = https://ordering.example/Photos/Spice%20House/" + ContactInfo.getHomeImgUrl1());
                imageHome1.setVisibility(View.VISIBLE);
            } else {
                imageHome1.setVisibility(View.GONE);
                mainflipper.removeView(imageHome1);
            }
            if (!GeneralFunction.isEmpty(ContactInfo.getHomeImgUrl2())) {
                Glide.with(mContext).load("https://ordering.example/Photos/Spice%20House/" + ContactInfo.getHomeImgUrl2()).into(imageHome2);
                System.out.println("imageurl = https://ordering.example/Photos/Spice%20House/" + ContactInfo.getHomeImgUrl2());
                imageHome2.setVisibility(View.VISIBLE);
            } else {
                imageHome2.setVisibility(View.GONE);
                mainflipper.removeView(imageHome2);
            }
            if (!GeneralFunction.isEmpty(ContactInfo.getHomeImgUrl3())) {
                Glide.with(mContext).load("https://ordering.example/Photos/Spice%20House/" + ContactInfo.getHomeImgUrl3()).into(imageHome3);
                System.out.println("imageurl = https://ordering.example/Photos/Spice%20House/" + ContactInfo.getHomeImgUrl3());
                imageHome3.setVisibility(View.VISIBLE);
            } else {
                imageHome3.setVisibility(View.GONE);
                mainflipper.removeView(imageHome3);
            }

        } catch (Exception e) {
            Toast.makeText(this, "kk", Toast.LENGTH_SHORT).show();

        }
    }

    //endregion

    //region TimeConsumingTask

    TimeConsumingTask runningTask;

    // A task still running when the screen goes would dismiss its HUD after the window is gone.
    @Override
    protected void onDestroy() {
        if (runningTask != null) {
            // cancel(true) interrupts the worker thread, so a sleep in doInBackground throws
            // InterruptedException, and onPostExecute is not called for a cancelled task.
            runningTask.cancel(true);
            runningTask.mProgressHUD.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Lifecycle: onPreExecute shows the HUD and registers the task, doInBackground fetches between
     * two short sleeps while publishing status text, and onPostExecute shows the images and closes
     * the HUD. Cancelling the HUD cancels the task through onCancel.
     */
    public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {
        /**
         * Created in onPreExecute; the other callbacks and onDestroy use it after that.
         */
        ProgressHud mProgressHUD;

        // can use UI thread here
        protected void onPreExecute() {
            // The task passes itself as the HUD's cancel listener, so cancelling the HUD reaches
            // onCancel below.
            mProgressHUD = ProgressHud.show(HomeActivity.this, "Connecting", true, true, this);
            runningTask = this;
            super.onPreExecute();
        }

        // automatically done on worker thread (separate from UI thread)
        protected Void doInBackground(final Void... args) {
            try {
                // The two sleeps add 700 ms to the network time. An interrupt during the first one
                // skips GetContactDetail, because the catch ends the method.
                Thread.sleep(200);
                publishProgress("Loading...");
                GetContactDetail("OnProcess");

                Thread.sleep(500);
                publishProgress("Done");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onProgressUpdate(String... values) {
            // Each publishProgress call passes a single string, so values[0] is the whole message.
            // Setting canceledOnTouchOutside to false on each update keeps a touch outside the HUD
            // from cancelling it.
            mProgressHUD.setMessage(values[0]);
            mProgressHUD.setCanceledOnTouchOutside(false);
            super.onProgressUpdate(values);
        }

        // can use UI thread here
        protected void onPostExecute(final Void unused) {

            // Runs on the UI thread once the worker has filled ContactInfo; "OnPost" selects the
            // image branch of GetContactDetail.
            GetContactDetail("OnPost");
            mProgressHUD.dismiss();
            super.onPostExecute(unused);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Interrupts the worker as onDestroy does. onPostExecute is then skipped, so no home
            // images are loaded.
            cancel(true);
            mProgressHUD.dismiss();
        }

    }


    //endregion

}
