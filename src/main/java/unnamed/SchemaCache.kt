package unnamed

/**
 * Schema cache held by the [Json] instance.
 */
internal val Json.schemaCache: SchemaCache
    get() = this.schemaCacheInstance
