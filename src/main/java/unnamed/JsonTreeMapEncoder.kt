/*
 * Builds a JsonObject from a map whose entries arrive as alternating key-then-value calls to
 * putElement.
 */
package unnamed

import kotlinx.serialization.json.JsonObject

internal class JsonTreeMapEncoder(
    json: Json,
    nodeConsumer: (JsonElement) -> Unit
) : AbstractJsonTreeEncoder(json, nodeConsumer) {
    private lateinit var tag: String
    private var expectingKey = true

    override fun getCurrentElement(): JsonElement = JsonObject(content)

    override fun putElement(key: String, element: JsonElement) {
        // Keys must be primitives: for {"a":1}, the first call sets tag "a" and the second stores
        // 1 under it. Object or array keys throw, and a repeated key overwrites.
        if (expectingKey) {
            tag = when (element) {
                is JsonPrimitive -> element.content
                is JsonObject -> throw unexpectedJsonKind(JsonObjectSerializer.descriptor)
                is JsonArray -> throw unexpectedJsonKind(JsonArraySerializer.descriptor)
            }
            expectingKey = false
        } else {
            content[tag] = element
            expectingKey = true
        }
    }
}
