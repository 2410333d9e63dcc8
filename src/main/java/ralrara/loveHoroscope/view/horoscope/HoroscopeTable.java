/*
 * Table that holds the sign header row and the horoscope content and gives both of them access to
 * the fragment. The fragment is stored before the children are built because HoroscopeContent's
 * constructor reads it for strings and for the share button.
 */
package ralrara.loveHoroscope.view.horoscope;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TableLayout;

public class HoroscopeTable extends TableLayout {
	private HoroscopeContent content;
	private HoroscopeFragment fragment;
	private SignRow header;

	public HoroscopeTable(Context context, DisplayMetrics metrics,
			HoroscopeFragment fragment) {
		super(context);

		this.fragment = fragment;

		header = new SignRow(context, this, metrics);

		content = new HoroscopeContent(context, this, metrics);
	}

	public HoroscopeContent getContent() {
		return content;
	}

	public HoroscopeFragment getHoroscopeFragment() {
		return fragment;
	}

	public SignRow getTableRowHeader() {
		return header;
	}

	public void setContent(HoroscopeContent horoscopeContent) {
		this.content = horoscopeContent;
	}

	public void setHoroscopeFragment(HoroscopeFragment fragment) {
		this.fragment = fragment;
	}

	public void setTableRowHeader(SignRow tableRowHeader) {
		this.header = tableRowHeader;
	}

}
