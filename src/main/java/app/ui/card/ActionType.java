/*
 * Distinguishes whether the card form adds a new card or edits an existing one.
 */
package app.ui.card;

enum ActionType {
    CREATE,  UPDATE
}
