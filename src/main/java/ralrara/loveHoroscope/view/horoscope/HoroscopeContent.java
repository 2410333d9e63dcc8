/*
 * Scrollable body of the horoscope screen. It shows the compatibility text for the two signs
 * chosen in the header, four star-rating rows and a share button. The pair key comes from the two
 * header images sorted by rank, so a pair gives the same key whichever side each sign is on.
 * load() fetches the text into textContent, populateRows() fills the rating rows from the same key
 * and shows that text, and updateShare() hands the text to the share button. Run load first, or
 * the other two use whatever textContent held before, which is null until load or setText assigns
 * it.
 */
package ralrara.loveHoroscope.view.horoscope;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import ralrara.loveHoroscope.R;
import ralrara.loveHoroscope.data.CompatibilityDao;
import ralrara.loveHoroscope.data.RatingDao;
import ralrara.loveHoroscope.model.Compatibility;
import ralrara.loveHoroscope.model.Rating;

public class HoroscopeContent extends ScrollView {
	private String textContent;
	private SignTextView zodiacView;
	private TableLayout tableLayout;
	private ShareButton shareView;
	/**
	 * Kept so getLayoutParams can return this same object; the fragment changes its height in
	 * place when a banner appears.
	 */
	TableRow.LayoutParams layoutParams;
	private HoroscopeTable parentTable;
	private RatingRow loveRow;
	private RatingRow mainRow;
	private RatingRow sexRow;
	private RatingRow marriageRow;

	public HoroscopeContent(Context context, final HoroscopeTable parentTable,
			DisplayMetrics metrics) {
		super(context);

		this.parentTable = parentTable;
		// The view adds itself to the table as soon as it is built, before any of its child views
		// exist.
		parentTable.addView(this);

		layoutParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		// The column is fixed to the screen width from the metrics passed in, not to the parent's
		// width.
		addView(ll, new FrameLayout.LayoutParams(metrics.widthPixels,
				LayoutParams.MATCH_PARENT));

		zodiacView = new SignTextView(context);
		zodiacView.setGravity(Gravity.CENTER);
		ll.addView(zodiacView, new FrameLayout.LayoutParams(metrics.widthPixels,
				LayoutParams.MATCH_PARENT));

		RelativeLayout centerLayout = new RelativeLayout(context);
		centerLayout.setGravity(Gravity.CENTER);
		ll.addView(centerLayout);
		tableLayout = new TableLayout(context);
		centerLayout.addView(tableLayout);
		// Rows stay empty until populateRows calls setRating on them, and the order they are added
		// here is their order on screen.
		mainRow = new RatingRow(context, metrics, 1);
		tableLayout.addView(mainRow);
		loveRow = new RatingRow(context, metrics, 2);
		tableLayout.addView(loveRow);
		sexRow = new RatingRow(context, metrics, 3);
		tableLayout.addView(sexRow);
		marriageRow = new RatingRow(context, metrics, 0);
		tableLayout.addView(marriageRow);

		// A row holding only an empty text view, which leaves a gap between the ratings and the
		// share button.
		TableRow emptyRow = new TableRow(context);
		tableLayout.addView(emptyRow, new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView view = new TextView(context);
		emptyRow.addView(view);

		TableRow row = new TableRow(context);
		tableLayout.addView(row, new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		TableRow.LayoutParams p = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The span of two matches the two cells, title and stars, that a filled rating row holds.
		p.span = 2;
		row.addView(layout, p);

		shareView = new ShareButton(context, metrics, parentTable
				.getHoroscopeFragment());
		shareView.setSubject(parentTable.getHoroscopeFragment().getString(
				R.string.quote));
		// textContent is still null here because nothing has assigned it yet. The button stays
		// hidden until updateShare gives it real content and shows it.
		shareView.setContent(getText());
		shareView.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.addView(shareView, p2);

		TableRow row2 = new TableRow(context);
		tableLayout.addView(row2, new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout = new RelativeLayout(getContext());
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		p = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		p.span = 2;
		row2.addView(layout, p);

		TextView tvShare = new TextView(context);
		tvShare.setText(parentTable.getHoroscopeFragment().getString(
				R.string.share));
		tvShare.setTextSize(10);
		p2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layout.addView(tvShare, p2);

		TextView tv = new TextView(context);
		// Blank lines pad the end of the scrolling column.
		tv.setText("\n\n\n\n");
		ll.addView(tv);
	}

	/**
	 * Builds the locale suffix, which is "_hr" when the default language is Croatian, Serbian or
	 * Bosnian and empty otherwise. It passes that suffix with the unsuffixed pair key to
	 * CompatibilityDao.
	 */
	private Compatibility loadHoroscope(String zodiacSign) throws IOException {
		String value = "";
		if (Locale.getDefault().getLanguage().equals("hr")
				|| Locale.getDefault().getLanguage().equals("sr")
				|| Locale.getDefault().getLanguage().equals("bs"))
			value += "_hr";

		CompatibilityDao compatibilityDao = new CompatibilityDao(
				getContext());
		return compatibilityDao.findCompatibility(this.getTxtNameWithoutLocale(), value);
	}

	/**
	 * Builds the pair key for the two header signs by sorting both images by rank, ascending, and
	 * joining their image ids, then adding "_hr" for Croatian, Serbian or Bosnian. If the left
	 * image has id "b" and rank 2 and the right has id "a" and rank 1, the key is "ab". The sort
	 * is stable, so equal ranks keep left-then-right order.
	 */
	private String getTxtName() {
		StarImage imageLeft = parentTable.getTableRowHeader().getFirst();
		StarImage imageRight = parentTable.getTableRowHeader().getSecond();

		List<StarImage> list = new Vector<StarImage>();

		list.add(imageLeft);
		list.add(imageRight);

		Collections.sort(list, new Comparator<StarImage>() {
			public int compareByRank(StarImage first, StarImage second) {
				return Integer.valueOf(first.getRb()).compareTo(
						Integer.valueOf(second.getRb()));
			}

			@Override
			public int compare(StarImage lhs, StarImage rhs) {
				return compareByRank(lhs, rhs);
			}
		});

		Iterator<StarImage> iterator = list.iterator();

		String txtName = "";
		while (iterator.hasNext()) {
			StarImage star = iterator.next();
			txtName += star.getImageId();
		}

		if (Locale.getDefault().getLanguage().equals("hr")
				|| Locale.getDefault().getLanguage().equals("sr")
				|| Locale.getDefault().getLanguage().equals("bs"))
			txtName += "_hr";

		return txtName;
	}

	/**
	 * Does the same rank-sorted join as getTxtName but without the locale suffix. This is the key
	 * used for both the compatibility lookup and the ratings lookup.
	 */
	private String getTxtNameWithoutLocale() {
		StarImage imageLeft = parentTable.getTableRowHeader().getFirst();
		StarImage imageRight = parentTable.getTableRowHeader().getSecond();

		List<StarImage> list = new Vector<StarImage>();

		list.add(imageLeft);
		list.add(imageRight);

		Collections.sort(list, new Comparator<StarImage>() {
			public int compareByRank(StarImage first, StarImage second) {
				return Integer.valueOf(first.getRb()).compareTo(
						Integer.valueOf(second.getRb()));
			}

			@Override
			public int compare(StarImage lhs, StarImage rhs) {
				return compareByRank(lhs, rhs);
			}
		});

		Iterator<StarImage> iterator = list.iterator();

		String txtName = "";
		while (iterator.hasNext()) {
			StarImage star = iterator.next();
			txtName += star.getImageId();
		}
		return txtName;
	}

	/**
	 * Resets textContent to empty first, then sets it to the stored text with a leading newline.
	 * An IOException from the lookup is rethrown unchecked, and textContent is left empty in that
	 * case.
	 */
	public void load() {
		textContent = "";

		try {
			String txtName = getTxtName();

			Compatibility compatibility = this
					.loadHoroscope(txtName);
			textContent = "\n" + compatibility.getText();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each rating's type picks its row: 0 marriage, 1 main, 2 love, 3 sex. Other types are
	 * skipped, and a row with no rating of its type keeps what it showed before. The method also
	 * shows textContent at size 18, so load should run first.
	 */
	public void populateRows() {
		String compatibilityText = this.getTxtNameWithoutLocale();
		RatingDao ratingDao = new RatingDao(getContext());
		List<Rating> ratings = ratingDao.findRatings(compatibilityText);
		Iterator<Rating> ratingIterator = ratings.iterator();
		while (ratingIterator.hasNext()) {
			Rating rating = ratingIterator.next();
			Integer type = rating.getType();
			String content = rating.getRating();
			if (type == 0) {
				marriageRow.setRating(content);
			}
			if (type == 1) {
				mainRow.setRating(content);
			}
			if (type == 2) {
				loveRow.setRating(content);
			}
			if (type == 3) {
				sexRow.setRating(content);
			}
		}
		zodiacView.setTextSize(18);
		zodiacView.setText(textContent);
	}

	/**
	 * Empties only the visible text; textContent and the share button keep their values.
	 */
	public void clearText() {
		zodiacView.setText("");
	}

	/**
	 * The subject is the localized prefix followed by the two image names as "first & second",
	 * read from the header at call time. This is the only place the button is made visible.
	 */
	public void updateShare() {
		shareView
				.setSubject(parentTable.getHoroscopeFragment().getString(
						R.string.loveHoroscopeFor)
						+ " "
						+ parentTable.getTableRowHeader().getFirst()
								.getImageName()
						+ " & "
						+ parentTable.getTableRowHeader().getSecond()
								.getImageName());
		shareView.setContent(textContent);
		shareView.setVisibility(View.VISIBLE);
	}

	@Override
	public TableRow.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public ShareButton getShareImageView() {
		return shareView;
	}

	public TableLayout getTableLayout() {
		return tableLayout;
	}

	public String getText() {
		return textContent;
	}

	public SignTextView getTextViewZodiac() {
		return zodiacView;
	}

	public void setShareImageView(ShareButton shareView) {
		this.shareView = shareView;
	}

	public void setTableLayout(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	public void setText(String compatibility) {
		this.textContent = compatibility;
	}

	public void setTextViewZodiac(SignTextView textViewZodiac) {
		this.zodiacView = textViewZodiac;
	}
}
