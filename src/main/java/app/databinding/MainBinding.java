/*
 * Binds the views of one inflated layout, whose root is a DrawerLayout, to typed final fields so
 * callers can reach each child without repeated lookups. Either inflate overload inflates the
 * layout and hands its root to bind. bind looks up every required child by ID, casts it to its
 * expected type and, only when all are found, passes them to the private constructor. If any child
 * is missing, the lookup stops and bind throws a NullPointerException naming that ID's resource,
 * so a partly filled binding is never built. The object keeps no other state, and its fields are
 * fixed once it is constructed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.daldatec.transporte.CustomViews.MyImageView;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances can only come from bind, directly or through inflate, because the constructor is
 * private. Every public field refers to a view inside the tree returned by getRoot.
 */
public final class MainBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot to satisfy ViewBinding. It is
   * the same object as the drawerLayout field.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutOne;

  @NonNull
  public final LinearLayout linearLayoutTwo;

  @NonNull
  public final MyImageView myImageViewOne;

  @NonNull
  public final MyImageView myImageViewTwo;

  @NonNull
  public final LinearLayout linearLayoutThree;

  @NonNull
  public final LinearLayout linearLayoutFour;

  @NonNull
  public final MyTextView myTextViewOne;

  @NonNull
  public final MyTextView myTextViewTwo;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout linearLayoutFive;

  @NonNull
  public final LinearLayout linearLayoutSix;

  @NonNull
  public final LinearLayout linearLayoutSeven;

  @NonNull
  public final LinearLayout linearLayoutEight;

  /**
   * Same instance as rootView: bind casts the root itself instead of looking it up, so this field
   * and getRoot always agree.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final Guideline guidelineOne;

  @NonNull
  public final Guideline guidelineTwo;

  @NonNull
  public final Guideline guidelineThree;

  @NonNull
  public final Guideline guidelineFour;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconSix;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final View dividerFive;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View separatorOne;

  @NonNull
  public final View separatorTwo;

  @NonNull
  public final View separatorThree;

  @NonNull
  public final View separatorFour;

  @NonNull
  public final View separatorFive;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textViewOne;

  @NonNull
  public final MyTextView myTextViewThree;

  @NonNull
  public final MyTextView myTextViewFour;

  @NonNull
  public final MyTextView myTextViewFive;

  @NonNull
  public final MyTextView myTextViewSix;

  @NonNull
  public final TextView textViewTwo;

  @NonNull
  public final MyTextView myTextViewSeven;

  @NonNull
  public final MyTextView myTextViewEight;

  /**
   * Only stores each reference as given, because all checking has already happened in bind, its
   * only caller. The parameters are positional and many share a type, so swapping two LinearLayout
   * or View arguments would still compile but bind the wrong views.
   */
  private MainBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout linearLayoutOne,
      @NonNull LinearLayout linearLayoutTwo, @NonNull MyImageView myImageViewOne,
      @NonNull MyImageView myImageViewTwo, @NonNull LinearLayout linearLayoutThree,
      @NonNull LinearLayout linearLayoutFour, @NonNull MyTextView myTextViewOne,
      @NonNull MyTextView myTextViewTwo, @NonNull ConstraintLayout constraintLayout,
      @NonNull LinearLayout linearLayoutFive, @NonNull LinearLayout linearLayoutSix,
      @NonNull LinearLayout linearLayoutSeven, @NonNull LinearLayout linearLayoutEight,
      @NonNull DrawerLayout drawerLayout, @NonNull View dividerOne, @NonNull View dividerTwo,
      @NonNull Guideline guidelineOne, @NonNull Guideline guidelineTwo,
      @NonNull Guideline guidelineThree, @NonNull Guideline guidelineFour,
      @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
      @NonNull ImageView iconFour, @NonNull ImageView iconFive, @NonNull ImageView iconSix,
      @NonNull View dividerThree, @NonNull View dividerFour, @NonNull View dividerFive,
      @NonNull ListView listView, @NonNull ViewPager viewPager, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull View separatorOne, @NonNull View separatorTwo,
      @NonNull View separatorThree, @NonNull View separatorFour, @NonNull View separatorFive,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull TextView textViewOne,
      @NonNull MyTextView myTextViewThree, @NonNull MyTextView myTextViewFour,
      @NonNull MyTextView myTextViewFive, @NonNull MyTextView myTextViewSix,
      @NonNull TextView textViewTwo, @NonNull MyTextView myTextViewSeven,
      @NonNull MyTextView myTextViewEight) {
    // There are no null checks here: the @NonNull annotations are hints for tools and are not
    // enforced at run time. bind guarantees that every value is non-null before it calls this
    // constructor.
    this.rootView = rootView;
    this.linearLayoutOne = linearLayoutOne;
    this.linearLayoutTwo = linearLayoutTwo;
    this.myImageViewOne = myImageViewOne;
    this.myImageViewTwo = myImageViewTwo;
    this.linearLayoutThree = linearLayoutThree;
    this.linearLayoutFour = linearLayoutFour;
    this.myTextViewOne = myTextViewOne;
    this.myTextViewTwo = myTextViewTwo;
    this.constraintLayout = constraintLayout;
    this.linearLayoutFive = linearLayoutFive;
    this.linearLayoutSix = linearLayoutSix;
    this.linearLayoutSeven = linearLayoutSeven;
    this.linearLayoutEight = linearLayoutEight;
    this.drawerLayout = drawerLayout;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.guidelineOne = guidelineOne;
    this.guidelineTwo = guidelineTwo;
    this.guidelineThree = guidelineThree;
    this.guidelineFour = guidelineFour;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.dividerFive = dividerFive;
    this.listView = listView;
    this.viewPager = viewPager;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.separatorOne = separatorOne;
    this.separatorTwo = separatorTwo;
    this.separatorThree = separatorThree;
    this.separatorFour = separatorFour;
    this.separatorFive = separatorFive;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.textViewOne = textViewOne;
    this.myTextViewThree = myTextViewThree;
    this.myTextViewFour = myTextViewFour;
    this.myTextViewFive = myTextViewFive;
    this.myTextViewSix = myTextViewSix;
    this.textViewTwo = textViewTwo;
    this.myTextViewSeven = myTextViewSeven;
    this.myTextViewEight = myTextViewEight;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the object bind received, on every call. For a binding made by inflate, that is the
    // layout's own top-level view, not the parent it may have been added to.
    return rootView;
  }

  /**
   * Form with no parent: the root gets no layout params from a container and is not attached
   * anywhere, so the caller must place it in a view tree itself.
   */
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the three-argument form never
    // touches parent.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, because LayoutInflater returns
    // the parent rather than the new view when attachToRoot is true, and bind needs the layout's
    // own root. Passing parent still lets the root's layout params be built for that parent's
    // type.
    View root = inflater.inflate(2131492921, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws, the new view is already a
      // child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's top-level view and a DrawerLayout. Any view with the right
   * children beneath it is accepted, whether it was inflated by this class or elsewhere.
   */
  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup currently in progress, so that after a break it names the view
    // that was not found.
    int id;
    // Labelled block used as an early exit: each break skips the return and jumps to the exception
    // code after the block, with id still set to the failed lookup. Lookups run in a fixed order
    // and the first missing view ends the search, so only one missing ID is reported even when
    // several are absent.
    missingId: {
      id = 2131296362;
      // findChildViewById searches below rootView and returns null when nothing has this ID. If a
      // view with the ID exists but has another type, the cast throws ClassCastException instead
      // of leading to the missing-view path.
      LinearLayout linearLayoutOne = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296362);
      if (linearLayoutOne == null) {
        break missingId;
      }

      id = 2131296373;
      LinearLayout linearLayoutTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296373);
      if (linearLayoutTwo == null) {
        break missingId;
      }

      id = 2131296375;
      MyImageView myImageViewOne = (MyImageView) ViewBindings.findChildViewById(rootView, 2131296375);
      if (myImageViewOne == null) {
        break missingId;
      }

      id = 2131296376;
      MyImageView myImageViewTwo = (MyImageView) ViewBindings.findChildViewById(rootView, 2131296376);
      if (myImageViewTwo == null) {
        break missingId;
      }

      id = 2131296398;
      LinearLayout linearLayoutThree = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296398);
      if (linearLayoutThree == null) {
        break missingId;
      }

      id = 2131296399;
      LinearLayout linearLayoutFour = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296399);
      if (linearLayoutFour == null) {
        break missingId;
      }

      id = 2131296417;
      MyTextView myTextViewOne = (MyTextView) ViewBindings.findChildViewById(rootView, 2131296417);
      if (myTextViewOne == null) {
        break missingId;
      }

      id = 2131296419;
      MyTextView myTextViewTwo = (MyTextView) ViewBindings.findChildViewById(rootView, 2131296419);
      if (myTextViewTwo == null) {
        break missingId;
      }

      id = 2131296456;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131296456);
      if (constraintLayout == null) {
        break missingId;
      }

      id = 2131296466;
      LinearLayout linearLayoutFive = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296466);
      if (linearLayoutFive == null) {
        break missingId;
      }

      id = 2131296504;
      LinearLayout linearLayoutSix = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296504);
      if (linearLayoutSix == null) {
        break missingId;
      }

      id = 2131296513;
      LinearLayout linearLayoutSeven = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296513);
      if (linearLayoutSeven == null) {
        break missingId;
      }

      id = 2131296530;
      LinearLayout linearLayoutEight = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296530);
      if (linearLayoutEight == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById only searches below
      // rootView. A root that is not a DrawerLayout throws ClassCastException here, but only after
      // the thirteen lookups above have succeeded.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Kept as a plain View with no cast, so any view type carrying this ID is accepted. The same
      // holds for the other dividers and separators.
      id = 2131296678;
      View dividerOne = ViewBindings.findChildViewById(rootView, 2131296678);
      if (dividerOne == null) {
        break missingId;
      }

      id = 2131296777;
      View dividerTwo = ViewBindings.findChildViewById(rootView, 2131296777);
      if (dividerTwo == null) {
        break missingId;
      }

      id = 2131296794;
      Guideline guidelineOne = (Guideline) ViewBindings.findChildViewById(rootView, 2131296794);
      if (guidelineOne == null) {
        break missingId;
      }

      id = 2131296798;
      Guideline guidelineTwo = (Guideline) ViewBindings.findChildViewById(rootView, 2131296798);
      if (guidelineTwo == null) {
        break missingId;
      }

      id = 2131296805;
      Guideline guidelineThree = (Guideline) ViewBindings.findChildViewById(rootView, 2131296805);
      if (guidelineThree == null) {
        break missingId;
      }

      id = 2131296808;
      Guideline guidelineFour = (Guideline) ViewBindings.findChildViewById(rootView, 2131296808);
      if (guidelineFour == null) {
        break missingId;
      }

      id = 2131296839;
      ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, 2131296839);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131296846;
      ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, 2131296846);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131296847;
      ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, 2131296847);
      if (iconThree == null) {
        break missingId;
      }

      id = 2131296848;
      ImageView iconFour = (ImageView) ViewBindings.findChildViewById(rootView, 2131296848);
      if (iconFour == null) {
        break missingId;
      }

      id = 2131296849;
      ImageView iconFive = (ImageView) ViewBindings.findChildViewById(rootView, 2131296849);
      if (iconFive == null) {
        break missingId;
      }

      // This ID is numerically lower than iconTwo's. Lookups follow the order written here, not
      // numeric order, and that order only affects which missing ID is reported first.
      id = 2131296845;
      ImageView iconSix = (ImageView) ViewBindings.findChildViewById(rootView, 2131296845);
      if (iconSix == null) {
        break missingId;
      }

      id = 2131296935;
      View dividerThree = ViewBindings.findChildViewById(rootView, 2131296935);
      if (dividerThree == null) {
        break missingId;
      }

      id = 2131296936;
      View dividerFour = ViewBindings.findChildViewById(rootView, 2131296936);
      if (dividerFour == null) {
        break missingId;
      }

      id = 2131296937;
      View dividerFive = ViewBindings.findChildViewById(rootView, 2131296937);
      if (dividerFive == null) {
        break missingId;
      }

      id = 2131296943;
      ListView listView = (ListView) ViewBindings.findChildViewById(rootView, 2131296943);
      if (listView == null) {
        break missingId;
      }

      id = 2131297068;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, 2131297068);
      if (viewPager == null) {
        break missingId;
      }

      id = 2131297084;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131297084);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131297101;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131297101);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131297149;
      View separatorOne = ViewBindings.findChildViewById(rootView, 2131297149);
      if (separatorOne == null) {
        break missingId;
      }

      id = 2131297150;
      View separatorTwo = ViewBindings.findChildViewById(rootView, 2131297150);
      if (separatorTwo == null) {
        break missingId;
      }

      id = 2131297153;
      View separatorThree = ViewBindings.findChildViewById(rootView, 2131297153);
      if (separatorThree == null) {
        break missingId;
      }

      id = 2131297154;
      View separatorFour = ViewBindings.findChildViewById(rootView, 2131297154);
      if (separatorFour == null) {
        break missingId;
      }

      id = 2131297155;
      View separatorFive = ViewBindings.findChildViewById(rootView, 2131297155);
      if (separatorFive == null) {
        break missingId;
      }

      id = 2131297204;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, 2131297204);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131297307;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, 2131297307);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131297308;
      TextView textViewOne = (TextView) ViewBindings.findChildViewById(rootView, 2131297308);
      if (textViewOne == null) {
        break missingId;
      }

      id = 2131297397;
      MyTextView myTextViewThree = (MyTextView) ViewBindings.findChildViewById(rootView, 2131297397);
      if (myTextViewThree == null) {
        break missingId;
      }

      id = 2131297413;
      MyTextView myTextViewFour = (MyTextView) ViewBindings.findChildViewById(rootView, 2131297413);
      if (myTextViewFour == null) {
        break missingId;
      }

      id = 2131297429;
      MyTextView myTextViewFive = (MyTextView) ViewBindings.findChildViewById(rootView, 2131297429);
      if (myTextViewFive == null) {
        break missingId;
      }

      id = 2131297436;
      MyTextView myTextViewSix = (MyTextView) ViewBindings.findChildViewById(rootView, 2131297436);
      if (myTextViewSix == null) {
        break missingId;
      }

      id = 2131297449;
      TextView textViewTwo = (TextView) ViewBindings.findChildViewById(rootView, 2131297449);
      if (textViewTwo == null) {
        break missingId;
      }

      id = 2131297464;
      MyTextView myTextViewSeven = (MyTextView) ViewBindings.findChildViewById(rootView, 2131297464);
      if (myTextViewSeven == null) {
        break missingId;
      }

      id = 2131297473;
      MyTextView myTextViewEight = (MyTextView) ViewBindings.findChildViewById(rootView, 2131297473);
      if (myTextViewEight == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. drawerLayout is passed twice, once as the
      // private root and once for the public drawerLayout field, which is why both refer to the
      // same view.
      return new MainBinding(drawerLayout, linearLayoutOne, linearLayoutTwo, myImageViewOne,
          myImageViewTwo, linearLayoutThree, linearLayoutFour, myTextViewOne, myTextViewTwo,
          constraintLayout, linearLayoutFive, linearLayoutSix, linearLayoutSeven,
          linearLayoutEight, drawerLayout, dividerOne, dividerTwo, guidelineOne, guidelineTwo,
          guidelineThree, guidelineFour, iconOne, iconTwo, iconThree, iconFour, iconFive,
          iconSix, dividerThree, dividerFour, dividerFive, listView, viewPager, progressBar,
          recyclerView, separatorOne, separatorTwo, separatorThree, separatorFour,
          separatorFive, tabLayout, toolbar, textViewOne, myTextViewThree, myTextViewFour,
          myTextViewFive, myTextViewSix, textViewTwo, myTextViewSeven, myTextViewEight);
    }
    // getResourceName turns the numeric id into its full resource name for the message. If id is
    // not a known resource, it throws Resources.NotFoundException instead of the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals that the layout and this class disagree, for example when a required view has been
    // removed or given another ID. It is thrown at bind time with a clear message, instead of
    // surfacing later as a bare null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
