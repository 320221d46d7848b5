/*
 * Shows one contact form for a complaint, a suggestion or a thanks message and posts it to a
 * remote API. The form type comes from a FormType read out of the launching Intent. onCreate loads
 * document types and contact types from local storage, then binds views and sets up titles,
 * drawer, fonts, colors, hints and listeners, and finally prefills fields from the stored user.
 * Picker fields open choice dialogs, a date or time picker, or a station list activity whose
 * result comes back through onActivityResult into estacionOrigen and estacionDestino. submitForm
 * reads every field, turns empty text into null, sends the request and, from the callback, shows a
 * result dialog whose button leaves the screen.
 */
package com.daldatec.transporte.app.ui.module.contacto;

import app.util.AppUtils;

import api.ApiCallback;
import api.ApiClient;
import api.ResponseStatus;

import model.EstacionDetalle;
import model.SuggestionEntry;

import forms.FormType;

import kotlin.Unit;

import config.AppPaths;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.LOPDActivity;
import com.daldatec.transporte.Activitys.ListaEstacionesGeneralActivity;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.Comunication.RaizApiNormalPost;
import com.daldatec.transporte.CustomViews.MyAppBarLayout;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.ObjetosComunicaciones.Estacion;
import com.daldatec.transporte.ObjetosComunicaciones.TipoDocumento;
import com.daldatec.transporte.ObjetosComunicaciones.Usuario;
import com.daldatec.transporte.app.core.localization.Lang;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.prefs.SettingsStore;

import app.storage.TextoDao;
import app.storage.TipoDocumentoDao;
import app.storage.UserDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import app.drawer.DrawerHelper;

import app.util2.AppUiHelpers;

import fonts.FontUtils;

import app.util3.EnumIntents;

/**
 * Screen state is kept in fields: view references assigned by bindViews, picker choices set by the
 * selection callbacks, and the form type that drives titles and result messages.
 */
public class ContactoFormActivity extends ParentActivity {

    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    private Toolbar toolbar;
    private ImageView menuIcon;
    private MyTextView tituloPrincipal;
    private MyTextView subtituloPrincipal;
    private MyTextView etiquetaPrimera;
    private MyTextView etiquetaSegunda;
    private MyAppBarLayout appBarLayout;
    private MyTextView enviarLabel;
    private FloatingActionButton enviarButton;
    private TextInputLayout nombreLayout;
    private TextInputLayout apellido1Layout;
    private TextInputLayout apellido2Layout;
    private TextInputLayout sexoLayout;
    private TextInputLayout tipoDocumentoLayout;
    private TextInputLayout documentoLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout telefonoLayout;
    private TextInputLayout direccionLayout;
    private TextInputLayout fechaLayout;
    private TextInputLayout horaLayout;
    private TextInputLayout estacionOrigenLayout;
    private TextInputLayout estacionDestinoLayout;
    private TextInputLayout mensajeLayout;
    private TextInputLayout observacionesLayout;
    private TextInputLayout localidadLayout;
    private TextInputLayout provinciaLayout;
    private TextInputLayout codigoPostalLayout;
    private TextInputLayout paisLayout;
    private TextInputLayout numeroLayout;
    private TextInputLayout portalLayout;
    private TextInputLayout pisoLayout;
    private TextInputLayout tipoContactoLayout;
    private LinearLayout lopdContainer;
    private LinearLayout docInfoContainer;
    private LinearLayout titleContainer;
    private LinearLayout sexoContainer;
    private LinearLayout tipoDocumentoContainer;
    private LinearLayout apellido1Container;
    private LinearLayout apellido2Container;
    private LinearLayout emailContainer;
    private LinearLayout telefonoContainer;
    private LinearLayout estacionOrigenContainer;
    private LinearLayout estacionDestinoContainer;
    private LinearLayout fechaContainer;
    private LinearLayout horaContainer;
    private LinearLayout direccionContainer;
    private LinearLayout localidadContainer;
    private LinearLayout provinciaContainer;
    private LinearLayout codigoPostalContainer;
    private LinearLayout paisContainer;
    private LinearLayout mensajeContainer;
    private LinearLayout observacionesContainer;
    private LinearLayout numeroContainer;
    private LinearLayout portalContainer;
    private LinearLayout tipoContactoContainer;
    private TextInputEditText nombreEdit;
    private TextInputEditText apellido1Edit;
    private TextInputEditText apellido2Edit;
    private TextInputEditText sexoEdit;
    private TextInputEditText tipoDocumentoEdit;
    private TextInputEditText documentoEdit;
    private TextInputEditText emailEdit;
    private TextInputEditText telefonoEdit;
    private TextInputEditText direccionEdit;
    private TextInputEditText estacionOrigenEdit;
    private TextInputEditText estacionDestinoEdit;
    private TextInputEditText fechaEdit;
    private TextInputEditText horaEdit;
    private TextInputEditText observacionesEdit;
    private TextInputEditText mensajeEdit;
    private TextInputEditText localidadEdit;
    private TextInputEditText provinciaEdit;
    private TextInputEditText tipoContactoEdit;
    private TextInputEditText codigoPostalEdit;
    private TextInputEditText paisEdit;
    private TextInputEditText numeroEdit;
    private TextInputEditText portalEdit;
    private TextInputEditText pisoEdit;
    private CheckBox aceptaCheckBox;
    private LinearLayout aceptaContainer;
    private MyTextView aceptacionLabel;
    private MyTextView cabeceraTexto;
    private View separatorView;

    /**
     * Mirrors the drawer state as reported by the listener set in setupDrawer. onBackPressed and
     * toggleDrawer read it to decide whether to open or close.
     */
    private boolean drawerOpen = false;
    /**
     * Raw list of TipoDocumento loaded once in onCreate. Its order defines the dialog indexes, so
     * onTipoDocumentoSelected can take the same index back out of it.
     */
    private ArrayList tiposDocumento;
    /**
     * Set only when the user picks a type in the dialog. submitForm sends its code, or null while
     * it is unset, even when fillFromUser has shown a type name in the field.
     */
    private TipoDocumento selectedTipoDocumento;
    /**
     * Raw list of SuggestionEntry, used both to build the contact type labels and to resolve the
     * picked index back to an entry.
     */
    private ArrayList tiposContacto;
    /**
     * Chosen contact type. Its id becomes tipoContactoId in the request, and it stays null when
     * nothing was picked.
     */
    private SuggestionEntry tipoContacto;
    /**
     * Request code given to startActivityForResult for the origin station list and matched again
     * in onActivityResult.
     */
    public final int requestEstacionOrigen = 1;
    /**
     * Station returned for the origin request. Only its id is sent, not the name shown in the
     * field.
     */
    private Estacion estacionOrigen;
    /**
     * Request code for the destination station list. It must differ from requestEstacionOrigen
     * because both pickers launch the same activity.
     */
    public final int requestEstacionDestino = 2;
    /**
     * Station returned for the destination request. It stays null until a result carrying data
     * arrives.
     */
    private Estacion estacionDestino;
    /**
     * Starts as RECLAMACION, but readTipoFromIntent overwrites it with the Intent value before
     * anything reads it. setupTitles, submitForm and both result dialogs switch on it.
     */
    private FormType tipoFormulario = FormType.RECLAMACION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacto_form_new);
        // Both lists must be loaded before any dialog can open, because the dialogs index into
        // them without reloading.
        tiposDocumento = TipoDocumentoDao.findAll(this);
        tiposContacto = TextoDao.findReclamacionesSugerencias(this);

        // The form type is read before setupTitles needs it. bindViews must run before every later
        // step, since they all use the bound fields. fillFromUser comes last so it writes into
        // views that already exist.
        readTipoFromIntent();
        bindViews();
        setupTitles();
        setupDrawer();
        applyTypefaces();
        applyThemeColors();
        applyInputValidation();
        setupListeners();
        fillFromUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new DrawerHelper is built with the drawer views on every resume, and no reference to
        // it is kept.
        new DrawerHelper(this, drawerContent, drawerLayout, menuIcon);
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, back only closes it. Otherwise the normal back handling runs,
        // which dismissAndMaybeExit also relies on to leave the screen.
        if (drawerOpen) {
            drawerLayout.closeDrawer(drawerContent);
        } else {
            super.onBackPressed();
        }
    }

    // -------------------------------------------------------------------------
    // Setup methods
    // -------------------------------------------------------------------------

    private void bindViews() {
        // The empty title keeps the support action bar from showing text of its own; setupDrawer
        // repeats these same three toolbar steps.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerContent = findViewById(R.id.content);
        separatorView = findViewById(R.id.view2);
        menuIcon = findViewById(R.id.menu_icon);
        tituloPrincipal = findViewById(R.id.title);
        subtituloPrincipal = findViewById(R.id.subtitle);
        etiquetaPrimera = findViewById(R.id.first_tag);
        etiquetaSegunda = findViewById(R.id.second_tag);
        appBarLayout = findViewById(R.id.appbar);
        cabeceraTexto = findViewById(R.id.header_text);
        enviarLabel = findViewById(R.id.send_label);
        enviarButton = findViewById(R.id.send_fab);
        nombreLayout = findViewById(R.id.name_layout);
        apellido1Layout = findViewById(R.id.lastname1_layout);
        apellido2Layout = findViewById(R.id.lastname2_layout);
        sexoLayout = findViewById(R.id.gender_layout);
        tipoDocumentoLayout = findViewById(R.id.document_type_layout);
        documentoLayout = findViewById(R.id.document_layout);
        emailLayout = findViewById(R.id.email_layout);
        telefonoLayout = findViewById(R.id.phone_layout);
        direccionLayout = findViewById(R.id.address_layout);
        fechaLayout = findViewById(R.id.date_layout);
        horaLayout = findViewById(R.id.time_layout);
        estacionOrigenLayout = findViewById(R.id.origin_station_layout);
        estacionDestinoLayout = findViewById(R.id.destination_station_layout);
        mensajeLayout = findViewById(R.id.message_layout);
        observacionesLayout = findViewById(R.id.observations_layout);
        localidadLayout = findViewById(R.id.city_layout);
        provinciaLayout = findViewById(R.id.state_layout);
        codigoPostalLayout = findViewById(R.id.zipcode_layout);
        paisLayout = findViewById(R.id.country_layout);
        numeroLayout = findViewById(R.id.number_layout);
        portalLayout = findViewById(R.id.portal_layout);
        pisoLayout = findViewById(R.id.floor_layout);
        tipoContactoLayout = findViewById(R.id.contact_type_layout);
        nombreEdit = findViewById(R.id.edit_name);
        apellido1Edit = findViewById(R.id.edit_lastname1);
        apellido2Edit = findViewById(R.id.edit_lastname2);
        sexoEdit = findViewById(R.id.edit_gender);
        tipoDocumentoEdit = findViewById(R.id.edit_id_type);
        documentoEdit = findViewById(R.id.edit_document);
        emailEdit = findViewById(R.id.edit_email);
        telefonoEdit = findViewById(R.id.edit_phone);
        direccionEdit = findViewById(R.id.edit_address);
        estacionOrigenEdit = findViewById(R.id.edit_origin_station);
        estacionDestinoEdit = findViewById(R.id.edit_destination_station);
        fechaEdit = findViewById(R.id.edit_date);
        horaEdit = findViewById(R.id.edit_time);
        observacionesEdit = findViewById(R.id.edit_observations);
        mensajeEdit = findViewById(R.id.edit_message);
        localidadEdit = findViewById(R.id.edit_city);
        provinciaEdit = findViewById(R.id.edit_state);
        codigoPostalEdit = findViewById(R.id.edit_zipcode);
        paisEdit = findViewById(R.id.edit_country);
        numeroEdit = findViewById(R.id.edit_number);
        portalEdit = findViewById(R.id.edit_portal);
        pisoEdit = findViewById(R.id.edit_floor);
        tipoContactoEdit = findViewById(R.id.edit_contact_type);
        lopdContainer = findViewById(R.id.lopd_container);
        docInfoContainer = findViewById(R.id.document_information_container);
        titleContainer = findViewById(R.id.title_container);
        sexoContainer = findViewById(R.id.gender_container);
        tipoDocumentoContainer = findViewById(R.id.id_type_container);
        apellido1Container = findViewById(R.id.lastname1_container);
        apellido2Container = findViewById(R.id.lastname2_container);
        emailContainer = findViewById(R.id.email_container);
        telefonoContainer = findViewById(R.id.phone_container);
        estacionOrigenContainer = findViewById(R.id.origin_station_container);
        estacionDestinoContainer = findViewById(R.id.destination_station_container);
        fechaContainer = findViewById(R.id.date_container);
        horaContainer = findViewById(R.id.time_container);
        direccionContainer = findViewById(R.id.address_container);
        localidadContainer = findViewById(R.id.city_container);
        provinciaContainer = findViewById(R.id.state_container);
        codigoPostalContainer = findViewById(R.id.zipcode_container);
        paisContainer = findViewById(R.id.country_container);
        mensajeContainer = findViewById(R.id.message_container);
        observacionesContainer = findViewById(R.id.observations_container);
        numeroContainer = findViewById(R.id.number_container);
        portalContainer = findViewById(R.id.portal_container);
        tipoContactoContainer = findViewById(R.id.contact_type_container);
        // Containers are made clickable so the listeners that setupListeners puts on them receive
        // taps. The edit fields forward their clicks and focus to these containers.
        lopdContainer.setClickable(true);
        docInfoContainer.setClickable(true);
        titleContainer.setClickable(true);
        sexoContainer.setClickable(true);
        tipoDocumentoContainer.setClickable(true);
        apellido1Container.setClickable(true);
        apellido2Container.setClickable(true);
        emailContainer.setClickable(true);
        telefonoContainer.setClickable(true);
        estacionOrigenContainer.setClickable(true);
        estacionDestinoContainer.setClickable(true);
        fechaContainer.setClickable(true);
        horaContainer.setClickable(true);
        direccionContainer.setClickable(true);
        localidadContainer.setClickable(true);
        provinciaContainer.setClickable(true);
        codigoPostalContainer.setClickable(true);
        paisContainer.setClickable(true);
        mensajeContainer.setClickable(true);
        observacionesContainer.setClickable(true);
        numeroContainer.setClickable(true);
        portalContainer.setClickable(true);
        tipoContactoContainer.setClickable(true);
        aceptaCheckBox = findViewById(R.id.cb_acepto);
        aceptaContainer = findViewById(R.id.acepto_container);
        aceptacionLabel = findViewById(R.id.aceptacion_label);
        // The acceptance row is shown only when no user email is stored. submitForm checks this
        // same visibility to decide whether the checkbox must be ticked.
        aceptaContainer.setVisibility(SettingsStore.getUserEmail(this) == null ? View.VISIBLE : View.GONE);
    }

    private void readTipoFromIntent() {
        // Reads the enum extra that launchForm writes through EnumIntents, so any launcher must
        // use that helper for the type to arrive.
        tipoFormulario = (FormType) EnumIntents.getEnumExtra(getIntent(), FormType.class);
    }

    private void setupTitles() {
        int primeraId;
        int segundaId;
        // Picks two string resources per form type. The first one serves both the subtitle and the
        // first tag, and all three types use contact_information for the second tag.
        switch (tipoFormulario) {
            case RECLAMACION:
                primeraId = R.string.name_section_1;
                segundaId = R.string.contact_information;
                break;
            case SUGERENCIA:
                primeraId = R.string.suggest_title;
                segundaId = R.string.contact_information;
                break;
            case AGRADECIMIENTO:
                primeraId = R.string.thanks_subtitle;
                segundaId = R.string.contact_information;
                break;
            default:
                primeraId = 0;
                segundaId = 0;
                break;
        }
        // Each view first gets the resolved resource string as its tag, and only then is
        // loadDbText called on it.
        subtituloPrincipal.setTag(getString(primeraId));
        subtituloPrincipal.loadDbText();
        etiquetaPrimera.setTag(getString(primeraId));
        etiquetaPrimera.loadDbText();
        etiquetaSegunda.setTag(getString(segundaId));
        etiquetaSegunda.loadDbText();
    }

    private void setupDrawer() {
        // The screen title is set from the tag of tituloPrincipal through
        // AppUtils.setActivityTitle, so that view must already be bound.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        AppUtils.setActivityTitle(this, tituloPrincipal.getTag());
        // The listener only updates drawerOpen on open and close; slide and state changes are
        // ignored.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, R.string.nav_open, R.string.nav_close);
        // The menu icon toggles the drawer by reading drawerOpen, so it depends on the listener
        // above staying registered.
        menuIcon.setOnClickListener(v -> toggleDrawer(v));
    }

    private void applyTypefaces() {
        // Only etiquetaSegunda uses the bold face. Every other label, layout and edit field gets
        // the regular one.
        Typeface regular = FontUtils.getRegular(this);
        Typeface bold = FontUtils.getBold(this);

        tituloPrincipal.setTypeface(regular);
        subtituloPrincipal.setTypeface(regular);
        etiquetaPrimera.setTypeface(regular);
        etiquetaSegunda.setTypeface(bold);
        cabeceraTexto.setTypeface(regular);
        aceptacionLabel.setTypeface(regular);
        nombreLayout.setTypeface(regular);
        apellido1Layout.setTypeface(regular);
        apellido2Layout.setTypeface(regular);
        sexoLayout.setTypeface(regular);
        tipoDocumentoLayout.setTypeface(regular);
        documentoLayout.setTypeface(regular);
        emailLayout.setTypeface(regular);
        telefonoLayout.setTypeface(regular);
        direccionLayout.setTypeface(regular);
        fechaLayout.setTypeface(regular);
        horaLayout.setTypeface(regular);
        estacionOrigenLayout.setTypeface(regular);
        estacionDestinoLayout.setTypeface(regular);
        mensajeLayout.setTypeface(regular);
        observacionesLayout.setTypeface(regular);
        localidadLayout.setTypeface(regular);
        provinciaLayout.setTypeface(regular);
        codigoPostalLayout.setTypeface(regular);
        paisLayout.setTypeface(regular);
        numeroLayout.setTypeface(regular);
        portalLayout.setTypeface(regular);
        pisoLayout.setTypeface(regular);
        tipoContactoLayout.setTypeface(regular);
        nombreEdit.setTypeface(regular);
        apellido1Edit.setTypeface(regular);
        apellido2Edit.setTypeface(regular);
        sexoEdit.setTypeface(regular);
        tipoDocumentoEdit.setTypeface(regular);
        documentoEdit.setTypeface(regular);
        emailEdit.setTypeface(regular);
        telefonoEdit.setTypeface(regular);
        direccionEdit.setTypeface(regular);
        estacionOrigenEdit.setTypeface(regular);
        estacionDestinoEdit.setTypeface(regular);
        fechaEdit.setTypeface(regular);
        horaEdit.setTypeface(regular);
        observacionesEdit.setTypeface(regular);
        mensajeEdit.setTypeface(regular);
        localidadEdit.setTypeface(regular);
        provinciaEdit.setTypeface(regular);
        codigoPostalEdit.setTypeface(regular);
        paisEdit.setTypeface(regular);
        numeroEdit.setTypeface(regular);
        portalEdit.setTypeface(regular);
        pisoEdit.setTypeface(regular);
        tipoContactoEdit.setTypeface(regular);
        enviarLabel.setTypeface(regular);
    }

    private void applyThemeColors() {
        // The FAB tint is a single-entry ColorStateList built from the primary color passed
        // through AppUtils.adjustBrightness with 30. Every other view below uses the primary color
        // unchanged.
        ColorStateList fabTint = new ColorStateList(
                new int[][]{{0}},
                new int[]{AppUtils.adjustBrightness(SettingsStore.getPrimaryColor(this), 30)}
        );
        enviarButton.setBackgroundTintList(fabTint);
        enviarLabel.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        // blue_box is looked up here rather than in bindViews because no field holds it.
        findViewById(R.id.blue_box).setBackgroundColor(SettingsStore.getPrimaryColor(this));
        appBarLayout.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        cabeceraTexto.setTextColor(SettingsStore.getPrimaryColor(this));
    }

    private void applyInputValidation() {
        // Each layout's tag from the layout file is the key for its translated hint. Every layout
        // listed here must carry a tag, because calling toString on a missing tag throws before
        // the hint is set.
        AppUtils.setTranslatedLayoutHint(this, nombreLayout, nombreLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, apellido1Layout, apellido1Layout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, apellido2Layout, apellido2Layout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, sexoLayout, sexoLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, tipoDocumentoLayout, tipoDocumentoLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, documentoLayout, documentoLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, emailLayout, emailLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, telefonoLayout, telefonoLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, direccionLayout, direccionLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, fechaLayout, fechaLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, horaLayout, horaLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, estacionOrigenLayout, estacionOrigenLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, estacionDestinoLayout, estacionDestinoLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, mensajeLayout, mensajeLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, observacionesLayout, observacionesLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, localidadLayout, localidadLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, provinciaLayout, provinciaLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, codigoPostalLayout, codigoPostalLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, paisLayout, paisLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, numeroLayout, numeroLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, portalLayout, portalLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, pisoLayout, pisoLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, tipoContactoLayout, tipoContactoLayout.getTag().toString(), null);
    }

    private void setupListeners() {
        // The acceptance container click only opens LOPDActivity; the checkbox is a separate view
        // with no listener here.
        aceptaContainer.setOnClickListener(v -> openLopd(v));
        // The FAB and its text label both lead to submitForm, through two thin handlers.
        enviarButton.setOnClickListener(v -> onSubmitClick(v));
        enviarLabel.setOnClickListener(v -> onSubmitTextClick(v));

        // Sexo
        sexoEdit.setInputType(0);
        // Input type 0 means the field takes no typed text. A container tap opens the dialog, and
        // a tap or focus on the edit field forwards to the container with callOnClick, so all
        // three paths show the same dialog.
        sexoContainer.setOnClickListener(v -> showSexoDialog(v));
        sexoEdit.setOnFocusChangeListener((v, hasFocus) -> onSexoFocusChanged(v, hasFocus));
        sexoEdit.setOnClickListener(v -> onSexoClick(v));

        // Tipo contacto
        tipoContactoEdit.setInputType(0);
        // Same pattern as the sex field: the container shows the contact type dialog, and the edit
        // field forwards click and focus to it.
        tipoContactoContainer.setOnClickListener(v -> showTipoContactoDialog(v));
        tipoContactoEdit.setOnFocusChangeListener((v, hasFocus) -> onTipoContactoFocusChanged(v, hasFocus));
        tipoContactoEdit.setOnClickListener(v -> onTipoContactoClick(v));

        // Tipo documento
        tipoDocumentoEdit.setInputType(0);
        // Unlike the other picker fields, only focus is forwarded here; the edit field has no
        // click listener of its own.
        tipoDocumentoContainer.setOnClickListener(v -> showTipoDocumentoDialog(v));
        tipoDocumentoEdit.setOnFocusChangeListener((v, hasFocus) -> onTipoDocumentoFocusChanged(v, hasFocus));

        // Fecha
        fechaEdit.setInputType(0);
        // The container hides the keyboard and opens the date picker, and the edit field forwards
        // clicks and focus to the container.
        fechaContainer.setOnClickListener(v -> onFechaClick(v));
        fechaEdit.setOnClickListener(v -> onFechaEditClick(v));
        fechaEdit.setOnFocusChangeListener((v, hasFocus) -> onFechaFocusChanged(v, hasFocus));

        // Hora
        horaEdit.setInputType(0);
        // Same forwarding for the time field, ending in the time picker.
        horaContainer.setOnClickListener(v -> onHoraContainerClick(v));
        horaEdit.setOnClickListener(v -> onHoraEditClick(v));
        horaEdit.setOnFocusChangeListener((v, hasFocus) -> onHoraFocusChanged(v, hasFocus));

        // Estaciones
        estacionOrigenEdit.setInputType(0);
        // Both station fields open the same station list activity. Each container uses its own
        // request code so the result lands in the matching field.
        estacionOrigenContainer.setOnClickListener(v -> openEstacionOrigenPicker(v));
        estacionOrigenEdit.setOnClickListener(v -> onEstacionOrigenEditClick(v));
        estacionOrigenEdit.setOnFocusChangeListener((v, hasFocus) -> onEstacionOrigenFocusChanged(v, hasFocus));
        estacionDestinoEdit.setInputType(0);
        estacionDestinoContainer.setOnClickListener(v -> openEstacionDestinoPicker(v));
        estacionDestinoEdit.setOnClickListener(v -> onEstacionDestinoEditClick(v));
        estacionDestinoEdit.setOnFocusChangeListener((v, hasFocus) -> onEstacionDestinoFocusChanged(v, hasFocus));

        // AppBar scroll listener
        int initialHeight[] = {0};
        // The heights are kept in one-element arrays because lambdas can only capture effectively
        // final variables. Posting defers each read until after layout, when getHeight returns the
        // measured size; until then both holders read 0.
        appBarLayout.post(() -> storeAppBarHeight(initialHeight));
        int toolbarHeight[] = {0};
        toolbar.post(() -> storeToolbarHeight(toolbarHeight));
        // The listener captures the two holders and reads them on every offset change, so it picks
        // up the heights once the posted reads have run.
        MyAppBarLayout.OnStateChangedListener listener = (layout, verticalOffset, state) ->
                onAppBarOffsetChanged(initialHeight, toolbarHeight, layout, verticalOffset, state);
        ((MyAppBarLayout) findViewById(R.id.appbar)).setOnAppBarLayoutStateChangedListener(listener);
    }

    private void fillFromUser() {
        // Personal fields are filled only when a user with the stored email is found. The
        // free-text and trip fields below are reset either way.
        Usuario usuario = UserDao.findByEmail(this, SettingsStore.getUserEmail(this));
        if (usuario != null) {
            nombreEdit.setText(usuario.getNombre() == null ? "" : usuario.getNombre());
            apellido1Edit.setText(usuario.getApellido1() == null ? "" : usuario.getApellido1());
            apellido2Edit.setText(usuario.getApellido2() == null ? "" : usuario.getApellido2());
            // A missing or empty type id, or one that matches no stored type, leaves the field
            // blank. A non-empty id must parse as a long. Only the display text is set here:
            // selectedTipoDocumento stays null, so no document type code is sent unless the user
            // picks one in the dialog.
            tipoDocumentoEdit.setText(usuario.getTipoDocumentoId() != null && usuario.getTipoDocumentoId().length() > 0
                    && TipoDocumentoDao.findByCodigo(this, Long.parseLong(usuario.getTipoDocumentoId())) != null
                    ? String.valueOf(TipoDocumentoDao.findByCodigo(this, Long.parseLong(usuario.getTipoDocumentoId())).getNombre())
                    : "");
            documentoEdit.setText(usuario.getDocumento() == null ? "" : usuario.getDocumento());
            emailEdit.setText(usuario.getEmail() == null ? "" : usuario.getEmail());
            telefonoEdit.setText(usuario.getTelefonoMovil() == null ? "" : usuario.getTelefonoMovil());
            // The stored sex value is written without the null-to-empty mapping used for the
            // fields above.
            sexoEdit.setText(usuario.getSexo());
        }
        // These fields always start empty, even when a user was found.
        direccionEdit.setText("");
        estacionOrigenEdit.setText("");
        estacionDestinoEdit.setText("");
        observacionesEdit.setText("");
        mensajeEdit.setText("");
        // The date starts as AppUtils.getToday text. showDatePicker later parses whatever is here
        // with dd-MM-yyyy and falls back to now if the text does not match.
        fechaEdit.setText(AppUtils.getToday());
        // Keeps the first two colon-separated parts of the current time, so 14:05:33 becomes
        // 14:05. That HH:mm text is what submitForm extends with :00.
        horaEdit.setText(AppUtils.getCurrentTime().split(":")[0] + ":" + AppUtils.getCurrentTime().split(":")[1]);
    }

    // -------------------------------------------------------------------------
    // Click / interaction helpers
    // -------------------------------------------------------------------------

    private void openLopd(View v) {
        // Opens LOPDActivity with startActivity, so no result is read back from it.
        Intent intent = new Intent(this, LOPDActivity.class);
        startActivity(intent);
    }

    private void onSubmitClick(View v) {
        // Shared by the FAB and the label listener so both run the same validation and send.
        submitForm();
    }

    private void onSubmitTextClick(View v) {
        submitForm();
    }

    private void onSexoClick(View v) {
        // Forwards to the container so the dialog logic lives in one place.
        sexoContainer.callOnClick();
    }

    private void onSexoFocusChanged(View v, boolean hasFocus) {
        // Focus alone opens the dialog, so reaching the field by keyboard navigation also shows
        // the choices.
        if (hasFocus) {
            sexoContainer.callOnClick();
        }
    }

    private void onSexoSelected(String[] itemsString, DialogInterface dialog, int which) {
        // The field gets the displayed label, and that label text is what submitForm sends as
        // sexo.
        sexoEdit.setText(itemsString[which]);
        dialog.dismiss();
    }

    private void showSexoDialog(View v) {
        // The keyboard is hidden using the window token of the currently focused view before the
        // dialog opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Both labels come from TextoDao keyed by the resource string, so they follow the stored
        // texts rather than the raw resources.
        String masculino = TextoDao.findOrDefault(this, getString(R.string.text_male_masculine)).getTexto();
        String femenino = TextoDao.findOrDefault(this, getString(R.string.text_female_femenine)).getTexto();
        final String[] items = {masculino, femenino};
        // Index 0 is always shown as checked, whatever the field currently holds. Choosing an item
        // writes it to the field and closes the dialog.
        new AlertDialog.Builder(this).setSingleChoiceItems(items, 0, (dialog, which) -> onSexoSelected(items, dialog, which)).show();
    }

    private void onTipoContactoClick(View v) {
        tipoContactoContainer.callOnClick();
    }

    private void onTipoContactoFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            tipoContactoContainer.callOnClick();
        }
    }

    private void onTipoContactoSelected(String[] tiposContactoString, DialogInterface dialog, int which) {
        // The index is valid for tiposContacto because the labels array was built from it in the
        // same order.
        tipoContacto = (SuggestionEntry) tiposContacto.get(which);
        tipoContactoEdit.setText(tiposContactoString[which]);
        dialog.dismiss();
    }

    private void showTipoContactoDialog(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Labels come from getLabel on each entry. An empty list gives an empty dialog in which
        // nothing can be picked.
        String[] items = new String[tiposContacto.size()];
        for (int i = 0; i < tiposContacto.size(); i++) {
            items[i] = ((SuggestionEntry) tiposContacto.get(i)).getLabel();
        }
        new AlertDialog.Builder(this).setSingleChoiceItems(items, 0, (dialog, which) -> onTipoContactoSelected(items, dialog, which)).show();
    }

    private void onTipoDocumentoFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            tipoDocumentoContainer.callOnClick();
        }
    }

    private void onTipoDocumentoSelected(String[] nombres, DialogInterface dialog, int which) {
        // Setting selectedTipoDocumento here is the only way a document type code reaches the
        // request.
        selectedTipoDocumento = (TipoDocumento) tiposDocumento.get(which);
        tipoDocumentoEdit.setText(nombres[which]);
        dialog.dismiss();
    }

    private void showTipoDocumentoDialog(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Names are built in list order so the picked index maps straight back to tiposDocumento.
        String[] nombres = new String[tiposDocumento.size()];
        for (int i = 0; i < tiposDocumento.size(); i++) {
            nombres[i] = ((TipoDocumento) tiposDocumento.get(i)).getNombre();
        }
        new AlertDialog.Builder(this).setSingleChoiceItems(nombres, 0, (dialog, which) -> onTipoDocumentoSelected(nombres, dialog, which)).show();
    }

    private void onFechaClick(View v) {
        // Hides the keyboard first because the field is never typed into.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        showDatePicker();
    }

    private void onFechaEditClick(View v) {
        fechaContainer.callOnClick();
    }

    private void onFechaFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            fechaContainer.callOnClick();
        }
    }

    private void showDatePicker() {
        // defaultCalendar is both the fallback start date and the maximum date, so dates after the
        // current moment cannot be picked.
        Calendar defaultCalendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Calendar current;
        try {
            Calendar cal = Calendar.getInstance();
            // Any parse failure, including empty text, is caught, and the picker opens on the
            // current date instead.
            cal.setTime(format.parse(fechaEdit.getText().toString()));
            current = cal;
        } catch (Throwable e) {
            current = defaultCalendar;
        }
        // The selected value arrives untyped and is cast to Calendar. It is then formatted with
        // the same dd-MM-yyyy pattern used for parsing, so the next opening starts from the picked
        // date.
        AppUiHelpers.showDatePicker(this, current, new AppUiHelpers.DatePickerDateLimit.MaxDate(defaultCalendar),
                selected -> applyPickedDate(format, (Calendar) selected));
    }

    /**
     * Returns Unit because the picker callback is a Kotlin function type that must return a value.
     */
    private Unit applyPickedDate(SimpleDateFormat format, Calendar chosen) {
        fechaEdit.setText(format.format(chosen.getTime()));
        return Unit.INSTANCE;
    }

    private void onHoraContainerClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // horaEdit is passed to the time picker helper together with the main color; the remaining
        // arguments are null or false.
        AppUtils.showTimePicker(this, horaEdit, null, false, getResources().getColor(R.color.main), null);
    }

    private void onHoraEditClick(View v) {
        horaContainer.callOnClick();
    }

    private void onHoraFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            horaContainer.callOnClick();
        }
    }

    private void openEstacionOrigenPicker(View v) {
        // The extra stored under ListaEstacionesGeneralActivity.reclamacionSugerencia is true, and
        // the result comes back under requestEstacionOrigen.
        Intent intent = new Intent(this, ListaEstacionesGeneralActivity.class);
        intent.putExtra(ListaEstacionesGeneralActivity.reclamacionSugerencia, true);
        startActivityForResult(intent, requestEstacionOrigen);
    }

    private void onEstacionOrigenEditClick(View v) {
        estacionOrigenContainer.callOnClick();
    }

    private void onEstacionOrigenFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            estacionOrigenContainer.callOnClick();
        }
    }

    private void openEstacionDestinoPicker(View v) {
        // Same activity and extra as the origin picker; only the request code differs.
        Intent intent = new Intent(this, ListaEstacionesGeneralActivity.class);
        intent.putExtra(ListaEstacionesGeneralActivity.reclamacionSugerencia, true);
        startActivityForResult(intent, requestEstacionDestino);
    }

    private void onEstacionDestinoEditClick(View v) {
        estacionDestinoContainer.callOnClick();
    }

    private void onEstacionDestinoFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            estacionDestinoContainer.callOnClick();
        }
    }

    private void storeAppBarHeight(int holder[]) {
        // Runs from the post in setupListeners and writes into the holder that the offset listener
        // also reads.
        holder[0] = appBarLayout.getHeight();
    }

    private void storeToolbarHeight(int holder[]) {
        holder[0] = toolbar.getHeight();
    }

    // Fades the title in and the subtitle out as the app bar collapses
    private void onAppBarOffsetChanged(int[] appbarHolder, int[] toolbarHolder,
                                       AppBarLayout layout,
                                       int verticalOffset,
                                       MyAppBarLayout.ScrollState state) {
        // Worked example: with an initial app bar of 400 px and a toolbar of 150 px, diferencia is
        // 250. At verticalOffset 0, offset is 250 and ratio is 1, so the title is fully opaque and
        // the subtitle transparent. At -250 the ratio is 0 and the reverse holds, and at -125 both
        // sit at 0.5.
        int altoToolbar = toolbarHolder[0];
        int altoInicial = appbarHolder[0];
        int diferencia = altoInicial - altoToolbar;
        Log.e("LOG", verticalOffset + " -> altoInicial - altoToolbar =  " + diferencia);
        int offset = verticalOffset + diferencia;
        Log.e("LOG", "desviacion = " + offset);
        float ratio = (float) offset / (float) diferencia;
        tituloPrincipal.setAlpha(ratio);
        subtituloPrincipal.setAlpha(1f - ratio);
    }

    private void toggleDrawer(View view) {
        // Opens or closes based on drawerOpen, which the drawer listener keeps current.
        if (!drawerOpen) {
            drawerLayout.openDrawer(drawerContent);
        } else {
            drawerLayout.closeDrawer(drawerContent);
        }
    }

    // -------------------------------------------------------------------------
    // Dialogs
    // -------------------------------------------------------------------------

    private static void dismissAndMaybeExit(boolean finishButton, Activity activity, DialogInterface dialog, int which) {
        // With finishButton true, the button also calls onBackPressed on the activity, which
        // leaves the screen unless the drawer is open.
        dialog.dismiss();
        if (finishButton) {
            activity.onBackPressed();
        }
    }

    private void showMessageDialog(Activity activity, String title, String content, boolean finishButton) {
        // Because the dialog cannot be cancelled, the positive button is the only way out, so the
        // finishButton action always runs when requested.
        new AlertDialog.Builder(activity).setCancelable(false).setTitle(title).setMessage(content)
                .setPositiveButton(TextoDao.findOrDefault(activity, getString(R.string.ok_button)).getTexto(),
                        (dialog, which) -> dismissAndMaybeExit(finishButton, activity, dialog, which))
                .show();
    }

    /**
     * A SUGERENCIA form shares the thanks form's success message.
     */
    private void showSuccessDialog() {
        // The title is shared with the fail dialog. A form type outside the three cases gets the
        // error_happened text.
        String title = TextoDao.findOrDefault(this, getString(R.string.popup_title_form)).getTexto();
        int messageResId;
        switch (tipoFormulario) {
            case RECLAMACION:
                messageResId = R.string.complaint_send_success_message;
                break;
            case SUGERENCIA:
            case AGRADECIMIENTO:
                messageResId = R.string.thanks_send_success_message;
                break;
            default:
                messageResId = R.string.error_happened;
                break;
        }
        String message = TextoDao.findOrDefault(this, getString(messageResId)).getTexto();
        showMessageDialog(this, title, message, true);
    }

    private void showFailDialog() {
        // SUGERENCIA has no case of its own here and falls into the default message. Like the
        // success dialog, closing it leaves the screen.
        String title = TextoDao.findOrDefault(this, getString(R.string.popup_title_form)).getTexto();
        int messageResId;
        switch (tipoFormulario) {
            case RECLAMACION:
                messageResId = R.string.complaint_send_error_message;
                break;
            case AGRADECIMIENTO:
                messageResId = R.string.thanks_send_error_message;
                break;
            default:
                messageResId = R.string.error_sugerence_send_error_message;
                break;
        }
        String message = TextoDao.findOrDefault(this, getString(messageResId)).getTexto();
        showMessageDialog(this, title, message, true);
    }

    // -------------------------------------------------------------------------
    // onActivityResult
    // -------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // estacion starts null on each call. An OK result without a datos extra therefore clears
        // the stored station while the previously shown name stays in the field.
        Estacion estacion = null;
        // Results with any other request code, or any result other than RESULT_OK, change nothing.
        if (requestCode == requestEstacionOrigen) {
            if (resultCode == RESULT_OK) {
                if (data.getSerializableExtra("datos") != null) {
                    // The extra is cast to EstacionDetalle and stored as Estacion.
                    estacion = (EstacionDetalle) data.getSerializableExtra("datos");
                }
                estacionOrigen = estacion;
                if (estacion != null) {
                    estacionOrigenEdit.setText(estacion.getNombre());
                }
            }
        } else if (requestCode == requestEstacionDestino) {
            if (resultCode == RESULT_OK) {
                if (data.getSerializableExtra("datos") != null) {
                    estacion = (EstacionDetalle) data.getSerializableExtra("datos");
                }
                // Same handling as the origin branch, writing the destination station and field.
                estacionDestino = estacion;
                if (estacion != null) {
                    estacionDestinoEdit.setText(estacion.getNombre());
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Submit form
    // -------------------------------------------------------------------------

    private void submitForm() {
        // This title is used only for the acceptance error dialog; the result dialogs fetch their
        // own.
        String titulo = TextoDao.findOrDefault(this, getString(R.string.dialog_title_form)).getTexto();

        // Clears errors left from an earlier attempt so only the current failure is marked.
        nombreEdit.setError(null);
        apellido1Edit.setError(null);
        apellido2Edit.setError(null);
        sexoEdit.setError(null);
        tipoDocumentoEdit.setError(null);
        documentoEdit.setError(null);
        emailEdit.setError(null);
        telefonoEdit.setError(null);
        direccionEdit.setError(null);
        estacionOrigenEdit.setError(null);
        estacionDestinoEdit.setError(null);
        fechaEdit.setError(null);
        horaEdit.setError(null);
        observacionesEdit.setError(null);
        mensajeEdit.setError(null);
        localidadEdit.setError(null);
        provinciaEdit.setError(null);
        codigoPostalEdit.setError(null);
        paisEdit.setError(null);
        numeroEdit.setError(null);
        portalEdit.setError(null);
        pisoEdit.setError(null);
        tipoContactoEdit.setError(null);

        // The message is the only required field. An empty one gets focus and an error, and the
        // send stops before the progress dialog appears.
        if (mensajeEdit.getText().toString().length() == 0) {
            mensajeEdit.requestFocus();
            String errorText = TextoDao.findOrDefault(this, getString(R.string.error_complaint_short)).getTexto();
            mensajeEdit.setError(errorText);
            return;
        }

        // The checkbox is required only while its container is visible, which bindViews ties to
        // having no stored email. This dialog passes false, so the screen stays open for a retry.
        if (aceptaContainer.getVisibility() == View.VISIBLE && !aceptaCheckBox.isChecked()) {
            String aceptacionError = TextoDao.findByResource(this, R.string.error_lopd_aceptacion).getTexto();
            showMessageDialog(this, titulo, aceptacionError, false);
            return;
        }

        // The progress dialog cannot be cancelled and is dismissed only in the API callback.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(TextoDao.findOrDefault(this, getString(R.string.text_dialog_mandando_formulario)).getTexto());
        progressDialog.show();

        // A new API instance is created for each submit.
        RaizApiNormalPost api = ApiClient.createNormalPostApi(this);

        // The form type is sent as its getValue string.
        String tipo = tipoFormulario.getValue();
        String idApp = AppPaths.appId;
        // Empty text becomes null so the request leaves that value unset; text made only of spaces
        // is not empty and is sent as typed.
        String nombre = nombreEdit.getText().toString().length() > 0 ? nombreEdit.getText().toString() : null;
        String apellido1 = apellido1Edit.getText().toString().length() > 0 ? apellido1Edit.getText().toString() : null;
        String apellido2 = apellido2Edit.getText().toString().length() > 0 ? apellido2Edit.getText().toString() : null;
        String sexo = sexoEdit.getText().toString().length() > 0 ? sexoEdit.getText().toString() : null;
        // Only the dialog choice counts here; a name shown by fillFromUser does not set
        // selectedTipoDocumento.
        Long tipoDocumentoCodigo = selectedTipoDocumento == null ? null : Long.valueOf(selectedTipoDocumento.getCodigo());
        String documento = documentoEdit.getText().toString().length() > 0 ? documentoEdit.getText().toString() : null;
        // localidad, provincia, codigoPostal, numero and portal are never prefilled, so they are
        // null unless the user types them.
        String localidad = localidadEdit.getText().toString().length() > 0 ? localidadEdit.getText().toString() : null;
        String email = emailEdit.getText().toString().length() > 0 ? emailEdit.getText().toString() : null;
        String telefono = telefonoEdit.getText().toString().length() > 0 ? telefonoEdit.getText().toString() : null;
        String direccion = direccionEdit.getText().toString().length() > 0 ? direccionEdit.getText().toString() : null;
        String provincia = provinciaEdit.getText().toString().length() > 0 ? provinciaEdit.getText().toString() : null;
        String codigoPostal = codigoPostalEdit.getText().toString().length() > 0 ? codigoPostalEdit.getText().toString() : null;
        String pais = paisEdit.getText().toString().length() > 0 ? paisEdit.getText().toString() : null;
        String numero = numeroEdit.getText().toString().length() > 0 ? numeroEdit.getText().toString() : null;
        String portal = portalEdit.getText().toString().length() > 0 ? portalEdit.getText().toString() : null;
        String piso = pisoEdit.getText().toString().length() > 0 ? pisoEdit.getText().toString() : null;
        // The contact type id is sent as a string built from the picked entry.
        String tipoContactoId = tipoContacto == null ? null : String.valueOf(tipoContacto.getId());
        String fechaHoraCompleta = null;
        // Both parts must be non-empty. The dashes in the date become slashes and seconds are
        // appended, so a time of 09:30 yields the date as dd/MM/yyyy followed by 09:30:00.
        if (fechaEdit.getText().toString().length() > 0 && horaEdit.getText().toString().length() > 0) {
            fechaHoraCompleta = fechaEdit.getText().toString().replace("-", "/") + " "
                    + horaEdit.getText().toString() + ":00";
        }
        // Station ids come from the objects stored by onActivityResult, not from the field text.
        Long estacionOrigenId = estacionOrigen == null ? null : Long.valueOf(estacionOrigen.getId());
        Long estacionDestinoId = estacionDestino == null ? null : Long.valueOf(estacionDestino.getId());
        String observaciones = observacionesEdit.getText().toString().length() > 0
                ? observacionesEdit.getText().toString() : null;
        String mensaje = mensajeEdit.getText().toString().length() > 0
                ? mensajeEdit.getText().toString() : null;

        // Arguments are positional, so their order must follow enviarFormContacto. The language
        // code is upper-cased before sending.
        api.enviarFormContacto(
                tipo, idApp, nombre, apellido1, apellido2, sexo,
                tipoDocumentoCodigo, documento, null, email, telefono,
                null, direccion, numero, portal, localidad, provincia, codigoPostal,
                tipoContactoId, fechaHoraCompleta, estacionOrigenId, estacionDestinoId,
                observaciones, mensaje, Lang.getLanguage(this).toUpperCase()
        ).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ResponseStatus status, Call call, Response response,
                                   Throwable throwable, String code) {
                // The progress dialog is dismissed first for every status. Statuses other than OK
                // and FAIL end with no dialog, leaving the form open.
                progressDialog.dismiss();
                switch (status) {
                    case OK:
                        // Both result dialogs leave the screen when their button is pressed.
                        showSuccessDialog();
                        break;
                    case FAIL:
                        showFailDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // -------------------------------------------------------------------------
    // Static launch helpers
    // -------------------------------------------------------------------------

    public static void launchAgradecimiento(Context context) {
        // Opens the form in thanks mode.
        launchForm(context, FormType.AGRADECIMIENTO);
    }

    /**
     * Opens the form in complaint mode.
     */
    public static void launchReclamacion(Context context) {
        launchForm(context, FormType.RECLAMACION);
    }

    /**
     * Stores the type with EnumIntents.putEnumExtra, the counterpart of the read in
     * readTipoFromIntent, and starts the activity from the given context.
     */
    private static void launchForm(Context context, FormType type) {
        Intent intent = new Intent(context, ContactoFormActivity.class);
        EnumIntents.putEnumExtra(intent, type);
        context.startActivity(intent);
    }
}
