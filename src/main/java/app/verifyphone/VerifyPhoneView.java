package app.verifyphone;

/**
 * Screen interface the presenter holds; further screen calls go through VerifyPhoneActivity casts.
 */
public interface VerifyPhoneView {
    String getString(int resId);

    void hideProgress();

    void showToast(String message);
}
