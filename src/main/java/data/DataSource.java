/*
 * Describes a named source of raw bytes with open and close steps.
 */
package data;

interface DataSource {
  public void open();

  public String getName();

  public byte[] getData();

  public void close();
}
