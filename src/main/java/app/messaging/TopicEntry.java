/*
 * Pairs a topic-name supplier with the set of scopes it belongs to. TopicSubscriber filters
 * entries by these scopes and calls the supplier for the name, which may be null. The constructor
 * rejects a null for either argument.
 */
package app.messaging;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TopicEntry {
    private final Function0 topic;
    private final Set types;

    public TopicEntry(Set types, Function0 topic) {
        Intrinsics.checkNotNullParameter(types, "types");
        Intrinsics.checkNotNullParameter(topic, "topic");
        this.types = types;
        this.topic = topic;
    }

    public final Function0 getTopic() {
        return this.topic;
    }

    public final Set getTypes() {
        return this.types;
    }
}
