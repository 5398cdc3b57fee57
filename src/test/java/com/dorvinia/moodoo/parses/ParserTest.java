/*
 * Feeds hand-written XML replies to the app's three parsers and checks the fields they return:
 * XMLParse, whose methods give fixed-length String arrays, ParseGReportList, which builds a
 * Content holding Report and Cosmeic lists, and XML_pull.parseGReportCosmetic. Each reply is read
 * from a fresh byte stream with a UTF-8 declaration in front, and the bad-input cases pin down
 * what each parser returns for malformed or incomplete XML.
 */
package com.dorvinia.moodoo.parses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvinia.moodoo.tools.XML_pull;
import com.dorvinia.mootoo.domain.Content;
import com.dorvinia.mootoo.domain.Cosmeic;
import com.dorvinia.mootoo.domain.Report;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	/**
	 * The declared encoding and the bytes agree, so the Chinese text reads back unchanged.
	 */
	private static InputStream xml(String text) {
		return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + text).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void domParserReadsEachReply() {
		String reply = "<xml><content><state>0</state><error></error><uid>12</uid><nickname>小美</nickname>"
				+ "<byear>1990-5-3</byear><avatar>http://a/1.png</avatar><reportid>7</reportid></content></xml>";
		// Each call gets a new parser and stream, since reading a ByteArrayInputStream uses it up.
		assertArrayEquals(new String[] { "0", "", "12" }, new XMLParse(xml(reply)).parseUserID());
		assertArrayEquals(new String[] { "0", "", "12", "小美" }, new XMLParse(xml(reply)).parseRegister());
		assertArrayEquals(new String[] { "0", "", "12", "小美", "1990-5-3", "http://a/1.png" },
				new XMLParse(xml(reply)).parseLogin());
		assertArrayEquals(new String[] { "0", "", "12", "7" }, new XMLParse(xml(reply)).parseUpload());
		// parseUserInfo leaves out the error field, so its array runs state, uid, nickname, birth
		// date.
		assertArrayEquals(new String[] { "0", "12", "小美", "1990-5-3" }, new XMLParse(xml(reply)).parseUserInfo());
		assertEquals("0", new XMLParse(xml(reply)).parseFindPwd());
	}

	@Test
	public void domParserGivesDefaultsForBadReply() {
		// Malformed input gives an array of nulls sized per method (3 for parseUserID, 4 for
		// parseUpload), while parseFindPwd gives an empty string.
		assertArrayEquals(new String[3], new XMLParse(xml("<content><state>")).parseUserID());
		assertEquals("", new XMLParse(xml("not xml")).parseFindPwd());
		// When a content element parses but lacks fields, those slots come back as empty strings;
		// in the next case, with no content element, every slot stays null.
		assertArrayEquals(new String[] { "1", "", "", "" },
				new XMLParse(xml("<xml><content><state>1</state></content></xml>")).parseUpload());
		assertArrayEquals(new String[4], new XMLParse(xml("<xml><state>0</state><uid>12</uid></xml>")).parseUpload());
	}

	@Test
	public void reportListWithRecommendedCosmetics() {
		// The second cosmetic has only a name and the second report only id and part, so partial
		// entries must still be added to their lists.
		Content content = new ParseGReportList().parse(xml("<content><state>0</state><error>none</error><reportlist>"
				+ "<report><id>3</id><part>面部</part><general>80</general><recommend_list>"
				+ "<cosmetic><name>面霜</name><market_price>￥300</market_price><jlg_price>￥219</jlg_price>"
				+ "<img_path>http://i/1.png</img_path><url>http://s/1</url><rec_type>1</rec_type></cosmetic>"
				+ "<cosmetic><name>洁面乳</name></cosmetic></recommend_list><dateline>2026-12-01 10:00:00</dateline></report>"
				+ "<report><id>4</id><part>眼部</part></report></reportlist></content>"));
		assertEquals("0", content.getState());
		assertEquals("none", content.getError());
		assertEquals(2, content.getReportList().size());
		Report report = content.getReportList().get(0);
		assertEquals("3", report.getId());
		assertEquals("面部", report.getPart());
		assertEquals("80", report.getGeneral());
		assertEquals("2026-12-01 10:00:00", report.getDateline());
		assertEquals(2, report.getCosmeics().size());
		Cosmeic cosmeic = report.getCosmeics().get(0);
		assertArrayEquals(new String[] { "面霜", "￥300", "￥219", "http://i/1.png", "http://s/1", "1" },
				new String[] { cosmeic.getName(), cosmeic.getMarketPrice(), cosmeic.getJlgPrice(), cosmeic.getImgPath(),
						cosmeic.getUrl(), cosmeic.getRecType() });
		assertEquals("眼部", content.getReportList().get(1).getPart());
	}

	@Test
	public void reportFieldOutsideReportKeepsWhatWasRead() {
		// An id outside any report sits between state and error; the expected result keeps state,
		// leaves error null and creates no report list.
		Content content = new ParseGReportList().parse(xml("<content><state>1</state><id>5</id><error>x</error></content>"));
		assertEquals("1", content.getState());
		assertNull(content.getError());
		assertNull(content.getReportList());
	}

	@Test
	public void pullParserReadsCosmetic() {
		// The image address is taken from the url attribute of the meta element nested in
		// img_path, with whitespace around it.
		assertArrayEquals(new String[] { "晨露", "修护面霜", "￥219", "http://i/2.png", "http://s/2" },
				XML_pull.parseGReportCosmetic(xml("<content><brand_name>晨露</brand_name><name>修护面霜</name>"
						+ "<jlg_price>￥219</jlg_price><img_path> <meta url=\"http://i/2.png\" /> </img_path><url>http://s/2</url></content>")));
		// Mismatched tags make the whole result null.
		assertNull(XML_pull.parseGReportCosmetic(xml("<content><name>x</content>")));
	}
}
