/*
 * Binds a list of ListViewData into rows, each with a title and either a drawable resource or a
 * bitmap decoded from the app's assets. The adapter itself is the click listener of every row it
 * creates. onBindViewHolder stores the item and its position as tags on the row, and onClick reads
 * those tags back to call the registered listener. The listener can be set at any time, and taps
 * before that are ignored.
 */
package com.drabevex.ImageEditor.ListView;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevex.ImageEditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Rows of R.layout.view_item: the drawable, or else the asset image at the path, above the title.
 * A tap hands the row's data and position to the OnItemRecycleViewClickListener.
 */
public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> implements View.OnClickListener {

	/**
	 * Held by reference, not copied, so getItemCount and every later bind see the caller's changes
	 * to this list.
	 */
	private final List<ListViewData> data;
	private final Context context;
	private OnItemRecycleViewClickListener listener;

	public RecycleViewAdapter(List<ListViewData> data, Context context) {
		this.data = data;
		this.context = context;
	}

	public void setOnItemClickListener(OnItemRecycleViewClickListener listener) {
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_item, parent, false);
		// Set once per created row rather than on each bind; the item comes from the tags written
		// at bind time, so a recycled row reports its current item.
		view.setOnClickListener(this);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ListViewData item = data.get(position);
		holder.title.setText(item.getTitle());
		// A resource id of 0 means no drawable, and the asset path is tried instead.
		if (item.getResourceId() != 0) {
			holder.image.setImageResource(item.getResourceId());
		} else {
			// Cleared first so that a recycled row never keeps an earlier item's picture when the
			// path is null or the asset cannot be opened.
			holder.image.setImageBitmap(null);
			if (item.getPath() != null) {
				try {
					InputStream in = context.getAssets().open(item.getPath());
					holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The tags are keyed by string resource ids so that both values fit on the same view;
		// onClick depends on both being written on every bind.
		holder.itemView.setTag(R.string.tag_key_data, item);
		holder.itemView.setTag(R.string.tag_key_position, position);
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The position is the one from the last bind, stored as an Integer by setTag.
			listener.onItemClick((ListViewData) v.getTag(R.string.tag_key_data), (Integer) v.getTag(R.string.tag_key_position));
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView image;
		final TextView title;

		public ViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.image);
			title = (TextView) itemView.findViewById(R.id.title);
		}
	}
}
