// Stand-in for the QuickSDK sign-in and payment service: its init notifier.
package com.quicksdk.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String error, String data);
}
