package app.verifyphone;

/**
 * Empty class; the presenter creates one and passes it into each HTTP callback.
 */
public class VerifyPhoneModel {
}
