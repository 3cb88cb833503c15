/*
 * Acts as the menu screen: it starts the ad SDK and shows an ad on creation, then wires three
 * buttons. Game start asks AppRater whether to proceed and opens GameActivity only when no rate
 * dialog was shown; the two other buttons each show an ad. The listeners are field initializers,
 * so they already exist when onCreate attaches them.
 */
package jfsq.hatsune.miku.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.tapcontext.ExitAd;
import com.tapcontext.TapContextSDK;

public class MainActivity extends Activity {

	private Button gameStart ;
	private Button freeDownload ;
	private Button moreGames ;
	private Activity activity ;
	private final static String className = MainActivity.class.getName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the listeners can pass this Activity to AppRater, whose remind button casts its
		// context to Activity.
		activity = this ;
		new TapContextSDK(getApplicationContext()).initialize();
		new TapContextSDK(getApplicationContext()).showAd();
		setContentView(R.layout.main);
		
		gameStart = findViewById(R.id.game_start);
		gameStart.setOnClickListener(gameStartListener);
		
		freeDownload = findViewById(R.id.free_download);
		freeDownload.setOnClickListener(freeDownloadListener);
		
		moreGames = findViewById(R.id.more_games);
		moreGames.setOnClickListener(moreGamesListener);
	}
	
	private  View.OnClickListener gameStartListener = new  View.OnClickListener() {
		
		public void onClick(View v) {
			LogUtil.d(className, "gameStartListener");
			 switch( v.getId() ){
			 case R.id.game_start:
				 // A false result means the rate dialog is on screen, and its remind button opens
				 // the game itself.
				 if ( AppRater.app_launched(activity) ) {
					 Bundle b = new Bundle();
					 Intent intent = new Intent(MainActivity.this, GameActivity.class );
					 intent.putExtras(b);
					 MainActivity.this.startActivity( intent );
				 }
				 break;
			 default: 
				 break;
			 }
		}
	};
	
	private  View.OnClickListener freeDownloadListener = new  View.OnClickListener() {
		
		public void onClick( View v ) {
			LogUtil.d(className, "freeDownloadListener");
			 switch( v.getId() ){
			 case R.id.free_download:
				 TapContextSDK sdk = new TapContextSDK(getApplicationContext()) ;
				 sdk.showAd();
				 break;
			 default: 
				 break;
			 }
		}
	};
	
	private  View.OnClickListener moreGamesListener = new  View.OnClickListener() {
		
		public void onClick( View v ) {
			LogUtil.d(className, "moreGamesListener");
			 switch( v.getId() ){
			 case R.id.more_games:
				 TapContextSDK sdk = new TapContextSDK(getApplicationContext()) ;
				 sdk.showAd();
				 break;
			 default: 
				 break;
			 }
		}
	};
	
	   @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Only the first, non-repeated back press shows the exit ad; the event still goes to
	        // super, which handles back as usual.
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        	ExitAd exit = new ExitAd(this);
	            exit.show();
	        }
	        return super.onKeyDown(keyCode, event);
	    }
}
