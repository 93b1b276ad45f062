package com.calveria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.calveria.app.R;

/**
 * Asks staff for their passcode and an amount (a stamp's order amount, or points to redeem).
 * The caller sets the actions of both buttons.
 */
public class AddLoyalityDialog extends Dialog {

    public Button stampButton;
    public Button canelButton;
    private EditText secureCode;
    private EditText amount;

    public AddLoyalityDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_loyalty);
        secureCode = (EditText) findViewById(R.id.secureCode);
        amount = (EditText) findViewById(R.id.amount);
        stampButton = (Button) findViewById(R.id.stampButton);
        canelButton = (Button) findViewById(R.id.canelButton);
    }

    public String getSecureCode() {
        return secureCode.getText().toString();
    }

    public String getAmount() {
        return amount.getText().toString();
    }
}
