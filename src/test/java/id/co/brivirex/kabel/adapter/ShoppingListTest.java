/*
 * Drives MainActivity under Robolectric the way a user would and checks both the screen and what
 * DatabaseHandler stored. The helpers click buttons, reach a row's views through the ViewHolder
 * kept as the ListView child's tag, open the price dialog with a touch and press AlertDialog
 * buttons. After each action they idle the main looper so posted work and layout finish before the
 * asserts. Every test starts from setUp's new activity, whose onCreate runs newList and so clears
 * the open id Helper keeps, and the tests count on the database starting with no headers.
 */
package id.co.brivirex.kabel.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import id.co.brivirex.kabel.activity.MainActivity;
import id.co.brivirex.kabel.activity.R;
import id.co.brivirex.kabel.constant.Constants;
import id.co.brivirex.kabel.database.DatabaseHandler;
import id.co.brivirex.kabel.helper.Helper;
import id.co.brivirex.kabel.model.Header;
import id.co.brivirex.kabel.model.Model;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the shopping list screen, run from MainActivity as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so newList has already run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Clicks can post work to the main looper; idling runs it so the asserts see its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private adapter.ViewHolder row(int position) {
        // getChildAt only returns rows the ListView has laid out, so pending layout after
        // notifyDataSetChanged must run first; child index equals adapter position here because
        // the lists are short and never scrolled.
        shadowOf(Looper.getMainLooper()).idle();
        return (adapter.ViewHolder) list.getChildAt(position).getTag();
    }

    private Model item(int position) {
        // Reads the Model straight from the adapter, so it checks what is held in results, not
        // what is drawn.
        return (Model) list.getAdapter().getItem(position);
    }

    private String text(TextView view) {
        return view.getText().toString();
    }

    private String total() {
        return text(activity.getOutTotal());
    }

    private void setPrice(int position, String price) {
        // The price field opens its dialog on a touch, so one ACTION_DOWN at (0, 0) is sent rather
        // than a click; the dialog is then the latest one shown.
        row(position).harga_satuan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtGPrice)).setText(price);
        dialog.findViewById(R.id.btnSet).performClick();
    }

    /** Adds an item with a name, a price and a quantity, through the row. */
    private void addItem(String name, String price, int qty) {
        click(R.id.btnAdd);
        // A new row is always appended, so it sits at the last position.
        int position = list.getAdapter().getCount() - 1;
        row(position).nama_barang.setText(name);
        setPrice(position, price);
        // Rows start at quantity 1, so qty 3 takes two presses on "+", and qty 1 or less takes
        // none.
        for (int i = 1; i < qty; i++) {
            // The row is fetched again on each pass, idling the looper before every press.
            row(position).qty.getIncrement().performClick();
        }
    }

    private void confirm(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return text((EditText) activity.findViewById(R.id.txtTitle));
    }

    private void setTitle(String title) {
        ((EditText) activity.findViewById(R.id.txtTitle)).setText(title);
    }

    @Test
    public void startsOnAnEmptyList() {
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", title());
        // An empty list sums to 0.0, shown as "0".
        assertEquals("0", total());
    }

    @Test
    public void addsARowWithQuantityOneAndPriceZero() {
        click(R.id.btnAdd);
        adapter.ViewHolder row = row(0);
        // The number column counts from 1, so position 0 shows "1".
        assertEquals("1", text(row.no));
        assertEquals("", text(row.nama_barang));
        assertEquals(1, row.qty.getValue());
        assertEquals("0", text(row.harga_satuan));
        assertEquals("0", text(row.subTotal));
        assertEquals("0", total());
    }

    @Test
    public void typingANameNamesTheItem() {
        click(R.id.btnAdd);
        row(0).nama_barang.setText("Gula");
        assertEquals("Gula", item(0).getNama_barang());
    }

    @Test
    public void quantityButtonsChangeSubtotalAndTotal() {
        // Gula is 2500 × 3 = 7500 and Teh 1000 × 1, so the total is 8500, grouped as "8.500".
        addItem("Gula", "2500", 3);
        addItem("Teh", "1000", 1);
        assertEquals(3, row(0).qty.getValue());
        assertEquals("7.500", text(row(0).subTotal));
        assertEquals("8.500", total());
        // Quantity 3 drops to 2: Gula becomes 5000 and the total 6000.
        row(0).qty.getDecrement().performClick();
        assertEquals(2.0, item(0).getQty(), 0);
        assertEquals("5.000", text(row(0).subTotal));
        assertEquals("6.000", total());
    }

    @Test
    public void priceDialogSetsTheGroupedPriceAndABlankOneSetsZero() {
        addItem("Gula", "2500", 2);
        assertEquals("2.500", text(row(0).harga_satuan));
        assertEquals(2500.0, item(0).getHarga_satuan(), 0);
        assertEquals("5.000", total());

        row(0).harga_satuan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The dialog opens on the current price in plain digits, "2500", while the row shows it
        // grouped.
        assertEquals("2500", text((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtGPrice)));
        // A blank entry sets the price to 0, which also zeroes the subtotal and the total.
        setPrice(0, " ");
        assertEquals("0", text(row(0).harga_satuan));
        assertEquals("0", text(row(0).subTotal));
        assertEquals("0", total());
    }

    @Test
    public void aRecycledRowShowsAndEditsOnlyItsNewItemEvenWithNullValues() {
        // A separate adapter over its own list; the no-argument Model leaves its fields null.
        List<Model> items = new ArrayList<Model>(Arrays.asList(
                new Model(null, null, "Gula", 2500d, 7500d, 3d), new Model()));
        adapter rows = new adapter(activity, items);
        View view = rows.getView(0, null, list);
        adapter.ViewHolder row = (adapter.ViewHolder) view.getTag();
        // Quantity 3 becomes 4: 4 × 2500 = 10000, and the activity's total shows "10.000" although
        // results itself is empty.
        row.qty.getIncrement().performClick();
        assertEquals("10.000", total());

        // ListView hands a row that scrolled out of sight back to getView for another position.
        rows.getView(1, view, list);
        // Rebinding the view to item 1 must not write item 1's values back into item 0, so Gula
        // keeps its name, price and subtotal.
        assertEquals("Gula", items.get(0).getNama_barang());
        assertEquals(2500.0, items.get(0).getHarga_satuan(), 0);
        assertEquals(10000.0, items.get(0).getSubTotal(), 0);
        // The empty item's null values show as 0.
        assertEquals(0, row.qty.getValue());
        assertEquals("0", text(row.harga_satuan));
        assertEquals("0", text(row.subTotal));
    }

    @Test
    public void checkBoxMarksTheItemBought() {
        click(R.id.btnAdd);
        row(0).check.performClick();
        assertTrue(item(0).getCheck());
    }

    @Test
    public void deleteAsksFirstAndYesRemovesTheRow() {
        addItem("Gula", "2500", 1);
        addItem("Teh", "1000", 1);
        // The first press only asks with Constants.DELETE; No leaves both rows.
        row(0).imgDelete.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Constants.DELETE, shadowOf(dialog).getMessage().toString());
        confirm(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getCount());

        row(0).imgDelete.performClick();
        // Yes removes Gula, so Teh moves to row 0 and the total becomes 1000.
        confirm(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Teh", text(row(0).nama_barang));
        assertEquals("1.000", total());
    }

    @Test
    public void rupiahFormatGroupsBothWaysAndSubtotalsRoundHalfUp() throws Exception {
        assertEquals("1.500.000", adapter.toRupiahFormat("1500000"));
        assertEquals("1500000", adapter.toNoRupiahFormat("1.500.000"));
        // perkalian is private, so it is reached through reflection.
        Method perkalian = adapter.class.getDeclaredMethod("perkalian", String.class, String.class);
        perkalian.setAccessible(true);
        // 3 × 2.5 = 7.5 rounds half up to "8"; the adapter gets a null list, so this call must not
        // touch the adapter's items.
        assertEquals("8", perkalian.invoke(new adapter(activity, null), "3", "2.5"));
    }

    @Test
    public void savesANewListOnlyUnderATitle() {
        addItem("Gula", "2500", 1);
        click(R.id.btnSave);
        // Saving without a title shows R.string.title_empty and stores nothing, yet Gula stays on
        // the screen.
        assertEquals(activity.getString(R.string.title_empty), ShadowToast.getTextOfLatestToast());
        DatabaseHandler db = new DatabaseHandler(activity);
        assertEquals(0, db.getHeaderCount());

        setTitle("Pasar");
        addItem("Teh", "1000", 2);
        click(R.id.btnSave);
        List<Header> headers = db.getAllHeader();
        assertEquals(1, headers.size());
        assertEquals("Pasar", headers.get(0).getTitle());
        List<Model> items = db.getAllDetail(Integer.parseInt(headers.get(0).getIdHeader()));
        assertEquals(2, items.size());
        // Both rows are saved in screen order, and Teh is 1000 × 2 = 2000.
        assertEquals("Teh", items.get(1).getNama_barang());
        assertEquals(2000.0, items.get(1).getSubTotal(), 0);
    }

    /** Saves a list of two items, the second one ticked, then starts a new one. */
    private void saveTwoItems() {
        setTitle("Pasar");
        addItem("Gula", "2500", 3);
        addItem("Teh", "1000", 1);
        // Ticks Teh so the tests can check that the tick is stored and reloaded.
        row(1).check.performClick();
        click(R.id.btnSave);
        // Clears the screen so the list is then opened from an empty state.
        click(R.id.btnNew);
    }

    private void openList(int index) {
        click(R.id.btnOpen);
        // index is a position in getAllHeader's order, so 0 is the first list saved.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensASavedList() {
        saveTwoItems();
        assertEquals(0, list.getAdapter().getCount());
        click(R.id.btnOpen);
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Chooser entries read "title (date)".
        assertTrue(chooser.getItems()[0].toString().startsWith("Pasar ("));
        chooser.clickOnItem(0);
        assertEquals("Pasar", title());
        assertEquals("Gula", text(row(0).nama_barang));
        assertEquals(3, row(0).qty.getValue());
        assertEquals("2.500", text(row(0).harga_satuan));
        assertEquals("7.500", text(row(0).subTotal));
        assertFalse(row(0).check.isChecked());
        assertTrue(row(1).check.isChecked());
        // 7500 for Gula plus 1000 for Teh.
        assertEquals("8.500", total());
    }

    @Test
    public void savingAnOpenedListKeepsEveryChange() {
        saveTwoItems();
        openList(0);
        setTitle("Warung");
        row(0).imgDelete.performClick();
        // Gula is deleted, so Teh, which was ticked, becomes row 0 and the tick is then cleared.
        confirm(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        setPrice(0, "1500");
        row(0).check.performClick();
        // Kopi is 3000 × 2 = 6000.
        addItem("Kopi", "3000", 2);
        click(R.id.btnSave);

        DatabaseHandler db = new DatabaseHandler(activity);
        // Still one header, because an opened list is updated rather than added again.
        assertEquals(1, db.getHeaderCount());
        Header header = db.getAllHeader().get(0);
        assertEquals("Warung", header.getTitle());
        List<Model> items = db.getAllDetail(Integer.parseInt(header.getIdHeader()));
        assertEquals(2, items.size());
        assertEquals("Teh", items.get(0).getNama_barang());
        assertEquals(1500.0, items.get(0).getHarga_satuan(), 0);
        assertFalse(items.get(0).getCheck());
        assertEquals("Kopi", items.get(1).getNama_barang());
        assertEquals(6000.0, items.get(1).getSubTotal(), 0);
        // After saving, the list is reloaded: 1500 for Teh plus 6000 for Kopi.
        assertEquals("7.500", total());
    }

    @Test
    public void deletesTheOpenedSavedListOnceConfirmed() {
        saveTwoItems();
        openList(0);
        click(R.id.btnDeleteList);
        confirm(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        DatabaseHandler db = new DatabaseHandler(activity);
        // No leaves the saved list alone.
        assertEquals(1, db.getHeaderCount());

        click(R.id.btnDeleteList);
        confirm(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, db.getHeaderCount());
        // Yes removes the header and all its items, clears the screen and forgets the open id.
        assertEquals(0, db.getDetailCount());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", title());
        assertNull(Helper.getItemParam(Constants.IDHEADER));
    }

    @Test
    public void newListClearsItemsTitleAndTheOpenList() {
        saveTwoItems();
        openList(0);
        click(R.id.btnNew);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", title());
        assertEquals("0", total());
        setTitle("Lagi");
        click(R.id.btnSave);
        // The open id was cleared, so this save adds a second header instead of renaming the
        // first.
        assertEquals(2, new DatabaseHandler(activity).getHeaderCount());
    }
}
