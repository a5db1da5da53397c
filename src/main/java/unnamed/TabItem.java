package unnamed;

import androidx.fragment.app.Fragment;

/** One bottom tab of the main page: its title, page and the icons for the two states. */
public class TabItem {

    private String title = "";
    private Fragment fragment;
    private int unselectedIcon;
    private int selectedIcon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public int getUnselectedIcon() {
        return unselectedIcon;
    }

    public void setIcon(int icon) {
        this.unselectedIcon = icon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }
}
