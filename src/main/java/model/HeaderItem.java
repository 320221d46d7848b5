package model;

/**
 * Category row of the FAQ and legal text lists; the adapters show it as a header above the entries
 * of its group.
 */
public class HeaderItem extends FaqEntry {
}
