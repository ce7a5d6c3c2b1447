// Stand-in for the QuickSDK sign-in and payment service: its pay notifier.
package com.quicksdk.notifier;

public interface PayNotifier {

    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String error, String extrasParams);
}
