package unnamed;

/** Told whether a submitted setting reached the server, with the error message when it did not. */
public interface SubmitCallback {
    void onComplete(boolean success, String message);
}
