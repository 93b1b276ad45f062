/*
 * A full-screen dimmed dialog with an animated spinner and an optional message. The static show
 * builds, sizes, dims and displays it, and returns null if any step throws, so callers must check
 * for null. onWindowFocusChanged starts the spinner animation, and setMessage can change the text
 * after the dialog is up.
 */
package com.calveria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.app.R;

public class ProgressHud extends Dialog {
	
	public ProgressHud(Context context) {
		super(context);
	}
	
    public ProgressHud(Context context, int theme) {
        super(context, theme);
    }
    
    public static ProgressHud show(Context context, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    	ProgressHud dialog = null;
    	try {
        dialog = new ProgressHud(context, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progresshud);
        // A null or empty message hides the message view, so only the spinner shows.
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
              
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // These settings change the window attributes in place; setAttributes below applies them
        // together with the dim amount.
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

    	WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
   	   lp.dimAmount=0.5f;
   	   dialog.getWindow().setAttributes(lp);
   	   // FLAG_DIM_BEHIND is what makes the 0.5 dimAmount darken the screen behind the dialog.
   	   dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
         // The dialog was just built here, so isShowing is false and show always runs.
         if(!dialog.isShowing())
         {
        	 dialog.show();
         }
    	}
    	catch(Exception e)
    	{
    		// Any failure while building or showing gives the caller null instead of a dialog.
    		dialog=null;
    	}
        
        return dialog;
    }
    
 
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The animation starts on a focus change, once the view is attached to a window. Before
        // that, an AnimationDrawable may not run. The spinner's background must be an
        // AnimationDrawable, or the cast throws.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }
    
    /**
     * A null or empty message is ignored, so the earlier text and visibility stay. A non-empty one
     * makes the message view visible again, even if show hid it.
     */
    public void setMessage(CharSequence message) {
    	if (message != null && message.length() > 0) {
    		findViewById(R.id.message).setVisibility(View.VISIBLE);
    		TextView txt = (TextView) findViewById(R.id.message);
    		txt.setText(message);
    		txt.invalidate();
    	} 
    }
}
