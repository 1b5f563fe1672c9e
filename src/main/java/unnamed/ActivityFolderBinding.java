/*
 * Binds the folder screen by hand: views are looked up once, in the constructor, and with no
 * variables or expressions every binding hook does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obtenor.pdfreader.R;

// Hand-written in place of the generated binding of R.layout.activity_folder_f_ile_manager.
public class ActivityFolderBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final FrameLayout pathContainer;
    public final ContentLayoutBinding contentLayout;

    public ActivityFolderBinding(DataBindingComponent component, View root) {
        // The last argument is the count of observed local fields; there are none.
        super(component, root, 0);
        toolbar = root.findViewById(R.id.toolbar);
        pathContainer = root.findViewById(R.id.pathContainer);
        contentLayout = new ContentLayoutBinding(root);
        // Tags the root view with this binding so data binding lookups on that view return it.
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
