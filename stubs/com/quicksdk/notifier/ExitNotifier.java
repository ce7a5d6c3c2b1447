// Stand-in for the QuickSDK sign-in and payment service: its exit notifier.
package com.quicksdk.notifier;

public interface ExitNotifier {

    void onSuccess();

    void onFailed(String error, String data);
}
