/*
 * Builds the language topic name from the app language and AppPaths.sedeId. For example, language
 * "ES" with sedeId 3 gives "Sede_3_es". It returns null when no language is set, and
 * TopicSubscriber then skips the topic.
 */
package app.messaging;

import com.daldatec.transporte.app.core.localization.Lang;

import config.AppPaths;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LanguageTopic extends Lambda implements Function0 {
    public static final LanguageTopic INSTANCE = new LanguageTopic();

    LanguageTopic() {
        super(0);
    }

    @Override
    public final String invoke() {
        String idioma = Lang.getLanguage(TopicSubscriber.getApplication(TopicSubscriber.INSTANCE));
        return idioma != null ? "Sede_" + AppPaths.sedeId + "_" + idioma.toLowerCase() : null;
    }
}
