/*
 * Contract for filters that accept or reject a value in the context of a request.
 */
package filter;

/**
 * Decides whether a value passes for a given request.
 */
public interface Policy {

  boolean test(Object value, Request request);

  /**
   * What the value is being tested for.
   */
  interface Request {
  }
}
