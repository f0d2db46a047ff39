package app.verifyphone;

/**
 * Empty interface implemented by VerifyPhonePresenter; it declares no methods.
 */
public interface VerifyPhoneContract {
}
