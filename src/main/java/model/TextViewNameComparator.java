/*
 * Compares views by their current text using String.compareTo, which is case-sensitive and orders
 * by UTF-16 code unit.
 */
package model;

import android.widget.TextView;

import java.util.Comparator;

/**
 * Orders text views by their text.
 */
public class TextViewNameComparator implements Comparator<TextView> {

    @Override
    public int compare(TextView first, TextView second) {
        return first.getText().toString().compareTo(second.getText().toString());
    }
}
