/*
 * Shows the open folder pages as a row of crumbs, reading the caller's stack live, so whoever
 * pushes or pops it must notify the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Stack;

// One crumb per open folder, bottom first.
public class BreadcrumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index 0 is the first pushed page; for pages /x/storage then /x/storage/a the crumbs read
     * storage, a.
     */
    private final Stack<FolderFragment> folders;

    public BreadcrumbAdapter(Stack<FolderFragment> folders, Context context) {
        this.folders = folders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView crumb = new TextView(parent.getContext());
        // Padding is in pixels.
        crumb.setPadding(32, 24, 32, 24);
        return new RecyclerView.ViewHolder(crumb) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(new File(folders.get(position).getPath()).getName());
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}
