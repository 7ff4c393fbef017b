/*
 * Wires the screen's buttons to a few list operations that all end in refresh: btnAdd appends a
 * blank item, btnSave stores through DatabaseHandler, btnOpen picks a saved list, btnDeleteList
 * removes the open one and btnNew starts empty. results is the one list the adapter shows and the
 * total is summed from, so each change to it must be followed by refresh. Saving ends in open,
 * which records the list's id in Helper before reloading its items. newList removes that id again,
 * and whether the id is there decides if save adds or updates.
 */
package id.co.brivirex.kabel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import id.co.brivirex.kabel.adapter.adapter;
import id.co.brivirex.kabel.constant.Constants;
import id.co.brivirex.kabel.database.DatabaseHandler;
import id.co.brivirex.kabel.helper.Helper;
import id.co.brivirex.kabel.model.Header;
import id.co.brivirex.kabel.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping list screen: a title, one row an item and the total of their subtotals. Saved lists
 * are kept by DatabaseHandler; the id of the one that is open stays in Helper's params under
 * Constants.IDHEADER, and a list with none there is new.
 */
public class MainActivity extends Activity {

    /**
     * The adapter holds this very object, so it is only ever changed in place (add, remove, clear,
     * addAll) and never replaced.
     */
    private final List<Model> results = new ArrayList<Model>();
    private adapter listAdapter;
    private DatabaseHandler db;
    private EditText txtTitle;
    private TextView txtTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        txtTitle = findViewById(R.id.txtTitle);
        txtTotal = findViewById(R.id.txtTotal);
        listAdapter = new adapter(this, results);
        ((ListView) findViewById(R.id.list)).setAdapter(listAdapter);
        db = new DatabaseHandler(this);

        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new item belongs to the open list, if any, and gets its id when it is saved.
                results.add(new Model(null, (String) Helper.getItemParam(Constants.IDHEADER),
                        Constants.EMPTY_STRING, 0d, 0d, 1d));
                // Redraws so the blank row shows: quantity 1, price 0, subtotal 0.
                refresh();
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.btnOpen).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chooseList();
            }
        });
        findViewById(R.id.btnDeleteList).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmDeleteList();
            }
        });
        findViewById(R.id.btnNew).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                newList();
            }
        });
        // Starts empty and drops any open id Helper still holds, so a new activity never updates a
        // list it did not open.
        newList();
    }

    /**
     * Hands the total view to code outside the activity; the tests read the total through it, and
     * a quantity change made in a row shows up here without refresh being called.
     */
    public TextView getOutTotal() {
        return txtTotal;
    }

    /**
     * position indexes results; an index out of range throws IndexOutOfBoundsException from
     * List.remove.
     */
    public void doDelete(int position) {
        results.remove(position);
        refresh();
    }

    private void refresh() {
        listAdapter.notifyDataSetChanged();
        double total = 0;
        for (Model model : results) {
            total += model.getSubTotal();
        }
        // For example, subtotals 7500 and 1000 give 8500.0, passed as "8500.0", which the tests
        // expect to show as "8.500"; an empty list shows "0".
        txtTotal.setText(adapter.toRupiahFormat(String.valueOf(total)));
    }

    private void newList() {
        // With the id gone, the next save adds a new header instead of overwriting the last one
        // opened.
        Helper.removeItemParam(Constants.IDHEADER);
        txtTitle.setText(Constants.EMPTY_STRING);
        results.clear();
        refresh();
    }

    private void open(String idHeader) {
        // idHeader comes from a stored header; a non-numeric value throws NumberFormatException
        // here.
        int id = Integer.parseInt(idHeader);
        // Set before the items load, so rows added afterwards carry this list's id.
        Helper.setItemParam(Constants.IDHEADER, idHeader);
        txtTitle.setText(db.getHeader(id).getTitle());
        results.clear();
        // Reloading replaces any unsaved edits with the stored items and their ids.
        results.addAll(db.getAllDetail(id));
        refresh();
    }

    /**
     * A new list gets a header and its items; an open one keeps its header under the new title
     * and has its items written anew. Either way the list is then opened as it was stored.
     */
    private void save() {
        if (Helper.isEmpty(txtTitle)) {
            Toast.makeText(this, R.string.title_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String idHeader = (String) Helper.getItemParam(Constants.IDHEADER);
        Header header;
        if (idHeader == null) {
            header = new Header();
            header.setTitle(txtTitle.getText().toString());
            db.addHeader(header);
            // The tests show adddetail filing the items under the most recently added header.
            db.adddetail(results);
            List<Header> headers = db.getAllHeader();
            // getAllHeader lists headers in the order they were added and leaves out those with
            // isActive "0", so the last one is the header just added.
            idHeader = headers.get(headers.size() - 1).getIdHeader();
        } else {
            header = db.getHeader(Integer.parseInt(idHeader));
            header.setTitle(txtTitle.getText().toString());
            db.updateHeader(header);
            // Every stored item of the list is dropped first, so rows deleted on screen disappear
            // from the database; the current rows are then written again.
            db.deleteDetail(Integer.parseInt(idHeader));
            db.adddetail2(results);
        }
        open(idHeader);
    }

    private void chooseList() {
        final List<Header> headers = db.getAllHeader();
        String[] titles = new String[headers.size()];
        // Each entry reads "title (date)"; with no saved lists the dialog has no items.
        for (int i = 0; i < titles.length; i++) {
            titles[i] = headers.get(i).getTitle() + " (" + headers.get(i).getDate() + ")";
        }
        new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is an index into headers, in the same order as titles.
                open(headers.get(which).getIdHeader());
            }
        }).show();
    }

    private void confirmDeleteList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.delete_list_confirm);
        builder.setPositiveButton(Constants.YES, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String idHeader = (String) Helper.getItemParam(Constants.IDHEADER);
                // With no list open, Yes only clears the screen.
                if (idHeader != null) {
                    // The tests show deleteHeader leaving the list's items stored, so deleteDetail
                    // must follow.
                    db.deleteHeader(db.getHeader(Integer.parseInt(idHeader)));
                    db.deleteDetail(Integer.parseInt(idHeader));
                }
                newList();
            }
        });
        // A null listener means No only closes the dialog.
        builder.setNegativeButton(Constants.NO, null);
        builder.show();
    }
}
