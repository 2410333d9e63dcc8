/*
 * Table row that shows one rating as a label and a line of star images, and shows a toast with the
 * label and numeric value when tapped. setRating builds the two cells on first use and rebuilds
 * the stars on every call.
 */
package ralrara.loveHoroscope.view.horoscope;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

import ralrara.loveHoroscope.R;

public class RatingRow extends TableRow {
	private TextView title;
	private LinearLayout stars;

	private int type = 0;
	/**
	 * Shown by the click toast. It stays 0, and the label stays empty, until the first setRating.
	 */
	private BigDecimal value = BigDecimal.ZERO;

	private String label = "";

	/**
	 * type picks the label: 0 main, 1 love, 2 sex, 3 marriage; any other value leaves the label
	 * empty.
	 */
	public RatingRow(Context context, DisplayMetrics metrics, int type) {
		super(context);

		this.type = type;

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(v.getContext(), label + ": " + value.toString(),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Sets the label from type, then strips every point from rating and parses the remaining
	 * digits as the count of full stars, adding one half star if a point was present. value
	 * becomes that count, plus 0.5 when a point was present. For "4" it draws four stars and sets
	 * value to 4. A non-numeric string throws NumberFormatException.
	 */
	private void addStars(String rating, ViewGroup view) {
		String ratingText = "";

		if (type == 0)
			ratingText = getContext().getString(R.string.mainRating);
		if (type == 1)
			ratingText = getContext().getString(R.string.loveRating);
		if (type == 2)
			ratingText = getContext().getString(R.string.sexRating);
		if (type == 3)
			ratingText = getContext().getString(R.string.marriageRating);

		label = ratingText;

		title.setText(ratingText);

		boolean hasPoint = false;
		if (rating.contains(".")) {
			hasPoint = true;
			rating = rating.replace(".", "");
		}
		int r = Integer.valueOf(rating);
		for (int i = 0; i < r; i++) {
			StarImage iv = new StarImage(getContext());
			iv.setImageResource(R.drawable.star);

			view.addView(iv);
		}

		if (hasPoint) {
			StarImage iv = new StarImage(getContext());
			iv.setImageResource(R.drawable.starhalf);

			view.addView(iv);
		}

		if (hasPoint) {
			value = new BigDecimal(r + ".5");
		} else {
			value = new BigDecimal(r);
		}
	}

	public void setRating(String rating) {
		if (title == null) {
			RelativeLayout row = new RelativeLayout(getContext());
			row.setGravity(Gravity.CENTER);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			title = new TextView(getContext());
			title.setTextSize(18);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.WHITE);
			LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			row.addView(title, p);
		}

		if (stars == null) {
			stars = new LinearLayout(getContext());
			stars.setOrientation(LinearLayout.HORIZONTAL);
			addView(stars);
		}

		// Clearing first keeps repeated calls from piling new stars onto the previous rating's
		// stars.
		stars.removeAllViews();
		addStars(rating, stars);

	}
}
