/*
 * Pins down the small helpers the app depends on. These cover URL timestamps and domains, manifest
 * metadata lookups, reflective activity launches with extras and flags, resource-ID lookups by
 * name, asset path mapping and local-debug file names. Every test calls the static helpers
 * directly against the Robolectric application, with no activity of the app running, except for
 * the launcher tests.
 */
package com.ixralio.bzqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ixralio.bzqy.common.utils.ManifestMetadataUtils;
import com.ixralio.bzqy.common.utils.ReflectionActivityLauncher;
import com.ixralio.bzqy.common.utils.ResUtils;
import com.ixralio.bzqy.common.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ren.yale.android.cachewebviewlib.AssetPathMapper;
import ren.yale.android.cachewebviewlib.LocalDebugLoader;

/** The rules of the helpers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void timestampJoinsWithTheRightSeparator() {
        assertTrue(UrlUtils.addTimestampToUrl("http://h/a").matches("http://h/a\\?time=\\d+"));
        // A URL that already has a query gets `&time=`; one without gets `?time=`.
        assertTrue(UrlUtils.addTimestampToUrl("http://h/a?v=1").matches("http://h/a\\?v=1&time=\\d+"));
        assertNull(UrlUtils.addTimestampToUrl(null));
        assertEquals("localhost", UrlUtils.getDomainFromUrl("http://localhost:8080/index.html"));
        // Text that is not a URL gives null, not an exception.
        assertNull(UrlUtils.getDomainFromUrl("no url"));
    }

    @Test
    public void manifestValuesFallBackToTheirDefaults() {
        assertEquals("game_res", ManifestMetadataUtils.getString(app, "GAME_RES_DIR_NAME"));
        assertNull(ManifestMetadataUtils.getString(app, "NO_SUCH_KEY"));
        // The key holds a string, so reading it as an int falls back to the default 7.
        assertEquals(7, ManifestMetadataUtils.getInt(app, "GAME_RES_DIR_NAME", 7));
        assertTrue(ManifestMetadataUtils.containsKey(app, "GAME_INDEX_URL"));
        // A null context gives false.
        assertFalse(ManifestMetadataUtils.containsKey(null, "GAME_INDEX_URL"));
    }

    @Test
    public void launcherStartsOnlyActivitiesAndCarriesData() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A class name that does not exist and a class that is not an Activity both give false,
        // and nothing is started.
        assertFalse(ReflectionActivityLauncher.launchActivity(from, "com.ixralio.bzqy.NoSuchActivity"));
        assertFalse(ReflectionActivityLauncher.launchActivity(from, String.class));
        assertNull(shadowOf(from).getNextStartedActivity());

        Bundle data = new Bundle();
        data.putString("k", "v");
        assertTrue(ReflectionActivityLauncher.launchActivity(from, "com.ixralio.bzqy.main.MainActivity", data,
                Intent.FLAG_ACTIVITY_CLEAR_TOP));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals("v", started.getStringExtra("k"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());

        // Started from the Application, not an activity, so the intent is read from the
        // application's shadow.
        assertTrue(ReflectionActivityLauncher.launchActivityWithComplexData(app, "com.ixralio.bzqy.main.MainActivity",
                "a", 2, 3L));
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("a", started.getStringExtra("arg_0"));
        assertEquals(2, started.getIntExtra("arg_1", 0));
        // Arguments become extras named `arg_` plus their index; the long at index 2 leaves no
        // `arg_2` extra.
        assertFalse(started.hasExtra("arg_2"));
    }

    @Test
    public void resourceLookupsGiveZeroForUnknownNames() {
        assertTrue(ResUtils.getLayout(app, "game_dialog_base") > 0);
        assertTrue(ResUtils.getStyle(app, "CenterDialogAnim") > 0);
        // A name with no resource gives 0, as does a null context.
        assertEquals(0, ResUtils.getDrawable(app, "splash_img"));
        assertEquals(0, ResUtils.getId(null, "btnOk"));
        // A dotted system style name resolves to the platform's `android.R.style` ID.
        assertEquals(android.R.style.Theme_Translucent_NoTitleBar,
                ResUtils.getSystemStyle(app, "Theme.Translucent.NoTitleBar"));
    }

    @Test
    public void gameFilePathsAndDebugNames() {
        // The path keeps no host, port or query.
        assertEquals("res/a.png", AssetPathMapper.getPathFromUrl("http://h:1/res/a.png?v=2"));
        assertEquals("a1.json", AssetPathMapper.getMappingPath("http://h/res/config/main.json"));
        // A path that is not mapped stays as it is, while `res/config/main.json` maps to
        // `a1.json`.
        assertEquals("res/other.json", AssetPathMapper.getMappingPath("http://h/res/other.json"));
        assertTrue(LocalDebugLoader.isGameVersionFile("game_v12.js"));
        // A version needs digits after `_v`.
        assertFalse(LocalDebugLoader.isGameVersionFile("game_v.js"));
        assertTrue(LocalDebugLoader.isConfigVersionFile("config_v3.xml"));
        // A name with no dot has an empty extension.
        assertEquals("", LocalDebugLoader.getFileExtension("noext"));
    }
}
