/*
 * Lists storage root paths kept in the fragment arguments, so they survive recreation, and opens a
 * tapped root as a folder page through the activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.obtenor.pdfreader.FolderFIleManagerActivity;

public class StorageRootsFragment extends ListFragment {
    public static StorageRootsFragment newInstance(String[] roots) {
        StorageRootsFragment fragment = new StorageRootsFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArray("roots", roots);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The roots array must be non-null; each row's text is a root path as given.
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, requireArguments().getStringArray("roots")));
    }

    /**
     * The ArrayAdapter holds Strings, so the row item is the path to open.
     */
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        ((FolderFIleManagerActivity) requireActivity()).pushFolder(FolderFragment.newInstance((String) listView.getItemAtPosition(position)), true);
    }
}
