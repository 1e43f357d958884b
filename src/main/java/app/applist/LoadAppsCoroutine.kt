/*
 * Reloads one app list and then swaps its loading placeholder for the list. invoke empties the
 * shared apps list and lets load refill it on whatever dispatcher the caller chose. Only after
 * that does it switch to the main thread to update the views.
 */
package app.applist

import android.content.pm.PackageInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.application.manager.R
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The load both app lists launch off the main thread, at start and on each refresh: refills apps
 * through the fragment's load, then on the main thread shows them in the fragment's root view.
 */
class LoadAppsCoroutine(
    private val apps: MutableList<PackageInfo>,
    private val load: Runnable,
    private val root: View,
    private val shimmerId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The loads append, so a refresh starts from an empty list.
        apps.clear()
        load.run()
        // View changes must run on the main thread, and the apps list is already full when this
        // block starts, so the adapter is told about the complete list.
        withContext(Dispatchers.Main) {
            val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
            // The RecyclerView must already have its adapter set, or the !! throws here.
            recyclerView.adapter!!.notifyDataSetChanged()
            val shimmer: ShimmerFrameLayout = root.findViewById(shimmerId)
            shimmer.stopShimmer()
            shimmer.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
    }
}
