/*
 * Shows each cart entry as a list row with plus and minus buttons, and keeps the shared order list
 * in GlobalVar, its item count and its total amount in step with every click. A click first
 * updates the row, the global totals and the total TextView passed in, through EditCartCalucation,
 * then sets webMethod and starts a TimeConsumingTask. That task runs the network half of
 * RestaurantAddFoodCart or RestaurantDeleteToCart ("OnProcess") in the background and their result
 * half ("OnPost") on the main thread, handing the error text and response across through the
 * fields erroemessage and jArray. Removing the last unit of a row drops it from the adapter's
 * list, and an emptied cart offers a dialog that clears the order list and returns to
 * HomeActivity.
 */
package com.calveria.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calveria.app.R;
import com.calveria.app.defination.ConnectionDetector;
import com.calveria.app.general.GeneralFunction;
import com.calveria.app.general.RestClient;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.object.Product;
import com.calveria.app.ui.activity.HomeActivity;
import com.calveria.app.ui.dialog.CustomDialog;
import com.calveria.app.ui.dialog.ProgressHud;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class EditCartAdapter extends ArrayAdapter<Product> {
    /**
     * The adapter's own copy of the rows, filled in the constructor; getView, getCount and the
     * click handlers all read it, and the minus handler removes rows from it.
     */
    public ArrayList<Product> items;
    Context context;
    Activity activity;
    int resource;
    private TextView mTxtTotalAmount;
    String TAG = "EditCartAdapter";
    String RegId = "";
    String webMethod = "";
    Adapter adapter;
    JSONArray addfood = null;
    /**
     * Raw response text of the last request, written in the background step and parsed by
     * RestaurantDeleteToCart in its "OnPost" step.
     */
    String jArray = "";
    /**
     * Error text from the last request; the "OnPost" steps compare it with "Not Found" and
     * "Unauthorized" to decide whether to show the access dialog.
     */
    String erroemessage = "";
    Double str;
    ConnectionDetector cdObj;
    CustomDialog customDialog;
    /**
     * strProductId is set by EditCartCalucation when it drops a matched entry from the order list,
     * and is the item id RestaurantDeleteToCart sends.
     */
    int productid, id, strProductId;


    public EditCartAdapter(Context context, Activity a, int resource,
                           List<Product> items, TextView mConfrmTotalTxt) {
        super(context, resource, items);
        activity = a;
        this.context = context;
        // Rows are copied into a new list, so removals made through items change what getCount
        // reports without touching the caller's list.
        this.items = new ArrayList<Product>();
        this.items.addAll(items);
        this.resource = resource;
        mTxtTotalAmount = mConfrmTotalTxt;
        cdObj = new ConnectionDetector(context);
        customDialog = new CustomDialog(context);
        customDialog.setTitle("Spice Garden");
    }

    /**
     * Binds one row from items at the given position and attaches fresh plus and minus listeners
     * on every call, so a recycled row always acts on the position it now shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Product itemp = getItem(position);
        System.out.println("itemp = " + itemp);
        productid = position;
        try {
            final int index = position;
            ViewHolder holder = null;
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Standard holder reuse: the text views are looked up once per inflated row and kept
            // in its tag, while the two buttons are looked up on each bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_row_editcart,
                        null);
                holder = new ViewHolder();
                try {
                    holder.idText = (TextView) convertView
                            .findViewById(R.id.idText);
                    holder.productIdText = (TextView) convertView
                            .findViewById(R.id.productIdText);
                    holder.countText = (TextView) convertView
                            .findViewById(R.id.countText);
                    holder.itemNameText = (TextView) convertView
                            .findViewById(R.id.itemNameText);
                    holder.productPrice = (TextView) convertView
                            .findViewById(R.id.mainprice);
                    holder.totalPrice = (TextView) convertView
                            .findViewById(R.id.totalprice);
                    convertView.setTag(holder);

                } catch (Exception e1) {
                    return convertView;
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final TextView count = holder.countText;
            final TextView ratelist = holder.totalPrice;
            Button AddImage = (Button) convertView
                    .findViewById(R.id.pluseImage);
            Button RemoveImage = (Button) convertView
                    .findViewById(R.id.minusImage);
            holder.idText
                    .setText(Integer.toString(items.get(position).getCatId()));
            holder.countText.setText(Integer.toString(items.get(position)
                    .getProductCount()));
            holder.itemNameText.setText(items.get(position).getProductName());

            holder.productIdText.setText(Integer.toString(items.get(position)
                    .getProductId()));
            System.out.println("productid = " + items.get(position).getProductId());
            holder.productPrice.setText("$" +
                    Double.toString(items.get(position).getProductRate()));
            // The product price holds the row total (unit rate times count), which is why the
            // click handlers divide it by the count to get a unit price.
            holder.totalPrice.setText("$" +
                    items.get(position).getProductPrice());


            AddImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unit price is derived from the row total; for example a count of 3 and a row
                    // price of 12.0 give 4.0, which EditCartCalucation multiplies by the new
                    // count.
                    int itemCount = items.get(index).getProductCount();
                    double rowPrice = items.get(index).getProductPrice();
                    rowPrice = rowPrice / itemCount;


                    EditCartCalucation(itemCount, rowPrice, true, count, ratelist, items.get(index));
                    if (cdObj.isConnectingToInternet()) {
                        webMethod = "AddToCart";
                        TimeConsumingTask t = new TimeConsumingTask();
                        t.execute();

                    } else {
                        GeneralFunction.IntenetConnectionMsg(customDialog);
                    }


                }
            });

            RemoveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int itemCount = items.get(index).getProductCount();
                    double rowPrice = items.get(index).getProductPrice();


                    // A row at count 1 leaves the cart; here the row price is passed undivided
                    // because with one unit it already equals the unit price, e.g. 4.5 is then
                    // subtracted from the cart total.
                    if (itemCount - 1 == 0) {

                        EditCartCalucation(itemCount, rowPrice, false, count, ratelist, items.get(index));
                        id = itemp.getProductId();
                        // The row is removed from the adapter's list before notifyDataSetChanged
                        // so the list redraws without it.
                        items.remove(index);
                        notifyDataSetChanged();
                        if (items.size() == 0) {
                            GlobalVar.setTotalAmount(0.0);
                            GlobalVar.setTotalItemCnt(0);
                            mTxtTotalAmount.setText("$" + String.valueOf(GlobalVar.getTotalAmount()));
                            // String.valueOf(0.0) yields "0.0", so the text just set reads "$0.0"
                            // and the empty-cart dialog is shown whenever the last row goes.
                            if (mTxtTotalAmount.getText().toString().equalsIgnoreCase("$0.0")) {
                                GeneralFunction.DisplayMessage(customDialog, "Your Cart is empty");
                                customDialog.okButton
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {

                                                // Clears the order list and restarts HomeActivity
                                                // with NEW_TASK and CLEAR_TASK, so the cart screens
                                                // are removed from the back stack.
                                                GlobalVar.RemoveAllarrOrderList();
                                                Intent i = new Intent(context, HomeActivity.class);
                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                context.startActivity(i);
                                            }
                                        });
                                customDialog.show();
                            }
                        }
                        System.out.println("item id = " + id);
                        // The delete request reads strProductId, which EditCartCalucation set just
                        // above when it dropped the matched order entry.
                        webMethod = "DeleteToCart";
                        TimeConsumingTask t = new TimeConsumingTask();
                        t.execute();

                    } else {

                        rowPrice = rowPrice / itemCount;
                        EditCartCalucation(itemCount, rowPrice, false, count, ratelist, items.get(index));
                        if (cdObj.isConnectingToInternet()) {
                            webMethod = "AddToCart";
                            TimeConsumingTask t = new TimeConsumingTask();
                            t.execute();

                        } else {
                            GeneralFunction.IntenetConnectionMsg(customDialog);
                        }
                    }

                }
            });

        } catch (Exception e1) {
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Object getPositon(int positon) {
        return items.get(positon);
    }


    /**
     * Applies one plus or minus step to the order entry matching objProduct by both product id and
     * category id, updates the row's count and price views, and adjusts the global item count and
     * total amount; productPrice must be a unit price.
     */
    public void EditCartCalucation(int productCount, Double productPrice, boolean isAdd,
                                   TextView count, TextView ratelist, Product objProduct) {
        Product cmpProduct = objProduct;

        ArrayList<Product> arrOrderList = GlobalVar.getarrOrderList();
        int i;
        if (isAdd) {
            int matchIndex = 0;


            // The search stops at the first entry whose product id and category id both equal the
            // clicked product's.
            if (arrOrderList.size() > 0) {
                for (i = 0; i < arrOrderList.size(); i++) {
                    if (arrOrderList.get(i).getProductId() == cmpProduct.getProductId() &&
                            arrOrderList.get(i).getCatId() == cmpProduct.getCatId()) {
                        matchIndex = i;
                        break;
                    }
                }
            }

            // Worked example: a matched entry at count 3 with unit price 4.0 gives itemqty 4 and d
            // = 16.0, and the row then shows "$16.0".
            int itemqty = arrOrderList.get(matchIndex).getProductCount() + 1;
            Double d = GeneralFunction.roundTwoDecimals(itemqty * productPrice);
            String strPrice = "$" + Double.toString(d);
            cmpProduct.setProductPrice(d);
            cmpProduct.setProductCount(itemqty);
            // The clicked product object itself, now holding the new count and price, replaces the
            // matched entry in the shared order list.
            arrOrderList.set(matchIndex, cmpProduct);
            count.setText(Integer.toString(itemqty));
            ratelist.setText(strPrice);


            // Dividing back gives the unit price, here 16.0 / 4 = 4.0, which is added to the
            // running total before the full recount below.
            double itemPerPrice = d / itemqty;
            int totalCount = GlobalVar.getTotalItemCnt() + 1;
            double tPrice = GlobalVar.getTotalAmount() + itemPerPrice;
            GlobalVar.setTotalItemCnt(totalCount);

            tPrice = GeneralFunction.roundTwoDecimals(tPrice);
            GlobalVar.setTotalAmount(tPrice);


            // Recompute cart totals from the whole order list
            double sum = 0.0;
            int sumqty = 0;
            // The totals are rebuilt from every order entry, overwriting the incremental values
            // set above; for entries priced 10.0 and 16.0 the sum is 26.0 and the text reads
            // "$26.0".
            for (i = 0; i < GlobalVar.getarrOrderList().size(); i++) {
                sum = sum + GlobalVar.getarrOrderList().get(i).getProductPrice();
                sumqty = sumqty + GlobalVar.getarrOrderList().get(i).getProductCount();
                // Formatting with US symbols keeps a dot as the decimal separator, so
                // Double.valueOf can parse the result under any device locale.
                DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                String formatted = format.format(sum);
                double formateValue = Double.valueOf(formatted);
                int roundedTwoDecimal = (int) Math.round(100 * formateValue);
                double finamount = roundedTwoDecimal / 100.00;
                System.out.println(finamount);
                GlobalVar.setTotalAmount(finamount);
                GlobalVar.setTotalItemCnt(sumqty);
                mTxtTotalAmount.setText("$" + String.valueOf(GlobalVar.getTotalAmount()));
            }


        } else {
            boolean isMatch = false;
            int matchIndex = 0;
            if (arrOrderList.size() > 0) {
                for (i = 0; i < arrOrderList.size(); i++) {
                    if (arrOrderList.get(i).getProductId() == cmpProduct.getProductId() &&
                            arrOrderList.get(i).getCatId() == cmpProduct.getCatId()) {
                        isMatch = true;
                        matchIndex = i;
                        break;
                    }
                }
            }
            Double d;
            int itemqty;
            // For minus the passed price is already a unit price, and it is the amount taken off
            // the cart total below.
            double itemPerPrice = productPrice;
            if (!isMatch) {
                itemqty = productCount - 1;
                d = GeneralFunction.roundTwoDecimals(itemqty * productPrice);
            } else {
                // Worked example: a matched entry at count 3 with unit price 4.0 gives itemqty 2
                // and d = 8.0, and the total drops by one item and 4.0.
                itemqty = arrOrderList.get(matchIndex).getProductCount() - 1;
                d = GeneralFunction.roundTwoDecimals(itemqty * productPrice);
            }

            String strPrice = "$" + Double.toString(d);
            // The row views are only updated while at least one unit remains; at zero the row is
            // removed by the caller instead.
            if (itemqty >= 1) {

                cmpProduct.setProductPrice(d);
                cmpProduct.setProductCount(itemqty);
                count.setText(Integer.toString(itemqty));
                ratelist.setText(strPrice);

            }
            // The global count and amount drop by one unit whether or not a matching order entry
            // was found.
            int FinalTotal = GlobalVar.getTotalItemCnt() - 1;
            double FinalPrice = GlobalVar.getTotalAmount() - itemPerPrice;
            GlobalVar.setTotalItemCnt(FinalTotal);
            GlobalVar.setTotalAmount(GeneralFunction.roundTwoDecimals(FinalPrice));
            mTxtTotalAmount.setText("$" + GlobalVar.getTotalAmount());

            if (isMatch) {
                // When the last unit goes, the entry leaves the order list and the totals are
                // re-summed from the entries that remain; if none remain the loop body never runs
                // and the decremented totals above stay.
                if (itemqty == 0) {
                    strProductId = cmpProduct.getProductId();
                    arrOrderList.set(matchIndex, cmpProduct);
                    arrOrderList.remove(matchIndex);

                    System.out.println(" a default sumeee" + GlobalVar.getarrOrderList());
                    GlobalVar.setTotalItemCnt(FinalTotal);
                    System.out.println("FinalPrice = " + FinalTotal);
                    double sum = 0.0;
                    int sumqty = 0;
                    for (i = 0; i < arrOrderList.size(); i++) {
                        sumqty = sumqty + arrOrderList.get(i).getProductCount();
                        sum = sum + arrOrderList.get(i).getProductPrice();
                        System.out.println("default sum c" + sum);
                        GlobalVar.setTotalAmount(sum);
                        GlobalVar.setTotalItemCnt(sumqty);
                        mTxtTotalAmount.setText("$" + String.valueOf(sum));
                    }

                } else {
                    arrOrderList.set(matchIndex, cmpProduct);
                    ratelist.setText(strPrice);
                    count.setText(Integer.toString(itemqty));
                    mTxtTotalAmount.setText("$" + String.valueOf(GlobalVar.getTotalAmount()));
                }
            }

        }
        // The net amount is kept as a "$"-prefixed string of the total just computed, after either
        // branch.
        GlobalVar.setNetAmount("$" + GlobalVar.getTotalAmount());

    }

    /**
     * Called twice per task: "OnProcess" in the background sends one GET per order entry with its
     * item id and quantity, and any other value runs on the main thread and shows the access
     * dialog if the last request failed with "Not Found" or "Unauthorized".
     */
    public void RestaurantAddFoodCart(String AsyncMethodType) {

        try {
            if (AsyncMethodType.equals("OnProcess")) {
                for (int i = 0; i < GlobalVar.getarrOrderList().size(); i++) {
                    try {
                        // Each request carries the user id and the auth token read from
                        // preferences; only the error text and response of the final entry survive
                        // in the shared fields.
                        RestClient client = new RestClient("https://api.shop.example/api/orders/RestaurantAddFoodCart");
                        client.AddParam("UserId", GlobalVar.getMyStringPref(context, "UserID"));
                        client.AddParam("ItemId", String.valueOf(GlobalVar.getarrOrderList().get(i).getProductId()));
                        client.AddParam("Quantity", String.valueOf(GlobalVar.getarrOrderList().get(i).getProductCount()));
                        client.AddParam("ClientId", "1116");
                        client.AddParam("LocationId", "20");
                        client.AddHeader("AuthToken", GlobalVar.getMyStringPref(context, "Authotoken"));

                        // A failure while executing is printed and the response is still read, so
                        // jArray holds whatever the client returns in that case.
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


                    } catch (Exception e) {
                        System.out.println("e = " + e);
                    }
                }
            } else {
                if (erroemessage.equals("Not Found") || erroemessage.equals("Unauthorized")) {
                    customDialog.setMessage("Unauthorized access");
                    customDialog.show();
                    customDialog.okButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });

                }
            }

        } catch (Exception ex) {
            Log.e(TAG, "Login", ex);
        }

    }

    /**
     * Same two-phase shape as RestaurantAddFoodCart, but sends a single request for strProductId,
     * and its result phase parses jArray as a JSON array when the request did not fail with an
     * access error.
     */
    public void RestaurantDeleteToCart(String AsyncMethodType) {

        try {
            if (AsyncMethodType.equals("OnProcess")) {
                try {
                    RestClient client = new RestClient("https://api.shop.example/api/orders/RestaurantDeleteToCart");
                    client.AddParam("UserId", GlobalVar.getMyStringPref(context, "UserID"));
                    client.AddParam("ItemId", String.valueOf(strProductId));
                    client.AddParam("ClientId", "1116");
                    client.AddParam("LocationId", "20");
                    client.AddHeader("AuthToken", GlobalVar.getMyStringPref(context, "Authotoken"));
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

                } catch (Exception e) {
                    System.out.println("e = " + e);
                }
            } else {

                if (!erroemessage.equals("Not Found") &&
                        !erroemessage.equals("Unauthorized")) {

                    // A response that is not a JSON array throws here and is logged by the outer
                    // catch; an empty array is logged as well.
                    JSONArray ja = new JSONArray(jArray);
                    if (ja.length() > 0) {
                        for (int il = 0; il < ja.length(); ++il) {
                            ja.getJSONObject(il);

                        }
                    } else {
                        Log.d("jaiho", "vlidate get ggg");
                    }

                } else {
                    customDialog.setMessage("Unauthorized access");
                    customDialog.show();
                    customDialog.okButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });

                }
            }

        } catch (Exception ex) {
            Log.e("jaiho", "InsertOrder", ex);
        }

    }

    /**
     * Runs the request chosen by webMethod off the main thread behind a progress dialog; webMethod
     * is read both in doInBackground and onPostExecute, so it must still hold the same value when
     * the task ends.
     */
    public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {
        ProgressHud mProgressHUD;

        @Override
        protected void onPreExecute() {

            // The progress dialog can be cancelled but not by touching outside it; cancelling runs
            // onCancel below, which cancels this task.
            mProgressHUD = ProgressHud.show(context, "Connecting", true, true, this);
            mProgressHUD.setCanceledOnTouchOutside(false);
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                this.publishProgress("Loading...");
                if (webMethod.equals("AddToCart")) {

                    RestaurantAddFoodCart("OnProcess");
                } else if (webMethod.equals("DeleteToCart")) {
                    RestaurantDeleteToCart("OnProcess");
                }
                // The short pause lets the "Loading..." message stay visible before "Done" is
                // published.
                Thread.sleep(500);
                this.publishProgress("Done");

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Progress updates arrive on the main thread, so the dialog text can be changed here.
            mProgressHUD.setMessage(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The result half of the chosen call runs here on the main thread, since it may show a
            // dialog.
            if (webMethod.equals("AddToCart")) {
                RestaurantAddFoodCart("OnPost");
            } else if (webMethod.equals("DeleteToCart")) {
                RestaurantDeleteToCart("OnPost");
            }
            mProgressHUD.dismiss();
            super.onPostExecute(aVoid);

        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling with interruption can cut short the sleep in doInBackground, and a
            // cancelled AsyncTask skips onPostExecute, so the result half does not run.
            cancel(true);
            mProgressHUD.dismiss();

        }
    }


    /**
     * Caches the row's text views in the inflated view's tag so a recycled row skips the lookups.
     */
    private class ViewHolder {
        TextView idText, itemNameText;
        TextView countText, productIdText;
        TextView productPrice;
        TextView totalPrice;

    }
}
