/*
 * Keeps lists in SQLite across two tables. Header rows hold a titled list with a date and active
 * and deleted flags. Detail rows hold items (name, unit price, subtotal, quantity, checked flag)
 * linked to a header by id_header. adddetail attaches items to the newest header, so it is called
 * after addHeader. Read methods map columns by index into Header and Model, so the read code
 * depends on the column order in onCreate.
 */
package id.co.brivirex.kabel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.co.brivirex.kabel.model.Header;
import id.co.brivirex.kabel.model.Model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * When this number changes, onUpgrade drops both tables and all stored lists are lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_HEADER = "Header";
    private static final String TABLE_DETAIL = "Detail";
    private static final String ID_DETAIL = "id_detail";
    private static final String ID_HEADER = "id_header";
    private static final String DATABASE_NAME = "KalkulatorBelanja";
    private static final String TITLE = "title";
    private static final String DATE = "date";
    private static final String IS_ACTIVE = "isActive";
    private static final String IS_DELETE = "isDelete";
    private static final String NAMA_BARANG = "nama_barang";
    private static final String HARGA_SATUAN = "harga_satuan";
    private static final String SUB_TOTAL = "sub_total";
    private static final String QTY = "qty";
    private static final String CHECK = "checked";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The date column defaults to CURRENT_DATE, but addHeader always supplies dd/MM/yyyy text.
        // Column order (id, title, date, isActive, isDelete) matches the indexes getAllHeader
        // reads.
        String CREATE_HEADER_TABLE = "CREATE TABLE " + TABLE_HEADER + "("
                + ID_HEADER + " INTEGER PRIMARY KEY,"
                + TITLE + " TEXT,"
                + DATE + " DATETIME DEFAULT CURRENT_DATE,"
                + IS_ACTIVE + " INTEGER,"
                + IS_DELETE + " INTEGER)";
        db.execSQL(CREATE_HEADER_TABLE);

        // This column order matches indexes 0 to 6 in getAllDetail and getAllDetails. Because of
        // INTEGER affinity, a whole double such as 7500.0 is stored as 7500.
        String CREATE_DETAIL_TABLE = "CREATE TABLE " + TABLE_DETAIL + "("
                + ID_DETAIL + " INTEGER PRIMARY KEY,"
                + NAMA_BARANG + " TEXT,"
                + HARGA_SATUAN + " INTEGER,"
                + SUB_TOTAL + " INTEGER,"
                + ID_HEADER + " INTEGER,"
                + QTY + " INTEGER,"
                + CHECK + " INTEGER)";
        db.execSQL(CREATE_DETAIL_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Details are dropped before headers, and onCreate then rebuilds both tables empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DETAIL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HEADER);
        onCreate(db);
    }

    /**
     * Today's date as dd/MM/yyyy text, with digits in the default locale.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",
                Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    public void addHeader(Header header) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TITLE, header.getTitle());
        // A new header starts active and not deleted; INTEGER affinity turns "1" into 1, which
        // matches getAllHeader's isActive = 1 filter.
        values.put(IS_ACTIVE, "1");
        values.put(IS_DELETE, "0");
        values.put(DATE, getDateTime());
        db.insert(TABLE_HEADER, null, values);
        db.close();
    }

    public void adddetail(List<Model> list) {
        String idHeader = null,
                selectQuery = "SELECT " + ID_HEADER + " FROM " + TABLE_HEADER + " ORDER BY " + ID_HEADER + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // With no header rows, idHeader stays null and the items are stored with a null id_header.
        if (cursor.moveToFirst()) {
            idHeader = cursor.getString(0);
        }
        cursor.close();

        for (int i = 0; i < list.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(ID_HEADER, idHeader);
            values.put(NAMA_BARANG, list.get(i).getNama_barang());
            values.put(HARGA_SATUAN, list.get(i).getHarga_satuan());
            values.put(SUB_TOTAL, list.get(i).getSubTotal());
            // The quantity is truncated to an int before storing, so 2.7 becomes "2".
            values.put(QTY, String.valueOf(list.get(i).getQty().intValue()));
            // A null check is stored as 0, the same as unchecked.
            if (list.get(i).getCheck() == null) {
                values.put(CHECK, 0);
            } else  if (!list.get(i).getCheck()) {
                values.put(CHECK, 0);
            } else if (list.get(i).getCheck()) {
                values.put(CHECK, 1);
            }

            db.insert(TABLE_DETAIL, null, values);
        }
        db.close();
    }

    /**
     * Items with a null idHeader take the first item's header id and get a new id_detail. Other
     * items keep their own id_detail. SQLiteDatabase.insert returns -1 for a row whose id_detail
     * already exists, so that header's old rows need removing first, for example with
     * deleteDetail.
     */
    public void adddetail2(List<Model> list) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < list.size(); i++) {
            ContentValues values = new ContentValues();
            if (list.get(i).getIdHeader() == null) {
                values.put(ID_HEADER, list.get(0).getIdHeader());
            } else {
                values.put(ID_HEADER, list.get(i).getIdHeader());
                values.put(ID_DETAIL, list.get(i).getIdDetail());
            }
            values.put(NAMA_BARANG, list.get(i).getNama_barang());
            values.put(HARGA_SATUAN, list.get(i).getHarga_satuan());
            values.put(SUB_TOTAL, list.get(i).getSubTotal());
            values.put(QTY, String.valueOf(list.get(i).getQty().intValue()));
            // getCheck is unboxed here, so every item needs a non-null check, unlike in adddetail.
            if (list.get(i).getCheck()) {
                values.put(CHECK, 1);
            } else {
                values.put(CHECK, 0);
            }
            db.insert(TABLE_DETAIL, null, values);
        }
        db.close();
    }

    /**
     * Selected columns (id, title, isActive, isDelete, date) go to the Header constructor in that
     * order. If no row matches, reading at position -1 throws CursorIndexOutOfBoundsException.
     */
    public Header getHeader(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_HEADER, new String[]{ID_HEADER, TITLE, IS_ACTIVE, IS_DELETE,
                        DATE}, ID_HEADER + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        Header header = new Header(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                cursor.getString(3), cursor.getString(4));
        cursor.close();

        return header;
    }

    /**
     * Reads only id, header, name, price and subtotal; a null price or subtotal makes parseDouble
     * throw.
     */
    public Model getDetail(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_DETAIL, new String[]{ID_DETAIL, ID_HEADER, NAMA_BARANG,
                        HARGA_SATUAN, SUB_TOTAL}, ID_DETAIL + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        Model model = new Model(cursor.getString(0), cursor.getString(1),
                cursor.getString(2), Double.parseDouble(cursor.getString(3)),
                Double.parseDouble(cursor.getString(4)));
        cursor.close();

        return model;
    }

    public List<Header> getAllHeader() {

        List<Header> headerList = new ArrayList<Header>();
        // Only active headers are returned; isDelete is not filtered.
        String selectQuery = "SELECT  * FROM " + TABLE_HEADER + " WHERE " + IS_ACTIVE + " =  1 ";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Header header = new Header();
                header.setIdHeader(cursor.getString(0));
                header.setTitle((cursor.getString(1)));
                header.setDate(cursor.getString(2));
                header.setIsActive(cursor.getString(3));
                header.setIsDelete(cursor.getString(4));

                headerList.add(header);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return headerList;
    }

    public List<Model> getAllDetail(int id) {

        List<Model> modelList = new ArrayList<Model>();
        // The int id is appended straight into the SQL text.
        String selectQuery = "SELECT  * FROM " + TABLE_DETAIL + " WHERE " + ID_HEADER + "=" + id;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Model model = new Model();
                model.setIdDetail(cursor.getString(0));
                model.setNama_barang(cursor.getString(1));
                // Price, subtotal and quantity are parsed from text, so a null column throws here.
                model.setHarga_satuan(Double.parseDouble(cursor.getString(2)));
                model.setSubTotal(Double.parseDouble(cursor.getString(3)));
                model.setIdHeader(cursor.getString(4));
                model.setQty(Double.parseDouble(cursor.getString(5)));
                // Only the text "1" counts as checked; any other stored value reads as false.
                if (cursor.getString(6).equals("1")) {
                    model.setCheck(true);
                } else {
                    model.setCheck(false);
                }

                modelList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return modelList;
    }

    /**
     * Filters on the id_detail primary key, so the list holds at most one item.
     */
    public List<Model> getAllDetails(int id) {

        List<Model> modelList = new ArrayList<Model>();
        String selectQuery = "SELECT  * FROM " + TABLE_DETAIL + " WHERE " + ID_DETAIL + "=" + id;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Model model = new Model();
                model.setIdDetail(cursor.getString(0));
                model.setNama_barang(cursor.getString(1));
                model.setHarga_satuan(Double.parseDouble(cursor.getString(2)));
                model.setSubTotal(Double.parseDouble(cursor.getString(3)));
                model.setIdHeader(cursor.getString(4));
                model.setQty(Double.parseDouble(cursor.getString(5)));
                if (cursor.getString(6).equals("1")) {
                    model.setCheck(true);
                } else {
                    model.setCheck(false);
                }
                modelList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return modelList;
    }

    /**
     * The date is reset to today on every update. Returns the number of rows changed, 0 if the id
     * is absent.
     */
    public int updateHeader(Header header) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TITLE, header.getTitle());
        values.put(IS_ACTIVE, header.getIsActive());
        values.put(IS_DELETE, header.getIsDelete());
        values.put(DATE, getDateTime());

        return db.update(TABLE_HEADER, values, ID_HEADER + " = ?",
                new String[]{String.valueOf(header.getIdHeader())});
    }

    /**
     * One ContentValues is reused, and each pass overwrites the same five keys. The checked flag
     * is not written, and the quantity goes in as a Double rather than the int text used by the
     * inserts.
     */
    public void updateDetail(List<Model> results) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        for (int i = 0; i < results.size(); i++) {
            values.put(ID_HEADER, results.get(i).getIdHeader());
            values.put(NAMA_BARANG, results.get(i).getNama_barang());
            values.put(HARGA_SATUAN, results.get(i).getHarga_satuan());
            values.put(SUB_TOTAL, results.get(i).getSubTotal());
            values.put(QTY, results.get(i).getQty());

            db.update(TABLE_DETAIL, values, ID_DETAIL + " = ?",
                    new String[]{String.valueOf(results.get(i).getIdDetail())});
        }
    }

    /**
     * Removes only the header row; its details stay until deleteDetail is called with the same id.
     */
    public void deleteHeader(Header header) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_HEADER, ID_HEADER + " = ?",
                new String[]{String.valueOf(header.getIdHeader())});
        db.close();
    }

    /**
     * Deletes every detail row of one header.
     */
    public void deleteDetail(int idHeader) {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM " + TABLE_DETAIL + " Where " + ID_HEADER + "=" + idHeader;
        db.execSQL(deleteQuery);
    }

    /**
     * Counts by fetching every row, inactive headers included.
     */
    public int getHeaderCount() {
        String countQuery = "SELECT * FROM " + TABLE_HEADER;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public int getDetailCount() {
        String countQuery = "SELECT * FROM " + TABLE_DETAIL;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }
}
