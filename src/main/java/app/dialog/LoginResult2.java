package app.dialog;

/**
 * Result of a QR/bar-code scan used for QR-code login: the decoded contents and what the scanner
 * reported with them. The no-argument form is an empty result (scan cancelled), with null contents.
 */
public final class LoginResult2 {
    private final String contents;
    private final String formatName;
    private final byte[] rawBytes;
    private final Integer orientation;
    private final String errorCorrectionLevel;
    private final String barcodeImagePath;

    public LoginResult2() {
        this(null, null, null, null, null, null);
    }

    public LoginResult2(String contents, String formatName, byte[] rawBytes, Integer orientation,
                        String errorCorrectionLevel, String barcodeImagePath) {
        // Values are stored as given and any may be null; rawBytes is the caller's array, not a
        // copy.
        this.contents = contents;
        this.formatName = formatName;
        this.rawBytes = rawBytes;
        this.orientation = orientation;
        this.errorCorrectionLevel = errorCorrectionLevel;
        this.barcodeImagePath = barcodeImagePath;
    }

    public String getContents() {
        return contents;
    }
}
