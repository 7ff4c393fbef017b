/*
 * Shows a list of Model items as editable rows and writes each edit back into that same list. Each
 * row holds a number, a quantity picker, a name, a unit price, a subtotal, a check box and a
 * delete image. Changing the quantity or the price recomputes the subtotal as quantity × price.
 * The subtotal watcher then stores that value, publishes the list through Helper and rewrites the
 * grand total on the MainActivity. The context must be a MainActivity, because the total and the
 * delete confirmation both cast to it.
 */
package id.co.brivirex.kabel.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.brivirex.kabel.activity.MainActivity;
import id.co.brivirex.kabel.activity.R;
import id.co.brivirex.kabel.constant.Constants;
import id.co.brivirex.kabel.helper.Helper;
import id.co.brivirex.kabel.model.Model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import net.technologichron.android.control.NumberPicker;

/**
 * Rows come from R.layout.row_view, and prices are shown with '.' grouping and no fraction digits.
 */
public class adapter extends BaseAdapter {

    protected Context context;
    /**
     * The caller's list is kept by reference, so every row edit changes the caller's Model objects
     * directly.
     */
    private List<Model> searchArrayList;
    private Context mContext; private LayoutInflater mInflater;
    /**
     * Holds the last product string from perkalian; every row's listeners share it.
     */
    private String hsl;
    private int view = 0;
    /**
     * The price dialog opened most recently; a new touch replaces it, and its Set button dismisses
     * whichever dialog this field holds at that moment.
     */
    private Dialog dialog = null;
    /**
     * Scratch sum for the grand total; it is reset to 0 after each use so the next sum starts from
     * zero.
     */
    Integer total = 0;

    public adapter (Context context, List<Model> results){
        searchArrayList = results;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchArrayList.size();

    }

    @Override
    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across deletions.
        return position;
    }

    /**
     * Parses the text as a double, rounds to whole units and groups with '.', e.g. "7500" gives
     * "7.500" and "7500.6" gives "7.501". Text that is not a number throws NumberFormatException.
     */
    public static String toRupiahFormat(String nominal) {
        //Creating the instance of DecimalFormat
        DecimalFormat kursIndonesia =
                (DecimalFormat) DecimalFormat.getNumberInstance();
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

        kursIndonesia.setMaximumFractionDigits(0);
        kursIndonesia.setMinimumFractionDigits(0);

        formatRp.setCurrencySymbol("");
        formatRp.setGroupingSeparator('.');

        kursIndonesia.setDecimalFormatSymbols(formatRp);
        return kursIndonesia.format(Double.parseDouble(nominal));
    }

    /**
     * Removes every '.', undoing toRupiahFormat: "1.234.568" gives "1234568". A decimal point is
     * removed too, so "12.5" becomes "125".
     */
    public static String toNoRupiahFormat(String nominal) {
        return nominal.replace(".", "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are looked up once per new row, and the holder is kept in the tag so that recycled
        // rows skip findViewById.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.row_view, null);

            holder = new ViewHolder();
            holder.no = convertView.findViewById(R.id.txtNo);
            holder.qty = convertView.findViewById(R.id.qty);
            holder.nama_barang = convertView.findViewById(R.id.nama_barang);
            holder.harga_satuan = convertView.findViewById(R.id.harga_satuan);
            holder.subTotal = convertView.findViewById(R.id.subTotal);
            holder.imgDelete = convertView.findViewById(R.id.imgDelete);
            holder.check = convertView.findViewById(R.id.checkBox);

            // This listener is attached only when the row is created, so it reads the item
            // position from the tag instead of capturing it.
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int pos = (Integer) buttonView.getTag();
                    searchArrayList.get(pos).setCheck(isChecked);
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each widget's id is replaced by the row position. The listeners below find their item
        // through getId(), so the id, not a captured position, decides which item an edit updates.
        // They are set before the texts, which fire the watchers of earlier binds on a recycled row.
        holder.subTotal.setId(position);
        holder.nama_barang.setId(position);
        holder.harga_satuan.setId(position);
        holder.qty.setId(position);
        holder.imgDelete.setId(position);
        holder.check.setId(position);

        holder.nama_barang.setText(searchArrayList.get(position).getNama_barang());
        holder.no.setText(String.valueOf(position + 1));
        // Every bound row overwrites this value, so it ends up holding the detail id of the last
        // row bound.
        Helper.setItemParam(Constants.POSITION, searchArrayList.get(position).getIdDetail());
        // A null value shows as 0 (unticked), so a recycled row keeps nothing of its last item.
        if (searchArrayList.get(position).getQty() != null) {
            // The stored quantity is a double; intValue truncates it, so 2.7 shows as 2.
            holder.qty.setValue(searchArrayList.get(position).getQty().intValue());
        } else {
            holder.qty.setValue(0);
        }
        if (searchArrayList.get(position).getHarga_satuan() != null) {
            holder.harga_satuan.setText(toRupiahFormat(searchArrayList.get(position).getHarga_satuan().toString()));
        } else {
            holder.harga_satuan.setText("0");
        }
        if (searchArrayList.get(position).getSubTotal() != null) {
            holder.subTotal.setText(toRupiahFormat(searchArrayList.get(position).getSubTotal().toString()));
        } else {
            holder.subTotal.setText("0");
        }
        // The tag must be set before setChecked, because setChecked fires the listener above,
        // which writes into whichever item the tag names.
        holder.check.setTag(position);
        if (searchArrayList.get(position).getCheck() != null) {
            holder.check.setChecked(searchArrayList.get(position).getCheck());
        } else {
            holder.check.setChecked(false);
        }

        holder.nama_barang.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchArrayList.get(holder.nama_barang.getId()).setNama_barang(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // setOnClickListener replaces the listener from the previous bind. The price is read from
        // the shown text with its dots removed, and it stays 0 if that text does not parse.
        // Example: quantity 3 and price "2.500" give harga 2500.0 and perkalian "7500", so the
        // subtotal shows "7.500" and its watcher fires.
        holder.qty.getDecrement().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.qty.decrement();
                String s1 = String.valueOf(holder.qty.getValue()),
                        s2;
                double harga = 0;
                try {
                    harga = Double.parseDouble(holder.harga_satuan.getText().toString().replace(".", ""));
                } catch (NumberFormatException nfe) {
                }
                s2 = String.valueOf(harga);

                if (!s1.equals(Constants.EMPTY_STRING)) {
                    if (!s2.equals(Constants.EMPTY_STRING)) {
                        hsl = perkalian(s1, s2);
                        holder.subTotal.setText(toRupiahFormat(hsl));
                    }
                }
                // The new quantity is stored in the item whose position is held in the picker's
                // id.
                searchArrayList.get(holder.qty.getId()).setQty((double) holder.qty.getValue());
            }
        });

        // Same steps as the decrement listener, run after stepping the picker up.
        holder.qty.getIncrement().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.qty.increment();
                String s1 = String.valueOf(holder.qty.getValue()),
                        s2;
                double harga = 0;
                try {
                    harga = Double.parseDouble(holder.harga_satuan.getText().toString().replace(".", ""));
                } catch (NumberFormatException nfe) {
                }
                s2 = String.valueOf(harga);

                if (!s1.equals(Constants.EMPTY_STRING)) {
                    if (!s2.equals(Constants.EMPTY_STRING)) {
                        hsl = perkalian(s1, s2);
                        holder.subTotal.setText(toRupiahFormat(hsl));
                    }
                }
                searchArrayList.get(holder.qty.getId()).setQty((double) holder.qty.getValue());
            }
        });

        // Parses the shown subtotal back into the item ("7.500" becomes 7500.0), publishes the
        // list, then sums all subtotals into the activity's total. The context must be a
        // MainActivity; an item whose subtotal is still null adds nothing.
        holder.subTotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // "7.500" is stripped to "7500" and parsed; text that is not numeric after
                // stripping throws here.
                searchArrayList.get(holder.subTotal.getId()).setSubTotal(Double.parseDouble(toNoRupiahFormat(holder.subTotal.getText().toString())));
                Helper.setItemParam(Constants.SUBTOTAL, searchArrayList);
                for (int i = 0; i < searchArrayList.size(); i++){
                    if (searchArrayList.get(i).getSubTotal() != null) {
                        // The int cast is applied at each addition, so the fraction of every
                        // subtotal is dropped: 7500.6 + 2.4 gives 7502, not 7503.
                        total = (int) (total + searchArrayList.get(i).getSubTotal());
                    }
                }
                ((MainActivity)mContext).getOutTotal().setText(toRupiahFormat(total.toString()));
                total = 0;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Recomputes the subtotal from the current quantity and the typed price, then stores that
        // price in the item. If the text is not numeric, the NumberFormatException is caught and
        // both the subtotal and the item stay unchanged.
        holder.harga_satuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String s1 = String.valueOf(holder.qty.getValue()),
                            s2 = toNoRupiahFormat(holder.harga_satuan.getText().toString());

                    // A cleared field counts as price 0, so the subtotal becomes 0.
                    if (s2.equals("")) {
                        s2 = "0";
                    }

                    if (!s1.equals(Constants.EMPTY_STRING)) {
                        if (!s2.equals(Constants.EMPTY_STRING)) {
                            hsl = perkalian(s1, s2);
                            holder.subTotal.setText(toRupiahFormat(hsl));
                        }
                    }
                    searchArrayList.get(holder.harga_satuan.getId()).setHarga_satuan(Double.parseDouble(s2));
                } catch (NumberFormatException nfe) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // On finger down, opens a dialog filled with the plain, undotted price. Set writes the
        // formatted value back, which fires the price watcher above.
        holder.harga_satuan.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    dialog = new Dialog(mContext, R.style.loginstyle);
                    dialog.setContentView(R.layout.gprice_view);
                    Button btnSet = dialog.findViewById(R.id.btnSet);
                    final EditText gPriceText = dialog.findViewById(R.id.txtGPrice);
                    gPriceText.setText(toNoRupiahFormat(holder.harga_satuan.getText().toString()));
                    btnSet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Blank input sets the price to "0"; any other input goes through
                            // toRupiahFormat.
                            if (gPriceText.getText().toString().trim().equals(Constants.EMPTY_STRING)){
                                holder.harga_satuan.setText("0");
                            } else {
                                holder.harga_satuan.setText(toRupiahFormat(gPriceText.getText().toString()));
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                // Returning false lets the EditText go on with its normal touch handling.
                return false;
            }
        });

        // Asks for confirmation, then passes the row position held in the image's id to
        // MainActivity.doDelete.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(Constants.DELETE);
                builder.setPositiveButton(Constants.YES, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity)mContext).doDelete(holder.imgDelete.getId());
                    }
                });
                // With a null listener, No only closes the dialog.
                builder.setNegativeButton(Constants.NO, null);
                builder.show();
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views; one holder is created per inflated row and kept in its tag.
     */
    static class ViewHolder {
        TextView no;
        NumberPicker qty;
        EditText nama_barang;
        EditText harga_satuan;
        TextView subTotal;
        ImageView imgDelete;
        CheckBox check;
    }

    /**
     * Multiplies the two parsed values and formats the result with no decimals, e.g. "3" and
     * "2500.0" give "7500". Either argument not being numeric throws NumberFormatException.
     */
    private String perkalian(String first, String second){
        Double d1 = Double.parseDouble(first);
        Double d2 = Double.parseDouble(second);
        Double dHasil = d1 * d2;
        return String.format("%.0f", dHasil);
    }

    /**
     * Returns the product of the two parsed values as Double text, e.g. "3" and "2.5" give "7.5".
     */
    private String penjumlahan(String first, String second){
        Double d1 = Double.parseDouble(first);
        Double d2 = Double.parseDouble(second);
        Double dHasil = d1 * d2;
        return String.valueOf(dHasil);
    }
}
