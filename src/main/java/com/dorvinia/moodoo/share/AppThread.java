/*
 * Runs one request against the app's server on a background thread and reports the outcome to the
 * calling Activity. The constructor records the action type and the form parameters, may show a
 * progress dialog, and picks a scratch file. run() then dispatches on type to a form POST
 * (_Connect_noFILE or _Connect) or to a hand-built multipart upload (uplod_head, uplod_testPhoto),
 * saving user data in SharedPreferences and results in fields. The worker writes the shared fields
 * ISOK, errorMES, bitmap, testRecords and type, then sends a single Message. The handler runs on
 * the thread that created the object and reads those fields to show a dialog, start the next
 * Activity or finish the current one. type also carries a signal: each network check sets it to
 * 999 so that the handler reports there is no network.
 */
package com.dorvinia.moodoo.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dorvinia.moodoo.app.APP;
import com.dorvinia.moodoo.app.Details2;
import com.dorvinia.moodoo.app.R;
import com.dorvinia.moodoo.app.TestList;
import com.dorvinia.moodoo.parses.XMLParse;
import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.FileUtil;
import com.dorvinia.moodoo.tools.Util;
import com.dorvinia.moodoo.tools.XML_pull;
import com.dorvinia.moodoo.tools.data_list_parcelable;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Must be created on a thread with a Looper, normally the UI thread: both the progress dialog and
 * the Handler created when the fields are set up attach to the creating thread. The handler casts
 * context to Activity, so context has to be an Activity.
 */
public class AppThread extends Thread {
	Context context;
	/**
	 * Form fields for the POST. _Connect_noFILE reads values by position for REG, LOGIN and
	 * EDIT_USERINFO, so callers must keep the expected order. run replaces this list for LOADING
	 * and UPLOAD_TESTPHOTO.
	 */
	ArrayList<BasicNameValuePair> postData;
	private ProgressDialog progressDialog;
	/**
	 * Loop guard for run. The constructor sets it true and run's finally clears it, so the loop
	 * body executes once.
	 */
	boolean isRuning = false;
	/**
	 * Chooses both the work done in run and the branch taken in the handler. The network checks
	 * overwrite it with 999, which routes the handler to its no-network dialog.
	 */
	int type = 0;
	/**
	 * Config.SUCCESS or Config.FAILURE, written by the worker before the message is sent and read
	 * by the handler.
	 */
	int ISOK = 0;
	/**
	 * Destination for response bodies saved by _Connect. initFiles sets it from type and leaves it
	 * null for types it does not list.
	 */
	File tmpFile;
	/**
	 * Error text from element 1 of a parsed reply whose code is non-zero. run passes it to the
	 * handler under the "error" key.
	 */
	String errorMES = null;
	/**
	 * Decoded copy of the uploaded head picture. It is set only after a successful head upload,
	 * and the handler uses null to choose between the plain dialog and the picture dialog.
	 */
	Bitmap bitmap=null;
	/**
	 * Filled by the ACTION_LIST parse on the worker and handed to TestList by the handler.
	 */
	List<data_list_parcelable> testRecords;

	/**
	 * 
	 * @param context
	 *            Activity的context
	 * @param type
	 *            操作类型
	 * @param isShow
	 *            true:有进度条提示 false:无进度条提示
	 * @param _data
	 *            请求参数
	 */
	public AppThread(Context context, int type, boolean isShow,
			ArrayList<BasicNameValuePair> _data) {
		this.context = context;
		this.type = type;
		this.isRuning = true;
		this.postData = _data;
		// ProgressDialog.show needs the UI thread. run's finally dismisses the dialog whatever the
		// result.
		if (isShow == true)
			progressDialog = ProgressDialog.show(context, "加载中", "请等待...",
					true, false);
		// Comes after type is assigned because initFiles switches on it.
		initFiles();
	}

	@Override
	public void run() {//在Thread中不要更新UI，会出现线程安全问题，更新UI放在handle中

		// One Message and one Bundle per run. Failure branches may add an "error" string, and the
		// bundle is attached again after the switch so the handler receives it on every branch.
		Message mes = new Message();
		Bundle bundle = new Bundle();
		while (isRuning) {
			try {
				switch (type) {
				case Config.ACTION_LOADING://初始化
					Util.initApp();
					// Startup runs the tips request. postData is replaced and type is switched to
					// ACTION_tips so _Connect_noFILE parses a tips reply. The finally restores
					// LOADING, so the handler still takes its LOADING branch even if the call
					// throws or set 999. The boolean result is ignored, and ISOK is SUCCESS
					// whenever nothing is thrown.
					postData = new ArrayList<BasicNameValuePair>();
					postData.add(new BasicNameValuePair("act", "tips"));
					type=Config.ACTION_tips;
					try { this._Connect_noFILE(context); } finally { type=Config.ACTION_LOADING; }
					ISOK = Config.SUCCESS;
					break;

                case Config.ACTION_REG://注册
					// On failure, errorMES is set only when the server answered with a non-zero
					// code. With no network or a non-200 status it keeps its initial null, and the
					// handler then shows its generic message.
					if (_Connect_noFILE(context)) {
						ISOK = Config.SUCCESS;
						
					} else {
						bundle.putString("error", errorMES);
						ISOK = Config.FAILURE;
						mes.setData(bundle);
					}
					break;

				case Config.ACTION_LOGIN://登录
					if (_Connect_noFILE(context)) {
						ISOK = Config.SUCCESS;
					} else {
						bundle.putString("error", errorMES);
						ISOK = Config.FAILURE;
						mes.setData(bundle);
					}
					break;

				// Both head-upload actions do the same work here. They differ only in how the
				// handler reports the result.
				case Config.ACTION_UPLOAD_HEAD:
					
				case Config.ACTION_UPLOAD_HEAD_CLOSE:
				if(this.uplod_head())
					{
					ISOK = Config.SUCCESS;
					// On success, the local source picture is copied into the app files directory,
					// where del_head and download_head also keep the head picture, and then
					// decoded for display.
					String file=Util.getRoot() + "/moodoo/pic"+ "/myhead_120x160.jpg";
					String tofile=Util.getAPKfilesROOT(context) + "/myhead_120x160.jpg";
					FileUtil.copyFile(file, tofile);//拷贝用于显示的图片到应用根目录，
					bitmap=BitmapFactory.decodeFile(tofile);
					}
				else
				{
					bundle.putString("error", errorMES);
					ISOK = Config.FAILURE;
					mes.setData(bundle);
				}
				break;

				case Config.ACTION_LIST://历史测试记录
					// Fails both on a request failure and on an empty record list, and carries no
					// error text.
					if (_Connect_noFILE(context)) {
						ISOK = Config.SUCCESS;
					} else {
						ISOK = Config.FAILURE;
					}
					break;
				case Config.ACTION_UPLOAD_TESTPHOTO://上传图片后得到详细报告
					// uplod_testPhoto returns the report id, or "0" on any failure. A real id
					// triggers a second request, g_report with uid and rid, sent through _Connect
					// under the same type, so initFiles has already pointed the reply at
					// report.xml.
					String backData = this.uplod_testPhoto();
					if (!backData.equals("0")) {
						SharedPreferences xml = context.getSharedPreferences(
								Config.SP_XML, 0);
						String uid = xml.getString(Config.UID, "");

						postData = new ArrayList<BasicNameValuePair>();
						postData.add(new BasicNameValuePair("act", "g_report"));
						postData.add(new BasicNameValuePair("uid", "" + uid));
						postData.add(new BasicNameValuePair("rid",
								"" + backData));

						String[] info = this._Connect(context);
						// info is non-null only when the parsed report code was 0. The report list
						// is then parsed, and both go into the bundle for Details2.
						if (info[0].equals("0")) {
							bundle.putStringArray("info", info);
							bundle.putParcelableArrayList("info_list", (ArrayList) XML_pull.parseReport_list());
							ISOK = Config.SUCCESS;
						} else {
							ISOK = Config.FAILURE;
						}
					} else {
						ISOK = Config.FAILURE;
					}
					break;
					
				case Config.ACTION_EDIT_USERINFO://修改资料
					if (_Connect_noFILE(context)) {
						ISOK = Config.SUCCESS;
					} else {
						
						bundle.putString("error", errorMES);
						ISOK = Config.FAILURE;
						mes.setData(bundle);
					}
					break;
				case Config.ACTION_REPORT://历史测试记录点击事件显示结果
					// Same as the second half of UPLOAD_TESTPHOTO, except that the caller supplies
					// postData for the report request.
					String[] info = this._Connect(context);
					if (info[0].equals("0")) {
						bundle.putStringArray("info", info);
						bundle.putParcelableArrayList("info_list", (ArrayList) XML_pull.parseReport_list());
						ISOK = Config.SUCCESS;
					} else {
						ISOK = Config.FAILURE;
					}
				
					break;
				}// end switch

				mes.setData(bundle);

			} catch (Exception e) {
				// Any exception, including parse and IO errors from the helpers, becomes FAILURE.
				// The finally still dismisses the dialog and sends the message, so the handler
				// still hears back.
				e.printStackTrace();
				ISOK = Config.FAILURE;
			} finally {
				isRuning = false;
				if (progressDialog != null)
					progressDialog.dismiss();
				// Sent last, after every field the handler reads has been written.
				handler.sendMessage(mes);
			}

		}

	}



	private void initFiles() {
		// Maps each type that saves its reply to a file under Util.getRoot()/moodoo/data. Other
		// types leave tmpFile null, so _Connect is meant for UPLOAD_TESTPHOTO and REPORT.
		switch (type) {
		case Config.ACTION_LOADING:
			tmpFile = new File(Util.getRoot() + "/moodoo/data/getUserId.xml");
			break;
		
		case Config.ACTION_UPLOAD_TESTPHOTO:
			
		case Config.ACTION_REPORT:
			tmpFile = new File(Util.getRoot() + "/moodoo/data/report.xml");
			break;	
		

		}
	}

	/**
	 * 获取报告详细情况
	 * 
	 * @param context
	 * @throws Exception
	 */
	private String[] _Connect(Context context) throws Exception {
		// With no network, sets type to 999 for the handler and returns null instead of an array.
		if (!Util.isNet(context)) {
			type = 999;
			return null;
		}
		String[] backinfo = null;
		HttpPost httppost = new HttpPost(Config.URL_ROOT);

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData,
				"utf-8");// http请求参数设置
		httppost.setEntity(entity);
		
		// Unlike _Connect_noFILE, no timeouts are set here, so the client's defaults apply.
		HttpParams httpParameters = new BasicHttpParams();
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpResponse response = httpclient.execute(httppost);
		
		// A non-200 status leaves backinfo null, as does a missing or non-zero report code.
		if (response.getStatusLine().getStatusCode() == 200) {
			InputStream is = response.getEntity().getContent();
			FileOutputStream fos = new FileOutputStream(tmpFile);

			// The body is copied to tmpFile in 128-byte chunks. Both streams are closed before the
			// report parser, which takes no argument, is called.
			byte[] buf = new byte[128];
			int numread;
			try {
				while ((numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
				}
			} finally {
				is.close();
				fos.close();
			}

			switch (this.type) {
			
			case Config.ACTION_UPLOAD_TESTPHOTO:
			case Config.ACTION_REPORT:
				String[] reportInfo = XML_pull.parseReport_info();
				if (reportInfo != null) {//错误的msgcode条件下反应不同
					// Element 0 is the status code read with Integer.parseInt, so a non-numeric
					// code throws to run's catch. Element 1 is the error text.
					if (Integer.parseInt(reportInfo[0]) == 0)
						backinfo = reportInfo;
					else {
						errorMES = reportInfo[1];
						backinfo = null;
					}
				} else
					backinfo = null;
				break;
			
			}// end switch

		}
		
		
		return backinfo;
	}

	private boolean _Connect_noFILE(Context context) throws Exception {
		// Posts postData and parses the reply stream directly into per-type results, saving user
		// state in SharedPreferences Config.SP_XML. Returns true only for a 200 reply whose parsed
		// code is 0, or for ACTION_LIST a non-empty list. Connect and read timeouts are 5000 ms
		// each.
		if (!Util.isNet(context)) {
			type = 999;
			return false;
		}
		boolean backinfo = false;
		HttpPost httppost = new HttpPost(Config.URL_ROOT);
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData,
				"utf-8");// http请求参数设置
		httppost.setEntity(entity);
		HttpParams httpParameters = new BasicHttpParams();
		int timeOut = 5 * 1000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
		HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpResponse response = httpclient.execute(httppost);

		if (response.getStatusLine().getStatusCode() == 200) {
			InputStream is = response.getEntity().getContent();
			String[] userIdInfo = null;
			String[] regInfo = null;
			String[] loginInfo = null;
			String[] editInfo = null;
			String[] tipsInfo = null;
			switch (this.type) {
			case Config.ACTION_LOADING:
				userIdInfo = new XMLParse(is).parseUserID();				
				// On code 0, the id in element 2 is stored as Config.UID.
				if (Integer.parseInt(userIdInfo[0]) == 0) {
					backinfo = true;
					
					SharedPreferences xml = context.getSharedPreferences(Config.SP_XML,
							0);
					xml.edit().putString(Config.UID, "" + userIdInfo[2]).commit();
					
				
				} else {
					backinfo = false;
					
				}
				break;
				
			case Config.ACTION_REG:
				regInfo = XML_pull.getReg(is);
				if (regInfo != null) {
					if (Integer.parseInt(regInfo[0]) == 0)
					{backinfo = true;
					SharedPreferences xml = context.getSharedPreferences(Config.SP_XML,
					0);
					// Saves the new account from the reply's uid and from postData positions 1 to
					// 4 (mail, user name, password, birthday). The password is stored only as
					// Util.pwdHash of the posted value. del_head then removes the cached head
					// picture.
					xml.edit().putString(Config.UID, "" + regInfo[2]).putString(Config.MAIL, "" + postData.get(1).getValue()).putString(Config.USERNAME, "" + postData.get(2).getValue()).putString(Config.BRITHDAY, "" + postData.get(4).getValue()).putString(Config.PWD, Util.pwdHash("" + postData.get(3).getValue(), null))
							.commit();
					del_head();
				}
					else {
						errorMES = regInfo[1];
						backinfo = false;
					}
				} else
					backinfo = false;
				break;
			case Config.ACTION_LOGIN://通过解析parse数据来判断执行方向
				loginInfo = XML_pull.getLogin(is);
				if (loginInfo != null) {
					if (Integer.parseInt(loginInfo[0]) == 0) {
						backinfo = true;

						// A zero date from the server is stored as blank, which getAge cannot
						// parse and turns into its default of 29.
						if(loginInfo[5].equals("0000-00-00"))
						{
							loginInfo[5]="";
						}
						SharedPreferences xml = context.getSharedPreferences(
								Config.SP_XML, 0);
						// Login reply elements used: 2 uid, 4 user name, 5 birthday, 6 head
						// picture URL. The password comes from postData position 2 and is hashed
						// before it is saved.
						xml.edit()
								.putString(Config.UID, "" + loginInfo[2])
								.putString(Config.BRITHDAY, "" + loginInfo[5])
								.putString(Config.USERNAME, "" + loginInfo[4])
								.		
								putString(Config.PWD, Util.pwdHash("" + postData.get(2).getValue(), null))
								
								.commit();
						// The old picture is deleted before download_head fetches the one at
						// loginInfo[6]. The download's result does not affect the login outcome.
						del_head();
						this.download_head(loginInfo[6]);
					} else {
						errorMES = loginInfo[1];
						backinfo = false;
					}
				} else
					backinfo = false;
				break;
			case Config.ACTION_UPLOAD_HEAD://上传图片
				
				break;
			case Config.ACTION_LIST://历史测试记录
				testRecords = XML_pull.getList(is);
				// A null list and an empty list both count as failure.
				if (testRecords != null) {
					if (testRecords.size() > 0)
						backinfo = true;
					else
						backinfo = false;
				} else
					backinfo = false;
				break; 
			case Config.ACTION_EDIT_USERINFO://修改个人资料
				editInfo = XML_pull.getEditInfo(is);
				if (editInfo != null) {
					if (Integer.parseInt(editInfo[0]) == 0) {
						backinfo = true;
						
						
						
						// Saves the user name, birthday and hashed password from postData
						// positions 2, 5 and 4, and leaves the stored UID untouched.
						SharedPreferences xml = context.getSharedPreferences(
								Config.SP_XML, 0);
						xml.edit().putString(Config.USERNAME,
								"" + postData.get(2).getValue()).putString(Config.BRITHDAY, "" + postData.get(5).getValue()).								
								putString(Config.PWD, Util.pwdHash("" + postData.get(4).getValue(), null))
								.commit();
					} else {
						errorMES = editInfo[1];
						backinfo = false;
					}
				} else
					backinfo = false;
				break; 
			
			case Config.ACTION_tips:
				// The tips title and content come from elements 2 and 3.
				tipsInfo = XML_pull.getTips(is);
				if (tipsInfo != null) {
					if (Integer.parseInt(tipsInfo[0]) == 0) {
						backinfo = true;
                        SharedPreferences xml = context.getSharedPreferences(
								Config.SP_XML, 0);
						xml.edit().putString(Config.TIPS_TITLE,
								"" + tipsInfo[2]).putString(Config.TIPS_CONTENT, "" + tipsInfo[3])
								.commit();
					} else {
						
						backinfo = false;
					}
				} else
					backinfo = false;
				break; 

			}

			// The reply stream is closed only on the 200 path, after parsing.
			is.close();
		}
		return backinfo;
	}

	// 删除图片
	private void del_head() {
		// The result of delete is ignored, so a missing file causes no error.
		File ff = new File(Util.getAPKfilesROOT(context) + "/myhead_120x160.jpg");
		ff.delete();

	}

	/**
	 * 下载头像并保存到应用目录
	 * 
	 * @param url 头像地址
	 * @return
	 */
	private boolean download_head(String url) {

		// Fetches the head picture with GET and overwrites myhead_120x160.jpg in the app files
		// directory. Returns false on no network, a null url or any exception, and true otherwise,
		// including a non-200 status where nothing is written. Timeouts are 8000 ms to connect and
		// 6000 ms to read.
		if (!Util.isNet(context)) {
			type = 999;
			return false;
			
		}

		HttpGet httpget = new HttpGet(url);
		if (url == null)
			return false;
		else {
			try {

				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
				HttpConnectionParams.setSoTimeout(httpParameters, 6000);
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				HttpResponse httpResponse;

				httpResponse = httpclient.execute(httpget);

				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					InputStream is = httpResponse.getEntity().getContent();

					FileOutputStream fos = new FileOutputStream(new File(
							Util.getAPKfilesROOT(context) + "/myhead_120x160.jpg"));

					byte[] buf = new byte[128];
					int numread;
					try {
						while ((numread = is.read(buf)) > 0) {
							fos.write(buf, 0, numread);
						}
					} finally {
						is.close();
						fos.close();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * 采用模拟表单上传文件操作上传用户头像
	 */
	private boolean uplod_head() {
		// Builds a multipart/form-data POST by hand: the picture part first, then one text part
		// per params entry, then the closing line "--******--" with CRLF. The file name is the
		// path's last segment, so .../moodoo/pic/myhead_120x160.jpg gives myhead_120x160.jpg.
		if (!Util.isNet(context)) {
			type = 999;
			return false;
		}
		SharedPreferences xml = context.getSharedPreferences(Config.SP_XML, 0);
		String uid = xml.getString(Config.UID, "");


		boolean backinfo = false;
		String pathToOurFile = Util.getRoot() + "/moodoo/pic"
				+ "/myhead_120x160.jpg";
		String urlServer = Config.URL_ROOT;

		// HashMap iteration order is unspecified, so act and uid may be written in either order.
		Map<String, String> params = new HashMap<String, String>();

		params.put("act", "avatar");
		params.put("uid", uid + "");

		// 定义数据分隔线
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "******";
		try {
			URL url = new URL(urlServer);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);

			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(
					httpURLConnection.getOutputStream());

			// Header of the file part: the boundary line, a Content-Disposition naming the field
			// attach, then an empty line before the raw bytes.
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; "
					+ "name=\"attach\"; filename=\""
					+ pathToOurFile.substring(pathToOurFile.lastIndexOf("/") + 1) + "\""
					+ end);
			dos.writeBytes(end);

			FileInputStream fis = new FileInputStream(pathToOurFile);
			byte[] buffer = new byte[8192];
			int count = 0;

			// Copies the picture in 8192-byte chunks. A missing file throws FileNotFoundException,
			// which the catch below turns into false.
			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}
			fis.close();
			dos.writeBytes(end);

			StringBuilder textEntity = new StringBuilder();

			for (Map.Entry<String, String> entry : params.entrySet()) {
				textEntity.append("--");
				textEntity.append(boundary);
				textEntity.append("\r\n");
				textEntity.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n\r\n");
				textEntity.append(entry.getValue());
				textEntity.append("\r\n");
			}

			// The text parts are encoded as UTF-8 bytes. writeBytes above keeps only the low byte
			// of each char, which suffices for the ASCII header lines.
			dos.write(textEntity.toString().getBytes("UTF-8"));

			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);

			dos.flush();
			// 获得返回数据
			InputStream is = httpURLConnection.getInputStream();
			// getInputStream completes the request and returns the reply, which parseUploadHead
			// reads. Code 0 means success; otherwise element 1 becomes errorMES.
			String[] rs = XML_pull.parseUploadHead(is);
			// 判断上传的文件是否成功
			if (rs != null) {
				if (Integer.parseInt(rs[0]) == 0) {
					backinfo = true;
				} else {
					errorMES = rs[1];
					backinfo = false;
				}
			} else {
				backinfo = false;
			}
			dos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			backinfo = false;
		}
		return backinfo;
	}// end uplod_head()

	/**
	 * 采用模拟表单上传用户完成测试脱敏照片
	 * 
	 * @return rid 测试结果ID(出现错误rid=0)
	 */
	private String uplod_testPhoto() {
		// Same multipart upload as uplod_head, but for the cropped test picture under moodoo/cut,
		// with text parts act=upload, uid, part (the saved test type) and age (getAge of the saved
		// birthday). Returns element 3 of the reply on code 0, else "0", which run treats as
		// failure.
		if (!Util.isNet(context)) {
			type = 999;
			return "0";
		}
		String backinfo = "0";
		SharedPreferences xml = context.getSharedPreferences(Config.SP_XML, 0);
		String uid = xml.getString(Config.UID, "");
		String testType = xml.getString(Config.TESTTYPE, "");
		String brithday = xml.getString(Config.BRITHDAY, "");

		String pathToOurFile = Util.getRoot() + "/moodoo/cut"
				+ "/testPhoto_120x160.jpg";
		String urlServer = Config.URL_ROOT;
		Map<String, String> params = new HashMap<String, String>();

		params.put("act", "upload");
		params.put("uid", uid + "");
		params.put("part", testType + "");
		params.put("age", getAge(brithday) + "");

		// 定义数据分隔线
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "******";
		try {
			URL url = new URL(urlServer);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);

			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(
					httpURLConnection.getOutputStream());

			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; "
					+ "name=\"attach\"; filename=\""
					+ pathToOurFile.substring(pathToOurFile.lastIndexOf("/") + 1) + "\""
					+ end);
			dos.writeBytes(end);

			FileInputStream fis = new FileInputStream(pathToOurFile);
			byte[] buffer = new byte[8192];
			int count = 0;

			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}
			fis.close();
			dos.writeBytes(end);

			StringBuilder textEntity = new StringBuilder();

			for (Map.Entry<String, String> entry : params.entrySet()) {
				textEntity.append("--");
				textEntity.append(boundary);
				textEntity.append("\r\n");
				textEntity.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n\r\n");
				textEntity.append(entry.getValue());
				textEntity.append("\r\n");
			}

			dos.write(textEntity.toString().getBytes("UTF-8"));

			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);

			dos.flush();
			// 获得返回数据
			InputStream is = httpURLConnection.getInputStream();
			String[] rs = XML_pull.parseUploadTestPhoto(is);
			// 判断上传的文件是否成功
			if (rs != null) {
				if (Integer.parseInt(rs[0]) == 0) {
					backinfo = rs[3];
				} else {
					errorMES = rs[1];
					backinfo = "0";
				}
			} else {
				backinfo = "0";
			}
			dos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			backinfo = "0";
		}
		return backinfo;
	}// end uplod_testPhoto()

	/**
	 * 由出生年月自动算出年龄
	 * 
	 * @param begin
	 *            出生年月yyyy-MM-dd
	 * @return 年龄，解析失败时为29
	 */
	public int getAge(String begin) {
		// Counts whole 365-day years between begin and now. The millisecond difference is a long,
		// so each division truncates and Math.ceil receives an integer already: 3750 days gives
		// 3750 / 365 = 10. A string not matching yyyy-MM-dd throws ParseException and yields 29.
		int i = 29;// 默认
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = df.parse(begin);
			Date now = new Date();
			i = (int) Math.ceil((now.getTime() - date.getTime()) / 1000 / 60
					/ 60 / 24 / 365);

		} catch (ParseException e) {
			e.printStackTrace();
			i = 29;
		}
		return i;
	}

	/**
	 * Created during construction, so handleMessage runs on the constructing thread's Looper. It
	 * switches on the shared type, not on msg.what, and uses msg only for its bundle.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (type) {
			case Config.ACTION_LOADING:
				// Opens APP on success and finishes the launching Activity in both cases.
				if (ISOK == Config.SUCCESS) {
					Intent intent = new Intent();
					intent.setClass(context, APP.class);
					context.startActivity(intent);

				} else {
					Util.Dialog(context, "初始化失败");
				}
				((Activity) context).finish();
				break;

			case Config.ACTION_REG:
				if (ISOK == Config.SUCCESS) {
					Util.Dialog(context, "注册成功");
					((Activity) context).finish();

				} else {
					// Shows the server's error text when run put one in the bundle.
					if (msg.getData().getString("error") != null)
					{
						Util.Dialog(context, "注册失败:"+msg.getData().getString("error"));
					}
					else{
						Util.Dialog(context, "注册失败");
					}
				}
				
				break;

			case Config.ACTION_LOGIN:
				// On success, returns RESULT_OK to the Activity that started this one, then
				// finishes it.
				if (ISOK == Config.SUCCESS) {
					Util.Dialog(context,"登录成功");

				
                  ((Activity) context).setResult(Activity.RESULT_OK, null);
                  
                  ((Activity) context).finish();
				} else {
					Util.Dialog(context, "登录失败,请稍后重试.");
				}
				break;

			case Config.ACTION_UPLOAD_HEAD:
				if (ISOK == Config.SUCCESS) {
					if(bitmap==null)
					{
						Util.Dialog(context, "上传头像成功");
					}
					else{
						// Only when the context's class name contains "APP" is the picture also
						// set on its R.id.userPhoto view.
						if(context.getClass().toString().indexOf("APP")!=-1)
							{
							ImageView userPhoto = (ImageView) ((Activity) context).findViewById(R.id.userPhoto);

							userPhoto.setImageBitmap(bitmap);
							}
						Util.Dialog_pic(context,"上传头像成功", bitmap);
						
					}

				
				} else {

					Util.Dialog(context, "上传头像失败,请稍后重试.");
				}
				break;

			case Config.ACTION_LIST:
				if (ISOK == Config.SUCCESS) {
					Intent intent = new Intent();
					// The records go to TestList as a parcelable list extra named data.
					intent.putParcelableArrayListExtra("data",(ArrayList<data_list_parcelable>) testRecords);
					intent.setClass(context, TestList.class);

					context.startActivity(intent);

				} else {
					Util.Dialog(context, "没有有效记录");
				}

				break;

			case Config.ACTION_UPLOAD_TESTPHOTO:
				if (ISOK == Config.SUCCESS) {
					Intent intent = new Intent();

					// The whole bundle, holding info and info_list, goes to Details2 as extra
					// data. The current Activity is finished on both outcomes.
					intent.putExtra("data", msg.getData());
					intent.setClass(context, Details2.class);
					context.startActivity(intent);
					((Activity) context).finish();
				} else {
					Util.Dialog(context, "获取数据失败");
					((Activity) context).finish();
				}
				((Activity) context).finish();
				break;
			case Config.ACTION_EDIT_USERINFO:
				if (ISOK == Config.SUCCESS) {
					Util.Dialog(context,"修改资料成功");
					
					((Activity) context).finish();

				
				} else {
					// Appends the server's error text from the bundle.
					Util.Dialog(context, "修改资料失败:"+msg.getData().getString("error"));
				}
				break;
				
				
			case Config.ACTION_REPORT:
				if (ISOK == Config.SUCCESS) {
					Intent intent = new Intent();

					intent.putExtra("data", msg.getData());
					intent.setClass(context, Details2.class);
					context.startActivity(intent);
					((Activity) context).finish();
				} else {
					Util.Dialog(context, "获取数据失败");
					((Activity) context).finish();
				}
				((Activity) context).finish();
				break;

			case Config.ACTION_UPLOAD_HEAD_CLOSE:
				// Like ACTION_UPLOAD_HEAD without the picture, and it finishes the Activity on
				// both outcomes.
				if (ISOK == Config.SUCCESS) {
					Util.Dialog(context, "上传头像成功");
				} else {
					Util.Dialog(context, "上传头像失败,请稍后重试.");
				}
				((Activity) context).finish();
				break;
				
			// Reached when a network check set type to 999. The Activity is left open.
			case 999:
				Util.Dialog(context, "没有可用网络！");
				break;

			}

		}
	};

}
