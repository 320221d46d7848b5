/*
 * Scopes a topic can carry; TopicSubscriber groups topic entries by them.
 */
package app.messaging;

public enum TopicScope {
    USER,
    LANG
}
