// Stand-in for RxDownload's DownloadStatus: bytes downloaded so far and the total size.
package zlc.season.rxdownload;

import java.util.Locale;

public class DownloadStatus {
    private final long downloadSize;
    private final long totalSize;

    DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public String getPercent() {
        double percent = totalSize > 0 ? downloadSize * 100.0 / totalSize : 0;
        return String.format(Locale.US, "%.2f%%", percent);
    }
}
