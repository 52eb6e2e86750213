/*
 * Supplies the wallpaper list for this app build: a single Tile assembled from a day edge, a night
 * edge, four sunset edges and three sunrise edges. Each Edge pairs two drawables, the _4096 and
 * _1024 variant of the same picture, each wrapped in a TextureSource. BaseCityApplication calls
 * createWallpapers from onCreate and makes the first entry the current scene, so this list must
 * keep at least one tile.
 */
package de.fenvemex.wallpaper.city;

import app.gl.texture.Edge;
import app.gl.texture.Point;
import app.gl.texture.TextureSource;
import app.gl.texture.Tile;

import de.fenvemex.wallpaper.frankfurt_lite.R;

import java.util.ArrayList;
import java.util.List;

public class App extends BaseCityApplication {

    @Override
    protected List<Tile> createWallpapers(){
        List<Tile> wallpaperList = new ArrayList<>();

        Point loc = new Point(50.107203, 8.698337);

        Edge day = new Edge(
                new TextureSource(R.drawable.ffm_day_4096),
                new TextureSource(R.drawable.ffm_day_1024));

        Edge night = new Edge(
                new TextureSource(R.drawable.ffm_night_4096),
                new TextureSource(R.drawable.ffm_night_1024));

        // There are four sunset edges but only three sunrise edges; the Tile takes both arrays as
        // given, so their lengths may differ.
        Edge[] sunsets = new Edge[]{
                new Edge(
                        new TextureSource(R.drawable.ffm_sunset1_4096),
                        new TextureSource(R.drawable.ffm_sunset1_1024)),
                new Edge(
                        new TextureSource(R.drawable.ffm_sunset2_4096),
                        new TextureSource(R.drawable.ffm_sunset2_1024)),
                new Edge(
                        new TextureSource(R.drawable.ffm_sunset3_4096),
                        new TextureSource(R.drawable.ffm_sunset3_1024)),
                new Edge(
                        new TextureSource(R.drawable.ffm_sunset4_4096),
                        new TextureSource(R.drawable.ffm_sunset4_1024)),
        };

        Edge[] sunrises = new Edge[]{
                new Edge(
                        new TextureSource(R.drawable.ffm_sunrise1_4096),
                        new TextureSource(R.drawable.ffm_sunrise1_1024)),
                new Edge(
                        new TextureSource(R.drawable.ffm_sunrise2_4096),
                        new TextureSource(R.drawable.ffm_sunrise2_1024)),
                new Edge(
                        new TextureSource(R.drawable.ffm_sunrise3_4096),
                        new TextureSource(R.drawable.ffm_sunrise3_1024))};


        // The tile carries the id "ffm_1", the fixed point above, and a name and description read
        // with getString, which works here because the base class calls this after
        // Application.onCreate.
        Tile ffm = new Tile(
                "ffm_1",
                loc,
                getString(R.string.city_name),
                getString(R.string.location_description_skyline),
                day,
                night,
                sunsets,
                sunrises);

        wallpaperList.add(ffm);

        return wallpaperList;
    }
}
