/*
 * Shows a vertical list of the app's wallpaper scenes, followed by a header and a promotional
 * cell, and keeps the scene cells' markings in step with the scene stored in WallpaperSettings.
 * onCreate builds all cells once, and onCreateView attaches them to a RecyclerView through the
 * shared adapter. onResume and onPause start and stop both a DayNightGLWallpaper listener and a
 * timer that flips the promotional cell. A tap on a scene cell goes through onPovClicked to
 * setActivePov, which stores the scene, may open SetAsWallpaperDialog, and then re-marks every
 * cell through updateSelection.
 */
package de.fenvemex.wallpaper.city.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gl.texture.Tile;
import app.list.ItemAdapter;
import app.list.ViewItem;
import app.list.item.TextViewItem;
import app.logging.LogManager;
import app.logging.Logger;
import de.fenvemex.android.utils.Observer;
import de.fenvemex.daynightwallpaper.DayNightGLWallpaper;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.daynightwallpaper.ui.BaseFragment;
import de.fenvemex.daynightwallpaper.ui.SetAsWallpaperDialog;
import de.fenvemex.daynightwallpaper.ui.decoration.LastItemSpacingDecoration;
import de.fenvemex.wallpaper.city.App;
import de.fenvemex.wallpaper.frankfurt_lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CityListFragment extends BaseFragment {

    private static final Logger LOG = LogManager.getLogger(CityListFragment.class);

    private WallpaperSettings settings;

    private List<Tile> povs;

    private MetropolisCell metropolisCell;

    /**
     * Filled in onCreate, before any view exists, in display order: every PovCell, then the header
     * item, then the MetropolisCell.
     */
    private final ArrayList<ViewItem> cells = new ArrayList<>();
    /**
     * Only the scene cells, which updateSelection walks. Each of them is also in cells.
     */
    private final ArrayList<PovCell> povCells = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter(cells);

    private Timer rotationTimer;

    /**
     * Registered in onResume and removed in onPause, so the markings are rechecked whenever
     * DayNightGLWallpaper notifies while the fragment is resumed.
     */
    private Observer refreshListener = new Observer() {
        @Override
        public void onNotify() {
            updateSelection();
        }
    };

    /**
     * The scene is stored before updateSelection runs, so the re-marking reads the new value. The
     * dialog opens only while the live wallpaper is not running.
     */
    private void setActivePov(Tile pov) {
        LOG.debug("Set active pov to: %s", pov.id);
        settings.setScene(pov);

        if (!DayNightGLWallpaper.isRunning()) {
            startActivity(new Intent(getContext(), SetAsWallpaperDialog.class));
        }
        updateSelection();
    }

    private void onPovClicked(PovCell cell) {
        Tile pov = cell.getPov();
        // A hidden cell is the active scene of a running wallpaper, so a tap on it is ignored.
        // Example: with scene A active and running, tapping A does nothing and tapping B makes B
        // active. With the wallpaper stopped, every tap goes through.
        if ((!cell.isHidden()) || !DayNightGLWallpaper.isRunning()) {
            setActivePov(pov);
        }
    }

    public static CityListFragment newInstance() {
        return new CityListFragment();
    }

    private void updateSelection() {
        Tile activePov = settings.getScene();
        for (PovCell cell : povCells) {
            // A cell is hidden only when both conditions hold, so with the wallpaper stopped every
            // cell shows its button. The match uses Tile.equals.
            boolean hide = cell.getPov().equals(activePov) && DayNightGLWallpaper.isRunning();
            cell.setHidden(hide);
        }
        // Any number of cells may have changed, so the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // rotationTimer is created in onResume. A cancelled Timer cannot be scheduled again, so
        // onResume makes a new one each time.
        rotationTimer.cancel();
        DayNightGLWallpaper.removeListener(refreshListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSelection();
        DayNightGLWallpaper.addListener(refreshListener);
        rotationTimer = new Timer();
        // Flips every 5 s, starting 5 s after onResume. The task runs on the Timer's own thread.
        rotationTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                metropolisCell.flip();
            }
        }, 5000, 5000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);

        RecyclerView list = rootView.findViewById(R.id.list);
        // Converts 20 dp to pixels for the current screen density. For example, it gives 40 px at
        // density 2.0. The decoration uses it as the spacing for the last item.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        list.addItemDecoration(new LastItemSpacingDecoration(spacing));
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return rootView;
    }

    public void openVideo(final String id) {

        // The app-scheme intent is tried first. The web URL is started only when no activity
        // handles the first one.
        Intent yt = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent html = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));

        try {
            startActivity(yt);
        } catch (ActivityNotFoundException ex) {
            startActivity(html);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the application object to be an App.
        povs = ((App) getContext().getApplicationContext()).getWallpapers();
        this.settings = WallpaperSettings.getInstance(getContext());

        // Add pov cells
        for (Tile pov : povs) {
            // Every cell starts shown. updateSelection hides the active one when onResume runs.
            PovCell cell = new PovCell(getContext(), pov, false, new PovCell.PovListener() {
                @Override
                public void onSelect(PovCell pov) {
                    onPovClicked(pov);
                }
            });
            povCells.add(cell);
        }
        cells.addAll(povCells);
        // The header sits between the scene cells and the promotional cell.
        cells.add(new TextViewItem(getString(R.string.more_apps), R.layout.cell_header));

        // The drawable ids after the listener are the pool from which the promotional cell picks
        // its images at random.
        metropolisCell = new MetropolisCell(new MetropolisCell.MetropolisListener() {
            @Override
            public void onWatchVideo() {
                openVideo("HMYad0VUbI4");
            }

            @Override
            public void onGetFullVersion() {
                openFullVersion();
            }
        }, new int[]{
                R.drawable.moscow_night_1024,
                R.drawable.tokyo_tower_sunset1_1024,
                R.drawable.peak_day_1024,
                R.drawable.esb_sunset1_1024,
                R.drawable.skyline_day_1024,
                R.drawable.panorama_night_1024,
                R.drawable.day_1024
        });
        cells.add(metropolisCell);
    }

    public void openFullVersion() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The referrer's inner '=' and '&' are percent-encoded (%3D, %26), so the whole campaign
        // string stays inside the single referrer parameter.
        String referrer = "&referrer=utm_source%3D" + getContext().getPackageName() + "%26utm_medium%3Dinapp%26utm_campaign%3Dinstall";
        intent.setData(Uri.parse("market://details?id=" + "example.wallpaper.dnc" + referrer));
        try {
            startActivity(intent);

        } catch (ActivityNotFoundException anfe) {
            // Reached when no installed app handles the market: scheme.
            Toast.makeText(getActivity(), R.string.full_version_no_android_playstore,
                    Toast.LENGTH_LONG
            ).show();
        }
    }
}
