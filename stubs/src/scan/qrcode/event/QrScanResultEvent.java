package scan.qrcode.event;

/**
 * Stand-in for the QR scanner library's result event (not served by any registry), written from
 * this app's calls: posted on EventBus by com.zxing.activity.CaptureActivity with the decoded text.
 */
public class QrScanResultEvent {
    public String result;

    public QrScanResultEvent(String result) {
        this.result = result;
    }
}
