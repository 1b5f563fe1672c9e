/*
 * Holds the content area's list and ad views, looked up once from the activity binding's root, so
 * their ids must be in that tree.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obtenor.pdfreader.R;

public class ContentLayoutBinding {
    public final RecyclerView recyclerView;
    public final FrameLayout adContainer;
    public final FrameLayout adFrame;

    ContentLayoutBinding(View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
        adContainer = root.findViewById(R.id.adContainer);
        adFrame = root.findViewById(R.id.adFrame);
    }
}
