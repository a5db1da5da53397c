/*
 * Creates Json instances from a builder seeded with another instance's settings. The reified
 * helpers look up T's serializer in the instance's serializers module before converting to or from
 * a JSON tree.
 */
package unnamed

private const val INDENT: String = "    "
private const val CLASS_DISCRIMINATOR: String = "type"

public fun Json(from: Json = Json.Default, builderAction: JsonBuilder.() -> Unit): Json {
    val builder = JsonBuilder(from)
    builder.builderAction()
    // The configuration is built only after builderAction has run, so every change the action
    // makes is captured.
    val conf = builder.build()
    return JsonCodec(conf, builder.serializersModule)
}

public inline fun <reified T> Json.encodeToJsonElement(value: T): JsonElement {
    return encodeToJsonElement(serializersModule.serializer<T>(), value)
}

public inline fun <reified T> Json.decodeFromJsonElement(json: JsonElement): T =
    decodeFromJsonElement(serializersModule.serializer<T>(), json)
