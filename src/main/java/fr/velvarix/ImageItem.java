/*
 * A plain pair of a long id and a file path; the fields are package-private and read directly by
 * ImageGridAdapter.
 */
package fr.velvarix;

/**
 * A saved image of the my-work grid: its MediaStore id and file path.
 */
public class ImageItem {

	long id;
	String path;

	public ImageItem(long id, String path) {
		this.id = id;
		this.path = path;
	}
}
