package unnamed

/** An item of a multi-type list: BRVAH's multi-item entity. */
typealias ChooseItem = com.chad.library.adapter.base.entity.MultiItemEntity
