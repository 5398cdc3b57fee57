/*
 * Streams a report-list XML response through an XmlPullParser into one Content object holding
 * state and error text, a list of reports, and each report's recommended cosmetics. Elements are
 * handled as they open: report and cosmeic hold the item being filled, while the two lists gather
 * finished items. Each item is added at its end tag, and each list is attached to its parent when
 * the list's own end tag arrives. Any exception is printed, and whatever was built so far is
 * returned.
 */
package com.dorvinia.moodoo.parses;

import android.util.Xml;

import com.dorvinia.mootoo.domain.Content;
import com.dorvinia.mootoo.domain.Cosmeic;
import com.dorvinia.mootoo.domain.Report;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ParseGReportList {
	public Content parse(InputStream inputStream){
		Content content = null;
		XmlPullParser parser = Xml.newPullParser();
		
		List<Report> reportList = null;
		Report report = null;
		List<Cosmeic> cosmeicList =  null;
		Cosmeic cosmeic = null;
		
		try {
			// A null encoding lets the parser detect it from the stream.
			parser.setInput(inputStream,null);
			
			int eventType = parser.getEventType();
			while( eventType != XmlPullParser.END_DOCUMENT){
				String tagName = null;
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					// Content exists only from this event on; if setInput throws, parse returns
					// null.
					content = new Content();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("state".equalsIgnoreCase(tagName)){
						// nextText reads the element's text and moves to its end tag, so the
						// END_TAG case never sees leaf elements such as state, id or name.
						content.setState(parser.nextText());
					} else if ("error".equalsIgnoreCase(tagName)){
						content.setError(parser.nextText());
					} else if ("reportlist".equalsIgnoreCase(tagName)){
						//创建List集合
						reportList = new ArrayList<Report>();
					} else if ("report".equalsIgnoreCase(tagName)){
						report = new Report();
					}   else if("id".equalsIgnoreCase(tagName)){
						// Leaf fields go to the most recently opened report or cosmetic; such a
						// field appearing before any report or cosmetic tag throws and ends
						// parsing early.
						report.setId(parser.nextText());
					} else if ("part".equalsIgnoreCase(tagName)){
						report.setPart(parser.nextText());
					} else if ("general".equalsIgnoreCase(tagName)){
						report.setGeneral(parser.nextText());
					} else if ("recommend_list".equalsIgnoreCase(tagName)){
						//创建List集合
						cosmeicList =  new ArrayList<Cosmeic>();
					} else if ("cosmetic".equalsIgnoreCase(tagName)){
						cosmeic =  new Cosmeic();
					} else if ("name".equalsIgnoreCase(tagName)){
						cosmeic.setName(parser.nextText());
					} else if ("market_price".equalsIgnoreCase(tagName)){
						cosmeic.setMarketPrice(parser.nextText());
					} else if ("jlg_price".equalsIgnoreCase(tagName)){
						cosmeic.setJlgPrice(parser.nextText());
					} else if ("img_path".equalsIgnoreCase(tagName)){
						cosmeic.setImgPath(parser.nextText());
					} else if ("url".equalsIgnoreCase(tagName)){
						cosmeic.setUrl(parser.nextText());
					} else if ("rec_type".equalsIgnoreCase(tagName)){
						cosmeic.setRecType(parser.nextText());
					} else if ("dateline".equalsIgnoreCase(tagName)){
						// dateline is stored on the current report, not on the current cosmetic.
						report.setDateline(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = parser.getName();
					if ("cosmetic".equalsIgnoreCase(tagName)){
						cosmeicList.add(cosmeic);
					} else if ("recommend_list".equalsIgnoreCase(tagName)){
						// A report without a recommend_list never has setCosmeics called.
						report.setCosmeics(cosmeicList);
					} else if ("report".equalsIgnoreCase(tagName)){
						reportList.add(report);
					} else if ("reportlist".equalsIgnoreCase(tagName)){
						// The report list reaches Content only here, so a stream cut before the
						// closing reportlist tag leaves it unset.
						content.setReportList(reportList);
					}
					break;
				default:
					break;
				}
				
				eventType = parser.next();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return content;
	}
}
