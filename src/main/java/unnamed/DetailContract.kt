package unnamed

import androidx.appcompat.app.AppCompatActivity

/** The detail page view, driven by its activity. */
interface DetailContract {
    fun bind(activity: AppCompatActivity)

    fun setPresenter(presenter: BasePresenter)

    fun onStart()

    fun onResume()

    fun onStop()

    fun onDestroy()
}
