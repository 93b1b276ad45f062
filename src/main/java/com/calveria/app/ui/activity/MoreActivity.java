/*
 * A menu screen with no state of its own: each button starts its screen on top of this one, and
 * both the back arrow and the back key rebuild the task around a new HomeActivity.
 */
package com.calveria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calveria.app.R;

/**
 * The way in to ordering online, booking a table and the order status.
 */
public class MoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        InitViews();
    }

    public void InitViews() {
        findViewById(R.id.order_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sub-screens are pushed without finishing this one, so backing out of them
                // returns here.
                startActivity(new Intent(MoreActivity.this, OrderActivity.class));
            }
        });
        findViewById(R.id.book_table).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this, BookActivity.class));
            }
        });
        findViewById(R.id.order_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this, OrderStatusActivity.class));
            }
        });
        findViewById(R.id.back_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow takes the same path as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the whole task first, so Home becomes the only
        // screen rather than another copy stacked on top.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
