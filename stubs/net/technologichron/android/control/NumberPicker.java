/*
 * Stand-in for an outside widget that no registry serves: a small NumberPicker written from the
 * row adapter's calls. It shows a "-" button, its value and a "+" button; the adapter puts its own
 * click listeners on the two buttons and calls increment() and decrement() from them.
 */
package net.technologichron.android.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPicker extends LinearLayout {

    private final Button decrement;
    private final Button increment;
    private final TextView valueText;
    private int value;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        decrement = new Button(context);
        decrement.setText("-");
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        increment = new Button(context);
        increment.setText("+");
        addView(decrement);
        addView(valueText);
        addView(increment);
        setValue(0);
    }

    public Button getIncrement() {
        return increment;
    }

    public Button getDecrement() {
        return decrement;
    }

    public void increment() {
        setValue(value + 1);
    }

    /** Stops at 0: a quantity is never negative. */
    public void decrement() {
        if (value > 0) {
            setValue(value - 1);
        }
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        valueText.setText(String.valueOf(value));
    }
}
