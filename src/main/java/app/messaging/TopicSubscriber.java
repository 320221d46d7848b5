/*
 * Keeps the device's Firebase Cloud Messaging topic subscriptions in step with the app's language
 * and user. A static initializer defines the topic entries and splits them into language, user and
 * non-user groups. The public methods resolve each entry's name at call time, skip null names, and
 * subscribe or unsubscribe the rest. A shared set of names records every request, so repeated
 * calls send no duplicate requests; it is updated before the Firebase call, whether or not that
 * call succeeds.
 */
package app.messaging;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TopicSubscriber {

    public static final TopicSubscriber INSTANCE = new TopicSubscriber();
    /**
     * Starts empty in each process, so after a restart the first subscribe call for a name reaches
     * Firebase again.
     */
    private static final Set subscribedTopics = new LinkedHashSet();
    private static final Lazy application;
    private static final Set userTopics;
    private static final Set langTopics;
    private static final Set nonUserTopics;
    private static final Set allTopics;

    static {
        // Lazy, so the Application is fetched only when a topic name is first resolved.
        application = LazyKt.lazy(ApplicationProvider.INSTANCE);

        TopicScope lang = TopicScope.LANG;
        TopicScope user = TopicScope.USER;

        // Holds two entries: the language topic, scoped LANG, and the per-user language topic,
        // scoped LANG and USER. With these, langTopics holds both, userTopics holds only the
        // per-user one, and nonUserTopics holds only the language one.
        allTopics = SetsKt.setOf(
            TopicFactory.create(
                new TopicScope[] {lang},
                LanguageTopic.INSTANCE
            ),
            TopicFactory.create(
                new TopicScope[] {lang, user},
                UserLanguageTopic.INSTANCE
            )
        );

        // Equivalent of allTopics.filter { it.types.contains(TopicScope.LANG) }.toSet()
        Collection<TopicEntry> langSet = new ArrayList<>();
        for (TopicEntry e : (Iterable<TopicEntry>) allTopics) {
            if (e.getTypes().contains(TopicScope.LANG)) langSet.add(e);
        }
        langTopics = CollectionsKt.toSet(langSet);

        // Equivalent of allTopics.filterNot { it.types.contains(TopicScope.USER) }.toSet()
        Collection<TopicEntry> nonUserSet = new ArrayList<>();
        for (TopicEntry e : (Iterable<TopicEntry>) allTopics) {
            if (!e.getTypes().contains(TopicScope.USER)) nonUserSet.add(e);
        }
        nonUserTopics = CollectionsKt.toSet(nonUserSet);

        // Equivalent of allTopics.filter { it.types.contains(TopicScope.USER) }.toSet()
        Collection<TopicEntry> userSet = new ArrayList<>();
        for (TopicEntry e : (Iterable<TopicEntry>) allTopics) {
            if (e.getTypes().contains(TopicScope.USER)) userSet.add(e);
        }
        userTopics = CollectionsKt.toSet(userSet);
    }

    private TopicSubscriber() {
        // constructor privado
    }

    private final Application requireApplication() {
        return (Application) application.getValue();
    }

    /**
     * Returns null instead of throwing when FirebaseMessaging cannot be obtained, for example if
     * Firebase was never initialized. Callers then simply skip the request.
     */
    private FirebaseMessaging getMessaging() {
        FirebaseMessaging messaging;
        try {
            messaging = FirebaseMessaging.getInstance();
        } catch (Throwable t) {
            Log.e(
                "FirebaseHelper",
                "Error al obtener la instancia de Firebase. Es posible que no se haya inicializado Firebase o que el entorno en el que estamos no tenga una configuración para Firebase",
                t
            );
            messaging = null;
        }
        return messaging;
    }

    private void subscribeTopic(String topic) {
        if (!subscribedTopics.contains(topic)) {
            // The name is recorded before the request, even when messaging is null or the request
            // later fails. A failed subscription is therefore not retried by later calls until the
            // name is unsubscribed.
            subscribedTopics.add(topic);

            Task task;

            FirebaseMessaging messaging = this.getMessaging();
            if (messaging != null && (task = messaging.subscribeToTopic(topic)) != null) {
                // Only success is logged; a failed task produces no log here.
                task.addOnSuccessListener(VoidResult -> logSubscribed(topic, (Void) VoidResult));
            }
        }
    }

    private void unsubscribeTopic(String topic) {
        if (subscribedTopics.contains(topic)) {
            // A name never subscribed in this process is not sent to Firebase at all.
            subscribedTopics.remove(topic);

            Task task;
            FirebaseMessaging messaging = this.getMessaging();
            if (messaging != null && (task = messaging.unsubscribeFromTopic(topic)) != null) {
                task.addOnSuccessListener(VoidResult -> logUnsubscribed(topic, (Void) VoidResult));
            }
        }
    }

    public static final void subscribeLangTopics() {
        Set set = langTopics;
        for (TopicEntry entry : (Iterable<TopicEntry>) set) {
            // Names are computed on each call, so the unsubscribe methods must run before the
            // language or user changes. Run afterward, they compute the new name, and the old
            // topic stays subscribed.
            String topic = (String) entry.getTopic().invoke();
            if (topic != null) {
                INSTANCE.subscribeTopic(topic);
            }
        }
    }

    /**
     * Covers only entries with USER scope, here the per-user language topic, which needs both a
     * language and a stored user id.
     */
    public static final void subscribeUserTopics() {
        Set set = userTopics;
        for (TopicEntry entry : (Iterable<TopicEntry>) set) {
            String topic = (String) entry.getTopic().invoke();
            if (topic != null) {
                INSTANCE.subscribeTopic(topic);
            }
        }
    }

    /**
     * Covers entries without USER scope, which with the entries defined above is the language
     * topic alone.
     */
    public static final void subscribeNonUserTopics() {
        Set set = nonUserTopics;
        for (TopicEntry entry : (Iterable<TopicEntry>) set) {
            String topic = (String) entry.getTopic().invoke();
            if (topic != null) {
                INSTANCE.subscribeTopic(topic);
            }
        }
    }

    /**
     * LANG scope includes the per-user entry, so this also drops the per-user language topic.
     */
    public static final void unsubscribeLangTopics() {
        Set set = langTopics;
        for (TopicEntry entry : (Iterable<TopicEntry>) set) {
            String topic = (String) entry.getTopic().invoke();
            if (topic != null) {
                INSTANCE.unsubscribeTopic(topic);
            }
        }
    }

    public static final void unsubscribeUserTopics() {
        Set set = userTopics;
        for (TopicEntry entry : (Iterable<TopicEntry>) set) {
            String topic = (String) entry.getTopic().invoke();
            if (topic != null) {
                INSTANCE.unsubscribeTopic(topic);
            }
        }
    }

    private static final void logSubscribed(String topicName, Void it) {
        // Rejects a null topic name with Kotlin's null-check exception; the Void argument is the
        // ignored task result.
        Intrinsics.checkNotNullParameter(topicName, "$topic");
        Log.i("FirebaseHelper", "Se ha suscrito al topic: " + topicName);
    }

    private static final void logUnsubscribed(String topicName, Void it) {
        Intrinsics.checkNotNullParameter(topicName, "$topic");
        Log.i("FirebaseHelper", "Se ha desuscrito del topic: " + topicName);
    }

    /**
     * Static accessor that lets the topic functions reach the lazily loaded Application.
     */
    public static final Application getApplication(TopicSubscriber $this) {
        return $this.requireApplication();
    }
}
