package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

/**
 * The element row of the magic make page ([root] holds its list): shows [elements], and a picked element
 * becomes the one the wallpaper will use, restarting the GL preview.
 */
class MagicElementController(
    private val root: View,
    private val elements: ArrayList<ElementBean>,
    private val glView: GLSurfaceView
) {
    private val adapter = ElementAdapter()

    fun initElements() {
        val list = root.findViewById<RecyclerView>(R.id.recyclerViewElements) ?: return
        list.layoutManager = LinearLayoutManager(root.context, RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        adapter.setDefaultSelectedPosition(0)
        adapter.setList(elements)
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.selectedPosition() == position) return@setOnItemClickListener
            adapter.refresh(position)
            elements[position].materialNo?.let { MagicPermissionHelper.selectMaterial(it) }
            glView.onPause()
            glView.onResume()
        }
        list.visibility = View.VISIBLE
    }
}
