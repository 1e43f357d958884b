/*
 * Fragment that lists installed system apps in a RecyclerView. initViews wires the shimmer
 * placeholder, the list and the adapter, then launches LoadAppsCoroutine on the IO dispatcher with
 * loadSystemApps as its loader; swipe-to-refresh launches the same work through reloadApps.
 * loadSystemApps sorts installed packages by the saved sort mode and appends the system ones to
 * the apps list the adapter also holds. When the view is destroyed, running loads are cancelled
 * and the per-id view cache is cleared.
 */
package app.applist;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adbase.BaseFragment;
import app.apps.list.PackageLabelComparator;
import app.list.adapter.AppListAdapter;

import com.application.manager.utils.AMApplication;
import com.application.manager.utils.AppPreferences;
import com.application.manager.utils.ResultListener;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class SystemAppsFragment extends BaseFragment {
    public AppPreferences appPreferences;
    private ResultListener<PackageInfo> itemClickListener;
    /**
     * Maps view ids to found views; findViewCached creates it lazily, and it is cleared when the
     * view is destroyed.
     */
    private HashMap viewCache;
    /**
     * Parent job of every launched load. Field initializers run before the constructor body, so
     * the job exists when the scope is built.
     */
    private CompletableJob job = JobKt.Job(null);
    private final CoroutineScope scope;
    private final ArrayList<PackageInfo> apps;
    public AppListAdapter appAdapter;

    public SystemAppsFragment() {
        // Main is the scope's default dispatcher, but both launch calls override it with IO.
        scope = CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getMain()));
        apps = new ArrayList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops loads still running for the destroyed view; the job stays open for later loads.
        JobKt.cancelChildren(job, (CancellationException) null);
        // BaseFragment's onDestroyView has already called onClearViews, which clears this same
        // cache.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onClearViews() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.application.manager.R.layout.fragment_system;
    }

    /**
     * Returns null without caching when the fragment has no view. A null lookup result is stored,
     * but it is looked up again on the next call, because a null hit counts as a miss.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    public final void setItemClickListener(ResultListener<PackageInfo> listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void initViews(View rootView) {
        // Set before the load is launched, because loadSystemApps reads appPreferences for the
        // sort mode.
        appPreferences = AMApplication.requireAppPreferences();
        ((ShimmerFrameLayout) findViewCached(com.application.manager.R.id.shimmerViewSystem)).startShimmer();
        RecyclerView recyclerView = (RecyclerView) findViewCached(com.application.manager.R.id.recyclerView);
        // Fails early if the fragment is not attached to a context.
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        Context context = requireContext();
        // The adapter shares the apps list that loading fills. The listener is read here, so
        // setItemClickListener only takes effect if called before initViews.
        this.appAdapter = new AppListAdapter(context, this.apps, this.appPreferences, this.itemClickListener);
        RecyclerView adapterView = (RecyclerView) this.findViewCached(com.application.manager.R.id.recyclerView);
        adapterView.setAdapter(this.appAdapter);
        // Launched on the IO dispatcher within the fragment's scope, so cancelChildren in
        // onDestroyView stops it.
        BuildersKt.launch(this.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new LoadAppsCoroutine(this.apps, () -> loadSystemApps(this), rootView, com.application.manager.R.id.shimmerViewSystem));
        ((SwipeRefreshLayout) this.findViewCached(com.application.manager.R.id.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                reloadApps(SystemAppsFragment.this);
            }
        });
    }

    /**
     * Reads every installed package with metadata, sorts the whole list and then filters it, so
     * the appended apps keep the sort order. Sort mode "2" sorts by size, "3" by first install and
     * "4" by last update; null or any other value falls back to PackageLabelComparator. It needs
     * an attached activity and appends without clearing apps.
     */
    public static final void loadSystemApps(SystemAppsFragment fragment) {
        Activity activity = fragment.requireActivity();
        PackageManager packageManager = activity.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        AppPreferences preferences = fragment.appPreferences;
        String sort = preferences.getSortMode();
        Comparator comparator;
        label43: {
            if (sort != null) {
                switch (sort) {
                    case "2":
                        comparator = AppComparator.SIZE;
                        break label43;
                    case "3":
                        comparator = AppComparator.FIRST_INSTALL;
                        break label43;
                    case "4":
                        comparator = AppComparator.LAST_UPDATE;
                        break label43;
                    default:
                        break;
                }
            }

            comparator = new PackageLabelComparator<>(packageManager);
        }

        CollectionsKt.sortWith(installedPackages, comparator);
        for (PackageInfo info : installedPackages) {
            // Keep labelled, named packages that carry the system flag.
            if (!Objects.equals(packageManager.getApplicationLabel(info.applicationInfo), "")
                    && !Objects.equals(info.packageName, "")
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                fragment.apps.add(info);
            }
        }
    }

    /**
     * Launches the same load as initViews. getView() is read at call time, so the coroutine
     * receives null if the view is gone.
     */
    public static final void reloadApps(SystemAppsFragment fragment) {
        BuildersKt.launch(fragment.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadAppsCoroutine(fragment.apps,
                () -> loadSystemApps(fragment), fragment.getView(), com.application.manager.R.id.shimmerViewSystem));
    }

}
