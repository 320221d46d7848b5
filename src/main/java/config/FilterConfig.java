package config;

/**
 * The settings a filter.PolicyFactory builds its policy from; the factories so far need none.
 */
public class FilterConfig {
}
