/*
 * String keys and dialog texts shared across the app. The adapter compares input with EMPTY_STRING
 * and stores values under POSITION and SUBTOTAL through Helper.
 */
package id.co.brivirex.kabel.constant;

/**
 * Interface fields are implicitly public static final, so the modifiers below change nothing.
 */
public interface Constants {

    public static final long LONG_100 = 100;
    public static final long LONG_1000 = 1000;

    public static final String EMPTY_STRING = "";
    public static final String ID = "id";
    public static final String IDHEADER = "idHeader";
    public static final String MODEL = "model";
    public static final String SUBTOTAL = "subtotal";
    public static final String DETAIL = "detail";
    public static final String NAMABARANG = "nama_barang";
    public static final String POSITION = "position";
    public static final String NO = "No";
    public static final String YES = "Yes";
    public static final String DELETE = "Are you sure to delete this item?";
}
