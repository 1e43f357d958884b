/*
 * Template fragment. onCreateView inflates the subclass's layout without attaching it, and
 * onViewCreated keeps the view and passes it to initViews. onDestroyView drops the view and calls
 * onClearViews so subclasses can release cached lookups.
 */
package app.adbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public abstract class BaseFragment extends Fragment {
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager; the container only supplies
        // layout parameters.
        View view = inflater.inflate(this.getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.onClearViews();
    }

    // Hook for subclasses that cache view lookups.
    public void onClearViews() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        Objects.requireNonNull(view);
        this.initViews(view);
    }
}
