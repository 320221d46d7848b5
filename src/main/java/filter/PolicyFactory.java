/*
 * Builds a Policy from a FilterConfig and a boolean flag.
 */
package filter;

import config.FilterConfig;

public interface PolicyFactory {

  Policy create(FilterConfig config, boolean flag);

}
