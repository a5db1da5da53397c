/*
 * Shader program built from the raw resources km and zm. Its init looks up the sampler and matrix
 * uniform locations and the position and texture-coordinate attribute locations, so callers can
 * bind vertex data and a texture by location. Under GL rules a lookup returns -1 when the name is
 * not an active uniform or attribute.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.belveto.mmbz.R

class TextureShaderProgram(context: Context) :
    ShaderProgram(context, R.raw.km, R.raw.zm) {

    // Attribute locations
    var positionAttribute: Int
        private set
    var texCoordAttribute: Int
        private set
    val texCoordAttributeName = StringDecoder.decode(
        ""
    )
    private var textureUniform: Int

    private val textureUniformName = StringDecoder.decode(
        ""
    )
    private var matrixUniform = 0
    /**
     * Binds textureId to texture unit 0 and points the sampler uniform at unit 0. glUniform1i
     * applies to the program currently in use, so call this after this program is made current.
     */
    fun bindTexture(textureId: Int) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureUniform, 0)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so
     * texCoordAttributeName and textureUniformName are already set when this block reads them.
     * matrixUniformName and getPositionAttributeName come from ShaderProgram.
     */
    init {

        // Retrieve uniform locations for the shader program.
        matrixUniform = GLES20.glGetUniformLocation(program, matrixUniformName)
        textureUniform =
            GLES20.glGetUniformLocation(program, textureUniformName)

        // Retrieve attribute locations for the shader program.
        positionAttribute =
            GLES20.glGetAttribLocation(program, getPositionAttributeName())
        texCoordAttribute =
            GLES20.glGetAttribLocation(program, texCoordAttributeName)
    }
}
