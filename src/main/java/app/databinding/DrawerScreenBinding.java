/*
 * Binds a view tree whose root is a DrawerLayout to typed, final references for the children it
 * needs: an app bar with a collapsing toolbar, two images, two floating action buttons, six icon
 * images, eleven labels, eleven LinearLayout rows, four plain View dividers, a radio group with
 * two buttons, a NestedScrollView and a RecyclerView. An inflate overload creates the tree from a
 * fixed layout resource and passes it to bind, or a caller gives an existing tree to bind
 * directly. bind fetches every child by ID before calling the private constructor, which only
 * stores references, and throws a NullPointerException naming the first absent ID, so a
 * constructed binding has no null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldatec.transporte.CustomViews.MyFloatingActionButton;
import com.daldatec.transporte.CustomViews.MyImageView;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.CustomViews.StateAppBarLayout;
import com.daldatec.transporte.app.ui.view.FgvRadioButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class DrawerScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored in keepView; bind casts the incoming view to DrawerLayout,
   * so any other root class ends in ClassCastException.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final StateAppBarLayout appBar;

  @NonNull
  public final MyImageView banner;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * The four dividers are typed only as View, so their lookups accept whatever view class the
   * layout puts at those IDs and can fail only with the missing-view error, never with a cast
   * error.
   */
  @NonNull
  public final View dividerFour;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerTwo;

  /**
   * fabAdd and fabEdit share one type, so the compiler cannot catch them being swapped in the
   * constructor call; their positions in bind's argument list must match the constructor's
   * parameters.
   */
  @NonNull
  public final MyFloatingActionButton fabAdd;

  @NonNull
  public final MyFloatingActionButton fabEdit;

  @NonNull
  public final MyImageView headerImage;

  /**
   * The six icons are plain ImageView, so any ImageView subclass in the layout binds here without
   * a cast failure.
   */
  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconSix;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconTwo;

  /**
   * The same DrawerLayout object as rootView, assigned in bind without any lookup.
   */
  @NonNull
  public final DrawerLayout keepView;

  @NonNull
  public final MyTextView labelEight;

  @NonNull
  public final MyTextView labelEleven;

  @NonNull
  public final MyTextView labelFive;

  /**
   * labelFour and labelTwo are typed as plain TextView while the other labels are MyTextView;
   * narrowing either to MyTextView makes bind throw ClassCastException unless the layout holds
   * that class at the ID.
   */
  @NonNull
  public final TextView labelFour;

  @NonNull
  public final MyTextView labelNine;

  @NonNull
  public final MyTextView labelOne;

  @NonNull
  public final MyTextView labelSeven;

  @NonNull
  public final MyTextView labelSix;

  @NonNull
  public final MyTextView labelTen;

  @NonNull
  public final MyTextView labelThree;

  @NonNull
  public final TextView labelTwo;

  /**
   * rowEight and rowEleven sit apart from the other rows in both the field list and the
   * constructor parameters, so adding or reordering parameters has to follow this declared order,
   * not the numbering in the names.
   */
  @NonNull
  public final LinearLayout rowEight;

  @NonNull
  public final LinearLayout rowEleven;

  @NonNull
  public final NestedScrollView mainContent;

  /**
   * radioGroup, radioOne and radioTwo are each fetched from the root independently; bind does not
   * check that the two buttons are inside the group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final FgvRadioButton radioOne;

  @NonNull
  public final FgvRadioButton radioTwo;

  @NonNull
  public final LinearLayout rowFive;

  @NonNull
  public final LinearLayout rowFour;

  /**
   * bind only locates this RecyclerView; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerShower;

  @NonNull
  public final LinearLayout rowNine;

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowSeven;

  @NonNull
  public final LinearLayout rowSix;

  @NonNull
  public final LinearLayout rowTen;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final LinearLayout rowTwo;

  /**
   * toolbar and title are looked up with the same two IDs that DrawerContentBinding and
   * WebPageBinding use for their fields of the same names.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MyTextView title;

  /**
   * Arguments are matched by position, and many share a type: eleven LinearLayout rows, nine
   * MyTextView labels plus title, four View dividers and six ImageView icons. Their order follows
   * the field list, not the lookup order in bind, so a swap between two same-typed arguments
   * compiles and silently ties fields to the wrong views.
   */
  private DrawerScreenBinding(@NonNull DrawerLayout rootView, @NonNull StateAppBarLayout appBar,
      @NonNull MyImageView banner, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull View dividerFour, @NonNull View dividerOne, @NonNull View dividerThree,
      @NonNull View dividerTwo, @NonNull MyFloatingActionButton fabAdd,
      @NonNull MyFloatingActionButton fabEdit, @NonNull MyImageView headerImage,
      @NonNull ImageView iconFive, @NonNull ImageView iconFour, @NonNull ImageView iconOne,
      @NonNull ImageView iconSix, @NonNull ImageView iconThree, @NonNull ImageView iconTwo,
      @NonNull DrawerLayout keepView, @NonNull MyTextView labelEight, @NonNull MyTextView labelEleven,
      @NonNull MyTextView labelFive, @NonNull TextView labelFour, @NonNull MyTextView labelNine,
      @NonNull MyTextView labelOne, @NonNull MyTextView labelSeven, @NonNull MyTextView labelSix,
      @NonNull MyTextView labelTen, @NonNull MyTextView labelThree, @NonNull TextView labelTwo,
      @NonNull LinearLayout rowEight, @NonNull LinearLayout rowEleven,
      @NonNull NestedScrollView mainContent, @NonNull RadioGroup radioGroup,
      @NonNull FgvRadioButton radioOne, @NonNull FgvRadioButton radioTwo,
      @NonNull LinearLayout rowFive, @NonNull LinearLayout rowFour,
      @NonNull RecyclerView recyclerShower, @NonNull LinearLayout rowNine,
      @NonNull LinearLayout rowOne, @NonNull LinearLayout rowSeven, @NonNull LinearLayout rowSix,
      @NonNull LinearLayout rowTen, @NonNull LinearLayout rowThree, @NonNull LinearLayout rowTwo,
      @NonNull Toolbar toolbar, @NonNull MyTextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.banner = banner;
    this.collapsingToolbar = collapsingToolbar;
    this.dividerFour = dividerFour;
    this.dividerOne = dividerOne;
    this.dividerThree = dividerThree;
    this.dividerTwo = dividerTwo;
    this.fabAdd = fabAdd;
    this.fabEdit = fabEdit;
    this.headerImage = headerImage;
    this.iconFive = iconFive;
    this.iconFour = iconFour;
    this.iconOne = iconOne;
    this.iconSix = iconSix;
    this.iconThree = iconThree;
    this.iconTwo = iconTwo;
    this.keepView = keepView;
    this.labelEight = labelEight;
    this.labelEleven = labelEleven;
    this.labelFive = labelFive;
    this.labelFour = labelFour;
    this.labelNine = labelNine;
    this.labelOne = labelOne;
    this.labelSeven = labelSeven;
    this.labelSix = labelSix;
    this.labelTen = labelTen;
    this.labelThree = labelThree;
    this.labelTwo = labelTwo;
    this.rowEight = rowEight;
    this.rowEleven = rowEleven;
    this.mainContent = mainContent;
    this.radioGroup = radioGroup;
    this.radioOne = radioOne;
    this.radioTwo = radioTwo;
    this.rowFive = rowFive;
    this.rowFour = rowFour;
    this.recyclerShower = recyclerShower;
    this.rowNine = rowNine;
    this.rowOne = rowOne;
    this.rowSeven = rowSeven;
    this.rowSix = rowSix;
    this.rowTen = rowTen;
    this.rowThree = rowThree;
    this.rowTwo = rowTwo;
    this.toolbar = toolbar;
    this.title = title;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means LayoutInflater has no parent from which to build layout params for the
   * root; use the three-argument form when the parent is known.
   */
  @NonNull
  public static DrawerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The attach flag is forced to false so the inflated root, not the parent, is returned and then
   * handed to bind; it is attached manually only when asked. attachToParent true with a null
   * parent fails at parent.addView.
   */
  @NonNull
  public static DrawerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492923, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups here run in ascending ID order, so when several children are absent the one with the
   * lowest ID is reported, whatever the field order.
   */
  @NonNull
  public static DrawerScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = 2131296342;
      StateAppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131296376;
      MyImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = 2131296405;
      MyTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131296453;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The root is cast here, after four lookups, so a root that is not a DrawerLayout still
      // reports a missing appBar, banner, labelOne or collapsingToolbar first.
      DrawerLayout keepView = (DrawerLayout) rootView;

      id = 2131296747;
      MyFloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = 2131296748;
      MyFloatingActionButton fabEdit = ViewBindings.findChildViewById(rootView, id);
      if (fabEdit == null) {
        break missingId;
      }

      id = 2131296880;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131296883;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131296884;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = 2131296885;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = 2131296886;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = 2131296887;
      ImageView iconSix = ViewBindings.findChildViewById(rootView, id);
      if (iconSix == null) {
        break missingId;
      }

      id = 2131296888;
      MyImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = 2131297043;
      NestedScrollView mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = 2131297093;
      FgvRadioButton radioOne = ViewBindings.findChildViewById(rootView, id);
      if (radioOne == null) {
        break missingId;
      }

      id = 2131297094;
      FgvRadioButton radioTwo = ViewBindings.findChildViewById(rootView, id);
      if (radioTwo == null) {
        break missingId;
      }

      id = 2131297110;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = 2131297117;
      RecyclerView recyclerShower = ViewBindings.findChildViewById(rootView, id);
      if (recyclerShower == null) {
        break missingId;
      }

      id = 2131297307;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131297308;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // labelTwo is checked far from labelOne because lookups follow ID order rather than label
      // numbering; giving a view a different ID moves where it is checked.
      id = 2131297322;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131297323;
      MyTextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131297325;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = 2131297327;
      MyTextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = 2131297330;
      MyTextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = 2131297332;
      MyTextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = 2131297337;
      MyTextView labelEight = ViewBindings.findChildViewById(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      id = 2131297344;
      MyTextView labelNine = ViewBindings.findChildViewById(rootView, id);
      if (labelNine == null) {
        break missingId;
      }

      id = 2131297345;
      MyTextView labelTen = ViewBindings.findChildViewById(rootView, id);
      if (labelTen == null) {
        break missingId;
      }

      id = 2131297346;
      MyTextView labelEleven = ViewBindings.findChildViewById(rootView, id);
      if (labelEleven == null) {
        break missingId;
      }

      id = 2131297488;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = 2131297489;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = 2131297490;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = 2131297491;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = 2131297496;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = 2131297497;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = 2131297500;
      LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = 2131297501;
      LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = 2131297504;
      LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id);
      if (rowFive == null) {
        break missingId;
      }

      id = 2131297506;
      LinearLayout rowSix = ViewBindings.findChildViewById(rootView, id);
      if (rowSix == null) {
        break missingId;
      }

      id = 2131297507;
      LinearLayout rowSeven = ViewBindings.findChildViewById(rootView, id);
      if (rowSeven == null) {
        break missingId;
      }

      id = 2131297508;
      LinearLayout rowEight = ViewBindings.findChildViewById(rootView, id);
      if (rowEight == null) {
        break missingId;
      }

      id = 2131297509;
      LinearLayout rowNine = ViewBindings.findChildViewById(rootView, id);
      if (rowNine == null) {
        break missingId;
      }

      id = 2131297510;
      LinearLayout rowTen = ViewBindings.findChildViewById(rootView, id);
      if (rowTen == null) {
        break missingId;
      }

      id = 2131297511;
      LinearLayout rowEleven = ViewBindings.findChildViewById(rootView, id);
      if (rowEleven == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order above; keepView
      // and the cast rootView passed first are the same object.
      return new DrawerScreenBinding((DrawerLayout) rootView, appBar, banner, collapsingToolbar,
          dividerFour, dividerOne, dividerThree, dividerTwo, fabAdd, fabEdit, headerImage, iconFive,
          iconFour, iconOne, iconSix, iconThree, iconTwo, keepView, labelEight, labelEleven,
          labelFive, labelFour, labelNine, labelOne, labelSeven, labelSix, labelTen, labelThree,
          labelTwo, rowEight, rowEleven, mainContent, radioGroup, radioOne, radioTwo, rowFive,
          rowFour, recyclerShower, rowNine, rowOne, rowSeven, rowSix, rowTen, rowThree, rowTwo,
          toolbar, title);
    }
    // id holds the ID that just failed; for example, if every lookup through rowTen succeeds and
    // rowEleven is absent, id is 2131297511 and the message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
