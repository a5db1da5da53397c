// Stand-in for Drake BRV's BindingAdapter: models, item types by class, click and bind blocks.
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** Layout of each model class, in the order added. */
    val typePool = LinkedHashMap<Class<*>, Int>()

    private val clickListeners = HashMap<Int, BindingViewHolder.(viewId: Int) -> Unit>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null

    var models: MutableList<Any?> = mutableListOf()
        private set

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = layout
    }

    /**
     * A tap runs the block at once on each click in this stub, while BRV's onClick throttles
     * repeated clicks.
     */
    fun onClick(vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (i in id) clickListeners[i] = block
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun addModels(list: List<Any?>?) {
        if (list.isNullOrEmpty()) return
        val start = models.size
        models.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clearModels() {
        models = mutableListOf()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = models.size

    /**
     * Any model whose class is or extends an added class matches here, first added first; BRV
     * looks up exact classes in its type pool.
     */
    override fun getItemViewType(position: Int): Int {
        val model = models[position] ?: return 0
        for ((cls, layout) in typePool) if (cls.isInstance(model)) return layout
        throw NoSuchElementException("No type added for ${model.javaClass.name}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = BindingViewHolder(view)
        for ((id, block) in clickListeners) {
            view.findViewById<View>(id)?.setOnClickListener {
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) block(holder, id)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder._data = models[position]
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        internal var _data: Any? = null
        private var viewBinding: ViewBinding? = null

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = _data as M

        @Suppress("UNCHECKED_CAST")
        fun <B : ViewBinding> getBinding(type: Class<B>): B {
            val cached = viewBinding
            if (cached != null && type.isInstance(cached)) return cached as B
            val created = type.getMethod("bind", View::class.java).invoke(null, itemView) as B
            viewBinding = created
            return created
        }

        inline fun <reified B : ViewBinding> getBinding(): B = getBinding(B::class.java)
    }
}
