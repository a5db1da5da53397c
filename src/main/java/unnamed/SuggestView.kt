package unnamed

interface SuggestView : Callback3 {
    fun onSubmitSuccess()
}
