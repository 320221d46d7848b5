/*
 * Builds a TopicEntry from an array of scopes. The array is copied into a set, so duplicate scopes
 * collapse and later changes to the array do not affect the entry.
 */
package app.messaging;

import java.util.Arrays;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class TopicFactory {

    public static final TopicEntry create(TopicScope[] types, Function0 topic) {
        Intrinsics.checkNotNullParameter(types, "types");
        Intrinsics.checkNotNullParameter(topic, "topic");
        return new TopicEntry(SetsKt.setOf(Arrays.copyOf(types, types.length)), topic);
    }
}
