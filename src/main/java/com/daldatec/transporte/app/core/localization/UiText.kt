/*
 * Each constant overrides t with a getter that asks Lang.getLanguage for the language of the
 * context given by Fgv.getAppContext(), then returns the English text for "en", the Catalan text
 * for "ca" and the Spanish text for any other value. Because t is a getter with no stored field,
 * nothing is cached. Each read checks the language again, so text read after a language switch
 * follows whatever Lang.getLanguage returns at that moment.
 */
package com.daldatec.transporte.app.core.localization

import com.daldatec.transporte.app.Fgv

/**
 * Enum que contiene los textos que se muestran en la UI, traducidos según el idioma configurado
 */
enum class UiText {
    /**
     * The English branch says "Info" while Catalan and Spanish use the word for attention, so the
     * wording is not a literal match across languages.
     */
    atencion{
        // Every constant must override t because the member below is abstract, so a new constant
        // without this block does not compile.
        override val t: String
            get() {
                // The match is an exact, case-sensitive string comparison, so a value such as "EN"
                // or "en-US" falls through to the Spanish branch.
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "Info"
                    "ca" -> "Atenció"
                    else -> "Atención"
                }
            }
    },
    /**
     * Same three-way choice as the other constants; only the returned words differ.
     */
    aceptar{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "Accept"
                    "ca" -> "Acceptar"
                    else -> "Aceptar"
                }
            }
    },
    /**
     * The Catalan text keeps the middle dot of "l·l", so any code that measures or compares this
     * string must treat it as a normal character.
     */
    cancelar{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "Cancel"
                    "ca" -> "Cancel·lar"
                    else -> "Cancelar"
                }
            }
    },
    /**
     * English constant name, but it follows the same language choice as the Spanish-named
     * constants.
     */
    settings{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "Settings"
                    "ca" -> "Configuració"
                    else -> "Configuración"
                }
            }
    },
    /**
     * All three branches return "Error", so the result is the same whatever language is set.
     */
    error{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "Error"
                    "ca" -> "Error"
                    else -> "Error"
                }
            }
    },
    /**
     * Generic text for failed communication; it carries no error code, so callers that need one
     * must show it separately.
     */
    errorGenericoComunicacion{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "An error occurred, check your connection and try again later."
                    "ca" -> "Es va produir un error, comprova la teua connexió i intenta-ho novament més tard."
                    else -> "Se produjo un error, comprueba tu conexión e inténtalo de nuevo más tarde."
                }
            }
    },
    /**
     * Text for a route search that finds no running trains.
     */
    errorPlanificadorNotFound{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "There are no trains running to make the requested route."
                    "ca" -> "No circulen trens per a realitzar el trajecte sol·licitat."
                    else -> "No circulan trenes para realizar el trayecto solicitado."
                }
            }
    },
    /**
     * Start message, paired with sincronizacionFinalizada below for the end of the same process.
     */
    sincronizacionIniciando{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "Starting data synchronization..."
                    "ca" -> "Iniciant sincronització de dades..."
                    else -> "Iniciando sincronización de datos..."
                }
            }
    },
    sincronizacionFinalizada{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "Data synchronization completed."
                    "ca" -> "Sincronització de dades finalitzada."
                    else -> "Sincronización de datos finalizada."
                }
            }
    },
    /**
     * Text for the limit on login attempts; the limit itself is not kept here.
     */
    loginErrorNumeroIntentos{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "You have exceeded the maximum number of login attempts."
                    "ca" -> "Has excedit el nombre màxim d'intents d'inici de sessió."
                    else -> "Has excedido el número máximo de intentos de inicio de sesión."
                }
            }
    },
    /**
     * Each branch ends in a space so a version can be appended directly, e.g. "Version: " + "3.2"
     * gives "Version: 3.2".
     */
    configuracionVersion{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "Version: "
                    "ca" -> "Versió: "
                    else -> "Versión: "
                }
            }
    },
    /**
     * Text shown when schedules are not available; it points the user to the web.
     */
    horariosNoDisponibles{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "Times temporarily unavailable, please check them from the web."
                    "ca" -> "Horaris temporalment no disponibles, per favor consulte'ls des de la web."
                    else -> "Horarios temporalmente no disponibles, por favor consúltelos desde la web."
                }
            }
    },
    planificadorNoDisponible{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "Planner temporarily unavailable, please check it from the web."
                    "ca" -> "Planificador temporalment no disponibles, per favor consulte'ls des de la web."
                    else -> "Planificador temporalmente no disponible, por favor consúltelo desde la web."
                }
            }
    },
    /**
     * Text for a missing location permission.
     */
    necesarioHabilitarPermisoUbicacion{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "Location permissions are required in order to continue."
                    "ca" -> "Són necessaris els permisos d'ubicació per a poder continuar."
                    else -> "Son necesarios los permisos de ubicación para poder continuar."
                }
            }
    },
    permisosEscrituraLecturaDenied{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "Storage permissions are denied."
                    "ca" -> "Els permisos d'emmagatzematge estan denegats."
                    else -> "Los permisos de almacenamiento están denegados."
                }
            }
    },
    /**
     * No trailing ellipsis or count is included, so any progress detail must be added by the
     * caller.
     */
    descargando{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "Downloading"
                    "ca" -> "Descarregant"
                    else -> "Descargando"
                }
            }
    },
    /**
     * Catalan and Spanish say "position" where English says "location".
     */
    myLocation{
        override val t: String
            get() {
                return when(Lang.getLanguage(Fgv.getAppContext())){
                    "en" -> "My location"
                    "ca" -> "La meua posició"
                    else -> "Mi posición"
                }
            }
    }
    /**
     * This semicolon ends the constant list; Kotlin requires it before the enum can declare
     * members such as t.
     */
    ;
    /**
     * Text in the current app language, read from Fgv.getAppContext() on every access.
     */
    abstract val t: String
}
