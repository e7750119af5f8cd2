/*
 * Lets the user write a post for one of three share targets, picked by an intent extra, and then
 * hands it to SharePopWindow. It shows a thumbnail and a live count of the characters left from
 * 140. The fields are filled from the intent before the layout is inflated. initViews binds the
 * widgets that initData then fills, and initData also installs a TextWatcher. The send button runs
 * handlerWeiboSharePic, which may snapshot the video thumbnail or copy a cached network image to a
 * file. That work rewrites share_pic_path and then posts HANDLER_PIC_SUCCESS. The handler builds
 * the final text, calls the matching send method and finishes the activity.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.telnovel.game.util.BitmapHelper;
import com.telnovel.game.util.StorageUtil;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.Utility;
import com.telnovel.game.view.GeneralDialog;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.SharePopWindow;
import com.tendcloud.tenddata.TCAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import net.tsz.afinal.utils.Utils;

/** 
 * @Description: 微博发送
 */
public class WeiboShareActivity extends BaseActivity implements View.OnClickListener,GeneralDialog.GeneralDialogCallBack{
	/**
	 * Values of the WEIBO_CATEGORY extra. The handler and initData compare against them to choose
	 * the title, the nickname lookup and the send method.
	 */
	public static String SINA_WEIBO="SINAWEIBO";
	public static String TENCENT_WEIBO="TENCENTWEIBO";
	public static String QZONE = "QZONE";
	/**
	 * Intent extra keys that getShareContent reads.
	 */
	public static String SHARE_TITLE="SHARE_TITLE";
	public static String SHARE_CONTEXT="SHARE_CONTEXT";
	public static String SHARE_CONTEXT_ADDRESS="SHARE_CONTEXT_ADDRESS";
	public static String SHARE_PIC_PATH="SHARE_PIC_PATH";
	public static String SHARE_VIDEO_FLAG="SHARE_VIDEO_FLAG";
	/** 请在调用处添加   分享类型（新闻/视频/礼包/手游/搞笑/我的报告）,参数 */
	public static String CATEGORY = "CATEGORY";
	/** 微博类型     参数 */
	public static String WEIBO_CATEGORY = "WEIBOCATEGORY";
	/** 分享标志位 */
	public static String NEWS_FLAG = "NEWS_FLAG";
	/**
	 * Values of the CATEGORY extra that choose the default text template in initData.
	 * STRATEGY_FLAG has no branch there, so it gets only the common suffix.
	 */
	public static String VIDEO_FLAG = "VIDEO_FLAG";
	public static String GIFT_FLAG = "GIFT_FLAG";
	public static String MOBILE_GAME_FLAG = "MOBILE_GAME_FLAG";
	public static String JIONG_FLAG = "JIONG_FLAG";
	public static String MY_REPORT_FLAG="MY_REPORT_FLAG";
	public static String STRATEGY_FLAG = "STRATEGY_FLAG";
	public static String URL = "http://a.share-portal.example/gl/";
	
	/** 标识份分享发生位置 */
	public static String STATISTICAL_SERVICEID = "STATISTICAL_SERVICEID";
	public static String STATISTICAL_GAMECODE = "STATISTICAL_GAMECODE";
	public static String STATISTICAL_GAMEPLATFORM  = "STATISTICAL_GAMEPLATFORM";
	
	
	/**
	 * The only message the handler acts on. It is sent once share_pic_path holds its final value.
	 */
	private final static int HANDLER_PIC_SUCCESS = 1;
	/** 正文 */
    private EditText editText;
	/** 标题 */
    private TextView titleTV;
	/** 昵称 */
    private TextView usernameTV;
    /** 顶部的140字还能输入多少 */
	private TextView limitTextTV;
	/** 推广文字 */
	private TextView insideTextTV;
	/** 上传缩略图 */
	private ImageLoadView thumbnailImageIV;
	/**视频图标  */
	private ImageView imageIconIV;
	/** 视频外层 */
	private RelativeLayout image_rl;
	/**
	 * Stays empty when the weibo extra matches none of the three platforms.
	 */
	private String nickName = "";
	/** 需要自动添加的  */
	private String defaultText = "";
	/** 提交 */
	private Button sendWeiboBtn;
	/**
	 * Weighted length of the typed text plus the default text, as computed by getTextNumberCount.
	 */
	private int textCount;
	
	private String category;
	private String weibo;
	private String share_title;
	private String share_context;
	private String share_context_address;
	private String share_pic_path;
	private boolean share_video_flag;
	private String serviceid;
	
	
	/**
	 * Built with the looper of the thread that constructs the activity. This lets handlePicUrl's
	 * worker thread hand the send back to that thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_PIC_SUCCESS:
				// Each branch calls shareText first, so share_context holds the user's edited text
				// before it is passed on. If weibo matches no branch, nothing is sent and the
				// activity stays open.
				if(weibo != null && SINA_WEIBO.equals(weibo)){
					shareText();
					/** 新浪微博 （参数：新闻标题，微博正文，新闻或者视频地址，上传的图片）*/
					SharePopWindow.sendSinaWeibo(WeiboShareActivity.this, null,share_title,share_context,share_context_address,share_pic_path,category,serviceid);
					finish();
					/** 处理popWindow清空 */
					SharePopWindow.dismissPopWindow();
					
				}else if(weibo != null && TENCENT_WEIBO.equals(weibo)){
					shareText();
					/**腾讯微博（参数：新闻标题，微博正文，新闻或者视频地址，上传的图片）*/
					SharePopWindow.sendTencentWeibo(WeiboShareActivity.this, null,share_title,share_context,share_context_address,share_pic_path,category,serviceid);
					finish();
					/** 处理popWindow清空 */
					SharePopWindow.dismissPopWindow();
				} else if (weibo != null && QZONE.equals(weibo)){
					shareText();
					/**QQ空间（参数：新闻标题，微博正文，新闻或者视频地址，上传的图片）*/
					SharePopWindow.sendQzenWeibo(WeiboShareActivity.this, null,share_title,share_context,share_context_address,share_pic_path,category,serviceid);
					finish();
					/** 处理popWindow清空 */
					SharePopWindow.dismissPopWindow();
				}
				break;

			default:
				break;
			}
			
		}
	};
	
	@Override
	void setContentView() {
		// The extras are read before the layout is inflated, so every share field is set before
		// the views are filled.
		getShareContent(getIntent());
		setContentView(R.layout.weibo_share_layout);
	}

	@Override
	void initViews() {
		titleTV = (TextView) findViewById(R.id.title);
		usernameTV = (TextView) findViewById(R.id.username);
        limitTextTV = (TextView) findViewById(R.id.limit_text_length);
        insideTextTV = (TextView) findViewById(R.id.inside_text);
        editText = (EditText) findViewById(R.id.weibo_public_et);
       
        sendWeiboBtn = (Button) findViewById(R.id.right_button);
        
        thumbnailImageIV = (ImageLoadView) findViewById(R.id.thumbnail_image);
        imageIconIV = (ImageView)findViewById(R.id.image_icon);
        image_rl = (RelativeLayout) findViewById(R.id.image_rl);
        sendWeiboBtn.setBackgroundResource(R.drawable.btn_send);
        
	}

	/**
	 * Missing string extras become null, and the video flag defaults to false.
	 */
	private void getShareContent(Intent intent) {
		category = intent.getStringExtra(CATEGORY);
		weibo = intent.getStringExtra(WEIBO_CATEGORY);
		serviceid = intent.getStringExtra(STATISTICAL_SERVICEID);
		share_title = intent.getStringExtra(SHARE_TITLE);
		share_context = intent.getStringExtra(SHARE_CONTEXT);
		share_pic_path =intent.getStringExtra(SHARE_PIC_PATH);
		share_context_address =intent.getStringExtra(SHARE_CONTEXT_ADDRESS);
		share_video_flag  = intent.getBooleanExtra(SHARE_VIDEO_FLAG, false);
		
	}
	
	/**
	 * The image container is shown only when a picture path exists, and the play icon only when
	 * the video flag is set. The return value mirrors the flag.
	 */
	private boolean isVideo(){
		boolean flag = false;
		if (!TextUtils.isEmpty(share_pic_path)) {
			image_rl.setVisibility(View.VISIBLE);
		}else{
			image_rl.setVisibility(View.GONE);
		}
		if(share_video_flag){
			imageIconIV.setVisibility(View.VISIBLE);
			flag = true;
		}else{
			imageIconIV.setVisibility(View.GONE);
		}
		return flag;
	}

	@SuppressWarnings("deprecation")
	@Override
	void initData() {
		ShareSDK.initSDK(this);
		if(weibo != null && SINA_WEIBO.equals(weibo)){
			titleTV.setText("新浪微博");
			nickName = getUserName(SinaWeibo.NAME);
		}else if(weibo != null && TENCENT_WEIBO.equals(weibo)){
			titleTV.setText("腾讯微博");
			nickName = getUserName(TencentWeibo.NAME);
		} 
		else if (weibo != null && QZONE.equals(weibo)){
			titleTV.setText("QQ空间");
			nickName = getUserName(QZone.NAME);
		}
		
		// Visibility is adjusted only when a category was given; otherwise the layout defaults
		// stay.
		if(!TextUtils.isEmpty(category)){
			isVideo();
		}
		/** 获取缩略图 */
		if(!TextUtils.isEmpty(share_pic_path)){
			if(share_pic_path.contains("http://")){
				thumbnailImageIV.setDefBitmapResID(R.drawable.def_gray_normal);
				thumbnailImageIV.setTargetWH(150, 100);
				thumbnailImageIV.loadImage(share_pic_path);
			}else{
				Bitmap bitmap = getSafeBitmap(share_pic_path);
				thumbnailImageIV.setImageBitmap(bitmap);
			}
		}else{
			thumbnailImageIV.setVisibility(View.GONE);
		}
		/** 获取标题 */
		insideTextTV.setText(getTextNumberCount(share_title)<30?share_title:share_title.substring(0, 30)+"......");

		if(!TextUtils.isEmpty(share_title)){
			// The displayed, possibly truncated, title replaces share_title, so the templates and
			// the send use the same text.
			share_title = insideTextTV.getText().toString();
		}
		if(NEWS_FLAG.equals(category)){
			defaultText = "【"+share_title+"】"+ share_context_address;
		}
		else if(VIDEO_FLAG.equals(category)) {
			defaultText ="分享最强攻略游戏视频：【"+share_title+"】" + share_context_address;
		}
		else if(GIFT_FLAG.equals(category)){
			defaultText = "我在游趣手机客户端上领取了"+share_title+" "+share_context_address+"，数量有限，先到先得！";
		} else if(MOBILE_GAME_FLAG.equals(category)) {
			defaultText = "我下载了《"+share_title +"》，这个游戏非常好玩，推荐你来也试试，下载地址："+share_context_address;
		}
		else if(JIONG_FLAG.equals(category)) {
			defaultText = "我分享了有趣的囧图【"+share_title+"】"+share_context_address;
		}
		else if(MY_REPORT_FLAG.equals(category)){
			defaultText = "我做了游戏诊断报告，分析出了我的游戏属性 "+share_context_address+" 你也来一份吧！ ";
		}
		// Appended for every category. When no template matched, defaultText is only this suffix.
		defaultText = defaultText + "（分享自最强攻略客户端 #史上最强的游戏工具# 下载"+ share_context_address+"）";
		// The default text is part of the post, so it counts against the limit after URL decoding
		// turns %xx and '+' into characters. For example, an empty box and a default text weighing
		// 90 show "您还可以输入50个字".
		textCount = (int) Math.round(getTextNumberCount(editText.getText().toString()+ URLDecoder.decode(defaultText)));
		/** 设置额外显示文字 */
		limitTextTV.setText("您还可以输入"+(140-textCount)+"个字");
		usernameTV.setText(nickName);
        editText.addTextChangedListener(new TextWatcher() { 
        	//动态显示额外可输入的文字个数  
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	String textContent = editText.getText().toString() + URLDecoder.decode(defaultText);
            	double len = getTextNumberCount(textContent);
            	if(len>0 && len<=140){
            		limitTextTV.setTextColor(Color.GRAY);
            		if(!sendWeiboBtn.isEnabled()){
            			sendWeiboBtn.setEnabled(true);
            		}
            		limitTextTV.setText("您还可以输入"+(140-Math.round(len))+"个字");
            	}else{
            		limitTextTV.setTextColor(Color.RED);
            		if(sendWeiboBtn.isEnabled()){
            			sendWeiboBtn.setEnabled(false);
            		}
            		limitTextTV.setText((140-Math.round(len))+"个字");
            		
            	}
        	}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

    /**根据微博指定的大小处理缩略图  */
    private Bitmap getSafeBitmap(String pic_path){
 		// First pass: inJustDecodeBounds only fills outWidth/outHeight. The sample size is chosen
 		// from those against the screen size, and the second decode uses it. Returns null if
 		// verifyBitmap fails or decoding throws, including OutOfMemoryError.
 		if(BitmapHelper.verifyBitmap(pic_path)){
 			BitmapFactory.Options options = new BitmapFactory.Options();
 			options.inJustDecodeBounds = true;
 			options.inSampleSize = 1;
 			try{
 				Bitmap bitmap = BitmapFactory.decodeFile(pic_path, options);
 				//防止内存溢出
 				int sampleSize = BitmapHelper.getSampleSizeAutoFitToScreen(MainApplication.screenWidth, MainApplication.screenHight, options.outWidth, options.outHeight);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
 				TestUtils.logI("screenWidthAndHight："+MainApplication.screenWidth+"*"+MainApplication.screenHight+"BitmapWidthAndHight："+options.outWidth+"*"+options.outHeight);
 				
 				options.inJustDecodeBounds = false;
 				options.inSampleSize = sampleSize;
 				TestUtils.logI("sampleSize："+sampleSize);
 				
 				//解决反复加载后出现的outofmemory
 				return Utility.UploadImageUtils.safeDecodeBimtapFile(pic_path,options);
 			}catch(OutOfMemoryError e){
 				e.printStackTrace();
 			}catch (Exception e){
 				e.printStackTrace();
			}
 		}
 		return null;
 	}
    
    /** 获取输入的总字行数 */
    private double getTextNumberCount(String temp ){
    	// ASCII codes 1–126 weigh half a character and everything else weighs one. The sum is
    	// rounded, so "a中" gives 1.5, which rounds to 2.
    	char[] textCharArray = temp.toCharArray();
		double len = 0;
 		for (int i = 0; i < textCharArray.length; i++) {
 			int temp2 = textCharArray[i];
 			if (temp2 > 0 && temp2 < 127) {
 				len += 0.5;
 			} else {
 				len++; 
 			}
 		}
 		return Math.round(len);
    }
    
    
    /** 获得微博的名字 */
    @SuppressWarnings("deprecation")
	private String getUserName(String weiboName){
    	// Reads the nickname stored in the platform's local database by ShareSDK.
    	Platform platform  = ShareSDK.getPlatform(this, weiboName);
    	return platform.getDb().get("nickname");
    }
    
    private void shareText(){
    	// Final post body: the user's text, then "//", then the default text. The flag on
    	// SharePopWindow is set before the send call reads it.
    	share_context = editText.getText().toString() + "//" + defaultText;
    	SharePopWindow.isShareWeibo = true;
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			onBackPressed();
			break;
		case R.id.right_button:
			//提交 发送微博
			handlerWeiboSharePic();
			break;
		}
	}
	
	private void handlerWeiboSharePic(){
		// Three paths. With no picture, the handler is signalled at once. A video or VIDEO_FLAG
		// category snapshots the thumbnail with its play icon. Anything else goes through
		// handlerPic.
		if(!TextUtils.isEmpty(share_pic_path)){
			if(category.equals(VIDEO_FLAG) || share_video_flag){
				// 视频分享时截取带播放图标的缩略图
				thumbnailImageIV.post(new Runnable() {
					@Override
					public void run() {
						image_rl.setDrawingCacheEnabled(true);
						// A copy is made because the cache bitmap is released when the drawing
						// cache is disabled on the next line.
						Bitmap bitmap = Bitmap.createBitmap(image_rl.getDrawingCache());
						image_rl.setDrawingCacheEnabled(false);
						File tempFile = new File(Utils.getDiskCacheDir(
								WeiboShareActivity.this, "share"), "videoTemp");
						boolean result = copyFile(bitmap, tempFile);
						if (result){
							share_pic_path = tempFile.getAbsolutePath();
						}else{
							// If the snapshot cannot be written, the original path is handled
							// instead.
							handlerPic();
						}
						handler.sendEmptyMessage(HANDLER_PIC_SUCCESS);
					}
				});
			}else{
				handlerPic();
			}
		}else{
			handler.sendEmptyMessage(HANDLER_PIC_SUCCESS);
		}
	}
	/**
	 * Remote pictures are fetched on a worker thread, and handlePicUrl sends the message itself.
	 * Local paths are sent unchanged right away.
	 */
	private void handlerPic(){
		if(share_pic_path.contains("http://")){
			handlePicUrl();
		}else{
    		handler.sendEmptyMessage(HANDLER_PIC_SUCCESS);
		}
	}
	/**
	 * Creates the parent folder, replaces any existing file and writes a JPEG at quality 100.
	 * Returns the compress result, or false for a null bitmap or an IOException.
	 */
	private boolean copyFile(Bitmap bitmap ,File tempFile){
		if(bitmap != null){
			File tempDir = tempFile.getParentFile();
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			if (tempFile.exists()) {
				tempFile.delete();
			}
			try {
				tempFile.createNewFile();
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(tempFile));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	
	/**
	 * Fallback picture: the def_channel drawable is encoded as PNG and written by StorageUtil.
	 * When that write reports success it returns the share/newsTemp path under the disk cache dir,
	 * otherwise "".
	 */
	private String defaultHandlerPic(Context context ){
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.def_channel);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();   
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		InputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
		boolean fileState = StorageUtil.write2SDFromInput(context, inputStream);   
		String imageUrl ;
		if(fileState){
			imageUrl  = Utils.getDiskCacheDir(context, "share") + "/newsTemp";
		}else{
			imageUrl = "";
		}
		return imageUrl;
	}

	/**
	 * Runs off the main thread because it does file I/O. The message is sent only when the path is
	 * still a non-empty http URL.
	 */
	private void handlePicUrl(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String tempUrl = share_pic_path;
				if(!TextUtils.isEmpty(tempUrl) && tempUrl.contains("http://")){
					// The bitmap is looked up by URL in the disk cache that ImageLoadView's
					// loading could have filled. A cache miss makes copyFile return false, which
					// leads to the default picture.
					Bitmap bitmap = MainApplication.fb.getBitmapFromDiskCache(tempUrl);
					File tempFile = new File(Utils.getDiskCacheDir(
							WeiboShareActivity.this.getApplicationContext(), "share"), "newsTemp");
					boolean result = copyFile(bitmap, tempFile);
					if (result){
						share_pic_path =""+ tempFile.getAbsolutePath();
					}else{
						share_pic_path = defaultHandlerPic(WeiboShareActivity.this);
					}
					handler.sendEmptyMessage(HANDLER_PIC_SUCCESS);
				}
			}
		}).start();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// TCAgent.onResume and onPause are paired with the activity lifecycle.
		TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	@Override
	public void onBackPressed() {
		// Back asks for confirmation. The activity closes only through sureButton.
		GeneralDialog dialog = new GeneralDialog(this,R.style.Transparent_Dialog,this);
		dialog.setShowText("是否放弃发布？");
		dialog.show();
	}
	@Override
	public void sureButton() {
		// Also clears the share popup so it does not stay open behind the closed editor.
		finish();
        /** 处理popWindow清空 */
        SharePopWindow.dismissPopWindow();
	}
}
