/*
 * Shows a subject and message taken from the launching intent. A button press offers them as the
 * quote of a link share pointing at the store URL. onCreate builds the view and the SDK
 * ShareDialog. The click listener calls shareContent, which reads the same two intent extras
 * again.
 */
package ralrara.loveHoroscope.view.activities;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import ralrara.loveHoroscope.R;
import ralrara.loveHoroscope.core.AppConfig;


public class ShareOnFacebookActivity extends FragmentActivity{
	private Button postButton;
    ShareDialog shareDialog;
    
    private void shareContent (){
    	// An absent extra is concatenated as the text "null", the same way as in the status view
    	// set up in onCreate.
    	String shortStory = getIntent().getStringExtra("subject") + "\n"  + getIntent().getStringExtra("facebookMessage");
    	// When the dialog cannot show link content, the button press does nothing and the user
    	// sees no message.
    	if(ShareDialog.canShow(ShareLinkContent.class)){
    		ShareLinkContent content = new ShareLinkContent.Builder().
    				setContentTitle(getString(R.string.app_name)).
    				setQuote(shortStory).
    				setContentUrl(Uri.parse(AppConfig.getStoreUrl())).build();
    		shareDialog.show(content);
    	}
    	
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook);

        DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics (metrics);
        TextView status = (TextView) findViewById(R.id.status);
        status.setTextColor(Color.WHITE);
        status.setWidth(metrics.widthPixels);
        
        status.setText(getIntent().getStringExtra("subject") + "\n"  + getIntent().getStringExtra("facebookMessage"));
        
        postButton = (Button) findViewById(R.id.postStatusUpdateButton);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	shareContent();
            }
        });

        // This is assigned after the listener is attached but before onCreate returns, so any
        // click, which arrives later on the UI thread, finds shareDialog set.
        shareDialog = new ShareDialog(this);
    }
}
