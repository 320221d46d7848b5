/*
 * Swaps the ten acute-accented vowels tested below, lowercase and uppercase, for their plain
 * letters and copies every other char unchanged into a new string of the same length.
 */
package app.util3;

import kotlin.jvm.internal.Intrinsics;

/**
 * Returns a char sequence which will have the same characters as the origin String but not accentuated vowels.
 */
public abstract class StringAccents {

     public static final CharSequence stripAccents(String str) {

        Intrinsics.checkNotNullParameter(str, "<this>");

        // The copied array has one slot per char of the string, so index i in the loop maps
        // straight onto it.
        char[] charArray = str.toString().toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "this as java.lang.String).toCharArray()");

        int length = str.length();

        // Example: in "Canción", index 5 holds 243 and becomes 'o', giving "Cancion"; chars
        // outside the ten listed, such as ñ or ü, stay as they are.
        for (int i = 0; i < length; i++) {

            char charAt = str.charAt(i);

            if (charAt == 225) {
                charArray[i] = 'a';
            } else if (charAt == 233) {
                charArray[i] = 'e';
            } else if (charAt == 237) {
                charArray[i] = 'i';
            } else if (charAt == 243) {
                charArray[i] = 'o';
            } else if (charAt == 250) {
                charArray[i] = 'u';
            } else if (charAt == 193) {
                charArray[i] = 'A';
            } else if (charAt == 201) {
                charArray[i] = 'E';
            } else if (charAt == 205) {
                charArray[i] = 'I';
            } else if (charAt == 211) {
                charArray[i] = 'O';
            } else if (charAt == 218) {
                charArray[i] = 'U';
            } else {
                charArray[i] = charAt;
            }
        }

        // Returns a new String; the input string is left as it was.
        return new String(charArray);
    }
}
