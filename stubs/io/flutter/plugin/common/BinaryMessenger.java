// Stand-in for io.flutter.plugin.common.BinaryMessenger of the Flutter engine (not served): the link between the
// Dart side and the platform side. Messages go as MethodCall objects instead of codec-encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Platform side: handles the calls the Dart side makes on channel (null removes it). */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Platform side: sends a call to the Dart side on channel; reply may be null. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
