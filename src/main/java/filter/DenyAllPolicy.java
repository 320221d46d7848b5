/*
 * A Policy that rejects everything: test returns false for any value and request, and its factory
 * ignores the config and flag and always returns the shared INSTANCE.
 */
package filter;

import config.FilterConfig;

public class DenyAllPolicy implements Policy {

  static final DenyAllPolicy INSTANCE = new DenyAllPolicy();
  private static final PolicyFactory factory = new DenyAllPolicy.DenyAllFactory();

  public DenyAllPolicy() {
  }

  public static PolicyFactory getFactory() {
    return factory;
  }

  @Override
  public boolean test(Object value, Policy.Request request) {
    return false;
  }

  public static class DenyAllFactory implements PolicyFactory {

    @Override
    public Policy create(FilterConfig config, boolean flag) {
      return DenyAllPolicy.INSTANCE;
    }
  }
}
