/*
 * Checks which index IPhoenixSDKEx.StreamUrlCallBackFunc picks from a stream list, given the
 * resolution setting and the record flag in Constant. choose() builds the StreamUrlList from
 * compact strings and sets both static flags before every call, so each assertion depends only on
 * its own arguments and not on earlier ones.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;

import com.dallalix.platform2mc.ntv.IPhoenixSDKEx;
import com.dallalix.platform2mc.struct.StreamUrlInfo;
import com.dallalix.platform2mc.struct.StreamUrlList;
import com.dallalix.platform2mcPad.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamChoiceTest {
	/** Streams as "WIDTHxHEIGHT/maker/description". */
	private static int choose(int resolution, boolean review, String... streams) {
		StreamUrlList list = new StreamUrlList();
		list.m_byUrlNum = (byte) streams.length;
		list.m_StreamUrl = new StreamUrlInfo[streams.length];
		for (int i = 0; i < streams.length; i++) {
			// The limit of -1 keeps trailing empty fields, so "1920x1080/GB_1/" still gives three
			// fields with an empty description; without it f[2] would be out of range.
			String[] f = streams[i].split("/", -1);
			StreamUrlInfo s = new StreamUrlInfo();
			s.m_dwWidth = Integer.parseInt(f[0].split("x")[0]);
			s.m_dwHeight = Integer.parseInt(f[0].split("x")[1]);
			s.m_manuFactory = f[1];
			s.m_szDesc = f[2];
			list.m_StreamUrl[i] = s;
		}
		Constant.sCurrentresolution = resolution;
		Constant.sRecordReviewOn = review;
		return IPhoenixSDKEx.StreamUrlCallBackFunc(list);
	}

	@Test
	public void sizeLimitAndMakerFilter() {
		assertEquals(1, choose(1, false, "3840x2160/dallalix/", "1920x1080/GB_1/", "1920x1080/other/"));
		// When no stream qualifies, the result is 65535, which equals 0xffff, the FAIL_ID of
		// IPhoenixSDK.
		assertEquals(65535, choose(0, false, "3840x2160/dallalix/", "640x360/other/"));
		assertEquals(2, choose(0, false, "1280x720/DALLALIX/", "1280x720//", "640x360//"));
	}

	@Test
	public void normalTakesTheSmallestBetterTheLargestReviewTheLargest() {
		String[] streams = { "1280x720/dallalix/", "640x360/dallalix/", "1920x1080/dallalix/" };
		assertEquals(1, choose(0, false, streams));
		assertEquals(2, choose(1, false, streams));
		assertEquals(2, choose(0, true, streams));
		assertEquals(65535, choose(2, false, streams));
	}

	@Test
	public void rawStreamsWinOnlyOnATie() {
		// Equal sizes: the OriginalStream entry at index 1 wins. In the next line it is smaller
		// and still picked at setting 0; at setting 1 the larger ordinary stream, index 0, beats
		// the smaller raw one.
		assertEquals(1, choose(0, false, "640x360/dallalix/", "640x360/dallalix/OriginalStream"));
		assertEquals(1, choose(0, false, "1280x720/dallalix/", "640x360/dallalix/OriginalStream"));
		assertEquals(1, choose(1, false, "1920x1080/dallalix/", "1920x1080/dallalix/OriginalStream"));
		assertEquals(0, choose(1, false, "1920x1080/dallalix/", "1280x720/dallalix/OriginalStream"));
	}
}
