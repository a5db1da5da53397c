package unnamed

/** Page tags in intents: the same helper as PageTags. */
typealias PageTagHelper = PageTags
