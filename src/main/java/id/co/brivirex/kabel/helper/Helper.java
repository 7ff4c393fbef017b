/*
 * Keeps two static maps, param and cart, whose contents are shared by every caller of this class.
 * It also offers two checks on EditText fields. The accessors that return a map hand back the live
 * map, so changes made through them show up for every other caller.
 */
package id.co.brivirex.kabel.helper;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

public class Helper {

    /**
     * Both maps are static, so their entries stay across calls from different screens until
     * removed.
     */
    private static Map<String, Object> param = new HashMap<String, Object>();
    private static Map<String, Object> cart = new HashMap<String, Object>();

    /**
     * Returns the map itself, so a caller's edits change the shared state directly.
     */
    public static Map<String, Object> getParam() {
        return param;
    }

    /**
     * put replaces any earlier value stored under the same key.
     */
    public static void setItemParam(String key, Object object) {
        param.put(key, object);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public static Object getItemParam(String key) {
        return param.get(key);
    }

    public static void removeItemParam(String key) {
        param.remove(key);
    }

    public static Map<String, Object> getCart() {
        return cart;
    }

    public static void setItemCart(String key, Object ocart) {
        cart.put(key, ocart);
    }

    public static void removeItemCart(String key) {
        cart.remove(key);
    }

    /**
     * Empties the whole cart, unlike removeItemCart, which drops a single key.
     */
    public static void removeItemCarts() {
        cart.clear();
    }

    public static Object getItemCart(String key) {
        return cart.get(key);
    }

    public static int getSizeCart() {
        return cart.size();
    }

    public static boolean itemCartContainsKey(String key) {
        return cart.containsKey(key);
    }


    /**
     * Only an EditText can give true, and only when its text is null or of length 0. A field
     * holding spaces counts as not empty, and null or any other object gives false.
     */
    public static boolean isEmpty(Object obj_one) {
        boolean response = false;
        if (obj_one instanceof EditText) {
            if (TextUtils.isEmpty(((EditText) obj_one).getText())) {
                response = true;
            }
        }
        return response;
    }

    /**
     * An argument that is not an EditText is treated as null. So two non-EditText arguments give
     * true (null equals null), while an EditText holding "a" compared with null gives false. Two
     * fields both holding "abc" give true, because the text is compared by content.
     */
    public static boolean isEquals(Object obj_one, Object obj_two) {
        CharSequence obj_one_string = null;
        CharSequence obj_two_string = null;
        boolean response = false;
        if (obj_one instanceof EditText) {
            obj_one_string = ((EditText) obj_one).getText();
        }
        if (obj_two instanceof EditText) {
            obj_two_string = ((EditText) obj_two).getText();
        }
        if (TextUtils.equals(obj_one_string, obj_two_string)) {
            response = true;
        }
        return response;
    }

}
