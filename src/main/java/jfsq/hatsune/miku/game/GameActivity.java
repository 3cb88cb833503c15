/*
 * Runs the game full screen in landscape by hosting a Flash movie inside a WebView. onCreate first
 * checks for the Flash plugin package; if it is missing, it shows an install dialog and never
 * builds the view, so gameView stays null and the lifecycle and back handlers must tolerate that.
 * loadView configures the WebView and loads generated HTML that embeds the asset movie. The back
 * key offers a quit dialog that returns to MainActivity in a fresh task.
 */
package jfsq.hatsune.miku.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GameActivity extends Activity {
	private final static String className = GameActivity.class.getName();
	private WebView gameView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this call and the
		// full-screen flag come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_view);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if(!Util.checkFlash(getPackageManager())) {
			//show install flash dialog
			showInstallFlashDialog();
		} else {
			loadView();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {   
	    super.onConfigurationChanged(newConfig);
	    // Re-asserts landscape whenever the configuration changes, so a rotation does not leave
	    // the game in portrait.
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);   
	}
	
	public void loadView() {
		gameView = findViewById(R.id.gameView);
		// swallow move events so the page can't be scrolled
		gameView.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        // Consuming only move events stops the page from scrolling or panning while taps
		        // still reach the movie.
		        return (event.getAction() == MotionEvent.ACTION_MOVE);
		    }
		});
		gameView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		WebSettings webSettings = gameView.getSettings();
		
		gameView.setWebChromeClient(new FullscreenableChromeClient(this));
		gameView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning true keeps the WebView on the generated page; any link the movie opens
				// is neither loaded here nor handed to another app.
				return true;
			}
		});

		webSettings.setJavaScriptEnabled(true);
		// File access lets the embedded movie load from the android_asset path used below.
		webSettings.setAllowFileAccess(true);
		gameView.setHorizontalScrollBarEnabled(false);
		gameView.setHorizontalScrollbarOverlay(false);
		gameView.setVerticalScrollBarEnabled(false);//关键代码去除滚动轴
		gameView.setVerticalScrollbarOverlay(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setLightTouchEnabled(false);
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setPluginsEnabled(true);
		gameView.setSoundEffectsEnabled(false);
		// The HTML is a script that sets a black, margin-free body and writes an object and embed
		// tag for the movie, scaled with exactfit to nearly fill the page.
		StringBuilder flashHtml = new StringBuilder();
		flashHtml.append("<html><body><script>");
		flashHtml.append("document.body.style.backgroundColor = 'black'; document.body.style.marginLeft='0%';");
		flashHtml.append(" document.body.style.marginTop='0%'; document.body.innerHTML =");
		flashHtml.append("\"<object width='100%' height='100%'><param name='movie' value='" + Constants.swfName + "'>");
		flashHtml.append("<param name='allowFullScreen' value='true'> <param name='movie' value='" + Constants.swfName + "'>");
		flashHtml.append("<param name='scale' value='exactfit' /><embed allowFullScreen='true'");
		flashHtml.append("fullScreenOnSelection='true' salign='t' scale='exactfit'  src='");
		flashHtml.append("file:///android_asset/" + Constants.swfName);
		flashHtml.append("' width='99%' height='97%'></embed></object>\" ");
		flashHtml.append("</script></body></html>");
		// A null base URL means the movie is found through its absolute asset URL rather than a
		// relative path.
		gameView.loadDataWithBaseURL(null, flashHtml.toString(), "text/html", "utf-8", null);   

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
	}
	
	public void onBackPressed() {
		LogUtil.d(className, "onBackPressed()");
		// The quit dialog only appears when the plugin is present; otherwise back does nothing
		// because super is not called.
		if(Util.checkFlash(getPackageManager())) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.quit_view_title));
			alertDialog.setCancelable(true);
			alertDialog.setButton(getString(R.string.quit_game), new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	  if(gameView != null) {
			    		  gameView.removeAllViews();
			    		  gameView.destroy();
			    		  finish();
			    	  }
						// MainActivity is started with new-task and clear-task flags, which
						// empties the back stack; this runs even when gameView is null.
						Context context = getApplicationContext();
			    	  Intent intent = new Intent(context,MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);   
						context.startActivity(intent);
			      }
			   });
			
			  // The second button only dismisses the dialog and leaves the game running.
			  alertDialog.setButton2(getString(R.string.game_resume), new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			        dialog.dismiss();
			      }
			   });
			
			  alertDialog.show();
		}
	   
	}
	
	/**
	 * The two buttons open a plugin download page and an instructions page in a viewer app; a
	 * missing viewer is logged or ignored.
	 */
	public void showInstallFlashDialog() {
		AlertDialog.Builder builder = new Builder(this);
		builder.setMessage(getString(R.string.no_flash))
		.setPositiveButton( getString(R.string.no_flash_download), new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
			                Uri
			                        .parse("http://download.macromedia.com/pub/flashplayer/installers/archive/android/11.1.115.47/install_flash_player_ics.apk")) );
				} catch (ActivityNotFoundException e) {
					LogUtil.d(className, "download: " + e.getMessage());
				}
			}
		})
		.setNegativeButton(getString(R.string.no_flash_instructions), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
			                Uri.parse("http://forums.adobe.com/message/4675670")));
				} catch (Exception e) {
					
				}
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(gameView != null) {
			try {
				// WebView.onPause is reached by reflection so a missing method is caught rather
				// than failing; pauseTimers then pauses timers for every WebView in the process.
				Class.forName("android.webkit.WebView")
						.getMethod("onPause", (Class[]) null)
						.invoke(gameView, (Object[]) null);
				gameView.pauseTimers();
			} catch (Exception e) {
				LogUtil.d(className, "onPause():" + e.getMessage());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(gameView != null) {
			try {
				// Mirrors onPause: resumes this WebView and the process-wide WebView timers,
				// logging any failure.
				Class.forName("android.webkit.WebView")
						.getMethod("onResume", (Class[]) null)
						.invoke(gameView, (Object[]) null);
				gameView.resumeTimers();
			} catch (Exception e) {
				LogUtil.d(className, "onPause():" + e.getMessage());
			}
		}
	}
}
