/*
 * Checks that sanitize keeps letters and digits of any script and turns each other character into
 * an underscore.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class NameSanitizerTest {

    @Test
    fun keepsLettersAndDigitsOfAnyScriptAndReplacesTheRest() {
        assertEquals("my_wall_paper_01_mp4", NameSanitizer.sanitize("my wall/paper-01.mp4"))
        assertEquals("壁纸_2", NameSanitizer.sanitize("壁纸 2"))
    }
}
