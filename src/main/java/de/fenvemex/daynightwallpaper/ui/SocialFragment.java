/*
 * Builds the social screen as a list of cells: three header cells that open the developer's store
 * page, a Facebook page and a Twitter profile, plus a checkbox for new-app notifications. A
 * checkbox for sale notifications is added only when the fragment was created with sales set.
 * Cells are created in onAttach and rendered in onCreateView. While resumed, the fragment listens
 * to the shared wallpaper settings and mirrors their notification flags into the checkboxes on the
 * main thread. Each link first tries a dedicated app, falls back to a web address, and reports
 * which path was taken as a tracker event.
 */
package de.fenvemex.daynightwallpaper.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.analytics.EventTracker;
import app.analytics.Param;
import app.analytics.ScreenTracker;
import app.logging.LogManager;
import app.logging.Logger;
import app.list.binding.CheckBoxBinding;
import app.list.ItemRenderer;
import app.list.ViewItem;

import de.fenvemex.android.utils.UtilsStringIds;
import de.fenvemex.android.utils.ValueObserver;
import de.fenvemex.daynightwallpaper.LayoutIds;
import de.fenvemex.daynightwallpaper.ViewIds;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.daynightwallpaper.ui.cell.CheckboxCell;
import de.fenvemex.daynightwallpaper.ui.cell.HeaderCell;

import java.util.ArrayList;

public class SocialFragment extends Fragment {

  private static final Logger LOG = LogManager.getLogger(SocialFragment.class);

  private CheckboxCell notificationToggle;
  /**
   * Stays null unless the sales flag was set, which is why updateToggles checks it.
   */
  private CheckboxCell salesToggle;
  private ScreenTracker tracker= new ScreenTracker(EventTracker.Screen.SOCIAL);

  /**
   * The flag travels in the fragment arguments under "sales", so it survives fragment recreation
   * and is read back in onAttach.
   */
  public static SocialFragment newInstance(boolean storeOrigin) {
    SocialFragment fragment = new SocialFragment();
    Bundle args = new Bundle();
    args.putBoolean("sales", storeOrigin);
    fragment.setArguments(args);
    return fragment;
  }

  private WallpaperSettings settings;
  private final ValueObserver<WallpaperSettings> settingsListener = new ValueObserver<WallpaperSettings>() {
    @Override
    public void onValueChanged(WallpaperSettings value) {
      refreshOnMainThread();
    }
  };

  /**
   * Settings changes may come from any thread, and the checkboxes must be touched on the UI
   * thread, so calls off the main thread are posted to the activity.
   */
  private void refreshOnMainThread() {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      updateToggles();
    } else {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          updateToggles();
        }
      });
    }
  }

  /**
   * Needs onAttach to have built the toggles first; the lifecycle runs onAttach before onResume.
   */
  private void updateToggles() {
    notificationToggle.setChecked(settings.isNotifications());
    if (salesToggle != null) {
      salesToggle.setChecked(settings.isNotificationsSale());
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Must mirror the registration in onResume(); otherwise the settings object keeps a reference to this
    // fragment.
    settings.removeChangeListener(settingsListener);
  }


  @Override
  public void onResume() {
    super.onResume();
    settings.addChangeListener(settingsListener);
    refreshOnMainThread();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(LayoutIds.fragment_linear_list_view, container, false);
    ViewGroup listView = root.findViewById(ViewIds.view_list);
    ItemRenderer renderer = new ItemRenderer();
    for (ViewItem item : items) {
      renderer.render(item, listView);
    }
    return root;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Defaults to false when the argument is absent, so the sales checkbox is left out.
    boolean showSalesNotification = getArguments().getBoolean("sales", false);
    LOG.debug("onAttach called");
    settings = WallpaperSettings.getInstance(getActivity());
    // Cleared first, so attaching again rebuilds the list instead of appending a second copy.
    items.clear();
    HeaderCell apps = new HeaderCell(getString(UtilsStringIds.more_apps),
            getString(UtilsStringIds.more_apps_summary), new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        openMoreApps();
      }
    });
    items.add(apps);

    HeaderCell social = new HeaderCell(getString(UtilsStringIds.pref_feedback),
            getString(UtilsStringIds.pref_feedback_summary), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openFacebook();
      }
    });
    items.add(social);

    HeaderCell twitter = new HeaderCell(getString(UtilsStringIds.pref_follow),
            getString(UtilsStringIds.pref_follow_summary), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openTwitter();
      }
    });
    items.add(twitter);

    //new releases
    notificationToggle = new CheckboxCell(getString(UtilsStringIds.pref_new_apps_notification),
            getString(UtilsStringIds.pref_new_apps_notification_summary), new CheckBoxBinding.CheckListener() {

      @Override
      public void onChanged(CheckBoxBinding binding) {
        LOG.debug("notification checkbox:" + binding.isChecked());
        settings.setNotifications(binding.isChecked());
      }
    });
    items.add(notificationToggle);
    if (showSalesNotification) {
      // sales
      salesToggle = new CheckboxCell(getString(UtilsStringIds.pref_sales_notification),
              getString(UtilsStringIds.pref_sales_notification_summary), new CheckBoxBinding.CheckListener() {

        @Override
        public void onChanged(CheckBoxBinding binding) {
          settings.setNotificationsSale(binding.isChecked());
        }
      });
      items.add(salesToggle);
    }
  }

  private void openMoreApps() {
    // The referrer value is percent-encoded, so its utm fields stay inside the single referrer
    // parameter, with this app's package name as utm_source.
    String url = "http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&referrer=utm_source%3D" + getActivity().getPackageName() + "%26utm_medium%3Down_app%26utm_campaign%3Dmore_apps";
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    // Restricts the intent to the Play Store app. If that app is missing, startActivity throws and
    // the catch retries the same URL with any handler, such as a browser.
    intent.setPackage("com.android.vending");
    try {
      startActivity(intent);
      // Sent only on success. The fallback path sends MOREAPPS_NO_PLAYSTORE and, if no browser
      // opens either, also MOREAPPS_NO_BROWSER.
      tracker.sendEvent("MOREAPPS", new Param[0]);
    } catch (ActivityNotFoundException ex) {
      LOG.warn(ex.getMessage(), ex);
      tracker.sendEvent("MOREAPPS_NO_PLAYSTORE", new Param[0]);
      Intent browser = new Intent(Intent.ACTION_VIEW);
      browser.setData(Uri.parse(url));
      try {
        startActivity(browser);
      } catch (ActivityNotFoundException ex2) {
        LOG.warn(ex.getMessage(), ex2);
        tracker.sendEvent("MOREAPPS_NO_BROWSER", new Param[0]);
      }
    }
  }

  private void openFacebook() {
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/YOUR_PAGE_ID")));
      tracker.sendEvent("FACEBOOK", "NATIVE", new Param[0]);
    } catch (ActivityNotFoundException ex) {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://touch.facebook.com/ExamplePublisher")));
      tracker.sendEvent("FACEBOOK", "BROWSER", new Param[0]);
    }
  }

  private void openTwitter() {
    try {
      // Same native-then-web pattern as openFacebook, with the label NATIVE or BROWSER telling
      // which one opened.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplepublisher")));
      tracker.sendEvent("TWITTER", "NATIVE", new Param[0]);
    } catch (ActivityNotFoundException ex) {
      LOG.error(ex.getMessage(), ex);
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?screen_name=examplepublisher")));
      tracker.sendEvent("TWITTER", "BROWSER", new Param[0]);
    }
  }

  /**
   * Declared last but initialized with the other fields at construction, before onAttach fills it
   * and onCreateView reads it.
   */
  private final ArrayList<ViewItem> items = new ArrayList<ViewItem>();

  /**
   * Shortcut for a social screen without the sales checkbox.
   */
  public static SocialFragment createDefault() {
    return SocialFragment.newInstance(false);
  }
}
