/*
 * Leads the user to pick this app's live wallpaper. On Jelly Bean and later it opens the system
 * preview for the wallpaper service directly and finishes at once without showing a layout. On
 * older versions it shows its own OK/cancel layout, and OK opens the generic live wallpaper
 * chooser. A toast is shown when no activity can handle the request.
 */
package de.fenvemex.daynightwallpaper.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import de.fenvemex.daynightwallpaper.DayNightGLWallpaper;
import de.fenvemex.daynightwallpaper.LayoutIds;
import de.fenvemex.daynightwallpaper.StringIds;
import de.fenvemex.daynightwallpaper.ViewIds;

/**
 * Creates a dialog for the user to choose this live wallpaper.
 * Uses preferred dialog for each platform
 */
public class SetAsWallpaperDialog extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      try {
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Names the wallpaper service class in this package, so the system opens its preview
        // rather than a list.
        ComponentName wallpaperComponent = new ComponentName(getPackageName(), DayNightGLWallpaper.class.getName());
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpaperComponent);
        startActivity(intent);
      } catch (ActivityNotFoundException ex) {
        Toast.makeText(this, StringIds.no_live_wallpaper_chooser, Toast.LENGTH_LONG).show();
      }
      // Finishes whether or not the preview started, so this activity never stays on screen on
      // these versions.
      finish();
    } else {
      setContentView(LayoutIds.start_activity);
      Button okButton = findViewById(ViewIds.startdialog_ok);
      okButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            Intent i = new Intent();
            i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            startActivity(i);
            // The toast message string gets the app name inserted as its format argument.
            String msg = String.format(getString(StringIds.startdialog_select_toast), getString(StringIds.app_name));
            Toast.makeText(SetAsWallpaperDialog.this, msg, Toast.LENGTH_LONG).show();
          } catch (ActivityNotFoundException ex) {
            Toast.makeText(SetAsWallpaperDialog.this, StringIds.no_live_wallpaper_chooser, Toast.LENGTH_LONG).show();
          }
          finish();
        }
      });
      View cancelButton = findViewById(ViewIds.startdialog_cancel);
      cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }
  }


}
