/*
 * Reports whether the Flash plugin package is installed by scanning installed packages for its
 * exact name, stopping at the first match and returning false if none matches.
 */
package jfsq.hatsune.miku.game;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class Util {

	public static boolean checkFlash(PackageManager pm){

		   final List<PackageInfo> packageInfos = pm
		     .getInstalledPackages(PackageManager.GET_SERVICES);
		   boolean installed = false;
		   for (PackageInfo packInfo : packageInfos) {
			   if("com.adobe.flashplayer".equals(packInfo.packageName)) {
				   installed = true;
				   break;
			   }
		   }
		   
		   return installed;
	}
}
