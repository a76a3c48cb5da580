// Plain stand-in for the cntv (Koo) player's avformat option "http_detect_range_support".
package cntv.player.media.player.option.format;

public enum AvFormatOption_HttpDetectRangeSupport {
	Disable
}
