/*
 * Maps string keys to drawable resource ids and to display labels, using one `when` lookup per
 * purpose: a general icon set, a day icon set, a night icon set and a label table. Each lookup
 * decodes its branch strings with StringDecoder on every call and compares them top-down against
 * the key. The first equal branch wins, and a key matching none gets a fixed default. No state is
 * kept between calls.
 */
package unnamed

import com.belveto.mmbz.R

object IconResolver {
    /**
     * Compares key against each decoded branch in order and returns the mipmap id of the first
     * match. An unmatched key returns atdl9j, the same id as the first branch, so the first case
     * doubles as the fallback.
     */
    fun resolveIconId(key: String): Int {
        return when (key) {
            StringDecoder.decode("") -> R.mipmap.atdl9j
            StringDecoder.decode("") -> R.mipmap.atdlhz
            StringDecoder.decode("") -> R.mipmap.atdlno
            StringDecoder.decode("") -> R.mipmap.atdl4p
            StringDecoder.decode("") -> R.mipmap.atdllp
            StringDecoder.decode("") -> R.mipmap.atdlfk
            StringDecoder.decode("") -> R.mipmap.atdlmy
            StringDecoder.decode("") -> R.mipmap.atdlaa
            StringDecoder.decode("") -> R.mipmap.atdlzy
            StringDecoder.decode("") -> R.mipmap.atdlbc
            StringDecoder.decode("") -> R.mipmap.atdloo
            StringDecoder.decode("") -> R.mipmap.atdlpa
            StringDecoder.decode("") -> R.mipmap.atdlke
            StringDecoder.decode("") -> R.mipmap.atdl7e
            else -> R.mipmap.atdl9j
        }
    }

    /**
     * Comparison works as in resolveIconId, but several keys can share one icon (two keys on the
     * first branch, three on atsltz, two on atdl55). Some branches return atdl-prefixed ids from
     * the general set instead of atsl ones. An unmatched key gets atslrs.
     */
    fun resolveDayIconId(key: String): Int {
        return when (key) {
            StringDecoder.decode(""), StringDecoder.decode("") -> R.mipmap.atslrs
            StringDecoder.decode("") -> R.mipmap.atdlee
            StringDecoder.decode("") -> R.mipmap.atsl_y
            StringDecoder.decode("") -> R.mipmap.atsl6a
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> R.mipmap.atsltz
            StringDecoder.decode("") -> R.mipmap.atsli4
            StringDecoder.decode("") -> R.mipmap.atsl0u
            StringDecoder.decode("") -> R.mipmap.atsl2d
            StringDecoder.decode("") -> R.mipmap.atsl80
            StringDecoder.decode("") -> R.mipmap.atsl1m
            StringDecoder.decode("") -> R.mipmap.atslwc
            StringDecoder.decode("") -> R.mipmap.atslg7
            StringDecoder.decode("") -> R.mipmap.atdlcc
            StringDecoder.decode("") -> R.mipmap.atdlj5
            StringDecoder.decode("") -> R.mipmap.atdlyy
            StringDecoder.decode(""), StringDecoder.decode("") -> R.mipmap.atdl55
            else -> R.mipmap.atslrs
        }
    }

    /**
     * Counterpart of resolveDayIconId with the ep-prefixed ids, using the same branch grouping
     * style. An unmatched key gets epno, which is also the first branch's id.
     */
    fun resolveNightIconId(key: String): Int {
        return when (key) {
            StringDecoder.decode(""), StringDecoder.decode("") -> R.mipmap.epno
            StringDecoder.decode("") -> R.mipmap.epke
            StringDecoder.decode("") -> R.mipmap.epee
            StringDecoder.decode("") -> R.mipmap.epcc
            StringDecoder.decode("") -> R.mipmap.ephz
            // Three keys share epqj; the branch result continues on the next line.
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") ->
                R.mipmap.epqj
            StringDecoder.decode("") -> R.mipmap.epbc
            StringDecoder.decode("") -> R.mipmap.epoo
            StringDecoder.decode("") -> R.mipmap.epmy
            StringDecoder.decode("") -> R.mipmap.epyy
            StringDecoder.decode("") -> R.mipmap.ep7e
            StringDecoder.decode("") -> R.mipmap.eppa
            StringDecoder.decode("") -> R.mipmap.epzy
            StringDecoder.decode("") -> R.mipmap.epj5
            StringDecoder.decode(""), StringDecoder.decode("") -> R.mipmap.epaa
            StringDecoder.decode("") -> R.mipmap.ep55
            else -> R.mipmap.epno
        }
    }

    /**
     * Returns a decoded replacement label for known keys and the caller's fallback, unchanged, for
     * any other key. Matching is exact String equality, so case and whitespace must match.
     */
    fun mapLabel(key: String, fallback: String): String {
        return when (key) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            // Three different keys map to the same label.
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> fallback
        }
    }
}
