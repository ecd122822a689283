/*
 * A horizontally scrolling list whose first item is a header half the screen wide, followed by one
 * tile per event. The inner adapter maps position 0 to the header and position n to event n-1. It
 * fills each tile with an image, a title and a date range, and sends taps back to the presenter.
 * The adapter is created in onFinishInflate, so setEvents needs inflation to have finished.
 */
package com.solrorex.regioapp.dashboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Event;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DashboardEventsView extends RecyclerViewContainer<DashboardEventsPresenter, ActivityComponent> implements DashboardEventsContainer {

	private RecyclerView.Adapter<RecyclerViewHolder> mAdapter;
	@Nullable
	private CustomDateFormatter mFormatter;
	/**
	 * Starts empty rather than null so the adapter can count items before any events arrive; the
	 * count is then 1, just the header.
	 */
	private List<Event> mEvents = Collections.emptyList();

	public DashboardEventsView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public DashboardEventsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.setLayoutManager(manager);
		mAdapter = new DashboardEventsView.CustomAdapter();
		this.setAdapter(mAdapter);
	}

	public void setEvents(List<Event> list) {
		mEvents = list;
		// Rebinds every row, the header included, against the new list.
		mAdapter.notifyDataSetChanged();
	}

	public void setDateFormatter(CustomDateFormatter formatter) {
		mFormatter = formatter;
	}

	@NotNull
	public Context context() {
		return this.getContext();
	}

	private class RecyclerViewHolder extends RecyclerView.ViewHolder {
		RecyclerViewHolder(View itemView) {
			super(itemView);
		}
	}

	private class CustomAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
		private static final int TYPE_HEADER = 0;
		private static final int TYPE_ITEM = 1;

		private CustomAdapter() {
		}

		// One extra item for the header at position 0
		public int getItemCount() {
			// For example, 3 events give 4 items, at positions 0 to 3.
			return DashboardEventsView.this.mEvents.size() + 1;
		}

		public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
			// Header holders receive no data. For tiles the position is shifted down by one, so
			// position 1 shows the first event.
			if(holder.itemView instanceof DashboardEventBlockView) {
				final Event event = DashboardEventsView.this.mEvents.get(position - 1);
				DashboardEventBlockView container = (DashboardEventBlockView)holder.itemView;
				container.setImageUrl(event.getImgUrl());
				container.setTitle(event.getTitle());
				container.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The event is captured at each bind, so a recycled tile gets a new
						// listener for the event it now shows.
						DashboardEventsView.this.getPresenter().onEventClicked(event);
					}
				});
				// With no formatter there is no date text, so the subtitle is hidden instead.
				if(mFormatter != null) {
					container.setSubtitle(mFormatter.print(event.getStartDateTime(), event.getEndDateTime()));
				} else {
					container.hideSubtitle();
				}
			}
		}

		public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if(viewType == TYPE_HEADER) {
				View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dashboard_event_header, parent, false);
				// In the editor preview resizing is skipped, and with it the window manager
				// lookup.
				if(!DashboardEventsView.this.isInEditMode()) {
					this.setViewToHalfScreenWidth(itemView);
				}

				return new RecyclerViewHolder(itemView);
			} else if (viewType == TYPE_ITEM) {
					View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dasboard_event_block, parent, false);
					return new RecyclerViewHolder(itemView);
			} else {
				// Reached only if a view type other than the two defined here is requested.
				throw new IllegalStateException("There is no type that matches type " + viewType);
			}
		}

		public int getItemViewType(int position) {
			// Position 0 is always the header, and every other position is an event tile.
			return position == 0?TYPE_HEADER:TYPE_ITEM;
		}

		/**
		 * The width comes from the display metrics, so a 1080-pixel-wide display gives a 540-pixel
		 * header. The height matches the parent. The inflated left and right margins are kept, and
		 * the top and bottom margins are set to zero.
		 */
		private void setViewToHalfScreenWidth(View v) {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager)DashboardEventsView.this.context().getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(displaymetrics);
			float displayWidth = displaymetrics.widthPixels;
			LinearLayout.LayoutParams layoutParamsWidth50 = new LinearLayout.LayoutParams((int)(displayWidth / 2.0F), ViewGroup.LayoutParams.MATCH_PARENT);
			// The cast relies on the inflated params carrying margins; inflating with the parent
			// and attachToRoot false gives the params that parent generates.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
			layoutParamsWidth50.setMargins(params.leftMargin, 0, params.rightMargin, 0);
			v.setLayoutParams(layoutParamsWidth50);
		}
	}
}
