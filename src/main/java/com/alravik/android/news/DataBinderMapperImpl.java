/*
 * Turns a layout resource id plus the root view's tag into the matching data-binding object for
 * twenty layouts, and answers the reverse lookups. A caller passes an R.layout id, and
 * INTERNAL_LAYOUT_ID_LOOKUP maps it to a local index from 1 to 20. The root view's tag must then
 * equal that layout's "layout/<name>_0" string before the matching BindingImpl is built.
 * getLayoutId goes the other way, from tag to resource id, through InnerLayoutIdLookup, and
 * convertBrIdToString turns a binding variable index into its name through InnerBrLookup. All
 * tables are static, are filled once in static initializers and are only read afterwards.
 */
package com.alravik.android.news;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.databinding.ArticleBylineContributorItemBindingImpl;
import com.alravik.android.news.databinding.CreateAccountCtaBindingImpl;
import com.alravik.android.news.databinding.FragmentFollowableTopicListBindingImpl;
import com.alravik.android.news.databinding.FragmentFollowableTopicListContactCtaBindingImpl;
import com.alravik.android.news.databinding.FragmentFollowableTopicListItemBindingImpl;
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsEmptyBindingImpl;
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsListBindingImpl;
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsListFooterItemBindingImpl;
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsListHeaderItemBindingImpl;
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsListItemBindingImpl;
import com.alravik.android.news.databinding.MultiSubscriptionSelectionViewBindingImpl;
import com.alravik.android.news.databinding.OnboardingAccountViewBindingImpl;
import com.alravik.android.news.databinding.PaywallBlockerModalBindingImpl;
import com.alravik.android.news.databinding.PaywallViewBindingImpl;
import com.alravik.android.news.databinding.PaywallViewBlockingBindingImpl;
import com.alravik.android.news.databinding.PaywallViewNavigationBindingImpl;
import com.alravik.android.news.databinding.StoryHighlightsViewBindingImpl;
import com.alravik.android.news.databinding.SubscriptionRadioButtonBindingImpl;
import com.alravik.android.news.databinding.SubscriptionSelectionViewBindingImpl;
import com.alravik.android.news.databinding.TopicNotificationsSnackBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1, not 0, because SparseIntArray.get returns 0 for a missing key. 0
   * therefore means "not one of these layouts", and both getDataBinder overloads test for that
   * with > 0.
   */
  private static final int LAYOUT_ARTICLEBYLINECONTRIBUTORITEM = 1;

  private static final int LAYOUT_CREATEACCOUNTCTA = 2;

  private static final int LAYOUT_FRAGMENTFOLLOWABLETOPICLIST = 3;

  private static final int LAYOUT_FRAGMENTFOLLOWABLETOPICLISTCONTACTCTA = 4;

  private static final int LAYOUT_FRAGMENTFOLLOWABLETOPICLISTITEM = 5;

  private static final int LAYOUT_FRAGMENTUSERGUPTOPICPREFSEMPTY = 6;

  private static final int LAYOUT_FRAGMENTUSERGUPTOPICPREFSLIST = 7;

  private static final int LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTFOOTERITEM = 8;

  private static final int LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTHEADERITEM = 9;

  private static final int LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTITEM = 10;

  private static final int LAYOUT_MULTISUBSCRIPTIONSELECTIONVIEW = 11;

  private static final int LAYOUT_ONBOARDINGACCOUNTVIEW = 12;

  private static final int LAYOUT_PAYWALLBLOCKERMODAL = 13;

  private static final int LAYOUT_PAYWALLVIEW = 14;

  private static final int LAYOUT_PAYWALLVIEWBLOCKING = 15;

  private static final int LAYOUT_PAYWALLVIEWNAVIGATION = 16;

  private static final int LAYOUT_STORYHIGHLIGHTSVIEW = 17;

  private static final int LAYOUT_SUBSCRIPTIONRADIOBUTTON = 18;

  private static final int LAYOUT_SUBSCRIPTIONSELECTIONVIEW = 19;

  private static final int LAYOUT_TOPICNOTIFICATIONSSNACKBAR = 20;

  /**
   * Keys are R.layout resource ids and values are the local constants above. The initial capacity
   * of 20 matches the one entry per layout put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Each layout is registered exactly once. A layout left out of this block would make both
    // getDataBinder overloads return null for it, even though its case exists in the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_byline_contributor_item, LAYOUT_ARTICLEBYLINECONTRIBUTORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_account_cta, LAYOUT_CREATEACCOUNTCTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_followable_topic_list, LAYOUT_FRAGMENTFOLLOWABLETOPICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_followable_topic_list_contact_cta, LAYOUT_FRAGMENTFOLLOWABLETOPICLISTCONTACTCTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_followable_topic_list_item, LAYOUT_FRAGMENTFOLLOWABLETOPICLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_gup_topic_prefs_empty, LAYOUT_FRAGMENTUSERGUPTOPICPREFSEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_gup_topic_prefs_list, LAYOUT_FRAGMENTUSERGUPTOPICPREFSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_gup_topic_prefs_list_footer_item, LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTFOOTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_gup_topic_prefs_list_header_item, LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_gup_topic_prefs_list_item, LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_subscription_selection_view, LAYOUT_MULTISUBSCRIPTIONSELECTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_account_view, LAYOUT_ONBOARDINGACCOUNTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paywall_blocker_modal, LAYOUT_PAYWALLBLOCKERMODAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paywall_view, LAYOUT_PAYWALLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paywall_view_blocking, LAYOUT_PAYWALLVIEWBLOCKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paywall_view_navigation, LAYOUT_PAYWALLVIEWNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.story_highlights_view, LAYOUT_STORYHIGHLIGHTSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_radio_button, LAYOUT_SUBSCRIPTIONRADIOBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_selection_view, LAYOUT_SUBSCRIPTIONSELECTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topic_notifications_snack_bar, LAYOUT_TOPICNOTIFICATIONSSNACKBAR);
  }

  /**
   * Builds the binding for a layout whose root is a single view. It returns null when layoutId is
   * not one of the twenty here. For a known layout it throws RuntimeException if the view has no
   * tag, and IllegalArgumentException if the tag is not the expected string. For example,
   * R.layout.paywall_view looks up local index 14; the tag "layout/paywall_view_0" matches, so a
   * PaywallViewBindingImpl is returned, while a tag of "layout/paywall_view_1" would throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be handled here, so views of unrelated
      // layouts are never required to carry a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every one of the twenty cases ends in either return or throw, so no case falls through and
      // every valid local index is handled.
      switch(localizedLayoutId) {
        case  LAYOUT_ARTICLEBYLINECONTRIBUTORITEM: {
          // The comparison uses String.equals on the literal, so a tag that is not a String, or
          // that differs in any character, falls through to the exception below.
          if ("layout/article_byline_contributor_item_0".equals(tag)) {
            return new ArticleBylineContributorItemBindingImpl(component, view);
          }
          // The message includes the tag actually received, so a mismatched or stale tag shows up
          // directly in the failure.
          throw new IllegalArgumentException("The tag for article_byline_contributor_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATEACCOUNTCTA: {
          if ("layout/create_account_cta_0".equals(tag)) {
            return new CreateAccountCtaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_account_cta is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLOWABLETOPICLIST: {
          if ("layout/fragment_followable_topic_list_0".equals(tag)) {
            return new FragmentFollowableTopicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_followable_topic_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLOWABLETOPICLISTCONTACTCTA: {
          if ("layout/fragment_followable_topic_list_contact_cta_0".equals(tag)) {
            return new FragmentFollowableTopicListContactCtaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_followable_topic_list_contact_cta is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLOWABLETOPICLISTITEM: {
          if ("layout/fragment_followable_topic_list_item_0".equals(tag)) {
            return new FragmentFollowableTopicListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_followable_topic_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERGUPTOPICPREFSEMPTY: {
          if ("layout/fragment_user_gup_topic_prefs_empty_0".equals(tag)) {
            return new FragmentUserGupTopicPrefsEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_gup_topic_prefs_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERGUPTOPICPREFSLIST: {
          if ("layout/fragment_user_gup_topic_prefs_list_0".equals(tag)) {
            return new FragmentUserGupTopicPrefsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_gup_topic_prefs_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTFOOTERITEM: {
          if ("layout/fragment_user_gup_topic_prefs_list_footer_item_0".equals(tag)) {
            return new FragmentUserGupTopicPrefsListFooterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_gup_topic_prefs_list_footer_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTHEADERITEM: {
          if ("layout/fragment_user_gup_topic_prefs_list_header_item_0".equals(tag)) {
            return new FragmentUserGupTopicPrefsListHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_gup_topic_prefs_list_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTITEM: {
          if ("layout/fragment_user_gup_topic_prefs_list_item_0".equals(tag)) {
            return new FragmentUserGupTopicPrefsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_gup_topic_prefs_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTISUBSCRIPTIONSELECTIONVIEW: {
          if ("layout/multi_subscription_selection_view_0".equals(tag)) {
            return new MultiSubscriptionSelectionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for multi_subscription_selection_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGACCOUNTVIEW: {
          if ("layout/onboarding_account_view_0".equals(tag)) {
            return new OnboardingAccountViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_account_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYWALLBLOCKERMODAL: {
          if ("layout/paywall_blocker_modal_0".equals(tag)) {
            return new PaywallBlockerModalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for paywall_blocker_modal is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYWALLVIEW: {
          if ("layout/paywall_view_0".equals(tag)) {
            return new PaywallViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for paywall_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYWALLVIEWBLOCKING: {
          if ("layout/paywall_view_blocking_0".equals(tag)) {
            return new PaywallViewBlockingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for paywall_view_blocking is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYWALLVIEWNAVIGATION: {
          if ("layout/paywall_view_navigation_0".equals(tag)) {
            return new PaywallViewNavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for paywall_view_navigation is invalid. Received: " + tag);
        }
        case  LAYOUT_STORYHIGHLIGHTSVIEW: {
          if ("layout/story_highlights_view_0".equals(tag)) {
            return new StoryHighlightsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for story_highlights_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONRADIOBUTTON: {
          if ("layout/subscription_radio_button_0".equals(tag)) {
            // The binding for subscription_radio_button is built from an array of root views, so
            // the single view is wrapped in a one-element array; the array overload below passes
            // its array through unchanged.
            return new SubscriptionRadioButtonBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for subscription_radio_button is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONSELECTIONVIEW: {
          if ("layout/subscription_selection_view_0".equals(tag)) {
            return new SubscriptionSelectionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subscription_selection_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICNOTIFICATIONSSNACKBAR: {
          if ("layout/topic_notifications_snack_bar_0".equals(tag)) {
            return new TopicNotificationsSnackBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_notifications_snack_bar is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for layoutId; with all twenty local indexes covered by
    // the switch, only an unknown layoutId gets here.
    return null;
  }

  /**
   * Builds the binding for a layout whose root is several views. Only subscription_radio_button is
   * accepted; for any other known layout the switch has no case and null is returned instead of an
   * exception. Only the tag of the first view is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check comes before any lookup so that reading views[0] below cannot fail on an empty
    // array; null or empty input simply yields null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag identifies the layout; the tags of the other views in the
      // array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SUBSCRIPTIONRADIOBUTTON: {
          if ("layout/subscription_radio_button_0".equals(tag)) {
            return new SubscriptionRadioButtonBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for subscription_radio_button is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Maps a view tag back to its R.layout id, the reverse of the tag checks in getDataBinder. It
   * returns 0 for a null or unknown tag. For example, "layout/story_highlights_view_0" yields
   * R.layout.story_highlights_view, while "layout/story_highlights_view_1" yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gets the same 0 answer as an unknown one, without touching the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when it is non-null, so a missing key returns 0 instead of
    // throwing NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the binding variable name for an index from 0 to 20; for example, 15 gives
   * "paywallBlockingViewModel". SparseArray.get returns null for any other index, and that null is
   * passed straight to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call, holding fresh instances of two further mappers: the
   * data-binding base adapters mapper first, then the one in the common package. The list capacity
   * of 2 matches the two entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.alravik.android.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from binding variable index to name: index 0 is "_all" and indexes 1 to 20 follow in
   * alphabetical order of name. As a nested static class, it is initialized only when
   * convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 21 covers indexes 0 through 20 inclusive.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "createAccountEvent");
      sKeys.put(2, "dismissEvent");
      sKeys.put(3, "event");
      sKeys.put(4, "followableTopicConfig");
      sKeys.put(5, "followableTopicListListener");
      sKeys.put(6, "footer");
      sKeys.put(7, "header");
      sKeys.put(8, "interactionHandler");
      sKeys.put(9, "isChecked");
      sKeys.put(10, "isEmpty");
      sKeys.put(11, "isInitialized");
      sKeys.put(12, "itemListener");
      sKeys.put(13, "listener");
      sKeys.put(14, "onCheckedChangeListener");
      sKeys.put(15, "paywallBlockingViewModel");
      sKeys.put(16, "paywallViewModel");
      sKeys.put(17, "signInEvent");
      sKeys.put(18, "topic");
      sKeys.put(19, "topicListListener");
      sKeys.put(20, "viewModel");
    }
  }

  /**
   * Table from tag string to layout resource id; it uses the same twenty strings that
   * getDataBinder compares against. Like InnerBrLookup, it is filled on first use, here by
   * getLayoutId. A tag changed in only one of the two places would make getLayoutId and
   * getDataBinder disagree about that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      sKeys.put("layout/article_byline_contributor_item_0", R.layout.article_byline_contributor_item);
      sKeys.put("layout/create_account_cta_0", R.layout.create_account_cta);
      sKeys.put("layout/fragment_followable_topic_list_0", R.layout.fragment_followable_topic_list);
      sKeys.put("layout/fragment_followable_topic_list_contact_cta_0", R.layout.fragment_followable_topic_list_contact_cta);
      sKeys.put("layout/fragment_followable_topic_list_item_0", R.layout.fragment_followable_topic_list_item);
      sKeys.put("layout/fragment_user_gup_topic_prefs_empty_0", R.layout.fragment_user_gup_topic_prefs_empty);
      sKeys.put("layout/fragment_user_gup_topic_prefs_list_0", R.layout.fragment_user_gup_topic_prefs_list);
      sKeys.put("layout/fragment_user_gup_topic_prefs_list_footer_item_0", R.layout.fragment_user_gup_topic_prefs_list_footer_item);
      sKeys.put("layout/fragment_user_gup_topic_prefs_list_header_item_0", R.layout.fragment_user_gup_topic_prefs_list_header_item);
      sKeys.put("layout/fragment_user_gup_topic_prefs_list_item_0", R.layout.fragment_user_gup_topic_prefs_list_item);
      sKeys.put("layout/multi_subscription_selection_view_0", R.layout.multi_subscription_selection_view);
      sKeys.put("layout/onboarding_account_view_0", R.layout.onboarding_account_view);
      sKeys.put("layout/paywall_blocker_modal_0", R.layout.paywall_blocker_modal);
      sKeys.put("layout/paywall_view_0", R.layout.paywall_view);
      sKeys.put("layout/paywall_view_blocking_0", R.layout.paywall_view_blocking);
      sKeys.put("layout/paywall_view_navigation_0", R.layout.paywall_view_navigation);
      sKeys.put("layout/story_highlights_view_0", R.layout.story_highlights_view);
      sKeys.put("layout/subscription_radio_button_0", R.layout.subscription_radio_button);
      sKeys.put("layout/subscription_selection_view_0", R.layout.subscription_selection_view);
      sKeys.put("layout/topic_notifications_snack_bar_0", R.layout.topic_notifications_snack_bar);
    }
  }
}
