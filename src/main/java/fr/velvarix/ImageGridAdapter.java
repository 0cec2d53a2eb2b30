/*
 * Adapts a caller-owned list of ImageItem for a grid. Each cell is an ImageView the full column
 * wide and 120 pixels tall, center-cropped. Its bitmap is decoded on every getView at a sample
 * size chosen for 120 by 120. The list is kept by reference, not copied, so changes to it appear
 * once the adapter is notified.
 */
package fr.velvarix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The my-work grid's cells: each image as a small thumbnail decoded from its file.
 */
public class ImageGridAdapter extends BaseAdapter {

	private static final int THUMBNAIL_SIZE = 120;

	private final Context context;
	private final ArrayList<ImageItem> images;

	public ImageGridAdapter(Context context, ArrayList<ImageItem> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item's MediaStore id serves as the row id.
		return images.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells keep their layout and scale type, so only new cells set them. Every call
		// sets the bitmap again, because a recycled cell still shows another item.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, THUMBNAIL_SIZE));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		imageView.setImageBitmap(ImageUtils.decodeSampled(images.get(position).path,
				THUMBNAIL_SIZE, THUMBNAIL_SIZE));
		return imageView;
	}
}
