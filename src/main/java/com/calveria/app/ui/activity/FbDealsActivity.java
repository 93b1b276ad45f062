/*
 * Shows a five-stamp loyalty card with the user's reward points. The user can earn a stamp by
 * sharing a link through the Facebook SDK, and can redeem points with a password. All three server
 * calls run through TimeConsumingTask. A caller sets the shared WebMethod field, then the task
 * calls the matching method with "OnProcess" on the background thread and again with "OnPost" on
 * the UI thread, so the two phases pass results through fields such as jArray, array1, TotalPoint
 * and erroemessage. Adding or redeeming points chains into a fresh GetRewardPoint fetch, which
 * redraws the stamps and point labels.
 */
package com.calveria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.ContactInfo;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.dialog.AddLoyalityDialog;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FbDealsActivity extends Activity {
    Context mContext;
    /**
     * Index of the next stamp to fill, from 0 to 5. countimage advances it and stores it in the
     * "Counter" preference, and showPointCountImages reloads it from there.
     */
    public int counter = 0;
    private ImageView back;
    private Button reward;
    AddLoyalityDialog loyaltyDialog;
    private Button chackin;
    TextView point, rewardpoint;
    private ImageView image1, image2, image3, image4, image5, imagebox1, imagebox2, imagebox3, imagebox4, imagebox5;
    String TAG = "FbDealsActivity";
    String mPassword;
    String mPoint;
    boolean isAddPoint = false;
    JSONArray jsArray;
    /**
     * Holds either the "Point" text read by GetRewardPoint or the raw response body of an add or
     * redeem call, depending on which call ran last.
     */
    String TotalPoint = "0";
    String TotalCount = "0";
    /**
     * iTotalCount is the parsed "Count" value and iCount the parsed point balance; the redeem
     * click uses iCount as the upper limit for the amount entered.
     */
    int iTotalCount;
    int iCount;
    /**
     * Selects which server method the next TimeConsumingTask runs. It must be set before execute
     * and is read again in onPostExecute, so it should not change while a task is running.
     */
    String WebMethod;
    /**
     * Raw GetRewardPoint response body, kept between the background phase and JSON parsing.
     */
    String jArray = "";
    CustomDialog customDialog;
    ConnectionDetector cdObj;
    /**
     * Error text from the most recent RestClient call; each call overwrites it, and the OnPost
     * phases compare it against "Not Found" and "Unauthorized".
     */
    String erroemessage = "";


    /**
     * Builds the dialog helper and views, then starts the first point fetch when a connection is
     * available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fbdeals);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mContext = this;
        cdObj = new ConnectionDetector(getApplicationContext());
        customDialog = new CustomDialog(mContext);
        customDialog.setTitle("Sample Cafe");
        // The SDK is initialised here before any login or share, and the check-in click
        // initialises it again before starting login.
        FacebookSdk.sdkInitialize(getApplicationContext());


        InitViews();

        System.out.println("system = " + GlobalVar.getMyStringPref(mContext, "Counter"));

        // Without a connection only a message is shown, so the point labels and stamps keep their
        // layout defaults until a later fetch succeeds.
        if(cdObj.isConnectingToInternet())
        {
            WebMethod = "GetRewardPoint";
            TimeConsumingTask t = new TimeConsumingTask();
            t.execute();
        }
        else
        {
            GeneralFunction.IntenetConnectionMsg(customDialog);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        System.out.println("Facebook res" + FacebookSdk.getLoggingBehaviors());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Login and share dialogs report back through this result. It is forwarded to callbackManager
     * so the registered FacebookCallback handlers fire. callbackManager is created only by the
     * check-in click, so a result is expected only after that click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Press = "press";
        callbackManager.onActivityResult(requestCode, resultCode, data);
        System.out.println("data = " + data);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Looks up every view and wires the three buttons. image1 to image5 are the stamp circles and
     * imagebox1 to imagebox5 the gift icons beside them, paired by index.
     */
    public void InitViews() {
        //Initialize Global UI

        chackin = (Button) findViewById(R.id.chackin);
        reward = (Button) findViewById(R.id.reedem);
        point = (TextView) findViewById(R.id.pts);
        rewardpoint = (TextView) findViewById(R.id.reward_point);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);
        image5 = (ImageView) findViewById(R.id.image5);
        imagebox1 = (ImageView) findViewById(R.id.imagebox1);
        imagebox2 = (ImageView) findViewById(R.id.imagebox2);
        imagebox3 = (ImageView) findViewById(R.id.imagebox3);
        imagebox4 = (ImageView) findViewById(R.id.imagebox4);
        imagebox5 = (ImageView) findViewById(R.id.imagebox5);
        back = (ImageView) findViewById(R.id.back_activity);

        //OnClick Event
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FbDealsActivity.this, HomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecretCodeWindow();
            }
        });


    chackin.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The share title and description are stored in GlobalVar before login starts.
            dealTitle = "Download Sample Cafe from App Store or google play to get the benefit.";
            dealDesc = GlobalVar.getDescription();
            GlobalVar.setShareTitle(dealTitle);
            GlobalVar.setShareDesc(dealDesc);
            {
                try {
                    Press ="";
                    FacebookSdk.sdkInitialize(mContext);
                    // A new CallbackManager is made on each click. The login callback and, later,
                    // the share callback both register on it, so the single forwarded activity
                    // result reaches whichever one is waiting.
                    callbackManager = CallbackManager.Factory.create();
                    LoginManager manager1 = LoginManager.getInstance();

                    List<String> permissionNeeds = Arrays.asList("publish_actions");
                    // Login starts before the callback is registered below; this order still works
                    // because results only arrive later through onActivityResult.
                    manager1.logInWithPublishPermissions((Activity) mContext, permissionNeeds);

                    shareDialog = new ShareDialog((Activity) mContext);
                    manager1.registerCallback(callbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    {
                                        shareLinkToFacebook();
                                        Press ="";
                                    }

                                }

                                @Override
                                public void onCancel() {
                                    shareLinkToFacebook();
                                }

                                @Override
                                public void onError(FacebookException exception) {
                                    System.out.println("onError :" + exception);
                                    customDialog.setMessage("Message post cancelled ");
                                    customDialog.show();
                                    customDialog.okButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            customDialog.dismiss();

                                        }
                                    });
                                }
                            });
                } catch (Exception ex) {
                    System.out.println("FB Listener" + ex.getMessage());
                }
            }
        }
    });
    }
    /**
     * Builds a link post whose content URL comes from ContactInfo and opens the share dialog. Only
     * after a successful share and the user's OK tap does the stamp advance and a point-add
     * request go out.
     */
    private void shareLinkToFacebook()
    {
        // When the dialog cannot show link content, nothing happens and no stamp or points are
        // added.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setRef("")
                    .setContentTitle("Sample Cafe")
                    .setContentDescription("Download Sample Cafe from App Store or google play to get the benefit.")
                    .setImageUrl(Uri.parse("http://images.example/Photos/Facebooklogo.png"))
                    .setContentUrl(Uri.parse(ContactInfo.getFacebookURL()))
                    .build();

            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    customDialog.setMessage("Message post Successfully");
                    customDialog.show();
                    customDialog.okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stamp is advanced locally before the server call, so it changes
                            // even when the add request is skipped for lack of a connection.
                            countimage();
                            if (counter > 5) {

                            }
                            if(cdObj.isConnectingToInternet())
                            {
                                WebMethod = "AddRewardPoint";
                                TimeConsumingTask t = new TimeConsumingTask();
                                t.execute();
                            }
                            else
                            {
                              GeneralFunction.IntenetConnectionMsg(customDialog);
                            }
                            customDialog.dismiss();

                        }
                    });
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {

                }
            });
            shareDialog.show(linkContent);
            System.out.println("Facebook res" + FacebookSdk.getLoggingBehaviors());
        }
    }
    /**
     * Share texts set by the check-in click.
     */
    String dealTitle;
    String dealDesc;
    /**
     * Created on each check-in click; both login and share callbacks register on this instance.
     */
    private CallbackManager callbackManager;
    ShareDialog shareDialog;
    String Press;
    /**
     * Fills the first counter + 1 stamps, increments counter and saves it to the "Counter"
     * preference. For example, counter 2 fills stamps 1 to 3, then counter becomes 3 and the
     * preference "3". At 5 or above no branch matches, so nothing changes until
     * showPointCountImages resets counter.
     */
    public void countimage() {
        if (counter == 0) {
            image1.setImageResource(R.drawable.maruncircle);
            imagebox1.setImageResource(R.drawable.giftwhite);
            image2.setImageResource(R.drawable.whitecircle);
            imagebox2.setImageResource(R.drawable.giftblack);
            image3.setImageResource(R.drawable.whitecircle);
            imagebox3.setImageResource(R.drawable.giftblack);
            image4.setImageResource(R.drawable.whitecircle);
            imagebox4.setImageResource(R.drawable.giftblack);
            image5.setImageResource(R.drawable.whitecircle);
            imagebox5.setImageResource(R.drawable.giftblack);
            counter++;
            GlobalVar.setMyStringPref(mContext, "Counter", String.valueOf(counter));
            System.out.println("system = " + GlobalVar.getMyStringPref(mContext, "Counter"));
            System.out.println("counter = " + counter);
        } else if (counter == 1) {
            image1.setImageResource(R.drawable.maruncircle);
            imagebox1.setImageResource(R.drawable.giftwhite);
            image2.setImageResource(R.drawable.maruncircle);
            imagebox2.setImageResource(R.drawable.giftwhite);
            image3.setImageResource(R.drawable.whitecircle);
            imagebox3.setImageResource(R.drawable.giftblack);
            image4.setImageResource(R.drawable.whitecircle);
            imagebox4.setImageResource(R.drawable.giftblack);
            image5.setImageResource(R.drawable.whitecircle);
            imagebox5.setImageResource(R.drawable.giftblack);
            counter++;
            GlobalVar.setMyStringPref(mContext, "Counter", String.valueOf(counter));
            System.out.println("system = " + GlobalVar.getMyStringPref(mContext, "Counter"));
            System.out.println("counter = " + counter);

        } else if (counter == 2) {
            image1.setImageResource(R.drawable.maruncircle);
            imagebox1.setImageResource(R.drawable.giftwhite);
            image2.setImageResource(R.drawable.maruncircle);
            imagebox2.setImageResource(R.drawable.giftwhite);
            image3.setImageResource(R.drawable.maruncircle);
            imagebox3.setImageResource(R.drawable.giftwhite);
            image4.setImageResource(R.drawable.whitecircle);
            imagebox4.setImageResource(R.drawable.giftblack);
            image5.setImageResource(R.drawable.whitecircle);
            imagebox5.setImageResource(R.drawable.giftblack);
            counter++;
            GlobalVar.setMyStringPref(mContext, "Counter", String.valueOf(counter));
            System.out.println("system = " + GlobalVar.getMyStringPref(mContext, "Counter"));
            System.out.println("counter = " + counter);

        } else if (counter == 3) {
            image1.setImageResource(R.drawable.maruncircle);
            imagebox1.setImageResource(R.drawable.giftwhite);
            image2.setImageResource(R.drawable.maruncircle);
            imagebox2.setImageResource(R.drawable.giftwhite);
            image3.setImageResource(R.drawable.maruncircle);
            imagebox3.setImageResource(R.drawable.giftwhite);
            image4.setImageResource(R.drawable.maruncircle);
            imagebox4.setImageResource(R.drawable.giftwhite);
            image5.setImageResource(R.drawable.whitecircle);
            imagebox5.setImageResource(R.drawable.giftblack);
            counter++;
            GlobalVar.setMyStringPref(mContext, "Counter", String.valueOf(counter));
            System.out.println("system = " + GlobalVar.getMyStringPref(mContext, "Counter"));
            System.out.println("counter = " + counter);

        } else if (counter == 4) {
            image1.setImageResource(R.drawable.maruncircle);
            imagebox1.setImageResource(R.drawable.giftwhite);
            image2.setImageResource(R.drawable.maruncircle);
            imagebox2.setImageResource(R.drawable.giftwhite);
            image3.setImageResource(R.drawable.maruncircle);
            imagebox3.setImageResource(R.drawable.giftwhite);
            image4.setImageResource(R.drawable.maruncircle);
            imagebox4.setImageResource(R.drawable.giftwhite);
            image5.setImageResource(R.drawable.maruncircle);
            imagebox5.setImageResource(R.drawable.giftwhite);
            // After the fifth stamp, counter is 5, and later calls leave the card as it is.
            counter++;

            GlobalVar.setMyStringPref(mContext, "Counter", String.valueOf(counter));
            System.out.println("counter = " + counter);
            System.out.println("system = " + GlobalVar.getMyStringPref(mContext, "Counter"));

        }

    }

    /*   checks that the redeem dialog has a password and an amount  */

    public boolean ValidateDialog() {
        // Fields are checked in order, so only the first empty one is reported. The result is true
        // only when both the password and the amount are filled in.
        boolean flag = false;
        if (GeneralFunction.isEmpty(loyaltyDialog.getSecureCode())) {
            GeneralFunction.DisplayMessage(customDialog, "Please Enter Password");
        } else if (GeneralFunction.isEmpty(loyaltyDialog.getAmount())) {
            GeneralFunction.DisplayMessage(customDialog, "Please Enter Amount");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Opens a new redeem dialog on each click; an outside touch cannot close it, so only its two
     * buttons end it.
     */
    public void SecretCodeWindow() {
        loyaltyDialog = new AddLoyalityDialog(mContext);
        loyaltyDialog.show();
        loyaltyDialog.setCanceledOnTouchOutside(false);
        loyaltyDialog.stampButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (cdObj.isConnectingToInternet()) {
                        // A failed validation leaves the dialog's message showing, while the
                        // dialog itself is still dismissed at the end of the click.
                        if (ValidateDialog()) {
                            isAddPoint = true;
                            WebMethod = "ReedemRewardPoint";
                            mPassword = loyaltyDialog.getSecureCode();
                            mPoint = loyaltyDialog.getAmount();
                            // A non-numeric amount makes parseInt throw. The empty catch below
                            // takes it, so the dialog closes without a message or request.
                            int dialogPts = Integer.parseInt(mPoint);
                            int walletPts = iCount;

                            // For example, an amount of 150 with a balance of 120 shows the limit
                            // message and sends nothing, while 100 starts the redeem task.
                            if (dialogPts > walletPts){
                                GeneralFunction.DisplayMessage(customDialog,"Reward point should not be greater then point");
                            }else{
                                TimeConsumingTask t = new TimeConsumingTask();
                                t.execute();
                            }
                            loyaltyDialog.dismiss();

                        }

                    } else {
                        GeneralFunction.IntenetConnectionMsg(customDialog);
                    }


                } catch (Exception e) {

                }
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

    //Adding Reward Point to the user .
    public void AddRewardPoint(String AsyncMethodType) {
        // With "OnProcess" (background thread), sends a fixed add of 100 points with the user id
        // and auth token from preferences, and keeps the raw response body in TotalPoint. With any
        // other value (UI thread), checks the error text and either shows a message or starts a
        // point refresh.
        try {
            if (AsyncMethodType.equals("OnProcess")) {

                RestClient client;
                try {
                    client = new RestClient("https://rewards-api.example/api/Rewards/AddRewardPoint");
                    client.AddParam("ClientId", "YOUR_CLIENT_ID");
                    client.AddParam("UserId", GlobalVar.getMyStringPref(mContext, "UserID").toString());
                    client.AddParam("Point", "100");

                    client.AddHeader("AuthToken", GlobalVar.getMyStringPref(mContext, "Authotoken"));
                    try {
                        client.Execute(RestClient.RequestMethod.GET);
                        erroemessage = client.getErrorMessage();
                        System.out.println("ss = " + erroemessage);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String response = client.getResponse();
                    System.out.println("response  dri dispa= " + response);
                    TotalPoint = response;
                } catch (Exception e) {
                    System.out.println("e = " + e);
                }
            } else {
                // Both error texts are shown to the user as the same unauthorized-access message,
                // and no refresh follows.
                if(erroemessage.equals("Not Found") || erroemessage.equals("Unauthorized") ){
                    customDialog.setMessage("Unauthorized access");
                    customDialog.show();
                    customDialog.okButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            customDialog.dismiss();
                        }
                    });

                }else{
                    // The response is compared as exact text; any other body counts as success and
                    // starts a new GetRewardPoint task, because the current task is already
                    // finishing.
                    if (!TotalPoint.equals("Passcode does not matched")) {

                        WebMethod = "GetRewardPoint";
                        TimeConsumingTask t = new TimeConsumingTask();
                        t.execute();
                    } else {
                        GeneralFunction.DisplayMessage(customDialog,"Your Password is wrong");
                    }
                }

            }
        } catch (Exception e) {

        }

    }

    // Fetches the user's reward points and visit count.
    public void GetRewardPoint(String AsyncMethodType) {
        // With "OnProcess" (background thread), fetches the user's record and parses it into
        // array1. With any other value (UI thread), reads the first record into the point fields,
        // labels and stamps.
        try {
            if (AsyncMethodType.equals("OnProcess")) {

                RestClient client;
                try {

                    client = new RestClient("https://rewards-api.example/api/Rewards/GetRewardPoint");
                    client.AddParam("UserId", GlobalVar.getMyStringPref(mContext, "UserID").toString());
                    client.AddHeader("AuthToken", GlobalVar.getMyStringPref(mContext, "Authotoken"));
                    try {
                        client.Execute(RestClient.RequestMethod.GET);
                        erroemessage = client.getErrorMessage();
                        System.out.println("ss = " + erroemessage);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String response = client.getResponse();
                    System.out.println("response  dri dispa= " + response);
                    jArray = response;

                    System.out.println("jArray = " + jArray);
                } catch (Exception e) {
                    System.out.println("e = " + e);
                }
                if(erroemessage.equals("Not Found") || erroemessage.equals("Unauthorized") ){
                    // This branch runs on the background thread, so the message has to be posted
                    // to the UI thread.
                    GeneralFunction.DisplayMessageOnUiThread(FbDealsActivity.this, customDialog, "Unauthorized access");



                }else{

                    // Parsing happens on the background thread. A body that is not a JSON array
                    // throws, the outer catch logs it, and array1 keeps its earlier value.
                    array1 = new JSONArray(jArray);

                }



            } else {
                // Only the first record is used. If array1 was never set, length() throws and the
                // outer catch logs it. For example, {"Point":"120","Count":"3"} gives iCount 120,
                // labels "120", and stamps 1 to 3 filled.
                if(array1.length()>0) {
                    JSONObject jsObj = array1.getJSONObject(0);
                    TotalPoint = jsObj.getString("Point");
                    iCount = Integer.parseInt(TotalPoint);
                    TotalCount = jsObj.getString("Count");
                    iTotalCount = Integer.parseInt(TotalCount);

                    // Stored in GlobalVar because showPointCountImages reads the count from there
                    // rather than from iTotalCount.
                    GlobalVar.setPointCount(String.valueOf(iTotalCount));

                    System.out.println("iTotalCount= " + iTotalCount);
                    showPointCountImages();
                    point.setText("" + iCount);
                    rewardpoint.setText("" + iCount);

                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "GetLoyaltyPointsDetail", ex);
        }

    }

    /**
     * Parsed GetRewardPoint response, carried from the background phase to the OnPost phase; it
     * stays null until a fetch parses.
     */
    JSONArray array1 = null;

    //Redeem Reward Point the user .
    public void ReedemRewardPoint(String AsyncMethodType) {
        // With "OnProcess" (background thread), sends the password and amount taken from the
        // redeem dialog along with the user id and token, and keeps the raw response in
        // TotalPoint. With any other value, it handles errors and the wrong-password reply the
        // same way as AddRewardPoint.
        try {
            if (AsyncMethodType.equals("OnProcess")) {

                RestClient client;
                try {
                    client = new RestClient("https://rewards-api.example/api/Rewards/ReedemRewardPoint");
                    client.AddParam("ClientId", "YOUR_CLIENT_ID");
                    client.AddParam("Password", mPassword);
                    client.AddParam("Point", mPoint);
                    client.AddParam("UserId", GlobalVar.getMyStringPref(mContext, "UserID").toString());
                    client.AddHeader("AuthToken", GlobalVar.getMyStringPref(mContext, "Authotoken"));
                    try {
                        client.Execute(RestClient.RequestMethod.GET);
                        erroemessage = client.getErrorMessage();
                        System.out.println("ss = " + erroemessage);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String response = client.getResponse();
                    System.out.println("response  dri dispa= " + response);
                    TotalPoint = response;
                } catch (Exception e) {
                    System.out.println("e = " + e);
                }
            } else {
                if(erroemessage.equals("Not Found") || erroemessage.equals("Unauthorized") ){
                    customDialog.setMessage("Unauthorized access");
                    customDialog.show();
                    customDialog.okButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            customDialog.dismiss();
                        }
                    });

                }else{
                    // Only this exact reply text is treated as a wrong password; every other reply
                    // refreshes the points.
                    if (!TotalPoint.equals("Passcode does not matched")) {

                        WebMethod = "GetRewardPoint";
                        TimeConsumingTask t = new TimeConsumingTask();
                        t.execute();
                    } else {
                        GeneralFunction.DisplayMessage(customDialog,"Your Password is wrong");
                    }
                }

            }
        } catch (Exception e) {

        }

    }

    /**
     * Reloads counter from the "Counter" preference, treating empty as 0, and fills stamps to
     * match the server count in GlobalVar. A count of "3" fills stamps 1 to 3. Counts outside "1"
     * to "5" leave the images untouched.
     */
    public void showPointCountImages() {
        String count = GlobalVar.getMyStringPref(mContext, "Counter");
        counter = GeneralFunction.isEmpty(count) ? 0 : Integer.parseInt(count);

        if (GlobalVar.getPointCount().equals("1")) {
            image1.setImageResource(R.drawable.maruncircle);
            imagebox1.setImageResource(R.drawable.giftwhite);
            image2.setImageResource(R.drawable.whitecircle);
            imagebox2.setImageResource(R.drawable.giftblack);
            image3.setImageResource(R.drawable.whitecircle);
            imagebox3.setImageResource(R.drawable.giftblack);
            image4.setImageResource(R.drawable.whitecircle);
            imagebox4.setImageResource(R.drawable.giftblack);
            image5.setImageResource(R.drawable.whitecircle);
            imagebox5.setImageResource(R.drawable.giftblack);
            System.out.println("counter = " + GlobalVar.getMyStringPref(mContext, "Counter"));
        } else if (GlobalVar.getPointCount().equals("2")) {
            image1.setImageResource(R.drawable.maruncircle);
            imagebox1.setImageResource(R.drawable.giftwhite);
            image2.setImageResource(R.drawable.maruncircle);
            imagebox2.setImageResource(R.drawable.giftwhite);
            image3.setImageResource(R.drawable.whitecircle);
            imagebox3.setImageResource(R.drawable.giftblack);
            image4.setImageResource(R.drawable.whitecircle);
            imagebox4.setImageResource(R.drawable.giftblack);
            image5.setImageResource(R.drawable.whitecircle);
            imagebox5.setImageResource(R.drawable.giftblack);
            System.out.println("counter = " + GlobalVar.getMyStringPref(mContext, "Counter"));
        } else if (GlobalVar.getPointCount().equals("3")) {
            image1.setImageResource(R.drawable.maruncircle);
            imagebox1.setImageResource(R.drawable.giftwhite);
            image2.setImageResource(R.drawable.maruncircle);
            imagebox2.setImageResource(R.drawable.giftwhite);
            image3.setImageResource(R.drawable.maruncircle);
            imagebox3.setImageResource(R.drawable.giftwhite);
            image4.setImageResource(R.drawable.whitecircle);
            imagebox4.setImageResource(R.drawable.giftblack);
            image5.setImageResource(R.drawable.whitecircle);
            imagebox5.setImageResource(R.drawable.giftblack);

            System.out.println("counter = " + GlobalVar.getMyStringPref(mContext, "Counter"));
        } else if (GlobalVar.getPointCount().equals("4")) {
            image1.setImageResource(R.drawable.maruncircle);
            imagebox1.setImageResource(R.drawable.giftwhite);
            image2.setImageResource(R.drawable.maruncircle);
            imagebox2.setImageResource(R.drawable.giftwhite);
            image3.setImageResource(R.drawable.maruncircle);
            imagebox3.setImageResource(R.drawable.giftwhite);
            image4.setImageResource(R.drawable.maruncircle);
            imagebox4.setImageResource(R.drawable.giftwhite);
            image5.setImageResource(R.drawable.whitecircle);
            imagebox5.setImageResource(R.drawable.giftblack);
            System.out.println("counter = " + counter);
        } else if (GlobalVar.getPointCount().equals("5")) {
            image1.setImageResource(R.drawable.maruncircle);
            imagebox1.setImageResource(R.drawable.giftwhite);
            image2.setImageResource(R.drawable.maruncircle);
            imagebox2.setImageResource(R.drawable.giftwhite);
            image3.setImageResource(R.drawable.maruncircle);
            imagebox3.setImageResource(R.drawable.giftwhite);
            image4.setImageResource(R.drawable.maruncircle);
            imagebox4.setImageResource(R.drawable.giftwhite);
            image5.setImageResource(R.drawable.maruncircle);
            imagebox5.setImageResource(R.drawable.giftwhite);
            // At five stamps, counter is reset only in memory, so the next countimage starts
            // filling from stamp 1 while the preference still holds the old value.
            counter = 0;
            System.out.println("counter = " + counter);
        }

    }

    /**
     * Runs the server method chosen by WebMethod off the UI thread behind a progress HUD. The user
     * can cancel it through the HUD, which is why the task listens for dialog cancel.
     */
    public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {
        /**
         * Created in onPreExecute and used by the progress, post and cancel callbacks.
         */
        ProgressHud mProgressHUD;

        @Override
        protected void onPreExecute() {

            //this method will be running on UI thread
            mProgressHUD = ProgressHud.show(FbDealsActivity.this, "Connecting", true, true, this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The two half-second sleeps add about one second to every call, so the HUD
                // messages stay visible.
                publishProgress("Connecting");
                Thread.sleep(500);
                publishProgress("Loading...");

                // An unrecognised WebMethod value runs nothing, and onPostExecute then does
                // nothing either.
                if (WebMethod.equals("AddRewardPoint")) {
                    AddRewardPoint("OnProcess");
                } else if (WebMethod.equals("GetRewardPoint")) {
                    GetRewardPoint("OnProcess");
                } else if (WebMethod.equals("ReedemRewardPoint")) {
                    ReedemRewardPoint("OnProcess");
                }

                Thread.sleep(500);
                publishProgress("Done");


            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the UI thread with each text published from doInBackground.
            mProgressHUD.setMessage(values[0]);
            mProgressHUD.setCanceledOnTouchOutside(false);
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Void result) {
            // Cancelling is allowed again once the call has finished, before the OnPost phase
            // runs.
            mProgressHUD.setCancelable(true);
            mProgressHUD.setCanceledOnTouchOutside(true);
            if (WebMethod.equals("AddRewardPoint")) {
                AddRewardPoint("OnPost");
            } else if (WebMethod.equals("GetRewardPoint")) {
                GetRewardPoint("OnPost");
            } else if (WebMethod.equals("ReedemRewardPoint")) {
                ReedemRewardPoint("OnPost");
            }
            // Dismissed after the OnPost phase; a chained refresh task opens its own HUD.
            mProgressHUD.dismiss();
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel(true) interrupts the background sleep, and AsyncTask then skips
            // onPostExecute, so a cancelled call never runs its OnPost phase.
            this.cancel(true);
            mProgressHUD.dismiss();
        }
    }

    /**
     * Returns to HomeActivity in a cleared task and finishes this activity, instead of going back
     * through the existing stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();

    }


}
