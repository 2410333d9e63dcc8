/*
 * Builds the table row of sign date-range labels shown under the name row. It holds two
 * SignTextView cells at size 15 in the default font, with touch forwarding turned off. SignRow
 * fills and links them in addSign. Each layout pass stores the row's height in
 * LayoutUtil.extraPadding, so the value is the height from the latest layout.
 */
package ralrara.loveHoroscope.view.horoscope;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TableRow;

import ralrara.loveHoroscope.data.LayoutUtil;

public class PeriodRow extends TableRow {
    private SignRow signRow;
    private SignTextView first;
    private SignTextView second;

    public PeriodRow(Context context, SignRow parent, DisplayMetrics metrics) {
        super(context);

        signRow = parent;

        first = new SignTextView(context);
        first.setOpenActivity(false);
        first.setTextSize(15);
        addView(first);

        second = new SignTextView(context);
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
        LayoutUtil.extraPadding = getHeight();
    }

    public void setFirst(SignTextView first) {
        this.first = first;
    }

    public void setSecond(SignTextView second) {
        this.second = second;
    }

}
