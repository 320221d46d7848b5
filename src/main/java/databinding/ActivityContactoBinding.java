/*
 * Binds the contact screen's layout to typed fields: inflate builds the view tree from
 * activity_contacto and hands it to bind, which looks up each required view by id and builds the
 * binding through the private constructor. The result holds the DrawerLayout root and sixteen
 * child views that the screen reads directly instead of calling findViewById. A layout that lacks
 * any of these ids makes bind throw instead of returning a partial binding, so every field can be
 * used without null checks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldatec.transporte.R;

/**
 * View binding for the activity_contacto layout, rooted in a DrawerLayout.
 */
public final class ActivityContactoBinding implements ViewBinding {
  /**
   * Returned by getRoot, and typed as DrawerLayout because bind casts the inflated root to it.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final View centrosButton;

  @NonNull
  public final View contactFormButton;

  @NonNull
  public final TextView direccionText;

  @NonNull
  public final View emailButton;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final View facebookButton;

  @NonNull
  public final View formsDivider;

  @NonNull
  public final TextView formsLabel;

  @NonNull
  public final TextView horarioText;

  @NonNull
  public final View locationButton;

  @NonNull
  public final View requestFormButton;

  @NonNull
  public final ImageView sendMailImage;

  @NonNull
  public final TextView telefonoText;

  @NonNull
  public final View twitterButton;

  @NonNull
  public final TextView urlText;

  @NonNull
  public final View youtubeButton;

  /**
   * Private, so bind is the only way to build one; the constructor only stores the references it
   * receives.
   */
  private ActivityContactoBinding(@NonNull DrawerLayout rootView,
      @NonNull View centrosButton,
      @NonNull View contactFormButton,
      @NonNull TextView direccionText,
      @NonNull View emailButton,
      @NonNull TextView emailText,
      @NonNull View facebookButton,
      @NonNull View formsDivider,
      @NonNull TextView formsLabel,
      @NonNull TextView horarioText,
      @NonNull View locationButton,
      @NonNull View requestFormButton,
      @NonNull ImageView sendMailImage,
      @NonNull TextView telefonoText,
      @NonNull View twitterButton,
      @NonNull TextView urlText,
      @NonNull View youtubeButton) {
    this.rootView = rootView;
    this.centrosButton = centrosButton;
    this.contactFormButton = contactFormButton;
    this.direccionText = direccionText;
    this.emailButton = emailButton;
    this.emailText = emailText;
    this.facebookButton = facebookButton;
    this.formsDivider = formsDivider;
    this.formsLabel = formsLabel;
    this.horarioText = horarioText;
    this.locationButton = locationButton;
    this.requestFormButton = requestFormButton;
    this.sendMailImage = sendMailImage;
    this.telefonoText = telefonoText;
    this.twitterButton = twitterButton;
    this.urlText = urlText;
    this.youtubeButton = youtubeButton;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout's own root, which bind
    // needs; when asked, the root is attached afterwards with addView, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_contacto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactoBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Each lookup breaks out of this labelled block on null; the return below runs only when all
    // sixteen lookups succeed.
    missingId: {
      id = R.id.centros_button;
      // findChildViewById is generic, so each result is cast to its local's declared type, and a
      // view of another class under that id fails with ClassCastException instead of returning
      // null.
      View centrosButton = ViewBindings.findChildViewById(rootView, id);
      if (centrosButton == null) {
        break missingId;
      }

      id = R.id.contact_form_button;
      View contactFormButton = ViewBindings.findChildViewById(rootView, id);
      if (contactFormButton == null) {
        break missingId;
      }

      id = R.id.direccion_text;
      TextView direccionText = ViewBindings.findChildViewById(rootView, id);
      if (direccionText == null) {
        break missingId;
      }

      id = R.id.email_button;
      View emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.facebook_button;
      View facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.forms_divider;
      View formsDivider = ViewBindings.findChildViewById(rootView, id);
      if (formsDivider == null) {
        break missingId;
      }

      id = R.id.forms_label;
      TextView formsLabel = ViewBindings.findChildViewById(rootView, id);
      if (formsLabel == null) {
        break missingId;
      }

      id = R.id.horario_text;
      TextView horarioText = ViewBindings.findChildViewById(rootView, id);
      if (horarioText == null) {
        break missingId;
      }

      id = R.id.location_button;
      View locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.request_form_button;
      View requestFormButton = ViewBindings.findChildViewById(rootView, id);
      if (requestFormButton == null) {
        break missingId;
      }

      id = R.id.send_mail_image;
      ImageView sendMailImage = ViewBindings.findChildViewById(rootView, id);
      if (sendMailImage == null) {
        break missingId;
      }

      id = R.id.telefono_text;
      TextView telefonoText = ViewBindings.findChildViewById(rootView, id);
      if (telefonoText == null) {
        break missingId;
      }

      id = R.id.twitter_button;
      View twitterButton = ViewBindings.findChildViewById(rootView, id);
      if (twitterButton == null) {
        break missingId;
      }

      id = R.id.url_text;
      TextView urlText = ViewBindings.findChildViewById(rootView, id);
      if (urlText == null) {
        break missingId;
      }

      id = R.id.youtube_button;
      View youtubeButton = ViewBindings.findChildViewById(rootView, id);
      if (youtubeButton == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a DrawerLayout, the type getRoot
      // declares.
      return new ActivityContactoBinding((DrawerLayout) rootView, centrosButton, contactFormButton, direccionText, emailButton, emailText, facebookButton, formsDivider, formsLabel, horarioText, locationButton, requestFormButton, sendMailImage, telefonoText, twitterButton, urlText, youtubeButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name,
    // so a missing youtube_button, for example, is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
