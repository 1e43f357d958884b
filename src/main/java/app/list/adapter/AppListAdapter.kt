/*
 * Shows installed packages in a RecyclerView and narrows them by a case-insensitive label search.
 * The adapter renders whatever list `packages` holds at the moment. The filter keeps the first
 * full list in `filteredPackages` and searches that snapshot on every query, then swaps its
 * matches into `packages` and redraws. Each row binds the label, package name, version and icon,
 * and hands extract, share and card taps to a PackageActionListener that carries the adapter and
 * that row's package.
 */
package app.list.adapter

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.application.manager.R
import com.application.manager.utils.AppPreferences
import com.application.manager.utils.ResultListener
import android.view.View
import java.util.Locale

class AppListAdapter(
    private val context: Context,
    private var packages: List<PackageInfo>?,
    appPreferences: AppPreferences,
    onItemClickListener: ResultListener<PackageInfo>
) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>(), Filterable {

    /**
     * Full list captured on the first filter pass. Later searches scan it rather than the already
     * narrowed `packages`, so widening a query brings rows back.
     */
    private var filteredPackages: List<PackageInfo>? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val onItemClickListener: ResultListener<PackageInfo>

    init {
        this.onItemClickListener = onItemClickListener
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
                val filterResults = Filter.FilterResults()
                val filteredList = ArrayList<PackageInfo>()
                // Example: a first query "chr" over [Chrome, Maps] snapshots both apps here and
                // yields [Chrome]. A later query "ma" still scans the snapshot and finds Maps.
                if (filteredPackages == null) filteredPackages = packages
                // An empty query matches every label, because any string contains "", so it
                // restores the whole list.
                if (charSequence != null) {
                    if (filteredPackages != null) {
                        if (filteredPackages!!.isNotEmpty()) {
                            for (app in filteredPackages!!) {
                                // The label and the query are both lowercased, so "Chrome"
                                // matches "chr" and "Chr".
                                val name =
                                    context.packageManager.getApplicationLabel(app.applicationInfo)
                                        .toString().lowercase(Locale.getDefault())
                                if (name.contains(charSequence.toString().lowercase(Locale.getDefault()))) {
                                    filteredList.add(app)
                                }
                            }
                        }
                    }
                    filterResults.values = filteredList
                    filterResults.count = filteredList.size
                }
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {
                // Runs on the UI thread after performFiltering has run on a worker thread. The
                // matches replace the displayed list outright, and a full refresh follows because
                // rows may appear or vanish anywhere.
                packages = filterResults.values as ArrayList<PackageInfo>
                notifyDataSetChanged()
            }

        }
    }

    class AppViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val appName: TextView = v.findViewById(R.id.tvAppName)
        val appIcon: ImageView = v.findViewById(R.id.ivAppIcon)
        val packageName: TextView = v.findViewById(R.id.tvAppPackageName)
        val version: TextView = v.findViewById(R.id.tvAppVersion)
        val extractButton: ImageView = v.findViewById(R.id.ivExtractApp)
        val shareButton: ImageView = v.findViewById(R.id.ivShareApp)
        val cardView: CardView = v.findViewById(R.id.cardView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val v: View = inflater.inflate(R.layout.item_apps, parent, false)
        return AppViewHolder(v)
    }

    override fun getItemCount(): Int {
        // `packages` must be non-null once the adapter is attached, since it is dereferenced here
        // with no fallback.
        return packages!!.size
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val packg = packages!![position]
        holder.appName.text = context.packageManager.getApplicationLabel(packg.applicationInfo).toString()
        holder.packageName.text = packg.packageName
        // Bitmask test: the debug format is used only when the FLAG_DEBUGGABLE bit is set in the
        // app's flags. Both formats take the version name, then the version code.
        if (packg.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            holder.version.text = String.format(
                context.getString(R.string.debug_version_format),
                packg.versionName, packg.versionCode
            )
        } else {
            holder.version.text = String.format(
                context.getString(R.string.version_format),
                packg.versionName, packg.versionCode
            )
        }
        holder.appIcon.setImageDrawable(context.packageManager.getApplicationIcon(packg.applicationInfo))

        // Codes 0, 1 and 2 tell the listener whether extract, share or the card was tapped.
        // Listeners are re-created on every bind, so a recycled row acts on the package it
        // currently shows.
        holder.extractButton.setOnClickListener(PackageActionListener(0, this, packg))

        holder.shareButton.setOnClickListener(PackageActionListener(1, this, packg))

        holder.cardView.setOnClickListener(PackageActionListener(2, this, packg))
    }

    companion object {
        /** Lets PackageActionListener read the private listener at click time. */
        @JvmStatic
        fun getOnItemClickListener(adapter: AppListAdapter) = adapter.onItemClickListener
    }


}
