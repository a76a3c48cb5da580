/*
 * Checks that geTimeSetTs gives 10 and 5 for EXTINF durations of 10 and 4.96.
 */
package cn.bririrel.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class M3u8ParserUtilsTest {

	@Test
	public void segmentTimesTakeDecimalDurations() {
		assertEquals(Arrays.asList(10, 5), M3u8ParserUtils.geTimeSetTs(Arrays.asList("#EXTINF:10,", "#EXTINF:4.96,")));
	}
}
