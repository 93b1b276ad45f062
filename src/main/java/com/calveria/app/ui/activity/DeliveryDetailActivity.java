/*
 * Collects the customer's contact details, location, delivery type, payment method and order time
 * before checkout, keeping the choices in the static GlobalVar store. onCreate stores the defaults
 * (credit card, pick-up), wires the views in initview and builds a time picker. onResume then
 * refills the contact fields from saved preferences and rebuilds the location from GlobalVar, so a
 * location chosen on DeliveryLocationActivity shows up on return. A picked time goes through
 * updateTime, which either writes a formatted 12-hour time into the time field or clears it and
 * shows a message. Continue and the previous image share one save, validate and navigate path that
 * branches on the payment method.
 */
package com.calveria.app.ui.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.dialog.CustomDialog;

import java.util.Calendar;

public class DeliveryDetailActivity extends Activity {
    /**
     * Set in onCreate before initview runs, because initview reads preferences through it.
     */
    Context mContext;
    TextView continupayment;
    RadioGroup radioGroup, radioGroup1;
    RadioButton cash, credit;
    RadioButton pickup, drop;
    EditText eddate, edtime, edname, edemail, edphoneno, edlocation, edlastname;
    CustomDialog customDialog;
    /**
     * Written by ValidateLogin just before it returns false, then shown by the click handlers.
     */
    String ValidateMsg = "";
    ImageView back, privious;
    ConnectionDetector cdObj;
    /**
     * Captured once when the activity is built, so both the picker's start hour and the weekday
     * used in updateTime reflect that moment, not the time of the pick.
     */
    Calendar myCalendar = Calendar.getInstance();
    TimePickerDialog mTimePicker;

    @Override
    protected void onResume() {
        // Runs after onCreate on every return to the screen, overwriting what initview set; the
        // location gets a comma separator only when GlobalVar.getLocation() is non-empty,
        // otherwise the field is cleared.
        edname.setText(GlobalVar.getMyStringPref(mContext, "FirstName"));
        edphoneno.setText(GlobalVar.getMyStringPref(mContext, "Mobile"));
        edlastname.setText(GlobalVar.getMyStringPref(mContext, "LastName"));
        edemail.setText(GlobalVar.getMyStringPref(mContext, "Email"));
        if (GlobalVar.getLocation().length() > 0)
            edlocation.setText(GlobalVar.getLocation() + "," + GlobalVar.getStrAddress());
        else
            edlocation.setText("");
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_detail);
        // Keeps the soft keyboard closed when the screen opens, even though an EditText may take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_HIDDEN);

        mContext = this;
        customDialog = new CustomDialog(mContext);
        customDialog.setTitle("Indian Roast");
        // Stored before any radio change because the group listeners fire only on a change; a user
        // who never touches the groups checks out with credit card and pick-up.
        GlobalVar.setPaymentMethod("CreditCard");
        GlobalVar.setDeliveryType("PickUp");
        initview();

        // Current clock is read here so the picker opens one hour ahead, e.g. 14:20 opens at
        // 15:20.
        int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = myCalendar.get(Calendar.MINUTE);
        // The false flag shows a 12-hour picker, but onTimeSet still delivers the hour as 0 to 23,
        // which updateTime converts.
        mTimePicker = new TimePickerDialog(DeliveryDetailActivity.this,new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                updateTime(selectedHour,selectedMinute);
            }
        }, hour+1, minute, false);

        mTimePicker.setTitle("Select Time");
    }

    public void initview() {
        continupayment = (TextView) findViewById(R.id.continupayment);
        radioGroup = (RadioGroup) findViewById(R.id.toggle1);
        radioGroup1 = (RadioGroup) findViewById(R.id.toggle2);
        pickup = (RadioButton) findViewById(R.id.search1);
        drop = (RadioButton) findViewById(R.id.offer1);
        credit = (RadioButton) findViewById(R.id.search2);
        cash = (RadioButton) findViewById(R.id.offer2);
        edname = (EditText) findViewById(R.id.input_name);
        edname.setText(GlobalVar.getMyStringPref(mContext, "FirstName"));
        edlastname = (EditText) findViewById(R.id.input_lastnamedetail);
        edlastname.setText(GlobalVar.getMyStringPref(mContext, "LastName"));
        edemail = (EditText) findViewById(R.id.input_emaildetail);
        edemail.setText(GlobalVar.getMyStringPref(mContext, "Email"));
        edphoneno = (EditText) findViewById(R.id.input_phone);
        edphoneno.setText(GlobalVar.getMyStringPref(mContext, "Mobile"));
        edlocation = (EditText) findViewById(R.id.input_location);
        // Joined without a separator; onResume replaces this text right after onCreate.
        edlocation.setText(GlobalVar.getLocation() + GlobalVar.getStrAddress());
        eddate = (EditText) findViewById(R.id.input_time);
        eddate.setText(GlobalVar.getDate());
        back = (ImageView) findViewById(R.id.back_img);
        privious = (ImageView) findViewById(R.id.prvimg1);
        // TYPE_NULL stops the keyboard from opening, so the field can only be filled through the
        // picker.
        eddate.setInputType(InputType.TYPE_NULL);
        eddate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A single tap delivers several touch events, so the isShowing check keeps the
                // dialog from being shown again while it is open.
                if (v == eddate && !mTimePicker.isShowing()) {
                    mTimePicker.show();
                }
                // Returning false leaves the event unconsumed so the EditText still handles focus
                // normally.
                return false;
            }
        });

        continupayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are copied to GlobalVar before validation, so they are stored even when
                // validation fails.
                GlobalVar.setStrFirstName(edname.getText().toString());
                GlobalVar.setStrPhoneNumber(edphoneno.getText().toString());
                GlobalVar.setSelectedTime(eddate.getText().toString());
                if (!ValidateLogin()) {
                    GeneralFunction.DisplayMessage(customDialog, ValidateMsg);
                } else {
                    // The string comes from the radioGroup1 listener or the onCreate default; any
                    // value other than "Cash" leads to PaymentInfoActivity.
                    if (GlobalVar.getPaymentMethod().equals("Cash")) {
                        GlobalVar.getPaymentMethod();
                        Intent i = new Intent(DeliveryDetailActivity.this, CartActivity.class);
                        // Clearing the task drops this screen and the earlier ones from the back
                        // stack, so back from the cart cannot return here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else if (GlobalVar.getPaymentMethod().equals("CreditCard")) {
                        GlobalVar.getPaymentMethod();
                        Intent i = new Intent(DeliveryDetailActivity.this, PaymentInfoActivity.class);
                        startActivity(i);
                    } else {
                        GlobalVar.getPaymentMethod();
                        Intent i = new Intent(DeliveryDetailActivity.this, PaymentInfoActivity.class);
                        startActivity(i);
                    }
                }
            }
        });

        // Same save, validate and navigate sequence as the continue button, so a change to one
        // must be mirrored here.
        privious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalVar.setStrFirstName(edname.getText().toString());
                GlobalVar.setStrPhoneNumber(edphoneno.getText().toString());
                GlobalVar.setSelectedTime(eddate.getText().toString());
                if (!ValidateLogin()) {
                    GeneralFunction.DisplayMessage(customDialog, ValidateMsg);
                } else {
                    if (GlobalVar.getPaymentMethod().equals("Cash")) {
                        GlobalVar.getPaymentMethod();
                        Intent i = new Intent(DeliveryDetailActivity.this, CartActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else if (GlobalVar.getPaymentMethod().equals("CreditCard")) {
                        GlobalVar.getPaymentMethod();
                        Intent i = new Intent(DeliveryDetailActivity.this, PaymentInfoActivity.class);
                        startActivity(i);
                    } else {
                        GlobalVar.getPaymentMethod();
                        Intent i = new Intent(DeliveryDetailActivity.this, PaymentInfoActivity.class);
                        startActivity(i);
                    }
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onBackPressed, this path does not copy the field values into GlobalVar
                // before leaving.
                Intent i = new Intent(DeliveryDetailActivity.this, EditCartActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // The selected option gets white text and the other black; choosing drop also
                    // shows the delivery charge from GlobalVar.
                    case R.id.search1:
                        pickup.setTextColor(Color.parseColor("#ffffff"));
                        drop.setTextColor(Color.parseColor("#000000"));
                        GlobalVar.setDeliveryType("PickUp");
                        break;
                    case R.id.offer1:
                        pickup.setTextColor(Color.parseColor("#000000"));
                        drop.setTextColor(Color.parseColor("#ffffff"));
                        GlobalVar.setDeliveryType("Drop");
                        GeneralFunction.DisplayMessage(customDialog, "Delivery Charge:" + GlobalVar.getDeliveryCharge());
                        break;
                }
            }
        });
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.search2:
                        credit.setTextColor(Color.parseColor("#ffffff"));
                        cash.setTextColor(Color.parseColor("#000000"));
                        GlobalVar.setPaymentMethod("CreditCard");
                        // Tags mark the selected payment button with "1" and the other with "0".
                        cash.setTag("0");
                        credit.setTag("1");

                        break;
                    case R.id.offer2:
                        credit.setTextColor(Color.parseColor("#000000"));
                        cash.setTextColor(Color.parseColor("#ffffff"));
                        GlobalVar.setPaymentMethod("Cash");
                        cash.setTag("1");
                        credit.setTag("0");
                        break;
                }
            }
        });
        edlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard and saves name, phone and time before opening the location
                // screen.
                hideKeyboard(v);
                GlobalVar.setName(edname.getText().toString());
                GlobalVar.setPhone(edphoneno.getText().toString());
                GlobalVar.setDate(eddate.getText().toString());
                Intent i = new Intent(DeliveryDetailActivity.this, DeliveryLocationActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Checks run in a fixed order and stop at the first failure, leaving its text in ValidateMsg:
     * first name, last name, phone, email present, email format, location, order time. For
     * example, a blank last name with everything else filled returns false with the last-name
     * message.
     */
    public boolean ValidateLogin() {
        boolean isValidate = true;
        if (GeneralFunction.isEmpty(edname.getText().toString())) {
            ValidateMsg = "Please enter Firstname";
            isValidate = false;
            return isValidate;
        } else if (GeneralFunction.isEmpty(edlastname.getText().toString())) {
            ValidateMsg = " Please enter Lastname";
            isValidate = false;
            return isValidate;
        } else if (GeneralFunction.isEmpty(edphoneno.getText().toString())) {
            ValidateMsg = "Please enter Phone number";
            isValidate = false;
            return isValidate;
        } else if (GeneralFunction.isEmpty(edemail.getText().toString())) {
            ValidateMsg = "Please enter Email Id";
            isValidate = false;
            return isValidate;
        } else if (GeneralFunction.isEmpty(edemail.getText().toString())) {
            ValidateMsg = "Please enter valid Email id";
            isValidate = false;
            return isValidate;
        } else if (!GeneralFunction.isEmailValid(edemail.getText().toString())) {
            ValidateMsg = "Please enter valid Email id";
            isValidate = false;
            return isValidate;
        } else if (GeneralFunction.isEmpty(edlocation.getText().toString())) {
            ValidateMsg = "Please enter Your Location";
            isValidate = false;
            return isValidate;
        } else if (GeneralFunction.isEmpty(eddate.getText().toString())) {
            ValidateMsg = "Please Select Your Order Time";
            isValidate = false;
            return isValidate;
        }
        return isValidate;
    }

    private void updateTime(int hours, int mins) {
        // Today is judged from GlobalVar's current-date string, not from myCalendar.
        boolean isToday = GeneralFunction.isToday(GeneralFunction.ConvertStringToDate(GlobalVar.getCurrentDate()));
        Calendar cal1 = Calendar.getInstance();
        // Example: now 17:30 and a pick of 18:10 give 18*60+10 - (17*60+30) = 40 minutes, which
        // the one-hour rule below rejects.
        cal1.setTimeInMillis(System.currentTimeMillis());
        // Minutes from now to the chosen time, for the "one hour for today" rule.
        int Diff_Minutes = hours * 60 + mins - (cal1.get(Calendar.HOUR_OF_DAY) * 60 + cal1.get(Calendar.MINUTE));
        String timeSet;
        // Converts the 0 to 23 hour to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, 13 to 23
        // become 1 to 11 PM; e.g. 18 becomes 6 PM. From here on hours means the 12-hour value.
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


        String minutes;
        // Pads single-digit minutes so 5 prints as "05".
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        // Friday, Saturday and Sunday count as weekend; the day comes from myCalendar, set when
        // the activity was created.
        int Day = myCalendar.get(Calendar.DAY_OF_WEEK);
        boolean isWeekEnd = false;
        if (Calendar.MONDAY == Day || Calendar.TUESDAY == Day || Calendar.WEDNESDAY == Day || Calendar.THURSDAY == Day) {
            isWeekEnd = false;
        } else if (Calendar.FRIDAY == Day || Calendar.SATURDAY == Day || Calendar.SUNDAY == Day) {
            isWeekEnd = true;
        }

        if ("1116".equals("1116")) {
            // Every AM time, including 12 AM, is rejected and the field cleared.
            if (timeSet.equals("AM")) {
                GeneralFunction.DisplayMessage(customDialog, "Please enter time between 5 PM -11 PM -7 days week \n Lunch for minimum 20 people (by appointment only).");
                eddate.setText("");
            } else if (timeSet.equals("PM") && isToday && Diff_Minutes < 60) {
                GeneralFunction.DisplayMessage(customDialog, "Please enter time after one hour for today.");
                eddate.setText("");
            } else if ((timeSet.equals("PM")) && (hours > 11 || hours < 5 || (hours == 5 && mins < 0) || ((hours == 11) && mins > 0))) {
                eddate.setText("");
                GeneralFunction.DisplayMessage(customDialog, "Please enter time between 5 PM -11 PM -7 days week \n Lunch for minimum 20 people (by appointment only).");
            } else {
                // Produces text such as "6:05 PM"; ValidateLogin later treats a non-empty field as
                // a chosen time.
                String aTime = new StringBuilder().append(hours).append(':').append(minutes).append(" ").append(timeSet).toString();
                eddate.setText(aTime);
            }
        } else {
            if (timeSet.equals("AM")) {
                GeneralFunction.DisplayMessage(customDialog, "Please enter time between Mon to Fri -5:00 PM to 11:00 PM and Sat to Sun -12:00 PM to 11:00 PM.");
                eddate.setText("");
            } else if (timeSet.equals("PM") && isToday && Diff_Minutes < 60) {
                GeneralFunction.DisplayMessage(customDialog, "Please enter time after one hour for today.");
                eddate.setText("");
            } else if ((timeSet.equals("PM")) && (!isWeekEnd) && (hours > 11 || hours < 5 || (hours == 5 && mins < 0) || ((hours == 11) && mins > 0))) {
                eddate.setText("");

                GeneralFunction.DisplayMessage(customDialog, "Please enter time between Mon to Fri -5:00 PM to 11:00 PM and Sat to Sun -12:00 PM to 11:00 PM.");
            } else if ((timeSet.equals("PM")) && (isWeekEnd) && (hours > 11 && hours != 12 || (hours == 12 && mins < 0) || ((hours == 11) && mins > 0))) {
                eddate.setText("");

                GeneralFunction.DisplayMessage(customDialog, "Please enter time between Mon to Fri -5:00 PM and Sat to Sun -12:00 PM to 11:00 PM.");
            } else {
                String aTime = new StringBuilder().append(hours).append(':').append(minutes).append(" ").append(timeSet).toString();
                eddate.setText(aTime);
            }
        }

    }

    public void hideKeyboard(View view) {
        // Hides the keyboard using the window token of the view that was tapped.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Saves name, phone and time to GlobalVar, then goes to EditCartActivity with the task
        // cleared, so the back stack is replaced instead of this screen being popped.
        GlobalVar.setName(edname.getText().toString());
        GlobalVar.setPhone(edphoneno.getText().toString());
        GlobalVar.setDate(eddate.getText().toString());
        Intent i = new Intent(DeliveryDetailActivity.this, EditCartActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

}
