package unnamed

data class StatusChangeEvent(val changeList: List<String>)
