/*
 * Decides on activity start whether to show the privacy policy dialog. When shown, it renders the
 * policy HTML from a raw resource and records the user's analytics opt-out on OK. show compares
 * the stored app version code and a SHA-256 hash of the policy text with the current ones, saves
 * the new pair and only then adds the dialog. The shownBefore flag, set by show, decides whether
 * the checkbox starts from the stored choice.
 */
package de.fenvemex.daynightwallpaper.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.analytics.EventTracker;
import app.analytics.Param;
import app.analytics.ScreenTracker;
import app.logging.LogManager;
import app.logging.Logger;

import de.fenvemex.android.utils.DeviceInfo;
import de.fenvemex.android.utils.ResourceReader;
import de.fenvemex.daynightwallpaper.LayoutIds;
import de.fenvemex.daynightwallpaper.RawResourceIds;
import de.fenvemex.daynightwallpaper.ViewIds;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Shows the privacy policy once per app version and policy text and lets the user opt out of analytics.
 */
public class PrivacyDialogFragment extends BaseSupportFragment {

    private static final Logger LOG = LogManager.getLogger(PrivacyDialogFragment.class);
    private CheckBox optOutCheckBox;
    private boolean shownBefore;
    private final ScreenTracker tracker = new ScreenTracker(EventTracker.Screen.ABOUT);

    @SuppressLint("CommitPrefEdits")
    public static void show(FragmentActivity activity) {
        PrivacyDialogFragment fragment = new PrivacyDialogFragment();
        FragmentManager manager = activity.getSupportFragmentManager();
        // check fragment instance is already in the stack
        if (manager.findFragmentByTag("privacyView") != null) {
            return;
        }
        DeviceInfo deviceInfo = DeviceInfo.getInstance(activity);
        final SharedPreferences prefs = activity.getSharedPreferences("privacy_dialog", Context.MODE_PRIVATE);
        int versionCode = prefs.getInt("shown_in_version", 0);
        // Same version as at the last showing, so there is nothing to do. Example: stored 12 and
        // current 12 returns here, while a fresh install reads the default 0 and goes on.
        if (versionCode == deviceInfo.versionCode) {
            return;
        }
        String privacyHash = prefs.getString("shown_hash", "-");
        // True once any earlier dialog was shown, since the hash key is only written when showing.
        fragment.shownBefore = prefs.contains("shown_hash");
        String currentHash = computeHash(activity);
        // Reached only after a version change. An unchanged policy skips the dialog without
        // updating the stored version, so the hash is recomputed on every later start until the
        // text or the stored version changes.
        if (privacyHash.equals(currentHash)) {
            return;
        }
        // Both values are saved before the dialog appears, so closing it with back also counts as
        // seen.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("shown_in_version", deviceInfo.versionCode);
        editor.putString("shown_hash", currentHash);
        editor.apply();
        fragment.show(manager, "privacyView");
    }

    /**
     * Hashes the raw policy text with SHA-256 and turns the digest bytes into a String that is
     * only compared for equality. Reading or hashing failures are logged and give an empty string.
     */
    private static String computeHash(Context context) {
        try {
            String privacy = ResourceReader.readRawResource(context, RawResourceIds.privacy);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(privacy.getBytes());
            return new String(messageDigest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            LOG.warn("Unable to calculate hash for privacy content!", e);
        }
        return "";
    }

    private void acceptPrivacy() {
        // store the analytics opt-out choice and close the dialog
        boolean optOut = optOutCheckBox.isChecked();
        tracker.setOptOut(optOut);
        if (optOut) {
            tracker.sendEvent("ANALYTICS_OPTOUT", "ON", new Param[0]);
        } else {
            tracker.sendEvent("ANALYTICS_OPTOUT", "OFF", new Param[0]);
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.privacy_dialog, container, false);
        TextView policyText = view.findViewById(ViewIds.privacy_fragment_webview);
        try {
            String privacy = ResourceReader.readRawResource(getContext(), RawResourceIds.privacy);
            Spanned spanned;
            // The flags overload of Html.fromHtml exists from API 24 (N); older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(privacy, Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(privacy);
            }
            policyText.setText(spanned);
        } catch (IOException e) {
            //Ignore
        }
        optOutCheckBox = view.findViewById(ViewIds.privacy_fragment_opt_out);
        // Starts unchecked on the first showing, later with the stored choice, so pressing OK
        // untouched keeps what the user chose before.
        optOutCheckBox.setChecked(shownBefore && tracker.isOptOut());
        View okButton = view.findViewById(ViewIds.privacy_fragment_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptPrivacy();
            }
        });
        return view;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Stretches the dialog window to full screen width and height; FILL_PARENT is the older
        // name of MATCH_PARENT.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        // Requested during dialog creation, before its content view is set, as requestFeature
        // requires.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Back still closes the dialog, but that path skips acceptPrivacy, so the opt-out setting
        // is left as it was.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
