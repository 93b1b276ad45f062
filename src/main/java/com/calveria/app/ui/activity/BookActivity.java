/*
 * Lets a user request a table booking with number of guests, date, time, name, email, mobile
 * number and instructions. The date comes from a DatePickerDialog that starts at the current day
 * and cannot go earlier. The time comes from a TimePickerDialog, and updateTime checks it against
 * the evening hours before writing it. BookATableClick runs ValidateControl and, when online,
 * starts TimeConsumingTask, which calls InsertTableBooking with "OnProcess" on the worker thread
 * and "OnPost" on the UI thread. myCalendar carries the chosen date into the time checks, and the
 * erroemessage and jArray fields carry the request outcome between the two calls.
 */
package com.calveria.app.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BookActivity extends Activity {


    /**
     * Variable Declaration
     */
    Context mContext;
    CustomDialog customDialog;
    /**
     * ValidateMsg holds the message of the first failed check from the latest ValidateControl
     * call.
     */
    String TAG = "BookATableView", ValidateMsg = "";
    ConnectionDetector cdObj;
    TimePickerDialog mTimePicker;
    ImageView mBack;
    DatePickerDialog mDatePicker;
    RelativeLayout mMainLayout;
    /**
     * Created at the current moment. onDateSet overwrites only year, month and day, so the hour
     * and minute stay those of creation. Both pickers take their initial values from it, and
     * updateTime reads the chosen date from it.
     */
    Calendar myCalendar = Calendar.getInstance();
    String BookMessage = "";

    /**
     * Set on the worker thread by InsertTableBooking("OnProcess") and read by its "OnPost" call.
     * It holds the client's error text, or an exception's text when Execute throws.
     */
    String erroemessage = "";
    /**
     * Raw response body from the booking request; it must be non-empty for the booking to count as
     * made.
     */
    String jArray = "";


    EditText editDateofBooking, editTime, editNoOfGuests, editName, editEmail, editMobileNo, editInstruction;
    TextView mBookingSlot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);

        mContext = this;

        // Init View
        InitViews();

        cdObj = new ConnectionDetector(mContext);
        customDialog = new CustomDialog(mContext);
        customDialog.setTitle("Indian Roast");

        // The date listener is a field initialised at declaration, which happens in the
        // constructor before onCreate runs, so it is ready here.
        mDatePicker = new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        // These are the hour and minute at creation, used as the time picker's starting selection.
        final int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        final int minute = myCalendar.get(Calendar.MINUTE);

        // The minimum is the current moment, so days before today cannot be picked while today
        // stays selectable.
        mDatePicker.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        // The trailing false asks for a 12-hour picker. The listener still receives 24-hour values
        // and hands them to updateTime.
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                updateTime(selectedHour, selectedMinute);
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
    }

    /**
     * Binds the form fields and attaches the back and touch listeners, so it must run after
     * setContentView.
     */
    public void InitViews() {
        mBookingSlot = (TextView) findViewById(R.id.slotTextView);

        editNoOfGuests = (EditText) findViewById(R.id.editNoOfGuests);
        editDateofBooking = (EditText) findViewById(R.id.editDateofBooking);
        editTime = (EditText) findViewById(R.id.editTime);
        editInstruction = (EditText) findViewById(R.id.editInstruction);
        editName = (EditText) findViewById(R.id.editName);
        editEmail = (EditText) findViewById(R.id.editEmail);
        editMobileNo = (EditText) findViewById(R.id.editMobileNo);

        mBack = (ImageView) findViewById(R.id.back_img);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes home with NEW_TASK and CLEAR_TASK, clearing the task the home screen starts
                // in, so this form is not left beneath it.
                Intent i = new Intent(BookActivity.this, HomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });


        editDateofBooking.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // onTouch fires for every event of a gesture, down and up alike, so the isShowing
                // guard keeps show from being called again while the picker is open. Returning
                // false lets the field still handle the touch itself.
                hideKeyboard(v);
                if (v == editDateofBooking) {
                    if (!mDatePicker.isShowing())
                        mDatePicker.show();
                }
                return false;
            }
        });


        editTime.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden before the dialog opens, and the same isShowing guard
                // stops repeated show calls for each touch event.
                hideKeyboard(v);
                if (!mTimePicker.isShowing())
                    mTimePicker.show();

                return false;
            }
        });

    }

    // Checks the picked time against the opening hours and shows it in 12-hour form
    private void updateTime(int hours, int mins) {
        // isToday is judged on myCalendar, which is the picked date, or the creation day if no
        // date has been picked yet.
        boolean isToday = GeneralFunction.isToday(myCalendar.getTime());
        boolean isWeekEnd = false;
        String timeSet = "";
        Calendar cal1 = Calendar.getInstance();
        // cal1 is the current clock time. For a pick of 19:00 at 18:20, Diff_Minutes is 1140 minus
        // 1100, which is 40.
        cal1.setTimeInMillis(System.currentTimeMillis());

        // Minutes from now to the chosen time, for the "one hour from now" rule.
        int Diff_Minutes = hours * 60 + mins - (cal1.get(Calendar.HOUR_OF_DAY) * 60 + cal1.get(Calendar.MINUTE));


        // Converts 0 to 23 into 12-hour form: 0 becomes 12 AM, 1 to 11 stay AM, 12 stays 12 PM,
        // and 13 to 23 lose 12 and become PM, so 19 becomes 7 PM.
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";


        // Pads single-digit minutes, so 5 becomes 05 and the text reads 7:05 PM.
        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        // Friday, Saturday and Sunday of the picked date count as weekend; Monday to Thursday do
        // not.
        int Day = myCalendar.get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == Day || Calendar.TUESDAY == Day || Calendar.WEDNESDAY == Day || Calendar.THURSDAY == Day)
            isWeekEnd = false;
        else if (Calendar.FRIDAY == Day || Calendar.SATURDAY == Day || Calendar.SUNDAY == Day)
            isWeekEnd = true;


        if ("1116".equals("1116"))
        {
            // These rules apply to every picked day, weekend included. Any AM time is refused, and
            // for today a PM time less than 60 minutes ahead is refused, as in the 40-minute
            // example above.
            if (timeSet.equals("AM")) {
                GeneralFunction.DisplayMessage(customDialog, "Please enter time between 5 PM -11 PM" +
                        " -7 days week \n Lunch for minimum 20 people (by appointment only).");
                editTime.setText("");
            } else if(timeSet.equals("PM")&&isToday&&Diff_Minutes<60){
                GeneralFunction.DisplayMessage(customDialog, "Please enter time after one hour for today.");
                editTime.setText("");
            }
            else{
                String aTime = "";
                // Among PM times, 12 PM and 1 to 4 PM are refused, as is 11 PM with any minutes
                // past the hour. So 5:00 PM through 11:00 PM pass, while a pick of 23:30 becomes
                // 11 with 30 minutes and is refused.
                if ((timeSet.equals("PM") && (hours > 11 || hours < 5)) || (timeSet.equals("PM") && hours == 5 && mins < 0) ||
                        (timeSet.equals("PM") && hours == 11 && mins > 0))
                    {
                        editTime.setText("");
                        GeneralFunction.DisplayMessage(customDialog, "Please enter time between 5 PM -11 PM" +
                                " -7 days week \n Lunch for minimum 20 people (by appointment only).");

                    }
                    else {
                        // The stored text has the form h:mm AM/PM, for example 5:00 PM, and it is
                        // sent unchanged as BookingTime.
                        aTime = hours + ":" + minutes + " " + timeSet;
                        editTime.setText(aTime);
                    }
            }
        }

        else {

            if (timeSet.equals("AM")) {
                GeneralFunction.DisplayMessage(customDialog,"Please enter time between Mon to Fri -5:00 PM to 11:00 PM and Sat to Sun -12:00 PM to 11:00 PM.");
                editTime.setText("");
            } else if(timeSet.equals("PM")&&isToday&&Diff_Minutes<60){
                GeneralFunction.DisplayMessage(customDialog, "Please enter time after one hour for today.");
                editTime.setText("");
            }
            else{

                String aTime = "";
                if (timeSet.equals("PM") && isWeekEnd==false && (hours > 11 || hours < 5 || hours == 5 && mins < 0 ||
                        hours == 11 && mins > 0))

                {
                    editTime.setText("");
                    GeneralFunction.DisplayMessage(customDialog, "Please enter time between Mon to Fri -5:00 PM to 11:00 PM" +
                            " and Sat to Sun -12:00 PM to 11:00 PM.");
                }
                else if((timeSet.equals("PM") && isWeekEnd==true && (hours > 11 &&hours!=12) || (timeSet.equals("PM") && hours == 12 && mins < 0) ||
                        (timeSet.equals("PM") && hours == 11 && mins > 0)))
                {
                    editTime.setText("");
                    GeneralFunction.DisplayMessage(customDialog,"Please enter time between Mon to Fri -5:00 PM and Sat to Sun -12:00 PM to 11:00 PM.");
                }

                else
                    {
                        aTime = hours + ":" + minutes + " " + timeSet;
                        editTime.setText(aTime);
                    }
                }
            }
        }

        /**
         * Opens the home screen without clearing flags and without finishing, so this activity
         * stays beneath it.
         */
        public void CancleClick (View view){

            Intent i = new Intent(this, HomeActivity.class);
            startActivity(i);
    }


    /**
     * Writes myCalendar's date as dd/MM/yyyy with a two-digit day and month, so day 5 of month 3
     * shows as 05/03 followed by the four-digit year.
     */
    private void updateDateEditView(){
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        editDateofBooking.setText(sdf.format(myCalendar.getTime()));


    }


    public void BookATableClick(View view){
        // Because && short-circuits, ValidateControl is not run here when the device is offline,
        // so the else branch runs it. A failed field check is reported ahead of the missing
        // connection. The OK button is set to just dismiss each time the dialog is shown.
        if (cdObj.isConnectingToInternet()&&ValidateControl()) {
            // A new task is made per click because an AsyncTask instance can be executed only
            // once.
            TimeConsumingTask t = new TimeConsumingTask();
            t.execute();
        }
        else {
            if(!ValidateControl()){
                customDialog.setMessage(ValidateMsg);
            }
            else {
                customDialog.setMessage("Internet Connection Required");
            }
            customDialog.show();
            customDialog.okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    customDialog.dismiss();
                }
            });
        }
    }


    /**
     * Checks stop at the first failure, in the order guests, date, time, name, email present,
     * email format, mobile. The instruction field is optional.
     */
    public boolean ValidateControl() {
        boolean isValidate = true;
        String strNoOfGuests = editNoOfGuests.getText().toString();
        if (!GeneralFunction.isEmpty(strNoOfGuests))
            Integer.parseInt(strNoOfGuests);

        if (GeneralFunction.isEmpty(strNoOfGuests)) {
            ValidateMsg ="Enter Number Of Guest";
            isValidate= false;
        } else if(strNoOfGuests.equals("0")||strNoOfGuests.equals("00")||strNoOfGuests.equals("000")) {
            ValidateMsg ="Enter Number Of Guest More then 0";
            isValidate= false;
        } else if (GeneralFunction.isEmpty(editDateofBooking.getText().toString())) {
            ValidateMsg ="Please select date";
            isValidate= false;
        } else if (GeneralFunction.isEmpty(editTime.getText().toString())) {
            ValidateMsg ="Please select Time";
            isValidate= false;
        } else if (GeneralFunction.isEmpty(editName.getText().toString())) {
            ValidateMsg ="Enter Your Name";
            isValidate= false;
        }else if (GeneralFunction.isEmpty(editEmail.getText().toString())) {
            ValidateMsg ="Enter Your Email Id";
            isValidate= false;
        }
        else if (!GeneralFunction.isEmailValid(editEmail.getText().toString())) {
            ValidateMsg ="Please enter valid Email Id";
            isValidate= false;
        }
        else if (GeneralFunction.isEmpty(editMobileNo.getText().toString())) {
            ValidateMsg ="Enter Your Mobile Number";
            isValidate= false;
        }




        return isValidate;

    }

    /**
     * Clears only the text. myCalendar keeps the last picked date, so later isToday and weekday
     * checks still use it.
     */
    public void ClearAllField() {
        editDateofBooking.setText("");
        editTime.setText("");
        editNoOfGuests.setText("");
        editName.setText("");
        editMobileNo.setText("");
        editEmail.setText("");
        editInstruction.setText("");

    }

    // Sends the booking on "OnProcess", otherwise shows the result
    public void InsertTableBooking(String AsyncMethodType){
        try {
            // Any other value handles the result; the task passes "OnPost".
            if (AsyncMethodType.equals("OnProcess")) {
                try {
                    RestClient client = new RestClient("https://restaurant-api.example/api/ROG/InsertTableBooking");
                    // ClientId and LocationId are sent as fixed values, while LastName and
                    // iphonetokenid are sent empty.
                    client.AddParam("ClientId","1116");

                    // The dd/MM/yyyy text from the date field is passed through
                    // GeneralFunction.ConvertDateToMM before it is sent.
                    String date = GeneralFunction.ConvertDateToMM(editDateofBooking.getText().toString());
                    client.AddParam("BookingDate", date);
                    client.AddParam("BookingTime", editTime.getText().toString());
                    client.AddParam("Pax", editNoOfGuests.getText().toString());
                    client.AddParam("FirstName", editName.getText().toString());
                    client.AddParam("LastName","");
                    client.AddParam("ContactNo", editMobileNo.getText().toString());
                    client.AddParam("Email", editEmail.getText().toString());
                    client.AddParam("instruction", editInstruction.getText().toString());
                    client.AddParam("iphonetokenid","");
                    // androidtokenid comes from GlobalVar. userid and the AuthToken header come
                    // from stored preferences under UserID and Authotoken.
                    client.AddParam("androidtokenid", GlobalVar.getTokenId());
                    client.AddParam("userid",GlobalVar.getMyStringPref(mContext,"UserID"));
                    client.AddParam("LocationId","20");
                    client.AddHeader("AuthToken",GlobalVar.getMyStringPref(mContext,"Authotoken"));
                    try {
                        // If Execute throws, the exception text becomes the message; it matches
                        // none of the expected values, so the failure prompt is shown.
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
                // "Not Found" and "Unauthorized" share the same unauthorized-access dialog.
                if((erroemessage.equals("Not Found")||((erroemessage.equals("Unauthorized"))))){
                    customDialog.setMessage("Unauthorized access");
                    customDialog.show();
                    customDialog.okButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            customDialog.dismiss();
                        }
                    });
                }
                else {

                    // Success needs both an exact "OK" and a non-empty response body. The summary
                    // reads the fields again, so it shows their text as it is when the result
                    // arrives.
                    if(erroemessage.equals("OK") && !jArray.equals("")){

                        String msg="You have made Request For Table Booking on "+ editDateofBooking.getText().toString() +
                                " at "+ editTime.getText().toString()+" for " +editNoOfGuests.getText().toString() +
                                " Person";
                        customDialog.setMessage(msg);
                        customDialog.show();
                        customDialog.okButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                customDialog.dismiss();
                                // Tab index 0 is set before the home screen opens, and the task is
                                // cleared so this form does not stay behind it.
                                GlobalVar.setTabIndex(0);
                                Intent i = new Intent(BookActivity.this, HomeActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            }
                        });

                    }
                    else
                        GeneralFunction.DisplayMessage(customDialog, "Table booking failed, please try again.");
                }
            }
        }
        catch (Exception ex) {
            // Exceptions from either branch are only logged, and no dialog is shown for them.
            Log.e(TAG, "Login", ex);
        }
    }

    // Use for click on date picker
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // Copies the picked day into myCalendar and leaves its time fields as they are.
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateEditView();
        }

    };

    public class TimeConsumingTask extends  AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {

        ProgressHud mProgressHUD;
        @Override

        protected void onPreExecute() {
            // The task is its own cancel listener, so cancelling the HUD before the first progress
            // update reaches onCancel.
            mProgressHUD = ProgressHud.show(BookActivity.this, "Connecting",true,true,this);

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The request runs between the two progress messages, and a half-second sleep
                // follows it before "Done" is published.
                publishProgress("Loading...");
                InsertTableBooking("OnProcess");
                Thread.sleep(500);
                publishProgress("Done");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... text) {
            mProgressHUD.setMessage(text[0]);
            // Each update switches off cancelling on the HUD, so from "Loading..." onward it can
            // no longer be cancelled.
            mProgressHUD.setCancelable(false);
            mProgressHUD.setCanceledOnTouchOutside(false);
            super.onProgressUpdate(text);
        }

        @Override
        protected void onPostExecute(Void result) {
            // The result is handled before the HUD is dismissed, so the success or failure dialog
            // appears as the HUD closes.
            InsertTableBooking("OnPost");
            mProgressHUD.dismiss();
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Marks the task cancelled, so the result handling in onPostExecute does not run.
            cancel(true);

            mProgressHUD.dismiss();

        }

    }

    /**
     * Hides the soft keyboard tied to the given view's window; 0 passes no extra flags.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);


    }

}
