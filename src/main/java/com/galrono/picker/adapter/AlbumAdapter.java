/*
 * Supplies a RecyclerView with a mixed list of albums and cover-image ad renderers. setAlbums
 * copies the albums, rebuilds the combined items list by inserting each renderer from extraItems
 * at a random index, and then notifies the view. The constructor fills albums but leaves items
 * empty, so the item count stays 0 until setAlbums runs. The view type is 0 for an Album and 1
 * otherwise, and it decides both the layout created and how a holder is bound.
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
import com.galrono.picker.model.Album;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ItemClickListener itemClickListener;
	private AdapterCallback callback;
	private final Context context;
	private List<Album> albums = new ArrayList<>();
	private List<CoverImageAdRenderer> extraItems = new ArrayList<>();
	List<Object> items = new ArrayList<>();

	public AlbumAdapter(Context context, List<Album> albums) {
		this.context = context;
		// Copies the list so the caller's later changes do not reach it. A null list keeps the
		// empty default.
		this.albums = albums != null ? new ArrayList<>(albums) : this.albums;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setCallback(AdapterCallback callback) {
		this.callback = callback;
	}

	public void setAlbums(List<Album> albums) {
		// A null list keeps the previous albums, but the items are still rebuilt and the view is
		// still notified.
		this.albums = albums != null ? new ArrayList<>(albums) : this.albums;
		rebuildItems();
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // 相册列表的布局
		RecyclerView.ViewHolder viewHolder;
		if (viewType == 0) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.adapter_picker_album_item_landscape_style, parent, false);
			viewHolder = new AlbumViewHolder(view);
		} else {
			viewHolder = CoverImageViewHolder.create(context, parent);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (getItemViewType(position) == 0) {
			AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
			holder.itemView.setOnClickListener(itemClickListener);
			// The row's adapter position is stored under the ID_VIEW_HOLDER_POS tag, where the
			// shared click listener can read it.
			holder.itemView.setTag(R.id.ID_VIEW_HOLDER_POS, position);

			Object item = getItem(position);
			if (item != null && item instanceof Album) {
				Album album = (Album) item;
				holder.nameView.setText(album.getName());
				// Appending an empty string turns the int into text. A bare int passed to setText
				// would be taken as a string resource id.
				holder.counterView.setText(album.getPhotoCount() + "");
				// Load the album's cover image
				Glide.with(context).load(album.getCoverPath()).placeholder(R.drawable.photo_placeholder_album).into(holder.iconView);
			}
		} else {
			CoverImageViewHolder holder = (CoverImageViewHolder) viewHolder;
			Object item = getItem(position);
			if (item != null && item instanceof CoverImageAdRenderer) {
				((CoverImageAdRenderer) item).bind(holder);
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public Object getItem(int position) {
		// An out-of-range position falls back to the first item, so position 7 in a 5-item list
		// returns item 0. An empty list yields null.
		return items.size() > position ? items.get(position) : !items.isEmpty() ? items.get(0) : null;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		// A null item from an empty list is not an Album, so it maps to type 1.
		return item instanceof Album ? 0 : 1;
	}

	private void rebuildItems() {
		items.clear();
		items.addAll(albums);
		int count = extraItems.size();
		for (int i = 0; i < count; i++) {
			// Each index is picked against the list as it has grown so far. With 10 albums and two
			// renderers, picks of 5 and then 4 put the second renderer before the first.
			int index = pickInsertIndex();
			items.add(index, extraItems.get(i));
		}
	}

	private int pickInsertIndex() {
		int insertIndex = randomBetween(4, 6);
		// Clamps to the end of the list, so with only 3 items a pick of 5 appends at index 3.
		return insertIndex >= items.size() ? items.size() : insertIndex;
	}

	private int randomBetween(int min, int max) {
		// nextInt(3) gives 0 to 2 for the range 4 to 6, so the result is 4, 5 or 6. A new Random
		// is created on each call.
		return new Random().nextInt(max - min + 1) + min;
	}
}
