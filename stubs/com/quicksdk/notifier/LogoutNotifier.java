// Stand-in for the QuickSDK sign-in and payment service: its logout notifier.
package com.quicksdk.notifier;

public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String error, String data);
}
