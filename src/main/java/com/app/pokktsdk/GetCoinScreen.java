/*
 * Runs the offerwall inside ShowOfferwallActivity: show() loads the campaign page in a WebView and
 * links its progress bar, loading dialog and URL handling. The page hands its campaign list to a
 * JavaScript bridge, which removes campaigns whose apps are already installed and pushes the
 * trimmed list back into the page. Offer links go through loadPage, which reads points, t_id and
 * package from the URL path into Settings. It then opens the store or browser and records the
 * transaction through DbManager. On API 14 and above, link handling happens in
 * shouldOverrideUrlLoading; below that it happens in onPageStarted.
 */
package com.app.pokktsdk;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.pokktsdk.session.SessionManager;
import com.app.pokktsdk.util.AndroidDeviceInfo;
import com.app.pokktsdk.util.DbManager;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.PokktConstants;
import com.app.pokktsdk.util.PokktUtils;
import com.app.pokktsdk.util.Settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the WebView, progress views and dialog state that show() builds and the anonymous clients
 * and JavaScript bridge share.
 */
@SuppressLint("SetJavaScriptEnabled")
public class GetCoinScreen {
	
	ShowOfferwallActivity offerwallActivity;
	WebView adview;
	ProgressBar progress;
	ProgressDialog pd;
	/**
	 * When true, each page load shows a non-cancelable ProgressDialog held in pd, which is
	 * dismissed when the page finishes or a link is intercepted.
	 */
	boolean isDialog = false;
	/**
	 * Progress value at which the page counts as loaded and the bar is hidden.
	 */
	int ProgressBar_DONE = 100;
	PokktPackage pokktPackage;

	boolean isAboveICS;
	public GetCoinScreen(ShowOfferwallActivity context,PokktPackage pokktPackage ) {
	
		offerwallActivity = context;
		this.pokktPackage = pokktPackage;
		// Chooses which WebView callback runs loadPage, so the check is done once here instead of
		// on every URL.
		isAboveICS = AndroidDeviceInfo.getApiVersion() >= 14 ? true : false;
		Logger.e("GetCoinScreen:: isAboveICS "+isAboveICS);
		
	}

	/**
	 * Looks up the layout and view ids by name in the app's own package at run time, so
	 * web_layout, id_web and id_progress must exist there. The views are then wired before the
	 * first URL is loaded.
	 */
	void show() {

			int id_web_layout = offerwallActivity.getResources().getIdentifier("web_layout", "layout", offerwallActivity.getApplicationContext().getPackageName());
			offerwallActivity.setContentView(id_web_layout);
			
			int web_id_web = offerwallActivity.getResources().getIdentifier("id_web", "id", offerwallActivity.getApplicationContext().getPackageName());
			adview = (WebView)offerwallActivity.findViewById(web_id_web);
			int id_progress = offerwallActivity.getResources().getIdentifier("id_progress", "id", offerwallActivity.getApplicationContext().getPackageName());
			progress = (ProgressBar)offerwallActivity.findViewById(id_progress);
			// The bar starts at 10 of 100 so it shows movement before the first progress callback.
			progress.setProgress(10);
			progress.setMax(100);
			
			
			adview.setWebChromeClient(new WebChromeClient() {
				
				
				   public void onProgressChanged(WebView view, int newProgress) 
	               {
					   Logger.e("GetCoinScreen:: WebChromeClient onProgressChanged ...");
	                  // setValue runs for every progress update whatever the indentation suggests.
	                  // Only the visibility change depends on the GONE check.
	                  if(progress.getVisibility() == View.GONE)
	                     progress.setVisibility(View.VISIBLE);  
	                     setValue(newProgress);
	                  // Once a load reaches 100 the bar hides until a later load reports progress
	                  // again.
	                  if(newProgress == ProgressBar_DONE)
	                     progress.setVisibility(View.GONE);
	                  super.onProgressChanged(view, newProgress);
	               }
	               
	               public void setValue(int value) {
	                  progress.setProgress(value);
	               }
	               
				
			});
			
			adview.setWebViewClient(new WebViewClient() {
				 @Override
		         public void onPageFinished(WebView view, String url) {
		               try {

		             	  Logger.e("GetCoinScreen:: WebViewClient onPageFinished "+url);
		                  if (isDialog) {
		                	  Logger.e("GetCoinScreen:: WebViewClient onPageFinished is Dialog");
		                     if (pd != null && pd.isShowing()) {
		                    	 Logger.e("GetCoinScreen:: WebViewClient onPageFinished is Dialog  and pd is not null");
		                        pd.dismiss();
		                     }else {
		                    	 Logger.e("GetCoinScreen:: WebViewClient onPageFinished is Dialog  and pd is null");
		                     }
		                     
		                  }
		                  super.onPageFinished(view, url);
		               } catch (final Exception e) {
		            	   Logger.printStackTrace("GetCoinScreen:: WebViewClient thanks you url Error:", e);
		               }
		            }
				 
		          @Override
		          public void onPageStarted(WebView view, String url, Bitmap favicon) {
		              try {
		            	  
		            	  Logger.e("GetCoinScreen:: onPageStarted url is "+url);
		                  // Any dialog already showing is dismissed before a new one is made, so
		                  // only one loading dialog is up at a time.
		                  if (isDialog) {
		                     if (pd != null && pd.isShowing()) {
		                        pd.dismiss();
		                     }
		                     pd = ProgressDialog.show(offerwallActivity, "", "Loading...");
		                     pd.setCancelable(false);
		                  } 
		                  
		                  
		                  // Below API 14 the result of loadPage is ignored here, so the WebView
		                  // still loads the URL after loadPage has acted on it.
		                  if(!isAboveICS){
		                	  loadPage(url, "GetCoinScreen:: onPageStarted");
		                  }           
		                  super.onPageStarted(view, url, favicon);
		               } catch (final Exception e) {
		            	   Logger.printStackTrace("GetCoinScreen:: onPageStarted gave error :", e);
		               }
		            }
				
		            @Override
		            public boolean shouldOverrideUrlLoading(WebView view, String _url) {
		               Logger.e("GetCoinScreen:: shouldOverrideUrlLoading url is "+_url);
		               if (isDialog) {
	                        if (pd != null && pd.isShowing()) {
	                           pd.dismiss();
	                        }
	                     }
	                     
		               // When loadPage returns false it has already sent the user to the store or
		               // browser, so returning true stops the WebView from loading that URL
		               // itself. Other URLs go to the default handling.
		               if(isAboveICS){
		            	  if(loadPage(_url, "GetCoinScreen:: onPageStarted")){
		            		  return super.shouldOverrideUrlLoading(view, _url);
		            	  }else{
		            		  return true;
		            	  }
		               }else{
		            	   return super.shouldOverrideUrlLoading(view, _url);
		               }
		            }
		
				
		});
				// The first dialog is created on the UI thread because ProgressDialog must be
				// shown there.
				offerwallActivity.runOnUiThread(new Runnable() {
		            public void run() {
		               if (isDialog) {
		                  pd = ProgressDialog.show(offerwallActivity, "", "Loading...");
		               }
		            }});
			   
				// prepare runs before getAsRequestString reads the same pokktConfig. The user-info
				// query string from SessionManager is appended to the result.
				PokktPackage.getPokktPackage().prepare(offerwallActivity,offerwallActivity.pokktConfig, true);
			   String request = PokktPackage.getPokktPackage().getAsRequestString(offerwallActivity.pokktConfig) + SessionManager.getUserInfoRequestString();
			   
			   MyJavaScriptInterface jsInterface = new MyJavaScriptInterface(offerwallActivity);
			   // The page reaches the bridge as AndroidFunction. On API 17 and above, only methods
			   // marked @JavascriptInterface can be called from the page, so getCampaignList is
			   // exposed and filterCampaignList is not.
			   adview.addJavascriptInterface(jsInterface, "AndroidFunction");
		       adview.getSettings().setJavaScriptEnabled(true);

		       String url = "https://www.offerwall.example/mobile/userInfo?" + request;
		       
		       Logger.e("GetCoinScreen:: calling get campaign list with url "+url);
		       adview.loadUrl(PokktConstants.address(url));
	}
	
	 public class MyJavaScriptInterface {
		 
		    /**
		     * Set by filterCampaignList and read later by the posted Runnable when it runs on the
		     * UI thread.
		     */
		    JSONObject obj;

		    Context mContext;

		    /** Instantiate the interface and set the context */
		    MyJavaScriptInterface(Context c) {
		        mContext = c;
		    }

		    /**
		     * Collects the indexes of campaigns whose package_name is installed and removes them
		     * with PokktUtils.removeFromJSONArray. It then writes the result back under
		     * "campaigns". For example, campaigns [A, B, C] with only B installed gives indexes
		     * [1], and the page receives [A, C]. A missing "campaigns" or "package_name" key
		     * throws JSONException, which is logged, and the page is not updated.
		     */
		    public void filterCampaignList(final String campaign_list_json) {
		         try{

		        	 Logger.e("MyJavaScriptInterface:: filtering campaign_list_json start ...");
		        	 ArrayList<Integer> indexes = new ArrayList<Integer>();
		        	 
			        	obj = new JSONObject(campaign_list_json);
			        	JSONArray jsonArray = obj.getJSONArray("campaigns");
			        	for(int i=0;i<jsonArray.length();i++){
			        		JSONObject jsonObj = jsonArray.getJSONObject(i);
			        		String package_name = jsonObj.getString("package_name");
			        		
				        	 Logger.e("MyJavaScriptInterface:: filtering campaign_list_json found package "+package_name);

			        		if(AndroidDeviceInfo.isPackageInstalled(offerwallActivity, package_name)){
					        	 Logger.e("MyJavaScriptInterface:: filtering campaign_list_json filtering package "+package_name);
			        			indexes.add(i);
			        		}
			        	}
			        	
			        	JSONArray filtered_campaigns_array = PokktUtils.removeFromJSONArray(jsonArray, indexes);
			        	obj.put("campaigns", filtered_campaigns_array);
			        	 Logger.e("MyJavaScriptInterface:: filtering campaign_list_json after filtering "+obj.toString());
			        	 // Bridge calls arrive off the UI thread, so the call back into the
			        	 // WebView is posted to the UI thread.
			        	 offerwallActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// The filtered object is inserted as a JavaScript literal
									// argument to the page's updateCampaignList function.
									adview.loadUrl("javascript:updateCampaignList("+obj.toString()+")");
								}
							});
			        	 Logger.e("MyJavaScriptInterface:: filtering campaign_list_json end ...");
		        	 }catch(JSONException e){
		        		 Logger.printStackTrace("MyJavaScriptInterface:: filtering campaign_list_json gave error ...", e);
		        	 }
		    }
		    /** Receives the campaign list from the web page and filters out installed packages */
		    @JavascriptInterface
		    public void getCampaignList(final String campaign_list_json) {
		    	 Logger.e("MyJavaScriptInterface:: raw campaign_list_json start ...");
		    	    Logger.e(campaign_list_json);
		    	    Logger.e("MyJavaScriptInterface:: raw campaign_list_json end ...");
		        filterCampaignList(campaign_list_json);

		    }

		}
	
	/**
	 * Returns false when the URL was handed to an external activity, which tells
	 * shouldOverrideUrlLoading to block it. Otherwise it returns true. The branches are tested in
	 * order, so a URL containing "appinstall" is never treated as a redirect.
	 */
	final boolean loadPage(final String url,String source) {
		boolean result = true;
		
		
		if(url.contains("appinstall")||url.contains("market://details?")){
			
			Logger.e(source+" appinstall/market trying to load market url "+url);
			// The last four path segments are read from the end as install_open, package_name,
			// t_id and points. For "x/y/10/77/com.example.game/open", that gives points 10, t_id
			// 77, package com.example.game and install_open open.
			String[] url_data = url.split("/");
			int length = url_data.length;
			String install_open="",package_name="",t_id="",points="";
			// With four or fewer segments nothing is stored or launched. result stays true, so the
			// WebView loads the URL normally.
			if(length>4){
				try{
					install_open = url_data[length-1];
					package_name = url_data[length-2];
					t_id = url_data[length-3];
					points = url_data[length-4];

					Logger.e(source+" appinstall/market package name : "+package_name);
					Logger.e(source+" appinstall/market t_id : "+t_id);
					Logger.e(source+" appinstall/market points : "+points);
					Logger.e(source+" appinstall/market install_open : "+install_open);
					
					Settings.getInstance(offerwallActivity).setAPPINSTALLED_TYPE(install_open);
					Settings.getInstance(offerwallActivity).setPackage_install(package_name);
					Settings.getInstance(offerwallActivity).setPoints(points);
					Settings.getInstance(offerwallActivity).setT_id(t_id);
					Settings.getInstance(offerwallActivity).setWebdirect(false);
					Settings.getInstance(offerwallActivity).setAppInstall(true);
				}catch(Exception e){
					Logger.printStackTrace(source+" appinstall/market Error:", e);	
				}

				Uri market_uri = null;
	        	try{
							// The package segment may already be a complete market URI, so it is
							// used as is instead of being wrapped a second time.
							if(package_name.startsWith("market://details?id=")){
								market_uri = Uri.parse(package_name);	
							}else{
								market_uri = Uri.parse("market://details?id="+package_name);
							}
											
							Logger.e(source+" appinstall/market market uri is "+market_uri);
							offerwallActivity.startActivity(new Intent(Intent.ACTION_VIEW, market_uri));
							 
				
					}catch (ActivityNotFoundException e) {
					
						Logger.printStackTrace(source+" appinstall/market market uri is "+market_uri+" is giving error ", e);
						Uri market_backup_uri = Uri.parse("http://play.google.com/store/apps/details?id="+package_name);
						Logger.e(source+" appinstall/market trying market uri "+market_backup_uri);
						 try{
						offerwallActivity.startActivity(new Intent(Intent.ACTION_VIEW, market_backup_uri));
						 }catch (ActivityNotFoundException ee) {
						 Logger.printStackTrace(source+" appinstall/market market uri is "+market_backup_uri+" is giving error ", ee);
						 }
			   	}
				// Records the transaction with "0" from the Settings values just stored. This runs
				// even when neither store intent could start.
				DbManager.add(offerwallActivity, Settings.getInstance(offerwallActivity), "0");
				result = false;
			}else{
				Logger.e(source+" appinstall/market package name url "+url+" is not proper.");
			}
      
			Logger.e(source+" appinstall/market install open true");
		}else if(url.contains("webredirect")){
			Logger.e(source+" webredirect trying to load web url "+url);

			// For a path ending /178/50/300758/webredirect, splitting on "/" gives t_id 300758 and
			// points 50. The segment before those is not read.
			String[] url_data = url.split("/");
			int length = url_data.length;
			String t_id="",points="";
			if(length>3){
				try{
					t_id = url_data[length-2];
					points = url_data[length-3];

					Logger.e(source+" webredirect t_id : "+t_id);
					Logger.e(source+" webredirect points : "+points);
					Settings.getInstance(offerwallActivity).setPoints(points);
					Settings.getInstance(offerwallActivity).setT_id(t_id);
					Settings.getInstance(offerwallActivity).setWebdirect(true);
					Settings.getInstance(offerwallActivity).setAppInstall(false);
				}catch(Exception e){
					Logger.printStackTrace(source+" webredirect Error:", e);	
				}
			}else{
				Logger.e(source+" webredirect url "+url+" is not proper. expecting like http://www.offerwall.example/mobile/proceed/178/50/300758/webredirect");
			}
			try{
				// Without a "?", indexOf returns -1 and the whole URL is treated as the query.
				// Only key=value pairs with exactly one "=" and the key "package" set the saved
				// package, and the last such pair wins.
				String query_string = url.substring(url.indexOf("?")+1);
				String[] queries = query_string.split("&");
				for (String query : queries) {
					Logger.e(source+" webredirect query string pair found "+query);

					String[] query_array = query.split("=");
					Logger.e(source+" webredirect query string pair parts are "+query_array.length);

					//[0] key
					//[1] value

					if("package".equalsIgnoreCase(query_array[0])&&query_array.length==2){
						Logger.e(source+" webredirect query string found package "+query_array[1]);

						Settings.getInstance(offerwallActivity).setPackage_install(query_array[1]);
					}
				}
			}catch(Exception e){
				Logger.printStackTrace(source+" webredirect query string parsing Error:", e);	
			}
			
			// The browser opens even when the path segments were too few to read. This branch
			// always returns false.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(url));
			offerwallActivity.startActivity(browserIntent);
	DbManager.add(offerwallActivity, Settings.getInstance(offerwallActivity), "0");
			result = false;
		}else if(url.contains("selfredirect")){
			Logger.e(source+" selfredirect trying to load web url "+url);

				String[] url_data = url.split("/");
				int length = url_data.length;
				String t_id="",points="";
				if(length>3){
					try{
					t_id = url_data[length-2];
					points = url_data[length-3];

					Logger.e(source+" selfredirect t_id : "+t_id);
					Logger.e(source+" selfredirect points : "+points);
					Settings.getInstance(offerwallActivity).setPoints(points);
					Settings.getInstance(offerwallActivity).setT_id(t_id);
					Settings.getInstance(offerwallActivity).setWebdirect(false);
					Settings.getInstance(offerwallActivity).setAppInstall(false);
					}catch(Exception e){
						Logger.printStackTrace(source+" selfredirect Error:", e);	
					}
				}else{
					Logger.e(source+" selfredirect url "+url+" is not proper. expecting like http://www.offerwall.example/mobile/proceed/178/50/300758/webredirect");
				}
				DbManager.add(offerwallActivity, Settings.getInstance(offerwallActivity), "0");
				
				
		}
		
		return result;
	}
}
