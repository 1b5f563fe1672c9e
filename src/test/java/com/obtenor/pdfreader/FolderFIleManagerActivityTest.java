/*
 * Drives the folder screen under Robolectric over real folders in a temporary directory. Each test
 * builds files with folder, fakes the storage volumes through ShadowStorage, starts the activity
 * with launch and reads the shown rows, crumbs and path text back as strings. Every action is
 * followed by settle, so fragment transactions and posted work have run before asserting.
 */
package com.obtenor.pdfreader;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.ListFragment;

import com.google.android.gms.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FolderFIleManagerActivityTest.ShadowStorage.class)
public class FolderFIleManagerActivityTest {
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();
    private FolderFIleManagerActivity activity;

    /**
     * Creates the folder and empty files under the temporary root and returns its path; on an
     * existing folder it just returns the path, as mkdirs and createNewFile then do nothing.
     */
    private String folder(String path, String... files) throws Exception {
        File folder = new File(temporary.getRoot(), path);
        folder.mkdirs();
        for (String file : files) {
            new File(folder, file).createNewFile();
        }
        return folder.getPath();
    }

    // Puts the app's files directory on each storage root given, the first being primary.
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowStorage extends ShadowContextImpl {
        /**
         * Static because Robolectric creates the shadow itself; launch sets it before the activity
         * is built, and each launch overwrites the last test's value.
         */
        private static String[] roots;

        @Override
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return Arrays.stream(roots).map(root -> new File(root, "Android/data/com.obtenor.pdfreader/files")).toArray(File[]::new);
        }
    }

    private ActivityController<FolderFIleManagerActivity> launch(String... roots) {
        ShadowStorage.roots = roots;
        // The first root also becomes the primary external storage directory.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(roots[0]));
        // setup takes the activity through create, start and resume to visible.
        var controller = Robolectric.buildActivity(FolderFIleManagerActivity.class).setup();
        activity = controller.get();
        settle();
        return controller;
    }

    private void settle() {
        // Runs the main looper's queued and delayed tasks due within one second of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Both page kinds are ListFragments in the same container; the top one is found by id.
     */
    private ListView page() {
        return ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).getListView();
    }

    private void open(String entry) {
        // Picks the row by its shown text and fires the list's item click, which reaches
        // onListItemClick.
        page().performItemClick(null, texts(page()).indexOf(entry), 0);
        settle();
    }

    private List<String> crumbs() {
        return texts(activity.binding.contentLayout.recyclerView);
    }

    private void tapCrumb(int position) {
        ViewGroup bar = activity.binding.contentLayout.recyclerView;
        View crumb = bar.getChildAt(position);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A DOWN then UP 5 px inside the crumb, both at time 0, is a single tap; the index is
            // a child index, equal to the adapter position only while unscrolled.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, crumb.getX() + 5, crumb.getY() + 5, 0));
        }
        settle();
    }

    /**
     * Reads only laid-out child views, each of which must be a TextView.
     */
    private static List<String> texts(ViewGroup view) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            texts.add(((TextView) view.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Sorting is by path and case-sensitive, so Docs/ comes before b.pdf; folders carry a trailing
     * slash.
     */
    @Test
    public void launchOnOneVolumeShowsStorageToolbarInDayModeAndPrimaryStorage() throws Exception {
        folder("storage/Docs");
        launch(folder("storage", "b.pdf"));
        assertEquals("Storage", activity.getSupportActionBar().getTitle());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(asList("Docs/", "b.pdf"), texts(page()));
        assertEquals(asList("storage"), crumbs());
        assertEquals(asList(folder("storage")), texts(activity.binding.pathContainer));
    }

    /**
     * With two volumes the page lists the root paths themselves, so open takes the full path of
     * card.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void twoVolumesOnTabletShowRootsInNightModeThatOpenAndComeBackOnBack() throws Exception {
        List<String> roots = asList(folder("internal"), folder("card", "c.pdf"));
        launch(roots.toArray(new String[0]));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(roots, texts(page()));
        assertEquals(asList("PDF Reader"), texts(activity.binding.pathContainer));
        open(folder("card"));
        assertEquals(asList("c.pdf"), texts(page()));
        activity.onBackPressed();
        settle();
        assertEquals(roots, texts(page()));
        assertEquals(asList(), crumbs());
        assertTrue(!activity.isFinishing());
    }

    /**
     * Tapping the top crumb keeps all three; tapping crumb 0 pops back to storage.
     */
    @Test
    public void tappingFoldersOpensThemEvenEmptyAndTappingCrumbRemovesThoseAbove() throws Exception {
        folder("storage/a/b");
        launch(folder("storage"));
        open("a/");
        assertEquals(asList("storage", "a"), crumbs());
        assertEquals(asList(folder("storage/a")), texts(activity.binding.pathContainer));
        open("b/");
        assertEquals(asList(), texts(page()));
        tapCrumb(2);
        assertEquals(asList("storage", "a", "b"), crumbs());
        tapCrumb(0);
        assertEquals(asList("storage"), crumbs());
        assertEquals(asList("a/"), texts(page()));
    }

    /**
     * The activity is recreated at b, then a gains new.pdf; back must show a read afresh, not a
     * listing from before.
     */
    @Test
    public void backRefreshesParentThenFinishesAtBottomFolder() throws Exception {
        folder("storage/a/b");
        var controller = launch(folder("storage"));
        open("a/");
        open("b/");
        activity = controller.recreate().get();
        folder("storage/a", "new.pdf");
        activity.onBackPressed();
        settle();
        assertEquals(asList("b/", "new.pdf"), texts(page()));
        // Clicks the toolbar's second child view, which leaves only the bottom crumb.
        activity.binding.toolbar.getChildAt(1).performClick();
        settle();
        assertEquals(asList("storage"), crumbs());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerStaysInAdFrameThroughLifecycle() throws Exception {
        // Pauses twice and destroys to check the banner is not removed from adFrame.
        launch(folder("storage")).pause().resume().pause().stop().destroy();
        assertTrue(activity.binding.contentLayout.adFrame.getChildAt(0) instanceof AdView);
    }

    // The app's start (README); the plain test run skips nested classes.
    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = ShadowStorage.class)
    public static class Start {
        @Test
        public void show() throws Exception {
            FolderFIleManagerActivityTest app = new FolderFIleManagerActivityTest();
            // Roots come from the roots system property, split on whitespace; the temporary folder
            // rule is not applied here, and launch never uses it.
            app.launch(System.getProperty("roots", "").trim().split("\\s+"));
            System.out.println("Toolbar: " + app.activity.getSupportActionBar().getTitle()
                    + "\nPath: " + texts(app.activity.binding.pathContainer) + "\nCrumbs: " + app.crumbs()
                    + "\nEntries: " + texts(app.page()));
        }
    }
}
