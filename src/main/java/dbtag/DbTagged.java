/*
 * Lets a view report the key under which its text is stored.
 */
package dbtag;

/**
 * A view whose tag is the key of its text in the texts table (TextoDao).
 */
public interface DbTagged {
    String getDbKey();
}
