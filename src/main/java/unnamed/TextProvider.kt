package unnamed

/** The account entry's label on the variant's mine tab: what a tap on it does for this user. */
object TextProvider {
    fun loggedInText(): String = "Log out"

    fun guestText(): String = "Log in"
}
