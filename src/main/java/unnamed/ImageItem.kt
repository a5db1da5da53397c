package unnamed

/** One picture of a list of images, by its address. */
class ImageItem(val image: String)
