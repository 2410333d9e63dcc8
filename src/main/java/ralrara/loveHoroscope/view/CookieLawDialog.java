/*
 * Decides whether to show a one-time cookie consent dialog, and shows it. showIfNeeded asks
 * needsCookieConsent, which returns false once the isFirstRun preference has been cleared.
 * Otherwise it guesses an EU location from the SIM country, then the network country, then the
 * time zone. The dialog's close button clears that preference so the dialog stops appearing;
 * dismissing it any other way leaves isFirstRun true, and it can appear again on a later call.
 */
package ralrara.loveHoroscope.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import ralrara.loveHoroscope.R;

public class CookieLawDialog {

	public static void showIfNeeded(final Activity activity) {
		if (needsCookieConsent(activity)) {
			final SharedPreferences prefs = activity.getSharedPreferences(
					"localPreferences", Context.MODE_PRIVATE);
			boolean isFirstRun = prefs.getBoolean("isFirstRun", true);
			if (isFirstRun) {
				TextView tv = new TextView(activity);
				// The HTML message gets a link appended after a line break, and the link label
				// comes from string resources.
				tv.setText(Html
						.fromHtml(activity.getString(R.string.cookieLawMessage)
								+ "<br/> <a href=\"http://www.appsite.example/cookieLawOnApp.php\">"
								+ activity.getString(R.string.cookieLawDetails)
								+ "</a>"));
				tv.setClickable(true);
				// Without LinkMovementMethod the link would render but would not respond to taps.
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity);
				builder.setTitle(activity.getString(R.string.cookieLawTitle));
				builder.setView(tv);
				builder.setNeutralButton(
						activity.getString(R.string.cookieLawClose),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// commit writes synchronously, so the flag is stored before
								// onClick returns.
								prefs.edit().putBoolean("isFirstRun", false)
										.commit();

							}
						}).show();

			}
		}
	}

	/**
	 * Returns true when any step finds an EU country code or a time zone containing "euro", and
	 * also when a step cannot decide. It returns false only when the SIM step ran without error,
	 * the network step did not throw, and the time zone ID has 10 or more characters without
	 * "euro". Example: SIM "us", network "us" and zone "america/new_york" give false, while the
	 * zone "utc" gives true.
	 */
	public static boolean needsCookieConsent(Activity activity) {
		Boolean result=true;
		
		SharedPreferences prefs = activity.getSharedPreferences(
				"localPreferences", Context.MODE_PRIVATE);
		boolean isFirstRun = prefs.getBoolean("isFirstRun", true);
		if(!isFirstRun){
			return false;
		}
		// Two-letter ISO country codes, compared without regard to case.
		List<String> eu_countries=new ArrayList<String>();
		eu_countries.add("AT");
		eu_countries.add("BE");
		eu_countries.add("BG");
		eu_countries.add("HR");
		eu_countries.add("CY");
		eu_countries.add("CZ");
		eu_countries.add("DK");
		eu_countries.add("EE");
		eu_countries.add("FI");
		eu_countries.add("FR");
		eu_countries.add("GF");
		eu_countries.add("PF");
		eu_countries.add("TF");
		eu_countries.add("DE");
		eu_countries.add("GR");
		eu_countries.add("HU");
		eu_countries.add("IE");
		eu_countries.add("IT");
		eu_countries.add("LV");
		eu_countries.add("LT");
		eu_countries.add("LU");
		eu_countries.add("MT");
		eu_countries.add("NL");
		eu_countries.add("PL");
		eu_countries.add("PT");
		eu_countries.add("RO");
		eu_countries.add("SK");
		eu_countries.add("SI");
		eu_countries.add("ES");
		eu_countries.add("SE");
		eu_countries.add("ES");
		eu_countries.add("GB");
		// lets check if this is EU user
		// 1 check simcard
		Boolean eu_user_unknown=true; // default to eu user
		try
		{
		   TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		   String countryCode=tm.getSimCountryIso();
		   // Codes that are null or not two letters long skip the match and fall through to the
		   // next check.
		   if (countryCode!= null && countryCode.length() == 2)
		   {		  
			  countryCode=countryCode.toUpperCase();
			  Boolean my_result_sim = false;
		      for (int i = 0; i < eu_countries.size(); i++)
		      {
		         if (eu_countries.get(i).equalsIgnoreCase(countryCode))
		         {
		            my_result_sim = true; // we have found a matching country
		            break;
		         }
		      }

		      if (my_result_sim)
		         return result;
		   }
		   // Reached only if the SIM lookup did not throw; this is what lets the method later
		   // return false.
		   eu_user_unknown=false;
		}
		catch (Exception e){
		}
		// 2. sim card is not helping .. the user might not have sim, or live in country with unusable sim card
		try{
			 TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		            Boolean gsm = true;
		            // CDMA phones skip the network-country check entirely.
		            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
		                gsm=false;
		            if (gsm)
		            {
		               
		               String network_countryCode = tm.getNetworkCountryIso();
		               if (network_countryCode!= null && network_countryCode.length() == 2)
				       {		  
		            	   network_countryCode=network_countryCode.toUpperCase();
		                  Boolean my_result_net = false;
		                  for (int i = 0; i < eu_countries.size(); i++)
		                  {
		                     if (eu_countries.get(i).equalsIgnoreCase(network_countryCode))
		                     {
		                        my_result_net = true; // we have found a matching country
		                        break;
		                     }
		                  }
		                  if (my_result_net)
		                     return result;
	        }
		   } 
		}
		catch (Exception e)
		{
		   // A failure here makes the location unknown again, so the method ends up returning
		   // true.
		   eu_user_unknown=true;
		}
		//// 3- Lets try to use timezone- this is not very reliable, but we have no other fallback and this is better than nothing
		try
		{
		   String tz;
		   TimeZone timez = TimeZone.getDefault();
		   tz = timez.getID().toLowerCase();
		   int len = tz.length();
		   // IDs shorter than 10 characters, such as "utc" or "gmt", mark the location unknown and
		   // so lead to true.
		   if (len < 10)
		      eu_user_unknown = true; // timezone is usually "europe/Sarajevo" or your local equivalent, so we find out if user has euro in his timezone name
		   else if (tz.contains("euro") || tz.contains("europe") )
		      return result;

		}
		catch (Exception e)
		{
		   eu_user_unknown=true;
		}
		
		if(!eu_user_unknown){
			result=false;
		}

		
		return result;
	}

}
