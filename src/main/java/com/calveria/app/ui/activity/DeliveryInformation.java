/*
 * Shows a read-only summary of a placed order: contact details and total from GlobalVar, plus a
 * list of items. onCreate calls InitViews, which fills the text fields and then DisplayItems.
 * DisplayItems parses the stored order-detail JSON into ProductCategory rows and hands them to
 * DeliveryItemAdapter. Both the back image and the back key just finish the activity.
 */
package com.calveria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.object.ProductCategory;
import com.calveria.app.ui.adapter.DeliveryItemAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryInformation extends Activity {
    Context mContext;
    ImageView back;
    /**
     * Filled only by DisplayItems, which runs once per onCreate, so rows are not duplicated.
     */
    ArrayList<ProductCategory> productItems = new ArrayList<ProductCategory>();
    ListView detail;
    DeliveryItemAdapter adapter;
    TextView totalprice;
    TextView name,phone,email,date,address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_information);
        mContext = this;
        InitViews();
    }

    public void InitViews() {
        back = (ImageView) findViewById(R.id.back_next_actiivty);
        detail=(ListView)findViewById(R.id.listviewdeliveritems);
        name = (TextView)findViewById(R.id.name);
        phone = (TextView)findViewById(R.id.phone);
        email = (TextView)findViewById(R.id.email);
        date = (TextView)findViewById(R.id.date);
        address = (TextView)findViewById(R.id.address);
        totalprice = (TextView)findViewById(R.id.totalprice);

        name.setText(GlobalVar.getInfoname());
        phone.setText(GlobalVar.getInfophone());
        email.setText(GlobalVar.getInfoemail());
        date.setText(GlobalVar.getInfodate());
        address.setText(GlobalVar.getInfoaddress());
        // The total is shown with a "$" prefix added here.
        totalprice.setText("$"+GlobalVar.getTotalPrice());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        DisplayItems();
    }


    public void DisplayItems() {
        try {

            JSONArray array;
            JSONObject element;
            System.out.println("aarr = " + GlobalVar.getArrProCatList());

            // Expects a JSON array of objects with itemid, itemName, Qty and Rate keys.
            array=new JSONArray(GlobalVar.getStrOrderDetail());
            int price;

            for (int i = 0; i < array.length(); i++) {
                element = array.getJSONObject(i);//element for getting details of each products
                ProductCategory product = new ProductCategory();

                product.setCatId(Integer.parseInt(element.get("itemid").toString()));
                product.setItemName(element.get("itemName").toString());
                // Despite its name, price holds the quantity, which is multiplied by the rate
                // below.
                price=Integer.parseInt(element.get("Qty").toString());
                product.setItemCount(element.get("Qty").toString());
                String pp=element.get("Rate").toString();
                product.setItemRate("$"+element.get("Rate").toString());
                // Line total is rate times quantity, rounded to two decimals; e.g. Rate "4.5" and
                // Qty "3" give 13.5, shown as "$13.5".
                Double ItemRate=GeneralFunction.roundTwoDecimals((Double.parseDouble(pp))*price);
                product.setItemPrice("$"+ItemRate);
                productItems.add(product);
            }
            // With no items the ListView is left without an adapter.
            if (productItems.size() > 0) {
                adapter = new DeliveryItemAdapter(mContext, this, R.layout.list_row_detail, productItems);
                adapter.notifyDataSetChanged();

                detail.setAdapter(adapter);
                System.out.println("totalamount = "+GlobalVar.getTotalAmount());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        finish();
    }

}
