package unnamed;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.obtenor.pdfreader.FolderFIleManagerActivity;

import java.io.File;
import java.util.Arrays;

// One folder page: its folders (with a trailing "/") and files by name.
public class FolderFragment extends ListFragment {
    /**
     * Indexes match list positions, which the click handler relies on.
     */
    private File[] entries;

    public static FolderFragment newInstance(String path) {
        FolderFragment fragment = new FolderFragment();
        Bundle arguments = new Bundle();
        // The path is kept in the arguments so a page rebuilt after recreation reopens the same
        // folder.
        arguments.putString("path", path);
        fragment.setArguments(arguments);
        return fragment;
    }

    public String getPath() {
        // Throws if the fragment was not made through newInstance.
        return requireArguments().getString("path");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pages stack in one container: each hides the ones below and takes their touches.
        TypedValue background = new TypedValue();
        requireContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        view.setBackgroundColor(background.data);
        view.setClickable(true);
        refresh();
    }

    // Reads the folder again; one that can't be listed shows an empty page.
    public void refresh() {
        File[] files = new File(getPath()).listFiles();
        entries = files == null ? new File[0] : files;
        // File order compares paths by character, so folders and files interleave and case
        // matters. For example, "Docs" sorts before "b.pdf" because 'D' < 'b'.
        Arrays.sort(entries);
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            names[i] = entries[i].getName() + (entries[i].isDirectory() ? "/" : "");
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Clicks on files do nothing here.
        if (entries[position].isDirectory()) {
            ((FolderFIleManagerActivity) requireActivity()).pushFolder(newInstance(entries[position].getPath()), true);
        }
    }

    // A folder page has nothing of its own to close on back.
    public boolean handleBackPressed() {
        return true;
    }
}
