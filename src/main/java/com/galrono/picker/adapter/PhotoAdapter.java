/*
 * Supplies a RecyclerView grid with photos mixed with cover-image ad renderers that use a second
 * ad layout. setPhotos copies the photos, rebuilds items by inserting each renderer from
 * extraItems at a random index rounded down to a multiple of 3, and then notifies the view. Until
 * setPhotos runs, items is empty. getItemCount counts photos and renderers together, while
 * getPhotoCount counts photos only. The view type is 0 for a Photo and 1 otherwise, and it decides
 * which holder is created and bound.
 */
package com.galrono.picker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.galrono.nocrop.R;
import com.galrono.nocrop.ui.nativead.CoverImageAdRenderer;
import com.galrono.nocrop.ui.nativead.CoverImageViewHolder;
import com.galrono.picker.model.Photo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ItemClickListener itemClickListener;
	private AdapterCallback callback;
	private final Context context;
	private List<Photo> photos = new ArrayList<>();
	private List<CoverImageAdRenderer> extraItems = new ArrayList<>();
	List<Object> items = new ArrayList<>();

	public PhotoAdapter(Context context, List<Photo> photos) {
		this.context = context;
		// Copies the list so the caller's later changes do not reach it. A null list keeps the
		// empty default.
		this.photos = photos != null ? new ArrayList<>(photos) : this.photos;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setCallback(AdapterCallback callback) {
		this.callback = callback;
	}

	public void setPhotos(List<Photo> photos) {
		// A null list keeps the previous photos, but the items are still rebuilt and the view is
		// still notified.
		this.photos = photos != null ? new ArrayList<>(photos) : this.photos;
		rebuildItems();
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // 照片列表的布局
		RecyclerView.ViewHolder viewHolder;
		if (viewType == 0) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.adapter_picker_photo_item, parent, false);
			viewHolder = new PhotoViewHolder(view);
		} else {
			viewHolder = CoverImageViewHolder.create(context, parent, R.layout.ad_nativead_cover_image_layout_2);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (getItemViewType(position) == 0) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			holder.itemView.setOnClickListener(itemClickListener);
			// The adapter position is stored under the ID_VIEW_HOLDER_POS tag, where the shared
			// click listener can read it.
			holder.itemView.setTag(R.id.ID_VIEW_HOLDER_POS, position);

			Object item = getItem(position);
			if (item != null && item instanceof Photo) {
				Photo photo = (Photo) item;
				// Load the photo's image
				Glide.with(context).load(photo.getPath()).placeholder(R.drawable.photo_placeholder_photo).into(holder.iconView);
			}
		} else {
			CoverImageViewHolder holder = (CoverImageViewHolder) viewHolder;
			Object item = getItem(position);
			if (item != null && item instanceof CoverImageAdRenderer
					&& viewHolder.itemView != null) {
				((CoverImageAdRenderer) item).bind(holder);
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Counts only photos, so it is smaller than getItemCount by the number of inserted renderers.
	 */
	public int getPhotoCount() {
		return photos.size();
	}

	public Object getItem(int position) {
		// An out-of-range position falls back to the first item, so position 9 in a 4-item list
		// returns item 0. An empty list yields null.
		return items.size() > position ? items.get(position) : !items.isEmpty() ? items.get(0) : null;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		// A null item from an empty list is not a Photo, so it maps to type 1.
		return item instanceof Photo ? 0 : 1;
	}

	private void rebuildItems() {
		items.clear();
		items.addAll(photos);
		int count = extraItems.size();
		for (int i = 0; i < count; i++) {
			// Each index is picked against the list as it has grown, so a later renderer can push
			// an earlier one one place further on.
			int index = pickInsertIndex();
			items.add(index, extraItems.get(i));
		}
	}

	private int pickInsertIndex() {
		// A pick from 16 to 32 rounds down to 15, 18, 21, 24, 27 or 30. For example, 17 becomes 15
		// and 32 becomes 30.
		int insertIndex = randomBetween(16, 32);
		// Align to a multiple of 3
		insertIndex -= insertIndex % 3;
		// With fewer items than the pick, the renderer is appended. For example, 12 items and a
		// pick of 21 give index 12.
		return insertIndex >= items.size() ? items.size() : insertIndex;
	}

	private int randomBetween(int min, int max) {
		// nextInt(max - min + 1) makes both bounds reachable. A new Random is created on each
		// call.
		return new Random().nextInt(max - min + 1) + min;
	}
}
