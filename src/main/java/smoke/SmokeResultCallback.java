package smoke;

/**
 * Told when a sync or fetch step has ended: whether it succeeded, and the message when not.
 */
public interface SmokeResultCallback {
    /**
     * message is empty on success and can be empty on failure.
     */
    void onResult(boolean success, String message);
}
