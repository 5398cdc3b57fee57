/*
 * Shows a finished test result and the products suggested for it. onCreate pulls a string array
 * and a parcelable product list out of the "data" bundle of the launching intent, and initViews
 * then writes the array's fields into the result views and inflates one details_item row per
 * product into the vertical container. Product images load through the shared AsyncImageLoader,
 * and tapping an image that has a link opens that link in a viewer. onClick handles the back, web
 * and retest buttons that initViews registers.
 */
package com.dorvinia.moodoo.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.moodoo.share.AsyncImageLoader;
import com.dorvinia.moodoo.share.CallbackImpl;
import com.dorvinia.moodoo.tools.data_list_parcelable_cosmetic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**展示测试结果 在线购买
 */
public class Details2 extends MyActivity implements OnClickListener{
	//测试结果
	String[] info;
	/**
	 * Products received under "info_list"; if this is null the product area stays empty.
	 */
	List<data_list_parcelable_cosmetic> listdata;
	ArrayList<Map<String, String>> contrast_list;
	ImageView star1,star2,star3,star4,star5;
	ImageView toweb,again;
	ImageButton back;
	TextView info_age,info_fangan,info_alert,info_datatime,info_contrast;
	/**
	 * One loader instance serves every product image on this screen and the loadImage helper.
	 */
	private AsyncImageLoader loader = new AsyncImageLoader();
	//测试的方案
	LinearLayout cosmetic_layout,item_layout;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details2);
		Intent data = getIntent();
		// Both reads assume the intent carries a "data" bundle; without it getBundleExtra returns
		// null and this line throws.
		info=data.getBundleExtra("data").getStringArray("info");
		listdata=data.getBundleExtra("data").getParcelableArrayList("info_list");
		// Views are bound only after info and listdata are set, because initViews fills them
		// straight away.
		initViews();
	}
	/**
	 * 初始化
	 * */
	private void initViews() {
		back=(ImageButton) findViewById(R.id.back);
		again=(ImageView)findViewById(R.id.again_test);
		toweb=(ImageView)findViewById(R.id.tojinglingge);
		info_contrast=(TextView) findViewById(R.id.r_contrast);
		info_age=(TextView) findViewById(R.id.r_age);
		info_alert=(TextView) findViewById(R.id.r_alert);
		info_fangan=(TextView) findViewById(R.id.f_title);
		info_datatime=(TextView) findViewById(R.id.current_datetime);
		cosmetic_layout=(LinearLayout) findViewById(R.id.linearlayout);
		star1=(ImageView) findViewById(R.id.star1);
		star2=(ImageView) findViewById(R.id.star2);
		star3=(ImageView) findViewById(R.id.star3);
		star4=(ImageView) findViewById(R.id.star4);
		star5=(ImageView) findViewById(R.id.star5);
		//获取测试结果
		back.setOnClickListener(this);
		toweb.setOnClickListener(this);
		again.setOnClickListener(this);
		// The array is read at fixed positions 4 and 6 to 10, so it must hold at least 11 entries.
		if(info!=null){
			info_contrast.setText(info[4]+"得分  "+info[6]);
			info_age.setText(info_age.getText()+info[9]+"岁");
			info_alert.setText(""+info[8]);
			info_fangan.setText(info_fangan.getText()+info[4]);
			info_datatime.setText(""+info[10]);
			// info[7] must be a whole number or parseInt throws. The loop then lights the first
			// that many stars: 3 turns on star1 to star3, anything above 5 still lights only five,
			// and 0 or less lights none.
			int star=Integer.parseInt(info[7]);
			for(int i=0;i<star;i++){
				if(i==0){
					star1.setImageResource(R.drawable.star_ok_3);
				}if(i==1){
					star2.setImageResource(R.drawable.star_ok_3);
				}if(i==2){
					star3.setImageResource(R.drawable.star_ok_3);
				}if(i==3){
					star4.setImageResource(R.drawable.star_ok_3);
				}if(i==4){
					star5.setImageResource(R.drawable.star_ok_3);
				}
			}
		}
		final LayoutInflater inflater = LayoutInflater.from(this);
		if(listdata!=null){
			for(int i=0;i<listdata.size();i++){
				//获取产品信息列表
				View convertView=inflater.inflate(R.layout.details_item, null);
				ImageView view=(ImageView) convertView.findViewById(R.id.item_pic);
				item_layout=(LinearLayout) convertView.findViewById(R.id.item_down);
				TextView title,info1,view1,jiage;
				title=(TextView) convertView.findViewById(R.id.item_title);
				info1=(TextView)convertView.findViewById(R.id.item_info1);
				view1=(TextView)convertView.findViewById(R.id.item_rongliang);
				jiage=(TextView)convertView.findViewById(R.id.item_jiage);
				title.setText(listdata.get(i).getBrand_name());
				info1.setText(listdata.get(i).getName());
				jiage.setText("精灵价 "+listdata.get(i).getJlg_price());
				ImageView imageView = (ImageView)convertView.findViewById(R.id.item_pic);
				CallbackImpl callbackImpl = new CallbackImpl(imageView);
				// A non-null result is drawn at once; otherwise the image is left to callbackImpl,
				// which wraps this row's image view.
				Drawable cacheImage = loader.loadDrawable(listdata.get(i).getImg_path(),callbackImpl);
				if (cacheImage != null) {
					imageView.setImageDrawable(cacheImage);
				}
				// Held as final so the click listener can use it; rows whose url is null get no
				// click action.
				final String url= listdata.get(i).getUrl();
				if(url!=null){
					imageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							startActivity(intent);
						}
					});
				}
				contrast_list=null;
				// Each product's contrast entries become small blue text lines under its row, made
				// from contrast_name, contrast_perc and a percent sign, for example "name 30 %".
				contrast_list=listdata.get(i).getMap();
				if(contrast_list!=null){
					Log.v("moodoo", "contrast_list: "+contrast_list.size());
					for(int j=0;j<contrast_list.size();j++){
						TextView t=new TextView(this);
						t.setText(contrast_list.get(j).get("contrast_name")+" "+contrast_list.get(j).get("contrast_perc")+" %");
						t.setTextColor(Color.rgb(4, 169, 219));
						t.setTextSize(12);
						item_layout.addView(t);
					}
				}
				cosmetic_layout.addView(convertView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes this screen, the web button opens the address in the weburl string resource,
		// and the retest button sends the moodoo.app.close broadcast to any receivers registered
		// for it.
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.tojinglingge:
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(getResources().getString(R.string.weburl));
			intent.setData(content_url);
			startActivity(intent);
			break;
		case R.id.again_test:
			Intent i=new Intent();
			i.setAction("moodoo.app.close");
			sendBroadcast(i);
		}
	}
	@SuppressWarnings("unused")
	private void loadImage(String imageURL, int resourceID) {
		ImageView imageView = (ImageView)findViewById(resourceID);
		CallbackImpl callbackImpl = new CallbackImpl(imageView);
		Drawable cacheImage = loader.loadDrawable(imageURL,callbackImpl);
		if (cacheImage != null) {
			imageView.setImageDrawable(cacheImage);
		}
	}
}
