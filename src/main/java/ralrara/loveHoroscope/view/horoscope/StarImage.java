/*
 * Image view used in two ways. Through the one-argument constructor it is a plain star icon in
 * rating rows; through the three-argument constructor it is a selectable sign in the header row
 * with a click handler. A sign image carries the data the rest of the screen reads: rank orders
 * the pair key, imageId forms it, and imageName goes into the share subject. Clicks write the
 * selection into static AppConfig fields shared with other code.
 */
package ralrara.loveHoroscope.view.horoscope;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.view.table.picker.SignPickerDialog;

public class StarImage extends ImageView {
	/**
	 * Sort key used when building the pair key; on ties the header's left-then-right order is
	 * kept.
	 */
	private int rank = 0;
	private int resId;
	private boolean openActivity;
	/**
	 * When set, clicks select this image instead and record the clicked one as the secondary
	 * image.
	 */
	private StarImage mainImage;
	private boolean imageReturned;
	private boolean first;
	private SignRow tableRowHeader;
	private String imageId;
	private String imageName;
	private int imageWidth;
	private int imageHeight;
	private boolean detailed = false;
	private String signPeriod = "";

	/**
	 * Plain icon: no header row and no click handler are set.
	 */
	public StarImage(Context context) {
		super(context);
	}

	public StarImage(Context context, SignRow tableRowHeader,
			DisplayMetrics metrics) {
		super(context);
		this.tableRowHeader = tableRowHeader;

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onImageClick();
			}
		});

	}

	/**
	 * With a main image set, the main one is selected and this one recorded as secondary;
	 * otherwise this one becomes primary. AppConfig.firstSelected is true only after a click on the
	 * first image. The picker needs the header row from the three-argument constructor.
	 */
	public void onImageClick() {
		if (mainImage != null) {
			tableRowHeader.setSelectedImage(mainImage);
			AppConfig.primaryImage = mainImage;
			AppConfig.secondaryImage = this;

		} else {
			tableRowHeader.setSelectedImage(this);
			AppConfig.primaryImage = this;
		}

		if (this.isFirst()) {
			AppConfig.firstSelected = true;
		} else {
			AppConfig.firstSelected = false;
		}

		// The picker dialog is opened with the activity reached through the header row, its layout
		// and the fragment. Without openActivity, a click only records the selection.
		if (openActivity) {
			SignPickerDialog signPickerDialog = new SignPickerDialog(getContext(), this.getTableRowHeader().getLayout().getHoroscopeFragment().getActivity());
			signPickerDialog.show();
		}

	}

	public boolean isFirst() {
		return this.first;
	}

	public int getImageHeight() {
		return this.imageHeight;
	}

	public String getImageId() {
		return this.imageId;
	}

	public String getImageName() {
		return this.imageName;
	}

	public int getImageWidth() {
		return this.imageWidth;
	}

	public StarImage getMainImage() {
		return this.mainImage;
	}

	public int getRb() {
		return this.rank;
	}

	public int getResId() {
		return this.resId;
	}

	public String getSignPeriod() {
		return this.signPeriod;
	}

	public SignRow getTableRowHeader() {
		return this.tableRowHeader;
	}

	public boolean isImageReturned() {
		return this.imageReturned;
	}

	public void setDetailed(boolean detailed) {
		this.detailed = detailed;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setImageReturned(boolean imageReturned) {
		this.imageReturned = imageReturned;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setMainImage(StarImage mainImage) {
		this.mainImage = mainImage;
	}

	public void setOpenActivity(boolean openActivity) {
		this.openActivity = openActivity;
	}

	public void setRb(int rank) {
		this.rank = rank;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setSignPeriod(String signPeriod) {
		this.signPeriod = signPeriod;
	}

	public void setTableRowHeader(SignRow tableRow) {
		this.tableRowHeader = tableRow;
	}
}
