/*
 * Adds one text line to the container; setTitle and updatePath write that same view, so the last
 * call shows, a title or a folder path.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

public class PathIndicator {
    private final TextView text;

    public PathIndicator(ViewGroup container) {
        text = new TextView(container.getContext());
        container.addView(text);
    }

    public void setTitle(String title) {
        text.setText(title);
    }

    public void updatePath(FolderFragment folderFragment) {
        text.setText(folderFragment.getPath());
    }
}
