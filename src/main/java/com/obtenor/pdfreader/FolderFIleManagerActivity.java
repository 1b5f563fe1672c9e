/*
 * Browses device storage as a stack of folder pages, with a horizontal breadcrumb list and a path
 * title that both follow the top of that stack. On start it takes back pages the fragment manager
 * restored, or shows a storage-root picker when more than one readable root is found, or else
 * opens primary external storage directly. pushFolder and popFolder keep the stack, the fragment
 * transactions, the breadcrumb adapter and the path indicator in step. Back presses, the toolbar
 * navigation icon and breadcrumb taps all move through these two methods. A banner ad is loaded
 * last and follows the pause, resume and destroy lifecycle.
 */
package com.obtenor.pdfreader;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import unnamed.AdBannerLoader;
import unnamed.ActivityFolderBinding;
import unnamed.BreadcrumbAdapter;
import unnamed.ContentLayoutBinding;
import unnamed.FolderFragment;
import unnamed.PathIndicator;
import unnamed.RecyclerItemClickListener;
import unnamed.ScreenUtils;
import unnamed.StorageRootsFragment;

public class FolderFIleManagerActivity extends AppCompatActivity {
    /**
     * The top of the stack is the visible folder page. The same stack object is handed to the
     * breadcrumb adapter, so notifyDataSetChanged must follow every push or pop.
     */
    private final Stack<FolderFragment> folderStack = new Stack<>();
    public ActivityFolderBinding binding;
    /**
     * Set only when the root picker is shown or restored. While it is set, back may empty the
     * folder stack and reveal the picker underneath instead of finishing.
     */
    private StorageRootsFragment rootsFragment = null;
    private BreadcrumbAdapter breadcrumbAdapter;
    private RecyclerView pathRecycler;
    private PathIndicator pathIndicator;
    private AdView adView;

    /**
     * Pops the stack top whatever fragment is passed, so callers must pass the current top.
     * Popping before reading the stack lets peek return the parent page, which is refreshed and
     * becomes the breadcrumb and path target. When nothing is left, only the title is reset to the
     * app name.
     */
    private void popFolder(FolderFragment oldFragment) {
        this.folderStack.pop();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_right);
        fragmentTransaction.remove(oldFragment);
        fragmentTransaction.commit();

        if (!this.folderStack.isEmpty()) {
            this.folderStack.peek().refresh();
            this.breadcrumbAdapter.notifyDataSetChanged();
            this.pathIndicator.updatePath(this.folderStack.peek());
        } else {
            this.pathIndicator.setTitle(getString(R.string.app_name));
        }
        this.pathRecycler.scrollToPosition(this.folderStack.size() - 1);
    }

    /**
     * On API levels below 23 this does nothing and the status bar keeps its current look.
     */
    public static void applyLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23 and switches status
            // bar icons to dark.
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // Opaque white, so the dark icons set above stay visible.
            activity.getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    // Derives the storage volume roots from the app-specific external files directories.
    private String[] getStorageRoots() {
        // Example: an entry of /storage/emulated/0/Android/data/<package>/files becomes
        // /storage/emulated/0. Null entries, which stand for unavailable volumes, are skipped.
        // Failures are swallowed, so the result can be empty.
        List<String> rootList = new ArrayList<>();
        try {
            File[] directories = ContextCompat.getExternalFilesDirs(this, null);

            final String pattern = String.format("/Android/data/%s/files", getPackageName());
            for (File directory : directories) {
                if (directory != null) {
                    try {
                        String path = directory.getAbsolutePath();
                        if (path.contains(pattern)) {
                            String root = path.replace(pattern, "");
                            if (isStorageReadable(root)) {
                                rootList.add(root);
                            }
                        }
                    } catch (Exception ignored) {

                    }
                }
            }
        } catch (Exception ignored) {

        }
        String[] result = new String[rootList.size()];
        rootList.toArray(result);
        return result;
    }

    /**
     * StatFs throws for a path it cannot query. Any exception therefore marks the root unreadable
     * and drops it.
     */
    private boolean isStorageReadable(String path) {
        try {
            new StatFs(path).getBlockCount();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * If the page's own handleBackPressed returns false, the press is consumed and nothing else
     * happens. With a root picker, even the last page is popped to show the picker. Without one,
     * the last page is kept and the activity finishes. An empty stack always finishes.
     */
    @Override
    public void onBackPressed() {
        if (this.folderStack.size() > 0) {
            FolderFragment currentFragment = this.folderStack.peek();
            if (!currentFragment.handleBackPressed()) {
                return;
            }

            if (this.rootsFragment != null) {
                this.popFolder(currentFragment);
                // popFolder does not notify the adapter when the stack becomes empty, so it is
                // done here to clear the breadcrumbs.
                if (this.folderStack.isEmpty()) {
                    this.breadcrumbAdapter.notifyDataSetChanged();
                }

                return;
            }

            if (this.folderStack.size() > 1) {
                this.popFolder(currentFragment);
                return;
            }
        }

        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets always run in night mode and phones always in day mode, whatever the system
        // setting.
        if (ScreenUtils.isTablet(this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_folder_f_ile_manager);

        Toolbar toolbar = binding.toolbar;
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Storage");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderFIleManagerActivity.this.onBackPressed();
            }
        });

        this.breadcrumbAdapter = new BreadcrumbAdapter(this.folderStack, this);

        this.pathRecycler = this.binding.contentLayout.recyclerView;
        LinearLayoutManager recyclerLayout = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        this.pathRecycler.setLayoutManager(recyclerLayout);
        this.pathRecycler.setAdapter(this.breadcrumbAdapter);
        // Breadcrumb position i maps to folderStack index i.
        this.pathRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this.getApplicationContext(), this.pathRecycler, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: with 4 entries and a tap on position 1, the loop pops indices 3 and
                // then 2, leaving 2 entries. Going downward keeps get(i) equal to the current top,
                // as popFolder requires. A tap on the last entry only refreshes the list.
                if (position != folderStack.size() - 1) {
                    for (int i = folderStack.size() - 1; i > position; --i) {
                        popFolder(folderStack.get(i));
                    }
                }

                breadcrumbAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));


        this.pathIndicator = new PathIndicator(binding.pathContainer);
        String[] roots = getStorageRoots();
        // The stack order is taken from the order getFragments returns. Each push updates the
        // path, so the last folder restored ends up as the shown path.
        if (savedInstanceState != null) {
            // After a recreate the fragment manager has restored the pages: they are taken back in order.
            this.pathIndicator.setTitle(getString(R.string.app_name));
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof StorageRootsFragment) this.rootsFragment = (StorageRootsFragment) fragment;
                if (fragment instanceof FolderFragment) this.pathIndicator.updatePath(this.folderStack.push((FolderFragment) fragment));
            }
        } else if (roots.length > 1) {
            // The picker goes on the fragment back stack without animation, and the title shows
            // the app name until a folder is pushed.
            this.rootsFragment = StorageRootsFragment.newInstance(roots);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragmentContainer, this.rootsFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            this.pathIndicator.setTitle(getString(R.string.app_name));
        } else {
            // Zero or one readable root leads here. The first page gets no back stack entry or
            // animation, so back on it finishes the activity.
            this.pushFolder(FolderFragment.newInstance(Environment.getExternalStorageDirectory().getAbsolutePath()), false);
        }

        // Custom bar colours apply only on phones, and tablets keep their theme colours.
        if (!ScreenUtils.isTablet(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.bottom_navigation));
                // View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR needs API 26; the call below then ORs
                // in the light status bar flag.
                toolbar.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                applyLightStatusBar(toolbar, this);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                // WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for
                // setStatusBarColor to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
            }
        }

        ContentLayoutBinding contentBinding = binding.contentLayout;
        // The lifecycle methods below check adView for null before using it.
        adView = AdBannerLoader.loadBanner(this,
                contentBinding.adContainer,
                contentBinding.adFrame);
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy and paused before super.onPause, but resumed
        // only after super.onResume.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    /**
     * The page is added over the existing ones rather than replacing them, so earlier pages stay
     * attached and popFolder only has to remove the top. addToBackStack is false only for the
     * first page opened in onCreate. When it is true, the slide animation is also applied.
     */
    public void pushFolder(FolderFragment folderFragment, boolean addToBackStack) {
        this.folderStack.push(folderFragment);

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_right);
        }

        fragmentTransaction.add(R.id.fragmentContainer, folderFragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();
        this.breadcrumbAdapter.notifyDataSetChanged();

        pathRecycler.scrollToPosition(folderStack.size() - 1);
        pathIndicator.updatePath(folderFragment);
    }


}
