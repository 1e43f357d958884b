/*
 * Shows the device's installed non-system packages in a RecyclerView and reloads them on
 * swipe-to-refresh. initViews builds an AppListAdapter over the shared installedApps list. It then
 * launches a LoadAppsCoroutine on the IO dispatcher, giving it loadInstalledApps as its loader,
 * the root view and the shimmer container id. loadInstalledApps reads packages from the
 * PackageManager, sorts them by the saved sort mode, filters them and appends the rest to
 * installedApps, the same list the adapter holds. setItemClickListener must be called before
 * initViews runs, and view lookups go through findViewCached, whose cache is emptied when the view
 * is cleared or destroyed.
 */
package app.apps.list;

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
import app.applist.LoadAppsCoroutine;
import app.collections.CollectionUtils;
import app.list.adapter.AppListAdapter;

import com.application.manager.utils.AMApplication;
import com.application.manager.utils.AppPreferences;
import com.application.manager.utils.ResultListener;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class InstalledAppsFragment extends BaseFragment {

  /**
   * Parent job of scope; onDestroyView cancels only its children, so the scope stays usable for
   * loads started later.
   */
  private CompletableJob job = JobKt.Job(null);
  /**
   * Built in the instance initializer from job plus the Main dispatcher; both launches here
   * override the dispatcher with IO.
   */
  private final CoroutineScope scope;
  /**
   * Maps view ids to found views; created lazily by findViewCached and may hold null values.
   */
  private HashMap viewCache;
  /**
   * Filled by loadInstalledApps and passed by reference to the adapter and to each
   * LoadAppsCoroutine, so they all work on one list.
   */
  private ArrayList<PackageInfo> installedApps;
  public AppPreferences appPreferences;
  private ResultListener<PackageInfo> itemClickListener;
  public AppListAdapter appAdapter;

  @Override
  protected void initViews(View rootView) {
    Intrinsics.checkNotNullParameter(rootView, "rootView");
    // Must be assigned before the adapter is built and before any load runs, since both read this
    // field and throw if it is null.
    appPreferences = AMApplication.requireAppPreferences();

    ((ShimmerFrameLayout) findViewCached(com.application.manager.R.id.shimmer_view_container)).startShimmer();

    RecyclerView recyclerView = (RecyclerView) findViewCached(com.application.manager.R.id.recyclerView);
    Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
    requireContext();
    // Vertical, non-reversed list.
    recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));


    Context context = requireContext();
    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

    ArrayList<PackageInfo> installedApps = this.installedApps;

    AppPreferences appPreferences = this.appPreferences;
    if (appPreferences == null) {
      Intrinsics.throwUninitializedPropertyAccessException("appPreferences");
      throw null;
    }
    // Throws when setItemClickListener has not been called before the view is set up.
    ResultListener<PackageInfo> onItemClickListener = this.itemClickListener;
    if (onItemClickListener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
      throw null;
    }
    // The adapter gets the installedApps list itself rather than a copy made here, so entries
    // added later by loads go into the list it shows.
    AppListAdapter adapter = new AppListAdapter(context, installedApps, appPreferences, onItemClickListener);

    this.appAdapter = adapter;
    RecyclerView recyclerView2 = (RecyclerView) findViewCached(com.application.manager.R.id.recyclerView);
    Intrinsics.checkNotNullExpressionValue(recyclerView2, "recyclerView");
    if (adapter != null) {
      recyclerView2.setAdapter(adapter);
      // The load runs on the IO dispatcher inside scope, so cancelling the job's children in
      // onDestroyView stops it; rootView and the shimmer id are passed along with the loader.
      BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
          new LoadAppsCoroutine(installedApps, () -> loadInstalledApps(this), rootView, com.application.manager.R.id.shimmer_view_container));

      ((SwipeRefreshLayout) findViewCached(com.application.manager.R.id.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public final void onRefresh() {
          // Each swipe starts a new load on the same shared list.
          InstalledAppsFragment.refreshApps(InstalledAppsFragment.this);
        }
      });
      return;
    }
    Intrinsics.throwUninitializedPropertyAccessException("appAdapter");
    throw null;
  }


  /**
   * Called through the loader lambda, on the IO dispatcher when launched from initViews or
   * refreshApps. Reads all installed packages with GET_META_DATA, sorts them, and appends each one
   * that passes the filter to fragment.installedApps without removing earlier entries.
   */
  public static final void loadInstalledApps(InstalledAppsFragment fragment) {
    Activity activity = fragment.requireActivity();
    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
    PackageManager packageManager = activity.getPackageManager();
    List<PackageInfo> appList = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
    Intrinsics.checkNotNullExpressionValue(appList, "packageManager.getInstal\u2026ageManager.GET_META_DATA)");

    AppPreferences appPreferences = fragment.appPreferences;

    String sortMode;
    if (appPreferences != null) {
      sortMode = appPreferences.getSortMode();
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("appPreferences");
      throw null;
    }
    // Sort modes "2", "3" and "4" pick a fixed order; anything else uses the label comparator
    Comparator comparator;
    // A null sort mode falls back to sorting by label.
    if (sortMode == null) {
      comparator = new PackageLabelComparator<>(packageManager);
    } else switch (sortMode.hashCode()) {
      case 50:
        if (sortMode.equals("2")) {
          comparator = PackageComparator.SORT_BY_SIZE;
        } else {
          comparator = new PackageLabelComparator<>(packageManager);
        }
        break;
      case 51:
        if (sortMode.equals("3")) {
          comparator = PackageComparator.SORT_BY_FIRST_INSTALL;
        } else {
          comparator = new PackageLabelComparator<>(packageManager);
        }
        break;
      case 52:
        if (sortMode.equals("4")) {
          comparator = PackageComparator.SORT_BY_LAST_UPDATE;
        } else {
          comparator = new PackageLabelComparator<>(packageManager);
        }
        break;
      default:
        comparator = new PackageLabelComparator<>(packageManager);
        break;
    }
    // Sorting happens before filtering, so the kept entries are appended in sorted order.
    CollectionUtils.sortWith(appList, comparator);

    for (PackageInfo app : appList) {

      // Skips packages with an empty label or package name and any with FLAG_SYSTEM set.
      if (Intrinsics.areEqual(packageManager.getApplicationLabel(app.applicationInfo), "") ||
          Intrinsics.areEqual(app.packageName, "") ||
          (app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
        continue;
      fragment.installedApps.add(app);
    }
  }

  /**
   * Starts the same load as initViews but passes getView(), which is null if the fragment has no
   * view at that moment.
   */
  public static final void refreshApps(InstalledAppsFragment fragment) {
    BuildersKt.launch(fragment.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadAppsCoroutine(fragment.installedApps,
        () -> loadInstalledApps(fragment), fragment.getView(), com.application.manager.R.id.shimmer_view_container));
  }

  @Override
  protected int getLayoutId() {
    return com.application.manager.R.layout.fragment_installed;
  }

  @Override
  public void onClearViews() {
    // Only empties the id cache; the next findViewCached call looks views up again.
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops loads still running for the destroyed view; the job stays open for later loads.
    JobKt.cancelChildren(job, (CancellationException) null);
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  /**
   * Lookups are cached by id until onClearViews or onDestroyView clears the cache. Ids found
   * missing are stored as null and looked up again on the next call.
   */
  public View findViewCached(final int id) {
    // The first call only creates the map and then falls through to the lookup.
    View view;
    HashMap hashMap = this.viewCache;
    if (hashMap == null) {
      this.viewCache = new HashMap<>();
    } else if (hashMap != null && (view = (View) hashMap.get(Integer.valueOf(id))) != null) {
      return view;
    }
    // Without a root view nothing is cached and null is returned.
    View root = getView();
    View view2 = null;

    if (root != null) {
      view2 = root.findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view2);
    }

    return view2;
  }

  public final void setItemClickListener(ResultListener<PackageInfo> onItemClickListener) {
    Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
    this.itemClickListener = onItemClickListener;
  }

  {
    // Runs at construction after the job field initializer, so job is already set when the scope
    // is built.
    this.scope = CoroutineScopeKt.CoroutineScope(this.job.plus(Dispatchers.getMain()));
    this.installedApps = new ArrayList<PackageInfo>();
  }


}
