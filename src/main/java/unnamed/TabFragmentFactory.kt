/*
 * Builds the list of TabItems, each with a title, a fragment, a normal icon and a selected icon,
 * and chooses which tab to open first. buildTabs picks one of four layouts from isUserLoggedIn(),
 * the value of getAppVariant() and ExperimentConfig.isEnabled(). Fragments come either from local
 * classes or from ARouter routes. When a route yields nothing usable, a plain empty Fragment or a
 * bundled class takes its place. setPendingTabName stores a one-shot target that the next
 * findTabIndex call consumes.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.fingertip.zjbz.nature.page.FingerTipFTFragment
import com.fingertip.zjbz.nature.page.FingerTipWallpaperFragment
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

object TabFragmentFactory {

    /**
     * Holds the full class name of the fragment to select; an empty value means no request.
     */
    private var pendingTabName: String = ""

    fun setPendingTabName(name: String) {
        pendingTabName = name
    }

    fun findTabIndex(tabs: List<TabItem>): Int {
        val pendingName = pendingTabName
        // Cleared before matching, so a pending name is used by at most one call, even when no tab
        // matches.
        pendingTabName = ""
        var firstPosition = 0
        val indexOfTab = tabs.indexOfFirst { tab ->
            val fragment = tab.getFragment()
            // Matches on the runtime class name, so the pending value must be the fragment's full
            // class name; a tab with no fragment never matches.
            fragment != null && pendingName == fragment.javaClass.name
        }
        // Falls back to the first tab: with three tabs and a pending name matching none of them
        // the result is 0, and an empty list also gives 0.
        return if (indexOfTab >= 0) indexOfTab else firstPosition
    }

    fun buildTabs(): ArrayList<TabItem> {
        val items = ArrayList<TabItem>()
        // There are four outcomes. If isUserLoggedIn() is false, the user gets the five fixed
        // tabs. If it is true and the variant equals the decoded string, the user gets
        // createDefaultTabs. Otherwise the helper's tabs are used when the experiment is enabled,
        // and the home and mine layout built below is used when it is not.
        if (!WallpaperAppState.isUserLoggedIn() || StringTable.decode("") != AppSettings.getAppVariant()) {
            if (!WallpaperAppState.isUserLoggedIn() || !ExperimentConfig.isEnabled()) {
                if (!WallpaperAppState.isUserLoggedIn()) {
                    val mainTab = TabItem().apply {
                        setTitle(StringTable.decode(""))
                        setFragment(MainFragment())
                        setIcon(R.mipmap.hv7e)
                        setSelectedIcon(R.mipmap.hvke)
                    }
                    items += mainTab
                    val interactTab = TabItem().apply {
                        setTitle(StringTable.decode(""))
                        setFragment(InteractFragment())
                        setIcon(R.mipmap.hv4p)
                        setSelectedIcon(R.mipmap.hvlp)
                    }
                    items += interactTab
                    val widgetTab = TabItem().apply {
                        setTitle(StringTable.decode(""))
                        setFragment(WidgetFragment())
                        setIcon(R.mipmap.in_y)
                        setSelectedIcon(R.mipmap.in2d)
                    }
                    items += widgetTab
                    val themeTab = TabItem().apply {
                        setTitle(StringTable.decode(""))
                        setFragment(ThemeFragment())
                        setIcon(R.mipmap.hv55)
                        setSelectedIcon(R.mipmap.hvyy)
                    }
                    items += themeTab
                    val mineTab = TabItem().apply {
                        setTitle(StringTable.decode(""))
                        setFragment(MineFragment())
                        setIcon(R.mipmap.hvzy)
                        setSelectedIcon(R.mipmap.hvpa)
                    }
                    items += mineTab
                } else {
                    // Reached when isUserLoggedIn() is true and the experiment is off. The list is
                    // a home tab, then at most one variant tab, then the mine tab, so it holds two
                    // or three items.
                    val item = TabItem().apply {
                        setTitle( StringTable.decode(""))
                        setFragment(createHomeFragment())
                        setIcon(R.mipmap.atlpno)
                        setSelectedIcon(R.mipmap.atlp4p)
                    }
                    items += item
                    val currentTab = AppSettings.getAppVariant()
                    // Only the first branch whose decoded string equals the variant runs; with no
                    // else, a variant matching none of them adds no middle tab.
                    when (currentTab) {
                        StringTable.decode("") -> {
                            val mx = TabItem().apply {
                                setTitle(StringTable.decode(""))
                                setFragment(createAvatarFragment())
                                setIcon(R.mipmap.atlpoo)
                                setSelectedIcon(R.mipmap.atlphz)
                            }
                            items += mx
                        }
                        StringTable.decode("") -> {
                            val mx = TabItem().apply {
                                setTitle(StringTable.decode(""))
                                setFragment(createAvatarFragment())
                                setIcon(R.mipmap.atlpoo)
                                setSelectedIcon(R.mipmap.atlphz)
                            }
                            items += mx
                        }
                        StringTable.decode("") -> {
                            val mx = TabItem().apply {
                                setTitle(StringTable.decode(""))
                                setFragment(createRouteFragment())
                                setIcon(R.mipmap.atlpoo)
                                setSelectedIcon(R.mipmap.atlphz)
                            }
                            items += mx
                        }
                    }
                    val item1 = TabItem().apply {
                        setTitle(StringTable.decode(""))
                        setFragment(createMineFragment())
                        setIcon(R.mipmap.atlpke)
                        setSelectedIcon(R.mipmap.atlpbc)
                    }
                    items += item1
                }
            } else {
                // Returns the helper's list as it is, so items is not used on this path.
                return loadTabsFromHelper()
            }
        } else {
            return createDefaultTabs()
        }
        return items
    }

    private fun loadTabsFromHelper(): ArrayList<TabItem> {
        // A missing helper yields an empty tab list rather than an error.
        val helper = NatureTabHelperHolder.getTabHelper() ?: return ArrayList()
        return helper.getTabs()
    }

    private fun createHomeFragment(): Fragment {
        if (AppSettings.getAppVariant() == StringTable.decode("")) {
            // This variant uses the local home fragment, set to tab index 0, and skips routing.
            return NatureHomeFragment().withCurrentTabIndex(0)
        }
        val route = StringTable.decode("")
        // navigation() returns whatever the route resolves to. Anything that is not a Fragment,
        // null included, is replaced by an empty Fragment so the tab still has content.
        val any = ARouter.getInstance().build(route).navigation()
        return if (any is Fragment) {
            any
        } else {
            Fragment()
        }
    }

    private fun createRouteFragment(): Fragment {
        val route = StringTable.decode("")
        val any = ARouter.getInstance().build(route).navigation()
        return if (any is Fragment) {
            any
        } else {
            Fragment()
        }
    }

    private fun createAvatarFragment(): Fragment {
        if (AppSettings.getAppVariant() == StringTable.decode("")) {
            return NatureAvatarFragment()
        }
        val route = StringTable.decode("")
        val any = ARouter.getInstance().build(route).navigation()
        return if (any is Fragment) {
            any
        } else {
            Fragment()
        }
    }

    private fun createWallpaperFragment(): Fragment {
        val route = StringTable.decode("")
        // A null route result falls back to the bundled wallpaper fragment class instead of an
        // empty Fragment.
        val fragment = ARouter.getInstance().build(route).navigation() as Fragment?
        return when {
            fragment != null -> {
                fragment
            }
            else -> {
                FingerTipWallpaperFragment()
            }
        }
    }

    private fun createFingerTipFragment(): Fragment {
        val route = StringTable.decode("")
        // Follows the same pattern as createWallpaperFragment, with its own route and its own
        // bundled fallback class.
        val fragment = ARouter.getInstance().build(route).navigation() as Fragment?
        return when {
            fragment != null -> {
                fragment
            }
            else -> {
                FingerTipFTFragment()
            }
        }
    }

    private fun createMineFragment(): Fragment {
        // Uses the same variant check as createHomeFragment, here choosing the local mine
        // fragment.
        if (AppSettings.getAppVariant() == StringTable.decode("")) {
            return NatureMineFragment()
        }
        val route = StringTable.decode("")
        val any = ARouter.getInstance().build(route).navigation()
        return if (any is Fragment) {
            any
        } else {
            Fragment()
        }
    }

    /**
     * Builds three tabs in fixed order: wallpaper, the tab from createFingerTipFragment, and mine.
     * The first and last tabs reuse the home and mine icon pairs of the logged-in layout.
     */
    private fun createDefaultTabs(): ArrayList<TabItem> {
        val items = ArrayList<TabItem>()
        val wallpaperTab = TabItem().apply {
            setTitle(StringTable.decode(""))
            setFragment(createWallpaperFragment())
            setIcon(R.mipmap.atlpno)
            setSelectedIcon(R.mipmap.atlp4p)
        }
        items += wallpaperTab
        val fingerTipTab = TabItem().apply {
            setTitle(StringTable.decode(""))
            setFragment(createFingerTipFragment())
            setIcon(R.mipmap.atlpoo)
            setSelectedIcon(R.mipmap.atlphz)
        }
        items += fingerTipTab
        val mineTab = TabItem().apply {
            setTitle(StringTable.decode(""))
            // The mine tab's route is resolved inline and falls back to an empty Fragment when
            // navigation returns null.
            setFragment(ARouter.getInstance().build(StringTable.decode("")).navigation() as Fragment? ?: Fragment())
            setIcon(R.mipmap.atlpke)
            setSelectedIcon(R.mipmap.atlpbc)
        }
        items += mineTab
        return items
    }
}
