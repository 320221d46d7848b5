/*
 * Holds one decoded data payload as a set of lists, one per JSON key, which Gson fills by matching
 * each @SerializedName key to its field. The class has no logic of its own: callers read each list
 * through a getter and may replace it through a setter, in any order. Most getters pass the stored
 * list through AppUtils.orEmptyList before returning it, while getTextosTranslation and
 * getTiposFicherosTranslation return the field itself. Because the class is Serializable, any
 * element stored in these lists must itself be serializable for Java serialization of a Datos to
 * succeed.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import app.util.AppUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No field has an initializer, so every list starts null. Gson assigns only the keys it finds in
 * the JSON, so any list whose key is missing from a payload also stays null.
 */
public class Datos implements Serializable {

    /**
     * Gson matches the annotation string, not the Java field name. Renaming a field leaves parsing
     * unchanged, but editing the string changes which JSON key is read.
     */
    @SerializedName("aspectos_graficos")
    private ArrayList<AspectoGrafico> aspectosGraficos;

    @SerializedName("centros")
    private ArrayList<Centro> centros;

    /**
     * Translation lists arrive as separate keys next to their base lists, such as centros and
     * centros_translations. Nothing in this class joins a translation to its base row, so callers
     * must do that matching.
     */
    @SerializedName("centros_translations")
    private ArrayList<CentroTranslation> centrosTranslations;

    @SerializedName("configuraciones")
    private ArrayList<Configuracion> configuraciones;

    @SerializedName("configuraciones_translations")
    private ArrayList<ConfiguracionTranslation> configuracionesTranslations;

    @SerializedName("documentos")
    private ArrayList<Documento> documentos;

    /**
     * The JSON key is "estaciones_anteriores", while the field and its accessors use the name
     * estacionAnteriores.
     */
    @SerializedName("estaciones_anteriores")
    private ArrayList<EstacionAnterior> estacionAnteriores;

    @SerializedName("estaciones")
    private ArrayList<Estacion> estaciones;

    @SerializedName("estaciones_accesibilidades")
    private ArrayList<EstacionesAccesibilidades> estacionesAccesibilidades;

    @SerializedName("estaciones_accesibilidades_translations")
    private ArrayList<EstacionesAccesibilidadesTranslations> estacionesAccesibilidadesTranslations;

    @SerializedName("estaciones_lineas")
    private ArrayList<EstacionLineas> estacionesLineas;

    @SerializedName("estaciones_paradas_emts")
    private ArrayList<EstacionesParadasEMTS> estacionesParadasEMTS;

    @SerializedName("estaciones_siguientes")
    private ArrayList<EstacionSiguiente> estacionesSiguientes;

    @SerializedName("estaciones_trayectos")
    private ArrayList<EstacionTrayecto> estacionesTrayectos;

    @SerializedName("estaciones_trenes")
    private ArrayList<EstacionTren> estacionesTrenes;

    @SerializedName("faqs_translations")
    private ArrayList<FaqTranslation> faqTranslations;

    @SerializedName("faqs")
    private ArrayList<Faq> faqs;

    @SerializedName("favoritos_trayectos")
    private ArrayList<FavoritoTrayecto> favoritoTrayectos;

    @SerializedName("favoritos_estaciones")
    private ArrayList<FavoritoEstaciones> favoritosEstaciones;

    @SerializedName("fechas_servicios")
    private ArrayList<FechaServicio> fechaServicios;

    @SerializedName("horarios")
    private ArrayList<Horario> horarios;

    @SerializedName("horarios_estaciones")
    private ArrayList<HorarioEstacion> horariosEstaciones;

    /**
     * Two getters read this one field, getIncidenciaAccesibilidads and
     * getIncidenciasAccesibilidad, and they return the same result. There is only one setter for
     * it.
     */
    @SerializedName("incidencias_accesibilidad")
    private ArrayList<IncidenciaAccesibilidad> incidenciaAccesibilidads;

    @SerializedName("incidencias")
    private ArrayList<Incidencia> incidencias;

    @SerializedName("infos_contactos")
    private ArrayList<InfoContacto> infosContacto;

    /**
     * Read by both getInfosContactosTranslations and getInfosContactosTranslationss. It is written
     * only through setInfosContactosTranslationss.
     */
    @SerializedName("infos_contactos_translations")
    private ArrayList<InfoContactoTranslation> infosContactosTranslationss;

    @SerializedName("infos_legales")
    private ArrayList<InfoLegal> infosLegales;

    @SerializedName("lineas")
    private ArrayList<Linea> lineas;

    @SerializedName("lineas_emts")
    private ArrayList<LineaEMTS> lineasEMTS;

    @SerializedName("lineas_paradas_emts")
    private ArrayList<LineasParadasEMTS> lineasParadasEMTS;

    @SerializedName("mensajes")
    private ArrayList<Mensaje> mensajes;

    @SerializedName("noticias")
    private ArrayList<Noticia> noticias;

    @SerializedName("noticias_translations")
    private ArrayList<NoticiaTranslation> noticiasTranslations;

    @SerializedName("paradas_emts")
    private ArrayList<ParadaEMTS> paradasEMTS;

    @SerializedName("puntos")
    private ArrayList<Punto> puntos;

    @SerializedName("puntos_interes")
    private ArrayList<PuntoInteres> puntosInteres;

    @SerializedName("servicios")
    private ArrayList<Servicio> servicios;

    /**
     * The key is plural ("tarifas"), but the field, getTarifa and setTarifa use the singular.
     * Search by key when tracing where fares come from.
     */
    @SerializedName("tarifas")
    private ArrayList<Tarifa> tarifa;

    @SerializedName("tarifas_tarifas")
    private ArrayList<TarifaTarifa> tarifasTarifas;

    @SerializedName("tarifas_translations")
    private ArrayList<TarifaTranslation> tarifasTranslations;

    @SerializedName("tarifas_umbrales")
    private ArrayList<TarifaUmbral> tarifasUmbrales;

    /**
     * Filled from the "localized_strings" key, so the Java name textos does not appear in the
     * payload.
     */
    @SerializedName("localized_strings")
    private ArrayList<Texto> textos;

    /**
     * Filled from "localized_strings_translations", following the same "_translations" suffix as
     * the other translation keys.
     */
    @SerializedName("localized_strings_translations")
    private ArrayList<TextoTranslation> textosTranslation;

    @SerializedName("tipos_documentos")
    private ArrayList<TipoDocumento>tiposDocumentos;

    @SerializedName("tipos_ficheros")
    private ArrayList<TipoFichero> tiposFicheros;

    @SerializedName("tipos_ficheros_translations")
    private ArrayList<TipoFicheroTranslation> tiposFicherosTranslation;

    /**
     * The key is singular ("usuario"), yet it is decoded as a list. The payload must carry a JSON
     * array under that key, because Gson rejects a single object where a list is declared.
     */
    @SerializedName("usuario")
    private ArrayList<Usuario> usuarios;

    /**
     * Returns the stored list after passing it through AppUtils.orEmptyList. The same pattern
     * repeats in the getters below, except the two noted ones, so what callers receive for a
     * missing key depends on that helper.
     */
    public ArrayList<AspectoGrafico> getAspectosGraficos() {
        return AppUtils.orEmptyList(aspectosGraficos);
    }

    public ArrayList<Centro> getCentros() {
        return AppUtils.orEmptyList(centros);
    }

    public ArrayList<CentroTranslation> getCentrosTranslations() {
        return AppUtils.orEmptyList(centrosTranslations);
    }

    public ArrayList<Configuracion> getConfiguraciones() {
        return AppUtils.orEmptyList(configuraciones);
    }

    public ArrayList<ConfiguracionTranslation> getConfiguracionesTranslations() {
        return AppUtils.orEmptyList(configuracionesTranslations);
    }

    public ArrayList<Documento> getDocumentos() {
        return AppUtils.orEmptyList(documentos);
    }

    public ArrayList<EstacionAnterior> getEstacionAnteriores() {
        return AppUtils.orEmptyList(estacionAnteriores);
    }

    public ArrayList<Estacion> getEstaciones() {
        return AppUtils.orEmptyList(estaciones);
    }

    public ArrayList<EstacionesAccesibilidades> getEstacionesAccesibilidades() {
        return AppUtils.orEmptyList(estacionesAccesibilidades);
    }

    public ArrayList<EstacionesAccesibilidadesTranslations> getEstacionesAccesibilidadesTranslations() {
        return AppUtils.orEmptyList(estacionesAccesibilidadesTranslations);
    }

    public ArrayList<EstacionLineas> getEstacionesLineas() {
        return AppUtils.orEmptyList(estacionesLineas);
    }

    public ArrayList<EstacionesParadasEMTS> getEstacionesParadasEMTS() {
        return AppUtils.orEmptyList(estacionesParadasEMTS);
    }

    public ArrayList<EstacionSiguiente> getEstacionesSiguientes() {
        return AppUtils.orEmptyList(estacionesSiguientes);
    }

    public ArrayList<EstacionTrayecto> getEstacionesTrayectos() {
        return AppUtils.orEmptyList(estacionesTrayectos);
    }

    public ArrayList<EstacionTren> getEstacionesTrenes() {
        return AppUtils.orEmptyList(estacionesTrenes);
    }

    public ArrayList<FaqTranslation> getFaqTranslations() {
        return AppUtils.orEmptyList(faqTranslations);
    }

    public ArrayList<Faq> getFaqs() {
        return AppUtils.orEmptyList(faqs);
    }

    public ArrayList<FavoritoTrayecto> getFavoritoTrayectos() {
        return AppUtils.orEmptyList(favoritoTrayectos);
    }

    public ArrayList<FavoritoEstaciones> getFavoritosEstaciones() {
        return AppUtils.orEmptyList(favoritosEstaciones);
    }

    public ArrayList<FechaServicio> getFechaServicios() {
        return AppUtils.orEmptyList(fechaServicios);
    }

    public ArrayList<Horario> getHorarios() {
        return AppUtils.orEmptyList(horarios);
    }

    public ArrayList<HorarioEstacion> getHorariosEstaciones() {
        return AppUtils.orEmptyList(horariosEstaciones);
    }

    public ArrayList<IncidenciaAccesibilidad> getIncidenciaAccesibilidads() {
        return AppUtils.orEmptyList(incidenciaAccesibilidads);
    }

    public ArrayList<Incidencia> getIncidencias() {
        return AppUtils.orEmptyList(incidencias);
    }

    /**
     * Reads the same field as getIncidenciaAccesibilidads, so the two names always return the same
     * result as long as both keep pointing at incidenciaAccesibilidads.
     */
    public ArrayList<IncidenciaAccesibilidad> getIncidenciasAccesibilidad() {
        return AppUtils.orEmptyList(incidenciaAccesibilidads);
    }

    public ArrayList<InfoContacto> getInfosContacto() {
        return AppUtils.orEmptyList(infosContacto);
    }

    /**
     * Reads the same field as getInfosContactosTranslationss; either name can be used.
     */
    public ArrayList<InfoContactoTranslation> getInfosContactosTranslations() {
        return AppUtils.orEmptyList(infosContactosTranslationss);
    }

    public ArrayList<InfoContactoTranslation> getInfosContactosTranslationss() {
        return AppUtils.orEmptyList(infosContactosTranslationss);
    }

    public ArrayList<InfoLegal> getInfosLegales() {
        return AppUtils.orEmptyList(infosLegales);
    }

    public ArrayList<Linea> getLineas() {
        return AppUtils.orEmptyList(lineas);
    }

    public ArrayList<LineaEMTS> getLineasEMTS() {
        return AppUtils.orEmptyList(lineasEMTS);
    }

    public ArrayList<LineasParadasEMTS> getLineasParadasEMTS() {
        return AppUtils.orEmptyList(lineasParadasEMTS);
    }

    public ArrayList<Mensaje> getMensajes() {
        return AppUtils.orEmptyList(mensajes);
    }

    public ArrayList<Noticia> getNoticias() {
        return AppUtils.orEmptyList(noticias);
    }

    public ArrayList<NoticiaTranslation> getNoticiasTranslations() {
        return AppUtils.orEmptyList(noticiasTranslations);
    }

    public ArrayList<ParadaEMTS> getParadasEMTS() {
        return AppUtils.orEmptyList(paradasEMTS);
    }

    public ArrayList<Punto> getPuntos() {
        return AppUtils.orEmptyList(puntos);
    }

    public ArrayList<PuntoInteres> getPuntosInteres() {
        return AppUtils.orEmptyList(puntosInteres);
    }

    public ArrayList<Servicio> getServicios() {
        return AppUtils.orEmptyList(servicios);
    }

    public ArrayList<Tarifa> getTarifa() {
        return AppUtils.orEmptyList(tarifa);
    }

    public ArrayList<TarifaTarifa> getTarifasTarifas() {
        return AppUtils.orEmptyList(tarifasTarifas);
    }

    public ArrayList<TarifaTranslation> getTarifasTranslations() {
        return AppUtils.orEmptyList(tarifasTranslations);
    }

    public ArrayList<TarifaUmbral> getTarifasUmbrales() {
        return AppUtils.orEmptyList(tarifasUmbrales);
    }

    public ArrayList<Texto> getTextos() {
        return AppUtils.orEmptyList(textos);
    }

    public ArrayList<TextoTranslation> getTextosTranslation() {
        // Unlike most getters here, it returns the field without AppUtils.orEmptyList. The result
        // is null when the "localized_strings_translations" key was absent or
        // setTextosTranslation(null) was called, so callers must check for null.
        return textosTranslation;
    }

    public ArrayList<TipoDocumento> getTiposDocumentos() {
        return AppUtils.orEmptyList(tiposDocumentos);
    }

    public ArrayList<TipoFichero> getTiposFicheros() {
        return AppUtils.orEmptyList(tiposFicheros);
    }

    public ArrayList<TipoFicheroTranslation> getTiposFicherosTranslation() {
        // Also returns the raw field. It is null when "tipos_ficheros_translations" was missing or
        // was set to null, so callers must check for null.
        return tiposFicherosTranslation;
    }

    public ArrayList<Usuario> getUsuarios() {
        return AppUtils.orEmptyList(usuarios);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so the caller and this object share
     * one list. A null argument is stored as is. The other setters below behave the same way.
     */
    public void setAspectosGraficos(ArrayList<AspectoGrafico> aspectosGraficos) {
        this.aspectosGraficos = aspectosGraficos;
    }

    public void setCentros(ArrayList<Centro> centros) {
        this.centros = centros;
    }

    public void setCentrosTranslations(ArrayList<CentroTranslation> centrosTranslations) {
        this.centrosTranslations = centrosTranslations;
    }

    public void setConfiguraciones(ArrayList<Configuracion> configuraciones) {
        this.configuraciones = configuraciones;
    }

    public void setConfiguracionesTranslations(ArrayList<ConfiguracionTranslation> configuracionesTranslations) {
        this.configuracionesTranslations = configuracionesTranslations;
    }

    public void setDocumentos(ArrayList<Documento> documentos) {
        this.documentos = documentos;
    }

    public void setEstacionAnteriores(ArrayList<EstacionAnterior> estacionAnteriores) {
        this.estacionAnteriores = estacionAnteriores;
    }

    public void setEstaciones(ArrayList<Estacion> estaciones) {
        this.estaciones = estaciones;
    }

    public void setEstacionesAccesibilidades(ArrayList<EstacionesAccesibilidades> estacionesAccesibilidades) {
        this.estacionesAccesibilidades = estacionesAccesibilidades;
    }

    public void setEstacionesAccesibilidadesTranslations(ArrayList<EstacionesAccesibilidadesTranslations> estacionesAccesibilidadesTranslations) {
        this.estacionesAccesibilidadesTranslations = estacionesAccesibilidadesTranslations;
    }

    public void setEstacionesLineas(ArrayList<EstacionLineas> estacionesLineas) {
        this.estacionesLineas = estacionesLineas;
    }

    public void setEstacionesParadasEMTS(ArrayList<EstacionesParadasEMTS> estacionesParadasEMTS) {
        this.estacionesParadasEMTS = estacionesParadasEMTS;
    }

    public void setEstacionesSiguientes(ArrayList<EstacionSiguiente> estacionesSiguientes) {
        this.estacionesSiguientes = estacionesSiguientes;
    }

    public void setEstacionesTrayectos(ArrayList<EstacionTrayecto> estacionesTrayectos) {
        this.estacionesTrayectos = estacionesTrayectos;
    }

    public void setEstacionesTrenes(ArrayList<EstacionTren> estacionesTrenes) {
        this.estacionesTrenes = estacionesTrenes;
    }

    public void setFaqTranslations(ArrayList<FaqTranslation> faqTranslations) {
        this.faqTranslations = faqTranslations;
    }

    public void setFaqs(ArrayList<Faq> faqs) {
        this.faqs = faqs;
    }

    public void setFavoritoTrayectos(ArrayList<FavoritoTrayecto> favoritoTrayectos) {
        this.favoritoTrayectos = favoritoTrayectos;
    }

    public void setFavoritosEstaciones(ArrayList<FavoritoEstaciones> favoritosEstaciones) {
        this.favoritosEstaciones = favoritosEstaciones;
    }

    public void setFechaServicios(ArrayList<FechaServicio> fechaServicios) {
        this.fechaServicios = fechaServicios;
    }

    public void setHorarios(ArrayList<Horario> horarios) {
        this.horarios = horarios;
    }

    public void setHorariosEstaciones(ArrayList<HorarioEstacion> horariosEstaciones) {
        this.horariosEstaciones = horariosEstaciones;
    }

    /**
     * This is the only writer of incidenciaAccesibilidads. A change here shows through both
     * getters that read that field.
     */
    public void setIncidenciaAccesibilidads(ArrayList<IncidenciaAccesibilidad> incidenciaAccesibilidads) {
        this.incidenciaAccesibilidads = incidenciaAccesibilidads;
    }

    public void setIncidencias(ArrayList<Incidencia> incidencias) {
        this.incidencias = incidencias;
    }

    public void setInfosContacto(ArrayList<InfoContacto> infosContacto) {
        this.infosContacto = infosContacto;
    }

    /**
     * This is the only setter for the contact translations. Its value is seen by both
     * getInfosContactosTranslations and getInfosContactosTranslationss.
     */
    public void setInfosContactosTranslationss(ArrayList<InfoContactoTranslation> infosContactosTranslationss) {
        this.infosContactosTranslationss = infosContactosTranslationss;
    }

    public void setInfosLegales(ArrayList<InfoLegal> infosLegales) {
        this.infosLegales = infosLegales;
    }

    public void setLineas(ArrayList<Linea> lineas) {
        this.lineas = lineas;
    }

    public void setLineasEMTS(ArrayList<LineaEMTS> lineasEMTS) {
        this.lineasEMTS = lineasEMTS;
    }

    public void setLineasParadasEMTS(ArrayList<LineasParadasEMTS> lineasParadasEMTS) {
        this.lineasParadasEMTS = lineasParadasEMTS;
    }

    public void setMensajes(ArrayList<Mensaje> mensajes) {
        this.mensajes = mensajes;
    }

    public void setNoticias(ArrayList<Noticia> noticias) {
        this.noticias = noticias;
    }

    public void setNoticiasTranslations(ArrayList<NoticiaTranslation> noticiasTranslations) {
        this.noticiasTranslations = noticiasTranslations;
    }

    public void setParadasEMTS(ArrayList<ParadaEMTS> paradasEMTS) {
        this.paradasEMTS = paradasEMTS;
    }

    public void setPuntos(ArrayList<Punto> puntos) {
        this.puntos = puntos;
    }

    public void setPuntosInteres(ArrayList<PuntoInteres> puntosInteres) {
        this.puntosInteres = puntosInteres;
    }

    public void setServicios(ArrayList<Servicio> servicios) {
        this.servicios = servicios;
    }

    /**
     * Replaces the list decoded from the "tarifas" key.
     */
    public void setTarifa(ArrayList<Tarifa> tarifa) {
        this.tarifa = tarifa;
    }

    public void setTarifasTarifas(ArrayList<TarifaTarifa> tarifasTarifas) {
        this.tarifasTarifas = tarifasTarifas;
    }

    public void setTarifasTranslations(ArrayList<TarifaTranslation> tarifasTranslations) {
        this.tarifasTranslations = tarifasTranslations;
    }

    public void setTarifasUmbrales(ArrayList<TarifaUmbral> tarifasUmbrales) {
        this.tarifasUmbrales = tarifasUmbrales;
    }

    public void setTextos(ArrayList<Texto> textos) {
        this.textos = textos;
    }

    /**
     * A null stored here is returned as null by getTextosTranslation, since that getter does not
     * wrap the field.
     */
    public void setTextosTranslation(ArrayList<TextoTranslation> textosTranslation) {
        this.textosTranslation = textosTranslation;
    }

    public void setTiposDocumentos(ArrayList<TipoDocumento> tiposDocumentos) {
        this.tiposDocumentos = tiposDocumentos;
    }

    public void setTiposFicheros(ArrayList<TipoFichero> tiposFicheros) {
        this.tiposFicheros = tiposFicheros;
    }

    /**
     * As with setTextosTranslation, a null stored here comes back unchanged from
     * getTiposFicherosTranslation.
     */
    public void setTiposFicherosTranslation(ArrayList<TipoFicheroTranslation> tiposFicherosTranslation) {
        this.tiposFicherosTranslation = tiposFicherosTranslation;
    }

    public void setUsuarios(ArrayList<Usuario> usuarios) {
        this.usuarios = usuarios;
    }
}
