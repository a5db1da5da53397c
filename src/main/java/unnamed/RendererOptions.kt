/*
 * Declares the settings a descriptor renderer reads. Most are write-only setters, while verbosity,
 * the flag marker, the annotation-argument policy and the excluded names can be read back. The
 * nested helper turns the annotation policy into the two yes/no questions a renderer asks.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.AnnotationArgumentsRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier
import kotlin.reflect.jvm.internal.impl.renderer.ParameterNameRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.RenderingFormat

interface RendererOptions {
    val isVerbose: Boolean

    fun setVerbose(verbose: Boolean)

    /**
     * Unlike most options this is a var, so the helper below can read it as well as set it.
     */
    var annotationArgumentsPolicy: AnnotationArgumentsRenderingPolicy

    fun setModifiers(modifiers: Set<DescriptorRendererModifier>)

    fun setWithoutTypeParameters(withoutTypeParameters: Boolean)

    val isFlagMarked: Boolean

    fun setShortNames(shortNames: Boolean)

    var excludedFqNames: Set<FqName>

    fun setRenderCompanion(renderCompanion: Boolean)

    fun setReceiverAfterName(receiverAfterName: Boolean)

    fun setRenderingFormat(renderingFormat: RenderingFormat)

    fun setParameterNamePolicy(parameterNamesInFunctionalTypes: ParameterNameRenderingPolicy)

    fun setWithSpecialKeywords(withSpecialKeywords: Boolean)

    fun setTypeNormalizer(typeNormalizer: TypeNormalizer)

    fun setAlwaysRenderModifiers(alwaysRenderModifiers: Boolean)

    fun setUnitReturnType(renderUnitReturnType: Boolean)

    object RendererOptionsHelper {
        // Both helpers read the policy at call time, so a later change to
        // annotationArgumentsPolicy changes their answers.
        fun isIncludeAnnotationArguments(options: RendererOptions): Boolean {
            return options.annotationArgumentsPolicy.includeAnnotationArguments
        }

        fun isIncludeEmptyAnnotationArguments(options: RendererOptions): Boolean {
            return options.annotationArgumentsPolicy.includeEmptyAnnotationArguments
        }
    }
}
