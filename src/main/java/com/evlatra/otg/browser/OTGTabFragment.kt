/*
 * Shows the browser for one storage mode (USB OTG by default) as a five-page ViewPager2 with icon
 * tabs: one page browses folders and four pages list image, video, music and document files. Page
 * positions equal the Constant.TYPE_* values, and most menu, search, sort, back and
 * activity-result handling sends the work to the page at viewPager.currentItem, with any other
 * position going to the all-files page. onCreateView settles the start folder in mDest and
 * onViewCreated then builds TabPagerAdapter from mRoot and mDest, so that order matters. Folder
 * creation goes through a FileActionManager built in onCreateView, and this fragment's loader
 * callbacks refresh the all-files page and report success or failure.
 */
package com.evlatra.otg.browser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evlatra.otg.R
import com.evlatra.otg.action.FileActionManager
import com.evlatra.otg.action.loader.FolderCreateLoader
import com.evlatra.otg.action.loader.NullLoader
import com.evlatra.otg.adapter.RecyclerViewAdapter
import com.evlatra.otg.databinding.FragmentTabBinding
import com.evlatra.otg.dialog.FileActionNewFolderDialog
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.BackpressCallback
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.enforceSingleScrollDirection
import java.util.Locale

/**
 * Acts as the BackpressCallback for the host, as the BrowserActionCallback passed to every page
 * and to FileActionManager, and as the LoaderCallbacks whose Boolean result reports whether a
 * loader's work succeeded.
 */
open class OTGTabFragment(private val mStorageMode: Int = Constant.STORAGEMODE_OTG): androidx.fragment.app.Fragment(), BackpressCallback, BrowserActionCallback, androidx.loader.app.LoaderManager.LoaderCallbacks<Boolean> {
    /**
     * Set in onCreateView and cleared in onDestroyView; nearly every access uses ?. so calls that
     * arrive while no view exists do nothing.
     */
    private var mBinding: FragmentTabBinding? = null
    /**
     * Page shown first. It is read once, inside a runnable posted from onViewCreated, so later
     * changes do not move the pager.
     */
    var mStartTab: Int = 0

    private var mAdapter: TabPagerAdapter? = null
    /**
     * Indexed by tab position in onConfigureTab, so the order must follow the Constant.TYPE_*
     * positions that createFragment uses: all files, image, video, music, document.
     */
    private val icons = intArrayOf(com.evlatra.otg.R.drawable.ic_browser_filetype_all, com.evlatra.otg.R.drawable.ic_browser_filetype_image, com.evlatra.otg.R.drawable.ic_browser_filetype_video, com.evlatra.otg.R.drawable.ic_browser_filetype_music, com.evlatra.otg.R.drawable.ic_browser_filetype_document)

    /**
     * The root of mStorageMode's storage; the OTG root falls back to "/" when none is known.
     */
    private var mRoot = BrowserFragment.rootOf(mStorageMode)
    /**
     * Folder the all-files page opens at; the media pages always get mRoot. onCreateView may
     * replace it with the "dest" argument or with that file's parent folder.
     */
    private var mDest = mRoot
    private var mSearchView: SearchView? = null
    /**
     * Kept so the tab listener, the search handlers and changeViewType can show, hide or retitle
     * items; while it is null those updates are skipped.
     */
    private var mMenu: Menu? = null
    /**
     * Created in onCreateView with this fragment as its callback; only action_new_folder uses it
     * here.
     */
    private var mFileActionManager : FileActionManager? = null

    /**
     * ViewPager2 holds its pages in an internal RecyclerView, which is its first child;
     * onViewCreated uses this to limit that list to one scroll direction.
     */
    fun getRecyclerView(viewPager: ViewPager2): RecyclerView {
        return viewPager[0] as RecyclerView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each attach adds one browse to the count kept in AppPref.
        AppPref.addBrowseTimes(context)
    }

    override fun onResume() {
        super.onResume()
        (activity as com.evlatra.otg.MainActivity).setToolbarMode(com.evlatra.otg.viewmodels.MainActivityViewModel.TabMode.Browser)
        // Without a connected USB device there is nothing to browse on the USB drive, so each
        // resume sends the user back home.
        if (mStorageMode == Constant.STORAGEMODE_OTG && com.evlatra.otg.utilities.UsbUtils.usbDevice == null) {
            (activity as com.evlatra.otg.MainActivity).goToHome()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
        mFileActionManager = FileActionManager(requireContext(), BrowserFragment.serviceTypeOf(mStorageMode), this)
        mBinding = FragmentTabBinding.inflate(inflater, container, false)
        // An optional "dest" argument overrides the start folder. Without it, browsing starts at
        // mRoot. It is read from the back stack entry, whose copy of the arguments is the one that
        // DestinationChangedListener rewrites.
        val args = androidx.navigation.fragment.NavHostFragment.findNavController(this).currentBackStackEntry?.arguments ?: arguments
        if ( args != null && args.getString("dest") != null) {
            mDest = args.getString("dest")!!
        }
        // For the OTG store only: when mDest names a file instead of a folder, browsing opens the
        // folder that holds it, e.g. "/DCIM/a.jpg" becomes "/DCIM". A path that cannot be found is
        // kept unchanged.
        if (mStorageMode == Constant.STORAGEMODE_OTG) when(com.evlatra.otg.utilities.UsbUtils.mode) {
            com.evlatra.otg.utilities.UsbUtils.OTG_Mode.Libaums -> {
                // search runs only when a USB file system is mounted; without one, file is null
                // and mDest stays as it is.
                val file = LibaumsUtils.usbFileSystem?.rootDirectory?.search(mDest)
                if (file != null) {
                    if (!file.isDirectory) {
                        mDest = file.parent?.absolutePath ?: mRoot
                    }
                }
            }
            com.evlatra.otg.utilities.UsbUtils.OTG_Mode.DocumentFile -> {
                // Applies the same file-to-parent rule through document URIs. If the parent's URI
                // gives no absolute path, browsing falls back to mRoot.
                val documentFile = com.evlatra.otg.utilities.TsUsbUtils.findDocumentFile(mDest)
                if (documentFile != null) {
                    if (documentFile.isFile) {
                        mDest = com.evlatra.otg.utilities.TsUsbUtils.getAbsolutePath(documentFile.parentFile?.uri) ?: mRoot
                    }
                }
            }
        }
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without USB permission the host is sent home, but the pager is still set up below.
        if (mStorageMode == Constant.STORAGEMODE_OTG && !com.evlatra.otg.utilities.UsbUtils.hasUSBPermission()) {
            (activity as com.evlatra.otg.MainActivity).goToHome()
        }
        // Built only here, after onCreateView has settled mDest. This fragment is both the host of
        // the pages and their callback.
        mAdapter = TabPagerAdapter(this , this, mRoot, mDest)
        mBinding?.viewPager?.adapter = mAdapter

        mBinding?.viewPager?.run {
            getRecyclerView(this).enforceSingleScrollDirection()
        }
        // Posted so that the jump happens after the pager has attached its adapter and laid out.
        // Passing false switches pages without a scroll animation.
        mBinding?.viewPager?.post(object : Runnable {
            override fun run() {
                mBinding?.viewPager?.setCurrentItem(mStartTab, false)
            }
        })
        // Keeps one page on each side of the current page alive, so the neighbouring pages keep
        // their state while the user swipes.
        mBinding?.viewPager?.offscreenPageLimit = 1

        // The mediator creates one tab for each adapter position and keeps tab and page selection
        // in sync. attach() must follow setting the adapter.
        val tabLayoutMediator = TabLayoutMediator(mBinding?.tabLayout!!, mBinding?.viewPager!!, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                tab.setIcon(icons[position])
            }
        })
        tabLayoutMediator.attach()

        mBinding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // On leaving a tab, the search is collapsed and that page's selection mode is ended,
            // so neither is left open on a page that is no longer shown.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                mMenu?.findItem(R.id.action_search)?.collapseActionView()
                when (tab?.position) {
                    Constant.TYPE_IMAGE -> {
                        mAdapter?.imagePage?.destroyActionMode()
                    }
                    Constant.TYPE_MUSIC -> {
                        mAdapter?.musicPage?.destroyActionMode()
                    }
                    Constant.TYPE_VIDEO -> {
                        mAdapter?.videoPage?.destroyActionMode()
                    }
                    Constant.TYPE_DOC -> {
                        mAdapter?.docPage?.destroyActionMode()
                    }
                    else -> {
                        mAdapter?.allFilePage?.destroyActionMode()
                    }
                }
            }

            // On entering a tab, the search is collapsed, the page view is refreshed and an
            // analytics screen event is sent for that tab.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                mMenu?.findItem(R.id.action_search)?.collapseActionView()
                when (tab?.position) {
                    Constant.TYPE_IMAGE -> {
                        mAdapter?.imagePage?.refreshView()
                        FirebaseAnalyticsFactory().sendCurrentScreen(activity as com.evlatra.otg.MainActivity, FirebaseAnalyticsFactory.View.OTG_IMAGE_BROWSER)
                    }
                    Constant.TYPE_MUSIC -> {
                        mAdapter?.musicPage?.refreshView()
                        FirebaseAnalyticsFactory().sendCurrentScreen(activity as com.evlatra.otg.MainActivity, FirebaseAnalyticsFactory.View.OTG_MUSIC_BROWSER)
                    }
                    Constant.TYPE_VIDEO -> {
                        mAdapter?.videoPage?.refreshView()
                        FirebaseAnalyticsFactory().sendCurrentScreen(activity as com.evlatra.otg.MainActivity, FirebaseAnalyticsFactory.View.OTG_VIDEO_BROWSER)
                    }
                    Constant.TYPE_DOC -> {
                        mAdapter?.docPage?.refreshView()
                        FirebaseAnalyticsFactory().sendCurrentScreen(activity as com.evlatra.otg.MainActivity, FirebaseAnalyticsFactory.View.OTG_DOC_BROWSER)
                    }
                    else -> {
                        mAdapter?.allFilePage?.refreshView()
                        FirebaseAnalyticsFactory().sendCurrentScreen(activity as com.evlatra.otg.MainActivity, FirebaseAnalyticsFactory.View.OTG_BROWSER)
                    }
                }
                // Hides "new folder" for any position from TYPE_IMAGE to TYPE_DOC inclusive. It
                // stays visible on any other position, and when the tab is null.
                mMenu?.findItem(R.id.action_new_folder)?.isVisible = !(tab?.position != null && tab.position >= Constant.TYPE_IMAGE && tab.position <= Constant.TYPE_DOC)
            }
        })
    }

    // A selection that a page holds ends with this screen.
    override fun onDestroyView() {
        super.onDestroyView()
        // Ends selection mode on all five pages, not only the visible one.
        mAdapter?.run { listOf(allFilePage, imagePage, videoPage, musicPage, docPage).forEach { it.destroyActionMode() } }
        mBinding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result goes to the page that is visible when it arrives.
        when (mBinding?.viewPager?.currentItem) {
            Constant.TYPE_IMAGE -> mAdapter?.imagePage?.onActivityResult(requestCode, resultCode, data)
            Constant.TYPE_MUSIC -> mAdapter?.musicPage?.onActivityResult(requestCode, resultCode, data)
            Constant.TYPE_VIDEO -> mAdapter?.videoPage?.onActivityResult(requestCode, resultCode, data)
            Constant.TYPE_DOC -> mAdapter?.docPage?.onActivityResult(requestCode, resultCode, data)
            else -> mAdapter?.allFilePage?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)
        mMenu = menu
        val searchItem = menu.findItem(R.id.action_search)
        mSearchView = searchItem.actionView as androidx.appcompat.widget.SearchView
        // Finds the SearchView's inner text field by its appcompat id so that its background, text
        // and hint colours can be set.
        val txtSearch = mSearchView?.findViewById(androidx.appcompat.R.id.search_src_text) as EditText?
        txtSearch?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorWhiteBlack))
        txtSearch?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrayWhite))
        txtSearch?.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.c_04))

        mSearchView?.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            // Submitting does nothing beyond consuming the event; the search already runs on every
            // text change.
            override fun onQueryTextSubmit(s: String?): Boolean {
                return true
            }

            // A null query is not handled. An empty query reloads the page's full list, and any
            // other text searches by the tab's type, with TYPE_DIR used for the all-files page.
            override fun onQueryTextChange(s: String?): Boolean {
                if (s == null) return false
                if (s.equals("")) {
                    when (mBinding?.viewPager?.currentItem) {
                        Constant.TYPE_IMAGE -> mAdapter?.imagePage?.viewModel?.doReload()
                        Constant.TYPE_MUSIC -> mAdapter?.musicPage?.viewModel?.doReload()
                        Constant.TYPE_VIDEO -> mAdapter?.videoPage?.viewModel?.doReload()
                        Constant.TYPE_DOC -> mAdapter?.docPage?.viewModel?.doReload()
                        else -> mAdapter?.allFilePage?.viewModel?.doReload()
                    }
                } else {
                    when (mBinding?.viewPager?.currentItem) {
                        Constant.TYPE_IMAGE -> mAdapter?.imagePage?.viewModel?.doSearch(s, Constant.TYPE_IMAGE)
                        Constant.TYPE_MUSIC -> mAdapter?.musicPage?.viewModel?.doSearch(s, Constant.TYPE_MUSIC)
                        Constant.TYPE_VIDEO -> mAdapter?.videoPage?.viewModel?.doSearch(s, Constant.TYPE_VIDEO)
                        Constant.TYPE_DOC -> mAdapter?.docPage?.viewModel?.doSearch(s, Constant.TYPE_DOC)
                        else -> mAdapter?.allFilePage?.viewModel?.doSearch(s, Constant.TYPE_DIR)
                    }
                }
                return true
            }
        })

        menu.findItem(R.id.action_search).setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Collapsing the search shows the overflow item again and reloads the current page
            // through the page itself, not through its view model.
            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                menu.findItem(R.id.action_more).isVisible = true
                when (mBinding?.viewPager?.currentItem) {
                    Constant.TYPE_IMAGE -> mAdapter?.imagePage?.doReload()
                    Constant.TYPE_MUSIC -> mAdapter?.musicPage?.doReload()
                    Constant.TYPE_VIDEO -> mAdapter?.videoPage?.doReload()
                    Constant.TYPE_DOC -> mAdapter?.docPage?.doReload()
                    else -> mAdapter?.allFilePage?.doReload()
                }
                return true // Return true to collapse action view
            }

            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                // The overflow item stays hidden while the search field is open.
                menu.findItem(R.id.action_more).isVisible = false
                return true // Return true to expand action view
            }
        })

        val moreItem = menu.findItem(R.id.action_more)
        // Each click on the overflow item retitles the view-type entry to offer the other mode: a
        // list page offers "view by icons", and any other state offers "view by list".
        moreItem.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener{
            override fun onMenuItemClick(item: MenuItem): Boolean {
                val adapter = when(mBinding?.viewPager?.currentItem) {
                    Constant.TYPE_IMAGE -> mAdapter?.imagePage?.adapter
                    Constant.TYPE_MUSIC -> mAdapter?.musicPage?.adapter
                    Constant.TYPE_VIDEO -> mAdapter?.videoPage?.adapter
                    Constant.TYPE_DOC -> mAdapter?.docPage?.adapter
                    else -> mAdapter?.allFilePage?.adapter
                }
                if (adapter != null && adapter.mViewType == RecyclerViewAdapter.list) {
                    menu.findItem(R.id.action_view_type).setTitle(R.string.view_by_icons)
                    menu.findItem(R.id.action_view_type).setIcon(R.drawable.ic_tab_view_grey)
                } else {
                    menu.findItem(R.id.action_view_type).setTitle(R.string.view_by_list)
                    menu.findItem(R.id.action_view_type).setIcon(R.drawable.ic_tab_listview_grey)
                }
                return true
            }
        })

        super.onCreateOptionsMenu(menu, inflater)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_new_folder -> {
                // Uses the names in the all-files page's list, lowercased in the default locale.
                // It returns false when that page's adapter or list does not exist yet.
                val list = mAdapter?.allFilePage?.adapter?.mList ?: return false
                val nameList = ArrayList<String>()
                list.forEach{
                    nameList.add(it.title!!.lowercase(Locale.getDefault()))
                }
                object : FileActionNewFolderDialog(requireContext(), nameList) {
                    override fun onConfirm(newName: String) {
                        if (mBinding?.viewPager?.currentItem == Constant.TYPE_DIR) { // folders are only created from the "All files" tab
                            val path = mAdapter?.allFilePage?.path
                            if (path != null) {
                                // The folder is created inside the folder that the all-files page
                                // currently shows, not inside mDest.
                                mFileActionManager?.createFolder(path, newName)
                            }
                        }
                    }
                }
            }

            R.id.action_selectAll -> {
                when (mBinding?.viewPager?.currentItem) {
                    Constant.TYPE_IMAGE -> mAdapter?.imagePage?.selectAll()
                    Constant.TYPE_MUSIC -> mAdapter?.musicPage?.selectAll()
                    Constant.TYPE_VIDEO -> mAdapter?.videoPage?.selectAll()
                    Constant.TYPE_DOC -> mAdapter?.docPage?.selectAll()
                    else -> mAdapter?.allFilePage?.selectAll()
                }
            }

            R.id.action_select_mode -> {
                when (mBinding?.viewPager?.currentItem) {
                    Constant.TYPE_IMAGE -> mAdapter?.imagePage?.startActionMode()
                    Constant.TYPE_MUSIC -> mAdapter?.musicPage?.startActionMode()
                    Constant.TYPE_VIDEO -> mAdapter?.videoPage?.startActionMode()
                    Constant.TYPE_DOC -> mAdapter?.docPage?.startActionMode()
                    else -> mAdapter?.allFilePage?.startActionMode()
                }
            }

            R.id.action_sort -> {
                object : com.evlatra.otg.dialog.SortDialog(activity as com.evlatra.otg.MainActivity, mBinding?.viewPager?.currentItem ?: 0) { // SortDialog needs to know which tab is currently showing
                    override fun onConfirm() {
                        when (mBinding?.viewPager?.currentItem) {
                            // After the sort dialog is confirmed, the page's view model reloads
                            // its list.
                            Constant.TYPE_IMAGE -> mAdapter?.imagePage?.viewModel?.doReload()
                            Constant.TYPE_MUSIC -> mAdapter?.musicPage?.viewModel?.doReload()
                            Constant.TYPE_VIDEO -> mAdapter?.videoPage?.viewModel?.doReload()
                            Constant.TYPE_DOC -> mAdapter?.docPage?.viewModel?.doReload()
                            else -> mAdapter?.allFilePage?.viewModel?.doReload()
                        }
                    }
                }
            }

            R.id.action_view_type -> {
                changeViewType()
            }
        }
        // Every branch falls through to here, so the result is whatever the superclass returns,
        // not true.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Switches the current page between list and grid. Both use a GridLayoutManager: list has 1
     * span and grid has 3, and section rows take the full span count. For example, in grid a
     * section takes all 3 spans and the items below it fill rows of 3. The new mode is saved in
     * AppPref under the tab position, and the menu entry then offers the opposite mode.
     */
    private fun changeViewType() {
        var adapter: RecyclerViewAdapter? = null
        var recyclerView: RecyclerView? = null

        when (mBinding?.viewPager?.currentItem) {
            Constant.TYPE_IMAGE -> {
                adapter = mAdapter?.imagePage?.adapter
                recyclerView = mAdapter?.imagePage?.view?.findViewById(R.id.recyclerview_fragment)
            }
            Constant.TYPE_MUSIC -> {
                adapter = mAdapter?.musicPage?.adapter
                recyclerView = mAdapter?.musicPage?.view?.findViewById(R.id.recyclerview_fragment)
            }
            Constant.TYPE_VIDEO -> {
                adapter = mAdapter?.videoPage?.adapter
                recyclerView = mAdapter?.videoPage?.view?.findViewById(R.id.recyclerview_fragment)
            }
            Constant.TYPE_DOC-> {
                adapter = mAdapter?.docPage?.adapter
                recyclerView = mAdapter?.docPage?.view?.findViewById(R.id.recyclerview_fragment)
            }
            else -> {
                adapter = mAdapter?.allFilePage?.adapter
                recyclerView = mAdapter?.allFilePage?.view?.findViewById(R.id.recyclerview_fragment)
            }
        }
        // A page with no adapter or no items is not switched, and its saved preference is left
        // unchanged.
        if ((adapter?.itemCount ?: 0) > 0) {
            // Any listOrGrid value other than grid or list, including null, changes nothing.
            with<Int?, Unit>(adapter?.listOrGrid) {
                if ( this == RecyclerViewAdapter.grid) {
                    val manager = GridLayoutManager(context, 1)
                    manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return if ((adapter as RecyclerViewAdapter).isSection(position)) manager.spanCount else 1
                        }
                    }
                    adapter?.setViewType(RecyclerViewAdapter.list)
                    recyclerView?.layoutManager = manager
                    AppPref.setViewType(context, mBinding?.viewPager?.currentItem, RecyclerViewAdapter.list)
                    mMenu?.findItem(R.id.action_view_type)?.setTitle(R.string.view_by_icons)
                    mMenu?.findItem(R.id.action_view_type)?.setIcon(R.drawable.ic_tab_view_grey)
                } else if ( this == RecyclerViewAdapter.list) {
                    val manager = GridLayoutManager(context, 3)
                    manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return if ((adapter as RecyclerViewAdapter).isSection(position)) manager.spanCount else 1
                        }
                    }
                    adapter?.setViewType(RecyclerViewAdapter.grid)
                    recyclerView?.layoutManager = manager
                    AppPref.setViewType(context, mBinding?.viewPager?.currentItem, RecyclerViewAdapter.grid)
                    mMenu?.findItem(R.id.action_view_type)?.setTitle(R.string.view_by_list)
                    mMenu?.findItem(R.id.action_view_type)?.setIcon(R.drawable.ic_tab_listview_grey)
                }
            }
        }
    }

    /**
     * On a media tab, back jumps to position 0 without animation and returns false. On any other
     * position the all-files page decides, and the result is false if that page does not exist.
     */
    override fun onBackPressed(): Boolean {
        return when (mBinding?.viewPager?.currentItem) {
            Constant.TYPE_IMAGE, Constant.TYPE_MUSIC, Constant.TYPE_VIDEO, Constant.TYPE_DOC-> {
                mBinding?.viewPager?.setCurrentItem(0, false)
                false
            }
            else -> { mAdapter?.allFilePage?.onBackPressed() ?: false }
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): androidx.loader.content.Loader<Boolean> {
        return when (id) {
            // The args must carry "path"; a missing Bundle or key throws here. Any other id gets a
            // NullLoader.
            LoaderID.NEW_FOLDER -> FolderCreateLoader(requireContext(), args?.getString("path")!!)
            else -> NullLoader(requireContext())
        }
    }

    /**
     * Only FolderCreateLoader results matter. The all-files page is refreshed first, and the done
     * or fail reminder is skipped if the fragment is no longer attached to an activity.
     */
    override fun onLoadFinished(loader: androidx.loader.content.Loader<Boolean>, success: Boolean) {
        if (loader is FolderCreateLoader) {
            mAdapter?.doRefresh(Constant.TYPE_DIR)
            if(activity == null) return
            when(success) {
                true -> (activity as com.evlatra.otg.MainActivity).actionFinishedReminder(
                com.evlatra.otg.R.string.done)
                else -> (activity as com.evlatra.otg.MainActivity).actionFinishedReminder(
                com.evlatra.otg.R.string.fail)
            }
        }
    }

    /**
     * Nothing is kept from loader results, so there is nothing to release.
     */
    override fun onLoaderReset(loader: androidx.loader.content.Loader<Boolean>) {}

    /**
     * All five pages are created as soon as the adapter is built and kept in fields, so the host
     * can call them directly. createFragment returns these same instances instead of new ones. The
     * all-files page starts at dest, and each media page gets root.
     */
    class TabPagerAdapter(fragment: Fragment, callback: BrowserActionCallback, root: String, dest: String): FragmentStateAdapter(fragment) {
        /**
         * Must match the size of icons and the five page fields.
         */
        val Pager_Count = 5

        var allFilePage = OTGFragment(dest, callback)
        var imagePage: OTGMediaFragment = OTGMediaFragment(Constant.TYPE_IMAGE, root, callback)
        var videoPage: OTGMediaFragment = OTGMediaFragment(Constant.TYPE_VIDEO, root, callback)
        var musicPage: OTGMediaFragment = OTGMediaFragment(Constant.TYPE_MUSIC, root, callback)
        var docPage: OTGMediaFragment = OTGMediaFragment(Constant.TYPE_DOC, root, callback)

        override fun getItemCount(): Int {
            return Pager_Count
        }

        /**
         * Any position that matches none of the four media types, position 0 included, returns the
         * all-files page.
         */
        override fun createFragment(position: Int): Fragment {
            when(position) {
                Constant.TYPE_IMAGE -> {
                    return imagePage
                }
                Constant.TYPE_MUSIC -> {
                    return musicPage
                }
                Constant.TYPE_VIDEO -> {
                    return videoPage
                }
                Constant.TYPE_DOC -> {
                    return docPage
                }
                else -> {
                    return allFilePage
                }
            }
        }

        /**
         * A null tab or an unmatched value refreshes the all-files page.
         */
        fun doRefresh(currentTab: Int?) {
            with(currentTab) {
                when (this) {
                    Constant.TYPE_IMAGE -> imagePage.doRefresh()
                    Constant.TYPE_MUSIC -> musicPage.doRefresh()
                    Constant.TYPE_VIDEO -> videoPage.doRefresh()
                    Constant.TYPE_DOC -> docPage.doRefresh()
                    else -> allFilePage.doRefresh()
                }
            }
        }
    }

    /**
     * Acts only on the media tabs; on the all-files tab nothing is posted.
     */
    fun postItemValue() {
        when(mBinding?.viewPager?.currentItem) {
            Constant.TYPE_IMAGE -> mAdapter?.imagePage?.viewModel?.postOTGMediaItemValue()
            Constant.TYPE_MUSIC -> mAdapter?.musicPage?.viewModel?.postOTGMediaItemValue()
            Constant.TYPE_VIDEO -> mAdapter?.videoPage?.viewModel?.postOTGMediaItemValue()
            Constant.TYPE_DOC -> mAdapter?.docPage?.viewModel?.postOTGMediaItemValue()
            else -> { }
        }
    }

    /**
     * Runs after a file action finishes: a media page reloads, and the all-files page refreshes.
     */
    override fun onActionDone() {
        when (mBinding?.viewPager?.currentItem) {
            Constant.TYPE_IMAGE -> mAdapter?.imagePage?.doReload()
            Constant.TYPE_MUSIC -> mAdapter?.musicPage?.doReload()
            Constant.TYPE_VIDEO -> mAdapter?.videoPage?.doReload()
            Constant.TYPE_DOC -> mAdapter?.docPage?.doReload()
            else -> mAdapter?.allFilePage?.doRefresh()
        }
    }

    /**
     * While a page's content is being scrolled, swiping between pages is turned off; it comes back
     * on when scrolling is false.
     */
    override fun isScrolling(scrolling: Boolean) {
        mBinding?.viewPager?.isUserInputEnabled = !scrolling
    }
}
