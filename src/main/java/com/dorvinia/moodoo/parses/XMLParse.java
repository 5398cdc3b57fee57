/*
 * Parses a whole XML response into a DOM once, in the constructor, then offers one extractor per
 * reply type that reads fields from the first content element. Every extractor follows the same
 * pattern: find the first element with a given tag under content and take the value of its first
 * child node, using an empty string when that element is missing or has no children. Results come
 * back as fixed-position arrays whose slot order differs per method. Without a content element,
 * all slots stay null rather than empty. Parse and lookup failures are only printed, never thrown.
 */
package com.dorvinia.moodoo.parses;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLParse {
	/**
	 * dom is shared by all extractors and stays null when the constructor's parse fails; each
	 * extractor then catches the resulting exception and returns its still-unfilled result.
	 */
	DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	DocumentBuilder db;
	Document dom;
	
	public XMLParse(InputStream is){
		// 禁止解析外部实体，不支持这些特性的解析器照常使用
		try {
			// A factory that does not recognise a feature throws here; the error is printed and
			// the document is still parsed with the factory's defaults.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e){
			e.printStackTrace();
		}
		try {
			db = dbFactory.newDocumentBuilder();
			// The whole stream is read into memory before any extractor runs.
			dom = db.parse(is);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	
	
	
	/**
	 * 解析Userid
	 */
	public String[] parseUserID(){
		// Slots: 0 state, 1 error, 2 uid.
		String[] userID = new String[3];
		try{
			// getElementsByTagName searches all descendants, so the first content element in
			// document order is used, however deeply it is nested.
			NodeList nl = dom.getDocumentElement().getElementsByTagName("content");
			if(nl!= null && nl.getLength() > 0){
				Element roote = (Element)nl.item(0);
				// Only descendants of that content element are searched, so a state element
				// outside it is ignored.
				Element tmp = (Element)roote.getElementsByTagName("state").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					// Only the first child node is read: text split across several nodes yields
					// just its first piece, and an element child yields null.
					userID[0] = tmp.getFirstChild().getNodeValue();
				} else {
					userID[0] = "";
				}
				
				tmp = (Element)roote.getElementsByTagName("error").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					userID[1] = tmp.getFirstChild().getNodeValue();
				} else {
					userID[1] = "";
				}
				tmp = (Element)roote.getElementsByTagName("uid").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					userID[2] = tmp.getFirstChild().getNodeValue();
				} else {
					userID[2] = "";
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return userID;
	}
	
	/**
	 * 解析注册
	 */
	public String[] parseRegister(){
		// Slots: 0 state, 1 error, 2 uid, 3 nickname; unlike the other extractors, this one
		// returns null when getDocumentElement gives null.
		String[] register = new String[4];
		try{
			Element docEle = dom.getDocumentElement();
			if(docEle == null){
				register = null;
			} else {
				NodeList nl = docEle.getElementsByTagName("content");
				if(nl != null && nl.getLength()>0){
					Element roote = (Element)nl.item(0);
					Element tmp = (Element)roote.getElementsByTagName("state").item(0);
					if(tmp != null && tmp.getFirstChild()!= null){
						register[0] = tmp.getFirstChild().getNodeValue();
					} else {
						register[0] = "";
					}
					
					tmp = (Element)roote.getElementsByTagName("error").item(0);
					if(tmp != null && tmp.getFirstChild()!= null){
						register[1] = tmp.getFirstChild().getNodeValue();
					} else {
						register[1] = "";
					}
					
					tmp = (Element)roote.getElementsByTagName("uid").item(0);
					if(tmp != null && tmp.getFirstChild()!= null){
						register[2] = tmp.getFirstChild().getNodeValue();
					} else {
						register[2] = "";
					}
					
					tmp = (Element)roote.getElementsByTagName("nickname").item(0);
					if(tmp != null && tmp.getFirstChild()!= null){
						register[3] = tmp.getFirstChild().getNodeValue();
					} else {
						register[3] = "";
					}
					
					
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return register;
	}
	
	/**
	 * 登陆
	 */
	
	public String[] parseLogin(){
		// Slots: 0 state, 1 error, 2 uid, 3 nickname, 4 byear, 5 avatar.
		String[] login = new String[6];
		try{
			NodeList nl = dom.getDocumentElement().getElementsByTagName("content");
			if(nl != null && nl.getLength() > 0){
				Element roote = (Element)nl.item(0);
				Element tmp = (Element)roote.getElementsByTagName("state").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					login[0] = tmp.getFirstChild().getNodeValue();
				} else {
					login[0] = "";
				}
				
				tmp = (Element)roote.getElementsByTagName("error").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					login[1] = tmp.getFirstChild().getNodeValue();
				} else {
					login[1] = "";
				}
				
				tmp = (Element)roote.getElementsByTagName("uid").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					login[2] = tmp.getFirstChild().getNodeValue();
				} else {
					login[2] = "";
				}
				
				tmp = (Element)roote.getElementsByTagName("nickname").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					login[3] = tmp.getFirstChild().getNodeValue();
				} else {
					login[3] = "";
				}
				
				tmp = (Element)roote.getElementsByTagName("byear").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					login[4] = tmp.getFirstChild().getNodeValue();
				} else {
					login[4] = "";
				}
				tmp = (Element)roote.getElementsByTagName("avatar").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					login[5] = tmp.getFirstChild().getNodeValue();
				} else {
					login[5] = "";
				}
				
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return login;
	}
	
	/**
	 * 上传资料
	 */
	public String[] parseUpload(){
		// Slots: 0 state, 1 error, 2 uid, 3 reportid.
		String[] upload = new String[4];
		
		try{
			NodeList nl = dom.getDocumentElement().getElementsByTagName("content");
			if(nl != null && nl.getLength() > 0){
				Element roote = (Element)nl.item(0);
				Element tmp = (Element)roote.getElementsByTagName("state").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					upload[0] = tmp.getFirstChild().getNodeValue();
				} else {
					upload[0] = "";
				}
				
				tmp = (Element)roote.getElementsByTagName("error").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					upload[1] = tmp.getFirstChild().getNodeValue();
				} else {
					upload[1] = "";
				}
				
				tmp = (Element)roote.getElementsByTagName("uid").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					upload[2] = tmp.getFirstChild().getNodeValue();
				} else {
					upload[2] = "";
				}
				
				tmp = (Element)roote.getElementsByTagName("reportid").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					upload[3] = tmp.getFirstChild().getNodeValue();
				} else {
					upload[3] = "";
				}
				
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return upload;
	}
	
	/**
	 * 解析用户信息
	 */
	public String[] parseUserInfo(){
		// Slots: 0 state, 1 uid, 2 nickname, 3 byear; there is no error slot, so uid sits one
		// index lower than in the other arrays.
		String[] userInfo = new String[4];
		
		try{
			NodeList nl = dom.getDocumentElement().getElementsByTagName("content");
			if(nl != null && nl.getLength() >0){
				Element roote = (Element)nl.item(0);
				Element tmp = (Element)roote.getElementsByTagName("state").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					userInfo[0] = tmp.getFirstChild().getNodeValue();
				} else {
					userInfo[0] = "";
				}
				
				tmp = (Element)roote.getElementsByTagName("uid").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					userInfo[1] = tmp.getFirstChild().getNodeValue();
				} else {
					userInfo[1] = "";
				}
				
				tmp =(Element)roote.getElementsByTagName("nickname").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					userInfo[2] = tmp.getFirstChild().getNodeValue();
				} else {
					userInfo[2] = "";
				}
				
				tmp =(Element)roote.getElementsByTagName("byear").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					userInfo[3] = tmp.getFirstChild().getNodeValue();
				} else {
					userInfo[3] = "";
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return userInfo;
	}
	
	
	/**
	 * 解析找回密码
	 */

	public String parseFindPwd(){
		// Returns only the state text; it stays an empty string when no content element exists or
		// when dom is null.
		String findPwd = new String();
		try{
			NodeList nl = dom.getDocumentElement().getElementsByTagName("content");
			if(nl != null && nl.getLength() > 0){
				Element roote = (Element)nl.item(0);
				Element tmp = (Element)roote.getElementsByTagName("state").item(0);
				if(tmp != null && tmp.getFirstChild()!= null){
					findPwd = tmp.getFirstChild().getNodeValue();
				} else {
					findPwd = "";
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return findPwd;
	}
	
	
}
