/*
 * Builds a titleless dialog from its own layout and routes the title and message text into that
 * layout's views; OK dismisses the dialog unless the caller replaces its listener.
 */
package com.calveria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calveria.app.R;

/**
 * The app's message dialog: a title, a message and an OK button whose action the caller sets.
 */
public class CustomDialog extends Dialog {

    public Button okButton;
    private TextView titleText;
    private TextView messageText;

    public CustomDialog(Context context) {
        super(context);
        // The window feature must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        titleText = (TextView) findViewById(R.id.dialogTitle);
        messageText = (TextView) findViewById(R.id.dialogMessage);
        okButton = (Button) findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Overridden because the window title is removed, so Dialog's own title would not appear.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }
}
