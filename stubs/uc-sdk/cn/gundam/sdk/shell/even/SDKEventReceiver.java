/* Stand-in for UC's game SDK (a sign-in and billing service no registry serves): only what UCSDK calls. */
package cn.gundam.sdk.shell.even;

/** Its methods marked with @Subscribe(event = N) hear event N. */
public abstract class SDKEventReceiver {
}
