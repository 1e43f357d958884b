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
import app.list.adapter.AppListAdapter;
import app.util.text.Strings;

import com.application.manager.utils.AMApplication;
import com.application.manager.utils.AppPreferences;
import com.application.manager.utils.ResultListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.onesignal.b1;

import app.collections.b_2;
import e.h.b.f_2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlinx.coroutines.c_2;
import kotlinx.coroutines.internal.m;
import kotlinx.coroutines.l;
import kotlinx.coroutines.u;
import kotlinx.coroutines.z;

public final class InstalledAppsFragment extends BaseFragment {

  /**
   * The scope is built from this job in the instance initializer, so cancelling the job stops
   * every load started through the scope.
   */
  private l job = c_2.a(null, 1, null);
  private final u scope;
  private HashMap viewCache;
  private ArrayList<PackageInfo> installedApps;
  public AppPreferences appPreferences;
  private ResultListener<PackageInfo> itemClickListener;
  public AppListAdapter appAdapter;

  @Override
  protected void initViews(View rootView) {
    // The listener must be set through setItemClickListener before the views are built, otherwise
    // this throws.
    f_2.e(rootView, "rootView");
    appPreferences = AMApplication.requireAppPreferences();

    ShimmerFrameLayout shimmer_view_container = (ShimmerFrameLayout) findViewCached(com.application.manager.R.id.shimmer_view_container);
    shimmer_view_container.b();

    RecyclerView recyclerView = (RecyclerView) findViewCached(com.application.manager.R.id.recyclerView);
    f_2.d(recyclerView, "recyclerView");
    w0();
    recyclerView.x0(new LinearLayoutManager(1, false));


    Context context = w0();
    f_2.d(context, "requireContext()");

    // The adapter is given this same list instance, which each load fills in place.
    ArrayList<PackageInfo> installedApps = this.installedApps;

    AppPreferences appPreferences = this.appPreferences;
    if (appPreferences == null) {
      f_2.i("appPreferences");
      throw null;
    }
    ResultListener<PackageInfo> onItemClickListener = this.itemClickListener;
    if (onItemClickListener == null) {
      f_2.i("onItemClickListener");
      throw null;
    }
    AppListAdapter adapter = new AppListAdapter(context, installedApps, appPreferences, onItemClickListener);

    this.appAdapter = adapter;
    RecyclerView recyclerView2 = (RecyclerView) findViewCached(com.application.manager.R.id.recyclerView);
    f_2.d(recyclerView2, "recyclerView");
    if (adapter != null) {
      recyclerView2.u0(adapter);
      // The first load starts only after the adapter is attached to the RecyclerView.
      c_2.c(scope, z.b(), 0, new LoadAppsRoutine(this, null), 2, null);

      ((SwipeRefreshLayout) findViewCached(com.application.manager.R.id.swipeRefreshLayout)).m(new SwipeRefreshLayout.g() {
        @Override
        public final void a() {
          InstalledAppsFragment.refreshApps(InstalledAppsFragment.this);
        }
      });
      return;
    }
    f_2.i("appAdapter");
    throw null;
  }


  /**
   * Sorts all packages first, then drops filtered ones, so the sort order carries into
   * installedApps.
   */
  public static final void loadInstalledApps(InstalledAppsFragment fragment) {
    Activity activity = fragment.v0();
    f_2.d(activity, "requireActivity()");
    PackageManager packageManager = activity.getPackageManager();
    List<PackageInfo> appList = packageManager.getInstalledPackages(128);
    f_2.d(appList, "packageManager.getInstal\u2026ageManager.GET_META_DATA)");

    AppPreferences appPreferences = fragment.appPreferences;

    Object sortMode;
    if (appPreferences != null) {
      sortMode = appPreferences.getSortMode();
    } else {
      f_2.i("appPreferences");
      throw null;
    }
    // Sort modes "2", "3" and "4" pick a fixed order; anything else uses the label comparator
    Comparator comparator;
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
    b_2.e(appList, comparator);

    for (PackageInfo app : appList) {

      // Skips apps with an empty label or an empty package name, and every system app.
      if (f_2.a(packageManager.getApplicationLabel(app.applicationInfo), "") ||
          f_2.a(app.packageName, "") ||
          (app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
        continue;
      fragment.installedApps.add(app);
    }
    String msg = Strings.newBuilder("------ ")
            .append(fragment.installedApps.size())
            .toString();
    String tag = "App List";
    f_2.e(tag, "tag");
    f_2.e(msg, "message");
  }

  /**
   * Each refresh starts a separate load in the same scope.
   */
  public static final void refreshApps(InstalledAppsFragment fragment) {
    c_2.c(fragment.scope, z.b(), 0, new LoadAppsRoutine(fragment, null), 2, null);
  }

  @Override
  protected int getLayoutId() {
    return com.application.manager.R.layout.fragment_installed;
  }

  @Override
  public void onClearViews() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  @Override
  public void Q() {
    super.Q();
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  /**
   * Lookups are cached by id until onClearViews or Q clears the cache. Ids found missing are
   * stored as null and looked up again on the next call.
   */
  public View findViewCached(final int i) {
    View view;
    HashMap hashMap = this.viewCache;
    if (hashMap == null) {
      this.viewCache = new HashMap<>();
    } else if (hashMap != null && (view = (View) hashMap.get(Integer.valueOf(i))) != null) {
      return view;
    }
    View root = A();
    View view2 = null;

    // Without a root view, null is returned and nothing is cached.
    if (root != null) {
      view2 = root.findViewById(i);
      this.viewCache.put(Integer.valueOf(i), view2);
    }

    return view2;
  }

  public final void setItemClickListener(ResultListener<PackageInfo> onItemClickListener) {
    f_2.e(onItemClickListener, "onItemClickListener");
    this.itemClickListener = onItemClickListener;
  }

  {
    int dispatcher = z.c;
    // The scope is set in the initializer, so it is ready before initViews launches a load.
    this.scope = b1.a(this.job.plus(m.b));
    this.installedApps = new ArrayList<PackageInfo>();
  }


}
