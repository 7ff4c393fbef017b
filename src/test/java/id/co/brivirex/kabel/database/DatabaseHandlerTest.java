/*
 * Runs DatabaseHandler against a Robolectric application's database in one long test, so each step
 * starts from what the step before left. Items added with adddetail are filed under the newest
 * header, and ids count from 1. Rewriting a list is done with deleteDetail followed by adddetail2,
 * which keeps stored item ids and gives new items the next one. Hiding a header with isActive "0"
 * drops it from getAllHeader but not from getHeaderCount, and deleteHeader leaves the header's
 * items stored.
 */
package id.co.brivirex.kabel.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import id.co.brivirex.kabel.model.Header;
import id.co.brivirex.kabel.model.Model;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private static Model item(String name, double price, double qty) {
        // The subtotal is price times quantity, for example 2500 × 3 = 7500; both ids stay null,
        // as on a row not yet saved.
        return new Model(null, null, name, price, price * qty, qty);
    }

    private static Header header(String title) {
        Header header = new Header();
        header.setTitle(title);
        return header;
    }

    @Test
    public void keepsHeadersAndItemsAsItsCommentsSay() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addHeader(header("Pasar"));
        db.addHeader(header("Warung"));
        db.adddetail(Arrays.asList(item("Gula", 2500, 3), item("Teh", 1000, 1)));
        // Headers 1 and 2 both exist, and the items land only under 2, the newest.
        assertEquals(0, db.getAllDetail(1).size());
        assertEquals(2, db.getAllDetail(2).size());

        Header warung = db.getHeader(2);
        assertEquals("Warung", warung.getTitle());
        // A new header is stored as active and not deleted.
        assertEquals("1", warung.getIsActive());
        assertEquals("0", warung.getIsDelete());
        Model gula = db.getDetail(1);
        assertEquals("2", gula.getIdHeader());
        assertEquals("Gula", gula.getNama_barang());
        assertEquals(7500.0, gula.getSubTotal(), 0);
        assertEquals("Teh", db.getAllDetails(2).get(0).getNama_barang());

        List<Model> items = db.getAllDetail(2);
        items.get(1).setCheck(true);
        items.add(item("Kopi", 3000, 2));
        // The old items are cleared before the edited list, with Teh ticked and Kopi added, is
        // written again.
        db.deleteDetail(2);
        db.adddetail2(items);
        List<Model> stored = db.getAllDetail(2);
        assertEquals(3, stored.size());
        // Teh keeps stored id "2" and Kopi gets the next one, "3".
        assertEquals("2", stored.get(1).getIdDetail());
        assertTrue(stored.get(1).getCheck());
        assertEquals("3", stored.get(2).getIdDetail());
        assertEquals("Kopi", stored.get(2).getNama_barang());

        // The header is only hidden: one header is left listed, yet both are counted.
        warung.setIsActive("0");
        db.updateHeader(warung);
        assertEquals(1, db.getAllHeader().size());
        assertEquals("Pasar", db.getAllHeader().get(0).getTitle());
        assertEquals(2, db.getHeaderCount());

        db.deleteHeader(warung);
        assertEquals(1, db.getHeaderCount());
        // Deleting the header leaves its three items stored until deleteDetail removes them.
        assertEquals(3, db.getDetailCount());
        db.deleteDetail(2);
        assertEquals(0, db.getDetailCount());
    }
}
