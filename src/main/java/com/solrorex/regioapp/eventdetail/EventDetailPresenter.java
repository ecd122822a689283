/*
 * Fills the event detail view from one Event each time the presenter gains control of its
 * container. It sets the text fields first, then the images, then the info, share and contact
 * sections, each built as a fresh list of InformationRowPresenter rows. Clickable rows call back
 * into this presenter, which starts a share chooser, toggles and saves the favorite flag, opens
 * the website, or moves through Triad to the map or opening-times screen. The website, share and
 * drawer handlers do nothing while no container is present.
 */
package com.solrorex.regioapp.eventdetail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.map.MapScreen;
import com.solrorex.regioapp.model.Calendar;
import com.solrorex.regioapp.model.Event;
import com.solrorex.regioapp.model.Image;
import com.solrorex.regioapp.model.Location;
import com.solrorex.regioapp.model.Price;
import com.solrorex.regioapp.persistence.EventRepository;
import com.solrorex.regioapp.view.InformationRowPresenter;
import com.solrorex.regioapp.view.InformationRowView;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class EventDetailPresenter extends BasePresenter<EventDetailContainer, ActivityComponent> {

    private final @NonNull Event mEvent;
    private final @NonNull EventRepository mEventRepository;
    private final @NonNull Triad mTriad;

    /**
     * Each apply method replaces its list with a new one, so a second onControlGained starts from
     * empty lists instead of appending to the previous rows.
     */
    private ArrayList<InformationRowPresenter> mSharePresenters;
    private ArrayList<InformationRowPresenter> mContactPresenters;
    private ArrayList<InformationRowPresenter> mInfoPresenters;

    public EventDetailPresenter(@NonNull Event event, @NonNull EventRepository repository,
            @NonNull Triad triad) {
        mEvent = event;
        mEventRepository = repository;
        mTriad = triad;

        mSharePresenters = new ArrayList<>();
        mContactPresenters = new ArrayList<>();
        mInfoPresenters = new ArrayList<>();
    }

    @Override
    protected void onControlGained(@NonNull EventDetailContainer container,
            @NonNull ActivityComponent component) {
        container.setTitle(mEvent.getTitle());
        container.setSubtitle(mEvent.getSubtitle());
        container.setDescription(mEvent.getLongDescription());
        applyImages(container);
        applyInfo(container);
        applyShare(container);
        applyContact(container);
    }

    private void applyImages(@NonNull EventDetailContainer container) {
        List<Image> images = new ArrayList<>(mEvent.getImages());
        // The event's main image URL goes first, ahead of the gallery images. Working on a copy
        // leaves the event's own list unchanged; for example, two gallery images yield three
        // images with the main one at index 0.
        images.add(0, new Image(mEvent.getImgUrl()));
        container.setImages(images);
    }

    private void applyShare(@NonNull EventDetailContainer container) {
        mSharePresenters = new ArrayList<>();
        InformationRowPresenter share = new InformationRowPresenter(resources().get().getString(R.string.share), "",
                true) {
            @Override public void onClick(InformationRowView v) {
                onShareClicked();
            }
        };

        String fav;

        if (mEvent.isFavorite()) {
            fav = resources().get().getString(R.string.is_favorite);
        } else {
            fav = resources().get().getString(R.string.add_favorite);
        }

        InformationRowPresenter favorite = new InformationRowPresenter(fav, "", false) {
            @Override public void onClick(InformationRowView v) {
                onToggleFavoriteClicked();
                // After toggling, the row title is read from the new favorite state, so the label
                // flips between the is_favorite and add_favorite texts without rebuilding the
                // section.
                v.setTitle(mEvent.isFavorite() ? resources().get().getString(R.string.is_favorite)
                        : resources().get().getString(R.string.add_favorite));
            }
        };

        mSharePresenters.add(share);
        mSharePresenters.add(favorite);

        if (mSharePresenters.isEmpty()) container.hideShare();
        else container.addShareOptions(mSharePresenters);
    }

    private void applyContact(@NonNull EventDetailContainer container) {
        mContactPresenters = new ArrayList<>();

        String address = getFormattedAddress();
        // The address row appears whenever the formatted address has non-blank text, even when it
        // comes from custom fields. Without a Location it is made unclickable and arrowless,
        // because the map screen needs a Location.
        if (notEmpty(address)) {
            InformationRowPresenter addressRow =
                    new InformationRowPresenter(resources().get().getString(R.string.address), address, true) {
                        @Override public void onClick(InformationRowView view) {
                            onViewOnMapClicked();
                        }
                    };

            if (mEvent.getLocation() == null) {
                addressRow.setClickable(false);
                addressRow.showArrow(false);
            }
            mContactPresenters.add(addressRow);
        }

        String phone = mEvent.getCustomLocationPhone();
        if (notEmpty(phone)) {
            mContactPresenters.add(new InformationRowPresenter(resources().get().getString(R.string.phone), phone, false));
        }

        if (notEmpty(mEvent.getOfficialSite())) {
            InformationRowPresenter website = new InformationRowPresenter(
                    resources().get().getString(R.string.eventdetail_info_website), mEvent.getOfficialSite(), true) {
                @Override public void onClick(InformationRowView v) {
                    onWebsiteClicked();
                }
            };

            if (mEvent.getOfficialSite() == null || mEvent.getOfficialSite().isEmpty()) website.setClickable(false);

            mContactPresenters.add(website);
        }

        if (mContactPresenters.isEmpty()) container.hideContact();
        else container.addContactOptions(mContactPresenters);
    }

    private void applyInfo(@NonNull EventDetailContainer container) {
        mInfoPresenters = new ArrayList<>();

        InformationRowPresenter when = new InformationRowPresenter(resources().get().getString(R.string.when), mEvent.getDuration(), false);
        when.setClickable(false);
        mInfoPresenters.add(when);

        // Info rows keep this order: the "when" row, then the next opening time, then one row per
        // price.
        applyFirstOpeningTime(container);
        applyPrices();

        if (mInfoPresenters.isEmpty()) container.hideInfo();
        else container.addInfoOptions(mInfoPresenters);
    }

    private void applyFirstOpeningTime(@NonNull EventDetailContainer container) {
        Calendar next = mEvent.getUpcomingCalendar();
        if (next != null) {
            DateTime startDate = next.getStartDate();
            String[] daysOfWeekStrings = container.context().getResources().getStringArray(R.array.days);
            // Joda's getDayOfWeek runs from 1 for Monday to 7 for Sunday, so subtracting one
            // indexes the days array. For example, a Wednesday start gives 3 and picks entry 2.
            // This relies on the array listing seven days starting with Monday.
            String day = daysOfWeekStrings[startDate.getDayOfWeek() - 1];

            mInfoPresenters.add(new InformationRowPresenter(day, next.getTimeString(), true) {
                @Override public void onClick(InformationRowView v) {
                    onOpeningsTimeClicked();
                }
            });
        }
    }

    private void onOpeningsTimeClicked() {
        mTriad.goTo(new OpeningTimesScreen(mEvent));
    }

    /**
     * Null, empty and whitespace-only strings all count as empty; for example, "  " is empty.
     */
    private boolean notEmpty(String string) {
        return string != null && !string.trim().isEmpty();
    }

    /**
     * Uses the linked Location's fields when there is one, otherwise the event's custom location
     * fields.
     */
    private String getFormattedAddress() {
        String streetAddress;
        String zipcode;
        String city;

        Location location = mEvent.getLocation();

        if (location == null) {
            streetAddress = mEvent.getCustomLocationAddress();
            zipcode = mEvent.getCustomLocationZipcode();
            city = mEvent.getCustomLocationCity();
        } else {
            streetAddress = location.getAddress();
            zipcode = location.getZipcode();
            city = location.getCity();
        }

        String addressText = "";

        if (streetAddress != null && !streetAddress.isEmpty()) addressText += streetAddress + ", ";
        if (zipcode != null && !zipcode.isEmpty()) addressText += zipcode + ", ";
        if (city != null && !city.isEmpty()) addressText += city;

        // Each present part appends ", ", so a missing city leaves a trailing separator that trim
        // plus the regex removes. For example, street S and zipcode Z without a city give "S, Z,
        // ", then "S, Z," and finally "S, Z". With no parts the result is "".
        return addressText.trim().replaceAll(",$", "");
    }

    private void applyPrices() {
        List<Price> prices = mEvent.getPrices();
        for (Price price : prices) {
            InformationRowPresenter priceViewModel =
                    new InformationRowPresenter(price.getLabel(), price.getDescription(), false);
            priceViewModel.setClickable(false);
            mInfoPresenters.add(priceViewModel);
        }
    }

    public void onWebsiteClicked() {
        if (container().isPresent()) {
            String website = mEvent.getOfficialSite();
            if (website != null) {
                if (!website.startsWith("http://") && !website.startsWith("https://")) {
                    website = "http://" + website;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(website));
                PackageManager packageManager = container().get().context().getPackageManager();

                // Shows a toast when no installed activity can view the URL, because startActivity
                // with no matching handler throws ActivityNotFoundException.
                if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {
                    CharSequence text = resources().get().getString(R.string.website_error);
                    int duration = Toast.LENGTH_SHORT;

                    Toast toast = Toast.makeText(container().get().context(), text, duration);
                    toast.show();
                } else container().get().context().startActivity(intent);
            }
        }
    }

    public void onShareClicked() {
        if (container().isPresent()) {
            String body = mEvent.getTitle();
            // The shared text is the title, plus ": " and the official site when that is
            // non-empty. The same text also serves as the chooser title.
            if (mEvent.getOfficialSite() != null && !mEvent.getOfficialSite().isEmpty()) {
                body += ": " + mEvent.getOfficialSite();
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            sendIntent.setType("text/plain");
            container().get().context().startActivity(Intent.createChooser(sendIntent, body));
        }
    }

    public void onToggleFavoriteClicked() {
        mEvent.setIsFavorite(!mEvent.isFavorite());
        // The flag flips in memory even without a container, but is saved only while a container
        // is present.
        if (container().isPresent()) mEventRepository.save(mEvent);
    }

    public void onViewOnMapClicked() {
        // Shows the location_missing toast when the event has no Location; otherwise it navigates
        // to a map of that Location.
        if (mEvent.getLocation() == null) {
            Toast.makeText(container().get().context(), resources().get().getString(R.string.location_missing),
                    Toast.LENGTH_SHORT).show();
        } else {
            mTriad.goTo(new MapScreen(mEvent.getLocation()));
        }
    }

    public void onToolbarIconClicked() {
        if (container().isPresent()) {
            container().get().openDrawer();
        }
    }
}
