/*
 * Uploads images, files and voice recordings as multipart POSTs and reports progress through an
 * UploadFileHandler. Bitmap and File uploads go through OkHttp. For these, the caller's handler is
 * stored in the shared singleton, and start, finish, success and failure are posted as messages to
 * a main-looper Handler that forwards them to the stored handler. Voice uploads use xUtils
 * HttpUtils and call the handler passed in directly. In all three paths the server reply is JSON
 * whose rspdata field is URL-encoded JSON holding the returned file id.
 */
package com.ixriza.sdk.common.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.gamco.common.util.StringUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadUtils {
	protected static final String TAG = "UploadFile";

	/**
	 * Handler for the latest OkHttp upload. Each upload call replaces it, so results of an earlier
	 * upload still in flight are delivered to the newer handler.
	 */
	private UploadFileHandler handler = null;

	private static final int STATUS_START = 1;
	private static final int STATUS_FINISH = 2;
	private static final int STATUS_SUCCESS = 3;
	private static final int STATUS_FAILURE = 4;

	private static UploadUtils uploadUtils;

	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case STATUS_START:
					if (null != handler) {
						handler.onStart();
					}
					break;
				case STATUS_FINISH:
					if (null != handler) {
						handler.onFinish();
					}
					break;
				case STATUS_SUCCESS:
					// Success carries the first returned file id as a String.
					String data = (String) msg.obj;
					if (null != handler) {
						handler.onUploadSuccess(data);
					}
					break;
				case STATUS_FAILURE:
					LogUtil.v(TAG, "上传图片失败");
					// Failure carries the exception, or null when the network call itself failed.
					Exception e = (Exception) msg.obj;
					if (null != handler) {
						handler.onUploadFailed(e);
					}
					break;
				default:
					break;
			}
		};
	};

	private UploadUtils() {

	}

	/**
	 * Created lazily on the first call and shared afterwards.
	 */
	public static UploadUtils getInstance() {
		if (uploadUtils == null) {
			uploadUtils = new UploadUtils();
		}
		return uploadUtils;
	}

	public interface UploadFileHandler {
		public void onStart();

		public void onUploadSuccess(String data);

		public void onUploadFailed(Exception e);

		public void onFinish();
	}

	public void upload(Bitmap bitmap, String url, UploadFileHandler handler) {
		this.handler = handler;
		// The compressed bytes from BitmapUtil are sent as the single part.
		byte[] pictureData = BitmapUtil.bitmapCompressTobyte(bitmap);
		uploadFile(pictureData, url);
	}
	public void upload(File file, String url, UploadFileHandler handler) {
		this.handler = handler;
		List<File> fileList = new ArrayList<File>();
		fileList.add(file);
		uploadFile(fileList, url);
	}

	/**
	 * Each file becomes a part named mFile with the fixed filename thumb.jpg and an octet-stream
	 * type, so several files share that name.
	 */
	private void uploadFile(List<File> uploadFiles, String requestURL) {
		try {
			OkHttpClient client = getOkHttpClient();
			MultipartBuilder builder = new MultipartBuilder();
			for(File file: uploadFiles){
				builder.addPart(
						Headers.of("Content-Disposition", "form-data; name=\"mFile\";filename=\"thumb.jpg\""),
						RequestBody.create(MediaType.parse("application/octet-stream"),file));

			}
			RequestBody requestBody = builder
					.type(MultipartBuilder.FORM)
					.build();

			Request request = new Request.Builder()
					.url(requestURL)
					.post(requestBody)
					.build();


			Call call = client.newCall(request);

			// START is posted before enqueue, so onStart precedes any result message on the same
			// looper.
			Message msg = new Message();
			msg.what = STATUS_START;
			uiHandler.sendMessage(msg);
			call.enqueue(new Callback() {

				@Override
				public void onFailure(Request arg0, IOException arg1) {
					Message msg = new Message();
					msg.what = STATUS_FAILURE;

					uiHandler.sendMessage(msg);
				}

				@Override
				public void onResponse(Response arg0) {
					try {
						// Parses the body, URL-decodes rspdata as UTF-8, parses that as JSON and
						// splits fileIds on commas, so "a1,b2" yields "a1". An empty fileIds gives
						// one empty id, which is reported as success. Missing keys or malformed
						// JSON throw and are reported as failure with that exception.
						String data = arg0.body().string();
						LogUtil.v(TAG, "上传图片返回报文" + data);
						JSONObject jsonObject = new JSONObject(data);
						String rspData = jsonObject.getString("rspdata");
						String decodeRspdata = URLDecoder.decode(rspData, "utf-8");
						JSONObject jsonObjecttemp = new JSONObject(decodeRspdata);
						LogUtil.v(TAG, "decodeRspdata的值为:" + decodeRspdata);

						String[] idsArr = jsonObjecttemp.getString("fileIds").split(",");

						if(null!=idsArr&&idsArr.length>=1){
							Message msg = new Message();
							msg.obj = idsArr[0];
							msg.what = STATUS_SUCCESS;
							uiHandler.sendMessage(msg);
						}else{
							Message msg = new Message();
							msg.what = STATUS_FAILURE;
							uiHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.obj = e;
						msg.what = STATUS_FAILURE;
						uiHandler.sendMessage(msg);
					}
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.obj = e;
			msg.what = STATUS_FAILURE;
			uiHandler.sendMessage(msg);
		} finally {
			// Sent in finally right after enqueue or after a setup error, so onFinish does not
			// wait for the network result.
			uiHandler.sendEmptyMessage(STATUS_FINISH);
		}
	}
	/**
	 * Same flow as the list variant, but with one part built from an in-memory byte array.
	 */
	private void uploadFile(byte[] uploadFileBytes, String requestURL) {
		try {
			OkHttpClient client = getOkHttpClient();
			MultipartBuilder builder = new MultipartBuilder();
				builder.addPart(
						Headers.of("Content-Disposition", "form-data; name=\"mFile\";filename=\"thumb.jpg\""),
						RequestBody.create(MediaType.parse("application/octet-stream"),uploadFileBytes));

			RequestBody requestBody = builder
					.type(MultipartBuilder.FORM)
					.build();

			Request request = new Request.Builder()
					.url(requestURL)
					.post(requestBody)
					.build();


			Call call = client.newCall(request);

			Message msg = new Message();
			msg.what = STATUS_START;
			uiHandler.sendMessage(msg);
			call.enqueue(new Callback() {

				@Override
				public void onFailure(Request arg0, IOException arg1) {
					Message msg = new Message();
					msg.what = STATUS_FAILURE;

					uiHandler.sendMessage(msg);
				}

				@Override
				public void onResponse(Response arg0) {
					try {
						String data = arg0.body().string();
						LogUtil.v(TAG, "上传图片返回报文" + data);
						JSONObject jsonObject = new JSONObject(data);
						String rspData = jsonObject.getString("rspdata");
						String decodeRspdata = URLDecoder.decode(rspData, "utf-8");
						JSONObject jsonObjecttemp = new JSONObject(decodeRspdata);
						LogUtil.v(TAG, "decodeRspdata的值为:" + decodeRspdata);

						String[] idsArr = jsonObjecttemp.getString("fileIds").split(",");

						if(idsArr.length>=1){
							Message msg = new Message();
							msg.obj = idsArr[0];
							msg.what = STATUS_SUCCESS;
							uiHandler.sendMessage(msg);
						}else{
							Message msg = new Message();
							msg.what = STATUS_FAILURE;
							uiHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.obj = e;
						msg.what = STATUS_FAILURE;
						uiHandler.sendMessage(msg);
					}
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.obj = e;
			msg.what = STATUS_FAILURE;
			uiHandler.sendMessage(msg);
		} finally {
			uiHandler.sendEmptyMessage(STATUS_FINISH);
		}
	}

	/**
	 * 上传语音文件
	 * @param voiceFile
	 * @param requestUrl
	 * @param handler
     */
	public void uploadVoice(File voiceFile, String requestUrl, final UploadFileHandler handler){
		// The voice file is posted as a form field named mFile through xUtils.
		RequestParams params = new RequestParams();
		params.addBodyParameter("mFile",voiceFile);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				requestUrl,
				params,
				new RequestCallBack<String>(){
					@Override
					public void onStart() {
						if(null != handler){
							handler.onStart();
						}
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onFailure(HttpException exception, String s) {
						if(null != handler){
							handler.onUploadFailed(exception);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String fileId;
						try {
							String data = responseInfo.result;
							JSONObject jsonObject = new JSONObject(data);
							String rspData = jsonObject.getString("rspdata");
							String decodeRspdata = URLDecoder.decode(rspData, "utf-8");
							JSONObject jsonObjecttemp = new JSONObject(decodeRspdata);
							// The voice reply uses the key fileid, a single id, rather than the
							// comma-separated fileIds.
							fileId = jsonObjecttemp.getString("fileid");
						} catch (Exception e) {
							e.printStackTrace();
							if(null != handler){
								handler.onUploadFailed(e);
							}
							return;
						}
						if(null == handler){
							return;
						}
						// An empty id counts as failure and is reported with a null exception.
						if(!StringUtil.isEmpty(fileId)){
							handler.onUploadSuccess(fileId);
						}else{
							handler.onUploadFailed(null);
						}
					}
				});
		// Reported once the request is queued, as the other uploads do.
		if(null != handler){
			handler.onFinish();
		}
	}

	// Uses the default certificate and hostname verification
	private OkHttpClient getOkHttpClient() {
		// A new client with default settings is built for each upload.
		return new OkHttpClient();
	}
}
