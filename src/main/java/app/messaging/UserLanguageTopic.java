/*
 * Builds the per-user language topic name from the app language and the stored user id. For
 * example, user id "42" with language "EN" gives "Usuario_42_en". It returns null if either value
 * is missing, so TopicSubscriber skips this topic until a user is stored.
 */
package app.messaging;

import com.daldatec.transporte.app.core.localization.Lang;

import app.prefs.SettingsStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UserLanguageTopic extends Lambda implements Function0 {
    public static final UserLanguageTopic INSTANCE = new UserLanguageTopic();

    UserLanguageTopic() {
        super(0);
    }

    @Override
    public final String invoke() {
        TopicSubscriber topicSubscriber = TopicSubscriber.INSTANCE;
        String idioma = Lang.getLanguage(TopicSubscriber.getApplication(topicSubscriber));
        String userId = SettingsStore.getUserId(TopicSubscriber.getApplication(topicSubscriber));
        return (idioma == null || userId == null) ? null : "Usuario_" + userId + "_" + idioma.toLowerCase();
    }
}
