/*
 * Runs one form screen in two modes, chosen by the boolean intent extra EXTRA_MODE_KEY: true
 * registers a new user through crearUsuario, and false edits the signed-in user's profile through
 * modificarPerfilUsuario. onCreate loads the document types, binds views, hides rows not used for
 * registration, styles and labels the fields, fills them from the server in edit mode and then
 * wires the listeners. submitForm validates in a fixed order, shows a progress dialog and sends
 * the request. Registration replies are handled inline, while profile updates go to
 * ProfileUpdateCallback, which may chain a password change. Edit mode also offers account deletion
 * through SessionRepository.
 */
package com.daldatec.transporte.Activitys;

import app.util.AppUtils;

import api.ApiCallback;
import api.ApiClient;
import api.ResponseStatus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import kotlin.Unit;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyAppBarLayout;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.ObjetosComunicaciones.TipoDocumento;
import com.daldatec.transporte.ObjetosComunicaciones.Usuario;
import com.daldatec.transporte.app.Fgv;
import com.daldatec.transporte.app.core.localization.UiText;
import com.daldatec.transporte.app.core.module.session.SessionRepository;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import config.AppPaths;

import app.prefs.SettingsStore;
import app.storage.TextoDao;
import app.storage.TipoDocumentoDao;
import app.storage.UserDao;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import fonts.FontUtils;

/**
 * Fields and the saveUserProfile and showMessageDialog methods are package-private because
 * ProfileUpdateCallback and PasswordChangeCallback read the password inputs and call those methods
 * directly. Renaming them or making them private breaks those callbacks.
 */
public class RegistroActivity extends ParentActivity {

    // Intent extra: true opens the form to register a new user, false to edit the current profile
    public static String EXTRA_MODE_KEY = "registro";

    TextView titleView;
    MyTextView subtitleView;
    TextView userNameView;
    TextView addressView;
    TextView footerTextView;
    ConstraintLayout footerLayout;
    MyAppBarLayout appBarLayout;
    MyTextView headingView;
    CheckBox acceptTermsCheckBox;
    FloatingActionButton homeButton;

    TextInputLayout nameLayout;
    TextInputLayout firstSurnameLayout;
    TextInputLayout secondSurnameLayout;
    TextInputLayout birthDateLayout;
    TextInputLayout sexLayout;

    TextInputLayout addressLayout;
    TextInputLayout documentLayout;
    TextInputLayout populationLayout;
    TextInputLayout provinceLayout;
    TextInputLayout postalCodeLayout;
    TextInputLayout landlinePhoneLayout;
    TextInputLayout mobilePhoneLayout;
    TextInputLayout emailLayout;
    TextInputLayout passwordLayout;
    TextInputLayout repeatPasswordLayout;
    TextInputLayout cardsLayout;

    EditText nameInput;
    EditText firstSurnameInput;
    EditText secondSurnameInput;
    EditText birthDateInput;
    EditText genderInput;
    EditText addressInput;
    EditText documentInput;
    EditText populationInput;
    EditText provinceInput;
    EditText postalCodeInput;
    EditText landlinePhoneInput;
    EditText mobilePhoneInput;
    EditText emailInput;
    EditText passwordInput;
    EditText repeatPasswordInput;
    FloatingActionButton saveButton;
    EditText documentTypeInput;
    /**
     * Holds the document types loaded from TipoDocumentoDao in onCreate. The picker lists their
     * names in this order, and selectedDocumentTypeIndex is a position in this list.
     */
    ArrayList documentTypes;
    /**
     * Position in documentTypes whose code is sent to the server and saved locally. It starts at 0
     * and is changed by the picker dialog or by matching the loaded profile's type name.
     */
    int selectedDocumentTypeIndex = 0;
    MyTextView sectionTitleView;
    MyTextView footerTitleView;
    Toolbar toolbar;

    /**
     * This layout's hint comes from its tag in applyLayoutTags, and it is hidden in registration
     * mode.
     */
    TextInputLayout extraLayout;
    /**
     * Current password field, read only by ProfileUpdateCallback to decide whether a password
     * change is requested and to compare against the stored password.
     */
    EditText currentPasswordInput;

    LinearLayout nameRow;
    LinearLayout firstSurnameRow;
    LinearLayout secondSurnameRow;
    LinearLayout genderRow;
    LinearLayout birthDateRow;
    LinearLayout addressRow;
    LinearLayout documentRow;
    LinearLayout populationRow;
    LinearLayout provinceRow;
    LinearLayout postalCodeRow;
    LinearLayout landlineRow;
    LinearLayout mobileRow;
    LinearLayout emailRow;

    LinearLayout privacyRow;
    LinearLayout homeRow;
    LinearLayout documentTypeRow;
    LinearLayout helpRow;
    LinearLayout privacyLinkRow;
    LinearLayout attentionRow;

    /**
     * Hidden in registration mode together with the other card views.
     */
    ConstraintLayout extraCardLayout;

    /**
     * Wires the pickers, navigation, save and deletion actions. It must run after bindViews and
     * after documentTypes is loaded, because the document type dialog reads that list each time it
     * opens.
     */
    private void setListeners() {

        // Opens LOPDActivity on top of this screen without finishing it.
        this.privacyLinkRow.setOnClickListener(view -> {
            Intent myIntent = new Intent(RegistroActivity.this, LOPDActivity.class);
            RegistroActivity.this.startActivity(myIntent);
        });

        homeButton.setOnClickListener(v -> {

            // The session is cleared first. NEW_TASK together with CLEAR_TASK then drops every
            // activity in the task, so back cannot return to this form.
            Fgv.clearSession();

            Intent myIntent = new Intent(RegistroActivity.this, PrincipalActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            RegistroActivity.this.startActivity(myIntent);
        });

        // Input type 0 is TYPE_NULL, so the soft keyboard cannot edit this field and its text
        // changes only through the picker dialog below.
        this.documentTypeInput.setInputType(0);
        this.documentTypeRow.setOnClickListener(view -> {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides any open keyboard before the dialog, using the window token of the view that
            // currently has focus.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Names are built in documentTypes order, so dialog position i equals list index i and
            // can be stored directly as selectedDocumentTypeIndex.
            String [] array_data = new String[documentTypes.size()];
            for (int i = 0; i < documentTypes.size(); i++) {
                array_data[i] = ((TipoDocumento)documentTypes.get(i)).getNombre();
            }
            new AlertDialog.Builder(RegistroActivity.this)
                    .setSingleChoiceItems(array_data, 0, (di, i) -> {
                        documentTypeInput.setText(array_data[i]);
                        selectedDocumentTypeIndex = i;
                        di.dismiss();
                    }).show();
        });

        // Focus reaching the field, not only a tap, opens the same picker through the row's click
        // listener.
        this.documentTypeInput.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus){
                documentTypeRow.callOnClick();
            }
        });

        // A tap on the field is forwarded to the row, so field and row open the same picker.
        this.genderInput.setOnClickListener(v -> {
            genderRow.callOnClick();
        });
        // TYPE_NULL again: the gender text can only come from the two-item dialog below.
        this.genderInput.setInputType(0);
        this.genderRow.setOnClickListener(view -> {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Offers the translated texts for R.string.hombre and R.string.mujer. The chosen text
            // is later compared with the hombre text to send H or M.
            String [] array_data = {TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.hombre)).getTexto(), TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.mujer)).getTexto()};
            new AlertDialog.Builder(RegistroActivity.this)
                    .setSingleChoiceItems(array_data, 0, (di, i) -> {
                        genderInput.setText(array_data[i]);
                        di.dismiss();
                    }).show();
        });
        this.genderInput.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus){
                genderRow.callOnClick();
            }
        });

        this.genderInput.setOnClickListener(v -> {
            genderRow.callOnClick();
        });

        // The birth date field accepts no typing either. AppUtils.showDatePicker writes the picked
        // date into birthDateInput, with "/" passed as its last argument.
        this.birthDateInput.setInputType(0);
        this.birthDateRow.setOnClickListener(view -> {

            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            AppUtils.showDatePicker(RegistroActivity.this,
                    RegistroActivity.this.birthDateInput, null, false,
                    getResources().getColor(R.color.colorWindowLight), null, false, "/");

        });
        // Tap and focus on the date field both go through the row listener, so the keyboard is
        // hidden before the picker opens.
        this.birthDateInput.setOnClickListener(v -> {
            birthDateRow.callOnClick();
        });
        this.birthDateInput.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus){
                birthDateRow.callOnClick();
            }
        });

        // Every save passes through submitForm, which validates before any request is sent.
        this.saveButton.setOnClickListener(v -> {
            RegistroActivity.this.submitForm();
        });

        // The attention row leads to account deletion after a confirmation dialog. hideUnusedRows
        // hides this row in registration mode, so deletion is reachable only while editing.
        this.attentionRow.setOnClickListener(v -> {
            RegistroActivity.this.showAttentionDialog();
        });
    }

    /**
     * Must run right after setContentView, because every later setup step uses these fields. The
     * toolbar becomes the action bar with an empty title, and the visible title is shown in
     * titleView.
     */
    private void bindViews() {

        this.toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        this.titleView = findViewById(R.id.titleTopMenu);
        this.subtitleView = findViewById(R.id.subtitleTopMenu);
        this.userNameView = findViewById(R.id.userTopMenu);
        this.addressView = findViewById(R.id.addressTopMenu);
        this.appBarLayout = findViewById(R.id.appbar_layout);
        this.headingView = findViewById(R.id.registerTitle);
        this.homeButton = findViewById(R.id.homeButton);
        this.nameLayout = findViewById(R.id.nameLayout);
        this.firstSurnameLayout = findViewById(R.id.firstSurnameLayout);
        this.cardsLayout = findViewById(R.id.cardsLayout);
        this.secondSurnameLayout = findViewById(R.id.secondSurnameLayout);
        this.birthDateLayout = findViewById(R.id.birthDateLayout);
        this.documentLayout = findViewById(R.id.documentLayout);
        this.footerTextView = findViewById(R.id.footerTitleTextView);
        this.acceptTermsCheckBox = findViewById(R.id.acceptTermsCheckBox);
        this.sexLayout = findViewById(R.id.sexLayout);

        this.nameInput = findViewById(R.id.nameInput);
        this.firstSurnameInput = findViewById(R.id.firstSurnameInput);
        this.secondSurnameInput = findViewById(R.id.secondSurnameInput);
        this.birthDateInput = findViewById(R.id.birthDateInput);

        this.documentInput = findViewById(R.id.documentInput);
        this.genderInput = findViewById(R.id.genderInput);
        this.sectionTitleView = findViewById(R.id.sectionTitleTextView);
        this.addressLayout = findViewById(R.id.addressLayout);
        this.populationLayout = findViewById(R.id.populationLayout);
        this.provinceLayout = findViewById(R.id.provinceLayout);
        this.postalCodeLayout = findViewById(R.id.postalCodeLayout);
        this.landlinePhoneLayout = findViewById(R.id.landlinePhoneLayout);
        this.mobilePhoneLayout = findViewById(R.id.mobilePhoneLayout);

        this.addressInput = findViewById(R.id.addressInput);
        this.populationInput = findViewById(R.id.populationInput);
        this.provinceInput = findViewById(R.id.provinceInput);
        this.postalCodeInput = findViewById(R.id.postalCodeInput);
        this.landlinePhoneInput = findViewById(R.id.landlinePhoneInput);
        this.mobilePhoneInput = findViewById(R.id.mobilePhoneInput);
        this.footerTitleView = findViewById(R.id.accessDataTitleTextView);

        this.emailLayout = findViewById(R.id.emailLayout);
        this.passwordLayout = findViewById(R.id.passwordLayout);
        this.repeatPasswordLayout = findViewById(R.id.repeatPasswordLayout);

        this.emailInput = findViewById(R.id.emailInput);
        this.passwordInput = findViewById(R.id.passwordInput);
        this.repeatPasswordInput = findViewById(R.id.repeatPasswordInput);
        this.documentTypeInput = findViewById(R.id.documentTypeInput);
        this.saveButton = findViewById(R.id.saveButton);

        this.extraLayout = findViewById(R.id.extraLayout);
        this.currentPasswordInput = findViewById(R.id.currentPasswordInput);

        this.nameRow = findViewById(R.id.nameRow);
        this.firstSurnameRow = findViewById(R.id.firstSurnameRow);
        this.secondSurnameRow = findViewById(R.id.secondSurnameRow);
        this.genderRow = findViewById(R.id.genderRow);
        this.homeRow = findViewById(R.id.homeRow);
        this.birthDateRow = findViewById(R.id.birthDateRow);
        this.postalCodeRow = findViewById(R.id.postalCodeRow);
        this.landlineRow = findViewById(R.id.landlineRow);
        this.mobileRow = findViewById(R.id.mobileRow);
        this.helpRow = findViewById(R.id.helpRow);
        this.privacyRow = findViewById(R.id.privacyRow);
        this.provinceRow = findViewById(R.id.provinceRow);
        this.attentionRow = findViewById(R.id.attentionRow);
        this.emailRow = findViewById(R.id.emailRow);
        this.documentRow = findViewById(R.id.documentRow);
        this.populationRow = findViewById(R.id.populationRow);
        this.addressRow = findViewById(R.id.addressRow);
        this.documentTypeRow = findViewById(R.id.documentTypeRow);
        this.privacyLinkRow = findViewById(R.id.privacyLinkRow);
        this.extraCardLayout = findViewById(R.id.extraCardLayout);
        this.footerLayout = findViewById(R.id.footerLayout);

        // Makes each row clickable as a whole, so a tap anywhere on it reaches its listener.
        this.privacyLinkRow.setClickable(true);
        this.nameRow.setClickable(true);
        this.firstSurnameRow.setClickable(true);
        this.secondSurnameRow.setClickable(true);
        this.genderRow.setClickable(true);
        this.birthDateRow.setClickable(true);
        this.postalCodeRow.setClickable(true);
        this.landlineRow.setClickable(true);
        this.mobileRow.setClickable(true);
        this.helpRow.setClickable(true);
        this.privacyRow.setClickable(true);
        this.provinceRow.setClickable(true);
        this.emailRow.setClickable(true);
        this.documentRow.setClickable(true);
        this.populationRow.setClickable(true);
        this.attentionRow.setClickable(true);
        this.addressRow.setClickable(true);
        this.documentTypeRow.setClickable(true);
    }

    /**
     * In registration mode (extra true) hides the rows, titles and icons not used when creating a
     * user. In edit mode it changes nothing. loadUserProfile then sets a few more views for the
     * same mode.
     */
    private void hideUnusedRows() {
        if (this.getIntent().getBooleanExtra(RegistroActivity.EXTRA_MODE_KEY, false)) {
            this.nameRow.setVisibility(View.GONE);
            this.firstSurnameRow.setVisibility(View.GONE);
            this.secondSurnameRow.setVisibility(View.GONE);
            this.birthDateRow.setVisibility(View.GONE);
            this.homeRow.setVisibility(View.GONE);
            this.genderRow.setVisibility(View.GONE);
            this.postalCodeRow.setVisibility(View.GONE);
            this.landlineRow.setVisibility(View.GONE);
            this.mobileRow.setVisibility(View.GONE);
            this.helpRow.setVisibility(View.GONE);
            this.privacyRow.setVisibility(View.GONE);
            this.provinceRow.setVisibility(View.GONE);
            this.attentionRow.setVisibility(View.GONE);
            this.documentTypeRow.setVisibility(View.GONE);
            this.extraCardLayout.setVisibility(View.GONE);
            this.footerLayout.setVisibility(View.GONE);
            this.findViewById(R.id.sectionObligatoryDataTextView).setVisibility(View.GONE);
            this.findViewById(R.id.nameTitle).setVisibility(View.GONE);
            this.findViewById(R.id.firstSurnamedTitle).setVisibility(View.GONE);
            this.findViewById(R.id.secondSurnameTitle).setVisibility(View.GONE);
            this.findViewById(R.id.surnamesTitle).setVisibility(View.GONE);
            this.findViewById(R.id.titleFootLegal).setVisibility(View.GONE);
            this.findViewById(R.id.imgIconPerson).setVisibility(View.GONE);
            this.findViewById(R.id.imgIconGender).setVisibility(View.GONE);
            this.findViewById(R.id.subtitleLabel).setVisibility(View.GONE);
            this.findViewById(R.id.imgIconAddress).setVisibility(View.GONE);
            this.findViewById(R.id.imgIconBuilding).setVisibility(View.GONE);
            this.findViewById(R.id.imgIconCity).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_registro);

        // Loaded before any listener or request uses it. At least one type must exist, because
        // both requests and saveUserProfile call documentTypes.get(selectedDocumentTypeIndex),
        // which starts at 0.
        this.documentTypes = TipoDocumentoDao.findAll(RegistroActivity.this);

        bindViews();
        // Runs before loadUserProfile, so the visibility that method sets is applied on top of the
        // rows hidden here.
        hideUnusedRows();

        applyTypefaces();
        applyColors();
        applyLayoutTags();
        // In edit mode this only starts the asynchronous fetch. The fields are filled when the
        // reply arrives, which may be after setListeners has run.
        loadUserProfile();
        setListeners();
    }

    /**
     * Sets the regular font on every title, input and layout, and the bold font only on
     * userNameView.
     */
    private void applyTypefaces() {

       this.titleView.setTypeface(FontUtils.getRegular(this));
       this.subtitleView.setTypeface(FontUtils.getRegular(this));
       this.userNameView.setTypeface(FontUtils.getBold(this));
       this.addressView.setTypeface(FontUtils.getRegular(this));

       this.headingView.setTypeface(FontUtils.getRegular(this));

       this.footerTitleView.setTypeface(FontUtils.getRegular(this));
       this.sectionTitleView.setTypeface(FontUtils.getRegular(this));

       this.nameInput.setTypeface(FontUtils.getRegular(this));
       this.firstSurnameInput.setTypeface(FontUtils.getRegular(this));
       this.secondSurnameInput.setTypeface(FontUtils.getRegular(this));
       this.birthDateInput.setTypeface(FontUtils.getRegular(this));
       this.documentInput.setTypeface(FontUtils.getRegular(this));
       this.genderInput.setTypeface(FontUtils.getRegular(this));

       this.nameLayout.setTypeface(FontUtils.getRegular(this));
       this.firstSurnameLayout.setTypeface(FontUtils.getRegular(this));
       this.secondSurnameLayout.setTypeface(FontUtils.getRegular(this));
       this.birthDateLayout.setTypeface(FontUtils.getRegular(this));
       this.documentLayout.setTypeface(FontUtils.getRegular(this));
       this.sexLayout.setTypeface(FontUtils.getRegular(this));

       this.addressInput.setTypeface(FontUtils.getRegular(this));
       this.populationInput.setTypeface(FontUtils.getRegular(this));
       this.provinceInput.setTypeface(FontUtils.getRegular(this));
       this.postalCodeInput.setTypeface(FontUtils.getRegular(this));
       this.landlinePhoneInput.setTypeface(FontUtils.getRegular(this));
       this.mobilePhoneInput.setTypeface(FontUtils.getRegular(this));

       this.addressLayout.setTypeface(FontUtils.getRegular(this));
       this.populationLayout.setTypeface(FontUtils.getRegular(this));
       this.provinceLayout.setTypeface(FontUtils.getRegular(this));
       this.postalCodeLayout.setTypeface(FontUtils.getRegular(this));
       this.landlinePhoneLayout.setTypeface(FontUtils.getRegular(this));
       this.mobilePhoneLayout.setTypeface(FontUtils.getRegular(this));

       this.emailLayout.setTypeface(FontUtils.getRegular(this));
       this.passwordLayout.setTypeface(FontUtils.getRegular(this));
       this.repeatPasswordLayout.setTypeface(FontUtils.getRegular(this));

       this.emailInput.setTypeface(FontUtils.getRegular(this));
       this.passwordInput.setTypeface(FontUtils.getRegular(this));
       this.repeatPasswordInput.setTypeface(FontUtils.getRegular(this));
       this.documentTypeInput.setTypeface(FontUtils.getRegular(this));

       this.cardsLayout.setTypeface(FontUtils.getRegular(this));
       this.footerTextView.setTypeface(FontUtils.getRegular(this));
    }

    private void applyColors() {
        // Both floating buttons get the primary color brightened by 30 through
        // AppUtils.adjustBrightness, while bars and headings get the unadjusted primary color.
        int color = AppUtils.adjustBrightness(SettingsStore.getPrimaryColor(this), 30);
        // A ColorStateList with the single state spec {0} matches every state, so the tint stays
        // the same whatever state the button is in.
        this.homeButton.setBackgroundTintList(new ColorStateList(new int[][]{{0}}, new int[]{color}));
        this.saveButton.setBackgroundTintList(new ColorStateList(new int[][]{{0}}, new int[]{color}));

        this.toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        this.findViewById(R.id.bottomToolbar).setBackgroundColor(SettingsStore.getPrimaryColor(this));
        this.appBarLayout.setBackgroundColor(SettingsStore.getPrimaryColor(this));

        this.headingView.setTextColor(SettingsStore.getPrimaryColor(this));
        this.sectionTitleView.setTextColor(SettingsStore.getPrimaryColor(this));
        this.footerTitleView.setTextColor(SettingsStore.getPrimaryColor(this));

    }

    private void applyLayoutTags() {
        // Each layout's tag, set in the XML, is the key passed to setTranslatedLayoutHint. Every
        // listed layout needs a tag, because getTag().toString() is called on it directly.
        AppUtils.setTranslatedLayoutHint(this, this.nameLayout, this.nameLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.firstSurnameLayout, this.firstSurnameLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.secondSurnameLayout, this.secondSurnameLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.birthDateLayout, this.birthDateLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.documentLayout, this.documentLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.sexLayout, this.sexLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.addressLayout, this.addressLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.populationLayout, this.populationLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.provinceLayout, this.provinceLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.postalCodeLayout, this.postalCodeLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.landlinePhoneLayout, this.landlinePhoneLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.mobilePhoneLayout, this.mobilePhoneLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.emailLayout, this.emailLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.repeatPasswordLayout, this.repeatPasswordLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.passwordLayout, this.passwordLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.extraLayout, this.extraLayout.getTag().toString(), null);
        AppUtils.setTranslatedLayoutHint(this, this.cardsLayout, this.cardsLayout.getTag().toString(), null);
    }

    private void deleteAccount() {
        // Removes the user identified by the stored token. The first lambda receives the success
        // message and the second the error message, and each shows it in a dialog.
        SessionRepository.removeUser(RegistroActivity.this, SettingsStore.getUserTokenOrDefault(RegistroActivity.this),
            str -> showAccountDeletedDialog((String) str),
            str -> showDeleteAccountErrorDialog((String) str)
        );
    }

    /**
     * Returns Unit.INSTANCE so it can act as the Kotlin function callback in deleteAccount. The
     * dialog cannot be cancelled, and accepting it restarts at PrincipalActivity with the task
     * cleared, so this form does not stay on the back stack.
     */
    private Unit showAccountDeletedDialog(String str) {
        new AlertDialog.Builder(RegistroActivity.this).setCancelable(false).setMessage(str)
                .setPositiveButton(TextoDao.findByResource(RegistroActivity.this,R.string.str_alert_dg_huevoFrito_accept).getTexto(), (di, i) -> {
                    di.dismiss();
                    Intent myIntent = new Intent(RegistroActivity.this, PrincipalActivity.class);
                    myIntent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    RegistroActivity.this.startActivity(myIntent);
                })
                .show();
        return Unit.INSTANCE;
    }

    /**
     * Shows the error text from removeUser with a title from R.string.alerta_cerrar_sesion.
     * Accepting only closes the dialog, so the user stays on this screen.
     */
    private Unit showDeleteAccountErrorDialog(String str) {
        new AlertDialog.Builder(RegistroActivity.this).setCancelable(false)
                .setTitle(TextoDao.findByResource(RegistroActivity.this,R.string.alerta_cerrar_sesion).getTexto())
                .setMessage(str)
                .setPositiveButton(TextoDao.findByResource(RegistroActivity.this,R.string.str_alert_dg_huevoFrito_accept).getTexto(), (di, i) -> {
                    di.dismiss();
                })
                .show();
        return Unit.INSTANCE;
    }

    /**
     * Asks for confirmation first: only the positive button calls deleteAccount, and the negative
     * one just closes the dialog.
     */
    private void showAttentionDialog() {
        new AlertDialog.Builder(this).setTitle(UiText.atencion.getT())
                .setMessage(TextoDao.findOrDefault(this, this.getString(R.string.cerrar_sesion)).getTexto())
                .setNegativeButton(TextoDao.findOrDefault(this, this.getString(R.string.texto_MisProductosCuestionario_cancelar)).getTexto(), (di, i) -> {
                    di.dismiss();
                })
                .setPositiveButton(TextoDao.findOrDefault(this, this.getString(R.string.str_alert_dg_huevoFrito_accept)).getTexto(), (di, i) -> {
                    deleteAccount();
                })
                .show();
    }

    /**
     * Shows a message that cannot be cancelled and has one accept button. When b is true,
     * accepting also calls onBackPressed on the given activity: success paths use this to leave
     * the form, and error paths pass false so the user can correct the input.
     */
    final void showMessageDialog(final Activity activity, String str, String str2, final boolean b) {
        new AlertDialog.Builder(activity).setCancelable(false).setTitle(str)
                .setMessage(str2)
                .setPositiveButton(TextoDao.findOrDefault(activity, this.getString(R.string.str_alert_dg_huevoFrito_accept)).getTexto(), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    if (b) {
                        activity.onBackPressed();
                    }
                }).show();
    }

    /**
     * Returns an empty string when the text is blank after trimming, and otherwise the untrimmed
     * text. Example: "   " gives "", while " Ana " is returned as " Ana ".
     */
    private final String getTextOrEmpty(EditText editText) {
        if (editText.getText().toString().trim().length() == 0) {
            return "";
        }
        return editText.getText().toString();
    }

    private void loadUserProfile() {

        // Registration mode: nothing is fetched and the form starts empty. Only headers, rows and
        // the privacy link are adjusted.
        if (this.getIntent().getBooleanExtra(RegistroActivity.EXTRA_MODE_KEY, false)) {

            this.homeButton.setVisibility(View.GONE);
            this.titleView.setText(TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.subir_perfil)).getTexto());

            // The screen title key is read from titleView's tag, not from the text set on the line
            // above.
            AppUtils.setActivityTitle(RegistroActivity.this,titleView.getTag());

            this.userNameView.setVisibility(View.GONE);

            this.documentRow.setVisibility(View.VISIBLE);
            this.populationRow.setVisibility(View.VISIBLE);
            this.addressRow.setVisibility(View.GONE);
            this.extraLayout.setVisibility(View.GONE);

            this.findViewById(R.id.userTopMenuLayout).setVisibility(View.GONE);

            // In registration mode addressView shows the registrate_y_disfruta_total text instead
            // of a user's address.
            this.addressView.setText(TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.registrate_y_disfruta_total)).getTexto());

            this.privacyLinkRow.setVisibility(View.VISIBLE);

        } else {

            // In edit mode the email field is disabled and greyed. Its text is still sent as the
            // first argument of modificarPerfilUsuario, and saveUserProfile never copies it.
            this.emailLayout.setEnabled(false);
            this.emailInput.setEnabled(false);
            this.emailInput.setTextColor(getResources().getColor(R.color.colorGrayLight3));

            ((CoordinatorLayout.LayoutParams)this.saveButton.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.padding42givePoints);

            this.privacyLinkRow.setVisibility(View.GONE);
            this.homeButton.setVisibility(View.VISIBLE);
            // In edit mode the title text is translated from R.string.editar_perfil, and the
            // activity title again comes from titleView's tag.
            AppUtils.setTranslatedText(RegistroActivity.this, titleView, getString(R.string.editar_perfil), null);
            AppUtils.setActivityTitle(RegistroActivity.this,titleView.getTag());
            // The fetch runs only when an email is stored and a local user with that email exists.
            // Otherwise the name header is hidden and the fields stay empty.
            if (SettingsStore.getUserEmail(this) != null && UserDao.findByEmail(this,SettingsStore.getUserEmail(this)) != null) {
                // The dialog cannot be cancelled and stays up across both requests. FAIL dismisses
                // it at once, while on OK only the nested card callback dismisses it, whatever
                // status that call gets.
                final ProgressDialog mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage(TextoDao.findByResource(RegistroActivity.this,R.string.cargando).getTexto());
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                ApiClient.createUserGetApi(RegistroActivity.this).
                        obtenerPerfil(SettingsStore.getUserTokenOrDefault(RegistroActivity.this)).enqueue(new ApiCallback() {
                    @Override
                    public void onResponse(ResponseStatus responseStatus, Call call, Response response, Throwable throwable, String errorMessage) {
                        switch (responseStatus) {
                            case OK:
                                // The server list is saved first, and the user is then read back
                                // from local storage by email, so the form shows the stored copy.
                                UserDao.saveAll(RegistroActivity.this, (ArrayList) response.body());
                                Usuario usuario = UserDao.findByEmail(RegistroActivity.this, SettingsStore.getUserEmail(RegistroActivity.this));
                                if (usuario != null) {
                                    RegistroActivity.this.userNameView.setVisibility(View.VISIBLE);
                                    RegistroActivity.this.userNameView.setText(usuario.getNombre());
                                    // A separator is added only when both parts are non-empty.
                                    // Example: address "A" and mobile "B" give "A | B", while an
                                    // empty mobile gives just "A".
                                    RegistroActivity.this.addressView.setText(usuario.getDireccion() + ((usuario.getDireccion().length() <= 0 || usuario.getTelefonoMovil().length() <= 0) ? "" : " | ") + usuario.getTelefonoMovil());
                                    RegistroActivity.this.nameInput.setText(usuario.getNombre());
                                    RegistroActivity.this.firstSurnameInput.setText(usuario.getApellido1());
                                    RegistroActivity.this.secondSurnameInput.setText(usuario.getApellido2());
                                    RegistroActivity.this.birthDateInput.setText(usuario.getFechaNacimiento());
                                    RegistroActivity.this.documentInput.setText(usuario.getDocumento());
                                    // Any sexo other than H (ignoring case) shows the mujer text.
                                    // Saving maps back through the hombre comparison, so H
                                    // round-trips and every other value becomes M.
                                    if (usuario.getSexo().equalsIgnoreCase("H")) {
                                        AppUtils.setTranslatedText(RegistroActivity.this, RegistroActivity.this.genderInput, getString(R.string.hombre), null);
                                    } else {
                                        AppUtils.setTranslatedText(RegistroActivity.this, RegistroActivity.this.genderInput, getString(R.string.mujer), null);
                                    }
                                    RegistroActivity.this.addressInput.setText(usuario.getDireccion());
                                    RegistroActivity.this.populationInput.setText(usuario.getPoblacion());
                                    RegistroActivity.this.provinceInput.setText(usuario.getProvincia());
                                    RegistroActivity.this.postalCodeInput.setText(usuario.getCodigoPostal());
                                    RegistroActivity.this.landlinePhoneInput.setText(usuario.getTelefonoFijo());
                                    RegistroActivity.this.mobilePhoneInput.setText(usuario.getTelefonoMovil());
                                    RegistroActivity.this.emailInput.setText(usuario.getEmail());

                                    String documentTypeName = "";

                                    // An empty type id leaves the name empty. A non-empty id must
                                    // parse as a long for the lookup by code.
                                    if (usuario.getTipoDocumentoId().length() > 0 &&
                                            TipoDocumentoDao.findByCodigo(
                                            RegistroActivity.this, Long.parseLong(usuario.getTipoDocumentoId())) != null) {
                                        documentTypeName =
                                                TipoDocumentoDao.findByCodigo(RegistroActivity.this,
                                                        Long.parseLong(usuario.getTipoDocumentoId())).getNombre();
                                    }

                                    RegistroActivity.this.documentTypeInput.setText(documentTypeName);
                                    // Finds the list position whose name equals the shown name.
                                    // With no match, for example an empty name,
                                    // selectedDocumentTypeIndex keeps its current value, which is
                                    // 0 on first load.
                                    for (int i = 0; i < documentTypes.size(); i++) {
                                        if ((((TipoDocumento)RegistroActivity.this.documentTypes.get(i)).getNombre()).equals(RegistroActivity.this.documentTypeInput.getText().toString())) {
                                            RegistroActivity.this.selectedDocumentTypeIndex = i;
                                            break;
                                        }
                                    }
                                    // In edit mode these two fields hold the replacement password,
                                    // so their hints switch to the new-password texts, and
                                    // currentPasswordInput holds the old one.
                                    AppUtils.setTranslatedLayoutHint(RegistroActivity.this, RegistroActivity.this.passwordLayout, RegistroActivity.this.getString(R.string.str_nueva_contrasena), null);
                                    AppUtils.setTranslatedLayoutHint(RegistroActivity.this, RegistroActivity.this.repeatPasswordLayout, RegistroActivity.this.getString(R.string.str_repetir_nueva_contrasena), null);
                                }
                                // Started only after the profile reply is OK, which chains the two
                                // requests in order.
                                ApiClient.createUserGetApi(RegistroActivity.this).tarjetas(SettingsStore.getUserTokenOrDefault(RegistroActivity.this)).enqueue(new ApiCallback(){
                                    @Override
                                    public void onResponse(ResponseStatus status, Call call, Response response, Throwable throwable, String errorMessage) {
                                        // Only a non-empty card list enables cardsLayout and the
                                        // three document views. Otherwise their enabled state is
                                        // left unchanged.
                                        if(response != null && response.body() != null && ((ArrayList) response.body()).size() > 0) {
                                            RegistroActivity.this.cardsLayout.setEnabled(true);
                                            RegistroActivity.this.documentTypeInput.setEnabled(true);
                                            RegistroActivity.this.documentLayout.setEnabled(true);
                                            RegistroActivity.this.documentInput.setEnabled(true);
                                        }
                                        // Dismissed for every status of the card call, which ends
                                        // the loading begun before the profile fetch.
                                        mProgressDialog.dismiss();
                                    }
                                });
                                break;
                            // FAIL dismisses the dialog and falls through to default, leaving the
                            // form with whatever it already held.
                            case FAIL:
                                mProgressDialog.dismiss();
                            default:
                                break;
                        }
                    }
                });


            } else {
                this.userNameView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the form into the local user found by the stored email and saves it. Only the
     * callbacks call it, after the server accepted the update. That user must exist locally,
     * because the result of findByEmail is used directly. Email and password are not copied.
     */
    final void saveUserProfile() {
        Usuario usuario = UserDao.findByEmail(RegistroActivity.this, SettingsStore.getUserEmail(this));
        usuario.setNombre(this.nameInput.getText().toString());
        usuario.setApellido1(this.firstSurnameInput.getText().toString());
        usuario.setApellido2(this.secondSurnameInput.getText().toString());
        usuario.setFechaNacimiento(this.birthDateInput.getText().toString());
        usuario.setDocumento(this.documentInput.getText().toString());
        // Stores the selected type's code as a string, the same form that loadUserProfile parses
        // back with Long.parseLong.
        usuario.setTipoDocumentoId(String.valueOf(((TipoDocumento)documentTypes.get(selectedDocumentTypeIndex)).getCodigo()));
        // Example: if the hombre text is "Hombre", a field holding "hombre" saves H, and an empty
        // field saves M.
        usuario.setSexo(getTextOrEmpty(this.genderInput).equalsIgnoreCase(TextoDao.findOrDefault(RegistroActivity.this,this.getString(R.string.hombre)).getTexto()) ? "H" : "M");
        usuario.setDireccion(this.addressInput.getText().toString());
        usuario.setPoblacion(this.populationInput.getText().toString());
        usuario.setProvincia(this.provinceInput.getText().toString());
        usuario.setCodigoPostal(this.postalCodeInput.getText().toString());
        usuario.setTelefonoFijo(this.landlinePhoneInput.getText().toString());
        usuario.setTelefonoMovil(this.mobilePhoneInput.getText().toString());
        UserDao.save(RegistroActivity.this, usuario);
    }

    /**
     * Validates, then sends either the registration or the profile update. Only the first failing
     * check is reported: its field gets focus and an error, and nothing is sent.
     */
    private void submitForm() {
        final String dialogTitle = TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.alerta)).getTexto();
        // Earlier errors are cleared first, so only the result of this attempt is shown.
        this.nameInput.setError(null);
        this.firstSurnameInput.setError(null);
        this.secondSurnameInput.setError(null);
        this.birthDateInput.setError(null);
        this.documentInput.setError(null);
        this.genderInput.setError(null);
        this.addressInput.setError(null);
        this.populationInput.setError(null);
        this.provinceInput.setError(null);
        this.postalCodeInput.setError(null);
        this.landlinePhoneInput.setError(null);
        this.mobilePhoneInput.setError(null);
        this.emailInput.setError(null);
        this.currentPasswordInput.setError(null);
        this.passwordInput.setError(null);
        this.repeatPasswordInput.setError(null);

        // An empty email is flagged only when the email layout's hint, lowercased, does not
        // contain the R.string.email text. With such a hint, an empty email passes this check.
        if (this.emailInput.getText().toString().length() == 0 &&
                !(this.emailLayout.getHint()+"").toLowerCase().contains(getString(R.string.email))) {
            this.emailInput.requestFocus();
            this.emailInput.setError(TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.str_no_puede_estar_vacio)).getTexto());
        } else if (this.passwordInput.getText().toString().length() == 0 &&
                this.getIntent().getBooleanExtra(EXTRA_MODE_KEY, false)) {
            this.passwordInput.requestFocus();
            this.passwordInput.setError(TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.str_no_puede_estar_vacio)).getTexto());
        } else if (this.repeatPasswordInput.getText().toString().length() == 0 &&
                this.getIntent().getBooleanExtra(EXTRA_MODE_KEY, false)) {
            this.repeatPasswordInput.requestFocus();
            this.repeatPasswordInput.setError(TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.str_no_puede_estar_vacio)).getTexto());
        } else {
            // Runs in both modes, and two empty fields count as equal. Example: "abc" and "abd"
            // put the mismatch error on the repeat field and stop.
            if (!this.passwordInput.getText().toString().equals(this.repeatPasswordInput.getText().toString())) {
                this.repeatPasswordInput.requestFocus();
                this.repeatPasswordInput.setError(TextoDao.findOrDefault(RegistroActivity.this,this.getString(R.string.str_error_contrasenas_nocoinciden)).getTexto());
            } else {

                // Shown before the branch, so every path below must dismiss it, including the path
                // where the terms are not accepted.
                final ProgressDialog mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setMessage(TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.str_publicidad_cargando)).getTexto());
                mProgressDialog.show();

                if (this.getIntent().getBooleanExtra(EXTRA_MODE_KEY, false)) {

                    // Registration needs the terms checkbox to be checked. Without it no request
                    // is made.
                    if (acceptTermsCheckBox.isChecked()) {
                        // Arguments are positional, and blank fields are sent as empty strings
                        // through getTextOrEmpty. Gender is sent as H or M, and the document type
                        // as the code of the selected list entry.
                        ApiClient.createUserPostApi(RegistroActivity.this).crearUsuario(AppPaths.basePath,
                                getTextOrEmpty(this.nameInput), getTextOrEmpty(this.firstSurnameInput), getTextOrEmpty(this.secondSurnameInput),
                                getTextOrEmpty(this.birthDateInput), getTextOrEmpty(this.documentInput), ((TipoDocumento) documentTypes.get(this.selectedDocumentTypeIndex)).getCodigo(),
                                getTextOrEmpty(this.genderInput).equalsIgnoreCase(TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.hombre)).getTexto()) ? "H" : "M",
                                getTextOrEmpty(this.addressInput), getTextOrEmpty(this.populationInput), getTextOrEmpty(this.provinceInput),
                                getTextOrEmpty(this.postalCodeInput), getTextOrEmpty(this.landlinePhoneInput), getTextOrEmpty(this.mobilePhoneInput),
                                getTextOrEmpty(this.emailInput), getTextOrEmpty(this.passwordInput)
                        ).enqueue(new ApiCallback() {

                            @Override
                            public void onResponse(
                                    ResponseStatus responseStatus, Call call,
                                    Response response, Throwable t, String errorMessage) {

                                switch (responseStatus) {
                                    case OK:
                                        mProgressDialog.dismiss();
                                        // Success passes true, so accepting the dialog leaves the
                                        // screen through onBackPressed.
                                        showMessageDialog(RegistroActivity.this, dialogTitle, TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.modificarPerfil_creado)).getTexto(), true);
                                        break;
                                    case FAIL:
                                        mProgressDialog.dismiss();
                                        // Errors are resolved in order: a known numeric error
                                        // field, then the HTTP status, then the
                                        // correo_NO_modificado_email_en_uso message. Any Throwable
                                        // on the way, such as from a body that is not JSON, ends
                                        // in that message at the catch below.
                                        try {
                                            if (!TextUtils.isEmpty(errorMessage)) {
                                                JSONObject jSONObject = new JSONObject(errorMessage);
                                                if (jSONObject.has("error")) {
                                                    // Known codes map to message resources and return.
                                                    // An unknown code leaves this switch and goes on to
                                                    // the HTTP status check.
                                                    switch (jSONObject.getInt("error")) {
                                                        case -21:
                                                            showMessageDialog(RegistroActivity.this, dialogTitle, TextoDao.findByResource(RegistroActivity.this,R.string.email_incorrecto).getTexto(), false);
                                                            return;
                                                        case -20:
                                                            showMessageDialog(RegistroActivity.this, dialogTitle, TextoDao.findByResource(RegistroActivity.this,R.string.fecha_nacimiento_incorrecta).getTexto(), false);
                                                            return;
                                                        case -12:
                                                            showMessageDialog(RegistroActivity.this, dialogTitle, TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.email_ya_existe)).getTexto(), false);
                                                            return;
                                                        case -11:
                                                            showMessageDialog(RegistroActivity.this, dialogTitle, TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.confirmaciones_requieren_campos_obligatorios)).getTexto(), false);
                                                            return;
                                                        case -4:
                                                            showMessageDialog(RegistroActivity.this, dialogTitle, TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.str_error_codigo_postal_incorrecto)).getTexto(), false);
                                                            return;
                                                        case -3:
                                                            showMessageDialog(RegistroActivity.this, dialogTitle, TextoDao.findByResource(RegistroActivity.this,R.string.telefono_movil_incorrecto).getTexto(), false);
                                                            return;
                                                        case -2:
                                                            showMessageDialog(RegistroActivity.this, dialogTitle, TextoDao.findByResource(RegistroActivity.this,R.string.str_error_mail_incorrecto).getTexto(), false);
                                                            return;
                                                        case -1:
                                                            showMessageDialog(RegistroActivity.this, dialogTitle, TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.confirmaciones_requieren_campos_obligatorios)).getTexto(), false);
                                                            return;
                                                    }
                                                }
                                                   // Reached when the body has no error key or an
                                                   // unknown code. The choice then depends only on the
                                                   // HTTP status.
                                                   switch (response.code()) {

                                                       // A 422 body carries per-field error arrays, and
                                                       // only the first entry of the email array is
                                                       // inspected.
                                                       case 422: {

                                                            // errorMessage is parsed again here. If that fails,
                                                            // jObjError stays null and the message after this
                                                            // block is shown.
                                                            JSONObject jObjError = null;
                                                            if (errorMessage != null) {
                                                                try {
                                                                    jObjError = new JSONObject(errorMessage);
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            try {
                                                                if (jObjError != null) {
                                                                    if (jObjError.has("email") &&
                                                                            (jObjError.getJSONArray("email").get(0)).toString().
                                                                                    contains("validation.unique")) {
                                                                        RegistroActivity.this.showMessageDialog(RegistroActivity.this,
                                                                                dialogTitle, TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.email_ya_existe)).getTexto(), false);
                                                                        // This break leaves the status switch and reaches
                                                                        // the return after it, so only one dialog is shown.
                                                                        break;
                                                                    }

                                                                    if (jObjError.has("email") &&
                                                                            (jObjError.getJSONArray("email").get(0)).toString().
                                                                                    contains("validation.email")) {
                                                                        RegistroActivity.this.showMessageDialog(RegistroActivity.this,
                                                                                dialogTitle, TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.str_error_mail_incorrecto)).getTexto(), false);
                                                                        break;
                                                                    }

                                                                    // A password key shows its own message. Any other
                                                                    // parsed 422 body returns without a dialog.
                                                                    if (jObjError.has("password")) {
                                                                        RegistroActivity.this.showMessageDialog(RegistroActivity.this,
                                                                                dialogTitle, TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.registro_perfil_contrasena_incorrecta_dialog_titulo)).getTexto(), false);
                                                                    }
                                                                    return;
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                return;
                                                            }

                                                           RegistroActivity.this.showMessageDialog(RegistroActivity.this,
                                                                   dialogTitle, TextoDao.findOrDefault(RegistroActivity.this, getString(R.string.correo_NO_modificado_email_en_uso)).getTexto(), false);

                                                       } break;

                                                       // Any status other than 422 gets the
                                                       // correo_NO_modificado_email_en_uso message.
                                                       default:{
                                                           showMessageDialog(RegistroActivity.this, dialogTitle, TextoDao.findOrDefault(RegistroActivity.this, getString(R.string.correo_NO_modificado_email_en_uso)).getTexto(), false);
                                                       }
                                                   }
                                            } else {
                                                // An empty errorMessage gets the same message.
                                                showMessageDialog(RegistroActivity.this, dialogTitle, TextoDao.findOrDefault(RegistroActivity.this, getString(R.string.correo_NO_modificado_email_en_uso)).getTexto(), false);
                                            }
                                            return;
                                        } catch (Throwable e2) {
                                            showMessageDialog(RegistroActivity.this, dialogTitle, TextoDao.findOrDefault(RegistroActivity.this, getString(R.string.correo_NO_modificado_email_en_uso)).getTexto(), false);
                                            return;
                                        }
                                }
                            }
                        });
                    } else {
                        // The progress dialog is already showing, so it is dismissed before asking
                        // for the terms.
                        mProgressDialog.dismiss();
                        showMessageDialog(this, dialogTitle, TextoDao.findByResource(this, R.string.por_favor_acepta_condiciones).getTexto(), false);
                    }
                } else {
                    UserDao.findByEmail(RegistroActivity.this, SettingsStore.getUserEmail(this));
                    // Edit mode sends the form with the stored token. ProfileUpdateCallback
                    // receives the progress dialog and title, handles the reply, may chain a
                    // password change and dismisses the dialog.
                    ApiClient.createUserPostApi(RegistroActivity.this).modificarPerfilUsuario(
                            this.getTextOrEmpty(this.emailInput), this.getTextOrEmpty(this.nameInput), this.getTextOrEmpty(this.firstSurnameInput), this.getTextOrEmpty(this.secondSurnameInput),
                            this.getTextOrEmpty(this.birthDateInput), this.getTextOrEmpty(this.documentInput),
                            ((TipoDocumento) documentTypes.get(this.selectedDocumentTypeIndex)).getCodigo(),
                            getTextOrEmpty(this.genderInput).equalsIgnoreCase(TextoDao.findOrDefault(RegistroActivity.this,getString(R.string.hombre)).getTexto()) ? "H" : "M",
                            getTextOrEmpty(this.addressInput), getTextOrEmpty(this.populationInput),
                            getTextOrEmpty(this.provinceInput), getTextOrEmpty(this.postalCodeInput), getTextOrEmpty(this.landlinePhoneInput),
                            getTextOrEmpty(this.mobilePhoneInput), SettingsStore.getUserTokenOrDefault(RegistroActivity.this)
                    ).enqueue(new ProfileUpdateCallback(this, mProgressDialog, dialogTitle));
                }
            }
        }
    }

}
