/*
 * Shows offers as swipeable pages in an overlay that starts hidden, opens through show and closes
 * through either exit button. setOffers swaps in the list that the inner adapter reads, then
 * switches between the pager area and the no-offers area. The adapter builds one AdvertisementView
 * per offer and gives each page its own AdvertisementPresenter built from this view's presenter.
 * It also reports the page in front back to that presenter through viewItem.
 */
package com.solrorex.regioapp.advertisement;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Offer;
import com.nhaarman.triad.RelativeLayoutContainer;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementsView extends
		RelativeLayoutContainer<AdvertisementsPresenter, com.solrorex.regioapp.ActivityComponent>
		implements AdvertisementsContainer {
	protected ArrayList<AdvertisementView> views;
	private List<Offer> mOffers = new ArrayList<Offer>();

	@Bind(R.id.view_advertisements_holder)
	protected View mAdsHolder;

	@Bind(R.id.view_advertisement_view_pager)
	protected ViewPager mAdViewPager;

	private AdPageAdapter adPageAdapter;

	@Bind(R.id.view_advertisements_viewpagerindicator)
	protected LinePageIndicator mPagerIndicator;

	@Bind(R.id.view_advertisement_exit)
	protected ImageView mExit;

	@Bind(R.id.viewpager_no_ads)
	protected View mNoAdsHolder;

	public AdvertisementsView(@NonNull final Context context,
			@Nullable final AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvertisementsView(@NonNull final Context context,
			@Nullable final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// setViewPager needs the pager to have an adapter already, so the adapter is set first.
		adPageAdapter = new AdPageAdapter();
		mAdViewPager.setAdapter(adPageAdapter);
		mPagerIndicator.setViewPager(mAdViewPager);

		// In the layout editor the overlay stays visible for preview; at run time it waits for
		// show.
		if (!isInEditMode()) {
			hide();
		}
	}

	@OnClick({ R.id.view_advertisement_exit, R.id.view_advertisement_noads_exit })
	public void onExitClicked() {
		hide();
	}

	@Override
	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public void show() {
		// bringToFront lifts the overlay above its siblings before it becomes visible.
		bringToFront();
		invalidate();
		setVisibility(View.VISIBLE);
	}

	@Override
	public void show(@NonNull final Offer offer) {
		show();
		// index stays -1 when no offer has the same id, and then the pager keeps its page; if
		// several offers share the id, the last match in the loop is used.
		int index = -1;
		for (Offer o : mOffers) {
			if (o.getId().equals(offer.getId())) {
				index = mOffers.indexOf(o);
			}
		}
		if (index != -1) {
			mAdViewPager.setCurrentItem(index);
		}
	}

	@Override
	public void setOffers(final List<Offer> offers) {
		// The caller's list is kept by reference, not copied, and offers must not be null because
		// isEmpty is called on it; an empty list hides the pager area and shows the no-offers
		// area.
		mOffers = offers;
		adPageAdapter.notifyDataSetChanged();
		mAdsHolder.setVisibility(offers.isEmpty() ? View.GONE : View.VISIBLE);
		mNoAdsHolder.setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showNoOffersMessage() {
		mNoAdsHolder.setVisibility(View.VISIBLE);
		mAdsHolder.setVisibility(View.GONE);
	}

	private class AdPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mOffers == null ? 0 : mOffers.size();
		}

		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			// Each page's key is its own view, which lets destroyItem cast the key back to a View.
			return view == object;
		}

		@Override
		public void setPrimaryItem(final ViewGroup container,
				final int position, final Object object) {
			super.setPrimaryItem(container, position, object);
			getPresenter().viewItem(position);
		}

		@Override
		public Object instantiateItem(final ViewGroup container,
				final int position) {
			View v = null;
			// A null entry adds no page and returns null as its key.
			if (mOffers.get(position) != null) {
				AdvertisementView av = (AdvertisementView) LayoutInflater.from(
						getContext()).inflate(R.layout.view_advertisement,
						container, false);
				av.setPresenter(new AdvertisementPresenter(getPresenter()
						.getTriad(), mOffers.get(position),
						getPresenter().getLocationRepository(),
						getPresenter().getLocationApi(), getPresenter()
								.getHotspotApi()));
				v = av;
				container.addView(v);
			}
			return v;
		}

		@Override
		public void destroyItem(final ViewGroup container, final int position,
				final Object object) {
			container.removeView((View) object);
		}
	}
}
