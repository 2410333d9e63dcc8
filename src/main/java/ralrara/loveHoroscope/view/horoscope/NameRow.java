/*
 * Builds the table row of sign-name labels shown under the sign images. It holds two SignTextView
 * cells in the adonais font at size 15, and neither forwards touches to a sign image. SignRow
 * later fills their text and links them to an image through getFirst and getSecond. After every
 * layout pass the row's height is written to LayoutUtil.bottomPadding.
 */
package ralrara.loveHoroscope.view.horoscope;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.TableRow;

import ralrara.loveHoroscope.data.LayoutUtil;

public class NameRow extends TableRow {
    private SignRow signRow;
    private SignTextView first;
    private SignTextView second;

    public NameRow(Context context, SignRow parent, DisplayMetrics metrics) {
        super(context);

        signRow = parent;

        first = new SignTextView(context);

        // One typeface loaded from the assets is shared by both labels.
        Typeface tfText = Typeface.createFromAsset(context.getAssets(),
                "fonts/adonais.ttf");
        first.setTypeface(tfText);

        first.setOpenActivity(false);
        first.setTextSize(15);

        addView(first);

        second = new SignTextView(context);
        second.setTypeface(tfText);
        
        second.setTextSize(15);
        second.setOpenActivity(false);

        addView(second);
    }

    
    public SignTextView getFirst() {
        return first;
    }

    public SignTextView getSecond() {
        return second;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LayoutUtil.bottomPadding = getHeight();
    }

    public void setFirst(SignTextView first) {
        this.first = first;
    }

    public void setSecond(SignTextView second) {
        this.second = second;
    }

}
