package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

/** An item the detail screens can set or run: its id, its author and whether it needs VIP. */
public interface ExecItem {

    String getExecId();

    default AuthorBean getExecAuthorPhoto() {
        return null;
    }

    int getExecVipFeatures();
}
