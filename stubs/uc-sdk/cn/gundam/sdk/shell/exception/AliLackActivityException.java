/* Stand-in for UC's game SDK (a sign-in and billing service no registry serves): only what UCSDK calls. */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("an activity is required");
    }
}
