/*
 * Static helpers that read XML server responses and a locally saved report file with Android's
 * pull parser. Each method walks the parser events in a single loop and copies element text,
 * chosen by element name, into a fixed-size String array or a list of parcelable records. The
 * result is created when the START_DOCUMENT event arrives and filled on START_TAG events. If any
 * exception is raised while reading or parsing, the method returns null. No method closes an
 * InputStream passed in by the caller, so the caller stays responsible for it; parseReport_info
 * and parseReport_list open and close their own file stream.
 */
package com.dorvinia.moodoo.tools;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class XML_pull {
	/**
	 * Returns five slots: 0 state, 1 error, 2 uid, 3 userid, 4 nickname. An element that is absent
	 * leaves its slot null, and if a name occurs more than once the last element read wins.
	 */
	public static String[] getReg(InputStream in) {
		String[] reg = null;
		boolean flag = false;
		boolean streamOpened = false;
		FileInputStream inStream = null;
		try {
			// 获取pull解析器
			XmlPullParser parser = Xml.newPullParser();
			// 设置编码格式
			parser.setInput(in, "UTF-8");
			// 获取当前事件类型
			int type = parser.getEventType();
			// 判断文档解析完成没有
			while (type != XmlPullParser.END_DOCUMENT) {
				// 判断当前节点类型
				switch (type) {
				case XmlPullParser.START_DOCUMENT:

					// The parser always reports START_DOCUMENT first, so the array exists before
					// any START_TAG branch writes into it.
					reg = new String[5];
					break;
				case XmlPullParser.START_TAG:// 开始标签,获取开始标签内部的文本
					if ("state".equals(parser.getName())) {
						// nextText() consumes the element's text and leaves the parser on that
						// element's END_TAG. The later name checks in this branch therefore see
						// the same name and cannot match a second time.
						reg[0] = parser.nextText();
						Log.v("moodoo", "pull:" + reg[0]);
					}

					if ("error".equals(parser.getName())) {
						reg[1] = parser.nextText();
						Log.v("moodoo", "pull:" + reg[1]);
					}
					if ("uid".equals(parser.getName()))
						reg[2] = parser.nextText();
					if ("userid".equals(parser.getName())) {
						reg[3] = parser.nextText();
					}
					if ("nickname".equals(parser.getName())) {
						reg[4] = parser.nextText();
					}

					break;

				case XmlPullParser.END_TAG: // 结束标签
					if ("nickname".equals(parser.getName())) {
						flag = true;
					}
					break;
				default:
					break;
				}

				// 自动获取下一个标签的类型
				type = parser.next();
				if (flag)
					type = XmlPullParser.END_DOCUMENT;
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			// A failure partway through discards whatever was already filled, so callers get null
			// rather than a half-filled array.
			reg = null;
		} finally {
			if (streamOpened) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return reg;
	}

	// 解析返回登录信息
	public static String[] getLogin(InputStream in) {
		// Seven slots: 0 state, 1 error, 2 uid, 3 userid, 4 nickname, 5 byear, 6 avatar.
		String[] reg = null;
		boolean flag = false;
		boolean streamOpened = false;
		FileInputStream inStream = null;
		try {
			// 获取pull解析器
			XmlPullParser parser = Xml.newPullParser();
			// 设置编码格式
			parser.setInput(in, "UTF-8");
			// 获取当前事件类型
			int type = parser.getEventType();
			// 判断文档解析完成没有
			while (type != XmlPullParser.END_DOCUMENT) {
				// 判断当前节点类型
				switch (type) {
				case XmlPullParser.START_DOCUMENT:

					reg = new String[7];
					break;
				case XmlPullParser.START_TAG:// 开始标签,获取开始标签内部的文本
					if ("state".equals(parser.getName())) {
						reg[0] = parser.nextText();
					}

					if ("error".equals(parser.getName())) {
						reg[1] = parser.nextText();
					}
					if ("uid".equals(parser.getName()))
						reg[2] = parser.nextText();
					if ("userid".equals(parser.getName())) {
						reg[3] = parser.nextText();
					}
					if ("nickname".equals(parser.getName())) {
						reg[4] = parser.nextText();
					}
					if ("byear".equals(parser.getName())) {
						reg[5] = parser.nextText();
					}
					if ("avatar".equals(parser.getName())) {
						reg[6] = parser.nextText();
						Log.v("moodoo", "pull:" + reg[6]);
					}

					break;

				case XmlPullParser.END_TAG: // 结束标签
					// The content element is never read with nextText(), so its END_TAG reaches
					// this switch. The flag then forces the next event to END_DOCUMENT, and
					// nothing after the closing content tag is read.
					if ("content".equals(parser.getName())) {
						flag = true;
					}
					break;
				default:
					break;
				}

				// 自动获取下一个标签的类型
				type = parser.next();
				if (flag)
					type = XmlPullParser.END_DOCUMENT;
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			reg = null;
		} finally {
			if (streamOpened) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return reg;
	}

	// 解析获取的报告列表
	public static List<data_list_parcelable> getList(InputStream in) {
		// Each report element becomes one record. A record is added to the list only after its
		// dateline has been read, so a report without a dateline is overwritten by the next report
		// and never added.
		List<data_list_parcelable> list_person = null;
		data_list_parcelable person = null;
		String nextpage = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			/*
			 * 第一个参数是 InputStream对象,即包含XML内容的 InputSteam 第二个参数是 输入流的编码方式,可以为
			 * null,如果为null，则编码方式取自XML声明。
			 */
			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {


				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					list_person = new ArrayList<data_list_parcelable>();
					break;
				case XmlPullParser.START_TAG:
					if ("next_page".equals(parser.getName())) {
						// Remembered and copied into every report record whose tags are read after
						// it, through setNextpage below.
						nextpage = parser.nextText().toString();
					}
					if ("report".equals(parser.getName())) {
						person = new data_list_parcelable();
					}

					// While person is null, which is before the first report and after each
					// dateline, record fields are not set.
					if (person != null) {
						if ("id".equals(parser.getName())) {
							person.setId(parser.nextText().toString());
						}
						if ("part".equals(parser.getName())) {
							person.setPart(parser.nextText().toString());
						}
						if ("general".equals(parser.getName())) {
							person.setGeneral(parser.nextText().toString());
						}
						if ("dateline".equals(parser.getName())) {
							person.setDateline(parser.nextText().toString());
						}

						// Runs on every start tag inside a report, so the record keeps the most
						// recent next_page text seen before its last tag.
						person.setNextpage(nextpage);
					}

					// 不跳出: nextText()之后解析器停在dateline结束标签上,由下面的分支处理
				case XmlPullParser.END_TAG:
					// getName() names the element the parser is on now: either a real END_TAG or
					// the END_TAG that nextText() moved to. For example,
					// <report><id>7</id><dateline>d</dateline></report> adds one record with id
					// "7" and dateline "d", then clears person.
					if ("dateline".equals(parser.getName())) {
						list_person.add(person);
						person = null;
					}

					break;
				default:
					break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Records parsed before the failure are dropped. Callers must check for null, which is
			// distinct from an empty list for a document with no reports.
			list_person = null;
		}

		return list_person;
	}

	/*
	 * <?xml version="1.0" encoding="UTF-8"?> <content> <state>success</state>
	 * <error>请登录</error> <brand_name>OLAY 玉兰油</brand_name> <name>
	 * OLA【玉兰油】金纯活颜水</name> <jlg_price>$200</jlg_price> <img_path>
	 * <meta url="..." /> </img_path>
	 * <score>78</score> <map> <contrast_list> <contrast> <content_id>130</content_id>
	 * <id>4085</id> <content_type>pre</content_type>
	 * <contrast_name>2号对比产品</contrast_name> <contrast_img_path>
	 * <meta url="..." />
	 * </contrast_img_path> <max_score>100</max_score> <contrast_percent>50
	 * </contrast_percent> <brand_name>OLAY 玉兰油</brand_name> <name>
	 * OLA【玉兰油】金纯活颜水</name> <jlg_price>$200</jlg_price> <img_path> <meta
	 * url="..." />
	 * </img_path> <url>...</url>
	 * </contrast> </contrast_list> </map> </content>
	 */
	public static String[] parseGReportCosmetic(InputStream in) {
		// Five slots: 0 brand_name, 1 name, 2 jlg_price, 3 url attribute of the meta inside
		// img_path, 4 url. In the layout above these names also recur inside each contrast, and
		// each slot keeps the last such element in document order.
		String[] local = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			// A null encoding makes the parser take the encoding from the XML declaration.
			parser.setInput(in, null);

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					local = new String[5];
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("brand_name".equals(name)) {
						local[0] = parser.nextText();
					} else if ("name".equals(name)) {
						local[1] = parser.nextText();
					} else if ("jlg_price".equals(name)) {
						local[2] = parser.nextText();
					} else if ("img_path".equals(name)) {
						// the address is the url of the meta element inside img_path
						parser.nextTag();
						// nextTag() skips whitespace and stops on the nested meta start tag, whose
						// url attribute is read. Non-whitespace text before it makes nextTag()
						// throw, and the method then returns null.
						local[3] = parser.getAttributeValue(null, "url");
					}else if("url".equals(name)){
						local[4] = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				// END_TAG events need no handling here, so skipping an element's END_TAG after
				// nextText() changes nothing.
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			local = null;
		}
		return local;
	}
	
	//解析上传头像返回
		public static String[] parseUploadHead(InputStream in) {
			XmlPullParser parser = Xml.newPullParser();
			// Three slots: 0 state, 1 error, 2 avatar.
			String[] reg = null;
			boolean flag = false;
			try {
				/*
				 * 第一个参数是 InputStream对象,即包含XML内容的 InputSteam 第二个参数是 输入流的编码方式,可以为
				 * null,如果为null，则编码方式取自XML声明。
				 */
				parser.setInput(in, "UTF-8");

				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						reg=new String[3];
						break;
					case XmlPullParser.START_TAG:
						if ("state".equals(parser.getName())) {
							reg[0] = parser.nextText();
						}
						if ("error".equals(parser.getName())) {
							reg[1] = parser.nextText();
						}
						if ("avatar".equals(parser.getName())) {
							reg[2] = parser.nextText();
							Log.v("moodoo","pull:"+reg[2]);
						}
						break;
					case XmlPullParser.END_TAG:
						if ("avatar".equals(parser.getName())) {
							
							flag=true;
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
					if (flag)
						eventType = XmlPullParser.END_DOCUMENT;
				}
			} catch (Exception e) {
				e.printStackTrace();
				reg = null;
			} 
			return reg;
		}
		
		//解析获测试照片返回id
		public static String[] parseUploadTestPhoto(InputStream in) {
			XmlPullParser parser = Xml.newPullParser();
			// Four slots: 0 state, 1 error, 2 uid, 3 reportid.
			String[] reg = null;
			boolean flag = false;
			try {
				/*
				 * 第一个参数是 InputStream对象,即包含XML内容的 InputSteam 第二个参数是 输入流的编码方式,可以为
				 * null,如果为null，则编码方式取自XML声明。
				 */
				parser.setInput(in, "UTF-8");

				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						reg=new String[4];
						break;
					case XmlPullParser.START_TAG:
						if ("state".equals(parser.getName())) {
							reg[0] = parser.nextText();
						}
						if ("error".equals(parser.getName())) {
							reg[1] = parser.nextText();
						}
						if ("uid".equals(parser.getName())) {
							reg[2] = parser.nextText();
						}
						if ("reportid".equals(parser.getName())) {
							reg[3] = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						if ("reportid".equals(parser.getName())) {
							
							flag=true;
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
					if (flag)
						eventType = XmlPullParser.END_DOCUMENT;
				}
			} catch (Exception e) {
				e.printStackTrace();
				reg = null;
			} 
			return reg;
		}
		
		//解析本地记录
		public static String[] parseReport_info() {
			// Reads the report file under Util.getRoot() into eleven slots: 0 state, 1 error, 2
			// uid, 3 id, 4 part, 5 general, 6 contrast_perc, 7 star, 8 proposal, 9 age, 10
			// dateline.
			String[] reg = null;
			boolean flag = false;
			InputStream inStream = null;
			try {
				// A missing or unreadable file throws here, and the method returns null.
				inStream = new FileInputStream(
						new File(Util.getRoot()+"/moodoo/data/report.xml"));
				XmlPullParser parser = Xml.newPullParser();
				/*
				 * 第一个参数是 InputStream对象,即包含XML内容的 InputSteam 第二个参数是 输入流的编码方式,可以为
				 * null,如果为null，则编码方式取自XML声明。
				 */
				parser.setInput(inStream, "UTF-8");

				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						reg=new String[11];
						break;
					case XmlPullParser.START_TAG:
						if ("state".equals(parser.getName())) {
							reg[0] = parser.nextText();
						}
						if ("error".equals(parser.getName())) {
							reg[1] = parser.nextText();
						}
						if ("uid".equals(parser.getName())) {
							reg[2] = parser.nextText();
						}
						if ("id".equals(parser.getName())) {
							reg[3] = parser.nextText();
						}
						if ("part".equals(parser.getName())) {
							reg[4] = parser.nextText();
						}
						if ("general".equals(parser.getName())) {
							reg[5] = parser.nextText();
						}
						// If several contrast_perc elements occur, as in the contrast lists of the
						// report layout shown below, this slot keeps the last one read.
						if ("contrast_perc".equals(parser.getName())) {
							reg[6] = parser.nextText();
						}
						if ("star".equals(parser.getName())) {
							reg[7] = parser.nextText();
							Log.v("moodoo","星星:"+reg[7]);
						}
						if ("proposal".equals(parser.getName())) {
							reg[8] = parser.nextText();
						}
						if ("age".equals(parser.getName())) {
							reg[9] = parser.nextText();
						}
						if ("dateline".equals(parser.getName())) {
							reg[10] = parser.nextText();
						}
						
						break;
					case XmlPullParser.END_TAG:
						if ("dateline".equals(parser.getName())) {
							
							flag=true;
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
					if (flag)
						eventType = XmlPullParser.END_DOCUMENT;
				}
			} catch (Exception e) {
				e.printStackTrace();
				reg = null;
			} finally {
				// This method opened the stream itself, so it closes it here whether parsing
				// succeeded or failed.
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return reg;
		}

		/*
		<content>
			<state>success</state>
			<error></error>
			<cosmetics>
				<cosmetic>
					<score>76</score>
					<ordering>1</ordering>
					<brand_name>SRICA</brand_name>
					<name>【Beautyberry】意塔清容净颜剂薰衣草芳疗啫喱 120ml</name>
					<jlg_price>￥189</jlg_price>
					<img_path>
						<meta url="..." />
					</img_path>
					<url>...</url>
					<contrast_list>
						<contrast>
							<contrast_name>面部STICKER PASTE</contrast_name>
							<contrast_perc>99</contrast_perc>
						</contrast>
					</contrast_list>
				</cosmetic>
		*/
		/**
		 * 从本地文件解析个人化报告中的所有产品信息
		 */
		public static List<data_list_parcelable_cosmetic> parseReport_list() {
			// Builds one record per cosmetic element. Each contrast becomes a map with keys
			// contrast_name and contrast_perc; the maps are collected in a list that is attached
			// to the record when contrast_list ends.
			List<data_list_parcelable_cosmetic> list_person = null;
			data_list_parcelable_cosmetic person = null;
			//个人化报告子对比列表
			Map<String,String> data=null;
			ArrayList<Map<String, String>> datalist = null;
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(
						new File(Util.getRoot()+"/moodoo/data/report.xml"));
				XmlPullParser parser = Xml.newPullParser();
				/*
				 * 第一个参数是 InputStream对象,即包含XML内容的 InputSteam 第二个参数是 输入流的编码方式,可以为
				 * null,如果为null，则编码方式取自XML声明。
				 */
				parser.setInput(inStream, "UTF-8");

				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					switch (eventType) {

					case XmlPullParser.START_DOCUMENT:
						list_person = new ArrayList<data_list_parcelable_cosmetic>();
						break;

					case XmlPullParser.START_TAG:
						if ("cosmetic".equals(parser.getName())) {
							person = new data_list_parcelable_cosmetic();
						}
						
						// Elements before the first cosmetic, such as state and error, are skipped
						// because person is still null.
						if (person != null) {
							
							if ("brand_name".equals(parser.getName())) {
								person.setBrand_name(parser.nextText().toString());
							}
							if ("name".equals(parser.getName())) {
								person.setName(parser.nextText().toString());
							}
							if ("jlg_price".equals(parser.getName())) {
								person.setJlg_price(parser.nextText().toString());
							}
							if ("img_path".equals(parser.getName())) {
								// As in parseGReportCosmetic, the image address is the url
								// attribute of the meta element nested in img_path.
								parser.nextTag();
								person.setImg_path(parser.getAttributeValue(null, "url"));
							}
							if ("url".equals(parser.getName())) {
								person.setUrl(parser.nextText().toString());
							}
							if ("contrast_list".equals(parser.getName())) {
								datalist = new ArrayList<Map<String, String>>();
							}
							if ("contrast".equals(parser.getName())) {
								data = new HashMap<String, String>();
							}
							// contrast_name and contrast_perc must sit inside a contrast element,
							// where data has been created. Otherwise put() throws and the whole
							// result becomes null.
							if ("contrast_name".equals(parser.getName())) {
								data.put("contrast_name", parser.nextText().toString());
							}
							if ("contrast_perc".equals(parser.getName())) {
								data.put("contrast_perc", parser.nextText().toString());
							}
 
						}

						break;
					case XmlPullParser.END_TAG:
						
						// The end tags close in nesting order, contrast before contrast_list
						// before cosmetic. So each map reaches datalist, and the list reaches
						// person, before person is added; a cosmetic with two contrasts yields one
						// record holding a two-entry list.
						if ("contrast".equals(parser.getName())) {
							datalist.add(data);
							data = null;
						}
						if ("contrast_list".equals(parser.getName())) {
							person.setMap(datalist);
							datalist=null;
						}
						if ("cosmetic".equals(parser.getName())) {
							list_person.add(person);
							person = null;
							
						}
						break;
					default:
						break;
					}

					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On failure, cosmetics already parsed are dropped and null is returned instead of
				// a partial list.
				list_person = null;
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}


			return list_person;
		}
		
		//解析编辑判断是否有错误
		public static String[] getEditInfo(InputStream in) {
			// Two slots: 0 state, 1 error. An empty error element yields an empty string rather
			// than null.
			String[] reg = null;
			boolean flag = false;
			try {
				XmlPullParser parser = Xml.newPullParser();
				/*
				 * 第一个参数是 InputStream对象,即包含XML内容的 InputSteam 第二个参数是 输入流的编码方式,可以为
				 * null,如果为null，则编码方式取自XML声明。
				 */
				parser.setInput(in, "UTF-8");

				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						reg=new String[2];
						break;
					case XmlPullParser.START_TAG:
						if ("state".equals(parser.getName())) {
							reg[0] = parser.nextText();
						}
						
						if ("error".equals(parser.getName())) {
							reg[1] = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						if ("error".equals(parser.getName())) {
							
							flag=true;
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
					if (flag)
						eventType = XmlPullParser.END_DOCUMENT;
				}
			} catch (Exception e) {
				e.printStackTrace();
				reg = null;
			} 
			return reg;
		}
		
		//提示回复
		/*
		 *<?xml version="1.0" encoding="UTF-8"?>
				<content>
				<state>success</state>
				<error></error>
				<tips_title>皮肤护理中的常见误区</tips_title>
				<tips_content>有些人觉得皮肤保养是皮肤粗糙的人才需要做的。其实皮肤保养是未雨绸缪,越早开始保养皮肤效果越好。女性朋友们至少二十五岁就应该开始皮肤保养了。</tips_content>
				</content>
		 */
		public static String[] getTips(InputStream in) {
			// Four slots: 0 state, 1 error, 2 tips_title, 3 tips_content. There is no early stop,
			// so the whole document is read.
			String[] reg = null;
			try {
				XmlPullParser parser = Xml.newPullParser();
				/*
				 * 第一个参数是 InputStream对象,即包含XML内容的 InputSteam 第二个参数是 输入流的编码方式,可以为
				 * null,如果为null，则编码方式取自XML声明。
				 */
				parser.setInput(in, "UTF-8");

				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						reg=new String[4];
						break;
					case XmlPullParser.START_TAG:
						if ("state".equals(parser.getName())) {
							reg[0] = parser.nextText();
						}
						
						if ("error".equals(parser.getName())) {
							reg[1] = parser.nextText();
						}
						if ("tips_title".equals(parser.getName())) {
							reg[2] = parser.nextText();
						}
						
						if ("tips_content".equals(parser.getName())) {
							reg[3] = parser.nextText();
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
				reg = null;
			} 
			return reg;
		}
}
